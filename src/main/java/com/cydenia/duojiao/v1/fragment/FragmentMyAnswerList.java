/*
 * Lists the answers of the user returned by Thinksns.getMy and lets each one be opened or deleted.
 * initPresenter takes that user's uid before building the presenter. The presenter requests pages
 * by uid and page number and parses them through ServiceData.buildJson into ModelAnswer items. A
 * delete goes from the adapter's onViewClick callback to a confirmation dialog and then to the AQ
 * service, which reports back through Complete or Error. Between onViewCreated and onDestroyView
 * the fragment is registered on EventBus, so a deleteAnswer AqEvent from elsewhere also removes
 * the row at its position.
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
import com.cydenia.duojiao.t4.model.ModelUser;
import com.cydenia.duojiao.thinksnsbase.base.BaseListFragment;
import com.cydenia.duojiao.thinksnsbase.base.BaseListPresenter;
import com.cydenia.duojiao.thinksnsbase.base.IBaseListView;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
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

/**
 * <h3>Description</h3>: 我的回答
 * <p>
 * <p>
 */
public class FragmentMyAnswerList extends BaseListFragment<ModelAnswer> implements OnTabListener, View.OnClickListener, IUPublicView, ClickCallbackView {
    /**
     * Shared with the parse callback. parseList replaces it on each call and the anonymous
     * BuildJsonCallBack fills it, so parseList returns the object the callback filled.
     */
    private ListData listData;
    /**
     * Stays empty when Thinksns.getMy returns null, and the request is then sent with an empty
     * uid.
     */
    private String uid = "";
    //对话框
    private SmallDialog smallDialog;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onViewCreated, so events stop reaching this fragment
        // once its view is gone.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        // Created with the view so it exists before any delete can show it. The dialog callbacks
        // and result callbacks still null-check it.
        smallDialog = new SmallDialog(getActivity(), "加载中...");
    }

    @Override
    protected ListBaseAdapter<ModelAnswer> getListAdapter() {
        return new AdapterPepoleAnswer(getActivity(), this);
    }

    @Override
    public void onTabClickListener() {

    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        ModelUser user = Thinksns.getMy();
        if (user != null) {
            uid = user.getUid() + "";
        }
        mPresenter = new MyDraftPresenter(getActivity(), this);
        mPresenter.setCacheKey("home_answer_list");
    }


    //点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        if (mAdapter != null) {
            // The list's position counts one leading row ahead of the adapter's items, so one is
            // subtracted. Tapping position 3 opens the answer at adapter index 2, and 2 is also
            // sent as the position extra.
            int realPosition = position - 1;
            ModelAnswer model = mAdapter.getItem(realPosition);
            if (model != null) {
                Intent intent = new Intent(getActivity(), ActivityAqDetial.class);
                intent.putExtra("position", realPosition);
                intent.putExtra("answer_id", model.getAnswer_id());
                startActivity(intent);
            }
        }
    }


    @Override
    public void onViewClick(int position, String viewType) {
        // This position comes straight from the adapter's callback and is used as an index without
        // the minus-one offset applied in onItemClick.
        final ModelAnswer modelAnswer = mAdapter.getItem(position);
        if (modelAnswer != null) {

            if ("deleteAnswer".equals(viewType)) {
                showDeleteDialog(modelAnswer, position);
            }
        }
    }


    private void showDeleteDialog(final ModelAnswer modelAnswer, final int position) {
        PopUpWindowAlertDialog.Builder builder = new PopUpWindowAlertDialog.Builder(getActivity());
        builder.setMessage("确定删除回答?", 14);
        builder.setTitle(null, 0);
        // Only the positive button starts the deletion; both buttons dismiss the dialog first.
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        if (smallDialog != null) {
                            // The loading dialog stays up until Complete or Error dismisses it.
                            smallDialog.show();
                        }
                        // The row position is handed to the service and comes back in Complete,
                        // where that row is removed.
                        Thinksns.getApplication().getAQ().deleteAn(modelAnswer.getAnswer_id() + "", position, FragmentMyAnswerList.this);
                    }
                });

        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();

                    }
                });
        builder.create();
    }


    @Override
    public void Complete(int position, String msg) {
        if (smallDialog != null && smallDialog.isShowing()) {
            smallDialog.dismiss();
        }

        // Only a non-negative position removes a row. A non-empty message is shown either way.
        if (position > -1) {
            mAdapter.getData().remove(position);
            mAdapter.notifyDataSetChanged();
        }
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.getInstens().showToastOrSnackbar(getActivity(), msg, null);
        }

    }

    @Override
    public void Error(String msg) {
        if (smallDialog != null && smallDialog.isShowing()) {
            smallDialog.dismiss();
        }

        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.getInstens().showToastOrSnackbar(getActivity(), msg, null);
        }
    }


    @Subscribe
    public void onEventMainThread(AqEvent AqEvent) {
        // Null events and negative positions are ignored, and only the deleteAnswer type removes a
        // row.
        if (AqEvent != null && AqEvent.position > -1) {
            if ("deleteAnswer".equals(AqEvent.type)) {
                mAdapter.getData().remove(AqEvent.position);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private class MyDraftPresenter extends BaseListPresenter<ModelAnswer> {

        public MyDraftPresenter(Context context, IBaseListView baseListView) {
            super(context, baseListView);
            isReadCache = false;
        }

        @Override
        public ListData<ModelAnswer> parseList(String result) {
            // Reset on each call, so every page starts from an empty list.
            listData = new ListData();
            // Entries are added only in onSuccess. If onFail runs instead, the fresh empty list is
            // returned.
            ServiceData.buildJson(result, new BuildJsonCallBack() {
                @Override
                public ListData onSuccess(String data) {

                    try {
                        JSONArray jsonArray = new JSONArray(data);
                        Gson gson = new Gson();
                        ModelAnswer modelAnswer = null;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // A JSONException ends the loop but keeps the answers already added.
                            modelAnswer = gson.fromJson(jsonArray.getString(i), ModelAnswer.class);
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
            // Pages by mCurrentPage and uid; the first argument is passed as an empty string.
            Thinksns.getApplication().getAQ().getAnswers("", uid, mCurrentPage, getPageSize(), mHandler);
        }
    }


}
