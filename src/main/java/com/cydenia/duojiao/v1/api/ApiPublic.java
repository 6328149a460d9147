/*
 * Declares the request names and callback contract for public social actions: follow, digg,
 * favorite and comments on information items and weibo posts, plus the server time, update check
 * and user info. Capitalized constants such as Public, User, Information and Weibo name modules,
 * and the lowercase ones name actions. Each method returns void, so results arrive only through
 * the view or HTTP handler passed in. Toggle methods take a boolean or int flag, and the constants
 * come in matching on/off pairs.
 */
package com.cydenia.duojiao.v1.api;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.cydenia.duojiao.thinksnsbase.exception.ApiException;
import com.cydenia.duojiao.v1.view.IUCommentView;
import com.cydenia.duojiao.v1.view.IUDingView;
import com.cydenia.duojiao.v1.view.IUFavoriteView;
import com.cydenia.duojiao.v1.view.IUFollowView;
import com.cydenia.duojiao.v1.view.IUInfoMationDetialView;
import com.cydenia.duojiao.v1.view.IUUserInfoiew;

public interface ApiPublic {
    String API_PUBLIC = "Public";
    String API_FOLLOW_MODE = "User";
    String API_FOLLOW_ACT = "follow";
    String API_UNFOLLOW_ACT = "unfollow";
    String API_GET_PHONE_CODE = "sendSmsCode";//发送验证码
    String API_CHECK_CODE = "checkSmsCode";
    /**
     * Like API_PUBLIC and API_FOLLOW_MODE, this is a capitalized module name rather than an action
     * string; the information_* constants are lowercase actions.
     */
    String API_INFOMATION = "Information";//资讯
    String API_POST_INFOMATION = "information_detail";
    //信息接口 information
    /**
     * 评论
     */
    String API_GET_Info_comment_ACT = "information_comments";//评论列表
    String API_GET_ADD_comment_ACT = "comment_information";//添加

    /**
     * 点赞
     */
    String API_POST_Info_DING_ACT = "digg_information";//点赞
    String API_POST_Info_UNDING_ACT = "undigg_information";//取消
    String API_GET_DING_comment_ACT = "digg_comment";
    String API_GET_UNDING_comment_ACT = "undigg_comment";

    /**
     * 收藏
     */
    String API_POST_Info_favorite_ACT = "favorite_information";//收藏
    String API_POST_Info_unfavorite_ACT = "unfavorite_information";//取消


///weibomod
    String API_POST_WEIBO_DING_ACT="digg_weibo";//动态点赞
    String API_POST_WEIBO_UNDING_ACT="undigg_weibo";
    String API_POST_WEIBO_FAVORITE_ACT="favorite_weibo";//收藏
    /**
     * The favorite and unfavorite strings pair the same way as the information ones, with weibo in
     * place of information.
     */
    String API_POST_WEIBO_UNFAVORITE_ACT="unfavorite_weibo";

    //获取服务器时间
    String API_GET_Time_ACT = "getCurrentTime";

    //新版本检查
    String API_GET_VERSION = "updateCheck";


    String API_GET_info_ACT="info";

    //保存用户设置的Randomkey接口
    String API_SAVE_USER_INFO="save_user_info";

    //feedmod

    /**
     * 动态详情
     */
    String API_POST_WEIBO_MODEL="Weibo";
    /**
     * Lowercase action string, set beside the module constant API_POST_WEIBO_MODEL.
     */
    String API_POST_WEIBO_DETIAL_ACT="weibo_detail";

    String API_POST_WEIBO_ACT="post_weibo";

    /**
     * 评论
     */
    String API_GET_Weibo_comment_ACT = "weibo_comments";//评论列表
    /**
     * Parallels API_GET_ADD_comment_ACT, with weibo in place of information, so the two comment
     * flows differ only in these strings.
     */
    String API_GET_ADDFEED_comment_ACT = "comment_weibo";//添加评论

    String API_GET_DINGWEIBO_comment_ACT = "digg_weibo";//点赞
    String API_GET_UNDINGWEIBO_comment_ACT = "undigg_weibo";//取消点赞

    //关注某个游戏
    void changeGameFollowing(String friendId, boolean isFollow, final IUFollowView wView) throws ApiException;

    //关注某个人
    void changeFollowing(String friendId, boolean isFollow, final IUFollowView wView) throws ApiException;

    //点赞（资讯）
    void changeInfoDing(String id,boolean isDing, final IUDingView iuDingView)throws ApiException;

    //收藏（资讯）
    void changeInfoFavorite(String feedId,boolean isDing, final IUFavoriteView iuDVavoriteView)throws ApiException;

    //获取资讯详情
    void getInfomationDetial(int feedid, IUInfoMationDetialView view)throws ApiException;

    //点赞(动态)
    void changeDing(String id,boolean isDing, final IUDingView iuDingView)throws ApiException;

    //收藏（动态）
    void changeFavorite(String feedId,boolean isDing, final IUFavoriteView iuDVavoriteView)throws ApiException;


    //发布动态接口
    void postFeed(String feedId, String feedCanyu, String videoId, String type, String sex,JsonHttpResponseHandler jsonHttpResponseHandler)throws ApiException;


    /**
     * Takes an int id and the same IUInfoMationDetialView type as getInfomationDetial, so one view
     * type can receive either an information item or a weibo post detail.
     */
    void getFeedDetial(int feedid, IUInfoMationDetialView view)throws ApiException;

    //添加资讯评论
    void addInfoComment(String id, int toCommentId, String content, IUCommentView iuCommentView);

    //获取资讯评论
    void getInfoComment(String id, int maxId, int count,AsyncHttpResponseHandler asyncHttpResponseHandler);


    //获取动态评论
    void getFeedComment(String id, int maxId, int count,AsyncHttpResponseHandler asyncHttpResponseHandler);

    //添加动态评论
    void addFeedComment(String id, int toCommentId, String content, IUCommentView iuCommentView);

    // 点赞评论  ----这是动态
    void DingFeedComments(int isDigg, int commentId, int position, IUCommentView iuCommentView);

    //点赞资讯评论
    void DingInfoComments(int isDigg, int commentId, int position, IUCommentView iuCommentView);

    //获取用户信息

    void getInfo( final IUUserInfoiew iuUserView);

}
