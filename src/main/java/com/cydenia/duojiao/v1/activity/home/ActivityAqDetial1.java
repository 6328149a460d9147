/*
 * Shows a question answer detail without a title bar, using a view pager of answers instead of a
 * single web view. onCreate builds the views, then hands the "recommend" object from the intent
 * data to initDataView with isfirst true. When initFragment has run, selecting a page looks up the
 * recommend at that index, passes it to initDataView with isfirst false and brings the bars back.
 * Between onCreate and onDestroy the page is registered with EventBus, and every non-null AqEvent
 * shows or hides the top and bottom bars.
 */
package com.cydenia.duojiao.v1.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.widget.roundimageview.RoundedImageView;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.v1.adapter.AdapterHomePage;
import com.cydenia.duojiao.v1.component.CustomArewardDialog;
import com.cydenia.duojiao.v1.event.AqEvent;
import com.cydenia.duojiao.v1.fragment.FragmentAqDetialWebview;
import com.cydenia.duojiao.v1.model.ModelAq;
import com.cydenia.duojiao.v1.model.ModelRecommend;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ActivityAqDetial1 extends BaseDetialActivity implements View.OnClickListener {

    // 最上面的question 父布局
    private LinearLayout home_detial_top;
    private RelativeLayout top_relativeLayout;
    private Animation showAnim;
    private Animation dismissAnim;
    private RoundedImageView recommend_user_pic;
    private TextView recommend_user_name;
    private TextView recommend_detial_title;
    private TextView recommend_user_creat_time;
    private LinearLayout detial_bottom_linear;
    private ViewPager vp_aq_detial;
    private Intent intent;
    private CustomArewardDialog arewardDialog;

    private ModelAq modelAq;
    /**
     * Cleared at the start of initFragment.
     */
    private ArrayList<Fragment> fragments=new ArrayList<>();
    /**
     * Read by initFragment and the page listener, so it must be set before initFragment runs.
     */
    private ListData<ModelRecommend> modelRecommendListData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Uses the no-title creation path of the base class.
        super.onCreateNoTitle(savedInstanceState);
        EventBus.getDefault().register(this);
        initView();
        initPublicView();
        initListener();
        ModelRecommend modelrecommend = (ModelRecommend) getIntentData().getSerializable("recommend");
        // isfirst is true only here; page changes pass false.
        initDataView(modelrecommend, true);

    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_v1_home_detial_aq;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    public void initView() {
        super.initView();
        // Null when the caller sent no "modelaq" extra.
        modelAq = (ModelAq) getIntent().getSerializableExtra("modelaq");
        showAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_show);
        dismissAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_dismiss);
        inItTitleView(this, "问答详情");
        top_relativeLayout = (RelativeLayout) findViewById(R.id.top_relativeLayout);
        home_detial_top = (LinearLayout) findViewById(R.id.home_detial_top);
        recommend_user_pic = (RoundedImageView) findViewById(R.id.recommend_user_pic);
        recommend_user_name = (TextView) findViewById(R.id.recommend_user_name);
        recommend_follow = (TextView) findViewById(R.id.recommend_follow);
        recommend_detial_title = (TextView) findViewById(R.id.recommend_detial_title);
        recommend_user_creat_time = (TextView) findViewById(R.id.recommend_user_creat_time);
        recommend_user_creat_time.setVisibility(View.GONE);
        vp_aq_detial = (ViewPager) findViewById(R.id.vp_aq_detial);
        detial_bottom_linear = (LinearLayout) findViewById(R.id.detial_bottom_linear);
    }

    @Override
    public void initListener() {
        super.initListener();
        home_detial_top.setOnClickListener(this);// 问答列表

        initBaseListener(new DetialClick(ActivityAqDetial1.this));

    }

    protected void initData() {
        if (weibo_id != 0) {

        }
    }

    /**
     * 设置 是否显示
     *
     * @param isshow
     */
    public void setBottomView(boolean isshow) {
        if (isshow) {
            if (!top_relativeLayout.isShown()) {
                top_relativeLayout.setVisibility(View.VISIBLE);
            }
            if (!detial_bottom_linear.isShown()) {
                detial_bottom_linear.setVisibility(View.VISIBLE);
            }
        } else {
            if (top_relativeLayout.isShown()) {
                top_relativeLayout.setVisibility(View.GONE);
            }
            if (detial_bottom_linear.isShown()) {
                detial_bottom_linear.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_detial_top:
                // Unlike ActivityAqDetial, no qid or NEW_TASK flag is added, so ActivityAqList
                // reads a qid of 0.
                intent = new Intent(this, ActivityAqList.class);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    public void initDataView(ModelRecommend modelrecommend, boolean isfirst) {

    }


    private void initFragment() {
        fragments.clear();
        // One loop pass per recommend; for a list of three, indices 0 to 2 are read.
        int count = modelRecommendListData.size();
        AdapterHomePage homepageAdapter = new AdapterHomePage(getSupportFragmentManager());
        for (int i = 0; i < count; i++) {
            FragmentAqDetialWebview fragmentHomeDetialWebview = new FragmentAqDetialWebview();
            ModelRecommend modelRecommend = modelRecommendListData.get(i);
            // Each new fragment is handed its recommend object.
            fragmentHomeDetialWebview.getModelAq(modelRecommend);
        }

        // ViewPager raises any limit below 1 to 1, so neighbouring pages are still kept.
        vp_aq_detial.setOffscreenPageLimit(0);
        vp_aq_detial.setAdapter(homepageAdapter);
        vp_aq_detial.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The selected index is used straight as a list index; page 2 reads the third
                // recommend.
                ModelRecommend modelRecommend = modelRecommendListData.get(position);
                if (modelRecommend != null) {
                    initDataView(modelRecommend, false);
                    setBottomView(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 更新底部或者头部布局
     *
     * @param aqEvent
     */
    @Subscribe
    public void onEventMainThread(AqEvent aqEvent) {
        // Unlike ActivityAqDetial, no type or tag is checked, so any posted AqEvent sets the bars
        // from its isshow value.
        if (aqEvent != null) {
            setBottomView(aqEvent.isshow);
        }
    }


    @Override
    public void loadFollow(int status, boolean isfollows, String msg) {

    }
}
