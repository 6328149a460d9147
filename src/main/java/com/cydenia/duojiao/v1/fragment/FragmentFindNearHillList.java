/*
 * Shows circles near a location passed in the fragment arguments, one page at a time.
 * initPresenter reads latitude and longitude (each defaults to 0) and then creates the presenter.
 * loadNetData sends those coordinates, along with the current page and page size, to the people
 * data API. parseList turns each element of the response into a ModelFindHill. There is no header
 * view, cache reading is off, and tapping a row opens the circle detail screen.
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
import com.cydenia.duojiao.thinksnsbase.exception.ApiException;
import com.cydenia.duojiao.v1.activity.find.ActivityHillTabDetail;
import com.cydenia.duojiao.v1.adapter.AdapterFindHillList;
import com.cydenia.duojiao.v1.adata.BuildJsonCallBack;
import com.cydenia.duojiao.v1.adata.ServiceData;
import com.cydenia.duojiao.v1.api.HillDataApi;
import com.cydenia.duojiao.v1.model.ModelFindHill;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 附近圈子列表
 */
public class FragmentFindNearHillList extends BaseFragmentHeadView<SociaxItem> {
    private String TAG = "";


    /**
     * Both coordinates are read in initPresenter. A missing argument leaves 0, so the query would
     * run at 0, 0.
     */
    private double longitude;//经度
    private double latitude;//纬度


    @Override
    protected ListBaseAdapter getListAdapter() {
        return new AdapterFindHillList(getActivity(), "Near");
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

        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.white)));
        mListView.setDividerHeight(0);

    }

    @Override
    public void initView(View view) {
        super.initView(view);
        TAG = getArguments().getString("TAG");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Subtracts one from the tapped position before reading the adapter, as the own/hot list
        // does.
        ModelFindHill modelFindHill = (ModelFindHill) mAdapter.getItem(position - 1);
        if (modelFindHill != null) {
            Intent intent = new Intent(getActivity(), ActivityHillTabDetail.class);
            // Sends only the "mid" extra, filled from getId(), with no type or position extras.
            intent.putExtra("mid", modelFindHill.getId());
            startActivity(intent);
        }
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();

        // The coordinates are read before the presenter is created, so loadNetData sees them on
        // its first call.
        latitude = getArguments().getDouble("latitude", 0);
        longitude = getArguments().getDouble("longitude", 0);
        mPresenter = new MyDraftPresenter(getActivity(), this);
        mPresenter.setCacheKey("home_Hill_list");
    }

    private class MyDraftPresenter extends BaseListPresenter<ModelFindHill> {
        public MyDraftPresenter(Context context, IBaseListView baseListView) {
            super(context, baseListView);
            isReadCache = false;
        }

        @Override
        public ListData<ModelFindHill> parseList(String source) {
            // As in the own/hot list, the result is filled inside the callback, which must run
            // before buildJson returns. No item is flagged hot here and nothing is put in front.
            ListData listDataHot = new ListData();
            ServiceData.buildJson(source, new BuildJsonCallBack() {
                @Override
                public void onFail(String data) {

                }

                @Override
                public ListData onSuccess(String data) {

                    JSONArray jsonArray = null;
                    try {
                        jsonArray = new JSONArray(data);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String dataN = jsonArray.getString(i);
                            Thinksns.getApplication().getHillData();
                            ModelFindHill modelFindHill = HillDataApi.getHillData(dataN);
                            listDataHot.add(modelFindHill);
                        }
                    } catch (JSONException e) {
                        // If the JSON is malformed part-way, parsing stops and the items added so
                        // far are still returned.
                        e.printStackTrace();
                    }
                    // This null is not used; the circles reach parseList through listDataHot.
                    return null;
                }
            });

            return listDataHot;
        }

        @Override
        protected ListData<ModelFindHill> readList(Serializable seri) {
            return (ListData) seri;
        }

        @Override
        public String getCachePrefix() {
            return "home_hill_list";
        }

        @Override
        public void loadNetData() {
            try {
                // mCurrentPage and getPageSize() come from the base presenter and make the list
                // paged. Coordinates are passed latitude first.
                Thinksns.getApplication().getPeopleData().getRoundHill(latitude, longitude, mCurrentPage, getPageSize(), mHandler);
            } catch (ApiException e) {
                // Errors are only printed, so the list simply does not update.
                e.printStackTrace();
            }
        }

    }

}
