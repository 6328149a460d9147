/*
 * A banner built entirely in code: a ViewPager fills the frame, and a bottom bar holds a caption
 * and one dot per page. setImageResources installs names, URLs and a listener. For each page, the
 * listener's displayImage loads the image and onImageClick reports taps with the page position.
 * startImageCycle posts a task that moves to the next page every CYCLE_DELAY, wrapping at the end,
 * until onDetachedFromWindow removes it. When the parent does not fix the height, onMeasure
 * derives it from the width.
 */
package com.cydenia.duojiao.t4.android.widget.imagecycleview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Banner pager: one image a page, a caption and page dots at the bottom, optional auto-cycling.
 */
public class ImageCycleView extends FrameLayout {

	/**
	 * Only one value exists, and the cycle task advances pages only while this value is set.
	 */
	public enum CYCLE_T {
		CYCLE_VIEW_NORMAL
	}

	public interface ImageCycleViewListener {
		void displayImage(String imageURL, ImageView imageView);

		void onImageClick(int position, View imageView);
	}

	/**
	 * The interval between automatic page turns, in milliseconds.
	 */
	private static final long CYCLE_DELAY = 3000;

	private ViewPager mPager;
	private LinearLayout mBottom;
	private TextView mName;
	private LinearLayout mDots;
	private ArrayList<String> mNames = new ArrayList<String>();
	private ArrayList<String> mUrls = new ArrayList<String>();
	/**
	 * May be null. isVideo treats a null list, or a position beyond its end, as not a video.
	 */
	private ArrayList<String> mTypes;
	private String mFrom;
	private CYCLE_T mCycleT = CYCLE_T.CYCLE_VIEW_NORMAL;
	private ImageCycleViewListener mListener;

	private final Runnable mCycleTask = new Runnable() {
		@Override
		public void run() {
			int count = mUrls.size();
			if (count > 1 && mCycleT == CYCLE_T.CYCLE_VIEW_NORMAL) {
				// For example, with 3 pages the pager moves from page 2 to page 0.
				mPager.setCurrentItem((mPager.getCurrentItem() + 1) % count);
			}
			// The task reposts itself whatever happened, so with zero or one page it keeps idling
			// until its callbacks are removed.
			postDelayed(this, CYCLE_DELAY);
		}
	};

	public ImageCycleView(Context context) {
		this(context, null);
	}

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPager = new ViewPager(context);
		addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		int pad = dp(6);
		mBottom = new LinearLayout(context);
		mBottom.setOrientation(LinearLayout.HORIZONTAL);
		mBottom.setGravity(Gravity.CENTER_VERTICAL);
		mBottom.setPadding(pad, pad, pad, pad);
		mName = new TextView(context);
		mName.setTextColor(Color.WHITE);
		mName.setSingleLine(true);
		mBottom.addView(mName, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		mDots = new LinearLayout(context);
		mDots.setOrientation(LinearLayout.HORIZONTAL);
		mBottom.addView(mDots);
		addView(mBottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

		mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Without a fixed height the banner keeps the 602x338 shape of its placeholder.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			// The width is multiplied before dividing to keep precision; for example, 1080px wide
			// gives 1080 * 338 / 602 = 606px after integer division.
			int height = MeasureSpec.getSize(widthMeasureSpec) * 338 / 602;
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setCycle_T(CYCLE_T cycleT) {
		mCycleT = cycleT;
	}

	public void setFrom(String from) {
		mFrom = from;
	}

	public void setType(ArrayList<String> types) {
		mTypes = types;
	}

	public void hideBottom(boolean hide) {
		mBottom.setVisibility(hide ? View.GONE : View.VISIBLE);
	}

	/**
	 * The lists are stored as given and one dot is made per URL. Names may be fewer than URLs, in
	 * which case the extra pages show an empty caption. The listener must be non-null, because
	 * each page calls it.
	 */
	public void setImageResources(ArrayList<String> names, ArrayList<String> urls, ImageCycleViewListener listener) {
		mNames = names;
		mUrls = urls;
		mListener = listener;
		mDots.removeAllViews();
		for (int i = 0; i < urls.size(); i++) {
			View dot = new View(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
			lp.leftMargin = dp(4);
			mDots.addView(dot, lp);
		}
		mPager.setAdapter(new CycleAdapter());
		// With an empty list, no page is selected and the caption keeps its earlier text.
		if (!urls.isEmpty()) {
			mPager.setCurrentItem(0);
			showPage(0);
		}
	}

	public void startImageCycle() {
		// Removing the task first stops repeated calls from stacking several cycles at once.
		removeCallbacks(mCycleTask);
		postDelayed(mCycleTask, CYCLE_DELAY);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mCycleTask);
		super.onDetachedFromWindow();
	}

	private void showPage(int position) {
		mName.setText(position < mNames.size() ? mNames.get(position) : "");
		for (int i = 0; i < mDots.getChildCount(); i++) {
			// Each dot gets a fresh oval drawable: white for the current page, gray for the
			// others.
			GradientDrawable shape = new GradientDrawable();
			shape.setShape(GradientDrawable.OVAL);
			shape.setColor(i == position ? Color.WHITE : Color.GRAY);
			mDots.getChildAt(i).setBackground(shape);
		}
	}

	private boolean isVideo(int position) {
		// A page shows the play overlay only when mFrom is "service" and its type entry is
		// "video".
		return "service".equals(mFrom) && mTypes != null && position < mTypes.size()
				&& "video".equals(mTypes.get(position));
	}

	private int dp(int value) {
		// Rounds to the nearest pixel; for example, 6dp at density 1.5 gives 9px.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	private class CycleAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page view itself serves as the key object returned by instantiateItem.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			FrameLayout page = new FrameLayout(getContext());
			final ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			page.addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			if (isVideo(position)) {
				ImageView play = new ImageView(getContext());
				play.setImageResource(android.R.drawable.ic_media_play);
				page.addView(play, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
			}
			page.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The click reports the page's adapter position and its image view.
					mListener.onImageClick(position, image);
				}
			});
			mListener.displayImage(mUrls.get(position), image);
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page view that instantiateItem added and returned.
			container.removeView((View) object);
		}
	}
}
