package com.cydenia.duojiao.v2.fragement;

import com.cydenia.duojiao.t4.android.fragment.FragmentWeiboListViewNew;

/**
 * Base of the dynamic tabs: the feed list of FragmentWeiboListViewNew.
 */
public abstract class FragmentDynamicListViewBasic extends FragmentWeiboListViewNew {
}
