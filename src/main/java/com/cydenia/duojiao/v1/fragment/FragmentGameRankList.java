/*
 * Hosts several ranking lists for one game behind radio buttons and swaps the chosen child
 * fragment into ll_container. setTabCount decides which of two radio groups is visible: the
 * four-button group (ds, ns, th, xf) or the two-button group (ds2, ns2). Each button's listener
 * creates its child fragment on first use, fixes the checked states through seCheckedRadio and
 * replaces the container. The ds buttons share one "5" list, the ns buttons share one "6" list,
 * and th and xf each have their own. initView shows a "5" list straight away, and
 * setBarPullRefresh forwards a flag to every child created so far.
 */
package com.cydenia.duojiao.v1.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.fragment.FragmentSociax;

public class FragmentGameRankList extends FragmentSociax {
    private FragmentGameRankingChildList fragmentGameRankingChildList1;//0代排行
    private FragmentGameRankingChildList fragmentGameRankingChildList2;//1代排行
    private FragmentGameRankingChildList fragmentGameRankingChildList3;//土豪排行
    private FragmentGameRankingHillList fragmentGameRankingHillList;//勋章殿堂

    /**
     * The four-button group is shown when setTabCount gets "1"; newgame_radioGroup2 holds only ds2
     * and ns2 and is shown for "0".
     */
    private RadioGroup newgame_radioGroup;
    private RadioGroup newgame_radioGroup2;
    private RadioButton game_ds;
    private RadioButton game_ns;
    private RadioButton game_th;
    private RadioButton game_xf;
    private RadioButton game_ds2;
    private RadioButton game_ns2;
    private String gameId;
    /**
     * One Bundle is passed as arguments to every child fragment; each listener writes game_id and
     * type into it just before calling setArguments.
     */
    private Bundle bundle = new Bundle();

    private String isSdkGame;
    /**
     * The null checks let this run before initView has found the views, and then no tab is
     * selected. With "1", the first group shows and seCheckedRadio(1) checks game_ds; if it was
     * not checked yet, its listener fires and shows the type "5" list. Any value other than "1" or
     * "0" hides both groups.
     */
    public void setTabCount(String sdkgame){
        isSdkGame = sdkgame;
        if (isSdkGame.equals("1")){
            if(newgame_radioGroup!=null) {
                newgame_radioGroup.setVisibility(View.VISIBLE);
            }
            if (newgame_radioGroup2!=null){
                newgame_radioGroup2.setVisibility(View.GONE);
            }
            if (game_ds != null) {
                seCheckedRadio(1);
            }
        }else if (isSdkGame.equals("0")){
            if(newgame_radioGroup!=null) {
                newgame_radioGroup.setVisibility(View.GONE);
            }
            if (newgame_radioGroup2!=null){
                newgame_radioGroup2.setVisibility(View.VISIBLE);
            }
            if (game_ds2 != null) {
                seCheckedRadio(5);
            }
        }else {
            newgame_radioGroup.setVisibility(View.GONE);
            newgame_radioGroup2.setVisibility(View.GONE);
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_v1_game_rank;
    }


    @Override
    public void initIntentData() {

    }

    @Override
    public void initView() {
        // gameId must be present in the arguments, because it is copied into every child's
        // arguments as game_id.
        gameId = getArguments().getString("gameId");
        newgame_radioGroup =(RadioGroup) findViewById(R.id.newgame_radioGroup);
        newgame_radioGroup2 =(RadioGroup) findViewById(R.id.newgame_radioGroup2);

        game_ds = (RadioButton) findViewById(R.id.game_ds);
        game_ns = (RadioButton) findViewById(R.id.game_ns);
        game_th = (RadioButton) findViewById(R.id.game_th);
        game_xf = (RadioButton) findViewById(R.id.game_xf);
        game_ds2 = (RadioButton) findViewById(R.id.game_ds2);
        game_ns2 = (RadioButton) findViewById(R.id.game_ns2);

        //ds   0代排行
        game_ds2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only checking matters; unchecking, which seCheckedRadio does to the other
                // buttons, does nothing here. ds2 shares fragmentGameRankingChildList1 (type "5")
                // with ds, and the fragment is created only once.
                if (b) {
                    if (fragmentGameRankingChildList1 == null) {
                        fragmentGameRankingChildList1 = new FragmentGameRankingChildList();
                        bundle.putString("game_id", gameId);
                        bundle.putString("type", "5");
                        fragmentGameRankingChildList1.setArguments(bundle);
                    }
                    // Re-checking ds2 changes nothing and fires no second callback. replace with
                    // addToBackStack adds one back-stack entry for every switch, and
                    // commitAllowingStateLoss lets the commit go through even after state has been
                    // saved.
                    seCheckedRadio(5);
                    getChildFragmentManager().beginTransaction().replace(R.id.ll_container, fragmentGameRankingChildList1).addToBackStack(null).commitAllowingStateLoss();
                }
            }
        });

        //ns1代排行
        game_ns2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Counterpart of ds2 for ns2: it reuses or creates fragmentGameRankingChildList2
                // with type "6" and selects code 6.
                if (b) {
                    if (fragmentGameRankingChildList2 == null) {
                        fragmentGameRankingChildList2 = new FragmentGameRankingChildList();
                        bundle.putString("game_id", gameId);
                        bundle.putString("type", "6");
                        fragmentGameRankingChildList2.setArguments(bundle);
                    }
                    seCheckedRadio(6);
                    getChildFragmentManager().beginTransaction().replace(R.id.ll_container, fragmentGameRankingChildList2).addToBackStack(null).commitAllowingStateLoss();
                }
            }
        });


        // 0代排行
        game_ds.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Uses the same child fragment as ds2 but selects code 1, which unchecks ns, th
                // and xf.
                if (b) {
                    if (fragmentGameRankingChildList1 == null) {
                        fragmentGameRankingChildList1 = new FragmentGameRankingChildList();
                        bundle.putString("game_id", gameId);
                        bundle.putString("type", "5");
                        fragmentGameRankingChildList1.setArguments(bundle);
                    }
                    seCheckedRadio(1);
                    getChildFragmentManager().beginTransaction().replace(R.id.ll_container, fragmentGameRankingChildList1).addToBackStack(null).commitAllowingStateLoss();
                }
            }
        });

        //ns1代排行
        game_ns.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Shares fragmentGameRankingChildList2 (type "6") with ns2 and selects code 2.
                if (b) {
                    if (fragmentGameRankingChildList2 == null) {
                        fragmentGameRankingChildList2 = new FragmentGameRankingChildList();
                        bundle.putString("game_id", gameId);
                        bundle.putString("type", "6");
                        fragmentGameRankingChildList2.setArguments(bundle);
                    }
                    seCheckedRadio(2);
                    getChildFragmentManager().beginTransaction().replace(R.id.ll_container, fragmentGameRankingChildList2).addToBackStack(null).commitAllowingStateLoss();
                }
            }
        });

            //土豪列表
            game_th.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // th gets its own child list with type "tuhao", created the first time it is
                    // checked; code 3 unchecks the other three buttons.
                    if (b){
                        if (fragmentGameRankingChildList3==null) {
                            fragmentGameRankingChildList3 = new FragmentGameRankingChildList();
                            bundle.putString("game_id", gameId);
                            bundle.putString("type", "tuhao");
                            fragmentGameRankingChildList3.setArguments(bundle);
                        }
                        seCheckedRadio(3);
                        getChildFragmentManager().beginTransaction().replace(R.id.ll_container, fragmentGameRankingChildList3).addToBackStack(null).commitAllowingStateLoss();
                    }
                }
            });

            //勋章殿堂
            game_xf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // xf is the only tab that uses FragmentGameRankingHillList, with type "hill";
                    // it selects code 4.
                    if (b){
                        if (fragmentGameRankingHillList==null) {
                            fragmentGameRankingHillList = new FragmentGameRankingHillList();
                            bundle.putString("game_id", gameId);
                            bundle.putString("type", "hill");
                            fragmentGameRankingHillList.setArguments(bundle);
                        }
                        seCheckedRadio(4);
                        getChildFragmentManager().beginTransaction().replace(R.id.ll_container, fragmentGameRankingHillList).addToBackStack(null).commitAllowingStateLoss();
                    }
                }
            });

            // Default content: a new type "5" list is always created here and shown at once,
            // replacing any earlier list1 instance, without changing any radio button's checked
            // state.
            fragmentGameRankingChildList1 = new FragmentGameRankingChildList();
            bundle.putString("game_id", gameId);
            bundle.putString("type", "5");
            fragmentGameRankingChildList1.setArguments(bundle);
            getChildFragmentManager().beginTransaction().replace(R.id.ll_container, fragmentGameRankingChildList1).addToBackStack(null).commitAllowingStateLoss();

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    /**
     * Forwards the flag to each child that exists at this moment; children created later do not
     * get it from here.
     */
    public void setBarPullRefresh(boolean pullRefresh){
        if (fragmentGameRankingChildList1!=null){
            fragmentGameRankingChildList1.setBarPullRefresh(pullRefresh);
        }
        if (fragmentGameRankingChildList2!=null){
            fragmentGameRankingChildList2.setBarPullRefresh(pullRefresh);

        }
        if (fragmentGameRankingChildList3!=null){
            fragmentGameRankingChildList3.setBarPullRefresh(pullRefresh);

        }
        if (fragmentGameRankingHillList!=null){
            fragmentGameRankingHillList.setBarPullRefresh(pullRefresh);

        }
    }

    /**
     * Keeps one button checked in each group: codes 1 to 4 select ds, ns, th or xf, and codes 5
     * and 6 select ds2 or ns2; any other code changes nothing. When a listener calls it, the
     * button that is already checked fires no new callback, because CompoundButton only notifies
     * on a change of state.
     */
    private void  seCheckedRadio(int poition){
        switch (poition) {
            //0代排行
           case 5:
               game_ds2.setChecked(true);
               game_ns2.setChecked(false);
               break;
            //0代排行
            case 1:
                game_ds.setChecked(true);
                game_ns.setChecked(false);
                game_th.setChecked(false);
                game_xf.setChecked(false);
                break;
            //ns1代排行
            case 2:
                game_ds.setChecked(false);
                game_ns.setChecked(true);
                game_th.setChecked(false);
                game_xf.setChecked(false);
                break;
            //土豪排行
            case 3:
                game_ds.setChecked(false);
                game_ns.setChecked(false);
                game_th.setChecked(true);
                game_xf.setChecked(false);
                break;
            //勋章排行
            case 4:
                game_ds.setChecked(false);
                game_ns.setChecked(false);
                game_th.setChecked(false);
                game_xf.setChecked(true);
                break;
            //ns1代排行
            case 6:
                game_ds2.setChecked(false);
                game_ns2.setChecked(true);
                break;

        }
    }

}
