/*
 * Comment feed screen built on FragmentCommentListViewNew. It supplies the layout, adapter, list
 * styling, listened broadcast actions and cache key, and it makes the bottom send-comment bar
 * visible. The fragment registers with the default EventBus in onCreate and unregisters in
 * onDestroy, so both calls span its whole lifetime. Tab clicks are ignored.
 */
package com.cydenia.duojiao.v1.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.widget.roundimageview.RoundedImageView;
import com.cydenia.duojiao.t4.model.ModelWeibo;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.v1.fragment.comment.AdapterCommentAll;
import com.cydenia.duojiao.v1.fragment.comment.FragmentCommentListViewNew;

import org.greenrobot.eventbus.EventBus;

public class FragmentComment extends FragmentCommentListViewNew {

	//头部控件
	private RoundedImageView hill_user_pic1,hill_pepole_user_pic1;
	private TextView hill_title,hill_user_name,hill_popularity,recommend_follow;
	private LinearLayout hill_detial_game_play;
	private ImageView iv_userinfo_bg;
	//底部点评按钮
	private RelativeLayout ll_send_comment;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the unregister call in onDestroy. Registering the same instance twice makes
		// EventBus throw.
		EventBus.getDefault().register(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_v1_comment_fragment;
	}
	@Override
	public void initView(View view) {
		super.initView(view);
		ll_send_comment=(RelativeLayout)view.findViewById(R.id.ll_send_comment);
		// The bar is looked up after super.initView has set up the base views, then shown.
		ll_send_comment.setVisibility(View.VISIBLE);
	}



	@Override
	public void onTabClickListener() {
		
	}

	@Override
	public void onDestroy() {
		// Unregisters before the base teardown, so no events reach a destroyed fragment.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	protected ListBaseAdapter<ModelWeibo> getListAdapter() {
		// The adapter receives this fragment and the list view along with the activity.
		return new AdapterCommentAll(getActivity(),this,mListView);
	}

	@Override
	protected IntentFilter getIntentFilter() {
		// The broadcast actions the base list listens for: feed notifications, a new post, a
		// single-post update and a follow change.
		IntentFilter filter_update_weibo = new IntentFilter();
		filter_update_weibo.addAction("notify_weibo");
		filter_update_weibo.addAction("create_new_weibo");
		filter_update_weibo.addAction("update_single_weibo");
		filter_update_weibo.addAction("anxiniuhui.update_follow_user");
		return filter_update_weibo;
	}

	@Override
    protected void initListViewAttrs() {
        super.initListViewAttrs();
        mListView.setDivider(null);
        mListView.setDividerHeight(0);
        // A transparent selector removes the press highlight from rows.
        mListView.setSelector(R.color.transparent);
    }

	@Override
	protected String getCacheKey() {
		 // Cached feed data is stored under "all_weibo".
		 return "all_weibo";
	}

	/**
	 * Inflates the header layout with a null parent, binds every header field, and returns the
	 * view without attaching it anywhere.
	 */
	private  View initHeader(){
		View headerView=LayoutInflater.from(getActivity()).inflate(R.layout.layout_v1_public_headview, null);
		hill_user_pic1=(RoundedImageView)headerView.findViewById(R.id.hill_user_pic1);
		hill_pepole_user_pic1=(RoundedImageView)headerView.findViewById(R.id.hill_pepole_user_pic1);
		hill_title=(TextView)headerView.findViewById(R.id.hill_title);
		hill_user_name=(TextView)headerView.findViewById(R.id.hill_user_name);
		hill_popularity=(TextView)headerView.findViewById(R.id.hill_popularity);
		recommend_follow=(TextView)headerView.findViewById(R.id.recommend_follow);
		hill_detial_game_play=(LinearLayout)headerView.findViewById(R.id.hill_detial_game_play);
		iv_userinfo_bg=(ImageView)headerView.findViewById(R.id.iv_userinfo_bg);
		return headerView;
	}



}
