/*
 * Lets the user change the account password by reading three fields, checking them locally and
 * sending the old and new values through APISetting.resetPwd. The screen closes only after the
 * server reports success. A failure leaves it open and shows the returned message.
 */
package com.cydenia.duojiao.v1.activity.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.component.CustomTitle;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.v1.api.APISetting;
import com.cydenia.tschat.api.RequestResponseHandler;

public class ActivityResetPwd extends ThinksnsAbscractActivity {

    private EditText et_old_pwd;
    private EditText et_new_pwd;
    private EditText et_comfirm_pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        inItTitleView(this, "修改密码");
        initView();
        initListener();
    }

    @Override
    protected CustomTitle setCustomTitle() {
        return null;
    }

    @Override
    public String getTitleCenter() {
        return "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_password;
    }

    @Override
    public void initView() {
        super.initView();
        et_old_pwd = (EditText) findViewById(R.id.et_old_pwd);
        et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
        et_comfirm_pwd = (EditText) findViewById(R.id.et_comfirm_pwd);

        // The reset button below submits the form, so the title-bar confirm text is hidden.
        if (iv_title_right_txt != null)
            iv_title_right_txt.setVisibility(View.GONE);

    }

    @Override
    protected void initListener() {
        super.initListener();
        findViewById(R.id.btn_reset_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are trimmed, so leading or trailing spaces are never part of a password
                // that is sent, and an entry of only spaces counts as empty.
                String oldPwd = et_old_pwd.getText().toString().trim();
                String newPwd = et_new_pwd.getText().toString().trim();
                String comfirmPwd = et_comfirm_pwd.getText().toString().trim();
                // Checks run in order. A blank field gives the empty-input message before the
                // match check runs. The request is sent only when all three fields are filled and
                // the confirmation equals the new password; for example, "abc" and "abc " match
                // after trimming.
                if (!TextUtils.isEmpty(oldPwd) && !TextUtils.isEmpty(newPwd) && !TextUtils.isEmpty(comfirmPwd)) {
                    if (!newPwd.equals(comfirmPwd)) {
                        Toast.makeText(ActivityResetPwd.this, "确认密码与新密码不匹配", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //修改账户密码
                    new APISetting().resetPwd(oldPwd, newPwd, new RequestResponseHandler() {
                        @Override
                        public void onSuccess(Object obj) {
                            // The server's reply text is shown and the screen finishes. On failure
                            // the reply is shown but the entered values stay for another try.
                            Toast.makeText(ActivityResetPwd.this, obj.toString(), Toast.LENGTH_SHORT).show();
                            finish();
                        }

                        @Override
                        public void onFailure(Object obj) {
                            Toast.makeText(ActivityResetPwd.this, obj.toString(), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    Toast.makeText(ActivityResetPwd.this, "输入信息不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        });
    }
}
