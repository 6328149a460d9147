/*
 * Static entry point for chat. It creates or opens rooms and launches ActivityChat, builds and
 * sends text messages, and pages messages and the room list from the server's Chat module through
 * ApiHttpClient. Fetched messages and rooms are written to SQLHelperChatMessage before the
 * caller's handler runs. The room-list fetch first compares unread counts against the stored rows
 * to raise notifications. A static sending list tracks messages from queuing until the server
 * answers, which requestExist reads. Requests that need only the server's message text go through
 * post.
 */
package com.cydenia.tschat.chat;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.chat.ActivityChat;
import com.cydenia.duojiao.thinksnsbase.network.ApiHttpClient;
import com.cydenia.duojiao.v1.api.ApiReply;
import com.cydenia.tschat.bean.ModelChatMessage;
import com.cydenia.tschat.bean.ModelChatUserList;
import com.cydenia.tschat.bean.ModelServiceUser;
import com.cydenia.tschat.db.SQLHelperChatMessage;
import com.cydenia.tschat.inter.ChatCoreResponseHandler;
import com.cydenia.tschat.notify.NotifyReceiver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天入口：会话和消息都经服务器的 Chat 模块收发，界面显示时轮询新消息
 */
public class TSChatManager {

    /** 聊天界面和会话列表显示时取新消息的间隔 */
    public static final int POLL_DELAY = 3000;
    /** 每次取消息的条数 */
    public static final int PAGE_COUNT = 20;

    /**
     * First path segment of every request here; the second segment names the action.
     */
    private static final String MOD = "Chat";
    /**
     * Shared by every sendMessage call; requestExist checks membership with ModelChatMessage's
     * equals.
     */
    private static final List<ModelChatMessage> sending = new ArrayList<ModelChatMessage>();

    /** 和 to_uid 单聊 */
    public static void createSingleChat(int to_uid, String to_name, String face, String title, String accid, String sex, String age) {
        // Null service and null order mean the chat page gets neither extra.
        createRoom(to_uid, to_name, face, title, accid, sex, age, null, null);
    }

    /** 和服务者单聊，聊天页显示其服务 */
    public static void createSingleChatService(int to_uid, String to_name, String face, String title, String accid, String sex, String age,
                                               ModelServiceUser serviceTc) {
        createRoom(to_uid, to_name, face, title, accid, sex, age, serviceTc, null);
    }

    /** 和客服单聊 */
    public static void createSingleChatKF(int to_uid, String to_name, String face, String title, String accid, String sex, String age,
                                          ModelServiceUser serviceTc) {
        // Sends the same request as createSingleChatService; the two differ only in name.
        createRoom(to_uid, to_name, face, title, accid, sex, age, serviceTc, null);
    }

    /** 为订单和对方单聊，聊天页显示该订单 */
    public static void createSingleChatNotifly(int to_uid, String to_name, String face, String title, String accid, String sex, String age,
                                               String orderId) {
        createRoom(to_uid, to_name, face, title, accid, sex, age, null, orderId);
    }

    private static void createRoom(int to_uid, final String to_name, final String face, final String title, final String accid,
                                   final String sex, final String age, final ModelServiceUser serviceTc, final String orderId) {
        RequestParams params = new RequestParams();
        // Only the target uid is sent; the other arguments are used only to fill gaps in the
        // reply.
        params.put("to_uid", to_uid + "");
        ApiHttpClient.post(new String[]{MOD, "create_room"}, params, new ApiReply() {
            @Override
            protected void onData(JSONObject response) throws JSONException {
                ModelChatUserList room = new Gson().fromJson(response.getJSONObject("data").toString(), ModelChatUserList.class);
                // 服务器没有的资料用调用方给的
                if (TextUtils.isEmpty(room.getTo_name())) {
                    room.setTo_name(to_name);
                }
                if (TextUtils.isEmpty(room.getTitle())) {
                    room.setTitle(title);
                }
                if (TextUtils.isEmpty(room.getFrom_uface_url())) {
                    room.setFrom_uface_url(face);
                }
                if (TextUtils.isEmpty(room.getNetease_accid())) {
                    room.setNetease_accid(accid);
                }
                if (TextUtils.isEmpty(room.getSex())) {
                    room.setSex(sex);
                }
                if (TextUtils.isEmpty(room.getAge())) {
                    room.setAge(age);
                }
                // Passes Thinksns.getContext(); if that isn't an Activity, openChat adds
                // FLAG_ACTIVITY_NEW_TASK.
                openChat(Thinksns.getContext(), room, serviceTc, orderId);
            }

            @Override
            protected void onError(String msg) {
                Toast.makeText(Thinksns.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** 打开一个会话的聊天页 */
    public static void openChat(Context context, ModelChatUserList room) {
        openChat(context, room, null, null);
    }

    /** 取会话资料后打开它的聊天页（点开通知时） */
    public static void openRoom(final Context context, int roomId) {
        getRoomInfo(roomId, new ChatCoreResponseHandler() {
            @Override
            public void onSuccess(Object object) {
                // getRoomInfo hands back the data JSON, which is re-parsed here into the room
                // model.
                openChat(context, new Gson().fromJson(object.toString(), ModelChatUserList.class));
            }

            @Override
            public void onFailure(Object object) {
                Toast.makeText(Thinksns.getContext(), object.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static void openChat(Context context, ModelChatUserList room, ModelServiceUser serviceTc, String orderId) {
        Intent intent = new Intent(context, ActivityChat.class);
        // The room is cast to Parcelable here but to Serializable in notifyNew, so
        // ModelChatUserList must implement both or the cast throws ClassCastException.
        intent.putExtra("currentRoom", (Parcelable) room);
        if (serviceTc != null) {
            intent.putExtra("serviceBean", serviceTc);
        }
        if (orderId != null) {
            intent.putExtra("order_id", orderId);
        }
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK; from
        // an Activity the page joins that task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** 当前用户在 roomId 里要发的一条文字消息 */
    public static ModelChatMessage createTextMessage(int roomId, String content) {
        ModelChatMessage message = new ModelChatMessage();
        message.setRoom_id(roomId);
        message.setContent(content);
        message.setType("text");
        // Seconds since the epoch, cast to int; on success the server's mtime replaces it.
        message.setMtime((int) (System.currentTimeMillis() / 1000));
        // With no logged-in user the sender fields stay unset.
        if (Thinksns.getMy() != null) {
            message.setFrom_uid(Thinksns.getMy().getUid());
            message.setFrom_uname(Thinksns.getMy().getUserName());
            message.setFrom_face(Thinksns.getMy().getUserface());
        }
        return message;
    }

    /** 这条消息是否正在发送 */
    public static boolean requestExist(ModelChatMessage message) {
        return sending.contains(message);
    }

    /**
     * delay 毫秒后发送；成功和失败都把这条消息交给回调
     */
    public static void sendMessage(final ModelChatMessage message, final ChatCoreResponseHandler responseHandler, int delay) {
        // Listed and marked SENDING before the delay, so requestExist is already true while the
        // post waits.
        sending.add(message);
        message.setSendState(ModelChatMessage.SEND_STATE.SENDING);
        // Runs on the main looper whatever the caller's thread; even delay 0 defers to a later
        // pass of the loop.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                responseHandler.onStart(message);
                // Only room_id and content are posted.
                RequestParams params = roomParams(message.getRoom_id());
                params.put("content", message.getContent());
                ApiHttpClient.post(new String[]{MOD, "send"}, params, new ApiReply() {
                    @Override
                    protected void onData(JSONObject response) throws JSONException {
                        JSONObject data = response.getJSONObject("data");
                        message.setId(data.getInt("id"));
                        message.setMtime(data.getInt("mtime"));
                        message.setSendState(ModelChatMessage.SEND_STATE.SEND_OK);
                        // Removed before the callback, so requestExist already reads false inside
                        // onSuccess and onFailure.
                        sending.remove(message);
                        responseHandler.onSuccess(message);
                    }

                    @Override
                    protected void onError(String msg) {
                        message.setSendState(ModelChatMessage.SEND_STATE.SEND_ERROR);
                        sending.remove(message);
                        responseHandler.onFailure(message);
                    }
                });
            }
        }, delay);
    }

    /**
     * 一个会话的消息，按时间先后：sinceId 之后的新消息，或 beforeId 之前的旧消息，两者都为 0 时取最近的
     */
    public static void getMessages(int roomId, int sinceId, int beforeId, final ChatCoreResponseHandler responseHandler) {
        // Both bounds are always sent, 0 meaning unset. Example: since 120 and before 0 asks for
        // up to 20 messages after id 120.
        RequestParams params = roomParams(roomId);
        params.put("since_id", sinceId + "");
        params.put("before_id", beforeId + "");
        params.put("count", PAGE_COUNT + "");
        ApiHttpClient.post(new String[]{MOD, "messages"}, params, new ApiReply() {
            @Override
            protected void onData(JSONObject response) throws JSONException {
                JSONArray array = response.getJSONArray("data");
                List<ModelChatMessage> messages = new ArrayList<ModelChatMessage>();
                Gson gson = new Gson();
                for (int i = 0; i < array.length(); i++) {
                    ModelChatMessage message = gson.fromJson(array.getJSONObject(i).toString(), ModelChatMessage.class);
                    // Everything fetched counts as sent, so none of it shows a pending or failed
                    // state.
                    message.setSendState(ModelChatMessage.SEND_STATE.SEND_OK);
                    messages.add(message);
                }
                // Cached before the handler runs, so the store already holds the page when the
                // screen updates.
                SQLHelperChatMessage.saveMessages(messages);
                responseHandler.onSuccess(messages);
            }

            @Override
            protected void onError(String msg) {
                responseHandler.onFailure(msg);
            }
        });
    }

    /** 当前用户的会话列表，带最后一条消息和未读数 */
    public static void getRoomList(final ChatCoreResponseHandler responseHandler) {
        ApiHttpClient.post(new String[]{MOD, "room_list"}, new RequestParams(), new ApiReply() {
            @Override
            protected void onData(JSONObject response) throws JSONException {
                JSONArray array = response.getJSONArray("data");
                List<ModelChatUserList> rooms = new ArrayList<ModelChatUserList>();
                Gson gson = new Gson();
                for (int i = 0; i < array.length(); i++) {
                    rooms.add(gson.fromJson(array.getJSONObject(i).toString(), ModelChatUserList.class));
                }
                // Must run before saveRooms: it compares the new counts with the rows from the
                // previous fetch, which saveRooms then overwrites.
                notifyNew(rooms);
                SQLHelperChatMessage.saveRooms(rooms);
                responseHandler.onSuccess(rooms);
            }

            @Override
            protected void onError(String msg) {
                responseHandler.onFailure(msg);
            }
        });
    }

    /**
     * 未读数比本地记录多的会话各发一条通知，点开后由 NotifyReceiver 打开这个会话
     */
    private static void notifyNew(List<ModelChatUserList> rooms) {
        // Maps room id to the unread count stored last time; a room not stored yet counts as 0.
        Map<Integer, Integer> known = new HashMap<Integer, Integer>();
        for (ModelChatUserList room : SQLHelperChatMessage.getRooms()) {
            known.put(room.getRoom_id(), room.getUnread());
        }
        Context context = Thinksns.getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (ModelChatUserList room : rooms) {
            Integer before = known.get(room.getRoom_id());
            // Example: stored 2 and server 5 notifies; stored 5 and server 5 does nothing; a new
            // room with 1 unread notifies.
            if (room.getUnread() > (before == null ? 0 : before)) {
                Intent intent = new Intent(context, NotifyReceiver.class);
                intent.putExtra("type", NotifyReceiver.MESSAGENOTIFY);
                intent.putExtra("message", (Serializable) room);
                // A single chat is named after the other user, a group by its title; a non-empty
                // remark overrides both.
                String name = room.isSingle() ? room.getTo_name() : room.getTitle();
                // The room id serves as both the notification id and the PendingIntent request
                // code, so each room keeps one notification and FLAG_UPDATE_CURRENT refreshes its
                // extras.
                manager.notify(room.getRoom_id(), new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.default_user)
                        .setContentTitle(TextUtils.isEmpty(room.getRemark()) ? name : room.getRemark())
                        .setContentText(room.getContent())
                        .setAutoCancel(true)
                        .setContentIntent(PendingIntent.getBroadcast(context, room.getRoom_id(), intent, PendingIntent.FLAG_UPDATE_CURRENT))
                        .build());
            }
        }
    }

    /** 会话资料，成功时回调 data：会话字段加 members */
    public static void getRoomInfo(int roomId, ChatCoreResponseHandler responseHandler) {
        // Uses ApiReply.data rather than post, so the handler receives the reply's data rather
        // than message text.
        ApiHttpClient.post(new String[]{MOD, "room_info"}, roomParams(roomId), ApiReply.data(responseHandler));
    }

    /** 修改群聊名称 */
    public static void setRoomTitle(int roomId, String title, ChatCoreResponseHandler responseHandler) {
        RequestParams params = roomParams(roomId);
        params.put("title", title);
        post("set_title", params, responseHandler);
    }

    /** 退出群聊，本地也删掉这个会话 */
    public static void exitGroupChat(final int roomId, final ChatCoreResponseHandler responseHandler) {
        post("exit_room", roomParams(roomId), new ChatCoreResponseHandler() {
            @Override
            public void onSuccess(Object object) {
                // Local rows are deleted only after the server confirms; on failure nothing local
                // changes.
                SQLHelperChatMessage.deleteRoom(roomId);
                responseHandler.onSuccess(object);
            }

            @Override
            public void onFailure(Object object) {
                responseHandler.onFailure(object);
            }
        });
    }

    /** 把 uids（逗号分隔）移出群聊 */
    public static void deleteMembers(int roomId, String uids, ChatCoreResponseHandler responseHandler) {
        RequestParams params = roomParams(roomId);
        params.put("uids", uids);
        post("delete_members", params, responseHandler);
    }

    /**
     * 在订单双方的单聊里发一条订单通知；code：13 已下单，14 已接单，16 已完成，17 申请退款，18 同意退款，
     * 19 拒绝退款，20 申诉，21 取消订单
     */
    public static void applyRefund(int code, String orderId, ChatCoreResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("order_id", orderId);
        params.put("code", code + "");
        post("order_notice", params, responseHandler);
    }

    /** 本地清除会话的未读数；type 同 sendClearUnreadMsg */
    public static void clearUnreadMessage(int roomId, String type) {
        // Any other type leaves local data untouched.
        if ("unread".equals(type)) {
            SQLHelperChatMessage.clearUnread(roomId);
        }
    }

    /** 告诉服务器这个会话的消息已读（type 为 unread） */
    public static void sendClearUnreadMsg(int roomId, String type, ChatCoreResponseHandler responseHandler) {
        RequestParams params = roomParams(roomId);
        params.put("type", type);
        post("clear_unread", params, responseHandler);
    }

    /** 只需要服务器提示文字的请求 */
    private static void post(String act, RequestParams params, ChatCoreResponseHandler responseHandler) {
        ApiHttpClient.post(new String[]{MOD, act}, params, ApiReply.msg(responseHandler));
    }

    private static RequestParams roomParams(int roomId) {
        RequestParams params = new RequestParams();
        params.put("room_id", roomId + "");
        return params;
    }
}
