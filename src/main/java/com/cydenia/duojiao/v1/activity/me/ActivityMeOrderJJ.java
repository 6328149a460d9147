/*
 * Loads refusal reasons into a grid when it opens, lets the user pick one, and sends the order id
 * with the chosen reason. The screen is the IUDataView callback for the reason load, so
 * loadInfoComplete and loadInfoError close the dialog that onCreate opened. On success it posts an
 * EventOrder with the position from the intent and closes.
 */
package com.cydenia.duojiao.v1.activity.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.t4.component.SmallDialog;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.v1.adapter.GriderAdapter;
import com.cydenia.duojiao.v1.event.EventOrder;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.duojiao.v1.view.IUDataView;
import com.cydenia.tschat.api.RequestResponseHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * des:拒绝接单，选一个拒单原因；成功后发 EventOrder(2)，带上列表里的位置
 */
public class ActivityMeOrderJJ extends ThinksnsAbscractActivity implements View.OnClickListener, IUDataView {
    private GridView order_jj_gridview;
    private GriderAdapter griderAdapter;
    /**
     * Set only by loadInfoComplete; grid taps read reason text from it.
     */
    private ListData listData;
    private SmallDialog smallDialog;
    private String orderId;
    /**
     * Order row from the intent, or -1 when absent; unlike the grid index of the same name in the
     * click listener.
     */
    private int position;
    /**
     * Text of the chosen reason, null until a cell is tapped; submit is refused while it is empty.
     */
    private String reason;

    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_v1_me_order_jj;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        inItTitleView(this, "拒绝接单");
        initView();
        initListener();
        // The dialog goes up before the request and is closed by loadInfoComplete or
        // loadInfoError.
        smallDialog.show();
        Thinksns.getApplication().getOrderData().getRefuseReasons(this);
    }

    @Override
    protected void initView() {
        super.initView();
        smallDialog = new SmallDialog(this, "加载中...");
        orderId = getIntent().getStringExtra("id");
        position = getIntent().getIntExtra("position", -1);
        order_jj_gridview = (GridView) findViewById(R.id.order_jj_gridview);
        iv_title_right_txt.setVisibility(View.VISIBLE);
        iv_title_right_txt.setText("确定");
    }

    @Override
    protected void initListener() {
        super.initListener();
        iv_title_right_txt.setOnClickListener(this);
        // The grid has cells only after loadInfoComplete sets the adapter, so listData and
        // griderAdapter are set whenever this runs.
        order_jj_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Records the tapped index in the adapter and redraws the grid.
                griderAdapter.setSelectIndex(position);
                griderAdapter.notifyDataSetChanged();
                // The reason text comes from the item's toString; tapping another cell replaces
                // it.
                reason = listData.get(position).toString();
            }
        });
    }

    @Override
    public void loadInfoComplete(ListData data) {
        smallDialog.dismiss();
        listData = data;
        // A new adapter is built over each returned list.
        griderAdapter = new GriderAdapter(this, listData);
        order_jj_gridview.setAdapter(griderAdapter);
    }

    @Override
    public void loadInfoError(String errorMsg) {
        smallDialog.dismiss();
        // An empty error message closes the dialog without a toast.
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtil.getInstens().showToastOrSnackbar(this, errorMsg, null);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_right_txt) {
            if (TextUtils.isEmpty(reason)) {
                ToastUtil.getInstens().showToastOrSnackbar(this, "请选择拒绝原因", null);
                return;
            }
            smallDialog.show();
            Thinksns.getApplication().getOrderData().refuseOrder(orderId, reason, new RequestResponseHandler() {
                @Override
                public void onSuccess(Object result) {
                    smallDialog.dismiss();
                    ToastUtil.getInstens().showToastOrSnackbar(ActivityMeOrderJJ.this, result.toString(), null);
                    EventOrder event = new EventOrder(2);
                    event.position = position;
                    EventBus.getDefault().post(event);
                    // No result code is set before closing.
                    finish();
                }

                @Override
                public void onFailure(Object errorResult) {
                    smallDialog.dismiss();
                    ToastUtil.getInstens().showToastOrSnackbar(ActivityMeOrderJJ.this, errorResult.toString(), null);
                }
            });
        }
    }
}
