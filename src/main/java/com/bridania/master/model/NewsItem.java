/*
 * Holds one news message as final fields set once in the constructor, and copies them into a
 * ContentValues that the caller supplies, keyed by the News column names, so the caller can write
 * a row with it.
 */
package com.bridania.master.model;

import android.content.ContentValues;

/**
 * A news message, as stored in the News table.
 */
public class NewsItem {

    private final long id;
    private final String title;
    private final String text;
    private final long addDate;
    private final long createdDate;
    private final long feedId;

    public NewsItem(long id, String title, String text, long addDate, long createdDate, long feedId) {
        this.id = id;
        this.title = title;
        this.text = text;
        this.addDate = addDate;
        this.createdDate = createdDate;
        this.feedId = feedId;
    }

    /** Puts the item's columns into values and returns them. */
    public ContentValues toContentValues(ContentValues values) {
        // ContentValues.put replaces any value already under a key, so reusing one ContentValues
        // for several items leaves only the last item's columns.
        values.put("NewsId", id);
        values.put("NewsTitle", title);
        values.put("NewsText", text);
        values.put("AddDate", addDate);
        values.put("CreatedDate", createdDate);
        values.put("FeedId", feedId);
        return values;
    }
}
