/*
 * Lets the user type feedback and send it through APIHelpImp. The submit tap trims the text and
 * rejects an empty result with a toast; otherwise it sends the text. A successful send toasts the
 * server's result and closes the screen, while a failure toasts the error and keeps the typed text
 * for another try.
 */
package com.cydenia.duojiao.v1.activity.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.component.CustomTitle;
import com.cydenia.duojiao.component.LeftAndRightTitle;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.v1.api.APIHelpImp;
import com.cydenia.tschat.api.RequestResponseHandler;

/**
 * 反馈界面
 */
public class ActivityFeedBack extends ThinksnsAbscractActivity {

    private EditText et_feedback_content;
    private TextView tv_feedback_submit;


    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected CustomTitle setCustomTitle() {
        // Title bar that has only a back icon, built from this activity.
        return new LeftAndRightTitle(R.drawable.duojiao_back, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        inItTitleView(ActivityFeedBack.this, "反馈");
        initView();
        initListener();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        et_feedback_content = (EditText) findViewById(R.id.et_feedback_content);
        tv_feedback_submit = (TextView) findViewById(R.id.tv_feedback_submit);
    }

    @Override
    protected void initListener() {
        super.initListener();

        tv_feedback_submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means input made only of spaces or newlines counts as empty and
                // is never sent.
                String content = et_feedback_content.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(ActivityFeedBack.this, "反馈内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // The send is asynchronous; the screen stays open until onSuccess calls
                    // finish.
                    new APIHelpImp().sendFeedback(content, new RequestResponseHandler() {
                        @Override
                        public void onSuccess(Object result) {
                            // The result's text is shown to the user before the activity closes.
                            Toast.makeText(ActivityFeedBack.this, result.toString(), Toast.LENGTH_SHORT).show();
                            finish();
                        }

                        @Override
                        public void onFailure(Object errorResult) {
                            // The activity stays open with the text still in the field, so the
                            // user can submit it again.
                            Toast.makeText(ActivityFeedBack.this, errorResult.toString(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    private void initData() {

    }
}
