/*
 * Shows a rule page in the inherited browser. onCreate maps the "tag" extra to a page name.
 * initData then shows a wait dialog while getH5Url fetches a map from names to URLs, and the
 * matching URL is loaded into web_view. An unknown tag gives a toast and finishes the activity
 * before any request is sent; a missing or empty URL gives a toast and leaves the page blank.
 */
package com.cydenia.duojiao.t4.android.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.cydenia.duojiao.t4.component.SmallDialog;
import com.cydenia.duojiao.v1.activity.home.ActivityBroswer;
import com.cydenia.duojiao.v1.api.API4H5Imp;
import com.cydenia.tschat.api.RequestResponseHandler;

import java.util.Map;

/**
 * 规则说明网页："tag" 选页面（"dashen_rule" 为大神规则），地址从 Mobile/getH5Url 取
 */
public class ActivitySettingAboutUs extends ActivityBroswer {

    private SmallDialog smallDialog;
    /**
     * 页面在 getH5Url 返回的表里的名字
     */
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        // Only this tag is known; any other or missing tag leaves name null.
        if ("dashen_rule".equals(getIntent().getStringExtra("tag"))) {
            name = "大神规则";
        }
        // The title is set before the check, so an unknown tag shows an empty title while
        // finishing.
        inItTitleView(this, name == null ? "" : name);
        // initView creates smallDialog, which initData uses, so it has to run first.
        initView();
        if (name == null) {
            Toast.makeText(this, "页面不存在", Toast.LENGTH_SHORT).show();
            finish();
            // The return keeps initData from running after finish().
            return;
        }
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        smallDialog = new SmallDialog(this, "请稍等...");
    }

    private void initData() {
        smallDialog.show();
        new API4H5Imp().getH5Url(new RequestResponseHandler() {
            @Override
            public void onSuccess(Object result) {
                // The wait dialog is dismissed before either branch, in success and in failure.
                smallDialog.dismiss();
                // Unchecked cast: the result is read as a map from page names to URLs and looked
                // up by the name chosen in onCreate.
                String url = ((Map<String, String>) result).get(name);
                if (TextUtils.isEmpty(url)) {
                    Toast.makeText(ActivitySettingAboutUs.this, "页面不存在", Toast.LENGTH_SHORT).show();
                } else {
                    web_view.loadUrl(url);
                }
            }

            @Override
            public void onFailure(Object errorResult) {
                smallDialog.dismiss();
                Toast.makeText(ActivitySettingAboutUs.this, errorResult.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
