/*
 * Shows a paged ranking of people for one game, where the kind of ranking comes from the "type"
 * argument. initPresenter reads "game_id" and "type" from the arguments and builds the inner
 * presenter. The presenter's loadNetData picks the request by type, and its parseList turns the
 * reply into ModelRankPepole rows that the base list shows through AdapterGameRankChildlist.
 * Tapping a row opens that person's detail page. The adapter receives whatever type holds when
 * getListAdapter runs.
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
import com.cydenia.duojiao.v1.adapter.AdapterGameRankChildlist;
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

public class FragmentGameRankingChildList extends BaseListFragmentRecycler<ModelRankPepole> implements AdapterGameRankChildlist.MyItemClick {
     /**
      * Game id sent with each ranking request. It is read from the "game_id" argument and is null
      * if that key is absent.
      */
     private String game_id;
     private String type;
    @Override
    protected ListBaseAdapterRecycler getListAdapter() {
        // This fragment is the adapter's click listener, so row taps arrive at onItemClick; type
        // is passed as it stands at the time of this call.
        return new AdapterGameRankChildlist(getActivity(),recyclerView,this,type);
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
        // getArguments() must be non-null here. A missing key gives null, and a null type makes
        // the equals call below throw.
        game_id=getArguments().getString("game_id");
         type=getArguments().getString("type");
         // Only type "8" changes fragmentType; every other value leaves the base class default.
         if(type.equals("8")){
             fragmentType="dotOpen";
         }
        // The presenter's constructor clears isReadCache, so no cached list is read back.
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
        // getItem may give null for a position with no item, and then the tap is ignored.
        // Otherwise the row's uid goes to ActivityPepoleDetial under the "uid" key.
        ModelRankPepole item=mAdapter.getItem(postion);
        if (item!=null){
            Intent intent=new Intent(getActivity(), ActivityPepoleDetial.class);
            intent.putExtra("uid",item.getUid());
            startActivity(intent);
        }
    }

    private class MyDraftPresenter extends BaseListPresenter<ModelRankPepole> {
        public MyDraftPresenter(Context context, IBaseListView baseListView) {
            super(context, baseListView);
            isReadCache=false;
        }

        @Override
        public ListData<ModelRankPepole> parseList(final String result) {
            // Rows are added to this list from inside the buildJson callback, and this same list
            // is what parseList returns; the callback's own return value is null.
            final ListData<ModelRankPepole> pepoleList=new ListData<>();
            ServiceData.buildJson(result, new BuildJsonCallBack() {
                @Override
                public ListData onSuccess(String dataStr) {
                    if (!TextUtils.isEmpty(dataStr)){
                        try {
                            // Each element is read twice. Gson maps the plain fields onto
                            // ModelRankPepole, then a JSONObject of the same text is checked for a
                            // nested follow_status object, whose following and follower ints are
                            // copied onto the model.
                            JSONArray jsonArray = new JSONArray(dataStr);
                            Gson gson = new Gson();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String s = jsonArray.getString(i);
                                ModelRankPepole hill=gson.fromJson(s,ModelRankPepole.class);
                                JSONObject jsonObject = new JSONObject(s);
                                if (jsonObject.has("follow_status")) {
                                    JSONObject followStatus = jsonObject.getJSONObject("follow_status");
                                    // If follow_status lacks either key, getInt throws
                                    // JSONException, which ends the whole loop. Rows already added
                                    // stay and the rest are dropped; for example, a bad third
                                    // element leaves two rows.
                                    hill.setFollowing(followStatus.getInt("following"));
                                    hill.setFollower(followStatus.getInt("follower"));
                                }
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
                        // An empty failure message shows no toast.
                        ToastUtil.getInstens().showToastOrSnackbar(mContext,msg,null);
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
            return "game_pepole_list";
        }

        @Override
        public void loadNetData() {
            try {
                // "tuhao" asks for the ranking with the game id only, with no page number or size.
                // "5" and "6" pass the type with mCurrentPage and getPageSize() for paged loading.
                // Any other type, "8" included, sends no request.
                if (type.equals("tuhao")){
                    Thinksns.getApplication().getGameData().getRankTuHao(game_id,mHandler);
                }else if (type.equals("5")||type.equals("6")){
                    Thinksns.getApplication().getGameData().getRankList(game_id, type,mCurrentPage, getPageSize(), mHandler);
                }
            } catch (ApiException e) {
                // The ApiException is only printed, so no message reaches the view from here.
                e.printStackTrace();
            }
        }
    }
}
