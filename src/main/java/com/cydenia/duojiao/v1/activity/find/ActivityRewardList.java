/*
 * Hosts a fragment that lists the rewards given on one post, identified by the "weiboId" extra,
 * under a titled bar. onCreate reads the extra before initView, so the fragment's argument bundle
 * carries the id.
 */
package com.cydenia.duojiao.v1.activity.find;

import android.content.Intent;
import android.os.Bundle;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.v1.fragment.FragmentFeedRewardList;

public class ActivityRewardList extends ThinksnsAbscractActivity {
    private String weiboId;
    private FragmentFeedRewardList  fragmentPepoleList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        Intent intent = getIntent();
        // With no extra, weiboId stays null and the fragment receives a null "weiboId" argument.
        if(intent.hasExtra("weiboId")){
            weiboId=intent.getStringExtra("weiboId");
        }
        initView();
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
        inItTitleView(this,"打赏列表");
        fragmentPepoleList=new FragmentFeedRewardList();
        Bundle bundle = new Bundle();
        bundle.putString("weiboId", weiboId);
        fragmentPepoleList.setArguments(bundle);
        // A recreated screen keeps the restored list instead of adding a second one.
        if (fragmentManager.findFragmentById(R.id.ll_container) == null) {
            fragmentTransaction.add(R.id.ll_container,fragmentPepoleList);
        }
        // The commit runs whether or not the add ran, so a recreated screen commits an empty
        // transaction.
        fragmentTransaction.commit();
    }
}
