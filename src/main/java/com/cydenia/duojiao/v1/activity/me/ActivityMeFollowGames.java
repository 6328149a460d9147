/*
 * Lists the games the signed-in user follows as a paged list and opens a game's detail screen on
 * tap. initPresenter swaps in an inner presenter whose loadNetData asks the game data API for page
 * mCurrentPage of getPageSize() items, with the reply going to mHandler. parseList turns each
 * reply into ModelGame items with Gson. The cache key and the cache prefix both use
 * "me_follow_game_list", and the presenter's constructor sets isReadCache to false.
 */
package com.cydenia.duojiao.v1.activity.me;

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
import com.cydenia.duojiao.thinksnsbase.exception.ApiException;
import com.cydenia.duojiao.thinksnsbase.utils.ActivityStack;
import com.cydenia.duojiao.v1.activity.BaseListActivity;
import com.cydenia.duojiao.v1.activity.game.ActivityGameTabDetail;
import com.cydenia.duojiao.v1.adapter.AdapterMeFollowGame;
import com.cydenia.duojiao.v1.adata.BuildJsonCallBack;
import com.cydenia.duojiao.v1.adata.ServiceData;
import com.cydenia.duojiao.v1.model.ModelGame;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 游戏体系：关注的游戏
 */
public class ActivityMeFollowGames extends BaseListActivity<ModelGame> {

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
        return new AdapterMeFollowGame(this);
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        inItTitleView(this,"关注的游戏");

        // This runs after super.initPresenter(), so it replaces any mPresenter the base set.
        // setCacheKey has to come after the presenter is created because it acts on the new one.
        mPresenter = new MyDraftPresenter(this, this);
        mPresenter.setCacheKey("me_follow_game_list");
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        if (mAdapter != null) {
            // The position is reduced by one before indexing the adapter, so a tap at list
            // position 1 opens item 0. The game's id is passed to the detail screen as "gameID".
            ModelGame item = mAdapter.getItem(position - 1);
            Bundle bdGame = new Bundle();
            bdGame.putString("gameID", item.getId());
            ActivityStack.startActivity(this, ActivityGameTabDetail.class,bdGame);

        }

    }

    @Override
    public void onLoadDataSuccess(ListData<ModelGame> data) {
        super.onLoadDataSuccess(data);
    }

    private class MyDraftPresenter extends BaseListPresenter<ModelGame> {

        public MyDraftPresenter(Context context, IBaseListView baseListView) {
            super(context, baseListView);
            // This is assigned after super(...) returns, so it overrides whatever the base
            // constructor set.
            isReadCache = false;
        }

        @Override
        public ListData<ModelGame> parseList(String result) {
            ListData<ModelGame> listData = new ListData<ModelGame>();
            // An empty or null reply gives null, not an empty list.
            if (TextUtils.isEmpty(result)) {
                listData = null;
            } else {
                // data1 refers to the same object as listData, which lets the anonymous callback
                // fill the list this method returns. The callback's own return value is ignored.
                final ListData<ModelGame> data1 = listData;
                ServiceData.buildJson(result, new BuildJsonCallBack() {
                    @Override
                    public ListData onSuccess(String result) {
                        try {
                            Gson gson = new Gson();
                            // The payload is a JSON array, and each element is read back as a
                            // string and parsed into a ModelGame; for "[{..},{..}]" two games are
                            // appended. A JSONException ends the loop, but games added before it
                            // stay in the list.
                            JSONArray groups = new JSONArray(result);
                            for (int i = 0; i < groups.length(); i++) {

                                String contentS = groups.getString(i);
                                ModelGame group = gson.fromJson(contentS, ModelGame.class);
                                data1.add(group);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    public void onFail(String msg) {
                    }
                }) ;
            }

            return listData;
        }

        @Override
        protected ListData<ModelGame> readList(Serializable seri) {
            // This is an unchecked cast, so the cached object must be a ListData of ModelGame.
            return (ListData<ModelGame>) seri;
        }

        @Override
        public String getCachePrefix() {
            // This matches the key given to setCacheKey in initPresenter.
            return "me_follow_game_list";
        }

        @Override
        public void loadNetData() {  //拉取最新数据
            try {
                // An ApiException is only printed here.
                Thinksns.getApplication().getGameData().getGameFollowList(mCurrentPage, getPageSize(),mHandler);
            } catch (ApiException e) {
                e.printStackTrace();
            }
        }
    }
}
