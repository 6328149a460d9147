/*
 * Declares deleting and unfavoriting weibo posts and unfollowing Q&A items by type and id, each
 * reporting through a RequestResponseHandler.
 */
package com.cydenia.duojiao.v1.api;

import com.cydenia.tschat.api.RequestResponseHandler;

public interface ApiWeibo {

    String MOD_AQ = "Qa";
    String MOD_WEIBO = "Weibo";

    //删除动态
    String ACT_DELETE_WEIBO = "del_weibo";
    String ACT_UNFAVORITE_WEIBO = "unfavorite_weibo";
    //取消收藏
    String ACT_UNFAVORITE_AQ = "unfollow";


    void deleteWeibo(String weiboId, RequestResponseHandler handler);

    void unFavoriteWeibo(String weiboId, RequestResponseHandler handler);

    void  unFavoriteAq(String type, String id, RequestResponseHandler handler);

}
