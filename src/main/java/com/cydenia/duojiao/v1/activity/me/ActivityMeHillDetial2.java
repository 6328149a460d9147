/*
 * Shows the owner's settings screen for the hill passed in the intent as myHill, and sends each
 * change to the server through HillDataApi before updating the screen. onCreate finds the views,
 * then wires the click listener, then runs initData, which fills the header, loads the linked
 * games into up to four icons and fetches the hill settings. A tap either flips a server-side flag
 * held in an int field, or opens an editor or picker screen whose result comes back through
 * onActivityResult. A picture change goes from the picker or camera to the crop screen, then
 * compression, then a file upload, then editHillInfo with the returned picture id. On finish the
 * last confirmed notification flag is handed back to the caller.
 */
package com.cydenia.duojiao.v1.activity.me;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.githang.clipimage.ClipImageActivity;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.imgutil.PicCompressUtils;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.t4.android.popupwindow.PopupWindowListDialog;
import com.cydenia.duojiao.t4.android.video.ToastUtils;
import com.cydenia.duojiao.t4.android.widget.roundimageview.RoundedImageView;
import com.cydenia.duojiao.t4.component.SmallDialog;
import com.cydenia.duojiao.t4.model.ModelUser;
import com.cydenia.duojiao.t4.unit.UnitSociax;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.exception.ApiException;
import com.cydenia.duojiao.v1.api.FileUploadImp;
import com.cydenia.duojiao.v1.api.HillDataApi;
import com.cydenia.duojiao.v1.component.CustomPublicDialog;
import com.cydenia.duojiao.v1.model.ModelFindHill;
import com.cydenia.duojiao.v1.model.ModelGame;
import com.cydenia.duojiao.v1.model.ModelHillSetting;
import com.cydenia.duojiao.v1.util.GildeUtil;
import com.cydenia.duojiao.v1.view.IUHillGamesView;
import com.cydenia.tschat.api.RequestResponseHandler;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * Acts as its own click listener for every tappable row, checkbox and image, and as the
 * IUHillGamesView that receives the game list loaded by getMountainGame.
 */
public class ActivityMeHillDetial2 extends ThinksnsAbscractActivity implements View.OnClickListener,IUHillGamesView {
    private SmallDialog smallDialog;
    private RoundedImageView riv_hill_header;
    private ImageView img_back;
    private TextView tv_hill_name, tv_hill_me_name, tv_hill_join_time, tv_me_hill_desc, tv_me_hill_join, tv_me_hill_quit,
            tv_me_hill_members,me_hill_tuiguang_txt;
    private LinearLayout ll_me_hill_desc, ll_me_hill_games, ll_me_hill_member,
                        ll_me_hill_join, ll_me_hill_quit,ll_me_hill_rece_msg,
                        ll_hill_name;
    private ImageView iv_userinfo_bg;
    private TextView recommend_follow;
    private RoundedImageView riv_game_1, riv_game_2, riv_game_3, riv_game_4;
    /**
     * Hill record read from the intent in initData; edits to the name, description and notify flag
     * are written back into it, so later taps start from current values.
     */
    private ModelFindHill myHill;
    /**
     * Null until getHillSettingInfo succeeds; the join and quit rows ignore taps while it is null.
     */
    private ModelHillSetting hillSetting;
    /**
     * Built while the four game fields are still null, so it starts as four null slots; initView
     * fills each slot from the layout.
     */
    private RoundedImageView[] games = {riv_game_1, riv_game_2, riv_game_3, riv_game_4};
    /**
     * The pattern carries the literal suffix text, so one format call yields the whole creation
     * label.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日创建");
    private ModelUser user;
    /**
     * String forms of the user id and the hill id, set in initData and sent with the notification
     * update.
     */
    private String uid, mid;
    /**
     * Last game list from loadInfoComplete, read by setGamesView.
     */
    private ListData selectedGames;
    private Dialog bottomDialog;
    private CustomPublicDialog customPublicDialog;
    private CheckBox checkBox_apply,checkBox_limit_show,checkBox_rece_msg;
    /**
     * Request codes for the editor screens; onActivityResult tells results apart by these, so each
     * must differ from the others and from 155, 156 and REQUEST_CLIP_IMAGE.
     */
    public static final int REQUEST_EDIT_NAME = 199;
    public static final int REQUEST_EDIT_DESC = 200;
    public static final int REQUEST_SELECT_GAME = 201;
    public static final int REQUEST_HILL_JOIN = 202;
    public static final int REQUEST_HILL_OUT = 203;
    /**
     * Last server-confirmed values of the three switches, 1 for on and 0 for off; a tap sends the
     * opposite value, and only the response callback changes the field.
     */
    private int join_need_audit,limti_show,receive_notify;
    private static final int TYPE_COVER=1;//上传群封面
    private static final int TYPE_HILL_ICON=2;//上传群头像
    /**
     * Set by the tap on the cover or icon before the picker opens, and read again when the crop
     * and upload results arrive, so it decides both the crop ratio and which editHillInfo argument
     * gets the picture id.
     */
    private int picType;//上传图片类型
    private static final int REQUEST_CLIP_IMAGE = 2028;//裁剪图片的请求码
    /**
     * Kept in a field because the camera app writes to this file and onActivityResult must find
     * the same file afterwards.
     */
    private File cameraFile;//相机拍照得到的图片
    //图片裁剪输出路径
    private String mOutputPath ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Uses the base class's no-title setup; the three init calls must keep this order, since
        // the listeners need the views found in initView and initData writes to those views.
        super.onCreateNoTitle(savedInstanceState);
        initView();
        initLisner();
        initData();

    }

    @Override
    public void finish() {
        // Always reports RESULT_OK carrying receive_notify as text, e.g. "0" after notifications
        // were turned off, so the caller learns the last confirmed state on every call to finish.
        Intent intent=new Intent();
        intent.putExtra("receive_notify",""+receive_notify);
        setResult(RESULT_OK,intent);
        super.finish();
    }

    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_hill_detail;
    }

    @Override
    protected void initView() {
        super.initView();
        // One wait dialog is shared by every request on this screen; each path that shows it must
        // dismiss it on both success and failure.
        smallDialog = new SmallDialog(this,getString(R.string.please_wait));
        // Every crop writes to this one file in the app's external cache, so each new crop
        // replaces the previous output.
        mOutputPath = new File(getExternalCacheDir(), "chosen_user.jpg").getPath();
        customPublicDialog=new CustomPublicDialog(this,this);
        initHeader();
        tv_hill_me_name = (TextView) findViewById(R.id.tv_hill_me_name);
        tv_me_hill_desc = (TextView) findViewById(R.id.tv_me_hill_desc);
        tv_me_hill_join = (TextView) findViewById(R.id.tv_me_hill_join);
        tv_me_hill_quit = (TextView) findViewById(R.id.tv_me_hill_quit);
        tv_me_hill_members = (TextView) findViewById(R.id.tv_me_hill_members);
        me_hill_tuiguang_txt=(TextView)findViewById(R.id.me_hill_tuiguang_txt);
        ll_me_hill_desc = (LinearLayout) findViewById(R.id.ll_me_hill_desc);
        ll_hill_name = (LinearLayout) findViewById(R.id.ll_hill_name);
        ll_me_hill_games = (LinearLayout) findViewById(R.id.ll_me_hill_games);
        ll_me_hill_member = (LinearLayout) findViewById(R.id.ll_me_hill_member);
        ll_me_hill_join = (LinearLayout) findViewById(R.id.ll_me_hill_join);
        ll_me_hill_quit = (LinearLayout) findViewById(R.id.ll_me_hill_quit);
        recommend_follow = (TextView) findViewById(R.id.recommend_follow);
        // The four game icon slots; setGamesView indexes them 0 to 3.
        games[0] = (RoundedImageView) findViewById(R.id.img_game_icon1);
        games[1] = (RoundedImageView) findViewById(R.id.img_game_icon2);
        games[2] = (RoundedImageView) findViewById(R.id.img_game_icon3);
        games[3] = (RoundedImageView) findViewById(R.id.img_game_icon4);
        checkBox_limit_show=(CheckBox)findViewById(R.id.checkBox_limit_show);
        checkBox_rece_msg=(CheckBox)findViewById(R.id.checkBox_rece_msg);
        checkBox_apply=(CheckBox)findViewById(R.id.checkBox_apply);

    }

    private void initHeader() {
        findViewById(R.id.img_more).setVisibility(View.GONE);
        img_back = (ImageView) findViewById(R.id.img_back);
        iv_userinfo_bg = (ImageView) findViewById(R.id.iv_userinfo_bg);
        riv_hill_header = (RoundedImageView) findViewById(R.id.riv_hill_header);
        tv_hill_name = (TextView) findViewById(R.id.tv_hill_name);
        tv_hill_join_time = (TextView) findViewById(R.id.tv_hill_join_time);
    }

    public void initLisner() {
        img_back.setOnClickListener(this);
        ll_me_hill_desc.setOnClickListener(this);
        ll_hill_name.setOnClickListener(this);
        ll_me_hill_games.setOnClickListener(this);
        ll_me_hill_member.setOnClickListener(this);
        ll_me_hill_join.setOnClickListener(this);
        ll_me_hill_quit.setOnClickListener(this);
        recommend_follow.setOnClickListener(this);
        checkBox_limit_show.setOnClickListener(this);
        checkBox_rece_msg.setOnClickListener(this);
        iv_userinfo_bg.setOnClickListener(this);
        riv_hill_header.setOnClickListener(this);
        checkBox_apply.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.img_back:
                finish();

                break;
            case R.id.ll_me_hill_desc:
                intent = new Intent(this, ActivityMeHillDetialEdtitxtIntrod.class);
                // The editor gets the current description as its starting text and returns the
                // edit as the input extra, which is handled under REQUEST_EDIT_DESC.
                intent.putExtra("content", myHill.getDescr());
                startActivityForResult(intent, REQUEST_EDIT_DESC);
                break;
            case R.id.ll_hill_name:
                intent = new Intent(this, ActivityMeHillDetialEdtitxtIntrod.class);
                intent.putExtra("content", myHill.getName());
                // The same editor screen serves the name; the TAG extra HILLNAME is what tells it
                // apart from the description edit.
                intent.putExtra("TAG","HILLNAME");
                startActivityForResult(intent, REQUEST_EDIT_NAME);
                break;
            case R.id.ll_me_hill_games:
                intent = new Intent(this, ActivityMeRelationGame.class);
                // On return the game list is reloaded from the server rather than read from the
                // result intent.
                startActivityForResult(intent, REQUEST_SELECT_GAME);
                break;
            case R.id.ll_me_hill_member:
                intent = new Intent(this, ActivityMeHillPepoleManage.class);
                // Opened without a request code, so nothing on this screen refreshes afterwards;
                // tv_me_hill_members keeps the count from the intent.
                startActivity(intent);
                break;
            case R.id.ll_me_hill_join:
                // hillSetting is null until the settings request succeeds, so early taps are
                // ignored; the join screen gets the current join condition to start from.
                if (hillSetting!=null){
                    intent = new Intent(this, ActivityMeHillJoin.class);
                    intent.putExtra("join_condition", hillSetting.getJoin_condition());
                    startActivityForResult(intent, REQUEST_HILL_JOIN);
                }
                break;
            case R.id.ll_me_hill_quit:
                // Like the join screen, the quit screen opens only after the settings have loaded,
                // because it reads its three flags from them.
                if (hillSetting!=null){
                    intent = new Intent(this, ActivityMeHillOut.class);
                    intent.putExtra("hillSetting", hillSetting);
                    startActivityForResult(intent, REQUEST_HILL_OUT);
                }
                break;

            // By the time onClick runs the CheckBox has already toggled itself, so each callback
            // sets the box explicitly to the value the server accepted or kept.
            case R.id.checkBox_rece_msg:
                // Example: receive_notify is 1, so "0" is sent; on success the field becomes 0,
                // the box clears and myHill is updated; on failure the box is set back to checked
                // and the field stays 1.
                if(receive_notify==1){
                    new HillDataApi().updateMemberInfo(mid,uid,"0",null,null, new RequestResponseHandler() {
                        @Override
                        public void onSuccess(Object result) {
                        receive_notify=0;
                            checkBox_rece_msg.setChecked(false);
                            // Written into myHill as well, so the record matches what the server
                            // now holds.
                            myHill.setReceive_notify("0");
                        }

                        @Override
                        public void onFailure(Object errorResult) {
                            Toast.makeText(ActivityMeHillDetial2.this, errorResult.toString() , Toast.LENGTH_SHORT).show();
                        checkBox_rece_msg.setChecked(true);
                            receive_notify=1;
                        }
                    });
                }else{
                    new HillDataApi().updateMemberInfo(mid,uid,"1",null,null, new RequestResponseHandler() {
                        @Override
                        public void onSuccess(Object result) {
                           receive_notify=1;
                            checkBox_rece_msg.setChecked(true);
                            myHill.setReceive_notify("1");
                        }

                        @Override
                        public void onFailure(Object errorResult) {
                            Toast.makeText(ActivityMeHillDetial2.this, errorResult.toString() , Toast.LENGTH_SHORT).show();
                            checkBox_rece_msg.setChecked(false);
                            receive_notify=0;
                        }
                    });
                }
                break;
            // Same toggle pattern for the join audit flag; updateSettingInfo receives it as its
            // first argument, with every other argument null.
            case R.id.checkBox_apply:
                if(join_need_audit==1){
                    //修改信息
                    new HillDataApi().updateSettingInfo("0",null,null,
                            null,null,null,null, new RequestResponseHandler() {
                        @Override
                        public void onSuccess(Object result) {
                       join_need_audit=0;
                            checkBox_apply.setChecked(false);

                        }

                        @Override
                        public void onFailure(Object errorResult) {
                            Toast.makeText(ActivityMeHillDetial2.this, errorResult.toString() , Toast.LENGTH_SHORT).show();
                      join_need_audit=1;
                            checkBox_apply.setChecked(true);
                        }
                    });
                }else{
                    //修改信息
                    new HillDataApi().updateSettingInfo("1",null,null,
                            null,null,null,null, new RequestResponseHandler() {
                        @Override
                        public void onSuccess(Object result) {
                     join_need_audit=1;
                            checkBox_apply.setChecked(true);

                        }

                        @Override
                        public void onFailure(Object errorResult) {
                            Toast.makeText(ActivityMeHillDetial2.this, errorResult.toString() , Toast.LENGTH_SHORT).show();
                     join_need_audit=0;
                            checkBox_apply.setChecked(false);
                        }
                    });
                }
                break;
            // Same toggle pattern for the show limit flag, passed as the fourth updateSettingInfo
            // argument with the rest null.
            case R.id.checkBox_limit_show:
                if(limti_show==1){
                    //修改信息
                    new HillDataApi().updateSettingInfo(null,null,null,
                            "0",null,null,null, new RequestResponseHandler() {
                        @Override
                        public void onSuccess(Object result) {
                            limti_show=0;
                            checkBox_limit_show.setChecked(false);

                        }

                        @Override
                        public void onFailure(Object errorResult) {
                            Toast.makeText(ActivityMeHillDetial2.this, errorResult.toString() , Toast.LENGTH_SHORT).show();
                            checkBox_limit_show.setChecked(true);
                            limti_show=1;
                        }
                    });
                }else{
                    //修改信息
                    new HillDataApi().updateSettingInfo(null,null,null,
                            "1",null,null,null, new RequestResponseHandler() {
                        @Override
                        public void onSuccess(Object result) {
                            limti_show=1;
                            checkBox_limit_show.setChecked(true);

                        }

                        @Override
                        public void onFailure(Object errorResult) {
                            Toast.makeText(ActivityMeHillDetial2.this, errorResult.toString() , Toast.LENGTH_SHORT).show();
                            checkBox_limit_show.setChecked(false);
                            limti_show=0;
                        }
                    });
                }
                break;

            case R.id.iv_userinfo_bg:
                // picType must be set before updatePic, since the crop and upload steps read it
                // when their results arrive.
                picType=TYPE_COVER;
                updatePic(view);
                break;

            case R.id.riv_hill_header:
                picType=TYPE_HILL_ICON;
                updatePic(view);
                break;
            default:
                break;
        }

    }

    public void updatePic(final View v) {
        // Builds a three-item popup; the item order in datas fixes the positions tested below, so
        // 0 is the gallery, 1 the camera and 2 cancel.
        PopupWindowListDialog.Builder builder = new PopupWindowListDialog.Builder(v.getContext());
        builder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
              if(position==0){
                  //选择图片
                  Intent getImage;
                  getImage = new Intent(v.getContext(), MultiImageSelectorActivity.class);
                  getImage.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, false);
                  // 是否显示调用相机拍照
                  getImage.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT_MODE,
                          MultiImageSelectorActivity.MODE_SINGLE);
                  // 设置模式 (支持 单选/MultiImageSelectorActivity.MODE_SINGLE 或者 多选/MultiImageSelectorActivity.MODE_MULTI)
                  getImage.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, new ArrayList<String>());
                  // 默认选择
                  startActivityForResult(getImage, 156);
              }else if(position==1){
                  //拍照
                  selectPicFromCamera();
              }else{
                  //取消
                  builder.dimss();
              }
            }
        });
        // Changing the order or count of these labels shifts the positions onItemClick relies on.
        List<String> datas = new ArrayList<String>();
        datas.add("本地图片");
        datas.add("相机拍照");
        datas.add("取消");
        builder.create(datas);
    }

    /**
     * 从相机选择图片
     */
    private void selectPicFromCamera() {
        // The photo file lives on external storage, so without it the method stops after a toast
        // and no camera is started.
        if (!UnitSociax.isExitsSdcard()) {
            ToastUtils.showToast("SD卡不存在，不能拍照");
            return;
        }

        // 用来保存拍照图片的文件
        cameraFile = new File(Environment.getExternalStorageDirectory(), "DuoJiao/image_cache");
        // Ensure that the directory exists before trying to write to it
        if (!cameraFile.exists()) {
            // The capture folder is created on first use; mkdirs also builds any missing parent
            // folders.
            cameraFile.mkdirs();
        }
        // A millisecond timestamp names each photo, so each capture gets its own file in the
        // folder.
        cameraFile=new File(cameraFile,System.currentTimeMillis()+".jpg");
        // 跳转到系统照相程序
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)), 155);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled, so a cancelled picker, camera, crop or editor leaves the
        // screen unchanged. Both switches below run in turn, but their request codes do not
        // overlap, so at most one case acts.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //本地相册
                case 156: //调用本地相册
                    List<String> paths = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                    // Only the first path is used, since the selector was opened in single mode.
                    if (paths != null && paths.size() > 0) {
                        // Stored in selectPath, then cropped at 2:2 for the icon or 3:2 for the
                        // cover; e.g. picType TYPE_COVER gives aspectX 3 and aspectY 2.
                        selectPath = paths.get(0);
                        //进入图片剪切
                        ClipImageActivity.prepare()
                                .aspectX(picType==TYPE_HILL_ICON?2:3).aspectY(2)
                                .inputPath(selectPath)
                                .outputPath(mOutputPath)
                                .startForResult(this, REQUEST_CLIP_IMAGE);

                    }
                    break;
                //相机拍照返回
                case 155:
                    // The file is checked because the camera writes it only when a capture
                    // happens; the crop ratio again follows picType, 3:2 for the cover and 2:2 for
                    // the icon.
                    if(cameraFile!=null&&cameraFile.exists()){
                        String cameraPath=cameraFile.getAbsolutePath();
                        if (picType==TYPE_COVER){
                            //进入图片剪切
                            ClipImageActivity.prepare()
                                    .aspectX(3).aspectY(2)
                                    .inputPath(cameraPath)
                                    .outputPath(mOutputPath)
                                    .startForResult(this, REQUEST_CLIP_IMAGE);
                        }else if(picType==TYPE_HILL_ICON){
                            ClipImageActivity.prepare()
                                    .aspectX(2).aspectY(2)
                                    .inputPath(cameraPath)
                                    .outputPath(mOutputPath)
                                    .startForResult(this, REQUEST_CLIP_IMAGE);
                        }
                    }
                    break;
                //图片剪切返回
                case REQUEST_CLIP_IMAGE:
                    // Reads the crop output path back from the result bundle rather than from
                    // mOutputPath.
                    ClipImageActivity.ClipOptions clipOptions = ClipImageActivity.ClipOptions.createFromBundle(data);
                    final String path=clipOptions.getOutputPath();
                    if (path!=null){
                        // Compresses the cropped file onto itself, so the upload and the later
                        // decodeFile both use the compressed image.
                        PicCompressUtils.compressImage(path,path,2000);
                    }
                    //上传图片
                    smallDialog.show();
                    // Two requests in a row: the upload returns a picture id as its result, then
                    // editHillInfo stores that id as the cover or icon, and the dialog is
                    // dismissed by whichever callback ends the chain.
                    new FileUploadImp().uploadPic(path, new RequestResponseHandler() {
                        @Override
                        public void onSuccess(Object result) {
                            String pic_id=result.toString();
                            if (picType==TYPE_COVER){
                                // The id goes in the fourth argument, the cover slot.
                                new HillDataApi().editHillInfo(null, null, null, pic_id, new RequestResponseHandler() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        smallDialog.dismiss();
                                        // The screen shows the local cropped file instead of
                                        // fetching the new cover from the server.
                                        iv_userinfo_bg.setImageBitmap(BitmapFactory.decodeFile(path));
                                    }

                                    @Override
                                    public void onFailure(Object errorResult) {
                                        smallDialog.dismiss();
                                        Toast.makeText(ActivityMeHillDetial2.this, errorResult.toString(), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }else if(picType==TYPE_HILL_ICON){
                                // The id goes in the third argument, the icon slot.
                                new HillDataApi().editHillInfo(null, null, pic_id, null, new RequestResponseHandler() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        smallDialog.dismiss();
                                        riv_hill_header.setImageBitmap(BitmapFactory.decodeFile(path));
                                    }

                                    @Override
                                    public void onFailure(Object errorResult) {
                                        smallDialog.dismiss();
                                        Toast.makeText(ActivityMeHillDetial2.this, errorResult.toString(), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                        }

                        @Override
                        public void onFailure(Object errorResult) {
                            smallDialog.dismiss();
                            Toast.makeText(ActivityMeHillDetial2.this, errorResult.toString(), Toast.LENGTH_SHORT).show();

                        }
                    });
                    break;
            }

            switch (requestCode) {
                case REQUEST_EDIT_NAME:
                    // The edited name comes back as input; the two name labels and myHill change
                    // only after the server accepts it, and the server's message is shown either
                    // way.
                    final String input = data.getStringExtra("input");

                    smallDialog.show();
                    new HillDataApi().editHillInfo(input, null, null, null, new RequestResponseHandler() {
                        @Override
                        public void onSuccess(Object result) {
                            smallDialog.dismiss();
                            Toast.makeText(ActivityMeHillDetial2.this, result.toString(), Toast.LENGTH_SHORT).show();
                            myHill.setName(input);
                            tv_hill_me_name.setText(input);
                            tv_hill_name.setText(input);
                        }

                        @Override
                        public void onFailure(Object errorResult) {
                            smallDialog.dismiss();
                            Toast.makeText(ActivityMeHillDetial2.this, errorResult.toString(), Toast.LENGTH_SHORT).show();
                        }
                    });

                    break;
                case REQUEST_EDIT_DESC:
                    // Same flow as the name edit, but only the description label and myHill's
                    // description change on success.
                    final String input_desc = data.getStringExtra("input");
                    smallDialog.show();
                    // 参数依次为 name, descr, hill_icon, hill_cover
                    new HillDataApi().editHillInfo(null, input_desc, null, null, new RequestResponseHandler() {
                        @Override
                        public void onSuccess(Object result) {
                            smallDialog.dismiss();
                            Toast.makeText(ActivityMeHillDetial2.this, result.toString(), Toast.LENGTH_SHORT).show();
                            myHill.setDescr(input_desc);
                            tv_me_hill_desc.setText(input_desc);
                        }

                        @Override
                        public void onFailure(Object errorResult) {
                            smallDialog.dismiss();
                            Toast.makeText(ActivityMeHillDetial2.this, errorResult.toString(), Toast.LENGTH_SHORT).show();
                        }
                    });


                    break;
                case REQUEST_SELECT_GAME:
                    try {
                        // The game list is fetched again; loadInfoComplete then redraws the icons.
                        new HillDataApi().getMountainGame("" + myHill.getMid(), this);
                    } catch (ApiException e) {
                    }
                    break;
                case REQUEST_HILL_JOIN:
                    String join_condition = data.getStringExtra("join_condition");
                    // A null extra leaves the setting and label as they were; "1" picks the
                    // auto-join label and any other value picks the refuse label.
                    if (join_condition != null) {
                        hillSetting.setJoin_condition(join_condition);
                        if (join_condition.equals("1")) {
                            tv_me_hill_join.setText("满足单项条件自动加入");
                        } else {
                            tv_me_hill_join.setText("拒绝新成员加入");
                        }
                    }
                    break;
                case REQUEST_HILL_OUT:
                    String quit_auto = data.getStringExtra("quit_auto");
                    // quit_auto gates the whole update; when present, the other two quit flags are
                    // copied as returned, and the label follows quit_auto the same way the join
                    // label follows its condition.
                    if (quit_auto != null) {
                        hillSetting.setQuit_auto(quit_auto);
                        hillSetting.setQuit_never(data.getStringExtra("quit_never"));
                        hillSetting.setQuit_guest(data.getStringExtra("quit_guest"));
                        if (quit_auto.equals("1")) {
                            tv_me_hill_quit.setText("满足条件自动清人");
                        } else {
                            tv_me_hill_quit.setText("不清人");
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    }

    private void initData() {

        // Both the hill and the signed-in user are needed; without either, no request is made and
        // the views keep their layout content.
        myHill = (ModelFindHill) getIntent().getSerializableExtra("myHill");
        user = Thinksns.getMy();
        if (myHill != null && user != null) {
            uid = "" + user.getUid();
            mid = "" + myHill.getMid();
            tv_hill_name.setText(myHill.getName());
            // ctime arrives as seconds in a string while Date takes milliseconds, e.g. "1500"
            // becomes 1500000.
            Long ctime = Long.parseLong(myHill.getCtime()) * 1000L;
            tv_hill_join_time.setText(sdf.format(new Date(ctime)));
            tv_hill_me_name.setText(myHill.getName());
            tv_me_hill_desc.setText(myHill.getDescr());
            // The wait dialog covers the game load; loadInfoComplete or loadInfoError dismisses
            // it, or the catch does if the call throws.
            smallDialog.show();
            try {
                new HillDataApi().getMountainGame("" + myHill.getMid(), this);
            } catch (ApiException e) {
                smallDialog.dismiss();
            }
            // The member count comes from the intent record and gets a 人 suffix, e.g. 12 shows as
            // 12人.
            tv_me_hill_members.setText(myHill.getMem_cnt() + "人");
            //查看群信息
            new HillDataApi().getHillSettingInfo("" + myHill.getMid(), new RequestResponseHandler() {
                @Override
                public void onSuccess(Object result) {
                    // Results of any other type are ignored, leaving hillSetting null and the join
                    // and quit rows inactive.
                    if (result instanceof ModelHillSetting) {
                        hillSetting = (ModelHillSetting) result;
                        UnitSociax.loadImageHasAnim(Thinksns.getContext(), iv_userinfo_bg, hillSetting.getHillCover(), R.drawable.bg_home8);
                        GildeUtil.GildeWith(ActivityMeHillDetial2.this)
                                .load(hillSetting.getHillIcon())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.image80x80)
                                .dontAnimate()
                                .into(riv_hill_header);
                        if (hillSetting.getJoin_condition().equals("1")) {
                            tv_me_hill_join.setText("满足单项条件自动加入");
                        } else {
                            tv_me_hill_join.setText("拒绝新成员加入");
                        }

                        if (hillSetting.getQuit_auto().equals("1")) {
                            tv_me_hill_quit.setText("满足条件自动清人");
                        } else {
                            tv_me_hill_quit.setText("不清人");
                        }
                        // The flags come as text and are parsed to ints so the checkbox taps can
                        // compare them against 1.
                        limti_show=Integer.parseInt(hillSetting.getLimit_show());
                        checkBox_limit_show.setChecked(limti_show==1?true:false);
                        join_need_audit=Integer.parseInt(hillSetting.getJoin_need_audit());
                        checkBox_apply.setChecked(join_need_audit==1?true:false);
                    }
                }

                // A failed settings load shows nothing, and hillSetting stays null.
                @Override
                public void onFailure(Object errorResult) {

                }
            });

            // The notify flag comes from myHill, not from the settings, and is applied at once
            // without waiting for the settings request.
            receive_notify=Integer.parseInt(myHill.getReceive_notify());
            checkBox_rece_msg.setChecked(receive_notify==1?true:false);
        }


    }

    private void setGamesView() {
        // Shows one icon per game in order and hides the rest; with two games, slots 0 and 1 show
        // while 2 and 3 are hidden. The list must hold at most four games, one per slot.
        for (int i = 0; i < selectedGames.size(); i++) {
            final ModelGame game = (ModelGame) selectedGames.get(i);
            games[i].setVisibility(View.VISIBLE);
            UnitSociax.loadImageHasAnim(Thinksns.getContext(), games[i], game.getIcon(), R.drawable.default_image_small);
        }
        for (int i = selectedGames.size(); i < 4; i++) {
            games[i].setVisibility(View.GONE);
        }
    }

    /***
     * 加载游戏信息
     *
     * @param listData
     */
    @Override
    public void loadInfoComplete(ListData listData) {
        // Dismisses the wait dialog shown in initData; after a reload from REQUEST_SELECT_GAME no
        // dialog was shown, and the call still runs.
        smallDialog.dismiss();
        selectedGames = listData;
        setGamesView();
    }

    @Override
    public void loadInfoError(String msg) {
        smallDialog.dismiss();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void downGameComplete(int status, String msg) {
        smallDialog.dismiss();
    }

    Bitmap btp = null;
    String selectPath="";

    /**
     * Builds a fresh bottom sheet on each call with two actions: cancel closes it, and the other
     * closes it and opens the confirm dialog through customPublicDialog with the HILL tag.
     */
    public void showBottomDialog(Context context) {
        bottomDialog = new Dialog(this, R.style.MyDialogStyle);
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_v1_dialog_me_hill_bottom, null);
        TextView me_hill_out, me_hill_cancel;
        me_hill_out = (TextView) contentView.findViewById(R.id.me_hill_out);
        me_hill_cancel = (TextView) contentView.findViewById(R.id.me_hill_cancel);
        me_hill_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
            }
        });
        me_hill_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (customPublicDialog != null) {
                    bottomDialog.dismiss();
                    customPublicDialog.creatDialog(R.layout.layout_v1_dialog_follow, "HILL");
                }
            }
        });
        bottomDialog.setContentView(contentView);
        // Layout params are read after setContentView, which attaches the view; the width is then
        // set to the full screen width so the sheet spans the display.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();
    }
}
