/*
 * Screen for applying to one of two certification types, shown with review-status badges and a
 * grid of service types. initData reads cert type and status from the cached Thinksns.getMy() user
 * and shows or hides the two badge images. A tap on either apply row first requires a real name,
 * then refuses while a review is pending. Otherwise it opens the matching form for a result, and a
 * RESULT_OK return re-runs initData. getService loads the grid on its own, switching the shared
 * EmptyLayout between loading, hidden and no-data.
 */
package com.cydenia.duojiao.v1.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.t4.model.ModelUser;
import com.cydenia.duojiao.thinksnsbase.activity.widget.EmptyLayout;
import com.cydenia.duojiao.v1.adapter.ServiceGriderAdapter;
import com.cydenia.duojiao.v1.api.SerViceDataApi;
import com.cydenia.duojiao.v1.model.ModelService;
import com.cydenia.tschat.api.RequestResponseHandler;

import java.util.List;

public class ActivityMeApply extends ThinksnsAbscractActivity
        implements View.OnClickListener {
    private GridView iv_gridview;
    private List<ModelService> services; //服务类型
    private ServiceGriderAdapter serviceGriderAdapter;
    private RelativeLayout me_apply_okami;
    private RelativeLayout me_apply_godess;
    private EmptyLayout error_layout;
    private Intent intent;

    private ImageView iv_dashen_check;
    private ImageView iv_nvshen_check;
    private ModelUser user;

    private String user_type;
    private String status;

    /**
     * One request code covers both application forms, so a successful return from either one
     * refreshes the badges.
     */
    private final int REQUEST_SHEN = 56;

    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_v1_me_apply;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        inItTitleView(this,"大神女神");
        initView();
        initData();
        getService();
    }

    @Override
    public void initView() {
        super.initView();
        if(iv_title_right_txt != null){
            iv_title_right_txt.setText("帮助");
            iv_title_right_txt.setVisibility(View.VISIBLE);
            iv_title_right_txt.setOnClickListener(this);
        }
        error_layout = (EmptyLayout) findViewById(R.id.error_layout);
        iv_gridview = (GridView) findViewById(R.id.iv_gridview);
        me_apply_okami = (RelativeLayout) findViewById(R.id.me_apply_okami);
        me_apply_godess = (RelativeLayout) findViewById(R.id.me_apply_godess);

        me_apply_okami.setOnClickListener(this);
        me_apply_godess.setOnClickListener(this);

        iv_dashen_check = (ImageView) findViewById(R.id.iv_dashen_check);
        iv_nvshen_check = (ImageView) findViewById(R.id.iv_nvshen_check);

    }


    private void initData(){
        user = Thinksns.getMy();
        if (null != user) {
            user_type = user.getCertType();
            status = user.getCertstatus();
            // Only "2", "0" and "-1" are handled; any other status leaves both badges as the
            // layout defines them.
            switch (status) {
                case "2":
                    iv_dashen_check.setVisibility(View.GONE);
                    iv_nvshen_check.setVisibility(View.GONE);
                    break;
                case "0":
                    //审核中//
                    if (user_type.equals("大神")) {
                        iv_dashen_check.setVisibility(View.VISIBLE);
                        iv_dashen_check.setImageResource(R.drawable.shen_check_ing);
                        iv_nvshen_check.setVisibility(View.GONE);
                    } else if (user_type.equals("女神")) {
                        iv_nvshen_check.setVisibility(View.VISIBLE);
                        iv_nvshen_check.setImageResource(R.drawable.shen_check_ing);
                        iv_dashen_check.setVisibility(View.GONE);
                    }
                    break;
                // Unlike the pending case, a rejection shows the badge for the user's type without
                // hiding the other one.
                case "-1":
                    //没有通过//
                    if (user_type.equals("大神")) {
                        iv_dashen_check.setVisibility(View.VISIBLE);
                        iv_dashen_check.setImageResource(R.drawable.shen_check_fail);
                    } else if (user_type.equals("女神")) {
                        iv_nvshen_check.setVisibility(View.VISIBLE);
                        iv_nvshen_check.setImageResource(R.drawable.shen_check_fail);
                    }
                    break;

            }
        }
    }

    @Override
    public void onClick(View v) {
        // Built on every tap but started only when the real-name check fails; the "nextActivity"
        // extra records which apply row was tapped.
        Intent verifyIntent = new Intent(ActivityMeApply.this,ActivityMeBindUserInfo.class);
        switch (v.getId()) {
            case R.id.me_apply_okami:
                //申请大神
                if (!isVertify()) {
                    //没有实名认证
                    Toast.makeText(this, "未实名认证", Toast.LENGTH_SHORT).show();
                    verifyIntent.putExtra("nextActivity","onkami");
                    startActivity(verifyIntent);
                    return;
                }

                // The status and type checked here are the ones read by the last initData call,
                // not values fetched at tap time.
                if (status.equals("0")) {
                    Toast.makeText(this, "您的申请还在审核中，不能重复申请哦", Toast.LENGTH_SHORT).show();
                    return;
                }

                intent = new Intent(ActivityMeApply.this, ActivityMeApplyOkami.class);
                // The previous data is reloaded only when the rejected application was of this
                // same type; e.g. status "-1" with the other type opens an empty form.
                if (status.equals("-1") && user_type.equals("大神")) {
                    intent.putExtra("needLoadOld",true);
                }

                // Started for a result so that onActivityResult can refresh the badges after a
                // resubmission.
                startActivityForResult(intent,REQUEST_SHEN);
                break;
            case R.id.me_apply_godess:
                //申请女神
                if (!isVertify()) {
                    //没有实名认证
                    Toast.makeText(this, "未实名认证", Toast.LENGTH_SHORT).show();
                    verifyIntent.putExtra("nextActivity","godess");
                    startActivity(verifyIntent);
                    return;
                }

                if (status.equals("0")) {
                    Toast.makeText(this, "您的申请还在审核中，不能重复申请哦", Toast.LENGTH_SHORT).show();
                    return;
                }

                intent = new Intent(ActivityMeApply.this, ActivityMeApplyGoddess.class);
                if (status.equals("-1") && user_type.equals("女神")) {
                    intent.putExtra("needLoadOld",true);
                }

                startActivityForResult(intent,REQUEST_SHEN);
                break;
            case R.id.iv_title_right_txt: //帮助
                intent = new Intent(ActivityMeApply.this,ActivityDaShenHelp.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case REQUEST_SHEN: //重新申请刷新
                    // Re-reads cert type and status from Thinksns.getMy() and redraws the badges.
                    initData();
                    break;
            }
        }
    }

    /**
     * 判断是否实名认证
     */
    private Boolean isVertify() {
        // Starts empty so that a missing cached user counts as not verified.
        String real_name = "";
        if (Thinksns.getMy() != null) {
            real_name = Thinksns.getMy().getCertRealName();
        }
        // A null or empty real name both count as unverified.
        if (TextUtils.isEmpty(real_name)) {
            return false;
        }

        return true;
    }

    /**
     * Runs independently of initData; the loading layout stays up until one of the callbacks
     * replaces it.
     */
    public void getService() {
        // 2: loading
        error_layout.setErrorType(EmptyLayout.NETWORK_LOADING);
        new SerViceDataApi().getService(new RequestResponseHandler() {
            @Override
            public void onSuccess(Object object) {
                services = (List<ModelService>) object;
                // A new adapter is built from each successful result rather than updating an
                // existing one.
                serviceGriderAdapter = new ServiceGriderAdapter(ActivityMeApply.this, services);
                iv_gridview.setAdapter(serviceGriderAdapter);
                // 4: hide layout
                error_layout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            }

            @Override
            public void onFailure(Object object) {
                Toast.makeText(ActivityMeApply.this, object.toString(), Toast.LENGTH_SHORT).show();
                // 3: no data
                error_layout.setErrorType(EmptyLayout.NODATA);
            }
        });
    }
}
