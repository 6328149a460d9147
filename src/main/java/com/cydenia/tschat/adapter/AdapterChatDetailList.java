/*
 * Feeds a chat ListView from one in-memory list of messages. Fetched batches merge through
 * addMessages, which skips ids already present, tracks the smallest and largest id seen, and
 * re-sorts by id with id 0 last; messages being sent are appended by addMessage. After a send
 * changes state, updateSingleItem either redraws that one row or drops the local copy when a
 * fetched message with the same id is already listed. Taps go to the Context only when it
 * implements OnChatItemClickListener or ChatCallBack.
 */
package com.cydenia.tschat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.tschat.bean.ModelChatMessage;
import com.cydenia.tschat.listener.ChatCallBack;
import com.cydenia.tschat.listener.OnChatItemClickListener;
import com.cydenia.tschat.widget.UIImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 聊天消息列表：文字消息带头像和名字，订单通知居中显示
 */
public class AdapterChatDetailList extends BaseAdapter {

    /** 刚改过备注的用户和备注，显示他的消息时用这个备注 */
    public static String uid;
    /**
     * Both are static, so one value serves every instance; the override applies only while remark
     * is non-null and uid equals the sender uid as text, and an empty remark falls back to the
     * sender's name.
     */
    public static String remark;

    private Context context;
    private List<ModelChatMessage> list = new ArrayList<ModelChatMessage>();
    /**
     * Both start at 0 and change only in addMessages; addMessage never moves them.
     */
    private int firstId;
    private int lastId;

    public AdapterChatDetailList(Context context) {
        this.context = context;
    }

    /**
     * 加入取到的消息，已有的 id 跳过；返回新加的条数
     */
    public int addMessages(List<ModelChatMessage> messages) {
        int added = 0;
        for (ModelChatMessage message : messages) {
            // Every message in the batch counts toward the ids, duplicates included; a batch 12,
            // 10, 15 on an empty adapter gives firstId 10 and lastId 15.
            if (firstId == 0 || message.getId() < firstId) {
                firstId = message.getId();
            }
            if (message.getId() > lastId) {
                lastId = message.getId();
            }
            // The id check also catches a repeat inside the same batch, since its first copy is
            // already in the list.
            if (indexOfId(message.getId()) < 0) {
                list.add(message);
                added++;
            }
        }
        if (added > 0) {
            Collections.sort(list, new Comparator<ModelChatMessage>() {
                @Override
                public int compare(ModelChatMessage m1, ModelChatMessage m2) {
                    // 还没发出的消息没有 id，排在最后
                    long id1 = m1.getId() == 0 ? Long.MAX_VALUE : m1.getId();
                    // Long.MAX_VALUE puts id 0 after every real id, and because Collections.sort
                    // is stable, several unsent messages keep the order they were added in.
                    long id2 = m2.getId() == 0 ? Long.MAX_VALUE : m2.getId();
                    return id1 < id2 ? -1 : (id1 == id2 ? 0 : 1);
                }
            });
            notifyDataSetChanged();
        }
        return added;
    }

    /** 加入自己正在发送的消息 */
    public void addMessage(ModelChatMessage message) {
        // No sort and no id bookkeeping here; the message sits at the end, and a later sort keeps
        // it last while its id is 0.
        list.add(message);
        notifyDataSetChanged();
    }

    /** 取到的最早一条消息的 id，没有时为 0 */
    public int getFirstId() {
        return firstId;
    }

    /** 取到的最新一条消息的 id，没有时为 0 */
    public int getLastId() {
        return lastId;
    }

    /**
     * Linear scan by id, so each lookup costs the list length; returns -1 when absent.
     */
    private int indexOfId(int id) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 消息状态变了以后只重画它那一行；发出的消息已经由轮询取到时去掉这份
     */
    public void updateSingleItem(ModelChatMessage message, ListView listView) {
        // ModelChatMessage keeps Object.equals, so this finds the very object passed in, not
        // another message with the same id.
        int position = list.indexOf(message);
        if (position < 0) {
            return;
        }
        // Once the sent message has an id above 0 and a fetched one with that id is also listed,
        // this copy is removed so the message is not shown twice.
        for (ModelChatMessage other : list) {
            if (other != message && message.getId() > 0 && other.getId() == message.getId()) {
                list.remove(position);
                notifyDataSetChanged();
                return;
            }
        }
        if (listView != null) {
            // The child index allows for headers and scrolled-off rows: position 5 with one header
            // and first visible position 3 gives child 3; getChildAt returns null for a row off
            // screen, which falls through to a full refresh.
            View child = listView.getChildAt(position + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition());
            if (child != null) {
                getView(position, child, listView);
                return;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ModelChatMessage getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_chat_message, parent, false);
            holder = new ViewHolder();
            holder.iv_msg_face = (ImageView) convertView.findViewById(R.id.iv_msg_face);
            holder.tv_msg_name = (TextView) convertView.findViewById(R.id.tv_msg_name);
            holder.tv_msg_content = (TextView) convertView.findViewById(R.id.tv_msg_content);
            holder.tv_msg_state = (TextView) convertView.findViewById(R.id.tv_msg_state);
            holder.tv_msg_notice = (TextView) convertView.findViewById(R.id.tv_msg_notice);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ModelChatMessage message = list.get(position);
        // Calling equals on the constant lets a null type fall through to the text layout.
        if ("order".equals(message.getType())) {
            holder.tv_msg_notice.setVisibility(View.VISIBLE);
            holder.tv_msg_notice.setText(message.getContent());
            holder.iv_msg_face.setVisibility(View.GONE);
            holder.tv_msg_name.setVisibility(View.GONE);
            holder.tv_msg_content.setVisibility(View.GONE);
            holder.tv_msg_state.setVisibility(View.GONE);
            return convertView;
        }
        // Rows are recycled between both kinds, so every view hidden by the order branch is shown
        // again here.
        holder.tv_msg_notice.setVisibility(View.GONE);
        holder.iv_msg_face.setVisibility(View.VISIBLE);
        holder.tv_msg_name.setVisibility(View.VISIBLE);
        holder.tv_msg_content.setVisibility(View.VISIBLE);

        // With nobody signed in, every message is drawn as someone else's.
        boolean mine = Thinksns.getMy() != null && message.getFrom_uid() == Thinksns.getMy().getUid();
        int gravity = mine ? Gravity.RIGHT : Gravity.LEFT;
        holder.tv_msg_name.setGravity(gravity);
        holder.tv_msg_content.setGravity(gravity);
        if (mine) {
            holder.tv_msg_name.setText("我");
        } else if (remark != null && String.valueOf(message.getFrom_uid()).equals(uid)) {
            holder.tv_msg_name.setText(TextUtils.isEmpty(remark) ? message.getFrom_uname() : remark);
        } else {
            holder.tv_msg_name.setText(TextUtils.isEmpty(message.getFrom_remark()) ? message.getFrom_uname() : message.getFrom_remark());
        }
        holder.tv_msg_content.setText(message.getContent());
        // 头像的 tag 是发送者 uid，Glide 加载前先清掉
        holder.iv_msg_face.setTag(null);
        UIImageLoader.getInstance(context).displayImage(message.getFrom_face(), holder.iv_msg_face);
        holder.iv_msg_face.setTag(message.getFrom_uid());
        // The click hands over the face view, whose tag carries the sender uid.
        holder.iv_msg_face.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof OnChatItemClickListener) {
                    ((OnChatItemClickListener) context).onClickUserHead(v);
                }
            }
        });
        holder.tv_msg_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (context instanceof ChatCallBack) {
                    ((ChatCallBack) context).copyTextMsg(message.getContent());
                    return true;
                }
                // Returning false leaves the long click unconsumed when the Context cannot copy.
                return false;
            }
        });

        // A null state, like SEND_OK, reaches the last branch and hides the label.
        if (message.getSendState() == ModelChatMessage.SEND_STATE.SENDING) {
            holder.tv_msg_state.setVisibility(View.VISIBLE);
            holder.tv_msg_state.setText("发送中");
            // Clearing the listener keeps a recycled row from retrying a message it no longer
            // shows.
            holder.tv_msg_state.setOnClickListener(null);
        } else if (message.getSendState() == ModelChatMessage.SEND_STATE.SEND_ERROR) {
            holder.tv_msg_state.setVisibility(View.VISIBLE);
            holder.tv_msg_state.setText("发送失败");
            holder.tv_msg_state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same object goes back, so updateSingleItem can later find it by
                    // identity.
                    if (context instanceof ChatCallBack) {
                        ((ChatCallBack) context).retrySendMessage(message);
                    }
                }
            });
        } else {
            holder.tv_msg_state.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_msg_face;
        TextView tv_msg_name;
        TextView tv_msg_content;
        TextView tv_msg_state;
        TextView tv_msg_notice;
    }
}
