/*
 * Lets the user pick or type a recharge amount and choose a payment method, asks the order service
 * to create a recharge order, then starts the matching payment with the data that comes back. The
 * preset grid and the free-text field both write the shared amount field, and the two payment rows
 * set payway. Both values are sent to createRecharge with this activity as its view. The returned
 * order data is handled in payOrder, where payway again picks how the data is read. Payment
 * outcomes arrive through onActivityResult, getPaySuccess and getPayError, which post a
 * ModelBankCard event on success and close the screen.
 */
package com.cydenia.duojiao.v1.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.t4.component.SmallDialog;
import com.cydenia.duojiao.t4.model.ModelCharge;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.v1.adata.PayWayData;
import com.cydenia.duojiao.v1.model.ModelBankCard;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.duojiao.v1.view.IUPayView;
import com.cydenia.duojiao.v1.view.IUserServiceOrderView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值页面
 */
public class ActivityMeRecharge extends ThinksnsAbscractActivity implements View.OnClickListener,IUserServiceOrderView,IUPayView {
    private RelativeLayout areward_alpay_relative;
    private RelativeLayout areward_wx_relative;
    private RadioButton areward_alpay_button;
    private RadioButton areward_wx_button;
    private Button btn_pay;
    private EditText me_recharge_money_edite;
    private GridView me_recharge_gridview;
    private MyAdapter myAdapter;
    private PayWayData payWayData;
    private Intent intent;
    private SmallDialog smallDialog;

    /**
     * Preset amounts shown in the grid, kept as strings and sent as they stand; the last entry is
     * not an amount but the choice that reveals the input field.
     */
    private String [] title={"1","21","66","188","520","其他"};
    /**
     * Grid position currently highlighted; -1 means no cell is highlighted when the screen opens.
     */
    private int index = -1;

    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_v1_me_recharge;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base activity is created without its own title, and inItTitleView adds the title bar
        // instead. initView must run before initListener because the listeners attach to views
        // found in initView.
        super.onCreateNoTitle(savedInstanceState);
        inItTitleView(this,"充值");
        initView();
        initListener();
    }

    @Override
    public void initView() {
        super.initView();
        // Shown while the recharge order is being created and dismissed in payOrder; the user may
        // cancel it early.
        smallDialog=new SmallDialog(this,"加载中...");
        smallDialog.setCancelable(true);
        // PayWayData receives this activity twice, as context and as the pay view, and is used
        // later for the Alipay call.
        payWayData = new PayWayData(this,this);
        areward_alpay_relative = (RelativeLayout)findViewById(R.id.areward_alpay_relative);
        areward_wx_relative = (RelativeLayout)findViewById(R.id.areward_wx_relative);
        areward_alpay_button = (RadioButton)findViewById(R.id.areward_alpay_button);
        areward_wx_button = (RadioButton)findViewById(R.id.areward_wx_button);
        me_recharge_money_edite = (EditText)findViewById(R.id.me_recharge_money_edite);
        me_recharge_gridview = (GridView)findViewById(R.id.me_recharge_gridview);
        btn_pay = (Button)findViewById(R.id.btn_pay);

        myAdapter = new MyAdapter();
        me_recharge_gridview.setAdapter(myAdapter);
    }

    @Override
    public void initListener() {
        btn_pay.setOnClickListener(this);
        areward_alpay_relative.setOnClickListener(this);
        areward_wx_relative.setOnClickListener(this);
        me_recharge_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing the last cell clears amount so that the pay button reads the typed
                // text. Any other cell hides the field and stores its value. For example, tapping
                // position 2 sets amount to "66" and index to 2.
                if (title[position].equals("其他")){
                    me_recharge_money_edite.setVisibility(View.VISIBLE);
                    amount = "";
                }else {
                    me_recharge_money_edite.setVisibility(View.GONE);
                    amount = title[position];
                }
                index = position;
                // Redraws the grid so that only the cell at index gets the theme background.
                myAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Empty until a preset is tapped or the typed text is read on pay; the raw string is what gets
     * sent and later parsed.
     */
    private String amount="";
    /**
     * Payment method codes sent with the order: "1" for the Alipay row and "4" for the WeChat row.
     * payOrder compares against the same constants.
     */
    private final String PAY_WAY_ALPAY="1";
    private final String PAY_WAY_WX="4";
    /**
     * Stays at the Alipay code until a payment row is tapped.
     */
    private String payway =PAY_WAY_ALPAY;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.areward_alpay_relative:
                // The listener sits on each row rather than on the radio buttons, so both buttons
                // are set by hand to keep exactly one checked.
                areward_alpay_button.setChecked(true);
                areward_wx_button.setChecked(false);
                payway =PAY_WAY_ALPAY;
                break;

            case R.id.areward_wx_relative:
                areward_wx_button.setChecked(true);
                areward_alpay_button.setChecked(false);
                payway=PAY_WAY_WX;
                break;
            case R.id.btn_pay:
                // A preset amount is used as it is. While the field shows, or with no preset, the
                // typed text is read on every tap, and an empty result stops with a prompt.
                if (TextUtils.isEmpty(amount) || me_recharge_money_edite.getVisibility() == View.VISIBLE){
                    amount = me_recharge_money_edite.getText().toString().trim();
                    if (TextUtils.isEmpty(amount)){
                        Toast.makeText(ActivityMeRecharge.this,"请输入充值金额",Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // The dialog goes up before the request and is only taken down in payOrder.
                smallDialog.show();
                // The amount string is passed without parsing, for example "21" with payway "4".
                Thinksns.getApplication().getOrderData().createRecharge(amount,payway,this);
                break;

        }

    }

    @Override
    public void loadUserInfoComplete(ListData list) {

    }

    @Override
    public void loadUserInfoError(int error, String msg) {

    }

    @Override
    public void submitOrder(int error, String id, String msg) {

    }

    @Override
    public void payOrder(int error, String data, String msg) {
        // Checked first because the dialog is cancelable and may already be gone.
        if (smallDialog!=null&&smallDialog.isShowing()){
            smallDialog.dismiss();
        }
        // Payment starts only when error is 1 and data is non-empty; otherwise the code falls
        // through to showing msg.
        if (error==1&&!TextUtils.isEmpty(data)){
            if (payway.equals(PAY_WAY_ALPAY)){
                // The whole response is parsed into a ModelCharge for Alipay. A parse failure is
                // only logged, so no payment starts, but msg is still shown.
                try {
                    JSONObject json = new JSONObject(data);
                    ModelCharge modelCharge = new ModelCharge(json);
                    payWayData.payByAlipay(this,modelCharge);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if (payway.equals(PAY_WAY_WX)){
                // Missing keys or a JSON failure leave these as empty strings and 0, and
                // weixinstart is still called with them.
                String token_id= "";
                String out_trade_no= "";
                double money= 0 ;
                try {
                    JSONObject json = new JSONObject(data);
                    if (json.has("token_id")){
                        token_id=json.getString("token_id");
                    }
                    if (json.has("out_trade_no")){
                        out_trade_no=json.getString("out_trade_no");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The WeChat amount comes from the local amount field, not from the response:
                // "188" becomes 188.0.
                if (!TextUtils.isEmpty(amount)){
                    money=Double.parseDouble(amount);
                }
                PayWayData.weixinstart(this,out_trade_no,money,token_id);

            }
        }
        // msg is shown on every reply, whether or not a payment was started.
        ToastUtil.getInstens().showToastOrSnackbar(this, msg,null);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result closes the screen without posting any event.
        if (data == null) {
            finish();
        } else {
            String resultCode1 = data.getExtras().getString("resultCode");
            // Only a "success" resultCode extra, matched without regard to case, posts the event
            // and closes. Any other value shows both codes and keeps the screen open.
            if (!TextUtils.isEmpty(resultCode1) && resultCode1.equalsIgnoreCase("success")) {
                EventBus.getDefault().post(new ModelBankCard());
                finish();
            } else {
                ToastUtil.getInstens().showToastOrSnackbar(this, "resultCode:" + resultCode + "respCode:" + resultCode1,null);
            }
            super.onActivityResult(requestCode, resultCode, data);

        }

    }

    @Override
    public void getPaySuccess(String status, String msg) {
        // The event is posted even when msg is empty, but the screen only closes when there is a
        // message to show.
        EventBus.getDefault().post(new ModelBankCard());
        if (!TextUtils.isEmpty(msg)){
            ToastUtil.getInstens().showToastOrSnackbar(this,msg,null);
            finish();
        }
    }

    @Override
    public void getPayError(String error) {
        if (!TextUtils.isEmpty(error)){
            ToastUtil.getInstens().showToastOrSnackbar(this,error,null);
        }
    }


    /**
     * One cell per title entry. A fresh view is inflated on every call and the recycled view is
     * ignored, so each cell's highlight is rebuilt from index.
     */
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return title.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int postion, View view, ViewGroup parent) {
            view = LayoutInflater.from(ActivityMeRecharge.this).inflate(R.layout.layout_v1_pop_account_gridview_item,null);
            TextView pop_button = (TextView) view.findViewById(R.id.pop_button);
            RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
            // The last entry is shown bare; amounts get a 元 suffix, so "520" displays as "520元".
            if (title[postion].equals("其他")){
                pop_button.setText(title[postion]);
            }else {
                pop_button.setText(title[postion]+"元");
            }
            // The selected cell gets the theme background with white text; all other cells get a
            // white background with black text.
            if (index == postion){
                relativeLayout.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_theme_color);
                pop_button.setTextColor(getResources().getColor(R.color.white));
            }else{
                relativeLayout.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_white2);
                pop_button.setTextColor(getResources().getColor(R.color.duojiao_black));
            }
            return view;
        }
    }
}
