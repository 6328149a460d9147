/*
 * Shows a full-screen, dimmed popup below an anchor view, holding a grid with one text cell per
 * string in the given array. The constructor inflates the content view, hands the caller's
 * item-click listener to the grid and sets size, focus and background. show() then attaches a
 * fresh adapter and positions the popup. A touch listener on the content view dismisses the popup
 * when a finger lifts outside the root layout's bounds.
 */
package com.cydenia.duojiao.v1.component;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cydenia.duojiao.R;

//自定义popup-纵向展示
public class TopMiddlePopupWindow extends PopupWindow {

	private LinearLayout pop_root_view;
	private GridView pop_gridview;

	private LayoutInflater inflater = null;
	private Context myContext;
	private AdapterView.OnItemClickListener onItemClickListener;
	private View myMenuView;

	/**
	 * Grid labels: the array length sets the cell count and each entry becomes one cell's text.
	 */
	private String[] title;

	public TopMiddlePopupWindow(Context context, String[] title, AdapterView.OnItemClickListener onItemClickListener) {
		super();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		myMenuView = inflater.inflate(
				R.layout.layout_v1_me_popup_item, null);

		this.onItemClickListener = onItemClickListener;
		this.myContext = context;
		this.title = title;

		initWidget();
		setPopup();
	}

	private void initWidget() {
		pop_root_view = (LinearLayout) myMenuView
				.findViewById(R.id.pop_root_view);
		pop_gridview = (GridView) myMenuView.findViewById(R.id.pop_gridview);

		pop_gridview.setOnItemClickListener(onItemClickListener);
	}

	private void setPopup() {
		this.setContentView(myMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		// Translucent black (alpha 0x33 of 0xFF) dims whatever lies behind the full-size popup.
		ColorDrawable dw = new ColorDrawable(0x33000000);
		this.setBackgroundDrawable(dw);
		// 点击列表区域以外时关闭
		myMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// The root's bottom edge limits the tappable region, but its top edge is never
				// checked. Only lifts below it or to either side of it count as outside.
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
				// Consumes every touch that reaches the content view, whether or not it leads to a
				// dismiss.
				return true;
			}
		});

	}

	public void show(View view) {
		// A new adapter on each show rebuilds the grid from the title array as it stands now.
		pop_gridview.setAdapter(new MyAdapter());
		this.showAsDropDown(view);

	}

	public void close() {
		this.dismiss();
	}

	@Override
	public void showAsDropDown(View anchor) {
		// On API 24 only, the height becomes the screen height minus the anchor's visible bottom,
		// so the popup ends at the screen edge. For example, a 1920 px screen with the anchor
		// bottom at 200 gives 1720 px. Other API levels keep MATCH_PARENT.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
			Rect visibleFrame = new Rect();
			anchor.getGlobalVisibleRect(visibleFrame);
			int  h =anchor.getResources().getDisplayMetrics().heightPixels
					- visibleFrame.bottom;
			this.setHeight(h);
		}
		super.showAsDropDown(anchor);
	}

	class MyAdapter extends BaseAdapter {


		@Override
		public int getCount() {
			return title.length;
		}

		@Override
		public Object getItem(int position) {
			// The grid's click listener receives the position, which indexes title directly, so
			// getItem and getItemId carry no data.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {

			// Each call inflates a new cell and ignores the recycled view passed in.
			View view1 = LayoutInflater.from(myContext).inflate(
					R.layout.layout_v1_pop_account_gridview_item, null);
			TextView pop_button = view1.findViewById(R.id.pop_button);
			pop_button.setText(title[i]);

			return view1;
		}

	}
}
