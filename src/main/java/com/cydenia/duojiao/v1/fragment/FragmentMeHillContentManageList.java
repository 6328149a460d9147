/*
 * Shows a paged list of feed items fetched through HillDataApi, with a header row that opens a
 * search popup, and a bottom sheet on each item for deleting it or toggling its pinned state.
 * Loading runs from MyDraftPresenter.loadNetData, which picks a query from orderType (and key for
 * searches), to parseList, which puts the "top" items ahead of the "notop" ones, but only while
 * ifFirst is set. orderType, key, ifFirst and the presenter's page and max id form shared state,
 * and every reload path resets them together before asking for page one. The fragment is
 * registered with EventBus only between onViewCreated and onDestroyView, and it handles EventHill
 * by either removing one row or reloading everything.
 */
package com.cydenia.duojiao.v1.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.weibo.ActivityWeiboDetail;
import com.cydenia.duojiao.t4.component.SmallDialog;
import com.cydenia.duojiao.t4.exception.WeiboDataInvalidException;
import com.cydenia.duojiao.t4.model.ModelWeibo;
import com.cydenia.duojiao.thinksnsbase.base.BaseListPresenter;
import com.cydenia.duojiao.thinksnsbase.base.IBaseListView;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;
import com.cydenia.duojiao.thinksnsbase.exception.ApiException;
import com.cydenia.duojiao.v1.activity.home.ActivityInformationDetial;
import com.cydenia.duojiao.v1.activity.home.ActivityVideoDetail;
import com.cydenia.duojiao.v1.adapter.AdapterMeHillMountain;
import com.cydenia.duojiao.v1.adata.ClickCallbackView;
import com.cydenia.duojiao.v1.api.HillDataApi;
import com.cydenia.duojiao.v1.component.TopMiddlePopupWindowSearchView;
import com.cydenia.duojiao.v1.event.EventHill;
import com.cydenia.duojiao.v1.model.ModelHillFeed;
import com.cydenia.duojiao.v1.util.LogTools;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.duojiao.v1.view.IUPublicView;
import com.cydenia.tschat.api.RequestResponseHandler;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class FragmentMeHillContentManageList extends BaseFragmentHeadView<SociaxItem> implements View.OnClickListener, ClickCallbackView, IUPublicView {

    /**
     * Created once in showBottomDialog and then reused, and its content view is replaced on every
     * show.
     */
    private BottomSheetDialog bottomSheetDialog;
    /**
     * Created on the first onViewClick, so it exists before any delete or pin request can try to
     * show it. Complete, Error or the request callbacks dismiss it.
     */
    private SmallDialog smallDialog;
    /**
     * Selects the query branch in loadNetData: 0, 1, 2, 3 or 6. Any other value makes loadNetData
     * send no request. A search sets it to 3.
     */
    private int orderType;

    /**
     * Leaves orderType at 0, so loads use the first query branch until setOrderType changes it.
     */
    public FragmentMeHillContentManageList() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pairs with the unregister in onDestroyView, so EventHill events only reach this fragment
        // while its view exists.
        EventBus.getDefault().register(this);
    }

    /**
     * Restarts the list under the new order. ifFirst is set so the next parse includes pinned
     * items again, and paging goes back to page 1 with max id 0 before loading. mPresenter must
     * already exist, which means initPresenter has run.
     */
    public void setOrderType(int orderType){
        this.orderType=orderType;
        ifFirst=true;
        mPresenter.mCurrentPage=1;
        mPresenter.setMaxId(0);
        mPresenter.loadNetData();
    }

    /**
     * Only stores the starting order type; nothing is loaded here.
     */
    public FragmentMeHillContentManageList(int flag){
        this.orderType=flag;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected ListBaseAdapter getListAdapter() {
        // The fragment registers itself as the adapter's click callback, so per-item action clicks
        // come back through onViewClick.
        AdapterMeHillMountain adapterMeHillMountain=new AdapterMeHillMountain(getActivity());
        adapterMeHillMountain.setClickView(this);
        return adapterMeHillMountain;
    }

    private ImageView mSettingView;
    private RelativeLayout relative_search_query;

    @Override
    protected View getHeaderView() {
        // Inflated without a parent. Only the search row is looked up, and it is kept for
        // initHeaderView.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_v1_me_hill_pepole_headview, null);
        relative_search_query = (RelativeLayout) view.findViewById(R.id.relative_search_query);
        return view;
    }

    private TopMiddlePopupWindowSearchView toppw;

    @Override
    protected boolean loadingInPageCenter() {
        return false;
    }

    @Override
    protected boolean hasHeaderView() {
        return true;
    }

    /**
     * Search text from the popup. It is only sent when orderType is 3.
     */
    private String key;
    /**
     * Anchor for the search popup. Until setTitleView is called, tapping the search row does
     * nothing.
     */
    private View title_view;

    public void setTitleView(View title_view){
        this.title_view=title_view;
    }

    @Override
    protected void initHeaderView(View headerView) {
        super.initHeaderView(headerView);
        // Each search switches to query branch 3 with the new key and reloads from page 1. ifFirst
        // is set so pinned items come back in the first result.
        toppw = new TopMiddlePopupWindowSearchView(getActivity(), new TopMiddlePopupWindowSearchView.MyListener() {
            @Override
            public void search(String key) {
                FragmentMeHillContentManageList.this.key = key;
                orderType = 3;
                ifFirst = true;
                mPresenter.setCurrentPage(1);
                mPresenter.setMaxId(0);
                mPresenter.loadNetData();
            }
        });

        relative_search_query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (title_view!=null)
                    toppw.show(title_view);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView adapter, View view, int position, long id) {
        super.onItemClick(adapter, view, position, id);
        if (mAdapter != null) {
            ModelWeibo weibo = (ModelWeibo) mAdapter.getItem((int) id);
            if (weibo != null && (weibo.getType().equals("poststrategy") || weibo.getType().equals("postmountain") || weibo.getType().equals("information"))) {
                Intent intent = new Intent(getActivity(), ActivityInformationDetial.class);
                intent.putExtra("type", weibo.getType());
                intent.putExtra("weiboID", weibo.getWeiboId());
                intent.putExtra("position", (int) id);
                startActivity(intent);
            } else if (weibo != null && (weibo.getType().equals("poststrategyvideo") || weibo.getType().equals("postmountainvideo"))) {
                Intent intent = new Intent(getActivity(), ActivityVideoDetail.class);
                intent.putExtra("weiboID", weibo.getWeiboId());
                intent.putExtra("position", (int) id);
                getActivity().startActivity(intent);
            } else if (weibo != null) {
                Intent intent = new Intent(getActivity(), ActivityWeiboDetail.class);
                Bundle bundle = new Bundle();
                bundle.putInt("position", (int) id);
                bundle.putSerializable("weibo", weibo);
                bundle.putInt("weibo_id", weibo.getWeiboId());
                intent.putExtras(bundle);
                startActivityForResult(intent, 100);
            }
        }
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // Replaces whatever presenter the base class set up. The cache key matches getCachePrefix,
        // but the constructor turns cache reading off.
        mPresenter = new MyDraftPresenter(getActivity(), this);
        mPresenter.setCacheKey("home_hill_feed_list");
    }

    @Override
    public void onViewClick(final int position, String type) {
        ModelWeibo weibo = (ModelWeibo) mAdapter.getItem(position);
        if (weibo == null) {
            return;
        }
        if (smallDialog == null) {
            smallDialog = new SmallDialog(getActivity(), "加载中...");
        }
        showBottomDialog(weibo, position);
    }

    @Override
    public void Complete(int position, String action) {
        if (smallDialog != null && smallDialog.isShowing()) {
            smallDialog.dismiss();
        }
        if (position > -1) {
            mAdapter.getData().remove(position);
            mAdapter.notifyDataSetChanged();
        }
        if (!TextUtils.isEmpty(action)) {
            ToastUtil.getInstens().showToastOrSnackbar(getActivity(), action, null);
        }
    }

    @Override
    public void Error(String error) {
        if (smallDialog != null && smallDialog.isShowing()) {
            smallDialog.dismiss();
        }
        if (!TextUtils.isEmpty(error)) {
            ToastUtil.getInstens().showToastOrSnackbar(getActivity(), error, null);
        }
    }

    /**
     * A new ClickItemAction is bound on every call, so the buttons always act on the item just
     * tapped. The dismiss listener refreshes the list every time the sheet closes.
     */
    public void showBottomDialog(ModelWeibo weibo, int position) {
        if (bottomSheetDialog == null) {
            bottomSheetDialog = new BottomSheetDialog(getActivity());
            bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mAdapter.notifyDataSetChanged();
                }
            });

        }
        bottomSheetDialog.setContentView(R.layout.layout_v1_setting_bottom_dialog);
        TextView cancel = (TextView) bottomSheetDialog.findViewById(R.id.dialog_cancel);
        LinearLayout delete_layout = (LinearLayout) bottomSheetDialog.findViewById(R.id.ll_delete_feed);
        LinearLayout to_top_layout = (LinearLayout) bottomSheetDialog.findViewById(R.id.ll_set_top);
        TextView text = (TextView) bottomSheetDialog.findViewById(R.id.set_guest_txt);

        // The caption follows the item's current pinned state, so one button toggles in both
        // directions.
        if (weibo.isTop()) {
            text.setText("取消置顶");
        } else {
            text.setText("置顶");
        }

        ClickItemAction clickItemAction = new ClickItemAction(weibo, position);
        cancel.setOnClickListener(clickItemAction);
        delete_layout.setOnClickListener(clickItemAction);
        to_top_layout.setOnClickListener(clickItemAction);
        bottomSheetDialog.show();
    }

    /**
     * Index read by this fragment's own onClick in its delete and pin branches.
     */
    int clickPosition;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_cancel:
                if (null != bottomSheetDialog) {
                    if (bottomSheetDialog.isShowing()) {
                        bottomSheetDialog.dismiss();
                    }
                }
                break;
            case R.id.ll_delete_feed:
                final ModelHillFeed model = (ModelHillFeed) mAdapter.getItem(clickPosition);
                // For a delete, "1" goes in the second argument and the third is null. The pin
                // branch below does the opposite.
                new HillDataApi().updateHillFeed(model.getId(), "1", null, new RequestResponseHandler() {
                    @Override
                    public void onSuccess(Object result) {
                        Toast.makeText(getContext(), "删除成功", Toast.LENGTH_SHORT).show();
                        if (null != bottomSheetDialog && bottomSheetDialog.isShowing())
                        bottomSheetDialog.dismiss();
                        // Removal is by object, not by index, so the right row goes even if
                        // positions shifted while the request was running.
                        mAdapter.getData().remove(model);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Object errorResult) {
                        Toast.makeText(getContext(), errorResult.toString(), Toast.LENGTH_SHORT).show();
                        if (null != bottomSheetDialog && bottomSheetDialog.isShowing()){
                            bottomSheetDialog.dismiss();
                        }
                    }
                });

                break;
            case R.id.ll_set_top:
                final ModelHillFeed modelTop = (ModelHillFeed) mAdapter.getItem(clickPosition);
                // Flips a 0/1 flag: 1 becomes 0 and 0 becomes 1.
                final int isTop = 1 - modelTop.getIsTop();
                new HillDataApi().updateHillFeed(modelTop.getId(), null, "" + (isTop), new RequestResponseHandler() {
                    @Override
                    public void onSuccess(Object result) {
                        Toast.makeText(getContext(), "设置成功", Toast.LENGTH_SHORT).show();
                        if (null != bottomSheetDialog && bottomSheetDialog.isShowing())
                        bottomSheetDialog.dismiss();
                        // The local item changes only after the server reports success. A failure
                        // leaves it as it was.
                        modelTop.setIsTop(isTop);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Object errorResult) {
                        Toast.makeText(getContext(), errorResult.toString(), Toast.LENGTH_SHORT).show();
                        if (null != bottomSheetDialog && bottomSheetDialog.isShowing()){
                            bottomSheetDialog.dismiss();
                        }
                    }
                });
                break;
        }
    }

    /**
     * Captures the item and position at the moment the sheet is shown, so each showing acts on its
     * own item.
     */
    class ClickItemAction implements View.OnClickListener {
        private ModelWeibo modelWeibo;
        private int position;

        public ClickItemAction(ModelWeibo modelWeibo, int position) {
            this.modelWeibo = modelWeibo;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.dialog_cancel:
                    if (null != bottomSheetDialog && bottomSheetDialog.isShowing())
                    bottomSheetDialog.dismiss();
                    break;
                case R.id.ll_delete_feed:
                    // The sheet closes before the request starts. deleteFeed reports back through
                    // Complete (with the position) or Error, and both close the loading dialog.
                    if (null != bottomSheetDialog && bottomSheetDialog.isShowing())
                    bottomSheetDialog.dismiss();
                    if (smallDialog != null) {
                        smallDialog.show();
                    }

                    Thinksns.getApplication().getGameData().deleteFeed(modelWeibo.getWeiboId() + "", position, FragmentMeHillContentManageList.this);
                    break;
                case R.id.ll_set_top:
                    if (null != bottomSheetDialog && bottomSheetDialog.isShowing())
                    bottomSheetDialog.dismiss();
                    // The sent flag is the opposite of the current state: a pinned item sends "0",
                    // an unpinned one sends "1".
                    final String isTop = modelWeibo.isTop ? "0" : "1";

                    if (smallDialog != null) {
                        smallDialog.show();
                    }

                    // Uses getId here, while the delete path above uses getWeiboId.
                    new HillDataApi().updateHillFeed(modelWeibo.getId(), null, isTop, new RequestResponseHandler() {
                        @Override
                        public void onSuccess(Object result) {
                            if (smallDialog != null && smallDialog.isShowing())
                            smallDialog.dismiss();
                            Toast.makeText(getContext(), "设置成功", Toast.LENGTH_SHORT).show();
                            // This event carries no delete tag, so onEventPostThread reloads the
                            // whole list from page 1. The item then appears in or leaves the
                            // pinned block as the server returns it.
                            EventBus.getDefault().post(new EventHill());

                        }

                        @Override
                        public void onFailure(Object errorResult) {
                            if (smallDialog != null && smallDialog.isShowing()){
                                smallDialog.dismiss();
                            }
                            Toast.makeText(getContext(), errorResult.toString(), Toast.LENGTH_SHORT).show();
                        }
                    });
                    break;
            }
        }
    }

    @Subscribe
    public void onEventPostThread(EventHill event) {
        if (event == null) return;
        if ("delete".equals(event.getActionTag()) && event.position > -1) {
            mAdapter.getData().remove(event.position);
            mAdapter.notifyDataSetChanged();
        } else {
            if (mPresenter != null) {
                mPresenter.setMaxId(0);
                mPresenter.setCurrentPage( 1);
                ifFirst = true;
                mState = 1;
                mPresenter.requestData(true);
            }
        }
    }


    private class MyDraftPresenter extends BaseListPresenter<ModelWeibo> {

        Context context;

        public MyDraftPresenter(Context context, IBaseListView listDataView) {
            super(context, listDataView);
            // Cache reading is off, so the list always comes from the network.
            isReadCache = false;
            this.context = context;
        }

        @Override
        public ListData<ModelWeibo> parseList(String result) {
            ListData<ModelWeibo> datas = new ListData<ModelWeibo>();

            try {
                JSONObject allObj = new JSONObject(result);
                // pinned feeds are only taken from the first load
                if (ifFirst) {
                    JSONArray topObj = allObj.getJSONArray("top");
                    for (int i = 0; i < topObj.length(); i++) {
                        JSONObject feedObj = topObj.getJSONObject(i);
                        try {
                            ModelWeibo weibo = new ModelWeibo(feedObj);
                            weibo.isTop = true;
                            datas.add(weibo);
                        } catch (WeiboDataInvalidException e) {
                            e.printStackTrace();
                        }
                    }

                    // Cleared only after "top" was read in full. If that array is missing, the
                    // JSONException skips this line and ifFirst stays true.
                    ifFirst = false;
                }
                JSONArray obj = allObj.getJSONArray("notop");

                for (int i = 0; i < obj.length(); i++) {
                    JSONObject feedObj = obj.getJSONObject(i);
                    try {
                        ModelWeibo weibo = new ModelWeibo(feedObj);
                        weibo.isTop = false;
                        datas.add(weibo);
                    } catch (WeiboDataInvalidException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
            }
            return datas;

        }

        @Override
        protected ListData<ModelWeibo> readList(Serializable seri) {
            // Unchecked cast of a cached object back to the list type.
            return (ListData<ModelWeibo>) seri;
        }

        @Override
        public String getCachePrefix() {
            return "home_hill_feed_list";
        }

        @Override
        public void loadNetData() {
            // Without a logged-in user, no request is sent and the list stays as it is.
            if(Thinksns.getMy() == null) {
                LogTools.loge("LOGIN","没有登录");
                return;
            }
            try {
                // Every branch sends the user's mid, the current page, the page size and mHandler.
                // Branches 0 and 1 send "1" or "2" as the first argument, 2 sends the user's uid
                // as the third, 3 sends the search key as the second, and 6 sends no filter. If an
                // ApiException is thrown, no request goes out and no callback follows.
                switch (orderType){
                    case 0:
                        new HillDataApi().getHillFeedByKey(  "1",null,null,"" + Thinksns.getMy().getMid(),mCurrentPage, getPageSize(), mHandler);
                        break;
                    case 1:
                        new HillDataApi().getHillFeedByKey(  "2",null,null,"" + Thinksns.getMy().getMid(),mCurrentPage, getPageSize(), mHandler);
                        break;
                    case 2:
                        new HillDataApi().getHillFeedByKey(  null,null,"" + Thinksns.getMy().getUid(),"" + Thinksns.getMy().getMid(),mCurrentPage, getPageSize(), mHandler);
                        break;
                    case 3:
                        new HillDataApi().getHillFeedByKey(  null,key,null,"" + Thinksns.getMy().getMid(),mCurrentPage, getPageSize(), mHandler);
                        break;
                    case 6:
                        new HillDataApi().getHillFeedByKey(  null,null,null,"" + Thinksns.getMy().getMid(),mCurrentPage, getPageSize(), mHandler);
                        break;
                    default:
                        break;
                }

            } catch (ApiException e) {
            }
        }
    }
}
