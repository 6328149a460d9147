package com.cydenia.duojiao.v1.api;

import com.loopj.android.http.AsyncHttpResponseHandler;

public interface APIMessage {
    public final static String API_MOD = "Message";
    public final static String API_UN_READ = "unreadcount";
    public final static String API_TZ = "tz";
    public final static String API_SET_READ = "tz_set_read";

    public final static String API_SPARE = "msg";

    void getTz(int page, int count, String type, AsyncHttpResponseHandler listener);

    /**
     * These three list calls take pageIndex and pageSize instead of the page/count used by getTz.
     */
    void getCommentList(int pageIndex, int pageSize, AsyncHttpResponseHandler listener);
    void getAwardList(int pageIndex, int pageSize, AsyncHttpResponseHandler listener);
    void getDiggList(int pageIndex, int pageSize, AsyncHttpResponseHandler listener);
}
