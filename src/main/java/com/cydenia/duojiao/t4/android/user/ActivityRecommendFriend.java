/*
 * Hosts FragmentRecommendFriend in fl_content and offers two ways onward: skipping straight to
 * ActivityHome, or following every user the fragment lists. The follow path reads the list from
 * the fragment that is currently attached, hands it to AddRcdFriendService as the "users" extra,
 * and then opens ActivityStartFollow. Neither path finishes this activity.
 */
package com.cydenia.duojiao.t4.android.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.component.CustomTitle;
import com.cydenia.duojiao.t4.android.ActivityHome;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.t4.android.fragment.FragmentRecommendFriend;
import com.cydenia.duojiao.t4.service.AddRcdFriendService;
import com.cydenia.duojiao.v1.activity.ActivityStartFollow;

import java.io.Serializable;

public class ActivityRecommendFriend extends ThinksnsAbscractActivity {

    private TextView next_txt;
    private Button btn_finish;
    private ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        FragmentRecommendFriend fragment = new FragmentRecommendFriend();
        // On recreation the fragment manager restores the earlier fragment, so adding again would
        // stack a second copy; the new instance created above is then simply unused.
        if (savedInstanceState == null) {
            fragmentTransaction.add(R.id.fl_content, fragment);
            fragmentTransaction.commit();
        }

        next_txt = (TextView) findViewById(R.id.next_txt);
        btn_finish = (Button) findViewById(R.id.btn_finish);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        next_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skips following and opens the home screen directly.
                startActivity(new Intent(ActivityRecommendFriend.this, ActivityHome.class));
            }
        });
        btn_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the fragment up by its container instead of reusing the local instance
                // from onCreate, which after recreation is not the one attached.
                FragmentRecommendFriend fragment = (FragmentRecommendFriend) fragmentManager.findFragmentById(R.id.fl_content);
                //全部关注
                Intent followIntent = new Intent(ActivityRecommendFriend.this, AddRcdFriendService.class);
                // getData() is cast to Serializable so it can travel as an Intent extra. The
                // service is started before the next screen opens, so the follow work runs apart
                // from this activity.
                followIntent.putExtra("users", (Serializable) fragment.getData());
                startService(followIntent);
                startActivity(new Intent(ActivityRecommendFriend.this, ActivityStartFollow.class));
            }
        });

    }

    @Override
    public String getTitleCenter() {
        return "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recommend_friend;
    }

    @Override
    protected CustomTitle setCustomTitle() {
        return null;
    }

}
