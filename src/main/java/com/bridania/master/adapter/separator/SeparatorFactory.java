package com.bridania.master.adapter.separator;

import android.view.View;

/**
 * Makes the section headers of a list: where a new section starts, and the header view of an item.
 */
public interface SeparatorFactory {

    /** The header for the item; a header view given back is reused. */
    View getSeparatorView(Object item, View convertView);

    /** Whether current starts a new section after previous (null at the list's start). */
    boolean isNewSection(Object previous, Object current);
}
