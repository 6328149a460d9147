/*
 * Lists followed games and opens a game's detail screen when a row is tapped. The inner presenter
 * asks the application's game data service for the current page and page size. It then parses the
 * response through ServiceData.buildJson into ModelGame items, collected in a list that the
 * callback captures. The list is cached under the "me_follow_game_list" key, and a tapped row's
 * game id is passed to ActivityGameTabDetail through ActivityStack.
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
import com.cydenia.duojiao.t4.model.ModelUser;
import com.cydenia.duojiao.thinksnsbase.base.BaseListFragment;
import com.cydenia.duojiao.thinksnsbase.base.BaseListPresenter;
import com.cydenia.duojiao.thinksnsbase.base.IBaseListView;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.exception.ApiException;
import com.cydenia.duojiao.thinksnsbase.utils.ActivityStack;
import com.cydenia.duojiao.v1.activity.game.ActivityGameTabDetail;
import com.cydenia.duojiao.v1.adapter.AdapterMeFollowGame;
import com.cydenia.duojiao.v1.adata.BuildJsonCallBack;
import com.cydenia.duojiao.v1.adata.ServiceData;
import com.cydenia.duojiao.v1.model.ModelGame;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * <h3>Description</h3>: 我的关注游戏
 * <p>
 * <p>
 */
public class FragmentMyFollowGames extends BaseListFragment<ModelGame> implements OnTabListener, View.OnClickListener {
    private ListData listData;
    private String uid = "";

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
        return new AdapterMeFollowGame(getActivity());
    }

    @Override
    public void onTabClickListener() {

    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        ModelUser user = Thinksns.getMy();
        if (user != null) {
            uid = user.getUid() + "";
        }
        mPresenter = new MyDraftPresenter(getActivity(), this);
        // Uses the same "me_follow_game_list" string that getCachePrefix returns.
        mPresenter.setCacheKey("me_follow_game_list");
    }


    //点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        if (mAdapter != null) {
            // Subtracts one for the list's leading row, so position 1 maps to adapter index 0. The
            // game id travels in the bundle as "gameID".
            ModelGame modelGame = mAdapter.getItem(position - 1);
            Bundle bundle = new Bundle();
            bundle.putString("gameID", modelGame.getId());
            ActivityStack.startActivity(getActivity(), ActivityGameTabDetail.class, bundle);

        }
    }


    private class MyDraftPresenter extends BaseListPresenter<ModelGame> {

        public MyDraftPresenter(Context context, IBaseListView baseListView) {
            super(context, baseListView);
            // Clears the base class's isReadCache flag for this presenter.
            isReadCache = false;
        }

        @Override
        public ListData<ModelGame> parseList(String result) {
            ListData<ModelGame> gameList = new ListData();
            if (TextUtils.isEmpty(result)) {
                // An empty or null result returns null, not an empty list.
                return null;
            }
            // gameList is filled inside onSuccess and is what parseList returns. The value
            // returned by the callback itself does not reach the result.
            ServiceData.buildJson(result, new BuildJsonCallBack() {
                @Override
                public ListData onSuccess(String data) {
                    try {
                        Gson gson = new Gson();
                        JSONArray jsonArray = new JSONArray(data);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String object = jsonArray.getString(i);
                            ModelGame modelGame = gson.fromJson(object, ModelGame.class);
                            gameList.add(modelGame);
                        }
                    } catch (JSONException e) {
                        // Games added before the exception stay in the list.
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                public void onFail(String msg) {

                }
            });
            return gameList;
        }

        @Override
        protected ListData<ModelGame> readList(Serializable seri) {
            // Cached data is cast back to the list type without a check.
            return (ListData<ModelGame>) seri;
        }

        @Override
        public String getCachePrefix() {
            return "me_follow_game_list";
        }

        @Override
        public void loadNetData() {
            try {
                // The service call may throw ApiException. It is caught here and only printed.
                Thinksns.getApplication().getGameData().getGameFollowList(mCurrentPage, getPageSize(), mHandler);
            } catch (ApiException e) {
                e.printStackTrace();
            }
        }
    }


}
