/*
 * Passes every scroll-position change of this ScrollView, after the base class has handled it, to
 * one optional listener along with the view itself, so a single listener can tell several views
 * apart.
 */
package com.cydenia.duojiao.v1.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports each scroll change to its listener.
 */
public class MyTopScrollView extends ScrollView {

    public interface ScrollViewListener {
        void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    private ScrollViewListener scrollViewListener;

    public MyTopScrollView(Context context) {
        super(context);
    }

    public MyTopScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTopScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // Without a listener, scrolling works as usual and nothing is reported; setting a new
        // listener replaces the old one.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
