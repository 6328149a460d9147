/*
 * Hosts the hill member list fragment and lets the user pick its sort order. A text button on the
 * right of the title bar opens a popup listing three orders. Picking one maps the popup position
 * to an order type and passes it to the fragment's setOrderType. The fragment is reused from the
 * fragment manager when it is already present, otherwise it is added to ll_container; in both
 * cases it is given the title bar's top view.
 */
package com.cydenia.duojiao.v1.activity.me;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.v1.component.TopMiddlePopupWindow;
import com.cydenia.duojiao.v1.fragment.FragmentMeHillPepoleManageList;

public class ActivityMeHillPepoleManage extends ThinksnsAbscractActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private FragmentMeHillPepoleManageList fragmentMeHillPepoleManageList;
    private FragmentTransaction fts;
    private View tv_title_top_view;
    private TopMiddlePopupWindow toppw;
    /**
     * Popup labels. A label's index is the position received in onItemClick, so reordering them
     * changes which sort each label triggers.
     */
    private String[] title = new String[]{
            "消费从高到低", "消费从低到高", "最近加入"
    };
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
        toppw = new TopMiddlePopupWindow(this, title, this);
        inItTitleView(this, "成员管理");
        tv_title_top_view = (View) this.findViewById(R.id.tv_title_top_view);
        // The right title text is set up only when the base class provides it; without it the
        // popup cannot be opened.
        if (iv_title_right_txt != null) {
            iv_title_right_txt.setText("筛选");
            iv_title_right_txt.setVisibility(View.VISIBLE);
            iv_title_right_txt.setOnClickListener(this);
        }
        fragmentMeHillPepoleManageList = (FragmentMeHillPepoleManageList) fragmentManager.findFragmentById(R.id.ll_container);
        if (fragmentMeHillPepoleManageList != null) {
            // A restored fragment still needs the view from this new layout, so the title view is
            // handed over before returning.
            fragmentMeHillPepoleManageList.setTitleView(tv_title_top_view);
            return;
        }
        fragmentMeHillPepoleManageList = new FragmentMeHillPepoleManageList();
        fragmentMeHillPepoleManageList.setTitleView(tv_title_top_view);
        fragmentTransaction.add(R.id.ll_container, fragmentMeHillPepoleManageList);
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_right_txt:
                // The popup is anchored to the title bar layout provided by the base class.
                toppw.show(rl_title);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions map as 0 to 1, 1 to 2 and 2 to 0; any other position keeps the default 0.
        // Example: choosing the second label sends order type 2.
        int order_type = 0;
        switch (position) {
            case 0:
                order_type = 1;
                break;
            case 1:
                order_type = 2;
                break;
            case 2:
                order_type = 0;
                break;
        }
        if (fragmentMeHillPepoleManageList != null) {
            fragmentMeHillPepoleManageList.setOrderType(order_type);
        }
        if (toppw != null) {
            toppw.dismiss();
        }
    }
}
