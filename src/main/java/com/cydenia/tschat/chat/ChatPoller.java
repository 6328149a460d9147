/*
 * Drives one chat screen's message list. While the screen shows, it keeps fetching messages newer
 * than the adapter's last id. When any are added, it scrolls to the bottom and clears the room's
 * unread count. A pull-down fetches the page older than the adapter's first id. The host must call
 * onResume and onPause: showing decides whether another poll is scheduled, and loading keeps one
 * newer-fetch in flight. Polling posts this Runnable back onto its own Handler, and clearing
 * unread posts a MessageEvent for the room once the server accepts it.
 */
package com.cydenia.tschat.chat;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.cydenia.tschat.adapter.AdapterChatDetailList;
import com.cydenia.tschat.bean.ModelChatMessage;
import com.cydenia.tschat.bean.ModelChatUserList;
import com.cydenia.tschat.inter.ChatCoreResponseHandler;
import com.cydenia.tschat.notify.MessageEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 聊天页和山头群聊页共用：界面显示时轮询会话的新消息，看到新消息后清掉未读数，下拉取更早的消息
 */
public class ChatPoller implements Runnable, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "ChatPoller";

    private ModelChatUserList room;
    private AdapterChatDetailList adapter;
    private ListView lv_chat;
    private SwipeRefreshLayout srl_chat;
    /**
     * Bound to the looper of the thread that builds the poller; delayed polls run there.
     */
    private Handler handler = new Handler();
    /**
     * True between onResume and onPause; callbacks check it, so a fetch that finishes after
     * onPause schedules nothing.
     */
    private boolean showing;
    /**
     * Stops loadNewer from starting a second fetch while one is out; both callbacks reset it.
     */
    private boolean loading;

    /** room：清掉未读数后随 MessageEvent 发出的会话 */
    public ChatPoller(ModelChatUserList room, AdapterChatDetailList adapter, ListView lv_chat, SwipeRefreshLayout srl_chat) {
        this.room = room;
        this.adapter = adapter;
        this.lv_chat = lv_chat;
        this.srl_chat = srl_chat;
        lv_chat.setAdapter(adapter);
        // Starts the list scrolled to its newest item.
        lv_chat.setSelection(adapter.getCount() - 1);
        srl_chat.setOnRefreshListener(this);
    }

    public void onResume() {
        showing = true;
        loadNewer();
    }

    public void onPause() {
        showing = false;
        // Drops any pending poll; a fetch already sent still completes but won't reschedule.
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        loadNewer();
    }

    /** 取最新的消息，之后界面显示时每隔一段时间再取 */
    public void loadNewer() {
        if (loading) {
            return;
        }
        loading = true;
        // Removes a queued poll so a direct call and a scheduled one don't both queue the next
        // fetch.
        handler.removeCallbacks(this);
        TSChatManager.getMessages(room.getRoom_id(), adapter.getLastId(), 0, new ChatCoreResponseHandler() {
            @Override
            public void onSuccess(Object object) {
                loading = false;
                List<ModelChatMessage> messages = (List<ModelChatMessage>) object;
                // addMessages returns how many were added; only a positive count scrolls and
                // clears unread, so an empty poll sends no clear-unread request.
                if (adapter.addMessages(messages) > 0) {
                    lv_chat.setSelection(adapter.getCount() - 1);
                    clearUnread();
                }
                if (showing) {
                    // A full page suggests more are waiting, so the next fetch runs at once; a
                    // short page waits POLL_DELAY. Example: 20 returned gives delay 0, 7 returned
                    // gives 3000 ms.
                    handler.postDelayed(ChatPoller.this, messages.size() < TSChatManager.PAGE_COUNT ? TSChatManager.POLL_DELAY : 0);
                }
            }

            @Override
            public void onFailure(Object object) {
                loading = false;
                if (showing) {
                    // A failed fetch is retried after the normal delay, not immediately.
                    handler.postDelayed(ChatPoller.this, TSChatManager.POLL_DELAY);
                }
            }
        });
    }

    /** 下拉取更早的消息 */
    @Override
    public void onRefresh() {
        // sinceId 0 with beforeId set to the first shown id asks for the page just before the
        // oldest message; this path doesn't use the loading flag.
        TSChatManager.getMessages(room.getRoom_id(), 0, adapter.getFirstId(), new ChatCoreResponseHandler() {
            @Override
            public void onSuccess(Object object) {
                srl_chat.setRefreshing(false);
                adapter.addMessages((List<ModelChatMessage>) object);
            }

            @Override
            public void onFailure(Object object) {
                srl_chat.setRefreshing(false);
                Toast.makeText(lv_chat.getContext(), object.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** 看到新消息后清掉这个会话的未读数 */
    private void clearUnread() {
        // The local count is zeroed first, then the server is told; the MessageEvent goes out only
        // on server success and carries the room given to the constructor.
        TSChatManager.clearUnreadMessage(room.getRoom_id(), "unread");
        TSChatManager.sendClearUnreadMsg(room.getRoom_id(), "unread", new ChatCoreResponseHandler() {
            @Override
            public void onSuccess(Object object) {
                EventBus.getDefault().post(new MessageEvent(room));
            }

            @Override
            public void onFailure(Object object) {
                Log.v(TAG, "clear unread failed: " + object);
            }
        });
    }
}
