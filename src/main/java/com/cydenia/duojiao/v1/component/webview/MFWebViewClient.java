package com.cydenia.duojiao.v1.component.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links opened from the page inside the same WebView.
 */
public class MFWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
