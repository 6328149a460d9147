/*
 * Base for feed lists. A local broadcast receiver is registered in onCreate and removed in
 * onDestroy. Deleting goes through a confirm dialog and ApiWeiboImp, then drops the row through
 * the type-262 event handled in this class. The status callbacks of WeiboListViewClickListener all
 * reload the list when the status is 1. The digg, follow and comment callbacks open the feed's
 * page instead.
 */
package com.cydenia.duojiao.t4.android.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;

import com.cydenia.duojiao.t4.adapter.AdapterWeiboAll;
import com.cydenia.duojiao.t4.android.interfaces.OnTabListener;
import com.cydenia.duojiao.t4.android.interfaces.WeiboListViewClickListener;
import com.cydenia.duojiao.t4.android.popupwindow.PopUpWindowAlertDialog;
import com.cydenia.duojiao.t4.android.weibo.ActivityWeiboDetail;
import com.cydenia.duojiao.t4.model.ModelComment;
import com.cydenia.duojiao.t4.model.ModelWeibo;
import com.cydenia.duojiao.thinksnsbase.base.BaseListFragment;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.v1.adata.ClickCallbackView;
import com.cydenia.duojiao.v1.api.ApiWeiboImp;
import com.cydenia.duojiao.v1.event.EventWeiBo;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.tschat.api.RequestResponseHandler;

import org.greenrobot.eventbus.Subscribe;

/**
 * Feed list: a row opens the feed's page, the delete button of an own feed deletes it, and the
 * local broadcasts of getIntentFilter reload it from the first page. Subclasses give the
 * presenter; the "refresh" argument (default true) says whether it loads as soon as it is shown.
 */
public abstract class FragmentWeiboListViewNew extends BaseListFragment<ModelWeibo>
		implements WeiboListViewClickListener, ClickCallbackView, OnTabListener {

	/**
	 * Null when getIntentFilter returned null, and onDestroy checks for that before unregistering.
	 */
	private BroadcastReceiver weiboReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = getIntentFilter();
		// A subclass that overrides getIntentFilter to return null gets no receiver and no
		// broadcast-driven reloads.
		if (filter != null) {
			weiboReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// The receiver can fire before the view exists, since it is registered in
					// onCreate. onRefresh checks mListView for that case.
					onRefresh();
				}
			};
			LocalBroadcastManager.getInstance(getActivity()).registerReceiver(weiboReceiver, filter);
		}
	}

	@Override
	public void onDestroy() {
		if (weiboReceiver != null) {
			// Unregisters through the same LocalBroadcastManager used in onCreate, so the receiver
			// does not outlive the fragment.
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(weiboReceiver);
		}
		super.onDestroy();
	}

	protected IntentFilter getIntentFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("notify_weibo");
		filter.addAction("create_new_weibo");
		return filter;
	}

	protected String getCacheKey() {
		// Each subclass gets its own key, for example "FragmentWeiboListViewFriends", so the lists
		// cache separately.
		return getClass().getSimpleName();
	}

	@Override
	protected ListBaseAdapter<ModelWeibo> getListAdapter() {
		AdapterWeiboAll adapter = new AdapterWeiboAll(getActivity(), this, mListView);
		adapter.setClickCallbackView(this);
		return adapter;
	}

	@Override
	protected boolean requestDataIfViewCreated() {
		// No arguments, or arguments without "refresh", give true. Only an explicit false delays
		// loading until onTabClickListener.
		return getArguments() == null || getArguments().getBoolean("refresh", true);
	}

	/**
	 * A tab shown for the first time loads its list.
	 */
	@Override
	public void onTabClickListener() {
		// mAdapter is null before the list view is set up. A list that already has rows is not
		// reloaded by a tab tap.
		if (mAdapter != null && mAdapter.getDataSize() == 0) {
			mPresenter.loadInitData(true);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// An id of -1 is skipped, which ListView gives to header and footer rows. The id itself is
		// used as the data index, so the adapter's item id must equal that index.
		if (id != -1) {
			openWeibo((int) id);
		}
	}

	@Override
	public void onViewClick(int position, String viewType) {
		ModelWeibo weibo = mAdapter.getItem(position);
		if (weibo != null && "delete".equals(viewType)) {
			showDeleteDialog(weibo, position);
		}
	}

	protected void openWeibo(int position) {
		ModelWeibo weibo = mAdapter.getItem(position);
		// No page opens while the alert dialog's shared builderIsShow flag is set.
		if (weibo == null || PopUpWindowAlertDialog.builderIsShow) {
			return;
		}
		Intent intent = new Intent(getActivity(), ActivityWeiboDetail.class);
		Bundle data = new Bundle();
		data.putInt("position", position);
		data.putSerializable("weibo", weibo);
		intent.putExtras(data);
		// Request code 100 is the one onActivityResult checks before reloading.
		startActivityForResult(intent, 100);
	}

	/**
	 * The feed's page (request 100) answers RESULT_OK when it deleted the feed.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
			onRefresh();
		}
	}

	protected void showDeleteDialog(final ModelWeibo weibo, final int position) {
		PopUpWindowAlertDialog.Builder builder = new PopUpWindowAlertDialog.Builder(getActivity());
		builder.setMessage("确定删除这条动态?", 14);
		builder.setTitle(null, 0);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				new ApiWeiboImp().deleteWeibo(String.valueOf(weibo.getWeiboId()), new RequestResponseHandler() {
					@Override
					public void onSuccess(Object result) {
						// The list may have changed meanwhile: the row is found again by its item.
						int index = mAdapter.getItem(position) == weibo ? position : mAdapter.getData().indexOf(weibo);
						if (index != -1) {
							// The handler is called directly, not through the event bus, so only
							// this list drops the row.
							onEventMainThread(new EventWeiBo(262, index));
						}
						showMessage(result);
					}

					@Override
					public void onFailure(Object result) {
						showMessage(result);
					}
				});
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

	private void showMessage(Object msg) {
		// The answer can come after the fragment is detached. isAdded stops the toast then.
		if (msg != null && isAdded()) {
			ToastUtil.getInstens().showToastOrSnackbar(getActivity(), msg.toString(), null);
		}
	}

	/**
	 * 262: the feed at the event's position was deleted.
	 */
	@Subscribe
	public void onEventMainThread(EventWeiBo event) {
		// The position must fall within the current data, so a stale index does nothing rather
		// than removing the wrong row or failing.
		if (event != null && event.type == 262 && event.getPosition() >= 0
				&& event.getPosition() < mAdapter.getDataSize()) {
			mAdapter.getData().remove(event.getPosition());
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh() {
		// Skipped while mListView is null, for example for a broadcast that arrives before the
		// view is created.
		if (mListView != null) {
			onRefresh(null);
		}
	}

	/**
	 * A change made elsewhere (status 1) reloads the list.
	 */
	private void onStatus(int status) {
		if (status == 1) {
			onRefresh();
		}
	}

	@Override
	public void onDeleteWeiboStatus(int status) {
		onStatus(status);
	}

	@Override
	public void onDeleteWeiboComment(int status) {
		onStatus(status);
	}

	@Override
	public void onDigWeiboStatus(int status) {
		onStatus(status);
	}

	@Override
	public void onCommentWeiboStatus(int status) {
		onStatus(status);
	}

	@Override
	public void onCollectWeiboStatus(int status) {
		onStatus(status);
	}

	@Override
	public void onFollowWeiboStatus(int status) {
		onStatus(status);
	}

	@Override
	public void onDigWeibo(int index) {
		openWeibo(index);
	}

	@Override
	public void onFollowWeibo(ModelWeibo weibo) {
		// The row is found by the feed object itself, not by a position passed in.
		openWeibo(mAdapter.getData().indexOf(weibo));
	}

	@Override
	public void onCommentWeibo(ModelWeibo weibo, ModelComment comment) {
		openWeibo(mAdapter.getData().indexOf(weibo));
	}

	@Override
	public void onWeiboMoreClick(int index) {
		// The more button always leads to the delete dialog, which onViewClick shows only for an
		// existing item.
		onViewClick(index, "delete");
	}
}
