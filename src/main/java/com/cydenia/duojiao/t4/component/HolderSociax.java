/*
 * Holds public references to the views of one feed row (author head, name, time, text, image
 * strip, digg and comment counts) and has no logic of its own.
 */
package com.cydenia.duojiao.t4.component;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydenia.duojiao.t4.android.widget.roundimageview.RoundedImageView;

/**
 * View holder of a feed row built by the Append* helpers.
 */
public class HolderSociax {
	public View ll_from_weibo_content;
	public View delete_feed;
	public RoundedImageView iv_weibo_user_head;
	public TextView tv_weibo_user_name;
	public TextView tv_weibo_ctime;
	public TextView tv_weibo_content;
	public LinearLayout ll_image;
	public TextView tv_dig_num;
	public TextView tv_comment_num;
}
