/*
 * Feeds a list widget from a list of EventType values and shows each one's name in one text view
 * per row. A null list counts as empty. A position at or past the end yields a null item, an id of
 * -1 and blank text instead of throwing.
 */
package com.bridania.master.lineup.event;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridania.master.R;
import com.bridania.master.model.EventType;

import java.util.ArrayList;

public final class EventTypeAdapter extends BaseAdapter {

    /**
     * Kept by reference, so later changes the caller makes to the list are what getCount and
     * getView see.
     */
    private ArrayList<EventType> eventTypes;

    public EventTypeAdapter(ArrayList<EventType> eventTypes) {
        super();
        this.eventTypes = eventTypes;
    }

    @Override
    public final int getCount() {
        return this.eventTypes == null ? 0 : eventTypes.size();
    }

    private EventType getEventType(int position) {
        // Only the upper bound is checked. With 3 types, position 3 gives null. With a null list,
        // getCount is 0, so the list is never touched.
        return (position >= this.getCount()) ? null : eventTypes.get(position);
    }

    @Override
    public final Object getItem(int position) {
        return this.getEventType(position);
    }

    @Override
    public final long getItemId(int position) {
        final EventType eventType = this.getEventType(position);
        return (eventType == null ? -1 : eventType.getId());
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // Reuses the recycled row when there is one. Otherwise it inflates against the parent
        // without attaching to it, as an adapter must.
        if(convertView == null) {
            final Context context = parent.getContext();
            view = LayoutInflater.from(context)
                    .inflate(R.layout.event_type_list_item, parent, false);
        }

        final EventType data = this.getEventType(position);
        final TextView item = (TextView) view.findViewById(R.id.event_type_list_item_name);

        // The blank text clears any name left in a recycled row.
        if(data != null) {
            item.setText(data.name);
        } else {
            item.setText("");
        }

        return view;
    }
}
