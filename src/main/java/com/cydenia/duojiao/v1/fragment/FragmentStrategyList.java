/*
 * Shows the signed-in user's strategy feed with pinned entries first, and lets the user open or
 * delete entries. The inner presenter requests the feed by uid, max id and page size, then
 * parseList joins the reply's "top" array, with each entry marked isTop, ahead of its "notop"
 * array. Tapping a row opens a text or video detail screen, chosen by feed type. An adapter view
 * click brings up a delete confirmation; on confirm, deleteFeed is called with this fragment as
 * the callback, and Complete removes the row at the returned index. While registered on the
 * default EventBus, a "delete" EventFeed removes a row, and any other action reloads from page
 * one.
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
import com.cydenia.duojiao.t4.model.ModelUser;
import com.cydenia.duojiao.t4.model.ModelWeibo;
import com.cydenia.duojiao.thinksnsbase.base.BaseListFragment;
import com.cydenia.duojiao.thinksnsbase.base.BaseListPresenter;
import com.cydenia.duojiao.thinksnsbase.base.IBaseListView;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.exception.ApiException;
import com.cydenia.duojiao.thinksnsbase.exception.DataInvalidException;
import com.cydenia.duojiao.v1.activity.home.ActivityInformationDetial;
import com.cydenia.duojiao.v1.activity.home.ActivityVideoDetail;
import com.cydenia.duojiao.v1.adapter.AdapterPepoleFeeds;
import com.cydenia.duojiao.v1.adata.ClickCallbackView;
import com.cydenia.duojiao.v1.event.EventFeed;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.duojiao.v1.view.IUPublicView;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentStrategyList extends BaseListFragment<ModelWeibo> implements OnTabListener, View.OnClickListener, ClickCallbackView, IUPublicView {

    /**
     * Holds the signed-in user's id as text, set in initPresenter. It stays null when no user is
     * signed in and is passed to getUserFeed as it is.
     */
    private String uid;
    /**
     * Created on the first view click and reused afterwards. It is shown while a delete runs and
     * dismissed in Complete or Error.
     */
    private SmallDialog smallDialog;

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events stop arriving once the fragment is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    protected ListBaseAdapter<ModelWeibo> getListAdapter() {
        AdapterPepoleFeeds adapterPepoleFeeds = new AdapterPepoleFeeds(getActivity());
        // Lets the adapter report per-row view clicks back to onViewClick.
        adapterPepoleFeeds.setClickView(this);
        return adapterPepoleFeeds;
    }

    @Override
    public void onTabClickListener() {


    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        ModelUser user = Thinksns.getMy();
        if (user != null) {
            // Concatenation turns the numeric uid into text, so uid 42 becomes "42".
            uid = user.getUid() + "";
        }
        mPresenter = new MyDraftPresenter(getActivity(), this);
        mPresenter.setCacheKey("strategy_list");

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        if (mAdapter != null) {
            // Adapter data is offset by one from list positions, so position 1 maps to item 0.
            ModelWeibo modelWeibo = mAdapter.getItem(position - 1);
            // Only the types "poststrategy" and "poststrategyvideo" open a screen, and a tap on
            // any other type does nothing. The text screen gets the raw list position, while the
            // video screen gets the data index position - 1.
            if (modelWeibo != null && modelWeibo.getType().equals("poststrategy")) {
                Intent intent = new Intent(getActivity(), ActivityInformationDetial.class);
                intent.putExtra("type", modelWeibo.getType());
                intent.putExtra("weiboID", modelWeibo.getWeiboId());
                intent.putExtra("position", position);
                startActivity(intent);
            } else if (modelWeibo != null && modelWeibo.getType().equals("poststrategyvideo")) {
                Intent intent = new Intent(getActivity(), ActivityVideoDetail.class);
                intent.putExtra("weiboID", modelWeibo.getWeiboId());
                intent.putExtra("position", position - 1);
                startActivity(intent);
            }

        }
    }


    @Override
    public void onViewClick(int position, String viewType) {
        // Here position is already a data index, unlike in onItemClick.
        ModelWeibo modelWeibo = mAdapter.getItem(position);
        if (modelWeibo != null) {
            if (smallDialog == null) {
                smallDialog = new SmallDialog(getActivity(), "加载中...");
            }
            // The position passed on is a data index, and it travels through deleteFeed so the
            // result can name the row to remove.
            showDeleteDialog(modelWeibo, position);
        }

    }

    private void showDeleteDialog(final ModelWeibo modelWeibo, final int position) {
        PopUpWindowAlertDialog.Builder builder = new PopUpWindowAlertDialog.Builder(getActivity());
        builder.setMessage("确定删除问题?", 14);
        builder.setTitle(null, 0);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The loading dialog is shown only after the confirmation closes and before the
                // request starts, and Complete or Error hides it again.
                if (smallDialog != null) smallDialog.show();

                // The feed id is sent as text. Because this fragment is the callback, the outcome
                // returns through Complete or Error.
                Thinksns.getApplication().getGameData().deleteFeed("" + modelWeibo.getWeiboId(), position, FragmentStrategyList.this);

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
    public void Complete(int status, String msg) {
        if (smallDialog != null && smallDialog.isShowing())
            smallDialog.dismiss();
        // status is used as the adapter data index to remove; a value of -1 or lower leaves the
        // list unchanged. For example, status 2 removes the third item and redraws the list.
        if (status > -1) {
            mAdapter.getData().remove(status);
            mAdapter.notifyDataSetChanged();
        }
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.getInstens().showToastOrSnackbar(getActivity(), msg, null);
        }
    }

    @Override
    public void Error(String msg) {
        if (smallDialog != null && smallDialog.isShowing())
            smallDialog.dismiss();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.getInstens().showToastOrSnackbar(getActivity(), msg, null);
        }
    }


    /**
     * Turns a JSON array string into feed entries, each flagged isTop. An entry rejected with
     * DataInvalidException is skipped, so 3 entries with an invalid second one yield 2. A
     * JSONException ends parsing and returns the entries gathered so far, so the result is never
     * null.
     */
    public ListData getTopData(String topData) {
        ListData weiboTop = new ListData();
        try {
            JSONArray datatop = new JSONArray(topData);
            int lengthtop = datatop.length();
            for (int i = 0; i < lengthtop; i++) {
                // 获取置顶列表
                JSONObject itemData = datatop.getJSONObject(i);
                ModelWeibo weiboData;
                try {
                    weiboData = new ModelWeibo(itemData);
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
     * Parses the same way as getTopData but leaves isTop unset. Entries that fail validation are
     * skipped, and a malformed array returns what was parsed before the failure.
     */
    public ListData getNoTopData(String NotopData) {
        ListData weiboNoTop = new ListData();
        try {
            JSONArray data = new JSONArray(NotopData);
            int length = data.length();
            for (int i = 0; i < length; i++) {

                JSONObject itemData = data.getJSONObject(i);
                ModelWeibo weiboData;

                try {
                    weiboData = new ModelWeibo(itemData);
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


    @Subscribe
    public void onEventMainThread(EventFeed event) {
        if (event != null) {
            // Comparing with the literal first keeps a null action tag from throwing; a null tag
            // takes the reload branch.
            if ("delete".equals(event.getActionTag())) {
                mAdapter.getData().remove(event.position);
                mAdapter.notifyDataSetChanged();
            } else {
                if (mPresenter != null) {
                    // Resets paging to its start, with max id 0 and page 1, before a fresh request
                    // so the reload begins at the top of the feed.
                    mPresenter.setMaxId(0);
                    mPresenter.setCurrentPage(1);
                    mState = 1;
                    mPresenter.requestData(true);
                }
            }
        }

    }


    private class MyDraftPresenter extends BaseListPresenter<ModelWeibo> {
        public MyDraftPresenter(Context context, IBaseListView baseListView) {
            super(context, baseListView);
            isReadCache = false;
        }

        @Override
        public ListData<ModelWeibo> parseList(String result) {
            // The result stays null for an empty reply or a JSON error. Otherwise it holds the
            // pinned entries first, so 2 top and 5 notop entries give 7 rows with the pinned ones
            // at indexes 0 and 1.
            ListData<ModelWeibo> data = null;

            try {
                if (!TextUtils.isEmpty(result)) {
                    data = new ListData<>();
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws if "top" or "notop" is missing. That discards the whole
                    // page, including any pinned entries already added.
                    String topdata = jsonObject.getString("top");
                    ListData  listDataTop = getTopData(topdata);
                    if (listDataTop != null && listDataTop.size() > 0) {
                        data.addAll(listDataTop);
                    }
                    String notopData = jsonObject.getString("notop");
                    ListData listDataNoTop = getNoTopData(notopData);
                    if (listDataNoTop != null && listDataNoTop.size() > 0) {
                        data.addAll(listDataNoTop);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Clears any partly filled list, so a failed parse is reported as null and not as
                // a short page.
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
            return "strategy_list";
        }

        @Override
        public void loadNetData() {
            try {
                // Paging uses the base presenter's max id and page size. An ApiException is only
                // printed, so no reply reaches mHandler from this call.
                Thinksns.getApplication().getGameData().getUserFeed(uid, getMaxId(), getPageSize(), mHandler);
            } catch (ApiException e) {
                e.printStackTrace();
            }

        }
    }

}
