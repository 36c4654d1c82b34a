package com.bridania.master.model;

/**
 * An event of the festival.
 */
public class Event {

    /** An alert the user set, hours and minutes before the event starts. */
    public static class Alert {
        public final long eventId;
        public final int hours;
        public final int minutes;

        public Alert(long eventId, int hours, int minutes) {
            this.eventId = eventId;
            this.hours = hours;
            this.minutes = minutes;
        }
    }
}
