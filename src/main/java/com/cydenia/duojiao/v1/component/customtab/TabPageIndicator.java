/*
 * Keeps a row of TextView tabs in sync with a ViewPager. setViewPager attaches an internal page
 * listener and builds one tab per adapter page. That listener updates currentPosition and
 * currentPositionOffset, scrolls the strip and redraws. onDraw paints an underline, an indicator
 * bar that slides between the current tab and the next, and dividers. Selection and scroll
 * callbacks are passed on to an optional TabPageIndicatorView and an optional delegate listener.
 */
package com.cydenia.duojiao.v1.component.customtab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydenia.duojiao.v1.view.TabPageIndicatorView;

/**
 * A strip of tab titles over a ViewPager, one per page title of its adapter. The selected tab
 * gets its own text colour and a bar below it that follows the pager's scrolling; a tap on a
 * tab shows its page.
 */
public class TabPageIndicator extends HorizontalScrollView {

    public enum IndicatorMode {
        /** The tabs share the width equally and do not scroll. */
        MODE_WEIGHT_NOEXPAND_SAME
    }

    /**
     * Holds one TextView per page in pager order; styling and drawing rely on tab index equalling
     * page index.
     */
    private final LinearLayout tabsContainer;
    private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A single instance, so setViewPager can detach it from a previous pager.
     */
    private final PageListener internalListener = new PageListener();

    private ViewPager pager;
    private TabPageIndicatorView pageListener;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private IndicatorMode indicatorMode;

    /**
     * currentPosition and currentPositionOffset track the pager's scroll for the bar;
     * selectedPosition picks the tab drawn in textColorSelected and changes only on selection or
     * rebuild.
     */
    private int currentPosition = 0;
    private float currentPositionOffset = 0f;
    private int selectedPosition = 0;

    /**
     * ARGB colours; the underline and divider defaults are black at about 10% alpha (0x1A of
     * 0xFF).
     */
    private int indicatorColor = 0xFFFFD300;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    private int indicatorHeight;
    private int underlineHeight;
    private int dividerPadding;
    private int tabPadding;
    private int textSize;
    private int textColor = 0xFF333333;
    private int textColorSelected = 0xFF000000;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabPageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // fillViewport stretches the tab row to the strip's width so weighted tabs can share it;
        // setWillNotDraw(false) lets this ViewGroup's onDraw run for the bar.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (2 * density);
        underlineHeight = (int) (1 * density);
        dividerPadding = (int) (12 * density);
        tabPadding = (int) (12 * density);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics());
        dividerPaint.setStrokeWidth(Math.max(1, density));
    }

    /**
     * The pager must be non-null and should already have its adapter, because the tabs are built
     * from it only here; calling this again rebuilds them.
     */
    public void setViewPager(ViewPager viewPager) {
        if (pager != null) {
            pager.removeOnPageChangeListener(internalListener);
        }
        pager = viewPager;
        pager.addOnPageChangeListener(internalListener);
        buildTabs();
    }

    public void setPageListener(TabPageIndicatorView pageListener) {
        this.pageListener = pageListener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegatePageListener = listener;
    }

    public void setIndicatorMode(IndicatorMode indicatorMode) {
        this.indicatorMode = indicatorMode;
        updateTabStyles();
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
        invalidate();
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
        invalidate();
    }

    public void setUnderlineHeight(int underlineHeight) {
        this.underlineHeight = underlineHeight;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setDividerPadding(int dividerPadding) {
        this.dividerPadding = dividerPadding;
        invalidate();
    }

    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        updateTabStyles();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabStyles();
    }

    public void setTextColorSelected(int textColorSelected) {
        this.textColorSelected = textColorSelected;
        updateTabStyles();
    }

    private void buildTabs() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A pager without an adapter yields no tabs, and onDraw then draws nothing.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            addTab(i, adapter.getPageTitle(i));
        }
        // Starting from the pager's current item keeps the tab colour and the bar right before any
        // page callback arrives.
        currentPosition = pager.getCurrentItem();
        selectedPosition = currentPosition;
        currentPositionOffset = 0f;
        updateTabStyles();
    }

    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only asks the pager to switch; the colours and the bar follow through
                // PageListener.
                pager.setCurrentItem(position);
            }
        });
        tabsContainer.addView(tab, tabLayoutParams());
    }

    private LinearLayout.LayoutParams tabLayoutParams() {
        // Weighted mode gives each tab width 0 and weight 1 so the tabs split the row equally;
        // otherwise tabs wrap their text and the row may scroll.
        if (indicatorMode == IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME) {
            return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        }
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // Params are rebuilt for every tab so a mode change also applies to tabs already
            // added.
            tab.setLayoutParams(tabLayoutParams());
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTextColor(i == selectedPosition ? textColorSelected : textColor);
        }
        invalidate();
    }

    private void scrollToChild(int position, int offset) {
        if (position >= tabsContainer.getChildCount()) {
            return;
        }
        // With a 1080px strip and a 200px tab at left 600 and offset 0, the scroll x is 600 - 440
        // = 160, which centres the tab; HorizontalScrollView clamps out-of-range values.
        View child = tabsContainer.getChildAt(position);
        // Keeps the tab near the middle of the strip while the pages scroll.
        scrollTo(child.getLeft() + offset - (getWidth() - child.getWidth()) / 2, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        // Stops if the pager reports a page that has no tab, instead of reading a missing child.
        if (count == 0 || currentPosition >= count) {
            return;
        }
        int height = getHeight();

        rectPaint.setColor(underlineColor);
        // Drawn in the scrolled canvas across the full tab row, which may be wider than the strip.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // The bar blends the current tab and the next by the offset: at 0.25, going from a tab
        // spanning 0..200 to one spanning 200..400, the bar runs from 50 to 250.
        if (currentPositionOffset > 0f && currentPosition < count - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        rectPaint.setColor(indicatorColor);
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);

        dividerPaint.setColor(dividerColor);
        // Draws a divider at the right edge of each tab except the last, inset by dividerPadding
        // at top and bottom.
        for (int i = 0; i < count - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // positionOffset runs from 0 toward 1 while moving from page position to position + 1.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            if (position < tabsContainer.getChildCount()) {
                // The strip scrolls by the same fraction of the current tab's width, so it follows
                // the pages smoothly.
                scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // A jump made before the pager is laid out brings no onPageScrolled.
            selectedPosition = position;
            currentPosition = position;
            currentPositionOffset = 0f;
            updateTabStyles();
            // The TabPageIndicatorView is told before the delegate; either may be null.
            if (pageListener != null) {
                pageListener.pageselect(position);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Once scrolling stops, the position is re-read from the pager and the strip is
            // recentred with no offset, clearing whatever the last onPageScrolled left.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                currentPosition = pager.getCurrentItem();
                currentPositionOffset = 0f;
                scrollToChild(currentPosition, 0);
                invalidate();
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
