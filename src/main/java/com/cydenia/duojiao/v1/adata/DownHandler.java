/*
 * Drives a download progress dialog from messages posted to this Handler. A what of 1000 carries
 * the total size in bytes as an Integer and sets the bar maximum and size label. A 2000 carries
 * the bytes received so far and updates the bar, the percent and the megabyte label. A 3000
 * carries a String that is shown as a toast. The percentage appears only once a 1000 has arrived;
 * before that, fileMax is 0 and just the bar and megabyte label move.
 */
package com.cydenia.duojiao.v1.adata;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cydenia.duojiao.v1.util.LogTools;
import com.cydenia.duojiao.v1.util.ToolsUtil;

import java.text.DecimalFormat;

public class DownHandler extends Handler {
    private TextView file_max;
    private Context context;
    private AlertDialog vDialog;
    private TextView file_min;
    private TextView file_progress;
    private TextView dialog_title;
    private ProgressBar download_progressbar;
    /**
     * Byte count from the last 1000 message; zero means the total is not yet known.
     */
    private int fileMax=0;
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.

    public DownHandler(Context con, AlertDialog dialog, TextView file_max, TextView file_min, TextView file_progress, TextView dialog_title, ProgressBar download_progressbar) {
        this.context = con;
        this.file_max = file_max;
        this.file_min = file_min;
        this.download_progressbar = download_progressbar;
        this.vDialog=dialog;
        this.file_progress=file_progress;
        this.dialog_title = dialog_title;
    }


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 3000:
                String message = (String) msg.obj;
                if (ToolsUtil.isNotNull(message)) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }

                break;
            //下载前 显示安装包的最大值
            case 1000:
                dialog_title.setText("正在下载更新");
                int max = (Integer) msg.obj;

                download_progressbar.setMax(max);
                // Bytes become megabytes by dividing by 1024 twice; 5242880 gives 5.00 and shows
                // as " / 5.00Mb".
                float lengthMB = ((float) max) / 1024 / 1024;
                file_max.setText(" / " + decimalFormat.format(lengthMB) + "Mb");

                fileMax=max;
                LogTools.logi("下载设置最大值",max+"b == ="+lengthMB+"m");

                break;
            //下载中 实时显示
            case 2000:
                int total = (Integer) msg.obj;


                download_progressbar.setProgress(total);

                // Guards the division until a maximum is known; 2621440 of 5242880 bytes gives
                // 50.0, which the int cast shows as "50%".
                if (fileMax!=0){
                    float progress = ((float)total/(float)fileMax)*100;
                    file_progress.setText((int) progress+"%");
                }


                // Same megabyte conversion as the maximum, so 2621440 bytes shows as "2.50Mb".
                float totalmb = ((float)total)/1024/1024;
                file_min.setText(decimalFormat.format(totalmb)  + "Mb");
                LogTools.logi("下载进度",total+"b == ="+totalmb+"m");

                break;
        }
    }
}
