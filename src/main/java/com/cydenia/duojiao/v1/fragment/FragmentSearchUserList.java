/*
 * Shows user search results for the current search key and lets each row follow or unfollow that
 * user. An EventSearch on the EventBus sets the key and restarts paging, and the inner presenter
 * then asks the people-detail API for one page at a time. Tapping a row opens that user's detail
 * screen. The adapter's follow button calls back into onItemClick(int), which shows a loading
 * dialog and sends the follow request. The result arrives in loadFollow, which flips the row's
 * following flag and redraws the list.
 */
package com.cydenia.duojiao.v1.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.interfaces.OnTabListener;
import com.cydenia.duojiao.t4.component.SmallDialog;
import com.cydenia.duojiao.t4.model.ModelUser;
import com.cydenia.duojiao.thinksnsbase.base.BaseListFragment;
import com.cydenia.duojiao.thinksnsbase.base.BaseListPresenter;
import com.cydenia.duojiao.thinksnsbase.base.IBaseListView;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.v1.activity.find.ActivityPepoleDetial;
import com.cydenia.duojiao.v1.adapter.AdapterSearchUserList;
import com.cydenia.duojiao.v1.adata.BuildJsonCallBack;
import com.cydenia.duojiao.v1.adata.ClickCallback;
import com.cydenia.duojiao.v1.adata.PublicData;
import com.cydenia.duojiao.v1.adata.ServiceData;
import com.cydenia.duojiao.v1.event.EventSearch;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.duojiao.v1.view.IUFollowView;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索用户fragment
 */

public class FragmentSearchUserList extends BaseListFragment<ModelUser> implements OnTabListener,View.OnClickListener,ClickCallback,IUFollowView{
    /**
     * Search term taken from the last EventSearch that had a non-empty key; while it stays empty,
     * loadNetData sends no request.
     */
    private String key = "";
    private SmallDialog smallDialog;
    /**
     * Adapter index of the row whose follow request is pending, read back in loadFollow; it stays
     * -1 until the first follow tap and keeps the last index afterwards.
     */
    private  int  selectIndex = -1;
    /**
     * Matches the register call in onViewCreated, so events stop reaching this fragment once its
     * view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created again each time the view is created, and shown only while a follow request is
        // running.
        smallDialog= new SmallDialog(getActivity(), "加载中...");

        EventBus.getDefault().register(this);
    }

    @Override
    protected ListBaseAdapter<ModelUser> getListAdapter() {
        return new AdapterSearchUserList(getActivity(),this);
    }

    @Override
    public void onTabClickListener() {

    }


    @Override
    protected void initPresenter() {
        super.initPresenter();
        // Replaces the presenter made by the base class; the cache key is set, but the constructor
        // turns cache reading off.
        mPresenter = new MyDraftPresenter(getActivity(), this);
        mPresenter.setCacheKey("home_searchUser_list");
    }





    /**
     * The list position is one ahead of the adapter index, so row 1 opens adapter item 0; the uid
     * is sent as a string extra.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        if(mAdapter!=null){
            ModelUser modelUser = mAdapter.getItem(position-1);
            if(modelUser!=null){
                Intent intent = new Intent(getActivity(), ActivityPepoleDetial.class);
                intent.putExtra("uid",modelUser.getUid()+"");
                startActivity(intent);
            }
        }


    }


    /**
     * Called by the adapter's follow control. The index is stored before the request because
     * loadFollow needs it to find the row, and the current following value is passed so PublicData
     * can pick the direction.
     */
    @Override
    public void onItemClick(int position) {
        if(smallDialog!=null){
            smallDialog.show();
        }
        selectIndex = position;
        ModelUser modelUser = mAdapter.getItem(position);
        if(modelUser!=null){
            PublicData.getInstent().userFollow(modelUser.getUid()+"",modelUser.getFollowing(),this);
        }
    }


    /**
     * Closes the dialog, then updates the stored row only when statusCode is 1, and finally shows
     * any server message as a toast.
     */
    @Override
    public void loadFollow(int statusCode, boolean isFollow, String msg) {
        if(smallDialog!=null&&smallDialog.isShowing()){
            smallDialog.dismiss();
        }
        if(selectIndex >-1){
            ModelUser modelUser = mAdapter.getItem(selectIndex);
            if(modelUser==null){
                return;
            }
            // For example, with statusCode 1 and isFollow true the row gets following 0; with
            // statusCode 1 and isFollow false it gets 1; any other status leaves the row
            // unchanged.
            if(isFollow&&statusCode==1){
                modelUser.setFollowing(0);
                mAdapter.notifyDataSetChanged();
            }else if(statusCode==1){
                modelUser.setFollowing(1);
                mAdapter.notifyDataSetChanged();
            }
        }
        if(!TextUtils.isEmpty(msg)){
            ToastUtil.getInstens().showToastOrSnackbar(getActivity(),msg,null);
        }
    }

    private class MyDraftPresenter extends BaseListPresenter<ModelUser> {
        public MyDraftPresenter(Context context, IBaseListView baseListView) {
            super(context, baseListView);
            // Results are always fetched fresh, so an earlier search's cached list is never shown
            // for a new key.
            isReadCache = false;
        }

        /**
         * An empty response gives null. Otherwise buildJson passes the data part to onSuccess,
         * which adds one ModelUser per array element to listData. If buildJson reports a failure,
         * a toast is shown and the empty listData is returned.
         */
        @Override
        public ListData<ModelUser> parseList(String result) {
            final ListData<ModelUser> listData = new ListData<>();
            if (TextUtils.isEmpty(result)) {
                return null;
            } else {
                ServiceData.buildJson(result, new BuildJsonCallBack() {

                    @Override
                    public ListData onSuccess(String data) {

                        try {
                            JSONArray jsonArray = new JSONArray(data);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                ModelUser modelUser = new ModelUser(object);
                                listData.add(modelUser);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        // Users are collected into the outer listData, not through this return
                        // value.
                        return null;
                    }

                    @Override
                    public void onFail(String msg) {

                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtil.getInstens().showToastOrSnackbar(mContext, msg, null);
                        }
                    }
                });


            }

            return listData;
        }

        @Override
        protected ListData<ModelUser> readList(Serializable seri) {
            return (ListData<ModelUser>) seri;
        }

        @Override
        public String getCachePrefix() {
            return "home_searchUser_list";
        }

        @Override
        public void loadNetData() {
            // Paging is by page number, mCurrentPage, together with the page size.
            if (!TextUtils.isEmpty(key)) {
                Thinksns.getApplication().getPeopleDetial().getSearchUser(key, mCurrentPage,getPageSize(), mHandler);
            }
        }
    }
    /**
     * Runs on each EventSearch posted on the bus while the view exists.
     */
    @Subscribe
    public void onEventMainThread(EventSearch event) {
        // An update_type of 1 reloads the current key from page 1 without clearing the rows first.
        if (event.update_type == 1) {
            mPresenter.setMaxId(0);
            mPresenter.setCurrentPage(1);
            mState = 1;
            mPresenter.requestData(true);
        } else {
            // The running request is cancelled even when the new key is empty, but the old rows
            // and key stay in place in that case.
            if (mPresenter != null)
                mPresenter.cancelRequest();
            if(!TextUtils.isEmpty(event.key)){
                // Old results are cleared and paging is reset to page 1 with max id 0 before the
                // new key is searched.
                mAdapter.clear();
                mAdapter.notifyDataSetChanged();
                key = event.key;
                mPresenter.setMaxId(0);
                mPresenter.setCurrentPage(1);
                mState = 1;
                mPresenter.requestData(true);
            }
        }
    }
}
