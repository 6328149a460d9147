/*
 * Builds each game request, keyed by gid or feed_id, and posts it to API_MOD. Feeds are paged by
 * max_id and games and rankings by page number; for example, max_id 120 with count 20 sends
 * max_id=120 and count=20, and both kinds of paging come from ApiReply.page. Detail, related-video
 * and recommended-list calls parse the data themselves inside an ApiReply and send errors to the
 * view or handler. Delete reports through ApiReply.done, and follow and unfollow through
 * ApiReply.post.
 */
package com.cydenia.duojiao.v1.api;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cydenia.duojiao.thinksnsbase.network.ApiHttpClient;
import com.cydenia.duojiao.v1.model.ModelFeedVideo;
import com.cydenia.duojiao.v1.model.ModelGame;
import com.cydenia.duojiao.v1.view.IUGameView;
import com.cydenia.duojiao.v1.view.IUPublicView;
import com.cydenia.duojiao.v1.view.IURelatedStrategyVideo;
import com.cydenia.duojiao.v1.view.ResponseHandler;
import com.cydenia.tschat.api.RequestResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Games: lists, detail, rankings, strategy feeds and following. List calls hand the raw answer
 * to the presenter's handler.
 */
public class GameDataApi implements ApiGame {

    @Override
    public void getUserFeed(String uid, int maxId, int count, AsyncHttpResponseHandler listener) {
        // getUserFeed, getGameFeed and getSeachGameFeeds share API_GAME_FEED_ACT; the uid, gid or
        // key field is the only thing that tells them apart.
        RequestParams params = ApiReply.page("max_id", maxId, count);
        params.put("uid", uid);
        ApiHttpClient.post(new String[]{API_MOD, API_GAME_FEED_ACT}, params, listener);
    }

    @Override
    public void getGameAllList(int page, int count, AsyncHttpResponseHandler listener) {
        ApiHttpClient.post(new String[]{API_MOD, API_GAMEALL_ACT}, ApiReply.page("page", page, count), listener);
    }

    @Override
    public void getGameDtial(String id, final IUGameView view) {
        RequestParams params = new RequestParams();
        params.put("gid", id);
        ApiHttpClient.post(new String[]{API_MOD, API_GAMEDETIAL_ACT}, params, new ApiReply() {
            @Override
            protected void onData(JSONObject response) throws JSONException {
                // getJSONObject throws when data is missing or is not an object; ApiReply catches
                // that JSONException and calls loadInfoError with its parse-error text.
                ModelGame game = new Gson().fromJson(response.getJSONObject("data").toString(), ModelGame.class);
                // The first argument is always 1 here, because failures go to loadInfoError
                // instead.
                view.loadInfoDtialComplete(1, game, response.optString("msg"));
            }

            @Override
            protected void onError(String msg) {
                view.loadInfoError(msg);
            }
        });
    }

    /**
     * Same gid form as getRankTuHao; only the action differs.
     */
    @Override
    public void getRankHill(String id, AsyncHttpResponseHandler listener) {
        RequestParams params = new RequestParams();
        params.put("gid", id);
        ApiHttpClient.post(new String[]{API_MOD, API_HILL_RANK}, params, listener);
    }

    @Override
    public void getRankTuHao(String id, AsyncHttpResponseHandler listener) {
        RequestParams params = new RequestParams();
        params.put("gid", id);
        ApiHttpClient.post(new String[]{API_MOD, API_TUHAO_RANK}, params, listener);
    }

    @Override
    public void getGameFeed(String id, int maxId, int count, AsyncHttpResponseHandler listener) {
        RequestParams params = ApiReply.page("max_id", maxId, count);
        params.put("gid", id);
        ApiHttpClient.post(new String[]{API_MOD, API_GAME_FEED_ACT}, params, listener);
    }

    /**
     * type selects which of the game's ranking lists is paged.
     */
    @Override
    public void getRankList(String id, String type, int page, int count, AsyncHttpResponseHandler listener) {
        RequestParams params = ApiReply.page("page", page, count);
        params.put("gid", id);
        params.put("type", type);
        ApiHttpClient.post(new String[]{API_MOD, API_GAMERANK}, params, listener);
    }

    @Override
    public void getGameFollowList(int page, int count, AsyncHttpResponseHandler listener) {
        ApiHttpClient.post(new String[]{API_MOD, API_GAMEME_ACT}, ApiReply.page("page", page, count), listener);
    }

    @Override
    public void getSeachGameFeeds(String key, int maxId, int count, AsyncHttpResponseHandler listener) {
        RequestParams params = ApiReply.page("max_id", maxId, count);
        params.put("key", key);
        ApiHttpClient.post(new String[]{API_MOD, API_GAME_FEED_ACT}, params, listener);
    }

    @Override
    public void getStrategyVideo(String id, final IURelatedStrategyVideo listener) {
        RequestParams params = new RequestParams();
        params.put("feed_id", id);
        ApiHttpClient.post(new String[]{API_MOD, API_FEED_VIDEO}, params, new ApiReply() {
            @Override
            protected void onData(JSONObject response) throws JSONException {
                // ApiReply.list reads each array element as ModelFeedVideo; a missing data array
                // throws and ends in loadInfoError.
                listener.loadInfoVideoComplete(list(response.getJSONArray("data"), ModelFeedVideo.class));
            }

            @Override
            protected void onError(String msg) {
                listener.loadInfoError(msg);
            }
        });
    }

    /**
     * The view gets back the position it passed, so it can drop that row.
     */
    @Override
    public void deleteFeed(String id, int position, IUPublicView listener) {
        RequestParams params = new RequestParams();
        params.put("feed_id", id);
        ApiHttpClient.post(new String[]{API_MOD, API_DELETE_FEED}, params, ApiReply.done(position, listener));
    }

    @Override
    public void unFollowGame(String id, RequestResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("gid", id);
        ApiReply.post(API_MOD, API_UNFOLLOW_ACT, params, handler);
    }

    /**
     * gids is a comma-joined list of game ids, e.g. "3,7".
     */
    public void followGame(String gids, RequestResponseHandler handler) {
        // The comma-joined ids go into a single gid field, whereas unFollowGame sends one id.
        RequestParams params = new RequestParams();
        params.put("gid", gids);
        ApiReply.post(API_MOD, API_FOLLOW_ACT, params, handler);
    }

    public void getRecommendGameAllList(int page, int count, final ResponseHandler handler) {
        ApiHttpClient.post(new String[]{API_MOD, API_GAMEALL_ACT}, ApiReply.page("page", page, count), new ApiReply() {
            @Override
            protected void onData(JSONObject response) throws JSONException {
                // Same action and paging as getGameAllList, but parsed here: onSuccess gets 1, the
                // list of ModelGame and the server's msg.
                handler.onSuccess(1, list(response.getJSONArray("data"), ModelGame.class), response.optString("msg"));
            }

            @Override
            protected void onError(String msg) {
                // Failures reach the handler only as text, with no status code.
                handler.onFailure(msg);
            }
        });
    }
}
