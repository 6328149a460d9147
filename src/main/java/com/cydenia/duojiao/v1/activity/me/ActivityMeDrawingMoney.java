/*
 * Withdraws the balance to a bank card. initData shows the signed-in user's balance and selects
 * the first bound card. The card picker (request TYPE) can replace that card through
 * onActivityResult. Submit sends the card id and the typed amount to OrderDataApi.withdraw behind
 * a wait dialog. On success it posts a ModelBankCard event and closes; on failure it shows the
 * error in a dialog.
 */
package com.cydenia.duojiao.v1.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.t4.component.SmallDialog;
import com.cydenia.duojiao.v1.api.OrderDataApi;
import com.cydenia.duojiao.v1.component.CustomPublicDialog;
import com.cydenia.duojiao.v1.model.ModelBankCard;
import com.cydenia.tschat.api.RequestResponseHandler;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * <p/>
 * 提现
 */

public class ActivityMeDrawingMoney extends ThinksnsAbscractActivity implements View.OnClickListener {

    private LinearLayout me_drawing_card_lin; //银行卡布局
    private TextView me_drawing_money_submit; //提交
    private TextView me_drawing_money_all;// 全部
    private TextView me_drawing_money;  //当前余额
    private EditText me_drawing_money_edite;  //提现金额输入框

    private TextView me_drawing_money_card_name; //银行卡名字
    private TextView me_drawing_money_card_numb; //银行卡号

    private Intent intent;

    private List<ModelBankCard> cards;
    private ModelBankCard selectCard;  //银行卡的选中状态

    private CustomPublicDialog dialog;
    private SmallDialog smallDialog;


    /** Request code for the card picker. */
    public static final int TYPE = 101;

    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_v1_me_drawing_money;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        inItTitleView(this,"提现");
        initView();
        initListener();

        initData();

    }


    @Override
    public void initView() {
        super.initView();
        smallDialog = new SmallDialog(this,getString(R.string.please_wait));
        // This dialog only closes itself, so the failure message can just be dismissed.
        dialog = new CustomPublicDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.closeDialog();
            }
        });

        me_drawing_card_lin = (LinearLayout) findViewById(R.id.me_drawing_card_lin);
        me_drawing_money_submit = (TextView) findViewById(R.id.me_drawing_money_submit);
        me_drawing_money_all = (TextView) findViewById(R.id.me_drawing_money_all);
        me_drawing_money = (TextView) findViewById(R.id.me_drawing_money);
        me_drawing_money_card_name = (TextView) findViewById(R.id.me_drawing_money_card_name);
        me_drawing_money_card_numb = (TextView) findViewById(R.id.me_drawing_money_card_numb);
        me_drawing_money_edite = (EditText) findViewById(R.id.me_drawing_money_edite);

        if (iv_title_right_txt != null)
        iv_title_right_txt.setVisibility(View.GONE);

    }

    @Override
    public void initListener() {
        me_drawing_card_lin.setOnClickListener(this);
        me_drawing_money_submit.setOnClickListener(this);
        me_drawing_money_all.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.me_drawing_money_all:
                    //全部
                if (Thinksns.getMy() != null )
                me_drawing_money_edite.setText(Thinksns.getMy().getBalance());
                else
                    me_drawing_money_edite.setText("");

                break;
            case R.id.me_drawing_money_submit:
                    // The trimmed text goes to the server as a string; here it is only checked for
                    // being non-empty.
                    final String amount = me_drawing_money_edite.getText().toString().trim();
                if (TextUtils.isEmpty(amount)) {
                    Toast.makeText(this, "请输入提现余额", Toast.LENGTH_SHORT).show();

                } else if (selectCard == null) {
                    Toast.makeText(this, "请先绑定银行卡，选择入账的银行卡", Toast.LENGTH_SHORT).show();
                } else {
                    // The wait dialog opens before the request and is dismissed in both callbacks.
                    smallDialog.show();
                    new OrderDataApi().withdraw(selectCard.getId(), amount, new RequestResponseHandler() {
                        @Override
                        public void onSuccess(Object result) {
                            smallDialog.dismiss();
                            Toast.makeText(ActivityMeDrawingMoney.this, result.toString(), Toast.LENGTH_SHORT).show();
                            //提现成功
                            EventBus.getDefault().post(new ModelBankCard());
                            ActivityMeDrawingMoney.this.finish();
                        }

                        @Override
                        public void onFailure(Object errorResult) {
                            smallDialog.dismiss();
                            // When the error is null, no dialog is shown, but the wait dialog is
                            // already dismissed.
                            if (errorResult != null)
                            dialog.creatDialog(R.layout.layout_v1_dialog_follow, "DrawMoneyFail", errorResult.toString());
                        }
                    });
                }
                break;
            case R.id.me_drawing_card_lin:
                    // The picker returns the chosen card under the "card" extra with request code
                    // TYPE.
                    intent = new Intent(this, ActivityMeBankCard.class);
                startActivityForResult(intent, TYPE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TYPE:
                    // The picked card replaces the default set by initData; its number is shown in
                    // parentheses.
                    selectCard = (ModelBankCard) data.getSerializableExtra("card");
                    me_drawing_money_card_name.setText(selectCard.getBankname());
                    me_drawing_money_card_numb.setText("(" + selectCard.getCardNum() + ")" + "");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs after initView so the views exist. With no signed-in user or no bound cards, selectCard
     * stays null and submit is refused until a card is picked.
     */
    private void initData() {
        //展示余额和默认银行卡
        if (Thinksns.getMy() != null ) {
            me_drawing_money.setText("可提现金额" + Thinksns.getMy().getBalance() + "元");
            cards = Thinksns.getMy().getCards();
            if (cards != null && cards.size() > 0) {
                selectCard = cards.get(0);
                me_drawing_money_card_name.setText(selectCard.getBankname());
                me_drawing_money_card_numb.setText("(" + selectCard.getCardNum() + ")" + "");
            }
        }
    }
}
