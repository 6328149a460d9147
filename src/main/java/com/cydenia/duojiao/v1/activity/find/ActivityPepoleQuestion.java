/*
 * A paged list screen of questions for the user in the "uid" extra: questions that user posted, or
 * questions that user follows, picked by the "type" extra. initPresenter reads both extras, sets
 * the title and installs an inner presenter. The presenter's loadNetData asks the AQ service for
 * the current page, and parseList turns the returned JSON array into ModelAq rows. Tapping a row
 * opens that question's answer list. A view click inside a row asks for confirmation and sends a
 * delete request, and Complete then removes the row at the position handed back. While registered
 * with EventBus (from onCreate to onDestroy), an AqEvent of type "deleteQuestion" also removes a
 * row.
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
import com.cydenia.duojiao.v1.activity.home.ActivityAqList;
import com.cydenia.duojiao.v1.adapter.AdapterPepoleReleaseAq;
import com.cydenia.duojiao.v1.adata.BuildJsonCallBack;
import com.cydenia.duojiao.v1.adata.ClickCallbackView;
import com.cydenia.duojiao.v1.adata.ServiceData;
import com.cydenia.duojiao.v1.event.AqEvent;
import com.cydenia.duojiao.v1.model.ModelAq;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.duojiao.v1.view.IUPublicView;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;

public class ActivityPepoleQuestion extends BaseListActivity<ModelAq> implements ClickCallbackView, IUPublicView {
    /**
     * Holds the most recent parsed page; parseList assigns it and the anonymous BuildJsonCallBack
     * fills it, so both read the same object.
     */
    private ListData listData;
    private String type;
    private String uid;//所绑定的用户
    /**
     * Progress dialog shown while a delete request runs and dismissed in Complete or Error; every
     * use checks it for null.
     */
    private SmallDialog smallDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_v1_listview;
    }

    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected boolean loadingInPageCenter() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        smallDialog = new SmallDialog(this, "加载中...");
        //通知Bus注册
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the register in onCreate; without it the bus keeps a reference to the destroyed
        // activity and still delivers AqEvents to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected ListBaseAdapter<ModelAq> getListAdapter() {
        return new AdapterPepoleReleaseAq(this, this);
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // Read before the presenter is built because loadNetData uses both fields on every load.
        type = getIntent().getStringExtra("type");
        uid = getIntent().getStringExtra("uid");
        // An empty or missing type gets the "Ta的问题" title, as does "my_question"; any other
        // non-empty type except "follow_question" sets no title at all.
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("follow_question")) {
                inItTitleView(this, "关注的问题");
            } else if (type.equals("my_question")) {
                inItTitleView(this, "Ta的问题");
            }
        } else {
            inItTitleView(this, "Ta的问题");
        }
        // Replaces whatever presenter super.initPresenter created. The cache key is set, but the
        // presenter's constructor turns cache reading off.
        mPresenter = new MyDraftPresenter(this, this);
        mPresenter.setCacheKey("home_aq_list");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Rows in the list view are one ahead of data indices (ActivityPlayGame adds one the other
        // way), so the click position is shifted back before reading the adapter.
        position = position - 1;
        ModelAq model = mAdapter.getItem(position);
        Intent intent = new Intent(this, ActivityAqList.class);
        // Passes the question id and the question author's uid, both taken from the model rather
        // than from this screen's uid.
        intent.putExtra("qid", model.getQuestion_id());
        intent.putExtra("uid", model.getUid());
        startActivity(intent);
    }

    @Override
    public void onLoadDataSuccess(ListData<ModelAq> data) {
        super.onLoadDataSuccess(data);
    }

    @Override
    public void onViewClick(int position, String viewType) {
        // The adapter reports its own data index here, so unlike onItemClick no shift is applied.
        // viewType is ignored, so every view click leads to the delete prompt.
        ModelAq modelAq = mAdapter.getItem(position);
        if (modelAq != null) {
            showDeleteDialog(modelAq, position);
        }
    }

    // 删除问题
    private void showDeleteDialog(final ModelAq modelAq, final int position) {
        // Both values are captured as final so the confirm handler can send the id and later
        // remove the same row by position.
        PopUpWindowAlertDialog.Builder builder = new PopUpWindowAlertDialog.Builder(this);
        builder.setMessage("确定删除问题?", 14);
        builder.setTitle(null, 0);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (smallDialog != null) {
                    smallDialog.show();
                }
                // The id is turned into a string by concatenation. The row position travels with
                // the request, and the activity itself is passed as the IUPublicView that gets the
                // outcome.
                Thinksns.getApplication().getAQ().deleteQa("" + modelAq.getQuestion_id(), position, ActivityPepoleQuestion.this);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create();
    }

    @Override
    public void Complete(int position, String msg) {
        if (smallDialog != null && smallDialog.isShowing())
            smallDialog.dismiss();
        // A negative position means no row is removed; for example, a position of 3 removes the
        // fourth item and redraws the list.
        if (position > -1) {
            mAdapter.getData().remove(position);
            mAdapter.notifyDataSetChanged();
        }
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.getInstens().showToastOrSnackbar(this, msg, null);
        }
    }

    @Override
    public void Error(String msg) {
        if (smallDialog != null && smallDialog.isShowing())
            smallDialog.dismiss();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.getInstens().showToastOrSnackbar(this, msg, null);
        }
    }

    /**
     * With no threadMode given, EventBus calls this on the thread that posted the event.
     */
    @Subscribe
    public void onEventMainThread(AqEvent event) {
        if (event != null) {
            // Only "deleteQuestion" events with a non-negative position change the list; the row
            // is removed by index, as in Complete.
            if (event.position > -1) {
                if ("deleteQuestion".equals(event.type)) {
                    mAdapter.getData().remove(event.position);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    private class MyDraftPresenter extends BaseListPresenter<ModelAq> {

        public MyDraftPresenter(Context context, IBaseListView baseListView) {
            super(context, baseListView);
            // Loads always go to the network even though a cache key and prefix are defined.
            isReadCache = false;
        }

        @Override
        public ListData<ModelAq> parseList(String result) {
            // Each parse replaces the field with the page just parsed.
            listData = new ListData();
            // Non-empty data is parsed as a JSON array and each element is mapped by Gson to a
            // ModelAq. A JSONException stops the loop but keeps the items already added. Empty
            // data gives an empty list. On failure a toast is shown, and parseList still returns
            // the empty list created above.
            ServiceData.buildJson(result, new BuildJsonCallBack() {
                @Override
                public ListData onSuccess(String data) {
                    if (!TextUtils.isEmpty(data)) {
                        Gson gson = new Gson();
                        try {
                            JSONArray jsonArray = new JSONArray(data);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each element is read back as a JSON string so Gson can map it on
                                // its own.
                                ModelAq modelAq = gson.fromJson(jsonArray.getString(i), ModelAq.class);
                                listData.add(modelAq);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    return listData;
                }

                @Override
                public void onFail(String msg) {
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.getInstens().showToastOrSnackbar(ActivityPepoleQuestion.this, msg, null);
                    }
                }
            });
            return listData;
        }

        @Override
        protected ListData<ModelAq> readList(Serializable seri) {
            return (ListData<ModelAq>) seri;
        }

        @Override
        public String getCachePrefix() {
            return "home_aq_list";
        }

        @Override
        public void loadNetData() {
            // 未传 type 时与标题一致，按 Ta 的问题加载
            if (TextUtils.isEmpty(type) || type.equals("my_question")) {
                // Sends an empty first argument plus uid, the current page and the page size; the
                // response goes to mHandler, which feeds parseList.
                Thinksns.getApplication().getAQ().getQaList("", uid, mCurrentPage, getPageSize(), mHandler);
            } else {
                Thinksns.getApplication().getAQ().getFollowQaList(uid, mCurrentPage, getPageSize(), mHandler);
            }
        }
    }
}
