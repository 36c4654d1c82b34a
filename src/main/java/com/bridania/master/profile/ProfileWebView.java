/*
 * A WebView that passes its measured height to an optional listener after every measure pass,
 * which can happen many times, so the listener sees each new height.
 */
package com.bridania.master.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

/**
 * A web view that reports its height each time it is measured.
 */
public class ProfileWebView extends WebView {

    public interface OnHeightMeasuredListener {
        void onHeightMeasured(View view, int height);
    }

    private OnHeightMeasuredListener callback;

    public ProfileWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A later call replaces the listener; null stops the reports.
     */
    public void setCallback(OnHeightMeasuredListener callback) {
        this.callback = callback;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (callback != null) {
            callback.onHeightMeasured(this, getMeasuredHeight());
        }
    }
}
