/*
 * Builds in code a dialog with no title that shows an indeterminate spinner beside a message,
 * spaced by 16dp padding; setContent replaces the message while the dialog is up.
 */
package com.cydenia.duojiao.t4.component;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Small waiting dialog: a spinner beside a message.
 */
public class SmallDialog extends Dialog {

	private TextView tv_content;

	public SmallDialog(Context context, String content) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 16dp converted to pixels with the screen density, e.g. density 2.0 gives 32px.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(context));
		tv_content = new TextView(context);
		tv_content.setPadding(padding, 0, 0, 0);
		tv_content.setText(content);
		layout.addView(tv_content);
		setContentView(layout);
		// Back presses do not cancel it, so the caller must dismiss it.
		setCancelable(false);
	}

	public void setContent(String content) {
		tv_content.setText(content);
	}
}
