/*
 * Runs the voice-skill application form: a video, a voice recording and a written description,
 * submitted for the skill type given by the "sid" intent extra. initIntent must run before
 * initView, because it sets the title and sid, and initView picks the voice hint from sid. When
 * needLoadOld is set, the earlier application for that sid prefills the video and audio ids in
 * infoMap and the description text. The submit button checks all three parts, sends them with
 * applySkill, and on success returns RESULT_OK and closes.
 */
package com.cydenia.duojiao.v1.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.component.SmallDialog;
import com.cydenia.duojiao.v1.api.APIApply;
import com.cydenia.duojiao.v1.model.ModelSkillInfo;
import com.cydenia.duojiao.v1.util.GildeUtil;
import com.cydenia.tschat.api.RequestResponseHandler;

/**
 * 语音技能申请
 */

public class ActivityMeApplyVoiceSkill extends BaseActivityMeApply {

    @Override
    public String getTitleCenter() {
        return null;
    }

    private TextView me_sp_txt, me_sp_deital, me_voice_deital;
    /**
     * Skill type from the "sid" intent extra. It is sent to both the load and submit calls and
     * chooses the voice hint, so the caller must supply it.
     */
    private String sid;//技能类型
    private TextView voice_apply_submit;
    private ScrollView scroll_view;
    private SmallDialog smallDialog;

    /**
     * 是否需要获取旧数据
     */
    private boolean needLoadOld;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_v1_me_apply_voice_skill;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initIntent();

        // The application type is set before initView and the base class setup run.
        apply_type = 8;
        initView();
        initListener();

        if (needLoadOld) {
            loadOldData();
        }
    }

    private void initIntent() {
        sid = getIntent().getStringExtra("sid");
        if (getIntent().hasExtra("needLoadOld")) {
            needLoadOld = getIntent().getBooleanExtra("needLoadOld", false);
        }
        if (getIntent().getStringExtra("title") != null) {
            String title = getIntent().getStringExtra("title");
            inItTitleView(this, title);
        } else {
            inItTitleView(this, "技能申请");
        }
    }


    @Override
    public void initView() {
        smallDialog = new SmallDialog(ActivityMeApplyVoiceSkill.this, getString(R.string.please_wait));
        tv_rules = (TextView) findViewById(R.id.tv_rules);

        scroll_view = (ScrollView) findViewById(R.id.scroll_view);

        // Starts the form scrolled to the top.
        scroll_view.smoothScrollTo(0, 0);

        //视频
        game_sp_pic = (ViewStub) findViewById(R.id.game_sp_pic);
        //语音技能
        game_voice = (ViewStub) findViewById(R.id.game_voice);
        //说明部分
        game_txt = (ViewStub) findViewById(R.id.game_txt);


        // The stubs are inflated first, since their child views exist only after inflate().
        game_sp_pic.inflate();
        game_voice.inflate();
        game_txt.inflate();

        voice_apply_submit = (TextView) findViewById(R.id.voice_apply_submit);

        me_txt_deital = (EditText) findViewById(R.id.me_txt_deital);
        me_sp_txt = (TextView) findViewById(R.id.me_sp_txt);
        me_sp_deital = (TextView) findViewById(R.id.me_sp_deital);
        me_voice_deital = (TextView) findViewById(R.id.me_voice_deital);

        me_sp_txt.setText("个人介绍视频");
        me_sp_deital.setText("一段展示自己的视频内容");

        // sid "1" shows the monologue recording hint; any other value shows the cover-song or
        // own-voice hint.
        if (sid.equals("1")) {
            me_voice_deital.setText("录一段自己的独白");
        } else {
            me_voice_deital.setText("录制自己翻唱的歌曲/录制一段自己嗓音");
        }
        me_txt_deital.setHint("填写一段自我描述内容");


        super.initView();

    }

    @Override
    public void initListener() {
        super.initListener();
        voice_apply_submit.setOnClickListener(this);
        tv_title_back1.setOnClickListener(this);
    }


    private void loadOldData() {
        smallDialog.show();
        // The earlier application is fetched by sid, so each skill type prefills its own data.
        new APIApply().getSkillApplyInfo(sid, new RequestResponseHandler() {
            @Override
            public void onSuccess(Object result) {
                if (result instanceof ModelSkillInfo) {
                    showOldData((ModelSkillInfo) result);
                }
            }

            @Override
            public void onFailure(Object errorResult) {
                smallDialog.dismiss();
                Toast.makeText(ActivityMeApplyVoiceSkill.this, errorResult.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showOldData(ModelSkillInfo modelInfo) {
        if (smallDialog != null) {
            smallDialog.dismiss();
        }
        // Restores the video thumbnail and play icon, keeps the video and audio ids under 523 and
        // 522 for apply(), and marks the voice row as filled.
        if (modelInfo != null) {
            GildeUtil.GildeWith(ActivityMeApplyVoiceSkill.this).load(modelInfo.getVideo_image_url()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.duojiao_me_add_img_big).dontAnimate().into(apply_okami_game_sp_img);
            apply_okami_game_sp_img.setVisibility(View.VISIBLE);
            apply_okami_add_sp.setImageResource(R.drawable.duojiao_video_play);

            infoMap.put(523, modelInfo.getVideo_id());

            infoMap.put(522, modelInfo.getAudio_id());
            if (apply_okami_add_voice_rela != null)
                apply_okami_add_voice_rela.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_ffd300_arc);

            me_txt_deital.setText(modelInfo.getDescr());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.voice_apply_submit:
                apply();
                break;
            case R.id.tv_title_back:
                if (checkFinish()) {
                    finish();
                }
                break;
        }
    }


    private void apply() {

        // Gathers every missing part so one toast lists them all. Example: no video and a blank
        // description give "视频信息未上传" and "技能说明未填写" on two lines.
        StringBuilder errInfo = new StringBuilder();

        String video_id = infoMap.get(523);
        String audio_id = infoMap.get(522);

        // Trimmed first, so a description of only spaces counts as not filled.
        String reason = me_txt_deital.getText().toString().trim();

        if (video_id == null || TextUtils.isEmpty(video_id)) {
            errInfo.append("视频信息未上传\n");
        }

        if (audio_id == null || TextUtils.isEmpty(audio_id)) {
            errInfo.append("技能语音未上传\n");
        }

        if (reason == null || TextUtils.isEmpty(reason)) {
            errInfo.append("技能说明未填写\n");
        }

        String error = errInfo.toString();
        // Any message means at least one check failed, and nothing is sent.
        if (!TextUtils.isEmpty(error)) {
            Toast.makeText(ActivityMeApplyVoiceSkill.this, error, Toast.LENGTH_SHORT).show();
        } else {
            smallDialog.show();
            // Sends the sid, audio id, video id and description; the second and sixth arguments
            // are passed as null.
            new APIApply().applySkill(sid, null, audio_id, video_id, reason, null, new RequestResponseHandler() {
                @Override
                public void onSuccess(Object result) {
                    smallDialog.dismiss();
                    Toast.makeText(ActivityMeApplyVoiceSkill.this, result.toString(), Toast.LENGTH_SHORT).show();
                    // Returns RESULT_OK with an empty intent so the caller learns that the submit
                    // succeeded, then closes.
                    setResult(RESULT_OK, new Intent());
                    ActivityMeApplyVoiceSkill.this.finish();
                }

                @Override
                public void onFailure(Object errorResult) {
                    smallDialog.dismiss();
                    Toast.makeText(ActivityMeApplyVoiceSkill.this, errorResult.toString(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
