/*
 * Holds public view references and has no methods or constructor logic, so other code reads and
 * assigns the fields directly. All fields start as null and stay null until something assigns
 * them, because the class sets none of them itself. A single instance carries slots for many
 * different rows or screens.
 */
package com.cydenia.duojiao.v1.component;

import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydenia.duojiao.t4.android.widget.roundimageview.RoundedImageView;

public class HolderSociaxV1 {
	public TextView tv_comment_from;// 来源
	/**
	 * Several references can share one declaration line; each one is still a separate field that
	 * starts as null.
	 */
	public TextView tv_comment_ctime_v1, tv_comment_v1, tv_comment_reply_v1,tv_comment_zannum_v1,tv_comment_user_name,tv_comment_ctime;
	public ImageView tv_comment_img_v1, tv_comment_zan_img_v1;
	public LinearLayout tv_comment_linearLayout_v1, tv_comment_zan_linearLayout_v1;

	/**
	 * The item_ slots share one prefix but have different view types: item_pic is a
	 * RoundedImageView, while item_image_round is a RelativeLayout.
	 */
	public ImageView item_img, item_more;
	public TextView item_title, item_subtitle, item_tag, item_title_sub;
	/**
	 * RoundedImageView comes from the imported t4 widget package, not from the Android framework.
	 */
	public RoundedImageView item_pic;
	public RelativeLayout item_image_round;

	public LinearLayout item_linear,item_linear_dynamic;
	public ImageView item_select;

	public TextView areward_title, areward_subtitle, areward_time;

	/**
	 * quick_get_order is an ImageView, while quick_get_order_status further down is a TextView, so
	 * the two cannot hold the same kind of view.
	 */
	public ImageView quick_get_order;
	public LinearLayout ll_user_sex;
	public ImageView iv_sex;
	public LinearLayout ll_user_type, ll_uname_adn;
	public RoundedImageView image_photo_round;

	public ImageView service_card_img;
	public TextView service_card_name, service_card_subtitle, service_card_time, service_card_type;
	public TextView service_card_money;
	public TextView service_card_use;

	/**
	 * Seven LinearLayouts share the service_item_item prefix; the suffixes lin, linh1, linh2,
	 * linv11, linv12, linv21 and linv22 are kept exactly as named.
	 */
	public LinearLayout service_item_item_lin, service_item_item_linh1, service_item_item_linh2, service_item_item_linv11, service_item_item_linv12, service_item_item_linv21, service_item_item_linv22;
	public RelativeLayout service_item_backgroud, service_item_backgroud2, service_item_backgroud3, service_item_backgroud4,service_more_relative;
	/**
	 * The tag relatives and tag texts are numbered 1 to 4 in parallel, and service_tag_title
	 * stands apart from that numbering.
	 */
	public RelativeLayout service_tag_relative1, service_tag_relative2, service_tag_relative3, service_tag_relative4;
	public TextView service_tag_title, service_tag_txt1, service_tag_txt2, service_tag_txt3, service_tag_txt4;

	/**
	 * service_user_pic1 to 4 use the same 1 to 4 numbering as service_user_name, service_user_type
	 * and service_user_origin_price below.
	 */
	public RoundedImageView service_pic,service_user_pic1,service_user_pic2,service_user_pic3,service_user_pic4,user_pic;
	public TextView service_name, service_order;
	public ImageView service_user_sex_img;
	public LinearLayout service_user_sex_lin;
	public TextView service_user_age;
	public LinearLayout service_user_type_lin;
	public TextView service_user_type;
	public TextView service_user_money_time, service_user_money;
	public RoundedImageView service_title_img;
	public TextView service_user_adrress, service_title, service_user_time;
	/**
	 * In the price type group, the first slot ends in price1_type, and the next three add 2, 3 or
	 * 4 after type instead.
	 */
	public TextView service_user_name1,service_user_name2,service_user_name3,service_user_name4,service_user_type1,service_user_type2,service_user_type3,service_user_type4,service_user_origin_price1_type,
			service_user_origin_price1_type2,service_user_origin_price1_type3,service_user_origin_price1_type4,
			service_user_origin_price1,service_user_origin_price2,service_user_origin_price3,service_user_origin_price4,service_user_order_num;

	public TextView user_name;

	public LinearLayout service_lin,mountain_notify_linear;
	public TextView tv_order_time, tv_service_name, tv_service_type, tv_order_status;
	public ImageView iv_order_status;
	public TextView tv_user_name;
	public TextView tv_content, tv_zan_count, tv_join_time, tv_weibo_user_name,
			tv_weibo_content;
	public TextView tv_money_count;
	public TextView notify_right_txt,notify_mountain_ty,notify_mountain_jj;
	public TextView tv_user_add;
	/**
	 * These are typed as plain View, so any view subclass can be stored in them.
	 */
	public View view_division_small, view_division_big;
	public View me_line, me_line_big;
	public TextView tv_collection_content, tv_collection_title;

	public RoundedImageView iv_comment_user_head, iv_weibo_user_head;
	/**
	 * service_comment_user_img is declared here, apart from the other service comment fields
	 * further down.
	 */
	public RoundedImageView item_image,service_comment_user_img;
	public RoundedImageView service_tag_img;
	public TextView tv_unit;
	public TextView tv_user_content, tv_service_user_age, tv_service_name_unit;

	public TextView item_order_time, item_order_num;
	public ImageView item_right, is_guest;
	public TextView item_name, item_money;
	public LinearLayout item_setting_inearlayout,item_view;
	public TextView item_detial,detial_title;
	public ProgressBar game_download_progressbar;


	// 服务评论
	public TextView service_comment_user_name,service_comment_user_time,service_comment_content;
	/**
	 * The left user group mixes types: the first image is a RoundedImageView, and images 1 and 2
	 * are plain ImageViews.
	 */
	public RoundedImageView service_left_user_img;
	public ImageView service_left_user_img1,service_left_user_img2;
	public TextView service_left_user_name;
	/**
	 * StarBar and ListViewFowListView have no import, so they resolve to classes in this same
	 * package.
	 */
	public StarBar sb_order_starbar,item_order_starbar,service_comment_user_ratingbar;
	public LinearLayout hot_hill;
	public RoundedImageView find_hill_pic,find_pepole_pic;
	public ImageView find_img;
	public TextView hill_title,find_name,hill_follow_num,hill_update_num,follow_num,find_num,pepole_distance,pepole_name,pepole_subtitle;
	public TextView hill_subtitle;
	/**
	 * This single declaration spans several lines and mixes many prefixes; every name in it is a
	 * TextView.
	 */
	public TextView invite_aq_name,invite_aq_txt,invite_aq_intro,me_item_name,unnames,me_item_count,
			amswer_num,recommend_zan_count,recommend_comment_count,recommend_dynamic_title,recommend_dynamic_subtitle,
			recommend_user_name,mem_amount_name,mem_amount_meney,
			me_order_setting_start_time,me_order_setting_end_time,
			recommend_dynamic_zan_txt,recommend_dynamic_all,quick_get_order_status;
	public ImageView me_item_rimg;
	public RelativeLayout invite_aq_re;

	public RoundedImageView game_pic,game_rank_pic,game_pic1,riv_user_icon,invite_aq_user_pic,riv_user_pic;
	public TextView game_name,game_cancel;
	public ImageView tv_user_photo;
	public LinearLayout ll_hill_member_guest,card_backgroud;
	public TextView game_name1;
	public TextView game_ds,game_ns,game_playing,game_follow_cnt,game_rank_name,game_rank_content,game_rank_follow;
	public LinearLayout game_detial_tag_linear;
	/**
	 * A single CheckBox slot; this class keeps no checked state of its own.
	 */
	public CheckBox checkBox;
	public TextView game_to_button,game_rank_tag_numb;
	public RelativeLayout dynamic_relative_item;
	/**
	 * The item_me_account group and the item_me_relation_game group are declared together here,
	 * and all of them are TextViews.
	 */
	public TextView follow_count,tv_top,tv_get_pay,item_me_account_money,item_me_account_name,item_me_account_state,item_me_account_time,
			item_me_relation_game_name,item_me_relation_game_type,item_me_relation_game_describe,itme_me_game_relation,delete_feed;
	public ImageView game_rank_tag_img,invite_aq_img,iv_setting,iv_service_icon;
	public TextView tv_amount,tv_button_left,tv_button_right;

	public LinearLayout pepole_detial_item_right;
	public ListViewFowListView pepole_detial_list;
	public TextView me_hill_subtitle,me_hill_title;
	public RadioGroup radioGroup;
	/**
	 * The four RadioButton slots sit beside radioGroup, but the class does not link them to it.
	 */
	public RadioButton rb_5,rb_15,rb_20,rb_orther;
	public LinearLayout dynamic_linear;

	/**
	 * Each recommend_ set that follows (right news, bottom news, raiders, aq, a, video, money and
	 * no news) is a separate group of fields.
	 */
	public TextView recommend_right_news_title,recommend_right_news_content;
	public RoundedImageView recommend_user_pic;
	public ImageView recommend_dynamic_pic;

	public RelativeLayout recommend_user_relative;
	public TextView recommend_tag,recommend_time,recommend_follow;
	public ImageView recommend_dynamic_img,recommend_dynamic_zan_img,recommend_follow_img,recommend_bottom_news_pic;
	public LinearLayout recommend_follow_linear;

	public ImageView recommend_right_news_pic,recommend_right_news_img;

	public TextView recommend_bottom_news_title,recommend_bottom_news_content;
	/**
	 * The three numbered bottom news images share the recommend_bottom_news prefix with the title
	 * and content fields above.
	 */
	public ImageView recommend_bottom_news_img1,recommend_bottom_news_img2,recommend_bottom_news_img3;

	public ImageView recommend_raiders_pic;
	public TextView recommend_raiders_title,recommend_raiders_contont;

	public TextView  recommend_aq_title,recommend_aq_contont;
	public ImageView recommend_aq_pic;

	public TextView  recommend_a_user_name,recommend_a_time,recommend_a_contont,recommend_a_zan_count,recommend_a_comment_count;
	public RoundedImageView recommend_a_user_pic;

	public TextView  recommend_video_title,recommend_video_time,recommend_video_content;
	public ImageView recommend_video_pic,recommend_video_img;

	public RelativeLayout headview_gridview_item;
	public ImageView me_item_img;

	public TextView recommend_money_count;
	public RelativeLayout recommend_money_relative;

	public TextView  recommend_no_news_title,recommend_no_news_content;
	public ImageView recommend_no_news_pic;

	public TextView tv_service_user_type;
	/**
	 * Two plain View divider slots with the find_dive prefix.
	 */
	public View find_dive_lin1,find_dive_lin2;

	public TextView tv_msg_count,tv_date;

	public RoundedImageView riv_game_icon;
	public TextView group_pepole_tag_txt;
	public ImageView group_pepole_tag_img;
	public RelativeLayout recommend_dynamic_comment,recommend_dynamic_zan;

	/**
	 * A GridView slot; no adapter is held by this class.
	 */
	public GridView service_gridview;

	/**
	 * The me_hill layout group also takes in me_order_setting_lin and isking, which are declared
	 * on the same line.
	 */
	public LinearLayout me_hill_lin,me_hill_tuiguang_linear,me_hill_chilt_lin,me_hill_bottom_lin,me_hill_game_linear,me_order_setting_lin,isking;
	public TextView me_hill_bottom_action,me_hill_bottom_subtitle,me_hill_chilt_title,me_hill_chilt_subtitle;
	public TextView me_hill_explain_txt1,me_hill_explain_txt2;
	/**
	 * The last field; any new slot can be added anywhere in the class, since nothing here depends
	 * on field order.
	 */
	public ImageView me_hill_right_img;

}
