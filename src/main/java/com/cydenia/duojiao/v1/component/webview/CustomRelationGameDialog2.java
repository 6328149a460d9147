/*
 * Builds and shows a two-button confirmation dialog from a caller-given layout, with texts chosen
 * by the tag. "order" hides the icon and asks about cancelling an order; any other tag shows the
 * icon and asks about unlinking a game. creatDialog stores the tag and listener before inflating,
 * because initView reads both. Cancel only closes, while confirm closes and then calls click_ok.
 */
package com.cydenia.duojiao.v1.component.webview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydenia.duojiao.R;

public class CustomRelationGameDialog2 {

    /**
     * Created on the first show and reused until closeDialog clears it. A second creatDialog while
     * the dialog is open replaces the content of the same Dialog.
     */
    private Dialog dialog;

    private String tag;
    private Context mContext;
    private MyListenner listenner;

    /**
     *       关联游戏
     */
    public interface MyListenner {
        public abstract void click_ok();   //取消关联确定按钮
    }

    public CustomRelationGameDialog2(Context context) {
        mContext = context;
    }

    public void creatDialog(int layout_id,String TAG,MyListenner listenner) {
        this.listenner=listenner;
        this.tag=TAG;
        inItDialog(layout_id,TAG);
    }

    /**
     * With a null context nothing is shown. Any exception thrown during inflation, setup or show
     * is caught and ignored.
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
            // The back key cancels the dialog, but taps outside it do not.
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
        LinearLayout dialog_top_img_linear = (LinearLayout) view.findViewById(R.id.dialog_top_img_linear);//关联游戏 图标
        dialog_top_img_linear.setBackgroundResource(R.drawable.duojiao_me_relation_game);

        TextView dialog_subtitle = (TextView) view.findViewById(R.id.dialog_subtitle);  //副标题  描述
        TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);//标题


        // equals is called on tag, so a null TAG throws here, and the catch in inItDialog absorbs
        // it.
        if (tag.equals("order")) {
            dialog_top_img_linear.setVisibility(View.GONE);
            dialog_title.setText("提示");
            dialog_subtitle.setText("确定取消此订单吗？");
        }else {
            dialog_top_img_linear.setVisibility(View.VISIBLE);
            dialog_title.setText("确定取消关联？");
            dialog_subtitle.setText("取消关联后，将不再获得该游戏的消费提成！");

        }




        TextView dialog_cancel = (TextView) view.findViewById(R.id.dialog_cancel);
        TextView dialog_ok = (TextView) view.findViewById(R.id.dialog_ok);
        dialog_cancel.setOnClickListener(new View.OnClickListener() {//取消
            public void onClick(View v) {
                closeDialog();
            }
        });
        dialog_ok.setOnClickListener(new View.OnClickListener() {  //确认
            public void onClick(View v) {
                // closeDialog runs first and nulls the Dialog, so a click_ok that calls
                // creatDialog again starts from a fresh Dialog.
                closeDialog();
                if (listenner!=null){
                    listenner.click_ok();
                }
            }

        });

    }


}
