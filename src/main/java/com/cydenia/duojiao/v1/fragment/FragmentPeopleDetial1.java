/*
 * Shows another user's profile page, built by a chain of asynchronous loads. initData asks for the
 * user record, and each completion callback fills its section and then requests the next one:
 * services, recent posts, joined hills, games and tags, until loadTagInfoComplete hides the
 * loading layout. The loaded ModelUser, the service list and the message-permission string are
 * shared between callbacks and click handlers, so most actions only work once the first load has
 * arrived. onClick routes the page's buttons, including an owner bottom sheet for setting a guest
 * or removing the user from a hill; follow and message results come back through loadFollow and
 * setUserMessagePower. Scrolling past the cover image posts a delayed message to ResultHandler,
 * which switches the title bar between a transparent and a solid style.
 */
package com.cydenia.duojiao.v1.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.fragment.FragmentSociax;
import com.cydenia.duojiao.t4.android.login.ActivityLogin;
import com.cydenia.duojiao.t4.android.popupwindow.PopupWindowListDialog;
import com.cydenia.duojiao.t4.android.popupwindow.PopupWindowMore;
import com.cydenia.duojiao.t4.android.weibo.ActivityWeiboDetail;
import com.cydenia.duojiao.t4.android.widget.roundimageview.RoundedImageView;
import com.cydenia.duojiao.t4.component.SmallDialog;
import com.cydenia.duojiao.t4.model.ModelImageAttach;
import com.cydenia.duojiao.t4.model.ModelUser;
import com.cydenia.duojiao.t4.model.ModelWeibo;
import com.cydenia.duojiao.t4.unit.UnitSociax;
import com.cydenia.duojiao.thinksnsbase.activity.widget.EmptyLayout;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.exception.ApiException;
import com.cydenia.duojiao.thinksnsbase.utils.ActivityStack;
import com.cydenia.duojiao.v1.activity.find.ActivityHillTabDetail;
import com.cydenia.duojiao.v1.activity.find.ActivityPepoleAnswer;
import com.cydenia.duojiao.v1.activity.find.ActivityPepoleDetial;
import com.cydenia.duojiao.v1.activity.find.ActivityPepoleDynamic;
import com.cydenia.duojiao.v1.activity.find.ActivityPepoleFeed;
import com.cydenia.duojiao.v1.activity.find.ActivityPepoleQuestion;
import com.cydenia.duojiao.v1.activity.game.ActivityGameTabDetail;
import com.cydenia.duojiao.v1.activity.home.ActivityServiceOrder;
import com.cydenia.duojiao.v1.adapter.AdapterPepoleDetialGamesList;
import com.cydenia.duojiao.v1.adapter.AdapterPepoleDetialHillList;
import com.cydenia.duojiao.v1.adapter.AdapterPepoleDetialJNList;
import com.cydenia.duojiao.v1.adapter.AdapterPepoleDetialMemList;
import com.cydenia.duojiao.v1.adata.PublicData;
import com.cydenia.duojiao.v1.adata.ServiceData;
import com.cydenia.duojiao.v1.component.ListViewForScrollView;
import com.cydenia.duojiao.v1.component.MyTopScrollView;
import com.cydenia.duojiao.v1.event.EventHillMember;
import com.cydenia.duojiao.v1.event.EventSearch;
import com.cydenia.duojiao.v1.model.ModelFindHill;
import com.cydenia.duojiao.v1.model.ModelGame;
import com.cydenia.duojiao.v1.model.ModelServiceUser;
import com.cydenia.duojiao.v1.model.ModelShare;
import com.cydenia.duojiao.v1.model.ModelTag;
import com.cydenia.duojiao.v1.util.CommonUtils;
import com.cydenia.duojiao.v1.util.GildeUtil;
import com.cydenia.duojiao.v1.util.LogTools;
import com.cydenia.duojiao.v1.util.StatusBarUtil;
import com.cydenia.duojiao.v1.util.TimeUtill;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.duojiao.v1.view.IUFollowView;
import com.cydenia.duojiao.v1.view.IUMessageView;
import com.cydenia.duojiao.v1.view.IUPeopleDetialView;
import com.cydenia.tschat.api.RequestResponseHandler;
import com.cydenia.tschat.chat.TSChatManager;
import com.cydenia.tschat.inter.ChatCoreResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the people-detail, follow and message view callbacks itself, so the data layer
 * reports each load step straight back here. The scroll-listener role drives the title-bar switch.
 */
public class FragmentPeopleDetial1 extends FragmentSociax implements View.OnClickListener, MyTopScrollView.ScrollViewListener, IUFollowView, IUPeopleDetialView, IUMessageView {


    private FrameLayout header_bg;
    private RelativeLayout title_statsbar;
    private RelativeLayout ll_title;
    private RelativeLayout activity_service_send_msg;
    private RelativeLayout activity_service_send_msg1;

    private LinearLayout headview_bottom;
    private LinearLayout headview_user_bottom;
    private LinearLayout service_user_sex_lin;
    private LinearLayout service_user_type_lin;
    private LinearLayout ta_question;
    private LinearLayout ta_answer;
    private LinearLayout ta_feed;
    private LinearLayout and_chat_lin;
    private LinearLayout layout_bottom;
    private LinearLayout layout_dt;
    private LinearLayout oc_lin;
    private LinearLayout layout_jn;
    private LinearLayout layout_mehill;
    private LinearLayout layout_ownhill;
    private LinearLayout layout_hill_mem;
    private LinearLayout layout_games;
    private LinearLayout layout_orther;
    private LinearLayout layout_info;
    private LinearLayout layout_joinhill;
    private LinearLayout ll_buttom;
    /**
     * Divider shown together with mem_listview, and only when the user has per-game amounts.
     */
    private View mem_line;
    /**
     * Skills list, filled in loadServiceInfoComplete; all four lists here use
     * ListViewForScrollView because they sit inside the outer scroll view.
     */
    private ListViewForScrollView listview_jn;
    private ListViewForScrollView listview_mehill;
    private ListViewForScrollView listview_games;
    private ListViewForScrollView mem_listview;

    private LinearLayout recommend_follow_linear;
    private Button service_detial_order_button;
    /**
     * Its scroll callbacks reach onScrollChanged once initView registers this fragment as
     * listener.
     */
    private MyTopScrollView scrollView;
    private RelativeLayout dynamic_relative_item;
    private TextView question_num;
    private TextView answer_num;
    private TextView feed_num;
    private RoundedImageView riv_header_img;
    /**
     * Guest badge, made visible when the loaded profile or a successful guest toggle has is_guest
     * equal to "1".
     */
    private ImageView is_guest;
    private TextView tv_username;
    private TextView item_hill_name;
    private TextView item_subtitle;
    private TextView item_detial;
    private TextView people_xz;
    private TextView people_zy;
    private TextView people_xx;
    private TextView recommend_follow;
    private TextView mem_time;
    private TextView mem_money;
    private TextView people_xq;
    private TextView tv_desc;
    private RoundedImageView item_pic;
    private RoundedImageView item_pic2;
    private RoundedImageView item_pic3;
    private TextView tv_following;
    private TextView tv_followed;
    private TextView tv_title;
    private TextView tv_praised;
    private TextView people_g;
    private TextView service_user_age;
    private TextView people_age;
    private TextView service_user_type;
    private ImageView img_back;
    private ImageView img_right;
    private ImageView iv_userinfo_bg;
    private ImageView service_user_sex_img;
    private ImageView recommend_follow_img;
    /**
     * Overlay whose state follows the load chain: loading from initData, hidden by
     * loadTagInfoComplete, NODATA from loadInfoError.
     */
    private EmptyLayout error_layout;

    /**
     * Set by the hosting activity through setActivityContext; the cover-picture menu needs it to
     * start gallery or camera picking, and does nothing while it is null.
     */
    protected ActivityPepoleDetial activityPepoleDetial;
    public void setActivityContext(ActivityPepoleDetial activity) {
        activityPepoleDetial = activity;
    }


    /**
     * Services of the viewed user, stored in loadServiceInfoComplete. The order button and chat
     * creation use index 0 after a size check; the skills list uses the tapped position.
     */
    private ListData listService;

    /**
     * Built on the first share tap, reused afterwards, and dismissed in onPause.
     */
    private PopupWindowMore popup;
    /**
     * Cancelable progress dialog shown during follow and message-permission requests and dismissed
     * by their callbacks.
     */
    private SmallDialog smallDialog;
    private ServiceData serviceData;
    /**
     * Three states: empty until the server has been asked, then "YES" or "NO" stored by
     * setUserMessagePower. An error status leaves it empty, so the next tap asks again.
     */
    protected String isCanSendMessage = "";
    /**
     * Set once the view is destroyed; load callbacks check it and skip their view work, because
     * network replies can arrive after that point.
     */
    boolean isfinish = false;
    private Thinksns application;
    /**
     * Receives the delayed scroll messages; created in initView.
     */
    private ResultHandler resultHandler;
    /**
     * Message codes for ResultHandler: FLOAT_HEADER_VIEW is the what value, and the other two are
     * arg1 values choosing the solid or transparent title. They only need to differ from each
     * other.
     */
    private final static int FLOAT_HEADER_VIEW = 28;
    private final static int FLOAT_GONE = 29;
    private final static int FLOAT_VISIBILTY = 30;
    /**
     * Second condition for showing the solid title bar in onScrollChanged; it starts true.
     */
    private boolean loadFinish = true;

    /**
     * Owner-only sheet from showBottomDialog, kept so the dialog_cancel, out_hill and set_guest
     * clicks can dismiss it.
     */
    BottomSheetDialog bottomSheetDialog;


    /**
     * Values from the fragment arguments. kuid is compared with the logged-in uid to decide
     * whether the owner sheet appears; uid is the viewed user for the load, kick and guest calls;
     * mid goes to the profile load and the guest update.
     */
    private String mid;
    private String kuid;
    private String uid;
    /**
     * Starts as the argument value, which goes into modelShare, then is replaced by
     * modelUser.getRoomid() once the profile loads; the kick handler parses this later value.
     */
    private String roomid;

    /**
     * Null until loadPeopleInfoComplete; most click handlers and every later load step read its
     * uid.
     */
    private ModelUser modelUser;
    /**
     * Share payload built in loadPeopleInfoComplete; while it is null, showSharePopu only shows a
     * failure toast.
     */
    private ModelShare modelShare;


    /**
     * Empty public constructor, which Android needs to recreate the fragment; inputs arrive
     * through the arguments bundle instead.
     */
    public FragmentPeopleDetial1() {

    }

    /**
     * Layout id given to the base class; every id looked up in initView must exist in it.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_v1_people_detial1;
    }

    /**
     * Dismisses the share popup so it is not left showing while the fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (popup != null) {
            popup.dismiss();
        }
    }

    /**
     * Looks up every view and creates the helpers; initListener and initData use these fields, so
     * they depend on this having run first.
     */
    @Override
    public void initView() {
        // serviceData is built with this fragment as its second argument, and postUserMessage and
        // createSinglePeople go through it.
        serviceData = new ServiceData(getActivity(), this);
        smallDialog = new SmallDialog(getActivity(), "加载中...");
        smallDialog.setCancelable(true);
        application = (Thinksns) getActivity().getApplicationContext();
        // Created on the main thread, so its messages are handled there, where view changes are
        // allowed.
        resultHandler = new ResultHandler();


        error_layout = (EmptyLayout) findViewById(R.id.error_layout);

        title_statsbar = (RelativeLayout) findViewById(R.id.title_statsbar);
        // Sizes the status-bar spacer to the device's status bar height, so the title row sits
        // just below it.
        title_statsbar.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.getStatusBarHeight(getActivity())));
        header_bg = (FrameLayout) findViewById(R.id.header_bg);
        ll_title = (RelativeLayout) findViewById(R.id.ll_title);
        headview_bottom = (LinearLayout) findViewById(R.id.headview_bottom);
        scrollView = (MyTopScrollView) findViewById(R.id.scrollView);
        scrollView.setScrollViewListener(this);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_right = (ImageView) findViewById(R.id.img_more);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // The more button is always shown; onClick decides whether it opens the share popup or the
        // owner sheet.
        img_right.setVisibility(View.VISIBLE);
        tv_title.setText("个人主页");
        iv_userinfo_bg = (ImageView) findViewById(R.id.iv_userinfo_bg);
        recommend_follow = (TextView) findViewById(R.id.recommend_follow);

        headview_bottom = (LinearLayout) findViewById(R.id.headview_bottom);
        headview_user_bottom = (LinearLayout) findViewById(R.id.headview_user_bottom);
        ll_buttom = (LinearLayout) findViewById(R.id.ll_buttom);
        // Hidden until setDSDataView shows it for users certified with that type.
        headview_user_bottom.setVisibility(View.GONE);

        riv_header_img = (RoundedImageView) findViewById(R.id.riv_header_img);
        service_user_sex_lin = (LinearLayout) findViewById(R.id.service_user_sex_lin);
        service_user_age = (TextView) findViewById(R.id.service_user_age);
        service_user_type = (TextView) findViewById(R.id.service_user_type);
        service_user_type_lin = (LinearLayout) findViewById(R.id.service_user_type_lin);
        people_g = (TextView) findViewById(R.id.people_g);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_following = (TextView) findViewById(R.id.tv_following);
        tv_followed = (TextView) findViewById(R.id.tv_followed);
        tv_praised = (TextView) findViewById(R.id.tv_praised);
        service_user_type = (TextView) findViewById(R.id.service_user_type);
        service_user_sex_img = (ImageView) findViewById(R.id.service_user_sex_img);

        is_guest = (ImageView) findViewById(R.id.is_guest);

        //他的动态
        feed_num = (TextView) findViewById(R.id.feed_num);
        answer_num = (TextView) findViewById(R.id.answer_num);
        question_num = (TextView) findViewById(R.id.question_num);

        //他的问答功能
        ta_question = (LinearLayout) findViewById(R.id.ta_question);
        ta_answer = (LinearLayout) findViewById(R.id.ta_answer);
        ta_feed = (LinearLayout) findViewById(R.id.ta_feed);
        //他的动态功能
        dynamic_relative_item = (RelativeLayout) findViewById(R.id.dynamic_relative_item);


        //个人技能
        layout_jn = (LinearLayout) findViewById(R.id.layout_jn);
        //最新动态
        layout_dt = (LinearLayout) findViewById(R.id.layout_dt);
        //我加入的乡
        layout_mehill = (LinearLayout) findViewById(R.id.layout_mehill);
        //游戏列表
        layout_games = (LinearLayout) findViewById(R.id.layout_games);
        //基本信息
        layout_orther = (LinearLayout) findViewById(R.id.layout_orther);
        layout_info = (LinearLayout) findViewById(R.id.layout_info);
        layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);
        layout_ownhill = (LinearLayout) findViewById(R.id.layout_ownhill);
        layout_joinhill = (LinearLayout) findViewById(R.id.layout_joinhill);
        layout_hill_mem = (LinearLayout) findViewById(R.id.layout_hill_mem);
        listview_jn = (ListViewForScrollView) findViewById(R.id.jn_listview);
        listview_mehill = (ListViewForScrollView) findViewById(R.id.listview_mehill);
        listview_games = (ListViewForScrollView) findViewById(R.id.listview_games);
        mem_listview = (ListViewForScrollView) findViewById(R.id.mem_listview);

        item_pic = (RoundedImageView) findViewById(R.id.item_pic);
        item_pic2 = (RoundedImageView) findViewById(R.id.item_pic2);
        item_pic3 = (RoundedImageView) findViewById(R.id.item_pic3);
        people_xq = (TextView) findViewById(R.id.people_xq);
        people_xz = (TextView) findViewById(R.id.people_xz);
        people_zy = (TextView) findViewById(R.id.people_zy);
        people_xx = (TextView) findViewById(R.id.people_xx);

        people_age = (TextView) findViewById(R.id.people_age);
        mem_time = (TextView) findViewById(R.id.mem_time);
        mem_money = (TextView) findViewById(R.id.mem_moeny);
        mem_line = findViewById(R.id.mem_line);
        item_hill_name = (TextView) findViewById(R.id.item_hill_name);
        item_subtitle = (TextView) findViewById(R.id.item_subtitle);
        item_detial = (TextView) findViewById(R.id.item_detial);


        activity_service_send_msg = (RelativeLayout) findViewById(R.id.activity_service_send_msg);
        activity_service_send_msg1 = (RelativeLayout) findViewById(R.id.activity_service_send_msg1);
        and_chat_lin = (LinearLayout) findViewById(R.id.and_chat_lin);
        oc_lin = (LinearLayout) findViewById(R.id.oc_lin);


        service_detial_order_button = (Button) findViewById(R.id.service_detial_order_button);
        recommend_follow_img = (ImageView) findViewById(R.id.recommend_follow_img);
        recommend_follow_linear = (LinearLayout) findViewById(R.id.recommend_follow_linear);


    }


    /**
     * Marks the view as gone, so callbacks arriving afterwards skip their view work.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isfinish = true;
    }

    /**
     * Reads the four ids from the arguments bundle. The fragment must be created with arguments,
     * and a missing key yields null.
     */
    @Override
    public void initIntentData() {
        mid = getArguments().getString("mid");
        uid = getArguments().getString("uid");
        kuid = getArguments().getString("kuid");
        roomid = getArguments().getString("roomid");

    }

    /**
     * Routes most buttons to onClick; the bottom-sheet rows and the cover image register later, in
     * showBottomDialog and isMe.
     */
    @Override
    public void initListener() {
        img_back.setOnClickListener(this);//返回
        recommend_follow_linear.setOnClickListener(this);
        activity_service_send_msg.setOnClickListener(this);
        service_detial_order_button.setOnClickListener(this);

        ta_question.setOnClickListener(this);
        ta_answer.setOnClickListener(this);
        ta_feed.setOnClickListener(this);//攻略

        dynamic_relative_item.setOnClickListener(this);//动态
        img_right.setOnClickListener(this);//更多
        activity_service_send_msg1.setOnClickListener(this);

        // NODATA is the state loadInfoError sets, so tapping that overlay closes the hosting
        // activity; NETWORK_ERROR only logs.
        error_layout.setOnLayoutClickListener(new EmptyLayout.EmptyClick() {
            @Override
            public void emptyClick(int status) {
                switch (status) {

                    case EmptyLayout.NETWORK_ERROR:
                        LogTools.loge("base", "暂时还未处理");
                        break;
                    case EmptyLayout.NODATA:
                        getActivity().finish();
                        break;
                    default:
                        break;
                }
            }
        });

    }


    /**
     * Starts the load chain. When uid is empty nothing is requested, and the page stays as laid
     * out.
     */
    @Override
    public void initData() {

        if (!TextUtils.isEmpty(uid)){
            try {
                error_layout.setErrorType(EmptyLayout.NETWORK_LOADING);
                // The reply comes back through loadPeopleInfoComplete; an ApiException thrown
                // while sending is shown through loadInfoError.
                Thinksns.getApplication().getPeopleDetial().getPeopleInfo(uid,mid,this);
            } catch (ApiException e) {
                e.printStackTrace();
                loadInfoError(e.getMessage());
            }
        }
    }


    /**
     * Single click handler for the page and for the bottom-sheet rows, chosen by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                getActivity().finish();
                break;
            case R.id.img_more:
                // The share popup, except for the hill's king (kuid matching the logged-in uid,
                // compared as text), who gets the sheet to set a guest or remove the member.
                if (TextUtils.isEmpty(kuid) || Thinksns.getMy() == null) {
                    showSharePopu();
                } else if (kuid.equals("" + Thinksns.getMy().getUid())) {
                    showBottomDialog();
                } else {
                    showSharePopu();
                }


                break;
            // Only reachable on the user's own page, because isMe alone registers this listener;
            // it offers gallery, camera or cancel for a new cover image.
            case R.id.iv_userinfo_bg:

                // Final so the item listener can dismiss this builder when cancel is picked.
                final PopupWindowListDialog.Builder  builder = new PopupWindowListDialog.Builder(getActivity());
                //设置Item点击事件监听器
                builder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Positions follow the order of datas below: 0 is the gallery, 1 the
                        // camera, and anything else dismisses.
                        if (position == 0) {
                            if (activityPepoleDetial!=null){
                                activityPepoleDetial.selectPicFromLocal();
                            }
                        } else if (position == 1) {
                            if (activityPepoleDetial!=null){
                                activityPepoleDetial.selectPicFromCamera();
                            }
                        } else {
                           builder.dimss();
                        }
                    }
                });

                List<String> datas = new ArrayList<>();
                datas.add("本地图片");
                datas.add("拍照上传");
                datas.add("取消");
                //设置条目集合
                builder.create(datas);

                break;
            case R.id.service_detial_order_button:
                /*服务下单*/


                if (Thinksns.getMy() == null) {
                    ActivityStack.startActivity(getActivity(), ActivityLogin.class);
                } else {
                    if (listService != null && listService.size() > 0) {
                        ModelServiceUser modelServiceUser = (ModelServiceUser) listService.get(0);
                        Intent intent = new Intent(getActivity(), ActivityServiceOrder.class);
                        intent.putExtra("service", modelServiceUser);
                        startActivity(intent);
                    }
                }

                break;
            case R.id.dialog_cancel:
                if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                    bottomSheetDialog.dismiss();
                }
                break;

            case R.id.recommend_follow_linear:

                //底部拉起登录界面
                if (Thinksns.getMy() == null) {
                    ActivityStack.startActivity(getActivity(), ActivityLogin.class);
                } else {
                    if (serviceData == null) {
                        serviceData = new ServiceData(getActivity());
                    }
                    if (serviceData != null) {
                        // Disabled before the request so a second tap cannot send another while
                        // this one runs; loadFollow enables it again.
                        recommend_follow_linear.setClickable(false);
                        if (modelUser != null) {
                            smallDialog.show();
                            // Sends the current following flag together with the uid; the outcome
                            // returns through loadFollow.
                            PublicData.getInstent().userFollow("" + modelUser.getUid(), modelUser.getFollowing(), this);
                        }
                    }
                }

                break;

            case R.id.out_hill:
                if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                    bottomSheetDialog.dismiss();
                }
                // On success the user is also dropped from the chat room, listeners are told, and
                // the page closes; on failure only the error text is shown.
                Thinksns.getApplication().getHillData().kickHill(uid, new RequestResponseHandler() {
                    @Override
                    public void onSuccess(Object object) {
                        // hid stays 0 when roomid is empty; roomid here holds the value taken from
                        // the loaded profile.
                        int hid = 0;
                        if (!TextUtils.isEmpty(roomid)) {
                            hid = Integer.parseInt(roomid);
                        }
                        // Both chat callbacks are empty, so the page closes without waiting for
                        // the chat removal to finish.
                        TSChatManager.deleteMembers(hid, String.valueOf(uid), new ChatCoreResponseHandler() {
                            @Override
                            public void onSuccess(Object object) {

                            }

                            @Override
                            public void onFailure(Object error) {

                            }
                        });

                        if (object != null && !TextUtils.isEmpty(object.toString())) {
                            ToastUtil.getInstens().showToastOrSnackbar(getActivity(), object.toString(), null);
                        }

                        //移除圈子成员
                        if (!TextUtils.isEmpty(uid)) {
                            // Posts EventHillMember with type 1 and the removed uid on the default
                            // EventBus for subscribers elsewhere.
                            EventHillMember eventHillMember = new EventHillMember(1);
                            eventHillMember.setUid(uid);
                            EventBus.getDefault().post(eventHillMember);
                        }
                        getActivity().finish();
                    }

                    @Override
                    public void onFailure(Object negErrorResult) {
                        if (negErrorResult != null && !TextUtils.isEmpty(negErrorResult.toString())) {
                            ToastUtil.getInstens().showToastOrSnackbar(getActivity(), negErrorResult.toString(), null);
                        }
                    }
                });


                break;
            case R.id.set_guest:
                if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                    bottomSheetDialog.dismiss();
                }
                // The guest toggle refuses to act on the viewer's own profile; the two uids are
                // compared as strings.
                if (Thinksns.getMy() != null && String.valueOf(Thinksns.getMy().getUid()).equals(uid)) {
                    ToastUtil.getInstens().showToastOrSnackbar(getActivity(), "不能设置自己为嘉宾哦", null);
                    return;
                } else {
                    String guest = "";
                    // Flips the flag: a current "1" sends "0"; anything else, including a null
                    // flag or no profile, sends "1". Example: is_guest "1" sends "0", then hides
                    // the badge and posts type 2 with isGuest 0.
                    if (modelUser != null && "1".equals(modelUser.getIs_guest())) {
                        guest = "0";
                    } else {
                        guest = "1";
                    }

                    final String finaguest = guest;
                    Thinksns.getApplication().getHillData().updateMemberInfo(mid, uid, "", guest, "", new RequestResponseHandler() {
                        @Override
                        public void onSuccess(Object object) {
                            // The local model and badge change only after the server accepts, so
                            // the sheet label built by showBottomDialog matches on the next open.
                            if (modelUser != null) {
                                modelUser.setIs_guest(finaguest);
                            }
                            if (finaguest.equals("1")) {
                                is_guest.setVisibility(View.VISIBLE);
                            } else {
                                is_guest.setVisibility(View.GONE);
                            }

                            EventHillMember eventHillMember = new EventHillMember(2);
                            eventHillMember.setUid(uid);
                            // finaguest is always "0" or "1" here, so parseInt gets a digit.
                            eventHillMember.setIsGuest(Integer.parseInt(finaguest));
                            EventBus.getDefault().post(eventHillMember);
                        }

                        @Override
                        public void onFailure(Object errorObject) {
                            if (!TextUtils.isEmpty(errorObject.toString())) {
                                Toast.makeText(getActivity(), errorObject.toString(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }

                break;


            case R.id.ta_feed:
                // The three list screens read modelUser directly, so they need the profile to have
                // loaded; each passes the uid as text and the user name.
                Intent intent = new Intent(getActivity(), ActivityPepoleFeed.class);
                intent.putExtra("uid", "" + modelUser.getUid());
                intent.putExtra("uname", modelUser.getUserName());
                startActivity(intent);
                break;
            case R.id.ta_answer:
                Intent intent2 = new Intent(getActivity(), ActivityPepoleAnswer.class);
                intent2.putExtra("uid", "" + modelUser.getUid());
                intent2.putExtra("uname", modelUser.getUserName());
                startActivity(intent2);
                break;
            case R.id.ta_question:
                Intent intent1 = new Intent(getActivity(), ActivityPepoleQuestion.class);
                intent1.putExtra("uid", "" + modelUser.getUid());
                intent1.putExtra("uname", modelUser.getUserName());
                intent1.putExtra("type", "my_question");//默认是我的提问
                startActivity(intent1);
                break;

            case R.id.activity_service_send_msg1:
                // Same flow as activity_service_send_msg below.
                if (Thinksns.getMy() == null) {
                    ActivityStack.startActivity(getActivity(), ActivityLogin.class);
                } else {
                    if (modelUser != null) {

                        // isCanSendMessage starts empty, so the first tap asks the server for
                        // permission, and setUserMessagePower finishes the job. "YES" opens the
                        // chat directly; "NO" only shows a toast.
                        if (isCanSendMessage.equals("YES")) {
                            // The chat is created with the first service when one exists,
                            // otherwise with null.
                            ModelServiceUser modelServiceUser = null;
                            if (listService != null && listService.size() > 0) {
                                modelServiceUser = (ModelServiceUser) listService.get(0);
                            }
                            serviceData.createSinglePeople(modelUser, modelServiceUser);
                        } else if (isCanSendMessage.equals("NO")) {
                            Toast.makeText(getActivity(), "您没有权限给TA发私信", Toast.LENGTH_SHORT).show();
                        } else {
                            smallDialog.show();
                            serviceData.postUserMessage(modelUser.getUid());
                        }
                    }
                }

                break;
            case R.id.activity_service_send_msg:
                if (Thinksns.getMy() == null) {
                    ActivityStack.startActivity(getActivity(), ActivityLogin.class);
                } else {
                    if (modelUser != null) {

                        if (isCanSendMessage.equals("YES")) {
                            ModelServiceUser modelServiceUser = null;
                            if (listService != null && listService.size() > 0) {
                                modelServiceUser = (ModelServiceUser) listService.get(0);
                            }
                            serviceData.createSinglePeople(modelUser, modelServiceUser);
                        } else if (isCanSendMessage.equals("NO")) {
                            Toast.makeText(getActivity(), "您没有权限给TA发私信", Toast.LENGTH_SHORT).show();
                        } else {
                            smallDialog.show();
                            serviceData.postUserMessage(modelUser.getUid());
                        }
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * The popup is built with the first payload, and each later show passes the current payload,
     * anchored to ll_buttom.
     */
    private void showSharePopu() {
        if (modelShare == null) {
            Toast.makeText(getActivity(), "数据获取失败", Toast.LENGTH_SHORT).show();
        } else {
            if (popup == null) {
                popup = new PopupWindowMore(getActivity(), modelShare);
            }
            popup.showBottom(ll_buttom, modelShare);
        }
    }

    /**
     * Reuses one dialog but sets its content on every call, so the rows are found again and
     * pointed at this fragment's onClick.
     */
    public void showBottomDialog() {
        if (bottomSheetDialog == null) {
            bottomSheetDialog = new BottomSheetDialog(getActivity());
        }
        bottomSheetDialog.setContentView(R.layout.layout_v1_people_bottom_dialog);

        TextView dialog_cancel = (TextView) bottomSheetDialog.findViewById(R.id.dialog_cancel);
        LinearLayout out_hill = (LinearLayout) bottomSheetDialog.findViewById(R.id.out_hill);
        LinearLayout set_guest = (LinearLayout) bottomSheetDialog.findViewById(R.id.set_guest);
        TextView set_guest_txt = (TextView) bottomSheetDialog.findViewById(R.id.set_guest_txt);

        // The label follows the current guest flag, so the same row either sets or cancels guest
        // status.
        if (modelUser != null && "1".equals(modelUser.getIs_guest())) {
            set_guest_txt.setText("取消嘉宾");
        } else {
            set_guest_txt.setText("设置嘉宾");
        }

        dialog_cancel.setOnClickListener(this);
        out_hill.setOnClickListener(this);
        set_guest.setOnClickListener(this);
        bottomSheetDialog.show();
    }

    /**
     * Picks the header variant: own-page changes first, then by certification. Only status "1"
     * with one of the two cert types compared here changes the header; any other certified type
     * keeps the layout defaults.
     */
    public void setViewForType() {
        if (modelUser != null) {
            isMe();

            if (modelUser.getCertstatus().equals("1")) {
                if ("大神".equals(modelUser.getCertType())) {
                    setDSDataView();
                } else if ("女神".equals(modelUser.getCertType())) {
                    setNSDataView();
                }
            } else {
                headview_user_bottom.setVisibility(View.GONE);
                service_user_type_lin.setVisibility(View.GONE);
            }
        }
    }

    //判断是否为我
    public void isMe() {
        // Compares the logged-in uid with the viewed uid. On a match the follow button keeps its
        // space but is hidden, the bottom bar goes away, and the cover becomes tappable for a new
        // picture.
        if (Thinksns.getMy() != null && Thinksns.getMy().getUid() == modelUser.getUid()) {
            recommend_follow_linear.setVisibility(View.INVISIBLE);
            layout_bottom.setVisibility(View.GONE);
            iv_userinfo_bg.setOnClickListener(this);
        }
    }

    /**
     * Second cert type: shows the type tag with its own background and keeps the rank row hidden.
     */
    public void setNSDataView() {
        headview_user_bottom.setVisibility(View.GONE);
        service_user_type_lin.setVisibility(View.VISIBLE);
        service_user_type.setText(modelUser.getCertType());
        service_user_type_lin.setBackgroundResource(R.drawable.duojiao_v1_backgroud_tag_item3);
    }

    /**
     * First cert type: shows the rank row with the cert rank, or a fixed placeholder when the rank
     * is empty.
     */
    public void setDSDataView() {
        headview_user_bottom.setVisibility(View.VISIBLE);
        service_user_type_lin.setVisibility(View.VISIBLE);
        service_user_type.setText(modelUser.getCertType());
        if (!TextUtils.isEmpty(modelUser.getCertRank())) {
            people_g.setText("游戏等级：" + modelUser.getCertRank());
        } else {
            people_g.setText("游戏等级：无");
        }
    }

    /**
     * Fills the header and profile fields from modelUser. It runs after setViewForType in
     * loadPeopleInfoComplete, and the interest field set here is a placeholder until
     * loadTagInfoComplete overwrites it.
     */
    public void setTopUserInfo() {
        if (modelUser != null) {
            // An empty cover falls back to the bundled background drawable.
            if (!TextUtils.isEmpty(modelUser.getCover())) {
                UnitSociax.loadImageHasAnim(Thinksns.getContext(), iv_userinfo_bg, modelUser.getCover(), R.drawable.bg_home8);
            } else {
                application.displayDrawable(R.drawable.bg_home8, iv_userinfo_bg);
            }

            GildeUtil.GildeWith(getActivity()).load(modelUser.getFace())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.image80x80)
                    .dontAnimate()
                    .into(riv_header_img);

            // An empty sex and the one literal compared below both get the male icon and
            // background; any other non-empty value gets the female ones.
            if (TextUtils.isEmpty(modelUser.getSex())) {
                service_user_sex_lin.setBackgroundResource(R.drawable.duojiao_v1_backgroud_tag_item4);
                service_user_sex_img.setImageResource(R.drawable.duojiao_service_man);
            } else if (modelUser.getSex().equals("男")) {
                service_user_sex_lin.setBackgroundResource(R.drawable.duojiao_v1_backgroud_tag_item4);
                service_user_sex_img.setImageResource(R.drawable.duojiao_service_man);
            } else {
                service_user_sex_img.setImageResource(R.drawable.duojiao_service_woman);
                service_user_sex_lin.setBackgroundResource(R.drawable.duojiao_v1_backgroud_tag_item1);
            }

            service_user_age.setText(modelUser.getAge());
            tv_username.setText(modelUser.getUserName());
            tv_desc.setText(TextUtils.isEmpty(modelUser.getIntro()) ? "这家伙很懒，什么也没留下" : modelUser.getIntro());
            // Counts are joined to an empty string, so setText gets text and never takes an int as
            // a resource id.
            tv_following.setText("" + modelUser.getFollowersCount());
            tv_followed.setText("" + modelUser.getFollowedCount());
            tv_praised.setText("" + modelUser.getDiggCount());


            people_xq.setText("暂无");
            people_xz.setText(modelUser.getConstellation());
            people_zy.setText(modelUser.getJob());
            people_xx.setText(modelUser.getSchoolname());

            people_age.setText(modelUser.getAge());
            feed_num.setText(modelUser.getStrategy_count());
            answer_num.setText(modelUser.getAnswer_count());
            question_num.setText(modelUser.getQuestion_count());

            // getFollowStats combines the following and follower flags into one of four states,
            // each giving the button its own icon, text, colour and background.
            int followtype = PublicData.getFollowStats(modelUser.getFollowing(), modelUser.getFollower());

            switch (followtype) {
                case PublicData.FOLLOWFAN:
                    recommend_follow_img.setVisibility(View.GONE);
                    recommend_follow_linear.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_gray6);
                    recommend_follow.setText("互相关注");
                    recommend_follow.setTextColor(getResources().getColor(R.color.duojiao_gray14));
                    break;
                case PublicData.FOLLOWOWER:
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

            // A non-empty last join time shows the membership block: guest badge, total amount,
            // join date, plus per-game amounts when the list has entries; otherwise the block is
            // hidden.
            if (!TextUtils.isEmpty(modelUser.getLast_join_time())) {

                if ("1".equals(modelUser.getIs_guest())) {
                    is_guest.setVisibility(View.VISIBLE);
                }
                layout_hill_mem.setVisibility(View.VISIBLE);
                mem_money.setText(modelUser.getTotal_amount() + "元");
                // The join time is formatted by TimeUtill.getDateFor with a year-month-day
                // pattern.
                mem_time.setText(TimeUtill.getDateFor(modelUser.getLast_join_time(), "yyyy-MM-dd"));

                if (modelUser.getListgameamount() != null && modelUser.getListgameamount().size() > 0) {
                    mem_listview.setVisibility(View.VISIBLE);
                    mem_line.setVisibility(View.VISIBLE);
                    AdapterPepoleDetialMemList adapter = new AdapterPepoleDetialMemList(this, modelUser.getListgameamount(), "peopleDetial");
                    mem_listview.setAdapter(adapter);
                }

            } else {
                layout_hill_mem.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Result of the follow toggle. It always re-enables the button. On status 1 it flips the local
     * following flag, repaints the button and posts EventSearch(1); other statuses leave both
     * unchanged. Any message is shown last.
     */
    @Override
    public void loadFollow(int status, boolean isAdd, String msg) {
        if (smallDialog != null && smallDialog.isShowing()) {
            smallDialog.dismiss();
        }
        recommend_follow_linear.setClickable(true);
        // Trace: isAdd true with status 1 sets following to 0, and isAdd false sets it to 1;
        // getFollowStats then picks the look for the new flag.
        if (isAdd) {
            if (status == 1) {
                smallDialog.dismiss();
                modelUser.setFollowing(0);
                int followtype = PublicData.getFollowStats(modelUser.getFollowing(), modelUser.getFollower());

                switch (followtype) {
                    case PublicData.FOLLOWFAN:
                        recommend_follow_img.setVisibility(View.GONE);
                        recommend_follow_linear.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_gray6);
                        recommend_follow.setText("互相关注");
                        recommend_follow.setTextColor(getResources().getColor(R.color.duojiao_gray14));
                        break;
                    case PublicData.FOLLOWOWER:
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

                // Posted on the default EventBus after each successful change, for subscribers to
                // EventSearch.
                EventBus.getDefault().post(new EventSearch(1));

            }
        } else {
            if (status == 1) {
                smallDialog.dismiss();
                modelUser.setFollowing(1);
                int followtype = PublicData.getFollowStats(modelUser.getFollowing(), modelUser.getFollower());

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
                        recommend_follow_img.setImageResource(R.drawable.duojiao_follow_2);
                        recommend_follow.setText("关注");
                        recommend_follow.setTextColor(getResources().getColor(R.color.duojiao_orange));
                        recommend_follow_linear.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_orange);
                        break;
                }

                EventBus.getDefault().post(new EventSearch(1));

            }
        }
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.getInstens().showToastOrSnackbar(getActivity(), msg, null);
        }
    }

    /**
     * First chain step. Keeps the user and builds the share payload while roomid still holds the
     * argument value. It then swaps roomid for the profile's own, draws the header, and asks for
     * the service list. A null result stops the chain with the loading layout still shown.
     */
    @Override
    public void loadPeopleInfoComplete(ModelUser data) {
        if (!isfinish) {
            if (data != null) {
                modelUser = data;
                modelShare = new ModelShare();

                modelShare.setRoomid(roomid);
                modelShare.setMid(mid);
                modelShare.setKuid(kuid);
                modelShare.setUid(data.getUid());
                modelShare.setAtype("user_home");
                modelShare.setId(data.getUid());
                modelShare.setShowDel(false);
                modelShare.setShareTitle(data.getUserName() + "-多椒主页");
                modelShare.setShareContent("大家快快来关注吧");
                modelShare.setShareImgUrl(data.getFace());

                // Must come after setRoomid above: the share keeps the argument room id, while the
                // kick flow uses this one.
                roomid = modelUser.getRoomid();

                setViewForType();
                setTopUserInfo();

                Thinksns.getApplication().getPeopleDetial().getServiceList("" + modelUser.getUid(), FragmentPeopleDetial1.this);

            }
        }
    }


    /**
     * Last chain step: shows the info sections, joins all tag names with no separator, and hides
     * the loading layout. Example: tags "a" and "b" show "ab"; an empty or null list shows fixed
     * placeholder text.
     */
    @Override
    public void loadTagInfoComplete(ListData list) {
        if (!isfinish) {
            if (smallDialog != null && smallDialog.isShowing()) {
                smallDialog.dismiss();
            }
            layout_info.setVisibility(View.VISIBLE);

            layout_orther.setVisibility(View.VISIBLE);
            StringBuffer content = new StringBuffer();
            if (list != null && list.size() > 0) {

                for (int i = 0; i < list.size(); i++) {
                    ModelTag tag = (ModelTag) list.get(i);
                    content.append(tag.getTag_name());
                }

                people_xq.setText(content);
            } else {
                people_xq.setText("保密");
            }
            error_layout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        }
    }

    /**
     * Second step: stores the services for the order and message buttons. It shows either the
     * skills list with its container or the plain chat bar, then asks for recent posts.
     */
    @Override
    public void loadServiceInfoComplete(ListData list) {
        if (!isfinish) {

            listService = list;

            if (list != null && list.size() > 0) {
                layout_jn.setVisibility(View.VISIBLE);
                AdapterPepoleDetialJNList adapter = new AdapterPepoleDetialJNList(FragmentPeopleDetial1.this, list, "peopleDetial");
                listview_jn.setAdapter(adapter);
                // Tapping a skill opens the order screen for that exact service, whereas the order
                // button always uses the first.
                listview_jn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            ModelServiceUser modelServiceUser = (ModelServiceUser) listService.get(position);
                            Intent intent = new Intent(getActivity(), ActivityServiceOrder.class);
                            intent.putExtra("service", modelServiceUser);
                            startActivity(intent);
                    }
                });

                oc_lin.setVisibility(View.VISIBLE);
            } else {
                and_chat_lin.setVisibility(View.VISIBLE);
                layout_jn.setVisibility(View.GONE);
                activity_service_send_msg.setBackgroundResource(R.color.theme_color);
            }

            // Requests posts of type "postimage" for this uid; the reply arrives in
            // loadWeiBoInfoComplete.
            Thinksns.getApplication().getPeopleDetial().getUserTime("" + modelUser.getUid(), 0, 3, "postimage", FragmentPeopleDetial1.this);
        }

    }

    /**
     * Third step: fills up to three thumbnails from the first three posts, each from its first
     * image attachment, and links each one to its post detail. Slots past the list size become
     * invisible; example: two posts fill item_pic and item_pic2 and hide item_pic3. Then it asks
     * for joined hills.
     */
    @Override
    public void loadWeiBoInfoComplete(ListData list) {

        if (!isfinish) {

            if (list != null && list.size() > 0) {
                layout_dt.setVisibility(View.VISIBLE);
                if (list.size() > 0) {
                    final ModelWeibo modelWeibo = (ModelWeibo) list.get(0);
                    // For the first post, the click listener is set only when it has attachments;
                    // the second and third posts attach theirs whenever the post exists.
                    if (modelWeibo.getAttachImage() != null) {
                        ModelImageAttach modelImageAttach = (ModelImageAttach) modelWeibo.getAttachImage().get(0);
                        if (modelImageAttach != null) {
                            Glide.with(this).load(modelImageAttach.getSmall())
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.image80x80)
                                    .dontAnimate()
                                    .into(item_pic);
                        }
                        item_pic.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent1 = new Intent(getActivity(), ActivityWeiboDetail.class);
                                intent1.putExtra("weibo_id", modelWeibo.getWeiboId());
                                startActivity(intent1);
                            }
                        });
                    }

                } else {
                    item_pic.setVisibility(View.INVISIBLE);
                }

                if (list.size() > 1) {
                    final ModelWeibo modelWeibo = (ModelWeibo) list.get(1);
                    ModelImageAttach modelImageAttach = modelWeibo.getAttachImage() != null ? (ModelImageAttach) modelWeibo.getAttachImage().get(0) : null;
                    if (modelImageAttach != null) {
                        GildeUtil.GildeWith(getActivity()).load(modelImageAttach.getSmall())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.image80x80)
                                .dontAnimate()
                                .into(item_pic2);
                    }

                    item_pic2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent1 = new Intent(getActivity(), ActivityWeiboDetail.class);
                            intent1.putExtra("weibo_id", modelWeibo.getWeiboId());
                            startActivity(intent1);
                        }
                    });
                }else {
                    item_pic2.setVisibility(View.INVISIBLE);
                }

                if (list.size() > 2) {

                    final ModelWeibo modelWeibo = (ModelWeibo) list.get(2);
                    ModelImageAttach modelImageAttach = modelWeibo.getAttachImage() != null ? (ModelImageAttach) modelWeibo.getAttachImage().get(0) : null;
                    if (modelImageAttach != null) {
                        GildeUtil.GildeWith(getActivity()).load(modelImageAttach.getSmall())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.image80x80)
                                .dontAnimate()
                                .into(item_pic3);
                    }
                    item_pic3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent1 = new Intent(getActivity(), ActivityWeiboDetail.class);
                            intent1.putExtra("weibo_id", modelWeibo.getWeiboId());
                            startActivity(intent1);
                        }
                    });

                }else {
                    item_pic3.setVisibility(View.INVISIBLE);
                }

            // Replaces the listener from initListener, since onClick has no branch for this view;
            // it opens the full post list with uid and name.
            dynamic_relative_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent2 = new Intent(getActivity(), ActivityPepoleDynamic.class);
                    intent2.putExtra("uid", ""+modelUser.getUid());
                    intent2.putExtra("uname", ""+modelUser.getUserName());
                    startActivity(intent2);
                }
            });

            } else {
                // An empty or null list hides the section, but the chain still continues below.
                layout_dt.setVisibility(View.GONE);
            }

            Thinksns.getApplication().getPeopleDetial().getMeHillList("" + modelUser.getUid(), FragmentPeopleDetial1.this);
        }
    }

    //获取有无乡
    @Override
    public void loadHiHillInfoComplete(final ModelFindHill data) {
        if (!isfinish) {
            if (data != null) {
                layout_ownhill.setVisibility(View.VISIBLE);
                item_hill_name.setText(data.getName());
                item_subtitle.setText("人气" + data.getMem_cnt());
                item_detial.setText(data.getDescr());
                layout_ownhill.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ActivityStack.finishActivity runs for ActivityHillTabDetail before the
                        // new one starts.
                        ActivityStack.finishActivity(ActivityHillTabDetail.class);
                        Intent intent = new Intent(getActivity(), ActivityHillTabDetail.class);
                        intent.putExtra("type", "fragment");
                        intent.putExtra("mid", data.getMid());
                        startActivity(intent);
                    }
                });
            } else {
                layout_ownhill.setVisibility(View.GONE);
            }
        }
    }

    //我加入的圈子
    @Override
    public void loadHillInfoComplete(final ListData list) {
        if (!isfinish) {
            if (list != null && list.size() > 0) {
                layout_mehill.setVisibility(View.VISIBLE);
                layout_joinhill.setVisibility(View.VISIBLE);
                AdapterPepoleDetialHillList adapter = new AdapterPepoleDetialHillList(FragmentPeopleDetial1.this, list, "peopleDetial");
                listview_mehill.setAdapter(adapter);
                listview_mehill.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ModelFindHill hill = (ModelFindHill) list.get(position);
                        if (hill != null) {
                            ActivityStack.finishActivity(ActivityHillTabDetail.class);
                            Intent intent = new Intent(getActivity(), ActivityHillTabDetail.class);
                            intent.putExtra("type", "fragment");
                            intent.putExtra("mid", hill.getMid());
                            startActivity(intent);
                        }
                    }
                });
            } else {
                layout_mehill.setVisibility(View.GONE);
            }
            // Runs whether or not hills were found, so an empty list does not stop the later
            // steps.
            Thinksns.getApplication().getPeopleDetial().get_fallow_mem_GamesList("" + modelUser.getUid(), FragmentPeopleDetial1.this);
        }
    }

    /**
     * Fifth step: lists games, each opening ActivityGameTabDetail with its id as "gameID", then
     * asks for tags.
     */
    @Override
    public void loadPalyGamesInfoComplete(final ListData list) {
        if (!isfinish) {
            if (list != null && list.size() > 0) {
                layout_games.setVisibility(View.VISIBLE);
                AdapterPepoleDetialGamesList adapter = new AdapterPepoleDetialGamesList(FragmentPeopleDetial1.this, list, "peopleDetial");
                listview_games.setAdapter(adapter);
                listview_games.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ModelGame game = (ModelGame) list.get(position);
                        Bundle bundle = new Bundle();
                        bundle.putString("gameID", game.getId());
                        ActivityStack.startActivity(getActivity(), ActivityGameTabDetail.class, bundle);
                    }
                });
            } else {
                layout_games.setVisibility(View.GONE);
            }

            layout_orther.setVisibility(View.VISIBLE);
            Thinksns.getApplication().getPeopleDetial().getMeTag("" + modelUser.getUid(), FragmentPeopleDetial1.this);

        }

    }

    /**
     * Answer to postUserMessage, applied on the UI thread because it changes fields that clicks
     * read and shows toasts and dialogs. Status 1 also opens the chat at once, so the tap that
     * started the request still completes.
     */
    @Override
    public void setUserMessagePower(final int status) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (status == 0) {
                    isCanSendMessage = "NO";
                } else if (status == 1) {
                    isCanSendMessage = "YES";
                    ModelServiceUser modelServiceUser = null;
                    if (listService != null && listService.size() > 0) {
                        modelServiceUser = (ModelServiceUser) listService.get(0);
                    }
                    serviceData.createSinglePeople(modelUser, modelServiceUser);
                } else {
                    Toast.makeText(getActivity(), "请求发送私信权限错误,请稍后重试", Toast.LENGTH_SHORT).show();
                }
                // Dismissed in all three cases, including the error status.
                smallDialog.dismiss();
            }
        });

    }

    /**
     * On a load error the dialog closes and the overlay switches to NODATA; tapping that overlay
     * closes the page.
     */
    @Override
    public void loadInfoError(String msg) {
        if (smallDialog != null && smallDialog.isShowing()) {
            smallDialog.dismiss();
        }
        error_layout.setErrorType(EmptyLayout.NODATA);
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.getInstens().showToastOrSnackbar(getActivity(), msg, null);
        }
    }

    /**
     * Each scroll event posts a message delayed by 20 ms instead of touching views directly. The
     * title turns solid once the scroll offset t passes the cover image height. Example: a 600 px
     * cover gives solid at t = 650 and transparent at t = 400.
     */
    @Override
    public void onScrollChanged(ScrollView scrollView, int l, int t, int oldl, int oldt) {
        if (resultHandler != null) {
            Message message = resultHandler.obtainMessage(FLOAT_HEADER_VIEW);
            int header_view_float_height = header_bg.getBottom() - headview_bottom.getHeight();
            float header_view_float_height2 = ll_title.getBottom();
            int top_header_TopHeight = iv_userinfo_bg.getHeight();
            if (top_header_TopHeight < t && loadFinish) {
                message.arg1 = FLOAT_VISIBILTY;//可见悬浮头
            } else {
                message.arg1 = FLOAT_GONE;//隐藏悬浮头
            }
            resultHandler.sendMessageDelayed(message, 20);
        }
    }

    /**
     * Shows a new cover from imgPath through the application's image loader; it does nothing
     * before initView has found the view.
     */
    public void setUserinfo_bg(String imgPath) {
        if (iv_userinfo_bg != null) {
            application.displayImage(imgPath, iv_userinfo_bg);
        }

    }

    /**
     * 根据滚动位置切换标题栏样式
     */
    private class ResultHandler extends Handler {
        /**
         * Applies the title style chosen in onScrollChanged; messages with other what values are
         * ignored.
         */
        @Override
        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FLOAT_HEADER_VIEW:
                    if (msg.arg1 == FLOAT_VISIBILTY) {
                        // Solid style: StatusBarUtil light mode, title-bar colour, dark back and
                        // more icons, and the title text shown.
                        StatusBarUtil.StatusBarLightMode(getActivity(), StatusBarUtil.StatusBarLightMode(getActivity()));
                        ll_title.setBackgroundColor(getResources().getColor(R.color.titleBarBackground));
                        img_back.setImageDrawable(getResources().getDrawable(R.drawable.duojiao_back));
                        img_right.setImageDrawable(getResources().getDrawable(R.drawable.title_right_img));
                        tv_title.setVisibility(View.VISIBLE);
                    } else {

                        // Transparent style over the cover: dark top gradient, white icons, and
                        // the title text hidden.
                        ll_title.setBackground(getResources().getDrawable(R.drawable.ic_black_top));
                        img_back.setImageDrawable(getResources().getDrawable(R.drawable.ic_back_white));
                        img_right.setImageDrawable(getResources().getDrawable(R.drawable.ico_more_white));
                        tv_title.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }
}
