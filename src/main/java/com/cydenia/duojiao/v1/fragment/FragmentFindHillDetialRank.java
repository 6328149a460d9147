/*
 * Hosts two ranking lists for one hill and swaps them in the ll_container view as the two radio
 * buttons are checked. initView copies the "mid" argument into a single Bundle that both child
 * fragments share as their arguments. Each child is created only the first time its button is
 * checked and is reused after that. The game ranking list is shown at start. setBarPullRefresh
 * forwards the refresh flag to whichever children exist.
 */
package com.cydenia.duojiao.v1.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.fragment.FragmentSociax;

public class FragmentFindHillDetialRank extends FragmentSociax {
    private RadioButton recharge_rank;
    private RadioButton consumption_rank;
    /**
     * Created lazily by the recharge button or by initView, then kept so switching back does not
     * rebuild it.
     */
    private FragmentFindHillDetialGameList fragmentFindHillDetialGameList;
    /**
     * Created only when the consumption button is first checked, so it stays null until then.
     */
    private FragmentFindHillDetialOrderList fragmentFindHillDetialOrderList;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_v1_find_hill_detial_rank;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        final String mid = getArguments().getString("mid");
        // One Bundle instance is handed to both children, so both read the same "mid".
        final Bundle bundle = new Bundle();
        bundle.putString("mid", mid);
        recharge_rank = (RadioButton) findViewById(R.id.recharge_rank);
        consumption_rank = (RadioButton) findViewById(R.id.consumption_rank);
        recharge_rank.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The listener also fires when the button is unchecked; only the checked case
                // swaps fragments.
                if (b) {
                    if (fragmentFindHillDetialGameList == null) {
                        fragmentFindHillDetialGameList = new FragmentFindHillDetialGameList();
                        fragmentFindHillDetialGameList.setArguments(bundle);
                    }
                    // Each switch adds a back stack entry, so Back returns to the previously shown
                    // list. commitAllowingStateLoss lets the switch commit even after state is
                    // saved, at the cost of the change possibly not surviving a restore.
                    getChildFragmentManager()
                            .beginTransaction()
                            .replace(R.id.ll_container, fragmentFindHillDetialGameList)
                            .addToBackStack(null)
                            .commitAllowingStateLoss();
                }
            }
        });

        consumption_rank.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    if (fragmentFindHillDetialOrderList == null) {
                        fragmentFindHillDetialOrderList = new FragmentFindHillDetialOrderList();
                        fragmentFindHillDetialOrderList.setArguments(bundle);
                    }
                    getChildFragmentManager()
                            .beginTransaction()
                            .replace(R.id.ll_container, fragmentFindHillDetialOrderList)
                            .addToBackStack(null)
                            .commitAllowingStateLoss();
                }
            }
        });

        // setChecked fires the listener only when the checked state changes, so the explicit
        // replace below makes sure the game list is shown even if the button starts out checked.
        recharge_rank.setChecked(true);
        if (fragmentFindHillDetialGameList == null) {
            fragmentFindHillDetialGameList = new FragmentFindHillDetialGameList();
            fragmentFindHillDetialGameList.setArguments(bundle);
        }
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.ll_container, fragmentFindHillDetialGameList)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    @Override
    public void initIntentData() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    /**
     * 将下拉刷新状态传给已创建的两个排行列表
     */
    public void setBarPullRefresh(boolean pullRefresh) {
        // A child that has not been created yet is skipped; this happens when its button has never
        // been checked.
        if (fragmentFindHillDetialGameList != null) {
            fragmentFindHillDetialGameList.setBarPullRefresh(pullRefresh);
        }
        if (fragmentFindHillDetialOrderList != null) {
            fragmentFindHillDetialOrderList.setBarPullRefresh(pullRefresh);
        }
    }
}
