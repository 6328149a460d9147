/*
 * Lets the user write either a new question for a game or an answer to an existing question in a
 * rich text editor, add images, and publish the result. The launching intent picks the mode: a
 * "gid" extra selects the question editor and its bottom bar, otherwise the "qid" extra selects
 * the answer editor. Each chosen or captured image is compressed and uploaded through AqData
 * before it appears in the editor, and the upload callback records local-to-remote path pairs in
 * imgPathMap. Publishing turns the editor blocks into HTML that uses those remote paths and hands
 * it to the AQ service, whose callbacks close the progress dialog, post an AqEvent and finish the
 * activity.
 */
package com.cydenia.duojiao.v1.activity.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.cydenia.duojiao.v1.activity.game.ActivityGameTabDetail;
import com.cydenia.duojiao.v1.adata.AqData;
import com.cydenia.duojiao.v1.event.AqEvent;
import com.cydenia.duojiao.v1.view.IUAddAnswerView;
import com.cydenia.duojiao.v1.view.IUUploadFileView;
import com.sendtion.xrichtext.RichTextEditor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.greenrobot.eventbus.EventBus;

public class ActivityAddAq extends ThinksnsAbscractActivity implements View.OnClickListener, IUUploadFileView, IUAddAnswerView {

    protected static final int GET_LOCATION = 5;

    private CheckBox a_toggle;

    private SmallDialog smallDialog;

    private RelativeLayout aq_bottom;
    private RelativeLayout release_aq_bottom;
    private LinearLayout add_img;
    private RichTextEditor answer_content;

    private LinearLayout release_add_img;
    private RichTextEditor answer_content_answer;

    private AqData aqData;
    protected SelectImageListener listener_selectImage;
    protected int type = 23;
    private String qtitle;
    private String gid;
    private int qid;

    /**
     * Filled only by uploadFileComplete, keyed by the local image path the editor holds and valued
     * with the path the upload returned; getEditData reads it so the published HTML points at the
     * uploaded copy.
     */
    private Map<String, String> imgPathMap = new HashMap<String, String>();
    private int txtLength = 1;
    /**
     * Wrappers used by getEditData: each text block becomes a paragraph followed by a break, and
     * each image block becomes an img tag followed by a break.
     */
    private static final String htmlHead = "<p>";
    private static final String htmlend = "</p><br >";
    private static final String htmlimgHead = "<img src=\"";
    private static final String htmlimgend = "\"><br>";


    @Override
    public String getTitleCenter() {
        return null;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        initView();
        initListener();
        // The title-bar right button is the publish action; it is coloured and made clickable only
        // after initView has set up the title bar.
        tv_title_right.setTextColor(getResources().getColor(R.color.duojiao_orange));
        tv_title_right.setClickable(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_v1_add_aq;
    }

    @Override
    public void initView() {
        super.initView();
        aqData = new AqData();
        smallDialog = new SmallDialog(this, "文件处理中...");
        smallDialog.setCancelable(true);
        release_aq_bottom = (RelativeLayout) findViewById(R.id.release_aq_bottom);
        aq_bottom = (RelativeLayout) findViewById(R.id.aq_bottom);
        answer_content = (RichTextEditor) findViewById(R.id.answer_content);
        answer_content_answer = (RichTextEditor) findViewById(R.id.answer_content_answer);
        release_add_img = (LinearLayout) findViewById(R.id.release_add_img);
        add_img = (LinearLayout) findViewById(R.id.add_img);
        // Question mode needs a non-null "gid" extra; qtitle comes from the "title" extra and is
        // later sent as the question title, while the title bar text stays empty.
        if (getIntent().getStringExtra("gid") != null) {
            qtitle = getIntent().getStringExtra("title");
            gid = getIntent().getStringExtra("gid");
            inItTitleViewText(this, "");
            answer_content.setVisibility(View.VISIBLE);
            answer_content_answer.setVisibility(View.GONE);
            release_aq_bottom.setVisibility(View.VISIBLE);
            aq_bottom.setVisibility(View.GONE);
            tv_title_right.setTextColor(getResources().getColor(R.color.duojiao_orange));
        } else {
            // Answer mode: qid falls back to 0 when the extra is missing, and onClick treats only
            // qid > 0 as an answer.
            qid = getIntent().getIntExtra("qid", 0);
            inItTitleViewText(this, "添加回答");
            answer_content_answer.setVisibility(View.VISIBLE);
            answer_content.setVisibility(View.GONE);
            release_aq_bottom.setVisibility(View.GONE);
            aq_bottom.setVisibility(View.VISIBLE);
            // a_toggle is looked up only in answer mode, so it stays null in question mode.
            a_toggle = (CheckBox) findViewById(R.id.a_toggle);
        }

    }

    @Override
    public void initListener() {
        // Created once and reused; onActivityResult later reads the camera image path back from
        // this same instance for request code 155.
        if (listener_selectImage == null) {
            listener_selectImage = new SelectImageListener(this);
        }
        tv_title_back.setOnClickListener(this);
        add_img.setOnClickListener(this);
        release_add_img.setOnClickListener(this);
        tv_title_right.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_right: //发布 编辑内容 ,整理数据发送服务器
                // The HTML is built before branching; answer mode rejects empty content with a
                // toast, while question mode only requires a non-empty gid.
                String html = getEditData();
                if (qid > 0) {
                    if (TextUtils.isEmpty(html)) {
                        Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    smallDialog.setContent("正在发布...");
                    smallDialog.show();
                    // Both posts pass this activity as the callback, so the outcome arrives in
                    // addComplete or addError, and those close the dialog shown here.
                    Thinksns.getApplication().getAQ().postAnswer(qid + "", html, this);
                } else {
                    // With neither a positive qid nor a gid, the tap does nothing.
                    if (TextUtils.isEmpty(gid)) {
                        break;
                    }
                    smallDialog.setContent("正在发布...");
                    smallDialog.show();
                    Thinksns.getApplication().getAQ().postQuestion(gid + "", qtitle, html, this);
                }
                break;
            case R.id.release_add_img:
                showSelectImagePopUpWindow(v);
                break;
            case R.id.add_img://添加图片
                showSelectImagePopUpWindow(v);
                break;
            case R.id.tv_title_back:
                showAlert();
                break;
            default:
                break;
        }
    }

    /**
     * Picks the editor by whether gid is set, matching the one made visible in initView, and joins
     * its blocks in order as HTML. A block with text is treated as text even if it also has an
     * image path, and newlines become <br />. For example, a text block "Hi\nyou" followed by an
     * image at local path L uploaded as R yields <p>Hi<br />you</p><br ><img src="R"><br>. Blocks
     * with neither text nor image are skipped, so an empty editor returns an empty string.
     */
    private String getEditData() {

        List<RichTextEditor.EditData> editList;
        if (!TextUtils.isEmpty(gid)) {
            editList = answer_content.buildEditData();
        } else {
            editList = answer_content_answer.buildEditData();
        }

        StringBuffer content = new StringBuffer();

        for (RichTextEditor.EditData itemData : editList) {

            if (!TextUtils.isEmpty(itemData.inputStr)) {
                String txt = itemData.inputStr.replaceAll("\n","<br />");
                content.append(htmlHead + txt + htmlend);
            } else if (!TextUtils.isEmpty(itemData.imagePath)) {
                String imgsrc = imgPathMap.get(itemData.imagePath);
                content.append(htmlimgHead + imgsrc + htmlimgend);
            }
        }
        return content.toString();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers are ignored. Code 155 is the camera result, whose path is kept by
        // listener_selectImage, and 156 is the gallery picker started by selectPhoto.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 155:
                    String path = listener_selectImage.getImagePath();
                    if (!TextUtils.isEmpty(path)) {
                        // Measuring with unspecified specs gives both editors a measured width,
                        // which uploadFileComplete uses as the width of the inserted image.
                        answer_content.measure(0, 0);
                        answer_content_answer.measure(0, 0);
                        smallDialog.show();
                        // The compressed copy is what gets uploaded; the progress dialog stays up
                        // until uploadFileComplete or uploadFileError dismisses it.
                        String Iamgepath = PicCompressUtils.getSmallBitmap(this, path);
                        aqData.uploadFile(Iamgepath, this);
                    }
                    break;
                case 156:
                    List<String> photoList = data.getStringArrayListExtra("select_result");
                    if (photoList != null && photoList.size() > 0) {
                        answer_content.measure(0, 0);
                        answer_content_answer.measure(0, 0);
                        smallDialog.show();
                        // selectPhoto limits the picker to one image, so only the first entry is
                        // used.
                        String temppath = photoList.get(0);
                        String Iamgepath = PicCompressUtils.getSmallBitmap(this, temppath);
                        aqData.uploadFile(Iamgepath, this);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 显示选择图片弹窗
     *
     * @param view
     */
    private void showSelectImagePopUpWindow(View view) {
        PopupWindowListDialog.Builder builder = new PopupWindowListDialog.Builder(view.getContext());
        builder.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Positions follow the datas list built below: 0 is local pictures, 1 is the
                // camera, and anything else closes the popup.
                if (position == 0) {
                    selectPhoto();
                } else if (position == 1) {
                    listener_selectImage.cameraImage();
                    type = 26;
                } else {
                    builder.dimss();
                }
            }
        });
        List<String> datas = new ArrayList<>();
        datas.add("本地图片");
        datas.add("相机拍照");
        datas.add("取消");
        builder.create(datas);
    }

    /**
     * 选择照片
     */
    private void selectPhoto() {
        Intent getImage = new Intent(this, MultiImageSelectorActivity.class);
        // Single selection with the picker's own camera tile hidden, since capture goes through
        // the popup's camera entry instead; Bimp.address is passed as the preselected list.
        getImage.putExtra("max_select_count", 1);
        getImage.putExtra("show_camera", false);
        getImage.putExtra("select_count_mode", 1);
        getImage.putStringArrayListExtra("default_list", Bimp.address);
        startActivityForResult(getImage, 156);
    }


    @Override
    public void uploadFileComplete(String imgPath, String imgRePath) {
        if (smallDialog != null && smallDialog.isShowing()) {
            smallDialog.dismiss();
        }
        imgPathMap.put(imgPath, imgRePath);
        if (!TextUtils.isEmpty(gid)) {
            answer_content.insertImage(imgPath, answer_content.getMeasuredWidth());
            answer_content.addEditTextAtIndex(answer_content.getLastIndex(), " ");
        } else {
            answer_content_answer.insertImage(imgPath, answer_content_answer.getMeasuredWidth());
            answer_content_answer.addEditTextAtIndex(answer_content_answer.getLastIndex(), " ");
        }
    }

    @Override
    public void uploadFileError(String msg) {
        if (smallDialog != null && smallDialog.isShowing()) {
            smallDialog.dismiss();
        }
        Toast.makeText(this, msg.toString(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void addComplete(int status, String msg) {
        if (smallDialog != null && smallDialog.isShowing()) {
            smallDialog.dismiss();
        }
        if (qid > 0) {
            EventBus.getDefault().post(new AqEvent("answer"));
        } else {
            EventBus.getDefault().post(new AqEvent("question"));
            final Intent intent = new Intent(ActivityAddAq.this, ActivityGameTabDetail.class);
            intent.putExtra("gameID", gid);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        finish();
        Toast.makeText(this, msg.toString(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void addError(String msg) {
        if (smallDialog != null && smallDialog.isShowing()) {
            smallDialog.dismiss();
        }
        Toast.makeText(this, msg.toString(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        showAlert();
    }

    /**
     * Exit confirmation: the positive button dismisses the dialog and finishes the activity,
     * dropping the draft and the uploaded-image mappings; the negative button only dismisses the
     * dialog.
     */
    private void showAlert() {
        PopUpWindowAlertDialog.Builder builder = new PopUpWindowAlertDialog.Builder(this);
        builder.setMessage("正在编辑问题，您确定要退出吗?", 14);
        builder.setTitle(null, 0);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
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
}
