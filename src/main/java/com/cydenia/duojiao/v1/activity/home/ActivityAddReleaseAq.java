/*
 * Handles the first step of posting a question for a game: it collects a title of 5 to 23
 * characters, then forwards it and the "gid" extra to ActivityAddAq. The "next" button is made
 * inert in onCreate and enabled by the text watcher once the title reaches 5 characters.
 */
package com.cydenia.duojiao.v1.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.v1.util.ToastUtil;

public class ActivityAddReleaseAq extends ThinksnsAbscractActivity implements View.OnClickListener {
    private static final String Tag = "ActivityAddReleaseAq";
    private EditText release_aq_edit;
    private String gid;
    protected static final int GET_LOCATION = 5;
    protected int type = 23;

    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        initView();
        initListener();
        tv_title_right.setClickable(false);
        tv_title_right.setFocusable(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_v1_add_release_aq;
    }


    @Override
    public void initView() {
        super.initView();
        inItTitleViewText(this, "");
        gid = getIntent().getStringExtra("gid");
        tv_title_right.setText("下一步");
        release_aq_edit = (EditText) findViewById(R.id.release_aq_edit);
        // Caps input at 23 characters, and the watcher shows a toast when that limit is reached.
        release_aq_edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(23)});
    }

    @Override
    public void initListener() {
        tv_title_right.setOnClickListener(this);
        release_aq_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (tv_title_right != null) {

                    // Five or more characters make "next" orange and clickable; fewer revert it to
                    // the inactive color and make it unclickable.
                    if (release_aq_edit.getText().toString().length() >= 5) {
                        tv_title_right.setTextColor(getResources().getColor(R.color.duojiao_orange));
                        tv_title_right.setClickable(true);
                        tv_title_right.setFocusable(true);
                        if (release_aq_edit.getText().toString().length() == 23) {
                            ToastUtil.getInstens().showToastOrSnackbar(ActivityAddReleaseAq.this, "标题不能超过23个字", null);
                        }
                    } else {
                        tv_title_right.setTextColor(getResources().getColor(R.color.duojiao_orange1));
                        tv_title_right.setClickable(false);
                        tv_title_right.setFocusable(false);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title_right:
                // The game id is checked only when "next" is pressed; without it, the screen stays
                // open and a toast is shown.
                if (TextUtils.isEmpty(gid)) {
                    ToastUtil.getInstens().showToastOrSnackbar(ActivityAddReleaseAq.this, "游戏ID不能为空", null);

                    return;
                }
                Intent intent = new Intent(ActivityAddReleaseAq.this, ActivityAddAq.class);
                // Newlines are stripped so the forwarded title is a single line.
                intent.putExtra("title", release_aq_edit.getText().toString().replaceAll("\n", ""));
                intent.putExtra("gid", gid);
                startActivity(intent);
                break;
        }
    }
}
