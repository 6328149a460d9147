/*
 * Profile editor. Each row opens an editor for a result, and onActivityResult turns the returned
 * extra into a map of one field, or three for the birthday. saveUserInfo posts that map; on
 * success the returned user becomes the current user through setMy, and the screen is redrawn. The
 * cover follows its own path: pick an image, crop it 3:2, compress it and upload it. Interest tags
 * live apart from the user in tags; they are loaded at start and replaced only after a successful
 * save. All callbacks share the user field.
 */
package com.cydenia.duojiao.t4.android.user;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.db.UserSqlHelper;
import com.cydenia.duojiao.imgutil.PicCompressUtils;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.t4.component.SmallDialog;
import com.cydenia.duojiao.t4.model.ModelUser;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.v1.activity.me.ActivityMeUpdateDate;
import com.cydenia.duojiao.v1.activity.me.ActivityMeUpdateInterest;
import com.cydenia.duojiao.v1.activity.me.ActivityMeUpdateOccupation;
import com.cydenia.duojiao.v1.api.PeopleDataApi;
import com.cydenia.duojiao.v1.model.ModelFindHill;
import com.cydenia.duojiao.v1.model.ModelTag;
import com.cydenia.duojiao.v1.view.IUPeopleDetialView;
import com.cydenia.tschat.api.RequestResponseHandler;
import com.githang.clipimage.ClipImageActivity;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 修改个人资料：每项从编辑页返回后马上保存到服务器，保存后的用户存为当前用户并通过 EventBus 发出
 */
public class ActivityChangeUserInfo extends ThinksnsAbscractActivity implements View.OnClickListener {

    // 昵称、简介、学校的请求码就是 ActivityEditInfo 的 type
    private static final int REQUEST_UNAME = 122;
    private static final int REQUEST_INTRO = 124;
    private static final int REQUEST_SCHOOL = 224;
    private static final int REQUEST_SEX = 125;
    private static final int REQUEST_DATE = 126;
    private static final int REQUEST_INTEREST = 127;
    private static final int REQUEST_JOB = 128;
    /**
     * Distinct codes for picking and for cropping let onActivityResult tell the two results apart.
     */
    private static final int REQUEST_IMAGE = 156;
    private static final int REQUEST_CLIP_IMAGE = 2028;

    private ImageView iv_cover;
    private TextView tv_uname, tv_sex, tv_birthday, tv_interest, tv_job, tv_school, tv_intro;
    private SmallDialog smallDialog;
    /**
     * Taken from Thinksns.getMy() in onCreate; showUser, loadTags and the token copy all read it.
     */
    private ModelUser user;
    /**
     * Empty until loadTags answers, so at first the interest row shows only its label.
     */
    private ArrayList<String> tags = new ArrayList<String>();
    /**
     * A fixed file in the app's external cache, so each crop overwrites the previous one.
     */
    private String mOutputPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        inItTitleView(this, "个人资料");
        // Has to come before showUser and loadTags, which read user.
        user = Thinksns.getMy();
        initView();
        initListener();
        showUser();
        loadTags();
    }

    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_user_info;
    }

    @Override
    protected void initView() {
        super.initView();
        smallDialog = new SmallDialog(this, getString(R.string.please_wait));
        mOutputPath = new File(getExternalCacheDir(), "chosen_cover.jpg").getPath();
        iv_cover = (ImageView) findViewById(R.id.iv_cover);
        tv_uname = (TextView) findViewById(R.id.tv_uname);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        tv_interest = (TextView) findViewById(R.id.tv_interest);
        tv_job = (TextView) findViewById(R.id.tv_job);
        tv_school = (TextView) findViewById(R.id.tv_school);
        tv_intro = (TextView) findViewById(R.id.tv_intro);
    }

    @Override
    protected void initListener() {
        super.initListener();
        iv_cover.setOnClickListener(this);
        tv_uname.setOnClickListener(this);
        tv_sex.setOnClickListener(this);
        tv_birthday.setOnClickListener(this);
        tv_interest.setOnClickListener(this);
        tv_job.setOnClickListener(this);
        tv_school.setOnClickListener(this);
        tv_intro.setOnClickListener(this);
    }

    private void showUser() {
        // With an empty cover the ImageView keeps whatever image the layout gives it.
        if (!TextUtils.isEmpty(user.getCover())) {
            Thinksns.getApplication().displayImage(user.getCover(), iv_cover);
        }
        tv_uname.setText("昵称：" + user.getUserName());
        tv_sex.setText("性别：" + user.getSex());
        tv_birthday.setText("生日：" + user.getBirthday());
        tv_job.setText("职业：" + user.getJob());
        tv_school.setText("学校：" + user.getSchoolname());
        tv_intro.setText("简介：" + user.getIntro());
        tv_interest.setText("兴趣：" + TextUtils.join(" ", tags));
    }

    /**
     * 兴趣标签不在用户数据里，单独取（Tag/tag_my）
     */
    private void loadTags() {
        // The uid is sent as a string.
        Thinksns.getApplication().getPeopleDetial().getMeTag("" + user.getUid(), new IUPeopleDetialView() {
            @Override
            public void loadTagInfoComplete(ListData list) {
                // Cleared before refilling, so a second load does not duplicate tags.
                tags.clear();
                for (int i = 0; i < list.size(); i++) {
                    tags.add(((ModelTag) list.get(i)).getTag_name());
                }
                tv_interest.setText("兴趣：" + TextUtils.join(" ", tags));
            }

            @Override
            public void loadInfoError(String msg) {
                Toast.makeText(ActivityChangeUserInfo.this, msg, Toast.LENGTH_SHORT).show();
            }

            // getMeTag 只回调上面两个
            @Override
            public void loadPeopleInfoComplete(ModelUser model) {
            }

            @Override
            public void loadWeiBoInfoComplete(ListData list) {
            }

            @Override
            public void loadServiceInfoComplete(ListData list) {
            }

            @Override
            public void loadHillInfoComplete(ListData list) {
            }

            @Override
            public void loadPalyGamesInfoComplete(ListData list) {
            }

            @Override
            public void loadHiHillInfoComplete(ModelFindHill modelFindHill) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_cover:
                intent = new Intent(this, MultiImageSelectorActivity.class);
                intent.putExtra("show_camera", false);
                intent.putExtra("select_count_mode", 0);
                // An empty default list means nothing is preselected; only the first returned path
                // is used.
                intent.putStringArrayListExtra("default_list", new ArrayList<String>());
                startActivityForResult(intent, REQUEST_IMAGE);
                break;
            case R.id.tv_uname:
                editText(REQUEST_UNAME);
                break;
            case R.id.tv_intro:
                editText(REQUEST_INTRO);
                break;
            case R.id.tv_school:
                editText(REQUEST_SCHOOL);
                break;
            case R.id.tv_sex:
                startActivityForResult(new Intent(this, ActivityChangeSex.class), REQUEST_SEX);
                break;
            case R.id.tv_birthday:
                startActivityForResult(new Intent(this, ActivityMeUpdateDate.class), REQUEST_DATE);
                break;
            case R.id.tv_interest:
                intent = new Intent(this, ActivityMeUpdateInterest.class);
                intent.putStringArrayListExtra("select", new ArrayList<String>(tags));
                startActivityForResult(intent, REQUEST_INTEREST);
                break;
            case R.id.tv_job:
                intent = new Intent(this, ActivityMeUpdateOccupation.class);
                // The current job is passed so the editor can start from it.
                intent.putExtra("name", user.getJob());
                startActivityForResult(intent, REQUEST_JOB);
                break;
        }
    }

    private void editText(int type) {
        Intent intent = new Intent(this, ActivityEditInfo.class);
        intent.putExtra("type", type);
        // The request code is the same number as the type, so the result switch can tell which
        // text field came back.
        startActivityForResult(intent, type);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor, or one that returns no data, changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Map<String, String> info = new HashMap<String, String>();
        switch (requestCode) {
            case REQUEST_IMAGE:
                List<String> list = data.getStringArrayListExtra("select_result");
                if (list != null && list.size() > 0) {
                    // 封面和我的主页一样按 3:2 裁剪
                    ClipImageActivity.prepare()
                            .aspectX(3).aspectY(2)
                            .inputPath(list.get(0))
                            .outputPath(mOutputPath)
                            .startForResult(this, REQUEST_CLIP_IMAGE);
                }
                // Returns without saving; the crop result arrives later as REQUEST_CLIP_IMAGE.
                return;
            case REQUEST_CLIP_IMAGE:
                // The output path is read from the returned options, not from mOutputPath.
                uploadCover(ClipImageActivity.ClipOptions.createFromBundle(data).getOutputPath());
                return;
            case REQUEST_UNAME:
                // Unlike sex, birthday and job, the text fields have no emptiness check, so an
                // empty input is sent as it is.
                info.put("uname", data.getStringExtra("input"));
                break;
            case REQUEST_INTRO:
                info.put("intro", data.getStringExtra("input"));
                break;
            case REQUEST_SCHOOL:
                info.put("schoolname", data.getStringExtra("input"));
                break;
            case REQUEST_SEX:
                // 没点选时返回 ""
                if (TextUtils.isEmpty(data.getStringExtra("input"))) {
                    return;
                }
                info.put("sex", data.getStringExtra("input"));
                break;
            case REQUEST_DATE:
                // 没选日期时返回 ""
                if (TextUtils.isEmpty(data.getStringExtra("birthday"))) {
                    return;
                }
                info.put("birthday", data.getStringExtra("birthday"));
                // The age is sent as text; an age of 25 becomes "25", and a missing extra becomes
                // "0".
                info.put("age", data.getIntExtra("age", 0) + "");
                info.put("constellation", data.getStringExtra("constellation"));
                break;
            case REQUEST_INTEREST:
                ArrayList<String> selected = data.getStringArrayListExtra("input");
                // Tags are joined with commas, so ["a","b"] is sent as "a,b". The list is also
                // passed on, so the display changes only after the save succeeds.
                info.put("tags", TextUtils.join(",", selected));
                saveUserInfo(info, selected);
                return;
            case REQUEST_JOB:
                if (TextUtils.isEmpty(data.getStringExtra("input"))) {
                    return;
                }
                info.put("job", data.getStringExtra("input"));
                break;
            default:
                return;
        }
        // Reached by the name, intro, school, sex, birthday and job cases; each sends a map of
        // just its own fields.
        saveUserInfo(info, null);
    }

    /**
     * newTags 不为空时是保存兴趣，成功后才换掉显示的标签
     */
    private void saveUserInfo(Map<String, String> info, final ArrayList<String> newTags) {
        smallDialog.show();
        new PeopleDataApi().saveUserInfo(info, new RequestResponseHandler() {
            @Override
            public void onSuccess(Object result) {
                smallDialog.dismiss();
                ModelUser saved = (ModelUser) result;
                // 服务器返回的用户不带 token
                saved.setToken(user.getToken());
                saved.setSecretToken(user.getSecretToken());
                if (newTags != null) {
                    // Only on success; a failed save keeps the old tags on screen.
                    tags = newTags;
                }
                // setMy runs before showUser, so the redraw reads the saved user.
                setMy(saved);
                showUser();
            }

            @Override
            public void onFailure(Object errorResult) {
                smallDialog.dismiss();
                Toast.makeText(ActivityChangeUserInfo.this, errorResult.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void uploadCover(final String path) {
        // Compresses the crop in place, using the same path as input and output, before it is
        // uploaded.
        PicCompressUtils.compressImage(path, path, 2000);
        smallDialog.show();
        new PeopleDataApi().updateUserCover(path, new RequestResponseHandler() {
            @Override
            public void onSuccess(Object result) {
                smallDialog.dismiss();
                // The server's answer is stored as the cover, while the local compressed file is
                // shown straight away.
                user.setCover(result.toString());
                setMy(user);
                iv_cover.setImageBitmap(BitmapFactory.decodeFile(path));
            }

            @Override
            public void onFailure(Object errorResult) {
                smallDialog.dismiss();
                Toast.makeText(ActivityChangeUserInfo.this, errorResult.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 存为当前用户，"我的" 页收到 ModelUser 后重画
     */
    private void setMy(ModelUser saved) {
        // After this the field and the global current user are the same object.
        user = saved;
        Thinksns.setMy(user);
        // Also written to the local user table, besides being set in memory.
        UserSqlHelper.updateUser(user);
        EventBus.getDefault().post(user);
    }
}
