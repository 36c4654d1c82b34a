#!/usr/bin/env python3
"""Stand-in for the festival's API server, for tests and local runs on this machine.

Usage: python3 fest_server.py PORT DATA.json

DATA.json holds what the server knows:
  {"reviews": {"<eventId>": [{"Rating": 4, "ReviewTitle": "...", "ReviewText": "...",
                              "ReviewDateTime": 1785600000, "AverageRating": 4}, ...]},
   "tags": ["News", ...], "tags_es": [...],     push tags, and those of a language
   "items": ["artist/1", "event/14", ...]}      what deep links may open

Endpoints:
  GET  /api/Event.svc/reviews?vid=EVENT_ID&count=N  the event's reviews, gzip JSON
       {"Reviews": [...], "AverageRating": average}
  POST /api/Fest.svc/registrationDevice  {"DeviceToken", "Tags", "Enabled", ...}: keeps the
       device; 400 without a token
  GET  /api/Fest.svc/APP_ID/tags[LANG]  {"tags": [...]}
  POST /api/Fest.svc/getregistrationtags  {"DeviceToken"}: {"tags": the device's kept tags}
  POST /api/push_devices  {"push_device": {"token", ...}}: keeps it, 201; 422 without a token
  GET  /api/push_devices  {"push_devices": [...]}: the ones kept
  GET  /api/Fest.svc/deeplink?type=T&id=ID  the item, or 404 when it is not known
"""
import gzip
import json
import re
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse


class Handler(BaseHTTPRequestHandler):
    data = {}
    devices = {}
    push_devices = []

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
        elif re.fullmatch(r'/api/Fest\.svc/\d+/tags(\w*)', url.path):
            lang = re.fullmatch(r'/api/Fest\.svc/\d+/tags(\w*)', url.path).group(1)
            self.send(200, {'tags': self.data.get('tags_' + lang if lang else 'tags', [])})
        elif url.path == '/api/Fest.svc/deeplink':
            key = '%s/%s' % (query.get('type', [''])[0], query.get('id', [''])[0])
            if key in self.data.get('items', []):
                self.send(200, {'type': query['type'][0], 'id': int(query['id'][0])})
            else:
                self.send(404, {'error': 'unknown item ' + key})
        elif url.path == '/api/push_devices':
            self.send(200, {'push_devices': self.push_devices})
        else:
            self.send(404, {'error': 'not found'})

    def do_POST(self):
        body = json.loads(self.rfile.read(int(self.headers.get('Content-Length', 0))) or b'{}')
        path = urlparse(self.path).path
        if path == '/api/Fest.svc/registrationDevice':
            if not body.get('DeviceToken'):
                self.send(400, {'error': 'no token'})
            else:
                self.devices[body['DeviceToken']] = body
                self.send(200, {'registered': True})
        elif path == '/api/Fest.svc/getregistrationtags':
            self.send(200, {'tags': self.devices.get(body.get('DeviceToken'), {}).get('Tags', [])})
        elif path == '/api/push_devices':
            if not body.get('push_device', {}).get('token'):
                self.send(422, {'error': 'no token'})
            else:
                self.push_devices.append(body['push_device'])
                self.send(201, body['push_device'])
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
