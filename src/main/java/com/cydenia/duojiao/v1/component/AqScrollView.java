/*
 * Forwards every scroll-position change of this ScrollView to one optional listener, with a flag
 * telling whether the viewport has reached the end of its first child. Arriving at the top or the
 * bottom then gets its own callback.
 */
package com.cydenia.duojiao.v1.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener of every scroll and of reaching the top or the bottom.
 */
public class AqScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScroll(int scrollY, boolean isScrolledToBottom);

        void onScrollToTop();

        void onScrollToBottom();
    }

    private OnScrollListener onScrollListener;

    public AqScrollView(Context context) {
        super(context);
    }

    public AqScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AqScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener == null) {
            return;
        }
        // Bottom means the scroll offset plus the visible height covers the child's measured
        // height, e.g. 600 + 800 >= 1400; with no child it stays false.
        boolean atBottom = getChildCount() > 0
                && t + getHeight() >= getChildAt(0).getMeasuredHeight();
        onScrollListener.onScroll(t, atBottom);
        // Top is checked first, so content shorter than the view reports only onScrollToTop.
        if (t == 0) {
            onScrollListener.onScrollToTop();
        } else if (atBottom) {
            onScrollListener.onScrollToBottom();
        }
    }
}
