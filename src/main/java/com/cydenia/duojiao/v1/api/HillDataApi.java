/*
 * Builds the hill requests and posts each one through ApiHttpClient with a module and an action.
 * Every call uses API_MOD except addMembers, which uses the Chat module. hillParams and pageParams
 * put the hill id under mid, and pageParams adds paging. Answers travel one of three ways: list
 * calls hand the caller's AsyncHttpResponseHandler straight to the client, view calls use an
 * ApiReply subclass whose onData parses data and whose onError forwards the message, and handler
 * calls go through ApiReply.post, raw, list, Status or To. getHillData parses one hill and is
 * shared by the list and detail calls, and the class keeps no fields between calls.
 */
package com.cydenia.duojiao.v1.api;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.network.ApiHttpClient;
import com.cydenia.duojiao.v1.model.ModelFindHill;
import com.cydenia.duojiao.v1.model.ModelGame;
import com.cydenia.duojiao.v1.model.ModelHillSetting;
import com.cydenia.duojiao.v1.util.LogTools;
import com.cydenia.duojiao.v1.view.IUHillDetialView;
import com.cydenia.duojiao.v1.view.IUHillGamesView;
import com.cydenia.duojiao.v1.view.IUHillView;
import com.cydenia.tschat.api.RequestResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hills (mountains): lists, detail, joining, members, games, posts and the owner's settings.
 * Settings, profile, games and members without a hill id act on the current user's own hill.
 */
public class HillDataApi implements APIHill {

    /**
     * Reads one hill. Its "games" array, when present, becomes the hill's game list.
     */
    public static ModelFindHill getHillData(String json) {
        // Gson fills the model from matching keys. The game list is then read again from the same
        // text and set below, which replaces anything Gson gave it.
        ModelFindHill hill = new Gson().fromJson(json, ModelFindHill.class);
        try {
            // optJSONArray gives null when games is missing or is not an array, so such a hill
            // keeps only what Gson produced.
            JSONArray games = new JSONObject(json).optJSONArray("games");
            if (games != null) {
                hill.setListDataGames(ApiReply.list(games, ModelGame.class));
            }
        } catch (JSONException e) {
            // Text that is not a JSON object loses only the game list: the error is printed and
            // the Gson result is still returned.
            e.printStackTrace();
        }
        return hill;
    }

    @Override
    public void getHotHillList(AsyncHttpResponseHandler listener) {
        // An empty RequestParams is sent, and the answer reaches listener unparsed.
        ApiHttpClient.post(new String[]{API_MOD, API_HOTMIOUNTAIN_ACT}, new RequestParams(), listener);
    }

    /**
     * An empty id lists the current user's hills; the own hill carries isMyHill 1.
     */
    @Override
    public void getMeHillList(String id, final IUHillView view) {
        RequestParams params = new RequestParams();
        // The id is sent as uid. The loopj RequestParams skips a null value, so a null id sends no
        // uid at all.
        params.put("uid", id);
        ApiHttpClient.post(new String[]{API_MOD, API_MEMIOUNTAIN_ACT}, params, new ApiReply() {
            @Override
            protected void onData(JSONObject response) throws JSONException {
                // getJSONArray throws when data is missing or is not an array, so loadInfoComplete
                // is then never reached from here.
                JSONArray array = response.getJSONArray("data");
                ListData<ModelFindHill> hills = new ListData<ModelFindHill>();
                for (int i = 0; i < array.length(); i++) {
                    // getString turns each hill object back into JSON text, which getHillData then
                    // parses with both Gson and org.json. The server's order is kept.
                    hills.add(getHillData(array.getString(i)));
                }
                view.loadInfoComplete(hills);
            }

            @Override
            protected void onError(String msg) {
                view.loadInfoError(msg);
            }
        });
    }

    @Override
    public void getHillDetial(int id, final IUHillDetialView view) {
        // The int id becomes text through id + "", so 7 is sent as "7", because hillParams takes a
        // String.
        ApiHttpClient.post(new String[]{API_MOD, API_DETIALMIOUNTAIN_ACT}, hillParams(id + ""), new ApiReply() {
            @Override
            protected void onData(JSONObject response) throws JSONException {
                // The data object is turned back into text and goes through getHillData, the same
                // path each element of getMeHillList takes.
                view.loadInfoComplete(getHillData(response.getJSONObject("data").toString()));
            }

            @Override
            protected void onError(String msg) {
                view.loadInfoError(msg);
            }
        });
    }

    @Override
    public void getHillOrder(String id, int page, int count, AsyncHttpResponseHandler listener) {
        // Paging and mid come from pageParams, and the listener gets the answer unparsed.
        ApiHttpClient.post(new String[]{API_MOD, API_MOUNTAINRANKORDER}, pageParams(id, page, count), listener);
    }

    @Override
    public void getHillFeed(String id, int page, int count, AsyncHttpResponseHandler listener) {
        ApiHttpClient.post(new String[]{API_MOD, API_MOUNTAINFEEDS_ACT}, pageParams(id, page, count), listener);
    }

    /**
     * order "1" sorts by comments and "2" by diggs; keyword and uid filter. Null ones are left out.
     */
    @Override
    public void getHillFeedByKey(String order, String keyword, String uid, String id, int page, int count, AsyncHttpResponseHandler listener) {
        // This uses the same action as getHillFeed and adds the three filters on top of its paging
        // and mid parameters.
        RequestParams params = pageParams(id, page, count);
        params.put("order", order);
        params.put("key", keyword);
        params.put("uid", uid);
        ApiHttpClient.post(new String[]{API_MOD, API_MOUNTAINFEEDS_ACT}, params, listener);
    }

    @Override
    public void getHillMembersByKey(String keyword, String id, int page, int count, AsyncHttpResponseHandler listener) {
        // This shares the members action with getHillMembers but filters by key instead of
        // ordering by type.
        RequestParams params = pageParams(id, page, count);
        params.put("key", keyword);
        ApiHttpClient.post(new String[]{API_MOD, API_MOUNTAINMEMBERS}, params, listener);
    }

    /**
     * The view gets the join status: 1 member, 2 applied, 0 refused (with the server's message).
     */
    @Override
    public void getHillJOIN(String id, final IUHillDetialView view) {
        ApiHttpClient.post(new String[]{API_MOD, API_MOUNTAINJOIN}, hillParams(id), new ApiReply() {
            @Override
            protected void onData(JSONObject response) throws JSONException {
                // getInt throws when join_status is missing or not a number, so HillJoin is then
                // not called here. optString keeps a missing msg from failing the call.
                view.HillJoin(response.getJSONObject("data").getInt("join_status"), response.optString("msg"));
            }

            @Override
            protected void onError(String msg) {
                // A failed request is reported like a refusal, as status 0 with the error message,
                // so the view tells them apart only by that message.
                view.HillJoin(0, msg);
            }
        });
    }

    @Override
    public void getHillQUIT(String id, final IUHillDetialView view) {
        // Status hands its status and message to HillQuit. quitHill, by contrast, uses
        // API_MOUNTAINQUIT and reports to a RequestResponseHandler.
        ApiHttpClient.post(new String[]{API_MOD, API_MOUNTAIN_QUIT}, hillParams(id), new ApiReply.Status() {
            @Override
            void status(int status, String msg) {
                view.HillQuit(status, msg);
            }
        });
    }

    @Override
    public void getSearchHill(String keyword, int page, int count, AsyncHttpResponseHandler listener) {
        // pageParams gets a null id, so RequestParams leaves mid out and the search is not limited
        // to one hill.
        RequestParams params = pageParams(null, page, count);
        params.put("key", keyword);
        ApiHttpClient.post(new String[]{API_MOD, API_MOUNTANIN_HILL}, params, listener);
    }

    /**
     * type orders the members: 0 latest joined, 1 spending high to low, 2 low to high.
     */
    @Override
    public void getHillMembers(String type, String id, int page, int count, AsyncHttpResponseHandler listener) {
        RequestParams params = pageParams(id, page, count);
        params.put("type", type);
        ApiHttpClient.post(new String[]{API_MOD, API_MOUNTAINMEMBERS}, params, listener);
    }

    /**
     * Hills that play the game id.
     */
    @Override
    public void get_mountain_game(String id, int page, int count, AsyncHttpResponseHandler listener) {
        // A null id again drops mid, and the game id goes under gid instead.
        RequestParams params = pageParams(null, page, count);
        params.put("gid", id);
        ApiHttpClient.post(new String[]{API_MOD, API_MOUNTAIN_GAME}, params, listener);
    }

    @Override
    public void getHillGame(String id, int page, int count, AsyncHttpResponseHandler listener) {
        ApiHttpClient.post(new String[]{API_MOD, API_MOUNTAINRANKGAME}, pageParams(id, page, count), listener);
    }

    @Override
    public void getHillGames(String id, AsyncHttpResponseHandler listener) {
        ApiHttpClient.post(new String[]{API_MOD, API_MOUNTAIN_GAMES}, hillParams(id), listener);
    }

    @Override
    public void getMountainGame(String id, final IUHillGamesView view) {
        ApiHttpClient.post(new String[]{API_MOD, API_MOUNTAINGAMES}, hillParams(id), new ApiReply() {
            @Override
            protected void onData(JSONObject response) throws JSONException {
                // The data array becomes a ListData of ModelGame through ApiReply.list, the same
                // helper getHillData uses for its games.
                view.loadInfoComplete(list(response.getJSONArray("data"), ModelGame.class));
            }

            @Override
            protected void onError(String msg) {
                view.loadInfoError(msg);
            }
        });
    }

    /**
     * Counts a download of the game gid from the hill id.
     */
    @Override
    public void getDownGame(String id, String gid, final IUHillGamesView view) {
        RequestParams params = hillParams(id);
        // The hill goes as mid and the game as gid, so one request names both.
        params.put("gid", gid);
        ApiHttpClient.post(new String[]{API_MOD, API_MOUNTAINGAMESDOWN}, params, new ApiReply.Status() {
            @Override
            void status(int status, String msg) {
                // The counted download is reported to downGameComplete as a status and a message.
                view.downGameComplete(status, msg);
            }
        });
    }

    @Override
    public void getNoGame(String id, AsyncHttpResponseHandler listener) {
        ApiHttpClient.post(new String[]{API_MOD, API_MOUNTAIN_NO_GAME}, hillParams(id), listener);
    }

    @Override
    public void bindGame(String gid, RequestResponseHandler handler) {
        RequestParams params = new RequestParams();
        // Only gid is sent, with no mid; unBindGame sends the same single key to another action.
        params.put("gid", gid);
        // ApiReply.post takes the module and the action as two arguments instead of the array
        // ApiHttpClient takes.
        ApiReply.post(API_MOD, API_MOUNTAIN_BIND_GAME, params, handler);
    }

    @Override
    public void unBindGame(String gid, RequestResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("gid", gid);
        ApiReply.post(API_MOD, API_MOUNTAIN_UNBIND_GAME, params, handler);
    }

    @Override
    public void getAllGame(RequestResponseHandler handler) {
        // ApiReply.list wraps handler together with the ModelGame type.
        ApiHttpClient.post(new String[]{API_MOD, API_MOUNTAIN_ALL_GAMES}, new RequestParams(), ApiReply.list(handler, ModelGame.class));
    }

    @Override
    public void getHillSettingInfo(String id, RequestResponseHandler handler) {
        ApiHttpClient.post(new String[]{API_MOD, API_MOUNTAIN_SETTING}, hillParams(id), new ApiReply.To(handler) {
            @Override
            Object read(JSONObject response) throws JSONException {
                // The required keys use getString, which throws when a key is missing, so no
                // ModelHillSetting is returned. img, icon and the minimum order amount use
                // optString and may be absent.
                JSONObject data = response.getJSONObject("data");
                ModelHillSetting setting = new ModelHillSetting();
                setting.setHillCover(data.optString("img"));
                setting.setHillIcon(data.optString("icon"));
                setting.setJoin_condition(data.getString("join_condition"));
                setting.setJoin_condition_min_order_amount(data.optString("join_condition_min_order_amount"));
                setting.setJoin_need_audit(data.getString("join_need_audit"));
                setting.setLimit_show(data.getString("limit_show"));
                setting.setQuit_auto(data.getString("quit_auto"));
                setting.setQuit_guest(data.getString("quit_guest"));
                setting.setQuit_never(data.getString("quit_never"));
                return setting;
            }
        });
    }

    @Override
    public void updateSettingInfo(String join_need_audit, String join_condition, String join_condition_min_order_amount, String limit_show, String quit_auto, String quit_never, String quit_guest, RequestResponseHandler handler) {
        // Each setting goes under the same key getHillSettingInfo reads it from. The cover and
        // icon are not sent here; editHillInfo sends them as picture ids.
        RequestParams params = new RequestParams();
        params.put("join_need_audit", join_need_audit);
        params.put("join_condition", join_condition);
        params.put("join_condition_min_order_amount", join_condition_min_order_amount);
        params.put("limit_show", limit_show);
        params.put("quit_auto", quit_auto);
        params.put("quit_never", quit_never);
        params.put("quit_guest", quit_guest);
        ApiReply.post(API_MOD, API_MOUNTAIN_SAVE_SETTING, params, handler);
    }

    /**
     * The hill's games, each marked as bound (isSlected 1).
     */
    @Override
    public void getOwnGame(String id, RequestResponseHandler h) {
        ApiHttpClient.post(new String[]{API_MOD, API_MOUNTAIN_OWN_GAME}, hillParams(id), new ApiReply.To(h) {
            @Override
            Object read(JSONObject response) throws JSONException {
                // An empty data array gives an empty list, and the loop then does nothing.
                ListData<ModelGame> games = list(response.getJSONArray("data"), ModelGame.class);
                for (int i = 0; i < games.size(); i++) {
                    // The flag is set to 1 on every game, whatever the JSON held for it.
                    games.get(i).setIsSlected(1);
                }
                return games;
            }
        });
    }

    /**
     * m_ico and m_img are uploaded picture ids. Null values are left unchanged.
     */
    @Override
    public void editHillInfo(String m_name, String describe, String m_ico, String m_img, RequestResponseHandler handler) {
        RequestParams params = new RequestParams();
        // name and descr use the same keys as createHill, while the icon and the image go as
        // picture ids under icon_id and img_id.
        params.put("name", m_name);
        params.put("descr", describe);
        params.put("icon_id", m_ico);
        params.put("img_id", m_img);
        ApiReply.post(API_MOD, API_MOUNTAIN_EDIT, params, handler);
    }

    @Override
    public void updateMemberInfo(String m_id, String u_id, String receive_notify, String is_guest, String nickname, RequestResponseHandler handler) {
        // The hill goes as mid and the member as uid. Null fields are left out by RequestParams.
        RequestParams params = hillParams(m_id);
        params.put("uid", u_id);
        params.put("receive_notify", receive_notify);
        params.put("is_guest", is_guest);
        params.put("nickname", nickname);
        ApiReply.post(API_MOD, API_MOUNTAIN_MEMBER_SAVE, params, handler);
    }

    @Override
    public void kickHill(String uid, RequestResponseHandler handler) {
        RequestParams params = new RequestParams();
        // Only the member's uid is sent; no mid names a hill.
        params.put("uid", uid);
        ApiReply.post(API_MOD, API_MOUNTAIN_KICK, params, handler);
    }

    /**
     * gids is a comma-joined list of game ids and may be empty.
     */
    @Override
    public void createHill(String m_ico, String m_name, String describe, String gids, RequestResponseHandler handler) {
        RequestParams params = new RequestParams();
        // icon_id carries a picture id, as in editHillInfo.
        params.put("icon_id", m_ico);
        params.put("name", m_name);
        params.put("descr", describe);
        params.put("gids", gids);
        ApiReply.post(API_MOD, API_MOUNTAIN_CREATE, params, handler);
    }

    @Override
    public void quitHill(String m_id, RequestResponseHandler handler) {
        // This uses API_MOUNTAINQUIT and a handler, unlike getHillQUIT, which uses
        // API_MOUNTAIN_QUIT and the detail view.
        ApiReply.post(API_MOD, API_MOUNTAINQUIT, hillParams(m_id), handler);
    }

    /**
     * is_del "1" deletes the post; is_top "1" pins and "0" unpins it.
     */
    @Override
    public void updateHillFeed(String id, String is_del, String is_top, RequestResponseHandler handler) {
        RequestParams params = new RequestParams();
        // The post id goes as feed_id, and no mid is sent.
        params.put("feed_id", id);
        params.put("is_del", is_del);
        params.put("is_top", is_top);
        ApiReply.post(API_MOD, API_MOUNTAIN_SAVE_FEED, params, handler);
    }

    /**
     * The handler gets the whole answer, which it reads for status and msg.
     */
    @Override
    public void refuseJoinHill(String id, RequestResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        ApiHttpClient.post(new String[]{API_MOD, API_MOUNTANIN_REFUSE_JOIN}, params, ApiReply.raw(handler));
    }

    @Override
    public void confirmJoinHill(String id, RequestResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        // This sends the same id key with the same raw reply as refuseJoinHill; only the action
        // differs.
        ApiHttpClient.post(new String[]{API_MOD, API_MOUNTANIN_CONFIRM_JOIN}, params, ApiReply.raw(handler));
    }

    /**
     * Adds the users (comma-terminated ids, e.g. "42,") to the hill's chat room.
     */
    public void addMembers(final Context context, int roomid, String uids) {
        RequestParams params = new RequestParams();
        // The room id is sent as text, so 12 becomes "12".
        params.put("room_id", roomid + "");
        params.put("uids", uids);
        // The module and the action are literal strings here rather than the API_ constants the
        // other calls use.
        ApiHttpClient.post(new String[]{"Chat", "add_members"}, params, new ApiReply() {
            @Override
            protected void onData(JSONObject response) {
                // Success only writes msg to the log, and the caller gets no callback.
                LogTools.logi("addMembers", response.optString("msg"));
            }

            @Override
            protected void onError(String msg) {
                // The reply keeps context until the answer arrives, so it can show the error as a
                // short toast.
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The owner adds a user whose join request was confirmed.
     */
    public void addMembers1(Context context, int roomid, String uids) {
        // This sends the same request and reports the same way as addMembers.
        addMembers(context, roomid, uids);
    }

    private RequestParams hillParams(String id) {
        RequestParams params = new RequestParams();
        // mid is the hill key every hill-specific request here shares. A null id leaves it out.
        params.put("mid", id);
        return params;
    }

    private RequestParams pageParams(String id, int page, int count) {
        // ApiReply.page builds the paging parameters with the page number under the key "page".
        // mid is added on top and is dropped when id is null, as in getSearchHill.
        RequestParams params = ApiReply.page("page", page, count);
        params.put("mid", id);
        return params;
    }
}
