package com.cydenia.duojiao.v1.api;

import com.loopj.android.http.RequestParams;
import com.cydenia.duojiao.t4.model.ModelWeibo;
import com.cydenia.tschat.api.RequestResponseHandler;

/**
 * Posts and deletes a feed and removes feeds and Q&A items from the user's collection; the handler
 * gets the server's message.
 */
public class ApiWeiboImp implements ApiWeibo {

    @Override
    public void deleteWeibo(String weiboId, RequestResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("id", weiboId);
        ApiReply.post(MOD_WEIBO, ACT_DELETE_WEIBO, params, handler);
    }

    @Override
    public void unFavoriteWeibo(String weiboId, RequestResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("id", weiboId);
        ApiReply.post(MOD_WEIBO, ACT_UNFAVORITE_WEIBO, params, handler);
    }

    /**
     * type "1" unfollows a question, "2" removes a collected answer.
     */
    @Override
    public void unFavoriteAq(String type, String id, RequestResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("id", id);
        ApiReply.post(MOD_AQ, ACT_UNFAVORITE_AQ, params, handler);
    }

    /**
     * Posts a feed, strategy or hill topic; attachIds are the uploaded pictures ("3,7"), videoId the
     * uploaded video, each "" when there is none.
     */
    public void postWeibo(ModelWeibo weibo, String attachIds, String videoId, RequestResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("type", weibo.getType());
        params.put("title", weibo.getTitle());
        params.put("content", weibo.getContent());
        params.put("game_id", weibo.getGame_id());
        params.put("mountain_id", weibo.getMountain_id());
        params.put("attach_ids", attachIds);
        params.put("video_id", videoId);
        ApiReply.post(MOD_WEIBO, ApiPublic.API_POST_WEIBO_ACT, params, handler);
    }
}
