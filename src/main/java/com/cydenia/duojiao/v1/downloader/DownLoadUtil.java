/*
 * Starts game downloads through FileDownloader and keeps a database row for each one in step with
 * the download's progress. startDownload first records the task through DownloadDBController, then
 * starts the download with the shared listener. Each listener callback writes the task's status
 * and sizes into that row, reads the row back and posts it with the live task on DownloadEventBus.
 * The static context is set by the constructor and by every startDownload call, and the listener
 * reads it on every callback. The remaining helpers read the stored rows back, either as a list,
 * as a map keyed by game id, or by url and path.
 */
package com.cydenia.duojiao.v1.downloader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.cydenia.duojiao.v1.model.ModelGame;
import com.cydenia.duojiao.v1.util.LogTools;
import com.cydenia.duojiao.v1.util.file.FileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownLoadUtil {


    /**
     * Log tag used by the listener; the tag parameter of startDownload is a different value that
     * is stored in the row's atag column.
     */
    private static String tag = "down";
    /**
     * Shared by every callback of the static listener, so it holds whichever context was passed
     * most recently.
     */
    private static Context context;
    public static final int OPEN=-901;

    public DownLoadUtil(Context context){
        this.context = context;
    }
    /**
     * @param url 下载的地址
     * @param name 游戏名称
     * @param logo 图标的地址
     * @param gamepackage 包名
     * @param gameid 游戏id
     */
    public static void startDownload(Context context,final String url, String name, String logo,
                                     String gamepackage, String gameid, String cp, String tag){
        DownLoadUtil.context = context;
        // The row id in addTask is derived from this url and path, so it matches the id
        // FileDownloader computes for the same pair. That is how callbacks find the row through
        // task.getId().
        final String filePath = FileDownloadUtils.getDefaultSaveFilePath(url);
        // The row is written before the download starts, so the first callback already finds it;
        // if a row with this id exists, addTask returns null and the download is started anyway.
        DownloadDBController.getInstance(context).addTask(url, name, filePath, logo, gamepackage, gameid, cp, tag);

        // The progress callback fires at most 100 times over the whole download, and the speed is
        // sampled at least 500 ms apart.
        FileDownloader.getImpl().create(url)
                .setPath(filePath)
                .setCallbackProgressTimes(100)
                .setMinIntervalUpdateSpeed(500)
                .setListener(downloadListener)
                .start();

    }

    /**
     * Every callback except blockComplete follows the same sequence: update the row, read it back
     * by task id, post a DownloadEvent carrying both the task and the refreshed row.
     */
    private static FileDownloadSampleListener downloadListener = new FileDownloadSampleListener() {

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.pending(task, soFarBytes, totalBytes);
            DownloadDBController c = DownloadDBController.getInstance(context);
            c.updateTaskSize(task.getId(), task.getStatus(), totalBytes, soFarBytes);
            DownloadItemModel downloadItemModel = c.getTaskByID(task.getId());
            DownloadEventBus.getInstance().post(new DownloadEvent(task,downloadItemModel));

        }

        @Override
        protected void started(BaseDownloadTask task) {
            super.started(task);
            DownloadDBController c = DownloadDBController.getInstance(context);
            // Passing 0 for both sizes leaves the stored sizes unchanged, because updateTaskSize
            // writes only positive sizes; only the status changes here.
            c.updateTaskSize(task.getId(), task.getStatus(), 0, 0);
            DownloadItemModel downloadItemModel = c.getTaskByID(task.getId());
            DownloadEventBus.getInstance().post(new DownloadEvent(task,downloadItemModel));

        }

        @Override
        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            super.connected(task, etag, isContinue, soFarBytes, totalBytes);
            DownloadDBController c = DownloadDBController.getInstance(context);
            c.updateTaskSize(task.getId(), task.getStatus(), totalBytes, soFarBytes);
            DownloadItemModel downloadItemModel = c.getTaskByID(task.getId());
            DownloadEventBus.getInstance().post(new DownloadEvent(task,downloadItemModel));

        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.progress(task, soFarBytes, totalBytes);
            DownloadDBController c = DownloadDBController.getInstance(context);
            c.updateTaskSize(task.getId(), task.getStatus(), totalBytes, soFarBytes);
            DownloadItemModel downloadItemModel = c.getTaskByID(task.getId());
            DownloadEventBus.getInstance().post(new DownloadEvent(task,downloadItemModel));

        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            super.error(task, e);
            LogTools.logd(tag,"error: " + task.getId());
            DownloadDBController c = DownloadDBController.getInstance(context);
            // Only the status is recorded on failure; the byte counts from the last progress
            // callback remain in the row.
            c.updateTaskSize(task.getId(), task.getStatus(), 0, 0);
            DownloadItemModel downloadItemModel = c.getTaskByID(task.getId());
            DownloadEventBus.getInstance().post(new DownloadEvent(task,downloadItemModel));

            // 错误信息中的HTTP状态码为404时提示游戏不存在
            String message = e.getMessage();
            if(message != null){
                String[] str = message.split(",");
                if(str != null && str.length > 0){
                    String[] err = str[0].split(":");
                    if(err != null && err.length > 1){
                        if(err[1].replace(" ","").equals("404")){
                            Toast.makeText(context,"游戏不存在",Toast.LENGTH_SHORT).show();
                        }
                    }

                }

            }

        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.paused(task, soFarBytes, totalBytes);
            LogTools.logd(tag,"paused: " + task.getId());

            DownloadDBController c = DownloadDBController.getInstance(context);
            c.updateTaskSize(task.getId(), task.getStatus(), totalBytes, soFarBytes);
            DownloadItemModel downloadItemModel = c.getTaskByID(task.getId());
            DownloadEventBus.getInstance().post(new DownloadEvent(task,downloadItemModel));

        }

        @Override
        protected void blockComplete(BaseDownloadTask task) {
            super.blockComplete(task);

        }

        @Override
        protected void completed(BaseDownloadTask task) {
            super.completed(task);
            LogTools.logd(tag,"completed: " + task.getId() + ", path=" + task.getPath());

            // Unlike the other callbacks, this one does nothing at all if no context has been set,
            // so neither the row is updated nor the install attempted.
            if (context != null){
                DownloadDBController c = DownloadDBController.getInstance(context);
                // Writes the final sizes from the task itself, and then hands the file at the
                // task's path to FileUtil.install.
                c.updateTaskSize(task.getId(), task.getStatus(), task.getSmallFileTotalBytes(), task.getSmallFileSoFarBytes());
                DownloadItemModel downloadItemModel = c.getTaskByID(task.getId());
                DownloadEventBus.getInstance().post(new DownloadEvent(task,downloadItemModel));

               File file= new File(task.getPath());
                FileUtil.install(context,file);

            }


        }

        @Override
        protected void warn(BaseDownloadTask task) {
            super.warn(task);
            LogTools.logd(tag,"warn: " + task.getId());
            // Does not change the row; it only posts the current row again with the task.
            DownloadDBController c = DownloadDBController.getInstance(context);

            DownloadItemModel downloadItemModel = c.getTaskByID(task.getId());
            DownloadEventBus.getInstance().post(new DownloadEvent(task,downloadItemModel));

        }


    };

    /**
     * 拿到所有的下载的游戏集合
     */
    public static List<DownloadItemModel> getDownloadModel(Context context){
            // Stays null when the query throws, so callers have to handle null as well as an empty
            // list.
            List<DownloadItemModel> listItems=null;
            try {
                listItems = DownloadDBController.getInstance(context).getAllTasks();
            } catch (Exception e) {
            }

        return listItems;
    }

    /**
     * @param url:下载连接
     * @param path：保存地址
     */
    public static DownloadItemModel getdown(Context context,String url,String path){
        // Rebuilds the row id from url and path in the same way addTask does; returns null for an
        // empty argument or when no row matches.
        DownloadItemModel downloadItemModel=null;
        if (TextUtils.isEmpty(url)||TextUtils.isEmpty(path)){
            return downloadItemModel;
        }
        int id = FileDownloadUtils.generateId(url, path);
        downloadItemModel=DownloadDBController.getInstance(context).getTaskByID(id);
        return downloadItemModel;
    }

    /**
     * 将得到的model转换成以gameid为key的Map集合
     */
    public static Map<String, DownloadItemModel> setMapModel(List<DownloadItemModel> listmodel){
        Map<String, DownloadItemModel> map=null;
        // Returns null rather than an empty map when the list is null or empty.
        if (listmodel==null||listmodel.size()<=0){
            return map;
        }
        map=new HashMap<String, DownloadItemModel>();
        for (int i=0;i<listmodel.size();i++){
            DownloadItemModel downloadItemModel=listmodel.get(i);
            // A repeated gameid overwrites the earlier entry. With getAllTasks's newest-first
            // order, rows A (newer) and B (older) with the same gameid leave B in the map.
            map.put(downloadItemModel.getGameid(),downloadItemModel);
        }
        return map;
    }

    /**
     * 查询所有下载任务，以gameid为key返回，没有任务时为空
     */
    public static Map<String, DownloadItemModel> selectDownLoad(Context context){
        // Yields null when there are no rows or when the query failed.
        List<DownloadItemModel> listmodel=getDownloadModel(context);
        return setMapModel(listmodel);
    }

    public static void stardown(Context context,String tag,ModelGame gameBean){
        if (gameBean!=null){
            String filepath=gameBean.getSdk_and_game_url();
            // Passes the fixed strings "package" and "cp" for the package and cp columns;
            // getPackgeForAPK can later replace the stored package name.
            startDownload(context,filepath, gameBean.getName(), gameBean.getIcon(), "package", gameBean.getGid(), "cp", tag);
        }
    }

    /**
     * 通过文件拿到包名
     */
    public static void getPackgeForAPK(Context context,DownloadItemModel model){
        PackageManager pm = context.getPackageManager();
        // Parses the downloaded file at the row's path; info is null when the file cannot be read
        // as an APK, and then the row is left unchanged.
        PackageInfo info = pm.getPackageArchiveInfo(model.getPath(),PackageManager.GET_ACTIVITIES);
        if(info != null){
            ApplicationInfo appInfo = info.applicationInfo;
            String packname = appInfo.packageName;
            String versionName = info.versionName;
            // Only the package name is stored, and it is keyed by the row id converted to a
            // string.
            DownloadDBController.getInstance(context).updatePakege(""+model.getId(),packname);
        }
    }

}
