package com.bridania.master.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The festival's text view.
 */
public class FestTextView extends TextView {

    public FestTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
