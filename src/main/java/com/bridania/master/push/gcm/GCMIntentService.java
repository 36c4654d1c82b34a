/*
 * Shows a notification for each incoming push message, but only while push is enabled in the
 * global prefs. A payload without a deeplink becomes a plain notification; if it carries
 * "message", it is also stored as a News row. A payload with a deeplink first points the global
 * event id at the deeplink's event. Unless the payload is a test, the link is then checked through
 * DeepLinkFetcher. The previous event id is put back before showNotification runs, and the check's
 * outcome travels as the "is_updated" extra of the intent that the notification opens.
 */
package com.bridania.master.push.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.bridania.master.R;
import com.bridania.master.api.DeepLinkFetcher;
import com.bridania.master.database.DatabaseManager;
import com.bridania.master.deeplink.DeepLinkActivity;
import com.bridania.master.deeplink.DeepLinkInfo;
import com.bridania.master.settings.AppSettings;
import com.bridania.master.preferences.GlobalPrefs;
import com.bridania.master.model.NewsItem;
import com.bridania.master.social.news.NewsDetailActivity;
import com.bridania.master.util.RandomUtil;
import com.google.android.gms.gcm.GcmListenerService;

import java.util.Random;

/**
 * Service used to handle received GCM messages.
 */
public class GCMIntentService extends GcmListenerService {
	@Override
    public final void onMessageReceived(String from, Bundle data) {
	    // Test payloads skip the server check further down and are always shown as openable.
	    final boolean showTestMessage = data.getBoolean("isTest", false);
		// With push disabled the payload is dropped: nothing is stored and nothing is shown.
		if(AppSettings.getGlobalPrefs().isPushEnabled()){
			
			final String deeplinkUrl = data.getString("deeplink", null);
			final String message = data.getString("message", null);
			
			if ( deeplinkUrl == null ) {	// Deeplink not set, just display message
                final String title = AppSettings.getAppPrefs().getAppName();
                // Without "message" the "default" key is shown instead and no News row is written;
                // if that key is also absent, showNotification shows nothing.
                if(message == null){
                    showMessage(title, data.getString("default"));
                } else {
                    final long userId = AppSettings.getAppPrefs().getUserId();
                    String idFromServer = data.getString("id", null);

                    // Whole seconds since the epoch, used as both timestamps of the stored item,
                    // e.g. 12,345 ms gives 12.
                    long localId = System.currentTimeMillis() / 1000l;
                    // Used when "id" is absent or cannot be parsed as a long.
                    long serverId = 999999L;
                    if ( idFromServer != null ) {
                        try {
                            serverId = Long.parseLong(idFromServer);
                        } catch(Exception e) {
                            Log.e("GCM Service", "Not a valid long: " + idFromServer, e);
                        }
                    }
                    // The stored id is the negated server id: "42" gives -42, and a missing or
                    // invalid id gives -999999.
                    NewsItem newsItem = new NewsItem(
                            serverId * -1,
                            message,
                            message,
                            localId,
                            localId,
                            userId);

                    DatabaseManager.getInstance().insert("News", newsItem.toContentValues(new ContentValues()));

                    showMessage(title, message);
                }

			} else {	// Deeplink set
				final Uri deepLinkUri = Uri.parse(deeplinkUrl);
				final DeepLinkInfo deepLinkInfo = new DeepLinkInfo(deepLinkUri);
				
				// Temporarily switch to the event id given in the deeplink, remembering the current one
			    final GlobalPrefs prefs = AppSettings.getGlobalPrefs();
				// The event name is looked up before the event id is switched, so it comes from
				// the deeplink's own event id.
				final String eventName = AppSettings.getAppPrefs().getEventName(deepLinkInfo.eventId);
				// The current event id is kept so that each branch below can restore it; in the
				// fetch branch it is restored only when the callback runs.
				int previousEventId = prefs.getEventId();
				prefs.setEventId(deepLinkInfo.eventId);

				if ( !showTestMessage ) {
					// Validate the deeplink against the server
					DeepLinkFetcher.getInstance().fetchDeepLink(deepLinkInfo.type, deepLinkInfo.itemId, deepLinkInfo.eventId, deepLink -> {
	                        // The event id is restored before the notification is built, whatever
	                        // the fetch returned.
	                        prefs.setEventId(previousEventId);
	                        // A null result marks the link as not confirmed, and false is passed
	                        // on as "is_updated"; the notification is still shown.
	                        if ( deepLink == null ) {
								// Deeplink info is invalid
								showNotification(eventName, message, deepLinkInfo.uri.toString(), false);
	                        } else {
	                        	// Deeplink is good
	                        	showNotification(eventName, message, deepLinkInfo.uri.toString(), true);
	                        }
					});
				} else {
					prefs.setEventId(previousEventId);
					showNotification(eventName, message, deepLinkInfo.uri.toString(), true);
				}
			}
		}
	}

	/**
	 * Displays a message without a deeplink
	 * 
	 * @param title Title to go in the Notification
	 */
	private void showMessage(String title, String message){
		// A null url makes showNotification open the news detail screen instead of
		// DeepLinkActivity.
		showNotification(title, message, null, false);
	}
	
	/**
	 * Builds and displays a Notification based on given information
	 * 
	 * @param url URL to load app with
	 * @param isOpenable Whether the deeplink was confirmed, passed on to DeepLinkActivity
	 */
	private void showNotification(String title, String message, String url, boolean isOpenable) {
		// A null message shows nothing, which covers payloads that lack both "message" and
		// "default".
		if( message != null ){
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			boolean hasImage = RandomUtil.check(400) || RandomUtil.check(100);
			// Ids fall in 0 to 999 and also act as the news item id passed to NewsDetailActivity;
			// posting with an id that is already shown updates that notification.
			int notificationId = new Random().nextInt(1000);
			
			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
					.setSmallIcon(R.drawable.status_bar_ic)
					.setContentTitle(title)
					.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
					.setContentText(message)
					.a();
			
			Intent completeIntent = null;
			// Non-empty urls open DeepLinkActivity with the url as intent data; null or empty urls
			// open the news detail screen built from the message text.
			if (url != null && !url.isEmpty()) {
				completeIntent = new Intent(Intent.ACTION_VIEW);
				completeIntent.setClass(this, DeepLinkActivity.class);
				completeIntent.setData(Uri.parse(url));
				completeIntent.putExtra("is_updated", isOpenable);
			} else {
				final long timeStamp = System.currentTimeMillis() / 1000l;
				completeIntent = NewsDetailActivity.createIntent(this, notificationId, timeStamp, message, hasImage);
			}
			
			// The stack holds only the one intent built above, and the content intent is taken
			// from it.
			TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
			stackBuilder.addNextIntent(completeIntent);
			notificationBuilder.setContentIntent(stackBuilder.getPendingIntent());
			
			Notification notification = notificationBuilder.build();
			// Sound, vibration and auto-cancel are ORed onto the built notification, so they add
			// to whatever the builder set; auto-cancel removes the notification when it is tapped.
			notification.defaults |= Notification.DEFAULT_SOUND;
			notification.defaults |= Notification.DEFAULT_VIBRATE;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;

			notificationManager.notify(notificationId, notification);
		}
	}
}
