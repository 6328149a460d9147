/*
 * Lists eight help topics and opens each topic's web page in ActivityBroswer. On create it shows a
 * wait dialog and asks API4H5Imp for a map from topic title to page URL, keeping the result only
 * when it is a Map. Until that map is set, tapping any topic just shows an error toast. Once it is
 * set, the tapped view's id picks a title that serves both as the browser's "tag" extra and as the
 * key for the "url" extra.
 */
package com.cydenia.duojiao.v1.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.component.CustomTitle;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.t4.component.SmallDialog;
import com.cydenia.duojiao.v1.activity.home.ActivityBroswer;
import com.cydenia.duojiao.v1.api.API4H5Imp;
import com.cydenia.tschat.api.RequestResponseHandler;

import java.util.Map;

/**
 * 大神帮助（规则）
 */
public class ActivityDaShenHelp extends ThinksnsAbscractActivity implements OnClickListener {

    private LinearLayout ll_rule;                    // 大神规则
    private LinearLayout ll_introduction;            // 大神介绍
    private LinearLayout rl_order_strategy;            // 接单攻略
    private LinearLayout ll_account_safety;            // 账户安全
    private LinearLayout ll_price;                    // 价格体系
    private LinearLayout ll_comment_shensu;            // 评价申诉
    private LinearLayout ll_agree;                    // 文明公约
    private LinearLayout ll_get_recharge;            // 收益与充值
    private SmallDialog smallDialog;
    /**
     * Topic title to URL, set only by initData's success callback; it stays null before that or
     * after a failed request, which onClick checks first.
     */
    private Map<String, String> map;

    @Override
    public String getTitleCenter() {
        return "";
    }

    @Override
    protected CustomTitle setCustomTitle() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dashen_help;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        inItTitleView(ActivityDaShenHelp.this, "大神帮助");
        initView();
        initListener();
        // Runs last so that smallDialog, created in initView, exists when initData shows it.
        initData();
    }

    @Override
    protected void initView() {
        super.initView();

        smallDialog = new SmallDialog(this, "请稍等...");


        ll_rule = (LinearLayout) findViewById(R.id.ll_rule);
        ll_introduction = (LinearLayout) findViewById(R.id.ll_introduction);
        rl_order_strategy = (LinearLayout) findViewById(R.id.rl_order_strategy);
        ll_account_safety = (LinearLayout) findViewById(R.id.ll_account_safety);
        ll_price = (LinearLayout) findViewById(R.id.ll_price);
        ll_comment_shensu = (LinearLayout) findViewById(R.id.ll_comment_shensu);
        ll_agree = (LinearLayout) findViewById(R.id.ll_agree);
        ll_get_recharge = (LinearLayout) findViewById(R.id.ll_get_recharge);
    }

    @Override
    protected void initListener() {
        super.initListener();

        ll_rule.setOnClickListener(this);
        ll_introduction.setOnClickListener(this);
        rl_order_strategy.setOnClickListener(this);
        ll_account_safety.setOnClickListener(this);
        ll_price.setOnClickListener(this);
        ll_comment_shensu.setOnClickListener(this);
        ll_agree.setOnClickListener(this);
        ll_get_recharge.setOnClickListener(this);
    }

    //获取H5的url地址
    private void initData() {
        // Dismissed in both callbacks; a success whose result is not a Map still closes the dialog
        // but leaves map null, so taps keep showing the error toast.
        smallDialog.show();
        new API4H5Imp().getH5Url(new RequestResponseHandler() {
            @Override
            public void onSuccess(Object result) {
                smallDialog.dismiss();
                if (result instanceof Map) {
                    // onClick looks up entries by the Chinese titles it uses as tags, so the keys
                    // must match them exactly; a title that is absent gives a null url extra.
                    map = (Map<String, String>) result;
                }
            }

            @Override
            public void onFailure(Object errorResult) {
                smallDialog.dismiss();
                if (errorResult != null) {
                    Toast.makeText(ActivityDaShenHelp.this, errorResult.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {

        // Guards every topic tap; a tap before the URL request succeeds, or after it failed, shows
        // a toast and opens nothing.
        if (map == null) {
            Toast.makeText(ActivityDaShenHelp.this, "请求异常", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(ActivityDaShenHelp.this, ActivityBroswer.class);
            // Each case uses one title as both tag and map key; for example, tapping ll_price
            // sends tag 价格体系 and url map.get("价格体系"). Only the eight rows registered in
            // initListener send clicks here, and each row has a case.
            switch (v.getId()) {
                case R.id.ll_rule:  // 大神规则
                    intent.putExtra("tag", "大神规则");
                    intent.putExtra("url", map.get("大神规则"));
                    break;
                case R.id.ll_introduction:  //大神介绍
                    intent.putExtra("tag", "大神介绍");
                    intent.putExtra("url", map.get("大神介绍"));
                    break;
                case R.id.rl_order_strategy:    //接单攻略
                    intent.putExtra("tag", "接单攻略");
                    intent.putExtra("url", map.get("接单攻略"));
                    break;
                case R.id.ll_account_safety:    //账户安全
                    intent.putExtra("tag", "账户安全");
                    intent.putExtra("url", map.get("账户安全"));
                    break;
                case R.id.ll_price:     //价格体系
                    intent.putExtra("tag", "价格体系");
                    intent.putExtra("url", map.get("价格体系"));
                    break;
                case R.id.ll_comment_shensu:        //评价申诉
                    intent.putExtra("tag", "评价申诉");
                    intent.putExtra("url", map.get("评价申诉"));
                    break;
                case R.id.ll_agree:         //文明公约
                    intent.putExtra("tag", "文明公约");
                    intent.putExtra("url", map.get("文明公约"));
                    break;
                case R.id.ll_get_recharge:          //收益与充值
                    intent.putExtra("tag", "收益与充值");
                    intent.putExtra("url", map.get("收益与充值"));
                    break;
            }

            // The browser is opened even when the looked-up url is null.
            startActivity(intent);
        }
    }
}
