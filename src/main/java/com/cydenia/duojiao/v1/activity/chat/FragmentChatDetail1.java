/*
 * Group chat page for one room, built from the room_id and title arguments. onCreate fills the
 * adapter with locally stored messages and, when no title was given, asks the chat server for the
 * room's title. onCreateView binds the views and builds a ChatPoller over a group room model, and
 * onResume and onPause are then forwarded to that poller. A sent message is added to the list at
 * once and handed to the host activity for delivery; the host must implement ChatCallBack, which
 * also handles title taps.
 */
package com.cydenia.duojiao.v1.activity.chat;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cydenia.duojiao.R;
import com.cydenia.tschat.adapter.AdapterChatDetailList;
import com.cydenia.tschat.bean.ModelChatMessage;
import com.cydenia.tschat.bean.ModelChatUserList;
import com.cydenia.tschat.chat.ChatPoller;
import com.cydenia.tschat.chat.TSChatManager;
import com.cydenia.tschat.db.SQLHelperChatMessage;
import com.cydenia.tschat.inter.ChatCoreResponseHandler;
import com.cydenia.tschat.listener.ChatCallBack;

import org.json.JSONObject;

/**
 * 山头的群聊页，放在山头详情的标签里；发送、重发和群资料交给所在的界面（ChatCallBack）处理
 */
public class FragmentChatDetail1 extends Fragment implements View.OnClickListener {

    private static final String TAG = "FragmentChatDetail1";

    /**
     * roomId and title come from the arguments; title can be replaced later by the room lookup or
     * by setRoomTitle.
     */
    private int roomId;
    private String title;

    private TextView tv_room_title;
    private SwipeRefreshLayout srl_chat;
    private ListView lv_chat;
    private EditText et_chat_input;
    private TextView tv_chat_send;

    private AdapterChatDetailList adapter;
    /**
     * Exists only after onCreateView; onResume and onPause call it and so rely on the view having
     * been created.
     */
    private ChatPoller poller;
    /**
     * Keeps the pull setting so it can be applied to a view created later.
     */
    private boolean pullEnabled = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required, because a null bundle throws here; a missing room_id reads as 0.
        roomId = getArguments().getInt("room_id");
        title = getArguments().getString("title");
        adapter = new AdapterChatDetailList(getActivity());
        // Loads up to PAGE_COUNT stored messages before any view exists, so the list has content
        // when it first shows.
        adapter.addMessages(SQLHelperChatMessage.getMessages(roomId, TSChatManager.PAGE_COUNT));
        // The lookup runs only when no title was passed; its reply may come before or after
        // onCreateView, and setRoomTitle covers both cases.
        if (TextUtils.isEmpty(title)) {
            TSChatManager.getRoomInfo(roomId, new ChatCoreResponseHandler() {
                @Override
                public void onSuccess(Object object) {
                    // The reply is cast to JSONObject; a missing title key gives an empty string.
                    setRoomTitle(((JSONObject) object).optString("title"));
                }

                @Override
                public void onFailure(Object object) {
                    Log.v(TAG, "room info failed: " + object);
                }
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_detail, container, false);
        tv_room_title = (TextView) view.findViewById(R.id.tv_room_title);
        srl_chat = (SwipeRefreshLayout) view.findViewById(R.id.srl_chat);
        lv_chat = (ListView) view.findViewById(R.id.lv_chat);
        et_chat_input = (EditText) view.findViewById(R.id.et_chat_input);
        tv_chat_send = (TextView) view.findViewById(R.id.tv_chat_send);

        // Shows the title known so far, which may be null until the room lookup replies.
        tv_room_title.setText(title);
        tv_room_title.setOnClickListener(this);
        tv_chat_send.setOnClickListener(this);
        tv_chat_send.setText("发送");
        // The poller gets a minimal room model with only the id and the group flag set to 1.
        ModelChatUserList room = new ModelChatUserList();
        room.setRoom_id(roomId);
        room.setIs_group(1);
        poller = new ChatPoller(room, adapter, lv_chat, srl_chat);
        // Applies any value that setBarPullToRefresh stored before the view existed.
        srl_chat.setEnabled(pullEnabled);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        poller.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        poller.onPause();
    }

    /** 头部展开时才允许下拉取更早的消息 */
    public void setBarPullToRefresh(boolean enable) {
        // Stored first so a later onCreateView applies it; the view changes now only if it is
        // already built.
        pullEnabled = enable;
        if (srl_chat != null) {
            srl_chat.setEnabled(enable);
        }
    }

    public void setRoomTitle(String title) {
        // Stored even without a view, so onCreateView can show it later.
        this.title = title;
        if (tv_room_title != null) {
            tv_room_title.setText(title);
        }
    }

    /**
     * Created in onCreate, so the host can use it before the view exists.
     */
    public AdapterChatDetailList getAdapter() {
        return adapter;
    }

    /**
     * Null until onCreateView has run.
     */
    public ListView getListView() {
        return lv_chat;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_room_title:
                ((ChatCallBack) getActivity()).onDetailsInfoSelected();
                break;
            case R.id.tv_chat_send:
                String text = et_chat_input.getText().toString().trim();
                // Text is trimmed first, so input that is only whitespace is rejected with a toast
                // and nothing is sent.
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(getActivity(), "请输入内容", Toast.LENGTH_SHORT).show();
                    break;
                }
                et_chat_input.setText("");
                ModelChatMessage message = TSChatManager.createTextMessage(roomId, text);
                // The message is shown locally before it is sent, and the list scrolls to it as
                // the last row.
                adapter.addMessage(message);
                lv_chat.setSelection(adapter.getCount() - 1);
                ((ChatCallBack) getActivity()).sendMessage(message, 0);
                break;
            default:
                break;
        }
    }
}
