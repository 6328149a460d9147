/*
 * Runs the skill application form for one skill, identified by the "sid" intent extra, on top of
 * the shared apply screen from BaseActivityMeApply. onCreate reads the intent, binds views and
 * listeners, then requests the grade list for that sid. When "needLoadOld" is true it also fetches
 * the earlier application and fills the form with it. apply() checks the media ids in the
 * inherited infoMap, the description text and the chosen grade id srid together, then sends one
 * applySkill request. A single SmallDialog is shown around each request.
 */
package com.cydenia.duojiao.v1.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.component.SmallDialog;
import com.cydenia.duojiao.v1.adapter.RecyclerDialogAdapter2;
import com.cydenia.duojiao.v1.api.APIApply;
import com.cydenia.duojiao.v1.component.CustomBottomSheetDialog;
import com.cydenia.duojiao.v1.model.ModelGrade;
import com.cydenia.duojiao.v1.model.ModelSkillInfo;
import com.cydenia.duojiao.v1.util.GildeUtil;
import com.cydenia.tschat.api.RequestResponseHandler;

import java.util.List;

/**
 * 游戏技能认证
 */
public class ActivityMeApplyGameSkill extends BaseActivityMeApply {
    private RelativeLayout me_game_grade_relative;
    private TextView game_apply_submit;
    private CustomBottomSheetDialog sheetDialog = null;
    /**
     * Grade options for this sid. It stays null until getGradeListById succeeds with a List, and
     * the grade picker will not open while it is null or empty.
     */
    private List<ModelGrade> list;
    /**
     * Skill id from the intent, passed to each APIApply call in this class.
     */
    private String sid;
    private TextView tv_game_grade;
    /**
     * Selected grade id, set by the picker or by the prefill; apply() reports a missing grade only
     * while it is null.
     */
    private String srid;

    private ScrollView scroll_view;
    private SmallDialog smallDialog;
    private LinearLayout me_game_grade_linear;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_v1_me_apply_game_skill;
    }

    /**
     * False unless the intent carries a true "needLoadOld" extra; it decides whether onCreate
     * prefills the form.
     */
    private boolean needLoadOld;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initIntent must come first so that sid is known. initView must come before initData
        // because initData shows smallDialog, which initView creates.
        initIntent();
        initView();
        initListener();
        initData();
        if (needLoadOld) {
            loadOldData();
        }
    }


    private void initIntent() {
        if (getIntent().hasExtra("needLoadOld")) {
            needLoadOld = getIntent().getBooleanExtra("needLoadOld", false);
        }
        sid = getIntent().getStringExtra("sid");
        if (getIntent().getStringExtra("title") != null) {
            String title = getIntent().getStringExtra("title");
            inItTitleView(this, title);
        } else {
            inItTitleView(this, "技能申请");
        }
        apply_type = 7;
    }

    private void initData() {
        smallDialog.show();
        new APIApply().getGradeListById(sid, new RequestResponseHandler() {
            @Override
            public void onSuccess(Object result) {
                smallDialog.dismiss();
                // A result that is not a List is ignored, which leaves list null, so the grade
                // picker shows its failure toast instead of opening.
                if (result instanceof List) {
                    list = (List<ModelGrade>) result;
                }
            }

            @Override
            public void onFailure(Object errorResult) {
                smallDialog.dismiss();
                Toast.makeText(ActivityMeApplyGameSkill.this, errorResult.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadOldData() {
        smallDialog.show();
        new APIApply().getSkillApplyInfo(sid, new RequestResponseHandler() {
            @Override
            public void onSuccess(Object result) {
                // Only a ModelSkillInfo result is displayed; on this path showOldData is also what
                // dismisses the wait dialog.
                if (result instanceof ModelSkillInfo) {
                    showOldData((ModelSkillInfo) result);
                }
            }

            @Override
            public void onFailure(Object errorResult) {
                smallDialog.dismiss();
                Toast.makeText(ActivityMeApplyGameSkill.this, errorResult.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showOldData(ModelSkillInfo modelInfo) {
        if (smallDialog != null) {
            smallDialog.dismiss();
        }

        // Each restored media id goes under the infoMap key that apply() reads: 521 for the cover
        // image, 523 for the video and 522 for the audio. A prefilled form therefore passes
        // validation without new uploads.
        if (modelInfo != null) {
            GildeUtil.GildeWith(this)
                    .load(modelInfo.getImage_url())
                    .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.duojiao_me_add_img_big).dontAnimate().into(apply_okami_game_img);
            apply_okami_add_img.setVisibility(View.GONE);
            apply_okami_game_img.setVisibility(View.VISIBLE);
            infoMap.put(521, modelInfo.getImage_id());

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

            me_txt_deital.setText(modelInfo.getDescr());

            // Restoring srid makes the saved grade count as selected even if the user never opens
            // the picker.
            srid = modelInfo.getSrid();
            tv_game_grade.setText(modelInfo.getSrname());

        }
    }


    @Override
    public void initView() {
        // Created before anything else, so initData and loadOldData can show it as soon as
        // initView returns.
        smallDialog = new SmallDialog(this, getString(R.string.please_wait));
        tv_rules = findViewById(R.id.tv_rules);
        scroll_view = findViewById(R.id.scroll_view);
        scroll_view.smoothScrollTo(0, 0);
        game_pic = findViewById(R.id.game_pic);
        game_sp_pic = findViewById(R.id.game_sp_pic);
        game_voice = findViewById(R.id.game_voice);
        game_txt = findViewById(R.id.game_txt);
        game_pic.inflate();
        game_sp_pic.inflate();
        game_voice.inflate();
        game_txt.inflate();

        me_game_grade_linear = findViewById(R.id.me_game_grade_linear);
        me_game_grade_linear.setVisibility(View.VISIBLE);
        me_game_grade_relative = findViewById(R.id.me_game_grade_relative);

        game_apply_submit = findViewById(R.id.game_apply_submit);
        tv_game_grade = findViewById(R.id.tv_game_grade);
        me_txt_deital = findViewById(R.id.me_txt_deital);

        super.initView();
    }



    @Override
    public void initListener() {
        super.initListener();
        me_game_grade_relative.setOnClickListener(this);
        game_apply_submit.setOnClickListener(this);
        tv_title_back1.setOnClickListener(this);
    }


    @Override
    public String getTitleCenter() {
        return null;
    }


    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; the switch then adds the grade picker,
        // submit and back behaviour.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.me_game_grade_relative:
                showSelectBottomDialog(this);
                break;
            case R.id.game_apply_submit:
                apply();
                break;

            case R.id.tv_title_back:
                // The screen is left only when checkFinish() returns true.
                if (checkFinish()) {
                    finish();
                }
                break;

            default:


                break;
        }
    }

    private void apply() {
        // Each failed check appends its own line, so one toast lists all problems at once. For
        // example, a missing video plus no grade gives "视频信息未上传" and "未选择游戏等级" on two lines.
        StringBuilder errInfo = new StringBuilder();
        String video_id = infoMap.get(523);
        String audio_id = infoMap.get(522);
        String game_image_id = infoMap.get(521);
        // Trimmed, so a description made only of spaces counts as not filled in.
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

        if (game_image_id == null || TextUtils.isEmpty(game_image_id)) {
            errInfo.append("游戏封面照未上传\n");
        }

        // Only null is checked here; srid is set either by the picker or by the restored
        // application.
        if (srid == null) {
            errInfo.append("未选择游戏等级\n");
        }

        String error = errInfo.toString();
        if (!TextUtils.isEmpty(error)) {
            Toast.makeText(ActivityMeApplyGameSkill.this, error, Toast.LENGTH_SHORT).show();
        } else {
            smallDialog.show();
            new APIApply().applySkill(sid, srid, audio_id, video_id, reason, game_image_id, new RequestResponseHandler() {
                @Override
                public void onSuccess(Object result) {
                    smallDialog.dismiss();
                    Toast.makeText(ActivityMeApplyGameSkill.this, result.toString(), Toast.LENGTH_SHORT).show();
                    // RESULT_OK with an empty Intent tells the caller the application went
                    // through; it is set before finish() so the caller receives it.
                    setResult(RESULT_OK, new Intent());
                    finish();
                }

                @Override
                public void onFailure(Object errorResult) {
                    smallDialog.dismiss();
                    Toast.makeText(ActivityMeApplyGameSkill.this, errorResult.toString(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    private void showSelectBottomDialog(Context context) {
        // The picker opens only when grade data has loaded. Otherwise a failure toast is shown and
        // any sheet left from an earlier call is dismissed.
        if (list != null && list.size() != 0) {
            // A new sheet and a new adapter are built each time the picker opens.
            sheetDialog = new CustomBottomSheetDialog(context);
            RecyclerDialogAdapter2 recyclerDialogAdapter = new RecyclerDialogAdapter2();
            recyclerDialogAdapter.setList(context, list, new RecyclerDialogAdapter2.UIHandler() {
                @Override
                public void handUI(int position) {
                    sheetDialog.dismiss();
                    // position indexes the same list given to the adapter, so the tapped row's
                    // grade id becomes srid and its name is displayed.
                    srid = list.get(position).getGradeId();
                    tv_game_grade.setText(list.get(position).getGradeName());
                }
            });
            sheetDialog.recyclerView.setAdapter(recyclerDialogAdapter);
            sheetDialog.show();
        } else {
            Toast.makeText(context, "获取游戏等级数据失败", Toast.LENGTH_SHORT).show();
            if (sheetDialog != null) {
                sheetDialog.dismiss();
            }
        }
    }

}
