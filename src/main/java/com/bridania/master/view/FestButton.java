package com.bridania.master.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The festival's button view.
 */
public class FestButton extends Button {

    public FestButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
