/*
 * Declares the user-profile requests: search, profile detail and timeline, following, cover image,
 * customer service, phone and third-party account binding, the job list and privacy settings. Most
 * actions belong to the User module. API_MOUNTAIN and API_MOD_TAG name the Mountain and Tag
 * modules, beside which sit get_mountain_mem_games and tag_my. Profile loads report to
 * IUPeopleDetialView and may throw ApiException. The other calls answer through a
 * RequestResponseHandler or pass raw responses to an AsyncHttpResponseHandler.
 */
package com.cydenia.duojiao.v1.api;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.cydenia.duojiao.thinksnsbase.exception.ApiException;
import com.cydenia.duojiao.v1.view.IUPeopleDetialView;
import com.cydenia.tschat.api.RequestResponseHandler;

public interface APIUser {

    public final static String API_MOD_USER = "User";
    public final static String API_GET_USER = "get_users";
    public final static String API_USERTIME_ACT = "user_timeline";
    public final static String API_MOUNTAIN = "Mountain";
    public final static String API_USER_MOUNTAINMEM_ACT = "get_mountain_mem_games";
    public final static String API_TAG_ACT = "tag_my";
    public final static String API_MOD_TAG = "Tag";
    /**
     * These are the same strings as ApiGame's follow and unfollow actions; only the module
     * differs.
     */
    public final static String API_GET_FOLLOW = "follow";
    public final static String API_GET_UNFOLLOW = "unfollow";
    //    修改背景图
    public final static String API_USER_UPDATA_COVER = "uploadUserCover";
    // 客服
    public final static String API_GET_KEFU = "getKeFu";
    //&mod=User&act=user_bind   第三方绑定
    public final static String GET_USER_BIND_INFO = "user_bind";
    // &mod=User&act=bind_other  第三方绑定
    public final static String API_BIND_INFO = "bind_other";
    // &mod=User&act=do_bind_phone  绑定手机号码
    public final static String API_BIND_PHONE_INFO = "do_bind_phone";
    //&mod=User&act=unbind  第三方解除绑定
    public final static String API_UN_BIND_INFO = "unbind";
    public final static String API_USER_PRIVACY = "user_privacy";
    public final static String API_USER_SAVE_PRIVACY = "save_user_privacy";


    public void getSearchUser(String keyword, int page, int count, AsyncHttpResponseHandler listener);

    void getPeopleInfo(String id, String mid, IUPeopleDetialView view) throws ApiException;

    void getUserTime(String id, int page, int count, String type, IUPeopleDetialView view) throws ApiException;

    void get_fallow_mem_GamesList(String id, IUPeopleDetialView view) throws ApiException;

    void getMeTag(String id, IUPeopleDetialView view) throws ApiException;

    void getServiceList(String id, IUPeopleDetialView view) throws ApiException;

    /**
     * This shares its name with APIHill.getMeHillList, which reports to IUHillView instead of
     * IUPeopleDetialView.
     */
    void getMeHillList(String id, IUPeopleDetialView view) throws ApiException;

    void getInterestTag(RequestResponseHandler handler);

    /**
     * getCollectionByType takes count before maxId, the reverse of ApiMain.getRecommend. Both are
     * ints, so a swap compiles silently.
     */
    void getCollectionByType(String type, int count, int maxId, AsyncHttpResponseHandler listener);

    void follow(String u_id, RequestResponseHandler handler);

    void unFollow(String u_id, RequestResponseHandler handler);

    void updateUserCover(String userCoverImg, RequestResponseHandler handler);

    void getKefu(RequestResponseHandler handler);

    void CheckPhone(String tel, String code, RequestResponseHandler handler);

    /**
     * phone, code and password are all Strings, so swapping them compiles silently.
     */
    void BindPhone(String phone, String code, String password, RequestResponseHandler handler);

    /**
     * BindOther takes the platform's openid; unBind takes the SMS code that confirms it.
     */
    void BindOther(String type, String openid, RequestResponseHandler handler);

    void unBind(String type, String code, RequestResponseHandler handler);

    void getAllJobs(RequestResponseHandler handler);

    /**
     * updateUserPrivacy and getUserPrivacy go with save_user_privacy and user_privacy. The five
     * flags are Strings in one fixed order, so the compiler cannot catch a swap.
     */
    void updateUserPrivacy(String is_follow, String is_feeds, String is_tag, String is_mountain, String is_game, RequestResponseHandler handler);
    void getUserPrivacy(RequestResponseHandler handler);
}
