/*
 * Shows a full-screen, dimmed popup with a search box and a cancel button, dropped below an anchor
 * view. Both constructors inflate the same layout, keep one kind of callback, wire the widgets and
 * configure the window. The keyboard's search action with non-empty text hides the keyboard,
 * closes the popup and hands the query on: to MyListener if present, otherwise to the click
 * listener. Empty text shows a toast instead. Cancel hides the keyboard and closes, and a lift
 * outside the root layout's bounds dismisses.
 */
package com.cydenia.duojiao.v1.component;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.unit.SociaxUIUtils;

//搜索
public class TopMiddlePopupWindowSearchView extends PopupWindow {

	private EditText input_search_query;//搜索框
	private TextView input_search_cancel;

	private LinearLayout pop_root_view;

	private LayoutInflater inflater = null;
	private Context myContext;

	private View myMenuView;

	private String[] title;
	private android.view.View.OnClickListener onClickListener;
	/**
	 * Set only by the second constructor; when present it takes priority over onClickListener in
	 * the search handler.
	 */
	private MyListener listener;

	/**
	 * 搜索
	 * @param context
	 * @param title
	 * @param onClickListener
	 */
	public TopMiddlePopupWindowSearchView(Context context, String[] title,android.view.View.OnClickListener onClickListener ) {
		// With this constructor the click listener receives the EditText itself as the clicked
		// view, so it has to read the query from that view.
		super();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		myMenuView = inflater.inflate(
				R.layout.layout_v1_me_hill_pepole_searchview, null);//搜索
		this.myContext = context;
		this.onClickListener = onClickListener;//搜索
		initWidgetSearch();
		setPopup();
	}

	/**
	 * With this constructor the query reaches the caller directly as a string.
	 */
	public TopMiddlePopupWindowSearchView(Context context,  MyListener listener) {
		super();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		myMenuView = inflater.inflate(
				R.layout.layout_v1_me_hill_pepole_searchview, null);//搜索
		this.myContext = context;
		this.listener = listener;//搜索
		initWidgetSearch();
		setPopup();
	}

	private void initWidgetSearch() {
		pop_root_view = (LinearLayout) myMenuView
				.findViewById(R.id.pop_root_view);
		input_search_query = (EditText) myMenuView.findViewById(R.id.input_search_query);
		input_search_cancel = (TextView) myMenuView.findViewById(R.id.input_search_cancel);
		input_search_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The keyboard is hidden before closing so it does not stay up once the popup is
				// gone.
				SociaxUIUtils.hideSoftKeyboard(myContext, input_search_query);
				close();
			}
		});
		input_search_query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returns true only for the search action, consuming it whether or not text was
				// entered. Other editor actions fall through to default handling.
				boolean flag = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {         //判断是否是搜索键
					// Text made only of spaces is not empty under TextUtils.isEmpty, so it goes
					// through as a query.
					if(!TextUtils.isEmpty(input_search_query.getText().toString())){
						SociaxUIUtils.hideSoftKeyboard(myContext, input_search_query);
						// Without either listener the keyboard hides but the popup stays open.
						if (listener!=null){
							// The popup closes before the callback runs, so it is already gone
							// when the caller acts on the query.
							close();
							listener.search( input_search_query.getText().toString());
						}else if (onClickListener!=null){
							close();
							onClickListener.onClick(input_search_query);
						}
					}else{
						// With an empty field the popup and keyboard stay as they are and only a
						// prompt appears.
						Toast.makeText(myContext,"请输入搜索词",Toast.LENGTH_SHORT).show();
					}
					flag = true;
				}
				return flag;
			}
		});
	}

	private void setPopup() {
		this.setContentView(myMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x33000000);
		this.setBackgroundDrawable(dw);
		// 点击搜索区域以外时关闭
		myMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// A lift below the root's bottom or beside its left or right edge dismisses the
				// popup. Positions above its top are not checked.
				int height = pop_root_view.getBottom();
				int left = pop_root_view.getLeft();
				int right = pop_root_view.getRight();
				System.out.println("--popupLL.getBottom()--:"
						+ pop_root_view.getBottom());
				int y = (int) event.getY();
				int x = (int) event.getX();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if ((y > height) || (x < left || x > right)) {
						System.out.println("---点击位置在列表下方--");
						dismiss();
					}

				}
				return true;
			}
		});

	}

	public void show(View view) {
		this.showAsDropDown(view);

	}

	public void close() {
		this.dismiss();
	}
	@Override
	public void showAsDropDown(View anchor) {
		// On API 24 only, the height becomes the screen height minus the anchor's visible bottom,
		// so the popup stops at the screen edge.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
			Rect visibleFrame = new Rect();
			anchor.getGlobalVisibleRect(visibleFrame);
			int  h =anchor.getResources().getDisplayMetrics().heightPixels
					- visibleFrame.bottom;
			this.setHeight(h);
		}
		super.showAsDropDown(anchor);
	}

	/**
	 * Called with the non-empty query text after the popup has closed.
	 */
	public interface MyListener {
		abstract void  search(String text);
	}
}
