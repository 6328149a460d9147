/*
 * Runs the goddess application form on the shared apply screen from BaseActivityMeApply. It reuses
 * the video, voice, text and profile-picture sections and relabels their texts. onCreate reads the
 * intent, sets a fixed title, and binds views and listeners. When the "needLoadOld" extra is true,
 * it also fetches the earlier authentication info and fills the form. Restored media ids go into
 * the inherited infoMap under keys 520, 522 and 523. Unlike the skill form, there is no grade list
 * or grade selection.
 */
package com.cydenia.duojiao.v1.activity.me;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.v1.api.APIApply;
import com.cydenia.duojiao.v1.model.ModelShenInfo;
import com.cydenia.duojiao.v1.util.GildeUtil;
import com.cydenia.tschat.api.RequestResponseHandler;

/**女神申请
 *
 */
public class ActivityMeApplyGoddess extends BaseActivityMeApply {
    private TextView me_sp_txt, me_sp_deital, me_voice_deital;
    private ScrollView scroll_view;
    /**
     * False unless the intent carries a true "needLoadOld" extra.
     */
    private boolean needLoadOld;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_v1_me_apply_goddess;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIntent();
        // The title is fixed; no "title" extra is read for this screen.
        inItTitleView(this, "女神申请");
        initView();
        initListener();
        // No data is requested at startup unless a prefill is asked for.
        if(needLoadOld){
            loadOldData();
        }
    }

    private void initIntent() {
        if (getIntent().hasExtra("needLoadOld")) {
            needLoadOld = getIntent().getBooleanExtra("needLoadOld", false);
        }
    }

    @Override
    public String getTitleCenter() {
        return null;
    }


    @Override
    public void initView() {
        tv_rules = findViewById(R.id.tv_rules);
        scroll_view = findViewById(R.id.scroll_view);
        scroll_view.smoothScrollTo(0, 0);
        game_sp_pic = findViewById(R.id.game_sp_pic);
        game_voice = findViewById(R.id.game_voice);
        game_txt = findViewById(R.id.game_txt);
        game_meuser_pic = findViewById(R.id.game_meuser_pic);
        game_sp_pic.inflate();
        game_voice.inflate();
        game_txt.inflate();
        game_meuser_pic.inflate();

        me_sp_txt = findViewById(R.id.me_sp_txt);
        me_sp_deital = findViewById(R.id.me_sp_deital);
        me_txt_deital = findViewById(R.id.me_txt_deital);
        me_voice_deital = findViewById(R.id.me_voice_deital);

        // The shared section labels are replaced for a self-introduction video, a
        // self-introduction voice clip and a self-description text.
        me_sp_txt.setText("个人介绍视频");
        me_sp_deital.setText("发布一段展示自己的视频内容");
        me_voice_deital.setText("录制一段自我介绍语音");
        me_txt_deital.setHint("填写一段自我描述内容");
        super.initView();
        // Set after super.initView(), so any read of apply_type inside super.initView() still sees
        // the earlier value.
        apply_type = 6;
    }


    @Override
    public void initListener() {
        super.initListener();
        tv_title_back1.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_title_back:
                if (checkFinish()) {
                    finish();
                }
                break;

            default:

                break;
        }
    }


    private void loadOldData(){
        smallDialog.show();
        new APIApply().getAuthenticateInfo(new RequestResponseHandler() {
            @Override
            public void onSuccess(Object result) {
                // Any other result type is ignored; on success it is showOldData that dismisses
                // the wait dialog.
                if (result instanceof ModelShenInfo) {
                    showOldData((ModelShenInfo) result);
                }
            }

            @Override
            public void onFailure(Object errorResult) {
                smallDialog.dismiss();
                Toast.makeText(ActivityMeApplyGoddess.this, errorResult.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showOldData(ModelShenInfo modelInfo) {
        if (smallDialog != null) {
            smallDialog.dismiss();
        }
        // 6 ==女神 7==技能
        if (modelInfo != null && modelInfo.getUsergroup_id() == 6) {

            GildeUtil.GildeWith(this)
                    .load(modelInfo.getProfile_url())
                    .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.duojiao_me_add_img_big).dontAnimate().into(duojiao_me_user_img);
            // Key 520 holds the profile image id. The 523 and 522 entries below hold the video and
            // audio ids, the same keys the skill form's apply() reads.
            infoMap.put(520, modelInfo.getProfile_id());

            GildeUtil.GildeWith(this)
                    .load(modelInfo.getVideo_image_url())
                    .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.duojiao_me_add_img_big).dontAnimate().into(apply_okami_game_sp_img);
            apply_okami_game_sp_img.setVisibility(View.VISIBLE);
            apply_okami_add_sp.setImageResource(R.drawable.duojiao_video_play);
            infoMap.put(523, modelInfo.getVideo_id());

            infoMap.put(522, modelInfo.getAudio_id());
            if (apply_okami_add_voice_rela != null) {
                apply_okami_add_voice_rela.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_ffd300_arc);
            }

            me_txt_deital.setText(modelInfo.getReason());
        }
    }
}
