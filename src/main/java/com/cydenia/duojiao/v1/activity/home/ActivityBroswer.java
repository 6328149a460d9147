/*
 * Reads the title and address from the intent and binds the web view to its progress bar in
 * initView. It then loads the address, or closes with a toast when the address is empty.
 */
package com.cydenia.duojiao.v1.activity.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.v1.component.webview.MFWebView;

/**
 * 网页：打开 "url"，标题为 "tag"（没有时为空）
 */
public class ActivityBroswer extends ThinksnsAbscractActivity {

    protected MFWebView web_view;
    private ProgressBar pb_web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        String tag = getIntent().getStringExtra("tag");
        // A missing tag gives an empty title rather than null.
        inItTitleView(this, tag == null ? "" : tag);
        // Views are bound before the address check, so web_view is ready when loadUrl runs.
        initView();
        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(this, "页面地址为空", Toast.LENGTH_SHORT).show();
            finish();
            // The return keeps loadUrl from running on a screen that is already finishing.
            return;
        }
        web_view.loadUrl(url);
    }

    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_broswer;
    }

    @Override
    protected void initView() {
        super.initView();
        web_view = (MFWebView) findViewById(R.id.web_view);
        pb_web = (ProgressBar) findViewById(R.id.pb_web);
        // The progress bar is handed to the web view, which drives it while pages load.
        web_view.setProgressBar(pb_web);
    }
}
