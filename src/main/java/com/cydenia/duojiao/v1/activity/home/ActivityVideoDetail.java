/*
 * Shows the detail page of one video post. onCreate reads the intent extras, binds the views and
 * starts two asynchronous requests: one for the post itself and one for related videos. Their
 * callbacks fill in the header, the HTML body and a horizontal strip of related videos. Playback
 * can only start once initDataView has stored the post's video, and the player callback and
 * onConfigurationChanged switch between a 230dp portrait frame and a full-screen landscape one.
 * The post's owner can delete it from a bottom sheet, and the result comes back through Complete
 * or Error.
 */
package com.cydenia.duojiao.v1.activity.home;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tedcoder.wkvideoplayer.model.Video;
import com.android.tedcoder.wkvideoplayer.model.VideoUrl;
import com.android.tedcoder.wkvideoplayer.util.DensityUtil;
import com.android.tedcoder.wkvideoplayer.view.MediaController;
import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.component.CustomTitle;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.widget.roundimageview.RoundedImageView;
import com.cydenia.duojiao.t4.component.SmallDialog;
import com.cydenia.duojiao.t4.model.ModelVideo;
import com.cydenia.duojiao.t4.model.ModelWeibo;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.exception.ApiException;
import com.cydenia.duojiao.v1.component.CustomBottomSheetDialogPublic;
import com.cydenia.duojiao.v1.component.CustomWebView;
import com.cydenia.duojiao.v1.event.EventFeed;
import com.cydenia.duojiao.v1.model.ModelFeedVideo;
import com.cydenia.duojiao.v1.util.GildeUtil;
import com.cydenia.duojiao.v1.util.TimeUtill;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.duojiao.v1.view.IUInfoMationDetialView;
import com.cydenia.duojiao.v1.view.IUPublicView;
import com.cydenia.duojiao.v1.view.IURelatedStrategyVideo;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ActivityVideoDetail extends BaseDetialActivity implements View.OnClickListener, IURelatedStrategyVideo, CustomWebView.PlayFinish, IUInfoMationDetialView, IUPublicView {

    private RoundedImageView recommend_user_pic;

    private LinearLayout recommend_video_linear;

    private TextView recommend_video_creat;
    private TextView recommend_video_title;
    private TextView recommend_user_name;
    private LinearLayout lyStartPause;
    private LinearLayout llSeekBar;
    private Button btn;
    private RelativeLayout relative_view;
    private LinearLayout hscrollview_lin;
    private CustomWebView webView;
    private SuperVideoPlayer mSuperVideoPlayer;
    private View mPlayBtnView;
    private ImageView video_img;
    private ModelVideo modelVideo;
    private ImageView ivImgFlag;
    private String url;
    private String previewUrl;
    private ImageView preview;
    /**
     * Index read from the "position" intent extra, -1 when absent; it is passed unchanged to
     * deleteFeed along with the post id.
     */
    int position;

    /**
     * Closing stops playback, brings back the play button, hides the player and returns to
     * portrait. Switching only flips the requested orientation and page type; the view is resized
     * in onConfigurationChanged when the change reaches this activity.
     */
    private SuperVideoPlayer.VideoPlayCallbackImpl mVideoPlayCallback = new SuperVideoPlayer.VideoPlayCallbackImpl() {
        @Override
        public void onCloseVideo() {
            mSuperVideoPlayer.stopPlay();
            mPlayBtnView.setVisibility(View.VISIBLE);
            mSuperVideoPlayer.setVisibility(View.GONE);
            resetPageToPortrait();

        }

        @Override
        public void onSwitchPageType() {
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                mSuperVideoPlayer.setPageType(MediaController.PageType.EXPAND);
            }
        }

        @Override
        public void onPlayFinish() {

        }
    };

    /**
     * Acts only while landscape is requested, so closing the player in portrait leaves the
     * orientation and page type as they are.
     */
    private void resetPageToPortrait() {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
        }
    }

    /**
     * In landscape the first back press returns to portrait with the shrunk player; only a press
     * in portrait closes the page, and it calls finish directly.
     */
    @Override
    public void onBackPressed() {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
        } else {
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Skips all resizing if the player view has not been bound yet.
        if (mSuperVideoPlayer != null) {
            // Reads the activity's current resource configuration rather than newConfig; after the
            // super call both describe the same orientation.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().getDecorView().invalidate();
                // The player is sized to the full screen here.
                float width = DensityUtil.getWidthInPx(this);
                float height = DensityUtil.getHeightInPx(this);
                // The existing layout params are changed in place, so the player takes the whole
                // screen width and height in landscape.
                mSuperVideoPlayer.getLayoutParams().height = (int) height;
                mSuperVideoPlayer.getLayoutParams().width = (int) width;
                rl_title.setVisibility(View.GONE);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

                // Masks FLAG_FULLSCREEN out of the current window attributes and keeps every other
                // flag as it was.
                final WindowManager.LayoutParams attrs = getWindow().getAttributes();
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setAttributes(attrs);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                float width = DensityUtil.getWidthInPx(this);
                // Both branches use the full screen width; portrait differs only by the fixed
                // 230dp height, converted to pixels for the current screen.
                float height = DensityUtil.dip2px(this, 230.f);
                mSuperVideoPlayer.getLayoutParams().height = (int) height;
                mSuperVideoPlayer.getLayoutParams().width = (int) width;
                rl_title.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public String getTitleCenter() {
        // The page draws its own title bar through inItTitleView in initView, so no centre title
        // text is supplied here.
        return "";
    }

    @Override
    protected CustomTitle setCustomTitle() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_v1_home_video_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: getinitData must fill weibo_id before initData and the related-video
        // request read it, and initView must assign btn before initClickLisner attaches a listener
        // to it.
        super.onCreate(savedInstanceState);
        getinitData();
        initView();
        initClickLisner();
        initData();
        try {
            // On ApiException the error is only logged, the strip of related videos stays empty
            // and the page keeps going.
            Thinksns.getApplication().getGameData().getStrategyVideo(weibo_id + "", this);
        } catch (ApiException e) {
            e.printStackTrace();
        }

    }

    public void getinitData() {
        super.getinitData();
        // Runs after the base class has read its own extras.
        position = getIntent().getIntExtra("position", -1);
    }

    public void initView() {
        super.initView();
        // Created here because initData shows it right after; it can be cancelled by the user.
        smallDialog = new SmallDialog(this, "加载中...");
        smallDialog.setCancelable(true);
        inItTitleView(this, "视频详情");
        mSuperVideoPlayer = (SuperVideoPlayer) findViewById(R.id.video_player_item_1);
        mPlayBtnView = findViewById(R.id.play_btn);
        mPlayBtnView.setOnClickListener(this);
        mSuperVideoPlayer.setVideoPlayCallback(mVideoPlayCallback);
        video_img = (ImageView) findViewById(R.id.video_img);
        recommend_video_title = (TextView) findViewById(R.id.recommend_video_title);
        recommend_video_creat = (TextView) findViewById(R.id.recommend_video_creat);
        recommend_user_pic = (RoundedImageView) findViewById(R.id.recommend_user_pic);
        recommend_user_name = (TextView) findViewById(R.id.recommend_user_name);
        recommend_video_linear = (LinearLayout) findViewById(R.id.recommend_video_linear);
        hscrollview_lin = (LinearLayout) findViewById(R.id.hscrollview_lin);
        relative_view = (RelativeLayout) findViewById(R.id.relative_view);
        // Both containers stay hidden until After makes them visible.
        relative_view.setVisibility(View.GONE);
        hscrollview_lin.setVisibility(View.GONE);
        webView = (CustomWebView) findViewById(R.id.webView);
        // Registers this activity with the web view, which later calls back into After.
        webView.setDf(this);

        findViewById(R.id.grid_left_img).setOnClickListener(getLeftListener());
        llSeekBar = (LinearLayout) findViewById(R.id.ll_seekbar);
        ivImgFlag = (ImageView) findViewById(R.id.iv_imgflag);
        preview = (ImageView) findViewById(R.id.preview);
        // The seek bar and image flag are hidden and stay hidden in this code.
        llSeekBar.setVisibility(View.GONE);
        ivImgFlag.setVisibility(View.GONE);
        btn = (Button) findViewById(R.id.btn_max);
    }

    protected void initData() {
        // An id of 0 sends no request, so the loading dialog never appears and the page stays
        // unfilled.
        if (weibo_id != 0) {
            try {
                smallDialog.show();
                Thinksns.getApplication().getPublicData().getFeedDetial(weibo_id, this);
            } catch (ApiException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void After() {
        hscrollview_lin.setVisibility(View.VISIBLE);
        relative_view.setVisibility(View.VISIBLE);
    }

    public void initClickLisner() {
        // Only btn is wired here; play_btn gets its listener in initView, and iv_title_right gets
        // one in initDataView, only when the viewer owns the post.
        btn.setOnClickListener(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the play button does nothing until initDataView has stored modelVideo.
            case R.id.play_btn:
                startPlay();
                break;
            // The delete sheet can only open for the owner, because only then is the title button
            // given this listener.
            case R.id.iv_title_right:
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
                        if (smallDialog != null) smallDialog.show();
                        // modelWeibo is known to be set here, since the menu is only wired inside
                        // initDataView's non-null branch; the server's answer arrives in Complete
                        // or Error.
                        Thinksns.getApplication().getGameData().deleteFeed(modelWeibo.getWeiboId() + "", position, ActivityVideoDetail.this);
                    }
                });
                customBottomSheetDialogPublic.setContentView(dialogView);
                // Clears the default background of the sheet container so that only the inflated
                // layout's own background shows.
                customBottomSheetDialogPublic.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
                customBottomSheetDialogPublic.show();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initDataView() {
        super.initDataView();
        if (modelWeibo != null) {
            // Shows the menu button only when a user is logged in and their uid matches the post
            // author's.
            if (Thinksns.getMy() != null && Thinksns.getMy().getUid() == modelWeibo.getUid()) {
                iv_title_right.setImageResource(R.drawable.title_right_img);
                iv_title_right.setVisibility(View.VISIBLE);
                iv_title_right.setOnClickListener(this);
            }
            recommend_video_title.setText(modelWeibo.getTitle());
            // The timestamp is turned into a string and formatted as month-day and time, with no
            // year.
            recommend_video_creat.setText(TimeUtill.getDateFor(modelWeibo.getTimestamp() + "", "MM-dd HH:mm:ss"));
            // The post content is wrapped between the shared HTML head and tail and loaded as
            // UTF-8 HTML text.
            webView.loadData(Thinksns.htmlHead + modelWeibo.getContent() + Thinksns.htmlEnd, "text/html; charset=UTF-8", null);
            // An empty or null user name is replaced by a gray placeholder text instead of leaving
            // a blank label.
            if (TextUtils.isEmpty(modelWeibo.getUsername())) {
                recommend_user_name.setText("用户名暂时无法确认");
                recommend_user_name.setTextColor(getResources().getColor(R.color.gray));
            } else {
                recommend_user_name.setText(modelWeibo.getUsername());
            }
            // Only the value 1 switches the follow button to the gray followed state; any other
            // value leaves the button as the layout defines it.
            if (modelWeibo.getFollowing() == 1) {
                recommend_follow.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_gray);
                recommend_follow.setText("已关注");
                recommend_follow.setTextColor(getResources().getColor(R.color.white));
            }

            GildeUtil.GildeWith(this).load(modelWeibo.getUserface())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.image80x80)
                    .dontAnimate()
                    .into(recommend_user_pic);
            // This is the only place where modelVideo is set; a post with no attached video leaves
            // it null, so the play button stays inert.
            modelVideo = modelWeibo.getAttachVideo();
            if (modelVideo != null) {
                previewUrl = modelVideo.getVideoImgUrl();
                GildeUtil.GildeWith(this).load(previewUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.image120x120)
                        .dontAnimate()
                        .into(video_img);
            }

        }
    }

    /**
     * Wraps the post's single video URL in a one-entry list of one Video; the format label is a
     * fixed string, whatever the real quality.
     */
    private void startPlay() {
        if (modelVideo != null) {
            mPlayBtnView.setVisibility(View.GONE);
            mSuperVideoPlayer.setVisibility(View.VISIBLE);
            Video video = new Video();
            VideoUrl videoUrl = new VideoUrl();
            videoUrl.setFormatName("720P");
            videoUrl.setFormatUrl(modelVideo.getVideoDetail());
            ArrayList<VideoUrl> videoUrls = new ArrayList<>();
            videoUrls.add(videoUrl);
            video.setVideoName("视频");
            video.setVideoUrl(videoUrls);

            ArrayList<Video> videos = new ArrayList<>();
            videos.add(video);
            mSuperVideoPlayer.loadMultipleVideo(videos);
        }
    }

    /**
     * Adds one inflated item per list entry, after any children already there, so repeated calls
     * would add duplicate items; every entry is cast to ModelFeedVideo.
     */
    private void addview(ListData listData) {
        for (int i = 0; i < listData.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_v1_video_detial_horizontalscroll_item, recommend_video_linear, false);
            ImageView video_img = (ImageView) view.findViewById(R.id.video_img);
            TextView recommend_video_childcreat = (TextView) view.findViewById(R.id.recommend_video_childcreat);
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.video_bottom_layout);
            TextView recommend_video_childdetitle = (TextView) view.findViewById(R.id.recommend_video_childdetitle);
            final ModelFeedVideo modelFeedVideo = (ModelFeedVideo) listData.get(i);
            recommend_video_childdetitle.setText(modelFeedVideo.getFeed_title());
            recommend_video_childcreat.setText(TimeUtill.getDateFor(modelFeedVideo.getCtime(), "MM-dd HH:mm:ss"));
            GildeUtil.GildeWith(this).load(modelFeedVideo.getFlashimg())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.image80x80)
                    .dontAnimate()
                    .into(video_img);
            video_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens a new detail page for the tapped video with a "weiboID" extra and
                    // finishes this one, so the back stack does not grow with each related video.
                    Intent intent = new Intent(ActivityVideoDetail.this, ActivityVideoDetail.class);
                    intent.putExtra("weiboID", modelFeedVideo.getFeed_id());
                    startActivity(intent);
                    finish();
                }
            });
            recommend_video_linear.addView(view);
        }
    }


    @Override
    public void loadInfoComplete(ModelWeibo mModelWeiboDetail) {
        // Dismisses the loading dialog before filling the views, then stores the post so
        // initDataView and the delete action can use it.
        if (smallDialog != null && smallDialog.isShowing()) smallDialog.dismiss();
        this.modelWeibo = mModelWeiboDetail;
        initDataView();
    }

    @Override
    public void loadInfoVideoComplete(ListData listData) {
        // Fills the related-video strip; it only shows once After has made the containers visible.
        addview(listData);
    }

    @Override
    public void loadInfoError(String error) {
        if (smallDialog != null && smallDialog.isShowing()) smallDialog.dismiss();
        // Empty or null messages show no toast, but the dialog is still dismissed.
        if (!TextUtils.isEmpty(error))
            ToastUtil.getInstens().showToastOrSnackbar(this, error, null);
    }

    @Override
    public void Complete(int oprateStatus, String msg) {
        if (smallDialog != null && smallDialog.isShowing()) smallDialog.dismiss();
        // Broadcasts the operation status so other screens can update their lists, then closes
        // this page; the toast is shown last, with this activity as its context.
        EventBus.getDefault().post(new EventFeed(oprateStatus));
        finish();
        if (!TextUtils.isEmpty(msg))
            ToastUtil.getInstens().showToastOrSnackbar(this, msg, null);
    }

    @Override
    public void Error(String error) {
        // Unlike Complete, a failed delete keeps the page open and only shows the error message.
        if (smallDialog != null && smallDialog.isShowing()) smallDialog.dismiss();
        if (!TextUtils.isEmpty(error))
            ToastUtil.getInstens().showToastOrSnackbar(this, error, null);
    }
}
