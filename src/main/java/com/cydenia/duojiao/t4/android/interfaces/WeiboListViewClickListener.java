package com.cydenia.duojiao.t4.android.interfaces;

import com.cydenia.duojiao.t4.model.ModelComment;
import com.cydenia.duojiao.t4.model.ModelWeibo;

/**
 * 动态列表里的操作（删除、赞、评论、收藏、关注等）的结果回调
 */
public interface WeiboListViewClickListener {

	void onDeleteWeiboStatus(int status);

	void onDeleteWeiboComment(int status);

	void onDigWeiboStatus(int status);

	void onCommentWeiboStatus(int status);

	void onCollectWeiboStatus(int status);

	void onDigWeibo(int index);

	void onFollowWeiboStatus(int status);

	void onRefresh();

	void onFollowWeibo(ModelWeibo weibo);

	void onCommentWeibo(ModelWeibo weibo, ModelComment comment);

	void onWeiboMoreClick(int index);
}
