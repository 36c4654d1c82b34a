/*
 * Turns a deep link into a screen: onCreate parses the intent's URI into a DeepLinkInfo and open
 * picks a fragment by its type, placing it in the content frame, or finishes when the item cannot
 * be shown. The shown fragments report user actions back through the ArtistActionListener methods,
 * which open outside links, show other screens in the same frame, download reviews or store a
 * written one. artistId, set only for artist links, is what later artist screens are built from;
 * it stays -1 for other types.
 */
package com.bridania.master.deeplink;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.bridania.master.R;
import com.bridania.master.base.BaseActivity;
import com.bridania.master.database.DatabaseManager;
import com.bridania.master.lineup.artist.ArtistDetailFragment;
import com.bridania.master.lineup.event.ReviewDownloadTask;
import com.bridania.master.lineup.event.TourEventDetailFragment;
import com.bridania.master.lineup.lineup.EventFilter;
import com.bridania.master.map.pro.SingleConfigProMapFragment;
import com.bridania.master.map.pro.fest.ProFestMapFragment;
import com.bridania.master.model.DatabaseQueries;
import com.bridania.master.model.Event;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelManager;
import com.bridania.master.util.NetUtil;
import com.bridania.master.web.WebActivity;

import java.util.List;

/**
 * Opens the screen a deep link names: bridania://artist/ARTIST_ID[/EVENT_ID] shows the artist,
 * and that event of the artist first when one is given; bridania://event/EVENT_ID the event;
 * bridania://stage/STAGE_ID and bridania://poi/POI_ID the festival map focused on the item. The extra is_updated false means the
 * app's content does not hold the item yet.
 */
public class DeepLinkActivity extends BaseActivity implements ArtistDetailFragment.ArtistActionListener {

    private long artistId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing is_updated extra counts as true, so only an explicit false, or an intent
        // without a URI, ends in the not-available message.
        if (!getIntent().getBooleanExtra("is_updated", true) || getIntent().getData() == null) {
            notAvailable();
            return;
        }
        // On recreation the fragment manager brings back the fragment shown before, so the link is
        // dispatched only on the first creation.
        if (savedInstanceState == null) {
            open(new DeepLinkInfo(getIntent().getData()));
        }
    }

    /** The app's content does not hold the item yet: says so and closes. */
    private void notAvailable() {
        Toast.makeText(this, R.string.deeplink_not_available, Toast.LENGTH_SHORT).show();
        finish();
    }

    private void open(DeepLinkInfo info) {
        if ("artist".equals(info.type)) {
            artistId = info.itemId;
            final List<String> path = info.uri.getPathSegments();
            final long eventId = path.size() > 1 ? Long.parseLong(path.get(1)) : -1;
            show(ArtistDetailFragment.newInstance(artistId, eventId, null, null));
        } else if ("event".equals(info.type)) {
            onEventMultiClicked(info.itemId);
        } else if ("stage".equals(info.type)) {
            onEventStageClicked(info.itemId);
        } else if ("poi".equals(info.type)) {
            showOnMap("POI", info.itemId);
        } else {
            // An unknown type closes the activity without a message.
            finish();
        }
    }

    private void show(Fragment fragment) {
        // replace leaves one fragment in the frame; commit schedules the change rather than
        // running it at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }

    private void view(String url) {
        // Links go to whichever app handles the URI; startActivity throws
        // ActivityNotFoundException when none does.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private void openWeb(String url, int titleId) {
        startActivity(new Intent(this, WebActivity.class).putExtra("webview_url", url)
                .putExtra("title_string", getString(titleId)));
    }

    /** Shows the stage on the festival map. */
    @Override
    public void onEventStageClicked(long stageId) {
        showOnMap("Stage", stageId);
    }

    /** Shows the festival map (the first "fest" configuration) focused on the item. */
    private void showOnMap(String itemType, long itemId) {
        // Only the first id the query returns is used; with no fest map configuration the activity
        // just closes.
        final List<Long> maps = DatabaseQueries.getMapConfigurationIds(DatabaseManager.getDatabase(), "fest");
        if (maps.isEmpty()) {
            finish();
            return;
        }
        final Fragment map = new ProFestMapFragment();
        map.setArguments(SingleConfigProMapFragment.arguments(maps.get(0), itemType, itemId));
        show(map);
    }

    /** Shows the event's details, with its artist. */
    @Override
    public void onEventMultiClicked(long eventId) {
        final Event event;
        try {
            // getModel throwing IllegalArgumentException is taken to mean the event is not in the
            // content, and the user is told so.
            event = (Event) ModelManager.getInstance().getModel(Model.ModelType.EVENT, eventId, true);
        } catch (IllegalArgumentException e) {
            notAvailable();
            return;
        }
        show(TourEventDetailFragment.newInstance(event.getArtistId(), eventId));
    }

    @Override
    public void onClickSoundcloud(String soundcloudId) {
        view("https://soundcloud.com/" + soundcloudId);
    }

    @Override
    public void onClickSpotify(String spotifyUri) {
        view(spotifyUri);
    }

    @Override
    public void onClickInstagram(String instagramUrl) {
        view(instagramUrl);
    }

    @Override
    public void onClickTwitter(String twitterHandle) {
        view("https://twitter.com/" + twitterHandle);
    }

    @Override
    public void onClickFacebook(String facebookId) {
        view("https://www.facebook.com/" + facebookId);
    }

    @Override
    public void onClickVideo(String videoUrl) {
        view(videoUrl);
    }

    @Override
    public void onClickYoutube(String youtubeUrl) {
        view(youtubeUrl);
    }

    @Override
    public void onClickWebsite(String url) {
        openWeb(url, R.string.website_title);
    }

    @Override
    public void onClickTickets(String url) {
        openWeb(url, R.string.get_tickets_text);
    }

    /** Downloads the event's reviews, then shows the artist again with them. */
    @Override
    public void onEventReviewsClicked(long eventId) {
        NetUtil.executeTask(new ReviewDownloadTask(new ReviewDownloadTask.ReviewsListener() {
            @Override
            public void onReviewsDownloaded() {
                // The model cache is cleared first so the new artist screen reads models again
                // instead of ones cached before the download.
                ModelManager.getInstance().clearCache();
                // Event -1, as for a link without an event, and no filter.
                show(ArtistDetailFragment.newInstance(artistId, -1, null, null));
            }
        }), eventId);
    }

    /** Asks for the user's rating and text, and stores them as a review of the event. */
    @Override
    public void onClickWriteReview(final long eventId) {
        // Inflated without a parent because the dialog hosts it; the view is kept so the OK
        // handler can read the rating and text from it.
        final View form = getLayoutInflater().inflate(R.layout.write_review_dialog, null);
        new AlertDialog.Builder(this)
                .setTitle(R.string.write_review)
                .setView(form)
                .setPositiveButton(R.string.general_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final ContentValues values = new ContentValues();
                        values.put("EventId", eventId);
                        // The rating is truncated to a whole number: 3.5 stars are stored as 3.
                        values.put("Rating", (int) ((RatingBar) form.findViewById(R.id.review_rating)).getRating());
                        values.put("ReviewText", ((EditText) form.findViewById(R.id.review_text)).getText().toString());
                        // CreatedOn holds whole seconds, so the millisecond clock is divided by
                        // 1000 and the remainder dropped.
                        values.put("CreatedOn", System.currentTimeMillis() / 1000);
                        values.put("IsDirty", 1);
                        // Only OK inserts the row; dismissing the dialog any other way stores
                        // nothing.
                        DatabaseManager.getDatabase().insert("EventReviews", values);
                    }
                })
                .show();
    }

    /** Shows the artist again with only the events of that type. */
    @Override
    public void onEventTypeClicked(long eventTypeId) {
        // A one-element include filter keeps only events of that type; artistId is the one taken
        // from the link.
        show(ArtistDetailFragment.newInstance(artistId, -1, new long[] {eventTypeId}, EventFilter.INCLUDE));
    }
}
