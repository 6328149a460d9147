/*
 * Hosts the account-detail list fragment and a filter popup that changes which record type the
 * fragment shows. The starting type comes from the intent's "type" extra, defaulting to 0. Tapping
 * the title bar's right text opens the popup. Choosing an entry maps its position to a type, hands
 * it to the fragment through setOrderType, and closes the popup.
 */
package com.cydenia.duojiao.v1.activity.me;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.v1.api.APIAccount;
import com.cydenia.duojiao.v1.component.TopMiddlePopupWindow;
import com.cydenia.duojiao.v1.fragment.FragmentMeAccountDetial;

public class ActivityMeAccountDetial extends ThinksnsAbscractActivity
        implements View.OnClickListener,AdapterView.OnItemClickListener {
    /**
     * Popup entries in display order; the tapped position becomes the filter type, except
     * positions 5 and 6, which are remapped in onItemClick.
     */
    private String[] title = {"全部", "充值", "订单收入", "打赏收入", "山头收入", "消费支出", "提现", "退款"};
    private TopMiddlePopupWindow toppw;
    private FragmentMeAccountDetial fragmentMeAccountDetial;

    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_v1_me_account_detial;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        inItTitleView(this,"账户明细");

        initView();
    }


    @Override
    public void initView() {
        super.initView();
        if(iv_title_right_txt != null){
            iv_title_right_txt.setVisibility(View.VISIBLE);
            iv_title_right_txt.setText("筛选");
            iv_title_right_txt.setOnClickListener(this);
        }
        int type = 0;
        if(getIntent() != null){
            type = getIntent().getIntExtra("type",0);
        }
        // Reuses a fragment already in the container, such as one restored after recreation, so
        // only a missing one is created and committed.
        fragmentMeAccountDetial = (FragmentMeAccountDetial) fragmentManager.findFragmentById(R.id.ll_container);
        if (fragmentMeAccountDetial == null) {
            fragmentMeAccountDetial = new FragmentMeAccountDetial(type);
            fragmentTransaction.add(R.id.ll_container,fragmentMeAccountDetial);
            fragmentTransaction.commit();
        }
        toppw = new TopMiddlePopupWindow(this ,title, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_right_txt:
                // The popup is anchored to the title bar view.
                toppw.show(rl_title);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions pass through unchanged except the two remapped cases; e.g. tapping entry 1
        // sends type 1, while entry 5 sends APIAccount.TYPE_ORDER_CONSUME.
        int type = position;

        switch (position){
            case 5:
                type = APIAccount.TYPE_ORDER_CONSUME;
                break;
            case 6:
                type = APIAccount.TYPE_TI_XIAN;
                break;
        }
        if(fragmentMeAccountDetial != null){
            fragmentMeAccountDetial.setOrderType(type);
        }

        if(toppw != null){
            toppw.close();
        }
    }
}
