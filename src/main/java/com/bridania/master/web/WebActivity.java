package com.bridania.master.web;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows a web page in the app: the extra webview_url, under the title title_string.
 */
public class WebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final WebView webView = new WebView(this);
        setContentView(webView);
        setTitle(getIntent().getStringExtra("title_string"));
        webView.loadUrl(getIntent().getStringExtra("webview_url"));
    }
}
