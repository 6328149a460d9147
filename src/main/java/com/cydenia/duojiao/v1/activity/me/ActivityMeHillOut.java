/*
 * Shows three hill removal settings as checkboxes and keeps each in step with the server. The
 * starting values come from a serialized ModelHillSetting extra; its quit_auto, quit_never and
 * quit_guest strings are parsed into ints, where 1 means on. One click handler serves all three
 * boxes. It sends the opposite of the stored value in that setting's own argument slot of
 * HillDataApi.updateSettingInfo, and the callback then sets both the field and the box. finish
 * returns all three current values as strings with RESULT_OK.
 */
package com.cydenia.duojiao.v1.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.v1.api.HillDataApi;
import com.cydenia.duojiao.v1.model.ModelHillSetting;
import com.cydenia.tschat.api.RequestResponseHandler;

/**
 * 清除条件设置
 */
public class ActivityMeHillOut extends ThinksnsAbscractActivity implements View.OnClickListener{
    private TextView me_hill_join_detial,me_hill_join_detial1,me_hill_join_detial2;
    private CheckBox checkBox_quit_auto,checkBox_quit_never,checkBox_quit_guest;
    /**
     * Server-confirmed values of the three settings. Each changes only in its request callback, so
     * after a tap the box can show the new state before the field does.
     */
    private int quit_auto,quit_guest,quit_never;
    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_v1_me_hill_out;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        // The extra must be present, and each getter must return a decimal integer string, or the
        // parse calls throw during onCreate.
        ModelHillSetting hillSetting=(ModelHillSetting)getIntent().getSerializableExtra("hillSetting");
        quit_auto=Integer.parseInt(hillSetting.getQuit_auto());
        quit_never=Integer.parseInt(hillSetting.getQuit_never());
        quit_guest=Integer.parseInt(hillSetting.getQuit_guest());
        initView();
        initListener();
    }

    @Override
    public void finish() {
        Intent i = new Intent();
        // All three values are returned on every finish, including a back press, as strings to
        // match how they arrived.
        i.putExtra("quit_auto", "" + quit_auto);
        i.putExtra("quit_never", "" + quit_never);
        i.putExtra("quit_guest", "" + quit_guest);
        setResult(RESULT_OK, i);
        super.finish();
    }

    @Override
    public void initView() {
        super.initView();
        inItTitleView(this,"清除条件");
        me_hill_join_detial=(TextView)findViewById(R.id.me_hill_join_detial);
        me_hill_join_detial1=(TextView)findViewById(R.id.me_hill_join_detial1);
        me_hill_join_detial2=(TextView)findViewById(R.id.me_hill_join_detial2);

        checkBox_quit_auto=(CheckBox)findViewById(R.id.checkBox_quit_auto);
        checkBox_quit_never=(CheckBox)findViewById(R.id.checkBox_quit_never);
        checkBox_quit_guest=(CheckBox)findViewById(R.id.checkBox_quit_guest);
        // The condition lists are written as HTML and rendered through Html.fromHtml. In this
        // first text, a br tag puts each condition on its own line.
        String text = "<span>条件1：加入山头后24小时内，未登录过游戏</span><br/>"+
                "<span>条件2：单周登录游戏次数小于5次，且每次小于5分钟</span>";
        me_hill_join_detial.setText(Html.fromHtml(text));

        String text1 = "<span>条件1：在您的技能服务中消费满1000元</span></br>" +
                "<span>条件2：山头关联游戏中累计充值5000元</span>";
        me_hill_join_detial1.setText(Html.fromHtml(text1));

        // Only the value 1 checks a box; 0 or any other number leaves it unchecked.
        checkBox_quit_auto.setChecked(quit_auto==1);
        checkBox_quit_never.setChecked(quit_never==1);
        checkBox_quit_guest.setChecked(quit_guest==1);
    }

    @Override
    public void initListener() {
        checkBox_quit_auto.setOnClickListener(this);
        checkBox_quit_never.setOnClickListener(this);
        checkBox_quit_guest.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Each case follows the same pattern. The CheckBox has already toggled itself before
        // onClick runs, the stored int picks the value to send, and the callbacks settle both the
        // field and the box. Each setting travels in a fixed argument position of
        // updateSettingInfo: fifth for quit_auto, sixth for quit_never and seventh for quit_guest,
        // with null in every other slot.
        switch (view.getId()) {
            case  R.id.checkBox_quit_auto:
                if (quit_auto == 1) {
                    // Example: with quit_auto at 1, the tap unchecks the box and "0" is sent;
                    // success keeps it unchecked, and failure rechecks it.
                    new HillDataApi().updateSettingInfo(null, null, null, null, "0", null, null, new RequestResponseHandler() {
                        @Override
                        public void onSuccess(Object result) {
                            quit_auto=0;
                            checkBox_quit_auto.setChecked(false);
                        }

                        @Override
                        public void onFailure(Object data) {
                            // The failure payload's string form is shown as the message before the
                            // old state is restored.
                            Toast.makeText(ActivityMeHillOut.this, data.toString(), Toast.LENGTH_SHORT).show();
                            checkBox_quit_auto.setChecked(true);
                            quit_auto=1;
                        }
                    });
                } else {
                    // Turning quit_auto on sends "1"; the box already shows checked while the
                    // request runs.
                    new HillDataApi().updateSettingInfo(null, null, null, null, "1", null, null, new RequestResponseHandler() {
                        @Override
                        public void onSuccess(Object result) {
                            quit_auto=1;
                            checkBox_quit_auto.setChecked(true);
                        }

                        @Override
                        public void onFailure(Object data) {
                            Toast.makeText(ActivityMeHillOut.this, data.toString(), Toast.LENGTH_SHORT).show();
                            checkBox_quit_auto.setChecked(false);
                            quit_auto=0;
                        }
                    });
                }
                break;
            case  R.id.checkBox_quit_never:
                if (quit_never == 1) {
                    // quit_never follows the same flow, with its value in the sixth argument.
                    new HillDataApi().updateSettingInfo(null, null, null, null, null, "0", null, new RequestResponseHandler() {
                        @Override
                        public void onSuccess(Object result) {
                            quit_never=0;
                            checkBox_quit_never.setChecked(false);
                        }

                        @Override
                        public void onFailure(Object data) {
                            Toast.makeText(ActivityMeHillOut.this, data.toString(), Toast.LENGTH_SHORT).show();
                            checkBox_quit_never.setChecked(true);
                            quit_never=1;
                        }
                    });
                } else {
                    new HillDataApi().updateSettingInfo(null, null, null, null, null, "1", null, new RequestResponseHandler() {
                        @Override
                        public void onSuccess(Object result) {
                            quit_never=1;
                            checkBox_quit_never.setChecked(true);
                        }

                        @Override
                        public void onFailure(Object data) {
                            Toast.makeText(ActivityMeHillOut.this, data.toString(), Toast.LENGTH_SHORT).show();
                            checkBox_quit_never.setChecked(false);
                            quit_never=0;
                        }
                    });
                }
                break;
            case  R.id.checkBox_quit_guest:
                if (quit_guest == 1) {
                    // quit_guest follows the same flow, with its value in the seventh argument.
                    new HillDataApi().updateSettingInfo(null, null, null, null, null, null, "0", new RequestResponseHandler() {
                        @Override
                        public void onSuccess(Object result) {
                            quit_guest=0;
                            checkBox_quit_guest.setChecked(false);
                        }

                        @Override
                        public void onFailure(Object data) {
                            Toast.makeText(ActivityMeHillOut.this, data.toString(), Toast.LENGTH_SHORT).show();
                            checkBox_quit_guest.setChecked(true);
                            quit_guest=1;
                        }
                    });
                } else {
                    new HillDataApi().updateSettingInfo(null, null, null, null, null, null, "1", new RequestResponseHandler() {
                        @Override
                        public void onSuccess(Object result) {
                            quit_guest=1;
                            checkBox_quit_guest.setChecked(true);
                        }

                        @Override
                        public void onFailure(Object data) {
                            Toast.makeText(ActivityMeHillOut.this, data.toString(), Toast.LENGTH_SHORT).show();
                            checkBox_quit_guest.setChecked(false);
                            quit_guest=0;
                        }
                    });
                }
                break;
        }

    }
}
