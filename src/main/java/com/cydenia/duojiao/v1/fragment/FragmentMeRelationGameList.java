/*
 * Lists games for the current user's hill: the games from getOwnGame first, followed by the games
 * from a second request. onLoadData fetches the owned games into listGames and only then asks the
 * presenter to load, so listGames is set before parsing, or left unchanged if that fetch failed.
 * The presenter's loadNetData sends the getNoGame request. parseList builds models from that reply
 * and puts the owned games in front, or returns the owned games alone when the reply is empty.
 */
package com.cydenia.duojiao.v1.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.thinksnsbase.base.BaseListPresenter;
import com.cydenia.duojiao.thinksnsbase.base.IBaseListView;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;
import com.cydenia.duojiao.v1.adapter.AdapterMeRelationGameList;
import com.cydenia.duojiao.v1.api.HillDataApi;
import com.cydenia.duojiao.v1.model.ModelGame;
import com.cydenia.tschat.api.RequestResponseHandler;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMeRelationGameList extends BaseFragmentHeadView<SociaxItem> {
    private String TAG = "";

    @Override
    protected ListBaseAdapter getListAdapter() {
        return new AdapterMeRelationGameList(getActivity());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_v1_listview;
    }

    @Override
    protected View getHeaderView() {
        return null;
    }

    @Override
    protected void initListViewAttrs() {
        super.initListViewAttrs();
        if (mListView != null) {
            // A white divider with zero height removes any visible separator between rows.
            mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.white)));
            mListView.setDividerHeight(0);
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Reads TAG from the arguments, so the fragment must be created with an arguments bundle.
        TAG = getArguments().getString("TAG");
    }

    @Override
    protected boolean loadingInPageCenter() {
        return false;
    }

    @Override
    protected boolean hasHeaderView() {
        // Reports a header and sets needLoadHead each time it is asked, while getHeaderView
        // returns null.
        needLoadHead = true;
        return true;
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        // With no logged-in user, neither request is made.
        if (Thinksns.getMy() == null)
            return;
        new HillDataApi().getOwnGame(Thinksns.getMy().getMid(), new RequestResponseHandler() {
            @Override
            public void onSuccess(Object obj) {
                listGames = (ListData<ModelGame>) obj;
                // The presenter load starts inside the callback so that parseList sees the owned
                // games; a failure still loads the second list, with listGames left as it was.
                mPresenter.requestData(true);
            }

            @Override
            public void onFailure(Object obj) {
                mPresenter.requestData(true);
                Toast.makeText(getActivity(), obj.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView adapter, View view, int position, long id) {
        super.onItemClick(adapter, view, position, id);

    }

    private ListData<ModelGame> listGames;

    @Override
    protected void initPresenter() {
        super.initPresenter();
        mPresenter = new MyDraftPresenter(getActivity(), this);
        mPresenter.setCacheKey("home_Hill_list");
    }

    private class MyDraftPresenter extends BaseListPresenter<ModelGame> {

        public MyDraftPresenter(final Context context, IBaseListView baseListView) {
            super(context, baseListView);
            // Cache reading is switched off, so each load goes to the network.
            isReadCache = false;

        }

        @Override
        public ListData<ModelGame> parseList(String result) {
            ListData<ModelGame> listData = null;
            // An empty reply returns listGames by itself, which is null if the owned games never
            // loaded.
            if (TextUtils.isEmpty(result)) {
                listData = listGames;
            } else {
                listData = new ListData<ModelGame>();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray array = jsonObject.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        ModelGame game = new ModelGame();
                        game.setId(item.getString("id"));
                        game.setName(item.getString("name"));
                        game.setIcon(item.getString("icon"));
                        // Games from this reply are marked -1 in isSlected; the owned games are
                        // not changed here.
                        game.setIsSlected(-1);
                        listData.add(game);
                    }
                } catch (JSONException e) {
                    // On a parse error the error is shown, and only the games parsed so far are
                    // returned, without the owned games.
                    Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_SHORT).show();
                    return listData;
                }
                // own games go first; they may be missing when loading them failed
                if (listGames != null)
                    listData.addAll(0, listGames);
                // For example, two owned games and three from the reply give five rows, with the
                // owned games at positions 0 and 1.
                return listData;
            }
            return listData;
        }

        @Override
        protected ListData<ModelGame> readList(Serializable seri) {
            return (ListData<ModelGame>) seri;
        }

        @Override
        public String getCachePrefix() {
            return "home_hill_list";
        }

        @Override
        public void loadNetData() {
            // Sends the second request with the hill mid; nothing is sent without a logged-in
            // user.
            if (Thinksns.getMy() != null)
                Thinksns.getApplication().getHillData().getNoGame(Thinksns.getMy().getMid(), mHandler);
        }

    }
}
