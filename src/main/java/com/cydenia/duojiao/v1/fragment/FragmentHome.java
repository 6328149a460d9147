/*
 * Builds the home tab from fragment_v1_home. initView wires the views, makes the search field open
 * a search screen and loads the first content page into ll_container. initListener then swaps that
 * page whenever the checkbox changes. onCreateView first tells the hosting ActivityHome to switch
 * its background for home, then inflates as usual.
 */
package com.cydenia.duojiao.v1.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.ActivityHome;
import com.cydenia.duojiao.t4.android.fragment.FragmentSociax;
import com.cydenia.duojiao.v1.activity.search.ActivitySearch;
import com.cydenia.duojiao.v1.adapter.AdapterHomePage;

/**
 * Home tab: the search box opens ActivitySearch, and the content area hosts FragmentService, or
 * FragmentRecommend while home_toggle is checked.
 */
public class FragmentHome extends FragmentSociax {
    private AdapterHomePage homepageAdapter;

    private ViewPager viewPager_Home;
    private CheckBox home_toggle;
    private TextView input_search_query;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_v1_home;
    }

    @Override
    public void initView() {
        viewPager_Home = (ViewPager) findViewById(R.id.vp_home);
        home_toggle = (CheckBox) findViewById(R.id.home_toggle);
        input_search_query = (TextView) findViewById(R.id.input_search_query);
        input_search_query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent search = new Intent(getActivity(), ActivitySearch.class);
                startActivity(search);
            }
        });
        // The first FragmentService is added to the back stack, while later swaps from the
        // checkbox are not. commitAllowingStateLoss lets the commit run even after state is saved,
        // though the change can then be lost on restore.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.ll_container, new FragmentService()).addToBackStack(null).commitAllowingStateLoss();
    }

    @Override
    public void initIntentData() {

    }

    @Override
    public void initListener() {
        // 勾选时内容区换成推荐，取消时回到服务
        home_toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A new fragment instance is made on each change, so the page being replaced does
                // not carry its state over.
                getChildFragmentManager().beginTransaction().replace(R.id.ll_container,
                        isChecked ? new FragmentRecommend() : new FragmentService()).commitAllowingStateLoss();
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((ActivityHome) getActivity()).setbackgroud("home");
        // The cast above requires this fragment to be hosted by ActivityHome; any other host
        // throws ClassCastException.
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
