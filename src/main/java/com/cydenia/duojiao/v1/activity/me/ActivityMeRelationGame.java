/*
 * Hosts FragmentMeRelationGameList in the ll_container of a generic fragment layout under the
 * title 关联游戏管理, and always reports RESULT_OK to its caller when it finishes.
 */
package com.cydenia.duojiao.v1.activity.me;

import android.content.Intent;
import android.os.Bundle;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.v1.fragment.FragmentMeRelationGameList;

/**
 * 关联游戏管理
 */
public class ActivityMeRelationGame extends ThinksnsAbscractActivity {

    private FragmentMeRelationGameList fragmentMeRelationGameList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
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
        inItTitleView(this, "关联游戏管理");
        // If a fragment is already in the container, for example after the activity is recreated,
        // no second one is added. fragmentManager and fragmentTransaction come from the base
        // activity.
        if (fragmentManager.findFragmentById(R.id.ll_container) != null) {
            return;
        }


        Bundle bundle=new Bundle();
        // The fragment receives a fixed TAG argument, "ActivityFindMyHill".
        bundle.putString("TAG", "ActivityFindMyHill");
        fragmentMeRelationGameList=new FragmentMeRelationGameList();
        fragmentMeRelationGameList.setArguments(bundle);
        fragmentTransaction.add(R.id.ll_container, fragmentMeRelationGameList);
        fragmentTransaction.commit();

    }

    @Override
    public void finish() {
        // An empty intent with RESULT_OK is set on every call to finish, so the caller sees
        // success however the screen closes.
        Intent intent=new Intent();
        setResult(RESULT_OK, intent);

        super.finish();
    }
}
