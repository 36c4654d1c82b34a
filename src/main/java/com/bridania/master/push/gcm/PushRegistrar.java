/*
 * Registers this device for GCM push and keeps the backend in step with it, using preference flags
 * as retry markers. registerDevice reads the stored token. With none, it starts
 * RegistrationIntentService, which obtains one and then calls registerInBackground. With one, it
 * retries the steps whose flags are still set. registerWithServer posts the tags, token and device
 * id to the registrationDevice endpoint and sets or clears needsGcmRegistration from the HTTP
 * status. registerPushDevice sends the token through PushApi and sets
 * isPushDeviceRegistrationNeeded from the callback. TagTask merges the server's known tags with
 * this device's registered ones and replaces the stored Tag rows, then calls its listener.
 */
package com.bridania.master.push.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.bridania.master.R;
import com.bridania.master.api.PushApi;
import com.bridania.master.settings.AppSettings;
import com.bridania.master.preferences.GcmPrefs;
import com.bridania.master.preferences.GlobalPrefs;
import com.bridania.master.preferences.UserSession;
import com.bridania.master.model.Tag;
import com.bridania.master.util.AppContext;
import com.bridania.master.util.LocaleUtil;
import com.bridania.master.util.NetUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class for handling GCM registration/interactions
 * 
 */
public final class PushRegistrar {

    /**
     * Registers the device for push messages, requesting a new token if there is no valid one yet
     *
     * @param ctx
     *            calling context
     * @return device GCM registration ID, empty if none is available yet
     */
    public static String registerDevice(Context ctx) {
        //Get Token if it exists and is not expired
        String token = getValidToken();

        //If the token does not exist or is expired, make a request for a new one
        if (token.isEmpty()) {
            // The service stores the new token and then runs registerInBackground itself, so this
            // path returns an empty string for now.
            Intent intent = new Intent(ctx, RegistrationIntentService.class);
            ctx.startService(intent);
        } else {
            // The flag is set whenever a server registration got a non-200 reply, so a later call
            // retries it here.
            if ( AppSettings.getAppPrefs().needsGcmRegistration() ) {
                // Retry the server registration if it previously failed
                registerInBackground();
            }

            // The push-device step runs only when the V3 user account flag is on, a user is logged
            // in, and an earlier attempt failed or never ran.
            if (AppSettings.getGlobalPrefs().isFlagEnabled(R.bool.GP_ENABLE_V3_USER_ACCOUNT)) {
                UserSession us = AppSettings.getUserSession();
                if(us.getCurrentUser() != null){
                    GlobalPrefs prefs = AppSettings.getGlobalPrefs();
                    if(prefs.isPushDeviceRegistrationNeeded()){
                        registerPushDevice();
                    }
                }
            }
        }

        //Return the token (empty if there is none yet)
        return token;
    }

    /**
     * Returns the stored token only if it was saved under the current app version code. For
     * example, a stored code of 12 while running 13 gives "", and registerDevice then requests a
     * new token. A stored -1 is accepted as-is.
     */
    public static String getValidToken() {
        GcmPrefs p = AppSettings.getGcmPrefs();

        String token = p.getToken();
        String tokenEmptyString = "";

        if(token.isEmpty()){
            return tokenEmptyString;
        }

        int storedVersionCode = p.getAppVersion();
        int appVersionCode = getAppVersionCode();

        //If the version codes match, or no Version Code was stored, send token back. Else return empty string
        return ((storedVersionCode == -1 || storedVersionCode == appVersionCode) ? token : tokenEmptyString);
    }

    /**
     * A missing package info is rethrown as an unchecked RuntimeException, so callers never see
     * the checked exception.
     */
    private static int getAppVersionCode() {
        try {
            return AppContext.context.getPackageManager().getPackageInfo(
                    AppContext.context.getPackageName(), 0).versionCode;

        } catch (PackageManager.NameNotFoundException nnfe) {
            // Should never happen
            throw new RuntimeException("Could not get package name: " + nnfe);
        }

    }
	
	public static void registerInBackground() {
		// Registration does network I/O, so it is handed to NetUtil.executeTask as a
		// DeviceRegistrationTask.
		NetUtil.executeTask(new DeviceRegistrationTask());
	}
    /**
     * Requires a logged-in user and does nothing without one. It reads the token straight from the
     * prefs, so the app version check in getValidToken does not apply here.
     */
    public static void registerPushDevice(){

        UserSession us = AppSettings.getUserSession();
        if(us.getCurrentUser() != null){
            String newToken = AppSettings.getGcmPrefs().getToken();
            JSONObject data = new JSONObject();

            try {
                // The body is {"push_device":{"token":...,"enabled":true,"platform":"Android"}}.
                JSONObject pushDeviceAttributes = new JSONObject();
                pushDeviceAttributes.put("token", newToken);
                pushDeviceAttributes.put("enabled", true);
                pushDeviceAttributes.put("platform", "Android");
                data.put("push_device", pushDeviceAttributes);
            }catch (Exception e){
                e.printStackTrace();
            }


            PushApi.ResultCallback resultCallback = new PushApi.ResultCallback() {
                @Override
                public final void onSuccess() {
                    // Success and failure set the flag that registerDevice checks before retrying
                    // this call.
                    AppSettings.getGlobalPrefs().setPushDeviceRegistrationNeeded(false);
                }

                @Override
                public final void onFailure() {
                    AppSettings.getGlobalPrefs().setPushDeviceRegistrationNeeded(true);
                    Log.e("GCM Push", "Push Device failed to create.");
                }
            };

            PushApi.createPushDevice(AppContext.context, data, resultCallback);
        }

    }

    private final static class DeviceRegistrationTask extends AsyncTask<Object, Object, Object> {
		@Override
        protected Object doInBackground(Object... params) {
			// Any exception leaves the result false; the returned value is a boxed Boolean that
			// nothing reads here.
			boolean registered = false;
			try {
                registered = registerWithServer();

                if (AppSettings.getGlobalPrefs().isFlagEnabled(R.bool.GP_ENABLE_V3_USER_ACCOUNT)) {
                    // Runs whether or not the server registration succeeded.
                    registerPushDevice();
                }
			} catch (Exception e) {
			}
			return registered;
		}
	}

    /**
     * Posts a JSON object with Tags, Enabled, DeviceToken, Udid, Service "gcm" and AppId as a
     * UTF-8 text/plain body. Only a 200 reply returns true. Any other status returns false and
     * sets needsGcmRegistration so that registerDevice retries. An exception returns false and
     * leaves the flag unchanged.
     */
    static boolean registerWithServer() {
        //Create JSON post data
        JSONObject data = new JSONObject();
        JSONArray ja = Tag.getTagsJson();

        try {
            data.put("Tags", ja);
            data.put("Enabled", AppSettings.getGlobalPrefs().isPushEnabled());
            // DeviceToken is an empty string when no token is valid for this app version.
            data.put("DeviceToken", getValidToken());
            data.put("Udid", AppSettings.getGlobalPrefs().getUdid());
            data.put("Service", "gcm");
            data.put("AppId", AppSettings.getGlobalPrefs().getInt(R.integer.GP_APP_ID));
        } catch (JSONException e) {
            return false;
        }

        //Build POST
        String url = AppSettings.getGlobalPrefs().getBaseUrl() + "/api/Fest.svc/registrationDevice";
        HttpClient client = new DefaultHttpClient(NetUtil.getHttpParams());
        HttpPost request = new HttpPost(url);
        request.addHeader("Content-Type", "text/plain");

        try {
            StringEntity postParams = new StringEntity(data.toString(), "text/plain", "UTF-8");
            request.setEntity(postParams);
        } catch (UnsupportedEncodingException e) {
            return false;
        }

        //Execute
        try {
            HttpResponse response = client.execute(request);

            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();

            if(statusCode == HttpStatus.SC_OK) {
                // Server successfully updated token - reset flag
                AppSettings.getAppPrefs().setNeedsGcmRegistration(false);
                return true;
            } else {
                // Server failed to update token
                // We know we need to try again though
                AppSettings.getAppPrefs().setNeedsGcmRegistration(true);
                return false;
            }
        } catch (IOException e1) {
            // Request failed (received no server response)
            return false;
        } catch (Exception e2) {
        }

        // Reached only when a non-IO exception was thrown during the request.
        return false;

    }

    /**
     * Pushes updated registration tags against the server
     */
    public static final class ServerRegistrationTask extends AsyncTask<Object, Object, Object> {
        @Override
        protected Object doInBackground(Object... params) {
            // The result is discarded; a non-200 reply still sets the retry flag inside
            // registerWithServer.
            registerWithServer();
            return null;
        }
    }

    /**
     * Updates tag UI with proper data from server
     */
    public static final class TagTask extends AsyncTask<Object, Object, Object> {
        private Context context;
        private OnFinishedListener callback;

        public TagTask(Context context, OnFinishedListener callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        protected Object doInBackground(Object... params) {

            // Both requests run on the background thread. The known-tags list comes back empty on
            // any failure, while the registration list comes back null when its request fails.
            JSONArray knownTags = fetchServerTags();
            JSONArray registeredTags = fetchRegistrationTags();

            // A null registration list gives an empty list, so the stored tags are left as they
            // were.
            ArrayList<Tag> newTags = registeredTags != null ? buildTagList(knownTags, registeredTags) : new ArrayList<Tag>();
            // Existing rows are replaced only when at least one tag was built; each new row's
            // position is its index in the server's list.
            if(newTags.size() > 0){
                Tag.deleteAll();
                for ( int i = 0; i < newTags.size(); i++ ) {
                    Tag t = newTags.get(i);
                    t.position = i;
                    t.save();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // onPostExecute runs on the main thread, so the listener can update the UI; it is
            // called whether or not any tags were saved.
            callback.onFinished();
        }

        private static JSONArray fetchServerTags() {

            int appId = AppSettings.getGlobalPrefs().getInt(R.integer.GP_APP_ID);
            // The URL carries the numeric app id; with localization and localized push tags both
            // enabled, the language ISO code is appended to it.
            String url = AppSettings.getGlobalPrefs().getBaseUrl() + "/api/Fest.svc/" + appId + "/tags";

            if (AppSettings.getAppPrefs().isLocalizationEnabled() && AppSettings.getAppPrefs().isFlagEnabled(R.bool.AP_SHOULD_USE_LOCALIZED_PUSH_TAGS)){
                url += LocaleUtil.getLanguageIso();
            }

            HttpGet request = new HttpGet(url);

            HttpClient client = new DefaultHttpClient();

            // Stays empty unless a 200 reply with a "tags" array is parsed.
            JSONArray tags = new JSONArray();

            try {
                HttpResponse tagResponse = client.execute(request);
                if(tagResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
                    InputStream content = tagResponse.getEntity().getContent();
                    String tagJsonString = NetUtil.readStream(content);

                    JSONObject tagObj = new JSONObject(tagJsonString);
                    tags = tagObj.getJSONArray("tags");
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            } catch (JSONException je) {
                je.printStackTrace();
            }

            return tags;
        }

        private static JSONArray fetchRegistrationTags() {
            String url = AppSettings.getGlobalPrefs().getBaseUrl() + "/api/Fest.svc/getregistrationtags";
            JSONObject convObj = new JSONObject();
            JSONArray tags = new JSONArray();

            // Without a valid token no request is made, so every tag is built unchecked. A failed
            // request gives null.
            if (!getValidToken().isEmpty()) {
                // Once a request is made, tags stays null unless the reply is 200 and its "tags"
                // array parses.
                tags = null;

                try {
                    convObj.put("DeviceToken", getValidToken());
                    convObj.put("Service", "gcm");
                    convObj.put("AppId", AppSettings.getGlobalPrefs().getInt(R.integer.GP_APP_ID));
                } catch (JSONException jsone) {}

                HttpClient client = new DefaultHttpClient(NetUtil.getHttpParams());
                HttpPost request = new HttpPost(url);
                request.addHeader("Content-Type", "text/plain");

                try {
                    StringEntity postParams = new StringEntity(convObj.toString(), "text/plain", "UTF-8");
                    request.setEntity(postParams);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                try {
                    HttpResponse tgsResponse = client.execute(request);

                    StatusLine sl = tgsResponse.getStatusLine();

                    int statusCode = sl.getStatusCode();
                    if (statusCode == HttpStatus.SC_OK) {

                        InputStream content = tgsResponse.getEntity().getContent();
                        String tagJsonString = NetUtil.readStream(content);

                        JSONObject tagObj = new JSONObject(tagJsonString);
                        tags = tagObj.getJSONArray("tags");

                        // Server successfully updated token - reset flag
                        AppSettings.getAppPrefs().setNeedsGcmRegistration(false);
                        //Successful result
                    } else {
                        // Server failed to update token
                        // We know we need to try again though
                        AppSettings.getAppPrefs().setNeedsGcmRegistration(true);
                        //Request failed (received server response)
                    }
                } catch (IOException e) {
                    //Request failed (received no server response)
                } catch (Exception e1) {
                }
            }



            return tags;
        }

        /**
         * Every known tag becomes one Tag, checked when the registered list contains its exact
         * name. For example, known ["a","b"] with registered ["b"] gives a unchecked and b
         * checked. Registered names that the server does not list are dropped, and a JSON error
         * stops the loop, returning the tags built so far.
         */
        private static ArrayList<Tag> buildTagList(JSONArray allTags, JSONArray regTags) {
            ArrayList<String> registeredTags = toStringList(regTags);
            ArrayList<Tag> results = new ArrayList<Tag>();

            try {
                for (int i = 0; i < allTags.length(); i++) {
                    String curTag = allTags.getString(i); 	//Access current tag
                    boolean isChecked = registeredTags.contains(curTag);	//Check if tag is currently registered

                    Tag newTag = new Tag(curTag, isChecked);//Create the Tag object
                    results.add(newTag);
                }
            } catch (JSONException je) {
                je.printStackTrace();
            }

            return results;
        }

        /**
         * A JSON error stops the copy and returns the strings read so far.
         */
        private static ArrayList<String> toStringList(JSONArray data) {
            ArrayList<String> list = new ArrayList<String>();
            try {
                for(int i = 0; i < data.length(); i++){
                    list.add(data.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return list;
        }
    }

    /**
     * Event listener for when Tag Retrieval finished
     */
    public interface OnFinishedListener {
        /**
         * Called on the main thread after TagTask has finished.
         */
        public void onFinished();
    }
}
