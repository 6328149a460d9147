package com.cydenia.duojiao.v1.fragment.comment;

import android.content.Context;

import com.cydenia.duojiao.t4.android.data.AppendWeibo;
import com.cydenia.duojiao.t4.android.interfaces.WeiboListViewClickListener;

/**
 * Feed rows of the comment list, filled like every other feed row.
 */
public class AppendComment extends AppendWeibo {

	public AppendComment(Context context, AdapterCommentAll adapter, WeiboListViewClickListener listener) {
		super(context, adapter, listener);
	}
}
