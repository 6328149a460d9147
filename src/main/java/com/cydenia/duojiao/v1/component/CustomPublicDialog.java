/*
 * Shows one of three confirmation dialogs, chosen by a text tag. The OK button runs the listener
 * the caller supplies, and cancel closes the dialog. creatDialog stores the tag and an optional
 * message in fields. inItDialog then inflates the layout, initView fills it from those fields, and
 * the shared Dialog is shown.
 */
package com.cydenia.duojiao.v1.component;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydenia.duojiao.R;

public class CustomPublicDialog {

	private Context mContext;
	private Dialog dialog;
	private String TAG = "";
	/**
	 * msg persists between calls: the two-argument creatDialog leaves the previous message in
	 * place.
	 */
	private String msg = "";
	/**
	 * Attached to OK as-is; this class does not close the dialog on OK, so the listener decides
	 * what happens.
	 */
	private View.OnClickListener onClickListener;

	public CustomPublicDialog(Context context,View.OnClickListener onClickListener) {
		this.mContext = context;
		this.onClickListener = onClickListener;
	}

	public void creatDialog(int layout_id, String TAG) {
		this.TAG = TAG;
		inItDialog(layout_id);
	}

	/**
	 * For example, tag DrawMoneyFail with a message puts that message in the title and hides the
	 * subtitle.
	 */
	public void creatDialog(int layout_id,String TAG,String msg) {
		this.TAG = TAG;
		this.msg = msg;
		inItDialog(layout_id);
	}

	private void inItDialog(int layout_id) {
		if (mContext != null) {
			try {
				// Created once and reused until closeDialog sets it to null.
				if (dialog == null) {
					dialog = new Dialog(mContext, R.style.CustomDialog);
				}
				View dialogView = View.inflate(mContext, layout_id, null);
				
				initView(dialogView);
				dialog.setContentView(dialogView);
				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			} catch (Exception e) {
			}
		}
	}

	public void closeDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	public void initView(View dialogView) {

		LinearLayout dialog_top_img_linear = dialogView.findViewById(R.id.dialog_top_img_linear);
		TextView dialog_subtitle = dialogView.findViewById(R.id.dialog_subtitle);
		TextView dialog_title = dialogView.findViewById(R.id.dialog_title);
		// MEDRAWING shows two lines with the authentication image, DrawMoneyFail shows msg alone,
		// and any other tag falls through to the last branch with its fixed text.
		if(TAG.equals("MEDRAWING")){
			dialog_title.setText("按照国家有关法律规定，提现前需进行");
			dialog_subtitle.setText("实名认证和绑定操作");
			dialog_top_img_linear.setBackgroundResource(R.drawable.duojiao_dialog_authentication);
		}else if (TAG.equals("DrawMoneyFail")){
			dialog_title.setText(msg);
			dialog_subtitle.setVisibility(View.GONE);

			dialog_top_img_linear.setBackgroundResource(R.drawable.duojiao_follow_dialog_bg);
		}else {
			dialog_title.setText("退出山头后，您将不能再和大王\n一起玩游戏了哦~");
			dialog_subtitle.setVisibility(View.GONE);

			dialog_top_img_linear.setBackgroundResource(R.drawable.duojiao_me_hill_out);
		}

		TextView dialog_cancel = dialogView.findViewById(R.id.dialog_cancel);
		TextView dialog_ok = dialogView.findViewById(R.id.dialog_ok);

		// Buttons are optional in the layout: a missing one is skipped instead of throwing.
		if (dialog_cancel != null) {
			dialog_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					closeDialog();
				}
			});
		}
		if (dialog_ok != null) {
			dialog_ok.setOnClickListener(onClickListener);
		}

	}

}
