/*
 * Shows the details of a hill the current user has joined, taken from the launching intent's
 * "joinHill" extra, and lets the user turn notifications on or off or quit the hill. onCreate
 * finds the views, attaches the click listeners, then fills them from the model. Tapping "more"
 * opens a bottom sheet. Its quit option opens the confirmation dialog built in initView, whose
 * confirm calls HillDataApi.quitHill, leaves the group chat, posts the model on EventBus and
 * finishes. finish() puts the current joinHill model into the result, so the caller gets any
 * receive_notify change made here.
 */
package com.cydenia.duojiao.v1.activity.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.t4.android.widget.roundimageview.RoundedImageView;
import com.cydenia.duojiao.t4.model.ModelUser;
import com.cydenia.duojiao.t4.unit.UnitSociax;
import com.cydenia.duojiao.v1.api.HillDataApi;
import com.cydenia.duojiao.v1.component.CustomPublicDialog;
import com.cydenia.duojiao.v1.model.ModelFindHill;
import com.cydenia.duojiao.v1.util.LogTools;
import com.cydenia.tschat.api.RequestResponseHandler;
import com.cydenia.tschat.chat.TSChatManager;
import com.cydenia.tschat.inter.ChatCoreResponseHandler;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * 加入部落显示详情
 * */
public class ActivityMeJionHillDetial extends ThinksnsAbscractActivity implements View.OnClickListener{

    private ImageView img_back,img_more;
    private TextView tv_hill_name,tv_hill_me_name,tv_hill_join_time,tv_hill_join_num;

    private TextView tv_me_hill_desc;

    /**
     * The Chinese characters are not pattern letters, so they come out as literal text around the
     * year, month and day, with the join suffix at the end.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日加入");
    /**
     * Holds the model read from the intent. The notify toggle changes it, finish() returns it, and
     * the quit flow posts it.
     */
    private ModelFindHill joinHill;

    ModelUser user;

    /**
     * Both uid and mid are built by string concatenation in initData. They stay null if initData
     * returns early.
     */
    String uid;
    String mid;

    private ImageView iv_userinfo_bg;
    private RoundedImageView riv_hill_header;
    private LinearLayout ll_me_hill_desc;

    private CheckBox checkBox_rece_msg;
    /**
     * Holds 1 when notifications are on and 0 when off. It starts from the model's string value
     * and is then kept in step with each server response.
     */
    private int receive_notify;

    private Dialog bottomDialog;

    private CustomPublicDialog customPublicDialog;

    /**
     * Every exit through this activity, including the back button and a successful quit, returns
     * joinHill with RESULT_OK.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("joinHill",joinHill);
        setResult(Activity.RESULT_OK,intent);
        super.finish();
     }

    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_join_hill_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be found before listeners are attached or data is bound, which is why the
        // three calls run in this order.
        super.onCreateNoTitle(savedInstanceState);
        initView();
        initLisner();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        // The dialog is created up front, but its confirm listener reads joinHill only when
        // clicked, after initData has already set it.
        customPublicDialog = new CustomPublicDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //退出部落
                //和服务器交互
                new HillDataApi().quitHill("" + joinHill.getMid(), new RequestResponseHandler() {
                    @Override
                    public void onSuccess(Object data) {
                        Toast.makeText(ActivityMeJionHillDetial.this, data.toString(), Toast.LENGTH_SHORT).show();
                        customPublicDialog.closeDialog();
                        //需要将聊天室退出
                        TSChatManager.exitGroupChat(joinHill.getRoom_id(), new ChatCoreResponseHandler() {
                            @Override
                            public void onSuccess(Object data) {
                                if (data != null)
                                    LogTools.logi("quitChat", data.toString());
                            }

                            @Override
                            public void onFailure(Object data) {
                                if (data != null)
                                    LogTools.logi("quitChat", data.toString());
                            }
                        });
                        // Posts the hill the user just left to subscribers on the default
                        // EventBus.
                        EventBus.getDefault().post(joinHill);
                        finish();
                    }

                    @Override
                    public void onFailure(Object data) {
                        // On failure the user only sees the message and stays on this screen with
                        // the hill unchanged.
                        Toast.makeText(ActivityMeJionHillDetial.this, data.toString(), Toast.LENGTH_SHORT).show();
                        customPublicDialog.closeDialog();
                    }
                });

            }
        });
        initHeader();
        tv_hill_me_name = (TextView) findViewById(R.id.tv_hill_me_name);
        tv_me_hill_desc = (TextView) findViewById(R.id.tv_me_hill_desc);
        checkBox_rece_msg = (CheckBox) findViewById(R.id.checkBox_rece_msg);
    }

    private void initHeader() {
        img_more = (ImageView) findViewById(R.id.img_more);
        // The shared header's "more" button and join-count text are shown here because this screen
        // uses them.
        img_more.setVisibility(View.VISIBLE);
        img_back = (ImageView) findViewById(R.id.img_back);

        iv_userinfo_bg = (ImageView) findViewById(R.id.iv_userinfo_bg);
        riv_hill_header = (RoundedImageView) findViewById(R.id.riv_hill_header);
        tv_hill_name = (TextView) findViewById(R.id.tv_hill_name);
        tv_hill_join_time = (TextView) findViewById(R.id.tv_hill_join_time);
        tv_hill_join_num = (TextView) findViewById(R.id.tv_hill_join_num);
        tv_hill_join_num.setVisibility(View.VISIBLE);
    }


    public void initLisner() {
        img_back.setOnClickListener(this);
        img_more.setOnClickListener(this);
        checkBox_rece_msg.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_more:   //点击更多
                 showBottomDialog(this);
                break;

            case R.id.checkBox_rece_msg:  //设置是否接收发送消息
                // A CheckBox has already flipped its own checked state before onClick runs. So the
                // request asks for the opposite of the current receive_notify, and each callback
                // sets the box explicitly. On failure that restores the old state.
                if (receive_notify == 1) {
                    new HillDataApi().updateMemberInfo(mid, uid, "0", null, null, new RequestResponseHandler() {
                        @Override
                        public void onSuccess(Object data) {
                            receive_notify = 0;
                            checkBox_rece_msg.setChecked(false);
                            // The model is updated as well, so finish() hands the new setting back
                            // to the caller.
                            joinHill.setReceive_notify("0");
                        }

                        @Override
                        public void onFailure(Object data) {
                            Toast.makeText(ActivityMeJionHillDetial.this, data.toString(), Toast.LENGTH_SHORT).show();
                            checkBox_rece_msg.setChecked(true);
                            receive_notify = 1;
                        }
                    });
                } else {
                    new HillDataApi().updateMemberInfo(mid, uid, "1", null, null, new RequestResponseHandler() {
                        @Override
                        public void onSuccess(Object data) {
                            receive_notify = 1;
                            checkBox_rece_msg.setChecked(true);
                            joinHill.setReceive_notify("1");
                        }

                        @Override
                        public void onFailure(Object data) {
                            Toast.makeText(ActivityMeJionHillDetial.this, data.toString(), Toast.LENGTH_SHORT).show();
                            checkBox_rece_msg.setChecked(false);
                            receive_notify = 0;
                        }
                    });
                }
                break;
        }
    }


    private void initData() {
        // If the extra or the current user is missing, the method returns and the views keep their
        // layout defaults.
        joinHill = (ModelFindHill) getIntent().getSerializableExtra("joinHill");
        user = Thinksns.getMy();
        if (joinHill == null || user == null)

            return;

        uid = user.getUid() + "";
        mid = joinHill.getMid() + "";

        // The hill icon is loaded twice, once as the page background and once as the round header,
        // each with its own placeholder.
        UnitSociax.loadImageHasAnim(Thinksns.getContext(), iv_userinfo_bg, joinHill.getIcon(), R.drawable.bg_home8);

        tv_hill_name.setText(joinHill.getName());
        tv_hill_me_name.setText(joinHill.getNickname());

        UnitSociax.loadImageHasAnim(Thinksns.getContext(), riv_hill_header, joinHill.getIcon(), R.drawable.image120x120);


        // ctime is a string of seconds and is multiplied by 1000 to get milliseconds for Date. For
        // example "1500" becomes 1,500,000 ms.
        Long ctime = Long.parseLong(joinHill.getCtime()) * 1000;
        tv_hill_join_time.setText(sdf.format(new Date(ctime)));
        // The join order is placed inside the fixed text, so a last_join_order of 5 shows as
        // 第5位加入.
        tv_hill_join_num.setText("第" + joinHill.getLast_join_order() + "位加入");
        tv_me_hill_desc.setText(joinHill.getDescr());

        // Any value other than 1 leaves the box unchecked, and the next click then requests "1".
        receive_notify = Integer.parseInt(joinHill.getReceive_notify());

        checkBox_rece_msg.setChecked(receive_notify == 1 ? true : false);

    }


    //点击更多的 bottomDialog
    public void showBottomDialog(Context context) {
        //自定义底部弹出框
        bottomDialog = new Dialog(this, R.style.MyDialogStyle);
        // A new Dialog and layout are built on every tap of "more".
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_v1_dialog_me_hill_bottom, null);
        //实例化
        TextView me_hill_out = (TextView) contentView.findViewById(R.id.me_hill_out);
        TextView me_hill_cancel = (TextView) contentView.findViewById(R.id.me_hill_cancel);
        me_hill_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
        me_hill_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bottom sheet is dismissed first, so only the confirmation dialog is left on
                // screen.
                if (customPublicDialog != null) {
                    bottomDialog.dismiss();
                    customPublicDialog.creatDialog(R.layout.layout_v1_dialog_follow, "HILL");
                }
            }
        });
        //将布局设置给Dialog
        bottomDialog.setContentView(contentView);
        // The layout params are read after setContentView, which attaches the view with params.
        // The width is then set to the full screen width so the sheet spans the bottom edge.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        //设置宽度
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        //设置弹出位置
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        //设置弹出动画
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        //显示
        bottomDialog.show();
    }


}
