/*
 * Lets the user bind a bank card. The form prefills the certified real name, sends a verification
 * code to an 11-digit phone, and submits card, branch, phone and code through
 * APIRealCertifyImp.bindCard. onCreate sets the title, then initView finds the fields and wires
 * the title-bar confirm button, and then initListener wires the code button; the views must exist
 * before that listener is set. Each code request starts a 100-second countdown that is kept in the
 * code button's tag, and onDestroy cancels it. After a successful bind, the screen either returns
 * RESULT_OK to a caller that passed TAG "ActivityMeBankCard" or moves on to
 * ActivityMeDrawingMoney.
 */
package com.cydenia.duojiao.v1.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.t4.component.SmallDialog;
import com.cydenia.duojiao.v1.api.APIAccountImp;
import com.cydenia.duojiao.v1.api.APIRealCertifyImp;
import com.cydenia.duojiao.v1.model.ModelBankCard;
import com.cydenia.tschat.api.RequestResponseHandler;

import java.util.List;

/**
 * @Description:绑定银行卡
 */
public class ActivityMeBindCard extends ThinksnsAbscractActivity implements View.OnClickListener {
    /**
     * Form fields. All five must be non-empty after trimming before submit, but the real name is
     * only checked and is not passed to bindCard.
     */
    private EditText et_realname, et_bank_card, et_brunch_bank, et_code, et_phone;
    /**
     * Code-request button. It also serves as the countdown label and holds the running
     * CountDownTimer in its tag.
     */
    private TextView me_code_text;
    /**
     * Blocking wait dialog, shown while bindCard runs and dismissed in both of its callbacks.
     */
    private SmallDialog smallDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        inItTitleView(this, "绑定银行卡");
        initView();
        initListener();
    }

    @Override
    protected void onDestroy() {
        // The tag only holds a timer after a code was requested. Cancelling it stops ticks from
        // writing to the button after the activity is gone.
        if (me_code_text != null && me_code_text.getTag() instanceof CountDownTimer) {
            ((CountDownTimer) me_code_text.getTag()).cancel();
        }
        super.onDestroy();
    }

    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_v1_me_bind_userinfo;
    }

    @Override
    public void initView() {
        super.initView();
        smallDialog = new SmallDialog(this, getString(R.string.please_wait));
        et_realname = (EditText) findViewById(R.id.et_realname);
        et_bank_card = (EditText) findViewById(R.id.et_bank_card);
        et_brunch_bank = (EditText) findViewById(R.id.et_brunch_bank);
        et_code = (EditText) findViewById(R.id.et_code);
        et_phone = (EditText) findViewById(R.id.et_phone);
        // Prefills the name from the kept user's certification. With no user, the field starts
        // empty and must be typed.
        if (Thinksns.getMy() != null) {
            et_realname.setText(Thinksns.getMy().getCertRealName());
        } else {
            et_realname.setText("");
        }
        // The confirm button is an inherited title-bar view and may not be found, so it is wired
        // only when present.
        if (iv_title_right_txt != null) {
            iv_title_right_txt.setVisibility(View.VISIBLE);
            iv_title_right_txt.setText("确定");
            iv_title_right_txt.setOnClickListener(this);
        }
        me_code_text = (TextView) findViewById(R.id.me_code_text);
    }

    @Override
    public void initListener() {
        me_code_text.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_right_txt:
                String realname = et_realname.getText().toString().trim();
                String bank_card = et_bank_card.getText().toString().trim();
                String branch_bank = et_brunch_bank.getText().toString().trim();
                String code = et_code.getText().toString().trim();
                String phone = et_phone.getText().toString().trim();
                // Any blank field stops here with a toast, and no request is sent.
                if (!TextUtils.isEmpty(realname) && !TextUtils.isEmpty(bank_card) && !TextUtils.isEmpty(branch_bank) && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(phone)) {
                    smallDialog.show();
                    new APIRealCertifyImp().bindCard(bank_card, branch_bank, phone, code, new RequestResponseHandler() {
                        @Override
                        public void onSuccess(Object result) {
                            smallDialog.dismiss();
                            Toast.makeText(ActivityMeBindCard.this, result.toString(), Toast.LENGTH_SHORT).show();
                            // Only a caller that set TAG to exactly "ActivityMeBankCard" gets
                            // RESULT_OK back. Any other or missing TAG leads to the withdraw
                            // screen.
                            if(getIntent().getStringExtra("TAG")!=null && getIntent().getStringExtra("TAG").equals("ActivityMeBankCard")){
                                setResult(RESULT_OK, new Intent());
                                finish();
                            }else {
                                // The withdraw screen reads the kept user's cards: fetch them with the new one first.
                                new APIAccountImp().getBankCards(new RequestResponseHandler() {
                                    @Override
                                    public void onSuccess(Object cards) {
                                        if (Thinksns.getMy() != null) {
                                            // The handler's result is cast unchecked to a card
                                            // list, so a different type would only fail later,
                                            // where the list is read.
                                            Thinksns.getMy().setCards((List<ModelBankCard>) cards);
                                        }
                                        startActivity(new Intent(ActivityMeBindCard.this, ActivityMeDrawingMoney.class));
                                        finish();
                                    }

                                    // A failed refresh still opens the withdraw screen, which then
                                    // sees the cards held before this bind.
                                    @Override
                                    public void onFailure(Object errorResult) {
                                        startActivity(new Intent(ActivityMeBindCard.this, ActivityMeDrawingMoney.class));
                                        finish();
                                    }
                                });
                            }


                        }

                        @Override
                        public void onFailure(Object errorResult) {
                            smallDialog.dismiss();
                            Toast.makeText(ActivityMeBindCard.this, errorResult.toString(), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    Toast.makeText(this, "请输入完整信息", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.me_code_text:
                String phoneForCode = et_phone.getText().toString().trim();
                // Only exactly 11 characters pass. For example, 10 or 12 digits show the
                // phone-number toast and start no countdown.
                if (!TextUtils.isEmpty(phoneForCode) && phoneForCode.length() == 11) {
                    new APIRealCertifyImp().getCode(phoneForCode, new RequestResponseHandler() {
                        @Override
                        public void onSuccess(Object result) {
                            Toast.makeText(ActivityMeBindCard.this, result.toString(), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailure(Object errorResult) {
                            Toast.makeText(ActivityMeBindCard.this, errorResult.toString(), Toast.LENGTH_SHORT).show();
                        }
                    });
                    // The countdown starts as soon as the request is sent, so the button stays
                    // locked for the full period whether or not the send succeeds.
                    TimerStart(me_code_text);
                } else {
                    Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Counts down 100000 ms in 1000 ms steps. Each tick disables the button and shows whole
     * seconds left; for example, 45300 ms left gives 45300 / 1000 = 45 and the text "45秒".
     * onFinish makes the button clickable again and restores "验证码".
     */
    private static void TimerStart(final TextView button) {
        CountDownTimer timer = new CountDownTimer(100000, 1000) {
            public void onTick(long millisUntilFinished) {
                if (button != null) {
                    button.setClickable(false);//防止重复点击
                    button.setBackgroundResource(R.drawable.duojiao_v1_backgroud_tag_item1);
                    button.setText(millisUntilFinished / 1000 + "秒");
                }
            }

            public void onFinish() {
                if (button != null) {
                    button.setClickable(true);//重新获得点击
                    button.setBackgroundResource(R.drawable.duojiao_v1_backgroud_tag_item1);
                    button.setText("验证码");
                }
            }
        };
        if (button != null) {
            button.setTag(timer);
        }
        timer.start();
    }
}
