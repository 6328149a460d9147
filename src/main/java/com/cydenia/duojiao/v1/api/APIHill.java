/*
 * Declares the hill (Mountain module) requests: listing members, feeds and games, joining and
 * quitting, and the owner's settings, membership and game bindings. Results come back three ways:
 * raw responses to an AsyncHttpResponseHandler for paged lists, IUHill view interfaces for detail
 * and join screens, and parsed values to a RequestResponseHandler for the management calls.
 * Several action constants hold the same string under different names, so renaming an action means
 * updating each of them.
 */
package com.cydenia.duojiao.v1.api;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.cydenia.duojiao.thinksnsbase.exception.ApiException;
import com.cydenia.duojiao.v1.view.IUHillDetialView;
import com.cydenia.duojiao.v1.view.IUHillGamesView;
import com.cydenia.duojiao.v1.view.IUHillView;
import com.cydenia.tschat.api.RequestResponseHandler;

public interface APIHill {
    public final static String API_MOD = "Mountain";
    public final static String API_HOTMIOUNTAIN_ACT = "get_hot_mountains";
    public final static String API_MEMIOUNTAIN_ACT = "get_user_mountains";
    public final static String API_DETIALMIOUNTAIN_ACT = "mountain_detail";
    public final static String API_MOUNTAINFEEDS_ACT = "get_mountain_feeds";
    public final static String API_MOUNTAINJOIN = "join";
    /**
     * API_MOUNTAINQUIT and API_MOUNTAIN_QUIT are both "quit", so changing one leaves the other
     * sending the old action.
     */
    public final static String API_MOUNTAINQUIT = "quit";
    public final static String API_MOUNTAINMEMBERS = "get_mountain_members";


    public final static String API_MOUNTAIN_QUIT = "quit";

    public final static String API_MOUNTANIN_HILL = "get_mountains";
    /**
     * API_MOUNTAINGAMES, API_MOUNTAIN_OWN_GAME and API_MOUNTAIN_GAMES all hold
     * "get_mountain_games".
     */
    public final static String API_MOUNTAINGAMES = "get_mountain_games";
    //    获取山头推送排行榜
    public final static String API_MOUNTAINRANKGAME = "get_rank_game";
    //    获取山头各游戏游戏数据排行
    public final static String API_MOUNTAINRANKORDER = "get_rank_order";
    public final static String API_MOUNTAINGAMESDOWN = "download_game";

    public final static String API_MOUNTANIN_REFUSE_JOIN = "refuse_join";
    public final static String API_MOUNTANIN_CONFIRM_JOIN = "confirm_join";

    public final static String API_MOUNTAIN_ALL_GAMES = "get_all_games";


    public final static String API_MOUNTAIN_MEMBER_SAVE = "save_mountain_mem_info";
    public final static String API_MOUNTAIN_KICK = "kick";


    public final static String API_MOUNTAIN_OWN_GAME = "get_mountain_games";
    public final static String API_MOUNTAIN_NO_GAME = "get_mountain_nogames";
    public final static String API_MOUNTAIN_BIND_GAME = "bind_game";
    public final static String API_MOUNTAIN_UNBIND_GAME = "unbind_game";
    /**
     * This holds the same string as API_DETIALMIOUNTAIN_ACT.
     */
    public final static String API_MOUNTAIN_SETTING = "mountain_detail";
    public final static String API_MOUNTAIN_SAVE_SETTING = "save_mountain_setting";


    public final static String API_MOUNTAIN_GAME = "get_game_mountains";

    public final static String API_MOUNTAIN_EDIT = "save_mountain_info";
    public final static String API_MOUNTAIN_SAVE_FEED = "save_mountain_feed";
    public final static String API_MOUNTAIN_GAMES = "get_mountain_games";
    public final static String API_MOUNTAIN_CREATE = "create";



    void getHotHillList(AsyncHttpResponseHandler listener) throws ApiException;

    void getMeHillList(String id, IUHillView view) throws ApiException;

    /**
     * getHillDetial takes the hill id as an int, while every other call here takes it as a String.
     */
    void getHillDetial(int id, IUHillDetialView view) throws ApiException;

    void getHillOrder(String id, int page, int count, AsyncHttpResponseHandler listener) throws ApiException;

    void getHillFeed(String id, int page, int count, AsyncHttpResponseHandler listener) throws ApiException;

    /**
     * getHillFeedByKey takes order, keyword and uid ahead of the hill id. All of them are Strings,
     * so a reordered call still compiles.
     */
    void getHillFeedByKey(String order, String keyword, String uid, String id, int page, int count, AsyncHttpResponseHandler listener) throws ApiException;

    void getHillMembersByKey(String keyword, String id, int page, int count, AsyncHttpResponseHandler listener) throws ApiException;

    /**
     * Join and quit from the detail screen report to IUHillDetialView. quitHill further down is a
     * separate call that reports to a RequestResponseHandler.
     */
    void getHillJOIN(String id, IUHillDetialView view) throws ApiException;

    void getHillQUIT(String id, IUHillDetialView view) throws ApiException;

    void getSearchHill(String keyword, int page, int count, AsyncHttpResponseHandler listener);

    void getHillMembers(String type, String id, int page, int count, AsyncHttpResponseHandler listener) throws ApiException;

    void get_mountain_game(String id, int page, int count, AsyncHttpResponseHandler listener);

    void getHillGame(String id, int page, int count, AsyncHttpResponseHandler listener) throws ApiException;

    void getHillGames(String id, AsyncHttpResponseHandler listener);

    void getMountainGame(String id, IUHillGamesView view) throws ApiException;

    void getDownGame(String id, String gid, IUHillGamesView view) throws ApiException;


    void getNoGame(String id, AsyncHttpResponseHandler listener);

    /**
     * bindGame and unBindGame take only a game id and no hill id. editHillInfo and kickHill
     * likewise take no hill id.
     */
    void bindGame(String gid, RequestResponseHandler handler);

    void unBindGame(String gid, RequestResponseHandler handler);

    void getAllGame(RequestResponseHandler handler);

    void getHillSettingInfo(String id, RequestResponseHandler handler);

    /**
     * Settings of the user's own hill, each "0" or "1"; a null one is left unchanged.
     */
    void updateSettingInfo(String join_need_audit, String join_condition, String join_condition_min_order_amount, String limit_show, String quit_auto, String quit_never, String quit_guest, RequestResponseHandler handler);

    void getOwnGame(String id, RequestResponseHandler h);


    void editHillInfo(String m_name, String describe, String m_ico, String m_img, RequestResponseHandler handler);

    /**
     * updateMemberInfo takes five Strings in a row: hill id, user id, notify flag, guest flag and
     * nickname. The compiler does not check their order.
     */
    void updateMemberInfo(String m_id, String u_id, String receive_notify, String is_guest, String nickname, RequestResponseHandler handler);

    void kickHill(String uid, RequestResponseHandler handler);

    /**
     * createHill takes the icon before the name, the reverse of editHillInfo, which starts with
     * the name.
     */
    void createHill(String m_ico, String m_name, String describe, String gids, RequestResponseHandler handler);

    void quitHill(String m_id, RequestResponseHandler handler);


    /**
     * updateHillFeed takes a feed id and two String flags, is_del and is_top.
     */
    void updateHillFeed(String id, String is_del, String is_top, RequestResponseHandler handler);

    /**
     * refuseJoinHill and confirmJoinHill each take an id and match the refuse_join and
     * confirm_join actions.
     */
    void refuseJoinHill(String id, RequestResponseHandler handler);

    void confirmJoinHill(String id, RequestResponseHandler handler);
}
