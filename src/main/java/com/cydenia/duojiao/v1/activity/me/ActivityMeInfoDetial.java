/*
 * Shows a user profile page: a header with avatar, name, intro, follow and like counts, sex, age,
 * certification badge and cover image, above a pull-to-refresh list of navigation rows. onCreate
 * runs initView, which builds the header before the list because the list adds it as a header
 * view, then initData, which picks the user, fills the header and count list, and asks
 * GamePresenter to load. Scrolling posts delayed messages to an inner Handler that switches the
 * title bar between its transparent and solid styles once the header has scrolled under it. The
 * more button starts a cover change: pick from gallery or camera, crop to 3:2, compress, upload
 * through PeopleDataApi, then show the new image. An EventBus event of ModelEventMeInfo redraws
 * the header.
 */
package com.cydenia.duojiao.v1.activity.me;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.githang.clipimage.ClipImageActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.db.UserSqlHelper;
import com.cydenia.duojiao.imgutil.PicCompressUtils;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.t4.android.popupwindow.PopupWindowListDialog;
import com.cydenia.duojiao.t4.android.temp.SelectImageListener;
import com.cydenia.duojiao.t4.android.user.ActivityChangeUserInfo;
import com.cydenia.duojiao.t4.android.video.ToastUtils;
import com.cydenia.duojiao.t4.android.widget.roundimageview.RoundedImageView;
import com.cydenia.duojiao.t4.component.SmallDialog;
import com.cydenia.duojiao.t4.model.ModelUser;
import com.cydenia.duojiao.t4.unit.UnitSociax;
import com.cydenia.duojiao.thinksnsbase.activity.widget.EmptyLayout;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.v1.activity.find.ActivityPepoleAnswer;
import com.cydenia.duojiao.v1.activity.find.ActivityPepoleDynamic;
import com.cydenia.duojiao.v1.activity.find.ActivityPepoleFeed;
import com.cydenia.duojiao.v1.activity.find.ActivityPepoleQuestion;
import com.cydenia.duojiao.v1.adapter.AdapterMeInfoDetial;
import com.cydenia.duojiao.v1.api.PeopleDataApi;
import com.cydenia.duojiao.v1.model.ModelEventMeInfo;
import com.cydenia.duojiao.v1.model.ModelGame;
import com.cydenia.duojiao.v1.presenter.GamePresenter;
import com.cydenia.duojiao.v1.util.CommonUtils;
import com.cydenia.duojiao.v1.util.StatusBarUtil;
import com.cydenia.duojiao.v1.view.IUGameView;
import com.cydenia.tschat.api.RequestResponseHandler;
import com.cydenia.tschat.widget.UIImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Besides clicks, the activity is the pull-to-refresh listener and the presenter's view; of the
 * view callbacks only loadInfoComplete does any work.
 */
public class ActivityMeInfoDetial extends ThinksnsAbscractActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, IUGameView {
    private ImageView img_back;

    private PullToRefreshListView pullRefresh;
    private GamePresenter mPrenster;
    private ListView listView;
    private AdapterMeInfoDetial adapterMeInfoDetial;
    private View headerView;


    private RoundedImageView riv_header;
    private TextView tv_desc;
    private TextView tv_username;
    private String uid;
    private String uname;
    private ModelUser user;
    private ImageView img_right;
    private Thinksns application;
    private LinearLayout bottom_linear;

    private RelativeLayout title_statsbar, ll_title;
    private TextView tv_title;
    /**
     * Seven counts are added in initData in a fixed order: feeds, strategies, questions, answers,
     * followed questions, followed games and favorites. This order matches the list click cases 2
     * to 8 in inItLisner.
     */
    private List<String> countList = new ArrayList<>();
    private View titleBottomLine;
    private ImageView iv_userinfo_bg;
    private TextView tv_following;
    private TextView tv_followed;
    private TextView tv_praised;
    /**
     * Built in initView on the main thread, so scroll messages are handled on the UI thread.
     */
    private ResultHandler resultHandler;
    private ImageView iv_sex;

    private RoundedImageView hill_user_pic1;
    private TextView hill_title;
    private TextView hill_user_name;
    private TextView hill_popularity;
    private TextView recommend_follow;
    private RoundedImageView hill_pepole_user_pic1;
    private TextView tv_service_user_type;
    private LinearLayout ll_user_type;
    private LinearLayout pepole_headview_info;
    private TextView headview_user_right_view;
    private ImageView iv_headview_user_right_view;
    private TextView tv_service_type;
    private LinearLayout ll_user_sex;
    private TextView tv_service_user_age;
    private LinearLayout headview_bottom;
    private LinearLayout headview_user_bottom;
    protected EmptyLayout mEmptyLayout;
    /**
     * FLOAT_HEADER_VIEW is the message's what value. FLOAT_VISIBILTY and FLOAT_GONE travel in arg1
     * and choose the solid or transparent title bar style.
     */
    private final static int FLOAT_HEADER_VIEW = 28;
    private final static int FLOAT_GONE = 29;
    private final static int FLOAT_VISIBILTY = 30;

    /**
     * When set, initData shows a reload toast and returns without loading anything.
     */
    private boolean refreshing = false;
    private boolean isInitData = false;
    private SelectImageListener changeListener;
    private SmallDialog smallDialog;
    /**
     * Set by selectPicFromCamera before the camera starts and read back when request 155 returns,
     * so it must outlive the camera activity.
     */
    private File cameraFile;
    /**
     * Request code for the crop screen; 155 is the camera and 156 the gallery picker, all matched
     * in onActivityResult.
     */
    private static final int REQUEST_CLIP_IMAGE = 2028;
    /**
     * Every crop writes to this one cache file, so each new crop overwrites the previous one.
     */
    private String mOutputPath;
    Bitmap btp = null;
    private static final int SELETE = 27;
    /**
     * Holds the last gallery path chosen before cropping.
     */
    String selectPath = "";

    /**
     * The order matters: initData needs the header views and listView from initView, and
     * inItLisner needs listView and headview_user_right_view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);

        // If no account is signed in, uid and uname stay null and the navigation intents pass null
        // extras.
        if (Thinksns.getMy() != null) {
            uid = "" + Thinksns.getMy().getUid();
            uname = Thinksns.getMy().getUserName();
        }
        initView();
        initData();
        inItLisner();
    }

    /**
     * Stays false until the first loadInfoComplete, so the title bar keeps its transparent style
     * however far the list is scrolled before data arrives.
     */
    private boolean loadFinish = false;

    /**
     * Receives ModelEventMeInfo posts and redraws only the header from the event's user. The count
     * rows are not refreshed.
     */
    @Subscribe
    public void onEventMainThre2(ModelEventMeInfo event) {
        this.setHeadView(event.getUser());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in inItLisner, so the destroyed activity gets no further
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_v1_hill_detial;
    }


    /**
     * The back button closes the page, the more icon opens the cover menu and the header's right
     * button opens the profile editor.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_more://更多
                updatePic(view);
                break;
            case R.id.headview_user_right_view:
                Intent intent = new Intent(this, ActivityChangeUserInfo.class);
                startActivity(intent);

                break;
        }
    }

    /**
     * Opens a three-entry popup: local image, camera and cancel. The chosen index decides which
     * picker starts.
     */
    public void updatePic(View v) {
        final PopupWindowListDialog.Builder builder = new PopupWindowListDialog.Builder(v.getContext());
        builder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Index 0 opens the multi-image selector with its camera tile hidden,
                // select_count_mode 0 and no preselection, under request 156. Index 1 takes a
                // photo; any other index dismisses the popup.
                if (position == 0) {
                    Intent getImage = new Intent(v.getContext(), MultiImageSelectorActivity.class);
                    getImage.putExtra("show_camera", false);
                    getImage.putExtra("select_count_mode", 0);
                    getImage.putStringArrayListExtra("default_list", new ArrayList<String>());
                    startActivityForResult(getImage, 156);
                } else if (position == 1) {
                    selectPicFromCamera();
                } else {
                    builder.dimss();
                }
            }
        });
        List<String> datas = new ArrayList<String>();
        datas.add("本地图片");
        datas.add("相机拍照");
        datas.add("取消");
        builder.create(datas);
    }

    /**
     * Without external storage it shows a toast and returns, so cameraFile keeps its earlier
     * value.
     */
    private void selectPicFromCamera() {
        if (!UnitSociax.isExitsSdcard()) {
            ToastUtils.showToast("SD卡不存在，不能拍照");
            return;
        }
        cameraFile = new File(Environment.getExternalStorageDirectory(), "DuoJiao/image_cache");
        if (!cameraFile.exists()) {
            cameraFile.mkdirs();
        }
        // A millisecond timestamp names the file, for example 1700000000000.jpg, so repeated shots
        // do not overwrite one another in DuoJiao/image_cache.
        cameraFile = new File(cameraFile, System.currentTimeMillis() + ".jpg");
        startActivityForResult(
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
                        MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)), 155);
    }

    /**
     * Only RESULT_OK is handled; cancelled or failed results fall through with no effect. Camera
     * and gallery results both lead to the crop screen, and only the crop result uploads.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case 155://相机
                    // The camera writes to the path given as EXTRA_OUTPUT, so the file's existence
                    // shows that a photo was saved.
                    if (cameraFile != null && cameraFile.exists()) {
                        String cameraPath = cameraFile.getAbsolutePath();
                        ClipImageActivity.prepare()
                                .aspectX(3).aspectY(2)
                                .inputPath(cameraPath)
                                .outputPath(mOutputPath)
                                .startForResult(this, REQUEST_CLIP_IMAGE);
                    }
                    break;
                case 156://本地选取
                    // Only the first selected path is used, and an empty or null selection starts
                    // no crop.
                    List<String> list = data.getStringArrayListExtra("select_result");
                    if (list != null && list.size() > 0) {
                        selectPath = list.get(0);
                        ClipImageActivity.prepare()
                                .aspectX(3).aspectY(2)
                                .inputPath(selectPath)
                                .outputPath(mOutputPath)
                                .startForResult(this, REQUEST_CLIP_IMAGE);
                    }
                    break;
                case REQUEST_CLIP_IMAGE://裁剪图片成功
                    // The output path is read back from the result bundle rather than from
                    // mOutputPath.
                    ClipImageActivity.ClipOptions options = ClipImageActivity.ClipOptions.createFromBundle(data);
                    final String path = options.getOutputPath();


                    if(path!= null){
                        // The cropped file is compressed in place, since the same path is passed
                        // as input and output, before it is uploaded.
                        PicCompressUtils.compressImage(path, path, 2000);
                    }
                    smallDialog.show();

                    // The progress dialog shown just above is dismissed in both callbacks. On
                    // success the server's result string becomes the user's cover, while the image
                    // shown is decoded from the local file.
                    new PeopleDataApi().updateUserCover(path, new RequestResponseHandler() {
                        @Override
                        public void onSuccess(Object result) {
                            smallDialog.dismiss();
                            user.setCover(result.toString());

                            // Decoding the local file shows the new cover at once, without
                            // downloading the uploaded copy.
                            Bitmap bitmap = BitmapFactory.decodeFile(path);
                            iv_userinfo_bg.setImageBitmap(bitmap);

                        }

                        @Override
                        public void onFailure(Object errorResult) {
                            smallDialog.dismiss();
                            Toast.makeText(ActivityMeInfoDetial.this, errorResult.toString(), Toast.LENGTH_SHORT).show();
                        }
                    });
                    break;
            }
        }
    }


    /**
     * Sets up the dialog, crop output path, presenter and scroll handler, then the title bar
     * views, header, list and listeners, in that order.
     */
    @SuppressLint("NewApi")
    @Override
    protected void initView() {
        super.initView();

        changeListener = new SelectImageListener(this, null);
        smallDialog = new SmallDialog(this, getString(R.string.please_wait));

        // Uses the app-specific external cache directory, so the crop output needs no storage
        // permission on its own.
        mOutputPath = new File(getExternalCacheDir(), "chosen_user.jpg").getPath();

        mPrenster = new GamePresenter(this, this);
        application = (Thinksns) getApplicationContext();
        resultHandler = new ResultHandler();
        title_statsbar = (RelativeLayout) findViewById(R.id.title_statsbar);
        // The status bar spacer is resized to the real status bar height so the title row sits
        // just below it.
        RelativeLayout.LayoutParams LayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.getStatusBarHeight(this));
        title_statsbar.setLayoutParams(LayoutParams);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_right = (ImageView) findViewById(R.id.img_more);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_title = (RelativeLayout) findViewById(R.id.ll_title);
        titleBottomLine = findViewById(R.id.title_bottom_line);

        bottom_linear = (LinearLayout) findViewById(R.id.bottom_linear);
        bottom_linear.setVisibility(View.GONE);
        // Must run before initListView, which adds headerView to the list.
        initHeader();
        initListView();
        inItLisner();

    }

    /**
     * Runs twice, at the end of initView and again from onCreate. The isRegistered check stops
     * EventBus from registering a second time, and the listeners are simply set again.
     */
    public void inItLisner() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        img_right.setOnClickListener(this);
        img_back.setOnClickListener(this);
        headview_user_right_view.setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions include any header rows, which is why the handled cases start at 2.
                // Positions outside 2 to 8 do nothing. The uid and uname extras are the fields set
                // in onCreate.
                switch (position) {
                    case 2:
                        //动态
                        Intent intent = new Intent(ActivityMeInfoDetial.this, ActivityPepoleDynamic.class);
                        intent.putExtra("uid", uid);
                        intent.putExtra("uname", uname);
                        startActivity(intent);
                        break;
                    case 3:
                        //攻略
                        Intent feedIntent = new Intent(ActivityMeInfoDetial.this, ActivityPepoleFeed.class);
                        feedIntent.putExtra("uid", uid);
                        feedIntent.putExtra("uname", uname);
                        startActivity(feedIntent);
                        break;


                    case 4:
                        //我提问了
                        Intent questionIntent = new Intent(ActivityMeInfoDetial.this, ActivityPepoleQuestion.class);
                        questionIntent.putExtra("type", "my_question");
                        questionIntent.putExtra("uid", uid);
                        startActivity(questionIntent);
                        break;

                    case 5:
                        //回答
                        Intent answerIntent = new Intent(ActivityMeInfoDetial.this, ActivityPepoleAnswer.class);
                        answerIntent.putExtra("uid", uid);
                        answerIntent.putExtra("uname", uname);
                        startActivity(answerIntent);
                        break;

                    case 6:
                        //关注问题
                        Intent followQuestionIntent = new Intent(ActivityMeInfoDetial.this, ActivityPepoleQuestion.class);
                        followQuestionIntent.putExtra("uid", uid);
                        followQuestionIntent.putExtra("type", "follow_question");
                        startActivity(followQuestionIntent);
                        break;
                    case 7:
                        //关注游戏
                        Intent followGamesIntent = new Intent(ActivityMeInfoDetial.this, ActivityMeFollowGames.class);
                        startActivity(followGamesIntent);
                        break;
                    case 8:
                        //收藏
                        Intent collectionIntent = new Intent(ActivityMeInfoDetial.this, ActivityMeCollection.class);
                        startActivity(collectionIntent);
                        break;

                }
            }
        });
    }


    /**
     * Inflates the profile header without a parent and binds its views. It hides the follow
     * suggestion and bottom bar and shows the edit button, which suits a page for the signed-in
     * user.
     */
    private void initHeader() {
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_v1_find_pepole_detial_headview, null);
        hill_user_pic1 = (RoundedImageView) headerView.findViewById(R.id.hill_user_pic1);
        hill_pepole_user_pic1 = (RoundedImageView) headerView.findViewById(R.id.hill_pepole_user_pic1);
        headview_user_right_view = (TextView) headerView.findViewById(R.id.headview_user_right_view);
        pepole_headview_info = (LinearLayout) headerView.findViewById(R.id.pepole_headview_info);
        hill_title = (TextView) headerView.findViewById(R.id.hill_title);
        hill_user_name = (TextView) headerView.findViewById(R.id.hill_user_name);
        hill_popularity = (TextView) headerView.findViewById(R.id.hill_popularity);
        recommend_follow = (TextView) headerView.findViewById(R.id.recommend_follow);
        headview_bottom = (LinearLayout) headerView.findViewById(R.id.headview_bottom);
        headview_user_bottom = (LinearLayout) headerView.findViewById(R.id.headview_user_bottom);
        iv_userinfo_bg = (ImageView) headerView.findViewById(R.id.iv_userinfo_bg);
        iv_headview_user_right_view = (ImageView) headerView.findViewById(R.id.iv_headview_user_right_view);


        headview_user_bottom.setVisibility(View.GONE);
        recommend_follow.setVisibility(View.GONE);
        headview_user_right_view.setVisibility(View.VISIBLE);
        iv_headview_user_right_view.setVisibility(View.VISIBLE);
        riv_header = (RoundedImageView) headerView.findViewById(R.id.riv_header_img);
        tv_desc = (TextView) headerView.findViewById(R.id.tv_desc);
        tv_username = (TextView) headerView.findViewById(R.id.tv_username);
        tv_following = (TextView) headerView.findViewById(R.id.tv_following);
        tv_followed = (TextView) headerView.findViewById(R.id.tv_followed);
        tv_praised = (TextView) headerView.findViewById(R.id.tv_praised);
        // tv_service_user_type and tv_service_type are bound to the same view id, so both refer to
        // one TextView.
        tv_service_user_type = (TextView) headerView.findViewById(R.id.service_user_type);
        iv_sex = (ImageView) headerView.findViewById(R.id.service_user_sex_img);
        ll_user_type = (LinearLayout) headerView.findViewById(R.id.service_user_type_lin);
        tv_service_type = (TextView) headerView.findViewById(R.id.service_user_type);
        tv_service_user_age = (TextView) headerView.findViewById(R.id.service_user_age);
        ll_user_sex = (LinearLayout) headerView.findViewById(R.id.service_user_sex_lin);
    }

    /**
     * Pull is allowed from the top only, so onPullUpToRefresh is never triggered.
     */
    private void initListView() {

        this.mEmptyLayout = (EmptyLayout) this.findViewById(R.id.error_layout);

        pullRefresh = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        pullRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullRefresh.setOnRefreshListener(this);

        listView = pullRefresh.getRefreshableView();
        listView.setBackgroundColor(getResources().getColor(R.color.white));
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.white)));
        listView.setDividerHeight(1);
        listView.addHeaderView(headerView);
        listView.setTranslationY(-10.0f);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Each scroll callback posts a message 20 ms later. For example, a header bottom
                // of 600 with a 120 px bottom bar gives 480; against a title bottom of 130 the
                // style stays transparent. Once the header bottom drops to 240, 120 is below 130
                // and, after loading, the bar turns solid.
                if (resultHandler != null) {
                    Message m = resultHandler.obtainMessage(FLOAT_HEADER_VIEW);
                    int headBottomLine = headerView.getBottom() - headview_bottom.getHeight();
                    int titBottomLine = ll_title.getBottom();
                    if (headBottomLine < titBottomLine && loadFinish) {
                        m.arg1 = FLOAT_VISIBILTY;
                    } else {
                        m.arg1 = FLOAT_GONE;
                    }
                    resultHandler.sendMessageDelayed(m, 20);
                }
            }
        });
    }

    /**
     * The local uid and uname here shadow the fields, so the fields keep the values set in
     * onCreate.
     */
    private void initData() {
        if (refreshing) {
                Toast.makeText(ActivityMeInfoDetial.this,R.string.re_load,Toast.LENGTH_LONG).show();
            return;
        }

        int uid = getIntent().getIntExtra("uid", -1);
        String uname = getIntent().getStringExtra("uname");
        //头像进入或者从 【mytsn】进入 并且不是自己的首页，走当前方法
        if (uid != -1 && Thinksns.getMy() != null && uid != Thinksns.getMy().getUid()) {
            //本地数据库中查找
            this.user = UserSqlHelper.getInstance(this).getUserById(uid);
            // When opened for another user's id, the local database copy is used. If there is
            // none, a bare model with only that uid is made, so the header fills with the model's
            // defaults.
            if (this.user == null) {
                user = new ModelUser();
                user.setUid(uid);
            }

        } else {
            // With no uid extra, -1, or the caller's own uid, the signed-in user is shown. If
            // nobody is signed in, user is null and the method returns below.
            this.user = Thinksns.getMy();
        }
        if (this.user == null) {
            return;
        }

        // Whether the viewed user is followed comes only from the intent extra and defaults to
        // false.
        boolean isFollow = getIntent().getBooleanExtra("is_follow", false);
        user.setFollowed(isFollow);
        // The signed-in account's tokens are set on the viewed user, so the presenter's loadInfo
        // call receives them with the model.
        user.setToken(Thinksns.getMy().getToken());
        user.setSecretToken(Thinksns.getMy().getSecretToken());
        //个人中心背景封面
        if (!TextUtils.isEmpty(this.user.getCover())){

            // A non-empty cover URL loads with an animation and bg_home8 as the fallback;
            // otherwise bg_home8 is shown directly.
            UnitSociax.loadImageHasAnim(Thinksns.getContext(),iv_userinfo_bg,this.user.getCover(),R.drawable.bg_home8);
        }
        else  application.displayDrawable(R.drawable.bg_home8, iv_userinfo_bg);
        setHeadView(user);

        // Each initData run appends seven more entries to countList; the list is not cleared
        // first.
        countList.add(user.getFeed_count());
        countList.add(user.getStrategy_count());
        countList.add(user.getQuestion_count());
        countList.add(user.getAnswer_count());
        countList.add(user.getFollow_question_count());
        countList.add(user.getFollow_games_count());
        countList.add(user.getFavorite_count());

        // Sets the adapter and starts the first presenter load, which ends in loadInfoComplete.
        setListview();


    }

    //设置头部个人信息
    public void setHeadView(ModelUser headUser) {
        // A null user leaves the header unchanged. The intro falls back to a placeholder when
        // empty or the literal text "null".
        if (headUser != null) {
            UIImageLoader.getInstance(this).displayImage(headUser.getFace(), riv_header);
            tv_username.setText(headUser.getUserName());
            tv_desc.setText(!TextUtils.isEmpty(headUser.getIntro()) && !headUser.getIntro().equals("null") ? headUser.getIntro() : getResources().getString(R.string.empty_user_intro));
            tv_followed.setText("" + headUser.getFollowedCount());
            tv_following.setText("" + headUser.getFollowersCount());
            tv_praised.setText(headUser.getDiggCount());

            // Only the two sex values shown change the icon and tag background; any other value
            // leaves them as they were.
            if (headUser.getSex().equals("男")) {

                iv_sex.setImageResource(R.drawable.duojiao_service_man);
                ll_user_sex.setBackgroundResource(R.drawable.duojiao_v1_backgroud_tag_item4);
            } else if (headUser.getSex().equals("女")) {
                iv_sex.setImageResource(R.drawable.duojiao_service_woman);
                ll_user_sex.setBackgroundResource(R.drawable.duojiao_v1_backgroud_tag_item1);
            }
            tv_service_user_age.setText(headUser.getAge());
            String user_type = headUser.getCertType();
            // The badge is hidden unless certstatus is "1". With status "1" but a type other than
            // the two listed, the badge keeps its current visibility and text.
            if (!headUser.getCertstatus().equals("1")) {
                ll_user_type.setVisibility(View.GONE);
            } else if (user_type.equals("大神")) {
                ll_user_type.setVisibility(View.VISIBLE);
                ll_user_type.setBackgroundResource(R.drawable.duojiao_v1_backgroud_tag_item2);
                tv_service_user_type.setText("大神");
            } else if (user_type.equals("女神")) {
                ll_user_type.setVisibility(View.VISIBLE);
                ll_user_type.setBackgroundResource(R.drawable.duojiao_v1_backgroud_tag_item3);
                tv_service_user_type.setText("女神");
            }

        }
    }

    // 设置导航数据
    private void setListview() {
        // The adapter is created only once and reused on later calls, then the presenter is asked
        // to reload info for user.
        if (adapterMeInfoDetial == null) {
            adapterMeInfoDetial = new AdapterMeInfoDetial(this, countList);
        }
        listView.setAdapter(adapterMeInfoDetial);
        if (adapterMeInfoDetial != null)
            mPrenster.loadInfo(user);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull from the top reruns the same presenter load, and loadInfoComplete ends the
        // refresh animation.
        mPrenster.loadInfo(user);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void loadInfoDtialComplete(int code, ModelGame data, String msg) {

    }

    @Override
    public void loadInfoComplete(ListData list) {
        // The returned list is emptied and not shown. The rows are redrawn from countList, which
        // was filled in initData.
        list.clear();
        if (list != null && adapterMeInfoDetial != null)
            adapterMeInfoDetial.notifyDataSetChanged();
        // Setting loadFinish here lets the next scroll event switch the title bar to its solid
        // style.
        loadFinish = true;
        pullRefresh.onRefreshComplete();
    }

    @Override
    public void loadInfoError(String msg) {
    }

    /**
     * Handles only FLOAT_HEADER_VIEW; arg1 picks the title bar style.
     */
    private class ResultHandler extends Handler {

        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FLOAT_HEADER_VIEW:
                    // Solid style: light status bar mode, the title bar background color, the dark
                    // back icon, and the visible title text and bottom line.
                    if (msg.arg1 == FLOAT_VISIBILTY) {

                        StatusBarUtil.StatusBarLightMode(ActivityMeInfoDetial.this, StatusBarUtil.StatusBarLightMode(ActivityMeInfoDetial.this));
                        ll_title.setBackgroundColor(getResources().getColor(R.color.titleBarBackground));
                        img_back.setImageDrawable(getResources().getDrawable(R.drawable.duojiao_back));
                        img_right.setImageDrawable(getResources().getDrawable(R.drawable.ico_more_white));
                        tv_title.setVisibility(View.VISIBLE);
                        titleBottomLine.setVisibility(View.VISIBLE);

                    } else {
                        // Transparent style: dark status bar mode, the ic_black_top drawable as
                        // background, a white back icon, and hidden title text and divider.
                        StatusBarUtil.StatusBarDarkMode(ActivityMeInfoDetial.this, StatusBarUtil.StatusBarLightMode(ActivityMeInfoDetial.this));
                        ll_title.setBackground(getResources().getDrawable(R.drawable.ic_black_top));
                        img_back.setImageDrawable(getResources().getDrawable(R.drawable.ic_back_white));
                        img_right.setImageDrawable(getResources().getDrawable(R.drawable.ico_more_white));
                        tv_title.setVisibility(View.GONE);
                        titleBottomLine.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

}
