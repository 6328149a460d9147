/*
 * Hosts one FragmentCard in ll_container and hands it either the selected service object or only a
 * service id, each with a sum price, taken from the launching intent.
 */
package com.cydenia.duojiao.v1.activity.home;

import android.os.Bundle;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.v1.fragment.FragmentCard;
import com.cydenia.duojiao.v1.model.ModelServiceUser;

public class ActivityServiceCard extends ThinksnsAbscractActivity {

    private FragmentCard fragmentCard;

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
    }

    @Override
    public void initView() {
        super.initView();
        inItTitleView(this, "优惠券");
        // A container that already holds a fragment, as when recreation restores it, is left alone
        // so no second copy is added.
        if (fragmentManager.findFragmentById(R.id.ll_container) != null) {
            return;
        }

        fragmentCard = new FragmentCard();
        Bundle mBundle = new Bundle();

        // A "service" extra wins over "sid"; with neither, the fragment gets an empty bundle.
        // sumprice falls back to 0 when absent.
        if (getIntent().hasExtra("service")) {
            ModelServiceUser modelServiceUser = (ModelServiceUser) getIntent().getSerializableExtra("service");
            float sumprice=getIntentData().getFloat("sumprice",0);
            mBundle.putFloat("sumprice",sumprice);
            mBundle.putSerializable("service", modelServiceUser);
        }else if (getIntent().hasExtra("sid")){
            String sid=getIntent().getStringExtra("sid");
            float sumprice=getIntentData().getFloat("sumprice",0);
            mBundle.putFloat("sumprice",sumprice);
            mBundle.putSerializable("sid", sid);
        }

        fragmentCard.setArguments(mBundle);
        fragmentTransaction.add(R.id.ll_container, fragmentCard);
        fragmentTransaction.commit();
    }
}
