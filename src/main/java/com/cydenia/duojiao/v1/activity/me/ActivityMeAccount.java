/*
 * Shows the signed-in user's balance and coupon count, decides whether the withdrawal row is
 * offered, and routes taps to the recharge, withdrawal, coupon and detail screens. On start,
 * initData first renders the cached Thinksns.getMy() values and shows the loading layout. It then
 * fetches the bank cards. Success and failure both go on to getInfo, whose callback getComplete
 * hides the loading layout, copies the fresh balance and coupon count onto the cached user, posts
 * that user on EventBus and re-renders. A ModelBankCard event repeats only the getInfo refresh,
 * with a wait dialog.
 */
package com.cydenia.duojiao.v1.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.t4.component.SmallDialog;
import com.cydenia.duojiao.t4.model.ModelUser;
import com.cydenia.duojiao.thinksnsbase.activity.widget.EmptyLayout;
import com.cydenia.duojiao.v1.activity.home.ActivityServiceCard;
import com.cydenia.duojiao.v1.api.APIAccountImp;
import com.cydenia.duojiao.v1.model.ModelBankCard;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.duojiao.v1.view.IUUserInfoiew;
import com.cydenia.tschat.api.RequestResponseHandler;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ActivityMeAccount extends ThinksnsAbscractActivity
        implements View.OnClickListener, IUUserInfoiew {

    private TextView tv_balance;
    private RelativeLayout me_tixian_re;
    private RelativeLayout me_recharge_re;
    private LinearLayout me_card_re;
    private TextView tv_balance_big;
    private TextView tv_coupon_count;
    private EmptyLayout error_layout;
    private ModelUser user;
    /**
     * Bank cards from the getBankCards success callback; stays null until then, and whether it is
     * non-empty picks the withdrawal screen.
     */
    private List<ModelBankCard> list;
    private SmallDialog smallDialog;
    /**
     * Set only by the bank-card callbacks; while false, the withdrawal row shows a toast instead
     * of opening a screen.
     */
    private boolean loadData = false;

    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_v1_me_account;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        // Registered before any work and unregistered in onDestroy, so onEventMainThread receives
        // ModelBankCard posts only while this activity is alive.
        EventBus.getDefault().register(this);
        inItTitleView(this,"我的账户");// 初始化 title
        initView();// 初始化view
        initListener();// 初始化点击事件
        initData();// 初始化数据绑定
    }

    @Subscribe
    public void onEventMainThread(ModelBankCard modelBankCard){
        smallDialog.show();
        Thinksns.getApplication().getPublicData().getInfo(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView() {
        super.initView();
        smallDialog = new SmallDialog(this,getString(R.string.please_wait));
        error_layout = (EmptyLayout) findViewById(R.id.error_layout);
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        tv_balance_big = (TextView) findViewById(R.id.tv_balance_big);
        tv_coupon_count = (TextView) findViewById(R.id.tv_coupon_count);
        me_recharge_re = (RelativeLayout) findViewById(R.id.me_recharge_re);
        me_tixian_re = (RelativeLayout) findViewById(R.id.me_tixian_re);
        me_card_re = (LinearLayout) findViewById(R.id.me_card_re);
        // The title bar's right text is null-checked because the shared title layout may not
        // provide it.
        if(iv_title_right_txt != null){
            iv_title_right_txt.setVisibility(View.VISIBLE);
            iv_title_right_txt.setText("明细");
            iv_title_right_txt.setOnClickListener(this);
        }
    }

    public void initListener() {
        me_recharge_re.setOnClickListener(this);
        me_tixian_re.setOnClickListener(this);
        me_recharge_re.setOnClickListener(this);
        me_card_re.setOnClickListener(this);
    }

    private void initData() {
        user = Thinksns.getMy();
        if (user != null) {
            // Cached values are shown at once so the screen is filled before the network refresh
            // in getComplete overwrites them.
            tv_balance_big.setText(user.getBalance());
            tv_balance.setText(user.getBalance() + "元");
            tv_coupon_count.setText(user.getCoupon_count() + "张");
            //判断只否有提现功能
            if ("1".equals(user.getCertstatus())) {
                //有则显示提现
                me_tixian_re.setVisibility(View.VISIBLE);
            } else {
                //没有则隐藏
                me_tixian_re.setVisibility(View.GONE);
            }

        }
        // 2: loading
        error_layout.setErrorType(EmptyLayout.NETWORK_LOADING);
        // Both callbacks end by calling getInfo, so getComplete always runs and is what hides the
        // loading layout, even when the card request fails.
        new APIAccountImp().getBankCards(new RequestResponseHandler() {

            @Override
            public void onSuccess(Object object) {
                list = (List<ModelBankCard>) object;
                if (Thinksns.getMy() != null) {
                    // Stores the list on the shared cached user so code reading Thinksns.getMy()
                    // sees the same cards.
                    Thinksns.getMy().setCards(list);
                }
                loadData = true;
                Thinksns.getApplication().getPublicData().getInfo(ActivityMeAccount.this);
            }

            @Override
            public void onFailure(Object object) {
                loadData = false;
                if (object != null) {
                    Toast.makeText(ActivityMeAccount.this, object.toString(), Toast.LENGTH_SHORT).show();
                }
                Thinksns.getApplication().getPublicData().getInfo(ActivityMeAccount.this);

            }
        });
    }


    @Override
    public void onClick(View v) {
        Intent card_Intent;
        switch (v.getId()) {
            case R.id.me_tixian_re:
                // A failed or unfinished card load blocks withdrawal here, because an empty list
                // would wrongly route to the no-card screen.
                if (!loadData){
                    ToastUtil.getInstens().showToastOrSnackbar(ActivityMeAccount.this,"获取银行卡列表失败",null);
                    return;
                }
                //提现//
                if (null != list && list.size() != 0) {
                    // A non-empty card list opens ActivityMeDrawingMoney; a null or empty list
                    // opens ActivityMeDrawing instead.
                    Intent intent = new Intent(ActivityMeAccount.this, ActivityMeDrawingMoney.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ActivityMeAccount.this, ActivityMeDrawing.class);
                    startActivity(intent);
                }
                break;
            case R.id.me_recharge_re:
                //充值//
                card_Intent = new Intent(ActivityMeAccount.this, ActivityMeRecharge.class);
                startActivity(card_Intent);
                break;
            case R.id.me_card_re:
                //我的卡券//
                Intent coupon_Intet = new Intent(ActivityMeAccount.this, ActivityServiceCard.class);
                startActivity(coupon_Intet);
                break;
            case R.id.iv_title_right_txt:
                Intent intent = new Intent(ActivityMeAccount.this,ActivityMeAccountDetial.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    /**
     * Callback from getInfo. A result code of 1 with a non-null user counts as success, and only
     * balance and coupon count are copied; anything else shows msg. If no cached user existed at
     * initData, a success updates nothing on screen.
     */
    @Override
    public void getComplete(int i, ModelUser modelUser, String msg) {
        // 4: hide layout
        error_layout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        smallDialog.dismiss();
        if (modelUser != null && i == 1) {
            if (user != null) {
                user.setBalance(modelUser.getBalance());
                user.setCoupon_count(modelUser.getCoupon_count());
                // Posting the updated cached user lets other EventBus subscribers refresh their
                // balance display.
                EventBus.getDefault().post(user);
                tv_balance_big.setText(user.getBalance());
                tv_balance.setText(user.getBalance() + "元");
                tv_coupon_count.setText(user.getCoupon_count() + "张");
            }
        } else {
            ToastUtil.getInstens().showToastOrSnackbar(ActivityMeAccount.this,msg,null);
        }
    }
}
