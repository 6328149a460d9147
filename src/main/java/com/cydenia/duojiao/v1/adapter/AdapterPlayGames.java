/*
 * Shows a list of games where each row has a name, a player count, an icon and one action button.
 * The button's label, colours and progress bar follow that game's download state. While rows are
 * bound, that state comes from downloadMap, a snapshot keyed by game gid, and inItButton turns it
 * into the button's look. A click first reports the game through the view callback, then
 * detial_Button_Down chooses to start, pause, resume, install or launch. Live progress skips the
 * snapshot: each DownloadEvent goes to updateView with the row's list index, which redraws a
 * visible row through updataData.
 */
package com.cydenia.duojiao.v1.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.widget.roundimageview.RoundedImageView;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.v1.component.HolderSociaxV1;
import com.cydenia.duojiao.v1.downloader.DownLoadUtil;
import com.cydenia.duojiao.v1.downloader.DownloadDBController;
import com.cydenia.duojiao.v1.downloader.DownloadEvent;
import com.cydenia.duojiao.v1.downloader.DownloadItemModel;
import com.cydenia.duojiao.v1.downloader.DownloadStartEvent;
import com.cydenia.duojiao.v1.downloader.DownloadStartEventBus;
import com.cydenia.duojiao.v1.model.ModelGame;
import com.cydenia.duojiao.v1.util.GildeUtil;
import com.cydenia.duojiao.v1.util.NetworkUtils;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.duojiao.v1.util.ToolsUtil;
import com.cydenia.duojiao.v1.util.file.FileUtil;
import com.cydenia.duojiao.v1.view.IUHillGamesView;

import java.io.File;
import java.util.Map;

public class AdapterPlayGames extends ListBaseAdapter<ModelGame> {
    /**
     * Download records keyed by game gid, read only by inItButton. Rows show this snapshot, and
     * updataData never writes to it.
     */
    private Map<String, DownloadItemModel> downloadMap;

    private IUHillGamesView iuHillGamesView;
    /**
     * Sent with each button click to getDownGame, together with the game's gid.
     */
    private String mid;

    public AdapterPlayGames(Context mContext, String mid, IUHillGamesView iuHillGamesView) {
        super(mContext);
        // Read once here. Later changes to stored downloads reach the rows only after
        // setDownloadMap supplies a new map.
        downloadMap = DownLoadUtil.selectDownLoad(mContext);
        this.iuHillGamesView = iuHillGamesView;
        this.mid = mid;
    }

    /**
     * Swapping the map does not redraw rows already on screen; only later getRealView calls read
     * it.
     */
    public void setDownloadMap(Map<String, DownloadItemModel> downloadMap) {
        this.downloadMap = downloadMap;
    }

    @Override
    public View getRealView(int position, View convertView, ViewGroup parent) {
        HolderSociaxV1 holder = null;
        // A recycled view that lacks this tag is not reused, so a row from a different layout is
        // never cast to the wrong holder.
        if (convertView == null || convertView.getTag(R.id.tag_a_list_game) == null) {
            holder = new HolderSociaxV1();
            convertView = getLayoutInflater(mContext).inflate(
                    R.layout.layout_v1_find_join_game_list_item, null);
            convertView.setTag(R.id.tag_a_list_game, holder);
            initView(holder, convertView);
        } else {
            holder = (HolderSociaxV1) convertView.getTag(R.id.tag_a_list_game);
        }
        // When the item is null, the recycled view keeps its previous row's contents.
        final ModelGame modelGame = getItem(position);
        if (modelGame != null) {
            if (ToolsUtil.isNotNull(modelGame.getSdk_and_game_url())) {
                holder.game_to_button.setClickable(true);
                inItButton(holder, modelGame);
            } else {
                holder.game_to_button.setClickable(false);
                holder.game_to_button.setText(R.string.text_download_down);
                holder.game_download_progressbar.setProgress(0);
                holder.game_to_button.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_gray);
                holder.game_to_button.setTextColor(mContext.getResources()
                        .getColor(R.color.white));
            }
            holder.game_name.setText(modelGame.getName());
            holder.game_playing.setText(modelGame.getMem_cnt() + "\u4eba\u6b63\u5728\u73a9");
            GildeUtil.GildeWith(mContext)
                    .load(modelGame.getIcon())
                    .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.image80x80)// 下载前的临时图片
                    .dontAnimate().into(holder.game_pic);
            // A new listener is set on every bind, so a recycled button always acts on the game
            // now shown in the row.
            holder.game_to_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (modelGame != null) {
                        // The game is reported to the server side first, and only then is the
                        // local download action taken.
                        Thinksns.getApplication().getHillData().getDownGame(mid, modelGame.getGid(), iuHillGamesView);
                        detial_Button_Down(mContext, modelGame.getId(), modelGame);
                    }
                }
            });
            // Needed because setOnClickListener makes a View clickable. Without this, a game with
            // no URL would become clickable again.
            holder.game_to_button.setClickable(ToolsUtil.isNotNull(modelGame.getSdk_and_game_url()));
        }

        return convertView;
    }

    /**
     * Looks up the record by gid and picks the button's look from its status. Status -3 with the
     * file on disk shows the install label. If the file is missing, the record is deleted and the
     * plain download look is used. Statuses -2 and 3 clear the background and fill the progress
     * bar from done and file sizes. Status 1 shows the wait label and -901 the open label. Any
     * other status, a missing record or a null map falls back to showDownload.
     */
    public void inItButton(HolderSociaxV1 hviewholder, ModelGame gameBean) {
        if (gameBean != null) {
            if (downloadMap != null) {
                DownloadItemModel mItemModel = downloadMap.get(gameBean.getGid());
                if (mItemModel != null) {
                    if (hviewholder != null) {
                        if (mItemModel.getStatus() == -3) {//下载完成
                            if(FileUtil.fileIsExists(mItemModel.getPath())) {
                                hviewholder.game_to_button.setText(R.string.text_download_install_button);
                                hviewholder.game_to_button.setBackgroundResource(R.drawable.button_game_down);
                                hviewholder.game_to_button.setTextColor(mContext.getResources()
                                        .getColor(R.color.white));
                                // mutate() gives this button its own Drawable state, so changing
                                // the alpha does not also fade other views that share the same
                                // background resource.
                                hviewholder.game_to_button.getBackground().mutate().setAlpha(250);
                            }else {
                                DownloadDBController.getInstance(mContext).removeTaskByID(mItemModel.getId(),mItemModel.getPath());
                                showDownload(hviewholder);
                            }

                        } else if (mItemModel.getStatus() == -2) {
                            hviewholder.game_to_button.setText(R.string.text_download_down_button);
                            hviewholder.game_to_button.setTextColor(mContext.getResources()
                                    .getColor(R.color.white));
                            hviewholder.game_to_button.getBackground().mutate().setAlpha(0);
                            // Max is set before progress because ProgressBar clamps progress to
                            // the current max. For example, 300 done of 1000 would be cut to 100
                            // if the old max were still 100.
                            hviewholder.game_download_progressbar.setMax(mItemModel.getFileSize());
                            hviewholder.game_download_progressbar.setProgress(mItemModel.getDoneSize());
                        } else if (mItemModel.getStatus() == 3) {
                            hviewholder.game_to_button.setText(R.string.text_download_pause_button);
                            hviewholder.game_to_button.setTextColor(mContext.getResources()
                                    .getColor(R.color.duojiao_black));
                            hviewholder.game_to_button.getBackground().mutate().setAlpha(0);
                            hviewholder.game_download_progressbar.setMax(mItemModel.getFileSize());
                            hviewholder.game_download_progressbar.setProgress(mItemModel.getDoneSize());
                        } else if (mItemModel.getStatus() == 1) {
                            //准备下载
                            hviewholder.game_to_button.setText(R.string.text_download_wait);
                            hviewholder.game_to_button.setBackgroundResource(R.drawable.button_game_down);
                            hviewholder.game_to_button.setTextColor(mContext.getResources()
                                    .getColor(R.color.white));
                            hviewholder.game_to_button.getBackground().mutate().setAlpha(250);
                        }
                        else if(mItemModel.getStatus() == -901){
                            //安装成功
                            //启动
                            hviewholder.game_to_button.setText(R.string.text_download_open);
                            hviewholder.game_to_button.setBackgroundResource(R.drawable.button_game_down);
                            hviewholder.game_to_button.setTextColor(mContext.getResources()
                                    .getColor(R.color.white));
                            hviewholder.game_to_button.getBackground().mutate().setAlpha(250);
                        } else {
                            showDownload(hviewholder);
                        }
                    }

                } else {
                    showDownload(hviewholder);
                }
            } else {
                showDownload(hviewholder);
            }
        }
    }


    /** The button of a game not downloaded: 下载, no progress. */
    private void showDownload(HolderSociaxV1 hviewholder) {
        hviewholder.game_to_button.setText(R.string.text_download_down);
        hviewholder.game_to_button.setBackgroundResource(R.drawable.button_game_down);
        // Clears any progress left over from the row that last used this recycled view.
        hviewholder.game_download_progressbar.setProgress(0);
        hviewholder.game_to_button.setTextColor(mContext.getResources()
                .getColor(R.color.white));
        hviewholder.game_to_button.getBackground().mutate().setAlpha(250);
    }

    /**
     * Runs once per inflated view; later binds reuse these references through the tag.
     */
    private void initView(HolderSociaxV1 holder, View convertView) {
        holder.game_name = (TextView) convertView.findViewById(R.id.game_name);
        holder.game_playing = (TextView) convertView.findViewById(R.id.game_playing);
        holder.game_to_button = (TextView) convertView.findViewById(R.id.game_to_button);
        holder.game_pic = (RoundedImageView) convertView.findViewById(R.id.game_pic);
        holder.game_download_progressbar = (ProgressBar) convertView.findViewById(R.id.game_download_progressbar);

    }


    @Override
    public int getMaxId() {
        // Parses the last item's id as an int for paging. For example, an id of 42 gives 42.
        return !TextUtils.isEmpty(getLast().getId() + "") ? Integer.parseInt(getLast().getId() + "") : 0;
    }

    /**
     * Finds the stored record by the game's URL and default save path. With no record, a new
     * download starts only when NetworkUtils reports connection type 1; otherwise a message is
     * shown. A record with status -901 launches its stored package. Any other record uses the
     * downloader's live status: 1, 6, 3 or 2 pause it; -1 or -2 post a start event; -3 installs
     * the saved file. TAG is passed through unchanged to stardown.
     */
    public void detial_Button_Down(Context context,String TAG, ModelGame modelGame) {
        if (modelGame != null) {
            if (ToolsUtil.isNotNull(modelGame.getSdk_and_game_url())) {

                DownloadItemModel mItemModel = DownLoadUtil.getdown(context,modelGame.getSdk_and_game_url(), FileDownloadUtils.getDefaultSaveFilePath(modelGame.getSdk_and_game_url()));
                if (mItemModel == null  ) {
                    //下载最新的版本
                    if (NetworkUtils.getConnectedType(context) == 1) {
                        DownLoadUtil.stardown(context,TAG, modelGame);
                    } else {
                        ToastUtil.getInstens().showToastOrSnackbar(mContext, "\u8bf7\u5728wifi\u73af\u5883\u4e0b\u4e0b\u8f7d", null);
                        return;
                    }
                } else {
                    // If the stored package name is empty, this branch does nothing.
                    if (mItemModel.getStatus() == -901) {
                        //游戏启动
                        if (ToolsUtil.isNotNull(mItemModel.getGamepackage())) {
                           // getLaunchIntentForPackage returns null when the package is not
                           // installed or has no launcher activity. In that case the click does
                           // nothing.
                           Intent intent = context.getPackageManager().getLaunchIntentForPackage(mItemModel.getGamepackage());
                            if (intent != null) {
                                context.startActivity(intent);
                            }
                            return;
                        }

                    } else {
                        int mDownLoadingItemId = mItemModel.getId();
                        String mDownLoadingItemPath = mItemModel.getPath();
                        int downLoadStatus = FileDownloader.getImpl().getStatus(mDownLoadingItemId, mDownLoadingItemPath);
                        // When the downloader reports 0, the stored record's status is used
                        // instead. For example, a live 0 with a stored -2 takes the resume branch.
                        if (downLoadStatus == 0) {
                            downLoadStatus = mItemModel.getStatus();
                        }
                        if (downLoadStatus == 1 || downLoadStatus == 6
                                || downLoadStatus == 3 || downLoadStatus == 2) {
                            //停止下载
                            FileDownloader.getImpl().pause(mDownLoadingItemId);
                            return;
                        } else if (downLoadStatus == -1 || downLoadStatus == -2) {
                            //开始下载
                            DownloadStartEventBus.getInstance().post(new DownloadStartEvent(mItemModel));

                            return;
                        }
                        else if (downLoadStatus == -3) {
                            //开始安装
                            File apkFile = new File(mItemModel.getPath());
                            // Installs from the path stored in the record, not from the default
                            // save path computed above.
                            FileUtil.install(context, apkFile);
                        }
                    }
                }
            } else {
                Toast.makeText(context, "\u6e38\u620f\u4e0d\u5b58\u5728", Toast.LENGTH_SHORT).show();
            }

        }
    }


    /**
     * Turns a list index into a child of the ListView, which holds only the rows on screen. For
     * example, index 7 with first visible position 5 reads child 2. An index below the first
     * visible position is skipped, and one past the last visible row gives a null child, which is
     * also skipped.
     */
    public void updateView(DownloadEvent downloadEvent, ListView listView, int index) {
        /**第一个可见的位置**/
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        /**在看见范围内才更新，不可见的滑动后自动会调用getView方法更新**/
        if (index - firstVisiblePosition >= 0) {
            /**获取指定位置view对象**/
            View view = listView.getChildAt(index - firstVisiblePosition);
            if (view != null) {
                HolderSociaxV1 holderSociaxV1 = (HolderSociaxV1) view.getTag(R.id.tag_a_list_game);
                if (holderSociaxV1 != null) {
                    holderSociaxV1.game_to_button = (TextView) view.findViewById(R.id.game_to_button);
                    updataData(downloadEvent, holderSociaxV1);
                }
            }
        }
    }

    /**
     * Applies one download event to a row's button. Progress states (-2, 6, 2, 3) set the bar's
     * max from total bytes and its progress from bytes so far, in that order. Status -4 only
     * restores the background alpha. Unlisted statuses leave the row unchanged. The new state is
     * not stored, so rebinding the row after scrolling shows the downloadMap snapshot again.
     */
    public void updataData(DownloadEvent event, HolderSociaxV1 viewHolder) {
        int type = event.getStatus();
        switch (type) {
            case -4:
                viewHolder.game_to_button.getBackground().mutate().setAlpha(250);
                break;
            case -3://下载成功但是还未安装
                viewHolder.game_to_button.setBackgroundResource(R.drawable.button_game_down);
                viewHolder.game_to_button.setTextColor(mContext.getResources()
                        .getColor(R.color.white));
                viewHolder.game_to_button.setText(R.string.text_download_install_button);
                viewHolder.game_to_button.getBackground().mutate().setAlpha(250);
                // Within this class, updataData is called only by updateView for on-screen rows.
                // So this package lookup runs only when the finished game's row is visible.
                DownLoadUtil.getPackgeForAPK(mContext,event.getDownloadItemModel());
                break;
            case -2:
                viewHolder.game_to_button.setText(R.string.text_download_down_button);
                viewHolder.game_to_button.setTextColor(mContext.getResources()
                        .getColor(R.color.white));
                viewHolder.game_to_button.getBackground().mutate().setAlpha(0);
                viewHolder.game_download_progressbar.setMax(event.getTotalBytes());
                viewHolder.game_download_progressbar.setProgress(event.getSoFarBytes());
                break;
            case -1:
                viewHolder.game_to_button.setText(R.string.text_download_error);
                viewHolder.game_to_button.setBackgroundResource(R.drawable.button_game_down);
                viewHolder.game_to_button.setTextColor(mContext.getResources()
                        .getColor(R.color.white));
                viewHolder.game_to_button.getBackground().mutate().setAlpha(250);
                break;
            case 0:
                viewHolder.game_to_button.setText(R.string.text_download_init);
                viewHolder.game_to_button.setBackgroundResource(R.drawable.button_game_down);
                viewHolder.game_to_button.setTextColor(mContext.getResources()
                        .getColor(R.color.white));
                viewHolder.game_to_button.getBackground().mutate().setAlpha(250);
                break;
            case 1://等待中
                viewHolder.game_to_button.setText(R.string.text_download_wait);
                viewHolder.game_to_button.setBackgroundResource(R.drawable.button_game_down);
                viewHolder.game_to_button.setTextColor(mContext.getResources()
                        .getColor(R.color.white));
                viewHolder.game_to_button.getBackground().mutate().setAlpha(250);
                break;
            case 6:
                viewHolder.game_to_button.setText(R.string.text_download_pause_button);
                viewHolder.game_to_button.setTextColor(mContext.getResources()
                        .getColor(R.color.duojiao_black));
                viewHolder.game_to_button.getBackground().mutate().setAlpha(0);
                viewHolder.game_download_progressbar.setMax(event.getTotalBytes());
                viewHolder.game_download_progressbar.setProgress(event.getSoFarBytes());
                break;
            case 2:
                viewHolder.game_to_button.setText(R.string.text_download_connected_button);
                viewHolder.game_to_button.setTextColor(mContext.getResources()
                        .getColor(R.color.duojiao_black));
                viewHolder.game_to_button.getBackground().mutate().setAlpha(0);
                viewHolder.game_download_progressbar.setMax(event.getTotalBytes());
                viewHolder.game_download_progressbar.setProgress(event.getSoFarBytes());
                break;
            case 3:
                viewHolder.game_to_button.setText(R.string.text_download_pause_button);
                viewHolder.game_to_button.setTextColor(mContext.getResources()
                        .getColor(R.color.duojiao_black));
                viewHolder.game_to_button.getBackground().mutate().setAlpha(0);
                viewHolder.game_download_progressbar.setMax(event.getTotalBytes());
                viewHolder.game_download_progressbar.setProgress(event.getSoFarBytes());
                break;
            default:
                break;
        }
    }
}
