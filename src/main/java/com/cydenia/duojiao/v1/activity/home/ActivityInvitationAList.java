/*
 * Hosts one invitation list screen titled "邀请回答". The "qid" string from the launching intent is
 * copied into a new FragmentInvitationAList as its "qid" argument, and the fragment is added into
 * R.id.ll_container.
 */
package com.cydenia.duojiao.v1.activity.home;

import android.os.Bundle;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.v1.fragment.FragmentInvitationAList;

/**
 * 邀请回答
 */
public class ActivityInvitationAList extends ThinksnsAbscractActivity {
    private FragmentInvitationAList fragmentInvitationAList;

    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
       return  R.layout.activity_v1_fragment_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        String  qid= getIntent().getStringExtra("qid");
        inItTitleView(this, "邀请回答");
        fragmentInvitationAList =new FragmentInvitationAList();
        Bundle bundle =new Bundle();
        bundle.putString("qid",qid);
        fragmentInvitationAList.setArguments(bundle);

        // The fragment is only added when the container holds none, for example when the fragment
        // manager has not already put one back there. Otherwise the fragment built above is never
        // attached.
        if (fragmentManager.findFragmentById(R.id.ll_container) == null) {
            fragmentTransaction.add(R.id.ll_container, fragmentInvitationAList);
            fragmentTransaction.commit();
        }

    }
}
