/*
 * Shows a question-and-answer detail page in a web view inside a scroll view, topped by a header
 * with the recommendation author, title and a follow button. Each scroll callback becomes an
 * AqEvent posted on the default EventBus, carrying only a show flag, so other components can react
 * to scroll direction or to reaching an end. Tapping the header opens the question list and closes
 * the host activity. Tapping follow only restyles the button in place.
 */
package com.cydenia.duojiao.v1.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.fragment.FragmentSociax;
import com.cydenia.duojiao.t4.android.widget.roundimageview.RoundedImageView;
import com.cydenia.duojiao.v1.activity.home.ActivityAqList;
import com.cydenia.duojiao.v1.component.AqScrollView;
import com.cydenia.duojiao.v1.component.webview.MFWebView;
import com.cydenia.duojiao.v1.event.AqEvent;
import com.cydenia.duojiao.v1.model.ModelRecommend;

import org.greenrobot.eventbus.EventBus;

public class FragmentAqDetialWebview  extends FragmentSociax implements AqScrollView.OnScrollListener , View.OnClickListener {
    private ModelRecommend modelrecommend;

    private MFWebView web_view;

    private AqScrollView aqScrollView;

    private LinearLayout home_detial_top;
    /** 推荐列表用户头像*/
    private RoundedImageView recommend_user_pic;
    /**显示的推荐名字*/
    private TextView recommend_user_name;
    /**关注*/
    private TextView recommend_follow;
    /**推荐列表标题*/
    private TextView recommend_detial_title;
    /**标记几天前更新过*/
    private TextView recommend_user_creat_time;
    /**未关注图片*/
    private ImageView recommend_follow_img;
    private LinearLayout recommend_follow_linear;

    @Override
    public int getLayoutId() {
        return R.layout.layout_v1_webview_aq;
    }

    @Override
    public void initView() {
        // Views are looked up here, so initListener must run after this method or its
        // setOnClickListener calls hit null fields.
        web_view=(MFWebView)findViewById(R.id.web_view);
        aqScrollView=(AqScrollView)findViewById(R.id.aq_scollview);

        home_detial_top=(LinearLayout) findViewById(R.id.home_detial_top);

        recommend_user_pic=(RoundedImageView)findViewById(R.id.recommend_user_pic);
        recommend_user_name=(TextView)findViewById(R.id.recommend_user_name);
        recommend_follow=(TextView)findViewById(R.id.recommend_follow);
        recommend_detial_title=(TextView)findViewById(R.id.recommend_detial_title);
        recommend_user_creat_time=(TextView)findViewById(R.id.recommend_user_creat_time);
        // The creation-time label is hidden from the start and nothing in this class shows it
        // again.
        recommend_user_creat_time.setVisibility(View.GONE);
        recommend_follow_img=(ImageView)findViewById(R.id.recommend_follow_img);
        recommend_follow_linear=(LinearLayout)findViewById(R.id.recommend_follow_linear);
    }

    @Override
    public void initIntentData() {

    }

    /**
     * Stores the given recommendation and returns nothing. It has to be called before initData for
     * that method to see a non-null model.
     */
    public void getModelAq(ModelRecommend modelRecommend){
        this.modelrecommend=modelRecommend;
    }

    @Override
    public void initListener() {
        home_detial_top.setOnClickListener(this);
        recommend_follow_linear.setOnClickListener(this);
        aqScrollView.setOnScrollListener(this);
    }

    @Override
    public void initData() {
        if(modelrecommend!=null) {

        }
    }

    @Override
    public void onScroll(int arg0, boolean topBottom) {
        // Posts the direction flag as the event's show flag. Every scroll notification therefore
        // sends one event.
        EventBus.getDefault().post(new AqEvent(topBottom));
    }
    @Override
    public void onScrollToTop() {
        // Reaching the top posts false and reaching the bottom posts true, which matches the flag
        // that onScroll forwards.
        EventBus.getDefault().post(new AqEvent(false));
    }

    @Override
    public void onScrollToBottom() {
        EventBus.getDefault().post(new AqEvent(true));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.home_detial_top:{
                Intent intent=new Intent(getActivity(), ActivityAqList.class);
                startActivity(intent);
                // Finishing the host activity after starting the list means going back does not
                // return to this detail page.
                getActivity().finish();
                break;
            }
            case R.id.recommend_follow_linear:{
                // Only the button's look changes, to a gray background with white followed text.
                // No request or event is sent from here and the follow image is left as it was.
                recommend_follow.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_gray);
                recommend_follow.setText("已关注");
                recommend_follow.setTextColor(getResources().getColor(R.color.white));
                break;
            }
            default:break;
        }
    }
}
