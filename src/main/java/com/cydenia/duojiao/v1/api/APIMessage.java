package com.cydenia.duojiao.v1.api;

import com.loopj.android.http.AsyncHttpResponseHandler;

public interface APIMessage {
    public final static String API_MOD = "Message";
    public final static String API_UN_READ = "unreadcount";
    public final static String API_TZ = "tz";
    public final static String API_SET_READ = "tz_set_read";

    public final static String API_SPARE = "msg";

    void getTz(int maxId, int count, String type, AsyncHttpResponseHandler listener);

    /**
     * Like getTz, these list calls page by the id of the last item held (0 for the newest).
     */
    void getCommentList(int maxId, int count, AsyncHttpResponseHandler listener);
    void getAwardList(int maxId, int count, AsyncHttpResponseHandler listener);
    void getDiggList(int maxId, int count, AsyncHttpResponseHandler listener);
}
