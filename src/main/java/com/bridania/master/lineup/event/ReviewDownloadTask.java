/*
 * Downloads the reviews of one event on a background thread and stores them in the EventReviews
 * table. It also updates the review count and rating total on the matching Events rows, then tells
 * the listener on the main thread. The event id is the first execute argument. The task result is
 * always null, and failures are logged and dropped, so the listener is called whether or not
 * anything was saved.
 */
package com.bridania.master.lineup.event;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import com.bridania.master.database.DatabaseManager;
import com.bridania.master.model.DatabaseQueries;
import com.bridania.master.model.Event;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelManager;
import com.bridania.master.settings.AppSettings;
import com.bridania.master.util.NetUtil;

import java.io.InputStream;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReviewDownloadTask extends AsyncTask<Long, Void, JSONObject> {

	private static final String TAG = ReviewDownloadTask.class.getSimpleName();
	/**
	 * Called from onPostExecute on the main thread, so it must be non-null.
	 */
	private ReviewsListener listener;
	
	public ReviewDownloadTask(ReviewsListener listener) {
		super();
		this.listener = listener;
	}
	
	public interface ReviewsListener {
		public void onReviewsDownloaded();
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected JSONObject doInBackground(Long... args) {
		// Only args[0] is read, as the event id.
		return downloadReviews(args);
	}
	
	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		// Runs on every path, since downloadReviews returns null after success and after failure
		// alike.
		listener.onReviewsDownloaded();
	}

	private static JSONObject downloadReviews(Long... args)
    {
        // Asks for up to 999 reviews of the event whose id is in args[0].
        String url = AppSettings.getGlobalPrefs().getBaseUrl() + "/api/Event.svc/reviews?vid=" + args[0] + "&count=999";
        InputStream is = NetUtil.openStream(url);
        String result = "";

        try {
        	// A null stream skips parsing and saving entirely, and the listener is still called.
        	if(is != null) {
        		//unzip data
        		result = NetUtil.readStream(new GZIPInputStream(is));
        		// Any exception from reading, unzipping, parsing or saving lands in the catch
        		// below and is only logged.
        		Event event = (Event) ModelManager.getInstance().getModel(Model.ModelType.EVENT, args[0], true);
        		JSONObject json = new JSONObject(result);
        		saveReviews(event.getId(), json);
        	}           
        } catch (Exception e) {
        	Log.e(TAG, "Error", e);
        } finally {
        	// Runs on every path, including when the stream is null.
        	NetUtil.closeQuietly(is);
        }
        
        return null;
    }
	
	private static void saveReviews(long eventId, JSONObject json) {
		try {
			// A missing "Reviews" array throws here, before the delete, so the rows already stored
			// stay as they were.
			JSONArray reviews = json.getJSONArray("Reviews");
			int numberOfReviews = reviews.length();
			// Reviews stored by an earlier download were counted in the event's figures then.
			List<Long> counted = DatabaseQueries.queryIds(DatabaseManager.getDatabase(),
					"SELECT CreatedOn FROM EventReviews WHERE EventId=? AND IsDirty=0", String.valueOf(eventId));
			// Only this event's downloaded reviews are replaced; the user's unsent ones stay.
			DatabaseManager.getDatabase().delete("EventReviews", "EventId=? AND IsDirty=0", new String[] {String.valueOf(eventId)});
			// Each review is inserted first. Only then is it decided whether the Events totals
			// change.
			for (int i = 0; i < numberOfReviews; i++) {
				JSONObject reviewData = reviews.getJSONObject(i);
				ContentValues values = new ContentValues();
				values.put("EventId", eventId);
		        values.put("Rating", reviewData.optLong("Rating"));
		        values.put("ReviewTitle", reviewData.optString("ReviewTitle"));
		        values.put("ReviewText", reviewData.optString("ReviewText"));
		        values.put("CreatedOn", reviewData.optLong("ReviewDateTime"));
		        values.put("IsDirty", false);
		        DatabaseManager.getDatabase().insert("EventReviews", values);
		        // Matches on the CreatedOn timestamp. remove takes out one occurrence, so two
		        // stored reviews with equal timestamps can excuse two incoming ones. Example:
		        // stored 100 and 200, incoming 100 and 300, so 100 is skipped and only 300 is
		        // added to the totals.
		        if (counted.remove(Long.valueOf(reviewData.optLong("ReviewDateTime")))) {
		        	continue;
		        }
		        
		        // For each review not counted before, the Events row matching the review's own
		        // EventId field is read. NumberOfReviews goes up by one and the review's
		        // AverageRating is added to the stored total. Example: 2 and 8, plus a review rated
		        // 4, gives 3 and 12. Missing JSON numbers read as 0.
		        long count = 0;
		        long avgRating = 0;
		        Cursor c = DatabaseManager.getDatabase().query("Events", 
		        		new String [] {"NumberOfReviews", "AverageRating" }, 
		        		"EventId=?", 
		        		new String[] {reviewData.optString("EventId")}, 
		        		null);
		        try {
		        	// On an empty cursor, moveToFirst leaves it after the last row, so count and
		        	// total stay 0 and the update below writes 1 and the review's rating.
		        	c.moveToFirst();
		        	if (!c.isAfterLast()) {
		        		count = c.getLong(c.getColumnIndex("NumberOfReviews"));
		        		avgRating = c.getLong(c.getColumnIndex("AverageRating"));
		        	}
		        } finally {
		        	// Closed in finally so the cursor is released even if a column lookup throws.
		        	c.close();
		        }
		        
		        // The same ContentValues object is reused, so it is cleared to keep the review
		        // columns out of the Events update.
		        values.clear();
		        values.put("NumberOfReviews", count + 1);
		        values.put("AverageRating", avgRating + reviewData.optLong("AverageRating"));
		        // If no Events row has that EventId, the update changes nothing.
		        DatabaseManager.getDatabase().update("Events", values, "EventId=?", new String[] {reviewData.optString("EventId")});
			}
		} catch (JSONException e) {
			// A JSON error ends the loop early. Reviews inserted before it stay, and so does the
			// earlier delete.
			e.printStackTrace();
		}
	}
}
