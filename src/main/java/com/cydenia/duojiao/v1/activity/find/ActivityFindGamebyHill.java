/*
 * Shows the hill list for one game by placing FragmentFindGameHillList in the container and
 * passing it the intent's "gid".
 */
package com.cydenia.duojiao.v1.activity.find;

import android.os.Bundle;
import android.text.TextUtils;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.v1.fragment.FragmentFindGameHillList;

/***
 * 当前游戏下的所有山头
 * */
public class ActivityFindGamebyHill extends ThinksnsAbscractActivity {

    private FragmentFindGameHillList fragmentHillList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        this.initView();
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

        // gid is passed to the fragment without a check and may be null; gname only chooses
        // between the two titles.
        String gid = getIntent().getStringExtra("gid");
        String gname = getIntent().getStringExtra("gname");
        if(!TextUtils.isEmpty(gname)){
            inItTitleView(this, "相关的山头");
        }else{
            inItTitleView(this, "山头列表");
        }
        // When the container already holds a fragment, for example one restored after recreation,
        // nothing is added, so the list is never stacked twice.
        if (fragmentManager.findFragmentById(R.id.ll_container) != null) {
            return;
        }

        fragmentHillList = new FragmentFindGameHillList();
        Bundle bundle = new Bundle();
        bundle.putString("gid",gid );
        fragmentHillList.setArguments(bundle);
        fragmentTransaction.add(R.id.ll_container, fragmentHillList);
        fragmentTransaction.commit();
    }
}
