/*
 * Wraps a Dialog built from any layout. creatDialog inflates the layout, makes an optional cancel
 * view close the dialog and passes the view to the DialogBack callback for further setup;
 * showCustomDialog then displays it. Closing nulls the Dialog, so creatDialog must run again
 * before the next show.
 */
package com.cydenia.duojiao.v1.component;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydenia.duojiao.R;

public class CustomDialog {
    private Dialog dialog;
    private Context mContext;
    private DialogBack dialogBack;
    public CustomDialog(Context context, DialogBack back){
        this.mContext = context;
        this.dialogBack = back;
    }

    public interface DialogBack {
        void initDialogView(View view);
    }

    public void creatDialog(int layout){
        inItDialog(layout);
    }

    private void inItDialog(int layout){
        if (mContext == null) {
            return;
        }
        // Unlike the reward dialog, a failure here clears the Dialog and rethrows it wrapped in a
        // RuntimeException.
        try {
            if (dialog == null)
                dialog = new Dialog(mContext, R.style.CustomDialog);
            View viewDialog = LinearLayout.inflate(mContext, layout, null);
            initView(viewDialog);
            dialog.setContentView(viewDialog);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            // The callback runs after the default wiring, so it can replace the cancel listener or
            // wire dialog_ok.
            if (dialogBack != null) {
                dialogBack.initDialogView(viewDialog);
            }
        } catch (Exception e) {
            dialog = null;
            throw new RuntimeException(e);
        }
    }

    /**
     * Public so callers can reach the buttons; either is null if the layout lacks that id.
     */
    public TextView dialog_cancel,dialog_ok;
    public void initView(View view){
        dialog_cancel = (TextView) view.findViewById(R.id.dialog_cancel);
        dialog_ok = (TextView) view.findViewById(R.id.dialog_ok);
        if (dialog_cancel != null) {
            dialog_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeDialog();
                }
            });
        }
    }

    public void closeDialog() {
        // Only a showing dialog is dismissed and cleared; one that is built but not yet shown is
        // kept for showCustomDialog.
        if (dialog != null  && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void showCustomDialog(){
        if(dialog != null  && !dialog.isShowing()) {
            dialog.show();
        }
    }
}
