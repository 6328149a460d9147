/*
 * Shows search results for hills (ModelFindHill) matching the key from the latest EventSearch, and
 * handles joining them. MyDraftPresenter requests pages by page number for the stored key and
 * parses each reply with Gson inside a ServiceData.buildJson callback. A list row click opens the
 * hill detail screen. The adapter's own click goes to the detail screen for members; for anyone
 * else it sends a join request and updates the clicked item when the reply arrives. initDialogView
 * fills a requirements dialog from joinData and modelFindHill and offers a link to the
 * join-conditions screen.
 */
package com.cydenia.duojiao.v1.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.interfaces.OnTabListener;
import com.cydenia.duojiao.t4.component.SmallDialog;
import com.cydenia.duojiao.thinksnsbase.base.BaseListFragment;
import com.cydenia.duojiao.thinksnsbase.base.BaseListPresenter;
import com.cydenia.duojiao.thinksnsbase.base.IBaseListView;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.v1.activity.find.ActivityFindJoin;
import com.cydenia.duojiao.v1.activity.find.ActivityHillTabDetail;
import com.cydenia.duojiao.v1.adapter.AdapterSearchHillList;
import com.cydenia.duojiao.v1.adata.BuildJsonCallBack;
import com.cydenia.duojiao.v1.adata.ClickCallback;
import com.cydenia.duojiao.v1.adata.ServiceData;
import com.cydenia.duojiao.v1.component.CustomDialog;
import com.cydenia.duojiao.v1.event.EventSearch;
import com.cydenia.duojiao.v1.model.ModelFindHill;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.duojiao.v1.view.IUHillDetialView;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;

public class FragmentSearchHillList extends BaseListFragment<ModelFindHill> implements OnTabListener,
        View.OnClickListener, ClickCallback, CustomDialog.DialogBack {


    private SmallDialog smallDialog;
    private String key;
    /**
     * Last hill clicked through the adapter callback; initDialogView reads it to fill in the
     * dialog and build the join-conditions intent.
     */
    private ModelFindHill modelFindHill;
    /**
     * Replaced with a new dialog on every adapter click; initDialogView sets up its OK button.
     */
    private CustomDialog customDialog;
    /**
     * Semicolon-separated title and subtitle for the requirements dialog; when empty, the default
     * texts are used.
     */
    private String joinData;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Registers for search events, paired with the unregister in onDestroyView. It also creates
     * the loading dialog here, which must happen before any click because onItemClick(int) shows
     * it without a null check.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        EventBus.getDefault().register(this);
        smallDialog = new SmallDialog(getActivity(), "加载中...");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected ListBaseAdapter<ModelFindHill> getListAdapter() {
        return new AdapterSearchHillList(getActivity(), this);
    }

    @Override
    public void onTabClickListener() {

    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        mPresenter = new MyDraftPresenter(getActivity(), this);
        mPresenter.setCacheKey("home_searchUser_list");
    }

    /**
     * The list position is shifted down by one before the lookup, so position 3 opens adapter item
     * 2.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);

        if (mAdapter != null) {
            ModelFindHill modelFindHill = mAdapter.getItem(position - 1);
            if (modelFindHill != null) {
                Intent intent = new Intent(getActivity(), ActivityHillTabDetail.class);
                intent.putExtra("type", "fragment");
                intent.putExtra("mid", modelFindHill.getId());
                startActivity(intent);
            }
        }

    }


    /**
     * Members (is_member equal to 1) go straight to the detail screen. Anyone else gets a loading
     * dialog and a join request for the hill id as a string.
     */
    @Override
    public void onItemClick(int position) {
        customDialog = new CustomDialog(getActivity(), this);
        modelFindHill = mAdapter.getItem(position);
        if (modelFindHill != null && modelFindHill.getIs_member() == 1) {
            Intent intent = new Intent(getActivity(), ActivityHillTabDetail.class);
            intent.putExtra("type", "fragment");
            intent.putExtra("mid", modelFindHill.getId());
            startActivity(intent);
        } else {
            if (modelFindHill != null) {
                smallDialog.show();
                // The callback keeps its own reference to the item clicked here, so the reply
                // updates that item.
                Thinksns.getApplication().getHillData().getHillJOIN("" + modelFindHill.getId(), new IUHillDetialView() {
                    private final ModelFindHill modelFindHill = FragmentSearchHillList.this.modelFindHill;

                    @Override
                    public void loadInfoComplete(ModelFindHill mModelFindHill) {

                    }

                    @Override
                    public void loadInfoError(String msg) {

                    }

                    @Override
                    public void HillJoin(int status, String msg) {
                        if (smallDialog != null && smallDialog.isShowing()) {
                            smallDialog.dismiss();
                        }
                        // Status 2 marks the item as a member with join status "2" and refreshes
                        // the list without a message. Other status values, apart from 1, only
                        // close the loading dialog.
                        if (status == 2) {
                            modelFindHill.setJoin_status("2");
                            modelFindHill.setIs_member(1);
                            mAdapter.notifyDataSetChanged();
                        } else if (status == 1) {
                            // On status 1, if both the room id and the current user's uid are
                            // positive, the user is added to the room. The uid is sent with a
                            // trailing comma, so uid 42 is sent as "42,". After that the item is
                            // marked as a member with join status "1".
                            int roomid = modelFindHill.getRoom_id();
                            int uid = 0;
                            if (Thinksns.getMy() != null) {
                                uid = Thinksns.getMy().getUid();
                            }
                            if (roomid > 0 && uid > 0) {
                                //添加山头时，会自动加入用户进群
                                Thinksns.getApplication().getHillData().addMembers(getActivity(), roomid, uid + ",");

                            }

                            modelFindHill.setIs_member(1);
                            modelFindHill.setJoin_status("1");
                            mAdapter.notifyDataSetChanged();
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtil.getInstens().showToastOrSnackbar(getActivity(), msg, null);
                            }
                        }
                    }

                    @Override
                    public void HillQuit(int status, String msg) {

                    }
                });

            }
        }
    }

    /**
     * Runs only when a hill has been clicked. Splitting joinData "A;B" gives title A and subtitle
     * B; "A" gives title A and the default subtitle.
     */
    @Override
    public void initDialogView(View dialogView) {
        if (modelFindHill != null) {
            LinearLayout dialog_top_img_linear = (LinearLayout) dialogView.findViewById(R.id.dialog_top_img_linear);
            TextView dialog_subtitle = (TextView) dialogView.findViewById(R.id.dialog_subtitle);
            TextView dialog_title = (TextView) dialogView.findViewById(R.id.dialog_title);
            //设置按钮
            customDialog.dialog_ok.setText("查看详情");
            if (TextUtils.isEmpty(joinData)) {
                dialog_title.setText("您还未满足加入该山头的要求");
                dialog_subtitle.setText("点击查看加入条件");

            } else {
                String[] data = joinData.split(";");
                dialog_title.setText(data.length > 0 ? data[0] : "您还未满足加入该山头的要求");
                dialog_subtitle.setText(data.length > 1 ? data[1] : "点击查看加入条件");
            }

            dialog_top_img_linear.setBackgroundResource(R.drawable.duojiao_find_hill_join);
            // The OK button closes the dialog and opens the join-conditions screen with the hill
            // id as a string, the minimum order amount and the owner uid.
            customDialog.dialog_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customDialog.closeDialog();
                    if (modelFindHill != null) {
                        Intent intent = new Intent(getActivity(), ActivityFindJoin.class);
                        intent.putExtra("mid", "" + modelFindHill.getId());
                        intent.putExtra("min_order_amount", modelFindHill.getJoin_condition_min_order_amount());// 默认要求消费金额
                        intent.putExtra("uid", modelFindHill.getKing_uid());
                        startActivity(intent);
                    }
                }
            });

            customDialog.showCustomDialog();
        }

    }

    /**
     * Page requests use mCurrentPage, and parsing goes through ServiceData.buildJson instead of
     * reading JSON keys directly.
     */
    private class MyDraftPresenter extends BaseListPresenter<ModelFindHill> {
        public MyDraftPresenter(Context context, IBaseListView baseListView) {
            super(context, baseListView);
            isReadCache = false;
        }

        @Override
        public ListData<ModelFindHill> parseList(String result) {
            // An empty reply returns null; otherwise the returned object is the same list that
            // onSuccess fills.
            ListData listData = new ListData();
            if (TextUtils.isEmpty(result)) {
                listData = null;
            } else {
                final ListData resultList = listData;
                ServiceData.buildJson(result, new BuildJsonCallBack() {
                    @Override
                    public ListData onSuccess(String data) {
                        // Each array element is decoded by Gson into a ModelFindHill. Any
                        // exception stops the loop but keeps the hills already added, and the null
                        // return of onSuccess is not used here.
                        try {
                            Gson gson = new Gson();
                            JSONArray jsonArray = new JSONArray(data);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String object = jsonArray.getString(i);
                                ModelFindHill modelFindHill = gson.fromJson(object, ModelFindHill.class);
                                resultList.add(modelFindHill);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    // A failure adds nothing to the list and shows any non-empty message with the
                    // presenter's context.
                    @Override
                    public void onFail(String msg) {
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtil.getInstens().showToastOrSnackbar(mContext, msg, null);
                        }
                    }
                });
            }
            return listData;
        }


        @Override
        protected ListData<ModelFindHill> readList(Serializable seri) {
            return (ListData<ModelFindHill>) seri;
        }

        @Override
        public String getCachePrefix() {
            return "home_searchUser_list";
        }

        @Override
        public void loadNetData() {
            // No request is sent until a non-empty key has been stored by a search event.
            if (!TextUtils.isEmpty(key)) {
                Thinksns.getApplication().getHillData().getSearchHill(key, mCurrentPage, getPageSize(), mHandler);
            }
        }
    }


    @Subscribe
    public void onEventMainThread(EventSearch event) {
        // Any in-flight request is cancelled first, even when the new key is empty and no reload
        // follows.
        if (mPresenter != null) {
            mPresenter.cancelRequest();
        }
        if (!TextUtils.isEmpty(event.key)) {
            mAdapter.clear();
            mAdapter.notifyDataSetChanged();
            // Storing the key, then resetting max id and page to the first page, prepares
            // loadNetData to fetch page 1 of the new search.
            key = event.key;
            mPresenter.setMaxId(0);
            mPresenter.setCurrentPage(1);
            mState = 1;
            mPresenter.requestData(true);
        }
    }

}
