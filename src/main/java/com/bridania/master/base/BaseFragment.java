package com.bridania.master.base;

import android.support.v4.app.Fragment;

import com.bridania.master.analytics.AnalyticsTracker;

/**
 * Base of the app's screens.
 */
public class BaseFragment extends Fragment {

    /** The name the screen is tracked under. */
    public String getScreenName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.trackScreen(getActivity(), getScreenName(), null);
    }

    public void setActionBarTitle(String title) {
        getActivity().setTitle(title);
    }
}
