/*
 * Shows ModelHomeHot items in two stacked rows of an inflated layout, sliding the rows by offsetY
 * every 5000 ms and reporting an item index to a click listener. setList writes item 0 into row 1.
 * After that, each tick of either the self-reposting Runnable on handler or a handler1 message
 * from the worker thread advances position, writes that item into one row and animates both rows.
 * Both schedulers share position and isShow and wrap position to 0 at the list's end. setList
 * should run before the first tick or click, as each of them calls list.size().
 */
package com.cydenia.duojiao.v1.component;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.v1.model.ModelHomeHot;

/**
 * Two-row vertical ticker over a list of ModelHomeHot items. It has two schedulers: the Runnable
 * on handler, started by startScroll, and the worker thread feeding handler1, started by
 * startScrollThread. stopScroll halts both.
 */
public class ScrollBanner extends LinearLayout implements View.OnClickListener {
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
     * Chooses which row a tick fills and which way the rows move; it starts true because setList
     * fills row 1 first. The Runnable flips it on every tick, while handler1 sets it to false
     * after every message.
     */
    private boolean isShow = true;
    private Handler handler;
    private Runnable runnable;
    private int startY1;
    private int startY2;
    private int endY1;
    private int endY2;


    /**
     * Index of the item last written to a row; setList does not reset it.
     */
    private int position = 0;
    private int offsetY = -250;
    protected Thread thread = null;
    /**
     * Keeps the worker loop running; startScrollThread sets it and stopScroll clears it.
     */
    protected boolean whileboole = true;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this view, so messages
     * from the worker thread are handled there and may update the TextViews.
     */
    private Handler handler1 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Uses the same advance-then-wrap as the Runnable; with three items position runs 1,
            // 2, 0, 1 across ticks.
            position++;
            //遍历size
            if(position>=list.size()){
                position=0;
            }
            // isShow is true only for the first message when the worker runs alone; that message
            // fills row 2 and clears row 1, and every later one fills row 1 and hides row 2's tag.
            if (!isShow) {
                if (list != null && list.size() > 0) {
                    ModelHomeHot recomendHot = list.get(position);
                    recommend_hot_tag1.setVisibility(View.VISIBLE);
                    recommend_hot_title1.setText(
                            recomendHot.getSubject());
                    recommend_hot_content1.setText(
                            recomendHot.getContent_text());
                    recommend_hot_tag1.setText(
                            recomendHot.getTypename());
                    recommend_hot_title2.setText("");
                    recommend_hot_title2.setText("");
                    recommend_hot_title2.setText("");
                    recommend_hot_tag2.setVisibility(View.GONE);
                }
            } else {
                if (list != null && list.size() > 0) {
                    ModelHomeHot recomendHot = list.get(position);
                    recommend_hot_tag2.setVisibility(View.VISIBLE);
                    recommend_hot_title2.setText(
                            recomendHot.getSubject());
                    recommend_hot_content2
                                    .setText(recomendHot.getContent_text());
                    recommend_hot_tag2
                                    .setText(recomendHot.getTypename());
                    recommend_hot_title1.setText("");
                    recommend_hot_content1.setText("");
                    recommend_hot_tag1.setText("");
                    recommend_hot_tag1.setVisibility(View.GONE);
                }
            }
            // With offsetY -250, isShow true moves hot_lin1 from 0 to 250 and hot_lin2 from -250
            // to 0; false moves hot_lin1 from -250 to 0 and hot_lin2 from 0 to 250.
            startY1 = isShow ? 0 : offsetY;
            endY1 = isShow ? -offsetY : 0;
            ObjectAnimator.ofFloat(hot_lin1, "translationY", startY1, endY1).setDuration(400).start();
            startY2 = isShow ? offsetY : 0;
            endY2 = isShow ? 0 : -offsetY;
            ObjectAnimator.ofFloat(hot_lin2, "translationY", startY2, endY2).setDuration(400).start();
            // Latching false makes every following message repeat the second movement above.
            isShow = false;

        }
    };

    public ScrollBanner(Context context) {
        this(context, null);
    }

    public ScrollBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A click anywhere on the banner reaches onClick, which reports position.
        setOnClickListener(this);
        // With a root given, inflate attaches the layout to this view and returns the root, so
        // file is this banner.
        View file = LayoutInflater.from(context).inflate(R.layout.layout_v1_scroll_banner, this);
        hot_lin1 = file.findViewById(R.id.hot_lin1);
        hot_lin2 = file.findViewById(R.id.hot_lin2);
        recommend_hot_title1 = file.findViewById(R.id.recommend_hot_title1);
        recommend_hot_title2 = file.findViewById(R.id.recommend_hot_title2);
        recommend_hot_content1 = file.findViewById(R.id.recommend_hot_content1);
        recommend_hot_content2 = file.findViewById(R.id.recommend_hot_content2);
        recommend_hot_tag1 = file.findViewById(R.id.recommend_hot_tag1);
        // Row 1's tag stays hidden until setList has an item for it.
        recommend_hot_tag1.setVisibility(View.GONE);
        recommend_hot_tag2 = file.findViewById(R.id.recommend_hot_tag2);

        // Bound to the constructing thread's Looper, so the Runnable also runs on that thread.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // Flipping before filling makes the first tick write row 2, the second row 1, and
                // so on in turn.
                isShow = !isShow;
                // Advances before reading, as handler1 does, so between ticks position names the
                // item shown.
                position++;
                if(position>=list.size()){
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
                // Reposting keeps one startScroll ticking every 5000 ms until stopScroll removes
                // it.
                handler.postDelayed(this, 5000);
            }
        };

    }

    public ListData<ModelHomeHot> getList() {
        return list;
    }

    public void setList(ListData<ModelHomeHot> list) {
        this.list = list;
        // An empty or null list still replaces the stored list but leaves both rows and the hidden
        // tag as they were.
        if (list != null && list.size() > 0) {
            ModelHomeHot recomendHot = list.get(0);
            recommend_hot_tag1.setVisibility(View.VISIBLE);
            recommend_hot_title1.setText(
                    recomendHot.getSubject());
            recommend_hot_content1.setText(
                    recomendHot.getContent_text());
            recommend_hot_tag1.setText(
                    recomendHot.getTypename());
        }
    }

    public void startScrollThread() {
        whileboole = true;
        // A worker starts unless one is still running; a running one sees the flag set again and
        // goes on.
        if (thread == null || !thread.isAlive()) {
            thread=new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The loop sleeps first, so the first message arrives 5000 ms after start.
                        while (whileboole) {
                            Thread.sleep(5000);
                            handler1.sendEmptyMessage(1);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
            thread.start();

        }
    }

    public void startScroll() {
        // Each call queues another self-reposting chain; stopScroll's removeCallbacks drops every
        // pending post of runnable.
        handler.postDelayed(runnable, 5000);
    }

    public void stopScroll() {
        handler.removeCallbacks(runnable);
        // The worker does not stop at once: if this runs during its sleep, it still sends one more
        // message before it checks the flag and leaves the loop.
        whileboole = false;
    }



    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Between ticks position names the item shown. A position past the end of a shorter
            // list set since is reported as 0.
            if(position>=list.size()){
                listener.onItemClick(0);
            }else {
                listener.onItemClick(position);
            }
        }
    }


    public interface OnItemClickListener {
        void onItemClick(int position);
    }
    private OnItemClickListener listener;

}
