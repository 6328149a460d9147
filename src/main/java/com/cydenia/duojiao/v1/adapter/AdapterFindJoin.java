/*
 * Serves two kinds of rows chosen by type: "service" rows are built from listDataSerVice and all
 * other types use listDataGame. Each game row has a button whose label and progress follow a
 * download status. inItButton derives that status from downloadMap, which is loaded at
 * construction for "game" and can be replaced with setDownloadMap, while updateView and updataData
 * refresh one visible row from a DownloadEvent. Clicks go through MyOnclick: the game button
 * reports the game through the application's hill data and then calls detial_Button_Down to start,
 * pause, resume, install or launch it, and the service button opens ActivityServiceOrder. The list
 * matching type must be set before getCount runs. The same status numbers are used by stored
 * records, FileDownloader and events.
 */
package com.cydenia.duojiao.v1.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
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
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.v1.activity.home.ActivityServiceOrder;
import com.cydenia.duojiao.v1.component.HolderSociaxV1;
import com.cydenia.duojiao.v1.downloader.DownLoadUtil;
import com.cydenia.duojiao.v1.downloader.DownloadDBController;
import com.cydenia.duojiao.v1.downloader.DownloadEvent;
import com.cydenia.duojiao.v1.downloader.DownloadItemModel;
import com.cydenia.duojiao.v1.downloader.DownloadStartEvent;
import com.cydenia.duojiao.v1.downloader.DownloadStartEventBus;
import com.cydenia.duojiao.v1.model.ModelGame;
import com.cydenia.duojiao.v1.model.ModelServiceUser;
import com.cydenia.duojiao.v1.util.GildeUtil;
import com.cydenia.duojiao.v1.util.NetworkUtils;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.duojiao.v1.util.ToolsUtil;
import com.cydenia.duojiao.v1.util.file.FileUtil;
import com.cydenia.duojiao.v1.view.IUHillGamesView;

import java.io.File;
import java.util.Map;

public class AdapterFindJoin extends BaseAdapter {
    /**
     * "service" selects service rows and any other value selects game rows, but the download map
     * is loaded only for exactly "game".
     */
    public String type="";
    private ListData listDataSerVice;
    private ListData listDataGame;
    /**
     * Passed to getDownGame on each game click, so setMid should be called before clicks happen.
     */
    private String mid;
    private Context mContext;
    private IUHillGamesView iuHillGamesView;
    /**
     * Keyed by game gid. A null map, or a gid with no entry, shows a plain download button with
     * zero progress.
     */
    private Map<String, DownloadItemModel> downloadMap;

    public AdapterFindJoin(Context mContext,String type, IUHillGamesView iuHillGamesView) {
      this.type=type;
        this.mContext = mContext;
        this.iuHillGamesView = iuHillGamesView;
        // Other types leave the map null until setDownloadMap supplies one.
        if (type.equals("game")){
            downloadMap=  DownLoadUtil.selectDownLoad(mContext);
        }
    }

    /**
     * Nothing is redrawn here; buttons follow the new records only when their rows are bound again
     * or updated through updateView.
     */
    public void setDownloadMap(Map<String, DownloadItemModel> downloadMap) {
        this.downloadMap = downloadMap;

    }

    public void setMid(String mid) {
        this.mid = mid;
    }



    public void setSerVices(ListData listDataSerVice) {
        this.listDataSerVice = listDataSerVice;
    }

    public void setGames(ListData listDataGame) {
        this.listDataGame = listDataGame;
    }

    @Override
    public int getCount() {
        // Reads only the list for the current type, which must already be set: the service list
        // for "service" and the game list otherwise.
        return  type.equals("service")?listDataSerVice.size():listDataGame.size();
    }

    /**
     * Rows are fetched directly from the lists by position, so getItem returns null and getItemId
     * returns 0.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int postion, View view, ViewGroup viewGroup) {
        HolderSociaxV1 viewHolde = null;
        if (viewHolde == null) {
            viewHolde = new HolderSociaxV1();
            if (type.equals("service")) {
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_v1_find_join_service_list_item, null);
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_v1_find_join_game_list_item, null);
            }

            initView(viewHolde, view);
            // updateView reads this tag back to find the holder of a visible row.
            view.setTag(viewHolde);
        } else {
            viewHolde = (HolderSociaxV1) view.getTag();
        }
        if (type.equals("service")) {
            // Items in the service list must be ModelServiceUser, and items in the game list must
            // be ModelGame, for these casts.
            ModelServiceUser modelServiceUser = (ModelServiceUser) listDataSerVice.get(postion);
            if (modelServiceUser != null) {
                // The sex block is hidden in every service row of this list.
                viewHolde.service_user_sex_lin.setVisibility(View.GONE);
                viewHolde.service_user_money.setText(modelServiceUser.getPrice());
                // The price and unit go to separate views; for example, price "50" and unit "小时"
                // show "50" and "元/小时".
                viewHolde.service_user_money_time.setText("元/" + modelServiceUser.getUnit());
                // The type label is hidden when sname is empty; otherwise it shows sname.
                if (TextUtils.isEmpty(modelServiceUser.getSname())) {
                    viewHolde.service_user_type.setVisibility(View.GONE);
                } else {
                    viewHolde.service_user_type.setText(modelServiceUser.getSname());
                }

                viewHolde.service_name.setText(modelServiceUser.getSname());
                GildeUtil.GildeWith(mContext)
                        .load(modelServiceUser.getAvatar())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.image80x80)
                        .dontAnimate()
                        .into(viewHolde.service_pic);
                // A new listener is created on each bind and captures this row's position;
                // MyOnclick tells the two buttons apart by view id.
                viewHolde.service_order.setOnClickListener(new MyOnclick(postion));
            }
        } else {
            ModelGame modelGame = (ModelGame) listDataGame.get(postion);
            if (modelGame != null) {
                // The button state is set first, from the stored download record of this game's
                // gid.
                inItButton(viewHolde, modelGame);
                 viewHolde.game_name.setText(modelGame.getName());
                viewHolde.game_playing.setText(modelGame.getMem_cnt() + "人正在玩");
                GildeUtil.GildeWith(mContext)
                        .load(modelGame.getIcon())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.image80x80)
                        .dontAnimate()
                        .into(viewHolde.game_pic);
                // Uses the same MyOnclick class as the service button, dispatched on
                // game_to_button.
                viewHolde.game_to_button.setOnClickListener(new MyOnclick(postion));
            }
        }
        return view;
    }

    /**
     * Looks up the ids of both layouts whatever the type; each row type reads only the fields of
     * its own layout, so lookups that find nothing are not read.
     */
    public void initView(HolderSociaxV1 viewHolde, View view) {
        //service
        viewHolde.service_pic=(RoundedImageView)view.findViewById(R.id.service_pic);
        viewHolde.service_order=(TextView)view.findViewById(R.id.service_order);
        viewHolde.service_user_money=(TextView)view.findViewById(R.id.service_user_money);
        viewHolde.service_user_money_time=(TextView)view.findViewById(R.id.service_user_money_time);
        viewHolde.service_name=(TextView)view.findViewById(R.id.service_name);
        viewHolde.service_user_sex_lin=(LinearLayout) view.findViewById(R.id.service_user_sex_lin);
        viewHolde.service_user_type=(TextView)view.findViewById(R.id.service_user_type);

        //game
        viewHolde.game_download_progressbar=(ProgressBar) view.findViewById(R.id.game_download_progressbar);
        viewHolde.game_name=(TextView)view.findViewById(R.id.game_name);
        viewHolde.game_pic=(RoundedImageView)view.findViewById(R.id.game_pic);
        viewHolde.game_playing=(TextView)view.findViewById(R.id.game_playing);
        viewHolde.game_download_progressbar= (ProgressBar) view.findViewById(R.id.game_download_progressbar);
        viewHolde.game_to_button=(TextView)view.findViewById(R.id.game_to_button);

    }



    // Sets the download button from the stored download record of the game
    public void inItButton(final HolderSociaxV1 hviewholder, final ModelGame gameBean) {
        // Status mapping for stored records: -3 shows install if the file exists, -2 and 3 show
        // progress, 1 shows wait and -901 shows open; any other stored status leaves the button as
        // it was.
        if (gameBean != null) {
            if (downloadMap!= null) {
                final DownloadItemModel downloadItemModel = downloadMap.get(gameBean.getGid());
                if (downloadItemModel != null) {
                    if (hviewholder != null) {
                        // Checking the file covers a completed download whose file was deleted
                        // later; in that case the record is dropped as well.
                        if (downloadItemModel.getStatus() == -3) {
                            if (FileUtil.fileIsExists(downloadItemModel.getPath())) {
                                hviewholder.game_to_button.setText(R.string.text_download_install_button);
                                hviewholder.game_to_button.setBackgroundResource(R.drawable.button_game_down);
                                hviewholder.game_to_button.setTextColor(mContext.getResources().getColor(R.color.white));
                                // mutate gives this view its own drawable state, so the alpha
                                // change does not reach other views that share the same background
                                // drawable.
                                hviewholder.game_to_button.getBackground().mutate().setAlpha(250);
                            }else {
                                // the downloaded file is gone: drop the record and offer a new download
                                DownloadDBController.getInstance(mContext).removeTaskByID(downloadItemModel.getId(),downloadItemModel.getPath());
                                hviewholder.game_to_button.setText(R.string.text_download_down);
                                hviewholder.game_to_button.setBackgroundResource(R.drawable.button_game_down);
                                hviewholder.game_download_progressbar.setProgress(0);
                                hviewholder.game_to_button.setTextColor(mContext.getResources().getColor(R.color.white));
                                hviewholder.game_to_button.getBackground().mutate().setAlpha(250);
                            }

                        } else if (downloadItemModel.getStatus() == -2) {
                            hviewholder.game_to_button.setText(R.string.text_download_down_button);
                            hviewholder.game_to_button.setTextColor(mContext.getResources().getColor(R.color.white));
                            hviewholder.game_to_button.getBackground().mutate().setAlpha(0);
                            hviewholder.game_download_progressbar.setMax(downloadItemModel.getFileSize());
                            hviewholder.game_download_progressbar.setProgress(downloadItemModel.getDoneSize());
                        } else if (downloadItemModel.getStatus() == 3) {
                            hviewholder.game_to_button.setText(R.string.text_download_pause_button);
                            hviewholder.game_to_button.setTextColor(mContext.getResources().getColor(R.color.duojiao_black));
                            hviewholder.game_to_button.getBackground().mutate().setAlpha(0);
                            hviewholder.game_download_progressbar.setMax(downloadItemModel.getFileSize());
                            hviewholder.game_download_progressbar.setProgress(downloadItemModel.getDoneSize());
                        } else if (downloadItemModel.getStatus() == 1) {
                            hviewholder.game_to_button.setText(R.string.text_download_wait);
                            hviewholder.game_to_button.setBackgroundResource(R.drawable.button_game_down);
                            hviewholder.game_to_button.setTextColor(mContext.getResources().getColor(R.color.white));
                            hviewholder.game_to_button.getBackground().mutate().setAlpha(250);
                        } else if (downloadItemModel.getStatus() == -901) {
                            // game installed: offer to open it
                            hviewholder.game_to_button.setText(R.string.text_download_open);
                            hviewholder.game_to_button.setBackgroundResource(R.drawable.button_game_down);
                            hviewholder.game_to_button.setTextColor(mContext.getResources().getColor(R.color.white));
                            hviewholder.game_to_button.getBackground().mutate().setAlpha(250);
                        }
                    }
                } else {
                    hviewholder.game_to_button.setText(R.string.text_download_down);
                    hviewholder.game_to_button.setBackgroundResource(R.drawable.button_game_down);
                    hviewholder.game_download_progressbar.setProgress(0);
                    hviewholder.game_to_button.setTextColor(mContext.getResources().getColor(R.color.white));
                    hviewholder.game_to_button.getBackground().mutate().setAlpha(250);
                }
            } else {
                hviewholder.game_to_button.setText(R.string.text_download_down);
                hviewholder.game_to_button.setBackgroundResource(R.drawable.button_game_down);
                hviewholder.game_to_button.setTextColor(mContext.getResources().getColor(R.color.white));
                hviewholder.game_download_progressbar.setProgress(0);
                hviewholder.game_to_button.getBackground().mutate().setAlpha(250);
            }
        }
    }

    /**
     * Acts on a game button press. Without a stored record it starts a download only on connection
     * type 1; with a record it launches an installed game (-901), pauses an active task, restarts
     * a paused or failed one, or installs a finished file. TAG is forwarded to
     * DownLoadUtil.stardown.
     */
    public void detial_Button_Down(Context context, String TAG, ModelGame gameBean) {
        if (gameBean != null) {
            if (ToolsUtil.isNotNull(gameBean.getSdk_and_game_url())) {

                // The path is derived from the URL alone, so the same URL gives the same path and
                // getdown can find an earlier record.
                String filePath = FileDownloadUtils.getDefaultSaveFilePath(gameBean.getSdk_and_game_url());
                DownloadItemModel model = DownLoadUtil.getdown(context, gameBean.getSdk_and_game_url(), filePath);
                if (model == null) {
                    // no download record yet: only start downloading on wifi
                    if (NetworkUtils.getConnectedType(context)==1) {
                        DownLoadUtil.stardown(context, TAG, gameBean);
                    } else {
                        ToastUtil.getInstens().showToastOrSnackbar(mContext, "请在wifi环境下下载", null);
                    }
                } else {
                    if (model.getStatus() == -901) {
                        // game installed: launch it
                            if (ToolsUtil.isNotNull(model.getGamepackage())) {
                                // getLaunchIntentForPackage returns null when the package has no
                                // launch activity or is not installed, and then nothing is
                                // started.
                                Intent intent = context.getPackageManager().
                                        getLaunchIntentForPackage(model.getGamepackage());
                                if (intent != null) {
                                    context.startActivity(intent);
                                }
                            }

                    } else
                    {
                        final int downloadId = model.getId();
                        // The record's path is passed as the second argument of getStatus,
                        // together with the download id.
                        final String downUrl = model.getPath();
                        int status = 0;
                        status = FileDownloader.getImpl().getStatus(downloadId, downUrl);
                        // the downloader does not know the task: use the stored status
                        if (status == 0) {
                            status = model.getStatus();
                        }

                        // Statuses 1, 6, 2 and 3 mean the task is running, so a press pauses it;
                        // for example, a stored status 3 with a downloader status of 0 still
                        // pauses.
                        if (status == 1 ||
                                status == 6 ||
                                status == 2 ||
                                status == 3) {
                            FileDownloader.getImpl().pause(downloadId);
                        }
                        else if (status == -2 ||
                                status == -1
                                ) {
                            // Paused (-2) or failed (-1) tasks are resumed by posting a
                            // DownloadStartEvent that carries the record; any other status, such
                            // as 0 or -4, does nothing.
                            DownloadStartEventBus.getInstance().post(new DownloadStartEvent(model));
                        } else if (status == -3) {
                                // A finished task (-3) is installed from the file at the record's
                                // path.
                                File file=new File(model.getPath());
                                FileUtil.install(context, file);
                        }
                    }
                }


            } else {
                // Shown when the game has no download URL.
                Toast.makeText(context, "游戏不存在", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Converts an adapter position into a child index of the ListView; for example, item 7 with
     * first visible position 5 gives child 2.
     */
    public void updateView(DownloadEvent event, ListView listView, int mDownloadListContainerItemIndex) {

        int visibleFirstPosition = listView.getFirstVisiblePosition();
        // A negative difference means the item has scrolled above the screen and there is no child
        // to update.
        if (mDownloadListContainerItemIndex - visibleFirstPosition >= 0) {
            // the item is at or below the first visible row
            View supporimg_check = listView.getChildAt(mDownloadListContainerItemIndex - visibleFirstPosition);
            // getChildAt returns null for an index past the last attached child, so an item below
            // the screen is skipped.
            if (supporimg_check != null) {
                HolderSociaxV1 holderSociaxV1 = (HolderSociaxV1) supporimg_check.getTag();
                if (holderSociaxV1 != null) {
                    // The button is looked up again from the row before it is updated.
                    holderSociaxV1.game_to_button = (TextView) supporimg_check.findViewById(R.id.game_to_button);
                    updataData(event, holderSociaxV1);
                }
            }
        }
    }

    /**
     * Maps a live event status onto the row's button; a status not listed leaves the row
     * unchanged.
     */
    public void updataData(DownloadEvent event, HolderSociaxV1 holder) {

        switch (event.getStatus()) {
            // -4 only restores a fully opaque background and keeps the current text.
            case -4:
                    holder.game_to_button.getBackground().mutate().setAlpha(250);
                break;

            // On completion (-3) the row shows install and passes the finished record to
            // DownLoadUtil.getPackgeForAPK.
            case -3:
                    holder.game_to_button.setBackgroundResource(R.drawable.button_game_down);
                    holder.game_to_button.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.game_to_button.setText(R.string.text_download_install_button);
                    holder.game_to_button.getBackground().mutate().setAlpha(250);
                    DownLoadUtil.getPackgeForAPK(mContext, event.getDownloadItemModel());

                break;

            // Paused progress comes from the event bytes; for example, total 1000 and soFar 250
            // show a quarter of the bar.
            case -2:
                    holder.game_to_button.setText(R.string.text_download_down_button);
                    holder.game_to_button.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.game_to_button.getBackground().mutate().setAlpha(0);
                    holder.game_download_progressbar.setMax(event.getTotalBytes());
                    holder.game_download_progressbar.setProgress(event.getSoFarBytes());
                break;

            // An error (-1) shows the error label on an opaque button so it can be pressed again.
            case -1:
                    holder.game_to_button.setText(R.string.text_download_error);
                    holder.game_to_button.setBackgroundResource(R.drawable.button_game_down);
                    holder.game_to_button.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.game_to_button.getBackground().mutate().setAlpha(250);
                break;

            // 0 shows the init label on an opaque button.
            case 0:
                    holder.game_to_button.setText(R.string.text_download_init);
                    holder.game_to_button.setBackgroundResource(R.drawable.button_game_down);
                    holder.game_to_button.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.game_to_button.getBackground().mutate().setAlpha(250);
                break;

            case 1:
                    holder.game_to_button.setText(R.string.text_download_wait);
                    holder.game_to_button.setBackgroundResource(R.drawable.button_game_down);
                    holder.game_to_button.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.game_to_button.getBackground().mutate().setAlpha(250);

                break;

            // Status 6 is drawn the same way as 3: pause label, dark text, transparent background
            // and live progress.
            case 6:
                    holder.game_to_button.setText(R.string.text_download_pause_button);
                    holder.game_to_button.setTextColor(mContext.getResources().getColor(R.color.duojiao_black));
                    holder.game_to_button.getBackground().mutate().setAlpha(0);
                    holder.game_download_progressbar.setMax(event.getTotalBytes());
                    holder.game_download_progressbar.setProgress(event.getSoFarBytes());
                break;

            // Status 2 shows the connected label with live progress.
            case 2:
                    holder.game_to_button.setText(R.string.text_download_connected_button);
                    holder.game_to_button.setTextColor(mContext.getResources().getColor(R.color.duojiao_black));
                    holder.game_to_button.getBackground().mutate().setAlpha(0);
                    holder.game_download_progressbar.setMax(event.getTotalBytes());
                    holder.game_download_progressbar.setProgress(event.getSoFarBytes());

                break;

            case 3:
                    holder.game_to_button.setText(R.string.text_download_pause_button);
                    holder.game_to_button.setTextColor(mContext.getResources().getColor(R.color.duojiao_black));
                    holder.game_to_button.getBackground().mutate().setAlpha(0);
                    holder.game_download_progressbar.setMax(event.getTotalBytes());
                    holder.game_download_progressbar.setProgress(event.getSoFarBytes());

                break;

            default:
                break;
        }
    }

    /**
     * Holds the position captured at bind time; one class serves both buttons by switching on the
     * clicked view's id.
     */
    class MyOnclick implements View.OnClickListener {
        private int postion;

        public MyOnclick(int postion) {
            this.postion = postion;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.game_to_button:
                    // The size check skips positions that lie past the current game list.
                    if (listDataGame!=null&&listDataGame.size()>postion) {
                        ModelGame modelGame = (ModelGame) listDataGame.get(postion);
                        // Reports the game with the current mid before the download action runs.
                        Thinksns.getApplication().getHillData().getDownGame(mid, modelGame.getGid(), iuHillGamesView);
                        // The game's id is passed as the TAG that detial_Button_Down forwards to
                        // DownLoadUtil.stardown.
                        detial_Button_Down(mContext,modelGame.getId(),modelGame);

                    }
                    break;
                case R.id.service_order:
                    // Opens the order screen only for a position inside the service list;
                    // otherwise a toast reports the failure.
                    if (listDataSerVice!=null&&listDataSerVice.size()>postion) {
                        ModelServiceUser modelServiceUser = (ModelServiceUser) listDataSerVice.get(postion);
                        Intent intent = new Intent(mContext, ActivityServiceOrder.class);
                        // The whole model travels as the "service" extra, which means
                        // ModelServiceUser is Serializable or Parcelable.
                        intent.putExtra("service", modelServiceUser);
                        mContext.startActivity(intent);
                    }else {
                        ToastUtil.getInstens().showToastOrSnackbar(mContext,"下单失败",null);
                    }
                    break;
                default:
                    break;
            }

        }
    }
}
