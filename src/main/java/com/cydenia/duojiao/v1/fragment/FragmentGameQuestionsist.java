/*
 * Shows a paged recycler list of the questions for one game and lets the user open or delete them.
 * The inner presenter requests pages for the game id taken from the fragment arguments and turns
 * each JSON reply into ModelAq items. A tap on a row opens ActivityAqList. A view click on a row
 * leads to a delete confirmation, then a loading dialog and a deleteQa call with this fragment as
 * the callback, and Complete or Error closes the dialog again. While its view exists, the fragment
 * is registered on EventBus, and AqEvent posts either remove a row or reload the list from the
 * first page.
 */
package com.cydenia.duojiao.v1.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.popupwindow.PopUpWindowAlertDialog;
import com.cydenia.duojiao.t4.component.SmallDialog;
import com.cydenia.duojiao.thinksnsbase.base.BaseListPresenter;
import com.cydenia.duojiao.thinksnsbase.base.IBaseListView;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.v1.activity.home.ActivityAqList;
import com.cydenia.duojiao.v1.adapter.AdapterGameAsk;
import com.cydenia.duojiao.v1.adata.BuildJsonCallBack;
import com.cydenia.duojiao.v1.adata.ClickCallback;
import com.cydenia.duojiao.v1.adata.ClickCallbackView;
import com.cydenia.duojiao.v1.adata.ServiceData;
import com.cydenia.duojiao.v1.event.AqEvent;
import com.cydenia.duojiao.v1.fragment.recyclerbase.BaseListFragmentRecycler;
import com.cydenia.duojiao.v1.fragment.recyclerbase.ListBaseAdapterRecycler;
import com.cydenia.duojiao.v1.model.ModelAq;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.duojiao.v1.view.IUPublicView;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 问题列表
 */

public class FragmentGameQuestionsist extends BaseListFragmentRecycler<ModelAq> implements ClickCallback, ClickCallbackView, IUPublicView {

    /**
     * Loading dialog created in initView; it is shown when a delete is confirmed and dismissed in
     * Complete and Error.
     */
    private SmallDialog smallDialog;
    /**
     * Game whose questions are listed; it is taken from the "gameId" argument in initPresenter and
     * sent with every page request in loadNetData.
     */
    private String gameId = "";

    @Override
    protected ListBaseAdapterRecycler getListAdapter() {
        return new AdapterGameAsk(getActivity(), recyclerView, this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(FragmentGameQuestionsist.this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(FragmentGameQuestionsist.this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_v1_recyclerview;
    }

    @Override
    protected void initListViewAttrs() {
        super.initListViewAttrs();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        smallDialog = new SmallDialog(getActivity(), "加载中...");
        // The cast fails quietly if mAdapter is not an AdapterGameAsk, and in that case
        // onViewClick is never wired up.
        try {
            AdapterGameAsk adapterGameAsk = (AdapterGameAsk) mAdapter;
            adapterGameAsk.setClickCallbackView(this);
        } catch (Exception e) {

        }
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
        return true;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // getArguments() must carry a "gameId" string, because loadNetData reads this field on
        // every request.
        gameId = getArguments().getString("gameId");
        mPresenter = new MyDraftPresenter(getActivity(), this);
        // Same key as getCachePrefix, but the presenter's constructor switches cache reading off
        // through isReadCache.
        mPresenter.setCacheKey("home_aq_list");
    }

    @Override
    public void setRefreshLoadingState() {

    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onItemClick(int position) {
        // The extras carry the question id, the uid and the adapter position of the tapped row.
        ModelAq modelAq = mAdapter.getItem(position);
        Intent intent = new Intent(getActivity(), ActivityAqList.class);
        intent.putExtra("qid", modelAq.getQuestion_id());
        intent.putExtra("uid", modelAq.getUid());
        intent.putExtra("position", position);
        startActivity(intent);
    }

    @Override
    public void Complete(int api, String data) {
        // Callback used by deleteQa; the loading dialog is closed first, whatever the result is.
        if (smallDialog != null && smallDialog.isShowing()) {
            smallDialog.dismiss();
        }
        // api is used as an adapter index: a negative value such as -1 removes nothing, while 3
        // removes the fourth row and redraws the whole list.
        if (api > -1) {
            mAdapter.getData().remove(api);
            mAdapter.notifyDataSetChanged();
        }
        // A non-empty data string is shown to the user as a toast or snackbar.
        if (!TextUtils.isEmpty(data)) {
            ToastUtil.getInstens().showToastOrSnackbar(getActivity(), data, null);
        }
    }

    @Override
    public void Error(String error) {
        // Same dialog cleanup as Complete, but no row is removed.
        if (smallDialog != null && smallDialog.isShowing()) {
            smallDialog.dismiss();
        }
        if (!TextUtils.isEmpty(error)) {
            ToastUtil.getInstens().showToastOrSnackbar(getActivity(), error, null);
        }
    }

    @Override
    public void onViewClick(int position, String type) {
        // type is ignored, so any view click on a row that has an item opens the delete
        // confirmation.
        ModelAq modelAq = mAdapter.getItem(position);
        if (modelAq != null) {
            showDeleteDialog(modelAq, position);
        }
    }

    /**
     * Only the positive button starts the delete: it passes the question id as a string, the row
     * position and this fragment as the callback to deleteQa, after showing the loading dialog.
     */
    private void showDeleteDialog(final ModelAq modelAq, final int position) {
        PopUpWindowAlertDialog.Builder builder = new PopUpWindowAlertDialog.Builder(getActivity());
        builder.setMessage("确定删除问题?", 14);
        builder.setTitle(null, 0);
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (smallDialog != null) {
                            smallDialog.show();
                        }
                        Thinksns.getApplication().getAQ().deleteQa(modelAq.getQuestion_id() + "", position, FragmentGameQuestionsist.this);
                    }
                });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create();
    }

    /**
     * Keeps the list in step with question changes posted elsewhere: a "deleteQuestion" event with
     * a position of 0 or more removes that row, and a "question" event reloads the list.
     */
    @Subscribe
    public void onEventAsync(AqEvent event) {
        if (event != null) {
            if (event.position > -1 && "deleteQuestion".equals(event.type)) {
                mAdapter.getData().remove(event.position);
                mAdapter.notifyDataSetChanged();
            } else if ("question".equals(event.type)) {//重新加载
                // Resets paging to the first page and clears the max id before requesting data
                // again.
                mPresenter.setCurrentPage(1);
                mPresenter.setMaxId(0);
                mState = 1;
                mPresenter.requestData(true);
            }
        }
    }



    private class MyDraftPresenter extends BaseListPresenter<ModelAq> {
        public MyDraftPresenter(Context context, IBaseListView baseListView) {
            super(context, baseListView);
            isReadCache = false;//禁用掉这个属性，子类单独控制
        }

        @Override
        public ListData<ModelAq> parseList(String result) {
            final ListData<ModelAq> listData = new ListData<>();
            ServiceData.buildJson(result, new BuildJsonCallBack() {
                @Override
                public ListData onSuccess(String date) {
                    if (!TextUtils.isEmpty(date)) {
                        Gson gson = new Gson();
                        try {
                            // Each array element is read as text and mapped to ModelAq with Gson;
                            // a JSONException ends the loop, and the items added before it are
                            // kept.
                            JSONArray jsonArray = new JSONArray(date);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ModelAq data = gson.fromJson(jsonArray.getString(i), ModelAq.class);
                                listData.add(data);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    return listData;
                }

                @Override
                public void onFail(String error) {
                    // On failure nothing is added, so an empty list is returned and any error text
                    // is shown.
                    if (!TextUtils.isEmpty(error)) {
                        ToastUtil.getInstens().showToastOrSnackbar(FragmentGameQuestionsist.this.getActivity(), error, null);
                    }
                }
            });
            return listData;
        }

        @Override
        protected ListData<ModelAq> readList(Serializable seri) {
            // Unchecked cast; the cached object must be the ListData this presenter stored.
            return (ListData<ModelAq>) seri;
        }

        @Override
        public String getCachePrefix() {
            return "home_aq_list";
        }

        @Override
        public void loadNetData() {
            // Requests the current page at the presenter's page size for gameId, with an empty
            // second argument; the reply is delivered through mHandler.
            Thinksns.getApplication().getAQ().getQaList(gameId, "", mCurrentPage, getPageSize(), mHandler);
        }
    }

}
