/*
 * Lists the users who rewarded one feed post and opens a user's profile when tapped. The post is
 * named by the "weiboId" argument, read in initPresenter before the presenter is created. The
 * presenter requests pages through getRewardPepole with type "feed", the current page and the page
 * size. It maps the "data" rows with Gson only when the response status is 1. Reading the cache is
 * turned off, so every list comes from the network.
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
import com.cydenia.duojiao.v1.adapter.AdapterRewardPepoleList;
import com.cydenia.duojiao.v1.model.ModelRewardUser;
import com.cydenia.duojiao.v1.util.ToastUtil;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentFeedRewardList extends BaseFragmentHeadView<SociaxItem> {

    /**
     * Post id sent with every reward-list request. It is null if the argument is absent.
     */
    private String weiboId;
    
    @Override
    protected ListBaseAdapter getListAdapter() {
        return new AdapterRewardPepoleList(getActivity());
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
    public void onItemClick(AdapterView parent, View view, int position, long id) {

        // The adapter index is position - 1. Example: tapping position 2 opens the profile of item
        // 1.
        ModelRewardUser rewardUser= (ModelRewardUser) mAdapter.getItem(position-1);
        if(rewardUser!=null){
            Intent intent=new Intent(getActivity(), ActivityPepoleDetial.class);
            // The profile screen is given the rewarder's uid, and the base click handling runs
            // only for a non-null item.
            intent.putExtra("uid",rewardUser.getUid());
            startActivity(intent);

            super.onItemClick(parent, view, position, id);
        }
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();

        // Read before the presenter is built, so loadNetData always sees it.
        weiboId = getArguments().getString("weiboId");

        mPresenter = new MyDraftPresenter(getActivity(), this);
        mPresenter.setCacheKey("reward_user_list");
    }

    
    private class MyDraftPresenter extends BaseListPresenter<ModelRewardUser> {

        public MyDraftPresenter(Context context, IBaseListView baseListView) {
            super(context, baseListView);
            isReadCache = false;
        }

        @Override
        public ListData<ModelRewardUser> parseList(String s) {


            // Never returns null. An empty response or a status other than 1 yields an empty list.
            ListData<ModelRewardUser> listData = new ListData<>();

            if (!TextUtils.isEmpty(s)) {

                try {
                    JSONObject jsonObject = new JSONObject(s);

                    int status = jsonObject.getInt("status");
                    // The message is read and discarded, but a response without "msg" throws and
                    // ends parsing.
                    jsonObject.getString("msg");
                    if (status == 1) {
                        // 获取数据
                        Gson gson = new Gson();
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ModelRewardUser model = gson.fromJson(jsonArray.getString(i), ModelRewardUser.class);
                            listData.add(model);
                        }

                    }


                } catch (JSONException e) {
                    // On a JSON error, a "数据解析异常" toast is shown and the rows parsed so far are
                    // returned.
                    e.printStackTrace();
                    // 数据解析异常


                    ToastUtil.getInstens().showToastOrSnackbar(mContext, "数据解析异常", null);
                }
            }

            return listData;
        }

        @Override
        protected ListData<ModelRewardUser> readList(Serializable seri) {

            return (ListData<ModelRewardUser>) seri;
        }

        @Override
        public String getCachePrefix() {

            return "home_people_list";
        }

        @Override
        public void loadNetData() {

            try {
                // On ApiException nothing is requested and the error is only printed.
                Thinksns.getApplication().getPeopleData().getRewardPepole("feed", weiboId, mCurrentPage, getPageSize(), mHandler);
            } catch (ApiException e) {
                e.printStackTrace();
            }

        }
    }
}
