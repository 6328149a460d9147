/*
 * Shows one user's paid service offer: it loads the record by the intent's ID, then fills a
 * profile header, an image and video carousel, a voice clip, a follow button and a comments
 * fragment. Control runs onCreate, then initView and initListener, then an async load through
 * ServiceData, which calls back loadUserInfoComplete or loadUserInfoError. Success stores the
 * record in serviceUser and builds modelShare and uid, which the click handlers then read. Follow
 * and message-permission requests go out from onClick and come back through loadFollow and
 * setUserMessagePower, which update the button state and the cached permission.
 */
package com.cydenia.duojiao.v1.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.t4.android.login.ActivityLogin;
import com.cydenia.duojiao.t4.android.popupwindow.PopupWindowMore;
import com.cydenia.duojiao.v1.activity.home.ActivityVideoDetail;
import com.cydenia.duojiao.t4.android.widget.imagecycleview.ImageCycleView;
import com.cydenia.duojiao.t4.android.widget.roundimageview.RoundedImageView;
import com.cydenia.duojiao.thinksnsbase.activity.widget.EmptyLayout;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;
import com.cydenia.duojiao.thinksnsbase.utils.ActivityStack;
import com.cydenia.duojiao.v1.activity.find.ActivityPepoleDetial;
import com.cydenia.duojiao.v1.adata.PublicData;
import com.cydenia.duojiao.v1.adata.ServiceData;
import com.cydenia.duojiao.v1.component.StarBar;
import com.cydenia.duojiao.v1.fragment.FragmentServiceDetialComment;
import com.cydenia.duojiao.v1.model.ModelHomeBanner;
import com.cydenia.duojiao.v1.model.ModelServiceUser;
import com.cydenia.duojiao.v1.model.ModelShare;
import com.cydenia.duojiao.v1.util.GildeUtil;
import com.cydenia.duojiao.v1.util.TimeUtill;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.duojiao.v1.util.VoiceRecorderMe;
import com.cydenia.duojiao.v1.view.IUFollowView;
import com.cydenia.duojiao.v1.view.IUMessageView;
import com.cydenia.duojiao.v1.view.IUserServiceView;
import com.cydenia.duojiao.t4.component.SmallDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for three presenters at once. ServiceData gets this activity for three of its
 * constructor arguments, and PublicData reports follow results back to it.
 */
public class ActivityServiceDetial extends ThinksnsAbscractActivity implements View.OnClickListener, IUserServiceView, IUFollowView, IUMessageView {
    /**
     * Service record ID sent to getUserDetialData. Its value comes from the intent extra "ID" in
     * initView.
     */
    private String id;
    private Button service_detial_order_button;
    private RoundedImageView service_left_user_img;
    private ImageCycleView cycleView;
    private TextView service_left_user_name;
    private StarBar service_user_ratingbar;
    private ImageView service_user_sex_img;
    private TextView service_user_age;
    //左侧鉴定类型
    private RoundedImageView service_user_type1_img;
    private TextView service_user_type1;
    //头部个人信息====
    private TextView service_user_type2;
    private TextView service_user_type;
    private TextView service_user_money;
    private TextView service_user_money_type;
    private TextView service_user_stats;
    private TextView service_user_time;
    private TextView service_user_order_num;
    private TextView service_user_ratingbar_num;
    private TextView service_detial_userinfo;
    private LinearLayout service_detial_useryuyin_lin;
    private TextView service_detial_useryuyin;
    private ImageView service_detial_useryuyin_img;
    private RelativeLayout activity_service_send_msg;
    private ScrollView service_detial_scollview;
    private LinearLayout layout_bottom;
    /**
     * Created on the first share tap and reused after that, so later taps only call showBottom
     * again.
     */
    private PopupWindowMore popup;
    /**
     * Stays null until a load succeeds. A share tap before then only shows a toast.
     */
    private ModelShare modelShare;
    private LinearLayout oc_lin;
    /** Starts empty, so the first message tap asks the server for permission. */
    protected String isCanSendMessage = "";
    private LinearLayout service_user_type2_lin;
    private TextView recommend_follow;
    private ImageView recommend_follow_img;
    private LinearLayout recommend_follow_linear;
    private LinearLayout service_user_type_lin;
    private LinearLayout service_user_sex_lin;
    private SmallDialog smallDialog;
    private ServiceData serviceData;
    private VoiceRecorderMe voiceRecorderMe;
    /**
     * Loaded service record, null until loadUserInfoComplete gets a non-null user. The click
     * handlers and setDataview read it from here.
     */
    private ModelServiceUser serviceUser;
    /**
     * Created on the first setDataview call and appended to after that. The same list backs the
     * carousel and its click lookups.
     */
    private ListData<ModelHomeBanner> listDataBanner;
    /**
     * Numeric user ID parsed from the record, 0 until then. It is used for messaging, the profile
     * link and the own-profile check.
     */
    private int uid = 0;




    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_v1_service_detial;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Uses the no-title variant of the base setup. inItTitleView then draws the custom header
        // text.
        super.onCreateNoTitle(savedInstanceState);
        // Runs before initView, and initView then assigns id again from the intent extra. So the
        // value that gets loaded is the intent's whenever the activity has one.
        getSaveInstanceState(savedInstanceState);
        inItTitleView(this, "技能介绍");
        initView();
        initListener();
        // Shows the loading state until one of the load callbacks switches error_layout to
        // HIDE_LAYOUT or NODATA.
        error_layout.setErrorType(EmptyLayout.NETWORK_LOADING);
        // Async request whose result arrives in loadUserInfoComplete or loadUserInfoError.
        // initView must already have created serviceData.
        serviceData.getUserDetialData(id);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the ID under the same "id" key that getSaveInstanceState reads back.
        outState.putString("id", id);
    }

    private void getSaveInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            id = savedInstanceState.getString("id");
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the player before base teardown, so a clip that is still playing does not outlive
        // the screen.
        voiceRecorderMe.releasePlayer();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the share popup when the screen goes to the background, so it does not stay
        // attached to a window the user has left.
        if (popup != null)
            popup.dismiss();
    }

    @Override
    public void initView() {
        super.initView();
        smallDialog = new SmallDialog(this
                , "加载中...");
        // The share icon comes from the base class and may be absent in some layouts, so it is
        // null-checked both here and in initListener.
        if (iv_title_right != null)
            iv_title_right.setVisibility(View.VISIBLE);
        // Player for the voice clip. The click handler passes it the icon view to animate on each
        // play.
        voiceRecorderMe = new VoiceRecorderMe(null);
        id = getIntent().getStringExtra("ID");
        // This activity is passed for all three callback roles: service info, follow and message.
        serviceData = new ServiceData(this , this , this);
        service_detial_scollview = (ScrollView) findViewById(R.id.service_detial_scollview);
        error_layout = (EmptyLayout) findViewById(R.id.error_layout);
        service_detial_userinfo = (TextView) findViewById(R.id.service_detial_userinfo);
        service_detial_useryuyin = (TextView) findViewById(R.id.service_detial_useryuyin);
        service_user_ratingbar = (StarBar) findViewById(R.id.service_user_ratingbar);
        service_user_ratingbar_num = (TextView) findViewById(R.id.service_user_ratingbar_num);
        service_user_order_num = (TextView) findViewById(R.id.service_user_order_num);
        service_user_stats = (TextView) findViewById(R.id.service_user_stats);
        service_user_time = (TextView) findViewById(R.id.service_user_time);
        //等级，职业
        service_user_type = (TextView) findViewById(R.id.service_user_type);
        //技能价格，和类型
        service_user_money = (TextView) findViewById(R.id.service_user_money);
        service_user_money_type = (TextView) findViewById(R.id.service_user_money_type);
        service_user_type1 = (TextView) findViewById(R.id.service_user_type1);
        service_user_type2 = (TextView) findViewById(R.id.service_user_type2);
        service_user_type2_lin = (LinearLayout) findViewById(R.id.service_user_type2_lin);

        recommend_follow = (TextView) findViewById(R.id.recommend_follow);
        recommend_follow_img = (ImageView) findViewById(R.id.recommend_follow_img);
        recommend_follow_linear = (LinearLayout) findViewById(R.id.recommend_follow_linear);
        service_left_user_name = (TextView) findViewById(R.id.service_left_user_name) ;
        service_user_ratingbar = (StarBar) findViewById(R.id.service_user_ratingbar);
        service_user_sex_img = (ImageView) findViewById(R.id.service_user_sex_img );
        service_user_age = (TextView) findViewById(R.id.service_user_age);
        cycleView = (ImageCycleView) findViewById(R.id.cycleView);
        service_detial_order_button = (Button) findViewById(R.id.service_detial_order_button);
        service_user_sex_lin = (LinearLayout) findViewById(R.id.service_user_sex_lin);
        service_user_type_lin = (LinearLayout) findViewById(R.id.service_user_type_lin);
        service_left_user_img = (RoundedImageView) findViewById(R.id.service_left_user_img);
        service_user_type1_img = (RoundedImageView) findViewById(R.id.service_user_type1_img);


        service_detial_useryuyin_lin = (LinearLayout) findViewById(R.id.service_detial_useryuyin_lin);
        activity_service_send_msg = (RelativeLayout) findViewById(R.id.activity_service_send_msg);
        layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);

        oc_lin  = (LinearLayout)findViewById(R.id.oc_lin) ;
        // Forced visible on this screen whatever the layout default is.
        oc_lin.setVisibility(View.VISIBLE);
        service_detial_useryuyin_img  = (ImageView) findViewById(R.id.service_detial_useryuyin_img) ;

    }

    @Override
    public void DefaultLayoutListener() {
        super.DefaultLayoutListener();
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Each view registered here goes to the single onClick switch, which branches on the view
        // ID.
        service_detial_order_button.setOnClickListener(this);
        recommend_follow_linear.setOnClickListener(this);
        service_detial_useryuyin_lin.setOnClickListener(this);
        activity_service_send_msg.setOnClickListener(this);
        recommend_follow_linear.setOnClickListener(this);
        service_left_user_img.setOnClickListener(this);
        if (iv_title_right != null)
            iv_title_right.setOnClickListener(this);


    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.service_detial_order_button:
                // Signed-out users go to login. Otherwise the loaded record is handed to the order
                // screen as the "service" extra.
                if (Thinksns.getMy() == null) {
                    ActivityStack.startActivity(this,
                            ActivityLogin.class);
                } else {
                    Intent intent = new Intent(this, ActivityServiceOrder.class);
                    intent.putExtra("service", serviceUser);
                    startActivity(intent);
                }
                break;
            case R.id.service_detial_useryuyin_lin:
                //播放声音
                if (serviceUser != null && !TextUtils.isEmpty(serviceUser.getAudio())) {
                    File f = new File(serviceUser.getAudio());
                    String fileName = f.getName();
                    if(fileName.endsWith(".mp3")){
                        voiceRecorderMe.startpaly1(service_detial_useryuyin_img , serviceUser.getAudio());
                    }

                }
                break;
            case R.id.iv_title_right:
                // modelShare is built only after a successful load, so this guard covers taps made
                // while the load is running or after it failed.
                if (modelShare == null) {
                    Toast.makeText(this, "数据获取失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (popup != null) {
                    popup.showBottom(layout_bottom, modelShare);
                } else {
                    popup = new PopupWindowMore(this, modelShare);
                    popup.showBottom(layout_bottom, modelShare);
                }
                break;
            case R.id.recommend_follow_linear:
                if (serviceUser != null) {
                    if (Thinksns.getMy() == null) {
                        ActivityStack.startActivity(this,
                                ActivityLogin.class);
                    } else {
                        // Blocks repeat taps while the request is in flight. loadFollow makes the
                        // view clickable again whatever the status code.
                        recommend_follow_linear.setClickable(false);
                        smallDialog.show();
                        // Sends the current following flag so the presenter can choose between
                        // follow and unfollow. The result returns through loadFollow with isFollow
                        // describing the action.
                        PublicData.getInstent().userFollow(serviceUser.getUid(), serviceUser.getFollowing(), this);
                    }
                }
                break;
            case R.id.activity_service_send_msg:
                if (Thinksns.getMy() == null) {
                    ActivityStack.startActivity(this,
                            ActivityLogin.class);
                } else {
                    // Three-state cache: "YES" opens the chat directly, "NO" refuses locally, and
                    // the initial empty string asks the server first. The answer is handled in
                    // setUserMessagePower.
                    if (isCanSendMessage.equals("YES")) {
                        serviceData.createSingle(uid, serviceUser);
                    } else if (isCanSendMessage.equals("NO")) {
                        Toast.makeText(this, "您没有权限给TA发私信", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        //查询权限
                        smallDialog.show();
                        serviceData.postUserMessage(uid);
                    }
                }

                break;
            case R.id.service_left_user_img:
                Intent intent = new Intent(this, ActivityPepoleDetial.class);
                // uid is 0 until the record loads, so an early tap opens the profile screen with
                // "0".
                intent.putExtra("uid", uid+"");
                startActivity(intent);
                break;

        }
    }
    /**
     * Precondition: serviceUser is non-null. Only loadUserInfoComplete calls this, after assigning
     * it.
     */
    public void setDataview(){
        service_left_user_name.setText(serviceUser.getUname()) ;

        //好友
        int followtype = PublicData.getFollowStats(serviceUser.getFollowing() , serviceUser.getFollower());
        switch (followtype) {
            case PublicData.FOLLOWFAN:
                recommend_follow_img.setVisibility(View.GONE);
                recommend_follow_linear.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_gray6);
                recommend_follow.setText("互相关注");
                recommend_follow.setTextColor(getResources().getColor(R.color.duojiao_gray14));
                break;
            case PublicData.FOLLOWOWER:
                recommend_follow_img.setImageResource(R.drawable.duojiao_follow_1);
                recommend_follow.setText("关注");
                break;
            case PublicData.FOLLOWOWING:
                recommend_follow_img.setVisibility(View.GONE);
                recommend_follow_linear.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_gray6);
                recommend_follow.setText("已关注");
                recommend_follow.setTextColor(getResources().getColor(R.color.duojiao_gray14));
                break;
            case PublicData.FOLLOWNO:
                recommend_follow_img.setImageResource(R.drawable.duojiao_follow_2);
                recommend_follow.setText("关注");
                break;
        }
        //设置性别
        if (serviceUser.getSex().equals("男")){
            service_user_sex_lin.setBackgroundResource(R.drawable.duojiao_v1_backgroud_tag_item4);
            service_user_sex_img.setImageResource(R.drawable.duojiao_service_man);
        }else{
            service_user_sex_img.setImageResource(R.drawable.duojiao_service_woman);
            service_user_sex_lin.setBackgroundResource(R.drawable.duojiao_v1_backgroud_tag_item1);
        }
        //年龄
        service_user_age.setText(serviceUser.getAge());
        //技能类型
        if (TextUtils.isEmpty(serviceUser.getRname())) {
            service_user_type_lin.setVisibility(View.GONE);
            service_user_type2_lin.setVisibility(View.GONE);
        } else {
            service_user_type.setText(serviceUser.getRname());
            service_user_type2.setText(serviceUser.getRname());
        }
        service_user_type1.setText(serviceUser.getSname()) ;
        //金额
        service_user_money.setText(serviceUser.getPrice());
        service_user_money_type.setText("元/"+serviceUser.getUnit());
        //位置
        String location = serviceUser.getLocation() ;
        // An empty location is shown as the hidden-status text instead of a blank.
        if (TextUtils.isEmpty(location)){
            service_user_stats.setText("隐身");
        }else{
            service_user_stats.setText(serviceUser.getLocation());
        }

        service_user_time.setText(TimeUtill.getDatebetw(serviceUser.getLast_login_time()));
        service_user_order_num.setText("接单" + serviceUser.getOrder_cnt() + "次");
         //评论星级
        float starMark = Float.parseFloat(serviceUser.getStar_avg());
        // Allows fractional stars, so 4.5 draws a half star instead of being rounded.
        service_user_ratingbar.setIntegerMark(false);
        service_user_ratingbar.setStarMark(starMark);
        service_user_ratingbar_num.setText(serviceUser.getStar_avg());
        service_detial_userinfo.setText(serviceUser.getDescr());

        // Duration label built as "00." plus the timeline value plus a quote mark. For example a
        // timeline of 15 shows 00.15".
        service_detial_useryuyin.setText("00."+serviceUser.getAudio_timeline()+"\"");

        GildeUtil.GildeWith(this).load(serviceUser.getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.image80x80).dontAnimate().into(service_left_user_img);
        GildeUtil.GildeWith(this).load(serviceUser.getIcon()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.image80x80).dontAnimate().into(service_user_type1_img);

        // The list is created only on the first call. A second call appends the same slides again
        // after the existing ones.
        if (listDataBanner == null)
            listDataBanner = new ListData<>();
       // Adds up to three image slides in a fixed order: main image, profile image, verified
       // image. Each is skipped when its URL is empty.
       if (!TextUtils.isEmpty(serviceUser.getImage())){
           ModelHomeBanner modelBanner = new ModelHomeBanner();
           modelBanner.setImage(serviceUser.getImage());
           modelBanner.setType("img");
           listDataBanner.add(modelBanner);
       }
        if (!TextUtils.isEmpty(serviceUser.getProfile_image())){
            ModelHomeBanner modelBanner = new ModelHomeBanner();
            modelBanner.setImage(serviceUser.getProfile_image());
            modelBanner.setType("img");
            listDataBanner.add(modelBanner);
        }
        if (!TextUtils.isEmpty(serviceUser.getVerified_image())){
            ModelHomeBanner modelBanner = new ModelHomeBanner();
            modelBanner.setImage(serviceUser.getVerified_image());
            modelBanner.setType("img");
            listDataBanner.add(modelBanner);
        }
        // A video slide needs both the preview image and the video URL. The URL is stored in attr,
        // which onImageClick reads to start playback.
        if (!TextUtils.isEmpty(serviceUser.getVideo_image())&&!TextUtils.isEmpty(serviceUser.getVideo())){
            ModelHomeBanner modelBanner = new ModelHomeBanner();
            modelBanner.setImage(serviceUser.getVideo_image());
            modelBanner.setType("video");
            modelBanner.setAttr(serviceUser.getVideo());
            listDataBanner.add(modelBanner);
        }
    inItHomeImagePlay(this,cycleView, listDataBanner);

        //评价
            FragmentServiceDetialComment detialComment = new FragmentServiceDetialComment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("modelservice", serviceUser);
            detialComment.setArguments(bundle);

            // Adds the comments fragment only when the container is empty, so a recreated activity
            // does not stack a second one. The transaction itself comes from the base class.
            if (fragmentManager.findFragmentById(R.id.fragmentlayout) == null)
                fragmentTransaction.add(R.id.fragmentlayout, detialComment);
            fragmentTransaction.commitAllowingStateLoss();
    }


    /**
     * The parameter shadows the field of the same name. Click lookups use this argument, whose
     * indices match the URL and type lists built below.
     */
    public void inItHomeImagePlay(Context context, ImageCycleView cycleView, List<SociaxItem> listDataBanner) {

        cycleView.setCycle_T(ImageCycleView.CYCLE_T.CYCLE_VIEW_NORMAL);

        ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {


            @Override
            public void onImageClick(int position, View imageView) {
                // Only video slides react to a tap. Image slides and out-of-range positions are
                // ignored.
                if (listDataBanner != null) {
                    if (listDataBanner.size() > position) {
                        ModelHomeBanner modelHomeBanner = (ModelHomeBanner) listDataBanner.get(position);
                        if (modelHomeBanner != null) {
                            if ("video".equals(modelHomeBanner.getType())) {
                                Intent intent = new Intent(context, ActivityVideoDetail.class);

                                String videoUrl = modelHomeBanner.getAttr();

                                String video_preview_url = modelHomeBanner.getImage();
                                intent.putExtra("url", videoUrl);
                                intent.putExtra("preview_url", video_preview_url);
                                // parseInt requires video_id to be a numeric string. The value
                                // reaches the video screen as the "weiboID" extra.
                                intent.putExtra("weiboID", Integer.parseInt(serviceUser.getVideo_id()));

                                context.startActivity(intent);
                            }
                        }
                    }
                }
            }

            @SuppressWarnings("deprecation")
            @Override
            public void displayImage(String imageURL, ImageView imageView) {

                // Uses the wide banner placeholder. The avatar and icon loads use the small square
                // one.
                GildeUtil.GildeWith(ActivityServiceDetial.this).load(imageURL).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.image602x338).dontAnimate().into(imageView);
            }


        };
        // Three parallel lists with one entry per slide in the same order: image URL, an empty
        // caption, and the slide type. For example, two images plus a video give types img, img,
        // video.
        ArrayList<String> arrayListurl = new ArrayList<String>();
        ArrayList<String> arrayListname = new ArrayList<String>();
        ArrayList<String> arrayListtype = new ArrayList<String>();
        for (int j = 0; j < listDataBanner.size(); j++) {
            ModelHomeBanner modebanner = (ModelHomeBanner) listDataBanner.get(j);
            arrayListurl.add(modebanner.getImage());
            arrayListname.add("");
            arrayListtype.add(modebanner.getType());
        }
        cycleView.setFrom("service");
        cycleView.setType(arrayListtype);
        cycleView.setImageResources(arrayListname, arrayListurl, mAdCycleViewListener);
        // Passes false to the bar-hiding call, then starts auto-cycling only after the sources are
        // set.
        cycleView.hideBottom(false);
        cycleView.startImageCycle();

    }
    //获得技能介绍=====================================================================================================
    @Override
    public void setUserHeadInfo(ModelServiceUser user) {

    }

    /**
     * 个人详细信息
     */
    @Override
    public void loadUserInfoComplete(ModelServiceUser user) {
        // A null user leaves the screen empty, but the loading layout is still hidden at the end.
        if (user != null) {
            //设置详情
            serviceUser = user;
            //分享
            modelShare = new ModelShare();
            // Integer.parseInt needs uid and id to be numeric strings. Here it runs without the
            // empty check that the uid assignment below uses.
            modelShare.setUid(Integer.parseInt(serviceUser.getUid()));
            modelShare.setShowDel(false);
            modelShare.setAtype("service_user");
            modelShare.setId(Integer.parseInt(serviceUser.getId()));

            // The share title is chosen by matching sname against two fixed game names. Any other
            // skill gets the general title.
            if (user.getSname().equals("线上LOL")|| user.getSname().equals("王者荣耀")){
                modelShare.setShareTitle("速来多椒开黑吧~");
            }else{
                modelShare.setShareTitle("少玩游戏  多椒朋友");
            }

            modelShare.setShareContent("我是" + user.getUname() + "，我在多椒开通" + user.getSname() + "服务了，快来找我下单吧~");
            modelShare.setShareImgUrl(user.getAvatar());
            if (!TextUtils.isEmpty(serviceUser.getUid())) {
                uid = Integer.parseInt(serviceUser.getUid());
            }
            // When the viewer owns this service, the bottom bar with the order, message and share
            // actions is hidden. Signed-out viewers always see it.
            if (Thinksns.getMy() != null) {
                if (uid == Thinksns.getMy().getUid()) {
                    layout_bottom.setVisibility(View.GONE);
                }
            }
            // Runs after uid and modelShare are set, so the data view and any later click see a
            // consistent state.
            setDataview();

        }
        error_layout.setErrorType(EmptyLayout.HIDE_LAYOUT);

    }

    @Override
    public void setUserMessagePower(int status) {
        // The callback may arrive off the main thread, so the cache update, the toast and the
        // dialog dismissal are posted to the UI thread.
        ActivityServiceDetial.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Status 0 caches "NO" and status 1 caches "YES" and opens the chat right away.
                // Any other value shows an error and leaves the cache empty, so the next tap asks
                // again. The dialog closes in every case.
                if (status == 0) {
                    isCanSendMessage = "NO";
                } else if (status == 1) {
                    isCanSendMessage = "YES";
                    serviceData.createSingle(uid, serviceUser);
                } else {
                    Toast.makeText(ActivityServiceDetial.this, "请求发送私信权限错误,请稍后重试", Toast.LENGTH_SHORT).show();
                }
                smallDialog.dismiss();
            }
        });
    }

    @Override
    public void loadUserInfoError(String msg) {
        // Switches to the no-data state. A non-empty server message is shown as it is, and
        // otherwise the generic network-failure string is shown.
        error_layout.setErrorType(EmptyLayout.NODATA);
        if (TextUtils.isEmpty(msg)) {
            Toast.makeText(this, getString(R.string.net_fail), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void loadFollow(int statusCode, boolean isFollow, String msg) {
        smallDialog.dismiss();
        recommend_follow_linear.setClickable(true);
        // isFollow true means the request was an unfollow. On status 1 the local following flag is
        // set to 0 and the button is rebuilt from the new state. Any other status leaves the flag
        // and the button unchanged.
        if (isFollow) {//取消关注
            if (statusCode == 1) {
                smallDialog.dismiss();
                serviceUser.setFollowing(0);
                int followtype = PublicData.getFollowStats(serviceUser.getFollowing() , serviceUser.getFollower());
                switch (followtype) {
                    case PublicData.FOLLOWFAN:
                        recommend_follow_img.setVisibility(View.GONE);
                        recommend_follow_linear.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_gray6);
                        recommend_follow.setText("互相关注");
                        recommend_follow.setTextColor(getResources().getColor(R.color.duojiao_gray14));
                        break;
                    case PublicData.FOLLOWOWER:
                        // The non-following states here restore the icon, the orange text and the
                        // orange background, because the earlier followed state had hidden and
                        // greyed them.
                        recommend_follow_img.setVisibility(View.VISIBLE);
                        recommend_follow_img.setImageResource(R.drawable.duojiao_follow_1);
                        recommend_follow.setText("关注");
                        recommend_follow.setTextColor(getResources().getColor(R.color.duojiao_orange));
                        recommend_follow_linear.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_orange);
                        break;
                    case PublicData.FOLLOWOWING:
                        recommend_follow_img.setVisibility(View.GONE);
                        recommend_follow_linear.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_gray6);
                        recommend_follow.setText("已关注");
                        recommend_follow.setTextColor(getResources().getColor(R.color.duojiao_gray14));
                        break;
                    case PublicData.FOLLOWNO:
                        recommend_follow_img.setVisibility(View.VISIBLE);
                        recommend_follow_img.setImageResource(R.drawable.duojiao_follow_2);
                        recommend_follow.setText("关注");
                        recommend_follow.setTextColor(getResources().getColor(R.color.duojiao_orange));
                        recommend_follow_linear.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_orange);
                        break;
                }
            }

        } else {//关注
            // Follow result: on status 1 the flag becomes 1 and the state is recomputed. For
            // example, if the other user already follows back, this gives the mutual label.
            if (statusCode == 1) {
                smallDialog.dismiss();
                serviceUser.setFollowing(1);
                int followtype = PublicData.getFollowStats(serviceUser.getFollowing() , serviceUser.getFollower());
                switch (followtype) {
                    case PublicData.FOLLOWFAN:
                        recommend_follow_img.setVisibility(View.GONE);
                        recommend_follow_linear.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_gray6);
                        recommend_follow.setText("互相关注");
                        recommend_follow.setTextColor(getResources().getColor(R.color.duojiao_gray14));
                        break;
                    case PublicData.FOLLOWOWER:
                        recommend_follow_img.setImageResource(R.drawable.duojiao_follow_1);
                        recommend_follow.setText("关注");
                        break;
                    case PublicData.FOLLOWOWING:
                        recommend_follow_img.setVisibility(View.GONE);
                        recommend_follow_linear.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_gray6);
                        recommend_follow.setText("已关注");
                        recommend_follow.setTextColor(getResources().getColor(R.color.duojiao_gray14));
                        break;
                    case PublicData.FOLLOWNO:
                        recommend_follow_img.setImageResource(R.drawable.duojiao_follow_2);
                        recommend_follow.setText("关注");
                        break;
                }
            }
        }

        // Any non-empty server message is shown whatever the outcome, including after a failure
        // that left the button unchanged.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.getInstens().showToastOrSnackbar(this, msg, null);
        }
    }

}
