package com.bridania.master.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The festival's image view.
 */
public class FestImageView extends ImageView {

    public FestImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
