/*
 * Shows the detail of one question answer and lets the user open its question list, its author, a
 * share-and-delete popup, or remove it from favorites once it has been deleted. onCreate reads the
 * caller's list position, builds views and listeners, then getData asks the shared AQ service for
 * the answer, with this activity as the callback. loadInfoComplete stores the answer, builds the
 * share model and fills the header, follow badge and web view; loadInfoError shows either a
 * deleted-answer page or a toast. Delete and unfavorite results are posted as AqEvent carrying the
 * stored position. Between onCreate and onDestroy the page listens for events without a type or
 * tag that show or hide its bars.
 */
package com.cydenia.duojiao.v1.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.cydenia.duojiao.thinksnsbase.activity.widget.EmptyLayout;
import com.cydenia.duojiao.v1.activity.find.ActivityPepoleDetial;
import com.cydenia.duojiao.v1.adata.PublicData;
import com.cydenia.duojiao.v1.api.ApiWeiboImp;
import com.cydenia.duojiao.v1.component.CustomBottomSheetDialogPublic;
import com.cydenia.duojiao.v1.component.webview.MFWebView;
import com.cydenia.duojiao.v1.event.AqEvent;
import com.cydenia.duojiao.v1.model.ModelAnswer;
import com.cydenia.duojiao.v1.model.ModelShare;
import com.cydenia.duojiao.v1.util.GildeUtil;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.duojiao.v1.view.IUInAnswerDetialView;
import com.cydenia.duojiao.v1.view.IUPublicView;
import com.cydenia.tschat.api.RequestResponseHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ActivityAqDetial extends BaseDetialActivity implements View.OnClickListener, IUInAnswerDetialView, IUPublicView {

    // 最上面的question 父布局
    private LinearLayout home_detial_top;
    /**
     * Shown and hidden together with detial_bottom_linear by setBottomView.
     */
    private RelativeLayout top_relativeLayout;
    private Animation showAnim;
    private Animation dismissAnim;
    private LinearLayout ll_user;
    private RoundedImageView recommend_user_pic;
    private TextView recommend_user_name;
    private TextView recommend_detial_title;
    private TextView recommend_user_creat_time;
    private MFWebView web_view;
    private LinearLayout detial_bottom_linear;
    /**
     * Reused for each navigation started from onClick.
     */
    private Intent intent;
    /**
     * Built on the first tap of the title-right button and then reused; dismissed in onPause so it
     * does not outlive the visible page.
     */
    private PopupWindowMore popup;
    /**
     * Root whose children are all replaced by the deleted-answer layout in initDelView.
     */
    private LinearLayout ll_root;
    /**
     * Stays null until loadInfoComplete receives a non-null answer, and onClick will not open the
     * popup while it is null.
     */
    private ModelShare modelShare;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; onEventMainThread only receives events while
        // registered.
        EventBus.getDefault().register(this);
        // Defaults to -1 when the caller sent none; it is echoed back in every AqEvent this page
        // posts so the caller can update that row.
        position = getIntent().getIntExtra("position", -1);
        initView();
        initListener();
        // Runs after initView because it drives the inherited loading layout and passes this
        // activity as the callback that fills the views.
        getData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Null when the more-options button was never tapped.
        if (popup != null) {
            popup.dismiss();
        }
    }

    /**
     * 回答被删除
     */
    private void initDelView() {
        // Called only from loadInfoError when the message is "hasDel"; the inflated layout's own
        // title bar is hidden because the activity already shows one.
        View view1 = View.inflate(this, R.layout.activity_collect_del, null);
        View rl_title = view1.findViewById(R.id.rl_title);
        rl_title.setVisibility(View.GONE);
        ll_root.removeAllViews();
        ll_root.addView(view1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Looked up through the activity, which works because view1 has just been attached under
        // ll_root.
        final Button btbtn_collect_cancel = (Button) findViewById(R.id.btn_collect_cancel);
        btbtn_collect_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled for the length of the request to block repeat taps; both callbacks
                // enable it again.
                btbtn_collect_cancel.setClickable(false);
                smallDialog.show();// 滚动条开始
                // 取消回答收藏
                ApiWeiboImp apiWeiboImp = new ApiWeiboImp();
                apiWeiboImp.unFavoriteAq("2", answer_id + "", new RequestResponseHandler() {
                    @Override
                    public void onSuccess(Object result) {
                        smallDialog.dismiss();// 滚动条关闭
                        btbtn_collect_cancel.setClickable(true);

                        // The non-null action tag means this page's own subscriber ignores the
                        // event; only listeners that check for "uncollections" react to it.
                        AqEvent aqEvent = new AqEvent();
                        aqEvent.setPosition(position);
                        aqEvent.setActionTag("uncollections");
                        EventBus.getDefault().post(aqEvent);
                        finish();// 关闭 此页面
                        ToastUtil.getInstens().showToastOrSnackbar(ActivityAqDetial.this, result.toString(), null);
                    }

                    @Override
                    public void onFailure(Object errorResult) {
                        smallDialog.dismiss();// 滚动条关闭
                        btbtn_collect_cancel.setClickable(true);
                        ToastUtil.getInstens().showToastOrSnackbar(ActivityAqDetial.this, errorResult.toString(), null);
                    }
                });
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_v1_home_detial_aq;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void getData() {
        // An id of 0 counts as missing, so no request is sent and the loading state is never
        // shown.
        if (answer_id == 0) {
            ToastUtil.getInstens().showToastOrSnackbar(this, "回答ID不能为空", null);
        } else {
            error_layout.setErrorType(EmptyLayout.NETWORK_LOADING);
            // Answers come back through loadInfoComplete or loadInfoError.
            Thinksns.getApplication().getAQ().getAnswersdetail(answer_id + "", this);
        }
    }


    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    public void initView() {
        super.initView();

        // Assigned to the inherited field here; the callbacks still null-check it before use.
        smallDialog = new SmallDialog(this, "请稍等...");
        showAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_show);
        dismissAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_dismiss);
        inItTitleView(this, "问答详情");
        top_relativeLayout = (RelativeLayout) findViewById(R.id.top_relativeLayout);
        home_detial_top = (LinearLayout) findViewById(R.id.home_detial_top);

        // 最上面的问题 Question
        ll_user = (LinearLayout) findViewById(R.id.ll_user);
        ll_root = (LinearLayout) findViewById(R.id.ll_root);
        recommend_user_pic = (RoundedImageView) findViewById(R.id.recommend_user_pic);
        recommend_user_name = (TextView) findViewById(R.id.recommend_user_name);
        recommend_follow = (TextView) findViewById(R.id.recommend_follow);
        // 问答标题
        recommend_detial_title = (TextView) findViewById(R.id.recommend_detial_title);
        // 问答时间
        recommend_user_creat_time = (TextView) findViewById(R.id.recommend_user_creat_time);
        recommend_user_creat_time.setVisibility(View.GONE);
        // 回答
        detial_bottom_linear = (LinearLayout) findViewById(R.id.detial_bottom_linear);

        // webView
        web_view = (MFWebView) findViewById(R.id.web_view);

    }

    @Override
    public void initListener() {
        super.initListener();
        home_detial_top.setOnClickListener(this);// 问答列表
        ll_user.setOnClickListener(this);// 用户详情
        // Opens the share and delete popup handled in onClick.
        iv_title_right.setOnClickListener(this);
    }

    /**
     * 设置 是否显示
     *
     * @param isshow
     */
    public void setBottomView(boolean isshow) {
        // isShown is also false while an ancestor is hidden, so a show request still sets VISIBLE
        // in that case; matching states cause no change.
        if (isshow) {
            if (!top_relativeLayout.isShown()) {
                top_relativeLayout.setVisibility(View.VISIBLE);
            }
            if (!detial_bottom_linear.isShown()) {
                detial_bottom_linear.setVisibility(View.VISIBLE);
            }
        } else {
            if (top_relativeLayout.isShown()) {
                top_relativeLayout.setVisibility(View.GONE);
            }
            if (detial_bottom_linear.isShown()) {
                detial_bottom_linear.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_right:
                // Before the detail loads there is nothing to share, so the popup is refused.
                if (modelShare == null) {
                    Toast.makeText(this, "数据获取失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The popup is built with the first share model; later taps pass the current one
                // to showBottom.
                if (popup == null) {
                    popup = new PopupWindowMore(ActivityAqDetial.this, modelShare);
                    popup.setOnMoreClickListener(new PopupWindowMore.OnMoreClickListener() {
                        @Override
                        public void onDelete(int position) {
                            if (modelAnswer != null) {
                                if (smallDialog != null) {
                                    smallDialog.show();
                                }
                                // Uses the activity's own position rather than the popup's
                                // argument, so Complete posts the row index the caller originally
                                // sent.
                                Thinksns.getApplication().getAQ().deleteAn(modelAnswer.getAnswer_id() + "", ActivityAqDetial.this.position, ActivityAqDetial.this);
                            }
                        }
                    });
                }
                popup.showBottom(detial_bottom_linear, modelShare);
                break;
            case R.id.home_detial_top:
                // Taps before the answer has loaded do nothing.
                if (modelAnswer == null) break;
                intent = new Intent(this, ActivityAqList.class);
                intent.putExtra("qid", modelAnswer.getQuestion_id());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.ll_user://用户详情
                if (modelAnswer == null) break;
                intent = new Intent(this, ActivityPepoleDetial.class);
                intent.putExtra("uid", modelAnswer.getUid() + "");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    /**
     * 删除回答的底部布局
     */
    public void showDeleteDialog() {

        // Bottom sheet offering delete and cancel; delete closes the sheet first, then sends the
        // same deleteAn request as the popup.
        final CustomBottomSheetDialogPublic customBottomSheetDialogPublic = new CustomBottomSheetDialogPublic(ActivityAqDetial.this);
        View inflate = LayoutInflater.from(ActivityAqDetial.this).inflate(R.layout.layout_v1_aq_dialog_view, null);
        // 删除回答按钮
        TextView delete_aq = (TextView) inflate.findViewById(R.id.delete_aq);
        TextView delete_cancle = (TextView) inflate.findViewById(R.id.delete_cancle);
        delete_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customBottomSheetDialogPublic.dismiss();
            }
        });
        delete_aq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customBottomSheetDialogPublic.dismiss();
                if (modelAnswer != null) {
                    if (smallDialog != null) {
                        smallDialog.show();
                    }
                    Thinksns.getApplication().getAQ().deleteAn(modelAnswer.getAnswer_id() + "", position, ActivityAqDetial.this);
                }
            }
        });
        customBottomSheetDialogPublic.setContentView(inflate);
        // The sheet container's background is cleared so only the inflated layout's background
        // shows.
        View bottomSheet = customBottomSheetDialogPublic.getWindow().findViewById(R.id.design_bottom_sheet);
        bottomSheet.setBackgroundResource(android.R.color.transparent);
        customBottomSheetDialogPublic.show();

    }

    /**
     * Called from loadInfoComplete after modelAnswer is set; the base class fills its own views
     * first.
     */
    public void inItDataView() {
        super.initDataView();


        if (modelAnswer == null) {
            return;
        }






        // 收藏 or 删除
        iv_title_right.setImageResource(R.drawable.title_right_img);
        iv_title_right.setVisibility(View.VISIBLE);

        // 关注状态
        int followtype = PublicData.getFollowStats(modelAnswer.getFollowing(), modelAnswer.getFollower());
        switch (followtype) {
            case PublicData.FOLLOWFAN: // 互相关注的时候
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

        // 用户名 用户头像
        recommend_user_name.setText(modelAnswer.getAnswer_uname());
        // Avatar is cached on disk in all forms and a placeholder shows while it loads.
        GildeUtil.GildeWith(this).load(modelAnswer.getAnswer_avatar()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.image80x80).dontAnimate().into(recommend_user_pic);
        // 标题
        recommend_detial_title.setText(modelAnswer.getQuestion_title());
        // Answer HTML is wrapped in the shared head and end markup; the charset is given in the
        // MIME type because the encoding argument is null.
        web_view.loadData(Thinksns.htmlHead + modelAnswer.getContent() + Thinksns.htmlEnd, "text/html; charset=UTF-8",
                null);
    }


    /**
     * 更新底部或者头部布局
     *
     * @param aqEvent
     */
    @Subscribe
    public void onEventMainThread(AqEvent aqEvent) {
        // Only the scroll events (no type, no tag) move the bars; the list events this page posts do not.
        if (aqEvent != null && aqEvent.type == null && aqEvent.getActionTag() == null) {
            setBottomView(aqEvent.isshow);
        }
    }


    @Override
    public void loadInfoComplete(ModelAnswer modelAnswer) {
        // The dialog is only dismissed if a delete or unfavorite request left it open.
        if (smallDialog != null && smallDialog.isShowing()) {
            smallDialog.dismiss();
        }
        if (modelAnswer != null) {
            // This share model is what the popup receives, typed "question_answer" and keyed by
            // the answer id.
            modelShare = new ModelShare();
            modelShare.setUid(modelAnswer.getUid());
            modelShare.setAtype("question_answer");
            modelShare. setId(modelAnswer.getAnswer_id());
            modelShare.setShareTitle(modelAnswer.getQuestion_title());
            modelShare.setShareContent(modelAnswer.getContent_text());
            modelShare.setShareImgUrl(modelAnswer.getGame_icon());
            // Stored before inItDataView, which reads the field.
            this.modelAnswer = modelAnswer;
            inItDataView();
        }
        // The loading layout is hidden even when the answer is null, leaving the views unfilled.
        error_layout.setErrorType(EmptyLayout.HIDE_LAYOUT);
    }

    @Override
    public void loadInfoError(String msg) {
        if (smallDialog != null && smallDialog.isShowing()) {
            smallDialog.dismiss();
        }
        // NODATA is set first; a "hasDel" message then replaces the whole content with the
        // deleted-answer layout.
        error_layout.setErrorType(EmptyLayout.NODATA);
        if (!TextUtils.isEmpty(msg)) {
            if (msg.equals("hasDel")) {
                initDelView();
            } else {
                ToastUtil.getInstens().showToastOrSnackbar(this, msg, null);
            }
        }
    }


    //        删除回答结果
    @Override
    public void Complete(int position, final String msg) {
        // Result of deleteAn: posts "deleteAnswer" with the position passed back, closes the page,
        // then shows the server message.
        if (smallDialog != null && smallDialog.isShowing()) {
            smallDialog.dismiss();
        }

        if (modelAnswer != null) {
            // Built with a type, so this page's own subscriber skips it.
            AqEvent aqEvent = new AqEvent("deleteAnswer");
            aqEvent.setPosition(position);
            EventBus.getDefault().post(aqEvent);
        }

        finish();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.getInstens().showToastOrSnackbar(this, msg, null);
        }
    }

    @Override
    public void Error(String msg) {
        // On failure the page stays open and only the message is shown.
        if (smallDialog != null && smallDialog.isShowing()) {
            smallDialog.dismiss();
        }
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.getInstens().showToastOrSnackbar(this, msg, null);
        }
    }
}
