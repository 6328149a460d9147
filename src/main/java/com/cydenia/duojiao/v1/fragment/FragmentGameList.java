/*
 * Shows a list of games in a list-view fragment with no login check and no EventBus listener. The
 * inner presenter is built from the "type" argument, calls the followed-games endpoint when the
 * type is "follow" and the full list otherwise, and pages by page number. It turns each JSON array
 * element into a `ModelGame` with Gson. A tab click reloads only an empty list, and a row tap
 * opens that game's detail screen with its id.
 */
package com.cydenia.duojiao.v1.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.interfaces.OnTabListener;
import com.cydenia.duojiao.thinksnsbase.base.BaseListFragment;
import com.cydenia.duojiao.thinksnsbase.base.BaseListPresenter;
import com.cydenia.duojiao.thinksnsbase.base.IBaseListView;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.exception.ApiException;
import com.cydenia.duojiao.thinksnsbase.utils.ActivityStack;
import com.cydenia.duojiao.v1.activity.game.ActivityGameTabDetail;
import com.cydenia.duojiao.v1.adapter.AdapterGameList;
import com.cydenia.duojiao.v1.adata.BuildJsonCallBack;
import com.cydenia.duojiao.v1.adata.ServiceData;
import com.cydenia.duojiao.v1.model.ModelGame;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 热门游戏fragment
 */

public class FragmentGameList extends BaseListFragment<ModelGame> implements OnTabListener, View.OnClickListener {

    /**
     * Read from the arguments in `initPresenter`; `loadNetData` compares it with "follow", so the
     * arguments must hold a value.
     */
    private String type;
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected ListBaseAdapter<ModelGame> getListAdapter() {
        AdapterGameList adapter;
        // The adapter is always built in "all" mode, whatever `type` says.
        adapter = new AdapterGameList(getActivity(), "all");
        return adapter;
    }

    @Override
    public void onTabClickListener() {
        // Reloads only when nothing has been loaded, so returning to the tab keeps the current
        // pages.
        boolean isNeedRefresh = mAdapter != null && mAdapter.getData().size() == 0;
        if (isNeedRefresh) {
            mPresenter.loadInitData(true);
        }
    }


    /**
     * 设置Presenter
     */
    @Override
    protected void initPresenter() {
        super.initPresenter();
        type = getArguments().getString("type");
        mPresenter = new MyDraftPresenter(getActivity(), this);
        // Uses the same key as the follow list fragment, but `isReadCache` is false, so no cached
        // list is read.
        mPresenter.setCacheKey("home_game_list");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        if (mAdapter != null) {
            // The list position is shifted down by one before the adapter is read, so position 1
            // maps to data item 0.
            ModelGame data = mAdapter.getItem(position - 1);
            if (data != null) {
                Bundle bundle = new Bundle();
                bundle.putString("gameID",data.getId());
                ActivityStack.startActivity(getActivity(), ActivityGameTabDetail.class,bundle);
            }
        }
    }

    private class MyDraftPresenter extends BaseListPresenter<ModelGame> {

        public MyDraftPresenter(Context context, IBaseListView baseListView) {
            super(context, baseListView);
            isReadCache = false;
        }

        @Override
        public ListData<ModelGame> parseList(String result) {
            // An empty response gives null. Otherwise the list returned holds whatever `onSuccess`
            // added before `buildJson` returned, and it stays empty if `onFail` runs instead.
            ListData<ModelGame> data = null;
            data = new ListData<ModelGame>();
            if (TextUtils.isEmpty(result)) {
                data = null;
            } else {
                final ListData<ModelGame> finalData = data;
                ServiceData.buildJson(result, new BuildJsonCallBack() {
                    @Override
                    public ListData onSuccess(String data) {
                        try {
                            Gson gson = new Gson();
                            JSONArray jsonArray = new JSONArray(data);
                            // Each element is read back as JSON text and handed to Gson; a
                            // `JSONException` partway through keeps the games already added.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String object = jsonArray.getString(i);
                                ModelGame  modelGame = gson.fromJson(object, ModelGame.class);
                                finalData.add(modelGame);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    public void onFail(String msg) {

                    }
                });
            }
            return data;
        }

        @Override
        protected ListData<ModelGame> readList(Serializable seri) {
            return (ListData<ModelGame>) seri;
        }

        @Override
        public String getCachePrefix() {
            return "home_game_list";
        }

        @Override
        public void loadNetData() {
            // Only the exact string "follow" selects the followed list; both calls page by
            // `mCurrentPage` and report to `mHandler`.
            if (type.equals("follow")) {
                try {
                    Thinksns.getApplication().getGameData().getGameFollowList(mCurrentPage, getPageSize(), mHandler);
                } catch (ApiException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    Thinksns.getApplication().getGameData().getGameAllList(mCurrentPage, getPageSize(), mHandler);
                } catch (ApiException e) {
                    e.printStackTrace();
                }
            }



        }
    }
}
