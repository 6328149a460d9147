/*
 * Lists people near a location passed in the fragment arguments, page by page. initPresenter reads
 * the coordinates, and loadNetData asks the people data API for the current page. parseList reads
 * the response envelope itself. It requires both "status" and "msg"; when status is 1, it maps
 * each element of "data" to a ModelFindPepole with Gson. Tapping a row opens that person's detail
 * screen by uid.
 */
package com.cydenia.duojiao.v1.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.thinksnsbase.base.BaseListPresenter;
import com.cydenia.duojiao.thinksnsbase.base.IBaseListView;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;
import com.cydenia.duojiao.thinksnsbase.exception.ApiException;
import com.cydenia.duojiao.v1.activity.find.ActivityPepoleDetial;
import com.cydenia.duojiao.v1.adapter.AdapterFindPepoleList;
import com.cydenia.duojiao.v1.model.ModelFindPepole;
import com.cydenia.duojiao.v1.util.ToastUtil;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentFindNearbyPepoleList extends BaseFragmentHeadView<SociaxItem> {
    /**
     * 附近的人
     */
    private double longitude;//经度
    /**
     * Defaults to 0 when the argument is missing, as does longitude.
     */
    private double latitude;//纬度

    @Override
    protected ListBaseAdapter getListAdapter() {
        return new AdapterFindPepoleList(getActivity());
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Adapter index is the tapped position minus one, so the first data row at position 1
        // reads item 0.
        ModelFindPepole modelFindPepole = (ModelFindPepole) mAdapter.getItem(position - 1);
        if (modelFindPepole != null) {
            Intent intent = new Intent(getActivity(), ActivityPepoleDetial.class);
            intent.putExtra("uid", modelFindPepole.getUid());
            startActivity(intent);
            // Unlike the circle lists, the base handler runs only for a non-null item, and only
            // after the detail screen has been started.
            super.onItemClick(parent, view, position, id);
        }
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        latitude = getArguments().getDouble("latitude", 0);
        longitude = getArguments().getDouble("longitude", 0);
        // The coordinates are read before the presenter exists, so loadNetData uses them from its
        // first request.
        mPresenter = new MyDraftPresenter(getActivity(), this);
        mPresenter.setCacheKey("home_Npeople_list");
    }

    private class MyDraftPresenter extends BaseListPresenter<ModelFindPepole> {
        public MyDraftPresenter(Context context, IBaseListView baseListView) {
            super(context, baseListView);
            isReadCache = false;
        }

        @Override
        public ListData<ModelFindPepole> parseList(String source) {
            ListData listDataHot = new ListData();
            // A null or empty response yields an empty list without a message.
            if (!TextUtils.isEmpty(source)) {
                try {
                    JSONObject jsonObjectS = new JSONObject(source);
                    int status = jsonObjectS.getInt("status");
                    // "msg" is required. If it is absent, getString throws, so the response goes
                    // to the catch block even when status is 1.
                    String msg = jsonObjectS.getString("msg");
                    // Any status other than 1 yields an empty list without a toast.
                    if (status == 1) {
                        Gson gson = new Gson();
                        JSONArray jsonArray = jsonObjectS.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String dataN = jsonArray.getString(i);
                            // Gson reports malformed elements with its own runtime exception, not
                            // JSONException, so the catch below does not handle them.
                            ModelFindPepole modelFindPepole = gson.fromJson(dataN, ModelFindPepole.class);
                            listDataHot.add(modelFindPepole);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // People parsed before the error are still returned along with the toast.
                    ToastUtil.getInstens().showToastOrSnackbar(mContext, "数据解析异常", null);
                }
            }
            return listDataHot;
        }

        @Override
        protected ListData<ModelFindPepole> readList(Serializable seri) {
            return (ListData) seri;
        }

        @Override
        public String getCachePrefix() {
            return "home_people_list";
        }

        @Override
        public void loadNetData() {
            try {
                // Pages with the base presenter's mCurrentPage and getPageSize(). Results go to
                // mHandler, and failures below are only printed.
                Thinksns.getApplication().getPeopleData().getFindPepole(latitude, longitude, mCurrentPage,getPageSize(),mHandler);
            } catch (ApiException e) {
                e.printStackTrace();
            }
        }

    }

}
