/*
 * Shows a paged list of hill entries for one game id and opens a hill detail screen when a row is
 * tapped. initPresenter reads the "gid" argument and builds the nested presenter. The presenter's
 * loadNetData asks the app's hill data object for page mCurrentPage of size getPageSize and hands
 * the reply to mHandler. parseList turns the data array in that reply into ModelFindHill items one
 * at a time through HillDataApi. Arguments must be set before initView and initPresenter run,
 * because both read them.
 */
package com.cydenia.duojiao.v1.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.thinksnsbase.base.BaseListPresenter;
import com.cydenia.duojiao.thinksnsbase.base.IBaseListView;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;
import com.cydenia.duojiao.v1.activity.find.ActivityHillTabDetail;
import com.cydenia.duojiao.v1.adapter.AdapterFindHillList;
import com.cydenia.duojiao.v1.adata.BuildJsonCallBack;
import com.cydenia.duojiao.v1.adata.ServiceData;
import com.cydenia.duojiao.v1.api.HillDataApi;
import com.cydenia.duojiao.v1.model.ModelFindHill;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;

public class FragmentFindGameHillList extends BaseFragmentHeadView<SociaxItem> {
    /**
     * Holds the game id sent with every page request; it stays empty until initPresenter copies
     * the "gid" argument into it.
     */
    private String gid = "";
    /**
     * Filled from the "TAG" argument in initView.
     */
    private String TAG = "";

    @Override
    protected ListBaseAdapter getListAdapter() {
        // The adapter is built with the fixed string "Near" as it stands; row layout and binding
        // live in AdapterFindHillList.
        return new AdapterFindHillList(getActivity(),"Near");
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
    protected boolean loadingInPageCenter() {
        return false;
    }

    @Override
    protected boolean hasHeaderView() {
        return false;
    }

    @Override
    protected void initListViewAttrs() {
        super.initListViewAttrs();
        // ListView.setDivider resets the divider height from the drawable, so the height has to be
        // set after the drawable; a height of 0 means rows touch with no visible gap.
        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.white)));
        mListView.setDividerHeight(0);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        TAG = getArguments().getString("TAG");

    }
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // The ListView position is shifted down by one before indexing the adapter, so tapping
        // list position 3 reads adapter item 2; this relies on one row sitting above the data
        // rows.
        ModelFindHill hill = (ModelFindHill) mAdapter.getItem(position-1);
        if(hill != null){
            Intent gameintent = new Intent(getActivity(), ActivityHillTabDetail.class);
            // The detail screen receives the hill's id under the key "mid", not "gid".
            gameintent.putExtra("mid",hill.getId());
            startActivity(gameintent);
        }
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // gid must be read before the presenter can load, because loadNetData sends this field
        // with each request.
        gid = getArguments().getString("gid");
        mPresenter = new MyDraftPresenter(getActivity(), this);
        ((MyDraftPresenter) mPresenter).setCacheKey("home_Hill_list");
    }


    private class MyDraftPresenter extends BaseListPresenter<ModelFindHill> {
        public MyDraftPresenter(Context context, IBaseListView baseListView) {
            super(context, baseListView);
            // Turns off cache reading, so the cache key and prefix set for this presenter are not
            // used to show stored data first.
            isReadCache = false;
        }

        @Override
        public ListData<ModelFindHill> parseList(String result) {
            final ListData<ModelFindHill> listDataHot = new ListData<ModelFindHill>();
            // onSuccess fills the outer listDataHot, and its own null return value is ignored. The
            // list returned below holds whatever the callback added before buildJson returned, and
            // it is empty if onFail ran.
            ServiceData.buildJson(result, new BuildJsonCallBack() {
                @Override
                public ListData onSuccess(String data) {
                    try {
                        JSONArray jsonArray = new JSONArray(data);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String jsonData = jsonArray.getString(i);
                            Thinksns.getApplication().getHillData();
                            ModelFindHill model = HillDataApi.getHillData(jsonData);
                            listDataHot.add(model);
                        }
                    } catch (JSONException e) {
                        // A malformed element ends the loop, but items already added stay in the
                        // list, so a page can come back partial.
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                public void onFail(String msg) {

                }
            });


            return listDataHot;
        }

        @Override
        protected ListData<ModelFindHill> readList(Serializable seri) {
            // Cached data is cast back to the same ListData type that parseList builds.
            return (ListData<ModelFindHill>) seri;
        }

        @Override
        public String getCachePrefix() {
            return "home_hill_list";
        }

        @Override
        public void loadNetData() {
            // Requests one page for this game: gid, the presenter's current page index and page
            // size; the reply goes to mHandler.
            Thinksns.getApplication().getHillData().get_mountain_game(gid, mCurrentPage, getPageSize(), mHandler);
        }
    }

}
