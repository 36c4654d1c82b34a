/*
 * Subclasses supply getId and getModelType, and equals and hashCode use only these two values.
 * Other fields never affect a comparison, so a copy of a row read again equals the copy read
 * earlier.
 */
package com.bridania.master.modelcore;

/**
 * Base of every content model. Two models are equal when they have the same type and id.
 */
public abstract class Model {

    public enum ModelType {
        SCHEDULE_DAY, SPONSORS, STAGE, EVENT, ARTIST, POI, STAGE_LOCATION, EVENT_TYPE, MAP_PIN_TYPE, MAP_CONFIGURATION,
        ARTIST_LINK, ARTIST_MEMBER, CATEGORY, FAVORITE, FEATURED_EVENT, FEATURED_NEWS, FEED, GENRE,
        LINEUP, LINEUP_ARTIST, MAP_PIN_ITEM_REVIEW, MESSAGE, OFFER, PHOTO, PHOTO_ALBUM, REVIEW,
        SURVEY, TAG, TICKET, VENUE, VIDEO, GEOFENCE
    }

    public abstract long getId();

    public abstract ModelType getModelType();

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Model)) {
            return false;
        }
        Model that = (Model) o;
        // Enum constants compare by identity, so == is an exact test of the type; any object that
        // is not a Model is never equal.
        return getModelType() == that.getModelType() && getId() == that.getId();
    }

    @Override
    public int hashCode() {
        // Adding the type to the hash makes it unlikely that an Offer and a Ticket that both have
        // id 7 land in the same bucket.
        return 31 * getModelType().hashCode() + Long.hashCode(getId());
    }
}
