-- Sample festival content, standing in for the app's content download, which is not part of this
-- code. The start (src/example/java/com/bridania/master/AppStart.java) loads it into the app
-- database. Times are seconds (UTC): Saturday 17 and Sunday 18 July 2027.

INSERT INTO ScheduleDays VALUES (1, 'Saturday', 1815782400, 1815868800, '#ff7043', 'Opening day');
INSERT INTO ScheduleDays VALUES (2, 'Sunday', 1815868800, 1815955200, '#42a5f5', NULL);

-- the Forest stage has no coordinates of its own: its StageLocations row places it
INSERT INTO Stages VALUES (1, 'Main Stage', 1, 52.3702, 4.8952, 'The big one by the lake.', NULL, NULL);
INSERT INTO Stages VALUES (2, 'Beach Tent', 2, 52.3712, 4.8990, 'Sand under your feet.', NULL, NULL);
INSERT INTO Stages VALUES (3, 'Forest', 3, 0, 0, 'Among the trees.', NULL, NULL);
INSERT INTO StageLocations VALUES (1, 3, 52.3690, 4.9010);

INSERT INTO EventTypes VALUES (1, 'Concert', '#e53935');
INSERT INTO EventTypes VALUES (2, 'DJ Set', '#8e24aa');
INSERT INTO EventTypes VALUES (3, 'Talk', '#43a047');

INSERT INTO Artists (ArtistId, ArtistName, Likes, ArtistBio, Twitter, SoundCloud, SpotifyTrackUri, Website, Video, Facebook, InstagramUrl)
VALUES (1, 'Nova Lights', 120, '<p>Nova Lights play warm synth pop from the coast.</p>', 'novalights', 'novalights', 'spotify:track:4uLU6hMCjMI75M1A2tKUQC', 'http://127.0.0.1:8080/artists/nova', 'dQw4w9WgXcQ', 'novalightsband', 'https://www.instagram.com/novalights');
INSERT INTO Artists (ArtistId, ArtistName, Likes, ArtistBio, Twitter, SoundCloud, Facebook)
VALUES (2, 'The Echo Pines', 45, '<p>Four friends, two guitars and a lot of reverb.</p>', 'echopines', 'echopines', 'echopines');
INSERT INTO Artists (ArtistId, ArtistName, Likes, ArtistBio, InstagramUrl)
VALUES (3, 'DJ Lux', 310, '<p>Lux spins house until the sun comes up.</p>', 'https://www.instagram.com/djlux');
INSERT INTO Artists (ArtistId, ArtistName, Likes, ArtistBio, Twitter, Website)
VALUES (4, 'Mara Stone', 8, '<p>Mara writes about music and cities.</p>', 'marastone', 'http://127.0.0.1:8080/artists/mara');

-- 10: Nova on Saturday, 11: Nova on Sunday with tickets and an alert message, 12: Echo Pines,
-- 13: DJ Lux, 14: a multi-artist talk with Mara, Nova and Lux, 15: Echo Pines in the Forest
INSERT INTO Events (EventId, EventTypeId, StageId, ArtistId, EventTitle, StartTime, EndTime, IsMultiArtist, TicketingUrl, ShowInfo, AlertMessage, NumberOfReviews, AverageRating)
VALUES (10, 1, 1, 1, 'Nova Lights', 1815836400, 1815840000, 0, NULL, '<p>The opening concert.</p>', NULL, 0, 0);
INSERT INTO Events (EventId, EventTypeId, StageId, ArtistId, EventTitle, StartTime, EndTime, IsMultiArtist, TicketingUrl, ShowInfo, AlertMessage, NumberOfReviews, AverageRating)
VALUES (11, 1, 2, 1, 'Nova Lights (acoustic)', 1815915600, 1815919200, 0, 'http://127.0.0.1:8080/tickets/11', NULL, 'Limited places: come early.', 2, 4.5);
INSERT INTO Events (EventId, EventTypeId, StageId, ArtistId, EventTitle, StartTime, EndTime, IsMultiArtist, TicketingUrl, ShowInfo, AlertMessage, NumberOfReviews, AverageRating)
VALUES (12, 1, 2, 2, 'The Echo Pines', 1815843600, 1815847200, 0, 'http://127.0.0.1:8080/tickets/12', NULL, NULL, 0, 0);
INSERT INTO Events (EventId, EventTypeId, StageId, ArtistId, EventTitle, StartTime, EndTime, IsMultiArtist, TicketingUrl, ShowInfo, AlertMessage, NumberOfReviews, AverageRating)
VALUES (13, 2, 1, 3, 'DJ Lux', 1815854400, 1815865200, 0, NULL, NULL, 'Ends at 3 am.', 1, 5);
INSERT INTO Events (EventId, EventTypeId, StageId, ArtistId, EventTitle, StartTime, EndTime, IsMultiArtist, TicketingUrl, ShowInfo, AlertMessage, NumberOfReviews, AverageRating)
VALUES (14, 3, 3, 4, 'Sound of the City', 1815904800, 1815908400, 1, NULL, '<p>A talk about music and cities.</p>', NULL, 0, 0);
INSERT INTO Events (EventId, EventTypeId, StageId, ArtistId, EventTitle, StartTime, EndTime, IsMultiArtist, TicketingUrl, ShowInfo, AlertMessage, NumberOfReviews, AverageRating)
VALUES (15, 1, 3, 2, 'The Echo Pines (unplugged)', 1815922800, 1815926400, 0, NULL, NULL, NULL, 0, 0);

INSERT INTO Lineup VALUES (1, 14, 'Sound of the City');
INSERT INTO LineupArtist VALUES (1, 1, 4, 1);
INSERT INTO LineupArtist VALUES (2, 1, 1, 2);
INSERT INTO LineupArtist VALUES (3, 1, 3, 3);

-- maps: the festival map shows every pin category; the campsite map shows the camping category
-- and two stages
INSERT INTO MapConfigurations VALUES (1, 'Festival', 'fest', NULL, NULL, 1, 'Stages', 52.3702, 4.8975, 15, 'festival_site.png');
INSERT INTO MapConfigurations VALUES (2, 'Campsite', 'category', '3', '2,3', 0, 'Stages nearby', 52.3700, 4.9000, 15, 'campsite.png');
INSERT INTO MapPinCategories VALUES (1, 1, 'Food', '#fb8c00');
INSERT INTO MapPinCategories VALUES (2, 2, 'Facilities', '#00897b');
INSERT INTO MapPinCategories VALUES (3, 3, 'Camping', '#6d4c41');
INSERT INTO MapPinTypes VALUES (1, 'Burgers', 1);
INSERT INTO MapPinTypes VALUES (2, 'Vegan', 1);
INSERT INTO MapPinTypes VALUES (3, 'Toilets', 2);
INSERT INTO MapPinTypes VALUES (4, 'Tents', 3);
INSERT INTO MapPinTypes VALUES (5, 'Lockers', NULL);
INSERT INTO POI (MapPinId, MapPinTypeId, MapPinName, Lat, Long, IsFavorited) VALUES (1, 1, 'Burger Bar', 52.3708, 4.8960, 1);
INSERT INTO POI (MapPinId, MapPinTypeId, MapPinName, Lat, Long, IsFavorited) VALUES (2, 2, 'Green Kitchen', 52.3698, 4.8940, 0);
INSERT INTO POI (MapPinId, MapPinTypeId, MapPinName, Lat, Long, IsFavorited) VALUES (3, 3, 'Toilets North', 52.3715, 4.8970, 0);
INSERT INTO POI (MapPinId, MapPinTypeId, MapPinName, Lat, Long, IsFavorited) VALUES (4, 4, 'Tent field A', 52.3694, 4.9020, 0);
INSERT INTO POI (MapPinId, MapPinTypeId, MapPinName, Lat, Long, IsFavorited) VALUES (5, 5, 'Lockers', 52.3705, 4.8985, 0);
