#!/usr/bin/env python3
"""Stand-in for the festival's API server, for tests and local runs on this machine.

Usage: python3 fest_server.py PORT DATA.json

DATA.json holds what the server knows:
  {"reviews": {"<eventId>": [{"Rating": 4, "ReviewTitle": "...", "ReviewText": "...",
                              "ReviewDateTime": 1785600000, "AverageRating": 4}, ...]}}

Endpoints:
  GET /api/Event.svc/reviews?vid=EVENT_ID&count=N  the event's reviews, gzip JSON
      {"Reviews": [...], "AverageRating": average}
"""
import gzip
import json
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse


class Handler(BaseHTTPRequestHandler):
    data = {}

    def send(self, status, body, gzipped=False):
        payload = json.dumps(body).encode('utf-8')
        if gzipped:
            payload = gzip.compress(payload)
        self.send_response(status)
        self.send_header('Content-Type', 'application/json')
        self.send_header('Content-Length', str(len(payload)))
        self.end_headers()
        self.wfile.write(payload)

    def do_GET(self):
        url = urlparse(self.path)
        query = parse_qs(url.query)
        if url.path == '/api/Event.svc/reviews':
            event_id = query.get('vid', [''])[0]
            count = int(query.get('count', ['999'])[0])
            reviews = [dict(r, EventId=int(event_id)) for r in self.data.get('reviews', {}).get(event_id, [])][:count]
            average = sum(r.get('Rating', 0) for r in reviews) / len(reviews) if reviews else 0
            self.send(200, {'Reviews': reviews, 'AverageRating': average}, gzipped=True)
        else:
            self.send(404, {'error': 'not found'})

    def log_message(self, fmt, *args):
        sys.stderr.write('fest_server: ' + fmt % args + '\n')


def main():
    port, data_file = int(sys.argv[1]), sys.argv[2]
    with open(data_file, encoding='utf-8') as f:
        Handler.data = json.load(f)
    server = ThreadingHTTPServer(('127.0.0.1', port), Handler)
    print('fest_server listening on 127.0.0.1:%d' % port, flush=True)
    server.serve_forever()


if __name__ == '__main__':
    main()
