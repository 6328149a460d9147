/*
 * Hosts the order-settings list fragment and adds a "保存" text button to the title. Tapping it
 * calls the fragment's saveSetting. initView reuses a fragment that is already in the container
 * and otherwise adds a new one.
 */
package com.cydenia.duojiao.v1.activity.me;

import android.os.Bundle;
import android.view.View;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.v1.fragment.FragmentMeOrderSettingList;

/**
 * des:接单记录点击右边更多进行设置
 */
public class ActivityMeOrderSetting extends ThinksnsAbscractActivity implements View.OnClickListener{

    /**
     * Found in or added to R.id.ll_container by initView. It stays null only if neither happens.
     */
    private FragmentMeOrderSettingList orderRecordList;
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
        // initView runs first so the title views exist. The null check skips the save button when
        // the layout has no right-side text view.
        if (iv_title_right_txt!=null){
            iv_title_right_txt.setVisibility(View.VISIBLE);
            iv_title_right_txt.setOnClickListener(this);
            iv_title_right_txt.setText("保存");
        }
    }

    @Override
    public void initView() {
        super.initView();
        inItTitleView(this,"接单设置");
        // Returns early when the container already holds a fragment, for example after the
        // activity is recreated, so a second copy is never added.
        orderRecordList=(FragmentMeOrderSettingList) fragmentManager.findFragmentById(R.id.ll_container);
        if (orderRecordList!=null){
            return;
        }
        Bundle bundle=new Bundle();
        // The fragment gets a TAG argument with the value "ActivityFindNearbyHill".
        bundle.putString("TAG","ActivityFindNearbyHill");
        orderRecordList=new FragmentMeOrderSettingList();
        orderRecordList.setArguments(bundle);
        fragmentTransaction.add(R.id.ll_container,orderRecordList);
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case  R.id.iv_title_right_txt:
                if (orderRecordList!=null){
                    orderRecordList.saveSetting();
                }
                break;

        }
    }
}
