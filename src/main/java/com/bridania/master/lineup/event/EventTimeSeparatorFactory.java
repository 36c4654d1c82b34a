/*
 * Splits a list of events into sections by start time and builds the small header shown above each
 * section. The list code calls isNewSection on each neighbouring pair of events, then
 * getSeparatorView for the header, which is filled with the start time in the chosen clock format.
 */
package com.bridania.master.lineup.event;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bridania.master.R;
import com.bridania.master.adapter.separator.SeparatorFactory;
import com.bridania.master.model.Event;
import com.bridania.master.settings.AppSettings;
import com.bridania.master.util.NetUtil;

public final class EventTimeSeparatorFactory implements SeparatorFactory {

    private final LayoutInflater inflater;

    @Override
    public final View getSeparatorView(Object item, View view) {
        return bindTimeHeader((Event) item, view);
    }

    @Override
    public final boolean isNewSection(Object previous, Object current) {
        return isDifferentTime((Event) previous, (Event) current);
    }

    public EventTimeSeparatorFactory(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public static boolean isDifferentTime(Event left, Event right) {
        // A null left item stands for the first row, so it always opens a section. The right item
        // must not be null, since it is read on every call.
        return left == null || left.getStartTime() != right.getStartTime();
    }

    public final View bindTimeHeader(Event event, View header) {
        // A recycled header is refilled in place. A new one is inflated with no parent.
        View view = header != null ? header : inflater.inflate(R.layout.list_separator_small, null);

        long curTime = event.getStartTime();

        TextView text = (TextView) view.findViewById(R.id.text);
        // When the app preferences mark times as TBD, the header reads "TBD" in both the 12-hour
        // and the 24-hour branch.
        if (!AppSettings.getGlobalPrefs().isFlagEnabled(R.bool.GP_24_HOUR_TIME_ENABLED)) {
            text.setText(AppSettings.getAppPrefs().isTimeTbd() ? "TBD" : NetUtil.formatTime(curTime));
        } else {
            text.setText(AppSettings.getAppPrefs().isTimeTbd() ? "TBD" : NetUtil.formatTime24Hour(curTime));
        }

        // Tags the header with its section's start time, boxed as a Long.
        view.setTag(Long.valueOf(curTime));

        return view;
    }
}
