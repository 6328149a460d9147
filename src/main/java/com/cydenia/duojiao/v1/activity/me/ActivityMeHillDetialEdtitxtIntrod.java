/*
 * Lets the user edit a hill's name or introduction and hands the text back to the caller. The
 * "TAG" extra "HILLNAME" selects the name title and any other value selects the intro title, while
 * the "content" extra pre-fills the field. Tapping the right-hand "save" text returns the trimmed
 * text as "input" with RESULT_OK and closes the screen.
 */
package com.cydenia.duojiao.v1.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.v1.fragment.FragmentMeManageHillList;

/**
 * 编辑山头简介/或编辑山头名称
 */

public class ActivityMeHillDetialEdtitxtIntrod extends ThinksnsAbscractActivity implements View.OnClickListener {

    private RelativeLayout ll_container;
    private EditText et_edit_text;
    private FragmentMeManageHillList fragmentMeHillList;


    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_v1_me_hill_detial_introd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        // initView must run first, because initListener uses iv_title_right_txt and initData fills
        // et_edit_text.
        initView();
        initListener();
        initData();
    }

    @Override
    public void initView() {
        super.initView();
        if (getIntent().getStringExtra("TAG") != null && getIntent().getStringExtra("TAG").equals("HILLNAME")) {
            inItTitleView(this, "编辑山头名称");
        } else {
            inItTitleView(this, "编辑山头简介");
        }
        // The save label is shown only if the base class provided the right-hand title text view.
        if (iv_title_right_txt != null) {
            iv_title_right_txt.setVisibility(View.VISIBLE);
            iv_title_right_txt.setText("保存");
        }
        et_edit_text = (EditText) findViewById(R.id.et_edit_text);
    }

    @Override
    public void initListener() {
        iv_title_right_txt.setOnClickListener(this);
    }

    private void initData() {
        String content = getIntent().getStringExtra("content");
        if (content != null) {
            et_edit_text.setText(content);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_right_txt:
                // Trimmed input, so whitespace-only text comes back as an empty string. The result
                // reaches only a caller that started this screen with startActivityForResult.
                String input = et_edit_text.getText().toString().trim();
                Intent intent = new Intent();
                intent.putExtra("input", input);
                this.setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
