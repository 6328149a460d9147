/*
 * Collects the parts of a new hill (picture, name, introduction and optional games) and submits
 * them to HillDataApi.createHill. Each field is edited on another screen started with its own
 * request code, and onActivityResult copies the returned value into the matching field and view.
 * The picture goes from the gallery (156) or camera (155) through a crop (157), then is uploaded,
 * and the server's reply is kept as hillPic. Submitting needs a picture, a name and an
 * introduction; on success a ModelFindHill event is posted on EventBus and the screen closes.
 */
package com.cydenia.duojiao.v1.activity.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.t4.android.popupwindow.PopupWindowListDialog;
import com.cydenia.duojiao.t4.android.temp.SelectImageListener;
import com.cydenia.duojiao.t4.android.video.ToastUtils;
import com.cydenia.duojiao.t4.android.widget.roundimageview.RoundedImageView;
import com.cydenia.duojiao.t4.unit.UnitSociax;
import com.cydenia.duojiao.t4.unit.UriUtils;
import com.cydenia.duojiao.v1.api.FileUploadImp;
import com.cydenia.duojiao.v1.api.HillDataApi;
import com.cydenia.duojiao.v1.model.ModelFindHill;
import com.cydenia.duojiao.v1.model.ModelGame;
import com.cydenia.tschat.api.RequestResponseHandler;
import com.cydenia.tschat.widget.UIImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * <p/>
 * 创建山頭
 */

public class ActivityMeCreatHill extends ThinksnsAbscractActivity implements View.OnClickListener {
    private RoundedImageView me_hill_img;
    private TextView me_hill_name;
    private TextView me_hill_introduction;
    private LinearLayout me_hill_name_lin;
    private LinearLayout me_hill_introduction_lin;
    private ImageView me_hill_game_img;

    private RoundedImageView me_hill_game_img1;
    private RoundedImageView me_hill_game_img2;
    private RoundedImageView me_hill_game_img3;
    private RoundedImageView me_hill_game_img4;
    /**
     * The initializer copies the four view fields while they are still null, so the array starts
     * as four nulls. initView fills the slots directly, and the separate me_hill_game_img fields
     * stay null.
     */
    private RoundedImageView icons[] = {me_hill_game_img4, me_hill_game_img3, me_hill_game_img2, me_hill_game_img1};

    private TextView tv_uploadFace;

    private Intent intent;

    private List<ModelGame> list;

    /**
     * Request codes for the editor and game picker screens. Their results are matched in
     * onActivityResult next to the picture codes 155, 156 and 157.
     */
    private static final int HILLNAME = 101; //编辑山头名字
    private static final int HILLIN = 102; //编辑山头简介
    private static final int HILLGAME = 103; //编辑山头游戏

    private boolean isChanged = false;  // 数据是否有改变
    /**
     * Stays null until an upload succeeds, and submit is refused while it is empty. Name and
     * introduction start empty, so both must be edited before submit is accepted.
     */
    private String hillPic;// 山头图片
    private String hillIntro = "";//简介
    private String hillName = ""; //山头名字
    /**
     * Sent to createHill as is, so it is an empty string when no game was picked.
     */
    private String hillGame = ""; //游戏的icon
    private SelectImageListener changeListener;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_v1_me_creat_hill;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        initView();
        initListener();
    }

    @Override
    public void initView() {
        super.initView();
        inItTitleView(this,"创建山头");
        if (iv_title_right_txt != null)
        iv_title_right_txt.setVisibility(View.VISIBLE);
        tv_uploadFace = (TextView) findViewById(R.id.tv_uploadFace);
        me_hill_img = (RoundedImageView) findViewById(R.id.me_hill_img);
        me_hill_name = (TextView) findViewById(R.id.me_hill_name);
        me_hill_introduction = (TextView) findViewById(R.id.me_hill_introduction);
        me_hill_name_lin = (LinearLayout) findViewById(R.id.me_hill_name_lin);
        me_hill_introduction_lin = (LinearLayout) findViewById(R.id.me_hill_introduction_lin);
        me_hill_game_img = (ImageView) findViewById(R.id.me_hill_game_img);

        // Slots are filled in reverse, so slot 0 is me_hill_game_img4 and the first icon from
        // setGameView lands there.
        icons[3] = (RoundedImageView) findViewById(R.id.me_hill_game_img1);
        icons[2] = (RoundedImageView) findViewById(R.id.me_hill_game_img2);
        icons[1] = (RoundedImageView) findViewById(R.id.me_hill_game_img3);
        icons[0] = (RoundedImageView) findViewById(R.id.me_hill_game_img4);

        // Holds the path of the image being cropped between the camera or gallery result and the
        // crop result.
        changeListener = new SelectImageListener(this, tv_uploadFace);
    }

    @Override
    public void initListener() {
        if (iv_title_right_txt != null) {
            iv_title_right_txt.setOnClickListener(this);
        }
        me_hill_name_lin.setOnClickListener(this);
        me_hill_introduction_lin.setOnClickListener(this);
        me_hill_img.setOnClickListener(this);
        me_hill_game_img.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_right_txt:
                // Checks run in order: the picture first, then the introduction and name. The game
                // is optional.
                if (TextUtils.isEmpty(hillPic)) {
                    Toast.makeText(this, "山头头像未上传", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(hillIntro) || TextUtils.isEmpty(hillName)) {
                    Toast.makeText(this, "请输入山头完整创建信息", Toast.LENGTH_SHORT).show();
                } else {

                    // On success the server's message is shown, a ModelFindHill with isMyHill set
                    // to 1 is posted on the default EventBus, and the screen closes. On failure
                    // the screen stays open with all input kept.
                    new HillDataApi().createHill(hillPic, hillName, hillIntro, hillGame, new RequestResponseHandler() {
                        @Override
                        public void onSuccess(Object result) {
                            Toast.makeText(ActivityMeCreatHill.this, result.toString(), Toast.LENGTH_SHORT).show();

                            ModelFindHill hillEvent = new ModelFindHill();
                            hillEvent.setIsMyHill(1);

                            EventBus.getDefault().post(hillEvent);

                            finish();
                        }

                        @Override
                        public void onFailure(Object errorResult) {
                            Toast.makeText(ActivityMeCreatHill.this, errorResult.toString(), Toast.LENGTH_SHORT).show();
                        }
                    });


                }

                break;
            case R.id.me_hill_name_lin:
                // Name and introduction open the same editor, told apart by the TAG extra and
                // prefilled with the current text. The edited text comes back in the "input"
                // extra.
                intent = new Intent(this, ActivityMeHillDetialEdtitxtIntrod.class);
                intent.putExtra("TAG", "HILLNAME");
                intent.putExtra("content", hillName);
                startActivityForResult(intent, HILLNAME);
                break;
            case R.id.me_hill_introduction_lin:
                intent = new Intent(this, ActivityMeHillDetialEdtitxtIntrod.class);
                intent.putExtra("TAG", "HILLINTROD");
                intent.putExtra("content", hillIntro);
                startActivityForResult(intent, HILLIN);
                break;
            case R.id.me_hill_game_img:
                intent = new Intent(this, ActivitySelectGame.class);
                // The current game value goes along as "selectedGame"; the picker returns the new
                // value in "input" and the icons in "gameIcon".
                intent.putExtra("selectedGame", hillGame);
                startActivityForResult(intent, HILLGAME);
                break;
            case R.id.me_hill_img:
                updatePic(v);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled screens are ignored, so a back press keeps the previous values.
        if (resultCode == RESULT_OK) {
            isChanged = true;
            String input = "";
            switch (requestCode) {
                case HILLNAME:
                    input = data.getStringExtra("input");
                    // A missing "input" extra leaves the old name on screen and in hillName.
                    if (input != null) {
                        me_hill_name.setText(input);
                        hillName = input;
                    }
                    break;
                case HILLIN:
                    input = data.getStringExtra("input");
                    if (input != null) {
                        me_hill_introduction.setText(input);
                        Toast.makeText(ActivityMeCreatHill.this, "编辑成功", Toast.LENGTH_SHORT).show();
                        hillIntro = input;

                    }
                    break;
                case HILLGAME:
                    input = data.getStringExtra("input");
                    if (input != null) {
                        Toast.makeText(ActivityMeCreatHill.this, "选择成功", Toast.LENGTH_SHORT).show();
                        hillGame= input;

                    }
                    // The icons are refreshed even when "input" is missing. A null or empty
                    // "gameIcon" hides all four slots.
                    String gameIcon = data.getStringExtra("gameIcon");
                    setGameView(gameIcon);

                    break;
                case 155:
                    // The camera app writes to cameraFile through EXTRA_OUTPUT, so no intent data
                    // is read here. The file must exist before the crop starts.
                    if (cameraFile != null && cameraFile.exists()) {
                        String cameraPath = cameraFile.getAbsolutePath();
                        changeListener.setImagePath(cameraPath);
                        changeListener.startPhotoZoom(Uri.fromFile(new File(cameraPath)), 0, 0);
                    }
                    break;
                case 156:
                    // Only the first returned path is used.
                    List<String> path = data.getStringArrayListExtra("select_result");
                    if (path != null && path.size() > 0) {
                        selectPath = path.get(0);
                        changeListener.setImagePath(selectPath);
                        changeListener.startPhotoZoom(UriUtils.pathToUri(ActivityMeCreatHill.this, selectPath), 0, 0);
                    }
                    break;
                case 157:
                    // After the crop, the path held by changeListener is read back, shown as a
                    // bitmap preview and uploaded.
                    if (!TextUtils.isEmpty(changeListener.getImagePath())) {
                        String cropImagePath = changeListener.getImagePath();
                        btp = changeListener.decodeUriAsBitmap(cropImagePath);
                        me_hill_img.setImageBitmap(btp);
                        String imagePath = cropImagePath.replace("file://", "");
                        new FileUploadImp().uploadPic(imagePath, new RequestResponseHandler() {
                            @Override
                            public void onSuccess(Object result) {
                                // The server's result becomes the picture value sent with
                                // createHill.
                                hillPic = result.toString();
                                Toast.makeText(ActivityMeCreatHill.this, "图片上传成功", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFailure(Object errorResult) {
                                // The preview goes back to the placeholder while hillPic keeps any
                                // earlier successful upload.
                                me_hill_img.setImageResource(R.drawable.image120x120);

                                Toast.makeText(ActivityMeCreatHill.this, errorResult.toString(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Splits a comma-separated icon list across the four slots in array order. For "a,b", slots 0
     * and 1 (game images 4 and 3) show a and b, and slots 2 and 3 are hidden.
     */
    private void setGameView(String gameicon) {
        if (gameicon != null && !TextUtils.isEmpty(gameicon)) {
            String[] gameIcons = gameicon.split(",");
            for (int i = 0; i < gameIcons.length; i++) {
                icons[i].setVisibility(View.VISIBLE);
                UIImageLoader.getInstance(this).displayImage(gameIcons[i], icons[i]);
            }
            // Hides the slots left after the last icon, up to the fourth.
            for (int i = gameIcons.length; i < 4; i++)
                icons[i].setVisibility(View.GONE);
        } else {
            for (int i = 0; i < icons.length; i++)
                icons[i].setVisibility(View.GONE);
        }

    }


    @Override
    public String getTitleCenter() {
        return null;
    }

    // 修改山头头像头像
    Bitmap btp = null;
    /**
     * Holds the last path picked from the gallery.
     */
    String selectPath = "";
    private File cameraFile;

    // 修改头像相关
    public void updatePic(final View v) {
        // Builds a three-row popup whose positions map to gallery (0), camera (1) and cancel (2).
        final PopupWindowListDialog.Builder builder = new PopupWindowListDialog.Builder(
                v.getContext());
        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (position == 0) {
                    //选择本地相册
                    selectPic(v);
                } else if (position == 1) {
                    selectPicFromCamera();
                } else {
                    // The cancel row is the only row that dismisses the popup here.
                    builder.dimss();
                }
            }
        };
        builder.setOnItemClickListener(listener);
        List<String> datas = new ArrayList<String>();
        datas.add("本地图片");
        datas.add("相机拍照");
        datas.add("取消");
        builder.create(datas);
    }

    //选择本地图片
    private void selectPic(View v) {
        // Opens the gallery picker without its own camera tile and with nothing preselected; the
        // result returns under code 156.
        final Intent photos = new Intent(v.getContext(), MultiImageSelectorActivity.class);
        photos.putExtra("show_camera", false);
        // 选择模式
        photos.putExtra("select_count_mode", 0);
        photos.putStringArrayListExtra(
                "default_list",
                new ArrayList<String>());
        startActivityForResult(photos, 156);
    }

    //选择照相
    private void selectPicFromCamera() {
        // Taking a photo needs external storage; without it a toast is shown and no camera is
        // started.
        if (!UnitSociax.isExitsSdcard()) {
            ToastUtils.showToast("SD卡不存在，不能拍照");
            return;
        }
        // cameraFile first names the cache directory, made if missing, then is reassigned to a new
        // timestamped .jpg inside it, so each shot gets its own file.
        cameraFile = new File(Environment.getExternalStorageDirectory(),
                "DuoJiao/image_cache");
        if (!cameraFile.exists()) {
            cameraFile.mkdirs();
        }
        cameraFile = new File(cameraFile, System.currentTimeMillis() + ".jpg");
        // The camera writes to cameraFile, and the result returns under code 155.
        startActivityForResult(
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
                        MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)),
                155);
    }
}
