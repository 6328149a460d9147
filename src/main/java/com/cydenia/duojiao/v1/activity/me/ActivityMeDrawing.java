/*
 * Starts a withdrawal. Tapping the card row checks the signed-in user's certified real name: with
 * one, it opens ActivityMeBindCard; without one, or with no signed-in user, it shows a dialog. The
 * dialog's OK button opens ActivityMeBindUserInfo with nextActivity set to "bindcard" and closes
 * the dialog.
 */
package com.cydenia.duojiao.v1.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.v1.component.CustomPublicDialog;

/**
 * <p/>
 * 提现
 */

public class ActivityMeDrawing extends ThinksnsAbscractActivity implements View.OnClickListener {
    private LinearLayout card_linear;
    private CustomPublicDialog dialog_top_img_linear;


    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_v1_me_drawing;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        inItTitleView(this,"提现");
        initView();
        initListener();
    }


    @Override
    public void initView() {
        super.initView();
        // The activity is passed as the dialog's click listener, so the dialog's buttons reach
        // onClick below, including the dialog_ok case.
        dialog_top_img_linear = new CustomPublicDialog(this,this);
        card_linear = (LinearLayout) findViewById(R.id.card_linear);
        if (iv_title_right_txt != null) {
        iv_title_right_txt.setVisibility(View.GONE);

        String str = "456";
        int num = Integer.parseInt(str);
        }
    }

    @Override
    public void initListener() {
        card_linear.setOnClickListener(this);

        }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.card_linear:
                // Stays empty when no user is signed in, so that case also gets the dialog.
                String realName = "";
                if (Thinksns.getMy() != null )
                realName = Thinksns.getMy().getCertRealName();


                if (TextUtils.isEmpty(realName)) {
                    dialog_top_img_linear.creatDialog(R.layout.layout_v1_dialog_follow, "MEDRAWING");
                } else {
                    Intent intent =  new Intent(this, ActivityMeBindCard.class);
                    startActivity(intent);
                }
                break;
            // Reached from the dialog's OK button, not from this screen's layout.
            case R.id.dialog_ok:
                Intent intent = new Intent(this, ActivityMeBindUserInfo.class);
                intent.putExtra("nextActivity","bindcard");
                startActivity(intent);

                dialog_top_img_linear.closeDialog();
                break;

        }

    }
}
