/*
 * Shows the signed-in user's hills in FragmentFindHillList, tagged "ActivityFindMyHill". Without a
 * signed-in user, it opens the login screen and finishes.
 */
package com.cydenia.duojiao.v1.activity.find;

import android.os.Bundle;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.t4.android.login.ActivityLogin;
import com.cydenia.duojiao.thinksnsbase.utils.ActivityStack;
import com.cydenia.duojiao.v1.fragment.FragmentFindHillList;

/***
 * 我的山头
 * */
public class ActivityFindMyHill extends ThinksnsAbscractActivity {

    /**
     * Set in initView when no user is signed in.
     */
    private boolean noLogin = false;
    private FragmentFindHillList  fragmentHillList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The onResume that follows onCreate already sees the flag, so the activity finishes right
        // after starting login and does not wait for its result.
        if(noLogin){
            finish();
        }
    }

    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_v1_fragment_list;
    }

    @Override
    public void initView() {
        super.initView();
        inItTitleView(this, "我的山头");
        if(Thinksns.getMy() == null){
            noLogin = true;
            ActivityStack.startActivity(this, ActivityLogin.class);
        }else if (fragmentManager.findFragmentById(R.id.ll_container) == null){
            Bundle bundle = new Bundle();
            bundle.putString("TAG","ActivityFindMyHill" );
            fragmentHillList = new FragmentFindHillList();
            fragmentHillList.setArguments(bundle);
            fragmentTransaction.add(R.id.ll_container, fragmentHillList);
            fragmentTransaction.commit();
        }
    }
}
