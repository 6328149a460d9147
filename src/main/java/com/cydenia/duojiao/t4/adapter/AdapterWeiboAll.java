package com.cydenia.duojiao.t4.adapter;

import android.content.Context;
import android.widget.ListView;

import com.cydenia.duojiao.t4.android.interfaces.WeiboListViewClickListener;
import com.cydenia.duojiao.v1.adapter.AdapterPepoleDynamic;

/**
 * Rows of the feed lists: the same rows as a user's feed list.
 */
public class AdapterWeiboAll extends AdapterPepoleDynamic {

	public AdapterWeiboAll(Context context, WeiboListViewClickListener listener, ListView listView) {
		super(context, listener, listView);
	}
}
