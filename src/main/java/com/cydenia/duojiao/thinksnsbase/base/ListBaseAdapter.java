/*
 * Adapter with a single footer row after the data rows; subclasses draw the data rows in
 * getRealView and may override paging keys and duplicate matching. The footer's spinner and text
 * follow the state field, which the fragment sets before each update; setting state alone does not
 * redraw, so a notifyDataSetChanged must follow. footerShown and hasFooterView together decide
 * whether getCount includes the footer.
 */
package com.cydenia.duojiao.thinksnsbase.base;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;

/**
 * 分页列表的适配器：数据行由子类的 getRealView 给出，最后一行是表示分页状态的底部
 */
public abstract class ListBaseAdapter<T extends SociaxItem> extends BaseAdapter {

	/** 没有数据 */
	public static final int STATE_EMPTY_ITEM = 0;
	/** 还有下一页，底部显示加载中 */
	public static final int STATE_LOAD_MORE = 1;
	/** 后面的页已加载完 */
	public static final int STATE_NO_MORE = 2;
	/** 第一页不足一页，已全部加载 */
	public static final int STATE_LESS_ONE_PAGE = 4;
	/** 加载更多出错，点击底部重试 */
	public static final int STATE_NETWORK_ERROR = 5;

	protected Context mContext;
	protected ListData<T> mDatas = new ListData<T>();
	/**
	 * Starts as LOAD_MORE, so the first footer drawn shows the spinner.
	 */
	private int state = STATE_LOAD_MORE;
	private String noDataText = "没有更多了";
	/**
	 * Toggled at runtime by show and hide, while hasFooterView is the subclass's permanent switch;
	 * both must be true.
	 */
	private boolean footerShown = true;
	private LinearLayout mFooterView;
	private ProgressBar mFooterProgress;
	private TextView mFooterText;

	public ListBaseAdapter(Context context) {
		mContext = context;
	}

	public LayoutInflater getLayoutInflater(Context context) {
		return LayoutInflater.from(context);
	}

	/** 子类给出数据行 */
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}

	protected boolean hasFooterView() {
		return true;
	}

	private boolean showFooter() {
		return hasFooterView() && footerShown;
	}

	@Override
	public int getCount() {
		// 10 rows with the footer gives 11; with the footer hidden, 10; with no rows, only the
		// footer row, 1.
		return getDataSize() + (showFooter() ? 1 : 0);
	}

	@Override
	public T getItem(int position) {
		if (position >= 0 && position < mDatas.size()) {
			return mDatas.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every position past the data rows is the footer.
		if (position >= getDataSize()) {
			return footerView(parent);
		}
		// The footer is one shared instance; passing it as a recycled view would let getRealView
		// reuse it as a data row.
		if (convertView != null && convertView == mFooterView) {
			convertView = null;
		}
		return getRealView(position, convertView, parent);
	}

	private View footerView(ViewGroup parent) {
		// Built lazily on first draw and then reused, which is why getFooterView stays null until
		// the footer has appeared.
		if (mFooterView == null) {
			mFooterView = new LinearLayout(parent.getContext());
			mFooterView.setGravity(Gravity.CENTER);
			mFooterView.setPadding(0, 24, 0, 24);
			mFooterView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			mFooterProgress = new ProgressBar(parent.getContext(), null, android.R.attr.progressBarStyleSmall);
			mFooterText = new TextView(parent.getContext());
			mFooterText.setTextColor(Color.GRAY);
			mFooterText.setPadding(12, 0, 0, 0);
			mFooterView.addView(mFooterProgress);
			mFooterView.addView(mFooterText);
		}
		// The spinner shows only in LOAD_MORE; EMPTY_ITEM, NO_MORE and LESS_ONE_PAGE all show the
		// no-data text.
		mFooterProgress.setVisibility(state == STATE_LOAD_MORE ? View.VISIBLE : View.GONE);
		if (state == STATE_LOAD_MORE) {
			mFooterText.setText("加载中...");
		} else if (state == STATE_NETWORK_ERROR) {
			mFooterText.setText("加载失败，点击重试");
		} else {
			mFooterText.setText(noDataText);
		}
		return mFooterView;
	}

	/** 底部已显示过时返回它，否则为 null */
	public View getFooterView() {
		return mFooterView;
	}

	/** 点击底部：出错时转为加载中 */
	public void clickFooterView() {
		// Taps in any other state change nothing.
		if (state == STATE_NETWORK_ERROR) {
			setFooterViewLoading();
		}
	}

	public void setFooterViewLoading() {
		// notifyDataSetChanged makes the list redraw the footer with the new state.
		setState(STATE_LOAD_MORE);
		notifyDataSetChanged();
	}

	public void showFooterView() {
		footerShown = true;
		notifyDataSetChanged();
	}

	public void hideFooterView() {
		footerShown = false;
		notifyDataSetChanged();
	}

	public void setNoDataText(String text) {
		noDataText = text;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		// No redraw here; the fragment follows it with addData or notifyDataSetChanged.
		this.state = state;
	}

	public ListData<T> getData() {
		return mDatas;
	}

	public int getDataSize() {
		return mDatas.size();
	}

	public T getLast() {
		return mDatas.isEmpty() ? null : mDatas.get(mDatas.size() - 1);
	}

	/** 加载更多时交给请求的 maxId，子类按自己的 id 覆盖 */
	public int getMaxId() {
		// Row-count based by default: 20 loaded rows give 20.
		return getDataSize();
	}

	/** 数据里同一项的位置，没有时为 -1；子类按 id 比较 */
	public int getItemForPosition(T item) {
		// indexOf uses the items' equals, so duplicates are found only as equals defines them.
		return mDatas.indexOf(item);
	}

	public void setData(ListData<T> data) {
		// Keeps the given list itself, so later changes to it show in the adapter.
		mDatas = data == null ? new ListData<T>() : data;
		notifyDataSetChanged();
	}

	public void addData(ListData<T> data) {
		if (data != null) {
			mDatas.addAll(data);
		}
		notifyDataSetChanged();
	}

	public void addItem(int position, T item) {
		mDatas.add(position, item);
		notifyDataSetChanged();
	}

	public void setItem(int position, T item) {
		mDatas.set(position, item);
		notifyDataSetChanged();
	}

	public void clear() {
		// No notify here; the fragment's following addData refreshes the list.
		mDatas.clear();
	}
}
