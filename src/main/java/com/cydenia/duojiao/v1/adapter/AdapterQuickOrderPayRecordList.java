/*
 * Binds order messages to rows showing the avatar, service icon, start time, total amount and a
 * service line, plus either a grab image or a status label. Which of these shows depends on the
 * servicer uid and order status, compared with the signed-in user's uid. Taps on the grab image go
 * to the ClickOrderCallback type declared in AdapterMeOrderRecordList.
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
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.widget.roundimageview.RoundedImageView;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.v1.component.HolderSociaxV1;
import com.cydenia.duojiao.v1.component.StarBar;
import com.cydenia.duojiao.v1.model.ModelMessage;
import com.cydenia.duojiao.v1.util.GildeUtil;
import com.cydenia.duojiao.v1.util.TimeUtill;

import java.text.SimpleDateFormat;

/**  派单，抢单订单列表
 *
 */

public class AdapterQuickOrderPayRecordList extends ListBaseAdapter<ModelMessage> {
    /**
     * Receives every grab-image tap as text plus row position.
     */
    private AdapterMeOrderRecordList.ClickOrderCallback clickOrderCallback;

    private SimpleDateFormat sdf = new SimpleDateFormat("MM\u6708dd\u65e5 HH:mm");

    public AdapterQuickOrderPayRecordList(Context context, AdapterMeOrderRecordList.ClickOrderCallback clickOrderCallback) {
        super(context);
        this.clickOrderCallback = clickOrderCallback;
    }


    @Override
    public View getRealView(final int position, View convertView, ViewGroup parent) {
        final HolderSociaxV1 holder;
        // A recycled view without this tag key gets a fresh layout and holder instead of a wrong
        // cast.
        if (convertView == null || (convertView.getTag(R.id.tag_a_list_me_order_list_item) == null)) {
            holder = new HolderSociaxV1();
            convertView = this.getLayoutInflater(mContext).inflate(
                    R.layout.layout_v1_quick_order_record_list_item, null);
            initItemView(holder, convertView);
            convertView.setTag(R.id.tag_a_list_me_order_list_item, holder);
        } else {
            holder = (HolderSociaxV1) convertView
                    .getTag(R.id.tag_a_list_me_order_list_item);
        }
        setDataView(holder, position);
        return convertView;
    }

    @Override
    public int getMaxId() {
        // Returns the last item's id when it is positive, otherwise 0. For example, an id of -1
        // gives 0.
        return (getLast()).getId() > 0 ? (getLast()).getId() : 0;
    }

    /**
     * Looks up each child view once per inflated layout; setDataView then reads these holder
     * fields on every bind.
     */
    public void initItemView(HolderSociaxV1 holder, View convertView) {
        holder.tv_order_time = (TextView) convertView
                .findViewById(R.id.tv_order_time);
        holder.tv_order_status = (TextView) convertView
                .findViewById(R.id.tv_order_status);
        holder.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
        holder.tv_service_name_unit = (TextView) convertView
                .findViewById(R.id.tv_service_name_unit);
        holder.tv_get_pay = (TextView) convertView.findViewById(R.id.tv_get_pay);
        holder.tv_button_right = (TextView) convertView
                .findViewById(R.id.tv_button_right);
        holder.tv_button_left = (TextView) convertView
                .findViewById(R.id.tv_button_left);
        holder.riv_user_pic = (RoundedImageView) convertView
                .findViewById(R.id.riv_user_pic);
        holder.iv_order_status = (ImageView) convertView
                .findViewById(R.id.iv_order_status);
        holder.iv_service_icon = (ImageView) convertView
                .findViewById(R.id.iv_service_icon);
        holder.quick_get_order_status = (TextView) convertView
                .findViewById(R.id.quick_get_order_status);
        holder.quick_get_order = (ImageView) convertView
                .findViewById(R.id.quick_get_order);
        holder.sb_order_starbar = (StarBar) convertView.findViewById(R.id.sb_order_starbar);
    }

    public void setDataView(final HolderSociaxV1 holder, final int postion) {

        final ModelMessage contactList = getItem(postion);
        if (contactList != null) {

            GildeUtil.GildeWith(mContext)
                    .load(contactList.getAvatar())
                    .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.image80x80)// 下载前的临时图片
                    .dontAnimate().into(holder.riv_user_pic);

            GildeUtil.GildeWith(mContext)
                    .load(contactList.getService_icon())
                    .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.image80x80)// 下载前的临时图片
                    .dontAnimate().into(holder.iv_service_icon);

            holder.tv_order_time.setText(TimeUtill.getDateFor(contactList.getOrder_start_time(),"MM\u6708dd\u65e5 HH:mm"));
            holder.tv_amount.setText(contactList.getOrder_total_amount() + "\u5143");
            // Joins the service name, a space, then the count and unit with no gap. For example,
            // "Guide", 2 and "h" give "Guide 2h".
            holder.tv_service_name_unit.setText(contactList.getService_name()
                    + " " + contactList.getOrder_number() + contactList.getService_unit());
            // Rebound on every call so a recycled row reports its current position. The text sent
            // is tv_button_left's, which this adapter never sets itself.
            holder.quick_get_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickOrderCallback.onViewClick(holder.tv_button_left.getText().toString(),  postion);

                }
            });
            // An empty servicer uid shows the grab image. A uid of "0" also shows it unless status
            // is 8, in which case a fixed label replaces it. Any other uid always hides the grab
            // image and shows a label. For status 8 that label is the same fixed text; otherwise
            // it is one of two texts, chosen by whether the uid matches the signed-in user.
            if (!TextUtils.isEmpty(contactList.getOrder_servicer_uid())) {
                if ("0".equals(contactList.getOrder_servicer_uid())) {
                    if (contactList.getOrder_status() == 8) {
                        holder.quick_get_order_status.setVisibility(View.VISIBLE);
                        holder.quick_get_order.setVisibility(View.GONE);
                        holder.quick_get_order_status.setText("\u5df2\u53d6\u6d88");
                    } else {
                        holder.quick_get_order_status.setVisibility(View.GONE);
                        holder.quick_get_order.setVisibility(View.VISIBLE);

                    }
                } else {
                    if (contactList.getOrder_status() == 8) {
                        holder.quick_get_order_status.setVisibility(View.VISIBLE);
                        holder.quick_get_order.setVisibility(View.GONE);
                        holder.quick_get_order_status.setText("\u5df2\u53d6\u6d88");
                    } else {
                        holder.quick_get_order_status.setVisibility(View.VISIBLE);
                        // With no signed-in user, the label is shown but keeps whatever text the
                        // recycled view last had.
                        if (Thinksns.getMy() != null) {
                            // Concatenating with "" turns the uid into a String, so equals can
                            // compare it with the String servicer uid.
                            String uid = Thinksns.getMy().getUid() + "";
                            if (uid.equals(contactList.getOrder_servicer_uid())) {
                                holder.quick_get_order_status.setText("\u5df2\u63a5\u5355");
                            } else {
                                holder.quick_get_order_status.setText("\u8ba2\u5355\u5df2\u88ab\u62a2");
                            }
                        }
                        holder.quick_get_order.setVisibility(View.GONE);
                    }
                }
            } else {
                holder.quick_get_order_status.setVisibility(View.GONE);
                holder.quick_get_order.setVisibility(View.VISIBLE);
            }

        }
    }
}
