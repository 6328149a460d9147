/*
 * Collects a real name and an ID number and certifies them through APIRealCertifyImp.certify,
 * showing a wait dialog until either callback runs. The optional "nextActivity" extra, read in
 * onCreate, decides what happens after success. With a value, the kept user's certified name is
 * updated and a follow-up screen may open. Without one, the name goes back to the caller as the
 * "certRealName" result. A successful certify always closes this screen, while a failure only
 * shows the returned message and keeps the form.
 */
package com.cydenia.duojiao.v1.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.t4.component.SmallDialog;
import com.cydenia.duojiao.v1.api.APIRealCertifyImp;
import com.cydenia.tschat.api.RequestResponseHandler;

/**
 * @Description:绑定实名
 */
public class ActivityMeBindUserInfo extends ThinksnsAbscractActivity implements View.OnClickListener {
    private EditText et_realname, et_idcard;

    private SmallDialog smallDialog;

    /**
     * Trimmed name from the latest submit. The success callback reads it after onClick has
     * returned.
     */
    private String realname;

    /**
     * Null when the caller expects a result instead of a follow-up screen.
     */
    private String nextActivity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        nextActivity=getIntent().getStringExtra("nextActivity");
        inItTitleView(this, "身份认证");
        initView();
    }

    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_v1_me_bind_card;
    }

    @Override
    public void initView() {
        super.initView();
        smallDialog = new SmallDialog(this, getString(R.string.please_wait));
        et_realname = (EditText) findViewById(R.id.et_realname);
        et_idcard = (EditText) findViewById(R.id.et_idcard);
        // Limits typed characters to digits plus X or x, so an ID ending in X can be entered,
        // while a number input class is reported to the keyboard.
        et_idcard.setKeyListener(new NumberKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                char[] numberChars = {'1', '2', '3', '4', '5', '6', '7', '8', '9', '0', 'X','x'};
                return numberChars;
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_NUMBER;
            }
        });
        if (iv_title_right_txt != null) {
            iv_title_right_txt.setVisibility(View.VISIBLE);
            iv_title_right_txt.setText("确定");
            iv_title_right_txt.setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_right_txt:
                realname = et_realname.getText().toString().trim();
                String idcard = et_idcard.getText().toString().trim();

                // Only emptiness is checked here; no length or format check of the ID happens in
                // this screen.
                if (!TextUtils.isEmpty(realname) && !TextUtils.isEmpty(idcard)) {
                    smallDialog.show();
                    new APIRealCertifyImp().certify(realname, idcard, new RequestResponseHandler() {
                        @Override
                        public void onSuccess(Object result) {
                            smallDialog.dismiss();
                            Toast.makeText(ActivityMeBindUserInfo.this, result.toString(), Toast.LENGTH_SHORT).show();

                            // With nextActivity set, no result is set, so a caller waiting for one
                            // gets the default cancelled result.
                            if(nextActivity!=null){//绑定实名后动作
                                if(Thinksns.getMy()!=null){
                                    Thinksns.getMy().setCertRealName(realname);
                                }
                                Intent intent;
                                // Values other than "onkami", "godess" and "bindcard" open
                                // nothing. The cached name is still updated and the screen still
                                // finishes.
                                switch (nextActivity){
                                    case "onkami":
                                        intent=new Intent(ActivityMeBindUserInfo.this, ActivityMeApplyOkami.class);
                                        startActivity(intent);
                                        break;
                                    case "godess":
                                        intent=new Intent(ActivityMeBindUserInfo.this, ActivityMeApplyGoddess.class);
                                        startActivity(intent);
                                        break;
                                    case "bindcard":
                                        intent=new Intent(ActivityMeBindUserInfo.this, ActivityMeBindCard.class);
                                        startActivity(intent);
                                        break;
                                }
                            }else{
                                // The name returned here is the same trimmed value that was sent
                                // to certify.
                                Intent data = new Intent();
                                data.putExtra("certRealName", realname);
                                setResult(RESULT_OK, data);
                            }
                            finish();
                        }

                        @Override
                        public void onFailure(Object errorResult) {
                            smallDialog.dismiss();
                            Toast.makeText(ActivityMeBindUserInfo.this, errorResult.toString(), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    Toast.makeText(this, "姓名或身份证号码为空", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
