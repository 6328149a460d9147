/*
 * Takes the order and its list position from the intent, shows the service name, and turns the
 * title bar's right text into a submit button. Submit needs at least one star and non-empty text.
 * It shows a loading dialog and sends the order id, the score as a string and the content. On
 * success it posts an event with the position, sets RESULT_OK and closes; on failure it shows the
 * error and stays, so the user can submit again.
 */
package com.cydenia.duojiao.v1.activity.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.t4.component.SmallDialog;
import com.cydenia.duojiao.v1.event.EventOrder;
import com.cydenia.duojiao.v1.model.ModelOrder;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.tschat.api.RequestResponseHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * des:订单评价，评分 1-5 和评价内容；成功后发 EventOrder(1)，带上列表里的位置
 */
public class ActivityMeOrderComment extends ThinksnsAbscractActivity implements View.OnClickListener {
    private TextView tv_order_comment_service;
    private RatingBar order_comment_ratingbar;
    private EditText et_order_comment_content;
    private SmallDialog smallDialog;
    /**
     * Required extra: if it is missing, the setText call on the service name throws.
     */
    private ModelOrder order;
    /**
     * List row of the order as given by the caller, or -1 when the extra is absent.
     */
    private int position;

    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_v1_me_order_comment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        inItTitleView(this, "订单评价");
        initView();
        initListener();
    }

    @Override
    protected void initView() {
        super.initView();
        smallDialog = new SmallDialog(this, "加载中...");
        order = (ModelOrder) getIntent().getSerializableExtra("order");
        position = getIntent().getIntExtra("position", -1);
        tv_order_comment_service = (TextView) findViewById(R.id.tv_order_comment_service);
        order_comment_ratingbar = (RatingBar) findViewById(R.id.order_comment_ratingbar);
        et_order_comment_content = (EditText) findViewById(R.id.et_order_comment_content);
        // Five stars with step 1, so the rating is a whole number from 0 to 5.
        order_comment_ratingbar.setNumStars(5);
        order_comment_ratingbar.setStepSize(1);
        tv_order_comment_service.setText(order.getSname());
        // The right text in the title bar comes from the base class and acts as the submit button.
        iv_title_right_txt.setVisibility(View.VISIBLE);
        iv_title_right_txt.setText("提交");
    }

    @Override
    protected void initListener() {
        super.initListener();
        iv_title_right_txt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_right_txt) {
            // The cast drops any fraction; with step 1 the rating is already whole, so 3.0 becomes
            // 3.
            int score = (int) order_comment_ratingbar.getRating();
            String content = et_order_comment_content.getText().toString().trim();
            // Zero stars means no rating was chosen.
            if (score < 1) {
                ToastUtil.getInstens().showToastOrSnackbar(this, "请选择评分", null);
                return;
            }
            if (TextUtils.isEmpty(content)) {
                ToastUtil.getInstens().showToastOrSnackbar(this, "请输入评价内容", null);
                return;
            }
            // The dialog shown here is dismissed in both callbacks.
            smallDialog.show();
            // The score goes out as a string, so 4 becomes "4".
            Thinksns.getApplication().getOrderData().commentOrder(order.getOrder_id(), score + "", content, new RequestResponseHandler() {
                @Override
                public void onSuccess(Object result) {
                    smallDialog.dismiss();
                    ToastUtil.getInstens().showToastOrSnackbar(ActivityMeOrderComment.this, result.toString(), null);
                    EventOrder event = new EventOrder(1);
                    // Passes on the position received from the caller, or -1 if none was given.
                    event.position = position;
                    EventBus.getDefault().post(event);
                    // RESULT_OK is set before finish, so a caller that used startActivityForResult
                    // receives it.
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onFailure(Object errorResult) {
                    smallDialog.dismiss();
                    ToastUtil.getInstens().showToastOrSnackbar(ActivityMeOrderComment.this, errorResult.toString(), null);
                }
            });
        }
    }
}
