/*
 * Binds a list of orders to rows that show the customer avatar, the service icon, the start time,
 * the total amount, the service name with quantity and unit, a status icon and up to two action
 * buttons. getRealView reuses a row's holder stored under a view tag, and setDataView fills it
 * from the order at that position. The integer status of the order chooses the icons, labels and
 * buttons. Button taps go to the ClickOrderCallback given to the constructor, along with the
 * button's current label and the row position, so the label text is how a receiver tells the
 * actions apart.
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

/**
 * List adapter over ModelOrder items that also overrides getMaxId to report the last item's
 * numeric id.
 */
public class AdapterMeOrderRecordList extends ListBaseAdapter<ModelOrder> {

    /**
     * Receives every action-button tap from every row; it is called without a null check, so the
     * constructor must be given a non-null callback.
     */
    private ClickOrderCallback clickCallback;

    public AdapterMeOrderRecordList(Context mContext, ClickOrderCallback clickCallback) {
        super(mContext);
        this.clickCallback = clickCallback;
    }

    @Override
    public View getRealView(final int position, View convertView, ViewGroup parent) {
        HolderSociaxV1 holder;
        // A recycled view is reused only if it carries a holder under this exact tag key;
        // otherwise a fresh row is inflated, so the holder's fields always match this layout.
        if (convertView == null || convertView.getTag(R.id.tag_a_list_me_order_list_item) == null) {
            holder = new HolderSociaxV1();
            convertView = getLayoutInflater(mContext).inflate(R.layout.layout_v1_me_order_record_list_item, null);
            initItemView(holder, convertView);
            convertView.setTag(R.id.tag_a_list_me_order_list_item, holder);
        } else {
            holder = (HolderSociaxV1) convertView.getTag(R.id.tag_a_list_me_order_list_item);
        }
        // Binding runs on every call, new or recycled, because a recycled row still shows the
        // previous order.
        setDataView(holder, position);
        return convertView;
    }

    @Override
    public int getMaxId() {
        // Parses the last item's id as an int, or returns 0 when that id is empty; a last id of
        // "120" gives 120.
        return !TextUtils.isEmpty(getLast().getId()) ? Integer.parseInt(getLast().getId()) : 0;
    }

    public void initItemView(HolderSociaxV1 holder, View view) {
        holder.tv_order_time = (TextView) view.findViewById(R.id.tv_order_time);
        holder.tv_order_status = (TextView) view.findViewById(R.id.tv_order_status);
        holder.tv_amount = (TextView) view.findViewById(R.id.tv_amount);
        holder.tv_service_name_unit = (TextView) view.findViewById(R.id.tv_service_name_unit);
        holder.tv_get_pay = (TextView) view.findViewById(R.id.tv_get_pay);
        holder.tv_button_right = (TextView) view.findViewById(R.id.tv_button_right);
        holder.tv_button_left = (TextView) view.findViewById(R.id.tv_button_left);
        holder.riv_user_pic = (RoundedImageView) view.findViewById(R.id.riv_user_pic);
        holder.iv_order_status = (ImageView) view.findViewById(R.id.iv_order_status);
        holder.iv_service_icon = (ImageView) view.findViewById(R.id.iv_service_icon);
        holder.sb_order_starbar = (StarBar) view.findViewById(R.id.sb_order_starbar);

    }

    public void setDataView(final HolderSociaxV1 holder, final int postion) {
        ModelOrder order = (ModelOrder) getItem(postion);
        // A null item leaves the row exactly as it was last bound.
        if (order != null) {
            // Both images load with a placeholder and no animation, so the placeholder hides the
            // recycled row's old image until the new one arrives.
            GildeUtil.GildeWith(mContext).load(order.getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.image80x80).dontAnimate().into(holder.riv_user_pic);
            GildeUtil.GildeWith(mContext).load(order.getSicon()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.image80x80).dontAnimate().into(holder.iv_service_icon);
            holder.tv_order_time.setText(TimeUtill.getDateFor(order.getStart_time(), "MM月dd日 HH:mm"));
            holder.tv_amount.setText(order.getTotal_amount() + "元");//服务费用总计
            // Name, a space, then quantity and unit with no gap between them; sname "X", number 2
            // and unit "h" give "X 2h".
            holder.tv_service_name_unit.setText(order.getSname() + " " + order.getNumber() + order.getUnit());
            int status = order.getStatus();

            // Only status 6 shows the star rating, filled from the order's comment stars, and the
            // finished icon; every other status hides the stars and shows the in-progress icon,
            // and both branches must set the icon because rows are recycled.
            if (status == 6) {
                holder.sb_order_starbar.setVisibility(View.VISIBLE);
                holder.sb_order_starbar.setStarMark(order.getComment_star());
                holder.iv_order_status.setImageResource(R.drawable.duojiao_me_order_stats_finish);
            } else {
                holder.sb_order_starbar.setVisibility(View.GONE);
                holder.iv_order_status.setImageResource(R.drawable.duojiao_me_order_stats_ing);
            }
            // Statuses 5 and 6 label the amount as credited (入账); all others label it as pending
            // (待入账).
            if (status == 5 || status == 6) {
                holder.tv_get_pay.setText("入账：");
            } else {
                holder.tv_get_pay.setText("待入账：");
            }


            holder.tv_order_status.setText(order.getStatus_descr());//订单的信息
            // Only statuses 2 and -2 make the two buttons visible and set their labels; the other
            // listed statuses hide both.
            switch (status) {
                // Status 2 puts reject order (拒绝接单) on the left and confirm order (确认接单) on the
                // right.
                case 2:
                    holder.tv_button_left.setText("拒绝接单");
                    holder.tv_button_right.setText("确认接单");
                    holder.tv_button_left.setVisibility(View.VISIBLE);
                    holder.tv_button_right.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    holder.tv_button_left.setVisibility(View.GONE);
                    holder.tv_button_right.setVisibility(View.GONE);
                    break;
                case 4:
                    holder.tv_button_left.setVisibility(View.GONE);
                    holder.tv_button_right.setVisibility(View.GONE);
                    break;
                case 5:
                    holder.tv_button_left.setVisibility(View.GONE);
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
                case -1:
                    holder.tv_button_left.setVisibility(View.GONE);
                    holder.tv_button_right.setVisibility(View.GONE);
                    break;
                // Status -2 puts confirm refund on the left and reject refund on the right, so the
                // accepting action sits on the opposite side from status 2; the callback receives
                // these exact strings.
                case -2:
                    holder.tv_button_left.setVisibility(View.VISIBLE);
                    holder.tv_button_right.setVisibility(View.VISIBLE);
                    holder.tv_button_left.setText("确定退款");
                    holder.tv_button_right.setText("拒绝退款");
                    break;
                case -3:
                    holder.tv_button_left.setVisibility(View.GONE);
                    holder.tv_button_right.setVisibility(View.GONE);
                    break;
                case -4:
                    holder.tv_button_left.setVisibility(View.GONE);
                    holder.tv_button_right.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }


            // The listeners are attached again on each bind, so the captured postion is the row's
            // current position; the label is read at tap time and reports whatever text the status
            // switch last set.
            holder.tv_button_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickCallback.onViewClick(holder.tv_button_left.getText().toString(),postion);
                }
            });
            holder.tv_button_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickCallback.onViewClick(holder.tv_button_right.getText().toString(),postion);
                }
            });
        }
    }

    /**
     * tag is the tapped button's label text and p is the row position.
     */
    public interface ClickOrderCallback {
        void onViewClick(String tag,int p);
    }


}
