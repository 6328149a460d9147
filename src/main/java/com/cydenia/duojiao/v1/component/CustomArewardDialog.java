/*
 * Drives a multi-step reward payment flow in one reused Dialog: an amount grid, a payment-method
 * page, then an end, success or failure page, each picked by the tag string passed to creatDialog.
 * The chosen amount, pay way and parsed balance sit in fields shared by the pages and the order
 * callbacks. Pressing pay asks the application's order data to create a reward order for whichever
 * of modelAnswer or modelWeibo is set. submitOrder then requests payment, and payOrder passes the
 * result to Alipay or WeChat, or shows the end page for balance payment. setModelUser must be
 * called before the payment page is built, because that page reads the user's balance.
 */
package com.cydenia.duojiao.v1.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.widget.roundimageview.RoundedImageView;
import com.cydenia.duojiao.t4.component.SmallDialog;
import com.cydenia.duojiao.t4.model.ModelCharge;
import com.cydenia.duojiao.t4.model.ModelUser;
import com.cydenia.duojiao.t4.model.ModelWeibo;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.v1.adapter.ArewardGridviewAdapter;
import com.cydenia.duojiao.v1.adata.PayWayData;
import com.cydenia.duojiao.v1.model.ModelAnswer;
import com.cydenia.duojiao.v1.util.CommonUtils;
import com.cydenia.duojiao.v1.util.GildeUtil;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.duojiao.v1.view.IUPayView;
import com.cydenia.duojiao.v1.view.IUserServiceOrderView;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomArewardDialog implements IUserServiceOrderView, IUPayView {

    /**
     * Set from array when a grid cell is tapped; later sent to the order calls and compared with
     * the "0" strings in payOrder.
     */
    private String selectMoney = "0";//选择的金额
    /**
     * Fixed tip amounts in yuan; the grid position indexes this array, and the adapter gets the
     * same array so positions line up.
     */
    private String[] array = new String[]{"1","21", "66", "188", "520", "1314"};
    /**
     * Set from the checked radio button only when pay is pressed; "0" makes getPayInfo build a
     * balance payload.
     */
    private String payWay = "1";//0 余额 1支付宝 4微信支付
    private RadioButton areward_wx_button,areward_alpay_button,areward_account_button;
    private ModelUser modelUser;
    private ModelWeibo modelWeibo;
    private ModelAnswer modelAnswer;
    private Activity mContext;
    /**
     * Both are parsed with CommonUtils.decimalfloat in InitArewardPayView; a balance below
     * selectMoneyf hides the balance option.
     */
    private float balance =0,selectMoneyf=0;
    private PayWayData payWayData;
    /**
     * Optional; the end page notifies it as soon as it is built, and the success page notifies it
     * when its dialog is dismissed.
     */
    private PaySucccessListener mLisetener;

    /**
     * The loading dialog is created up front so the pay button and the order callbacks can show
     * and dismiss it.
     */
    public CustomArewardDialog(Activity mContext){
        this.mContext = mContext;
        smallDialog = new SmallDialog(mContext, "加载中...");
        payWayData = new PayWayData(mContext,this);
    }

    public CustomArewardDialog(Activity mContext, PaySucccessListener rechargeListener){
        this.mContext = mContext;
        smallDialog = new SmallDialog(mContext, "加载中...");
        payWayData = new PayWayData(mContext,this);
        this.mLisetener = rechargeListener;
    }

    public void setMyListener(PaySucccessListener paySucccessListener) {
        mLisetener = paySucccessListener;
    }

    public void setAnswer(ModelAnswer modelAnswer) {
        this.modelAnswer = modelAnswer;
    }

    public void setModelWeibo(ModelWeibo modelWeibo) {
        this.modelWeibo = modelWeibo;
    }

    public void setModelUser(ModelUser modelUser) {
        this.modelUser =  modelUser;
    }

    /**
     * One Dialog is reused across pages, with each page swapping in new content; closeDialog nulls
     * it so the next page builds a fresh one.
     */
    private Dialog dialog;
    public void creatDialog(int layout, String tag) {
        inItDialog(layout , tag);
    }

    /**
     * Inflates the layout and fills it according to tag; an unknown tag still shows the bare
     * layout with nothing wired. Any exception while building is swallowed, so a missing view only
     * means no dialog appears. tag must not be null.
     */
    private void inItDialog(int layout, String tag) {
        if (mContext == null) return;
        try{
            if(dialog == null) dialog = new Dialog(mContext, R.style.CustomDialog);
            View viewDialog = LinearLayout.inflate(mContext, layout, null);
            if(tag.equals("InitArewardView")){
                InitArewardView(viewDialog);
                // The amount and payment pages ignore outside taps; the result pages close on
                // them.
                dialog.setCanceledOnTouchOutside(false);
            }else if(tag.equals("InitArewardPayView")){
                InitArewardPayView(viewDialog);
                dialog.setCanceledOnTouchOutside(false);
            }else if(tag.equals("InitArewardPayendView")){
                InitArewardPayendView(viewDialog);
                dialog.setCanceledOnTouchOutside(true);
            }else if(tag.equals("paySuccess")){
                InitPaySuccess(viewDialog);
                dialog.setCanceledOnTouchOutside(true);
            }else if(tag.equals("payFail")){
                InitPayFail(viewDialog);
                dialog.setCanceledOnTouchOutside(true);
            }
            dialog.setContentView(viewDialog);
            dialog.setCancelable(true);
            dialog.show();
        }catch (Exception e){

        }
    }


    private void InitArewardView(View view) {
        if (mContext == null)
            return;

        CardView dialog_areward = (CardView) view.findViewById(R.id.dialog_areward);
        // mutate() gives this view its own background drawable, so the alpha of 220 out of 255
        // does not leak into other views sharing that drawable.
        dialog_areward.getBackground().mutate().setAlpha(220);
        RelativeLayout dialog_close = (RelativeLayout) view
                .findViewById(R.id.dialog_close);
        RoundedImageView recommend_user_pic = (RoundedImageView) view.findViewById(R.id.recommend_user_pic);
        dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });

        TextView areward_username = (TextView) view
                .findViewById(R.id.areward_username);
        if(modelAnswer!=null){
            areward_username.setText(modelAnswer.getAnswer_uname());
            GildeUtil.GildeWith(mContext).load(modelAnswer.getAnswer_avatar()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.image80x80)
                    .dontAnimate().into(recommend_user_pic);
        }
        // If both an answer and a feed are set, the feed's name and avatar win because this block
        // runs second.
        if(modelWeibo!=null){
            areward_username.setText(modelWeibo.getUsername());
            GildeUtil.GildeWith(mContext).load(modelWeibo.getUserface()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.image80x80)
                    .dontAnimate().into(recommend_user_pic);
        }

        GridView areward_gridview = (GridView) view.findViewById(R.id.areward_gridview);
        areward_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks up the cell's label inside the tapped item; this local shadows the outer
                // username view.
                TextView areward_username = (TextView) view.findViewById(R.id.areward_button);
                if (areward_username != null) {
                    view.setSelected(true);
                    areward_username.setTextColor(mContext.getResources().getColor(R.color.white));
                    // Example: tapping position 3 sets selectMoney to "188".
                    selectMoney = array[position];
                    closeDialog();//关闭选金额的页面
                    creatDialog(R.layout.layout_v1_dialog_areward_pay,"InitArewardPayView");//调起支付页面
                }
            }
        });
        if(areward_gridview!=null){
            ArewardGridviewAdapter gridviewAdapter = new ArewardGridviewAdapter(mContext, array);
            areward_gridview.setAdapter(gridviewAdapter);
        }
    }

    /**
     * 打赏支付界面
     * @param view
     */
    public void InitArewardPayView(View view){
        // modelUser must already be set, since its balance is read below without a null check.
        if(mContext == null || view == null){
            return;
        }
        CardView dialog_areward = (CardView) view.findViewById(R.id.dialog_areward);
        dialog_areward.getBackground().mutate().setAlpha(220);
        TextView areward_pay_money = (TextView) view.findViewById(R.id.areward_pay_money);
        TextView tv_title_center = (TextView) view.findViewById(R.id.tv_title_center);
        tv_title_center.setText("选择支付方式");
        final TextView account_fk = (TextView) view.findViewById(R.id.account_fk);
        final TextView account_blance = (TextView) view.findViewById(R.id.account_blance);
        areward_pay_money.setText(selectMoney+"元");
        account_blance.setText("("+modelUser.getBalance()+"元)");
        if(!TextUtils.isEmpty(modelUser.getBalance())){
            balance = CommonUtils.decimalfloat(modelUser.getBalance());
        }
        if(!TextUtils.isEmpty(selectMoney)){
            selectMoneyf = CommonUtils.decimalfloat(selectMoney);
        }

        ImageView tv_title_back = (ImageView) view.findViewById(R.id.tv_title_back);
        Button areward_pay_button = (Button) view.findViewById(R.id.areward_pay_button);
        RelativeLayout areward_alpay_relative = (RelativeLayout)view.findViewById(R.id.areward_alpay_relative);
        RelativeLayout areward_wx_relative = (RelativeLayout) view.findViewById(R.id.areward_wx_relative);
        RelativeLayout areward_account_relative = (RelativeLayout) view.findViewById(R.id.areward_account_relative);
        //支付宝按钮
        areward_alpay_button = (RadioButton) view.findViewById(R.id.areward_alpay_button);
        // Alipay starts checked, so payWay ends up "1" unless the user picks another method.
        areward_alpay_button.setChecked(true);
        //微信支付按钮
        areward_wx_button = (RadioButton) view.findViewById(R.id.areward_wx_button);
        //余额支付按钮
        areward_account_button = (RadioButton) view.findViewById(R.id.areward_account_button);
        //打赏费支付事件监听
        PayArewardClick payclick = new PayArewardClick();
        areward_alpay_relative.setOnClickListener(payclick);
        areward_wx_relative.setOnClickListener(payclick);
        areward_account_relative.setOnClickListener(payclick);
        areward_pay_button.setOnClickListener(payclick);
        tv_title_back.setOnClickListener(payclick);

        // Example: with a balance of 50 and an amount of 66, the balance row stops taking clicks
        // and its radio button is hidden, which leaves Alipay or WeChat.
        if(balance<selectMoneyf){
            areward_account_relative.setClickable(false);
            areward_account_button.setVisibility(View.GONE);
        }
        // The three radio buttons sit in separate rows rather than one RadioGroup, so each
        // listener unchecks the other two by hand to keep a single choice.
        areward_alpay_button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    areward_wx_button.setChecked(false);
                    areward_account_button.setChecked(false);
                    account_fk.setVisibility(View.GONE);
                    // Restores the full balance text after the balance option showed the
                    // remainder.
                    account_blance.setText("("+balance+"元)");
                }
            }
        });

        areward_wx_button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    areward_alpay_button.setChecked(false);
                    areward_account_button.setChecked(false);
                    account_fk.setVisibility(View.GONE);
                    account_blance.setText("("+balance+"元)");
                }
            }
        });

        areward_account_button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    areward_alpay_button.setChecked(false);
                    areward_wx_button.setChecked(false);
                    account_fk.setVisibility(View.VISIBLE);
                    account_fk.setText("-"+selectMoneyf+"元");
                    // Example: a balance of 100 and an amount of 21 show "-21.0元" and a remainder
                    // computed as 79.
                    float  balance_sy = balance - selectMoneyf;
                    float cardmodney = CommonUtils.decimalfloat(balance_sy +"");
                    account_blance.setText("("+cardmodney+"元)");
                }
            }
        });
    }


    /**
     * Shared click handler for the three method rows, the back arrow and the pay button; checking
     * a row's radio button also fires that button's checked-change listener above.
     */
    class PayArewardClick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.areward_alpay_relative:
                    areward_alpay_button.setChecked(true);
                    areward_wx_button.setChecked(false);
                    areward_account_button.setChecked(false);
                    break;
                case R.id.areward_wx_relative:
                    areward_wx_button.setChecked(true);
                    areward_alpay_button.setChecked(false);
                    areward_account_button.setChecked(false);
                    break;
                case R.id.areward_account_relative:
                    areward_account_button.setChecked(true);
                    areward_alpay_button.setChecked(false);
                    areward_wx_button.setChecked(false);
                    break;
                case R.id.tv_title_back:
                    closeDialog();
                    break;
                case R.id.areward_pay_button://支付打赏费
                    // Maps the checked button to the pay way code sent later in submitOrder:
                    // Alipay "1", WeChat "4", balance "0".
                    if(areward_alpay_button.isChecked()){
                        payWay = "1";
                    }else if(areward_wx_button.isChecked()){
                        payWay = "4";
                    }else if(areward_account_button.isChecked()){
                        payWay = "0";
                    }else {
                        ToastUtil.getInstens().showToastOrSnackbar(mContext, "请选择支付方式", null);
                        return;
                    }
                    // The loading dialog stays up until submitOrder reports failure or payOrder
                    // returns.
                    smallDialog.show();
                    // The order type string picks the target: "question_answer" with the answer
                    // id, or "feed" with the weibo id; each order's result arrives in submitOrder.
                    if(modelAnswer!=null){
                        Thinksns.getApplication().getOrderData().rewardBuyOrder("question_answer", modelAnswer.getAnswer_id() + "", selectMoney, CustomArewardDialog.this);
                    }
                    if(modelWeibo!=null){
                        Thinksns.getApplication().getOrderData().rewardBuyOrder("feed", modelWeibo.getWeiboId() + "", selectMoney, CustomArewardDialog.this);
                    }
                    break;
            }
        }
    }
    /**
     * 支付成功界面
     * @param view
     */
    private CountDownTimer countDownTimer;
    /**
     * End page after a balance payment: it notifies the listener at once and closes itself after
     * two seconds through TimerStart; the close button also cancels that timer.
     */
    public void InitArewardPayendView(View view) {
        CardView dialog_areward = (CardView) view.findViewById(R.id.dialog_areward);
        dialog_areward.getBackground().mutate().setAlpha(220);
        ImageView areward_end_close = (ImageView) view.findViewById(R.id.areward_end_close);
        areward_end_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
                countDownTimer.cancel();
            }
        });
        if (mLisetener!=null){
            mLisetener.paySuccess();
        }
        // Passes the dialog as it is now; the timer dismisses it only if it is still showing.
        TimerStart(dialog);
    }

    private ImageView iv_light,iv_caidai;

    /**
     * 充值和打赏成功
     *
     * @param view
     */
    public void InitPaySuccess(View view) {
        // Kept in fields because the handler reveals these views later, outside this call.
        iv_light = (ImageView) view.findViewById(R.id.iv_light);
        iv_caidai = (ImageView) view.findViewById(R.id.iv_caidai);

        // Fires on every dismissal, whether by the timer, an outside tap or the back key.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mLisetener!=null){
                    mLisetener.paySuccess();
                }
            }
        });

        // Starts the reveal sequence: the light fades in after 300 ms, the ribbon appears 200 ms
        // later, then the two-second auto-close starts, about 2.5 s in all.
        handler.sendEmptyMessageDelayed(1,300);

    }

    /**
     * 支付失败页面
     *
     * @param view
     */
    public void InitPayFail(View view) {
        // Fills the result layout with the failure image and text, then closes it after two
        // seconds.
        TextView tv_pay = (TextView) view.findViewById(R.id.tv_pay);
        ImageView iv_dialog_pic = (ImageView) view.findViewById(R.id.iv_dialog_pic);
        iv_dialog_pic.setImageResource(R.drawable.duojiao_pay_fail);
        tv_pay.setText("支付失败了~");
        TimerStart(dialog);
    }


    /**
     * Nulling the field makes the next creatDialog build a new Dialog instead of reusing a
     * dismissed one.
     */
    public void closeDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 开启定时器
     * @param dialog
     */
    private void TimerStart(final Dialog dialog) {
        // Two-second countdown with one-second ticks, where only onFinish acts. The dialog is
        // captured when the timer starts, so the timer dismisses that instance even if the field
        // changes later.
        countDownTimer = new CountDownTimer(2 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * A no-argument Handler binds to the looper of the thread that builds this object, so the
     * reveal steps run on the UI thread when the object is built there.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    iv_light.setVisibility(View.VISIBLE);
                    //渐显动画
                    AlphaAnimation animation = new AlphaAnimation(0,1);
                    animation.setDuration(300);
                    animation.setFillAfter(false);
                    iv_light.setAnimation(animation);
                    animation.startNow();

                    // Chains the second step from the first rather than scheduling both at once,
                    // so the ribbon always follows the light.
                    sendEmptyMessageDelayed(2,200);
                    break;
                case 2:
                    iv_caidai.setVisibility(View.VISIBLE);
                    TimerStart(dialog);
                    break;
            }
        }
    };
    private SmallDialog smallDialog;

    /**
     * Lets the host react after a successful reward.
     */
    public interface PaySucccessListener{
        void paySuccess();
    }

    /**
     * Not used by this dialog; implemented only to satisfy IUserServiceOrderView.
     */
    @Override
    public void loadUserInfoComplete(ListData data) {

    }

    @Override
    public void loadUserInfoError(int what, String data) {

    }

    /**
     * Result of creating the reward order. On status 1, data is forwarded as the first argument of
     * rewardPayOrder along with the chosen pay way. Any other status ends the loading dialog and
     * shows the server message.
     */
    @Override
    public void submitOrder(int status, String data, String msg) {
        if(status==1){
            // Runs before selectMoney is read as the next call's argument. For balance payment it
            // clears selectMoney, so an empty amount is passed and the amount travels inside
            // payInfo. selectMoney is restored after the call.
            String amount = selectMoney;
            String payInfo = getPayInfo();
            Thinksns.getApplication().getOrderData().rewardPayOrder(data,payWay,selectMoney,payInfo,this);
            selectMoney = amount;
        }else{
            if(smallDialog!=null &&smallDialog.isShowing()){
                smallDialog.dismiss();
            }
            if(!TextUtils.isEmpty(msg)){
                ToastUtil.getInstens().showToastOrSnackbar(mContext, msg, null);
            }
        }
    }

    /**
     * 支付结果回调，status 为 1 时表示成功
     */
    @Override
    public void payOrder(int status, String data, String msg) {
        // Loading ends on every result, success or not.
        if(smallDialog!=null &&smallDialog.isShowing()){
            smallDialog.dismiss();
        }
        if(status==1){
            if(!TextUtils.isEmpty(data)){
                // The branch follows the radio buttons still on screen, not payWay.
                if(areward_alpay_button.isChecked()){
                    //支付宝支付
                    if("0".equals(selectMoney)|| "0.0".equals(selectMoney) ||"0.00".equals(selectMoney)){
                        ToastUtil.getInstens().showToastOrSnackbar(mContext, msg, null);
                        return;
                    }
                    try {
                        // data is parsed into a charge model for the Alipay call; if parsing
                        // fails, the error is printed and no payment starts.
                        JSONObject json = new JSONObject(data);
                        ModelCharge modelCharge = new ModelCharge(json);
                        payWayData.payByAlipay(mContext,modelCharge);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else if(areward_wx_button.isChecked()){
                    //微信支付
                    if("0".equals(selectMoney)|| "0.0".equals(selectMoney) ||"0.00".equals(selectMoney)){
                        ToastUtil.getInstens().showToastOrSnackbar(mContext, msg, null);
                        return;
                    }
                    // Missing keys leave token_id and out_trade_no empty instead of throwing.
                    String token_id = "";
                    String out_trade_no = "";
                    double money = 0;
                    try {
                        JSONObject json = new JSONObject(data);
                        if(json.has("token_id")){
                            token_id = json.getString("token_id");
                        }
                        if(json.has("out_trade_no")){
                            out_trade_no = json.getString("out_trade_no");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if(!TextUtils.isEmpty(selectMoney)){
                        // Example: selectMoney "66" gives money 66.0.
                        money = Double.parseDouble(selectMoney);
                    }
                    PayWayData.weixinstart(mContext, out_trade_no, money, token_id);

                }else{
                    //余额支付
                    closeDialog();
                    creatDialog(R.layout.layout_v1_dialog_areward_end,"InitArewardPayendView");
                    ToastUtil.getInstens().showToastOrSnackbar(mContext, "支付成功", null);

                }
            }
        }
        // Shown for every outcome that did not return early above.
        ToastUtil.getInstens().showToastOrSnackbar(mContext, msg, null);
    }

    /**
     * Builds the extra payment payload. Only when payWay is "0" does it return a balance object
     * with the amount and clear selectMoney; otherwise it returns an empty string. Example: "21"
     * gives {"balance":{"amount":"21"}}, and selectMoney becomes "". The loop body runs once.
     */
    public String getPayInfo(){
        JSONObject object = null, childObjectbalance;
        for (int i = 0; i < 1; i++) {
            if("0".equals(payWay)){
                try {
                    if (object == null) {
                        object = new JSONObject();
                    }
                    childObjectbalance = new JSONObject();
                    childObjectbalance.put("amount", selectMoney);
                    selectMoney = "";
                    object.put("balance", childObjectbalance);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return object != null ? object.toString() : "";
    }

    /**
     * Success report from the pay flow set up through PayWayData; it closes the payment-method
     * page.
     */
    @Override
    public void getPaySuccess(String url, String msg) {
        closeDialog();//关闭选择支付方式的页面
        if(!TextUtils.isEmpty(msg)){
            ToastUtil.getInstens().showToastOrSnackbar(mContext, msg, null);
        }
    }

    /**
     * Leaves the payment page open, so the user can try another method.
     */
    @Override
    public void getPayError(String msg) {
        if(!TextUtils.isEmpty(msg)){
            ToastUtil.getInstens().showToastOrSnackbar(mContext, msg, null);
        }
    }
}
