package com.cydenia.duojiao.v2.fragement;

import com.cydenia.duojiao.t4.android.fragment.FragmentWeiboListViewFriends;

/**
 * 关注 tab of the dynamics: the same list as FragmentWeiboListViewFriends.
 */
public class FragmentDynamicListViewFriends extends FragmentWeiboListViewFriends {
}
