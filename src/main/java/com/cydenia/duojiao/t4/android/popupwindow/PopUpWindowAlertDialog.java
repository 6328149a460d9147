/*
 * Builds a confirm dialog in code from the Builder's stored values. create() lays out an optional
 * title, a centred message and a row of buttons. It then shows the dialog at once and sets the
 * static builderIsShow flag, which the dismiss listener clears again. The setters only store
 * values, so they must be called before create(); calling them afterwards does not change a dialog
 * already shown. A button appears only when its text was set, and a click runs its listener, if
 * any, before dismissing.
 */
package com.cydenia.duojiao.t4.android.popupwindow;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Confirm dialog with an optional title, a message and up to two buttons. Each button calls its
 * listener and then closes the dialog.
 */
public class PopUpWindowAlertDialog extends Dialog {

	/** True while a dialog built by a Builder is on screen. */
	public static boolean builderIsShow;

	public PopUpWindowAlertDialog(Context context) {
		super(context);
		// The window title is dropped so the layout built in create() is the only content;
		// requestWindowFeature has to run before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public static class Builder {
		private Context context;
		private String title;
		/**
		 * Passed straight to setTextColor, so it is a colour int and not a resource id; setTitle
		 * always sets it together with the title.
		 */
		private int titleColor;
		private String message;
		/**
		 * Zero, the default, keeps the TextView's own size; a positive value goes to setTextSize,
		 * which reads it as sp.
		 */
		private int messageSize;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public void setTitle(String title, int color) {
			this.title = title;
			this.titleColor = color;
		}

		public void setMessage(String message, int textSize) {
			this.message = message;
			this.messageSize = textSize;
		}

		public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
		}

		public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
		}

		/** Builds the dialog and shows it. */
		public PopUpWindowAlertDialog create() {
			final PopUpWindowAlertDialog dialog = new PopUpWindowAlertDialog(context);
			// Converts 16dp to pixels; at density 2.0 this is 32 px. It is used both as the outer
			// padding and as the gap above and below the message.
			int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setPadding(padding, padding, padding, padding);
			if (title != null) {
				TextView tv_title = new TextView(context);
				tv_title.setText(title);
				tv_title.setTextColor(titleColor);
				layout.addView(tv_title);
			}
			TextView tv_message = new TextView(context);
			tv_message.setText(message);
			tv_message.setGravity(Gravity.CENTER);
			tv_message.setPadding(0, padding, 0, padding);
			// Only a positive size is applied, so a Builder whose setMessage was never called
			// keeps the default text size.
			if (messageSize > 0) {
				tv_message.setTextSize(messageSize);
			}
			layout.addView(tv_message);
			LinearLayout buttons = new LinearLayout(context);
			buttons.setOrientation(LinearLayout.HORIZONTAL);
			// The call order fixes the layout: the negative button is added first, so it sits left
			// of the positive one. A null text skips its button, so with neither set the row is
			// empty.
			addButton(dialog, buttons, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
			addButton(dialog, buttons, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
			layout.addView(buttons);
			dialog.setContentView(layout);
			// Every dismissal, including the one a button click triggers, clears the flag here.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface d) {
					builderIsShow = false;
				}
			});
			dialog.show();
			// Set after show(), so the flag only turns true once the dialog has been asked to
			// appear.
			builderIsShow = true;
			return dialog;
		}

		private void addButton(final Dialog dialog, LinearLayout parent, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			if (text == null) {
				return;
			}
			Button button = new Button(context);
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(dialog, which);
					}
					dialog.dismiss();
				}
			});
			// Zero width with weight 1 shares the row evenly: a single button fills it, and two
			// buttons take half each.
			parent.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
	}
}
