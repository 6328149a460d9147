/*
 * Full-area status panel built in code: a progress spinner above a gray message, on a white
 * background. setErrorType picks which of them shows and which text, and remembers the type so a
 * tap anywhere on the panel reports it to the registered EmptyClick listener. setNoDataContent
 * changes the text used for NODATA and for any type without its own case.
 */
package com.cydenia.duojiao.thinksnsbase.activity.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表的空白/加载/出错页，点击时把当前类型交给 EmptyClick
 */
public class EmptyLayout extends LinearLayout implements View.OnClickListener {

	public static final int NETWORK_ERROR = 1;
	public static final int NETWORK_LOADING = 2;
	public static final int NODATA = 3;
	public static final int HIDE_LAYOUT = 4;
	public static final int NO_FOLLOW_GAME = 8;
	public static final int NO_FOLLOW_GAME_ME = 10;
	public static final int NO_LOGIN = 11;

	private ProgressBar mLoading;
	private TextView mMessage;
	/**
	 * Starts as HIDE_LAYOUT, and the constructor applies it, so a fresh panel is gone until a
	 * caller sets another type.
	 */
	private int mErrorState = HIDE_LAYOUT;
	private String noDataContent = "暂无数据";
	private EmptyClick emptyClick;

	public interface EmptyClick {
		void emptyClick(int emptyType);
	}

	public EmptyLayout(Context context) {
		this(context, null);
	}

	public EmptyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.WHITE);
		mLoading = new ProgressBar(context);
		mMessage = new TextView(context);
		mMessage.setTextColor(Color.GRAY);
		mMessage.setGravity(Gravity.CENTER);
		mMessage.setPadding(0, 20, 0, 0);
		addView(mLoading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(mMessage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		setOnClickListener(this);
		setErrorType(HIDE_LAYOUT);
	}

	public void setErrorType(int type) {
		mErrorState = type;
		// Only HIDE_LAYOUT removes the whole panel; every other value, including unknown ones,
		// shows it.
		setVisibility(type == HIDE_LAYOUT ? View.GONE : View.VISIBLE);
		// The spinner appears only for NETWORK_LOADING; all other types show the message alone.
		mLoading.setVisibility(type == NETWORK_LOADING ? View.VISIBLE : View.GONE);
		switch (type) {
			case NETWORK_ERROR:
				mMessage.setText("网络出错了，点击重新加载");
				break;
			case NETWORK_LOADING:
				mMessage.setText("加载中...");
				break;
			case NO_FOLLOW_GAME:
				mMessage.setText("还没有关注的游戏，去全部游戏看看吧");
				break;
			case NO_FOLLOW_GAME_ME:
				mMessage.setText("还没有关注的游戏");
				break;
			case NO_LOGIN:
				mMessage.setText("您还没有登录");
				break;
			// Covers NODATA, HIDE_LAYOUT and any unlisted number, all using the replaceable
			// no-data text.
			default:
				mMessage.setText(noDataContent);
				break;
		}
	}

	public int getErrorState() {
		return mErrorState;
	}

	public void setNoDataContent(String content) {
		noDataContent = content;
		// Updates the visible text at once only while NODATA is showing; otherwise the new text
		// waits for the next setErrorType that reaches the default case.
		if (mErrorState == NODATA) {
			mMessage.setText(content);
		}
	}

	public void setOnLayoutClickListener(EmptyClick click) {
		emptyClick = click;
	}

	@Override
	public void onClick(View v) {
		// Taps are ignored until a listener is set; the listener receives whatever type is
		// current, including NETWORK_LOADING.
		if (emptyClick != null) {
			emptyClick.emptyClick(mErrorState);
		}
	}
}
