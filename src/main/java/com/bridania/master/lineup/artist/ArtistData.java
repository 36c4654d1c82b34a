package com.bridania.master.lineup.artist;

import com.bridania.master.model.Artist;
import com.bridania.master.model.Event;
import com.bridania.master.model.Stage;
import com.bridania.master.modelcore.data.ModelData;

import java.util.List;
import java.util.Map;

/**
 * What the artist screen shows: the artist, the artist's events by start and by id, and the
 * stages.
 */
public class ArtistData extends ModelData {
    public Artist artist;
    public Map<Long, Stage> stageMap;
    public List<Event> events;
    public Map<Long, Event> eventMap;
}
