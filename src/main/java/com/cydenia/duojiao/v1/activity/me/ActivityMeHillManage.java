/*
 * Hosts the hill management list fragment and passes updates on to it. The fragment is added to
 * ll_container once, or reused if the fragment manager already holds it. ModelFindHill events from
 * EventBus, and OK results for MY_HILL and JOIN_HILL requests, are all forwarded to that
 * fragment's update methods. The activity registers with EventBus after initView, so the fragment
 * field is set before any event arrives, and onDestroy unregisters it.
 */
package com.cydenia.duojiao.v1.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.v1.fragment.FragmentMeManageHillList;
import com.cydenia.duojiao.v1.model.ModelFindHill;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ActivityMeHillManage extends ThinksnsAbscractActivity  implements View.OnClickListener{
    /**
     * These are the request codes matched in onActivityResult. Results with any other code, or
     * without RESULT_OK, are ignored.
     */
    public final static int MY_HILL=1;
    public final static int JOIN_HILL=2;
    @Override
    public String getTitleCenter() {
        return null;
    }
    private FragmentMeManageHillList fragmentMeHillList;
    private RelativeLayout ll_container;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_v1_fragment_list;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        initView();
        initListener();
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEventMainThread2(ModelFindHill event) {
        fragmentMeHillList.updateListView(event);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        if(resultCode== RESULT_OK) {
            switch (requestCode) {
                case MY_HILL:
                    // For MY_HILL the result carries the string extra receive_notify, which is
                    // null if it was not put.
                    String receive_notify=data.getStringExtra("receive_notify");

                    fragmentMeHillList.updateMyHill(receive_notify);


                    break;

                case JOIN_HILL: {
                    // For JOIN_HILL the result carries a serialized ModelFindHill under joinHill.
                    ModelFindHill joinHill = (ModelFindHill) data.getSerializableExtra("joinHill");
                    fragmentMeHillList.updateJoinHill(joinHill);

                }


                break;
            }
        }
    }
    @Override
    public void initView() {
        super.initView();
        inItTitleView(this,"山头管理");
        ll_container = (RelativeLayout) this.findViewById(R.id.ll_container);

        ll_container.setBackgroundColor(getResources().getColor(R.color.duojiao_divisionlin));
        fragmentMeHillList=(FragmentMeManageHillList) fragmentManager.findFragmentById(R.id.ll_container);
        // A fragment restored after recreation is already in the container, and adding another
        // would stack a duplicate.
        if (fragmentMeHillList!=null){
            return;
        }
        Bundle bundle = new Bundle();
        // The fragment receives TAG set to ActivityFindNearbyHill as its only argument.
        bundle.putString("TAG", "ActivityFindNearbyHill");
        fragmentMeHillList=new FragmentMeManageHillList();
        fragmentMeHillList.setArguments(bundle);
        fragmentTransaction.add(R.id.ll_container,fragmentMeHillList);
        fragmentTransaction.commit();


    }

    @Override
    public void initListener() {

    }



    @Override
    public void onClick(View view) {
        switch (view.getId()){

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
