/*
 * Shows a recycler list of ranked people for one hill and opens a person detail screen when an
 * entry is tapped. initPresenter reads the "mid" argument and creates the nested presenter. The
 * presenter's loadNetData fetches page mCurrentPage through getHillGame. parseList reads each
 * element of the reply with Gson and also pulls the nested follow counts out by hand. The adapter
 * is created in "order" mode and calls back into onItemClick.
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

public class FragmentFindHillDetialGameList extends BaseListFragmentRecycler<ModelRankPepole> implements AdapterFindHillDetialRanklist.MyItemClick {
    /**
     * Hill id copied from the "mid" argument in initPresenter and sent with every page request.
     */
    String mid;

    @Override
    protected ListBaseAdapterRecycler getListAdapter() {
        // Passes this fragment as the adapter's MyItemClick listener, so taps arrive in
        // onItemClick below. "order" selects the adapter's ranking variant.
        return new AdapterFindHillDetialRanklist("order",this,getActivity(), recyclerView);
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
        // The presenter is created only after mid is set, because loadNetData reads that field.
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
        // Unlike the ListView fragments, the position is used as given, with no header offset.
        ModelRankPepole pepole = (ModelRankPepole)mAdapter.getItem(position);
        if(pepole != null){
            Intent intent = new Intent(getActivity(), ActivityPepoleDetial.class);
            // All three ids are copied from the tapped entry as plain extras on the Intent.
            intent.putExtra("uid",pepole.getUid());
            intent.putExtra("mid",pepole.getMid());
            intent.putExtra("kuid",pepole.getKuid());
            startActivity(intent);
        }
    }

    private class MyDraftPresenter extends BaseListPresenter<ModelRankPepole> {
        public MyDraftPresenter(Context context, IBaseListView<ModelRankPepole> baseListView) {
            super(context, baseListView);
            // Stored lists are not read back, so every load goes to the network.
            isReadCache = false;
        }
        @Override
        public ListData<ModelRankPepole> parseList(String result) {
            final ListData<ModelRankPepole> pepoleList = new ListData<ModelRankPepole>();
            ServiceData.buildJson(result, new BuildJsonCallBack() {
                @Override
                public ListData onSuccess(String data) {
                    try {
                        // One Gson instance is created per reply and reused for every element.
                        Gson gson = new Gson();
                        JSONArray jsonArray = new JSONArray(data);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each element is parsed twice: once with Gson for the flat fields,
                            // and once with org.json to reach the nested "follow_status" object.
                            ModelRankPepole rankPepole = gson.fromJson(jsonArray.getString(i), ModelRankPepole.class);
                            JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
                            if(jsonObject.has("follow_status")){
                                JSONObject followObject = jsonObject.getJSONObject("follow_status");
                                // If "follow_status" is present but lacks "following" or
                                // "follower", getInt throws. The catch below then ends the loop,
                                // and only the entries already added are kept.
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
                    // Shows the server's failure message only when it is non-empty; an empty
                    // message fails silently.
                    if(!TextUtils.isEmpty(msg)){
                        ToastUtil.getInstens().showToastOrSnackbar(FragmentFindHillDetialGameList.this.getActivity(),msg,null);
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
                    // getHillGame can throw ApiException. It is caught here and printed, so no
                    // request goes out and the list gets no reply for this page.
                    Thinksns.getApplication().getHillData().getHillGame(mid,mCurrentPage,getPageSize(),mHandler);
                } catch (ApiException e) {
                    e.printStackTrace();
                }

        }
    }

}
