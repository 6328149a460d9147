/*
 * Inflates a given layout into a Dialog and shows it, and closeDialog dismisses it. The Dialog is
 * kept between calls until closeDialog nulls it. The TAG argument is compared but does not change
 * the result.
 */
package com.cydenia.duojiao.v1.component;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.cydenia.duojiao.R;

public class CustomOrderDialog  {

    private Context mContext;
    private Dialog dialog;

    public CustomOrderDialog(Context context){
        this.mContext=context;

    }


    public void creatDialog(int layout_id, String TAG){
        inItDialog(layout_id,TAG);
    }


    /**
     * TAG is dereferenced with equals, so a null TAG throws inside the try and the dialog is not
     * shown.
     */
    private void inItDialog(int layout_id, String TAG){
        if(mContext!=null){
            try {
                if(dialog==null){
                    dialog=new Dialog(mContext, R.style.CustomDialog);
                }
                View dialogView=View.inflate(mContext,layout_id,null);
                if (TAG.equals("InitArewardView")){

                }

                dialog.setContentView(dialogView);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }catch (Exception e){
            }

        }

    }


    /**
     * Nulling the field makes the next creatDialog create a fresh Dialog.
     */
    public void closeDialog(){
        if(dialog!=null){
            dialog.dismiss();
            dialog=null;
        }

    }

}
