package com.bridania.master.base;

import android.view.View;

/**
 * Binds views of a layout to a listener.
 */
public final class ViewBinder {

    private ViewBinder() {
    }

    /** Sets the listener on each view of root with one of the ids; missing views are skipped. */
    public static void bindClicks(View.OnClickListener listener, View root, int... ids) {
        for (int id : ids) {
            final View view = root.findViewById(id);
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }
}
