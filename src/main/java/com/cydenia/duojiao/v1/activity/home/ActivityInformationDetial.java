/*
 * Shows the detail page for one feed item, which may be news, a strategy post or another topic, in
 * an HTML web view, with its author, a follow badge and actions that depend on the post type.
 * onCreate binds views, wires listeners, then asks the shared public data layer to load the item.
 * The result comes back through loadInfoComplete or loadInfoError, which fill the page or show the
 * empty/error state. Delete, pin and share actions call the game or hill data APIs and report back
 * through Complete/Error or inline handlers. These post EventFeed or EventHill events on EventBus
 * so list screens can update at the stored position, and the activity finishes after a delete.
 */
package com.cydenia.duojiao.v1.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.popupwindow.PopupWindowMore;
import com.cydenia.duojiao.t4.android.widget.roundimageview.RoundedImageView;
import com.cydenia.duojiao.t4.component.SmallDialog;
import com.cydenia.duojiao.t4.model.ModelWeibo;
import com.cydenia.duojiao.thinksnsbase.activity.widget.EmptyLayout;
import com.cydenia.duojiao.thinksnsbase.exception.ApiException;
import com.cydenia.duojiao.thinksnsbase.utils.ActivityStack;
import com.cydenia.duojiao.v1.activity.find.ActivityHillTabDetail;
import com.cydenia.duojiao.v1.activity.find.ActivityPepoleDetial;
import com.cydenia.duojiao.v1.activity.game.ActivityGameTabDetail;
import com.cydenia.duojiao.v1.adata.PublicData;
import com.cydenia.duojiao.v1.api.ApiWeiboImp;
import com.cydenia.duojiao.v1.api.HillDataApi;
import com.cydenia.duojiao.v1.component.AqScrollView;
import com.cydenia.duojiao.v1.component.CustomBottomSheetDialogPublic;
import com.cydenia.duojiao.v1.component.webview.MFWebView;
import com.cydenia.duojiao.v1.event.EventFeed;
import com.cydenia.duojiao.v1.event.EventHill;
import com.cydenia.duojiao.v1.model.ModelShare;
import com.cydenia.duojiao.v1.util.GildeUtil;
import com.cydenia.duojiao.v1.util.LogTools;
import com.cydenia.duojiao.v1.util.TimeUtill;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.duojiao.v1.view.IUInfoMationDetialView;
import com.cydenia.duojiao.v1.view.IUPublicView;
import com.cydenia.tschat.api.RequestResponseHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * 资讯详情页
 */
public class ActivityInformationDetial extends BaseDetialActivity implements AqScrollView.OnScrollListener, IUInfoMationDetialView, IUPublicView {
    private AqScrollView aqscrollview;
    /**
     * Stub for the news quick-comment bar; it is inflated only when type is "information", and a
     * ViewStub can be inflated just once.
     */
    private ViewStub view_stub_comment;//资讯快捷评论
    private LinearLayout detial_bottom_linear;
    private LinearLayout ll_root;
    private LinearLayout ll_user;
    private MFWebView web_view;
    private RoundedImageView recommend_user_pic;
    private TextView recommend_user_name, recommend_detial_title, recommend_user_creat_time;
    /**
     * Value of the "type" intent extra. It picks the title, which sections are visible, and which
     * loader initData calls. It stays null when the extra is absent.
     */
    String type;
    /**
     * Share payload, built only in loadInfoComplete; while it is null, showSharePopu shows a
     * failure toast instead of the popup.
     */
    private ModelShare modelShare;
    /**
     * Created lazily on the first share tap and reused afterwards; onPause dismisses it so it does
     * not outlive the visible activity.
     */
    private PopupWindowMore popup;

    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initListener attaches handlers to views found in initView, and initData
        // starts the asynchronous load whose callbacks fill those views.
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onPause() {
        if (popup != null) {
            popup.dismiss();
        }
        super.onPause();
    }

    /**
     * Swaps the whole page for the "collection deleted" layout when the server reports the item as
     * deleted. It re-reads position, weiboID and answer_id from the intent so the cancel-favorite
     * button acts on the right item.
     */
    private void initDelView() {
        View view = View.inflate(this, R.layout.activity_collect_del, null);
        // The embedded layout's own title bar is hidden because this activity already shows one.
        view.findViewById(R.id.rl_title).setVisibility(View.GONE);
        // Clearing ll_root first leaves the deleted layout as the only child, filling the parent
        // in both directions.
        ll_root.removeAllViews();
        ll_root.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        position = getIntent().getIntExtra("position", -1);
        if (getIntent().hasExtra("weiboID")) {
            weibo_id = getIntent().getIntExtra("weiboID", 0);
        }
        if (getIntent().hasExtra("answer_id")) {
            answer_id = getIntent().getIntExtra("answer_id", 0);
        }
        final Button btbtn_collect_cancel = (Button) findViewById(R.id.btn_collect_cancel);
        btbtn_collect_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled during the request so repeated taps cannot send duplicate
                // unfavorite calls; both callbacks enable it again.
                btbtn_collect_cancel.setClickable(false);
                smallDialog.show();
                new ApiWeiboImp().unFavoriteWeibo(weibo_id + "", new RequestResponseHandler() {
                    @Override
                    public void onSuccess(Object result) {
                        smallDialog.dismiss();
                        btbtn_collect_cancel.setClickable(true);
                        // Strategy posts notify feed lists with EventFeed, and every other type
                        // notifies hill lists with EventHill, both tagged "uncollections" with the
                        // stored position so the listener can drop that row.
                        if ("poststrategy".equals(type)) {
                            EventFeed eventfeed = new EventFeed(position);
                            eventfeed.setActionTag("uncollections");
                            EventBus.getDefault().post(eventfeed);
                        } else {
                            EventHill eventhill = new EventHill();
                            eventhill.setPosition(position);
                            eventhill.setActionTag("uncollections");
                            EventBus.getDefault().post(eventhill);
                        }
                        // The activity finishes before the toast is shown; the toast still uses
                        // this activity as its context.
                        finish();
                        ToastUtil.getInstens().showToastOrSnackbar(ActivityInformationDetial.this, result.toString(), null);
                    }

                    @Override
                    public void onFailure(Object errorResult) {
                        smallDialog.dismiss();
                        btbtn_collect_cancel.setClickable(true);
                        ToastUtil.getInstens().showToastOrSnackbar(ActivityInformationDetial.this, errorResult.toString(), null);
                    }
                });
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_v1_home_detial;
    }

    @Override
    public void initView() {
        super.initView();
        // The progress dialog is cancelable, so the user can dismiss it while a request is still
        // running.
        smallDialog = new SmallDialog(this, "请稍等...");
        smallDialog.setCancelable(true);
        view_stub_comment = (ViewStub) findViewById(R.id.view_stub_comment);
        web_view = (MFWebView) findViewById(R.id.web_view);
        recommend_user_pic = (RoundedImageView) findViewById(R.id.recommend_user_pic);
        recommend_user_name = (TextView) findViewById(R.id.recommend_user_name);
        recommend_detial_title = (TextView) findViewById(R.id.recommend_detial_title);
        recommend_user_creat_time = (TextView) findViewById(R.id.recommend_user_creat_time);
        aqscrollview = (AqScrollView) findViewById(R.id.aqscrollview);
        detial_bottom_linear = (LinearLayout) findViewById(R.id.detial_bottom_linear);
        ll_user=(LinearLayout)findViewById(R.id.ll_user) ;
        ll_root = (LinearLayout) findViewById(R.id.ll_root);
        // position defaults to -1 when the caller passed none; it is later forwarded to deleteFeed
        // and the EventBus events.
        position = getIntent().getIntExtra("position", -1);
        if (getIntent().getStringExtra("type") != null) {
            type = getIntent().getStringExtra("type");
            // Only "information" and "poststrategy" get their own setup; any other non-null type
            // falls into the topic branch. With no type extra, none of these visibility changes
            // are applied.
            if (type.equals("information")) {
                inItTitleView(this, "资讯详情");
                recommend_follow_linear.setVisibility(View.GONE);
                recommend_detial_comment_relative.setVisibility(View.GONE);
                recommend_detial_areward_relative.setVisibility(View.GONE);
                //----资讯快捷评论
                view_stub_comment.inflate();
                // This layout exists only after the stub is inflated, so it is looked up here, and
                // null-checked in case the inflated layout lacks it.
                recommend_news_detial_comment_relative = (RelativeLayout) findViewById(R.id.recommend_news_detial_comment_relative);
                if (recommend_news_detial_comment_relative != null) {
                    recommend_news_detial_comment_relative.setOnClickListener(new DetialClick(this));
                }
            }
            //攻略
            else if (type.equals("poststrategy")) {
                inItTitleView(this, "攻略详情");
                recommend_user_creat_time.setVisibility(View.GONE);
                recommend_detial_comment_relative.setVisibility(View.VISIBLE);
                recommend_detial_areward_relative.setVisibility(View.VISIBLE);

            } else {
                inItTitleView(this, "话题详情");
                recommend_user_creat_time.setVisibility(View.GONE);
                recommend_detial_comment_relative.setVisibility(View.VISIBLE);
                recommend_detial_areward_relative.setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * Sets the error layout to loading and requests the item. News goes through
     * getInfomationDetial and every other type through getFeedDetial, with this activity as the
     * callback view. If the synchronous call throws ApiException, the layout switches to NODATA.
     * When weibo_id is 0, no request is made.
     */
    protected void initData() {
        if (weibo_id != 0) {
            if ("information".equals(type)) {
                try {
                    error_layout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    Thinksns.getApplication().getPublicData().getInfomationDetial(weibo_id, this);
                } catch (ApiException e) {
                    e.printStackTrace();
                    error_layout.setErrorType(EmptyLayout.NODATA);
                }
            } else {
                try {
                    error_layout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    Thinksns.getApplication().getPublicData().getFeedDetial(weibo_id, this);
                } catch (ApiException e) {
                    e.printStackTrace();
                    error_layout.setErrorType(EmptyLayout.NODATA);
                }
            }
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        aqscrollview.setOnScrollListener(this);
        // Opens the author's profile, passing the uid as a string extra. It reads modelWeibo,
        // which is only set once loading completes.
        ll_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ActivityInformationDetial.this,ActivityPepoleDetial.class) ;
                intent.putExtra("uid","" + modelWeibo.getUid()) ;
                startActivity(intent);
            }
        });
        // The right title button does different things by post type. For mountain posts it opens
        // the pin/delete sheet when the logged-in user owns the mountain, and the delete
        // confirmation otherwise. When nobody is logged in it does nothing. Strategy posts open
        // the share popup, and all other types open the delete confirmation.
        iv_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (modelWeibo.getType().equals("postmountain") || modelWeibo.getType().equals("postmountainvideo")) {
                    if (Thinksns.getMy() != null) {
                        if (Thinksns.getMy().getUid() == modelWeibo.getMountain_kuid()) {
                            showBottomDialog1(modelWeibo);
                        } else {
                            showDeleteDialog();
                        }
                    }
                } else if (modelWeibo.getType().equals("poststrategy")) {
                    showSharePopu();
                } else {
                    showDeleteDialog();
                }
            }
        });
        // The header row links to the post's parent: a game page (gameID bundle) for strategy
        // posts or a mountain page (mid int extra) for mountain posts. An empty id, or any other
        // type, makes the tap do nothing.
        detial_top_type_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (modelWeibo.getType().equals("poststrategy")) {
                    if (!TextUtils.isEmpty(modelWeibo.getGame_id())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("gameID", modelWeibo.getGame_id());
                        ActivityStack.startActivity(ActivityInformationDetial.this, ActivityGameTabDetail.class, bundle);
                    }
                } else if (modelWeibo.getType().equals("postmountain")) {
                    if (!TextUtils.isEmpty(modelWeibo.getMountain_id())) {
                        Intent intent = new Intent(ActivityInformationDetial.this, ActivityHillTabDetail.class);
                        // Mountain ids arrive as strings, so the id must be a decimal integer for
                        // Integer.parseInt to succeed.
                        int mid = Integer.parseInt(modelWeibo.getMountain_id());
                        intent.putExtra("mid", mid);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * 分享弹窗
     */
    private void showSharePopu() {
        // modelShare is non-null only after a successful load, so a tap before the data arrives
        // just shows the failure toast.
        if (modelShare == null) {
            Toast.makeText(this, "数据获取失败", Toast.LENGTH_SHORT).show();
        } else {
            if (popup == null) {
                popup = new PopupWindowMore(this, modelShare);
                // The popup's delete option uses the same deleteFeed path as the other delete
                // entry points, and its result arrives in Complete or Error.
                popup.setOnMoreClickListener(new PopupWindowMore.OnMoreClickListener() {
                    @Override
                    public void onDelete(int status) {
                        if (smallDialog != null) {
                            smallDialog.show();
                        }
                        Thinksns.getApplication().getGameData().deleteFeed(modelWeibo.getWeiboId() + "", position, ActivityInformationDetial.this);
                    }
                });
            }
            popup.showBottom(detial_bottom_linear, modelShare);
        }
    }

    /**
     * Owner menu for mountain posts. The BottomSheetDialog instance is reused, but its content
     * view is set again on each call, so the views and listeners are rebuilt each time. The pin
     * label reflects the current isTop state of the post passed in.
     */
    public void showBottomDialog1(ModelWeibo modelWeibo) {
        if (bottomSheetDialog == null) {
            bottomSheetDialog = new BottomSheetDialog(this);
        }
        //实例化控件
        bottomSheetDialog.setContentView(R.layout.layout_v1_setting_bottom_dialog);

        TextView dialog_cancel = (TextView) bottomSheetDialog.findViewById(R.id.dialog_cancel);
        LinearLayout ll_delete_feed = (LinearLayout) bottomSheetDialog.findViewById(R.id.ll_delete_feed);
        LinearLayout ll_set_top = (LinearLayout) bottomSheetDialog.findViewById(R.id.ll_set_top);
        TextView set_guest_txt = (TextView) bottomSheetDialog.findViewById(R.id.set_guest_txt);
        //根据置顶状态显示
        if (modelWeibo.isTop()) {
            set_guest_txt.setText("取消置顶");
        } else {
            set_guest_txt.setText("置顶");
        }
        // One handler serves all three rows and tells them apart by view id. It captures the post
        // and position as they are when the sheet opens.
        ClickItemAction clickItemAction = new ClickItemAction(modelWeibo, position);
        dialog_cancel.setOnClickListener(clickItemAction);
        ll_delete_feed.setOnClickListener(clickItemAction);
        ll_set_top.setOnClickListener(clickItemAction);

        bottomSheetDialog.show();
    }

    /**
     * 删除提示弹窗
     */
    public void showDeleteDialog() {
        final CustomBottomSheetDialogPublic customBottomSheetDialogPublic = new CustomBottomSheetDialogPublic(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_v1_aq_dialog_view, null);
        TextView delete_aq = (TextView) dialogView.findViewById(R.id.delete_aq);
        TextView delete_cancle = (TextView) dialogView.findViewById(R.id.delete_cancle);
        delete_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customBottomSheetDialogPublic.dismiss();
            }
        });
        delete_aq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customBottomSheetDialogPublic.dismiss();
                if (smallDialog != null) {
                    smallDialog.show();
                }
                Thinksns.getApplication().getGameData().deleteFeed(modelWeibo.getWeiboId() + "", position, ActivityInformationDetial.this);

            }
        });
        customBottomSheetDialogPublic.setContentView(dialogView);
        // The design library's bottom_sheet container is made transparent so only the inflated
        // layout's own background shows.
        customBottomSheetDialogPublic.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        customBottomSheetDialogPublic.show();

    }

    /**
     * Fills the page from modelWeibo after a successful load. A null modelWeibo leaves every view
     * untouched.
     */
    public void inItDataView() {
        super.initDataView();
        int followtype;
        if (modelWeibo != null) {
            // Strategy posts always show the title-right button and the type header. Mountain
            // posts show the button only when the viewer is the author or the mountain owner, but
            // always show the header.
            if (modelWeibo.getType().equals("poststrategy")) {
                iv_title_right.setImageResource(R.drawable.title_right_img);
                iv_title_right.setVisibility(View.VISIBLE);
                detial_top_type_lin.setVisibility(View.VISIBLE);
            }
            if (modelWeibo.getType().equals("postmountain")) {
                if (Thinksns.getMy() != null) {
                    if (Thinksns.getMy().getUid() == modelWeibo.getUid()) {
                        iv_title_right.setImageResource(R.drawable.title_right_img);
                        iv_title_right.setVisibility(View.VISIBLE);
                    } else if (Thinksns.getMy().getUid() == modelWeibo.getMountain_kuid()) {
                        //如果是本人在自己的山上 显示设置
                        iv_title_right.setImageResource(R.drawable.title_right_img);
                        iv_title_right.setVisibility(View.VISIBLE);
                    }
                }
                detial_top_type_lin.setVisibility(View.VISIBLE);
            }
            if (modelWeibo.getType().equals("poststrategy")) {
                detial_type_name.setText(modelWeibo.getGame_name());
                detial_type_img.setImageResource(R.drawable.duojiao_detial_top_game);
            } else if (modelWeibo.getType().equals("postmountain")) {
                detial_type_name.setText(modelWeibo.getMountain_name());
                detial_type_img.setImageResource(R.drawable.duojiao_detial_top_hill);
            }
            recommend_detial_title.setText(modelWeibo.getTitle());
            // The creation time is formatted as month-day and time, with no year; it stays hidden
            // for strategy and topic types per initView.
            recommend_user_creat_time.setText(TimeUtill.getDateFor(modelWeibo.getCtime(), "MM-dd HH:mm:ss"));
            if (TextUtils.isEmpty(modelWeibo.getUsername())) {
                recommend_user_name.setText("用户名暂时无法确认");
                recommend_user_name.setTextColor(getResources().getColor(R.color.gray));
            } else {
                recommend_user_name.setText(modelWeibo.getUsername());
            }
            // 设置关注情况样式
            followtype = PublicData.getFollowStats(modelWeibo.getFollowing(), modelWeibo.getFollower());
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
                default:
                    break;
            }
            // The avatar is cached on disk in every form, shows a placeholder while loading and
            // skips the fade animation.
            GildeUtil.GildeWith(this).load(modelWeibo.getUserface()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.image80x80).dontAnimate().into(recommend_user_pic);
            LogTools.loge("网页样式", Thinksns.htmlHead + modelWeibo.getContent() + Thinksns.htmlEnd);
            // The body HTML is wrapped in the shared head and tail fragments and loaded as UTF-8
            // HTML with no MIME fallback encoding.
            web_view.loadData(Thinksns.htmlHead + modelWeibo.getContent() + Thinksns.htmlEnd, "text/html; charset=UTF-8", null);
        }
    }


    @Override
    public void onScroll(int scrollY, boolean isScrolledToBottom) {
        // The bottom action bar is revealed once the user scrolls to the end and then stays
        // visible; nothing here hides it again.
        if (isScrolledToBottom && !detial_bottom_linear.isShown()) {
            detial_bottom_linear.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onScrollToTop() {
        if (detial_bottom_linear.isShown()) {
        }
    }

    @Override
    public void onScrollToBottom() {
        if (!detial_bottom_linear.isShown()) {
        }
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void loadInfoComplete(ModelWeibo modelWeibo) {
        if (smallDialog != null && smallDialog.isShowing()) {
            smallDialog.dismiss();
        }
        if (modelWeibo != null) {
            this.modelWeibo = modelWeibo;
            modelShare = new ModelShare();
            modelShare.setUid(modelWeibo.getUid());
            modelShare.setAtype("strategy");
            modelShare.setId(modelWeibo.getWeiboId());
            modelShare.setShareTitle(modelWeibo.getTitle());
            modelShare.setShareContent(modelWeibo.getContent_text());
            modelShare.setShareImgUrl(modelWeibo.getGame_icon());
            inItDataView();
        }
        error_layout.setErrorType(EmptyLayout.HIDE_LAYOUT);
    }

    @Override
    public void loadInfoError(String msg) {
        // NODATA is set before the message is checked. The special message "del" means the item
        // was deleted and swaps in the deleted-collection view, while any other non-empty message
        // is shown as a toast.
        error_layout.setErrorType(EmptyLayout.NODATA);
        if (smallDialog != null && smallDialog.isShowing()) {
            smallDialog.dismiss();
        }
        if (!TextUtils.isEmpty(msg)) {
            if (msg.equals("del")) {
                initDelView();
            } else {
                ToastUtil.getInstens().showToastOrSnackbar(this, msg, null);
            }
        }
    }

    @Override
    public void Complete(int status, String msg) {
        if (smallDialog != null && smallDialog.isShowing()) {
            smallDialog.dismiss();
        }
        if (modelWeibo != null) {
            if (modelWeibo.getType().equals("poststrategy") || modelWeibo.getType().equals("poststrategyvideo")) {
                EventFeed eventfeed = new EventFeed(status);
                eventfeed.setActionTag("delete");
                EventBus.getDefault().post(eventfeed);
            } else if (modelWeibo.getType().equals("postmountain") || modelWeibo.getType().equals("postmountainvideo")) {
                EventHill eventhill = new EventHill();
                eventhill.setPosition(status);
                eventhill.setActionTag("delete");
                EventBus.getDefault().post(eventhill);
            }
        }
        finish();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.getInstens().showToastOrSnackbar(this, msg, null);
        }
    }

    @Override
    public void Error(String msg) {
        if (smallDialog != null && smallDialog.isShowing()) {
            smallDialog.dismiss();
        }
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.getInstens().showToastOrSnackbar(this, msg, null);
        }
    }

    /**
     * Created on the first call to showBottomDialog1 and reused afterwards; ClickItemAction
     * dismisses it when it is showing.
     */
    BottomSheetDialog bottomSheetDialog;

    /**
     * 底部弹窗点击处理：删除、置顶与取消置顶
     */
    class ClickItemAction implements View.OnClickListener {
        private ModelWeibo modelWeibo;
        private int position;

        public ClickItemAction(ModelWeibo modelWeibo, int position) {
            this.modelWeibo = modelWeibo;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.dialog_cancel:
                    if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                        bottomSheetDialog.dismiss();
                    }
                    break;
                case R.id.ll_delete_feed:
                    if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                        bottomSheetDialog.dismiss();
                    }
                    if (smallDialog != null) {
                        smallDialog.show();
                    }
                    // Delete uses getWeiboId() as the feed id, while the pin update below sends
                    // getId().
                    Thinksns.getApplication().getGameData().deleteFeed(modelWeibo.getWeiboId() + "", position, ActivityInformationDetial.this);
                    break;
                case R.id.ll_set_top:
                    if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                        bottomSheetDialog.dismiss();
                    }
                    String isTop;
                    // Sends the opposite of the current pin state: "0" when already pinned, "1"
                    // otherwise. On success the local isTop flag is flipped and a bare EventHill
                    // is posted.
                    if (modelWeibo.isTop) {
                        isTop = "0";
                    } else {
                        isTop = "1";
                    }
                    if (smallDialog != null) {
                        smallDialog.show();
                    }
                    // The null second argument leaves that field out of the update, and only the
                    // pin flag is sent.
                    new HillDataApi().updateHillFeed(modelWeibo.getId(), null, isTop, new RequestResponseHandler() {
                        @Override
                        public void onSuccess(Object result) {
                            if (smallDialog != null && smallDialog.isShowing()) {
                                smallDialog.dismiss();
                            }
                            modelWeibo.isTop = !modelWeibo.isTop;
                            Toast.makeText(ActivityInformationDetial.this, "设置成功", Toast.LENGTH_SHORT).show();
                            // A bare EventHill with no position or tag is posted so hill listeners
                            // can refresh after a pin change.
                            EventBus.getDefault().post(new EventHill());
                        }

                        @Override
                        public void onFailure(Object errorResult) {
                            if (smallDialog != null && smallDialog.isShowing()) {
                                smallDialog.dismiss();
                            }
                            // On failure isTop is left unchanged, so the sheet keeps showing the
                            // old label.
                            Toast.makeText(ActivityInformationDetial.this, errorResult.toString(), Toast.LENGTH_SHORT).show();
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }
}
