/*
 * Shows a paged list of collected strategy posts; the inner presenter asks PeopleDataApi for the
 * "strategy" collection and parses the JSON reply into ModelWeibo rows. Row taps open the
 * information or video detail screen, depending on the item's type. A tap on a row's inner view
 * asks the user to confirm deletion. Confirmed deletes go through the game data object, with this
 * fragment as callback; Complete removes the row and closes the loading dialog. EventFeed messages
 * on the EventBus insert or remove rows, or trigger a full reload.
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
import com.cydenia.duojiao.t4.exception.WeiboDataInvalidException;
import com.cydenia.duojiao.t4.model.ModelUser;
import com.cydenia.duojiao.t4.model.ModelWeibo;
import com.cydenia.duojiao.thinksnsbase.base.BaseListFragment;
import com.cydenia.duojiao.thinksnsbase.base.BaseListPresenter;
import com.cydenia.duojiao.thinksnsbase.base.IBaseListView;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.v1.activity.home.ActivityInformationDetial;
import com.cydenia.duojiao.v1.activity.home.ActivityVideoDetail;
import com.cydenia.duojiao.v1.adapter.AdapterMeCollectionFeeds;
import com.cydenia.duojiao.v1.adata.ClickCallbackView;
import com.cydenia.duojiao.v1.api.PeopleDataApi;
import com.cydenia.duojiao.v1.event.EventFeed;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.duojiao.v1.view.IUPublicView;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMeCollectionStrategyList extends BaseListFragment<ModelWeibo> implements OnTabListener,
        View.OnClickListener, ClickCallbackView, IUPublicView {

    /**
     * Set from the current user's uid, as a string, in initPresenter; null when no user is
     * returned.
     */
    private String uid;

    /**
     * Created on the first onViewClick, so the null checks around show and dismiss cover deletes
     * started before then.
     */
    private SmallDialog smallDialog;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so EventFeed delivery stops when the fragment is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the EventFeed handler at the end of the file for the whole fragment lifetime,
        // not only while the view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected ListBaseAdapter<ModelWeibo> getListAdapter() {
        AdapterMeCollectionFeeds adapterMeCollectionFeeds = new AdapterMeCollectionFeeds(getActivity());
        // This fragment becomes the adapter's click target, which routes inner-view taps to
        // onViewClick.
        adapterMeCollectionFeeds.setClickView(this);
        return adapterMeCollectionFeeds;
    }

    @Override
    public void onTabClickListener() {

    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        ModelUser user = Thinksns.getMy();
        if (user != null) {
            uid = "" + user.getUid();
        }
        mPresenter = new MyDraftPresenter(getActivity(), this);
        // Uses the same "strategy_list" key as getCachePrefix; the presenter itself turns cache
        // reading off.
        mPresenter.setCacheKey("strategy_list");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        if (mAdapter != null) {
            // Looks up the item by the row id cast to int rather than by position.
            ModelWeibo modelWeibo = mAdapter.getItem((int) id);
            if (modelWeibo != null && (modelWeibo.getType().equals("poststrategy")
            )) {
                Intent intent = new Intent(getActivity(), ActivityInformationDetial.class);
                intent.putExtra("type",modelWeibo.getType());
                intent.putExtra("weiboID", modelWeibo.getWeiboId());
                intent.putExtra("position", (int) id);
                startActivity(intent);
            }else  if (modelWeibo != null && (modelWeibo.getType().equals("poststrategyvideo")
            )) {
                // Strategy videos open the video screen with the id and position.
                Intent intent = new Intent(getActivity(), ActivityVideoDetail.class);
                intent.putExtra("weiboID", modelWeibo.getWeiboId());
                intent.putExtra("position", (int) id);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onViewClick(int position, String viewType) {
        // Every inner-view tap leads to the delete confirmation; the view type is not checked.
        final ModelWeibo modelWeibo = mAdapter.getItem(position);

        if (modelWeibo != null) {
            if (smallDialog == null) {
                smallDialog = new SmallDialog(getActivity(), "加载中...");
            }
            showDeleteDialog(modelWeibo, position);
        }
    }

    /**
     * The positive button closes the prompt, shows the loading dialog and starts the delete; the
     * negative button only closes the prompt.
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
                // The position is forwarded so Complete can remove that row after the server
                // confirms.
                Thinksns.getApplication().getGameData().deleteFeed("" + modelWeibo.getWeiboId(), position, FragmentMeCollectionStrategyList.this);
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
     * Loads collected strategy items page by page. Setting isReadCache to false skips showing
     * cached data first.
     */
    private class MyDraftPresenter extends BaseListPresenter<ModelWeibo> {
        public MyDraftPresenter(Context context, IBaseListView baseListView) {
            super(context, baseListView);
            isReadCache = false;
        }

        @Override
        public ListData<ModelWeibo> parseList(String result) {
            try {
                // An empty reply or bad JSON returns null, while a status other than 1 returns an
                // empty list.
                if (TextUtils.isEmpty(result)) {
                    return null;
                }
                ListData<ModelWeibo> listData = new ListData<>();

                JSONObject js = new JSONObject(result);
                int status = js.getInt("status");
                if (status != 1) {
                    return listData;
                }
                JSONArray array = js.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obje = array.getJSONObject(i);
                    ModelWeibo modelWeibo = null;
                    try {
                        // An entry that fails validation still adds null, so the list keeps the
                        // same length as the JSON array.
                        modelWeibo = new ModelWeibo(obje);
                    } catch (WeiboDataInvalidException e) {
                        e.printStackTrace();
                    }
                    listData.add(modelWeibo);
                }
                return listData;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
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
            PeopleDataApi api = new PeopleDataApi();
            // Requests collected items of type "strategy"; the max id is 0 after a reset from the
            // event handler.
            api.getCollectionByType("strategy", getPageSize(), getMaxId(), mHandler);
        }
    }

    @Subscribe
    public void onEventMainThread(EventFeed event) {
        if (event != null) {
            // A "delete" with a valid position is ignored, because Complete already removed the
            // row. A "delete" with position -1 or an unknown tag falls through to the reload
            // below.
            if ("delete".equals(event.getActionTag()) && event.position > -1) {
                return;
            } else if ("collections".equals(event.getActionTag()) && event.position > -1 && event.getModelWeibo() != null) {
                // Inserts the collected item at the event position; this needs both a model and a
                // position of 0 or more.
                mAdapter.getData().add(event.position, event.getModelWeibo());
                mAdapter.notifyDataSetChanged();
            } else if ("uncollections".equals(event.getActionTag()) && event.position > -1) {
                mAdapter.getData().remove(event.position);
                mAdapter.notifyDataSetChanged();
            } else {
                if (mPresenter != null) {
                    // Resets paging to max id 0 and page 1, then requests fresh data.
                    mPresenter.setMaxId(0);
                    mPresenter.setCurrentPage(1);
                    // refresh state
                    mState = 1;
                    mPresenter.requestData(true);
                }
            }
        }
    }
}
