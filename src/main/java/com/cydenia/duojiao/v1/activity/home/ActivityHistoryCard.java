/*
 * Shows expired coupons by adding a FragmentCard to the ll_container of the shared fragment-list
 * layout, titled 过期优惠券, and passes the fragment a "type" argument of "history".
 */
package com.cydenia.duojiao.v1.activity.home;

import android.os.Bundle;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.v1.fragment.FragmentCard;

/**
 * 已结束优惠券
 */
public class ActivityHistoryCard extends ThinksnsAbscractActivity {
    private FragmentCard fragmentCard;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_v1_fragment_list;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        initView();
    }

    @Override
    public String getTitleCenter() {
        return null;
    }

    public void initView() {
        super.initView();
        inItTitleView(this, "过期优惠券");
        // Returns early when the container already holds a fragment, such as one restored after
        // recreation, so no duplicate is added.
        if (fragmentManager.findFragmentById(R.id.ll_container) != null) {
            return;
        }
        fragmentCard = new FragmentCard();
        Bundle b = new Bundle();
        // Arguments are attached before the add so the fragment can read them once it is created.
        b.putString("type", "history");
        fragmentCard.setArguments(b);
        fragmentTransaction.add(R.id.ll_container, fragmentCard);
        fragmentTransaction.commit();
    }
}
