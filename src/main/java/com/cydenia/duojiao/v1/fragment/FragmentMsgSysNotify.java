package com.cydenia.duojiao.v1.fragment;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.cydenia.duojiao.api.Api;
import com.cydenia.duojiao.thinksnsbase.base.BaseListPresenter;
import com.cydenia.duojiao.thinksnsbase.base.IBaseListView;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;
import com.cydenia.duojiao.v1.adapter.AdapterMsgSysNotify;
import com.cydenia.duojiao.v1.model.ModelFindPepole;

import java.io.Serializable;

/**
 * <h3>Description</h3>: 消息—系统通知
 * <p>
 * <p>
 */
public class FragmentMsgSysNotify extends BaseFragmentHeadView<SociaxItem> {
    /**
     * Filled only by loadNetData, and returned by parseList.
     */
    private ListData<ModelFindPepole> listDatahill;

    @Override
    protected ListBaseAdapter getListAdapter() {
        return new AdapterMsgSysNotify(getActivity(), "orther");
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
        super.onItemClick(parent, view, position, id);
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        mPresenter = new MyDraftPresenter(getActivity(), this);
        mPresenter.setCacheKey("home_Hill_list");
    }


    private class MyDraftPresenter extends BaseListPresenter<ModelFindPepole> {

        public MyDraftPresenter(Context context, IBaseListView baseListView) {
            super(context, baseListView);
            isReadCache = false;
        }

        /**
         * Ignores result and returns the list built in loadNetData. It is null if loadNetData has
         * not run yet.
         */
        @Override
        public ListData<ModelFindPepole> parseList(String result) {
            return listDatahill;
        }

        @Override
        protected ListData<ModelFindPepole> readList(Serializable seri) {
            return (ListData<ModelFindPepole>) seri;
        }

        @Override
        public String getCachePrefix() {
            return "home_hill_list";
        }

        @Override
        public void loadNetData() {
            // Rebuilt on every load, so it always holds exactly ten entries, with ids "0" to "9".
            listDatahill = new ListData<>();
            for (int k = 0; k < 10; k++) {
                ModelFindPepole modelhill = new ModelFindPepole();
                modelhill.setId("" + k);
                listDatahill.add(modelhill);
            }

            Api.Users users = new Api.Users();
            // Asks for 10, the same count as the entries built above.
            users.searchUser(mHandler, 10);

        }
    }


}
