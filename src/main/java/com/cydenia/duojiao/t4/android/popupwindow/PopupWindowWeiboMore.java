/*
 * Popup menu built in the constructor from one post. The collect button's label is chosen from the
 * post's favourite flag when the menu is built, but the status it sends is read when it is
 * clicked. The delete button is added only when the signed-in user's uid equals the post's uid.
 * Each button dismisses the popup before calling the listener.
 */
package com.cydenia.duojiao.t4.android.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.model.ModelWeibo;

/**
 * Menu of a post: collect or uncollect it, and delete it when it is the user's own. The choice goes
 * to the listener, which does the work.
 */
public class PopupWindowWeiboMore extends PopupWindow {

	public interface OnWeiboMoreClickListener {
		void onDelete(int status);

		void onCollect(int status);
	}

	public PopupWindowWeiboMore(Context context, final ModelWeibo weibo, final OnWeiboMoreClickListener listener) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		Button btn_collect = new Button(context);
		btn_collect.setText(weibo.isFavorited() ? "取消收藏" : "收藏");
		btn_collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// Sends 0 to uncollect a post that is already a favourite, and 1 to collect one
				// that is not.
				listener.onCollect(weibo.isFavorited() ? 0 : 1);
			}
		});
		layout.addView(btn_collect);
		// With no signed-in user the check fails, so no delete button is added.
		if (Thinksns.getMy() != null && Thinksns.getMy().getUid() == weibo.getUid()) {
			Button btn_delete = new Button(context);
			btn_delete.setText("删除");
			btn_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					// Delete sends status 1 on every click.
					listener.onDelete(1);
				}
			});
			layout.addView(btn_delete);
		}
		setContentView(layout);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A focusable popup receives key events such as back. The transparent drawable gives the
		// window a background without showing one.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
}
