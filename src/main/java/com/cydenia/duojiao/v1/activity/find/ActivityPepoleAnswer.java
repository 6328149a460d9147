/*
 * Shows a paged list of one user's answers and lets rows be deleted. initPresenter reads the uid
 * extra and installs an inner presenter whose loadNetData asks the app's AQ component for that
 * user's answers by page number and page size. Its parseList turns the returned JSON array into
 * ModelAnswer items with Gson. A delete tap reaches onViewClick, is confirmed in a dialog, and is
 * sent through deleteAn with this activity as callback, so the reply returns through Complete or
 * Error. Rows are also removed when an AqEvent of type deleteAnswer is posted on the EventBus,
 * registered in onCreate and unregistered in onDestroy.
 */
package com.cydenia.duojiao.v1.activity.find;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.popupwindow.PopUpWindowAlertDialog;
import com.cydenia.duojiao.t4.component.SmallDialog;
import com.cydenia.duojiao.thinksnsbase.base.BaseListPresenter;
import com.cydenia.duojiao.thinksnsbase.base.IBaseListView;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.v1.activity.BaseListActivity;
import com.cydenia.duojiao.v1.activity.home.ActivityAqDetial;
import com.cydenia.duojiao.v1.adapter.AdapterPepoleAnswer;
import com.cydenia.duojiao.v1.adata.BuildJsonCallBack;
import com.cydenia.duojiao.v1.adata.ClickCallbackView;
import com.cydenia.duojiao.v1.adata.ServiceData;
import com.cydenia.duojiao.v1.event.AqEvent;
import com.cydenia.duojiao.v1.model.ModelAnswer;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.duojiao.v1.view.IUPublicView;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;

public class ActivityPepoleAnswer extends BaseListActivity<ModelAnswer> implements IUPublicView, ClickCallbackView {

    private String uid;
    private String uname;

    /**
     * Rebuilt on every parseList call, and held as a field so the BuildJsonCallBack inside
     * parseList fills the same instance that parseList returns.
     */
    private ListData listData;

    /**
     * Progress dialog shown while a delete request is in flight; Complete or Error dismisses it.
     */
    private SmallDialog smallDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be matched by the unregister in onDestroy, otherwise the bus keeps a reference to
        // the destroyed activity.
        EventBus.getDefault().register(this);
        smallDialog = new SmallDialog(this, "加载中...");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_v1_listview;
    }

    @Override
    protected ListBaseAdapter<ModelAnswer> getListAdapter() {
        return new AdapterPepoleAnswer(this, this);
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        inItTitleView(this, "TA的回答");
        uname = getIntent().getStringExtra("uname");
        uid = getIntent().getStringExtra("uid");
        // Created after uid is read, because loadNetData sends that uid with every request.
        mPresenter = new MyDraftPresenter(this, this);
        // Uses the same key that getCachePrefix returns.
        mPresenter.setCacheKey("home_answer_list");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);

        // The list has a header row, so adapter indexes are one below list positions: tapping the
        // first answer gives position 1 and index 0.
        int realPosition = position - 1;
        //去掉头部
        ModelAnswer model = (ModelAnswer) mAdapter.getItem(realPosition);
        if (model != null) {
            Intent intent = new Intent(this, ActivityAqDetial.class);
            intent.putExtra("answer_id", model.getAnswer_id());
            // Passes the adapter index, not the raw list position.
            intent.putExtra("position", realPosition);
            startActivity(intent);
        }
    }




    private class MyDraftPresenter extends BaseListPresenter<ModelAnswer> {

        public MyDraftPresenter(Context context, IBaseListView baseListView) {
            super(context, baseListView);
            isReadCache = false;
        }

        @Override
        public ListData<ModelAnswer> parseList(String result) {
            // A fresh list means a failed or unparseable reply gives an empty page rather than the
            // previous one.
            listData = new ListData<ModelAnswer>();
            // The list returned at the end holds whatever the callback added by the time buildJson
            // returns.
            ServiceData.buildJson(result, new BuildJsonCallBack() {
                @Override
                public ListData onSuccess(String data) {
                    try {
                        JSONArray jsonArray = new JSONArray(data);
                        Gson gson = new Gson();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each array element is read back as text and parsed by Gson into a
                            // ModelAnswer.
                            ModelAnswer modelAnswer = gson.fromJson(jsonArray.getString(i), ModelAnswer.class);
                            listData.add(modelAnswer);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return listData;
                }
                @Override
                public void onFail(String msg) {

                }
            });
            return listData;
        }

        @Override
        protected ListData<ModelAnswer> readList(Serializable seri) {
            return (ListData<ModelAnswer>) seri;
        }

        @Override
        public String getCachePrefix() {
            return "home_answer_list";
        }

        @Override
        public void loadNetData() {
            // Pages by mCurrentPage, and the reply goes to the base presenter's mHandler.
            Thinksns.getApplication().getAQ().getAnswers("", uid, mCurrentPage, getPageSize(), mHandler);
        }
    }


    @Override
    public void onLoadDataSuccess(ListData<ModelAnswer> data) {
        super.onLoadDataSuccess(data);
    }


    @Override
    public void onViewClick(int position, String viewType) {
        // The adapter reports its own index here, so no header offset is subtracted.
        final ModelAnswer modelAnswer = (ModelAnswer) mAdapter.getItem(position);
        // Only the deleteAnswer view type acts; other view types are ignored.
        if (modelAnswer != null && "deleteAnswer".equals(viewType)) {
            showDeleteDialog(modelAnswer, position);
        }

    }

    private void showDeleteDialog(final ModelAnswer modelAnswer, final int position) {
        PopUpWindowAlertDialog.Builder builder = new PopUpWindowAlertDialog.Builder(this);

        builder.setMessage("确定删除回答?",14);
        builder.setTitle(null, 0);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The confirmation closes before the progress dialog opens.
                dialog.dismiss();

                if (smallDialog != null) {
                    smallDialog.show();
                }
                // The answer id is sent as a string, and the row index travels with the request.
                Thinksns.getApplication().getAQ().deleteAn(modelAnswer.getAnswer_id() + "", position, ActivityPepoleAnswer.this);

            }
        });

        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create();
    }


    @Override
    public void Complete(int status, String msg) {
        if (smallDialog != null && smallDialog.isShowing()) {
            smallDialog.dismiss();
        }
        // Complete treats status as the index of the deleted row, so a status of 2 removes the
        // third row; a negative status removes nothing.
        if (status > -1) {
            mAdapter.getData().remove(status);
            mAdapter.notifyDataSetChanged();
        }

        // Any message is shown, whether or not a row was removed.
        if (!TextUtils.isEmpty(msg)){ //成功返回
            ToastUtil.getInstens().showToastOrSnackbar(this,msg,null);
        }
    }

    @Override
    public void Error(String msg) {
        if (smallDialog != null && smallDialog.isShowing()) {
            smallDialog.dismiss();
        }
        if (!TextUtils.isEmpty(msg)){ //错误返回
            ToastUtil.getInstens().showToastOrSnackbar(this,msg,null);
        }
    }


    /**
     * With no threadMode given, EventBus delivers on the posting thread, so this adapter update
     * relies on the event being posted from the main thread.
     */
    @Subscribe
    public void onEventMainThread(AqEvent event) {
        // Events with a negative position are ignored.
        if (event != null && event.position > -1) {
             if ("deleteAnswer".equals(event.type)) {
                mAdapter.getData().remove(event.position);
                mAdapter.notifyDataSetChanged();
            }

        }
    }
}
