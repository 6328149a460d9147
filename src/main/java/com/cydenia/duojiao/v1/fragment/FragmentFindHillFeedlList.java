/*
 * Shows the feed of ModelWeibo posts for one item named by the "mid" argument: pinned posts first
 * and, only when "Join_status" is "1", the unpinned posts after them. initPresenter reads both
 * arguments and installs a presenter whose loadNetData fetches a page through the hill data API
 * and whose parseList merges the response's "top" and "notop" arrays. Tapping an item opens a
 * detail screen chosen by post type, while per-item view clicks open either a bottom sheet for
 * delete and pin toggling or a delete confirmation, with deletions reporting back through Complete
 * or Error. EventHill events, received while the view exists, either drop one row or reload from
 * page one.
 */
package com.cydenia.duojiao.v1.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.login.ActivityLogin;
import com.cydenia.duojiao.t4.android.popupwindow.PopUpWindowAlertDialog;
import com.cydenia.duojiao.t4.android.weibo.ActivityWeiboDetail;
import com.cydenia.duojiao.t4.component.SmallDialog;
import com.cydenia.duojiao.t4.model.ModelWeibo;
import com.cydenia.duojiao.thinksnsbase.base.BaseListPresenter;
import com.cydenia.duojiao.thinksnsbase.base.IBaseListView;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.exception.ApiException;
import com.cydenia.duojiao.thinksnsbase.exception.DataInvalidException;
import com.cydenia.duojiao.thinksnsbase.utils.ActivityStack;
import com.cydenia.duojiao.v1.activity.home.ActivityInformationDetial;
import com.cydenia.duojiao.v1.activity.home.ActivityVideoDetail;
import com.cydenia.duojiao.v1.adapter.AdapterFindHillFeed;
import com.cydenia.duojiao.v1.adata.ClickCallback;
import com.cydenia.duojiao.v1.adata.ClickCallbackView;
import com.cydenia.duojiao.v1.api.HillDataApi;
import com.cydenia.duojiao.v1.event.EventHill;
import com.cydenia.duojiao.v1.fragment.recyclerbase.BaseListFragmentRecycler;
import com.cydenia.duojiao.v1.fragment.recyclerbase.ListBaseAdapterRecycler;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.duojiao.v1.view.IUPublicView;
import com.cydenia.tschat.api.RequestResponseHandler;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentFindHillFeedlList extends BaseListFragmentRecycler<ModelWeibo> implements ClickCallback, ClickCallbackView, IUPublicView {
    /**
     * Identifier sent with each feed request; when it is empty or missing, loadNetData sends
     * nothing.
     */
    private String mid;
    /**
     * Membership flag from the arguments: "1" adds unpinned posts to each page, "2" shows the join
     * button as already applied, and any other value leaves the button clickable when the list is
     * empty.
     */
    private String Join_status;
    /**
     * Progress dialog shown while a delete or pin request runs; Complete, Error and the pin
     * callbacks dismiss it.
     */
    private SmallDialog smallDialog;

    @Override
    protected ListBaseAdapterRecycler getListAdapter() {
        return new AdapterFindHillFeed(getActivity(), recyclerView, this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroyView, so events reach this fragment only while
        // its view exists; EventBus throws if the same subscriber is registered twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_v1_recyclerview;
    }

    @Override
    protected void initListViewAttrs() {
        super.initListViewAttrs();
    }

    /**
     * Puts the join button in its applied state: hidden, gray with white text, and not clickable.
     * It does nothing when join_hill is null.
     */
    public void setJoin_Hill() {
        if (join_hill != null) {
            join_hill.setVisibility(View.GONE);
            join_hill.setText("已申请");
            join_hill.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_gray);
            join_hill.setTextColor(getResources().getColor(R.color.white));
            join_hill.setClickable(false);
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        smallDialog = new SmallDialog(getActivity(), "加载中...");
        try {
            // If mAdapter is not an AdapterFindHillFeed or is null, the exception is swallowed and
            // per-item view clicks stay unwired instead of crashing.
            AdapterFindHillFeed adapterAggregate = (AdapterFindHillFeed) mAdapter;
            adapterAggregate.setClickView(this);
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
        // getArguments() must be non-null here. Both values are read before the presenter is built
        // because its parseList and loadNetData depend on them.
        mid = getArguments().getString("mid");
        Join_status = getArguments().getString("Join_status");
        mPresenter = new MyDraftPresenter(getActivity(), this);
        mPresenter.setCacheKey("home_hfeed_list");
    }

    @Override
    public void setRefreshLoadingState() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Without a logged-in user the tap opens the login screen; otherwise it posts
            // EventHill with code 101 on EventBus.
            case R.id.join_hill:
                // 登录判断
                if (Thinksns.getMy() == null) {
                    ActivityStack.startActivity(getActivity(), ActivityLogin.class);
                } else {
                    EventBus.getDefault().post(new EventHill(101));

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadDataSuccess(ListData<ModelWeibo> data) {
        super.onLoadDataSuccess(data);
        // The empty state is only handled when Join_status is not "1". When no rows are loaded,
        // the default layout replaces the list, and the join button is either shown as applied for
        // "2" or wired to onClick.
        if (TextUtils.isEmpty(Join_status) || !Join_status.equals("1")) {
            if (mAdapter.getData() == null || mAdapter.getData().size() <= 0) {
                rl_default.setVisibility(View.VISIBLE);
                recycler_view_frame.setVisibility(View.GONE);
                if ("2".equals(Join_status)) {
                    setJoin_Hill();
                } else {
                    join_hill.setOnClickListener(this);
                }
            }


        }
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onItemClick(int position) {
        if (mAdapter != null) {
            ModelWeibo modelWeibo = mAdapter.getItem(position);
            // The type picks the screen: poststrategy, postmountain and information open the
            // information detail, the two video types open the video screen, and every other type
            // opens the generic post detail for a result with request code 100. getType() must be
            // non-null, since equals is called on it.
            if (modelWeibo != null && (modelWeibo.getType().equals("poststrategy") || modelWeibo.getType().equals("postmountain") || modelWeibo.getType().equals("information"))) {
                Intent intent = new Intent(getActivity(), ActivityInformationDetial.class);
                intent.putExtra("type", modelWeibo.getType());
                intent.putExtra("weiboID", modelWeibo.getWeiboId());//攻略id
                intent.putExtra("position", position);
                startActivity(intent);
            } else if (modelWeibo != null && (modelWeibo.getType().equals("poststrategyvideo") || modelWeibo.getType().equals("postmountainvideo"))) {
                Intent intent = new Intent(getActivity(), ActivityVideoDetail.class);
                intent.putExtra("weiboID", modelWeibo.getWeiboId());//攻略id
                intent.putExtra("position", position);
                getActivity().startActivity(intent);
            } else if (modelWeibo != null) {
                Intent intent = new Intent(getActivity(), ActivityWeiboDetail.class);
                Bundle data = new Bundle();
                data.putInt("position", position);
                data.putSerializable("weibo", modelWeibo);
                data.putInt("weibo_id", modelWeibo.getWeiboId());
                intent.putExtras(data);
                startActivityForResult(intent, 100);
            }
        }
    }

    @Override
    public void onViewClick(int position, String viewType) {
        // The view type "zd_delete" opens the bottom sheet with delete and pin options; any other
        // view type goes straight to the delete confirmation.
        ModelWeibo modelWeibo = mAdapter.getItem(position);

        if (modelWeibo != null) {
            if (viewType.equals("zd_delete")) {
                showBottomDialog1(modelWeibo, position);
            } else {
                showDeleteDialog(modelWeibo, position);
            }
        }
    }

    /**
     * Created once and reused; each showBottomDialog1 call resets its content and listeners for
     * the chosen post.
     */
    BottomSheetDialog bottomSheetDialog;

    public void showBottomDialog1(final ModelWeibo modelWeibo, final int position) {
        if (bottomSheetDialog == null) {
            bottomSheetDialog = new BottomSheetDialog(getActivity());
            // Any dismissal, by a button or by swiping the sheet away, redraws the whole list.
            bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
        // The content view is set on every call so that the views looked up below belong to the
        // current layout and get listeners bound to this post and position.
        bottomSheetDialog.setContentView(R.layout.layout_v1_setting_bottom_dialog);
        TextView dialog_cancel = (TextView) bottomSheetDialog.findViewById(R.id.dialog_cancel);

        LinearLayout ll_delete_feed = (LinearLayout) bottomSheetDialog.findViewById(R.id.ll_delete_feed);
        LinearLayout ll_set_top = (LinearLayout) bottomSheetDialog.findViewById(R.id.ll_set_top);
        TextView set_guest_txt = (TextView) bottomSheetDialog.findViewById(R.id.set_guest_txt);
        // The label follows the current pin state: a pinned post offers unpin, any other post
        // offers pin.
        if (modelWeibo.isTop()) {
            //设置取消置顶
            set_guest_txt.setText("取消置顶");
        } else {
            //设置置顶
            set_guest_txt.setText("置顶");

        }
        ClickItemAction clickItemAction = new ClickItemAction(modelWeibo, position);

        dialog_cancel.setOnClickListener(clickItemAction);
        ll_delete_feed.setOnClickListener(clickItemAction);
        ll_set_top.setOnClickListener(clickItemAction);
        bottomSheetDialog.show();
    }

    /**
     * Keeps the post and its adapter position from the moment the sheet opened. Delete later
     * removes the row at that position, so the list must not have shifted in between.
     */
    class ClickItemAction implements View.OnClickListener {
        private ModelWeibo modelWeibo;
        private int position;

        public ClickItemAction(ModelWeibo modelWeibo, int position) {
            this.modelWeibo = modelWeibo;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dialog_cancel:
                    if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                        bottomSheetDialog.dismiss();
                    }
                    break;
                case R.id.ll_delete_feed:
                    if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                        bottomSheetDialog.dismiss();
                    }
                    if (smallDialog != null) {
                        smallDialog.show();
                    }
                    // The outcome comes back through Complete or Error on this fragment; the
                    // position is passed along so Complete can remove the row.
                    Thinksns.getApplication().getGameData().deleteFeed("" + modelWeibo.getWeiboId(), position, FragmentFindHillFeedlList.this);
                    break;
                case R.id.ll_set_top:
                    if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                        bottomSheetDialog.dismiss();
                    }
                    // Sends the opposite of the current state: "0" unpins a pinned post and "1"
                    // pins an unpinned one.
                    String isTop = "";
                    if (modelWeibo.isTop) {
                        //设置取消置顶
                        isTop = "0";
                    } else {
                        //设置置顶
                        isTop = "1";
                    }
                    if (smallDialog != null) {
                        smallDialog.show();
                    }
                    HillDataApi hillDataApi = new HillDataApi();
                    // On success a plain EventHill is posted so that subscribers, including this
                    // fragment, can refresh the feed. On failure the failure object's text is
                    // shown.
                    hillDataApi.updateHillFeed(modelWeibo.getId(), null, isTop, new RequestResponseHandler() {
                        @Override
                        public void onSuccess(Object data) {
                            if (smallDialog != null && smallDialog.isShowing()) {
                                smallDialog.dismiss();
                            }
                            Toast.makeText(getContext(), "设置成功", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new EventHill());
                        }

                        @Override
                        public void onFailure(Object data) {
                            if (smallDialog != null && smallDialog.isShowing()) {
                                smallDialog.dismiss();
                            }
                            Toast.makeText(getContext(), data.toString(), Toast.LENGTH_SHORT).show();

                        }
                    });

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The positive button dismisses the popup, shows the progress dialog and starts the same
     * deleteFeed request as the bottom sheet's delete option.
     */
    private void showDeleteDialog(final ModelWeibo modelWeibo, final int position) {
        PopUpWindowAlertDialog.Builder builder = new PopUpWindowAlertDialog.Builder(getActivity());
        builder.setMessage("确定删除问题?", 14);
        builder.setTitle(null, 0);
        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
            public void onClick(android.content.DialogInterface dialog, int which) {
                dialog.dismiss();
                if (smallDialog != null) {
                    smallDialog.show();
                }

                Thinksns.getApplication().getGameData().deleteFeed("" + modelWeibo.getWeiboId(), position, FragmentFindHillFeedlList.this);
            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            public void onClick(android.content.DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create();
    }

    //接口删除
    @Override
    public void Complete(int position, final String msg) {
        // A position of -1 or lower only shows the message. Otherwise the row at that index is
        // removed and the list is redrawn; an index at or past the data size throws.
        if (smallDialog != null && smallDialog.isShowing()) {
            smallDialog.dismiss();
        }
        if (position > -1) {
            mAdapter.getData().remove(position);
            mAdapter.notifyDataSetChanged();
        }
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.getInstens().showToastOrSnackbar(getActivity(), msg, null);
        }
    }

    /**
     * Called when a request fails: it closes the progress dialog and shows the message if there is
     * one, and leaves the list untouched.
     */
    @Override
    public void Error(final String msg) {
        if (smallDialog != null && smallDialog.isShowing()) {
            smallDialog.dismiss();
        }
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.getInstens().showToastOrSnackbar(getActivity(), msg, null);
        }
    }

    /**
     * Marks every parsed post as pinned. Elements that ModelWeibo rejects are skipped one by one,
     * while malformed JSON stops the loop and keeps what was parsed before it. The result is never
     * null, though it may be empty.
     */
    public ListData getTopData(String topData) {
        ListData<ModelWeibo> weiboTop = new ListData<>();
        try {
            JSONArray datatop = new JSONArray(topData);
            int lengthtop = datatop.length();
            for (int i = 0; i < lengthtop; i++) {
                JSONObject itemData = datatop.getJSONObject(i);
                try {
                    ModelWeibo weiboData = new ModelWeibo(itemData);
                    weiboData.isTop = true;
                    weiboTop.add(weiboData);
                } catch (DataInvalidException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return weiboTop;
    }

    /**
     * Works like getTopData, except that each post is marked as not pinned.
     */
    public ListData getNoTopData(String NotopData) {
        ListData<ModelWeibo> weiboNoTop = new ListData<>();
        try {
            JSONArray data = new JSONArray(NotopData);
            int length = data.length();
            for (int i = 0; i < length; i++) {
                JSONObject itemData = data.getJSONObject(i);
                try {
                    ModelWeibo weiboData = new ModelWeibo(itemData);
                    weiboData.isTop = false;
                    weiboNoTop.add(weiboData);
                } catch (DataInvalidException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return weiboNoTop;
    }

    private class MyDraftPresenter extends BaseListPresenter<ModelWeibo> {

        public MyDraftPresenter(Context context, IBaseListView baseListView) {
            super(context, baseListView);
            isReadCache = false;
        }

        /**
         * Empty text gives null. Otherwise pinned posts come first, then, only for Join_status
         * "1", the unpinned ones: with 2 entries in "top" and 3 in "notop", a member gets 5 rows
         * and anyone else 2. A missing "top" key, or a missing "notop" key for a member, makes
         * getString throw and the page comes back null.
         */
        @Override
        public ListData<ModelWeibo> parseList(String result) {
            ListData<ModelWeibo> data = null;
            JSONObject jsonObject = null;
            try {
                if (TextUtils.isEmpty(result)) {
                    return null;
                } else {
                    data = new ListData<>();
                    jsonObject = new JSONObject(result);
                    String topdata = jsonObject.getString("top");
                    ListData listDataTop = getTopData(topdata);
                    if (listDataTop != null && listDataTop.size() > 0) {
                        data.addAll(listDataTop);
                    }
                    if (!TextUtils.isEmpty(Join_status) && Join_status.equals("1")) {
                        String notopData = jsonObject.getString("notop");
                        ListData listDataNoTop = getNoTopData(notopData);
                        if (listDataNoTop != null && listDataNoTop.size() > 0) {
                            data.addAll(listDataNoTop);
                        }
                    }

                }


            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            return data;
        }

        @Override
        protected ListData<ModelWeibo> readList(Serializable seri) {
            return (ListData<ModelWeibo>) seri;
        }

        @Override
        public String getCachePrefix() {
            return "home_feeddt_list";
        }

        /**
         * Requests page mCurrentPage of size getPageSize() for mid and delivers the response
         * through mHandler. An ApiException is only logged, so the list gets no new data.
         */
        @Override
        public void loadNetData() {
            try {
                if (!TextUtils.isEmpty(mid))
                    Thinksns.getApplication().getHillData().getHillFeed(mid, mCurrentPage, getPageSize(), mHandler);
            } catch (ApiException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * A "delete" event with a position of 0 or more removes that row directly. Every other event,
     * including a delete with position -1, resets the presenter to maxId 0 and page 1, sets mState
     * to 1 and requests fresh data.
     */
    @Subscribe
    public void onEventPostThread(EventHill event) {
        if (event != null) {
            if ("delete".equals(event.getActionTag()) && event.position > -1) {
                mAdapter.getData().remove(event.position);
                mAdapter.notifyDataSetChanged();
            } else {
                if (mPresenter != null) {
                    mPresenter.setMaxId(0);
                    mPresenter.setCurrentPage(1);
                    mState = 1;
                    mPresenter.requestData(true);
                }
            }
        }
    }
}
