package com.bridania.master.lineup.lineup;

/**
 * Limits a list of events by event type: INCLUDE keeps the given types, EXCLUDE leaves them out.
 * Without types nothing is filtered.
 */
public class EventFilter {

    public static final String INCLUDE = "include";
    public static final String EXCLUDE = "exclude";

    private final long[] eventTypeIds;
    private final boolean exclude;

    public EventFilter(long[] eventTypeIds, String filterType) {
        this.eventTypeIds = eventTypeIds;
        this.exclude = EXCLUDE.equals(filterType);
    }

    public boolean isFiltering() {
        return eventTypeIds != null && eventTypeIds.length > 0;
    }

    public boolean matches(long eventTypeId) {
        for (long id : eventTypeIds) {
            if (id == eventTypeId) {
                return !exclude;
            }
        }
        return exclude;
    }
}
