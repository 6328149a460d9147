/*
 * Hosts one content-management list fragment under a title bar whose right-hand "筛选" button opens
 * a popup of sort choices. Picking a choice passes its popup position to the fragment as the order
 * type and closes the popup. initView builds the popup, the title and the fragment, and reuses a
 * fragment already in ll_container rather than adding another.
 */
package com.cydenia.duojiao.v1.activity.me;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.v1.component.TopMiddlePopupWindow;
import com.cydenia.duojiao.v1.fragment.FragmentMeHillContentManageList;

/**
 * 内容管理
 */
public class ActivityMeHillContentManage extends ThinksnsAbscractActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
    /**
     * The first three values equal the indexes of the entries in title, because onItemClick passes
     * the popup position straight through as the order type. The popup never produces BY_KEY or
     * DEFAULT.
     */
    public static final int ORDER_COMMENT = 0; //按评论数
    public static final int ORDER_DIG = 1;//按赞数
    public static final int ONLYME = 2; //只显示我的
    public static final int BY_KEY= 3;//按关键字
    public static final int DEFAULT = 6;
    private FragmentMeHillContentManageList fragmentMeHillContentManageList;
    private View tv_title_top_view;
    private TopMiddlePopupWindow toppw;
    /**
     * The entry order must stay in step with ORDER_COMMENT, ORDER_DIG and ONLYME.
     */
    private String title[] ={"按评论数来","按点赞来","只显示我的"};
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
        toppw = new TopMiddlePopupWindow(this,title,this);
        inItTitleView(this, "内容管理");
        tv_title_top_view = findViewById(R.id.tv_title_top_view);
        if(iv_title_right_txt != null){
            iv_title_right_txt.setText("筛选");
            iv_title_right_txt.setVisibility(View.VISIBLE);
            iv_title_right_txt.setOnClickListener(this);
        }
        // When the activity is recreated, the fragment manager can already hold the fragment. In
        // that case it only gets the new title view, and the early return stops a second copy from
        // being added. A newly created fragment starts with the DEFAULT order.
        fragmentMeHillContentManageList = (FragmentMeHillContentManageList) fragmentManager.findFragmentById(R.id.ll_container);
        if (fragmentMeHillContentManageList != null) {
            fragmentMeHillContentManageList.setTitleView(tv_title_top_view);
            return;
        }
        fragmentMeHillContentManageList = new FragmentMeHillContentManageList(DEFAULT);
        fragmentMeHillContentManageList.setTitleView(tv_title_top_view);
        fragmentTransaction.add(R.id.ll_container, fragmentMeHillContentManageList);
        fragmentTransaction.commit();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_title_right_txt:
                // The popup is anchored to the title bar rl_title.
                toppw.show(rl_title);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(fragmentMeHillContentManageList != null)
            fragmentMeHillContentManageList.setOrderType(position);
        if(toppw != null)
            toppw.dismiss();
    }
}
