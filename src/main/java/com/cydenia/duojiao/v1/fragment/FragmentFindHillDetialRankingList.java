/*
 * Shows a list of ModelFindPepole rows in a recycler view, fed by a nested presenter.
 * initPresenter installs that presenter in place of whatever the base class set up. Its
 * loadNetData asks Api.WeiboApi for one page, using the page size and maxId. Its parseList turns
 * the returned JSON array text into rows for AdapterFindHillDetialRanklist.
 */
package com.cydenia.duojiao.v1.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.cydenia.duojiao.api.Api;
import com.cydenia.duojiao.thinksnsbase.base.BaseListPresenter;
import com.cydenia.duojiao.thinksnsbase.base.IBaseListView;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.v1.adapter.AdapterFindHillDetialRanklist;
import com.cydenia.duojiao.v1.fragment.recyclerbase.BaseListFragmentRecycler;
import com.cydenia.duojiao.v1.fragment.recyclerbase.ListBaseAdapterRecycler;
import com.cydenia.duojiao.v1.model.ModelFindPepole;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * des   爬山排行榜
 */
public class FragmentFindHillDetialRankingList extends BaseListFragmentRecycler<ModelFindPepole> {
    @Override
    protected ListBaseAdapterRecycler getListAdapter() {
        // Each call builds a new adapter bound to the current activity and the fragment's
        // recyclerView field.
        return new AdapterFindHillDetialRanklist(getActivity(), recyclerView);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


    @Override
    protected void initListViewAttrs() {
        super.initListViewAttrs();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
    }

    @Override
    protected boolean loadingInPageCenter() {
        return false;
    }

    @Override
    public void recyclerRefrsh() {
        super.recyclerRefrsh();
    }

    @Override
    public void recyclerLoad() {
        super.recyclerLoad();
    }

    @Override
    public boolean setIsLoad() {
        return true;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();

        // The cache key is set right after construction because it must land on this new
        // presenter, not on any instance the super call created.
        mPresenter = new MyDraftPresenter(getActivity(), this);
        mPresenter.setCacheKey("home_weibo_list");
    }

    @Override
    public void setRefreshLoadingState() {

    }

    @Override
    public void initData() {
        super.initData();
    }


    private class MyDraftPresenter extends BaseListPresenter<ModelFindPepole> {

        public MyDraftPresenter(Context context, IBaseListView baseListView) {
            super(context, baseListView);
            // Cache reading is switched off before any request, so the list starts from
            // loadNetData instead of stored data.
            isReadCache = false;
        }

        /**
         * Each element of the top-level array yields one ModelFindPepole whose id is its index as
         * text, so a three-element array gives ids "0", "1" and "2"; the elements' fields are
         * never read.
         */
        @Override
        public ListData<ModelFindPepole> parseList(String result) {
            ListData<ModelFindPepole> data = null;
            JSONArray datatop = null;
            try {
                JSONArray array = new JSONArray(result);
                datatop = array;
                int lengthtop = datatop.length();
                data = new ListData<>();
                for (int i = 0; i < lengthtop; i++) {
                    // The object returned here is discarded, but the call still throws
                    // JSONException if element i is not an object, which ends parsing and makes
                    // the whole result null.
                    datatop.getJSONObject(i);
                    try {
                        ModelFindPepole weiboData = new ModelFindPepole();
                        weiboData.setId("" + i);
                        data.add(weiboData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Any parse failure, including text that is not a JSON array, yields null rather
                // than a partial list.
                data = null;
            }
            return data;
        }

        /**
         * A cached value that is not a ListData throws ClassCastException here.
         */
        @Override
        protected ListData<ModelFindPepole> readList(Serializable seri) {
            return (ListData<ModelFindPepole>) seri;
        }

        @Override
        public String getCachePrefix() {
            return "home_pepole_list";
        }

        /**
         * Requests getPageSize() items from maxId onward and delivers the response through the
         * presenter's mHandler.
         */
        @Override
        public void loadNetData() {
            new Api.WeiboApi().publicTimeline(getPageSize(), maxId, mHandler);
        }
    }
}
