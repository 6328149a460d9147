/*
 * Caches the child views of one RecyclerView row so an adapter can fill them without repeated
 * lookups. One holder type covers several row kinds marked in the field comments:
 * question-and-answer entries, user ranking entries and feed posts with reposts, media, likes and
 * comments. The constructor therefore looks up every known id against whatever layout was inflated
 * for the row. findViewById returns null for an id the layout lacks, so which fields are set
 * depends on that layout, and binding code must only touch the views its layout provides. The
 * ViewStub fields are placeholders that binding code inflates on demand.
 */
package com.cydenia.duojiao.v1.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.widget.roundimageview.RoundedImageView;

/**
 * All fields are public and are assigned once, in the constructor; the adapter reads them directly
 * during binding and changes only their content, visibility and listeners.
 */
public class ItemViewHolderRecycerview extends RecyclerView.ViewHolder {

	public LinearLayout question_itemview;// 问答列表项 item布局
	public ImageView game_rank_tag_img;// 用户档标签  图片
	public TextView game_rank_tag_numb;// 用户档标签  文本标签
	public RoundedImageView game_rank_pic;// 用户档 用户头像
	public TextView game_rank_name;// 用户档 用户名
	public TextView game_feed;// 用户档 用户福利
	public TextView game_rank_follow;// 用户档 粉丝数
	public LinearLayout ll_item;// 用户档 列表项 item布局
	public ImageView recommend_follow_img;// 用户档 是否关注图标
	public LinearLayout recommend_follow_linear;// 用户档 是否关注布局
	public TextView recommend_follow;// 用户档 是否关注标签
	public TextView game_ask;// 用户档 提问  标签
	public TextView game_ding;// 用户档  问答  标签
	public View ding_left;// 问答图标
	public View ask_left;// 提问图标
	public TextView recommend_a_contont;// 问答标题
	public TextView recommend_a_user_name;// 用户名
	public TextView recommend_a_answers;// 回答数
	public TextView recommend_a_comment_count;// 评论数
	public TextView recommend_tag;// 标签
	public RoundedImageView recommend_a_user_pic;// 用户头像
	public TextView delete_aq;// 删除/编辑
	public TextView recommend_money_count;// 问答
	public TextView recommend_zan_count;// 问答
	public TextView recommend_comment_count;// 问答
	public TextView tv_amount;// 问答
	/**
	 * A ViewStub can be inflated only once. After inflate() it is replaced in the hierarchy and
	 * has no parent, so a second inflate() throws IllegalStateException. When a recycled holder is
	 * bound again, binding code must reuse the view that was inflated the first time rather than
	 * inflate the stub again.
	 */
	public ViewStub stub_image;//单图布局
	public ViewStub stub_image_group;//多图布局
	public LinearLayout ll_other_files_image;
	public ViewStub stub_file;
	public ViewStub stub_media;
	public LinearLayout ll_comment_info;
	public LinearLayout ll_user_info;// 微海 用户档布局
	public RoundedImageView iv_weibo_user_head1;///////////////////////////////////转发者头像
	public RoundedImageView iv_weibo_user_head;/////////////////////////////////列表头像
	public TextView tv_weibo_user_name;///////////////////////////////////////昵称
	public TextView tv_weibo_user_name1;///////////////////////////////////////转发者昵称
	public TextView tv_weibo_ctime;
	public TextView tv_weibo_from;/////////////////////////////////////////时间及来源
	public TextView tv_weibo_content;////////////////////////////////////////微薄内容
	public ImageView iv_weibo_image;
	public TextView tv_dig_num;
	public TextView tv_comment_num;
	public GridView gv_weibo;
	public ImageView iv_dig;//赞图标
	public ViewStub stub_digg;
	public ViewStub stub_comment;
	public LinearLayout ll_digg_info;/////////////////////////////////////////////显赞和评论布局
	public RelativeLayout rl_manage;////////////////////////////////////////////赞布局
	public ImageView img_more;
	public TextView ll_praise_list;//获赞列表
	public TextView tv_hide_comment_list;//评论列表
	public RelativeLayout rl_more;
	public LinearLayout ll_hide_comment;
	public LinearLayout ll_hide_comment_list;
	public LinearLayout ll_media;
	public ViewStub stub_transport_weibo;
	public ViewStub stub_transport_weiba;
	public TextView tv_post_is_delete;
	public LinearLayout ll_post_no_delete;
	public LinearLayout ll_from_weibo_content;
	public LinearLayout ll_from_weiba_content;
	public View view_weibo_divide;
	public ViewStub stub_weiba;
	public TextView tv_post_title;
	public TextView tv_post_content;
	public TextView tv_post_from;
	public ImageView iv_weibo_comment_bg;
	public LinearLayout ll_weibo_main;
	public ViewStub stub_address;
	public ViewStub stub_uname_adn;
    public ViewStub stub_add_follow;
	/**
	 * Private, so unlike the other fields the adapter cannot reach it; only this class can read
	 * it.
	 */
	private LinearLayout item_view;

	public LinearLayout ll_amount;///问答收益金额
	public LinearLayout ll_shen;

	/**
	 * Runs once when RecyclerView creates the holder; the holder is then reused for other
	 * positions of the same row, so the references cached here stay valid while only the shown
	 * data changes. The lookups are the same for every viewType.
	 */
	public ItemViewHolderRecycerview(View itemView, int viewType) {
		super(itemView);
		// Each cast assumes that, where the id exists, it names this widget type in every layout
		// that uses the holder. A layout that puts the same id on another widget type makes this
		// constructor throw ClassCastException.
		recommend_zan_count = (TextView) itemView.findViewById(R.id.recommend_zan_count);
		recommend_comment_count = (TextView) itemView.findViewById(R.id.recommend_comment_count);
		recommend_money_count = (TextView) itemView.findViewById(R.id.recommend_money_count);
		item_view = (LinearLayout) itemView.findViewById(R.id.item_view);// 动态列表项 item布局
		stub_uname_adn = (ViewStub) itemView.findViewById(R.id.stub_uname_adn);
		ll_user_info = (LinearLayout) itemView.findViewById(R.id.ll_user_info);// 动态列表 用户档布局

		tv_weibo_user_name = (TextView) itemView.findViewById(R.id.tv_weibo_user_name);
		tv_weibo_user_name1 = (TextView) itemView.findViewById(R.id.tv_weibo_user_name1);
		iv_weibo_user_head = (RoundedImageView) itemView.findViewById(R.id.iv_weibo_user_head);
		iv_weibo_user_head1 = (RoundedImageView) itemView.findViewById(R.id.iv_weibo_user_head1);
        stub_add_follow  = (ViewStub) itemView.findViewById(R.id.stub_add_follow);
		tv_weibo_ctime = (TextView) itemView.findViewById(R.id.tv_weibo_ctime);
		tv_weibo_from = (TextView) itemView.findViewById(R.id.tv_weibo_from);
		tv_weibo_content = (TextView) itemView.findViewById(R.id.tv_weibo_content);
		iv_weibo_image = (ImageView) itemView.findViewById(R.id.iv_weibo_image);
		gv_weibo = (GridView) itemView.findViewById(R.id.gv_weibo);
		stub_image = (ViewStub) itemView.findViewById(R.id.stub_image);
		stub_image_group = (ViewStub) itemView.findViewById(R.id.stub_image_group);
		// The field name and the id differ: this field holds the view with id R.id.ll_image, so
		// search for that id when editing layouts.
		ll_other_files_image = (LinearLayout)itemView.findViewById(R.id.ll_image);
		stub_file = (ViewStub) itemView.findViewById(R.id.stub_file);
		iv_dig = (ImageView) itemView.findViewById(R.id.iv_dig);
		tv_dig_num = (TextView) itemView.findViewById(R.id.tv_dig_num);
		tv_comment_num = (TextView) itemView.findViewById(R.id.tv_comment_num);
		ll_media = (LinearLayout) itemView.findViewById(R.id.ll_media);
		stub_media = (ViewStub) itemView.findViewById(R.id.stub_media);
		rl_manage = (RelativeLayout) itemView.findViewById(R.id.rl_manage);
		ll_comment_info = (LinearLayout) itemView.findViewById(R.id.ll_comment_info);
		stub_digg = (ViewStub) itemView.findViewById(R.id.stub_digg);
		stub_comment = (ViewStub) itemView.findViewById(R.id.stub_comment);
		ll_digg_info = (LinearLayout) itemView.findViewById(R.id.ll_digg_info);
		img_more = (ImageView) itemView.findViewById(R.id.img_more);
		rl_more = (RelativeLayout) itemView.findViewById(R.id.rl_more);
		// Here too the names differ from the ids: ll_hide_comment reads R.id.ll_comment,
		// ll_hide_comment_list reads R.id.ll_comment_list, and tv_hide_comment_list reads
		// R.id.tv_comment_list.
		ll_hide_comment = (LinearLayout) itemView.findViewById(R.id.ll_comment);
		ll_hide_comment_list = (LinearLayout) itemView.findViewById(R.id.ll_comment_list);
		ll_praise_list = (TextView) itemView.findViewById(R.id.ll_praise_list);
		tv_hide_comment_list = (TextView) itemView.findViewById(R.id.tv_comment_list);
		// Repost placeholders: the weibo variant is the stub with id R.id.stub_transport and the
		// weiba variant is R.id.stub_weiba_transport.
		stub_transport_weibo = (ViewStub) itemView.findViewById(R.id.stub_transport);
		stub_transport_weiba = (ViewStub) itemView.findViewById(R.id.stub_weiba_transport);
		tv_post_is_delete = (TextView) itemView.findViewById(R.id.tv_post_is_delete);
		ll_post_no_delete = (LinearLayout) itemView.findViewById(R.id.ll_post_no_delete);
		ll_from_weibo_content = (LinearLayout) itemView.findViewById(R.id.ll_from_weibo_content);
		ll_from_weiba_content = (LinearLayout) itemView.findViewById(R.id.ll_from_weiba_content);
		stub_weiba = (ViewStub) itemView.findViewById(R.id.stub_weiba);
		tv_post_title = (TextView) itemView.findViewById(R.id.tv_post_title);
		tv_post_content = (TextView) itemView.findViewById(R.id.tv_post_content);
		tv_post_from = (TextView) itemView.findViewById(R.id.tv_post_from);
		// Kept as a plain View with no cast, so the divider id can be on any widget type without
		// failing here.
		view_weibo_divide = itemView.findViewById(R.id.view_weibo_divide);// 分割线
		iv_weibo_comment_bg = (ImageView) itemView.findViewById(R.id.iv_weibo_comment_bg);//评论三角形
		ll_weibo_main = (LinearLayout) itemView.findViewById(R.id.ll_weibo_main);// 主体
		stub_address = (ViewStub) itemView.findViewById(R.id.stub_address);
		
		
		// These lookups target the ranking and question-and-answer ids; in a row layout that lacks
		// them, each field below is null.
		game_rank_tag_img = (ImageView) itemView.findViewById(R.id.game_rank_tag_img);
		game_rank_tag_numb = (TextView) itemView.findViewById(R.id.game_rank_tag_numb);
		game_rank_pic = (RoundedImageView) itemView.findViewById(R.id.game_rank_pic);
		game_rank_name = (TextView) itemView.findViewById(R.id.game_rank_name);
		game_feed = (TextView) itemView.findViewById(R.id.game_feed);
		game_rank_follow = (TextView) itemView.findViewById(R.id.game_rank_follow);
		ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
		recommend_follow_img = (ImageView) itemView.findViewById(R.id.recommend_follow_img);
		recommend_follow_linear = (LinearLayout) itemView.findViewById(R.id.recommend_follow_linear);
		recommend_follow = (TextView) itemView.findViewById(R.id.recommend_follow);
		game_feed = (TextView) itemView.findViewById(R.id.game_feed);
		game_ask = (TextView) itemView.findViewById(R.id.game_ask);
		game_ding = (TextView) itemView.findViewById(R.id.game_ding);
		// The View cast matches findViewById's return type, so these two ids may sit on any widget
		// type.
		ding_left = (View) itemView.findViewById(R.id.ding_left);
		ask_left = (View) itemView.findViewById(R.id.ask_left);
		recommend_a_contont = (TextView) itemView.findViewById(R.id.recommend_a_contont);
		recommend_a_user_name = (TextView) itemView.findViewById(R.id.recommend_a_user_name);
		recommend_a_answers = (TextView) itemView.findViewById(R.id.recommend_a_answers);
		recommend_a_comment_count = (TextView) itemView.findViewById(R.id.recommend_a_comment_count);
		recommend_tag = (TextView) itemView.findViewById(R.id.recommend_tag);
		tv_amount = (TextView) itemView.findViewById(R.id.tv_amount);
		recommend_a_user_pic = (RoundedImageView) itemView.findViewById(R.id.recommend_a_user_pic);
		// question_itemview, delete_aq, ll_amount and ll_shen belong to the question-and-answer
		// row; a caller that shows or hides them must check for null when the row uses another
		// layout.
		question_itemview = (LinearLayout)itemView.findViewById(R.id.question_itemview);
		delete_aq = (TextView) itemView.findViewById(R.id.delete_aq);
		ll_amount = (LinearLayout) itemView.findViewById(R.id.ll_amount);
		ll_shen = (LinearLayout) itemView.findViewById(R.id.ll_shen);
	}



}
