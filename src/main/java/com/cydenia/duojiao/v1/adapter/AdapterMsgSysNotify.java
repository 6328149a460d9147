/*
 * Lists system notices, and on the "mountain" screen lets the user approve or reject join requests
 * from the row. getRealView binds a recycled row, attaches one ClickItem to both buttons and calls
 * setDataView. setDataView uses the message's node and handle_status to show either the
 * approve/reject pair or a status or "查看" label. ClickItem sends the decision through the
 * application's hill data service and shows the shared loading dialog while it waits. On success
 * it updates handle_status and refreshes, so the row switches to its handled label.
 */
package com.cydenia.duojiao.v1.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.component.SmallDialog;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.v1.component.HolderSociaxV1;
import com.cydenia.duojiao.v1.model.ModelMessage;
import com.cydenia.duojiao.v1.util.TimeUtill;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.tschat.api.RequestResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class AdapterMsgSysNotify extends ListBaseAdapter<ModelMessage> {

    /**
     * Compared with "mountain" to decide whether join-request rows get action buttons.
     */
    private String fromType;
    /**
     * A single loading dialog shared by every row's approve and reject requests.
     */
    private SmallDialog smallDialog;

    public AdapterMsgSysNotify(Context context, String fromType) {
        super(context);
        this.fromType = fromType;
        smallDialog = new SmallDialog(context, "加载中...");
    }

    @Override
    public View getRealView(int position, View convertView, ViewGroup parent) {
        HolderSociaxV1 holder;
        if (convertView == null || convertView.getTag(R.id.tag_a_list_msg_areward_list_item) == null) {
            holder = new HolderSociaxV1();
            convertView = getLayoutInflater(mContext).inflate(R.layout.layout_v1_msg_sys_notify, null);
            initItemView(holder, convertView);
            convertView.setTag(R.id.tag_a_list_msg_areward_list_item, holder);
        } else {
            holder = (HolderSociaxV1) convertView.getTag(R.id.tag_a_list_msg_areward_list_item);
        }
        // A new ClickItem per bind captures the message at this position, so recycled buttons act
        // on the row they currently show.
        ClickItem clickItem = new ClickItem(position);
        holder.notify_mountain_ty.setOnClickListener(clickItem);
        holder.notify_mountain_jj.setOnClickListener(clickItem);
        setDataView(holder, position);
        return convertView;
    }

    @Override
    public int getMaxId() {
        // Ids above 0 are the paging key; zero or negative ids give 0.
        return getLast().getId()>0?getLast().getId():0;
    }

    public void initItemView(HolderSociaxV1 holder, View convertView) {
        holder.areward_time = (TextView) convertView.findViewById(R.id.areward_time);
        holder.areward_title = (TextView) convertView.findViewById(R.id.areward_title);
        holder.areward_subtitle = (TextView) convertView.findViewById(R.id.areward_subtitle);
        holder.notify_right_txt = (TextView) convertView.findViewById(R.id.notify_right_txt);
        holder.item_linear = (LinearLayout) convertView.findViewById(R.id.item_linear);
        holder.mountain_notify_linear = (LinearLayout) convertView.findViewById(R.id.mountain_notify_linear);
        holder.notify_mountain_ty = (TextView) convertView.findViewById(R.id.notify_mountain_ty);
        holder.notify_mountain_jj = (TextView) convertView.findViewById(R.id.notify_mountain_jj);
    }

    public void setDataView(HolderSociaxV1 holder, int postion) {
        ModelMessage model = getItem(postion);
        if (model != null) {
            // Join requests on the "mountain" screen show the approve/reject pair while unhandled
            // (status 0). Handled ones get a plain label: 已通过 for status 1, 已拒绝 for status 2.
            if (fromType.equals("mountain") && "mountain_apply_join".equals(model.getNode())) {
                if (model.getHandle_status() == 0) {
                    holder.mountain_notify_linear.setVisibility(View.VISIBLE);
                    holder.notify_right_txt.setVisibility(View.GONE);
                } else {
                    holder.mountain_notify_linear.setVisibility(View.GONE);
                    holder.notify_right_txt.setVisibility(View.VISIBLE);
                    holder.notify_right_txt.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_fff);
                    if(model.getHandle_status()==1){
                        holder.notify_right_txt.setText("已通过");
                    }else if(model.getHandle_status()==2){
                        holder.notify_right_txt.setText("已拒绝");
                    }
                }
            } else {
                // Every other message hides the action pair and shows the orange "查看" label.
                holder.notify_right_txt.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_orange);
                holder.notify_right_txt.setText("查看");
                holder.mountain_notify_linear.setVisibility(View.GONE);
                holder.notify_right_txt.setVisibility(View.VISIBLE);
            }

            holder.areward_title.setText(model.getTitle());
            holder.areward_subtitle.setText(model.getContent());
            holder.areward_time.setText(TimeUtill.getDateFor(model.getCtime(), "yyyy-MM-dd"));
            // Any is_read value other than "1" counts as unread and gets the highlight background.
            if (!model.getIs_read().equals("1")) {
                holder.item_linear.setBackgroundColor(mContext.getResources().getColor(R.color.duojiao_msg_backgroud));
            } else {
                holder.item_linear.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * Holds the message read when the listener was built, not the position, so a click updates
     * that same object even if the list shifts later.
     */
    class ClickItem implements View.OnClickListener {

        private ModelMessage modelMessage;

        public ClickItem(int postion) {
            modelMessage = getItem(postion);
        }

        @Override
        public void onClick(View view) {
            // Both buttons share this listener, so the view id decides between approving and
            // rejecting.
            switch (view.getId()) {
                case R.id.notify_mountain_ty:
                    //同意
                    //加入
                    if (modelMessage != null) {
                        if (smallDialog != null) {
                            smallDialog.show();
                        }
                        // The message id is sent as a string, and the loading dialog shown just
                        // before stays up until a reply is handled.
                        Thinksns.getApplication().getHillData().confirmJoinHill(modelMessage.getId() + "", new RequestResponseHandler() {
                            @Override
                            public void onSuccess(Object result) {
                                if (result != null) {
                                    try {

                                        // The reply is parsed as JSON with an integer status and a
                                        // string msg. Only status 1 counts as success, but msg is
                                        // shown either way. If parsing throws, the exception is
                                        // printed, no toast appears and the row is left unchanged.
                                        JSONObject jsonObject = new JSONObject(result.toString());
                                        int status = jsonObject.getInt("status");
                                        String msg = jsonObject.getString("msg");
                                        if (status == 1) {
                                            final int roomid = modelMessage.getRoom_id();
                                            int muid=modelMessage.getMuid();
                                            // A room id above 0 also adds the requester to that
                                            // room, with muid passed as a comma-terminated list
                                            // such as "42,".
                                            if (roomid>0){
                                                Thinksns.getApplication().getHillData().addMembers1(mContext, roomid, muid+",");
                                            }
                                            // Setting status 1 and refreshing makes setDataView
                                            // hide the buttons; e.g. a pending row with status 0
                                            // that gets status 1 back redraws with 已通过.
                                            modelMessage.setHandle_status(1);
                                            notifyDataSetChanged();
                                        }
                                        ToastUtil.getInstens().showToastOrSnackbar(mContext, msg, null);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    if (smallDialog != null) {
                                        if (smallDialog.isShowing()) {
                                            smallDialog.dismiss();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Object errorResult) {
                                // A failure shows the error text when there is one and closes the
                                // dialog if it is still open.
                                if (errorResult != null) {
                                    ToastUtil.getInstens().showToastOrSnackbar(mContext, errorResult.toString(), null);
                                }
                                if (smallDialog != null) {
                                    if (smallDialog.isShowing()) {
                                        smallDialog.dismiss();
                                    }
                                }
                            }
                        });
                    }
                    break;
                case R.id.notify_mountain_jj:
                    //拒绝
                    if (modelMessage != null) {
                        if (smallDialog != null) {
                            smallDialog.show();
                        }
                        Thinksns.getApplication().getHillData().refuseJoinHill(modelMessage.getId() + "", new RequestResponseHandler() {
                            @Override
                            public void onSuccess(Object result) {
                                if (result != null) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(result.toString());
                                        int status = jsonObject.getInt("status");
                                        String msg = jsonObject.getString("msg");
                                        if (status == 1) {
                                            // A successful rejection sets status 2, so the row
                                            // redraws with the 已拒绝 label.
                                            modelMessage.setHandle_status(2);
                                            notifyDataSetChanged();
                                        }
                                        ToastUtil.getInstens().showToastOrSnackbar(mContext, msg, null);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The dialog is closed after any success callback here, including
                                // one with a null result.
                                if (smallDialog != null) {
                                    if (smallDialog.isShowing()) {
                                        smallDialog.dismiss();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Object errorResult) {
                                // Same handling as for approval: show the error text if present,
                                // then close the dialog.
                                if (errorResult != null) {
                                    ToastUtil.getInstens().showToastOrSnackbar(mContext, errorResult.toString(), null);
                                }
                                if (smallDialog != null) {
                                    if (smallDialog.isShowing()) {
                                        smallDialog.dismiss();
                                    }
                                }
                            }
                        });
                    }
                    break;
            }
        }
    }
}
