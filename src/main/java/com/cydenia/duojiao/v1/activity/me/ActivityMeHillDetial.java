/*
 * Shows a hill's settings screen as a pull-to-refresh list under an inflated header that holds a
 * cover image and an access-count text. The rows are built locally from fixed titles once the
 * presenter reports that loading has finished. The "TYPE" intent extra picks the mode: "MyHill"
 * gives nine rows and hides the access count, while any other value gives three rows. onCreate
 * runs initView (views, presenter, header, list) and then initData, which picks the user from the
 * "uid" extra, loads the cover and asks the presenter for data through getData. Scroll events post
 * messages to ResultHandler, which switches the title bar between a solid style and a transparent
 * style.
 */
package com.cydenia.duojiao.v1.activity.me;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.db.UserSqlHelper;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.t4.model.ModelUser;
import com.cydenia.duojiao.t4.unit.UnitSociax;
import com.cydenia.duojiao.thinksnsbase.activity.widget.EmptyLayout;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.v1.adapter.AdapterMeHillDetial;
import com.cydenia.duojiao.v1.component.CustomPublicDialog;
import com.cydenia.duojiao.v1.model.ModelFindPepole;
import com.cydenia.duojiao.v1.model.ModelGame;
import com.cydenia.duojiao.v1.presenter.GamePresenter;
import com.cydenia.duojiao.v1.util.CommonUtils;
import com.cydenia.duojiao.v1.util.StatusBarUtil;
import com.cydenia.duojiao.v1.view.IUGameView;

/**
 * 我的山头
 */

public class ActivityMeHillDetial extends ThinksnsAbscractActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, IUGameView {


    /**
     * Message what-code for title-bar updates posted by the scroll listener; FLOAT_GONE and
     * FLOAT_VISIBILTY below are the arg1 values that pick the style.
     */
    private static final int FLOAT_HEADER_VIEW = 28;
    private static final int SELETE = 27;
    private static final int FLOAT_GONE = 29;
    private static final int FLOAT_VISIBILTY = 30;
    private View headerView;
    private LinearLayout headview_bottom;
    private ListView listView;
    private AdapterMeHillDetial adapterMeHillDetial;
    /**
     * Row titles double as routing keys: the item click listener compares a row's name with item2
     * to item6 to choose the screen to open, so editing a string here changes both the label and
     * the navigation.
     */
    public static final String item1 = "我在山头的名称";
    public static final String item2 = "编辑山头介绍";
    public static final String item22 = "山头介绍";
    public static final String item3 = "山头关联游戏";
    public static final String item4 = "山头成员";
    public static final String item5 = "加入山头方法";
    public static final String item6 = "自动退出山头方法";
    public static final String item7 = "山头推广链接";
    public static final String item8 = "非正式成员查看山头时,只显示置顶和被动消息内容";
    public static final String item9 = "接受山头消息内容";

    private CustomPublicDialog customPublicDialog;
    protected EmptyLayout mEmptyLayout;
    private GamePresenter mPrenster;
    private PullToRefreshListView pullRefresh;
    /**
     * When true, initData only shows a reload toast and returns without loading anything.
     */
    private boolean refreshing = false;
    private boolean isInitData = false;
    private Thinksns application;

    private ImageView iv_userinfo_bg;
    private ModelUser user;
    private RelativeLayout title_statsbar;
    private TextView tv_title;
    private RelativeLayout ll_title;
    private View titleBottomLine;
    private LinearLayout bottom_linear;
    private ImageView img_back, img_right;
    private TextView me_hill_detial_accesnum;
    private ResultHandler resultHandler;
    /**
     * Gates the solid title style: it becomes true only after loadInfoComplete, so before the
     * first load finishes the bar stays transparent however far the list scrolls.
     */
    private boolean loadFinish = false; // 数据载入
    /**
     * Read from the "TYPE" extra; only the exact value "MyHill" counts as the user's own hill, and
     * null, empty or any other value is treated as a joined hill.
     */
    private String type = ""; // 用来判断我的山头或加入的山头

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        // Order matters: initData uses iv_userinfo_bg and listView, and getData uses the
        // presenter, so initView must run first.
        initView();
        initData();
        inItLisner();
    }

    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_v1_hill_detial;
    }

    @Override
    public void onClick(View view) {
        // Back finishes the activity; R.id.dialog_ok closes customPublicDialog, which was built
        // with this activity as its second argument.
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.dialog_ok:
                customPublicDialog.closeDialog();
                break;

        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void initView() {
        super.initView();
        // Read before initHeader runs below, because initHeader uses type to decide whether the
        // access count is shown.
        type = getIntent().getStringExtra("TYPE");// 判断是我的山头或者加入的山头
        mPrenster = new GamePresenter(this, this);
        application = (Thinksns) getApplicationContext();
        resultHandler = new ResultHandler();
        customPublicDialog = new CustomPublicDialog(this, this);
        /* 沉浸状态栏高度*/
        title_statsbar = (RelativeLayout) findViewById(R.id.title_statsbar);
        // Sizes the spacer view to the status bar height so that the title bar sits below the
        // system bar.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtils.getStatusBarHeight(this));
        title_statsbar.setLayoutParams(layoutParams);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_right = (ImageView) findViewById(R.id.img_more);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("我的山头");
        ll_title = (RelativeLayout) findViewById(R.id.ll_title);
        titleBottomLine = findViewById(R.id.title_bottom_line);

        bottom_linear = (LinearLayout) findViewById(R.id.bottom_linear);
        bottom_linear.setVisibility(View.GONE);

        // initHeader must come before initListView: the list adds headerView as a header, and the
        // scroll listener reads headview_bottom. initHeader also needs img_right, which is looked
        // up above.
        initHeader();
        initListView();
        inItLisner();
    }

    public void inItLisner() {
        img_back.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The first two list positions are header views rather than adapter rows
                // (headerView is added as a header in initListView), so adapter row n sits at
                // position n + 2. For example, tapping position 3 reads row 1, which is item2 in
                // "MyHill" mode.
                if (position == 0 || position == 1) {
                    return;
                } else {
                    ModelFindPepole modelFindPepole = (ModelFindPepole) adapterMeHillDetial.getList().get(position - 2);
                    Intent intent;
                    if (modelFindPepole != null) {
                        // Rows titled item1, item22, item7, item8 or item9 match no branch and
                        // open nothing. The intro editor is started without "TAG" or "content"
                        // extras, so it shows its intro title and an empty field.
                        if (modelFindPepole.getName().equals(item2)) { // 编辑山头介绍
                            intent = new Intent(ActivityMeHillDetial.this, ActivityMeHillDetialEdtitxtIntrod.class);
                            startActivity(intent);
                        } else if (modelFindPepole.getName().equals(item3)) { // 山头关联游戏
                            intent = new Intent(ActivityMeHillDetial.this, ActivityMeRelationGame.class);
                            startActivity(intent);
                        } else if (modelFindPepole.getName().equals(item4)) { // 山头成员
                            intent = new Intent(ActivityMeHillDetial.this, ActivityMeHillPepoleManage.class);
                            startActivity(intent);
                        } else if (modelFindPepole.getName().equals(item5)) { // 加入山头方法
                            intent = new Intent(ActivityMeHillDetial.this, ActivityMeHillJoin.class);
                            startActivity(intent);
                        } else if (modelFindPepole.getName().equals(item6)) { // 自动退出山头方法
                            intent = new Intent(ActivityMeHillDetial.this, ActivityMeHillOut.class);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
    }


    //初始化顶部布局
    private void initHeader() {
        // Inflated without a parent; the list gives it layout params when it is added as a header
        // view.
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_v1_me_hill_detial_headview, null);
        headview_bottom = (LinearLayout) headerView.findViewById(R.id.headview_bottom);

        iv_userinfo_bg = (ImageView) headerView.findViewById(R.id.iv_userinfo_bg);
        me_hill_detial_accesnum = (TextView) headerView.findViewById(R.id.me_hill_detial_accesnum);
        // 判断是否为我的山头进入
        if (!TextUtils.isEmpty(type) && type.equals("MyHill")) {
            me_hill_detial_accesnum.setVisibility(View.GONE);
        } else {
            me_hill_detial_accesnum.setVisibility(View.VISIBLE);
        }

        /*右边点击展开*/
        img_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomDialog(ActivityMeHillDetial.this);

            }
        });
    }



    private void initListView() {
        mEmptyLayout = (EmptyLayout) findViewById(R.id.error_layout);
        pullRefresh = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Only pull-down is enabled, so onPullDownToRefresh is the refresh path used.
        pullRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullRefresh.setOnRefreshListener(this);
        listView = pullRefresh.getRefreshableView();
        ColorDrawable drawable = new ColorDrawable(getResources().getColor(R.color.white));
        listView.setDivider(drawable);
        listView.setDividerHeight(1);
        // Added before getData calls setAdapter; on older Android versions header views must be
        // added before the adapter is set.
        listView.addHeaderView(headerView);
        listView.setTranslationY(-10);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (resultHandler != null) {
                    Message msg = resultHandler.obtainMessage(FLOAT_HEADER_VIEW);
                    // Gives the header's y position minus the height of its bottom strip. When
                    // this edge rises above the bottom of the title bar and data has loaded, the
                    // solid style is requested. Example: header bottom 600 and strip height 100
                    // give 500; with a title bar bottom of 200, the solid style appears only after
                    // the list scrolls up by more than 300 px.
                    int headHeigiht = headerView.getBottom() - headview_bottom.getHeight();
                    int toolbarHeigiht = ll_title.getBottom();
                    if (headHeigiht < toolbarHeigiht && loadFinish) {
                        msg.arg1 = FLOAT_VISIBILTY;//显示titile
                    } else {
                        msg.arg1 = FLOAT_GONE;//隐藏title
                    }
                    // Each onScroll call posts its own message with a 20 ms delay, and
                    // ResultHandler applies the messages in order, so the last one posted decides
                    // the final style.
                    resultHandler.sendMessageDelayed(msg, 20);
                }
            }
        });
    }

    private void initData() {
        if (refreshing) {
            Toast.makeText(this, R.string.re_load, Toast.LENGTH_LONG).show();
            return;
        } else {
            int uid = getIntent().getIntExtra("uid", -1);
            getIntent().getStringExtra("uname");
            // A missing uid (-1), no logged-in user, or the user's own uid all fall back to the
            // current user, which can be null. Any other uid is looked up in the local user
            // database; if it is not found there, a bare ModelUser carrying only that uid is used,
            // which has no cover.
            if (uid == -1 || Thinksns.getMy() == null || uid == Thinksns.getMy().getUid()) {
                user = Thinksns.getMy();
            } else {
                UserSqlHelper db = UserSqlHelper.getInstance(this);
                user = db.getUserById(uid);
                if (user == null) {
                    user = new ModelUser();
                    user.setUid(uid);
                }
            }
            // A null user leaves the list empty because getData is never called.
            if (user != null) {
                // Without a cover URL the header shows the bundled bg_home8 background.
                if (!TextUtils.isEmpty(user.getCover())) {
                    UnitSociax.loadImageHasAnim(Thinksns.getContext(), iv_userinfo_bg, user.getCover(), R.drawable.bg_home8);
                } else {
                    application.displayDrawable(R.drawable.bg_home8, iv_userinfo_bg);
                }
                getData();
            }
        }
    }

    private void getData() {
        listView.setBackgroundColor(getResources().getColor(R.color.white));
        // The adapter is created only once, with an empty ListData, and is reused on later calls.
        if (adapterMeHillDetial == null) {
            adapterMeHillDetial = new AdapterMeHillDetial(this, new ListData<>());
            adapterMeHillDetial.setState(18);
        }
        listView.setAdapter(adapterMeHillDetial);
        if (adapterMeHillDetial != null) {
            // If rows already exist they are only redrawn. Otherwise the presenter loads data and
            // answers through loadInfoComplete or loadInfoError.
            if (adapterMeHillDetial.getList() != null && adapterMeHillDetial.getList().size() > 0) {
                adapterMeHillDetial.notifyDataSetChanged();
            } else {
                if (mPrenster != null) {
                    mPrenster.loadInfo(user);
                }
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down always asks the presenter again, even when rows are already shown.
        mPrenster.loadInfo(user);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void loadInfoDtialComplete(int status, ModelGame modelGame, String msg) {

    }

    @Override
    public void loadInfoComplete(ListData list) {
        // The presenter's list contents are discarded and the rows are rebuilt from fixed titles.
        // In "MyHill" mode this gives nine rows with ids "0" to "8"; in any other mode it gives
        // three rows (item1, item22, item9) with ids "0" to "2".
        list.clear();
        // 根据进入判断使用山头的各项目
        String[] title;
        if (!TextUtils.isEmpty(type) && type.equals("MyHill")) {
            title = new String[]{item1, item2, item3, item4, item5, item6, item7, item8, item9};
        } else { //加入的山头
            title = new String[]{item1, item22, item9};
        }
        for (int i = 0; i < title.length; i++) {
            ModelFindPepole modelFindPepole = new ModelFindPepole();
            modelFindPepole.setId(i + "");
            modelFindPepole.setName(title[i]);
            list.add(modelFindPepole);
        }
        if (list != null && adapterMeHillDetial != null) {
            adapterMeHillDetial.changeListDataNew(list);
        }
        // Set after the adapter holds rows; onRefreshComplete ends the spinner for both the first
        // load and pull-down loads.
        loadFinish = true;
        pullRefresh.onRefreshComplete();
    }

    @Override
    public void loadInfoError(String msg) {
        // Stops the spinner and shows any non-empty message; loadFinish is left as it was, so the
        // title bar stays transparent if no load has succeeded.
        pullRefresh.onRefreshComplete();
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Created in initView on the main thread with the no-argument constructor, so it handles
     * messages on that thread's looper. It reacts only to FLOAT_HEADER_VIEW: FLOAT_VISIBILTY gives
     * a solid bar with the title and bottom line visible, and any other arg1 gives the
     * ic_black_top background, white back icon, and a hidden title and line.
     */
    private class ResultHandler extends Handler {
        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == FLOAT_HEADER_VIEW) {
                int actionStatus = msg.arg1;
                if (actionStatus == FLOAT_VISIBILTY) {
                    // 修改title颜色
                    StatusBarUtil.StatusBarLightMode(ActivityMeHillDetial.this, StatusBarUtil.StatusBarLightMode(ActivityMeHillDetial.this));
                    ll_title.setBackgroundColor(getResources().getColor(R.color.titleBarBackground));
                    img_back.setImageDrawable(getResources().getDrawable(R.drawable.duojiao_back));
                    img_right.setImageDrawable(getResources().getDrawable(R.drawable.ico_more_white));
                    tv_title.setVisibility(View.VISIBLE);
                    titleBottomLine.setVisibility(View.VISIBLE);
                } else {
                    StatusBarUtil.StatusBarDarkMode(ActivityMeHillDetial.this, StatusBarUtil.StatusBarLightMode(ActivityMeHillDetial.this));
                    ll_title.setBackground(getResources().getDrawable(R.drawable.ic_black_top));
                    img_back.setImageDrawable(getResources().getDrawable(R.drawable.ic_back_white));
                    img_right.setImageDrawable(getResources().getDrawable(R.drawable.ico_more_white));
                    tv_title.setVisibility(View.GONE);
                    titleBottomLine.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Replaced by a new Dialog on every showBottomDialog call; the button listeners dismiss
     * whichever instance is current.
     */
    private Dialog bottomDialog;

    /**
     * 底部弹出菜单
     *
     * @param context
     */
    public void showBottomDialog(Context context) {
        // A fresh sheet is built on each tap. Its "out" option dismisses the sheet and opens
        // customPublicDialog with the follow layout and the "HILL" tag, and its cancel option only
        // dismisses the sheet.
        bottomDialog = new Dialog(this, R.style.MyDialogStyle);
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_v1_dialog_me_hill_bottom, null);
        TextView me_hill_out = (TextView) contentView.findViewById(R.id.me_hill_out);
        TextView me_hill_cancel = (TextView) contentView.findViewById(R.id.me_hill_cancel);
        me_hill_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
        me_hill_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customPublicDialog != null) {
                    bottomDialog.dismiss();
                    customPublicDialog.creatDialog(R.layout.layout_v1_dialog_follow, "HILL");
                }
            }
        });
        bottomDialog.setContentView(contentView);
        // Read after setContentView, because the content view, inflated without a parent, gets its
        // layout params from the dialog window there.
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        // Full screen width, combined with BOTTOM gravity below, makes the sheet span the display
        // along the bottom edge.
        params.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(params);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();
    }

}
