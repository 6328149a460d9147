/*
 * Shows one game's feed of posts in a recycler list and lets the user open or delete them. The
 * inner presenter requests the feed for the `gameId` argument, one page at a time by `maxId`. It
 * parses a JSON object whose "top" and "notop" arrays become one list, with pinned posts first. A
 * tap on a row opens a detail screen chosen by the post type. A tap on a view inside a row asks
 * for confirmation and then sends a delete request, whose result comes back through `Complete` or
 * `Error`. While the view exists the fragment is registered on EventBus, so `EventFeed` events can
 * remove a row or reload the list from page one.
 */
package com.cydenia.duojiao.v1.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.popupwindow.PopUpWindowAlertDialog;
import com.cydenia.duojiao.t4.android.weibo.ActivityWeiboDetail;
import com.cydenia.duojiao.t4.component.SmallDialog;
import com.cydenia.duojiao.t4.model.ModelWeibo;
import com.cydenia.duojiao.thinksnsbase.base.BaseListPresenter;
import com.cydenia.duojiao.thinksnsbase.base.IBaseListView;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.exception.ApiException;
import com.cydenia.duojiao.thinksnsbase.exception.DataInvalidException;
import com.cydenia.duojiao.v1.activity.home.ActivityInformationDetial;
import com.cydenia.duojiao.v1.activity.home.ActivityVideoDetail;
import com.cydenia.duojiao.v1.adapter.AdapterGameDt;
import com.cydenia.duojiao.v1.adata.ClickCallback;
import com.cydenia.duojiao.v1.adata.ClickCallbackView;
import com.cydenia.duojiao.v1.event.EventFeed;
import com.cydenia.duojiao.v1.fragment.recyclerbase.BaseListFragmentRecycler;
import com.cydenia.duojiao.v1.fragment.recyclerbase.ListBaseAdapterRecycler;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.duojiao.v1.view.IUPublicView;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the adapter's `ClickCallback` for whole-row taps and its `ClickCallbackView` for taps on
 * a view inside a row, and as the `IUPublicView` that receives the delete result.
 */
public class FragmentGameFeedlList extends BaseListFragmentRecycler<ModelWeibo> implements ClickCallback, ClickCallbackView, IUPublicView {
    /**
     * Read from the arguments in `initPresenter`; while it is empty, `loadNetData` sends no
     * request at all.
     */
    private String gameId;
    /**
     * Created in `initView`, shown when a delete is confirmed and dismissed in `Complete` or
     * `Error`; the null checks cover callbacks that arrive before `initView` has run.
     */
    private SmallDialog smallDialog;

    @Override
    protected ListBaseAdapterRecycler getListAdapter() {
        // The fragment is passed in twice, once in the constructor for row taps and once through
        // `setClickView` for in-row view taps, so both routes end here.
        AdapterGameDt adapterGameDt = new AdapterGameDt(getActivity(),recyclerView,this);
        adapterGameDt.setClickView(this);
        return adapterGameDt;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so this is paired with the
        // unregister in `onDestroyView` to keep exactly one registration per view.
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

    @Override
    public void initView(View view) {
        super.initView(view);
        smallDialog = new SmallDialog(getActivity(),"加载中...");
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
        // Read before the presenter is built, so the first `loadNetData` already sees the game id;
        // the arguments must not be null here.
        gameId = getArguments().getString("gameId");
        mPresenter = new MyDraftPresenter(getActivity(), this);
        // The key matches `getCachePrefix`, but the presenter sets `isReadCache` to false, so the
        // list always comes from the network.
        mPresenter.setCacheKey("home_dt_list");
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
        if (mAdapter != null) {
            // The tap position indexes the adapter data directly, with no header offset.
            ModelWeibo  modelWeibo = (ModelWeibo) mAdapter.getData().get(position);
            // The post type picks the screen: "poststrategy" opens the article detail,
            // "poststrategyvideo" opens the video detail, and any other type opens the general
            // post detail.
            if(modelWeibo!=null&&modelWeibo.getType().equals("poststrategy")){
                //攻略类型的定位的文章类
                Intent intent = new Intent(getActivity(),ActivityInformationDetial.class);
                intent.putExtra("type",modelWeibo.getType());
                intent.putExtra("position",position);
                intent.putExtra("weiboID",modelWeibo.getWeiboId());
                startActivity(intent);
            }else if(modelWeibo!=null&&modelWeibo.getType().equals("poststrategyvideo")){
                Intent intent = new Intent(getActivity(),ActivityVideoDetail.class);
                intent.putExtra("weiboID",modelWeibo.getWeiboId());
                intent.putExtra("position",position);
                getActivity().startActivity(intent);
            }else{
                Intent intent_update_quan = new Intent(getActivity(), ActivityWeiboDetail.class);
                Bundle data_update_quan = new Bundle();
                data_update_quan.putInt("position", position);
                data_update_quan.putSerializable("weibo", modelWeibo);
                data_update_quan.putInt("weibo_id", modelWeibo.getWeiboId());
                intent_update_quan.putExtras(data_update_quan);
                // Unlike the two branches above, this one sends the whole serialized model and
                // asks for a result with request code 100.
                startActivityForResult(intent_update_quan, 100);
            }

        }
    }

    @Override
    public void onViewClick(int position, String viewType) {
        // Any in-row view tap leads to the delete dialog; `viewType` is not looked at.
        ModelWeibo model = mAdapter.getItem(position);
        if(model!=null){
            showDeleteDialog(model,position);
        }
    }

    /**
     * Both arguments are final so the button listener can capture them; the position travels
     * through the delete request and comes back in `Complete`.
     */
    private void showDeleteDialog(final ModelWeibo  modelWeibo, final int position) {
        PopUpWindowAlertDialog.Builder buider = new PopUpWindowAlertDialog.Builder(getActivity());
        buider.setMessage("确定删除问题?", 14);
        buider.setTitle(null, 0);
        buider.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (smallDialog != null) {
                    smallDialog.show();
                }
                // The numeric post id is turned into a string by concatenation, and this fragment
                // is passed as the `IUPublicView` that will receive the result.
                Thinksns.getApplication().getGameData().deleteFeed(""+modelWeibo.getWeiboId(),position,FragmentGameFeedlList.this);
            }
        });
        buider.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        buider.create();
    }

    @Override
    public void Complete(int position, String msg) {
        if (smallDialog != null && smallDialog.isShowing()) {
            smallDialog.dismiss();
        }
        // A negative position skips the list update, so only the message is shown; for example, 3
        // removes the fourth row and redraws the list.
        if(position>-1){
            mAdapter.getData().remove(position);
            mAdapter.notifyDataSetChanged();
        }
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.getInstens().showToastOrSnackbar(getActivity(), msg,null);
        }
    }

    @Override
    public void Error(String msg) {
        if (smallDialog != null && smallDialog.isShowing()) {
            smallDialog.dismiss();
        }
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.getInstens().showToastOrSnackbar(getActivity(), msg,null);
        }
    }

    /**
     * Parses a JSON array string into posts and marks each one as pinned. An element that throws
     * `DataInvalidException` is skipped, so an array of three with an invalid second element gives
     * two posts. A malformed array gives an empty list, never null.
     */
    public ListData getTopData(String topData) {
        ListData weiboTop = new ListData();
        JSONArray datatop = null;
        try {
            datatop = new JSONArray(topData);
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
     * Parses the same way as `getTopData`, but leaves `isTop` unset, so these posts keep the
     * model's default.
     */
    public ListData getNoTopData(String NotopData) {

        ListData weiboNoTop = new ListData();
        JSONArray data = null;
        try {
            data = new JSONArray(NotopData);
            int length = data.length();
            for (int i = 0; i < length; i++) {
                JSONObject itemData = data.getJSONObject(i);
                try {
                    ModelWeibo weiboData = new ModelWeibo(itemData);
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
            // Turns off cache reading, so every load is fetched from the network.
            isReadCache = false;
        }

        @Override
        public ListData<ModelWeibo> parseList(String result) {
            ListData<ModelWeibo> data = null;
            try {
                if (TextUtils.isEmpty(result)) {
                    data = null;
                } else {
                    data = new ListData<ModelWeibo>();
                    JSONObject jsonObject = new JSONObject(result);
                    // `getString` returns the array's JSON text, which `getTopData` parses again
                    // into a `JSONArray`.
                    String topdata = jsonObject.getString("top");
                    ListData<ModelWeibo> listDataTop = getTopData(topdata);
                    if (listDataTop != null && listDataTop.size() > 0) {
                        data.addAll(listDataTop);
                    }
                    String notopData = jsonObject.getString("notop");
                    ListData<ModelWeibo> listDataNoTop = getNoTopData(notopData);
                    if (listDataNoTop != null && listDataNoTop.size() > 0) {
                        data.addAll(listDataNoTop);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
                data = null;
            }
            return data;
        }

        @Override
        protected ListData<ModelWeibo> readList(Serializable seri) {
            return (ListData<ModelWeibo>) seri;
        }

        @Override
        public String getCachePrefix() {
            return "home_dt_list";
        }

        @Override
        public void loadNetData() {
            try {

                if (!TextUtils.isEmpty(gameId)) {
                    // Pages by `maxId` rather than by page number; the response is delivered to
                    // the base presenter's `mHandler`.
                    Thinksns.getApplication().getGameData().getGameFeed(gameId, maxId, getPageSize(), mHandler);
                }
            } catch (ApiException e) {
                e.printStackTrace();
            }
        }
    }
    @Subscribe
    public void onEventPostThread(EventFeed event) {
        if (event != null) {
            if ("delete".equals(event.getActionTag())) {
                mAdapter.getData().remove(event.position);
                mAdapter.notifyDataSetChanged();
            } else {
                if(mPresenter!=null){
                    // `maxId` goes back to 0 and the page to 1, so the forced request fetches the
                    // first page again instead of the next one.
                    mPresenter.setMaxId(0);
                    mPresenter.setCurrentPage(1);
                    mState = 1;
                    mPresenter.requestData(true);
                }

            }
        }

    }
}
