/*
 * Shows a confirmation dialog for following or unfollowing a game. On confirm, it shows a loading
 * dialog and sends the follow request through PublicData, passing the given IUFollowView along
 * with it. creatDialog inflates the given layout into a Dialog that is reused between calls, fills
 * the title texts from the ModelGame, and wires cancel to closeDialog and OK to the request. The
 * loading dialog is built once in the constructor. After closeSmallDialog has dismissed it and set
 * it to null, later OK clicks on this instance show no loading dialog.
 */
package com.cydenia.duojiao.v1.component;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.v1.adata.PublicData;
import com.cydenia.duojiao.v1.model.ModelGame;
import com.cydenia.duojiao.v1.util.LogTools;
import com.cydenia.duojiao.v1.view.IUFollowView;
import com.cydenia.duojiao.t4.component.SmallDialog;

public class CustomFollowDialog {

    private Context mContext;
    private Dialog dialog;
    private TextView dialog_cancel;
    private TextView dialog_ok;
    private TextView dialog_title;
    private TextView dialog_subtitle;
    private IUFollowView iuFollowView;
    /**
     * Loading dialog with fixed text that touches outside it cannot close; only the constructor
     * creates it, so once closeSmallDialog nulls it, it stays null.
     */
    private SmallDialog smallDialog;

    public CustomFollowDialog(Context context,IUFollowView iuFollowView){
        this.mContext=context;
        this.iuFollowView=iuFollowView;
        smallDialog = new SmallDialog(mContext, "加载中...");
        smallDialog.setCanceledOnTouchOutside(false);

    }


    /**
     * The layout must contain views with ids dialog_cancel, dialog_ok, dialog_title and
     * dialog_subtitle; if one is missing, setup throws, the exception is caught and logged, and
     * show is never reached.
     */
    public void creatDialog(int layout_id, final ModelGame modelGame, final boolean isFollow){
        inItDialog(layout_id,modelGame,isFollow);
    }

    private void inItDialog(int layout_id, final ModelGame modelGame, final boolean isFollow){
        if(mContext!=null){
            try {
                // The same Dialog is reused until closeDialog sets it to null, but every call
                // still inflates a new view and replaces the content.
                if(dialog==null){
                    dialog=new Dialog(mContext, R.style.CustomDialog);
                }

                // The four button and title references are overwritten on each call, so they
                // always point into the most recently inflated view.
                View dialogView=View.inflate(mContext,layout_id,null);
                dialog_cancel=dialogView.findViewById(R.id.dialog_cancel);
                dialog_ok=dialogView.findViewById(R.id.dialog_ok);
                dialog_title=dialogView.findViewById(R.id.dialog_title);
                dialog_subtitle=dialogView.findViewById(R.id.dialog_subtitle);
                initData(modelGame,isFollow);
                dialog_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        closeDialog();
                    }
                });

                dialog_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(smallDialog!=null){
                            smallDialog.show();
                        }

                        // For the game's id, isFollow true sends 1 and false sends 0 as the second
                        // argument, and the response is handed to iuFollowView.
                        if (isFollow){
                            PublicData.getInstent().gameFollow(modelGame.getId(),1,iuFollowView);
                        }else {
                            PublicData.getInstent().gameFollow(modelGame.getId(),0,iuFollowView);
                        }

                    }
                });
                dialog.setContentView(dialogView);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }catch (Exception e){
                LogTools.logi("dialog exception","dialog 异常");
            }

        }

    }

    private void initData(ModelGame modelGame,boolean isFollow){
        // Titles are replaced only when a game is given and isFollow is true; in every other case
        // the texts from the layout stay as they are.
        if(modelGame!=null&&isFollow){
            dialog_title.setText("确定不再关注："+modelGame.getName()+"专区？");
            dialog_subtitle.setText("取消关注后,推荐页将不再显示该游戏相关内容");
        }
    }


    /**
     * Dismisses the dialog and forgets it, so the next creatDialog builds a new one; calling it
     * again does nothing.
     */
    public void closeDialog(){
        if(dialog!=null){
            dialog.dismiss();
            dialog=null;
        }

    }

    public void closeSmallDialog(){
        // The loading dialog is dismissed and dropped only if it is showing at the moment;
        // otherwise it is kept for later clicks.
        if(smallDialog!=null&&smallDialog.isShowing()){
            smallDialog.dismiss();
            smallDialog=null;
        }
    }

}
