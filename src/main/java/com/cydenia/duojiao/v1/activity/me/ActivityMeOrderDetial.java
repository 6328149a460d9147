/*
 * Detail screen built on ActivityMeOrderRecoderDetail with its own layout, which adds a star bar
 * and text for the review. initView binds these views after the parent's views. When the parent
 * reports the loaded order, the review fields are filled from it.
 */
package com.cydenia.duojiao.v1.activity.me;

import android.widget.TextView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.v1.component.StarBar;
import com.cydenia.tschat.bean.ModelOrder;

/**
 * des:已完成订单的详情：订单信息和买家的评价
 */
public class ActivityMeOrderDetial extends ActivityMeOrderRecoderDetail {
    private StarBar sb_order_comment_star;
    private TextView tv_order_comment_content;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_v1_me_order_detial;
    }

    @Override
    protected void initView() {
        // The parent binds its views first; this layout must also contain the parent's view ids.
        super.initView();
        sb_order_comment_star = (StarBar) findViewById(R.id.sb_order_comment_star);
        tv_order_comment_content = (TextView) findViewById(R.id.tv_order_comment_content);
    }

    @Override
    public void loadUserInfoComplete(ModelOrder modelOrder) {
        // The parent fills its fields first; this relies on initView having bound the review views
        // before the order arrives.
        super.loadUserInfoComplete(modelOrder);
        sb_order_comment_star.setStarMark(modelOrder.getComment_star());
        tv_order_comment_content.setText(modelOrder.getComment_content());
    }
}
