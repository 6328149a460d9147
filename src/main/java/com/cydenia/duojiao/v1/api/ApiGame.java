/*
 * Declares the game requests in the Game module: the game catalogue and followed list, game
 * detail, feeds, rankings, related strategy videos and feed deletion. Feed calls page by maxId and
 * count, while the catalogue, followed and ranking lists page by page and count. Raw responses go
 * to an AsyncHttpResponseHandler, and detail, video and delete results go to IU view interfaces.
 */
package com.cydenia.duojiao.v1.api;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.cydenia.duojiao.thinksnsbase.exception.ApiException;
import com.cydenia.duojiao.v1.view.IUGameView;
import com.cydenia.duojiao.v1.view.IUPublicView;
import com.cydenia.duojiao.v1.view.IURelatedStrategyVideo;
import com.cydenia.tschat.api.RequestResponseHandler;

public interface ApiGame {
    public final static String API_MOD = "Game";
    public final static String API_GAMEALL_ACT = "getAll";
    public final static String API_FOLLOW_ACT = "follow";
    public final static String API_UNFOLLOW_ACT = "unfollow";
    public final static String API_GAMEME_ACT = "getMyFollow";
    public final static String API_GAMEDETIAL_ACT = "getDetail";
    public final static String API_GAME_FEED_ACT = "getFeeds";
    public final static String API_GAMERANK = "getRankOfShen";
    public final static String API_TUHAO_RANK = "getRankOfUser";
    public final static String API_HILL_RANK = "getRankOfMountain";
    public final static String API_DELETE_FEED = "del_weibo";
    public final static String API_FEED_VIDEO = "getRelatedStrategyVideo";


    public void getUserFeed(String uid, int maxId, int count, AsyncHttpResponseHandler listener) throws ApiException;

    void getGameAllList(int page, int count, AsyncHttpResponseHandler listener) throws ApiException;

    void getGameDtial(String id, IUGameView view) throws ApiException;

    void getRankHill(String id, AsyncHttpResponseHandler listener) throws ApiException;

    void getRankTuHao(String id, AsyncHttpResponseHandler listener) throws ApiException;

    void getGameFeed(String id, int maxId, int count, AsyncHttpResponseHandler listener) throws ApiException;

    /**
     * getRankList takes a type beside the game id, while getRankHill and getRankTuHao take the id
     * alone and send no paging.
     */
    void getRankList(String id, String type, int page, int count, AsyncHttpResponseHandler listener) throws ApiException;

    void getGameFollowList(int page, int count, AsyncHttpResponseHandler listener) throws ApiException;

    /**
     * getSeachGameFeeds takes the key first, then maxId and count.
     */
    void getSeachGameFeeds(String key,  int maxId,int count,AsyncHttpResponseHandler listener) throws ApiException;

    void getStrategyVideo(String id, final IURelatedStrategyVideo listener) throws ApiException;
    /**
     * deleteFeed also carries the list position. unFollowGame answers through a
     * RequestResponseHandler rather than a view.
     */
    void deleteFeed(String id, final int position, final IUPublicView listener);

    void unFollowGame(String id , RequestResponseHandler handler);



}
