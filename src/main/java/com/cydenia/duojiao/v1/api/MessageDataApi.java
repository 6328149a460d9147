package com.cydenia.duojiao.v1.api;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cydenia.duojiao.thinksnsbase.network.ApiHttpClient;

/**
 * Notices, comments, rewards and diggs addressed to the current user. The lists go to the
 * presenter's handler as the raw answer.
 */
public class MessageDataApi implements APIMessage {

    @Override
    public void getTz(int maxId, int count, String type, AsyncHttpResponseHandler listener) {
        RequestParams params = ApiReply.page("max_id", maxId, count);
        params.put("type", type);
        ApiHttpClient.post(new String[]{API_MOD, API_TZ}, params, listener);
    }

    /**
     * Marks every notice of the type as read; nothing waits for the answer.
     */
    public void getTz_set_read(String type) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        ApiHttpClient.post(new String[]{API_MOD, API_SET_READ}, params, new JsonHttpResponseHandler());
    }

    /**
     * Unread counts by kind: comment, award, system, mountain, serviceqiang.
     */
    public void getUnreadCount(AsyncHttpResponseHandler listener) {
        ApiHttpClient.post(new String[]{API_MOD, API_UN_READ}, new RequestParams(), listener);
    }

    @Override
    public void getCommentList(int maxId, int count, AsyncHttpResponseHandler listener) {
        getList("comment_list", maxId, count, listener);
    }

    @Override
    public void getAwardList(int maxId, int count, AsyncHttpResponseHandler listener) {
        getList("award_list", maxId, count, listener);
    }

    @Override
    public void getDiggList(int maxId, int count, AsyncHttpResponseHandler listener) {
        getList("digg_list", maxId, count, listener);
    }

    private void getList(String act, int maxId, int count, AsyncHttpResponseHandler listener) {
        RequestParams params = ApiReply.page("max_id", maxId, count);
        ApiHttpClient.post(new String[]{API_MOD, act}, params, listener);
    }
}
