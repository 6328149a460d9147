/*
 * Runs a two-step app update flow. The first dialog cannot be cancelled and shows the new
 * version's HTML notes with a download button. Tapping it with a non-empty link dismisses that
 * dialog and opens a second one with progress views. Those views go to a DownHandler, and a
 * background thread downloads the file through ToolsUtil.getFileFromServer. Failures are sent to
 * the handler as what 3000 messages with text, and a file whose name ends in .apk is passed to
 * FileUtil.install. The thread dismisses the progress dialog when it finishes or when an Exception
 * is thrown.
 */
package com.cydenia.duojiao.v1.adata;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.duojiao.v1.util.ToolsUtil;
import com.cydenia.duojiao.v1.util.file.FileUtil;

import java.io.File;

public class UpdateVersion {
    /**
     * 弹出版本更新的提示
     * @param context
     * @param data          版本更新的内容
     * @param newversion    新版本的名称
     * @param downloadlink  下载链接
     */
    public static void showVersion(final Context context, String data, String newversion, final String downloadlink){
        // context must be an Activity, because it is cast to one below.
        final AlertDialog vDialog = new AlertDialog.Builder(context).create();
        // Back and outside touches are both disabled, so only the download button closes this
        // dialog.
        vDialog.setCanceledOnTouchOutside(false);
        vDialog.setCancelable(false);
        // Skips showing the window when the activity is already finishing.
        if(!((Activity)context).isFinishing()) {
            vDialog.show();//show it.
        }
        Window window = vDialog.getWindow();
        // The layout is set after show(), because AlertDialog installs its own content when it is
        // first shown; the views are then looked up from the window.
        vDialog.setContentView(R.layout.layout_v1_update_dialog);

        TextView dialog_title = (TextView) window.findViewById(R.id.dialog_title);
        TextView dialog_message = (TextView) window.findViewById(R.id.dialog_message);
        TextView dialog_down = (TextView) window.findViewById(R.id.dialog_down);

        dialog_title.setText("检测到新版本("+newversion+")请下载");
        // The update notes are parsed as HTML, so markup in data is rendered.
        dialog_message.setText(Html.fromHtml(data));
        dialog_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A null or empty link keeps the dialog open and shows a toast instead.
                    if(ToolsUtil.isNotNull(downloadlink)){
                        vDialog.dismiss();
                        showDownLoadApk(context, downloadlink);//显示下载apk的dialog
                    }else{
                        ToastUtil.getInstens().showToastOrSnackbar(context,"case :downloadlink is null",null);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    ToastUtil.getInstens().showToastOrSnackbar(context,"case :"+e.getMessage(),null);
                }
            }
        });
    }


    /**
     * 弹出下载apk的dialog
     * @param context
     * @param url
     */
    private static  void showDownLoadApk(final Context context,final String url){
        final AlertDialog vDialog = new AlertDialog.Builder(context).create();
        vDialog.setCanceledOnTouchOutside(false);
        vDialog.setCancelable(false);
        // Shown without the isFinishing check used in showVersion.
        vDialog.show();
        Window window = vDialog.getWindow();
        vDialog.setContentView(R.layout.layout_v1_update_download_dialog);

        TextView file_progress = (TextView) window.findViewById(R.id.file_progress);
        TextView dialog_title = (TextView) window.findViewById(R.id.dialog_title);
        TextView file_max = (TextView) window.findViewById(R.id.file_max);
        TextView file_min = (TextView) window.findViewById(R.id.file_min);
        ProgressBar download_progressbar = (ProgressBar) window.findViewById(R.id.download_progressbar);


        // showVersion has already checked the link; in the empty case only a toast is shown, and
        // nothing here dismisses the dialog.
        if(ToolsUtil.isNotNull(url)){
            downApk(context, vDialog, url, file_max, file_min, file_progress, dialog_title, download_progressbar);
        }else{
            Toast.makeText(context, "url is null",Toast.LENGTH_SHORT).show();
        }
    }

            /**
             * 下载一个apk
             * @param context
             * @param vDialog
             * @param url
             * @param file_max
             * @param file_min
             * @param file_progress
             * @param dialog_title
             * @param download_progressbar
             */
            private static void downApk(final Context context,final AlertDialog vDialog,final String url,TextView file_max,TextView file_min,TextView file_progress,TextView dialog_title,ProgressBar download_progressbar){
                // The handler holds the progress views and is given to getFileFromServer, which
                // receives it during the download.
                DownHandler handler = new DownHandler(context,vDialog,file_max,file_min,file_progress,dialog_title,download_progressbar);
                new Thread(){

                    @Override
                    public void run() {
                        try {
                            File file = ToolsUtil.getFileFromServer(context,handler,url);
                            // A null file sends a 3000 message; the thread still waits and then
                            // dismisses the dialog.
                            if(file==null){
                                Message message = new Message();
                                message.obj="下载文件失败：FILE IS NULL";
                                message.what=3000;
                                handler.sendMessage(message);
                            }
                            // Three-second pause that runs on every path before install or
                            // dismissal.
                            sleep(3000);
                            if(context!=null && file!=null){
                                String fileName = file.getName();
                                // Only names ending in lowercase .apk are installed; any other
                                // name sends another 3000 message.
                                if(fileName.endsWith(".apk")){
                                    FileUtil.install(context,file);//安装
                                }else{
                                    Message message = new Message();
                                    message.obj="下载文件格式不对： NOT IS .APK FILE";
                                    message.what=3000;
                                    handler.sendMessage(message);
                                }
                            }
                            vDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.getInstens().showToastOrSnackbar(context,"下载文件出错",null);
                            vDialog.dismiss();
                        }
                    }
                }.start();
            }
}
