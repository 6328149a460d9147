/*
 * Shows all comments for one service by placing a FragmentServiceComment in fragmentlayout and
 * passing it the ModelServiceUser received under "modelservice".
 */
package com.cydenia.duojiao.v1.activity.home;

import android.os.Bundle;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.v1.fragment.FragmentServiceComment;
import com.cydenia.duojiao.v1.model.ModelServiceUser;

public class ActivityServiceCommentList extends ThinksnsAbscractActivity {

    private ModelServiceUser serviceUser;

    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_v1_service_comment_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        // Read before initView because initView copies it into the fragment's arguments; a missing
        // extra leaves it null, and null is passed on.
        serviceUser = (ModelServiceUser) getIntent().getSerializableExtra("modelservice");

        initView();
    }

    @Override
    public void initView() {
        super.initView();
        inItTitleView(this, "全部评论");
        // Skips adding when a fragment already sits in the container, such as one restored after
        // recreation.
        if (fragmentManager.findFragmentById(R.id.fragmentlayout) != null) {
            return;
        }

        FragmentServiceComment fragmentServiceComment = new FragmentServiceComment();
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("modelservice", serviceUser);
        fragmentServiceComment.setArguments(mBundle);
        fragmentTransaction.add(R.id.fragmentlayout, fragmentServiceComment);
        fragmentTransaction.commit();
    }
}
