/*
 * Acts as the help menu: three rows open ActivityDaShenHelp, ActivityAboutUs and ActivityFeedBack,
 * and the fourth fetches a customer-service user. getKeFu shows a loading dialog and calls
 * User/getKeFu. On status 1 with a data object, it builds a ModelUser and hands it to ServiceData;
 * plain-text and JSON failures are toasted instead. The loading dialog is created the first time
 * getKeFu runs, not in initView.
 */
package com.cydenia.duojiao.v1.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.component.CustomTitle;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.t4.component.SmallDialog;
import com.cydenia.duojiao.t4.model.ModelUser;
import com.cydenia.duojiao.thinksnsbase.exception.DataInvalidException;
import com.cydenia.duojiao.thinksnsbase.network.ApiHttpClient;
import com.cydenia.duojiao.v1.adata.ServiceData;
import com.cydenia.duojiao.v1.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帮助界面
 */
public class ActivityHelp extends ThinksnsAbscractActivity implements OnClickListener {

    /**
     * Holds the row whose view id is rl_dashen_help; tapping it opens ActivityDaShenHelp.
     */
    private RelativeLayout rl_dashen_rule;                 // 大神帮助
    private RelativeLayout rl_about_us;    //  关于我们
    private RelativeLayout rl_feedback;    //  反馈意见
    private RelativeLayout rl_connect;     // 联系我们 和客服对话
    /**
     * Created in initView and used only on getKeFu's success path.
     */
    private ServiceData serviceData;
    /**
     * Null until the first getKeFu call creates it; later calls reuse the same dialog.
     */
    private SmallDialog smallDialog;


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
        return R.layout.activity_help;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        inItTitleView(ActivityHelp.this, "帮助");
        initView();
        initListener();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        serviceData = new ServiceData(ActivityHelp.this);

        rl_dashen_rule = (RelativeLayout) findViewById(R.id.rl_dashen_help);
        rl_about_us = (RelativeLayout) findViewById(R.id.rl_about_us);
        rl_feedback = (RelativeLayout) findViewById(R.id.rl_feedback);
        rl_connect = (RelativeLayout) findViewById(R.id.rl_connect);
    }

    @Override
    protected void initListener() {
        super.initListener();

        rl_dashen_rule.setOnClickListener(this);
        rl_about_us.setOnClickListener(this);
        rl_feedback.setOnClickListener(this);
        rl_connect.setOnClickListener(this);
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {

        // One listener serves all four rows, and the view id picks the action; three rows open a
        // screen and the last one starts a network request.
        switch (v.getId()) {
            case R.id.rl_dashen_help:
                Intent intent = new Intent(ActivityHelp.this, ActivityDaShenHelp.class);
                startActivity(intent);
                break;
            case R.id.rl_about_us:
                Intent intentAboutUs = new Intent(ActivityHelp.this, ActivityAboutUs.class);
                startActivity(intentAboutUs);
                break;
            case R.id.rl_feedback:
                Intent intentFeedBack = new Intent(ActivityHelp.this, ActivityFeedBack.class);
                startActivity(intentFeedBack);
                break;
            case R.id.rl_connect:
                getKeFu();
                break;
            default:
                break;
        }
    }

    public void getKeFu() {
        // Created lazily here because initView does not build it; every later tap reuses and shows
        // the same dialog.
        if (smallDialog == null) {
            smallDialog = new SmallDialog(ActivityHelp.this, "加载中...");
        }
        smallDialog.show();
        // GET to the User/getKeFu endpoint; the dialog shown above is closed in the success
        // callback and in both failure callbacks.
        ApiHttpClient.get(new String[]{"User", "getKeFu"}, new JsonHttpResponseHandler() {

            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (smallDialog != null && smallDialog.isShowing()) {
                    smallDialog.dismiss();
                }
                try {
                    if (response != null) {
                        // A missing or non-numeric status throws JSONException, which is only
                        // logged, so a malformed reply just closes the dialog.
                        int status = response.getInt("status");
                        // Any status other than 1, or a reply with no data, ends with no message
                        // to the user.
                        if (status == 1 && response.has("data")) {
                            JSONObject jsonObject = response.getJSONObject("data");
                            try {
                                // If ModelUser throws DataInvalidException, the exception is
                                // logged and ServiceData is not called.
                                ModelUser modelUser = new ModelUser(jsonObject);
                                serviceData.createSingleKF(modelUser);
                            } catch (DataInvalidException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                if (smallDialog != null && smallDialog.isShowing()) {
                    smallDialog.dismiss();
                }
                // Toasts the raw response body only when it is non-null and non-empty.
                if (!TextUtils.isEmpty(responseString)) {
                    ToastUtil.getInstens().showToastOrSnackbar(ActivityHelp.this, responseString, null);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (smallDialog != null && smallDialog.isShowing()) {
                    smallDialog.dismiss();
                }
                // A null error object closes the dialog without any message; otherwise its JSON
                // text is shown.
                if (errorResponse != null) {
                    ToastUtil.getInstens().showToastOrSnackbar(ActivityHelp.this, errorResponse.toString(), null);
                }
            }
        });
    }
}
