/*
 * Shows a paged list of questions for the signed-in user: the user's own questions when the "type"
 * argument is "my_question", otherwise the questions the user follows. initPresenter reads the
 * user id and type and builds the inner presenter, whose loadNetData picks the request and whose
 * parseList turns the JSON array reply into ModelAq items. A row's delete callback asks for
 * confirmation, shows a loading dialog and sends a delete request, and Complete or Error then
 * closes that dialog. EventBus events from other screens remove or insert rows by index, so the
 * fragment registers in onCreate and unregisters in onDestroy.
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

/**
 * 问题列表
 *
 */

public class FragmentMyQuestionList extends BaseListFragment<ModelAq> implements OnTabListener, View.OnClickListener, ClickCallbackView, IUPublicView{
    /**
     * Current user's id as text; stays "" when Thinksns.getMy() returns null, and is sent with
     * both list requests.
     */
    private String uid = "";
    /**
     * Read from the arguments in initPresenter; exactly "my_question" selects the user's own
     * questions, and any other value, including the "" default, selects followed questions.
     */
    private String type = "";
    /**
     * Shared result for parseList: the method resets it, the Gson callback fills it, and the
     * method returns it.
     */
    private ListData listData;
    /**
     * Loading dialog shown while a delete request runs; the null checks cover callbacks that
     * arrive before onViewCreated has built it.
     */
    private SmallDialog smallDialog;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built here, so it exists only once a view has been created.
        smallDialog = new SmallDialog(getActivity(), "加载中...");
    }

    @Override
    protected ListBaseAdapter<ModelAq> getListAdapter() {
        // Passing this lets the adapter report row button taps back through onViewClick.
        return new AdapterPepoleReleaseAq(getActivity(), this);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate and unregistering in onDestroy keeps events arriving for the
        // whole fragment lifetime, even while its view is destroyed.
        EventBus.getDefault().register(this); //注册EventBus
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this); //注销EventBus
    }

    @Override
    public void onTabClickListener() {

    }

    /**
     * 初始化presenter
     */
    @Override
    protected void initPresenter() {
        super.initPresenter();
        ModelUser user = Thinksns.getMy();
        if (user != null) {
            uid = user.getUid() + "";
        }
        type = getArguments().getString("type", "");

        mPresenter = new MyDraftPresenter(getActivity(), this);
        mPresenter.setCacheKey("my_question");

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        if (mAdapter != null) {
            // List positions run one ahead of adapter indexes, so a tap at position 3 reads item
            // 2, and 2 is also sent as the "position" extra.
            ModelAq model = mAdapter.getItem(position - 1);
            if (model != null) {
                Intent intent = new Intent(getActivity(), ActivityAqList.class);
                intent.putExtra("qid", model.getQuestion_id());
                intent.putExtra("uid", model.getUid());
                intent.putExtra("position", position - 1);
                intent.putExtra("follow", true);
                startActivity(intent);
            }
        }
    }


    @Override
    public void Complete(int type, String msg) {
        if (smallDialog != null && smallDialog.isShowing()) {
            smallDialog.dismiss();
        }
        if (type > -1) {
            // Removes by index, so the index must still match the row that was deleted.
            mAdapter.getData().remove(type);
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
    public void onEventMainThread(AqEvent event) {
        if (event != null) {
            // Delete and unfollow events remove the row at event.position, while a follow event
            // inserts event.modelAq there; a negative position is ignored in every case.
            if (event.position > -1 && "deleteQuestion".equals(event.type)) {
                mAdapter.getData().remove(event.position);
                mAdapter.notifyDataSetChanged();
            } else if ("unfollowQuestion".equals(event.type) && event.position > -1) {
                mAdapter.getData().remove(event.position);
                mAdapter.notifyDataSetChanged();
            } else if ("followQuestion".equals(event.type) && event.modelAq != null && event.position > -1) {
                mAdapter.getData().add(event.position, event.modelAq);
                mAdapter.notifyDataSetChanged();
            }

        }
    }


    /**
     * 实现回调 callBack
     *
     * @param position
     * @param viewType
     */
    @Override
    public void onViewClick(int position, String viewType) {

        // Unlike onItemClick, the callback position is used directly as the adapter index.
        ModelAq modelAq = mAdapter.getItem(position);
        if (modelAq != null) {
            showDeleteDialog(modelAq, position);
        }

    }

    private void showDeleteDialog(final ModelAq modelAq, final int position) {
        PopUpWindowAlertDialog.Builder builder = new PopUpWindowAlertDialog.Builder(getActivity());
        builder.setMessage("确定删除问题?",14);
        builder.setTitle(null,0);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {// 确定的监听函数
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The loading dialog stays up until Complete or Error dismisses it.
                if (smallDialog != null)
                    smallDialog.show();

                // The position and this fragment are passed with the question id so the reply can
                // come back to Complete with the row index to remove.
                Thinksns.getApplication().getAQ().deleteQa(modelAq.getQuestion_id() + "", position, FragmentMyQuestionList.this);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            /* 实现onclick接口 */
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        builder.create();
    }


    /**
     * Loads the question list for this fragment; it turns off isReadCache, so cached data is not
     * read.
     */
    private class MyDraftPresenter extends BaseListPresenter<ModelAq> {


        public MyDraftPresenter(Context context, IBaseListView baseListView) {
            super(context, baseListView);
            isReadCache = false;
        }

        @Override
        public ListData<ModelAq> parseList(String data) {
            // A fresh ListData on each call, so rows from earlier pages are not carried over.
            listData = new ListData<>();
            ServiceData.buildJson(data, new BuildJsonCallBack() {
                @Override
                public ListData onSuccess(String result) {

                    if (!TextUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        JSONArray array = null;
                        try {
                            // Each array element is parsed on its own with Gson; a JSONException
                            // stops the loop but keeps the items already added, and an empty
                            // result leaves the list empty.
                            array = new JSONArray(result);
                            for (int i = 0; i < array.length(); i++) {
                                ModelAq bean = gson.fromJson(array.getString(i), ModelAq.class);
                                listData.add(bean);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    return listData;
                }

                @Override
                public void onFail(String message) {
                    // On failure only a toast is shown, and nothing is added to listData.
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtil.getInstens().showToastOrSnackbar(FragmentMyQuestionList.this.getContext(), message, null);
                    }
                }
            });
            // Returns the shared field, which holds whatever the callback added to it.
            return listData;
        }

        @Override
        protected ListData<ModelAq> readList(Serializable seri) {
            // An unchecked cast: the serialized object is assumed to be a ListData of ModelAq.
            return (ListData<ModelAq>) seri;
        }

        @Override
        public String getCachePrefix() {
            return "my_question";
        }

        @Override
        public void loadNetData() {
            // type is never null here, since initPresenter defaults it to "".
            if (type.equals("my_question")) {
                // Both requests take the same page number and page size, and the reply is sent to
                // the presenter's mHandler.
                Thinksns.getApplication().getAQ().getQaList("", uid, mCurrentPage, getPageSize(), mHandler);
            } else {
                Thinksns.getApplication().getAQ().getFollowQaList(uid, mCurrentPage, getPageSize(), mHandler);
            }

        }
    }


}
