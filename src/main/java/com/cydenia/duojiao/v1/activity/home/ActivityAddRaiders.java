/*
 * Runs a compose screen for a titled rich-text post with inline images and an optional video, tied
 * to either a game id or a mountain id from the launching intent. A picked or photographed image
 * is compressed in place and uploaded. The server path in the reply is stored in imgPathMap under
 * the local path, so getEditData can later emit HTML image tags that point at the remote copy. On
 * publish, the title and content are checked and turned into HTML, then written into both a
 * ModelDraft and a ModelWeibo. Both go to ServiceUploadWeibo with a type code, and the activity
 * then finishes. The back key and the title back button both open a confirm-exit dialog.
 */
package com.cydenia.duojiao.v1.activity.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.imgutil.PicCompressUtils;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.t4.android.img.Bimp;
import com.cydenia.duojiao.t4.android.popupwindow.PopUpWindowAlertDialog;
import com.cydenia.duojiao.t4.android.popupwindow.PopupWindowListDialog;
import com.cydenia.duojiao.t4.android.temp.SelectImageListener;
import com.cydenia.duojiao.t4.component.SmallDialog;
import com.cydenia.duojiao.t4.model.ModelDraft;
import com.cydenia.duojiao.t4.model.ModelWeibo;
import com.cydenia.duojiao.t4.service.ServiceUploadWeibo;
import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;
import com.cydenia.duojiao.v1.api.FileUploadImp;
import com.cydenia.duojiao.v1.util.CommonUtils;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.duojiao.v1.util.VideoMessageHelper;
import com.cydenia.tschat.api.RequestResponseHandler;
import com.sendtion.xrichtext.RichTextEditor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityAddRaiders extends ThinksnsAbscractActivity
        implements View.OnClickListener, VideoMessageHelper.VideoMessageHelperListener {
    public static final String INTENT_VIDEO_PATH = "video_path";
    public static final String INTENT_TIPS = "tips";
    public static final String INTENT_DRAFT = "draft";
    public static final String INTENT_TYPE = "type";
    public static final String INTENT_DATA = "data";
    /**
     * Maps each local image path to the "src" value returned by its upload. An entry exists only
     * after a successful upload, and getEditData and getEditDataLength look each editor image up
     * here.
     */
    private Map<String, String> imgPathMap = new HashMap<>();
    /**
     * Read from the "gameID" extra in initView; when both this and mountain_id are set,
     * packageData uses this one.
     */
    private String gameID;
    /**
     * Read from the "mountain_id" extra; when non-empty, initView switches the nickname label to
     * the anonymous-post text.
     */
    private String mountain_id;
    /**
     * 选择图片listener
     */
    protected SelectImageListener listener_selectImage;
    /**
     * Created lazily by getDraft and then reused, so each publish overwrites the same draft
     * object.
     */
    protected ModelDraft mDraft;
    /**
     * Filled by packageData and sent to the upload service as the INTENT_DATA extra.
     */
    protected SociaxItem data = new ModelWeibo();
    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView has to run before initListener, because the listeners attach to views that
        // initView looks up. The publish button then stays inert until MyTextWatcher sees at least
        // 5 title characters.
        super.onCreateNoTitle(savedInstanceState);
        initView();
        initListener();

        tv_title_right.setClickable(false);
        tv_title_right.setFocusable(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_v1_add_raider;
    }

    @Override
    public void initView() {
        super.initView();
        inItTitleViewText(this, "Raiders");
        if (getIntent().hasExtra("gameID")) {
            gameID = getIntent().getStringExtra("gameID");
        }
        if (getIntent().hasExtra("mountain_id")) {
            mountain_id = getIntent().getStringExtra("mountain_id");
        }
        // Shown while an image is compressed and uploaded, and dismissed in both upload callbacks.
        smallDialog = new SmallDialog(this, "文件处理中...");
        smallDialog.setCancelable(true);

        video_img = (ImageView) findViewById(R.id.video_img);
        video_linear = (LinearLayout) findViewById(R.id.video_linear);
        a_toggle = (CheckBox) findViewById(R.id.a_toggle);
        answer_titile = (EditText) findViewById(R.id.answer_titile);
        // Caps the title at 23 characters. Together with the watcher (5 or more enables publish)
        // and the check in onClick, this gives a title range of 5 to 23.
        answer_titile.setFilters(new InputFilter[]{CommonUtils.getInputFilter(), new InputFilter.LengthFilter(23)});

        answer_content = (RichTextEditor) findViewById(R.id.answer_content);
        add_img = (LinearLayout) findViewById(R.id.add_img);

        nikname_txt = (TextView) findViewById(R.id.nikname_txt);
        sync_to_my_mountain = (LinearLayout) findViewById(R.id.sync_to_my_mountain);
        sync_to_my_mountain.setVisibility(View.GONE);

        // An empty mountain_id leaves the nickname label unchanged.
        if (!TextUtils.isEmpty(mountain_id)) {
            nikname_txt.setText("匿名发布");
        }


    }

    @Override
    public void initListener() {
        // Created only once, because SelectImageListener keeps the camera output path that
        // onActivityResult reads back for request 155.
        if (listener_selectImage == null) {
            listener_selectImage = new SelectImageListener(this);

        }
        add_img.setOnClickListener(this);
        tv_title_back.setOnClickListener(this);
        tv_title_right.setOnClickListener(this);
        answer_titile.addTextChangedListener(new MyTextWatcher());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title_right:
                String title = answer_titile.getText().toString();
                if (TextUtils.isEmpty(title)) {
                    Toast.makeText(this, "标题不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Accepts lengths 5 through 23 inclusive. For example, a 4-character title falls
                // to the else branch and its toast, while 23 characters pass.
                if (title.length() > 4 && title.length() < 24) {
                    // The counted length is all text with newlines removed plus the remote path of
                    // each image. For example, the text "hi\nthere" counts as 7 and is rejected,
                    // while one image with a long server path can meet the minimum on its own.
                    if (getEditDataLength() < 10) {
                        Toast.makeText(this, "内容不低于10个字符", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String html = getEditData();
                    // An empty string stands for "no video"; every later step tests it with
                    // TextUtils.isEmpty.
                    postFeed(title, html, fileVideo == null ? "" : fileVideo.getPath());
                    // The activity closes as soon as the service is started, so the actual upload
                    // continues inside ServiceUploadWeibo.
                    finish();

                } else {
                    Toast.makeText(this, "标题必须5到23字以内", Toast.LENGTH_SHORT).show();
                    return;

                }
                break;
            case R.id.add_img:

                // Images are only inserted into the rich editor, so they are refused while the
                // title field holds focus.
                boolean focus = answer_titile.hasFocus();
                if (focus) {
                    Toast.makeText(this, "标题不允许添加附件", Toast.LENGTH_SHORT).show();
                    return;
                }
                showSelectImagePopUpWindow(view);
                break;

            case R.id.tv_title_back:
                showAlert();
                break;
        }
    }

    /**
     * Enables publish and colors it orange once the title reaches 5 characters, and disables it
     * below that. At exactly 23 characters, the filter maximum, it shows a toast that the title
     * cannot be longer.
     */
    class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (tv_title_right != null) {

                if (answer_titile.getText().length() >= 5) {
                    tv_title_right.setTextColor(getResources().getColor(R.color.duojiao_orange));
                    tv_title_right.setClickable(true);
                    tv_title_right.setFocusable(true);
                    if (answer_titile.getText().toString().length() == 23) {
                        ToastUtil.getInstens().showToastOrSnackbar(ActivityAddRaiders.this, "标题不能超过23个字", null);
                    }
                } else {
                    tv_title_right.setTextColor(getResources().getColor(R.color.duojiao_orange1));
                    tv_title_right.setClickable(false);
                    tv_title_right.setFocusable(false);
                }
            }
        }
    }

    /**
     * HTML pieces used by getEditData: text blocks become <p>text<br></p>, and images become <img
     * src="..."><br>.
     */
    private static final String htmlHead = "<p>";
    private static final String htmlend = "<br></p>";
    private static final String htmlimgHead = "<img src=\"";
    private static final String htmlimgend = "\"><br>";

    /**
     * Walks the editor blocks in order. A block with text is written as a paragraph even if it
     * also has an image, and a block with neither is skipped. For example, the text "a\nb" gives
     * "<p>a<br />b<br></p>", and an image whose upload returned "x" gives "<img src=\"x\"><br>".
     */
    private String getEditData() {
        List<RichTextEditor.EditData> editList = answer_content.buildEditData();
        StringBuffer content = new StringBuffer();
        for (RichTextEditor.EditData itemData : editList) {
            if (!TextUtils.isEmpty(itemData.inputStr)) {
                String txt = itemData.inputStr.replaceAll("\n", "<br />");
                content.append(htmlHead + txt + htmlend);
            } else if (!TextUtils.isEmpty(itemData.imagePath)) {
                String imgsrc = imgPathMap.get(itemData.imagePath);
                content.append(htmlimgHead + imgsrc + htmlimgend);
            }
        }
        return content.toString();
    }

    /**
     * Walks the blocks the same way as getEditData but without HTML and with newlines removed. The
     * result is only used for the minimum-length check in onClick.
     */
    private int getEditDataLength() {
        List<RichTextEditor.EditData> editList = answer_content.buildEditData();
        StringBuffer content = new StringBuffer();
        for (RichTextEditor.EditData itemData : editList) {
            if (!TextUtils.isEmpty(itemData.inputStr)) {
                String txt = itemData.inputStr.replaceAll("\n", "");
                content.append(txt);
            } else if (!TextUtils.isEmpty(itemData.imagePath)) {
                String imgsrc = imgPathMap.get(itemData.imagePath);
                content.append(imgsrc);
            }
        }
        return content.toString().length();
    }

    private CheckBox a_toggle;
    private EditText answer_titile;
    private RichTextEditor answer_content;
    private LinearLayout add_img;
    private TextView nikname_txt;
    private LinearLayout sync_to_my_mountain;
    private ImageView video_img;
    private LinearLayout video_linear;
    private SmallDialog smallDialog;
    private File fileVideo;
    private VideoMessageHelper videoMessageHelper;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The camera writes to the path held by SelectImageListener. That file is
                // compressed onto itself, with the same source and destination, before upload.
                case 155:  //拍照上传
                    String path = listener_selectImage.getImagePath();
                    if (!TextUtils.isEmpty(path)) {

                        smallDialog.show();
                        PicCompressUtils.compressImage(path, path, 2000);
                        uploadFile(path);
                    }
                    break;
                case 156:    //选择图库图片上传
                    // Only the first entry is used, which matches the single-pick limit set in
                    // selectPhoto.
                    List<String> photoList = data.getStringArrayListExtra("select_result");

                    if (photoList != null && photoList.size() > 0) {
                        smallDialog.show();
                        String temppath = photoList.get(0);
                        PicCompressUtils.compressImage(temppath, temppath, 2000);
                        uploadFile(temppath);
                    }
                    break;
                // The helper is built lazily with this activity as its listener, and it reports
                // the chosen file back through onVideoPicked.
                case 1551:
                    if (videoMessageHelper == null) {
                        videoMessageHelper = new VideoMessageHelper(ActivityAddRaiders.this, this);
                    }
                    videoMessageHelper.onGetLocalVideoResult(data);
                    break;

            }
        }
    }

    private void showSelectImagePopUpWindow(View v) {
        final PopupWindowListDialog.Builder builder = new PopupWindowListDialog.Builder(v.getContext());
        builder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Index 0 opens the gallery and 1 opens the camera; index 2 ("cancel") only
                // reaches the dismiss below.
                if (i == 0) {
                    selectPhoto();
                } else if (i == 1) {
                    listener_selectImage.cameraImage();
                }
                builder.dimss();
            }
        });

        List<String> datas = new ArrayList<>();
        datas.add("选择图片");
        datas.add("相机拍照");
        datas.add("取消");
        builder.create(datas);

    }

    private void selectPhoto() {
        Intent getImage = new Intent(ActivityAddRaiders.this, MultiImageSelectorActivity.class);
        getImage.putExtra("max_select_count", 1); //设置最大选择的数量
        getImage.putExtra("show_camera", false); //是否显示拍摄图片
        getImage.putExtra("select_count_mode", 1);    //选择模式
        // Bimp.address is passed as the list of paths the selector shows as already chosen.
        getImage.putStringArrayListExtra("default_list", Bimp.address);
        // Request code 156 is matched by the gallery branch in onActivityResult.
        startActivityForResult(getImage, 156);
    }

    @Override
    public void onVideoPicked(File file, String md5) {
        // The stored file is what onClick passes as the video path. A thumbnail is drawn only if a
        // VideoMessageHelper already exists and returns a bitmap.
        fileVideo = file;
        video_linear.setVisibility(View.VISIBLE);
        if (videoMessageHelper != null) {
            Bitmap bitmap = videoMessageHelper.getVideoThumbnail(file.getPath(), 260, 260, 2);
            if (bitmap != null)
                video_img.setImageBitmap(bitmap);
        }
    }


    /**
     * On success, the reply is parsed as JSON and its "src" is recorded against the local path.
     * The local image is then inserted into the editor at the editor's measured width. An edit
     * field holding a space is added at the last index so typing can continue after the image. A
     * JSON error is only printed, so no image is inserted and no mapping is stored. On failure,
     * the error text is shown in a toast.
     */
    public void uploadFile(final String imgPath) {
        new FileUploadImp().uploadPicrePath(imgPath, new RequestResponseHandler() {
            @Override
            public void onSuccess(Object result) {
                if (smallDialog != null && smallDialog.isShowing()) {
                    smallDialog.dismiss();
                }
                try {
                    JSONObject ob = new JSONObject(result.toString());
                    String imgRePath = ob.getString("src");
                    // Stored so that getEditData can later replace this local path with the server
                    // path in the HTML.
                    imgPathMap.put(imgPath, imgRePath);
                    answer_content.insertImage(imgPath, answer_content
                            .getMeasuredWidth());
                    answer_content.addEditTextAtIndex(answer_content
                            .getLastIndex(), " ");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Object errorResult) {
                if (smallDialog != null && smallDialog.isShowing()) {
                    smallDialog.dismiss();
                }
                Toast.makeText(ActivityAddRaiders.this, errorResult.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    public void postFeed(String title, String content, String videPath) {
        Intent intent = getUploadIntent(videPath);
        startUploadService(intent, title, content, videPath);
    }

    /**
     * Video extras (the tip text and the path) are added only when a video path is present;
     * otherwise the bundle stays empty.
     */
    protected Intent getUploadIntent(String staticVideoPath) {
        Intent intent = new Intent(Thinksns.getContext(),
                ServiceUploadWeibo.class);
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(staticVideoPath)) {
            bundle.putString(INTENT_TIPS, "正在上传视频");
            bundle.putString(INTENT_VIDEO_PATH, staticVideoPath);
        }
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Uses type 25 with a video and 23 without, the same codes initDraft puts on the draft. Both
     * data and mDraft must be filled before they are attached as extras.
     */
    protected void startUploadService(Intent intent, String title, String content, String videoPath) {
        initDraft(title, content, videoPath);
        packageData(title, content, videoPath);
        if (!TextUtils.isEmpty(videoPath)) {
            intent.putExtra(INTENT_TYPE, 25);
        } else {
            intent.putExtra(INTENT_TYPE, 23);
        }

        intent.putExtra(INTENT_DATA, data);
        intent.putExtra(INTENT_DRAFT, mDraft);
        startService(intent);
    }

    /**
     * gameID takes precedence and produces a "poststrategy" or "poststrategyvideo" type;
     * mountain_id produces "postmountain" or "postmountainvideo". If neither is set, data is left
     * exactly as it was.
     */
    protected void packageData(String title, String content, String videoPath) {
        if (data instanceof ModelWeibo) {

            if (!TextUtils.isEmpty(gameID)) {
                ((ModelWeibo) data).setContent(content);
                ((ModelWeibo) data).setTitle(title);
                if (!TextUtils.isEmpty(videoPath)) {
                    ((ModelWeibo) data).setType("poststrategyvideo");
                } else {
                    ((ModelWeibo) data).setType("poststrategy");
                }
                ((ModelWeibo) data).setGameid(gameID);
            } else if (!TextUtils.isEmpty(mountain_id)) {
                ((ModelWeibo) data).setContent(content);
                ((ModelWeibo) data).setTitle(title);
                if (!TextUtils.isEmpty(videoPath)) {
                    ((ModelWeibo) data).setType("postmountainvideo");
                } else {
                    ((ModelWeibo) data).setType("postmountain");
                }
                ((ModelWeibo) data).setMountain_id(mountain_id);
            }
        }
    }


    /**
     * Refreshes mDraft through getDraft and then sets the same 23/25 type code used for the
     * intent.
     */
    protected void initDraft(String title, String content, String videoPath) {
        getDraft(title, content, videoPath);
        if (!TextUtils.isEmpty(videoPath)) {
            mDraft.setType(25);
        } else {
            mDraft.setType(23);
        }
    }

    /**
     * Despite its name, this method fills mDraft rather than returning it. The video path is reset
     * to null when there is no video, so a reused draft does not keep a stale path.
     */
    protected void getDraft(String title, String content,
                            String staticVideoPath) {
        if (mDraft == null) {
            mDraft = new ModelDraft();
        }
        mDraft.setTitle(title);//标题
        mDraft.setContent(content);//内容
        if (!TextUtils.isEmpty(staticVideoPath)) {
            mDraft.setHasVideo(true);
            mDraft.setVideoPath(staticVideoPath);
        } else {
            mDraft.setHasVideo(false);
            mDraft.setVideoPath(null);
        }
    }


    @Override
    public void onBackPressed() {
        showAlert();
    }

    /**
     * Confirming closes the activity without saving anything; cancelling only dismisses the
     * dialog.
     */
    private void showAlert() {
        PopUpWindowAlertDialog.Builder builder = new PopUpWindowAlertDialog.Builder(this);
        builder.setMessage("正在编辑攻略，您确定要退出吗?", 14);
        builder.setTitle(null, 0);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

        });
        builder.create();
    }
}
