package com.cydenia.duojiao.thinksnsbase.base;

import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;

/**
 * 由 BaseListPresenter 回调的列表界面
 */
public interface IBaseListView<T extends SociaxItem> {

	/** 开始刷新前 */
	void setRefreshLoadingState();

	/** 让界面开始（true）或结束（false）下拉刷新 */
	void setRefreshing(boolean refreshing);

	/** 刷新结束后恢复下拉控件 */
	void setRefreshLoadedState();

	/** 一次请求结束（成功或失败）后调用 */
	void onLoadComplete();

	/** 服务器要求登录（HTTP 401） */
	void onNoLogin(String error);

	/** 缓存或网络得到的一页数据 */
	void onLoadDataSuccess(ListData<T> data);

	/** 第一页出错时带消息，加载更多出错时为 null */
	void onLoadDataError(String error);

	/** 网络有应答，解析之前 */
	void onRequestNetworkSuccess();

	/** 界面还在时才处理应答 */
	boolean isFragmentAdded();
}
