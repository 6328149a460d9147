/*
 * Shows the phone number passed in by the caller and lets the user either request a verification
 * code or reach customer service. onCreate reads the intent extras before building the views,
 * because initView writes the stored phone into verify_phone. Tapping bind_verify_code calls
 * getCode on the application's getPeopleDetial object with a loading dialog up. A non-null success
 * result is toasted and opens ActivityBindCode with the phone and the updagePhone flag. Tapping kf
 * fetches a customer-service user from User/getKeFu and hands it to ServiceData, and both requests
 * share one SmallDialog that every callback and onPause close.
 */
package com.cydenia.duojiao.v1.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.t4.component.SmallDialog;
import com.cydenia.duojiao.t4.model.ModelUser;
import com.cydenia.duojiao.thinksnsbase.exception.DataInvalidException;
import com.cydenia.duojiao.thinksnsbase.network.ApiHttpClient;
import com.cydenia.duojiao.v1.adata.ServiceData;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.tschat.api.RequestResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityBindVerifyCode extends ThinksnsAbscractActivity implements OnClickListener {


    /**
     * Phone number from the "phone" extra; it is null when the caller set none, and onClick then
     * refuses to request a code.
     */
    private String phone;
    /**
     * Read from the "updatePhone" extra, false when absent, and forwarded to ActivityBindCode
     * under the key "updagePhone".
     */
    private boolean updagePhone;
    /**
     * Loading dialog shared by the code request and getKeFu; each callback dismisses it only if it
     * is still showing, so closing it twice does no harm.
     */
    private SmallDialog smallDialog;
    private ServiceData serviceData;

    private TextView kf;
    private TextView verify_phone;
    private TextView bind_verify_code;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        // Must run before initView, which copies phone into verify_phone; in the other order the
        // field would be set from a null phone.
        getIntentData();
        initView();
        initListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes a dialog left up by a pending request once the screen is paused; the callbacks'
        // isShowing checks then skip a second dismiss.
        if (smallDialog != null && smallDialog.isShowing()) {
            smallDialog.dismiss();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Bound to this activity and used only by getKeFu's success path to receive the fetched
        // customer-service user.
        serviceData = new ServiceData(ActivityBindVerifyCode.this);
        smallDialog = new SmallDialog(ActivityBindVerifyCode.this, "加载中...");
        inItTitleView(ActivityBindVerifyCode.this, "安全验证");
        kf = (TextView) findViewById(R.id.kf);
        verify_phone = (TextView) findViewById(R.id.verify_phone);
        bind_verify_code = (TextView) findViewById(R.id.bind_verify_code);

        verify_phone.setText(this.phone);
    }

    @Override
    public Bundle getIntentData() {

        this.phone = getIntent().getStringExtra("phone");
        this.updagePhone = getIntent().getBooleanExtra("updatePhone", false);

        return super.getIntentData();
    }

    @Override
    protected void initListener() {
        super.initListener();
        bind_verify_code.setOnClickListener(this);
        kf.setOnClickListener(this);
    }

    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_v1_me_bind_verify_code;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind_verify_code:

                // Only a null phone is rejected here; any other value, even an empty one, goes on
                // to the request.
                if (phone == null) {
                    ToastUtil.getInstens().showToastOrSnackbar(ActivityBindVerifyCode.this, "手机号码不能为空", null);
                    return;
                } else {
                    if (smallDialog != null) {
                        smallDialog.show();
                    }
                    // The request is asynchronous, so the dialog shown above is closed in both
                    // callbacks; the user moves on to ActivityBindCode only when the success
                    // result is non-null, otherwise the screen stays with no message.
                    Thinksns.getApplication().getPeopleDetial().getCode("", new RequestResponseHandler() {
                        @Override
                        public void onSuccess(Object result) {
                            if (smallDialog != null && smallDialog.isShowing()) {
                                smallDialog.dismiss();
                            }
                            if (result != null) {
                                ToastUtil.getInstens().showToastOrSnackbar(ActivityBindVerifyCode.this, result.toString(), null);
                                Intent intent = new Intent(ActivityBindVerifyCode.this, ActivityBindCode.class);
                                intent.putExtra("updagePhone", updagePhone);
                                intent.putExtra("phone", phone);
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void onFailure(Object errorResult) {
                            if (smallDialog != null && smallDialog.isShowing()) {
                                smallDialog.dismiss();
                            }
                            // A null error result closes the dialog without showing anything.
                            if (errorResult != null) {
                                ToastUtil.getInstens().showToastOrSnackbar(ActivityBindVerifyCode.this, errorResult.toString(), null);
                            }
                        }
                    });
                }
                break;
            case R.id.kf:
                getKeFu();
                break;
            default:
                break;
        }
    }

    public void getKeFu() {
        // initView already creates the dialog, so this check only matters if getKeFu runs before
        // initView.
        if (smallDialog == null) {
            smallDialog = new SmallDialog(ActivityBindVerifyCode.this, "加载中...");
        }
        smallDialog.show();
        ApiHttpClient.get(new String[]{"User", "getKeFu"}, new JsonHttpResponseHandler() {

            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (smallDialog != null && smallDialog.isShowing()) {
                    smallDialog.dismiss();
                }
                try {
                    if (response != null) {
                        // getInt throws JSONException when status is missing or not numeric; the
                        // outer catch only logs it, so the user sees nothing beyond the closed
                        // dialog.
                        int status = response.getInt("status");
                        // Only status 1 together with a data object counts as success; any other
                        // status ends silently.
                        if (status == 1 && response.has("data")) {
                            JSONObject jsonObject = response.getJSONObject("data");
                            try {
                                // If ModelUser throws DataInvalidException, the exception is
                                // logged and nothing is passed to ServiceData.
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
                // Plain-text failure: the raw response body is toasted unless it is null or empty.
                if (!TextUtils.isEmpty(responseString)) {
                    ToastUtil.getInstens().showToastOrSnackbar(ActivityBindVerifyCode.this, responseString, null);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (smallDialog != null && smallDialog.isShowing()) {
                    smallDialog.dismiss();
                }
                // JSON failure: the whole error object is shown as its JSON text.
                if (errorResponse != null) {
                    ToastUtil.getInstens().showToastOrSnackbar(ActivityBindVerifyCode.this, errorResponse.toString(), null);
                }
            }
        });
    }
}
