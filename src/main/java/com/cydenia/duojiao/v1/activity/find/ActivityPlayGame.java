/*
 * A list screen of the games tied to the id in the "mid" extra, with live download progress drawn
 * into each row. The inner presenter fetches the games for mid and parses a status/data JSON
 * reply. After every successful load the activity rebuilds a map from game id to index in the
 * adapter's data. Each DownloadEvent arriving through DownloadEventBus, which is registered from
 * onCreate to onDestroy, is looked up in that map so only the matching row is redrawn. Events for
 * games not in the list change nothing.
 */
package com.cydenia.duojiao.v1.activity.find;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.thinksnsbase.base.BaseListPresenter;
import com.cydenia.duojiao.thinksnsbase.base.IBaseListView;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.v1.activity.BaseListActivity;
import com.cydenia.duojiao.v1.adapter.AdapterPlayGames;
import com.cydenia.duojiao.v1.downloader.DownLoadUtil;
import com.cydenia.duojiao.v1.downloader.DownloadEvent;
import com.cydenia.duojiao.v1.downloader.DownloadEventBus;
import com.cydenia.duojiao.v1.downloader.DownloadItemModel;
import com.cydenia.duojiao.v1.model.ModelGame;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.duojiao.v1.view.IUHillGamesView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 正在玩的游戏
 */
public class ActivityPlayGame extends BaseListActivity<ModelGame> implements IUHillGamesView {
    /**
     * Read from the "mid" extra in initPresenter, defaulting to 0 when absent; it is passed as a
     * string both to the adapter and to the game request.
     */
    private int mid;
    /**
     * Maps a game id to its index in the adapter's data. It is rebuilt after each load and becomes
     * null when the adapter has no data list.
     */
    private Map<String, Integer> map = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DownloadEventBus.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DownloadEventBus.getInstance().unregister(this);
    }

    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_v1_listview;
    }

    @Override
    protected ListBaseAdapter<ModelGame> getListAdapter() {
        return new AdapterPlayGames(this,mid+"",this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        mid = getIntent().getIntExtra("mid", 0);
        inItTitleView(this,"正在玩的游戏");
        mPresenter = new MyDraftPresenter(this, this);
        // The cache key is set, but the presenter's constructor turns cache reading off.
        mPresenter.setCacheKey("home_playGame_list");
    }

    private class MyDraftPresenter extends BaseListPresenter<ModelGame> {

        public MyDraftPresenter(Context context, IBaseListView baseListView) {
            super(context, baseListView);
            isReadCache = false;
        }

        @Override
        protected ListData<ModelGame> readList(Serializable seri) {
            return (ListData<ModelGame>) seri;
        }

        @Override
        public String getCachePrefix() {
            return "home_playGame_list";
        }

        @Override
        public ListData<ModelGame> parseList(String result) {
            // An empty result returns null. Any status other than 1 returns an empty list. A
            // missing "msg" or "status" throws and also yields an empty list. With status 1 and a
            // three-element data array, three ModelGame items come back; a JSONException midway
            // keeps the ones already added.
            ListData listData = new ListData();

            JSONObject object = null;
            try {
                if(TextUtils.isEmpty(result)){
                    listData=null;
                }else {
                    object = new JSONObject(result);
                    int status = object.getInt("status");
                    object.getString("msg");
                    if (status == 1) {
                        Gson gson = new Gson();
                        JSONArray jsonArray = object.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ModelGame modelGame = gson.fromJson(jsonArray.getString(i), ModelGame.class);
                            listData.add(modelGame);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return listData;
        }

        @Override
        public void loadNetData() {
            // No page number is sent, so one request loads the whole game list for mid.
            Thinksns.getApplication().getHillData().getHillGames(mid+"",mHandler);
        }
    }

    @Override
    public void onLoadDataSuccess(ListData<ModelGame> data) {
        super.onLoadDataSuccess(data);
        // Built from the adapter's full data rather than the page just loaded, so the indices line
        // up with the adapter's rows.
        map = setMap(map, mAdapter.getData());

    }

    @Override
    public void loadInfoComplete(ListData listData) {

    }

    @Override
    public void loadInfoError(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.getInstens().showToastOrSnackbar(this, msg, null);
        }
    }

    //下载游戏状态发生变化
    @Override
    public void downGameComplete(int position, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.getInstens().showToastOrSnackbar(this, msg, null);
        }
    }

    //下载游戏的进度
    @Subscribe
    public void onEventAsync(DownloadEvent event) {
        if (mAdapter != null) {
            DownloadItemModel downloadItemModel = event.getDownloadItemModel();
            int move = -1;
            // 返回position 和gameID 的map
            if (map != null && map.size() > 0 && map.containsKey(downloadItemModel.getGameid())) {
                move = map.get(downloadItemModel.getGameid());
            }
            if (move != -1) {
                // Shifts the data index by one to match the list view's row numbering, so a game
                // at index 2 redraws row 3.
                move+=1;
                AdapterPlayGames adapter = (AdapterPlayGames) mAdapter;
                adapter.updateView(event, mListView, move);
                //把安装包id和下载对象加入集合
                Map<String, DownloadItemModel> map = DownLoadUtil.selectDownLoad(this);
                adapter.setDownloadMap(map);
            }
        }
    }

    /**
     * Reuses the given map after clearing it, or creates one. It returns null for a null list and
     * otherwise maps each gid to its index. With duplicate gids the last index wins: gids a, b, a
     * give a→2, b→1.
     */
    public Map<String, Integer> setMap(Map<String, Integer> map, ListData gameArrayList) {
        if (map == null) {
            map = new HashMap<>();
        } else {
            map.clear();
        }
        if (gameArrayList == null) {
            map = null;
        } else {
            for (int i = 0; i < gameArrayList.size(); i++) {
                ModelGame modelGame = (ModelGame) gameArrayList.get(i);
                String gameID = modelGame.getGid();
                map.put(gameID, i);
            }
        }
        return map;
    }
}
