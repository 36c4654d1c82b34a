package com.bridania.master.retail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bridania.master.R;

/**
 * Five stars, the first "rating" of them lit. Its first child holds the stars.
 */
public class RatingHolder extends LinearLayout {

    private static final int STARS = 5;

    public RatingHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        final LinearLayout stars = new LinearLayout(context);
        for (int i = 0; i < STARS; i++) {
            final ImageView star = new ImageView(context);
            star.setImageResource(R.drawable.rating_star);
            stars.addView(star);
        }
        addView(stars);
    }

    public void setRating(int rating) {
        setRatingWithColor(rating, null, (ViewGroup) getChildAt(0));
    }

    /** Lights the first stars of the container in the colour ("#rrggbb"), or grey without one. */
    public void setRatingWithColor(int rating, String color, ViewGroup container) {
        final int lit = color == null ? Color.DKGRAY : Color.parseColor(color);
        for (int i = 0; i < container.getChildCount(); i++) {
            final ImageView star = (ImageView) container.getChildAt(i);
            star.setColorFilter(i < rating ? lit : Color.LTGRAY, PorterDuff.Mode.SRC_ATOP);
            star.setSelected(i < rating);
        }
    }
}
