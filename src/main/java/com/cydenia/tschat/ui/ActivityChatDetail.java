/*
 * Runs a single or group chat screen for the room passed in the currentRoom extra. It shows stored
 * messages at once and hands the adapter, list and refresh layout to a ChatPoller that follows the
 * activity lifecycle. Sending appends the message before the server answers, then updates the room
 * and the chat list. A top card, filled by setServiceTc, shows either an order with role-dependent
 * action buttons or a service with an order button, and each button click is routed by its label.
 * The class is abstract, so a subclass supplies the card handlers called from here.
 */
package com.cydenia.tschat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.chat.ActivityChatInfoNew;
import com.cydenia.tschat.adapter.AdapterChatDetailList;
import com.cydenia.tschat.bean.ModelChatMessage;
import com.cydenia.tschat.bean.ModelChatUserList;
import com.cydenia.tschat.bean.ModelOrder;
import com.cydenia.tschat.bean.ModelServiceUser;
import com.cydenia.tschat.chat.ChatPoller;
import com.cydenia.tschat.chat.TSChatManager;
import com.cydenia.tschat.db.SQLHelperChatMessage;
import com.cydenia.tschat.fragment.FragmentChatList;
import com.cydenia.tschat.inter.ChatCoreResponseHandler;
import com.cydenia.tschat.listener.OnChatItemClickListener;
import com.cydenia.tschat.widget.UIImageLoader;

/**
 * 单聊或群聊页：消息列表、输入框，顶部可显示对方的服务或和对方的订单；extra currentRoom 为会话
 */
public abstract class ActivityChatDetail extends FragmentActivity implements View.OnClickListener, OnChatItemClickListener {

    /**
     * Request code that marks the info screen's result in onActivityResult.
     */
    private static final int CHAT_INFO = 1;

    protected ModelChatUserList currentRoom;
    protected View root_view;

    private TextView tv_chat_title;
    private ImageView iv_chat_back;
    private ImageView iv_chat_info;
    private LinearLayout ll_chat_card;
    private ImageView iv_card_icon;
    private TextView tv_card_name;
    private TextView tv_card_price;
    private TextView tv_card_status;
    private TextView tv_card_left;
    private TextView tv_card_right;
    private SwipeRefreshLayout srl_chat;
    private ListView lv_chat;
    private EditText et_chat_input;
    private TextView tv_chat_send;

    private AdapterChatDetailList adapter;
    private ChatPoller poller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_detail);
        // The intent must carry currentRoom, because every later step in this activity reads it.
        currentRoom = getIntent().getParcelableExtra("currentRoom");

        root_view = (LinearLayout) findViewById(R.id.root_view);
        tv_chat_title = (TextView) findViewById(R.id.tv_chat_title);
        iv_chat_back = (ImageView) findViewById(R.id.iv_chat_back);
        iv_chat_info = (ImageView) findViewById(R.id.iv_chat_info);
        ll_chat_card = (LinearLayout) findViewById(R.id.ll_chat_card);
        iv_card_icon = (ImageView) findViewById(R.id.iv_card_icon);
        tv_card_name = (TextView) findViewById(R.id.tv_card_name);
        tv_card_price = (TextView) findViewById(R.id.tv_card_price);
        tv_card_status = (TextView) findViewById(R.id.tv_card_status);
        tv_card_left = (TextView) findViewById(R.id.tv_card_left);
        tv_card_right = (TextView) findViewById(R.id.tv_card_right);
        srl_chat = (SwipeRefreshLayout) findViewById(R.id.srl_chat);
        lv_chat = (ListView) findViewById(R.id.lv_chat);
        et_chat_input = (EditText) findViewById(R.id.et_chat_input);
        tv_chat_send = (TextView) findViewById(R.id.tv_chat_send);

        iv_chat_back.setOnClickListener(this);
        iv_chat_info.setOnClickListener(this);
        ll_chat_card.setOnClickListener(this);
        tv_card_left.setOnClickListener(this);
        tv_card_right.setOnClickListener(this);
        tv_chat_send.setOnClickListener(this);
        tv_chat_send.setText("发送");
        // The card and both buttons start hidden until setServiceTc fills them.
        ll_chat_card.setVisibility(View.GONE);
        tv_card_left.setVisibility(View.GONE);
        tv_card_right.setVisibility(View.GONE);

        // Same name order as the chat list row: remark, then the peer name for single chats, then
        // the title.
        if (!TextUtils.isEmpty(currentRoom.getRemark())) {
            tv_chat_title.setText(currentRoom.getRemark());
        } else if (currentRoom.isSingle() && !TextUtils.isEmpty(currentRoom.getTo_name())) {
            tv_chat_title.setText(currentRoom.getTo_name());
        } else {
            tv_chat_title.setText(currentRoom.getTitle());
        }

        adapter = new AdapterChatDetailList(this);
        // Up to PAGE_COUNT stored messages for this room are shown before any network call is
        // made.
        adapter.addMessages(SQLHelperChatMessage.getMessages(currentRoom.getRoom_id(), TSChatManager.PAGE_COUNT));
        poller = new ChatPoller(currentRoom, adapter, lv_chat, srl_chat);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The poller is started and stopped together with the activity's resume and pause.
        poller.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        poller.onPause();
    }

    private void send() {
        // Input is trimmed, so whitespace-only text counts as empty and only shows a toast.
        String text = et_chat_input.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
            return;
        }
        et_chat_input.setText("");
        final ModelChatMessage message = TSChatManager.createTextMessage(currentRoom.getRoom_id(), text);
        // The message is added and the list scrolled to its row before sending, so the user sees
        // it at once.
        adapter.addMessage(message);
        lv_chat.setSelection(adapter.getCount() - 1);
        // currentRoom mirrors the new last message so the chat list can show it.
        currentRoom.setContent(text);
        currentRoom.setMtime(message.getMtime());
        currentRoom.setLastMessage(message);
        TSChatManager.sendMessage(message, new ChatCoreResponseHandler() {
            @Override
            public void onSuccess(Object object) {
                // The row is redrawn on both outcomes so its send state updates; only success also
                // asks the poller for newer messages.
                adapter.updateSingleItem(message, lv_chat);
                poller.loadNewer();
            }

            @Override
            public void onFailure(Object object) {
                adapter.updateSingleItem(message, lv_chat);
            }
        }, 0);
        // When the chat list exists, updateLastMessage moves this room to the top and re-fetches
        // the rooms.
        if (FragmentChatList.getInstance() != null) {
            FragmentChatList.getInstance().updateLastMessage(currentRoom);
        }
    }

    /**
     * 顶部卡片：有订单时显示订单和可做的操作，否则显示服务，两者都为空时隐藏
     */
    public void setServiceTc(ModelServiceUser service, ModelOrder order) {
        // Both buttons are hidden on every call because setCardButton only ever shows them, so
        // buttons from an earlier order would otherwise stay visible.
        tv_card_left.setVisibility(View.GONE);
        tv_card_right.setVisibility(View.GONE);
        // The card's tag is the peer's uid, for onClickUserCards.
        ll_chat_card.setTag(currentRoom.getTo_uid());
        if (order != null) {
            ll_chat_card.setVisibility(View.VISIBLE);
            UIImageLoader.getInstance(this).displayImage(order.getSicon(), iv_card_icon);
            // For example, a name "X", number 2 and unit "h" give "X 2h".
            tv_card_name.setText(order.getSname() + " " + order.getNumber() + order.getUnit());
            tv_card_price.setText(order.getTotal_amount() + "元");
            tv_card_status.setVisibility(View.VISIBLE);
            tv_card_status.setText(order.getStatus_descr());
            // The viewer is the buyer when the order's uid is the logged-in user; otherwise,
            // including when nobody is logged in, the serving side's buttons are used.
            boolean buyer = Thinksns.getMy() != null && order.getUid() == Thinksns.getMy().getUid();
            // buttons[0] goes to the left button and buttons[1] to the right; for example, status
            // 4 for a buyer gives refund on the left and complete on the right.
            String[] buttons = orderButtons(order.getStatus(), buyer);
            setCardButton(tv_card_left, buttons[0]);
            setCardButton(tv_card_right, buttons[1]);
        } else if (service != null) {
            ll_chat_card.setVisibility(View.VISIBLE);
            UIImageLoader.getInstance(this).displayImage(service.getIcon(), iv_card_icon);
            tv_card_name.setText(service.getSname());
            tv_card_price.setText(service.getPrice() + "元/" + service.getUnit());
            tv_card_status.setVisibility(View.GONE);
            // A service card shows only the right button, labelled for placing an order.
            setCardButton(tv_card_right, "下单");
        } else {
            ll_chat_card.setVisibility(View.GONE);
        }
    }

    /** 订单各状态下买家和服务者能做的操作，与订单列表一致 */
    private String[] orderButtons(int status, boolean buyer) {
        // Returns labels for the left and right buttons, where null means no button; any status
        // not listed gets no buttons.
        if (buyer) {
            switch (status) {
                case 2:
                    return new String[]{"取消订单", null};
                case 4:
                    return new String[]{"申请退款", "完成订单"};
                case 5:
                    return new String[]{"评价", null};
                case -3:
                    return new String[]{"完成订单", "申诉"};
                case -4:
                    return new String[]{"完成订单", null};
                default:
                    return new String[]{null, null};
            }
        }
        // The serving side has actions only at status 2 (accept or reject) and -2 (refund
        // decision).
        switch (status) {
            case 2:
                return new String[]{"拒绝接单", "确认接单"};
            case -2:
                return new String[]{"确定退款", "拒绝退款"};
            default:
                return new String[]{null, null};
        }
    }

    private void setCardButton(TextView button, String label) {
        // A null label leaves the button as it was, which is why setServiceTc hides both buttons
        // first; the tag keeps the label for onCardButton.
        if (label != null) {
            button.setVisibility(View.VISIBLE);
            button.setText(label);
            button.setTag(label);
        }
    }

    private void onCardButton(View v) {
        // Routes by the label text saved in the tag, so these strings must match the ones
        // orderButtons and setServiceTc use; every label not listed, including evaluate, goes to
        // onClickOderOk.
        String label = v.getTag().toString();
        if (label.equals("下单")) {
            onClickOderBy(v);
        } else if (label.equals("取消订单")) {
            onClickOderCancel(v);
        } else if (label.equals("拒绝接单") || label.equals("拒绝退款") || label.equals("申请退款") || label.equals("申诉")) {
            onClickOderRefound(v);
        } else {
            onClickOderOk(v);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_chat_back:
                finish();
                break;
            case R.id.iv_chat_info:
                // The info screen receives the room id, peer uid and single flag; its result comes
                // back under CHAT_INFO.
                Intent intent = new Intent(this, ActivityChatInfoNew.class);
                intent.putExtra("room_id", currentRoom.getRoom_id());
                intent.putExtra("to_uid", currentRoom.getTo_uid());
                intent.putExtra("is_single", currentRoom.isSingle());
                startActivityForResult(intent, CHAT_INFO);
                break;
            case R.id.ll_chat_card:
                onClickUserCards(v);
                break;
            case R.id.tv_card_left:
            case R.id.tv_card_right:
                onCardButton(v);
                break;
            case R.id.tv_chat_send:
                send();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result that carries newTitle changes anything, and the header is then set
        // straight to that title.
        if (requestCode == CHAT_INFO && data != null && data.hasExtra("newTitle")) {
            currentRoom.setTitle(data.getStringExtra("newTitle"));
            tv_chat_title.setText(currentRoom.getTitle());
        }
    }
}
