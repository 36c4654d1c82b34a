/*
 * Shows a news message from intent extras: createIntent packs them under fixed keys and onCreate
 * reads the same keys, so the two must change together.
 */
package com.bridania.master.social.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bridania.master.R;
import com.bridania.master.util.NetUtil;

/**
 * Shows a news message and when it came.
 */
public class NewsDetailActivity extends Activity {

    /**
     * The time stamp is put as a long, matching the getLongExtra read in onCreate.
     */
    public static Intent createIntent(Context context, int notificationId, long timeStampSecs, String message, boolean hasImage) {
        return new Intent(context, NewsDetailActivity.class)
                .putExtra("news_id", notificationId)
                .putExtra("time_stamp", timeStampSecs)
                .putExtra("message", message)
                .putExtra("has_image", hasImage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_detail);
        // A missing time stamp reads as 0, which is still formatted.
        final long time = getIntent().getLongExtra("time_stamp", 0);
        ((TextView) findViewById(R.id.news_date)).setText(NetUtil.formatDate(time) + " \u00b7 " + NetUtil.formatTime(time));
        ((TextView) findViewById(R.id.news_message)).setText(getIntent().getStringExtra("message"));
        // The image view shows only when has_image was set to true; a missing extra hides it.
        findViewById(R.id.news_image).setVisibility(getIntent().getBooleanExtra("has_image", false) ? View.VISIBLE : View.GONE);
    }
}
