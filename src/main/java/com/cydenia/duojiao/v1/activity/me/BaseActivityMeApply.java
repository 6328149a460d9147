/*
 * Collects the material for a companion or skill application (a profile photo, a game cover image,
 * a recorded voice clip and a short video) and uploads each piece as soon as it is chosen. The
 * server ID from each upload goes into infoMap under an INFO_* key. apply() later reads those IDs
 * back and submits them through APIApply. Images pass through the multi-image selector,
 * ClipImageActivity cropping, in-place compression and FileUploadImp. Voice is recorded in a
 * bottom dialog that drives VoiceRecorderMe, a CountDownTimer and a MediaPlayer preview. Video
 * first gets an upload address and auth from ApialiyYunImp, then goes through VODUploadClient,
 * whose progress returns as EventUploadVideo events and is mirrored in isuploadVideo to guard
 * leaving the page.
 */
package com.cydenia.duojiao.v1.activity.me;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.githang.clipimage.ClipImageActivity;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.imgutil.PicCompressUtils;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.t4.android.img.Bimp;
import com.cydenia.duojiao.t4.android.popupwindow.PopUpWindowAlertDialog;
import com.cydenia.duojiao.t4.android.popupwindow.PopupWindowListDialog;
import com.cydenia.duojiao.t4.android.setting.ActivitySettingAboutUs;
import com.cydenia.duojiao.t4.android.widget.roundimageview.RoundedImageView;
import com.cydenia.duojiao.t4.component.SmallDialog;
import com.cydenia.duojiao.v1.api.APIApply;
import com.cydenia.duojiao.v1.api.ApialiyYunImp;
import com.cydenia.duojiao.v1.api.FileUploadImp;
import com.cydenia.duojiao.v1.event.EventUploadVideo;
import com.cydenia.duojiao.v1.model.ModelGrade;
import com.cydenia.duojiao.v1.util.BitmapUtil;
import com.cydenia.duojiao.v1.util.LogTools;
import com.cydenia.duojiao.v1.util.TimeUtill;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.duojiao.v1.util.VideoMessageHelper;
import com.cydenia.duojiao.v1.util.VoiceRecorderMe;
import com.cydenia.duojiao.v1.util.file.FileUtil;
import com.cydenia.duojiao.v1.view.IUAliyYunVideoCallBack;
import com.cydenia.duojiao.v1.view.IUaliyYunView;
import com.cydenia.tschat.api.RequestResponseHandler;
import com.cydenia.tschat.unit.TDevice;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 陪玩申请，技能审核基类
 */
public class BaseActivityMeApply extends ThinksnsAbscractActivity implements View.OnClickListener, VideoMessageHelper.VideoMessageHelperListener,IUaliyYunView {

    /**
     * 申请大神
     */
    protected static final int APPLY_OKAMI = 5;
    /**
     * 申请女神
     */
    protected static final int APPLY_GODDESS = 6;

    /**
     * 申请游戏技能
     */
    protected static final int APPLY_GAMES = 7;
    /**
     * 声优申请
     */
    protected static final int APPLY_VOICE = 8;

    /**
     * Static, so one chosen video path is shared by every instance of this class. It is cleared
     * when a new pick starts, set from the selector result, and read later by aliyYunUpload and
     * aliySuccess.
     */
    public static String videoPath;

    /**
     * The view fields are looked up in initView and may stay null when the layout lacks an id,
     * which is why initListener and several handlers check them before use.
     */
    public TextView me_apply_submit;
    /**
     * apply_okami_add_img is the placeholder and apply_okami_game_img the preview for the game
     * image. apply_okami_game_sp_img shows the first video frame over apply_okami_add_sp.
     */
    public RoundedImageView apply_okami_add_img,apply_okami_game_img,apply_okami_add_sp,apply_okami_game_sp_img,duojiao_me_user_img;
    public RelativeLayout game_pic_rela,apply_okami_add_voice_rela,game_sp_rela;
    /**
     * apply_okami_voice_file and apply_okami_add_voice are swapped back to the "add" state when
     * the voice is deleted in showUpdateData.
     */
    public ImageView apply_okami_voice_file,apply_okami_add_voice;
    /**
     * 服务规则
     */
    public TextView tv_rules;
    /**
     * initView never assigns this field, yet apply() reads its text without a null check, so it
     * must be set before submit is pressed.
     */
    public EditText me_txt_deital;
    public ViewStub game_pic,game_sp_pic,game_meuser_pic,game_voice,game_txt;
    /**
     * Assigned in initView but given no listener in this class.
     */
    public LinearLayout me_select_game;
    /**
     * 图片选择框
     */
    Intent getImage,intent;

    /**
     * One wait dialog serves image uploads, the video server connection and the video upload. Its
     * text is changed with setContent before each use.
     */
    protected SmallDialog smallDialog ;
    /**
     * Picks the image slot for the current pick, either "userimg" or "gameimg". It is set in
     * onClick before the selector opens and read twice in onActivityResult: once to choose the
     * crop ratio and once to choose where the cropped image is shown and which infoMap key it
     * fills.
     */
    private String type = "userimg";

    /**
     * 服务器请求类型
     */
    protected int apply_type ;
    /**
     * 支持的视频格式
     */
    private String videoType = "mpg mpeg avi rm rmvb mov wmv asf dat asx wvx mpe mpa mp4 3gp mov mpg gdf flv mkv f4v m4v ts mts vob";
    /**
     * bitmap1 holds the video preview frame and bitmap the last cropped image. Both are recycled
     * in onDestroy.
     */
    private Bitmap bitmap1,bitmap;
    private MediaPlayer mMediaPlayer;
    /**
     * tempvoicePath holds a recording until the complete button copies it into voicePath.
     * mOutputPath is one fixed crop output file in the external cache, overwritten on every crop.
     */
    private String voicePath,tempvoicePath,mOutputPath;
    private TextView me_voice_reset,me_voice_complete,me_voice_time;
    private ImageView me_voice_img,me_voice_paly_img;
    private Dialog bottomDialog;
    /**
     * Acquired only while recording and released in stopvoiceRecorder or on a failed start. The
     * isHeld checks avoid releasing a lock that is not held.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Built once in TimerStart and reused for both recording and playback, so cancelling it stops
     * whichever of the two is timing.
     */
    private CountDownTimer countDownTimer;
    private VoiceRecorderMe voiceRecorder;
    /**
     * The value returned by stopRecoding. When it is positive, it is sent as text with the audio
     * upload.
     */
    private int timeLine;//录音时间
    /**
     * The selector result uses the literal 156 rather than a constant. These three codes follow it
     * through the crop and video steps.
     */
    private static final int REQUEST_CLIP_IMAGE = 2028;//裁剪图片
    private   static final int REQUEST_VIDEO = 2027;//视频
    private static final int REQUEST_TAKE_PHOTO = 2029;//拍照上传
    private VideoMessageHelper videoMessageHelper;
    /**
     * 需要上传文件信息的参数
     * 用户 520，游戏图片或证书 521，声音 522，视频 523
     */
    protected Map<Integer, String> infoMap = new HashMap<>();

    /**
     * An upload that fails or is cleared stores "" rather than removing the key, and apply()
     * treats a missing entry and "" alike as "not uploaded".
     */
    protected static final int INFO_USER_PIC = 520;

    protected static final int INFO_GAME_PIC = 521;

    protected static final int INFO_VOICE = 522;

    protected static final int INFO_VIDEO = 523;

    private TextView tv_bottom_text;

    /**
     * Only state 2 has effects of its own: it blocks a new video pick and makes checkFinish ask
     * before leaving. States 1 and 3 are set by onEventMainThread, and isStopUpload returns it to
     * 0.
     */
    private int isuploadVideo = 0;//0未上传视频  1:已经上传  2:正在上传  3:上传失败

    /**
     * Created lazily in the first aliySuccess and reused for later videos. Its queue is cleared
     * before each new file and on destroy.
     */
    private VODUploadClient uploader;//阿里云上传视频
    private IUAliyYunVideoCallBack iuAliyYunVideoCallBack;//阿里云上传回调

    protected ApialiyYunImp apialiyYunImp;//阿里云直传

    /**
     * Saved when the upload auth arrives, but copied into infoMap only when a status-1 event
     * reports the upload finished.
     */
    private String video_ID ;

    /**
     * When true, a tap on the record button stops recording and the timer's onFinish calls
     * stopvoiceRecorder. Playback also sets it to true, so a playback run that lasts the full
     * timer length reaches stopvoiceRecorder too.
     */
    private boolean isstartVoice =true;//是否录音

    /**
     * 申请游戏等级
     */
    protected ModelGrade selectedGrade;
    /**
     * 加载条
     */
    public LinearLayout ll_uploading;

    /**
     * Built during field initialisation, so the handler is bound to the thread that creates the
     * activity. The upload result paths post messages 1 and 3 here instead of touching views
     * directly.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what values 1 (video upload done) and 3 (video upload or auth failed) are
            // handled. Any other value is ignored.
            switch (msg.what){
                case 1:
                    // Message 1 ends the wait UI after success. Message 3 also resets the video
                    // preview so a new video can be picked.
                    if(null != smallDialog&&smallDialog.isShowing()){
                        smallDialog.dismiss();
                    }
                    if(ll_uploading!=null)ll_uploading.setVisibility(View.GONE);
                    Toast.makeText(BaseActivityMeApply.this, "视频上传成功", Toast.LENGTH_LONG).show();
                    break;
                case 3:
                    if(null != smallDialog&&smallDialog.isShowing()){
                        smallDialog.dismiss();
                    }
                    if(ll_uploading!=null)ll_uploading.setVisibility(View.GONE);
                    apply_okami_game_sp_img.setVisibility(View.GONE);
                    apply_okami_add_sp.setImageResource(R.drawable.duojiao_me_add_img_sp);
                    Toast.makeText(BaseActivityMeApply.this, "视频上传失败，请重新上传", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title bar sits above the layout from getLayoutId, which this class leaves at 0 for
        // subclasses to supply.
        super.onCreateNoTitle(savedInstanceState);
        // Creates the Aliyun helper, recorder and player before registering, so an event arriving
        // right after registration finds them ready.
        initBaseData();
        // Registers for EventUploadVideo upload progress. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }


    /**
     * Prepares shared state used later: the Aliyun auth helper, the crop output path, a dim-screen
     * wake lock for recording, the voice recorder, and one MediaPlayer on the music stream for
     * previews.
     */
    public void initBaseData() {
        apialiyYunImp = new ApialiyYunImp();
        // Every crop writes to this same file name, so the previous crop is overwritten each time.
        mOutputPath = new File(getExternalCacheDir(), "chosen_user.jpg").getPath();
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

        // SCREEN_DIM_WAKE_LOCK keeps the screen on, dimmed, while a recording runs.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "meapply");
        // 录音管理类
        voiceRecorder = new VoiceRecorderMe(null);

        // A single player is reused. startpaly and the reset/complete handlers call reset() before
        // giving it a new source.
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    /**
     * Sets up the "help" title button, creates the wait dialog, and binds the shared views by id.
     * Ids missing from the subclass layout leave their fields null.
     */
    @Override
    public void initView() {
        super.initView();
        if (iv_title_right_txt!=null){
            iv_title_right_txt.setText("帮助");
            iv_title_right_txt.setVisibility(View.VISIBLE);
            iv_title_right_txt.setOnClickListener(this);
        }
        // Created here, but the crop path in onActivityResult also creates a fallback dialog if
        // this one is still null.
        this.smallDialog  = new SmallDialog(BaseActivityMeApply.this,getString(R.string.please_wait));

        if (iv_title_right_txt != null) {
            iv_title_right_txt.setText("帮助");
            iv_title_right_txt.setVisibility(View.VISIBLE);
            iv_title_right_txt.setOnClickListener(this);
        }

        game_pic_rela = (RelativeLayout) this.findViewById(R.id.game_pic_rela);
        apply_okami_game_img = (RoundedImageView) this.findViewById(R.id.apply_okami_game_img);
        apply_okami_add_img = (RoundedImageView) this.findViewById(R.id.apply_okami_add_img);

        game_sp_rela = (RelativeLayout) this.findViewById(R.id.game_sp_rela);
        apply_okami_add_sp = (RoundedImageView) this.findViewById(R.id.apply_okami_add_sp);
        apply_okami_game_sp_img = (RoundedImageView) this.findViewById(R.id.apply_okami_game_sp_img);
        duojiao_me_user_img = (RoundedImageView) this.findViewById(R.id.duojiao_me_user_img);
        apply_okami_add_voice_rela = (RelativeLayout) this.findViewById(R.id.apply_okami_add_voice_rela);
        apply_okami_voice_file = (ImageView) this.findViewById(R.id.apply_okami_voice_file);
        apply_okami_add_voice = (ImageView) this.findViewById(R.id.apply_okami_add_voice);
        me_apply_submit = (TextView) this.findViewById(R.id.me_apply_submit);

        // tv_rules is not looked up in this method, so the rule text is set only if it was
        // assigned before initView runs.
        if (tv_rules!=null){
            tv_rules.setText(Html.fromHtml("点击提交即表示您已同意<font color='#ff0000'>《服务规则》</font"));
        }

        // ll_uploading is the inline loading bar. It is hidden when a video is chosen and by both
        // handler messages.
        me_select_game = (LinearLayout) this.findViewById(R.id.me_select_game);
        ll_uploading = (LinearLayout) this.findViewById(R.id.ll_uploading);

    }

    /**
     * Attaches this activity as click listener only to views that exist. All clicks then go to
     * onClick and are dispatched by id.
     */
    @Override
    public void initListener() {
        if (game_pic_rela != null) {
            game_pic_rela.setOnClickListener(this);
        }
        if (game_sp_rela != null) {
            game_sp_rela.setOnClickListener(this);
        }
        if (duojiao_me_user_img != null) {
            duojiao_me_user_img.setOnClickListener(this);
        }
        if (apply_okami_add_voice_rela != null) {
            apply_okami_add_voice_rela.setOnClickListener(this);
        }
        if (me_apply_submit != null){
            me_apply_submit.setOnClickListener(this);
        }
        if (tv_rules != null) {
            tv_rules.setOnClickListener(this);
        }

    }

    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    /**
     * Unregisters from EventBus, clears the uploader's file queue, releases the player and
     * recycles both bitmaps. The player is nulled so the null checks in later callbacks skip it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if(uploader!=null) uploader.clearFiles();
        if(mMediaPlayer!=null){
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (bitmap1 != null) {
            BitmapUtil.recycleBitmap(bitmap1);
        }
        if (bitmap != null) {
            BitmapUtil.recycleBitmap(bitmap);
        }
    }

    /**
     * Dismisses the voice dialog, the voice option list and the wait dialog whenever the page
     * loses focus. The first two are nulled, so the next tap builds fresh ones.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (bottomDialog!=null){
            bottomDialog.dismiss();
            bottomDialog = null;
        }
        if (builder!=null){
            builder.dimss();
            builder = null;
        }
        if (smallDialog!=null) smallDialog.dismiss();
    }


    /**
     * Dispatches clicks by view id: the rules page, submit, the two image pickers, the video
     * picker, the voice slot and the help page.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_rules: {
                intent = new Intent(this, ActivitySettingAboutUs.class);
                intent.putExtra("tag", "dashen_rule");
                startActivity(intent);
                break;
            }
            case R.id.me_apply_submit: {
                this.apply();
                break;
            }
            // The profile photo and game image share request code 156 with single selection. Only
            // the type field tells onActivityResult which slot the result is for.
            case R.id.duojiao_me_user_img: {
                type = "userimg";
                getImage = new Intent(this, MultiImageSelectorActivity.class);
                getImage.putExtra("show_camera", false);
                getImage.putExtra("select_count_mode", 0);//单选
                getImage.putStringArrayListExtra("default_list", new ArrayList<String>());
                this.startActivityForResult(getImage, 156);
                break;
            }
            case R.id.game_pic_rela: {
                type = "gameimg";
                getImage = new Intent(this, MultiImageSelectorActivity.class);
                getImage.putExtra("show_camera", false);
                getImage.putExtra("select_count_mode", 0);//单选
                getImage.putStringArrayListExtra("default_list", new ArrayList<String>());
                this.startActivityForResult(getImage, 156);
                break;
            }
            // A new video cannot be chosen while one is uploading (state 2). Otherwise videoPath
            // is cleared first, so a cancelled pick leaves no stale path.
            case R.id.game_sp_rela: {
                if(2==isuploadVideo){
                    ToastUtil.getInstens().showToastOrSnackbar(this,"视频正在上传",null);
                    break;
                }
                videoPath = null;
                getImage = new Intent(this, MultiImageSelectorActivity.class);
                // The selector allows up to 9 items and is given Bimp.address as its preselection,
                // but onActivityResult uses only the first video returned.
                getImage.putExtra("max_select_count", 9);//最多选择9个
                getImage.putExtra("show_category", "show_video");
                getImage.putExtra("show_camera", false);
                getImage.putExtra("select_count_mode", 1);//多选
                getImage.putStringArrayListExtra("default_list", Bimp.address);
                this.startActivityForResult(getImage, REQUEST_VIDEO);
                break;
            }


            case R.id.apply_okami_add_voice_rela: {

                // The recording dialog opens only when there is neither a local recording nor an
                // uploaded voice ID. Otherwise a delete / re-record choice is shown.
                if (TextUtils.isEmpty(voicePath) && TextUtils.isEmpty(infoMap.get(INFO_VOICE))) {
                    this.showBottomDialog(this);
                } else {
                    this.showUpdateData(apply_okami_add_voice_rela);

                }
                break;
            }
            // Opens ActivityDaShenHelp from the title bar's right text.
            case R.id.iv_title_right_txt:{
                intent = new Intent(this, ActivityDaShenHelp.class);
                startActivity(intent);
                break;
            }
        }
    }


    /**
     * Gathers the four upload IDs and the description from infoMap and the text field, and adds
     * one line to errInfo for each missing item. Example: with only the voice missing, the toast
     * reads "技能语音未上传". The request is sent only when the error text is empty.
     */
    private void apply() {
        StringBuilder errInfo = new StringBuilder();
        String video_id = infoMap.get(INFO_VIDEO);
        String audio_id = infoMap.get(INFO_VOICE);
        String profile_id = infoMap.get(INFO_USER_PIC);
        String image_id = infoMap.get(INFO_GAME_PIC);
        // trim() makes a description of only spaces count as missing.
        String reason = me_txt_deital.getText().toString().trim();
        if (video_id == null || TextUtils.isEmpty(video_id)) {
            errInfo.append("视频信息未上传\n");
        }
        if (audio_id == null || TextUtils.isEmpty(audio_id)) {
            errInfo.append("技能语音未上传\n");
        }
        if (profile_id == null || TextUtils.isEmpty(profile_id)) {
            errInfo.append("个人形象照未上传\n");
        }
        if(reason == null || TextUtils.isEmpty(reason)){
            errInfo.append("技能说明未填写\n");
        }
        // Only APPLY_OKAMI also requires the game cover image and a selected grade. The other
        // types skip both checks.
        if(apply_type == APPLY_OKAMI){
            if(image_id == null || TextUtils.isEmpty(image_id)){
                errInfo.append("游戏封面照未上传\n");
            }
            if(selectedGrade==null){
                errInfo.append("未选择游戏和游戏等级\n");
            }

        }

        // The error text is empty exactly when every required check passed, so a non-empty string
        // means at least one item is missing.
        String error = errInfo.toString();
        if (!TextUtils.isEmpty(error)) {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        } else {
            smallDialog.show();
            APIApply apiApply = new APIApply();
            // image_id and selectedGrade are passed as they are, which can be null for types other
            // than APPLY_OKAMI.
            apiApply.applyShen(apply_type, profile_id, video_id, audio_id,
                    reason, image_id, selectedGrade,
                    new RequestResponseHandler() {
                        @Override
                        public void onSuccess(Object result) {
                            smallDialog.dismiss();
                            Toast.makeText(BaseActivityMeApply.this, result.toString(), Toast.LENGTH_SHORT).show();
                            // On success the cached user is marked with cert status "0". The cert
                            // type is "大神" for APPLY_OKAMI and "女神" for every other apply_type.
                            if (Thinksns.getMy() != null) {
                                Thinksns.getMy().setCertstatus("0");
                                Thinksns.getMy().setCertType(apply_type == APPLY_OKAMI ? "大神" : "女神");
                            }
                            // RESULT_OK tells the calling screen the application was sent before
                            // this page closes.
                            setResult(RESULT_OK, new Intent());
                            finish();

                        }

                        @Override
                        public void onFailure(Object errorResult) {
                            smallDialog.dismiss();
                            Toast.makeText(BaseActivityMeApply.this, errorResult.toString(), Toast.LENGTH_SHORT).show();

                        }
                    });

        }
    }

    /**
     * Results that are not RESULT_OK go to the superclass. For OK results the image flow runs in
     * two rounds: request 156 returns the picked file and starts cropping, then REQUEST_CLIP_IMAGE
     * returns the crop, which is compressed and uploaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // REQUEST_TAKE_PHOTO is handled like a crop result, reading the output path from the
            // returned bundle.
            if (requestCode == REQUEST_CLIP_IMAGE || requestCode == REQUEST_TAKE_PHOTO) {
                // The path is read from the ClipOptions bundle in the result; this is the
                // mOutputPath passed when cropping started.
                String path = ClipImageActivity.ClipOptions.createFromBundle(data).getOutputPath();
                if (!TextUtils.isEmpty(path)) {
                    // Compresses the crop in place, overwriting the same file, before it is
                    // decoded for preview and uploaded.
                    PicCompressUtils.compressImage(path, path, 2000);
                    bitmap = BitmapFactory.decodeFile(path);
                    // If the compressed file cannot be decoded, the method stops before any
                    // preview or upload, and infoMap keeps its previous value.
                    if (bitmap == null){
                        ToastUtil.getInstens().showToastOrSnackbar(this,"图片压缩失败，请选择大小合适的图上传。",null);
                        return;
                    }

                    // Fallback for when initView did not create the wait dialog.
                    if (smallDialog == null) {
                        smallDialog = new SmallDialog(this, "加载中请稍后...");
                    }
                    smallDialog.setContent("图片正在上传,请稍后...");
                    if (this.type.equals("gameimg")) {
                        if (smallDialog != null) {
                            smallDialog.show();
                        }
                        // The preview is shown before the upload finishes. The failure callbacks
                        // below switch back to the placeholder views.
                        BitmapDrawable drawable = BitmapUtil.bitmapTOdrawab(this.getApplicationContext(), bitmap);
                        BitmapUtil.setViewDrawablesrc(apply_okami_game_img, drawable);
                        FileUploadImp fileUploadImp = new FileUploadImp();
                        fileUploadImp.uploadPic(path,
                                new RequestResponseHandler() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        if (null != smallDialog && smallDialog.isShowing()) {
                                            smallDialog.dismiss();
                                        }
                                        apply_okami_add_img.setVisibility(View.GONE);
                                        apply_okami_game_img.setVisibility(View.VISIBLE);
                                        Toast.makeText(BaseActivityMeApply.this, "游戏图片上传成功", Toast.LENGTH_LONG).show();
                                        // The server result, as a string, is the image ID that
                                        // apply() later sends.
                                        infoMap.put(INFO_GAME_PIC, result.toString());

                                    }

                                    @Override
                                    public void onFailure(Object errorResult) {
                                        if (null != smallDialog && smallDialog.isShowing()) {
                                            smallDialog.dismiss();
                                        }
                                        if (errorResult != null) {
                                            Toast.makeText(BaseActivityMeApply.this, errorResult.toString(), Toast.LENGTH_LONG).show();
                                        } else {
                                            Toast.makeText(BaseActivityMeApply.this, "图片上传失败，请重新上传", Toast.LENGTH_LONG).show();
                                        }

                                        apply_okami_add_img.setVisibility(View.VISIBLE);
                                        apply_okami_game_img.setVisibility(View.GONE);
                                        // Storing "" on failure makes apply() report the game
                                        // image as missing.
                                        infoMap.put(INFO_GAME_PIC, "");

                                    }
                                }
                        );

                    } else if (this.type.equals("userimg")) {
                        if (smallDialog != null) {
                            smallDialog.show();
                        }
                        BitmapDrawable drawable = BitmapUtil.bitmapTOdrawab(this.getApplicationContext(), bitmap);
                        BitmapUtil.setViewDrawablesrc(duojiao_me_user_img, drawable);
                        FileUploadImp fileUploadImp = new FileUploadImp();
                        fileUploadImp.uploadPic(path,
                                new RequestResponseHandler() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        if (null != smallDialog && smallDialog.isShowing()) {
                                            smallDialog.dismiss();
                                        }
                                        Toast.makeText(BaseActivityMeApply.this, "用户图像上传成功", Toast.LENGTH_LONG).show();
                                        infoMap.put(INFO_USER_PIC, result.toString());

                                    }

                                    @Override
                                    public void onFailure(Object errorResult) {
                                        if (null != smallDialog && smallDialog.isShowing()) {
                                            smallDialog.dismiss();
                                        }
                                        if (errorResult != null) {
                                            Toast.makeText(BaseActivityMeApply.this, errorResult.toString(), Toast.LENGTH_LONG).show();
                                        } else {
                                            Toast.makeText(BaseActivityMeApply.this, "图片上传失败，请重新上传", Toast.LENGTH_LONG).show();
                                        }

                                        // On failure the profile slot goes back to the default
                                        // add-image drawable and its ID is blanked.
                                        infoMap.put(INFO_USER_PIC, "");
                                        duojiao_me_user_img.setImageResource(R.drawable.duojiao_me_add_img_big);
                                    }
                                }
                        );

                    }
                } else {
                    Toast.makeText(this, "获取图片路径失败", Toast.LENGTH_LONG).show();

                }
            } else if (requestCode == 156) {
                // The selector returns its choice under "select_result". Only the first entry is
                // cropped.
                List<String> list = data.getStringArrayListExtra("select_result");
                if (list != null && list.size() > 0) {
                    String mTempPath = list.get(0);
                    if (this.type.equals("gameimg")) {
                        // Game images are cropped 3:2 and profile photos 2:2 (square). Both write
                        // to the same mOutputPath.
                        ClipImageActivity.prepare().aspectX(3).aspectY(2).inputPath(mTempPath).outputPath(mOutputPath).startForResult(this, REQUEST_CLIP_IMAGE);
                    } else if (this.type.equals("userimg")) {
                        ClipImageActivity.prepare().aspectX(2).aspectY(2).inputPath(mTempPath).outputPath(mOutputPath).startForResult(this, REQUEST_CLIP_IMAGE);
                    }
                } else {
                    Toast.makeText(this, "图片选取失败", Toast.LENGTH_LONG).show();

                }
            } else if (requestCode == REQUEST_VIDEO) {
                //上传视频
                List<String> videos = data.getStringArrayListExtra("select_result");
                // Null or an empty list leaves videoPath null, and the whole block below is
                // skipped.
                videoPath = videos != null && videos.size() > 0 ? videos.get(0) : null;
                if (!TextUtils.isEmpty(videoPath)) {
                    // The text after the last dot is lowercased and looked up in the
                    // space-separated videoType list. For example "clip.MP4" gives "mp4", which
                    // the list contains.
                    int index = videoPath.lastIndexOf(".");
                    String type = videoPath.substring(index + 1, videoPath.length());
                    type = type.toLowerCase();
                    if (!videoType.contains(type)) {
                        Toast.makeText(this, "请选择视频文件", Toast.LENGTH_LONG).show();

                        return;
                    }
                    // The retriever reads the file's metadata. Every exit below releases it
                    // through releaseRetriever.
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    mmr.setDataSource(videoPath);

                    // Duration comes back as a millisecond string. Null means the file could not
                    // be read as media.
                    String time = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    if (time == null) {
                        releaseRetriever(mmr);
                        Toast.makeText(this, "请选择视频文件", Toast.LENGTH_LONG).show();
                        return;
                    }
                    int dur = Integer.parseInt(time); //时长，毫秒
                    // The limit is 15 × 1000 = 15000 ms: a 15200 ms clip is rejected, and exactly
                    // 15000 ms passes.
                    if(dur>15*1000){
                        releaseRetriever(mmr);
                        Toast.makeText(this,  "视频不能大于15秒,请重新选择", Toast.LENGTH_LONG).show();

                        return;
                    }


                    // The frame is taken before the retriever is released. If no frame comes back,
                    // only a toast is shown and the upload still goes ahead.
                    bitmap1 = mmr.getFrameAtTime();
                    releaseRetriever(mmr);
                    if (bitmap1 != null) {
                        apply_okami_add_sp.setImageResource(R.drawable.duojiao_video_play);
                        BitmapDrawable drawable = BitmapUtil.bitmapTOdrawab(this.getApplicationContext(), bitmap1);
                        BitmapUtil.setViewDrawablesrc(apply_okami_game_sp_img, drawable);
                        apply_okami_game_sp_img.setVisibility(View.VISIBLE);
                    }else{
                        ToastUtil.getInstens().showToastOrSnackbar(this,"获取视频封面图失败",null);
                    }

                    // ll_uploading is used without a null check here, unlike elsewhere in the
                    // class.
                    ll_uploading.setVisibility(View.GONE);
                    if(smallDialog!=null){
                        smallDialog.setContent("正在连接服务器,请稍后...");
                        smallDialog.show();
                    }

                    // Starts only the auth request. The actual upload begins in aliySuccess, and
                    // the result arrives through onEventMainThread.
                    aliyYunUpload();
                }

            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Wraps release() so any exception it throws is printed and does not abort the rest of result
     * handling.
     */
    private static void releaseRetriever(MediaMetadataRetriever mmr) {
        try {
            mmr.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传到阿里云
     */
    public void aliyYunUpload() {
        // The title depends on apply_type and falls back to "视频" for any other value.
        String title = "视频";

        switch (apply_type) {
            case APPLY_OKAMI:
                title = "大神申请";
                break;
            case APPLY_GODDESS:
                title = "女神申请";
                break;
            case APPLY_GAMES:
                title = "游戏申请";
                break;
            case APPLY_VOICE:
                title = "声优申请";
                break;

        }
        // File name and byte size (as a decimal string) go with the auth request. This activity is
        // passed as the view, so the reply arrives in aliySuccess or aliyError.
        String file_name = FileUtil.getFileNameFromPath(videoPath);
        File file = new File(videoPath);
        long size = file.length();
        if(apialiyYunImp==null){
            apialiyYunImp = new ApialiyYunImp();
        }
        apialiyYunImp.getUploadAuthAndAddress(title, file_name, size + "", title, this);

    }

    /**
     * Builds a new full-width bottom dialog on every call. isstartVoice starts false, so the first
     * tap on the record button starts recording.
     */
    public void showBottomDialog(Context context) {
        isstartVoice = false ;
        bottomDialog = new Dialog(this, R.style.MyDialogStyle);
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_v1_me_add_voice, null);

        me_voice_img = (ImageView) contentView.findViewById(R.id.me_voice_img);
        me_voice_paly_img = (ImageView) contentView.findViewById(R.id.me_voice_paly_img);
        ImageView me_close_dialog = (ImageView) contentView.findViewById(R.id.me_close_dialog);
        me_voice_reset = (TextView) contentView.findViewById(R.id.me_voice_reset);
        tv_bottom_text = (TextView) contentView.findViewById(R.id.tv_bottom_text);
        // Reset and complete stay disabled until a recording of positive length exists.
        // voicecomplete enables them and voicereset disables them again.
        me_voice_reset.setEnabled(false);
        me_voice_complete = (TextView) contentView.findViewById(R.id.me_voice_complete);
        me_voice_complete.setEnabled(false);
        me_voice_time = (TextView) contentView.findViewById(R.id.me_voice_time);
        me_close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });

        // One button toggles recording on isstartVoice: start when false, stop when true.
        me_voice_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isstartVoice){
                    isstartVoice = true ;
                    me_voice_img.setImageResource(R.drawable.duojiao_me_apply_voice_down);
                    startVoiceRecorder(BaseActivityMeApply.this,v);
                }else{
                    stopvoiceRecorder(v);
                }

            }
        });

        // Plays tempvoicePath, the recording not yet confirmed, not voicePath.
        me_voice_paly_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isstartVoice = true ;
                startpaly(v);
            }
        });

        // Reset deletes the temporary file, returns the dialog to recording mode, stops timer and
        // player, and blanks any uploaded voice ID.
        me_voice_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voiceRecorder.deleteFile(tempvoicePath);
                tempvoicePath = "";
                isstartVoice = false;
                tv_bottom_text.setText("最多可录制15秒,点击开始录制");
                voicereset();
                timerCancel();
                if (mMediaPlayer != null) {
                    mMediaPlayer.reset();
                }
                infoMap.put(INFO_VOICE, "");
            }
        });

        // Confirming copies the temporary recording into voicePath and closes the dialog, then
        // uploads the file with timeLine as its length. The returned ID is stored only on success.
        me_voice_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                voicePath = tempvoicePath;

                if (apply_okami_add_voice_rela != null) {
                    apply_okami_add_voice_rela.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_ffd300_arc);
                }
                timerCancel();
                if (mMediaPlayer != null) {
                    mMediaPlayer.reset();
                }
                FileUploadImp imp = new FileUploadImp();
                imp.uploadAudio(voicePath, "" + timeLine, new RequestResponseHandler() {
                    @Override
                    public void onSuccess(Object result) {
                        Toast.makeText(BaseActivityMeApply.this, "音频上传成功", Toast.LENGTH_SHORT).show();
                        infoMap.put(INFO_VOICE,result.toString());//音频ID
                    }

                    @Override
                    public void onFailure(Object errorResult) {
                        Toast.makeText(BaseActivityMeApply.this, errorResult.toString(), Toast.LENGTH_SHORT).show();
                        infoMap.put(INFO_VOICE,"");
                    }
                });
            }
        });

        bottomDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // Sets the content width to the screen width; gravity and animation then place the dialog
        // at the bottom.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();
    }

    /**
     * Switches the dialog into preview mode: the play icon replaces the record icon, and reset and
     * complete become active.
     */
    public void voicecomplete() {
        tv_bottom_text.setText("点击播放，试听录音");
        me_voice_paly_img.setVisibility(View.VISIBLE);
        me_voice_img.setVisibility(View.GONE);
        me_voice_reset.setBackgroundResource(R.drawable.duojiao_garden_70dda0);
        me_voice_complete.setBackgroundResource(R.drawable.duojiao_garden_90cfed);

        me_voice_reset.setEnabled(true);
        me_voice_complete.setEnabled(true);
    }

    /**
     * The reverse of voicecomplete. The counter shows 00:00 and the two action buttons are greyed
     * out and disabled.
     */
    public void voicereset() {
        me_voice_time.setText("00:00");
        me_voice_paly_img.setVisibility(View.GONE);
        me_voice_img.setVisibility(View.VISIBLE);
        me_voice_img.setImageResource(R.drawable.duojiao_me_apply_voice);
        me_voice_reset.setBackgroundResource(R.drawable.duojiao_garden_graye3);
        me_voice_complete.setBackgroundResource(R.drawable.duojiao_garden_graye3);
        me_voice_reset.setEnabled(false);
        me_voice_complete.setEnabled(false);
    }


    @Override
    public void onVideoPicked(File videoFile, String videoName) {
    }

    /**
     * Needs external storage. It then holds the wake lock, starts a recording named from the
     * current time in milliseconds, and starts the timer. Any exception releases the lock,
     * discards the recording and resets the button.
     */
    private void startVoiceRecorder(Context context, View v) {
        // 判断sd卡是否存在
        if (!TDevice.isExitsSdcard()) {
            Toast.makeText(context, "发送语音需要sdcard支持", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            wakeLock.acquire();
            voiceRecorder.startRecording(System.currentTimeMillis() + "");
            TimerStart(v);
        } catch (Exception e) {
            e.printStackTrace();
            v.setBackgroundResource(R.drawable.duojiao_me_apply_voice);
            if (wakeLock.isHeld())
                wakeLock.release();
            if (voiceRecorder != null) {
                voiceRecorder.discardRecording();
            }
            Toast.makeText(context, "录音失败,请重试...", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    /**
     * 停止录音
     */
    public void stopvoiceRecorder(View view) {
        // Cancels the timer and releases the wake lock before stopping, so a stop from either the
        // button or the timer leaves both cleared.
        me_voice_img.setBackgroundResource(R.drawable.duojiao_me_apply_voice);
        timerCancel();

        if (wakeLock.isHeld())
            wakeLock.release();
        try {
            // A positive return is kept as the clip length and moves the dialog to preview. Zero
            // or less is treated as too short: the file is deleted and the dialog goes back to
            // recording state.
            timeLine = voiceRecorder.stopRecoding();
            if (timeLine > 0) {
                tempvoicePath = voiceRecorder.getVoiceFilePath();
                this.voicecomplete();
            } else {
                Toast.makeText(this, "录音时间太短", Toast.LENGTH_SHORT).show();
                voiceRecorder.deleteFile(voiceRecorder.getVoiceFilePath());
                tempvoicePath = "";
                isstartVoice = false ;
                tv_bottom_text.setText("最多可录制15秒,点击开始录制");
                this.voicereset();
                timerCancel();
                if (mMediaPlayer != null) {
                    mMediaPlayer.reset();
                }
                infoMap.put(INFO_VOICE, "");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Toggles preview playback. A playing clip is paused. Otherwise the player is reset, loaded
     * with tempvoicePath and prepared asynchronously, and the prepared callback starts playback
     * and the timer.
     */
    public void startpaly(View v) {
        try {

            me_voice_time.setText("00:00");
            if (mMediaPlayer.isPlaying()) {

                mMediaPlayer.pause();
                me_voice_paly_img.setImageResource(R.drawable.duojiao_me_apply_voice_paly);
                timerCancel();
            } else {
                // reset() is needed before setDataSource because the player may still hold a
                // previous or finished clip.
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(tempvoicePath);
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        timerCancel();
                        me_voice_paly_img.setImageResource(R.drawable.duojiao_me_apply_voice_paly);
                        mMediaPlayer.stop();

                    }
                });
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        me_voice_paly_img.setImageResource(R.drawable.duojiao_me_apply_voice_paly_stop);
                        mMediaPlayer.start();
                        TimerStart(v);
                    }
                });
                // prepareAsync returns at once. Playback and the timer begin only in onPrepared.
                mMediaPlayer.prepareAsync();
                mMediaPlayer.setLooping(false);
                mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        me_voice_paly_img.setImageResource(R.drawable.duojiao_me_apply_voice_paly);
                        timerCancel();
                        mMediaPlayer.reset();
                        return true;
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * 开启计时器
     */
    private void TimerStart(View v) {
        // The timer is built on the first call. Later calls restart it from the full 16000 ms, and
        // the listener built on that first call stays in use.
        if (countDownTimer != null) {
            countDownTimer.start();
        } else {
            // It runs 16000 ms and ticks every 1000 ms. onFinish stops a recording only if
            // isstartVoice is still true.
            countDownTimer = new CountDownTimer(16000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    Log.i("计时器毫秒", millisUntilFinished + "秒");
                    if (me_voice_time != null) {
                        // Elapsed seconds come from 17000 minus the remaining time. For example,
                        // the first tick with 16000 ms remaining shows 1, and a tick with 1000 ms
                        // remaining shows 16.
                        long time = (17000 - millisUntilFinished) / 1000;
                        me_voice_time.setText(TimeUtill.formatTime((int) time));

                    }

                }

                @Override
                public void onFinish() {
                    // If isstartVoice is false, for example after the record button already
                    // stopped the recording, onFinish does nothing.
                    if(isstartVoice){
                        stopvoiceRecorder(v);
                    }

                }
            }.start();
        }
    }

    /**
     * Cancels the shared timer if it exists, whether it was counting a recording or a playback.
     */
    private void timerCancel() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

    }

    /**
     * Kept as a field so onPause can close the option list.
     */
    PopupWindowListDialog.Builder builder;

    /**
     * Shows a two-item list. Position 0 deletes the voice and position 1 reopens the recording
     * dialog.
     */
    public void showUpdateData(View v) {

        builder = new PopupWindowListDialog.Builder(v.getContext());
        builder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The first branch removes the local file and the uploaded ID together. The
                    // second covers an uploaded ID with no local path. After the first branch
                    // runs, the ID is already "", so the second is skipped.
                    if (position==0){
                        //删除语音
                        if(!TextUtils.isEmpty(voicePath)){
                            voiceRecorder.deleteFile(voicePath);
                            voicePath = "";
                            infoMap.put(INFO_VOICE, "");

                            if (apply_okami_add_voice_rela != null) {
                                apply_okami_add_voice_rela.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_e3_arc);
                            }
                            if(apply_okami_add_voice!=null){
                                apply_okami_add_voice.setVisibility(View.VISIBLE);
                                apply_okami_voice_file.setVisibility(View.GONE);
                            }


                        }
                        if(!TextUtils.isEmpty(infoMap.get(INFO_VOICE))){

                            if (apply_okami_add_voice_rela != null) {
                                apply_okami_add_voice_rela.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_e3_arc);
                            }
                            if(apply_okami_add_voice!=null){
                                apply_okami_add_voice.setVisibility(View.VISIBLE);
                                apply_okami_voice_file.setVisibility(View.GONE);
                            }

                            infoMap.put(INFO_VOICE, "");
                        }

                    }else if(position==1){
                        showBottomDialog(BaseActivityMeApply.this);
                    }


            }
        });

        // The list order must match the positions checked above: "删除语音" is 0 and "重录语音" is 1.
        List<String> datas = new ArrayList<>();

        datas.add("删除语音");
        datas.add("重录语音");
        builder.create(datas );

    }

    /**
     * Receives the upload address and auth for the chosen video, saves the video ID, creates the
     * callback and upload client on first use, and starts uploading videoPath.
     */
    @Override
    public void aliySuccess(String UploadAddress, String VideoId, String RequestId, String UploadAuth1) {
        LogTools.loge("ThinksnsActivity", "VideoId");
        //上传视频
        this.video_ID = VideoId;
        if (iuAliyYunVideoCallBack ==null){
            iuAliyYunVideoCallBack = new IUAliyYunVideoCallBack();
        }
        // The client is built with the application context and kept for the life of the activity.
        if (uploader ==null){
            uploader = new VODUploadClientImpl(Thinksns.getApplication());
            uploader.init(iuAliyYunVideoCallBack);
        }

        VodInfo vodInfo   =   new   VodInfo();
        vodInfo.setIsShowWaterMark(false);//不加水印
        // Gives the callback the client and this upload's address and auth before the file is
        // queued and started.
        iuAliyYunVideoCallBack.setAtt(1,uploader,UploadAddress,UploadAuth1);
        // Clears the queue so only the newly chosen file is uploaded.
        uploader.clearFiles();
        uploader.addFile(videoPath,vodInfo);
        if(smallDialog!=null) smallDialog.setContent("视频正在上传，请耐心等待...");
        // Progress and completion are reported through EventUploadVideo events, not through this
        // method.
        uploader.start();

    }

    /**
     * Shows the error text, if any, and then takes the same reset path as a failed upload through
     * message 3.
     */
    @Override
    public void aliyError(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.getInstens().showToastOrSnackbar(this, msg, null);
        }
        // Message 3 hides the wait UI and clears the video preview.
        handler.sendEmptyMessage(3);

    }


    /**
     * 阿里云上传回调
     */
    @Subscribe
    public void onEventMainThread(EventUploadVideo event) {
        // Events are handled only when fromType is 1. Status 1 stores the saved video ID, status 2
        // marks the upload as running, and status 3 clears the queue and blanks the ID.
        if (event ==null) return;
        // @Subscribe with no thread mode is delivered on the posting thread, so view updates are
        // passed to the handler instead of being made here.
        if(event.getFromType()==1){
            if (event.getStatus() == 1) {//上传完成
                isuploadVideo = 1;
                // An empty video_ID is stored as "", so apply() still reports the video as
                // missing.
                if (!TextUtils.isEmpty(video_ID)) {
                    infoMap.put(INFO_VIDEO, video_ID );
                }else{
                    infoMap.put(INFO_VIDEO, "" );
                }
                handler.sendEmptyMessage(1);
            } else if (event.getStatus() == 3) {//失败
                isuploadVideo = 3;
                if( uploader!=null) uploader.clearFiles();
                infoMap.put(INFO_VIDEO, ""  );
                handler.sendEmptyMessage(3);
            }else if(event.getStatus()==2){
                isuploadVideo =2;
            }
        }
    }

    /**
     * 是否可以离开当前页面
     */
    protected boolean checkFinish() {
        // Returns false only while a video is uploading (state 2), and shows the stop-upload
        // prompt instead of leaving.
        if (2==isuploadVideo) {
            isStopUpload();
            return false;
        }
        return true;
    }
    /**
     * 是否停止上传
     */
    private void  isStopUpload() {
        // A confirm dialog: "确定" pauses the uploader, hides both loading views and finishes the
        // page, and "取消" just closes the dialog.
        PopUpWindowAlertDialog.Builder builder = new PopUpWindowAlertDialog.Builder(this);
        builder.setMessage("正在上传视频,您是否终止上传？",13);
        builder.setTitle(null, Color.TRANSPARENT);
        builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(uploader!=null){
                    // The upload is paused and the state returned to 0 before the page closes.
                    // The wait UI is hidden here.
                    uploader.pause();
                    isuploadVideo = 0;
                }


                if(null != smallDialog&&smallDialog.isShowing()) smallDialog.dismiss();
                if(ll_uploading!=null) ll_uploading.setVisibility(View.GONE);
                dialog.dismiss();
                finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the page only when checkFinish allows it. The method returns false for every
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (checkFinish()) finish();
        }
        return false;
    }

}
