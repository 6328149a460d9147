/*
 * A WebView with JavaScript enabled whose own WebViewClient calls the optional PlayFinish callback
 * each time the platform reports that a page has finished.
 */
package com.cydenia.duojiao.v1.component;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebView that tells its PlayFinish listener when a page has finished loading.
 */
public class CustomWebView extends WebView {

    public interface PlayFinish {
        void After();
    }

    private PlayFinish df;

    public CustomWebView(Context context) {
        this(context, null);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        // A later setWebViewClient call replaces this client, after which After is no longer
        // called.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // df may be set or cleared at any time; when it is null the callback is skipped.
                if (df != null) {
                    df.After();
                }
            }
        });
    }

    public void setDf(PlayFinish df) {
        this.df = df;
    }
}
