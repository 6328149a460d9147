/*
 * Shows one person's weibo feed using the FragmentWeiboListViewNew list machinery, with the
 * comment input bar hidden. initPresenter reads uid, latitude and longitude from the arguments and
 * builds a WeiboPeopleListPresenter whose cache key is tied to that uid. Tapping a row opens
 * ActivityWeiboDetail with that weibo and its index under request code 100, while the adapter's
 * row callback opens the inherited delete dialog. EventWeiBo events of type 262 remove a row, so
 * the fragment registers with EventBus in onCreate and unregisters in onDestroy; it also listens
 * for the four broadcast actions in getIntentFilter.
 */
package com.cydenia.duojiao.v1.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.fragment.FragmentWeiboListViewNew;
import com.cydenia.duojiao.t4.android.popupwindow.PopUpWindowAlertDialog;
import com.cydenia.duojiao.t4.android.presenter.WeiboPeopleListPresenter;
import com.cydenia.duojiao.t4.android.weibo.ActivityWeiboDetail;
import com.cydenia.duojiao.t4.model.ModelWeibo;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.thinksnsbase.utils.UnitSociax;
import com.cydenia.duojiao.v1.adapter.AdapterPepoleDynamic;
import com.cydenia.duojiao.v1.event.EventWeiBo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FragmentPepoleDynamic extends FragmentWeiboListViewNew {

    /**
     * Coordinates start at 0 and are replaced only by values read from the arguments.
     */
    private double latitude;
    private double longitude;
    private RelativeLayout ll_send_comment;

    public FragmentPepoleDynamic() {
        super();
        latitude = 0;
        longitude = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this); //注册EventBus
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A ListView reports id -1 for header and footer rows, which hold no weibo; taps are also
        // ignored while an alert dialog is open.
        if (id == -1 || PopUpWindowAlertDialog.builderIsShow) {
            return;
        }
        // The row id is used as the adapter index instead of position, so header rows do not shift
        // it.
        ModelWeibo weibo = mAdapter.getItem((int) id);
        if (weibo != null) {
            Intent intent = new Intent(getActivity(), ActivityWeiboDetail.class);
            Bundle data = new Bundle();
            data.putInt("position", (int) id);
            data.putSerializable("weibo", weibo);
            intent.putExtras(data);
            startActivityForResult(intent, 100);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_v1_comment_fragment;
    }




    /**
     * 隐藏评论输入栏
     */
    @Override
    public void initView(View view) {

        super.initView(view);
        ll_send_comment = (RelativeLayout) view.findViewById(R.id.ll_send_comment);
        ll_send_comment.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // Unregisters before the parent teardown, so no event reaches a fragment that is being
        // destroyed.
        EventBus.getDefault().unregister(this); //注销EventBus
        super.onDestroy();
    }

    @Override
    protected ListBaseAdapter<ModelWeibo> getListAdapter() {
        // The list view is passed in along with the fragment, and the fragment is also set as the
        // click callback that leads to onViewClick.
        AdapterPepoleDynamic adapter = new AdapterPepoleDynamic(getActivity(), this, mListView);
        adapter.setClickCallbackView(this);   //设置回调
        return adapter;
    }

    @Override
    protected IntentFilter getIntentFilter() {
        IntentFilter filter_update_weibo = new IntentFilter();
        // Broadcasts with any of these four actions reach the list through the parent's receiver.
        filter_update_weibo.addAction("notify_weibo");
        filter_update_weibo.addAction("create_new_weibo");
        filter_update_weibo.addAction("update_single_weibo");
        filter_update_weibo.addAction("anxiniuhui.update_follow_user");
        return filter_update_weibo;
    }

    /**
     * ListView设置
     * 去掉分割线
     */
    @Override
    protected void initListViewAttrs() {
        super.initListViewAttrs();
        mListView.setDivider(null);
        // With the divider drawable cleared, the 0.5dp height is converted to pixels only to space
        // the rows.
        mListView.setDividerHeight(UnitSociax.dip2px(getActivity(), 0.5f));
        mListView.setSelector(R.color.transparent);

    }

    @Override
    protected void initPresenter() {
        String uid = getArguments().getString("uid");
        if (getArguments() != null) {
            // getDouble returns 0.0 when a key is missing, so absent coordinates stay 0.
            latitude = getArguments().getDouble("latitude");
            longitude = getArguments().getDouble("longitude");
        }
        mPresenter = new WeiboPeopleListPresenter(getActivity(), this, this, uid);
        mPresenter.setLoaction(latitude, longitude);
        mPresenter.setCacheKey(getCacheKey());
    }

    /**
     * For a uid of "15" the key is "people_weibo_15".
     */
    @Override
    protected String getCacheKey() {
        // Each person's list has its own cache entry.
        return "people_weibo_" + getArguments().getString("uid");
    }

    @Override
    public void onTabClickListener() {

    }

    /**
     * Only type 262 is handled; the row is removed by the index carried in the event, which must
     * still be valid for the current data.
     */
    @Override
    @Subscribe
    public void onEventMainThread(EventWeiBo event) {
        // 262: 删除事件
        if (event != null && event.type == 262) {
            mAdapter.getData().remove(event.getPosition());
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 实现回调 callBack
     * @param position
     * @param viewType
     */
    @Override
    public void onViewClick(int position, String viewType) {

        // The callback position is used directly as the adapter index, and the inherited
        // showDeleteDialog takes the weibo and that index.
        ModelWeibo weibo = mAdapter.getItem(position);
        if (weibo != null) {
           showDeleteDialog(weibo, position);
        }

    }
}
