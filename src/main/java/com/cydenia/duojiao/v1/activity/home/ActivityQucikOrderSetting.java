/*
 * Lets the user switch an order-grabbing flag with one checkbox and saves each change through the
 * application's people-detail object. initView maps the cached user's flag to the checkbox ("1"
 * unchecked, "2" checked) and sets is_qiang to the other value, the one the next click sends. A
 * successful save moves the checkbox, both fields and the cached user to the sent value; an error
 * puts the checkbox back.
 */
package com.cydenia.duojiao.v1.activity.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.duojiao.v1.view.IUPublicView;

/**
 * 抢单设置
 */
public class ActivityQucikOrderSetting extends ThinksnsAbscractActivity implements
        View.OnClickListener {

    private CheckBox checkBox_quick_msg;
    private String receive_notify = "1";
    /**
     * Value the next click sends: 2 after a flag of "1", 1 after a flag of "2".
     */
    int is_qiang = 2;

    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        initView();
        initListener();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_v1_qucik_order_setting;
    }

    @Override
    protected void initView() {
        super.initView();
        inItTitleView(this, "抢单设置");

        checkBox_quick_msg = (CheckBox) findViewById(R.id.checkBox_quick_msg);
        if (Thinksns.getMy() != null) {
            receive_notify = Thinksns.getMy().getIs_qiang();
        }
        // A flag other than "1" or "2", including null, matches neither branch, so is_qiang keeps
        // 2 and the checkbox keeps its layout state.
        if ("1".equals(receive_notify)) {
            is_qiang = 2;
            checkBox_quick_msg.setChecked(false);
        } else if ("2".equals(receive_notify)) {
            is_qiang = 1;
            checkBox_quick_msg.setChecked(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initListener() {
        super.initListener();
        checkBox_quick_msg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.checkBox_quick_msg://接单

                // The CheckBox has already toggled itself when onClick runs, so it shows the
                // requested state before the save answers; is_qiang is the value being requested.
                Thinksns.getApplication().getPeopleDetial().saveUserInfo(is_qiang, new IUPublicView() {
                    @Override
                    public void Complete(int type, String v) {
                        if (type == 1) {
                            // Example: starting from "1", is_qiang is 2, so the else branch runs,
                            // leaving the box checked, receive_notify "2" and is_qiang 1 for the
                            // next click.
                            if (is_qiang == 1) {
                                checkBox_quick_msg.setChecked(false);
                                is_qiang = 2;
                                receive_notify = "1";
                            } else {
                                receive_notify = "2";
                                is_qiang = 1;
                                checkBox_quick_msg.setChecked(true);
                            }
                            if (Thinksns.getMy() != null) {
                                Thinksns.getMy().setIs_qiang(receive_notify);
                            }
                        }
                        if (!TextUtils.isEmpty(v)) {
                            ToastUtil.getInstens().showToastOrSnackbar(ActivityQucikOrderSetting.this, v,null);
                        }
                    }

                    // is_qiang is unchanged here, so it still describes the state before the click
                    // (1 means it was checked, 2 unchecked), and the toggled checkbox is set back
                    // to that.
                    @Override
                    public void Error(String erro) {
                        //重置状态
                        if (is_qiang == 1) {
                            checkBox_quick_msg.setChecked(true);
                        } else {
                            checkBox_quick_msg.setChecked(false);
                        }

                        if (!TextUtils.isEmpty(erro)) {
                            ToastUtil.getInstens().showToastOrSnackbar(ActivityQucikOrderSetting.this, erro,null);
                        }
                    }
                });


                break;
            default:
                break;
        }
    }
}
