/*
 * Shows the user's fan list or follow list by hosting one FragmentMyFriends in R.id.ll_container.
 * The "type" intent extra chooses both the title and the fragment's "type" argument. onCreate sets
 * up the screen without the base title and then calls initView.
 */
package com.cydenia.duojiao.t4.android.user;

import android.os.Bundle;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.t4.android.fragment.FragmentMyFriends;

/**
 * 我的关注（type following）或我的粉丝（type fans）
 */
public class ActivityFollowUser extends ThinksnsAbscractActivity {

    private FragmentMyFriends fragmentMyFriends;

    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_v1_fragment_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        String type = getIntent().getStringExtra("type");
        // Any type other than "fans", including null, gets the follow title.
        inItTitleView(this, "fans".equals(type) ? "我的粉丝" : "我的关注");

        // If the container already holds a fragment, for example one restored after recreation, no
        // second one is added.
        if (fragmentManager.findFragmentById(R.id.ll_container) != null) {
            return;
        }
        fragmentMyFriends = new FragmentMyFriends();
        Bundle bundle = new Bundle();
        // The fragment only ever receives "fans" or "following", whatever the extra held.
        bundle.putString("type", "fans".equals(type) ? "fans" : "following");
        fragmentMyFriends.setArguments(bundle);
        fragmentTransaction.add(R.id.ll_container, fragmentMyFriends);
        fragmentTransaction.commit();
    }
}
