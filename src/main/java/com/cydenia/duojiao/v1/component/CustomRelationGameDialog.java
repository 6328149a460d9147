/*
 * Shows a fixed confirmation dialog for cancelling a game link, with a set title, subtitle and top
 * image. The layout passed to creatDialog is inflated into a Dialog kept between calls, and
 * initView fills it and wires both buttons. Either button closes the dialog, and OK also shows a
 * short toast.
 */
package com.cydenia.duojiao.v1.component;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cydenia.duojiao.R;

public class CustomRelationGameDialog {

    private Context mContext;
    private Dialog dialog;

    public CustomRelationGameDialog(Context context){
        this.mContext=context;

    }


    public void creatDialog(int layout_id, String TAG){
        inItDialog(layout_id,TAG);
    }


    private void inItDialog(int layout_id, String TAG){
        if(mContext!=null){
            try {
                // Built once and reused until closeDialog sets the field back to null.
                if(dialog==null){
                    dialog=new Dialog(mContext, R.style.CustomDialog);
                }
                View dialogView=View.inflate(mContext,layout_id,null);
                initView(dialogView);

                dialog.setContentView(dialogView);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }catch (Exception e){
            }

        }

    }


    public void closeDialog(){
        if(dialog!=null){
            dialog.dismiss();
            dialog=null;
        }

    }

    /**
     * The layout must hold dialog_top_img_linear, dialog_title, dialog_subtitle, dialog_cancel and
     * dialog_ok; if one is missing, an exception is thrown inside the try in inItDialog and the
     * dialog is not shown.
     */
    public void initView(View dialogView){

        LinearLayout dialog_top_img_linear=(LinearLayout)dialogView.findViewById(R.id.dialog_top_img_linear);
        dialog_top_img_linear.setBackgroundResource(R.drawable.duojiao_me_relation_game);
        TextView dialog_subtitle=(TextView)dialogView.findViewById(R.id.dialog_subtitle);
        TextView dialog_title=(TextView)dialogView.findViewById(R.id.dialog_title);
        dialog_title.setText("确定取消关联？");
        dialog_subtitle.setText("取消关联后，将不再获得该游戏的消费提成！");

        TextView dialog_cancel=(TextView)dialogView.findViewById(R.id.dialog_cancel);
        TextView dialog_ok=(TextView)dialogView.findViewById(R.id.dialog_ok);

        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });

        dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  // The dialog is closed before the toast; duration 0 is the value of
                  // Toast.LENGTH_SHORT.
                  closeDialog();
                Toast.makeText(mContext,"取消关联",0).show();
            }
        });

    }
}
