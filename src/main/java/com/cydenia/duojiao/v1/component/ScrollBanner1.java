/*
 * Shows ModelHomeHot items in two stacked rows of an inflated layout, driven only by a Runnable on
 * handler that reposts itself every 5000 ms and slides the rows by offsetY. Here position holds
 * the index of the next item to show, not the shown one. setList shows item 0 and sets position to
 * 1, and each tick wraps position, writes that item into a row, animates both rows and then
 * increments it. onClick therefore reports position minus one.
 */
package com.cydenia.duojiao.v1.component;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.v1.model.ModelHomeHot;

public class ScrollBanner1 extends LinearLayout implements View.OnClickListener {
    private TextView mBannerTV1;
    private TextView mBannerTV2;
    private ListData<ModelHomeHot> list;
    //首页热推
    private TextView recommend_hot_title1;
    private TextView recommend_hot_title2;
    private TextView recommend_hot_content1;
    private TextView recommend_hot_content2;
    private TextView recommend_hot_tag1;
    private TextView recommend_hot_tag2;
    private LinearLayout hot_lin1;
    private LinearLayout hot_lin2;
    /**
     * Starts true because setList fills row 1; each tick flips it before filling, so the ticks
     * write row 2, row 1, row 2, and so on.
     */
    private boolean isShow=true;
    private Handler handler;
    private Runnable runnable;
    private int startY1;
    private int startY2;
    private int endY1;
    private int endY2;


    private int position = 0;
    /**
     * Row travel in pixels: isShow true moves hot_lin1 from 0 to 260 and hot_lin2 from -260 to 0,
     * and false moves them from -260 to 0 and from 0 to 260.
     */
    private int offsetY = -260;


    public ScrollBanner1(Context context) {
        this(context, null);
    }

    public ScrollBanner1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollBanner1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A click anywhere on the banner reaches onClick.
        setOnClickListener(this);
        // With a root given, inflate attaches the layout to this view and returns the root, so
        // view is this banner.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_v1_scroll_banner, this);
        hot_lin1 = view.findViewById(R.id.hot_lin1);
        hot_lin2 = view.findViewById(R.id.hot_lin2);
        recommend_hot_title1 = view.findViewById(R.id.recommend_hot_title1);
        recommend_hot_title2 = view.findViewById(R.id.recommend_hot_title2);
        recommend_hot_content1 = view.findViewById(R.id.recommend_hot_content1);
        recommend_hot_content2 = view.findViewById(R.id.recommend_hot_content2);
        recommend_hot_tag1 = view.findViewById(R.id.recommend_hot_tag1);
        // Row 1's tag stays hidden until setList has an item for it.
        recommend_hot_tag1.setVisibility(View.GONE);
        recommend_hot_tag2 = view.findViewById(R.id.recommend_hot_tag2);

        // Bound to the constructing thread's Looper, so the Runnable runs there.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                isShow = !isShow;
                // Wraps only when position equals the size; with three items the ticks show items
                // 1, 2, 0, 1 while position afterwards reads 2, 3, 1, 2.
                if(list != null && position==list.size()){
                    position=0;
                }
                if (isShow) {
                    if (list != null && list.size() > 0) {
                        ModelHomeHot recomendHot = list.get(position);
                        recommend_hot_title1.setText(
                                recomendHot.getSubject());
                        recommend_hot_content1.setText(
                                recomendHot.getContent_text());
                        recommend_hot_tag1.setText(
                                recomendHot.getTypename());
                    }
                } else {
                    if (list != null && list.size() > 0) {
                        ModelHomeHot recomendHot = list.get(position);
                        recommend_hot_title2.setText(
                                recomendHot.getSubject());
                        recommend_hot_content2
                                        .setText(recomendHot.getContent_text());
                        recommend_hot_tag2
                                        .setText(recomendHot.getTypename());
                    }
                }
                startY1 = isShow ? 0 : offsetY;
                endY1 = isShow ? -offsetY : 0;
                ObjectAnimator.ofFloat(hot_lin1, "translationY", startY1, endY1).setDuration(400).start();
                startY2 = isShow ? offsetY : 0;
                endY2 = isShow ? 0 : -offsetY;
                ObjectAnimator.ofFloat(hot_lin2, "translationY", startY2, endY2).setDuration(400).start();
                // A single startScroll keeps this ticking until stopScroll removes the pending
                // post.
                handler.postDelayed(this, 5000);
                // Incrementing after the read keeps position one ahead of the shown item, which
                // onClick relies on.
                position++;
            }
        };

    }

    public ListData<ModelHomeHot> getList() {
        return list;
    }

    public void setList(ListData<ModelHomeHot> list) {
        this.list = list;
        // An empty or null list still replaces the stored list but keeps the old position and
        // rows.
        if (list != null && list.size() > 0) {
            ModelHomeHot recomendHot = list.get(0);
            // Item 0 is shown now, so the next tick shows item 1.
            position = 1;
            recommend_hot_tag1.setVisibility(View.VISIBLE);
            recommend_hot_title1.setText(
                    recomendHot.getSubject());
            recommend_hot_content1.setText(
                    recomendHot.getContent_text());
            recommend_hot_tag1.setText(
                    recomendHot.getTypename());
        }
    }

    public void startScroll() {
        // Each call queues another self-reposting chain; removeCallbacks in stopScroll drops every
        // pending post of runnable.
        handler.postDelayed(runnable, 5000);
    }

    public void stopScroll() {
        handler.removeCallbacks(runnable);
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null && list != null) {
            // Reports the shown item, the one before position; position 0 is reported as 0.
            if(position==0){
                listener.onItemClick(0);
            }else {
                listener.onItemClick(position - 1);
            }
        }
    }


    public interface OnItemClickListener {
        void onItemClick(int position);
    }
    private OnItemClickListener listener;

}
