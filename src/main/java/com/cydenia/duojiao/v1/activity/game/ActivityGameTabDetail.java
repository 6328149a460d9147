/*
 * Shows one game's detail screen: a collapsing header with cover, icon, name and follower counts
 * above a three-page pager of question, guide and ranking fragments that each get the game id.
 * onCreate wires views and listeners, then requests the game detail. The result arrives in
 * loadInfoDtialComplete or loadInfoError, which fill modelGame and modelShare; the click handlers
 * check both before acting. The follow button either sends a follow request or opens an unfollow
 * dialog, and loadFollow then updates the button and modelGame and posts a GameEvent on EventBus.
 * Scrolling the AppBarLayout switches the title, the icons and the fragments' pull-to-refresh, and
 * the selected page decides which publish screen the bottom button opens.
 */
package com.cydenia.duojiao.v1.activity.game;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.adapter.AdapterTabsPage;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.t4.android.login.ActivityLogin;
import com.cydenia.duojiao.t4.android.popupwindow.PopupWindowMore;
import com.cydenia.duojiao.t4.android.widget.roundimageview.RoundedImageView;
import com.cydenia.duojiao.t4.unit.UnitSociax;
import com.cydenia.duojiao.thinksnsbase.activity.widget.EmptyLayout;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.exception.ApiException;
import com.cydenia.duojiao.thinksnsbase.utils.ActivityStack;
import com.cydenia.duojiao.thinksnsbase.utils.SystemUtil;
import com.cydenia.duojiao.v1.activity.find.ActivityFindGamebyHill;
import com.cydenia.duojiao.v1.activity.home.ActivityAddRaiders;
import com.cydenia.duojiao.v1.activity.home.ActivityAddReleaseAq;
import com.cydenia.duojiao.v1.adata.PublicData;
import com.cydenia.duojiao.v1.component.CustomFollowDialog;
import com.cydenia.duojiao.v1.component.customtab.TabPageIndicator;
import com.cydenia.duojiao.v1.event.GameEvent;
import com.cydenia.duojiao.v1.fragment.FragmentGameFeedlList;
import com.cydenia.duojiao.v1.fragment.FragmentGameQuestionsist;
import com.cydenia.duojiao.v1.fragment.FragmentGameRankList;
import com.cydenia.duojiao.v1.model.ModelGame;
import com.cydenia.duojiao.v1.model.ModelShare;
import com.cydenia.duojiao.v1.util.CommonUtils;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.duojiao.v1.view.IUFollowView;
import com.cydenia.duojiao.v1.view.IUGameView;
import com.cydenia.duojiao.v1.view.TabPageIndicatorView;
import com.cydenia.duojiao.t4.component.SmallDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 游戏详情
 */
public class ActivityGameTabDetail extends ThinksnsAbscractActivity implements AppBarLayout.OnOffsetChangedListener, TabPageIndicatorView,
        View.OnClickListener, IUGameView, IUFollowView {

    /**
     * Cast from the application context in initView; used only to show the fallback cover drawable
     * when the game has no image.
     */
    private Thinksns application;
    //加载框
    private SmallDialog smallDialog;
    /**
     * Reused for every screen launched from onClick; each branch builds a new Intent before
     * starting it.
     */
    private Intent intent;
    /**
     * Null until loadInfoDtialComplete receives a game, so the follow, publish and hill branches
     * of onClick do nothing before the detail loads.
     */
    private ModelGame modelGame;
    private TextView game_follow;
    private TextView game_rank;

    private LinearLayout game_detial_fabu;
    private LinearLayout game_detial_shantou;
    //布局加载
    private ViewStub headview_sub1;

    private TextView game_ds;
    private TextView game_ns;


    private AppBarLayout appbar;
    private TabPageIndicator indicator;
    private ViewPager vp_service_pager;

    /**
     * Read from the launching intent's "gameID" extra; it is passed to the fragments under
     * "gameId" and to the detail request.
     */
    private String gameID;
    private View view_line;
    private LinearLayout game_bottom;
    private FrameLayout bottom_fragment;
    private LinearLayout find_detial_bottom_right;
    private LinearLayout hill_detial_fabu;


    private LinearLayout ll_buttom;
    /**
     * 顶部布局文件
     */
    private ImageView iv_back;
    private TextView title_name;

    private RelativeLayout title_left_linear;
    private RoundedImageView service_user_pic1;
    private TextView game_title;

    private TextView recommend_follow;
    private ImageView iv_userinfo_bg;
    private ImageView iv_right;
    private Drawable drawable_following;

    /**
     * Created on the first tap of the right title icon and reused after that; onPause dismisses
     * it.
     */
    private PopupWindowMore popup;
    /**
     * Built only when a game detail loads; while it is null, the more icon shows a failure toast
     * instead of the popup.
     */
    private ModelShare modelShare;

    /**
     * Created lazily on the first unfollow tap and reused; loadFollow closes it and its loading
     * dialog.
     */
    private CustomFollowDialog customFollowDialog;
    private FragmentGameQuestionsist fragmentGameAskList;
    private FragmentGameFeedlList fragmentGameDtlList;
    private FragmentGameRankList fragmentGameRankList;
    /**
     * Written by pageselect; only SELETE_ASK and SELETE_DT lead to a publish screen in onClick.
     */
    private int selected; //0问答 1攻略  2排行榜

    /**
     * These values match the pager positions given by the add order in initFragments.
     */
    private static final int SELETE_ASK = 0;
    private static final int SELETE_DT = 1;
    private static final int SELETE_RANK = 2;

    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before the superclass creation call, because an Android theme only
        // affects views inflated after it is set.
        if (SystemUtil.brandColor()) {
            setTheme(R.style.ColorTranslucentTheme1);
        }
        super.onCreateNoTitle(savedInstanceState);
        // Runs before initView, which then reads gameID from the launching intent's extras.
        getSaveInstanceState(savedInstanceState);
        initView();
        initListener();
        // Runs last, because loadInfoDtialComplete writes into fragmentGameRankList and the header
        // views, so initView must have created them first.
        getGameDetial();


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same "gameID" key that getSaveInstanceState reads.
        outState.putString("gameID", gameID);

    }

    private void getSaveInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            gameID = savedInstanceState.getString("gameID");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_v1_game_detial_tab;
    }

    @Override
    protected void initView() {
        super.initView();
        drawable_following = getResources().getDrawable(R.drawable.ic_fllow);
        application = (Thinksns) getApplicationContext();
        // Precondition: the activity must be started with extras. getExtras() returns null when
        // there are none, and this call would then throw.
        gameID = getIntent().getExtras().getString("gameID");
        smallDialog = new SmallDialog(this, "加载中...");
        smallDialog.setCanceledOnTouchOutside(false);

        headview_sub1 = (ViewStub) findViewById(R.id.headview_sub1);
        // Views inside a ViewStub's layout join the hierarchy only once it is inflated, so this
        // must come before the findViewById calls that follow.
        headview_sub1.inflate();

        //底部布局
        game_bottom = (LinearLayout) findViewById(R.id.game_bottom);
        ll_buttom = (LinearLayout) findViewById(R.id.ll_buttom);

        bottom_fragment = (FrameLayout) findViewById(R.id.bottom_fragment);
        // The game bottom bar starts visible; pageselect later hides it on the ranking page and
        // shows it again on the others.
        bottom_fragment.setVisibility(View.GONE);
        game_bottom.setVisibility(View.VISIBLE);

        hill_detial_fabu = (LinearLayout) findViewById(R.id.hill_detial_fabu);
        find_detial_bottom_right = (LinearLayout) findViewById(R.id.find_detial_bottom_right);

        //头部布局
        title_left_linear = (RelativeLayout) findViewById(R.id.title_left_linear);

        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("游戏详情");

        indicator = (TabPageIndicator) findViewById(R.id.indicator);
        // The indicator reports page changes back through pageselect.
        indicator.setPageListener(this);
        game_detial_fabu = (LinearLayout) findViewById(R.id.game_detial_fabu);
        game_detial_shantou = (LinearLayout) findViewById(R.id.game_detial_shantou);

        recommend_follow = (TextView) findViewById(R.id.recommend_follow);
        iv_userinfo_bg = (ImageView) findViewById(R.id.iv_userinfo_bg);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_right = (ImageView) findViewById(R.id.iv_title_right);
        iv_right.setImageResource(R.drawable.ico_more_white);
        iv_right.setVisibility(View.VISIBLE);


        service_user_pic1 = (RoundedImageView) findViewById(R.id.service_user_pic1);
        game_title = (TextView) findViewById(R.id.game_title);
        game_follow = (TextView) findViewById(R.id.game_follow);
        // Stays unclickable until loadInfoDtialComplete has a game.
        game_follow.setClickable(false);
        game_ds = (TextView) findViewById(R.id.game_ds);
        game_ns = (TextView) findViewById(R.id.game_ns);
        game_rank = (TextView) findViewById(R.id.game_rank);
        view_line = findViewById(R.id.view_line);

        vp_service_pager = (ViewPager) findViewById(R.id.vp_service_pager);

        // A limit of 3 is larger than the page count, so none of the three fragments is torn down
        // while swiping; onOffsetChanged calls all three.
        vp_service_pager.setOffscreenPageLimit(3);
        appbar = (AppBarLayout) findViewById(R.id.appbar);

        // Called after gameID is set above, so the shared argument bundle carries the id.
        initFragments();

    }

    @Override
    protected void initListener() {
        super.initListener();
        title_left_linear.setOnClickListener(this);
        recommend_follow.setOnClickListener(this);
        find_detial_bottom_right.setOnClickListener(this);
        game_detial_fabu.setOnClickListener(this);
        game_detial_shantou.setOnClickListener(this);
        iv_right.setOnClickListener(this);

    }


    /**
     * Puts the error layout into its loading state and asks the game data source for the detail,
     * with this activity as the IUGameView callback.
     */
    public void getGameDetial() {
        try {
            error_layout.setErrorType(EmptyLayout.NETWORK_LOADING);
            // The outcome comes back through loadInfoDtialComplete or loadInfoError; only an
            // ApiException thrown here switches straight to the no-data state.
            Thinksns.getApplication().getGameData().getGameDtial(gameID, ActivityGameTabDetail.this);
        } catch (ApiException e) {
            e.printStackTrace();
            error_layout.setErrorType(EmptyLayout.NODATA);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The offset listener is attached only while the activity is in front and removed again in
        // onPause, so each resume adds it exactly once.
        appbar.addOnOffsetChangedListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        appbar.removeOnOffsetChangedListener(this);
        // Dismissed so that the share popup is not left showing while the activity is paused.
        if (popup != null) {
            popup.dismiss();
        }


    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Offsets are zero or negative. For example, with a total scroll range of 300, an offset
        // of 0 lands here, -300 or less lands in the collapsed branch, and -120 falls to the
        // middle branch.
        if (verticalOffset == 0) { //AppBarLayout 完全展开

            title_name.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
            // Pull-to-refresh in the lists is enabled only here, when the header is fully open;
            // the other two branches turn it off.
            fragmentGameAskList.setBarPullRefresh(true);
            fragmentGameDtlList.setBarPullRefresh(true);
            fragmentGameRankList.setBarPullRefresh(true);
            iv_back.setImageResource(R.drawable.iv_back);
            iv_right.setImageResource(R.drawable.ico_more_white);

        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) { //AppBarLayout 完全折叠
            view_line.setVisibility(View.VISIBLE);
            fragmentGameAskList.setBarPullRefresh(false);
            fragmentGameDtlList.setBarPullRefresh(false);
            fragmentGameRankList.setBarPullRefresh(false);

            title_name.setVisibility(View.VISIBLE);
            title_name.setTextColor(getResources().getColor(R.color.duojiao_black));
            iv_back.setImageResource(R.drawable.duojiao_back);

        } else { //合适位置

            // In the middle range the title stays hidden, but the icons switch to their dark
            // variants, as in the collapsed branch.
            title_name.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
            fragmentGameAskList.setBarPullRefresh(false);
            fragmentGameDtlList.setBarPullRefresh(false);
            fragmentGameRankList.setBarPullRefresh(false);

            iv_back.setImageResource(R.drawable.duojiao_back);
            iv_right.setImageResource(R.drawable.title_right_img);
        }
    }


    /**
     * 初始化fragment
     */
    private void initFragments() {
        fragmentGameAskList = new FragmentGameQuestionsist();
        // The same data Bundle object is given to all three fragments, so each one reads the game
        // id under "gameId".
        data.putString("gameId", gameID);
        fragmentGameAskList.setArguments(data);
        fragmentGameDtlList = new FragmentGameFeedlList();
        fragmentGameDtlList.setArguments(data);
        fragmentGameRankList = new FragmentGameRankList();
        fragmentGameRankList.setArguments(data);
        AdapterTabsPage tabsAdapter = new AdapterTabsPage(getSupportFragmentManager());
        // Page positions follow this add order: 0 is 提问, 1 is 攻略, 2 is 排行榜, as selected counts them.
        tabsAdapter.addTab(" 提问 ", fragmentGameAskList).addTab(" 攻略 ", fragmentGameDtlList)
                .addTab(" 排行榜 ", fragmentGameRankList);
        vp_service_pager.setAdapter(tabsAdapter);
        // Styling is applied before setViewPager binds the indicator to the pager.
        setTabPagerIndicator();
        indicator.setViewPager(vp_service_pager);

    }

    private void setTabPagerIndicator() {
        // Divider and underline are white, the active tab's bar is yellow and 2dp high, and the
        // text is black when selected and dark grey otherwise, at 14sp converted to pixels.
        indicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME);
        indicator.setDividerColor(Color.parseColor("#ffffff"));
        indicator.setDividerPadding(CommonUtils.dip2px(Thinksns.getContext(), 10));
        indicator.setUnderlineColor(Color.parseColor("#ffffff"));
        indicator.setUnderlineHeight(CommonUtils.dip2px(Thinksns.getContext(), 0.3f));
        indicator.setIndicatorColor(Color.parseColor("#ffd300"));
        indicator.setIndicatorHeight(CommonUtils.dip2px(Thinksns.getContext(), 2));
        indicator.setTextColorSelected(Color.parseColor("#000000"));
        indicator.setTextColor(Color.parseColor("#333333"));
        indicator.setTextSize(CommonUtils.sp2px(Thinksns.getContext(), 14));
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void pageselect(int postion) {

        // On the ranking page the bottom bar is hidden and selected keeps its previous value.
        if (postion == 2) {
            if (game_bottom != null) {
                game_bottom.setVisibility(View.GONE);

            }
        } else {
            if (game_bottom != null) {
                game_bottom.setVisibility(View.VISIBLE);
            }
            // With three tabs only positions 0 and 1 reach this block, mapping to SELETE_ASK and
            // SELETE_DT.
            if (postion == 0) {
                selected = SELETE_ASK;

            } else if (postion == 1) {
                selected = SELETE_DT;
            } else {

                selected = SELETE_RANK;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_linear:
                finish();
                break;
            case R.id.iv_title_right:
                // modelShare is null until the game detail loads, so an early tap only shows a
                // toast.
                if (modelShare == null) {
                    Toast.makeText(ActivityGameTabDetail.this, "数据获取失败", Toast.LENGTH_SHORT).show();
                } else {
                    // Built once with the first modelShare; later taps pass the current modelShare
                    // to showBottom.
                    if (popup == null) {
                        popup = new PopupWindowMore(ActivityGameTabDetail.this, modelShare);
                    }

                    popup.showBottom(ll_buttom, modelShare);
                }

                break;

            case R.id.recommend_follow:
                // A null current user sends the tap to the login screen instead of following.
                if (Thinksns.getMy() == null) {
                    ActivityStack.startActivity(ActivityGameTabDetail.this, ActivityLogin.class);
                } else {
                    if (modelGame != null) {
                        // follow_status 1 means already followed, so the tap opens the
                        // confirmation dialog with this activity as the IUFollowView callback.
                        if (modelGame.getFollow_status() == 1) {
                            if (customFollowDialog == null) {
                                customFollowDialog = new CustomFollowDialog(ActivityGameTabDetail.this, ActivityGameTabDetail.this);
                            }
                            customFollowDialog.creatDialog(R.layout.layout_v1_dialog_follow, modelGame, true);
                        } else {
                            if (smallDialog != null) {
                                // The loading dialog shown here is dismissed in loadFollow when
                                // the follow result arrives.
                                smallDialog.show();
                            }
                            PublicData.getInstent().gameFollow(modelGame.getId(), 0, ActivityGameTabDetail.this);
                        }
                    }

                }
                break;
            case R.id.game_detial_fabu:
                if (Thinksns.getMy() == null) {
                    ActivityStack.startActivity(ActivityGameTabDetail.this, ActivityLogin.class);
                } else if (modelGame != null) {
                    // The ask page opens ActivityAddReleaseAq with the id under "gid", while the
                    // guide page opens ActivityAddRaiders with it under "gameID"; any other
                    // selected value opens nothing.
                    if (selected == SELETE_ASK) {
                        intent = new Intent(ActivityGameTabDetail.this, ActivityAddReleaseAq.class);
                        intent.putExtra("gid", modelGame.getId());
                        startActivity(intent);
                    } else if (selected == SELETE_DT) {
                        intent = new Intent(ActivityGameTabDetail.this, ActivityAddRaiders.class);
                        intent.putExtra("gameID", modelGame.getId());
                        startActivity(intent);

                    }
                }

                break;

            case R.id.game_detial_shantou:
                // Opens the hill list for this game, passing the id as "gid" and the name as
                // "gname"; nothing happens before the detail loads.
                if (modelGame != null) {
                    intent = new Intent(ActivityGameTabDetail.this, ActivityFindGamebyHill.class);
                    intent.putExtra("gid", modelGame.getId());
                    intent.putExtra("gname", modelGame.getName());
                    startActivity(intent);
                }
                break;


        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    /**
     * 游戏的详细信息
     */
    @Override
    public void loadInfoDtialComplete(int status, ModelGame modelGame, String msg) {
        // The loading or error layout is hidden even when modelGame is null, and in that case
        // nothing else on the screen changes; status and msg are not read.
        error_layout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        if (modelGame != null) {
            this.modelGame = modelGame;
            // The share model holds only shareable data: the game name with the "-多椒专区" suffix as
            // title, the description as content and the icon as image.
            modelShare = new ModelShare();
            modelShare.setOnlyShare(true);
            modelShare.setShareTitle(modelGame.getName() + "-多椒专区");
            modelShare.setShareContent(modelGame.getDescr());
            modelShare.setShareImgUrl(modelGame.getIcon());
            game_follow.setClickable(true);
            // An empty image URL uses the bg_home8 drawable directly; a load failure is only
            // logged, with bg_home8 also passed to the loader.
            if (!TextUtils.isEmpty(modelGame.getImg())) {
                try {
                    UnitSociax.loadImageHasAnim(Thinksns.getContext(), iv_userinfo_bg, modelGame.getImg(), R.drawable.bg_home8);

                } catch (Exception e) {
                    Log.e("loadImage", "封面加载出错");
                }
            } else {
                application.displayDrawable(R.drawable.bg_home8, iv_userinfo_bg);

            }
            Glide.with(Thinksns.getApplication())
                    .load(modelGame.getIcon())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.image80x80)
                    .dontAnimate()
                    .into(service_user_pic1);
            game_title.setText(modelGame.getName());
            title_name.setText(modelGame.getName());
            game_follow.setText("关注" + modelGame.getFollow_count());
            game_ds.setText("大神" + modelGame.getFollow_ds_count());
            game_ns.setText("女神" + modelGame.getFollow_ns_count());
            game_rank.setText(modelGame.getDescr());
            // The ranking fragment gets the game's is_sdk_game value through setTabCount.
            fragmentGameRankList.setTabCount(modelGame.getIs_sdk_game()); //设置游戏类型

            // Only the followed state is applied here; any other status leaves the follow button
            // as the layout defines it.
            if (modelGame.getFollow_status() == 1) {
                recommend_follow.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_gray);
                recommend_follow.setText("已关注");
                recommend_follow.setTextColor(getResources().getColor(R.color.white));
            }

        }

    }

    @Override
    public void loadInfoComplete(ListData list) {

    }

    @Override
    public void loadInfoError(String msg) {
        // Any load error ends in the no-data state with the text "游戏不存在".
        error_layout.setErrorType(EmptyLayout.NODATA);
        error_layout.setNoDataContent("游戏不存在");

    }

    @Override
    public void loadFollow(int statusCode, boolean isFollow, String msg) {
        // The loading dialogs are closed on every result, success or not, before the status is
        // checked.
        if (smallDialog != null) {
            if (smallDialog.isShowing()) {
                smallDialog.dismiss();
            }
        }
        if (customFollowDialog != null) {
            customFollowDialog.closeSmallDialog();
            customFollowDialog.closeDialog();
        }
        // The follow button is made clickable again whatever the status code is.
        recommend_follow.setClickable(true);
        // isFollow true is handled as an unfollow result: with status 1 the button returns to "+
        // 关注", follow_status becomes 0, and a GameEvent carrying true is posted.
        if (isFollow) {
            if (statusCode == 1) {
                smallDialog.dismiss();
                recommend_follow.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_transparent);
                recommend_follow.setText("+ 关注");
                recommend_follow.setTextColor(getResources().getColor(R.color.white));
                modelGame.setFollow_status(0);
                EventBus.getDefault().post(new GameEvent(modelGame, true));

            }
        } else {
            // The follow result with status 1 sets the button to "已关注", follow_status to 1, and
            // posts a GameEvent carrying false; any other status code changes neither the button
            // nor modelGame.
            if (statusCode == 1) {
                smallDialog.dismiss();
                recommend_follow.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_gray);
                recommend_follow.setText("已关注");
                recommend_follow.setTextColor(getResources().getColor(R.color.white));
                modelGame.setFollow_status(1);
                EventBus.getDefault().post(new GameEvent(modelGame, false));

            }
        }
        // The server message, if it is not empty, is shown whatever the outcome.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.getInstens().showToastOrSnackbar(ActivityGameTabDetail.this, msg, null);
        }

    }


}
