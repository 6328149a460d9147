/*
 * Fills the rows of a paid-order list with one ModelOrder each. A row shows the avatar and service
 * icon through Glide, the start time, the total amount, the service name with quantity and unit, a
 * status description and icon, and up to two action buttons. getRealView reuses a tagged
 * convertView or inflates the order row layout and caches its views in a HolderSociaxV1, then
 * setDataView binds the order at that position. The integer status decides the star rating, the
 * status icon and which buttons show with which labels. A button click passes its label and the
 * row position to the ClickOrderCallback given at construction.
 */
package com.cydenia.duojiao.v1.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.widget.roundimageview.RoundedImageView;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.v1.component.HolderSociaxV1;
import com.cydenia.duojiao.v1.component.StarBar;
import com.cydenia.duojiao.v1.model.ModelOrder;
import com.cydenia.duojiao.v1.util.GildeUtil;
import com.cydenia.duojiao.v1.util.TimeUtill;

import java.text.SimpleDateFormat;

public class AdapterMeOrderPayRecordList extends ListBaseAdapter<ModelOrder> {
    /**
     * Receives every button click. It must be non-null, because the listeners call it without a
     * check.
     */
    private AdapterMeOrderRecordList.ClickOrderCallback clickOrderCallback;
    private SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");

    /**
     * The context goes to ListBaseAdapter, which exposes it as mContext for inflating and image
     * loading.
     */
    public AdapterMeOrderPayRecordList(Context context, AdapterMeOrderRecordList.ClickOrderCallback clickOrderCallback) {
        super(context);
        this.clickOrderCallback = clickOrderCallback;
    }

    /**
     * Uses the same recycling as the other lists, keyed on the order-list tag, so only views
     * inflated by this adapter are reused.
     */
    @Override
    public View getRealView(final int position, View convertView, ViewGroup parent) {
        HolderSociaxV1 holder;
        if (null != convertView
                && null != convertView
                .getTag(R.id.tag_a_list_me_order_list_item)) {
            holder = (HolderSociaxV1) convertView
                    .getTag(R.id.tag_a_list_me_order_list_item);
        } else {
            holder = new HolderSociaxV1();
            convertView = this.getLayoutInflater(mContext).inflate(
                    R.layout.layout_v1_me_order_record_list_item, null);
            initItemView(holder, convertView);
            convertView.setTag(R.id.tag_a_list_me_order_list_item, holder);
        }

        setDataView(holder, position);
        return convertView;
    }

    @Override
    public int getMaxId() {
        // Uses the last item's id as the paging cursor. An id such as "120" gives 120, and an
        // empty or null id gives 0. A non-numeric id makes Integer.parseInt throw
        // NumberFormatException.
        return !TextUtils.isEmpty(getLast().getId()) ? Integer.parseInt(getLast().getId()) : 0;
    }

    /**
     * Looks up the eleven row views once per inflated layout, and setDataView relies on every one
     * of them being present in that layout.
     */
    public void initItemView(HolderSociaxV1 holder, View convertView) {
        holder.tv_order_time = (TextView) convertView.findViewById(R.id.tv_order_time);
        holder.tv_order_status = (TextView) convertView.findViewById(R.id.tv_order_status);
        holder.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
        holder.tv_service_name_unit = (TextView) convertView.findViewById(R.id.tv_service_name_unit);
        holder.tv_get_pay = (TextView) convertView.findViewById(R.id.tv_get_pay);
        holder.tv_button_right = (TextView) convertView.findViewById(R.id.tv_button_right);
        holder.tv_button_left = (TextView) convertView.findViewById(R.id.tv_button_left);
        holder.riv_user_pic = (RoundedImageView) convertView.findViewById(R.id.riv_user_pic);
        holder.iv_order_status = (ImageView) convertView.findViewById(R.id.iv_order_status);
        holder.iv_service_icon = (ImageView) convertView.findViewById(R.id.iv_service_icon);
        holder.sb_order_starbar = (StarBar) convertView.findViewById(R.id.sb_order_starbar);

    }

    public void setDataView(final HolderSociaxV1 holder, final int postion) {
        // 数据填充;
        final ModelOrder modelOrder = getItem(postion);
        // A null item skips all binding.
        if (modelOrder != null) {
            //头像
            GildeUtil.GildeWith(mContext).
                    load(modelOrder.getSavatar()).
                    diskCacheStrategy(DiskCacheStrategy.ALL).
                    placeholder(R.drawable.image80x80).
                    dontAnimate().
                    into(holder.riv_user_pic);

            //服务图标
            GildeUtil.GildeWith(mContext).
                    load(modelOrder.getSicon()).
                    diskCacheStrategy(DiskCacheStrategy.ALL).
                    placeholder(R.drawable.image80x80).
                    dontAnimate().
                    into(holder.iv_service_icon);

            //开始时间
            holder.tv_order_time.setText(TimeUtill.getDateFor(modelOrder.getStart_time(), "MM月dd日 HH:mm"));

            //订单总价
            holder.tv_amount.setText(modelOrder.getTotal_amount() + "元");

            //服务名称与数量

            holder.tv_service_name_unit.setText(modelOrder.getSname() + " " + modelOrder.getNumber() + modelOrder.getUnit());
            //订单状态
            final int status = modelOrder.getStatus();

            // Only status 6 shows the star bar, filled with the order's comment star value,
            // together with the finished icon. Every other status hides the bar and shows the
            // in-progress icon.
            if (status == 6) { //已完成
                holder.sb_order_starbar.setVisibility(View.VISIBLE);
                holder.sb_order_starbar.setStarMark(modelOrder.getComment_star());

                holder.iv_order_status.setImageResource(R.drawable.duojiao_me_order_stats_finish);
            } else {
                holder.sb_order_starbar.setVisibility(View.GONE);

                holder.iv_order_status.setImageResource(R.drawable.duojiao_me_order_stats_ing);
            }

            //已支付
            holder.tv_get_pay.setText("已支付：");


            //订单状态描述
            holder.tv_order_status.setText(modelOrder.getStatus_descr());


            //根据订单状态显示按钮

            switch (status) {
                // Each case sets the visibility of both buttons but changes the text only of the
                // buttons it shows. For -4, only the left button shows, labelled 完成订单.
                case -4:
                    holder.tv_button_left.setVisibility(View.VISIBLE);
                    holder.tv_button_left.setText("完成订单");
                    holder.tv_button_right.setVisibility(View.GONE);
                    break;
                // For -3, both buttons show, with 完成订单 on the left and 申诉 on the right.
                case -3:
                    holder.tv_button_left.setVisibility(View.VISIBLE);
                    holder.tv_button_right.setVisibility(View.VISIBLE);
                    holder.tv_button_left.setText("完成订单");
                    holder.tv_button_right.setText("申诉");
                    break;
                // Statuses -2, -1, 3, 6, 7 and 8 hide both buttons.
                case -2:
                    holder.tv_button_left.setVisibility(View.GONE);
                    holder.tv_button_right.setVisibility(View.GONE);
                    break;
                case -1:
                    holder.tv_button_left.setVisibility(View.GONE);
                    holder.tv_button_right.setVisibility(View.GONE);
                    break;
                // Status 2 shows only the left button, labelled 取消订单.
                case 2:
                    holder.tv_button_left.setVisibility(View.VISIBLE);
                    holder.tv_button_left.setText("取消订单");
                    holder.tv_button_right.setVisibility(View.GONE);
                    break;
                case 3:
                    holder.tv_button_left.setVisibility(View.GONE);

                    holder.tv_button_right.setVisibility(View.GONE);
                    break;
                // Status 4 puts 完成订单 on the right rather than the left, so the callback must tell
                // actions apart by label, not by which button was pressed.
                case 4:
                    holder.tv_button_left.setText("申请退款");
                    holder.tv_button_right.setText("完成订单");
                    holder.tv_button_left.setVisibility(View.VISIBLE);
                    holder.tv_button_right.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    holder.tv_button_left.setVisibility(View.VISIBLE);
                    holder.tv_button_left.setText("评价");
                    holder.tv_button_right.setVisibility(View.GONE);
                    break;
                case 6:
                    holder.tv_button_left.setVisibility(View.GONE);
                    holder.tv_button_right.setVisibility(View.GONE);
                    break;
                case 7:
                    holder.tv_button_left.setVisibility(View.GONE);
                    holder.tv_button_right.setVisibility(View.GONE);
                    break;
                case 8:
                    holder.tv_button_left.setVisibility(View.GONE);
                    holder.tv_button_right.setVisibility(View.GONE);
                    break;
                // Statuses not listed here change neither button, so the visibility and text of
                // both buttons stay as last set on this view.
                default:
                    break;
            }


            // The listeners are replaced on every bind, so the captured postion is the row now
            // shown. Each one sends the button's current label, not a fixed action, together with
            // that position.
            holder.tv_button_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickOrderCallback.onViewClick(holder.tv_button_left.getText().toString(), postion);
                }
            });
            holder.tv_button_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickOrderCallback.onViewClick(holder.tv_button_right.getText().toString(), postion);
                }
            });


        }

    }


}
