/*
 * Shows a list of circles in which the user's own circles come first, followed by the hot circles.
 * Loading runs in two stages. onLoadData asks the hill data API for the user's own list, with this
 * fragment as the callback. loadInfoComplete stores that result in listDataMe and then starts the
 * presenter's hot-list request. parseList builds the hot list and puts listDataMe in front of it.
 * While the fragment is registered with EventBus (from onCreate to onDestroy), an EventMyHill
 * event removes one row by its adapter index.
 */
package com.cydenia.duojiao.v1.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.cydenia.duojiao.v1.event.EventMyHill;
import com.cydenia.duojiao.v1.model.ModelFindHill;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.duojiao.v1.view.IUHillView;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 推荐圈子列表
 */
public class FragmentFindHillList extends BaseFragmentHeadView<SociaxItem> implements IUHillView {
    private String TAG = "";

    /**
     * The user's own circles from the first stage. parseList reads this field when it builds the
     * result, so it must be assigned before the hot-list response is parsed; loadInfoComplete
     * guarantees that by storing it before calling loadNetData.
     */
    private ListData listDataMe;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration and the unregister call in onDestroy mark the only span in which
        // handleEvent can be delivered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void handleEvent(EventMyHill event) {
        if (event != null) {
            int position = event.getPosition();
            // Out-of-range positions are ignored rather than throwing. For example, with 3 rows,
            // position 3 or -1 leaves the list unchanged.
            if (position > -1 && position < mAdapter.getData().size()) {
                mAdapter.getData().remove(position);
                mAdapter.notifyDataSetChanged();
            }
        }
    }
    @Override
    protected ListBaseAdapter getListAdapter() {
        return new AdapterFindHillList(getActivity(), "Me");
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
        // Sets the inherited needLoadHead flag each time the base class asks this question. It
        // reports a header even though getHeaderView returns null.
        needLoadHead = true;
        return true;
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        try {
            // The result arrives in loadInfoComplete or loadInfoError, because this fragment is
            // passed as the callback.
            Thinksns.getApplication().getHillData().getMeHillList("",this);
        } catch (ApiException e) {
            e.printStackTrace();
            // An ApiException thrown at call time goes down the same path as an asynchronous
            // failure, so the presenter still requests data.
            loadInfoError(e.getMessage());
        }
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
        // getArguments() must be set before initView runs; if it returns null, this line throws.
        TAG = getArguments().getString("TAG");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Subtracts one for the header row that the ListView counts. Tapping the first data row
        // gives position 1, which is adapter index 0.
        ModelFindHill modelFindHill = (ModelFindHill) mAdapter.getItem(position - 1);
        if (modelFindHill != null) {
            Intent intent = new Intent(getActivity(), ActivityHillTabDetail.class);
            intent.putExtra("type", "fragment");
            // Sends the adapter index, which is the same index that handleEvent accepts when
            // removing a row.
            intent.putExtra("position", position - 1);
            intent.putExtra("mid", modelFindHill.getMid());
            startActivity(intent);
        }
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // The cache key is set, but the presenter's constructor turns cache reading off.
        mPresenter = new MyDraftPresenter(getActivity(), this);
        mPresenter.setCacheKey("home_Hill_list");
    }

    @Override
    public void loadInfoComplete(ListData listData) {
        listDataMe =listData;
        // The hot-list request starts only after the own list is stored, so parseList can put it
        // in front.
        mPresenter.loadNetData();
    }

    @Override
    public void loadInfoError(String messaage) {

        // listDataMe keeps its previous value. If it is still null or empty, a later parse yields
        // only hot circles.
        mPresenter.requestData(true);
        if (!TextUtils.isEmpty(messaage)) {
            ToastUtil.getInstens().showToastOrSnackbar(getActivity(), messaage, null);
        }
    }
    private class MyDraftPresenter extends BaseListPresenter<ModelFindHill> {
        public MyDraftPresenter(Context context, IBaseListView baseListView) {
            super(context, baseListView);
            isReadCache = false;
        }

        @Override
        public ListData<ModelFindHill> parseList(String source) {
            // Filled inside the callback and returned right after buildJson. This relies on
            // onSuccess running before buildJson returns.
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
                            // Flags the first hot circle. After the own list is put in front, it
                            // is no longer at index 0; with 2 own circles, the flagged item sits
                            // at index 2.
                            if (i == 0) {
                                modelFindHill.setIsHot(1);
                            }
                            listDataHot.add(modelFindHill);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The result reaches parseList through listDataHot, not through this return
                    // value.
                    return null;
                }
            });
            // addAll at index 0 puts the own circles first. This is skipped when listDataMe is
            // null or empty.
            if (listDataHot != null && listDataMe != null&& listDataMe.size() > 0) {
                listDataHot.addAll(0, listDataMe);
            }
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
                // This request does not pass mCurrentPage, unlike the nearby list. Its response
                // goes to the presenter's mHandler.
                Thinksns.getApplication().getHillData().getHotHillList(mHandler);
            } catch (ApiException e) {
                // Failures are only printed; no error reaches the view from here.
                e.printStackTrace();
            }
        }

    }

}
