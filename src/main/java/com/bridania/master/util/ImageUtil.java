package com.bridania.master.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from the web into views.
 */
public final class ImageUtil {

    private static final ExecutorService loader = Executors.newSingleThreadExecutor();

    private ImageUtil() {
    }

    /**
     * Shows the placeholder, then the image at url once it is fetched off the main thread. The
     * placeholder stays when the image cannot be had.
     */
    public static void loadImage(Context context, final String url, final ImageView target, int placeholderResId) {
        target.setImageResource(placeholderResId);
        if (url == null || url.isEmpty()) {
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        loader.execute(new Runnable() {
            @Override
            public void run() {
                final InputStream in = NetUtil.openStream(url);
                if (in == null) {
                    return;
                }
                final Bitmap bitmap = BitmapFactory.decodeStream(in);
                NetUtil.closeQuietly(in);
                if (bitmap != null) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            target.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        });
    }
}
