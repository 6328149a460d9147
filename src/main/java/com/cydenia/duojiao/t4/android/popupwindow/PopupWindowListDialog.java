package com.cydenia.duojiao.t4.android.popupwindow;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * Bottom list of choices. A tap reports the chosen index to the listener; the caller closes the
 * list with dimss().
 */
public class PopupWindowListDialog extends Dialog {

	public PopupWindowListDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public static class Builder {
		private Context context;
		private AdapterView.OnItemClickListener listener;
		private PopupWindowListDialog dialog;

		public Builder(Context context) {
			this.context = context;
		}

		public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
			this.listener = listener;
		}

		/** Builds the list of the given items and shows it. */
		public PopupWindowListDialog create(List<String> items) {
			dialog = new PopupWindowListDialog(context);
			ListView listView = new ListView(context);
			listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
			listView.setOnItemClickListener(listener);
			dialog.setContentView(listView);
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			dialog.show();
			return dialog;
		}

		public void dimss() {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}
}
