package com.bridania.master.preferences;

import com.bridania.master.R;

/**
 * Settings of this festival edition.
 */
public class AppPrefs extends ResourcePrefs {

    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_EVENT_NAME = "event_name_";

    public AppPrefs() {
        super("app_prefs");
    }

    public boolean isSponsored() {
        return isFlagEnabled(R.bool.AP_SPONSORED);
    }

    public boolean isLikesEnabled() {
        return isFlagEnabled(R.bool.AP_LIKES_ENABLED);
    }

    public boolean isSharingAllowed() {
        return isFlagEnabled(R.bool.AP_SHARING_ALLOWED);
    }

    public boolean isAddToScheduleHidden() {
        return isFlagEnabled(R.bool.AP_ADD_TO_SCHEDULE_HIDDEN);
    }

    /** When on, event times are not known yet and show as TBD. */
    public boolean isTimeTbd() {
        return isFlagEnabled(R.bool.AP_TIME_TBD);
    }

    public boolean isReviewsEnabled() {
        return isFlagEnabled(R.bool.AP_REVIEWS_ENABLED);
    }

    public boolean isLocalizationEnabled() {
        return isFlagEnabled(R.bool.AP_LOCALIZATION_ENABLED);
    }

    public int getDefaultColor() {
        return prefs().getInt(key(R.color.AP_DEFAULT_COLOR), resources().getColor(R.color.AP_DEFAULT_COLOR));
    }

    public String getAppName() {
        return getSetting(R.string.app_name);
    }

    /** The signed-in user's id, 0 when none. */
    public long getUserId() {
        return prefs().getLong(KEY_USER_ID, 0);
    }

    /** The stored name of a festival edition, else the app's name. */
    public String getEventName(int eventId) {
        return prefs().getString(KEY_EVENT_NAME + eventId, getAppName());
    }

    /** Set when the last push registration with the server failed, so that it is tried again. */
    public boolean needsGcmRegistration() {
        return isFlagEnabled(R.bool.AP_NEEDS_GCM_REGISTRATION);
    }

    public void setNeedsGcmRegistration(boolean needed) {
        putFlag(R.bool.AP_NEEDS_GCM_REGISTRATION, needed);
    }
}
