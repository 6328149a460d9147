/*
 * Shows the list of games the user follows, or all games when the "type" argument is not "follow",
 * in a list-view fragment. The inner presenter picks the endpoint by that type, pages by page
 * number, and turns each JSON array element into a `ModelGame` with Gson. While the view exists
 * the fragment listens on EventBus for `GameEvent`. When `isFollow` is true it removes the
 * matching game, and otherwise it inserts the game at the top. After either change it shows or
 * hides the empty layout. Tab clicks send logged-out users to login, and `loginView` lets the host
 * refresh or clear the list.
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
import com.cydenia.duojiao.t4.android.login.ActivityLogin;
import com.cydenia.duojiao.thinksnsbase.activity.widget.EmptyLayout;
import com.cydenia.duojiao.thinksnsbase.base.BaseListFragment;
import com.cydenia.duojiao.thinksnsbase.base.BaseListPresenter;
import com.cydenia.duojiao.thinksnsbase.base.IBaseListView;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;
import com.cydenia.duojiao.thinksnsbase.exception.ApiException;
import com.cydenia.duojiao.thinksnsbase.utils.ActivityStack;
import com.cydenia.duojiao.v1.activity.game.ActivityGameTabDetail;
import com.cydenia.duojiao.v1.activity.me.ActivityMeFollow;
import com.cydenia.duojiao.v1.adapter.AdapterGameList;
import com.cydenia.duojiao.v1.adata.BuildJsonCallBack;
import com.cydenia.duojiao.v1.adata.ServiceData;
import com.cydenia.duojiao.v1.event.GameEvent;
import com.cydenia.duojiao.v1.model.ModelGame;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 关注游戏fragment
 */

public class FragmentGameFollowList extends BaseListFragment<ModelGame> implements OnTabListener, View.OnClickListener {
    /**
     * Comes from the "refresh" argument and defaults to false; `requestDataIfViewCreated` returns
     * it, so the fragment loads as soon as its view is created only when the host asks for that.
     */
    private boolean autoRefresh = false;
    /**
     * Decides the endpoint in `loadNetData`: exactly "follow" gives the followed list, and any
     * other value gives the full game list.
     */
    private String type;
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in `onViewCreated`, so events stop once the view is gone.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            autoRefresh = getArguments().getBoolean("refresh", false);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected ListBaseAdapter<ModelGame> getListAdapter() {
        AdapterGameList adapter;
        adapter = new AdapterGameList(getActivity(), "follow");
        return adapter;
    }

    /**
     * 不是取缓存的必须重新加载一次
     */
    @Override
    protected boolean requestDataIfViewCreated() {
        return autoRefresh;
    }

    @Override
    public void onTabClickListener() {
        // Without a logged-in user only the login screen opens. Otherwise the list reloads only
        // when it is empty, so switching tabs keeps pages that are already loaded.
        if (Thinksns.getMy() == null) {
            ActivityStack.startActivity(getActivity(), ActivityLogin.class);
        } else {
            boolean isNeedRefresh = mAdapter != null && mAdapter.getData().size() == 0;
            if (isNeedRefresh) {
                mPresenter.loadInitData(true);
            }
        }
    }


    @Override
    public void onLoadDataSuccess(ListData<ModelGame> data) {
        super.onLoadDataSuccess(data);

        // `&&` binds tighter than `||`: the empty layout shows when `data` is null, or when both
        // the adapter and the new page are empty. A non-empty adapter with an empty new page
        // leaves it hidden.
        if (data == null || mAdapter.getDataSize() == 0
                && data.size() == 0) {
            // The host activity chooses between the two versions of the no-followed-games message.
            if (getActivity() instanceof ActivityMeFollow) {
                mEmptyLayout.setErrorType(EmptyLayout.NO_FOLLOW_GAME_ME);
            } else {
                mEmptyLayout.setErrorType(EmptyLayout.NO_FOLLOW_GAME);
            }
            mEmptyLayout.setVisibility(View.VISIBLE);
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
        // Uses the same cache key as `FragmentGameList`, although the presenter's `isReadCache` is
        // false.
        mPresenter.setCacheKey("home_game_list");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        if (mAdapter != null) {
            // The list position is shifted down by one before the adapter is read, so tapping
            // position 1 opens data item 0.
            ModelGame data = mAdapter.getItem(position - 1);
            if (data != null) {
                Bundle bundle = new Bundle();
                bundle.putString("gameID",data.getId());
                ActivityStack.startActivity(getActivity(), ActivityGameTabDetail.class,bundle);
            }
        }
    }
    //接受状态
    @Subscribe
    public void onEventMainThread(GameEvent event) {
        if (event != null ) {
            if(event.isFollow&& event.modelGame !=null){
                // Games are matched by id, not by object identity, because the event carries its
                // own model instance.
                for( SociaxItem game:mAdapter.getData()){
                    ModelGame  modelGame = (ModelGame)game;
                    if(modelGame.getId().equals(event.modelGame.getId())){
                        mAdapter.getData().remove(modelGame);
                        mAdapter.notifyDataSetChanged();
                        // Leaving the for-each right after the removal avoids the
                        // `ConcurrentModificationException` that would follow from continuing to
                        // iterate a list that has just been changed.
                        break;
                    }
                }
            }else if (event.modelGame !=null){
                // The adapter state is set before inserting at index 0, so the footer matches a
                // list shorter than one page.
                mAdapter.setState(ListBaseAdapter.STATE_LESS_ONE_PAGE);
                mAdapter.getData().add(0,event.modelGame);
                mAdapter.notifyDataSetChanged();
            }
            // Counted after either branch, so the empty layout follows the list both when the last
            // game is removed and when the first game is added.
            int count = mAdapter.getData().size();
            if(count<=0){
                mEmptyLayout.setVisibility(View.VISIBLE);
                if (getActivity() instanceof ActivityMeFollow) {
                    mEmptyLayout.setErrorType(EmptyLayout.NO_FOLLOW_GAME_ME);
                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.NO_FOLLOW_GAME);
                }
            }else {
                mEmptyLayout.setVisibility(View.GONE);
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
            // An empty response gives null. Otherwise the list is returned as soon as `buildJson`
            // returns, holding whatever `onSuccess` added by then; if `onSuccess` is never called,
            // the list comes back empty rather than null.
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
            if (type.equals("follow")) {
                try {
                    // Pages by `mCurrentPage`; the response goes to the base presenter's
                    // `mHandler`.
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

    /**
     * 登录加载数据或者个人中心刷新
     */
    public void loginView(int action) {
        // Action 1 starts a refresh, and action 2 empties the list and redraws it, for example
        // after logout; any other action does nothing.
        switch (action) {
            case 1:
                this.setRefreshing(true);
                break;
            case 2:
                if (mAdapter != null) {
                    mAdapter.clear();
                    mAdapter.notifyDataSetChanged();
                }
                break;

            default:
                break;
        }
    }
}
