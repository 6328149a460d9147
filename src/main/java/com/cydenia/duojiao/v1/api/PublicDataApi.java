/*
 * Maps taps on news, feeds and their comments to server actions. Each method picks the undo action
 * when the flag passed in is true, and reports back through a view interface. The package-level
 * static helpers follow, ding, favorite, comment and dingComment take the module and action
 * already chosen, so the public methods only choose the endpoint and the id key. Status-only
 * actions use ApiReply.Status, which hands the server's status and message to the view. Actions
 * with results use ApiReply subclasses that parse "data" or report onError.
 */
package com.cydenia.duojiao.v1.api;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cydenia.duojiao.t4.model.ModelUser;
import com.cydenia.duojiao.t4.model.ModelWeibo;
import com.cydenia.duojiao.thinksnsbase.network.ApiHttpClient;
import com.cydenia.duojiao.v1.model.ModelAqComment;
import com.cydenia.duojiao.v1.view.IUCommentView;
import com.cydenia.duojiao.v1.view.IUDingView;
import com.cydenia.duojiao.v1.view.IUFavoriteView;
import com.cydenia.duojiao.v1.view.IUFollowView;
import com.cydenia.duojiao.v1.view.IUInfoMationDetialView;
import com.cydenia.duojiao.v1.view.IUUserInfoiew;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Follow, digg, collect and comment on news (Information) and feeds (Weibo), their details, and
 * the current user's info. Each flag passed in is the state before the tap: true undoes it.
 * AqDataApi's questions and answers go through the same follow, ding, favorite, comment and
 * dingComment.
 */
public class PublicDataApi implements ApiPublic {

    @Override
    public void changeGameFollowing(String friendId, boolean isFollow, IUFollowView wView) {
        // Game follows send the id under "id", while user follows in changeFollowing send it under
        // "uid".
        follow(new String[]{ApiGame.API_MOD, isFollow ? ApiGame.API_UNFOLLOW_ACT : ApiGame.API_FOLLOW_ACT}, idParams("id", friendId), isFollow, wView);
    }

    @Override
    public void changeFollowing(String friendId, boolean isFollow, IUFollowView wView) {
        follow(new String[]{API_FOLLOW_MODE, isFollow ? API_UNFOLLOW_ACT : API_FOLLOW_ACT}, idParams("uid", friendId), isFollow, wView);
    }

    static void follow(String[] api, RequestParams params, final boolean isFollow, final IUFollowView view) {
        // isFollow goes back to the view unchanged, so it can work out the new state from the
        // state before the tap and the returned status.
        ApiHttpClient.post(api, params, new ApiReply.Status() {
            @Override
            void status(int status, String msg) {
                view.loadFollow(status, isFollow, msg);
            }
        });
    }

    @Override
    public void changeInfoDing(String id, boolean isDing, IUDingView iuDingView) {
        // News diggs use the information module's actions, and feed diggs use the weibo module's
        // actions.
        ding(new String[]{API_INFOMATION, isDing ? API_POST_Info_UNDING_ACT : API_POST_Info_DING_ACT}, idParams("id", id), isDing, iuDingView);
    }

    @Override
    public void changeDing(String id, boolean isDing, IUDingView iuDingView) {
        ding(new String[]{API_POST_WEIBO_MODEL, isDing ? API_POST_WEIBO_UNDING_ACT : API_POST_WEIBO_DING_ACT}, idParams("id", id), isDing, iuDingView);
    }

    static void ding(String[] api, RequestParams params, final boolean isDing, final IUDingView view) {
        ApiHttpClient.post(api, params, new ApiReply.Status() {
            @Override
            void status(int status, String msg) {
                view.loadDing(status, isDing, msg);
            }
        });
    }

    @Override
    public void changeInfoFavorite(String feedId, boolean isDing, IUFavoriteView iuDVavoriteView) {
        // The flag is named isDing but selects between unfavorite and favorite.
        favorite(new String[]{API_INFOMATION, isDing ? API_POST_Info_unfavorite_ACT : API_POST_Info_favorite_ACT}, idParams("id", feedId), isDing, iuDVavoriteView);
    }

    @Override
    public void changeFavorite(String feedId, boolean isDing, IUFavoriteView iuDVavoriteView) {
        favorite(new String[]{API_POST_WEIBO_MODEL, isDing ? API_POST_WEIBO_UNFAVORITE_ACT : API_POST_WEIBO_FAVORITE_ACT}, idParams("id", feedId), isDing, iuDVavoriteView);
    }

    static void favorite(String[] api, RequestParams params, final boolean isFavorite, final IUFavoriteView view) {
        // As in follow, the pre-tap flag returns with the status so the view can flip its own
        // state.
        ApiHttpClient.post(api, params, new ApiReply.Status() {
            @Override
            void status(int status, String msg) {
                view.loadFavorite(status, isFavorite, msg);
            }
        });
    }

    @Override
    public void getInfomationDetial(int feedid, IUInfoMationDetialView view) {
        // News and feed details share detail and differ only in module and action.
        detail(new String[]{API_INFOMATION, API_POST_INFOMATION}, feedid, view);
    }

    @Override
    public void getFeedDetial(int feedid, IUInfoMationDetialView view) {
        detail(new String[]{API_POST_WEIBO_MODEL, API_POST_WEIBO_DETIAL_ACT}, feedid, view);
    }

    private void detail(String[] api, int id, final IUInfoMationDetialView view) {
        // The int id is sent as its decimal string, for example 15 becomes "15".
        ApiHttpClient.post(api, idParams("id", id + ""), new ApiReply() {
            @Override
            protected void onData(JSONObject response) throws JSONException {
                // Both news and feed details are parsed as ModelWeibo.
                view.loadInfoComplete(new ModelWeibo(response.getJSONObject("data")));
            }

            @Override
            protected void onError(String msg) {
                view.loadInfoError(msg);
            }
        });
    }

    /**
     * The caller's handler reads the answer itself.
     */
    @Override
    public void postFeed(String feedId, String feedCanyu, String videoId, String type, String sex, JsonHttpResponseHandler jsonHttpResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("feed_id", feedId);
        params.put("feed_canyu", feedCanyu);
        params.put("video_id", videoId);
        params.put("type", type);
        params.put("sex", sex);
        // The answer goes unparsed to the caller's handler.
        ApiHttpClient.post(new String[]{API_POST_WEIBO_MODEL, API_POST_WEIBO_ACT}, params, jsonHttpResponseHandler);
    }

    @Override
    public void addInfoComment(String id, int toCommentId, String content, IUCommentView iuCommentView) {
        // News comments and feed comments differ only in module and action; both go through
        // comment.
        comment(new String[]{API_INFOMATION, API_GET_ADD_comment_ACT}, id, toCommentId, content, iuCommentView);
    }

    @Override
    public void addFeedComment(String id, int toCommentId, String content, IUCommentView iuCommentView) {
        comment(new String[]{API_POST_WEIBO_MODEL, API_GET_ADDFEED_comment_ACT}, id, toCommentId, content, iuCommentView);
    }

    static void comment(String[] api, String id, int toCommentId, String content, final IUCommentView view) {
        RequestParams params = idParams("id", id);
        // toCommentId is sent as its decimal string together with the commented item's id.
        params.put("to_comment_id", toCommentId + "");
        params.put("content", content);
        ApiHttpClient.post(api, params, new ApiReply() {
            @Override
            protected void onData(JSONObject response) {
                // optString gives "" when "data" is missing, and Gson returns null for an empty
                // string, so the view can get status 1 with a null comment.
                view.CommentComplete(1, new Gson().fromJson(response.optString("data"), ModelAqComment.class), response.optString("msg"));
            }

            @Override
            protected void onError(String msg) {
                view.CommentError(msg);
            }
        });
    }

    @Override
    public void getInfoComment(String id, int maxId, int count, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        // listParams pages by max_id and adds the item's id.
        ApiHttpClient.post(new String[]{API_INFOMATION, API_GET_Info_comment_ACT}, listParams(id, maxId, count), asyncHttpResponseHandler);
    }

    @Override
    public void getFeedComment(String id, int maxId, int count, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        ApiHttpClient.post(new String[]{API_POST_WEIBO_MODEL, API_GET_Weibo_comment_ACT}, listParams(id, maxId, count), asyncHttpResponseHandler);
    }

    @Override
    public void DingFeedComments(int isDigg, int commentId, int position, IUCommentView iuCommentView) {
        // Feed comments use the weibo module, and news comments the information module, with the
        // same comment actions.
        dingComment(API_POST_WEIBO_MODEL, isDigg, commentId, position, iuCommentView);
    }

    @Override
    public void DingInfoComments(int isDigg, int commentId, int position, IUCommentView iuCommentView) {
        dingComment(API_INFOMATION, isDigg, commentId, position, iuCommentView);
    }

    /**
     * isDigg is the comment's state before the tap; CommentDing gets the new state and the
     * position back. Q&A comments take the same actions under their own module.
     */
    static void dingComment(String mod, final int isDigg, int commentId, final int position, final IUCommentView view) {
        // Only 1 counts as already digged; any other value, for example 0, selects the digg
        // action.
        String act = isDigg == 1 ? API_GET_UNDING_comment_ACT : API_GET_DING_comment_ACT;
        ApiHttpClient.post(new String[]{mod, act}, idParams("id", commentId + ""), new ApiReply() {
            @Override
            protected void onData(JSONObject response) {
                // The state sent back is flipped: 1 becomes 0 and anything else becomes 1,
                // together with the row position the caller passed in.
                view.CommentDing(isDigg == 1 ? 0 : 1, position, response.optString("msg"));
            }

            @Override
            protected void onError(String msg) {
                view.CommentError(msg);
            }
        });
    }

    @Override
    public void getInfo(final IUUserInfoiew iuUserView) {
        // The current user's info is fetched under the follow module, with no parameters.
        ApiHttpClient.post(new String[]{API_FOLLOW_MODE, API_GET_info_ACT}, new RequestParams(), new ApiReply() {
            @Override
            protected void onData(JSONObject response) throws JSONException {
                iuUserView.getComplete(1, new ModelUser(response.getJSONObject("data")), response.optString("msg"));
            }

            @Override
            protected void onError(String msg) {
                // On failure the view gets status 0, a null user and the error message through the
                // same getComplete.
                iuUserView.getComplete(0, null, msg);
            }
        });
    }

    /**
     * Static because the static helpers comment and dingComment also build their parameters here.
     */
    private static RequestParams idParams(String key, String id) {
        RequestParams params = new RequestParams();
        params.put(key, id);
        return params;
    }

    private RequestParams listParams(String id, int maxId, int count) {
        // Paged by max_id rather than page number; count caps the batch.
        RequestParams params = ApiReply.page("max_id", maxId, count);
        params.put("id", id);
        return params;
    }
}
