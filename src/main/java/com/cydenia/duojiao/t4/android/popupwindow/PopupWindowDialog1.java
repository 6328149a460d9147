/*
 * Builds the whole report dialog in the constructor, so it is ready to show as soon as it is
 * created. The listener may be set before or after show(), because each click reads the field at
 * the moment it happens. Both buttons dismiss first and then notify. The confirm button passes the
 * trimmed text of the reason field, which may be empty.
 */
package com.cydenia.duojiao.t4.android.popupwindow;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydenia.duojiao.t4.android.Listener.ListenerSociax;

/**
 * Report dialog: a title, a notice, a field for the reason and two buttons. Confirming hands the
 * reason to onTaskSuccess(String); cancelling calls onTaskCancle().
 */
public class PopupWindowDialog1 extends Dialog {

	private ListenerSociax listenerSociax;
	private EditText et_reason;

	public PopupWindowDialog1(Context context, String title, String content, String okText, String cancelText) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 16dp in pixels, for example 48 px at density 3.0. It is used for the outer padding and
		// for the gap above and below the notice.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(padding, padding, padding, padding);
		TextView tv_title = new TextView(context);
		tv_title.setText(title);
		// A plain number given to setTextSize is read as sp.
		tv_title.setTextSize(18);
		layout.addView(tv_title);
		TextView tv_content = new TextView(context);
		tv_content.setText(content);
		tv_content.setPadding(0, padding, 0, padding);
		layout.addView(tv_content);
		et_reason = new EditText(context);
		layout.addView(et_reason);
		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		Button btn_cancel = new Button(context);
		btn_cancel.setText(cancelText);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing before the callback means the listener runs with this dialog already
				// closed.
				dismiss();
				if (listenerSociax != null) {
					listenerSociax.onTaskCancle();
				}
			}
		});
		Button btn_ok = new Button(context);
		btn_ok.setText(okText);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (listenerSociax != null) {
					// Leading and trailing spaces are removed, so a reason made only of spaces
					// arrives as "".
					listenerSociax.onTaskSuccess(et_reason.getText().toString().trim());
				}
			}
		});
		// Zero width with weight 1 gives cancel and confirm equal halves of the row, with cancel
		// on the left.
		buttons.addView(btn_cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(btn_ok, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		layout.addView(buttons);
		setContentView(layout);
	}

	/**
	 * Null is accepted; the buttons then only close the dialog.
	 */
	public void setListenerSociax(ListenerSociax listenerSociax) {
		this.listenerSociax = listenerSociax;
	}
}
