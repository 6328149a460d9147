/*
 * Builds and shows a two-button confirmation dialog from a caller-given layout, with a fixed icon
 * and title and no subtitle. creatDialog stores the listener before inflating, because the button
 * handlers read it. Each button closes the dialog and then calls its own callback. closeDialog
 * dismisses and drops the Dialog, so the next creatDialog builds a new one.
 */
package com.cydenia.duojiao.v1.component.webview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydenia.duojiao.R;

public class CustomRelationGameDialog3 {

    /**
     * Created on the first show and reused until closeDialog clears it.
     */
    private Dialog dialog;

    private Context mContext;
    private MyListenner listenner;

    /**
     *       加入和创建
     */
    public interface MyListenner {
        public abstract void  click_cnacel();   //灰色按钮
        public void click_ok();   //红色按钮
    }

    public CustomRelationGameDialog3(Context context) {
        mContext = context;
    }

    public void creatDialog(int layout_id,String TAG,MyListenner listenner) {
        this.listenner=listenner;
        inItDialog(layout_id,TAG);
    }

    /**
     * With a null context nothing is shown. Any exception thrown during inflation, setup or show
     * is caught and ignored, and the TAG argument does not affect the content.
     */
    private void inItDialog(int layout_id  , String TAG) {
        if (mContext == null) {
            return;
        }
        try {
            if (dialog == null) {
                dialog = new Dialog(mContext, R.style.CustomDialog);
            }
            View dialogView = LinearLayout.inflate(mContext, layout_id, null);
            initView(dialogView);
            dialog.setContentView(dialogView);
            // The back key cancels without calling either callback. Taps outside do nothing.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (Exception e) {
        }
    }



    public void closeDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 初始化
     */
    public void initView(View view) {
        LinearLayout dialog_top_img_linear = (LinearLayout) view.findViewById(R.id.dialog_top_img_linear);//加入和创建
        dialog_top_img_linear.setBackgroundResource(R.drawable.duojiao_me_hill_join);

        TextView dialog_subtitle = (TextView) view.findViewById(R.id.dialog_subtitle);  //副标题  描述
        TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);//标题


            // Title text and subtitle visibility are the same for every call.
            dialog_title.setText("关闭后，你的山头将无法加入新成员");
            dialog_subtitle.setVisibility(View.GONE);




        TextView dialog_cancel = (TextView) view.findViewById(R.id.dialog_cancel);
        TextView dialog_ok = (TextView) view.findViewById(R.id.dialog_ok);
        dialog_cancel.setOnClickListener(new View.OnClickListener() {//取消
            public void onClick(View v) {
                // Both buttons close before notifying, and the listener may be null, in which case
                // the click only closes the dialog.
                closeDialog();
                if (listenner!=null){
                    listenner.click_cnacel();
                }
            }
        });
        dialog_ok.setOnClickListener(new View.OnClickListener() {  //确认
            public void onClick(View v) {
                closeDialog();
                if (listenner!=null){
                    listenner.click_ok();
                }
            }

        });

    }


}
