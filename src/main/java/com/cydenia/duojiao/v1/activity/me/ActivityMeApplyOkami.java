/*
 * Runs the form for applying to be a game expert and can prefill it from an earlier application.
 * onCreate sets the title, binds views, then starts loading the game list, and for each game a
 * second request fetches its grade list. Choosing a game and grade uses two bottom sheets in turn:
 * the game sheet opens the grade sheet for the tapped game, and the grade sheet sets the inherited
 * selectedGrade and the "game>grade" label. When the intent carries needLoadOld=true, the saved
 * application fills the image, video and audio ids in the inherited infoMap along with the text
 * and selected grade.
 */
package com.cydenia.duojiao.v1.activity.me;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.component.SmallDialog;
import com.cydenia.duojiao.v1.adapter.RecyclerDialogAdapter;
import com.cydenia.duojiao.v1.adapter.RecyclerDialogAdapter2;
import com.cydenia.duojiao.v1.api.APIApply;
import com.cydenia.duojiao.v1.component.CustomBottomSheetDialog;
import com.cydenia.duojiao.v1.model.ModelGame;
import com.cydenia.duojiao.v1.model.ModelGrade;
import com.cydenia.duojiao.v1.model.ModelShenInfo;
import com.cydenia.duojiao.v1.util.GildeUtil;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.tschat.api.RequestResponseHandler;

import java.util.List;

/**
 * 游戏大神申请认证
 *
 */
public class ActivityMeApplyOkami extends BaseActivityMeApply {

    /**
     * Holds whichever bottom sheet is open, the game sheet or the grade sheet, so its item
     * callback can dismiss it.
     */
    private CustomBottomSheetDialog sheetDialog = null;
    private TextView tv_game;//选择游戏
    private SmallDialog smallDialog;

    @Override
    public String getTitleCenter() {
        return null;
    }

    /**
     * Games from getGameList; each entry gets its grade list attached later by a separate request.
     * It is null until the request succeeds, and null again after a failure.
     */
    private List<ModelGame> list;

    /**
     * The game tapped in the first sheet; the grade sheet reads its grade list.
     */
    private ModelGame selectedGame;
    private boolean needLoadOld;

    protected int getLayoutId() {
        return R.layout.activity_v1_me_apply_okami;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inItTitleView(this, "大神申请");
        initView();
        initListener();
        initData();
        initIntent();
        // initIntent has already run, so needLoadOld holds the intent extra, or false when the
        // extra is absent.
        if (needLoadOld) {
            loadOldData();
        }

    }

    private void initIntent() {
        if (getIntent().hasExtra("needLoadOld")) {
            needLoadOld = getIntent().getBooleanExtra("needLoadOld", false);
        }
    }

    @Override
    public void initView() {
        smallDialog = new SmallDialog(ActivityMeApplyOkami.this, getString(R.string.please_wait));
        tv_rules = (TextView) findViewById(R.id.tv_rules);
        tv_game = (TextView) findViewById(R.id.tv_game);
        //游戏图片
        game_pic = (ViewStub) findViewById(R.id.game_pic);
        //视频
        game_sp_pic = (ViewStub) findViewById(R.id.game_sp_pic);
        //语音技能
        game_voice = (ViewStub) findViewById(R.id.game_voice);
        //说明部分
        game_txt = (ViewStub) findViewById(R.id.game_txt);
        //封面图片
        game_meuser_pic = (ViewStub) findViewById(R.id.game_meuser_pic);

        // Views inside a ViewStub exist only after inflate(), so all five stubs are inflated
        // before super.initView() and the findViewById call below.
        game_pic.inflate();
        game_sp_pic.inflate();
        game_voice.inflate();
        game_txt.inflate();
        game_meuser_pic.inflate();

        super.initView();

        me_txt_deital = (EditText) findViewById(R.id.me_txt_deital);
        apply_type = 5;
    }

    private void initData() {
        // The wait dialog stays up across the chained requests and is dismissed by one of the
        // callbacks below.
        smallDialog.show();
        new APIApply().getGameList(new RequestResponseHandler() {
            @Override
            public void onSuccess(Object result) {
                if (result instanceof List) {
                    ActivityMeApplyOkami.this.list = (List<ModelGame>) result;
                    // An empty list starts no grade requests, so the dialog must be dismissed here
                    // or it would stay shown.
                    if (list.isEmpty()) {
                        smallDialog.dismiss();
                    }

                    // One grade request per game. y keeps the index so each response is attached
                    // to its own game, even if responses arrive out of order.
                    for (int i = 0; i < list.size(); i++) {
                        final int y = i;
                        new APIApply().getGradeListById(list.get(i).getId(), new RequestResponseHandler() {
                            @Override
                            public void onSuccess(Object result) {
                                // Each grade response dismisses the dialog, whether it succeeds or
                                // fails, so the dialog closes when the first of them returns.
                                smallDialog.dismiss();
                                if (result instanceof List) {
                                    List<ModelGrade> gradeList = (List<ModelGrade>) result;
                                    list.get(y).setGradeList(gradeList);
                                }
                            }

                            @Override
                            public void onFailure(Object errorResult) {
                                smallDialog.dismiss();
                                ToastUtil.getInstens().showToastOrSnackbar(ActivityMeApplyOkami.this, errorResult.toString(), null);
                            }
                        });
                    }

                }
            }


            @Override
            public void onFailure(Object errorResult) {
                // With list null, showSelectBottomDialog opens nothing.
                list = null;
                smallDialog.dismiss();
            }
        });

    }

    @Override
    public void initListener() {
        super.initListener();
        me_select_game.setOnClickListener(this);
        tv_title_back1.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.me_select_game:
                showSelectBottomDialog(ActivityMeApplyOkami.this);
                break;
            case R.id.tv_title_back:
                if (checkFinish()){
                    finish();
                }
                break;
        }
    }


    private void loadOldData() {
        smallDialog.show();
        new APIApply().getAuthenticateInfo(new RequestResponseHandler() {
            @Override
            public void onSuccess(Object result) {
                // Only a ModelShenInfo result is shown; showOldData also dismisses the wait
                // dialog.
                if (result instanceof ModelShenInfo) {
                    showOldData((ModelShenInfo) result);
                }
            }

            @Override
            public void onFailure(Object errorResult) {
                smallDialog.dismiss();
                Toast.makeText(ActivityMeApplyOkami.this, errorResult.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showOldData(ModelShenInfo modelInfo) {
        if (smallDialog != null) {
            smallDialog.dismiss();
        }
        // Fills the form only when the record's usergroup_id is 5; otherwise the dialog is just
        // dismissed.
        if (modelInfo != null && modelInfo.getUsergroup_id() == 5) {
            GildeUtil.GildeWith(ActivityMeApplyOkami.this).load(modelInfo.getProfile_url()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.duojiao_me_add_img_big).dontAnimate().into(duojiao_me_user_img);
            // The infoMap keys used here are 520 for the profile id, 523 for the video id, 522 for
            // the audio id and 521 for the image id. ActivityMeApplyVoiceSkill reads 523 and 522
            // the same way when it submits.
            infoMap.put(520, modelInfo.getProfile_id());

            GildeUtil.GildeWith(ActivityMeApplyOkami.this).load(modelInfo.getVideo_image_url()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.duojiao_me_add_img_big).dontAnimate().into(apply_okami_game_sp_img);
            apply_okami_game_sp_img.setVisibility(View.VISIBLE);
            apply_okami_add_sp.setImageResource(R.drawable.duojiao_video_play);

            infoMap.put(523, modelInfo.getVideo_id());

            infoMap.put(522, modelInfo.getAudio_id());
            // The voice row is null-checked before its background is set to show that audio
            // already exists.
            if (apply_okami_add_voice_rela != null)
                apply_okami_add_voice_rela.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_ffd300_arc);

            me_txt_deital.setText(modelInfo.getReason());

            GildeUtil.GildeWith(ActivityMeApplyOkami.this).load(modelInfo.getImage_url()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.duojiao_me_add_img_big).dontAnimate().into(apply_okami_game_img);
            apply_okami_add_img.setVisibility(View.GONE);
            apply_okami_game_img.setVisibility(View.VISIBLE);
            infoMap.put(521, modelInfo.getImage_id());

            // Rebuilds the earlier game/grade choice from the stored sid and srid, so a selection
            // exists without opening the pickers. Example: sname "A" and srname "B" show "A>B".
            selectedGrade = new ModelGrade();
            selectedGrade.setGameId(modelInfo.getSid());
            selectedGrade.setGradeId(modelInfo.getSrid());
            tv_game.setText(modelInfo.getSname() + ">" + modelInfo.getSrname());
        }
    }


    private void showSelectBottomDialog(Context context) {
        // The first picker step. Tapping a game stores it in selectedGame, closes this sheet and
        // opens the grade sheet for that game.
        if (list != null) {
            sheetDialog = new CustomBottomSheetDialog(context);
            RecyclerDialogAdapter recyclerDialogAdapter = new RecyclerDialogAdapter();
            recyclerDialogAdapter.setList(context,list, new RecyclerDialogAdapter.UIHandler() {
                @Override
                public void handUI(int position) {
                    sheetDialog.dismiss();
                    selectedGame = list.get(position);
                    showSelectBottomDialog2(ActivityMeApplyOkami.this);

                }
            });
            sheetDialog.recyclerView.setAdapter(recyclerDialogAdapter);
            sheetDialog.show();
        }
    }

    private void showSelectBottomDialog2(Context context) {
        if (selectedGame != null) {
            List<ModelGrade> list = selectedGame.getGradeList();
            // A game whose grade list is null or empty, for example because its grade request
            // failed, opens no second sheet, so the label and selectedGrade stay as they were.
            if (list != null && list.size() != 0) {
                sheetDialog = new CustomBottomSheetDialog(context);
                RecyclerDialogAdapter2 recyclerDialogAdapter = new RecyclerDialogAdapter2();
                recyclerDialogAdapter.setList(context,list, new RecyclerDialogAdapter2.UIHandler() {
                    @Override
                    public void handUI(int position) {
                        sheetDialog.dismiss();
                        // Reads the tapped grade from selectedGame's list, the same list the
                        // adapter shows. Example: game "X" and grade "Y" set the label to "X>Y".
                        selectedGrade = selectedGame.getGradeList().get(position);
                        tv_game.setText(selectedGame.getGame_name() + ">" + selectedGrade.getGradeName());

                    }
                });
                sheetDialog.recyclerView.setAdapter(recyclerDialogAdapter);
                sheetDialog.show();
            }
        }
    }
}
