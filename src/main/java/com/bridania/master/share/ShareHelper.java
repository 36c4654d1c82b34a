/*
 * Builds a plain-text send intent naming an artist and the app, and lets the user pick the
 * receiving app from a chooser.
 */
package com.bridania.master.share;

import android.content.Context;
import android.content.Intent;

import com.bridania.master.R;
import com.bridania.master.model.Artist;

/**
 * Shares the app's content through the apps the user chooses.
 */
public class ShareHelper {

    private final Context context;

    public ShareHelper(Context context) {
        this.context = context;
    }

    public void shareArtist(Artist artist) {
        final Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_artist_text, artist.getName(),
                        context.getString(R.string.app_name)));
        // The chooser shows every time, even when the user has a default app for sending text.
        context.startActivity(Intent.createChooser(send, context.getString(R.string.share_title)));
    }
}
