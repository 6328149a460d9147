/*
 * Shows a recycler list of ranked people for one hill, built in the adapter's "consum" mode, and
 * opens a person detail screen when an entry is tapped. initPresenter reads the "mid" argument and
 * creates the nested presenter. The presenter's loadNetData fetches page mCurrentPage through
 * getHillOrder. parseList maps each element with Gson and copies nested follow counts onto it.
 * Apart from the adapter mode and the API call, the flow matches the game ranking list.
 */
package com.cydenia.duojiao.v1.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.thinksnsbase.base.BaseListPresenter;
import com.cydenia.duojiao.thinksnsbase.base.IBaseListView;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.exception.ApiException;
import com.cydenia.duojiao.v1.activity.find.ActivityPepoleDetial;
import com.cydenia.duojiao.v1.adapter.AdapterFindHillDetialRanklist;
import com.cydenia.duojiao.v1.adata.BuildJsonCallBack;
import com.cydenia.duojiao.v1.adata.ServiceData;
import com.cydenia.duojiao.v1.fragment.recyclerbase.BaseListFragmentRecycler;
import com.cydenia.duojiao.v1.fragment.recyclerbase.ListBaseAdapterRecycler;
import com.cydenia.duojiao.v1.model.ModelRankPepole;
import com.cydenia.duojiao.v1.util.ToastUtil;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentFindHillDetialOrderList extends BaseListFragmentRecycler<ModelRankPepole> implements AdapterFindHillDetialRanklist.MyItemClick {
    /**
     * Hill id read from the "mid" string argument and passed to getHillOrder on every page load.
     */
    String mid;

    @Override
    protected ListBaseAdapterRecycler getListAdapter() {
        // This fragment is the adapter's MyItemClick listener; "consum" selects the adapter's
        // ranking variant.
        return new AdapterFindHillDetialRanklist("consum",this,getActivity(), recyclerView);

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
    protected void initPresenter() {
        super.initPresenter();
        mid = getArguments().getString("mid");
        // mid has to be assigned before the presenter runs loadNetData, which reads it.
        mPresenter = new MyDraftPresenter(getActivity(), this);
        ((MyDraftPresenter) mPresenter).setCacheKey("home_weibo_list");
    }

    @Override
    public void setRefreshLoadingState() {

    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public boolean setIsLoad() {
        return false;
    }

    @Override
    public void onItemClick(int position) {
        // The recycler position is used directly as the adapter index.
        ModelRankPepole pepole = (ModelRankPepole)mAdapter.getItem(position);
        if(pepole != null){
            Intent intent = new Intent(getActivity(), ActivityPepoleDetial.class);
            // uid, mid and kuid of the tapped entry are sent as separate Intent extras.
            intent.putExtra("uid",pepole.getUid());
            intent.putExtra("mid",pepole.getMid());
            intent.putExtra("kuid",pepole.getKuid());
            startActivity(intent);
        }
    }

    private class MyDraftPresenter extends BaseListPresenter<ModelRankPepole> {
        public MyDraftPresenter(Context context, IBaseListView<ModelRankPepole> baseListView) {
            super(context, baseListView);
            // Cache reading is off, so the cache key set in initPresenter does not pre-fill the
            // list.
            isReadCache = false;
        }

        @Override
        public ListData<ModelRankPepole> parseList(String result) {
            final ListData<ModelRankPepole> pepoleList = new ListData<ModelRankPepole>();
            ServiceData.buildJson(result, new BuildJsonCallBack() {
                @Override
                public ListData onSuccess(String data) {
                    try {
                        Gson gson = new Gson();
                        JSONArray jsonArray = new JSONArray(data);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each element is parsed twice: Gson fills the flat fields, and a
                            // JSONObject reads "follow_status", which is then copied through
                            // setFollowing and setFollower.
                            ModelRankPepole rankPepole = gson.fromJson(jsonArray.getString(i), ModelRankPepole.class);
                            JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
                            if(jsonObject.has("follow_status")){
                                JSONObject followObject = jsonObject.getJSONObject("follow_status");
                                // A "follow_status" object missing either count makes getInt
                                // throw. That ends the loop through the catch, and only the
                                // earlier entries are returned.
                                rankPepole.setFollowing(followObject.getInt("following"));
                                rankPepole.setFollower(followObject.getInt("follower"));
                            }
                            pepoleList.add(rankPepole);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                public void onFail(String msg) {
                    // A failure with an empty message shows nothing to the user.
                    if(!TextUtils.isEmpty(msg)){
                        ToastUtil.getInstens().showToastOrSnackbar(FragmentFindHillDetialOrderList.this.getActivity(),msg,null);
                    }
                }
            });
            return pepoleList;
        }
        @Override
        protected ListData<ModelRankPepole> readList(Serializable seri) {
            return (ListData<ModelRankPepole>) seri;
        }

        @Override
        public String getCachePrefix() {
            return "home_pepole_list";
        }

        @Override
        public void loadNetData() {
            try {
                // An ApiException from getHillOrder is only printed, so this page load produces no
                // reply.
                Thinksns.getApplication().getHillData().getHillOrder(mid,mCurrentPage,getPageSize(),mHandler);
            } catch (ApiException e) {
                e.printStackTrace();
            }

        }
    }

}
