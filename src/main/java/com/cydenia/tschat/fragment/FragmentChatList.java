/*
 * Runs the message screen: a row of tabs and shortcut entries that show unread counts, plus a
 * chat-room list that is the chat tab's content. The comment, reward and system tabs instead show
 * child fragments in a shared container. Rooms are first read from the local database in onCreate,
 * then each server fetch replaces them. While the fragment is resumed, the fetch repeats every
 * POLL_DELAY through a Handler, and the loading flag allows only one request at a time. The newest
 * instance sits in a static field so the chat screen can push a just-sent message in through
 * updateLastMessage. EventBus events clear unread counts or rename rooms on the main thread.
 */
package com.cydenia.tschat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.interfaces.OnTabListener;
import com.cydenia.duojiao.v1.activity.message.ActivityMessageFriends;
import com.cydenia.duojiao.v1.activity.message.ActivityMountainNotify;
import com.cydenia.duojiao.v1.activity.message.ActivityQuickOrderRecord;
import com.cydenia.duojiao.v1.api.MessageDataApi;
import com.cydenia.duojiao.v1.fragment.FragmentCommentMe;
import com.cydenia.duojiao.v1.fragment.FragmentMsgAreward;
import com.cydenia.duojiao.v1.fragment.FragmentMsgSysNotify;
import com.cydenia.tschat.bean.ModelChatUserList;
import com.cydenia.tschat.chat.TSChatManager;
import com.cydenia.tschat.db.SQLHelperChatMessage;
import com.cydenia.tschat.inter.ChatCoreResponseHandler;
import com.cydenia.tschat.notify.MessageEvent;
import com.cydenia.tschat.widget.UIImageLoader;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 消息页：上面是页签（聊天、评论、打赏、系统通知）和其他通知的入口，带未读数；聊天页签是会话列表，每个会话显示
 * 最后一条消息和未读数，点击进入聊天；所在界面显示时定时刷新会话，有新消息时发通知
 */
public class FragmentChatList extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    /** 页签和通知入口，和它们在 Message/unreadcount 里的未读数（聊天、通讯录没有） */
    private static final int[] ENTRIES = {R.id.tv_chat_rooms, R.id.tv_chat_comment, R.id.tv_chat_award, R.id.tv_chat_system,
            R.id.tv_chat_mountain, R.id.tv_chat_qiang, R.id.tv_chat_friends};
    /**
     * LABELS and COUNTS are parallel to ENTRIES by index, so an entry added to one array must be
     * added at the same position in all three.
     */
    private static final String[] LABELS = {"聊天", "评论", "打赏", "系统通知", "山头通知", "抢单通知", "通讯录"};
    private static final String[] COUNTS = {"", "comment", "award", "system", "mountain", "serviceqiang", ""};

    /** 评论、打赏、系统通知页签的页面，第一次选中时加入 */
    private Fragment[] pages = new Fragment[4];

    /**
     * Set in onCreate and cleared in onDestroy; other screens reach the live list through
     * getInstance.
     */
    private static FragmentChatList instance;

    private ListView lv_chat_list;
    private TextView tv_chat_empty;
    private View root;

    private List<ModelChatUserList> rooms = new ArrayList<ModelChatUserList>();
    private RoomAdapter adapter = new RoomAdapter();
    private Handler handler = new Handler();
    /**
     * True only between onResume and onPause; next() checks it before scheduling another poll.
     */
    private boolean showing;
    /**
     * True while a room fetch is in flight, so overlapping loadRooms calls return at once.
     */
    private boolean loading;

    /**
     * Posted by next() after each fetch, and removed in onPause and at the start of every fetch,
     * so at most one poll is ever pending.
     */
    private Runnable poll = new Runnable() {
        @Override
        public void run() {
            loadRooms();
        }
    };

    /** 正在使用的会话列表，没有时为 null */
    public static FragmentChatList getInstance() {
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // Registration is paired with the unregister in onDestroy, so events arrive for the whole
        // fragment lifetime, including while its view is gone.
        EventBus.getDefault().register(this);
        // Cached rooms fill the list before the first server answer arrives.
        rooms.addAll(SQLHelperChatMessage.getRooms());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_list, container, false);
        lv_chat_list = (ListView) view.findViewById(R.id.lv_chat_list);
        tv_chat_empty = (TextView) view.findViewById(R.id.tv_chat_empty);
        lv_chat_list.setAdapter(adapter);
        lv_chat_list.setOnItemClickListener(this);
        tv_chat_empty.setText("暂无消息");
        root = view;
        // Each entry gets the click handler and its bare label; loadCounts later rewrites the
        // label with a count.
        for (int i = 0; i < ENTRIES.length; i++) {
            view.findViewById(ENTRIES[i]).setOnClickListener(this);
            ((TextView) view.findViewById(ENTRIES[i])).setText(LABELS[i]);
        }
        // The chat tab starts selected, which matches the list being the visible content.
        view.findViewById(R.id.tv_chat_rooms).setSelected(true);
        showEmpty();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showing = true;
        // Every resume fetches at once, which also restarts the polling chain, but counts are only
        // loaded when the fragment is not hidden.
        loadRooms();
        if (!isHidden()) {
            loadCounts();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        showing = false;
        // A request already in flight still completes, but its next() call sees showing false and
        // schedules nothing.
        handler.removeCallbacks(poll);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again while resumed refreshes both the rooms and the counts; hiding
        // does not stop polling, since showing stays true.
        if (!hidden && isResumed()) {
            loadRooms();
            loadCounts();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Only this instance clears the field, so a newer instance that already set it is not
        // lost.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Called from resume, unhide, the poll runnable and updateLastMessage; a call made while a
     * fetch is running is dropped rather than queued.
     */
    private void loadRooms() {
        if (loading) {
            return;
        }
        loading = true;
        // The pending poll is cancelled before the request, and onSuccess or onFailure reschedules
        // it through next(), so polls never stack.
        handler.removeCallbacks(poll);
        TSChatManager.getRoomList(new ChatCoreResponseHandler() {
            @Override
            public void onSuccess(Object object) {
                loading = false;
                // The server list replaces the contents completely, which also overwrites any
                // local change made by updateLastMessage.
                rooms.clear();
                rooms.addAll((List<ModelChatUserList>) object);
                adapter.notifyDataSetChanged();
                showEmpty();
                next();
            }

            @Override
            public void onFailure(Object object) {
                // On failure the current rooms stay as they are, and polling still continues.
                loading = false;
                next();
            }
        });
    }

    /** 各类通知的未读数，显示在入口上 */
    private void loadCounts() {
        // Each label is rewritten from the data object using its COUNTS key; for example, a system
        // count of 3 turns the system label into its label followed by "(3)", while 0 or a missing
        // key restores the bare label.
        new MessageDataApi().getUnreadCount(new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                JSONObject counts = response.optJSONObject("data");
                // The loop condition also stops at once if the response has no data object or the
                // view is gone.
                for (int i = 0; counts != null && root != null && i < ENTRIES.length; i++) {
                    int count = counts.optInt(COUNTS[i]);
                    ((TextView) root.findViewById(ENTRIES[i])).setText(count > 0 ? LABELS[i] + "(" + count + ")" : LABELS[i]);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The three shortcut entries open their own activities; all other entries, meaning the
        // four tabs, switch the page.
        switch (v.getId()) {
            case R.id.tv_chat_mountain:
                startActivity(new Intent(getActivity(), ActivityMountainNotify.class));
                break;
            case R.id.tv_chat_qiang:
                startActivity(new Intent(getActivity(), ActivityQuickOrderRecord.class));
                break;
            case R.id.tv_chat_friends:
                startActivity(new Intent(getActivity(), ActivityMessageFriends.class));
                break;
            default:
                showPage(v.getId());
                break;
        }
    }

    /** 聊天页签显示会话列表，其他页签在它的位置显示各自的通知列表 */
    private void showPage(int id) {
        // The chat tab shows the room list and hides the notice container; any other tab does the
        // reverse.
        boolean chat = id == R.id.tv_chat_rooms;
        lv_chat_list.setVisibility(chat ? View.VISIBLE : View.GONE);
        root.findViewById(R.id.fl_chat_notice).setVisibility(chat ? View.GONE : View.VISIBLE);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        Fragment page = null;
        // Only indexes 1 to 3 (comment, reward, system) have pages; each entry's selected state is
        // set by whether it matches id.
        for (int i = 1; i < pages.length; i++) {
            root.findViewById(ENTRIES[i]).setSelected(ENTRIES[i] == id);
            if (pages[i] == null) {
                // A page missing from the array is looked up by its "page"+i tag, so a child the
                // fragment manager restored is reused rather than added twice.
                pages[i] = getChildFragmentManager().findFragmentByTag("page" + i);
            }
            if (ENTRIES[i] != id) {
                if (pages[i] != null) {
                    transaction.hide(pages[i]);
                }
            } else if (pages[i] == null) {
                // A page is created only on its first selection and is then kept: later switches
                // only hide and show it.
                pages[i] = i == 1 ? new FragmentCommentMe() : i == 2 ? new FragmentMsgAreward() : new FragmentMsgSysNotify();
                transaction.add(R.id.fl_chat_notice, pages[i], "page" + i);
            } else {
                transaction.show(pages[i]);
            }
            page = ENTRIES[i] == id ? pages[i] : page;
        }
        // commitNow applies the transaction synchronously, so the page is attached before
        // onTabClickListener is called below.
        transaction.commitNow();
        // The chat tab sits outside the loop, so its selected state is set here.
        root.findViewById(R.id.tv_chat_rooms).setSelected(chat);
        // Must run after the list visibility change above, because showEmpty reads it.
        showEmpty();
        if (page instanceof OnTabListener) {
            ((OnTabListener) page).onTabClickListener();
        }
        // Counts are refreshed after every tab switch.
        loadCounts();
    }

    /**
     * Polling only continues while the fragment is between onResume and onPause.
     */
    private void next() {
        if (showing) {
            handler.postDelayed(poll, TSChatManager.POLL_DELAY);
        }
    }

    private void showEmpty() {
        // The null check covers calls made before onCreateView has set the views; the empty text
        // shows only when there are no rooms and the list is the visible page.
        if (tv_chat_empty != null) {
            tv_chat_empty.setVisibility(rooms.isEmpty() && lv_chat_list.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 刚在 room 里发了消息：更新它的最后一条消息并排到最前，再向服务器取一遍
     */
    public void updateLastMessage(ModelChatUserList room) {
        // Finds the room by id, copies its last message, and moves it to index 0 so it shows at
        // the top before the server answers.
        for (int i = 0; i < rooms.size(); i++) {
            ModelChatUserList item = rooms.get(i);
            if (item.getRoom_id() == room.getRoom_id()) {
                item.setContent(room.getContent());
                item.setMtime(room.getMtime());
                item.setLastMessage(room.getLastMessage());
                // The current user becomes the sender, so the row drops the sender prefix; the
                // remark is cleared so a stale one is not kept.
                if (Thinksns.getMy() != null) {
                    item.setFrom_uid(Thinksns.getMy().getUid());
                    item.setFrom_uname(Thinksns.getMy().getUserName());
                    item.setFrom_remark(null);
                }
                rooms.remove(i);
                rooms.add(0, item);
                // Also stored locally, so the next onCreate starts with the updated row.
                SQLHelperChatMessage.saveRoom(item);
                adapter.notifyDataSetChanged();
                break;
            }
        }
        // The fetch runs even when no room matched, but it is skipped if another fetch is already
        // in flight.
        loadRooms();
    }

    /** 聊天页清掉未读后，列表里的未读数也清掉 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        // Events without a room are ignored; every matching room has its unread count set to 0.
        if (event.getModelChatUserList() == null) {
            return;
        }
        for (ModelChatUserList item : rooms) {
            if (item.getRoom_id() == event.getModelChatUserList().getRoom_id()) {
                item.setUnread(0);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /** 群资料里改了名称 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ModelChatUserList room) {
        for (ModelChatUserList item : rooms) {
            // An empty new title is ignored, so the existing name is kept.
            if (item.getRoom_id() == room.getRoom_id() && !TextUtils.isEmpty(room.getTitle())) {
                item.setTitle(room.getTitle());
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used directly as an index into rooms, which relies on the list having no
        // header rows.
        TSChatManager.openChat(getActivity(), rooms.get(position));
    }

    /**
     * Reads the fragment's rooms list directly, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    private class RoomAdapter extends BaseAdapter {

        /**
         * Month-day and hour:minute, with no year.
         */
        private SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");

        @Override
        public int getCount() {
            return rooms.size();
        }

        @Override
        public ModelChatUserList getItem(int position) {
            return rooms.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The room id serves as the item id.
            return rooms.get(position).getRoom_id();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows inflate the layout and cache their child views in a ViewHolder tag;
            // recycled rows reuse it.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_chat_list, parent, false);
                holder = new ViewHolder();
                holder.iv_chat_face = (ImageView) convertView.findViewById(R.id.iv_chat_face);
                holder.tv_chat_name = (TextView) convertView.findViewById(R.id.tv_chat_name);
                holder.tv_chat_content = (TextView) convertView.findViewById(R.id.tv_chat_content);
                holder.tv_chat_time = (TextView) convertView.findViewById(R.id.tv_chat_time);
                holder.tv_chat_unread = (TextView) convertView.findViewById(R.id.tv_chat_unread);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ModelChatUserList room = rooms.get(position);
            // The name comes from the first available of: the remark, then the peer name for
            // single chats, then the room title.
            if (!TextUtils.isEmpty(room.getRemark())) {
                holder.tv_chat_name.setText(room.getRemark());
            } else if (room.isSingle() && !TextUtils.isEmpty(room.getTo_name())) {
                holder.tv_chat_name.setText(room.getTo_name());
            } else {
                holder.tv_chat_name.setText(room.getTitle());
            }
            String content = room.getContent() == null ? "" : room.getContent();
            // mine is false when no user is logged in, so the sender prefix can still appear.
            boolean mine = Thinksns.getMy() != null && room.getFrom_uid() == Thinksns.getMy().getUid();
            // Only group rows whose last sender is someone else get a prefix, for example a sender
            // "A" with content "hi" shows "A: hi"; the sender's remark wins over the user name.
            if (!room.isSingle() && !mine && !TextUtils.isEmpty(room.getFrom_uname())) {
                String sender = TextUtils.isEmpty(room.getFrom_remark()) ? room.getFrom_uname() : room.getFrom_remark();
                content = sender + ": " + content;
            }
            holder.tv_chat_content.setText(content);
            // mtime is in seconds, so it is multiplied by 1000 to get milliseconds; the long
            // literal makes the multiplication 64-bit, and 0 or a negative value leaves the time
            // blank.
            holder.tv_chat_time.setText(room.getMtime() > 0 ? format.format(new Date(room.getMtime() * 1000L)) : "");
            if (room.getUnread() > 0) {
                holder.tv_chat_unread.setVisibility(View.VISIBLE);
                // Counts are capped for display: 7 shows "7" and 150 shows "99+".
                holder.tv_chat_unread.setText(room.getUnread() > 99 ? "99+" : String.valueOf(room.getUnread()));
            } else {
                holder.tv_chat_unread.setVisibility(View.GONE);
            }
            // The group face is used when present, otherwise the last sender's face.
            String face = TextUtils.isEmpty(room.getGroupFace()) ? room.getFrom_uface_url() : room.getGroupFace();
            UIImageLoader.getInstance(getActivity()).displayImage(face, holder.iv_chat_face);
            return convertView;
        }
    }

    /**
     * Holds one row's child views so getView looks them up only once per inflated row.
     */
    static class ViewHolder {
        ImageView iv_chat_face;
        TextView tv_chat_name;
        TextView tv_chat_content;
        TextView tv_chat_time;
        TextView tv_chat_unread;
    }
}
