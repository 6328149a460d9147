/*
 * Settings screen. The phone row shows whether a phone is bound and leads to binding, changing or
 * unbinding it. The other rows open the reset-password and about pages, and the button logs out.
 * The bind state comes from the server's bind list at start and from EventBind events afterwards.
 * The activity registers with EventBus in onCreate and unregisters in onDestroy. The phone number
 * itself is only learned from an event, so a state loaded from the server shows no number.
 */
package com.cydenia.duojiao.t4.android.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.ActivityHome;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.t4.android.login.ActivityLogin;
import com.cydenia.duojiao.t4.model.ModelBindItem;
import com.cydenia.duojiao.thinksnsbase.bean.EventLogin;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.utils.ActivityStack;
import com.cydenia.duojiao.v1.activity.me.ActivityAboutUs;
import com.cydenia.duojiao.v1.activity.me.ActivityBindPhone;
import com.cydenia.duojiao.v1.activity.me.ActivityBindVerifyCode;
import com.cydenia.duojiao.v1.activity.me.ActivityResetPwd;
import com.cydenia.duojiao.v1.event.EventBind;
import com.cydenia.tschat.api.RequestResponseHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 设置：修改密码、绑定/更换/解绑手机、关于我们、退出登录
 */
public class ActivitySetting extends ThinksnsAbscractActivity implements View.OnClickListener {

    private TextView tv_reset_pwd;
    private TextView tv_bind_phone;
    private TextView tv_unbind_phone;
    private TextView tv_about;
    private Button btn_logout;

    /**
     * Starts false, so until the bind list arrives the row reads as unbound and the unbind row is
     * hidden.
     */
    private boolean isBindPhone = false;
    /**
     * 本次绑定的号码；不知道时为 null，验证页发空号码，服务器用已绑定的号码
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        inItTitleView(this, "设置");
        // Stays registered until onDestroy, so EventBind events from the bind and verify pages
        // update this screen while it is still in the stack.
        EventBus.getDefault().register(this);
        initView();
        initListener();
        // Runs after initView, because its callback calls showBindPhone, which needs the views.
        getBindStatus();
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
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        super.initView();
        tv_reset_pwd = (TextView) findViewById(R.id.tv_reset_pwd);
        tv_bind_phone = (TextView) findViewById(R.id.tv_bind_phone);
        tv_unbind_phone = (TextView) findViewById(R.id.tv_unbind_phone);
        tv_about = (TextView) findViewById(R.id.tv_about);
        btn_logout = (Button) findViewById(R.id.btn_logout);
        tv_reset_pwd.setText("修改密码");
        tv_unbind_phone.setText("解绑手机");
        tv_about.setText("关于我们");
        // Draws the default unbound state before the server answers.
        showBindPhone();
    }

    @Override
    protected void initListener() {
        super.initListener();
        tv_reset_pwd.setOnClickListener(this);
        tv_bind_phone.setOnClickListener(this);
        tv_unbind_phone.setOnClickListener(this);
        tv_about.setOnClickListener(this);
        btn_logout.setOnClickListener(this);
    }

    private void showBindPhone() {
        if (isBindPhone) {
            // With a known number the label gets a space and the number inside the bracket; with
            // phone null it ends at "已绑定".
            tv_bind_phone.setText("更换手机号（已绑定" + (phone == null ? "" : " " + phone) + "）");
            tv_unbind_phone.setVisibility(View.VISIBLE);
        } else {
            tv_bind_phone.setText("绑定手机（未绑定）");
            // GONE also removes the unbind row from the layout, so the rows below move up.
            tv_unbind_phone.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定列表里 phone 一项决定手机行
     */
    private void getBindStatus() {
        Thinksns.getApplication().getPeopleDetial().getBindUser(new RequestResponseHandler() {
            @Override
            public void onSuccess(Object result) {
                // Raw cast; each item is treated as a ModelBindItem. This callback never sets
                // phone, only the bound flag.
                ListData list = (ListData) result;
                for (int i = 0; i < list.size(); i++) {
                    ModelBindItem item = (ModelBindItem) list.get(i);
                    if ("phone".equals(item.getType())) {
                        // Only the first "phone" entry counts. If there is none, isBindPhone keeps
                        // its current value.
                        isBindPhone = item.isBind();
                        break;
                    }
                }
                // Redraws even when no phone entry was found.
                showBindPhone();
            }

            @Override
            public void onFailure(Object errorResult) {
                Toast.makeText(ActivitySetting.this, errorResult.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 绑定成功（status 1，带号码）或解绑成功（status 0）；失败的 status 为 -1
     */
    @Subscribe
    public void onEventMainThread(EventBind event) {
        // Events of other types, and failed ones with status -1, leave the state as it is.
        if ("phone".equals(event.type) && event.status != -1) {
            isBindPhone = event.status == 1;
            // Unbinding clears the number, so the label drops it.
            phone = isBindPhone ? event.phone : null;
            showBindPhone();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_reset_pwd:
                startActivity(new Intent(this, ActivityResetPwd.class));
                break;
            case R.id.tv_bind_phone:
                if (isBindPhone) {
                    intent = new Intent(this, ActivityBindVerifyCode.class);
                    intent.putExtra("phone", phone == null ? "" : phone);
                    // true marks a change of number; the unbind row opens the same page with
                    // false.
                    intent.putExtra("updatePhone", true);
                } else {
                    intent = new Intent(this, ActivityBindPhone.class);
                }
                startActivity(intent);
                break;
            case R.id.tv_unbind_phone:
                intent = new Intent(this, ActivityBindVerifyCode.class);
                intent.putExtra("phone", phone == null ? "" : phone);
                intent.putExtra("updatePhone", false);
                startActivity(intent);
                break;
            case R.id.tv_about:
                startActivity(new Intent(this, ActivityAboutUs.class));
                break;
            case R.id.btn_logout:
                logout();
                break;
        }
    }

    /**
     * 忘掉保存的用户，关掉首页，回到登录页；带 "type" 的登录成功后进入首页
     */
    private void logout() {
        // The current user is cleared before EventLogin(2) is posted, so subscribers already see
        // no user.
        Thinksns.setMy(null);
        EventBus.getDefault().post(new EventLogin(2));
        Bundle bundle = new Bundle();
        bundle.putString("type", "");
        // Login is started first, and only then are the home screen and this one finished.
        ActivityStack.startActivity(this, ActivityLogin.class, bundle);
        ActivityStack.finishActivity(ActivityHome.class);
        finish();
    }
}
