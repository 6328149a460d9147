/*
 * Hosts one friends-list fragment under a fixed title, on a layout without the base title bar. The
 * launching intent's int extra "newFollower", 0 when absent, is passed to the fragment as an
 * argument of the same name.
 */
package com.cydenia.duojiao.v1.activity.message;

import android.os.Bundle;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.t4.android.fragment.FragmentMyFriends;

public class ActivityMessageFriends extends ThinksnsAbscractActivity {
    private FragmentMyFriends fragmentMyFriends;

    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_v1_fragment_list;
    }

    @Override
    public void initView() {
        super.initView();
        inItTitleView(this,"通讯录");
        // If the container already holds a fragment, for example one restored after recreation,
        // setup stops here so a second copy is not added.
        if (fragmentManager.findFragmentById(R.id.ll_container) != null) {
            return;
        }

        fragmentMyFriends = new FragmentMyFriends();
        Bundle b1 = new Bundle();
        b1.putInt("newFollower", getIntent().getIntExtra("newFollower", 0));
        fragmentMyFriends.setArguments(b1);
        fragmentTransaction.add(R.id.ll_container, fragmentMyFriends);
        fragmentTransaction.commit();
    }


}
