package com.cydenia.duojiao.v2.fragement;

import com.cydenia.duojiao.t4.android.fragment.FragmentWeiboListViewRecommend;

/**
 * 热门 tab of the dynamics: the same list as FragmentWeiboListViewRecommend.
 */
public class FragmentDynamicListViewRecommend extends FragmentWeiboListViewRecommend {
}
