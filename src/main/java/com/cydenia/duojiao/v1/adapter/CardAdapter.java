/*
 * Lists coupon cards from ModelCard items through ListBaseAdapterV1, which supplies the data
 * access, the footer view and the no-data text used here. Each row shows the icon loaded through
 * Glide, the name, the amount, the spending threshold, the shop it is limited to and an expiry
 * date formatted as yyyy-MM-dd. The card background is a rounded shape in the card's own color, or
 * white when no color is given. Clicking the footer calls the base handler and then opens the
 * history coupon page.
 */
package com.cydenia.duojiao.v1.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.v1.activity.home.ActivityHistoryCard;
import com.cydenia.duojiao.v1.component.HolderSociaxV1;
import com.cydenia.duojiao.v1.model.ModelCard;
import com.cydenia.duojiao.v1.util.CommonUtils;
import com.cydenia.duojiao.v1.util.GildeUtil;
import com.cydenia.duojiao.v1.util.TimeUtill;

/**
 *   卡券
 */
public class CardAdapter extends ListBaseAdapterV1<ModelCard> {

    /**
     * The default text asks the user to view expired coupons, which fits the footer click that
     * opens ActivityHistoryCard.
     */
    public CardAdapter(Context mContext) {
        super(mContext);
        setNoDataText("查看过期优惠券");
    }

    public CardAdapter(Context mContext, String NoDataText) {
        super(mContext);
        setNoDataText(NoDataText);
    }

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        HolderSociaxV1 holder;
        // Rows are recycled only when they carry a holder under tag_a_list_card; otherwise a fresh
        // row is inflated and its views are bound once.
        if (convertView != null && convertView.getTag(R.id.tag_a_list_card) != null) {
            holder = (HolderSociaxV1) convertView.getTag(R.id.tag_a_list_card);
        } else {
            holder = new HolderSociaxV1();
            convertView = getLayoutInflater(mContext).inflate(R.layout.layout_v1_service_card_list_item, null);
            initItemView(holder, convertView);
            convertView.setTag(R.id.tag_a_list_card, holder);
        }
        ModelCard modelCard = (ModelCard) getItem(position);
        setDataView(holder, modelCard);
        return convertView;
    }

    @Override
    public int getMaxId() {
        // Returns the number of loaded items rather than an id taken from an item, so with 20
        // cards the value is 20.
        return getDataSize();
    }

    public void initItemView(HolderSociaxV1 holder, View convertView) {
        holder.service_card_img = (ImageView) convertView.findViewById(R.id.service_card_img);
        holder.service_card_name = (TextView) convertView.findViewById(R.id.service_card_name);
        holder.service_card_subtitle = (TextView) convertView.findViewById(R.id.service_card_subtitle);
        holder.service_card_money = (TextView) convertView.findViewById(R.id.service_card_money);
        holder.service_card_type = (TextView) convertView.findViewById(R.id.service_card_type);
        holder.service_card_use = (TextView) convertView.findViewById(R.id.service_card_use);
        holder.service_card_time = (TextView) convertView.findViewById(R.id.service_card_time);

        holder.card_backgroud = (LinearLayout) convertView.findViewById(R.id.card_backgroud);
    }


    public void setDataView(HolderSociaxV1 holder, ModelCard modelCard) {
        // A null card leaves the recycled row showing whatever data it held before.
        if (holder != null && modelCard != null) {
            GildeUtil.GildeWith(mContext).load(modelCard.getIcon()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.image80x80).dontAnimate().into(holder.service_card_img);
            holder.service_card_name.setText(modelCard.getName());
            holder.service_card_money.setText(modelCard.getMoney());
            // Builds the condition text from the threshold, for example a threshold of 100 reads
            // "订单满100元可用".
            holder.service_card_subtitle.setText("订单满" + modelCard.getThreshold() + "元可用");
            holder.service_card_use.setText("仅限" + modelCard.getSname() + "可用");

            // The end time is shown as a date only, followed by "后过期".
            holder.service_card_time.setText(TimeUtill.getDateFor(modelCard.getEnd_time(), "yyyy-MM-dd") + "后过期");

            // Color.parseColor throws IllegalArgumentException for a color string it cannot parse,
            // and that exception would surface while the row is drawn.
            if (TextUtils.isEmpty(modelCard.getColor())) {
                holder.card_backgroud.setBackground(CommonUtils.createRoundCornerShapeDrawable(mContext.getResources().getDimension(R.dimen.riv_corner_radius), 1, Color.parseColor("#ffffff")));
            } else {
                // Below API 16 the colored branch sets no background, so a recycled row keeps the
                // background it had before.
                if (Build.VERSION.SDK_INT >= 16) {
                    holder.card_backgroud.setBackground(CommonUtils.createRoundCornerShapeDrawable(mContext.getResources().getDimension(R.dimen.riv_corner_radius), 1, Color.parseColor(modelCard.getColor())));
                }
            }

        }


    }

    @Override
    public void clickFooterView() {
        // The base handler runs before the history page is started.
        super.clickFooterView();
        //到历史卡券页面
        mContext.startActivity(new Intent(mContext, ActivityHistoryCard.class));
    }
}
