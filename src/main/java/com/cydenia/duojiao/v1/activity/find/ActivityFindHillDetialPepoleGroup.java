/*
 * Shows the member list of one hill by passing the intent's "mid" and "roomid" to
 * FragmentFindHillDetialMemList in the container.
 */
package com.cydenia.duojiao.v1.activity.find;

import android.os.Bundle;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.v1.fragment.FragmentFindHillDetialMemList;

/***
 * 山头成员
 * */
public class ActivityFindHillDetialPepoleGroup extends ThinksnsAbscractActivity {


    private FragmentFindHillDetialMemList fragmentPepoleList;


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

        inItTitleView(this, "山头的成员");
        // Nothing is added when "mid" is missing or the container is already filled, so in those
        // cases the screen shows only its title.
        if(getIntent().hasExtra("mid") && fragmentManager.findFragmentById(R.id.ll_container) == null){
            // Both ids are read as ints; an absent "roomid" becomes 0.
            int mide = getIntent().getIntExtra("mid",0 );
            int roomid = getIntent().getIntExtra("roomid", 0);
            Bundle bundle = new Bundle();
            bundle.putInt("mid", mide);
            bundle.putInt("roomid", roomid);
            fragmentPepoleList = new FragmentFindHillDetialMemList();
            fragmentPepoleList.setArguments(bundle);
            fragmentTransaction.add(R.id.ll_container, fragmentPepoleList);
            fragmentTransaction.commit();
        }

    }
}
