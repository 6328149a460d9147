/*
 * Shows post search results for the current search key. It reuses the post list behaviour of
 * FragmentWeiboListViewNew and swaps in its own layout, adapter and presenter. An EventSearch sets
 * the key and starts a fresh fetch, and further pages are asked for by max id instead of page
 * number. Tapping a row opens the post detail screen for a result. A view callback from the
 * adapter opens the delete dialog, and an EventWeiBo removes the deleted row.
 */
package com.cydenia.duojiao.v1.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.fragment.FragmentWeiboListViewNew;
import com.cydenia.duojiao.t4.android.interfaces.OnTabListener;
import com.cydenia.duojiao.t4.android.popupwindow.PopUpWindowAlertDialog;
import com.cydenia.duojiao.t4.android.weibo.ActivityWeiboDetail;
import com.cydenia.duojiao.t4.exception.WeiboDataInvalidException;
import com.cydenia.duojiao.t4.model.ModelWeibo;
import com.cydenia.duojiao.thinksnsbase.base.BaseListPresenter;
import com.cydenia.duojiao.thinksnsbase.base.IBaseListView;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.v1.adapter.AdapterSearchWeiBoList;
import com.cydenia.duojiao.v1.event.EventSearch;
import com.cydenia.duojiao.v1.event.EventWeiBo;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索微博fragment
 */

public class FragmentSearchWeiBoList extends FragmentWeiboListViewNew implements OnTabListener, View.OnClickListener {
    /**
     * Empty until an EventSearch brings a non-empty key; while it is empty, loadNetData does
     * nothing.
     */
    private String key = "";
    /**
     * Matches the register call in onViewCreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_v1_comment_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * The adapter gets this fragment as its view-click callback, which is how onViewClick receives
     * delete taps.
     */
    @Override
    protected ListBaseAdapter<ModelWeibo> getListAdapter() {
        AdapterSearchWeiBoList adapterSearchWeiBoList = new AdapterSearchWeiBoList(getActivity(), this,mListView);
        adapterSearchWeiBoList.setClickCallbackView(this);
        return adapterSearchWeiBoList;
    }

    @Override
    public void onTabClickListener() {

    }


    @Override
    protected void initPresenter() {
        super.initPresenter();
        // Replaces the base class presenter; the cache key is set, but the constructor turns cache
        // reading off.
        mPresenter = new MyDraftPresenter(getActivity(), this);
        mPresenter.setCacheKey("home_searchweibo_list");
    }





    /**
     * The row id, not the position, is used as the adapter index. Taps are ignored while the alert
     * dialog builder is showing, or when the id is -1.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (id == -1L
                || PopUpWindowAlertDialog.builderIsShow) {
            return;
        }
        ModelWeibo weibo = mAdapter.getItem((int) id);
        if (weibo != null) {
            Intent intent = new Intent(getActivity(), ActivityWeiboDetail.class);
            Bundle b = new Bundle();
            b.putInt("position", (int) id);
            b.putSerializable("weibo", weibo);
            intent.putExtras(b);
            // The index and the post are both passed along, and the result comes back under
            // request code 100.
            startActivityForResult(intent, 100);
        }

    }
    /**
     * The viewType value is not checked, so every view callback from the adapter leads to the
     * delete dialog for that row.
     */
    @Override
    public void onViewClick(int position, String viewType) {

        ModelWeibo model = mAdapter.getItem(position);
        if (model != null) {
            showDeleteDialog(model, position);
        }

    }

    private class MyDraftPresenter extends BaseListPresenter<ModelWeibo> {

        public MyDraftPresenter(Context context, IBaseListView baseListView) {
            super(context, baseListView);
            isReadCache = false;
        }

        /**
         * An empty response gives null; otherwise each array element is turned into a ModelWeibo.
         */
        @Override
        public ListData<ModelWeibo> parseList(String result) {
            final ListData<ModelWeibo> listData = new ListData<>();
            if (TextUtils.isEmpty(result)) {
                return null;
            } else {
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        ModelWeibo modelWeibo = null;
                        // If one entry is rejected as invalid, it is logged and the loop goes on
                        // to the next element.
                        try {
                            modelWeibo = new ModelWeibo(object);
                        } catch (WeiboDataInvalidException e) {
                            e.printStackTrace();
                        }
                        listData.add(modelWeibo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return listData;
        }

        @Override
        protected ListData<ModelWeibo> readList(Serializable seri) {
            return (ListData<ModelWeibo>) seri;
        }

        @Override
        public String getCachePrefix() {
            return "home_searchweibo_list";
        }

        /**
         * Asks for the next page from the current max id, so setMaxId(0) starts again from the
         * newest results.
         */
        @Override
        public void loadNetData() {
            if (!TextUtils.isEmpty(key)) {
                Thinksns.getApplication().getMainData().getSearchTimeline(key, getPageSize(), getMaxId(), mHandler);
            }
        }
    }
    /**
     * Cancels the running request for every search event; old rows are cleared and reloaded only
     * when the new key is non-empty.
     */
    @Subscribe
    public void onEventMainThread(EventSearch event) {
        if (mPresenter != null)
            mPresenter.cancelRequest();
        if(!TextUtils.isEmpty(event.key)){
            mAdapter.clear();
            mAdapter.notifyDataSetChanged();
            key = event.key;
            mPresenter.setMaxId(0);
            mPresenter.setCurrentPage(1);
            mState = 1;
            mPresenter.requestData(true);
        }
    }
    /**
     * Removes by the index carried in the event, so that index must match the adapter's current
     * data order.
     */
    @Subscribe
    @Override
    public void onEventMainThread(EventWeiBo event) {
        if (event != null) {
            if (event.type == 262) {
                mAdapter.getData().remove(event.getPosition());
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
