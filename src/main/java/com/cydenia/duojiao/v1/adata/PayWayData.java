/*
 * Starts a payment for an order and routes the outcome back. The Alipay path runs the SDK's
 * blocking PayTask.payV2 on a new thread, then posts the result to the main thread, so the
 * IUPayView callbacks run where views may be touched. The WeChat path only hands the token to
 * WeixinPayActivity.pay and reports nothing through this class.
 */
package com.cydenia.duojiao.v1.adata;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.cydenia.duojiao.t4.model.ModelCharge;
import com.cydenia.duojiao.v1.view.IUPayView;

import java.util.Map;

import pay.standin.WeixinPayActivity;

/**
 * 第三方支付：支付宝的结果交给 IUPayView，微信支付的结果由发起页面的 onActivityResult 收到（extra "resultCode"）
 */
public class PayWayData {

    private IUPayView payView;
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread whichever thread
     * posts it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public PayWayData(Activity activity, IUPayView payView) {
        this.payView = payView;
    }

    /**
     * 支付宝支付，PayTask 会阻塞，放在子线程里
     */
    public void payByAlipay(final Activity activity, final ModelCharge charge) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(activity).payV2(charge.getOut_trade_no(), true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only resultStatus "9000" counts as success; any other or missing value
                        // takes the error branch, which shows the SDK's memo, or a fixed text when
                        // memo is null or empty.
                        if ("9000".equals(result.get("resultStatus"))) {
                            payView.getPaySuccess(charge.getOut_trade_no(), "支付成功");
                        } else {
                            String memo = result.get("memo");
                            payView.getPayError(TextUtils.isEmpty(memo) ? "支付失败" : memo);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 微信支付
     */
    public static void weixinstart(Activity activity, String out_trade_no, double money, String token_id) {
        WeixinPayActivity.pay(activity, token_id);
    }
}
