package com.bridania.master.deeplink;

import android.net.Uri;

import com.bridania.master.settings.AppSettings;

import java.util.List;

/**
 * The parts of a deep link such as bridania://artist/12?event=3: the type of item (artist, event,
 * stage, poi), its id, and the festival edition, the current one when the link names none.
 */
public class DeepLinkInfo {

    public final Uri uri;
    public final String type;
    public final long itemId;
    public final int eventId;

    public DeepLinkInfo(Uri uri) {
        this.uri = uri;
        this.type = uri.getHost();
        final List<String> path = uri.getPathSegments();
        this.itemId = path.isEmpty() ? -1 : Long.parseLong(path.get(0));
        final String event = uri.getQueryParameter("event");
        this.eventId = event != null ? Integer.parseInt(event) : AppSettings.getGlobalPrefs().getEventId();
    }
}
