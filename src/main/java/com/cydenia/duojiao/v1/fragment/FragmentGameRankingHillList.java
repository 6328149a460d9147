/*
 * Shows the hill ranking for one game as a list of ModelRankHill rows and opens a hill's detail
 * page on tap. initPresenter reads "game_id" and "type" from the arguments and creates the inner
 * presenter. That presenter's loadNetData fetches the hill ranking for the game, and its parseList
 * maps the JSON array to rows for AdapterGameRankHilllist. type only reaches the adapter and the
 * fragmentType check; the request itself uses game_id alone.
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
import com.cydenia.duojiao.v1.activity.find.ActivityHillTabDetail;
import com.cydenia.duojiao.v1.adapter.AdapterGameRankHilllist;
import com.cydenia.duojiao.v1.adata.BuildJsonCallBack;
import com.cydenia.duojiao.v1.adata.ServiceData;
import com.cydenia.duojiao.v1.fragment.recyclerbase.BaseListFragmentRecycler;
import com.cydenia.duojiao.v1.fragment.recyclerbase.ListBaseAdapterRecycler;
import com.cydenia.duojiao.v1.model.ModelRankHill;
import com.cydenia.duojiao.v1.util.ToastUtil;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;

public class FragmentGameRankingHillList extends BaseListFragmentRecycler<ModelRankHill> implements AdapterGameRankHilllist.MyItemClick {
     private String game_id;
     private String type;
    @Override
    protected ListBaseAdapterRecycler getListAdapter() {
        // This fragment is the adapter's click listener, so taps come back to onItemClick.
        return new AdapterGameRankHilllist(getActivity(),recyclerView,this,type);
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
        return false;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // This needs an arguments bundle. A missing "type" leaves it null, and the equals call
        // below then throws.
        game_id=getArguments().getString("game_id");
         type=getArguments().getString("type");
         // Type "8" switches fragmentType to "dotOpen"; other values keep the base default.
         if(type.equals("8")){
             fragmentType="dotOpen";
         }
        mPresenter = new MyDraftPresenter(getActivity(), this);
        mPresenter.setCacheKey("game_pepole_list");
    }

    @Override
    public void setRefreshLoadingState() {

    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onItemClick(int postion) {
        // A null item means nothing is opened. Otherwise the hill's id goes to
        // ActivityHillTabDetail as the "mid" extra.
        ModelRankHill item=mAdapter.getItem(postion);
        if (item!=null){
            Intent intent=new Intent(getActivity(), ActivityHillTabDetail.class);
            intent.putExtra("mid",item.getId());
            startActivity(intent);
        }
    }

    private class MyDraftPresenter extends BaseListPresenter<ModelRankHill> {
        public MyDraftPresenter(Context context, IBaseListView baseListView) {
            super(context, baseListView);
            isReadCache=false;
        }

        @Override
        public ListData<ModelRankHill> parseList(final String result) {
            // pepoleList is filled inside the buildJson callback and returned by parseList;
            // onSuccess itself returns null.
            final ListData<ModelRankHill> pepoleList=new ListData<>();
            ServiceData.buildJson(result, new BuildJsonCallBack() {
                @Override
                public ListData onSuccess(String dataStr) {
                    if (!TextUtils.isEmpty(dataStr)){
                        try {
                            // Each array element is handed to Gson as text and mapped straight to
                            // ModelRankHill, with no follow fields read. A malformed element
                            // throws JSONException, which ends the loop and keeps only the rows
                            // before it.
                            JSONArray jsonArray = new JSONArray(dataStr);
                            Gson gson = new Gson();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String s = jsonArray.getString(i);
                                ModelRankHill hill=gson.fromJson(s,ModelRankHill.class);
                                pepoleList.add(hill);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    return null;
                }

                @Override
                public void onFail(String msg) {
                    if (!TextUtils.isEmpty(msg)) {
                        // Failure text is shown only when it is non-empty.
                        ToastUtil.getInstens().showToastOrSnackbar(mContext,msg,null);
                    }
                }
            });
            return pepoleList;
        }

        @Override
        protected ListData<ModelRankHill> readList(Serializable seri) {
            return (ListData<ModelRankHill>) seri;
        }

        @Override
        public String getCachePrefix() {
            return "game_pepole_list";
        }

        @Override
        public void loadNetData() {
            try {
                    // The call gets no page number or page size, so each load sends the same
                    // request for this game_id.
                    Thinksns.getApplication().getGameData().getRankHill(game_id,mHandler);
            } catch (ApiException e) {
                // An ApiException is only printed, and nothing is shown to the user from here.
                e.printStackTrace();
            }
        }
    }
}
