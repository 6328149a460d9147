/*
 * Builds the game screen: a ViewPager with two tabs, the followed-games list at index 0 and all
 * games at index 1, bound to a TabPageIndicator. initView hides the search icon, sets the title,
 * and builds the tabs. While the fragment is registered with EventBus (from onCreate to
 * onDestroy), an EventFollowGame event switches to index 1, and an EventLogin event is passed to
 * the follow list's loginView. When no user is logged in, onResume moves to the all-games tab.
 * Login state also decides which of the two child fragments receives refresh=true.
 */
package com.cydenia.duojiao.v1.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.adapter.AdapterTabsPage;
import com.cydenia.duojiao.t4.android.ActivityHome;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.fragment.FragmentSociax;
import com.cydenia.duojiao.t4.android.interfaces.OnTabListener;
import com.cydenia.duojiao.thinksnsbase.bean.EventFollowGame;
import com.cydenia.duojiao.thinksnsbase.bean.EventLogin;
import com.cydenia.duojiao.v1.component.customtab.TabPageIndicator;
import com.cydenia.duojiao.v1.util.CommonUtils;
import com.cydenia.duojiao.v1.view.TabPageIndicatorView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FragmentGame extends FragmentSociax {

	private FragmentGameFollowList fragmentGameListfollow;

	/**
	 * Only setCurrentItem writes this value; it does not move the pager.
	 */
	private int position = 0;
	private ViewPager vp_service_pager;
	private AdapterTabsPage tabsAdapter;
	private FragmentGameList fragmentGameListAll;
	private TabPageIndicator indicator;


	private ImageView iv_game_search;
	private TextView tv_title_center;
	
	@Override
	public int getLayoutId() {
		return R.layout.fragment_v1_game;
	}

	@Override
	public void initView() {
		iv_game_search = (ImageView) findViewById(R.id.iv_game_search);
		iv_game_search.setVisibility(View.GONE);

		tv_title_center =(TextView)findViewById(R.id.tv_title_center);
		tv_title_center.setText("游戏");


		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		vp_service_pager = (ViewPager) findViewById(R.id.vp_service_pager);
		initFragments();
	}

	@Override
	public void initIntentData() {

	}

	@Override
	public void initListener() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		((ActivityHome) getActivity()).setbackgroud("white");
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe
	public void onEvent(EventFollowGame event) {
		if (vp_service_pager != null) {
			// Index 1 is the all-games tab, because of the addTab order in initFragments.
			vp_service_pager.setCurrentItem(1);
		}
	}

	@Subscribe
	public void onEventMainThread(EventLogin event) {
		if (event != null) {
			// The follow fragment is null until initFragments has run, which is why this check is
			// needed.
			if (fragmentGameListfollow != null)
				fragmentGameListfollow.loginView(event.from);
		}
	}

	public void setCurrentItem(int position) {
		this.position = position;

	}


	@Override
	public void onResume() {
		super.onResume();
		// With no logged-in user, every resume forces the all-games tab.
		if (Thinksns.getMy() == null) {
			if (vp_service_pager != null) {
				vp_service_pager.setCurrentItem(1);
			}
		}


	}

	private void initFragments() {
		Bundle bundle = new Bundle();
		Bundle bundlesoce = new Bundle();

		// The refresh flag goes into exactly one of the two bundles: the all-games bundle when
		// logged out, the follow bundle when logged in.
		if (Thinksns.getMy() == null) {
			if (vp_service_pager != null) {
				vp_service_pager.setCurrentItem(1);
			}
			bundle.putBoolean("refresh", true);
		} else
			bundlesoce.putBoolean("refresh", true);

		tabsAdapter = new AdapterTabsPage(getChildFragmentManager());

		this.fragmentGameListAll = new FragmentGameList();
		bundle.putString("type", "all");
		fragmentGameListAll.setArguments(bundle);

		this.fragmentGameListfollow = new FragmentGameFollowList();
		bundlesoce.putString("type", "follow");
		fragmentGameListfollow.setArguments(bundlesoce);

		// The chaining order fixes the tab indexes: follow at 0 and all games at 1. The index-1
		// jumps elsewhere in this class depend on this order.
		tabsAdapter.addTab(" 我的游戏 ", fragmentGameListfollow).addTab(" 全部游戏 ", this.fragmentGameListAll);
		vp_service_pager.setAdapter(tabsAdapter);
		setTabPagerIndicator();
		indicator.setViewPager(vp_service_pager);
		// On every page selection, the selected tab's fragment is cast to OnTabListener and
		// notified. Both tab fragments must therefore implement that interface, or the cast
		// throws.
		indicator.setPageListener(new TabPageIndicatorView() {
			@Override
			public void pageselect(int postion) {
				((OnTabListener) tabsAdapter.getItem(postion)).onTabClickListener();
			}
		});
	}

	private void setTabPagerIndicator() {
		indicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME);
		indicator.setDividerColor(Color.parseColor("#ffffff"));
		// dip2px converts density-independent units to pixels using the application context, so 10
		// here becomes 10 dp of divider padding.
		indicator.setDividerPadding(CommonUtils.dip2px(Thinksns.getContext(), 10));
		indicator.setUnderlineColor(Color
				.parseColor("#ffffff"));
		indicator.setUnderlineHeight(CommonUtils.dip2px(Thinksns.getContext(), 0.3f));
		indicator.setIndicatorColor(Color.parseColor("#ffd300"));
		indicator.setIndicatorHeight(CommonUtils.dip2px(Thinksns.getContext(), 2));
		indicator.setTextColorSelected(Color
				.parseColor("#000000"));
		indicator.setTextColor(Color
				.parseColor("#333333"));
		// sp2px converts 14 scaled units to pixels, so the tab text follows the user's font-size
		// setting.
		indicator.setTextSize(CommonUtils.sp2px(Thinksns.getContext(), 14));

	}

	
	
}
