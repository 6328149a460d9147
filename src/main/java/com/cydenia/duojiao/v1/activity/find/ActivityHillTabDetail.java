/*
 * Shows the detail page of one hill, identified by the int mid, and changes its layout according
 * to the viewer's relation to that hill. onCreate takes mid and position from saved state and then
 * from the intent, builds the views, registers with EventBus and for a "FinishBroadCast"
 * broadcast, and requests the details through getHillData().getHillDetial. loadInfoComplete then
 * chooses between two layouts. The king and members get a three-tab pager of topics, group chat
 * and ranking; anyone else gets a single topic list. setDataView then fills the header and the
 * share model. The join, quit and private-message flows come back through HillJoin, HillQuit and
 * setUserMessagePower, which update the follow button and may rebuild the tabs. The chat callbacks
 * (sending, resending, copying, images, room info) work on the static currentRoom built by
 * initChatInfo and on fragmentChatDetail1.
 */
package com.cydenia.duojiao.v1.activity.find;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.adapter.AdapterTabsPage;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.t4.android.login.ActivityLogin;
import com.cydenia.duojiao.t4.android.popupwindow.PopupWindowMore;
import com.cydenia.duojiao.t4.android.widget.roundimageview.RoundedImageView;
import com.cydenia.duojiao.t4.component.SmallDialog;
import com.cydenia.duojiao.t4.unit.UnitSociax;
import com.cydenia.duojiao.thinksnsbase.activity.widget.EmptyLayout;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.exception.ApiException;
import com.cydenia.duojiao.thinksnsbase.utils.ActivityStack;
import com.cydenia.duojiao.thinksnsbase.utils.SystemUtil;
import com.cydenia.duojiao.v1.activity.chat.FragmentChatDetail1;
import com.cydenia.duojiao.v1.activity.home.ActivityAddRaiders;
import com.cydenia.duojiao.v1.adata.ServiceData;
import com.cydenia.duojiao.v1.api.HillDataApi;
import com.cydenia.duojiao.v1.component.CustomDialog;
import com.cydenia.duojiao.v1.component.CustomPublicDialog;
import com.cydenia.duojiao.v1.component.customtab.TabPageIndicator;
import com.cydenia.duojiao.v1.event.EventHill;
import com.cydenia.duojiao.v1.event.EventMyHill;
import com.cydenia.duojiao.v1.fragment.FragmentFindHillDetialRank;
import com.cydenia.duojiao.v1.fragment.FragmentFindHillFeedlList;
import com.cydenia.duojiao.v1.model.ModelFindHill;
import com.cydenia.duojiao.v1.model.ModelGame;
import com.cydenia.duojiao.v1.model.ModelShare;
import com.cydenia.duojiao.v1.util.CommonUtils;
import com.cydenia.duojiao.v1.util.GildeUtil;
import com.cydenia.duojiao.v1.util.LogTools;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.duojiao.v1.view.IUHillDetialView;
import com.cydenia.duojiao.v1.view.IUMessageView;
import com.cydenia.duojiao.v1.view.TabPageIndicatorView;
import com.cydenia.tschat.api.RequestResponseHandler;
import com.cydenia.tschat.bean.ModelChatMessage;
import com.cydenia.tschat.bean.ModelChatUserList;
import com.cydenia.tschat.chat.TSChatManager;
import com.cydenia.tschat.fragment.FragmentChatList;
import com.cydenia.tschat.inter.ChatCoreResponseHandler;
import com.cydenia.tschat.listener.ChatCallBack;
import com.cydenia.tschat.listener.OnChatItemClickListener;
import com.cydenia.duojiao.t4.android.popupwindow.PopupWindowListDialog;
import com.cydenia.tschat.ui.ActivityChatInfo;
import com.cydenia.duojiao.t4.android.popupwindow.PopUpWindowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.ImagePagerFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 类描述:根据tab得不同设置界面
 */

public class ActivityHillTabDetail extends ThinksnsAbscractActivity implements
        OnChatItemClickListener, ChatCallBack, AppBarLayout.OnOffsetChangedListener,TabPageIndicatorView, View.OnClickListener,IUHillDetialView,CustomDialog.DialogBack ,IUMessageView {

    private static final String TAG = ActivityHillTabDetail.class.getSimpleName();
    public static Activity activity = null;

    private ImagePagerFragment imagePagerFragment;
    /**
     * initChatInfo overwrites this with the chat room title and puts it into the chat fragment's
     * arguments as "title". Because the field is static, every instance of this activity shares
     * one value, and the latest initChatInfo call wins.
     */
    private static String mTitle = "聊天详情"; //标题栏
    /**
     * Request code that onDetailsInfoSelected passes to startActivityForResult. onActivityResult
     * uses it to tell a returning room-info screen apart from results meant for the chat fragment.
     */
    private static final int CHANGE_TITLE = 1; //群标题
    /**
     * Only initChatInfo sets this, since it is private; sendMessage, onDetailsInfoSelected and
     * onActivityResult then read and update it. As a static field it outlives this instance and is
     * shared with any other open copy of the activity, so it holds the room of whichever copy
     * built its tabs last.
     */
    private static ModelChatUserList currentRoom; //当前聊天会话


    private ImageView iv_back;  //后退
    private ImageView iv_right; //更多

    /**
     * Shadow line under the title bar. onOffsetChanged shows it when the app bar is fully
     * collapsed, hides it when fully expanded, and leaves it unchanged in between.
     */
    private View view; //按顶阴影条

    private AppBarLayout appbar;
    /**
     * initView inflates this once, before it looks up the header views. A ViewStub can be inflated
     * only once, so initView must not run a second time on the same instance.
     */
    private ViewStub headview_sub;

    private TextView title_name; //标题
    private TabPageIndicator indicator;
    private ViewPager vp_service_pager;
    private TextView tv_chat;//底部聊天文字按钮
    private LinearLayout tab_liner;

    private LinearLayout ll_user;

    private LinearLayout ll_buttom;//底部 更多布局


    //头部布局
    private ImageView iv_userinfo_bg, find_hill_members, game_more5;
    private RoundedImageView hill_user_pic1, hill_pepole_user_pic1;
    private TextView hill_title, hill_user_name, hill_popularity, yesteday_comen, recommend_follow, game_name2, game_name3, game_name4, game_name1;
    private LinearLayout palying_lin, king_lin;
    LinearLayout hill_detial_fabu; //发布，
    LinearLayout find_detial_bottom_right;
    FrameLayout bottom_fragment;//进行内嵌fragment
    RelativeLayout title_left_linear;


    //接收参数
    private int mid;
    /**
     * Kept across recreation through onSaveInstanceState and sent back in EventMyHill after a
     * successful quit. It stays -1 when the intent had no "position" extra and nothing was
     * restored.
     */
    private int position = -1;//发现山头列表过来的位置
    RelativeLayout ll_container;//动态列表
    LinearLayout ll_container1;

    //从服务器获取数据
    private SmallDialog smallDialog;
    ServiceData serviceData;
    /**
     * Null until loadInfoComplete receives a non-null result. When a join succeeds, HillJoin sets
     * its join status to "1" in place, so the cached status can differ from what was first loaded.
     */
    private ModelFindHill modelFindHill;
    /**
     * Three states. "YES" opens the chat with the king directly. "NO" only shows a toast. Any
     * other value asks the server through postUserMessage, and the answer arrives in
     * setUserMessagePower. It starts empty, so the first tap asks the server.
     */
    protected String isCanSendMessage = "";//判断是否能在服务器拿到私信权限

    //分享功能
    private PopupWindowMore popup;
    private ModelShare modelShare;

    //dialog弹层
    private CustomPublicDialog customPublicDialog;
    private CustomDialog customDialog;//加入山头用
    private FinishBroadCast finishBroadCast;

    /**
     * Set by HillJoin when the join is neither approved nor pending. initDialogView splits it on
     * ';' to fill the dialog's title and subtitle.
     */
    private String joinData;

    private Thinksns thinksns;

    private FragmentFindHillFeedlList fragmentFindHillFeedlList;//话题列表
    private FragmentFindHillDetialRank fragmentFindHillDetialRanking;
    private FragmentChatDetail1 fragmentChatDetail1;//聊天哦fragment

    /**
     * Several onClick branches share this field and overwrite it on each use; the palying_lin
     * branch and initDialogView create local intents instead.
     */
    private Intent intent;


    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_v1_hill_detial_tab;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme only affects views created after it, so it is called before
        // super.onCreateNoTitle.
        if (SystemUtil.brandColor()) {
            setTheme(R.style.ColorTranslucentTheme1);
        }
        super.onCreateNoTitle(savedInstanceState);

        // Saved values are read first, and getIntentData then overwrites each one whose key is in
        // the intent. A recreated activity keeps its original intent, so an intent with mid 7
        // gives mid 7 whatever was saved; saved state only counts for keys the intent lacks.
        getSaveInstanceState(savedInstanceState);

        // Registration lets onEventPostThread receive EventHill events; onDestroy unregisters it,
        // and onCreate runs once per instance, so it is registered only once.
        EventBus.getDefault().register(this);

        //获取传递过来参数
        getIntentData();
        // initView must run before initListener, which attaches click listeners to the views it
        // found. Both must run before getData, whose callbacks fill those views and use
        // smallDialog.
        initView();
        initListener();

        //创建广播，当退出app时，能够将登录，等一些界面关闭
        finishBroadCast = new FinishBroadCast();
        // Any broadcast with the action "FinishBroadCast" closes this page through
        // FinishBroadCast.onReceive; onDestroy unregisters the receiver.
        registerReceiver(finishBroadCast, new IntentFilter("FinishBroadCast"));
        getData();//请求详情界面数据和信息
    }

    @Override
    public void onNewIntent(Intent arg0) {
        super.onNewIntent(arg0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both keys are written on every save, so getSaveInstanceState never falls back to
        // getInt's default of 0 for them.
        outState.putInt("mid", mid);
        outState.putInt("position", position);
    }

    /**
     * 获取Save
     *
     * @param savedInstanceState
     */
    private void getSaveInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mid = savedInstanceState.getInt("mid");
            position = savedInstanceState.getInt("position");
        }
    }

    @Override
    public Bundle getIntentData() {
        super.getIntentData();
        // The hasExtra checks keep values restored from saved state when the intent lacks a key. A
        // "mid" extra of 0 still overwrites, and getData treats mid 0 as missing.
        if (getIntent().hasExtra("mid")) {
            mid = getIntent().getIntExtra("mid", 0);
        }
        if (getIntent().hasExtra("position")) {
            position = getIntent().getIntExtra("position", -1);
        }
        // onCreate ignores the return value; only the mid and position fields set here matter.
        return null;
    }

    @Override
    public void initView() {
        super.initView();
        // Builds customPublicDialog, the quit confirmation. Its click handler reads modelFindHill
        // only when tapped, so the dialog can be built before the details load.
        initDialog();
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_right = (ImageView) findViewById(R.id.iv_title_right);
        // Starts with the white icon that suits a fully expanded app bar; onOffsetChanged swaps it
        // for the dark one once the bar moves.
        iv_right.setImageResource(R.drawable.ico_more_white);
        iv_right.setVisibility(View.VISIBLE);
        view = findViewById(R.id.view_line);
        serviceData = new ServiceData(this, this);
        // The activity is passed as the CustomDialog.DialogBack it implements; initDialogView is
        // the override that fills this dialog's view and shows it.
        customDialog = new CustomDialog(this, this);
        thinksns = (Thinksns) getApplicationContext();
        smallDialog = new SmallDialog(this, "加载中...");
        headview_sub = (ViewStub) findViewById(R.id.headview_sub);
        // ViewStub.inflate replaces the stub with its layout and cannot be repeated; the header
        // views below are looked up only after this call.
        headview_sub.inflate();

        //底部按钮信息设置
        tv_chat = (TextView) findViewById(R.id.tv_chat);
        tab_liner = (LinearLayout) findViewById(R.id.tab_liner);
        //文章列表
        ll_container = (RelativeLayout) findViewById(R.id.ll_container);
        ll_container1 = (LinearLayout) findViewById(R.id.ll_container1);
        hill_detial_fabu = (LinearLayout) findViewById(R.id.hill_detial_fabu);//发布话题
        //底部-聊天
        find_detial_bottom_right = (LinearLayout) findViewById(R.id.find_detial_bottom_right);
        bottom_fragment = (FrameLayout) findViewById(R.id.bottom_fragment);
        title_left_linear = (RelativeLayout) findViewById(R.id.title_left_linear);
        title_name = (TextView) findViewById(R.id.title_name);
        // Placeholder until setDataView writes the hill name; onOffsetChanged keeps the title
        // hidden unless the app bar is fully collapsed.
        title_name.setText("山头");

        indicator = (TabPageIndicator) findViewById(R.id.indicator);
        vp_service_pager = (ViewPager) findViewById(R.id.vp_service_pager);

        appbar = (AppBarLayout) findViewById(R.id.appbar);

        find_hill_members = (ImageView) findViewById(R.id.find_hill_members);//成员列表
        iv_userinfo_bg = (ImageView) findViewById(R.id.iv_userinfo_bg);//封面背景
        hill_user_pic1 = (RoundedImageView) findViewById(R.id.hill_user_pic1);//小山头头像

        ll_user = (LinearLayout) findViewById(R.id.ll_user);
        ll_buttom = (LinearLayout) findViewById(R.id.ll_buttom);
        //初始化
        hill_pepole_user_pic1 = (RoundedImageView) findViewById(R.id.hill_pepole_user_pic1);//大王头像
        hill_title = (TextView) findViewById(R.id.hill_title);//标题
        hill_user_name = (TextView) findViewById(R.id.hill_user_name);// 大王
        hill_popularity = (TextView) findViewById(R.id.hill_popularity);// 成员
        yesteday_comen = (TextView) findViewById(R.id.yesteday_comen);//昨日
        recommend_follow = (TextView) findViewById(R.id.recommend_follow);//加入，申请，已加入

        game_name1 = (TextView) findViewById(R.id.game_name1);

        game_name2 = (TextView) findViewById(R.id.game_name2);

        game_name3 = (TextView) findViewById(R.id.game_name3);

        game_name4 = (TextView) findViewById(R.id.game_name4);

        palying_lin = (LinearLayout) findViewById(R.id.palying_lin);
        king_lin = (LinearLayout) findViewById(R.id.king_lin);
        game_more5 = (ImageView) findViewById(R.id.game_more5);
    }

    //退出山头dialog;
    private void initDialog() {
        // Confirm handler of the quit dialog. It closes the dialog, shows the progress dialog and
        // sends quitHill with the loaded hill's id as a string, so modelFindHill must be loaded by
        // the time it is tapped.
        customPublicDialog = new CustomPublicDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customPublicDialog.closeDialog();
                if (smallDialog != null) {
                    smallDialog.show();
                }
                HillDataApi hillDataApi = new HillDataApi();
                hillDataApi.quitHill("" + modelFindHill.getId(), new RequestResponseHandler() {
                    @Override
                    public void onSuccess(Object result) {
                        if (smallDialog != null && smallDialog.isShowing()) {
                            smallDialog.dismiss();
                        }
                        // On success the server's message is toasted, the hill's group chat room
                        // is left, EventMyHill carries position back to its subscribers, and the
                        // page finishes. The room exit is only logged and is not awaited.
                        Toast.makeText(ActivityHillTabDetail.this, result.toString(), Toast.LENGTH_SHORT).show();
                        //退出聊天
                        TSChatManager.exitGroupChat(modelFindHill.getRoom_id(), new ChatCoreResponseHandler() {
                            @Override
                            public void onSuccess(Object object) {
                                LogTools.logi("quitChat", object.toString());
                            }

                            @Override
                            public void onFailure(Object object) {
                                LogTools.logi("quitChat", object.toString());
                            }
                        });

                        //退出后发送一遍EVENTBUS
                        EventBus.getDefault().post(new EventMyHill(position));
                        finish();
                    }

                    @Override
                    public void onFailure(Object errorResult) {
                        if (smallDialog != null && smallDialog.isShowing()) {
                            smallDialog.dismiss();
                        }
                        // On failure the page stays open and shows the server's error text; the
                        // follow button keeps its label.
                        Toast.makeText(ActivityHillTabDetail.this, errorResult.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

    }

    @Override
    protected void initListener() {
        super.initListener();
        // All eight listeners lead to onClick, which dispatches on view id; iv_right arrives there
        // under its layout id iv_title_right.
        ll_user.setOnClickListener(this);
        title_left_linear.setOnClickListener(this);
        hill_detial_fabu.setOnClickListener(this);//话题发表
        find_detial_bottom_right.setOnClickListener(this);
        recommend_follow.setOnClickListener(this);
        find_hill_members.setOnClickListener(this);
        palying_lin.setOnClickListener(this);
        iv_right.setOnClickListener(this);
    }

    //请求交互
    public void getData() {
        // mid comes from saved state or the intent and defaults to 0. Without a positive id a
        // toast is shown, no request is made and the error layout is left as it is.
        if (mid > 0) {
            try {
                // The loading state stays until loadInfoComplete hides the layout or loadInfoError
                // shows NODATA; a null result passed to loadInfoComplete leaves it loading.
                error_layout.setErrorType(EmptyLayout.NETWORK_LOADING);
                // The result arrives in loadInfoComplete or loadInfoError. An ApiException is
                // printed and switches the layout to state 3.
                Thinksns.getApplication().getHillData().getHillDetial(mid, this);

            } catch (ApiException e) {
                e.printStackTrace();
                error_layout.setErrorType(EmptyLayout.NODATA);
            }

        } else {
            ToastUtil.getInstens().showToastOrSnackbar(this, "山头ID不能为空", null);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Added in onResume and removed in onPause, so the header reacts to scrolling only while
        // the page is in the foreground, and the listener is not added twice.
        appbar.addOnOffsetChangedListener(this);

    }

    @Override
    protected void onPause() {
        super.onPause();


        appbar.removeOnOffsetChangedListener(this);
        // The share popup is closed when the page goes to the background; the same PopupWindowMore
        // object is reused on the next tap.
        if (popup != null) {
            popup.dismiss();
        }
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.palying_lin: {
                //点击跳转到玩耍游戏界面
                Intent intent = new Intent(ActivityHillTabDetail.this, ActivityPlayGame.class);
                intent.putExtra("mid", mid);
                startActivity(intent);
                break;
            }
            case R.id.iv_title_right:
                // setDataView builds modelShare. A tap before the details have loaded, or after
                // loading failed, therefore shows the "数据获取失败" toast instead of the share sheet.
                if (modelShare == null) {
                    Toast.makeText(ActivityHillTabDetail.this, "数据获取失败", Toast.LENGTH_SHORT).show();

                } else {
                    // The popup is created once with the first modelShare and kept; every later
                    // tap passes the current modelShare to showBottom, anchored to ll_buttom.
                    if (popup == null) {
                        popup = new PopupWindowMore(this, modelShare);
                    }
                    popup.showBottom(ll_buttom, modelShare);
                }
                break;
            case R.id.recommend_follow:
                // A logged-out user is sent to the login screen. return skips the rest of onClick,
                // which has no work after the switch anyway.
                if (Thinksns.getMy() == null) {
                    ActivityStack.startActivity(this, ActivityLogin.class);
                    return;
                }
                // The choice rests on the button's exact text: only "+ 加入" sends a join request.
                // Labels that setDataView or HillJoin write, such as "已加入" or "已申请", open the quit
                // confirmation with the tag "HILL" instead.
                if (recommend_follow.getText().equals("+ 加入")) {
                    smallDialog.show();
                    // The answer comes back through HillJoin, which dismisses smallDialog and
                    // updates the button.
                    Thinksns.getApplication().getHillData().getHillJOIN("" + mid, this);
                } else {
                    customPublicDialog.creatDialog(R.layout.layout_v1_dialog_follow, "HILL");
                }
                break;
            case R.id.hill_detial_fabu:
                if (Thinksns.getMy() == null) {
                    ActivityStack.startActivity(this, ActivityLogin.class);
                    return;
                }

                // Opens the topic editor for this hill and passes the hill id as a string under
                // "mountain_id". modelFindHill must be loaded here, because its id is read
                // directly.
                intent = new Intent(ActivityHillTabDetail.this, ActivityAddRaiders.class);
                intent.putExtra("mountain_id", "" + modelFindHill.getId());
                startActivity(intent);

                break;
            case R.id.find_detial_bottom_right:

                // The bottom button's label decides its action. loadInfoComplete sets "群成员" for
                // the king, which opens the member list, and "找大王" for members, which leads to a
                // private chat with the king. Any other label does nothing.
                if (tv_chat.getText().toString().equals("群成员")) {
                    if (modelFindHill != null) {
                        intent = new Intent(this, ActivityFindHillDetialPepoleGroup.class);
                        intent.putExtra("mid", mid);
                        intent.putExtra("roomid", modelFindHill.getRoom_id());
                        startActivity(intent);
                    }
                } else if (tv_chat.getText().toString().equals("找大王")) {

                    if (modelFindHill != null) {

                        if (Thinksns.getMy() == null) {
                            ActivityStack.startActivity(this, ActivityLogin.class);
                            return;
                        }
                        if (isCanSendMessage.equals("YES")) {
                            TSChatManager.createSingleChat(modelFindHill.getKing_uid(), modelFindHill.getKing_uname(),
                                    modelFindHill.getKing_avatar(), modelFindHill.getKing_uname(), modelFindHill.getNetease_accid(), "", "");
                        } else if (isCanSendMessage.equals("NO")) {
                            Toast.makeText(ActivityHillTabDetail.this, "您没有权限给TA发私信", Toast.LENGTH_SHORT).show();
                        } else {
                            smallDialog.show();
                            // smallDialog stays up until setUserMessagePower dismisses it on the
                            // UI thread.
                            serviceData.postUserMessage(modelFindHill.getKing_uid());

                        }

                    }
                }

                break;
            case R.id.ll_user:
                if (modelFindHill != null) {
                    intent = new Intent(this, ActivityPepoleDetial.class);
                    // The king's uid is passed as a string under "uid", the same form
                    // onClickUserHead uses.
                    intent.putExtra("uid", "" + modelFindHill.getKing_uid());
                    startActivity(intent);
                }
                break;
            case R.id.title_left_linear:
                finish();
                break;

            case R.id.find_hill_members:
                //成员列表，加好友啊
                if (modelFindHill != null) {
                    intent = new Intent(this, ActivityFindHillDetialPepoleGroup.class);
                    intent.putExtra("mid", mid);
                    intent.putExtra("roomid", modelFindHill.getRoom_id());
                    startActivity(intent);
                }
                break;
        }
    }

    ///滑动监听
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Three header states keyed on the offset. At 0 the bar is fully expanded: title and
        // shadow are hidden, icons are white, and the three tab fragments may pull to refresh.
        // When the absolute offset reaches the total scroll range the bar is collapsed, showing
        // the shadow and a black title with dark icons. Any offset in between hides the title and
        // uses dark icons. Pull to refresh is off in both non-zero states. With a range of 300,
        // offset -300 counts as collapsed and -120 falls in between.
        if (verticalOffset == 0) {
            //全部展开
            title_name.setVisibility(View.GONE);
            iv_back.setImageResource(R.drawable.iv_back);
            iv_right.setImageResource(R.drawable.ico_more_white);
            view.setVisibility(View.GONE);
            if (fragmentChatDetail1 != null)
                fragmentChatDetail1.setBarPullToRefresh(true);
            if (fragmentFindHillFeedlList != null)
                fragmentFindHillFeedlList.setBarPullRefresh(true);
            if (fragmentFindHillDetialRanking != null)
                fragmentFindHillDetialRanking.setBarPullRefresh(true);

        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            //折叠ui
            view.setVisibility(View.VISIBLE);
            title_name.setVisibility(View.VISIBLE);
            title_name.setTextColor(getResources().getColor(R.color.duojiao_black));
            iv_back.setImageResource(R.drawable.duojiao_back);
            iv_right.setImageResource(R.drawable.title_right_img);

            if (fragmentChatDetail1 != null)
                fragmentChatDetail1.setBarPullToRefresh(false);
            if (fragmentFindHillFeedlList != null)
                fragmentFindHillFeedlList.setBarPullRefresh(false);
            if (fragmentFindHillDetialRanking != null)
                fragmentFindHillDetialRanking.setBarPullRefresh(false);
        } else {
            //隐藏状态
            title_name.setVisibility(View.GONE);
            iv_back.setImageResource(R.drawable.duojiao_back);
            iv_right.setImageResource(R.drawable.title_right_img);
            iv_back.setImageResource(R.drawable.duojiao_back);
            if (fragmentChatDetail1 != null)
                fragmentChatDetail1.setBarPullToRefresh(false);
            if (fragmentFindHillFeedlList != null)
                fragmentFindHillFeedlList.setBarPullRefresh(false);
            if (fragmentFindHillDetialRanking != null)
                fragmentFindHillDetialRanking.setBarPullRefresh(false);

        }

    }

    //初始化fragment ，有群聊权限
    private void initFragments(int room_id) {

        //传递参数
        if (room_id > 0) {
            // Runs only for a positive room id. With 0 or less no fragments are created and the
            // pager gets no adapter, so the tab area stays empty.
            Bundle bundle = new Bundle();
            // The topic list and the ranking share one bundle holding mid as a string and the join
            // status. The chat fragment gets its own bundle from initChatInfo, which also sets
            // currentRoom.
            bundle.putString("mid", "" + mid);
            bundle.putString("Join_status", modelFindHill.getJoin_status());
            fragmentChatDetail1 = new FragmentChatDetail1();//聊天
            Bundle BundleData = initChatInfo(room_id);
            fragmentChatDetail1.setArguments(BundleData);

            fragmentFindHillFeedlList = new FragmentFindHillFeedlList();
            fragmentFindHillFeedlList.setArguments(bundle);
            fragmentFindHillDetialRanking = new FragmentFindHillDetialRank();
            fragmentFindHillDetialRanking.setArguments(bundle);

            // Other code relies on this tab order: index 0 is topics, 1 is group chat, 2 is
            // ranking. onPageSelected collapses the bar on index 1, the "mountain_msg" extra opens
            // index 1, and pageselect shows the bottom bar only on index 0.
            AdapterTabsPage mTabsAdapter = new AdapterTabsPage(getSupportFragmentManager());
            mTabsAdapter.addTab(" 话题 ", fragmentFindHillFeedlList)
                    .addTab(" 群聊 ", fragmentChatDetail1)
                    .addTab(" 排行榜 ", fragmentFindHillDetialRanking);

            vp_service_pager.setAdapter(mTabsAdapter);
            setTabPagerIndicator();//顶部
            indicator.setViewPager(vp_service_pager);
            indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                    // Selecting the chat tab at index 1 collapses the app bar with animation; the
                    // other tabs leave it as it is.
                    if (position == 1) {

                        appbar.setExpanded(false, true);//提升，
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // Opening this page with "from" set to "mountain_msg" starts on the group chat tab
            // instead of topics.
            if (getIntent().hasExtra("from")&&"mountain_msg".equals(getIntent().getStringExtra("from"))){
                vp_service_pager.setCurrentItem(1);//默认选择bar
            }

        }

    }

    //普通用户,未加入山头获取话题列表
    private void initFragment() {

        // Path for users who are not members: a single topic list gets the same mid and
        // join-status arguments as in initFragments.
        Bundle bundle = new Bundle();
        bundle.putString("mid", "" + mid);
        bundle.putString("Join_status", modelFindHill.getJoin_status());
        fragmentFindHillFeedlList = new FragmentFindHillFeedlList();
        fragmentFindHillFeedlList.setArguments(bundle);
        // replace puts the list into ll_container. commitAllowingStateLoss does not throw if the
        // state was already saved, which can be the case because this runs from a network
        // callback. onBackPressed finishes the page, so the back key never pops this back-stack
        // entry.
        fragmentManager
                .beginTransaction()
                .replace(R.id.ll_container, fragmentFindHillFeedlList)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    //鉴权通过
    @Override
    public void loadInfoComplete(ModelFindHill modelFindHill) {
        // Also dismisses smallDialog, which may still be showing from an earlier action. A null
        // result changes nothing, so the loading layout stays.
        if (smallDialog != null && smallDialog.isShowing()) {
            smallDialog.dismiss();
        }
        if (modelFindHill != null) {
            // The layout follows the viewer's role, checked in this order. A logged-in user whose
            // uid equals king_uid gets the tabs and the "群成员" button. Otherwise join status "1"
            // gets the tabs, the members icon and "找大王". Any other status, such as "0" (not
            // applied) or "2" (pending), gets only the topic list, with tabs and bottom bar
            // hidden.
            this.modelFindHill = modelFindHill;
            //0 没申请  1同意是成员 ，2申请是未通过,
            if (Thinksns.getMy() != null && modelFindHill.getKing_uid() == Thinksns.getMy().getUid()) {
                //自己就是王
                bottom_fragment.setVisibility(View.VISIBLE);
                // A limit of 3 keeps all three tabs alive while switching, so the chat and the
                // lists keep their state.
                vp_service_pager.setOffscreenPageLimit(3);
                // Registers this as the TabPageIndicatorView, whose pageselect shows the bottom
                // bar only on the first tab.
                indicator.setPageListener(this);
                tv_chat.setText("群成员");
                initFragments(modelFindHill.getRoom_id());
            } else if (modelFindHill.getJoin_status().equals("1")) {
                //申请通过后大王手动添加的
                find_hill_members.setVisibility(View.VISIBLE);

                bottom_fragment.setVisibility(View.VISIBLE);
                vp_service_pager.setOffscreenPageLimit(3);
                indicator.setPageListener(this);
                tv_chat.setText("找大王");
                initFragments(modelFindHill.getRoom_id());
            } else {
                indicator.setVisibility(View.GONE);
                vp_service_pager.setVisibility(View.GONE);
                bottom_fragment.setVisibility(View.GONE);
                ll_container.setVisibility(View.VISIBLE);
                tab_liner.setVisibility(View.GONE);//tab
                initFragment();//加载话题列表
            }
            // Header and share data are filled after the layout choice for every role, and then
            // the loading layout is hidden.
            setDataView(modelFindHill);
            error_layout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        }

    }

    //进行界面初始化，相关数据
    public void setDataView(ModelFindHill modelFindHill) {

        //根据shareview设置
        modelShare = new ModelShare();
        // The share model names the king as owner, with type "mountain" and the hill id; the
        // setShowDel(false) flag reaches PopupWindowMore through this model.
        modelShare.setUid(modelFindHill.getKing_uid());
        modelShare.setShowDel(false);
        modelShare.setAtype("mountain");
        modelShare.setId(modelFindHill.getId());

        modelShare.setShareTitle(modelFindHill.getName() + "-多椒山头");
        modelShare.setShareContent("打造属于自己的山头文化");
        modelShare.setShareImgUrl(modelFindHill.getIcon());

        // An empty cover URL shows the default hill image; a load that throws is logged, and the
        // view keeps what it showed before.
        if (!TextUtils.isEmpty(modelFindHill.getImg())) {
            try {
                UnitSociax.loadImageHasAnim(Thinksns.getContext(), iv_userinfo_bg, modelFindHill.getImg(), R.drawable.duojiao_img_hill);
            } catch (Exception e) {
                Log.e("loadImage", "封面加载出错");
            }
        } else {
            thinksns.displayDrawable(R.drawable.duojiao_img_hill, iv_userinfo_bg);
        }

        //加载头像
        GildeUtil.GildeWith(this)
                .load(modelFindHill.getIcon())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.image80x80)
                .dontAnimate()
                .into(hill_user_pic1);
        //加载头像
        GildeUtil.GildeWith(this)
                .load(modelFindHill.getKing_avatar())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.image80x80)
                .dontAnimate()
                .into(hill_pepole_user_pic1);

        // The hill name goes to both the header and the collapsed-bar title. Counts are appended
        // to fixed labels, so a mem_cnt of 12 shows as "成员 12".
        hill_title.setText(modelFindHill.getName());//山头名称
        title_name.setText(modelFindHill.getName());//山头名称
        hill_user_name.setText("大王:" + modelFindHill.getKing_uname());//大王
        hill_popularity.setText("成员 " + modelFindHill.getMem_cnt());//成员数
        yesteday_comen.setText("昨日来访+" + modelFindHill.getYestoday_view_cnt());//昨日

        // Up to two game names are shown. A list of one fills game_name1, two fill game_name1 and
        // game_name2, and three or more also show game_more5. game_name3 and game_name4 keep what
        // the layout gives them. An empty or null list hides the whole row.
        if (modelFindHill.getListDataGames() != null && modelFindHill.getListDataGames().size() > 0) {
            palying_lin.setVisibility(View.VISIBLE);
            ListData games = modelFindHill.getListDataGames();
            if (games != null && games.size() > 0) {
                ModelGame gameM = (ModelGame) games.get(0);
                game_name1.setVisibility(View.VISIBLE);
                game_name1.setText(gameM.getName());
            }
            if (games != null && games.size() > 1) {
                ModelGame gameM = (ModelGame) games.get(1);
                game_name2.setVisibility(View.VISIBLE);
                game_name2.setText(gameM.getName());
            }
            if (games != null && games.size() > 2) {
                game_more5.setVisibility(View.VISIBLE);
            }
            if (games != null && games.size() > 3) {
            }
        } else {
            palying_lin.setVisibility(View.GONE);
        }


        // The king sees king_lin instead of the follow button. For everyone else, status "1" shows
        // "已加入" and "2" shows "已申请" on a gray background; any other status keeps the layout's own
        // label.
        if (Thinksns.getMy() != null && modelFindHill.getKing_uid() == Thinksns.getMy().getUid()) {
            recommend_follow.setVisibility(View.GONE);
            king_lin.setVisibility(View.VISIBLE);
        } else {
            if (modelFindHill.getJoin_status().equals("1")) {
                recommend_follow.setText("已加入");
                recommend_follow.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_gray);
                recommend_follow.setTextColor(getResources().getColor(R.color.white));
            } else if (modelFindHill.getJoin_status().equals("2")) {
                recommend_follow.setText("已申请");
                recommend_follow.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_gray);
                recommend_follow.setTextColor(getResources().getColor(R.color.white));
            }
        }

    }

    @Override
    public void loadInfoError(String msg) {
        if (smallDialog != null && smallDialog.isShowing()) {
            smallDialog.dismiss();
        }
        // Any failure shows the no-data layout; the toast appears only when the message is
        // non-empty.
        error_layout.setErrorType(EmptyLayout.NODATA);
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.getInstens().showToastOrSnackbar(this, msg, null);
        }
    }


    /**
     * Fills the join-requirement dialog and shows it. With joinData "A;B" the title is A and the
     * subtitle B. With "A" alone the subtitle keeps its default text, and an empty joinData uses
     * both defaults.
     */
    @Override
    public void initDialogView(View dialogView) {

        LinearLayout dialog_top_img_linear = (LinearLayout) dialogView.findViewById(R.id.dialog_top_img_linear);
        TextView dialog_subtitle = (TextView) dialogView.findViewById(R.id.dialog_subtitle);
        TextView dialog_title = (TextView) dialogView.findViewById(R.id.dialog_title);
        customDialog.dialog_ok.setText("查看详情");

        if (TextUtils.isEmpty(joinData)) {
            dialog_title.setText("您还未满足加入该山头的要求");
            dialog_subtitle.setText("点击查看加入条件");
        } else {
            String[] data = joinData.split(";");
            dialog_title.setText(data.length > 0 ? data[0] : "您还未满足加入该山头的要求");
            dialog_subtitle.setText(data.length > 1 ? data[1] : "点击查看加入条件");

        }

        dialog_top_img_linear.setBackgroundResource(R.drawable.duojiao_find_hill_join);
        // The OK button closes the dialog and, when the details are loaded, opens ActivityFindJoin
        // with mid, the minimum order amount and the king's uid. The page finishes in either case.
        customDialog.dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.closeDialog();
                //跳转界面
                if (modelFindHill != null) {
                    Intent intent = new Intent(ActivityHillTabDetail.this, ActivityFindJoin.class);
                    intent.putExtra("mid", "" + mid);
                    intent.putExtra("min_order_amount", modelFindHill.getJoin_condition_min_order_amount());
                    intent.putExtra("uid", "" + modelFindHill.getKing_uid());
                    startActivity(intent);
                }
                finish();
            }
        });
        customDialog.showCustomDialog();

    }

    @Override
    public void HillJoin(int status, String msg) {
        if (smallDialog != null && smallDialog.isShowing()) {
            smallDialog.dismiss();
        }
        //  0:不在，没申请，  1: 在成员， 2申请中
        if (status == 2) {
            recommend_follow.setText("已申请");
            recommend_follow.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_gray);
            recommend_follow.setTextColor(getResources().getColor(R.color.white));
            fragmentFindHillFeedlList.setJoin_Hill();

        } else if (status == 1) {

            //加入群聊，增加成员
            int roomid = modelFindHill.getRoom_id();
            int uid = Thinksns.getMy().getUid();
            if (roomid > 0 && uid > 0) {
                // The user is added to the hill's chat room as a comma-terminated id list, so uid
                // 42 becomes "42,". Nothing is sent when either id is 0 or less.
                Thinksns.getApplication().getHillData().addMembers(this, roomid, uid + ",");
            }

            recommend_follow.setText("已加入");
            recommend_follow.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_gray);
            recommend_follow.setTextColor(getResources().getColor(R.color.white));
            // Updating the cached status keeps modelFindHill in line with the new membership.
            modelFindHill.setJoin_status("1");

            find_hill_members.setVisibility(View.VISIBLE);
            bottom_fragment.setVisibility(View.VISIBLE);
            indicator.setVisibility(View.VISIBLE);
            vp_service_pager.setVisibility(View.VISIBLE);
            bottom_fragment.setVisibility(View.VISIBLE);
            // Switches from the non-member layout to the tab layout. The single topic list in
            // ll_container is hidden but stays attached, and the pager and tabs are shown.
            ll_container.setVisibility(View.GONE);
            tab_liner.setVisibility(View.VISIBLE);//tab

            vp_service_pager.setOffscreenPageLimit(3);
            indicator.setPageListener(this);
            tv_chat.setText("找大王");//底部按钮为大王，群组状态加入

            // initFragments builds new fragments, so from here fragmentFindHillFeedlList refers to
            // the tab's topic list, not the one in ll_container.
            initFragments(modelFindHill.getRoom_id());//查看话题
        } else if (!TextUtils.isEmpty(msg)) {
            // Any other status that comes with a message opens the requirement dialog, and
            // initDialogView takes its text from joinData. With an empty message only smallDialog
            // is dismissed.
            joinData = msg;
            customDialog.creatDialog(R.layout.layout_v1_dialog_follow);
        }
    }

    @Override
    public void HillQuit(int status, String msg) {
        if (smallDialog != null && smallDialog.isShowing()) {
            smallDialog.dismiss();
        }
        //  0:不在，没申请，  1: 在成员， 2申请中
        if (status == 1) {
            recommend_follow.setText("加入");
            recommend_follow.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_transparent);
            recommend_follow.setTextColor(getResources().getColor(R.color.white));
            recommend_follow.setClickable(true);
        }
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.getInstens().showToastOrSnackbar(this, msg, null);
        }
    }


    @Override
    public void setUserMessagePower(final int status) {
        // runOnUiThread runs the block at once on the UI thread or queues it there, so this
        // callback may be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Status 0 stores "NO". Status 1 stores "YES" and opens the chat with the king at
                // once. Any other value shows an error toast and leaves the stored value
                // unchanged, so the next tap asks the server again.
                if (status == 0)
                    isCanSendMessage = "NO";
                else if (status == 1) {

                    if (modelFindHill == null) {
                        return;
                    }
                    isCanSendMessage = "YES";
                    TSChatManager.createSingleChat(modelFindHill.getKing_uid(), modelFindHill.getKing_uname(),
                            modelFindHill.getKing_avatar(), modelFindHill.getKing_uname(), modelFindHill.getNetease_accid(), "", "");
                } else {
                    Toast.makeText(ActivityHillTabDetail.this, "请求发送私信权限错误,请稍后重试", Toast.LENGTH_SHORT).show();
                }
                smallDialog.dismiss();
            }
        });
    }


    //=========多标签
    //设置滚动条样式
    private void setTabPagerIndicator() {
        // Tab strip style: white divider and underline, a yellow indicator and black selected
        // text. Sizes given in dp and sp are converted to pixels through CommonUtils.
        indicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME);
        indicator.setDividerColor(Color.parseColor("#ffffff"));
        indicator.setDividerPadding(CommonUtils.dip2px(Thinksns.getContext(), 10));
        indicator.setUnderlineColor(Color.parseColor("#ffffff"));//下划线颜色
        indicator.setUnderlineHeight(CommonUtils.dip2px(Thinksns.getContext(), 0.3f));//下划线高度
        indicator.setIndicatorColor(Color.parseColor("#ffd300"));//滚动条颜色
        indicator.setIndicatorHeight(CommonUtils.dip2px(Thinksns.getContext(), 2));//滚动条高度
        indicator.setTextColorSelected(Color.parseColor("#000000"));
        indicator.setTextColor(Color.parseColor("#333333"));
        indicator.setTextSize(CommonUtils.sp2px(Thinksns.getContext(), 14));


    }

//===========================---------------------------------------- 多聊天---------------------------

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result from the room-info screen applies either a new title, to the chat fragment and
        // currentRoom, or a new logo id with the group face cleared. Unless data is null,
        // currentRoom is then posted on EventBus, even when neither extra is present. resultCode
        // is not checked.
        if (requestCode == CHANGE_TITLE) {
            if (data == null)
                return;
            if (data.hasExtra("newTitle")) {
                String title = data.getStringExtra("newTitle");
                fragmentChatDetail1.setRoomTitle(title);
                currentRoom.setTitle(title);
            } else if (data.hasExtra("logo")) {
                int logoId = data.getIntExtra("logo", 0);
                currentRoom.setGroupFace(null);
                currentRoom.setLogoId(logoId);
            }
            EventBus.getDefault().post(currentRoom);
        } else {
            // instanceof is false for null, so other results reach the chat fragment only after
            // the tabs exist; super runs in both cases.
            if (fragmentChatDetail1 instanceof FragmentChatDetail1) {
                fragmentChatDetail1.onActivityResult(requestCode, resultCode, data);
            }
            super.onActivityResult(requestCode, resultCode, data);

        }
    }

    private Bundle initChatInfo(int room_id) {
        // Builds a fresh room with is_group set to 0 instead of loading one, and isSingle picks
        // the branch. A single room puts the peer's name, remark, uid, face and issingle into the
        // bundle, and takes its title from the remark, or else the name. Otherwise the title is
        // the room's own. The room then gets the id and title and becomes currentRoom.
        ModelChatUserList room=new ModelChatUserList();
        room.setIs_group(0);
        Bundle bundle = new Bundle();
        if (room.isSingle()) {
            bundle.putString("to_name", room.getTo_name());
            if (!TextUtils.isEmpty(room.getRemark())) {
                bundle.putString("remark", room.getRemark());
            }
            bundle.putInt("to_uid", room.getTo_uid());
            bundle.putString("to_face", room.getFrom_uface_url());
            bundle.putBoolean("issingle", true);
            if (!TextUtils.isEmpty(room.getRemark())) {
                mTitle = room.getRemark();
            } else {
                mTitle = room.getTo_name();
            }
        } else {
            mTitle = room.getTitle();
        }
        room.setRoom_id(room_id);
        room.setTitle(mTitle);
        bundle.putInt("room_id", room_id);
        bundle.putString("title", mTitle);
        currentRoom = room;
        return bundle;
    }

    @Override
    public void onImageScreen(View v, List<String> paths, int position) {
        // The tapped view's screen position and size go to ImagePagerFragment together with the
        // paths and the start index. The fragment replaces the content of ll_content and is added
        // to the back stack.
        int[] screenLocation = new int[2];
        v.getLocationOnScreen(screenLocation);
        int width = v.getWidth();
        int height = v.getHeight();

        imagePagerFragment = ImagePagerFragment.newInstance(paths, position, screenLocation, width, height);
        getSupportFragmentManager().beginTransaction().replace(R.id.ll_content, imagePagerFragment)
                .addToBackStack(null).commit();
    }

    @Override
    public void sendMessage(final ModelChatMessage message, int delay) {
        // requestExist skips a message whose send is already in progress. Before sending,
        // currentRoom records the message's time, content and room id as its latest message, and
        // single rooms also fill in the recipient's uid, name and face.
        if (!TSChatManager.requestExist(message)) {
            if (currentRoom.isSingle()) {
                message.setTo_uid(currentRoom.getTo_uid());
                message.setTo_uname(currentRoom.getTo_name());
                message.setTo_uface(currentRoom.getFrom_uface_url());
            }
            currentRoom.setMtime(message.getMtime());
            currentRoom.setContent(message.getContent());
            currentRoom.setLastMessage(message);
            currentRoom.setRoom_id(message.getRoom_id());
            message.setCurrentRoom(currentRoom);
            // On success the message is marked SEND_OK and its row redrawn. On failure the row is
            // redrawn only when the handler returns a ModelChatMessage. delay is passed on
            // unchanged.
            TSChatManager.sendMessage(message, new ChatCoreResponseHandler() {
                @Override
                public void onStart(Object object) {
                    Log.v(TAG, "SEND MESSAGE-->onStart");
                }

                @Override
                public void onSuccess(Object object) {
                    Log.v(TAG, "SEND MESSAGE-->onSuccess");
                    message.setSendState(ModelChatMessage.SEND_STATE.SEND_OK);

                    fragmentChatDetail1.getAdapter().updateSingleItem(message, fragmentChatDetail1.getListView());
                }

                @Override
                public void onFailure(Object object) {
                    Log.v(TAG, "SEND MESSAGE-->onFailure");
                    if (object instanceof ModelChatMessage) {
                        fragmentChatDetail1.getAdapter().updateSingleItem((ModelChatMessage) object, fragmentChatDetail1.getListView());
                    }
                }
            }, delay);
            // The chat list is updated directly when its static instance exists; otherwise a
            // "com.cydenia.tschat.update_room_list" broadcast carries currentRoom.
            if (FragmentChatList.getInstance() == null) {
                sendBroad(currentRoom);
            } else {
                FragmentChatList.getInstance().updateLastMessage(currentRoom);
            }
        }
    }

    public void sendBroad(ModelChatUserList currentRoom) {
        Intent intent = new Intent("com.cydenia.tschat.update_room_list");
        // The cast requires ModelChatUserList to be Parcelable, since putExtra writes the room
        // into the intent in that form.
        intent.putExtra("currentRoom", (Parcelable) currentRoom);
        sendBroadcast(intent);
    }

    @Override
    public void retrySendMessage(final ModelChatMessage message) {
        // Shows a confirmation popup unless the message is already being sent. Confirming sends it
        // again with no delay and redraws its row; cancelling does nothing.
        if (!TSChatManager.requestExist(message)) {
            final PopUpWindowAlertDialog.Builder builder = new PopUpWindowAlertDialog.Builder(this);
            builder.setMessage("确定重发该条消息?", 18);
            builder.setTitle(null, 0);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    sendMessage(message, 0);
                    fragmentChatDetail1.getAdapter().updateSingleItem(message, fragmentChatDetail1.getListView());
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }

            });
            builder.create();
        }
    }

    @Override
    public void onDetailsInfoSelected() {
        // Opens the room-info screen with the room id, the peer uid and the single flag from
        // currentRoom; the result returns to onActivityResult under CHANGE_TITLE.
        Intent intent = new Intent(this, ActivityChatInfo.class);
        //传递参数-群组ID即可获取
        intent.putExtra("room_id", currentRoom.getRoom_id());
        intent.putExtra("to_uid", currentRoom.getTo_uid());
        intent.putExtra("is_single", currentRoom.isSingle());
        startActivityForResult(intent, CHANGE_TITLE);
    }

    @Override
    public void copyTextMsg(final String text) {
        // A one-item list popup: item 0, "复制", passes text to UnitSociax.copy, and any tap closes
        // the popup.
        final PopupWindowListDialog.Builder builder = new PopupWindowListDialog.Builder(this);
        builder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (position == 0) {
                    com.cydenia.duojiao.thinksnsbase.utils.UnitSociax.copy(text, ActivityHillTabDetail.this);
                }
                builder.dimss();

            }
        });
        List<String> datas = new ArrayList<String>();
        datas.add("复制");
        builder.create(datas);
    }

    @Override
    public void saveImage(String path) {

    }

    @Override
    public void onClickUserHead(View view) {
        // The view's tag must hold the user's id as an Integer; a null tag fails on unboxing, and
        // any other type fails on the cast. onClickUserCards below has the same requirement.
        int uid = (Integer) view.getTag();
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid + "");
        ActivityStack.startActivity(this, ActivityPepoleDetial.class, bundle);
    }

    @Override
    public void onClickUserCards(View view) {
        int uid = (Integer) view.getTag();
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid + "");
        ActivityStack.startActivity(this, ActivityPepoleDetial.class, bundle);
    }

    @Override
    public void onClickOderBy(View view) {

    }

    @Override
    public void onClickOderOk(View view) {

    }

    @Override
    public void onClickOderRefound(View view) {

    }

    @Override
    public void onClickOderCancel(View view) {

    }


    @Override
    public void pageselect(int postion) {
        // Shows the bottom bar on tab 0 (topics) and hides it on the chat and ranking tabs, so
        // moving to tab 1 hides it.
        if (postion == 0) {
            if (bottom_fragment != null)
                bottom_fragment.setVisibility(View.VISIBLE);

        } else {
            if (bottom_fragment != null)
                bottom_fragment.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes at once, so back-stack entries added by initFragment or onImageScreen are not
        // popped first.
        finish();
    }

    /**
     * Inner receiver that finishes the enclosing activity for any broadcast it gets; the filter
     * registered in onCreate matches only "FinishBroadCast".
     */
    class FinishBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver and the EventBus subscription set up in onCreate;
        // unregisterReceiver throws for a receiver that is not registered, so each must be removed
        // exactly once.
        unregisterReceiver(finishBroadCast);

        EventBus.getDefault().unregister(this);
    }


    /**
     * With EventBus's default thread mode, this handler runs on whichever thread posted the event.
     */
    @Subscribe
    public void onEventPostThread(EventHill event) {

        if (event == null)
            return;
        // Type 101 sends the join request for this hill again, with the progress dialog shown;
        // null events and other types are ignored.
        if (event.type == 101) {
            smallDialog.show();//登录后执行
            Thinksns.getApplication().getHillData().getHillJOIN("" + mid, this);

        }
    }

}
