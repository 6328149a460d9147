/*
 * Shows a searchable list of feed posts for the key carried by the latest EventSearch, and lets
 * the user open or delete them. MyDraftPresenter fetches a page for the stored key and parses the
 * reply's "top" and "notop" arrays through getTopData and getNoTopData, with pinned items first.
 * Row clicks open a detail screen chosen by the post type. An adapter view click asks for
 * confirmation and then calls deleteFeed, whose reply arrives in Complete or Error. EventFeed
 * events either remove one row or reload from the first page.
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

import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.interfaces.OnTabListener;
import com.cydenia.duojiao.t4.android.popupwindow.PopUpWindowAlertDialog;
import com.cydenia.duojiao.t4.component.SmallDialog;
import com.cydenia.duojiao.t4.model.ModelWeibo;
import com.cydenia.duojiao.thinksnsbase.base.BaseListFragment;
import com.cydenia.duojiao.thinksnsbase.base.BaseListPresenter;
import com.cydenia.duojiao.thinksnsbase.base.IBaseListView;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.exception.DataInvalidException;
import com.cydenia.duojiao.v1.activity.home.ActivityInformationDetial;
import com.cydenia.duojiao.v1.activity.home.ActivityVideoDetail;
import com.cydenia.duojiao.v1.adapter.AdapterPepoleFeeds;
import com.cydenia.duojiao.v1.adata.ClickCallbackView;
import com.cydenia.duojiao.v1.event.EventFeed;
import com.cydenia.duojiao.v1.event.EventSearch;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.duojiao.v1.view.IUPublicView;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentSearchFeedList extends BaseListFragment<ModelWeibo> implements OnTabListener,
        View.OnClickListener, ClickCallbackView, IUPublicView {


    /**
     * Loading dialog, created lazily on the first adapter view click and reused for every later
     * delete.
     */
    private SmallDialog smallDialog;
    /**
     * Search key from the last non-empty EventSearch; loadNetData sends it with each page request.
     */
    private String key;

    /**
     * Unregistering here pairs with the registration in onViewCreated, so each created view
     * registers once and stops receiving search and feed events once it is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        EventBus.getDefault().register(this);

    }

    /**
     * The adapter reports its view clicks back through onViewClick, which starts the delete flow.
     */
    @Override
    protected ListBaseAdapter<ModelWeibo> getListAdapter() {
        AdapterPepoleFeeds adapterPepoleFeeds = new AdapterPepoleFeeds(getActivity());
        adapterPepoleFeeds.setClickView(this);
        return adapterPepoleFeeds;
    }

    @Override
    public void onTabClickListener() {

    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // The presenter is an inner class, so its loadNetData reads this fragment's current key.
        mPresenter = new MyDraftPresenter(getActivity(), this);
        mPresenter.setCacheKey("home_gamefeed_list");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        if (mAdapter != null) {
            // The row id, not the position, is cast to int and used as the index into the adapter
            // data, and it is also sent as the "position" extra.
            ModelWeibo modelWeibo = mAdapter.getData().get((int) id);
            // Only the two post types matched here open anything; a post of any other type does
            // nothing when clicked.
            if (modelWeibo != null && modelWeibo.getType().equals("poststrategy")) {
                Intent intent = new Intent(getActivity(), ActivityInformationDetial.class);
                intent.putExtra("type", modelWeibo.getType());
                intent.putExtra("weiboID", modelWeibo.getWeiboId());
                intent.putExtra("position", (int) id);
                startActivity(intent);
            } else if (modelWeibo != null && modelWeibo.getType().equals("poststrategyvideo")) {
                Intent intent = new Intent(getActivity(), ActivityVideoDetail.class);
                intent.putExtra("weiboID", modelWeibo.getWeiboId());
                intent.putExtra("position", (int) id);
                startActivity(intent);
            }
        }

    }

    @Override
    public void onViewClick(int position, String viewType) {
        // The viewType argument is ignored, so every adapter view click on a non-null item leads
        // to the delete confirmation.
        final ModelWeibo modelWeibo = mAdapter.getItem(position);
        if (modelWeibo != null) {
            if (smallDialog == null) {
                smallDialog = new SmallDialog(getActivity(), "加载中...");
            }
            showDeleteDialog(modelWeibo, position);

        }
    }

    /**
     * Builds a confirm/cancel dialog; confirming shows the loading dialog and asks deleteFeed to
     * remove the post by its id as a string, passing the row position and this fragment so the
     * reply comes back to Complete or Error.
     */
    private void showDeleteDialog(final ModelWeibo modelWeibo, final int position) {
        PopUpWindowAlertDialog.Builder builder = new PopUpWindowAlertDialog.Builder(getActivity());
        builder.setMessage("确定删除问题?", 14);
        builder.setTitle(null, 0);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (smallDialog != null) {
                    smallDialog.show();
                }
                Thinksns.getApplication().getGameData().deleteFeed("" + modelWeibo.getWeiboId(), position, FragmentSearchFeedList.this);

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


    /**
     * A status above -1 is taken as the adapter index to drop, so a status of 3 removes the fourth
     * row; -1 or lower leaves the list as it is. In both cases the loading dialog is closed and
     * any non-empty message is shown.
     */
    @Override
    public void Complete(int status, String msg) {
        if (smallDialog != null && smallDialog.isShowing()) {
            smallDialog.dismiss();
        }
        if (status > -1) {
            mAdapter.getData().remove(status);
            mAdapter.notifyDataSetChanged();
        }
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.getInstens().showToastOrSnackbar(getActivity(), msg, null);
        }
    }

    /**
     * On failure the list is left unchanged; only the loading dialog is closed and a non-empty
     * message is shown.
     */
    @Override
    public void Error(String msg) {
        if (smallDialog != null && smallDialog.isShowing()) {
            smallDialog.dismiss();
        }
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.getInstens().showToastOrSnackbar(getActivity(), msg, null);

        }
    }

    /**
     * Parses a JSON array into posts marked isTop. A post that throws DataInvalidException is
     * skipped, and a JSONException ends parsing early while keeping the posts already added, so
     * bad input gives a short or empty list rather than an exception.
     */
    public ListData getTopData(String topData) {
        ListData weiboTop = new ListData();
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
     * Works like getTopData but leaves isTop unset, for the ordinary posts that follow the pinned
     * ones.
     */
    public ListData getNoTopData(String NotopData) {
        ListData weiboNoTop = new ListData();
        try {
            JSONArray data = new JSONArray(NotopData);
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
            isReadCache = false;
        }

        /**
         * An empty reply returns null. Otherwise, for example, 2 "top" and 3 "notop" entries give
         * 5 posts, with the first two pinned. A missing "top" key throws before anything is added
         * and returns an empty list; a missing "notop" key keeps only the pinned posts.
         */
        @Override
        public ListData<ModelWeibo> parseList(String result) {
            ListData<ModelWeibo> weiboList = new ListData();
            try {
                if (TextUtils.isEmpty(result)) {
                    weiboList = null;
                } else {
                    JSONObject jsonObject = new JSONObject(result);

                    String topdata = jsonObject.getString("top");
                    ListData listDataTop = getTopData(topdata);
                    if (listDataTop != null && listDataTop.size() > 0) {
                        weiboList.addAll(listDataTop);//添加置顶数据
                    }
                    String notopData = jsonObject.getString("notop");
                    ListData listDataNoTop = getNoTopData(notopData);
                    if (listDataNoTop != null && listDataNoTop.size() > 0) {
                        weiboList.addAll(listDataNoTop);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return weiboList;
        }


        @Override
        protected ListData<ModelWeibo> readList(Serializable seri) {
            return (ListData<ModelWeibo>) seri;
        }

        @Override
        public String getCachePrefix() {
            return "home_gamefeed_list";
        }

        @Override
        public void loadNetData() {
            // Pages by the largest id already loaded, taken from getMaxId, rather than by page
            // number.
            Thinksns.getApplication().getGameData().getSeachGameFeeds(key, getMaxId(), getPageSize(), mHandler);
        }
    }


    @Subscribe
    public void onEventMainThread(EventSearch event) {
        // An empty key is ignored, so the current results and key stay as they are.
        if (!TextUtils.isEmpty(event.key)) {
            mAdapter.clear();
            mAdapter.notifyDataSetChanged();
            // The key is stored before requestData runs, because loadNetData reads it when
            // building the request.
            key = event.key;
            // Resets paging to the first page so the new search does not continue from the old
            // results.
            mPresenter.setMaxId(0);
            mPresenter.setCurrentPage(1);
            mState = 1;
            mPresenter.requestData(true);
        }

    }


    @Subscribe
    public void onEventMainThread(EventFeed event) {
        if (event != null) {
            // A "delete" event with a valid position removes that index directly. Any other event,
            // including a delete with position -1, cancels the pending request and reloads from
            // the first page.
            if ("delete".equals(event.getActionTag()) && event.position > -1) {
                mAdapter.getData().remove(event.position);
                mAdapter.notifyDataSetChanged();
            } else if (mPresenter != null) {
                if (mPresenter != null) {
                    mPresenter.cancelRequest();
                }
                mPresenter.setMaxId(0);
                mPresenter.setCurrentPage(1);
                mState = 1;
                mPresenter.requestData(true);
            }
        }
    }


}
