/*
 * Shows the hill join setting as one checkbox and keeps it in step with the server. The current
 * value arrives as the string extra join_condition and is held as an int, where 1 means on and
 * anything else means off; that int drives the checkbox. Each click sends the opposite value
 * through HillDataApi.updateSettingInfo, and the request callbacks then set both the field and the
 * checkbox. Turning the setting off first needs confirmation in a dialog. finish hands the latest
 * value back to the caller as a string with RESULT_OK.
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
import com.cydenia.duojiao.t4.component.SmallDialog;
import com.cydenia.duojiao.v1.api.HillDataApi;
import com.cydenia.duojiao.v1.component.webview.CustomRelationGameDialog3;
import com.cydenia.tschat.api.RequestResponseHandler;

/**
 * 加入设置
 */
public class ActivityMeHillJoin extends ThinksnsAbscractActivity {
    private TextView me_hill_join_detial;
    private CheckBox me_hill_join_checkBox;
    /**
     * Holds the value the server last accepted, or the value passed in. It changes only in the
     * request callbacks and in the dialog's cancel, so it can lag behind the checkbox while a
     * request is pending.
     */
    private int join_condition;
    private SmallDialog smallDialog;
    private CustomRelationGameDialog3 customRelationGameDialog=new CustomRelationGameDialog3(this);
    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_v1_me_hill_join;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        // The extra must be a decimal integer string; if it is missing or not numeric, parseInt
        // throws and the activity fails to start.
        join_condition=Integer.parseInt(getIntent().getStringExtra("join_condition"));
        initView();
        initListener();
    }

    @Override
    public void finish() {
        Intent i = new Intent();
        // The value is sent back as a string, the same form it was received in. The result is set
        // on every finish, including a back press, so the caller always gets the current value.
        i.putExtra("join_condition", "" + join_condition);
        setResult(RESULT_OK, i);
        super.finish();
    }

    @Override
    public void initView() {
        super.initView();
        smallDialog = new SmallDialog(this, getString(R.string.please_wait));
        smallDialog.show();
        inItTitleView(this,"加入条件");
            me_hill_join_detial=(TextView)findViewById(R.id.me_hill_join_detial);
         me_hill_join_checkBox=(CheckBox)findViewById(R.id.me_hill_join_checkBox);

        String text = "<span>条件1：下载山头关联游戏，并有一次登录</span><br/>"+
        "<span>条件2：在您的技能服务中消费满200元</span><br/>"+
       "<span>开启后：满足条件用户将自动加入您的山头</span><br/>"+
       "<span>关闭后：您的山头将无法加入新成员</span>";
        me_hill_join_detial.setText(Html.fromHtml(text));
        // Only 1 counts as on; 0 or any other number shows the box unchecked.
        me_hill_join_checkBox.setChecked(join_condition==1);
        smallDialog.dismiss();
    }

    @Override
    public void initListener() {
        me_hill_join_checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // By the time this listener runs, the CheckBox has already toggled itself, so the
                // branch is chosen from the stored value and not from the box. Example: with
                // join_condition 1, a tap unchecks the box and the dialog decides whether that
                // sticks.
                if(join_condition==1){
                    customRelationGameDialog.creatDialog(R.layout.layout_v1_dialog_follow, "MeRelationGame", new CustomRelationGameDialog3.MyListenner() {
                        @Override
                        public void click_ok() {
                            // The new value goes in the second argument, and every other argument
                            // is null.
                            new HillDataApi().updateSettingInfo(null, "0", null, null, null, null,null, new RequestResponseHandler() {
                                @Override
                                public void onSuccess(Object result) {
                                    join_condition=0;
                                    me_hill_join_checkBox.setChecked(false);
                                }

                                @Override
                                public void onFailure(Object data) {
                                    Toast.makeText(ActivityMeHillJoin.this, data.toString(), Toast.LENGTH_SHORT).show();
                                    // Rechecks the box, since the tap had already unchecked it.
                                    me_hill_join_checkBox.setChecked(true);
                                    join_condition=1;
                                }
                            });
                        }

                        @Override
                        public void click_cnacel() {
                            // Cancelling keeps the setting on and undoes the visual toggle from
                            // the tap.
                            me_hill_join_checkBox.setChecked(true);
                            join_condition=1;
                        }
                    });
                }else {
                    // Turning the setting on needs no confirmation; the box already shows checked
                    // while the request runs.
                    new HillDataApi().updateSettingInfo(null, "1", null, null, null, null,null, new RequestResponseHandler() {
                        @Override
                        public void onSuccess(Object result) {
                            join_condition=1;
                            me_hill_join_checkBox.setChecked(true);
                        }

                        @Override
                        public void onFailure(Object data) {
                            // On failure the server's message is shown, and both the box and the
                            // field go back to off.
                            Toast.makeText(ActivityMeHillJoin.this, data.toString(), Toast.LENGTH_SHORT).show();
                            me_hill_join_checkBox.setChecked(false);
                            join_condition=0;
                        }
                    });
                }

            }
        });

    }

}
