/*
 * Presenter that loads pages of ModelAqComment for the id held in aid and parses the server's JSON
 * reply into a ListData. It also runs comment deletion, following and the "more" popup, and
 * reports each outcome to a WeiboListViewClickListener. loadNetData starts the request, and the
 * reply comes back through mHandler to the base class, which calls parseList. readList and
 * getCachePrefix return null.
 */
package com.cydenia.duojiao.v1.fragment.comment;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cydenia.duojiao.api.Api;
import com.cydenia.duojiao.t4.android.Listener.ListenerSociax;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.function.FunctionChangeSociaxItemStatus;
import com.cydenia.duojiao.t4.android.interfaces.WeiboListViewClickListener;
import com.cydenia.duojiao.t4.android.popupwindow.PopupWindowWeiboMore;
import com.cydenia.duojiao.t4.model.ModelComment;
import com.cydenia.duojiao.t4.model.ModelWeibo;
import com.cydenia.duojiao.thinksnsbase.base.BaseListPresenter;
import com.cydenia.duojiao.thinksnsbase.base.IBaseListView;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.exception.ApiException;
import com.cydenia.duojiao.v1.adata.BuildJsonCallBack;
import com.cydenia.duojiao.v1.adata.ServiceData;
import com.cydenia.duojiao.v1.model.ModelAqComment;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentsPresenter  extends BaseListPresenter<ModelAqComment>{

	protected  WeiboListViewClickListener weiboListViewClickListener;
	/**
	 * Id sent to getComments to choose which comments are loaded.
	 */
	protected String aid;

    public  CommentsPresenter( Context context,
										IBaseListView<ModelAqComment> baseListView,
										WeiboListViewClickListener listViewClickListener,
										   String aid) {
        super( context, baseListView);
        this.weiboListViewClickListener  = listViewClickListener;
        this.aid = aid;
    }

	@Override
	public ListData<ModelAqComment> parseList(String data) {
		// The list is created outside the callback so onSuccess can fill it. parseList returns
		// this same object, so it stays empty when the data is empty or onFail runs instead.
		final ListData listData = new ListData();
		ServiceData.buildJson(data, new BuildJsonCallBack() {
			@Override
			public ListData onSuccess(String data) {
				if (!TextUtils.isEmpty(data)) {
					try {
						Gson gson = new Gson();
						// The payload must be a JSON array. Each element is read back as a string
						// and mapped by Gson. A JSONException ends the loop but keeps the items
						// already added.
						JSONArray arr = new JSONArray(data);
						for (int i = 0; i < arr.length(); i++) {
							ModelAqComment model = gson.fromJson(arr.getString(i)
									, ModelAqComment.class);
							listData.add(model);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return listData;
			}

			@Override
			public void onFail(String data) {

			}
		});
		return listData;
	}


	@Override
	protected ListData<ModelAqComment> readList(Serializable seri) {
		return null;
	}

	@Override
	public String getCachePrefix() {
		return null;
	}

	@Override
	public void loadNetData() {
		// Requests page mCurrentPage with getPageSize() items per page; the reply is delivered to
		// mHandler.
		Thinksns.getApplication().getAQ().getComments(aid,mCurrentPage,getPageSize(),this.mHandler);
	}
 

	/* 删除评论 */
	public void deleteWeiboComment(final ModelComment md) {
		// The network call runs on a new thread. status stays 0 if the API call or JSON parsing
		// throws. The listener is called on that worker thread, not the main thread, in both the
		// success and the failure case.
		new Thread(new Runnable() {
			@Override
			public void run() {
				int status = 0;
				try {
					String result = new Api.WeiboApi().deleteWeiboComment(md.getComment_id());
					JSONObject json = new JSONObject(result);
					status = json.getInt("status");
				} catch (ApiException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				weiboListViewClickListener.onDeleteWeiboComment(status);
			}
		}).start();
	}



    public void digWeio(ModelWeibo weibo){
    	
    }

    public void commentWeibo(final ModelAqComment weibo, final String content, final ModelComment commentTo) {
    	
	}

	public void followWeibo(final ModelWeibo weibo) {
		// On success, the weibo is marked as followed locally before 1 is reported. Error and
		// cancel leave the model unchanged and both report 0.
		FunctionChangeSociaxItemStatus fc = new FunctionChangeSociaxItemStatus(
                mContext);
		fc.setListenerSociax(new ListenerSociax() {

			@Override
			public void onTaskSuccess() {
				weibo.setFollowing(1);
				weiboListViewClickListener.onFollowWeiboStatus(1);
			}

			@Override
			public void onTaskError() {
				weiboListViewClickListener.onFollowWeiboStatus(0);
			}

			@Override
			public void onTaskCancle() {
				weiboListViewClickListener.onFollowWeiboStatus(0);
			}
		});
		fc.changeUserInfoFollow(weibo.getUid(), false);
	}
	/**
	 * 弹出菜单
	 * 
	 * @param weibo
	 */
	public PopupWindowWeiboMore doWeiboMore(ModelWeibo weibo) {

		// Only builds the popup, wiring its delete and collect results to the listener; the caller
		// must show it.
		PopupWindowWeiboMore popup = new PopupWindowWeiboMore(mContext,
				weibo, new PopupWindowWeiboMore.OnWeiboMoreClickListener() {

					@Override
					public void onDelete(int status) {
						weiboListViewClickListener.onDeleteWeiboStatus(status);
					}

					@Override
					public void onCollect(int status) {
						weiboListViewClickListener.onCollectWeiboStatus(status);
					}

				});
		return popup;
	}
}
