/*
 * Serves as the abstract base for detail screens that show a ModelWeibo post or a ModelAnswer, and
 * drives one shared bottom bar for like, favorite, comment, reward and follow. onCreate restores
 * ids from saved state, reads intent extras, looks up the shared views and attaches a single
 * DetialClick listener; nothing here assigns modelWeibo or modelAnswer, so the screen using this
 * base must fill them before calling initDataView. A click checks login and then calls a submit
 * method, which shows smallDialog and hands the model's current flag to PublicData. The result
 * returns through loadFollow, loadDing or loadFavorite, which flip the model flag, restyle the
 * bar, post EventBus events and toast the message. The reward button fetches user info,
 * getComplete opens the reward dialog, and onActivityResult handles the payment outcome.
 */
package com.cydenia.duojiao.v1.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.t4.android.login.ActivityLogin;
import com.cydenia.duojiao.t4.component.SmallDialog;
import com.cydenia.duojiao.t4.model.ModelUser;
import com.cydenia.duojiao.t4.model.ModelWeibo;
import com.cydenia.duojiao.thinksnsbase.utils.ActivityStack;
import com.cydenia.duojiao.v1.activity.me.ActivityMeOrderPayRecord;
import com.cydenia.duojiao.v1.adata.PublicData;
import com.cydenia.duojiao.v1.component.CustomArewardDialog;
import com.cydenia.duojiao.v1.event.AqEvent;
import com.cydenia.duojiao.v1.event.EventFeed;
import com.cydenia.duojiao.v1.event.EventHill;
import com.cydenia.duojiao.v1.model.ModelAnswer;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.duojiao.v1.view.IUDingView;
import com.cydenia.duojiao.v1.view.IUFavoriteView;
import com.cydenia.duojiao.v1.view.IUFollowView;
import com.cydenia.duojiao.v1.view.IUUserInfoiew;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the follow, favorite, like and user-info callback views so PublicData can report
 * results straight back to this activity.
 */
public abstract class BaseDetialActivity extends ThinksnsAbscractActivity implements View.OnClickListener,
        IUFollowView, IUFavoriteView, IUDingView, IUUserInfoiew{

    /**
     * Either model, or both, may be set; every handler checks each one on its own, so when both
     * are present the answer branch runs second and its text wins on the shared views.
     */
    public ModelWeibo modelWeibo;
    public ModelAnswer modelAnswer;
    /**
     * All view fields are filled by initPublicView with findViewById and stay null when the layout
     * lacks that id; initDataView and the result callbacks use them without checks, so a layout
     * must contain those views before these methods run.
     */
    public TextView recommend_detial_zan, recommend_detial_collection, recommend_detial_comment, recommend_detial_areward, recommend_follow;
    public ImageView recommend_detial_zan_img, recommend_detial_collection_img, recommend_detial_comment_img, recommend_detial_areward_img, detial_type_img, recommend_follow_img;
    public RelativeLayout recommend_detial_zan_relative, recommend_detial_collection_relative, recommend_detial_comment_relative, recommend_detial_areward_relative,recommend_news_detial_comment_relative;
    public LinearLayout detial_top_type_lin,recommend_follow_linear;
    public TextView detial_type_name;


    /**
     * Busy dialog shown by the submit methods and dismissed in the callbacks; a successful
     * loadFollow calls dismiss on it without a null check, so it has to be assigned before follow
     * can be used.
     */
    public SmallDialog smallDialog;
    /**
     * Shared by DetialClick to launch the comment screens; each click builds a new Intent into it.
     */
    private Intent intent;

    /**
     * 微博ID
     */
    protected int weibo_id;

    /**
     * answer_id
     */
    protected int answer_id = 0;

    /**
     * 删除或者收藏等 view 的 position
     */
    protected int position = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: saved state is read first and intent extras second, so an extra present
        // in the intent overrides a restored id, while restored position survives; views are
        // looked up before listeners are attached because initBaseListener skips null views.
        super.onCreateNoTitle(savedInstanceState);
        getSaveInstanceState(savedInstanceState);
        getinitData();
        initPublicView();
        // The listener is an inner class, so its handlers reach this activity's fields and submit
        // methods directly.
        initBaseListener(new DetialClick(this));
    }

    @Override
    protected int getLayoutId() {
        return getLayoutId();
    }

    /**
     * 获取传递的数据
     */
    protected void getinitData() {
        // hasExtra keeps the previous value (default or restored) when the extra is absent,
        // instead of overwriting it with the fallback 0.
        if (getIntent().hasExtra("weiboID"))
            weibo_id = getIntent().getIntExtra("weiboID", 0);
        if (getIntent().hasExtra("answer_id"))
            answer_id = getIntent().getIntExtra("answer_id", 0);

    }

    /**
     * 保存数据
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the three ids are saved; modelWeibo and modelAnswer are not, so after recreation
        // they are null until set again.
        outState.putInt("weibo_id", weibo_id);
        outState.putInt("answer_id", answer_id);
        outState.putInt("position", position);
    }

    /**
     * Called from onCreate with the saved bundle.
     */
    private void getSaveInstanceState(Bundle savedInstanceState) {
        // The bundle is null on a first launch, leaving answer_id at 0 and position at -1; on
        // recreation getInt returns 0 for any missing key.
        if (savedInstanceState != null) {
            weibo_id = savedInstanceState.getInt("weibo_id");
            answer_id = savedInstanceState.getInt("answer_id");
            position = savedInstanceState.getInt("position");
        }
    }




    /**
     * 初始化共用的view
     */
    protected void initPublicView() {

        // Each lookup returns null when a subclass layout omits that view, which is why
        // initBaseListener checks every one.
        recommend_detial_zan_relative = (RelativeLayout) findViewById(R.id.recommend_detial_zan_relative);
        recommend_detial_collection_relative = (RelativeLayout) findViewById(R.id.recommend_detial_collection_relative);
        recommend_detial_comment_relative = (RelativeLayout) findViewById(R.id.recommend_detial_comment_relative);
        recommend_detial_areward_relative = (RelativeLayout) findViewById(R.id.recommend_detial_areward_relative);


        recommend_detial_zan_img = (ImageView) findViewById(R.id.recommend_detial_zan_img);
        recommend_detial_collection_img = (ImageView) findViewById(R.id.recommend_detial_collection_img);
        recommend_detial_comment_img = (ImageView) findViewById(R.id.recommend_detial_comment_img);
        recommend_detial_areward_img = (ImageView) findViewById(R.id.recommend_detial_areward_img);


        recommend_detial_zan = (TextView) findViewById(R.id.recommend_detial_zan);
        recommend_detial_collection = (TextView) findViewById(R.id.recommend_detial_collection);
        recommend_detial_comment = (TextView) findViewById(R.id.recommend_detial_comment);
        recommend_detial_areward = (TextView) findViewById(R.id.recommend_detial_areward);

        recommend_follow = (TextView) findViewById(R.id.recommend_follow);
        recommend_follow_img = (ImageView) findViewById(R.id.recommend_follow_img);
        recommend_follow_linear= (LinearLayout) findViewById(R.id.recommend_follow_linear);

        detial_top_type_lin = (LinearLayout) findViewById(R.id.detial_top_type_lin);
        detial_type_name = (TextView) findViewById(R.id.detial_type_name);
        detial_type_img = (ImageView) findViewById(R.id.detial_type_img);
    }



    /**
     * 添加点击事件
     */
    protected void initBaseListener(DetialClick detialClick) {
        // Null checks let layouts leave out any of these buttons; the same DetialClick instance
        // serves all of them and routes by view id.
        if (recommend_detial_zan_relative != null)
            recommend_detial_zan_relative.setOnClickListener(detialClick);
        if (recommend_detial_collection_relative != null)
            recommend_detial_collection_relative.setOnClickListener(detialClick);
        if (recommend_detial_comment_relative != null)
            recommend_detial_comment_relative.setOnClickListener(detialClick);
        if (recommend_detial_areward_relative != null)
            recommend_detial_areward_relative.setOnClickListener(detialClick);


        // The news comment view handled in DetialClick is not registered here, so a layout that
        // has it must attach the listener itself.
        if (recommend_follow_linear!= null)
            recommend_follow_linear.setOnClickListener(detialClick);

    }






    /**
     * 初始化数据
     */
    protected void initDataView() {
        // Paints the bar from the weibo flags: liked gets the red icon and fixed label, otherwise
        // the label shows the count, e.g. getDiggNum() 12 gives "赞同12".
        if (modelWeibo != null) {

            //点赞
            if (modelWeibo.getIsDigg() == 1) {//点赞了
                recommend_detial_zan_img.setImageResource(R.drawable.duojiao_detial_zan_ok);
                recommend_detial_zan.setTextColor(getResources().getColor(R.color.red));
                recommend_detial_zan.setText("已点赞");
            } else {//没点赞
                recommend_detial_zan_img.setImageResource(R.drawable.duojiao_detial_zan);
                recommend_detial_zan.setTextColor(getResources().getColor(R.color.duojiao_black));
                recommend_detial_zan.setText("赞同" + modelWeibo.getDiggNum());

            }

            //收藏
            if (modelWeibo.isFavorited()) {//已收藏
                recommend_detial_collection_img.setImageResource(R.drawable.duojiao_home_detial_collection_ok);
                recommend_detial_collection.setText("已收藏");
                recommend_detial_collection.setTextColor(getResources().getColor(R.color.theme_color));
            } else {//未收藏
                // Strategy types (poststrategy, poststrategyvideo) and mountain types
                // (postmountain, postmountainvideo) get their own labels; any other type,
                // including "information", gets the default label; only the text changes here, the
                // icon and color stay as the layout or an earlier call left them.
                if (modelWeibo.getType().equals("poststrategy") || modelWeibo.getType().equals("poststrategyvideo")){//攻略
                    recommend_detial_collection.setText("收藏攻略");
                }else if (modelWeibo.getType().equals("postmountain") || modelWeibo.getType().equals("postmountainvideo")){
                    recommend_detial_collection.setText("收藏话题");
                }else{
                    recommend_detial_collection.setText("收藏资讯");
                }

            }


            //评论
            recommend_detial_comment.setText("评论" + modelWeibo.getCommentCount());

        }
        // Runs after the weibo block, so with both models set the answer's state is what the bar
        // finally shows.
        if (modelAnswer != null) {

            //点赞
            if (modelAnswer.getIs_digg_answer() == 1) {//点赞了
                recommend_detial_zan_img.setImageResource(R.drawable.duojiao_detial_zan_ok);
                recommend_detial_zan.setTextColor(getResources().getColor(R.color.red));
                recommend_detial_zan.setText("已点赞");
            } else {//没点赞
                recommend_detial_zan_img.setImageResource(R.drawable.duojiao_detial_zan);
                recommend_detial_zan.setTextColor(getResources().getColor(R.color.duojiao_black));
                // Uses getDigg_count, e.g. 3 gives "赞同3".
                recommend_detial_zan.setText("赞同" + modelAnswer.getDigg_count());

            }

            //收藏
            if (modelAnswer.getIs_collect_answer() == 1) {//已收藏
                recommend_detial_collection_img.setImageResource(R.drawable.duojiao_home_detial_collection_ok);
                recommend_detial_collection.setText("已收藏");
                recommend_detial_collection.setTextColor(getResources().getColor(R.color.theme_color));
            } else {//未收藏
                // Answers have a single favorite label, with no type check.
                recommend_detial_collection.setText("收藏回答");
            }


            //评论
            recommend_detial_comment.setText("评论" + modelAnswer.getReply_count());

        }

    }


    //赞同回调
    @Override
    public void loadDing(int statusCode, boolean isFollow, String msg) {
        // Result of submitDing; the dialog is dismissed whatever the status.
        if (smallDialog != null && smallDialog.isShowing())
            smallDialog.dismiss();
        recommend_follow.setClickable(true);

        // The boolean selects which change succeeded: with true a successful result restores the
        // unliked look, with false it applies the liked look; a status other than 1 leaves views
        // and model as they were and only the message is shown.
        if (isFollow == true) {
            //已赞同
            if (statusCode == 1 ) {//取消赞同成功
                recommend_detial_zan_img.setImageResource(R.drawable.duojiao_detial_zan);
                recommend_detial_zan.setTextColor(getResources().getColor(R.color.duojiao_black));
                if (modelWeibo != null) {
                    // The count shown is the stored one, unchanged here, e.g. a stored 12 shows
                    // "赞同12" after the like is removed.
                    recommend_detial_zan.setText("赞同" + modelWeibo.getDiggNum());
                    // Flipping the model flag matters because submitDing sends this flag with the
                    // next request.
                    modelWeibo.setIsDigg(false);
                }
                if (modelAnswer != null) {
                    recommend_detial_zan.setText("赞同" + modelAnswer.getDigg_count());
                    modelAnswer.setIs_digg_answer(0);
                }



            }
        } else {//尚未赞同
            if (statusCode == 1) {//赞同成功
                recommend_detial_zan_img.setImageResource(R.drawable.duojiao_detial_zan_ok);
                recommend_detial_zan.setTextColor(getResources().getColor(R.color.red));
                recommend_detial_zan.setText("已点赞");
                if (modelWeibo != null) {
                    // Stored flag now reads as liked, so the next click sends the liked state.
                    modelWeibo.setIsDigg(true);
                }
                if (modelAnswer != null){
                    modelAnswer.setIs_digg_answer(1);
                }

            }
        }

        // The server message is shown for success and failure alike; an empty or null msg shows
        // nothing.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.getInstens().showToastOrSnackbar(this, msg, null);
        }

    }

    //收藏回调
    @Override
    public void loadFavorite(int statusCode, boolean isFavorite, String msg) {
        // Result of submitFavorite; the dialog is dismissed before any status check.
        if (smallDialog != null && smallDialog.isShowing())
            smallDialog.dismiss();
        recommend_follow.setClickable(true);


        // With true a successful result clears the favorite, with false it sets it; status other
        // than 1 changes nothing but the toast.
        if (isFavorite == true) {
            //已收藏
            if (statusCode == 1) {//取消成功
                recommend_detial_collection_img.setImageResource(R.drawable.duojiao_home_detial_collection);
                recommend_detial_collection.setTextColor(getResources().getColor(R.color.duojiao_black));
                if (modelWeibo != null) {
                    // Uncollect events carry only position and the "uncollections" tag; strategy
                    // posts go to EventFeed, mountain posts to EventHill, and other types post no
                    // event.
                    if (modelWeibo.getType().equals("poststrategy") || modelWeibo.getType().equals("poststrategyvideo")){
                        recommend_detial_collection.setText("收藏攻略");
                        //发送消息
                        EventFeed eventFeed = new EventFeed();
                        eventFeed.setPosition(position);
                        eventFeed.setActionTag("uncollections");
                        EventBus.getDefault().post(eventFeed);
                    }else if (modelWeibo.getType().equals("postmountain") || modelWeibo.getType().equals("postmountainvideo")){
                        recommend_detial_collection.setText("收藏话题");
                        //发送消息
                        EventHill eventHill = new EventHill();
                        eventHill.setPosition(position);
                        eventHill.setActionTag("uncollections");
                        EventBus.getDefault().post(eventHill);
                    }else{
                        recommend_detial_collection.setText("收藏资讯");

                    }
                    // Model flag is flipped last so the next submitFavorite sends the new state.
                    modelWeibo.setFavorited(false);
                }
                // Answers always post an AqEvent on success, independent of the weibo branch.
                if (modelAnswer != null) {
                    modelAnswer.setIs_collect_answer(0);
                    //发送消息
                    AqEvent aqEvent = new AqEvent();
                    aqEvent.setPosition(position);
                    aqEvent.setActionTag("uncollections");
                    EventBus.getDefault().post(aqEvent);
                }



            }
        } else {//尚未收藏
            if (statusCode == 1) {//收藏成功
                recommend_detial_collection_img.setImageResource(R.drawable.duojiao_home_detial_collection_ok);
                recommend_detial_collection.setText("已收藏");
                recommend_detial_collection.setTextColor(getResources().getColor(R.color.theme_color));
                if (modelWeibo != null) {
                    // Collect events also carry the model itself so receivers can insert it, not
                    // only mark a row; types other than strategy and mountain post nothing.
                    if (modelWeibo.getType().equals("poststrategy") || modelWeibo.getType().equals("poststrategyvideo")){
                        //发送消息
                        EventFeed eventFeed = new EventFeed();
                        eventFeed.setPosition(position);
                        eventFeed.setModelWeibo(modelWeibo);
                        eventFeed.setActionTag("collections");
                        EventBus.getDefault().post(eventFeed);
                    }else if (modelWeibo.getType().equals("postmountain") || modelWeibo.getType().equals("postmountainvideo")){
                        //发送消息
                        EventHill eventHill = new EventHill();
                        eventHill.setPosition(position);
                        eventHill.setModelWeibo(modelWeibo);
                        eventHill.setActionTag("collections");
                        EventBus.getDefault().post(eventHill);
                    }
                    modelWeibo.setFavorited(true);
                }
                // Answer collect event carries the answer model with the same position and
                // "collections" tag.
                if (modelAnswer != null){
                    modelAnswer.setIs_collect_answer(1);
                    //发送消息
                    AqEvent aqEvent = new AqEvent();
                    aqEvent.setPosition(position);
                    aqEvent.setModelAnswer(modelAnswer);
                    aqEvent.setActionTag("collections");
                    EventBus.getDefault().post(aqEvent);
                }
            }
        }

        // Any non-empty message is shown after the views are updated.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.getInstens().showToastOrSnackbar(this, msg, null);
        }



    }

    @Override
    public void loadFollow(int statusCode, boolean isFollow, String msg) {

        // Result of submitFollow; re-enabling the follow button lets the user click again.
        if (smallDialog != null && smallDialog.isShowing())
            smallDialog.dismiss();
        recommend_follow_linear.setClickable(true);

        // With true a successful result marks the author unfollowed, with false it marks it
        // followed; status other than 1 only shows the message.
        if (isFollow == true) {
            //已关注
            if (statusCode == 1) {//取消关注成功
                smallDialog.dismiss();

                // The following flag is set first, then PublicData.getFollowStats combines it with
                // the follower value to choose one of four button styles; a result outside the
                // four cases leaves the button unchanged since there is no default.
                if (modelWeibo != null) {
                    modelWeibo.setFollowing(0);
                    int followtype = PublicData.getFollowStats(modelWeibo.getFollowing(), modelWeibo.getFollower());
                    switch (followtype) {
                        case PublicData.FOLLOWFAN:
                            //互相关注
                            recommend_follow_img.setVisibility(View.GONE);
                            recommend_follow_linear.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_gray6);
                            recommend_follow.setText("互相关注");
                            recommend_follow.setTextColor(getResources().getColor(R.color.duojiao_gray14));
                            break;
                        case PublicData.FOLLOWOWER:
                            //未关注
                            recommend_follow_img.setVisibility(View.VISIBLE);
                            recommend_follow_img.setImageResource(R.drawable.duojiao_follow_1);
                            recommend_follow.setText("关注");
                            recommend_follow.setTextColor(getResources().getColor(R.color.duojiao_orange));
                            recommend_follow_linear.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_orange);
                            break;
                        case PublicData.FOLLOWOWING:
                            //已关注
                            recommend_follow_img.setVisibility(View.GONE);
                            recommend_follow_linear.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_gray6);
                            recommend_follow.setText("已关注");
                            recommend_follow.setTextColor(getResources().getColor(R.color.duojiao_gray14));
                            break;
                        case PublicData.FOLLOWNO:
                            //被关注
                            recommend_follow_img.setVisibility(View.VISIBLE);
                            recommend_follow_img.setImageResource(R.drawable.duojiao_follow_2);
                            recommend_follow.setText("关注");
                            recommend_follow.setTextColor(getResources().getColor(R.color.duojiao_orange));
                            recommend_follow_linear.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_orange);
                            break;
                    }
                }

                // Same restyling for the answer's author, run after the weibo block so its style
                // wins when both models are set.
                if (modelAnswer != null) {
                    modelAnswer.setFollowing(0);
                    int followtype = PublicData.getFollowStats(modelAnswer.getFollowing(), modelAnswer.getFollower());
                    switch (followtype) {
                        case PublicData.FOLLOWFAN:
                            //互相关注
                            recommend_follow_img.setVisibility(View.GONE);
                            recommend_follow_linear.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_gray6);
                            recommend_follow.setText("互相关注");
                            recommend_follow.setTextColor(getResources().getColor(R.color.duojiao_gray14));
                            break;
                        case PublicData.FOLLOWOWER:
                            //未关注
                            recommend_follow_img.setVisibility(View.VISIBLE);
                            recommend_follow_img.setImageResource(R.drawable.duojiao_follow_1);
                            recommend_follow.setText("关注");
                            recommend_follow.setTextColor(getResources().getColor(R.color.duojiao_orange));
                            recommend_follow_linear.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_orange);
                            break;
                        case PublicData.FOLLOWOWING:
                            //已关注
                            recommend_follow_img.setVisibility(View.GONE);
                            recommend_follow_linear.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_gray6);
                            recommend_follow.setText("已关注");
                            recommend_follow.setTextColor(getResources().getColor(R.color.duojiao_gray14));
                            break;
                        case PublicData.FOLLOWNO:
                            //被关注
                            recommend_follow_img.setVisibility(View.VISIBLE);
                            recommend_follow_img.setImageResource(R.drawable.duojiao_follow_2);
                            recommend_follow.setText("关注");
                            recommend_follow.setTextColor(getResources().getColor(R.color.duojiao_orange));
                            recommend_follow_linear.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_orange);
                            break;
                    }
                }
            }
        } else {//尚未关注
            if (statusCode == 1) {//关注成功
                smallDialog.dismiss();

                // After a follow the following flag becomes 1 before the style is computed, so the
                // chosen style depends only on the follower value.
                if (modelWeibo != null) {

                    modelWeibo.setFollowing(1);
                    int followtype = PublicData.getFollowStats(modelWeibo.getFollowing(), modelWeibo.getFollower());
                    switch (followtype) {
                        case PublicData.FOLLOWFAN:
                            //互相关注
                            recommend_follow_img.setVisibility(View.GONE);
                            recommend_follow_linear.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_gray6);
                            recommend_follow.setText("互相关注");
                            recommend_follow.setTextColor(getResources().getColor(R.color.duojiao_gray14));
                            break;
                        case PublicData.FOLLOWOWER:
                            //未关注
                            recommend_follow_img.setVisibility(View.VISIBLE);
                            recommend_follow_img.setImageResource(R.drawable.duojiao_follow_1);
                            recommend_follow.setText("关注");
                            recommend_follow.setTextColor(getResources().getColor(R.color.duojiao_orange));
                            recommend_follow_linear.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_orange);
                            break;
                        case PublicData.FOLLOWOWING:
                            //已关注
                            recommend_follow_img.setVisibility(View.GONE);
                            recommend_follow_linear.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_gray6);
                            recommend_follow.setText("已关注");
                            recommend_follow.setTextColor(getResources().getColor(R.color.duojiao_gray14));
                            break;
                        case PublicData.FOLLOWNO:
                            //被关注
                            recommend_follow_img.setVisibility(View.VISIBLE);
                            recommend_follow_img.setImageResource(R.drawable.duojiao_follow_2);
                            recommend_follow.setText("关注");
                            recommend_follow.setTextColor(getResources().getColor(R.color.duojiao_orange));
                            recommend_follow_linear.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_orange);
                            break;
                    }


                }
                // Answer author gets the same follow update, overriding the weibo style when both
                // are set.
                if (modelAnswer != null) {
                    modelAnswer.setFollowing(1);
                    int followtype = PublicData.getFollowStats(modelAnswer.getFollowing(), modelAnswer.getFollower());
                    switch (followtype) {
                        case PublicData.FOLLOWFAN:
                            //互相关注
                            recommend_follow_img.setVisibility(View.GONE);
                            recommend_follow_linear.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_gray6);
                            recommend_follow.setText("互相关注");
                            recommend_follow.setTextColor(getResources().getColor(R.color.duojiao_gray14));
                            break;
                        case PublicData.FOLLOWOWER:
                            //未关注
                            recommend_follow_img.setVisibility(View.VISIBLE);
                            recommend_follow_img.setImageResource(R.drawable.duojiao_follow_1);
                            recommend_follow.setText("关注");
                            recommend_follow.setTextColor(getResources().getColor(R.color.duojiao_orange));
                            recommend_follow_linear.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_orange);
                            break;
                        case PublicData.FOLLOWOWING:
                            //已关注
                            recommend_follow_img.setVisibility(View.GONE);
                            recommend_follow_linear.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_gray6);
                            recommend_follow.setText("已关注");
                            recommend_follow.setTextColor(getResources().getColor(R.color.duojiao_gray14));
                            break;
                        case PublicData.FOLLOWNO:
                            //被关注
                            recommend_follow_img.setVisibility(View.VISIBLE);
                            recommend_follow_img.setImageResource(R.drawable.duojiao_follow_2);
                            recommend_follow.setText("关注");
                            recommend_follow.setTextColor(getResources().getColor(R.color.duojiao_orange));
                            recommend_follow_linear.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_orange);
                            break;
                    }


                }
            }
        }


        // The message shows for every status, including failures that left the button as it was.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.getInstens().showToastOrSnackbar(this, msg, null);
        }
    }


    /**
     * 关注事件
     */
    protected void submitFollow() {
        // Sends the current following flag so PublicData can decide the direction; the uid is
        // turned into a String by concatenating with "". With both models set two requests go out,
        // each reporting back to loadFollow.
        if (modelWeibo != null) {//资讯动态等
            if (smallDialog != null)
                smallDialog.show();
            PublicData.getInstent().userFollow("" + modelWeibo.getUid(), modelWeibo.getFollowing(), this);
        }
        if (modelAnswer != null) {//问答
            if (smallDialog != null)
                smallDialog.show();
            PublicData.getInstent().userFollow("" + modelAnswer.getUid(), modelAnswer.getFollowing(), this);
        }
    }

    /**
     * 赞同事件
     */
    protected void submitDing() {
        if (modelWeibo != null) {//赞同
            if (smallDialog != null)
                smallDialog.show();


            // Comparing from the literal side keeps a null type from throwing; "information" posts
            // use informationDing and every other type uses userDing, both with the current like
            // flag.
            if ("information".equals(modelWeibo.getType())) {
                PublicData.getInstent().informationDing("" + modelWeibo.getWeiboId(), modelWeibo.getIsDigg(), this);
            } else {
                PublicData.getInstent().userDing("" + modelWeibo.getWeiboId(), modelWeibo.getIsDigg(), this);
            }
        }


        // Answers pass the literal "2", the answer id as a String and the current like flag; the
        // inner null check repeats the outer one.
        if (modelAnswer != null) {// 问答
            if (smallDialog != null)
                smallDialog.show();
            if (modelAnswer != null) {
                PublicData.getInstent().aqDing("2", "" + modelAnswer.getAnswer_id(), modelAnswer.getIs_digg_answer(), this);

            }
        }
    }

    /**
     * 收藏内容
     */
    protected void submitFavorite() {
        // Like submitDing, "information" posts go to informationFavorite and others to
        // userFavorite, each with the current favorite flag.
        if (modelWeibo != null) {//收藏
            if (smallDialog != null)
                smallDialog.show();
            if ("information".equals(modelWeibo.getType())) {
                PublicData.getInstent().informationFavorite("" + modelWeibo.getWeiboId(), modelWeibo.isFavorited(), this);

            } else {
                PublicData.getInstent().userFavorite("" + modelWeibo.getWeiboId(), modelWeibo.isFavorited(), this);
            }
        }
        // Answers use aqFavorite with "2", the answer id and the current collect flag.
        if (modelAnswer != null) {// 问答
            if (smallDialog != null)
                smallDialog.show();
            if (modelAnswer != null) {
                PublicData.getInstent().aqFavorite("2", "" + modelAnswer.getAnswer_id(), modelAnswer.getIs_collect_answer(), this);
            }
        }
    }



    /**
     * Created on the first successful user-info result and reused afterwards.
     */
    private CustomArewardDialog arewardDialog;

    /**
     * 用户信息获取完成后弹出打赏对话框
     */
    @Override
    public void getComplete(int status, ModelUser modelUser, String msg) {
        // Reached after the reward click asks PublicData for user info; the busy dialog is closed
        // first.
        if (smallDialog != null && smallDialog.isShowing())
            smallDialog.dismiss();
        // Any status other than 1 shows the message and opens no dialog.
        if (status != 1) {
            if (!TextUtils.isEmpty(msg)) {
                ToastUtil.getInstens().showToastOrSnackbar(this, msg, null);
            }
            return;
        }
        if (arewardDialog == null)
            arewardDialog = new CustomArewardDialog(this);

        // The user and both models are set on every call, so a reused dialog never keeps an
        // earlier screen's data; either model may be null.
        arewardDialog.setModelUser(modelUser);
        arewardDialog.setAnswer(modelAnswer);
        arewardDialog.setModelWeibo(modelWeibo);
        // Builds the dialog from the reward layout and the "InitArewardView" tag.
        arewardDialog.creatDialog(R.layout.layout_v1_dialog_areward, "InitArewardView");

    }


    /**
     * 支付结果回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A null data intent finishes this screen whatever the request or result code.
        if (data == null) {
            finish();
        } else {
            // The payment screen's result is read from the "resultCode" extra; the comparison
            // ignores case, so "SUCCESS" also matches.
            String respCode = data.getExtras().getString("resultCode");
            if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("success")) {
                // 跳转支付记录界面
                Intent intent = new Intent(this, ActivityMeOrderPayRecord.class);
                // On success the pay record screen opens and this detail screen closes.
                startActivity(intent);
                finish();

            } else {
                // Any other value shows both the Activity result code and the extra's value, e.g.
                // "resultCode:0respCode:fail".
                ToastUtil.getInstens().showToastOrSnackbar(BaseDetialActivity.this, "resultCode:" + resultCode + "respCode:" + respCode, null);
            }
            // The superclass handler is reached only when data was non-null.
            super.onActivityResult(requestCode, resultCode, data);

        }
    }

    /**
     * Routes clicks on the bar by view id; like, favorite, follow and reward first check for a
     * logged-in user and otherwise open the login screen.
     */
    protected class DetialClick implements View.OnClickListener {
        /**
         * The activity passed from onCreate, used to build and start the comment intents.
         */
        private Activity mContext;

        public DetialClick(Activity mContext) {
            this.mContext = mContext;

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.recommend_follow_linear://关注
                    // A null Thinksns.getMy() means no logged-in user, so the login screen opens
                    // instead of a request.
                    if (Thinksns.getMy() == null) {
                        ActivityStack.startActivity(BaseDetialActivity.this, ActivityLogin.class);
                    } else {
                        submitFollow();
                    }
                    break;
                case R.id.recommend_detial_zan_relative://赞同
                    if (Thinksns.getMy() == null) {
                        ActivityStack.startActivity(BaseDetialActivity.this, ActivityLogin.class);
                    } else {
                        submitDing();
                    }
                    break;
                case R.id.recommend_detial_collection_relative://收藏
                    if (Thinksns.getMy() == null) {
                        ActivityStack.startActivity(BaseDetialActivity.this, ActivityLogin.class);
                    } else {
                        submitFavorite();
                    }
                    break;
                case R.id.recommend_detial_comment_relative://评论
                    // Answers are checked first, so with both models set the answer comment screen
                    // opens; it gets answer_id from the intent or saved state, not the model's id.
                    if (modelAnswer != null) {
                        intent = new Intent(mContext,
                                ActivityAqComments.class);
                        intent.putExtra("aid", answer_id);
                        mContext.startActivity(intent);
                    } else if (modelWeibo != null) {
                        intent = new Intent(mContext,
                                ActivityPublicComments.class);
                        // The whole weibo model is passed as the "modelweibo" extra.
                        intent.putExtra("modelweibo", modelWeibo);
                        mContext.startActivity(intent);
                    }
                    break;
                case R.id.recommend_detial_areward_relative://打赏
                    if (Thinksns.getMy() == null) {
                        ActivityStack.startActivity(BaseDetialActivity.this, ActivityLogin.class);
                    } else {
                        // Does nothing when neither model is set; otherwise the busy dialog shows
                        // and the info request reports back to getComplete on this activity.
                        if (modelAnswer != null || modelWeibo != null) {
                            if (smallDialog != null)
                                smallDialog.show();
                            Thinksns.getApplication().getPublicData().getInfo(BaseDetialActivity.this);
                        }

                    }
                    break;
                case R.id.recommend_news_detial_comment_relative://评论

                    // Opens the public comment screen with modelWeibo as it stands, with no check
                    // of which model is set.
                    intent = new Intent(mContext,
                            ActivityPublicComments.class);
                    intent.putExtra("modelweibo", modelWeibo);
                    mContext.startActivity(intent);
                    break;

            }

        }
    }

}
