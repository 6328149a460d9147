/*
 * Shows an order summary, lets the user pick one of three payment options (alpay, wx or account
 * balance), submits the payment and reacts to the result. onCreate reads the intent extras, binds
 * the views, wires the listeners and then fills the summary and requests user info. The
 * getComplete callback stores price and balance, and hides the account option when the price
 * exceeds the balance. The pay button builds a JSON payment-info string through getPayInfo, which
 * also sets tempsumprice, then calls the quick or regular order method. payOrder either finishes
 * at once, hands off to an external payment flow, or shows the failure dialog.
 */
package com.cydenia.duojiao.v1.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.t4.android.widget.roundimageview.RoundedImageView;
import com.cydenia.duojiao.t4.component.SmallDialog;
import com.cydenia.duojiao.t4.model.ModelCharge;
import com.cydenia.duojiao.t4.model.ModelUser;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.utils.ActivityStack;
import com.cydenia.duojiao.v1.activity.me.ActivityMeOrderPayRecord;
import com.cydenia.duojiao.v1.adata.PayWayData;
import com.cydenia.duojiao.v1.adata.ServiceData;
import com.cydenia.duojiao.v1.component.CustomArewardDialog;
import com.cydenia.duojiao.v1.model.ModelCard;
import com.cydenia.duojiao.v1.model.ModelGrade;
import com.cydenia.duojiao.v1.model.ModelService;
import com.cydenia.duojiao.v1.model.ModelServiceUser;
import com.cydenia.duojiao.v1.util.CommonUtils;
import com.cydenia.duojiao.v1.util.GildeUtil;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.duojiao.v1.view.IUPayView;
import com.cydenia.duojiao.v1.view.IUUserInfoiew;
import com.cydenia.duojiao.v1.view.IUserServiceOrderView;
import com.cydenia.tschat.chat.TSChatManager;
import com.cydenia.tschat.inter.ChatCoreResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能: 服务订单支付
 * <p>
 * 包名 : com.cydenia.duojiao.v1.activity.home
 */
public class ActivityServiceOrderPay extends ThinksnsAbscractActivity implements View.OnClickListener, IUserServiceOrderView, IUUserInfoiew, IUPayView {
    /**
     * Each row is paired with the check box of the same prefix below; checking any box unchecks
     * the other two in the listeners, so at most one option is selected.
     */
    private RelativeLayout areward_alpay_relative, areward_wx_relative, areward_account_relative;
    private CheckBox areward_alpay_button, areward_wx_button, areward_account_button;
    private RoundedImageView service_user_img, service_order_pay_typeimg;
    private TextView service_detial_username, service_user_age, service_content, service_sum_money, account_fk, account_blance;
    private ImageView service_user_sex_img;
    private LinearLayout service_user_sex_lin;
    private Button service_order_pay_button;
    /**
     * Set only when the screen was not opened with from equal to "quick"; it stays null on the
     * quick path, where selectServiceQuick and selectgrade are used instead.
     */
    private ModelServiceUser selectservice;

    private ServiceData serviceData;
    /**
     * Optional; when present its id and money are sent under "coupon" in the payment info.
     */
    private ModelCard selectCard;
    private ModelService selectServiceQuick;
    private ModelGrade selectgrade;
    private SmallDialog smallDialog;
    /**
     * sum is the quantity shown after "*", sumprice is the total as text (parsed to float in
     * getComplete), and orderID falls back to "-1" when the extra is absent; from equal to "quick"
     * selects the quick-order path throughout.
     */
    private String sum = "1", sumprice = "0", orderID, from = "";
    private CustomArewardDialog arewardDialog;
    private PayWayData payWayData;
    /**
     * Amount passed to the server as the paid sum. getPayInfo sets it to "0" when the account
     * option is chosen and to sumprice otherwise. payOrder checks it to decide whether an external
     * payment step is needed.
     */
    private String tempsumprice = "0";
    /**
     * Both stay 0 until getComplete parses them, so the account listener shows 0 for the remaining
     * balance if it fires earlier.
     */
    private float price, balance;
    private ScrollView service_order_scrollview;

    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_v1_service_detial_order_pay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        // The order matters: getinitData creates smallDialog and reads the extras, initView binds
        // the views, and only then can initListener and initData use them.
        getinitData();
        initView();
        initListener();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        serviceData = new ServiceData(this);
        payWayData = new PayWayData(this, this);
        inItTitleView(this, "订单支付");
        service_order_scrollview = (ScrollView) findViewById(R.id.service_order_scrollview);
        // Starts the page scrolled to the top.
        service_order_scrollview.smoothScrollTo(0, 0);
        areward_alpay_relative = (RelativeLayout) findViewById(R.id.areward_alpay_relative);
        areward_wx_relative = (RelativeLayout) findViewById(R.id.areward_wx_relative);
        areward_account_relative = (RelativeLayout) findViewById(R.id.areward_account_relative);
        areward_alpay_button = (CheckBox) findViewById(R.id.areward_alpay_button);
        areward_wx_button = (CheckBox) findViewById(R.id.areward_wx_button);
        areward_account_button = (CheckBox) findViewById(R.id.areward_account_button);
        service_user_img = (RoundedImageView) findViewById(R.id.service_user_img);
        service_detial_username = (TextView) findViewById(R.id.service_detial_username);
        service_user_age = (TextView) findViewById(R.id.service_user_age);
        service_content = (TextView) findViewById(R.id.service_content);
        service_sum_money = (TextView) findViewById(R.id.service_sum_money);
        account_fk = (TextView) findViewById(R.id.account_fk);
        service_user_sex_img = (ImageView) findViewById(R.id.service_user_sex_img);
        service_user_sex_lin = (LinearLayout) findViewById(R.id.service_user_sex_lin);
        service_order_pay_typeimg = (RoundedImageView) findViewById(R.id.service_order_pay_typeimg);
        service_order_pay_button = (Button) findViewById(R.id.service_order_pay_button);
        account_blance = (TextView) findViewById(R.id.account_blance);

    }

    public void getinitData() {
        smallDialog = new SmallDialog(this, "加载中...");
        smallDialog.setCancelable(true);
        Bundle event = getIntent().getExtras();
        // "quick" here switches the whole screen to the quick-order flow.
        from = event.getString("from", "");
        selectCard = (ModelCard) event.getSerializable("selectCard");
        // The same "selectservice" key carries a ModelService on the quick path and a
        // ModelServiceUser otherwise, so the cast must match from.
        if (!TextUtils.isEmpty(from) && "quick".equals(from)) {//从快约进入

            selectServiceQuick = (ModelService) event.getSerializable("selectservice");
            selectgrade = (ModelGrade) event.getSerializable("selectgrade");
        } else {
            selectservice = (ModelServiceUser) event.getSerializable("selectservice");
        }
        sum = event.getString("sum");
        sumprice = event.getString("sumprice", "0");
        orderID = event.getString("orderID", "-1");

    }

    public void initData() {
        // Dismissed in getComplete once the user info request answers.
        smallDialog.show();
        if (selectservice != null) {
            // A value of "男" selects the male tag background and icon; any other value selects the
            // female ones.
            if (selectservice.getSex().equals("男")) {
                service_user_sex_lin.setBackgroundResource(R.drawable.duojiao_v1_backgroud_tag_item4);
                service_user_sex_img.setImageResource(R.drawable.duojiao_service_man);
            } else {
                service_user_sex_img.setImageResource(R.drawable.duojiao_service_woman);
                service_user_sex_lin.setBackgroundResource(R.drawable.duojiao_v1_backgroud_tag_item1);
            }
            service_user_age.setText(selectservice.getAge());
            service_detial_username.setText(selectservice.getUname());
            GildeUtil.GildeWith(this).load(selectservice.getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.image80x80).dontAnimate().into(service_user_img);
            GildeUtil.GildeWith(this).load(selectservice.getIcon()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.image80x80).dontAnimate().into(service_order_pay_typeimg);
            // Builds text such as "A 50/h*2" from sname "A", price "50", unit "h" and sum "2".
            service_content.setText(selectservice.getSname() + " " + selectservice.getPrice() + "/" + selectservice.getUnit() + "*" + sum);
            service_sum_money.setText(sumprice + "元");
        } else if (selectServiceQuick != null && selectgrade != null) {

            GildeUtil.GildeWith(this).load(selectServiceQuick.getIcon()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.image80x80).dontAnimate().into(service_user_img);

            service_order_pay_typeimg.setVisibility(View.GONE);
            service_content.setText(selectgrade.getPrice() + "/" + selectServiceQuick.getUnit() + "*" + sum);
            service_sum_money.setText(sumprice + "元");
            service_detial_username.setText(selectServiceQuick.getName());
            service_user_sex_lin.setVisibility(View.GONE);

        }

        // Passes this activity as the callback, so the balance arrives in getComplete.
        Thinksns.getApplication().getPublicData().getInfo(this);

    }

    @Override
    public void initListener() {
        areward_alpay_relative.setOnClickListener(this);
        areward_wx_relative.setOnClickListener(this);
        areward_account_relative.setOnClickListener(this);
        service_order_pay_button.setOnClickListener(this);
        areward_alpay_button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            // Acts only when the box becomes checked; it clears the other two boxes, hides the
            // deduction line and shows the full balance again.
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                // 支付宝
                if (arg1) {
                    areward_wx_button.setChecked(false);
                    areward_account_button.setChecked(false);
                    account_fk.setVisibility(View.GONE);
                    account_blance.setText("(" + balance + "元)");

                }
            }
        });
        areward_wx_button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                // 微信
                if (arg1) {
                    areward_alpay_button.setChecked(false);
                    areward_account_button.setChecked(false);

                    account_fk.setVisibility(View.GONE);
                    account_blance.setText("(" + balance + "元)");
                }
            }
        });
        areward_account_button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                // 账户余额
                if (arg1) {
                    areward_alpay_button.setChecked(false);
                    areward_wx_button.setChecked(false);
                    account_fk.setVisibility(View.VISIBLE);
                    account_fk.setText("-" + sumprice + "元");
                    float balance_sy = balance - price;
                    float cardmodney = CommonUtils.decimalfloat(balance_sy + "");
                    account_blance.setText("(" + cardmodney + "元)");
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Row clicks set the matching box and clear the others, which also triggers the check
        // listeners above.
        switch (id) {
            case R.id.areward_alpay_relative:
                areward_alpay_button.setChecked(true);
                areward_wx_button.setChecked(false);
                areward_account_button.setChecked(false);
                // 支付宝
                break;
            case R.id.areward_wx_relative:
                areward_wx_button.setChecked(true);
                areward_alpay_button.setChecked(false);
                areward_account_button.setChecked(false);
                // 微信
                break;
            case R.id.areward_account_relative:
                areward_account_button.setChecked(true);
                areward_alpay_button.setChecked(false);
                areward_wx_button.setChecked(false);
                // 账户余额
                break;


            case R.id.service_order_pay_button:

                // The code sent to the server follows the checked box; nothing is submitted if no
                // box is checked.
                String paytype = "";
                if (areward_alpay_button.isChecked()) {
                    //1支付宝
                    paytype = "1";
                } else if (areward_wx_button.isChecked()) {
                    //4微信
                    paytype = "4";
                } else if (areward_account_button.isChecked()) {
                    //0账户
                    paytype = "0";
                } else {
                    ToastUtil.getInstens().showToastOrSnackbar(this, "请选择支付方式", null);
                    return;
                }


                // The dialog is shown only after a payment option has been confirmed, since the
                // missing-option case returns before this.
                smallDialog.show();
                String from_rgimg = "";
                // Must run before the order call because it sets tempsumprice, which is passed as
                // the paid amount.
                from_rgimg = getPayInfo();

                // The quick path submits through servicePayQiangOrder, the regular path through
                // servicePayOrder, both with this activity as the callback.
                if (!TextUtils.isEmpty(from) && "quick".equals(from)) {//从快约进入
                    Thinksns.getApplication().getOrderData().servicePayQiangOrder(orderID, paytype, tempsumprice, from_rgimg, this);
                } else {
                    Thinksns.getApplication().getOrderData().servicePayOrder(orderID, paytype, tempsumprice, from_rgimg, this);
                }
                break;
        }
    }

    /**
     * Returns a JSON string holding "coupon" {id, amount} when a card was chosen and "balance"
     * {amount: sumprice} when the account option is checked, or "" when neither applies. With no
     * card and the wx option it returns "" and sets tempsumprice to sumprice.
     */
    public String getPayInfo() {
        JSONObject object = null;
        if (selectCard != null) {
            try {
                if (object == null) {
                    object = new JSONObject();
                }
                JSONObject childObject = new JSONObject();
                childObject.put("id", selectCard.getId());
                childObject.put("amount", selectCard.getMoney());
                object.put("coupon", childObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (areward_account_button.isChecked()) {
            try {

                if (object == null) {
                    object = new JSONObject();
                }
                JSONObject childObjectbalance = new JSONObject();
                childObjectbalance.put("amount", sumprice);
                // The whole sum is taken from the balance, so nothing is left to pay externally.
                tempsumprice = "0";
                object.put("balance", childObjectbalance);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            tempsumprice = sumprice;
        }
        if (object != null) {
            return object.toString();
        }
        return "";
    }


    /**
     * Required by the implemented view interfaces; this screen takes no action here.
     */
    @Override
    public void loadUserInfoComplete(ListData data) {

    }

    @Override
    public void loadUserInfoError(int code, String message) {

    }

    /**
     * Required by IUserServiceOrderView; order submission is not handled on this screen.
     */
    @Override
    public void submitOrder(int code, String data, String toastMessage) {

    }

    @Override
    public void payOrder(int code, String data, String toastMessage) {
        if (smallDialog != null && smallDialog.isShowing()) {
            smallDialog.dismiss();
        }
        if (code == 1 && !TextUtils.isEmpty(data)) {
            // A zero amount needs no external payment, e.g. the account option sets tempsumprice
            // to "0" and goes straight to payOk.
            if ("0".equals(tempsumprice) || "0.0".equals(tempsumprice) || "0.00".equals(tempsumprice)) {
                payOk();
                return;
            }
            if (areward_alpay_button.isChecked()) {
                // The server data is parsed into a ModelCharge and handed to payWayData; if
                // parsing throws, control falls through to payFail and the toast below.
                try {
                    JSONObject json = new JSONObject(data);
                    ModelCharge modelCharge = new ModelCharge(json);
                    payWayData.payByAlipay(this, modelCharge);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (areward_wx_button.isChecked()) {
                // token_id and out_trade_no stay empty when absent or when the JSON fails to
                // parse, and the call is still made; the money comes from tempsumprice, e.g.
                // "30.5" becomes 30.5.
                double money = 0;
                String token_id = "", out_trade_no = "";
                try {
                    JSONObject json = new JSONObject(data);
                    if (json.has("token_id")) {
                        token_id = json.getString("token_id");
                    }
                    if (json.has("out_trade_no")) {
                        out_trade_no = json.getString("out_trade_no");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(tempsumprice)) {
                    money = Double.parseDouble(tempsumprice);
                }
                PayWayData.weixinstart(this, out_trade_no, money, token_id);
                return;
            } else {
                // Any other selection completes without an external step.
                payOk();
                return;
            }
        }
        // Reached when code is not 1, data is empty, or the alpay branch threw while parsing.
        payFail();
        ToastUtil.getInstens().showToastOrSnackbar(this, toastMessage, null);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without data closes the screen without showing either dialog.
        if (null == data) {
            finish();
            return;
        }
        String resultCodes = data.getExtras().getString("resultCode");
        // Only a "resultCode" extra equal to "success", compared ignoring case, counts as paid;
        // anything else shows the fail dialog and a toast with both codes.
        if (!TextUtils.isEmpty(resultCodes) && resultCodes.equalsIgnoreCase("success")) {
            payOk();
        } else {
            payFail();
            ToastUtil.getInstens().showToastOrSnackbar(this, "resultCode:" + resultCode + "respCode:" + resultCodes, null);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void getComplete(int code, ModelUser user, String toastMessage) {
        if (smallDialog != null && smallDialog.isShowing()) {
            smallDialog.dismiss();
        }
        if (code == 1 && user != null) {
            // The raw balance string is shown before parsing, so the display does not depend on
            // the float conversion.
            account_blance.setText("(" + user.getBalance() + "元)");
            if (!TextUtils.isEmpty(sumprice) && !TextUtils.isEmpty(user.getBalance())) {
                price = Float.parseFloat(sumprice);
                balance = Float.parseFloat(user.getBalance());
                if (price > balance) {
                    areward_account_button.setVisibility(View.GONE);
                    areward_account_relative.setClickable(false);
                } else {
                    areward_account_button.setVisibility(View.VISIBLE);
                    areward_account_relative.setClickable(true);
                }
            } else {
                areward_account_button.setVisibility(View.GONE);
                areward_account_relative.setClickable(false);
            }
        } else {
            // On failure only a non-empty message is shown; the option states are left unchanged.
            if (!TextUtils.isEmpty(toastMessage)) {
                ToastUtil.getInstens().showToastOrSnackbar(this, toastMessage, null);
            }
        }

    }

    /**
     * IUPayView success callback; the success dialog comes first and the optional message is shown
     * after it.
     */
    @Override
    public void getPaySuccess(String message, String msg) {
        payOk();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.getInstens().showToastOrSnackbar(this, msg, null);
        }
    }

    @Override
    public void getPayError(String message) {
        // An empty message does nothing at all, neither the fail dialog nor a toast.
        if (!TextUtils.isEmpty(message)) {
            payFail();
            ToastUtil.getInstens().showToastOrSnackbar(this, message, null);
        }
    }

    private void payFail() {
        // A new dialog replaces any previous one each time payment fails.
        arewardDialog = new CustomArewardDialog(this);
        arewardDialog.creatDialog(R.layout.layout_v1_dialog_pay_end, "payFail");
    }

    public void payOk() {
        // On the regular path with an order id, calls TSChatManager.applyRefund with that id and
        // toasts "发送成功" or "发送失败" from its callbacks.
        if ((TextUtils.isEmpty(from) || !"quick".equals(from)) && !TextUtils.isEmpty(orderID)) {

            TSChatManager.applyRefund(13, orderID, new ChatCoreResponseHandler() {
                @Override
                public void onSuccess(Object o) {
                    ToastUtil.getInstens().showToastOrSnackbar(ActivityServiceOrderPay.this, "发送成功", null);
                }

                @Override
                public void onFailure(Object o) {

                    ToastUtil.getInstens().showToastOrSnackbar(ActivityServiceOrderPay.this, "发送失败", null);
                }
            });

        }

        // Reuses a dialog left by an earlier payFail or creates one.
        if (arewardDialog == null) {
            arewardDialog = new CustomArewardDialog(this);
        }
        // 支付成功弹窗关闭后，结束下单页面并跳转
        arewardDialog.setMyListener(new CustomArewardDialog.PaySucccessListener() {

            @Override
            public void paySuccess() {
                // The quick path closes ActivityQucikOrder, opens ActivityMeOrderPayRecord and
                // finishes. The regular path closes ActivityServiceOrder, creates a single order
                // for the provider's numeric uid and finishes. With an empty uid neither runs and
                // the screen stays open.
                if (!TextUtils.isEmpty(from) && "quick".equals(from)) {
                    ActivityStack.finishActivity(ActivityQucikOrder.class);
                    Intent intent = new Intent(ActivityServiceOrderPay.this, ActivityMeOrderPayRecord.class);
                    startActivity(intent);
                    finish();
                } else if (!TextUtils.isEmpty(selectservice.getUid())) {
                    ActivityStack.finishActivity(ActivityServiceOrder.class);
                    final int uid = Integer.parseInt(selectservice.getUid());
                    serviceData.createSingleOrder(uid, selectservice);
                    finish();
                }
            }
        });
        arewardDialog.creatDialog(R.layout.layout_v1_dialog_pay_end, "paySuccess");
    }
}
