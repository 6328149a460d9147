/*
 * Lists question-and-answer search results for a keyword that arrives through an EventSearch
 * event. Nothing is fetched until a non-empty keyword is stored; each new keyword cancels the
 * current request, clears the list and reloads from page 1. Tapping a row opens the question. A
 * click callback from the adapter asks for confirmation and then deletes through the AQ service,
 * which reports back through Complete or Error. Deletions made elsewhere arrive as AqEvent and
 * remove the row too.
 */
package com.cydenia.duojiao.v1.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.interfaces.OnTabListener;
import com.cydenia.duojiao.t4.android.popupwindow.PopUpWindowAlertDialog;
import com.cydenia.duojiao.t4.component.SmallDialog;
import com.cydenia.duojiao.thinksnsbase.base.BaseListFragment;
import com.cydenia.duojiao.thinksnsbase.base.BaseListPresenter;
import com.cydenia.duojiao.thinksnsbase.base.IBaseListView;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.v1.activity.home.ActivityAqList;
import com.cydenia.duojiao.v1.adapter.AdapterPepoleReleaseAq;
import com.cydenia.duojiao.v1.adata.BuildJsonCallBack;
import com.cydenia.duojiao.v1.adata.ClickCallbackView;
import com.cydenia.duojiao.v1.adata.ServiceData;
import com.cydenia.duojiao.v1.event.AqEvent;
import com.cydenia.duojiao.v1.event.EventSearch;
import com.cydenia.duojiao.v1.model.ModelAq;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.duojiao.v1.view.IUPublicView;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;

/**
 * Search results for questions and answers.
 */
public class FragmentSearchAqList extends BaseListFragment<ModelAq> implements OnTabListener,View.OnClickListener, ClickCallbackView, IUPublicView {
    /**
     * Progress dialog shown while a delete runs and dismissed in Complete or Error.
     */
    private SmallDialog smallDialog;
    /**
     * Current search keyword; the presenter's loadNetData reads it and sends no request while it
     * is empty.
     */
    private String key;//关键字
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so search and delete events arrive
        // only while the view exists.
        EventBus.getDefault().register(this);

        smallDialog =new SmallDialog(getActivity(),"加载中...");

    }

    @Override
    protected ListBaseAdapter<ModelAq> getListAdapter() {
        return new AdapterPepoleReleaseAq(getActivity(), this);
    }

    @Override
    public void onTabClickListener() {

    }


    @Override
    protected void initPresenter() {
        super.initPresenter();
        mPresenter = new MyDraftPresenter(getActivity(),this);
        mPresenter.setCacheKey("home_searchAQ_list");
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        if (mAdapter != null) {
            // The row id, not the position, serves as the adapter index and as the "position"
            // extra.
            final ModelAq modelAq = mAdapter.getItem((int) id);
            if (modelAq != null) {
                Intent detail = new Intent(getActivity(), ActivityAqList.class);
                detail.putExtra("qid", modelAq.getQuestion_id());
                detail.putExtra("position", (int) id);
                startActivity(detail);
            }
        }
    }
    @Override
    public void onViewClick(int position, String viewType) {
        // viewType is ignored, so any click reported by the adapter opens the delete confirmation
        // for that item.
        final ModelAq modelAq = mAdapter.getItem(position);
        if (modelAq != null){
          showDeleteDialog(modelAq,position);
        }
    }
    private void showDeleteDialog(final ModelAq modelAq, final int position) {
        PopUpWindowAlertDialog.Builder builder = new PopUpWindowAlertDialog.Builder(getActivity());
        builder.setMessage("确定删除问题?",14);
        builder.setTitle(null,0);
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (null!=smallDialog) {
                            smallDialog.show();
                        }
                        // Sends the question id as a string together with the index; Complete
                        // treats its type argument as the index to remove.
                        Thinksns.getApplication().getAQ().deleteQa(modelAq.getQuestion_id()+"",position,FragmentSearchAqList.this);
                    }
                });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create();
    }


    @Override
    public void Complete(int type, String msg) {
        if (smallDialog!=null&&smallDialog.isShowing()){
            smallDialog.dismiss();
        }
        // A type of -1 or below removes nothing, and only the message is shown.
        if (type>-1){
            mAdapter.getData().remove(type);
            mAdapter.notifyDataSetChanged();
        }
        if (!TextUtils.isEmpty(msg)){
            ToastUtil.getInstens().showToastOrSnackbar(getActivity(),msg,null);
        }
    }

    @Override
    public void Error(String msg) {
        if (smallDialog!=null&&smallDialog.isShowing()){
            smallDialog.dismiss();
        }
        if (!TextUtils.isEmpty(msg)){
            ToastUtil.getInstens().showToastOrSnackbar(getActivity(),msg,null);
        }
    }
    @Subscribe
    public void onEventMainThread(EventSearch event){
        if (mPresenter!=null){
            // Cancels any request still running so results from the old keyword cannot land after
            // the reset.
            mPresenter.cancelRequest();
        }
        // An empty keyword only cancels: the old list and the old key remain.
        if (!TextUtils.isEmpty(event.key)){
            mAdapter.clear();
            mAdapter.notifyDataSetChanged();
            key=event.key;
            // Resets paging (max id 0, page 1) and sets mState to 1 before requesting, so the new
            // search starts from the first page.
            mPresenter.setMaxId(0);
            mPresenter.setCurrentPage(1);
            mState = 1;
            mPresenter.requestData(true);
        }
    }

    @Subscribe
    public void onEventMainThread(AqEvent event) {
        if (event != null) {
            // Removes a row only for "deleteQuestion" events with a non-negative position.
            if (event.position>-1&&"deleteQuestion".equals(event.type)) {
                mAdapter.getData().remove(event.position);
                mAdapter.notifyDataSetChanged();
            }
        }
    }
    private class MyDraftPresenter extends BaseListPresenter<ModelAq> {

        public MyDraftPresenter(Context context, IBaseListView baseListView) {
            super(context, baseListView);
            isReadCache = false;
        }

        @Override
        public ListData<ModelAq> parseList(String result) {
            final ListData<ModelAq> list = new ListData<ModelAq>();

            // An empty response gives null, not an empty list.
            if (TextUtils.isEmpty(result)){

                return null;
            }
            else {

                // Items parsed in onSuccess reach the caller only through the list returned below,
                // since onSuccess's own return value is null. A parse failure stops adding but
                // keeps earlier items. onFail only shows the message, and the list stays empty.
                ServiceData.buildJson(result, new BuildJsonCallBack() {
                    @Override
                    public ListData onSuccess(String jsonString) {
                        try {

                            Gson gson = new Gson();
                            JSONArray jsonObject = new JSONArray(jsonString);
                            for (int i = 0; i < jsonObject.length(); i++) {
                              String  obj = jsonObject.getString(i);
                                ModelAq modelAq = gson.fromJson(obj,ModelAq.class);
                                list.add(modelAq);
                            }
                        } catch (Exception E) {
                            E.printStackTrace();
                        }
                        return null;
                    }
                    @Override
                    public void onFail(String errorMessage) {

                        if (!TextUtils.isEmpty(errorMessage)){
                            ToastUtil.getInstens().showToastOrSnackbar(mContext,errorMessage,null);
                        }

                    }
                });
            }
            return list;
        }

        @Override
        protected ListData<ModelAq> readList(Serializable seri) {
            return ((ListData<ModelAq>) seri);
        }

        @Override
        public String getCachePrefix() {
            return "home_searchAQ_list";
        }

        @Override
        public void loadNetData() {
            if (!TextUtils.isEmpty(key)){
                // Searches by keyword and current page number, not by max id.
                Thinksns.getApplication().getAQ().getSearchQaList(key,mCurrentPage,getPageSize(),mHandler);
            }

        }
    }

}
