/*
 * Hosts the answer list of one question in a FragmentAqList. initView reads qid, uid, position and
 * follow from the intent, then adds the fragment to ll_container unless one is already there, as
 * after recreation. The title-right button asks the fragment for its share model and opens a
 * more-options popup, built once, whose delete calls the fragment's deleteAq with the stored
 * position. onPause dismisses the popup.
 */
package com.cydenia.duojiao.v1.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.t4.android.popupwindow.PopupWindowMore;
import com.cydenia.duojiao.t4.component.SmallDialog;
import com.cydenia.duojiao.v1.fragment.FragmentAqList;
import com.cydenia.duojiao.v1.model.ModelShare;

public class ActivityAqList extends ThinksnsAbscractActivity {
    private LinearLayout ll_root;
    private RelativeLayout ll_container;
    private PopupWindowMore popup;
    /**
     * 0 when the caller sent no "qid".
     */
    private int qid;

    private FragmentAqList fragmentAqList;
    /**
     * -1 when the caller gave no position, so no list row is updated.
     */
    private int position=-1;
    /**
     * Stays false unless the intent carries a "follow" extra.
     */
    private boolean isMyFollow;
    private int uid;
    private SmallDialog smallDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_v1_fragment_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        initView();
        initClick();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (popup != null) {
            popup.dismiss();
        }
    }

    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    public void initView() {
        super.initView();
        inItTitleView(this, "问答");
        // A missing qid reads as 0.
        qid = getIntent().getIntExtra("qid", 0);
        uid = getIntent().getIntExtra("uid", 0);
        position = getIntent().getIntExtra("position", -1);
        if (getIntent().hasExtra("follow")){
            isMyFollow = getIntent().getBooleanExtra("follow",false);
        }
        ll_container = (RelativeLayout) findViewById(R.id.ll_container);
        iv_title_right.setVisibility(View.VISIBLE);
        iv_title_right.setImageResource(R.drawable.title_right_img);
        // After recreation the fragment manager has already restored the fragment with its
        // original arguments, so returning avoids adding a second copy.
        fragmentAqList=(FragmentAqList) fragmentManager.findFragmentById(R.id.ll_container);
        if (fragmentAqList!=null){
            return;
        }
        fragmentAqList=new FragmentAqList();
        // Passes qid, position and follow to the fragment; uid is not passed.
        Bundle bundle = new Bundle();
        bundle.putInt("qid",qid);
        bundle.putInt("position",position);
        bundle.putBoolean("follow",isMyFollow);
        fragmentAqList.setArguments(bundle);
        fragmentTransaction.add(R.id.ll_container, fragmentAqList);
        fragmentTransaction.commit();
    }

    private void initClick() {
        iv_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // fragmentAqList is set in initView, which onCreate runs before initClick.
                ModelShare modelShare = fragmentAqList.getModelShare();
                if (modelShare == null) {
                    Toast.makeText(ActivityAqList.this, "数据获取失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Built with the first share model; later taps pass the fragment's current one to
                // showBottom.
                if (popup == null) {
                    popup = new PopupWindowMore(ActivityAqList.this, modelShare);
                    popup.setOnMoreClickListener(new PopupWindowMore.OnMoreClickListener() {
                        @Override
                        public void onDelete(int position) {
                            if (fragmentAqList != null) {
                                // Uses the activity's position from the intent, not the popup's
                                // argument.
                                fragmentAqList.deleteAq(ActivityAqList.this.position);
                            }
                        }
                    });
                }
                popup.showBottom(ll_container, modelShare);
            }
        });
    }
}
