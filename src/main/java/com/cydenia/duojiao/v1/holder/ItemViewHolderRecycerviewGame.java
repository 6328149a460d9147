/*
 * Holds the child views of one RecyclerView row in a recommendation feed. By name prefix the
 * fields form groups: shared user info and counts, then video, bottom-image news, right-image
 * news, text-only news, dynamic posts and questions. The constructor resolves each looked-up id
 * once against the inflated row; an id missing from that layout leaves its field null. Binding
 * code therefore has to use only the group that matches the layout it inflated. All fields are
 * public and are read directly by the adapter.
 */
package com.cydenia.duojiao.v1.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.widget.roundimageview.RoundedImageView;

public class ItemViewHolderRecycerviewGame extends RecyclerView.ViewHolder {
	public LinearLayout item_view; // 动态列表项 item布局
	
	public RoundedImageView recommend_user_pic;
	public TextView recommend_tag;
	public TextView recommend_user_name;
	public TextView recommend_zan_count;
	public TextView recommend_comment_count;
	public TextView recommend_money_count;
	public RelativeLayout recommend_money_relative;
	public RelativeLayout recommend_user_relative;

	public ImageView recommend_video_img;
	public ImageView recommend_video_pic;
	public TextView recommend_video_title;
	public TextView recommend_video_time;

	public ImageView recommend_bottom_news_pic;
	public ImageView recommend_bottom_news_img1;
	public ImageView recommend_bottom_news_img2;
	public ImageView recommend_bottom_news_img3;
	public TextView recommend_bottom_news_title;

	public ImageView recommend_right_news_pic;
	public ImageView recommend_right_news_img;
	public TextView recommend_right_news_title;

	public ImageView recommend_no_news_pic;
	public TextView recommend_no_news_title;
	public TextView recommend_no_news_content;

	public ImageView recommend_dynamic_pic;
	public TextView recommend_dynamic_title;
	public TextView recommend_dynamic_subtitle;
	public TextView recommend_dynamic_all;
	public TextView recommend_dynamic_zan_txt;
	public ImageView recommend_dynamic_img;
	public ImageView recommend_dynamic_zan_img;
	public RelativeLayout recommend_dynamic_zan;
	public RelativeLayout recommend_dynamic_comment;
	public TextView recommend_time;

	public ImageView recommend_aq_pic;
	public TextView recommend_aq_title;
	public TextView recommend_aq_contont;
	public TextView delete_feed;
	public ImageView item_more;//更多 操作

	/**
	 * Called once per created holder; RecyclerView then reuses the holder and its cached views for
	 * other positions with the same layout. Every lookup runs no matter which viewType is passed.
	 */
	public ItemViewHolderRecycerviewGame(View itemView, int viewType) {
		super(itemView);
		 // As in the other holder, each cast throws ClassCastException if a layout puts this id on
		 // a different widget type.
		 item_view = (LinearLayout) itemView.findViewById(R.id.item_view);// 动态列表项 item布局

		recommend_user_pic = (RoundedImageView) itemView.findViewById(R.id.recommend_user_pic);
		recommend_tag = (TextView) itemView.findViewById(R.id.recommend_tag);
		recommend_user_name = (TextView) itemView.findViewById(R.id.recommend_user_name);
		recommend_zan_count = (TextView) itemView.findViewById(R.id.recommend_zan_count);
		recommend_comment_count = (TextView) itemView.findViewById(R.id.recommend_comment_count);
		recommend_money_count = (TextView) itemView.findViewById(R.id.recommend_money_count);
		// The money and user containers are RelativeLayouts, so they can be hidden or given click
		// listeners as a whole.
		recommend_money_relative = (RelativeLayout) itemView.findViewById(R.id.recommend_money_relative);
		recommend_user_relative = (RelativeLayout) itemView.findViewById(R.id.recommend_user_relative);
		// Video group lookups; in a layout without these ids the fields stay null.
		recommend_video_img = (ImageView) itemView.findViewById(R.id.recommend_video_img);
		recommend_video_pic = (ImageView) itemView.findViewById(R.id.recommend_video_img);

		recommend_video_title = (TextView) itemView.findViewById(R.id.recommend_video_title);
		recommend_video_time = (TextView) itemView.findViewById(R.id.recommend_video_time);
		// Bottom news has a picture plus three image slots, img1 to img3; binding code decides how
		// many of them to fill.
		recommend_bottom_news_pic = (ImageView) itemView.findViewById(R.id.recommend_bottom_news_pic);
		recommend_bottom_news_img1 = (ImageView) itemView.findViewById(R.id.recommend_bottom_news_img1);
		recommend_bottom_news_img2 = (ImageView) itemView.findViewById(R.id.recommend_bottom_news_img2);
		recommend_bottom_news_img3 = (ImageView) itemView.findViewById(R.id.recommend_bottom_news_img3);
		recommend_bottom_news_title = (TextView) itemView.findViewById(R.id.recommend_bottom_news_title);
		recommend_right_news_pic = (ImageView) itemView.findViewById(R.id.recommend_right_news_pic);
		recommend_right_news_img = (ImageView) itemView.findViewById(R.id.recommend_right_news_img);
		recommend_right_news_title = (TextView) itemView.findViewById(R.id.recommend_right_news_title);
		recommend_no_news_pic = (ImageView) itemView.findViewById(R.id.recommend_no_news_pic);
		recommend_no_news_title = (TextView) itemView.findViewById(R.id.recommend_no_news_title);
		recommend_no_news_content = (TextView) itemView.findViewById(R.id.recommend_no_news_content);
		// Dynamic post lookups, including the like and comment containers, which are
		// RelativeLayouts so they can take clicks.
		recommend_dynamic_pic = (ImageView) itemView.findViewById(R.id.recommend_dynamic_pic);
		recommend_dynamic_title = (TextView) itemView.findViewById(R.id.recommend_dynamic_title);
		recommend_dynamic_subtitle = (TextView) itemView.findViewById(R.id.recommend_dynamic_subtitle);
		recommend_dynamic_all = (TextView) itemView.findViewById(R.id.recommend_dynamic_all);
		recommend_dynamic_zan_txt = (TextView) itemView.findViewById(R.id.recommend_dynamic_zan_txt);
		recommend_dynamic_img = (ImageView) itemView.findViewById(R.id.recommend_dynamic_img);
		recommend_dynamic_zan = (RelativeLayout) itemView.findViewById(R.id.recommend_dynamic_zan);
		recommend_dynamic_comment = (RelativeLayout) itemView.findViewById(R.id.recommend_dynamic_comment);
		// Question lookups; the prefix differs from the recommend_a_ ids used by the other holder.
		recommend_aq_pic = (ImageView) itemView.findViewById(R.id.recommend_aq_pic);
		recommend_aq_title = (TextView) itemView.findViewById(R.id.recommend_aq_title);
		recommend_aq_contont = (TextView) itemView.findViewById(R.id.recommend_aq_contont);
		// delete_feed and item_more are the per-row action views; they are null in layouts that do
		// not declare these ids.
		delete_feed = (TextView) itemView.findViewById(R.id.delete_feed);
		item_more = (ImageView) itemView.findViewById(R.id.item_more);

	}



}
