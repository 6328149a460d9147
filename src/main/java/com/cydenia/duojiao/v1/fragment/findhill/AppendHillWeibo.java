/*
 * Fills hill and game list rows with feed data by handing each row's views to the inherited
 * AppendWeibo filling code. The two constructors differ only in the click listener they pass on,
 * and the RecyclerView entry point unpacks a holder's fields into that shared routine.
 */
package com.cydenia.duojiao.v1.fragment.findhill;

import android.content.Context;

import com.cydenia.duojiao.t4.android.data.AppendWeibo;
import com.cydenia.duojiao.t4.android.interfaces.WeiboListViewClickListener;
import com.cydenia.duojiao.t4.model.ModelWeibo;
import com.cydenia.duojiao.v1.holder.ItemViewHolderRecycerview;

/**
 * Feed rows of hill and game lists, in a ListView (HolderSociax) or a RecyclerView
 * (ItemViewHolderRecycerview).
 */
public class AppendHillWeibo extends AppendWeibo {

	/**
	 * Same as the three-argument form with a null listener.
	 */
	public AppendHillWeibo(Context context, Object adapter) {
		super(context, adapter, null);
	}

	public AppendHillWeibo(Context context, Object adapter, WeiboListViewClickListener listener) {
		super(context, adapter, listener);
	}

	public void appendWeiboItemDataWithNoBackGround(int position, ItemViewHolderRecycerview holder, ModelWeibo weibo) {
		// Returns quietly on a missing holder or feed, so that row's views are left as they were.
		if (holder == null || weibo == null) {
			return;
		}
		// Only the head image, name, time, content, image area and the digg and comment counts are
		// passed on; no other holder view is handed over here.
		appendWeiboData(weibo, holder.iv_weibo_user_head, holder.tv_weibo_user_name, holder.tv_weibo_ctime,
				holder.tv_weibo_content, holder.ll_other_files_image, holder.tv_dig_num, holder.tv_comment_num);
	}
}
