/*
 * Lists the orders this user has received and handles the row actions on them. MyDraftPresenter
 * loads pages through getHistoryOrder and parses them into ModelOrder rows, dropping status 1.
 * Tapping a row opens one of two detail screens. Button taps reach handleClik by their text and
 * call an OrderDataApi endpoint. On success it changes the row's status in place, refreshes the
 * adapter and sends a code through TSChatManager.applyRefund. Long-pressing a finished order
 * offers deletion, whose result comes back through the IUPublicView methods Complete and Error.
 * EventOrder posts received between onCreate and onDestroy either change one row or reload the
 * list.
 */
package com.cydenia.duojiao.v1.activity.me;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.popupwindow.PopUpWindowAlertDialog;
import com.cydenia.duojiao.t4.component.SmallDialog;
import com.cydenia.duojiao.thinksnsbase.base.BaseListPresenter;
import com.cydenia.duojiao.thinksnsbase.base.IBaseListView;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.v1.activity.BaseListActivity;
import com.cydenia.duojiao.v1.adapter.AdapterMeOrderRecordList;
import com.cydenia.duojiao.v1.api.OrderDataApi;
import com.cydenia.duojiao.v1.event.EventOrder;
import com.cydenia.duojiao.v1.model.ModelOrder;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.duojiao.v1.view.IUPublicView;
import com.cydenia.tschat.api.RequestResponseHandler;
import com.cydenia.tschat.chat.TSChatManager;
import com.cydenia.tschat.inter.ChatCoreResponseHandler;
import com.yixia.camera.util.Log;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * des:接单记录列表
 */
public class ActivityMeOrderRecord extends BaseListActivity<ModelOrder> implements AdapterMeOrderRecordList.ClickOrderCallback,IUPublicView {
    /**
     * This is -1 until a row button is tapped. It records the last tapped row.
     */
    private int clickPosition = -1;
    private ImageView iv_title_right;
    /**
     * Created in initPresenter and dismissed by parseList after every parse, as well as by the
     * delete callbacks.
     */
    private SmallDialog smallDialog;

    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_v1_listview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers with EventBus so onEventMainThread receives EventOrder posts. onDestroy
        // unregisters to balance this.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView() {
        super.initView();
        inItTitleView(this, "接单记录");
        // Finds the title's right icon and points it at ActivityMeOrderSetting.
        iv_title_right = (ImageView) findViewById(R.id.iv_title_right);
        iv_title_right.setVisibility(View.VISIBLE);
        iv_title_right.setImageResource(R.drawable.duojiao_me_order_more);
        iv_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityMeOrderRecord.this, ActivityMeOrderSetting.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected ListBaseAdapter<ModelOrder> getListAdapter() {
        return new AdapterMeOrderRecordList(this, this);
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        smallDialog = new SmallDialog(this, "加载中");
        mPresenter = new MyDraftPresenter(this, this);
        mPresenter.setCacheKey("me_rorder_history");
        mPresenter.setSaveCache(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // The row index is shifted by one, so tapped position 1 reads adapter item 0. handleClik,
        // in contrast, uses its position directly.
        ModelOrder modelOrder=mAdapter.getItem(position-1);
        if (modelOrder!=null){
            // Status 6 orders open ActivityMeOrderDetial. Every other status opens
            // ActivityMeOrderRecoderDetail. Both receive the order id as "order_id".
            if (modelOrder.getStatus()==6){
                Intent intent=new Intent(this,ActivityMeOrderDetial.class);
                intent.putExtra("order_id", modelOrder.getOrder_id());
                startActivity(intent);
            }
            else{
                Intent intent=new Intent(this,ActivityMeOrderRecoderDetail.class);
                intent.putExtra("order_id", modelOrder.getOrder_id());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onViewClick(String text, int position) {
        // Called by AdapterMeOrderRecordList with the text of the button that was tapped and the
        // row's adapter index.
        handleClik(text, position);
    }

    public void handleClik(String text, int position) {
        ModelOrder order = mAdapter.getItem(position);
        clickPosition = position;
        // The switch compares the exact button text. Text that matches no case does nothing apart
        // from updating clickPosition.
        switch (text) {
            //接单记录中拒绝接单
            case "拒绝接单": {
                // Refusing opens a separate screen instead of calling the server here. That screen
                // receives the order id as "id" and the row index as "position".
                Intent intent = new Intent(this, ActivityMeOrderJJ.class);
                intent.putExtra("id", order.getOrder_id());
                intent.putExtra("position", position);
                startActivity(intent);
                break;
            }
            case "确认接单":
                // On success the row becomes status 3 "待服务" and applyRefund is sent code 14. The
                // row is looked up again by position when the response arrives, not when the
                // button was tapped.
                new OrderDataApi().acceptOrder(order.getOrder_id(), new RequestResponseHandler() {
                    @Override
                    public void onSuccess(Object result) {
                        if (result != null) {
                            ModelOrder modelOrder = mAdapter.getItem(position);
                            if (modelOrder != null) {
                                Log.e("service_accept_order", "调用确认接单接口调用接口->service_accept_order");
                                modelOrder.setStatus(3);
                                modelOrder.setStatus_descr("待服务");
                                mAdapter.notifyDataSetChanged();
                                TSChatManager.applyRefund(14, modelOrder.getOrder_id(), new ChatCoreResponseHandler() {
                                    @Override
                                    public void onSuccess(Object object) {
                                        if (object != null) {
                                            ToastUtil.getInstens().showToastOrSnackbar(ActivityMeOrderRecord.this, object.toString(), null);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Object object) {
                                        if (object != null) {
                                            ToastUtil.getInstens().showToastOrSnackbar(ActivityMeOrderRecord.this, object.toString(), null);
                                        }
                                    }
                                });
                            }
                            // The server's result toast is shown whether or not a row matched. A
                            // null result skips both the row update and the toast.
                            ToastUtil.getInstens().showToastOrSnackbar(ActivityMeOrderRecord.this, result.toString(), null);
                        }
                    }

                    @Override
                    public void onFailure(Object errorResult) {
                        if (errorResult != null) {
                            ToastUtil.getInstens().showToastOrSnackbar(ActivityMeOrderRecord.this, errorResult.toString(), null);
                        }
                    }
                });
                break;
            //审核确定退款
            case "确定退款":
                // On success the tapped row becomes status 7 "已退款" before applyRefund is
                // called with 18. The result toast shows even if no row matched.
                new OrderDataApi().confirRefund(order.getOrder_id(), new RequestResponseHandler() {
                    @Override
                    public void onSuccess(Object result) {
                        if (position > -1) {
                            ModelOrder modelOrder = mAdapter.getItem(position);
                            if (modelOrder != null) {
                                modelOrder.setStatus(7);
                                modelOrder.setStatus_descr("已退款");
                                mAdapter.notifyDataSetChanged();
                                TSChatManager.applyRefund(18, modelOrder.getOrder_id(), new ChatCoreResponseHandler() {
                                    @Override
                                    public void onSuccess(Object object) {
                                        if (object != null) {
                                            ToastUtil.getInstens().showToastOrSnackbar(ActivityMeOrderRecord.this, object.toString(), null);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Object object) {
                                        if (object != null) {
                                            ToastUtil.getInstens().showToastOrSnackbar(ActivityMeOrderRecord.this, object.toString(), null);
                                        }
                                    }
                                });
                            }
                        }
                        if (result != null) {
                            ToastUtil.getInstens().showToastOrSnackbar(ActivityMeOrderRecord.this, result.toString(), null);
                        }
                    }

                    @Override
                    public void onFailure(Object errorResult) {
                        if (errorResult != null) {
                            ToastUtil.getInstens().showToastOrSnackbar(ActivityMeOrderRecord.this, errorResult.toString(), null);
                        }
                    }
                });
                break;
            //审核拒绝退款
            case "拒绝退款":
                // On success the tapped row becomes status -1 "拒绝退款" before applyRefund
                // is called with 19.
                new OrderDataApi().refuseRefund(order.getOrder_id(), new RequestResponseHandler() {
                    @Override
                    public void onSuccess(Object result) {
                        if (position > -1) {
                            ModelOrder modelOrder = mAdapter.getItem(position);
                            if (modelOrder != null) {
                                modelOrder.setStatus(-1);
                                modelOrder.setStatus_descr("拒绝退款");
                                mAdapter.notifyDataSetChanged();
                                TSChatManager.applyRefund(19, modelOrder.getOrder_id(), new ChatCoreResponseHandler() {
                                    @Override
                                    public void onSuccess(Object object) {
                                        if (object != null) {
                                            ToastUtil.getInstens().showToastOrSnackbar(ActivityMeOrderRecord.this, object.toString(), null);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Object object) {
                                        if (object != null) {
                                            ToastUtil.getInstens().showToastOrSnackbar(ActivityMeOrderRecord.this, object.toString(), null);
                                        }
                                    }
                                });
                            }
                        }
                        if (result != null) {
                            ToastUtil.getInstens().showToastOrSnackbar(ActivityMeOrderRecord.this, result.toString(), null);
                        }
                    }

                    @Override
                    public void onFailure(Object errorResult) {
                        if (errorResult != null) {
                            ToastUtil.getInstens().showToastOrSnackbar(ActivityMeOrderRecord.this, errorResult.toString(), null);
                        }
                    }
                });
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        ModelOrder modelOrder = mAdapter.getItem((int) id);
        if (modelOrder != null) {
            // Only status 6 or 8 orders can be deleted. Other rows ignore the long press.
            if (modelOrder.getStatus() == 6||modelOrder.getStatus()==8) {
                showDeleteDialog(modelOrder, (int) id);
            }
        }
        return true;
    }

    /**
     * Shows a confirm dialog. Confirming shows the loading dialog and passes the order id and row
     * index to ServiceData.deleteOrder, with this activity as the callback. Complete later removes
     * the row at that index.
     */
    protected void showDeleteDialog(final ModelOrder model, final int position) {
        PopUpWindowAlertDialog.Builder builder = new PopUpWindowAlertDialog.Builder(this);
        builder.setMessage("确定删除订单?", 14);
        builder.setTitle(null, 0);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (smallDialog != null) {
                    smallDialog.show();
                }
                Thinksns.getApplication().getSerViceData().deleteOrder(model.getOrder_id(), position, ActivityMeOrderRecord.this);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create();
    }

    @Override
    public void Complete(int position, String errMess) {
        if (smallDialog != null && smallDialog.isShowing()) {
            smallDialog.dismiss();
        }
        if (position > -1) {
            mAdapter.getData().remove(position);
            mAdapter.notifyDataSetChanged();
        }
        if (!TextUtils.isEmpty(errMess)) {
            ToastUtil.getInstens().showToastOrSnackbar(this, errMess, null);
        }
    }

    @Override
    public void Error(String errMess) {
        if (smallDialog != null && smallDialog.isShowing()) {
            smallDialog.dismiss();
        }
        if (!TextUtils.isEmpty(errMess)) {
            ToastUtil.getInstens().showToastOrSnackbar(this, errMess, null);
        }
    }

    @Subscribe
    public void onEventMainThread(EventOrder order) {
        if (order != null) {
            if (order.position > -1 && order.status == 2) {
                ModelOrder modelOrder = mAdapter.getItem(order.position);
                modelOrder.setStatus(-1);
                modelOrder.setStatus_descr("已拒绝");
                mAdapter.notifyDataSetChanged();
            } else {
                mPresenter.requestData(true);
            }
        }
    }

    /**
     * Supplies the list's network call, its parser and its cache settings to BaseListPresenter.
     */
    private class MyDraftPresenter extends BaseListPresenter<ModelOrder> {

        public MyDraftPresenter(Context context, IBaseListView iBaseListView) {
            super(context, iBaseListView);
            // Turns off cache reads, so each load goes to the network. initPresenter turns off
            // saving.
            isReadCache = false;
        }

        @Override
        public ListData<ModelOrder> parseList(String data) {
            ListData<ModelOrder> listDataorder = new ListData<>();
            try {
                JSONObject object = new JSONObject(data);
                JSONArray datas = object.getJSONArray("data");
                Gson gson = new Gson();
                for (int i = 0; i < datas.length(); i++) {
                    JSONObject obj = datas.getJSONObject(i);
                    ModelOrder order = gson.fromJson(obj.toString(), ModelOrder.class);
                    // Status-1 orders are skipped. For example, statuses [3, 1, 6] keep the
                    // first and last orders.
                    if (order.getStatus() == 1) {
                        continue;
                    }
                    // A missing service_info, buyer_user_info or field throws JSONException. That
                    // skips only that order, so [ok, bad, ok] yields two orders.
                    try {
                        JSONObject service = obj.getJSONObject("service_info");
                        order.setSname(service.getString("name"));
                        order.setSicon(service.getString("icon"));
                        order.setUnit(service.getString("unit"));
                        JSONObject buyer = obj.getJSONObject("buyer_user_info");
                        order.setUname(buyer.getString("uname"));
                        order.setAvatar(buyer.getString("avatar"));
                        order.setComment_content(buyer.getString("comment_content"));
                        order.setComment_star(buyer.getInt("comment_star"));
                    } catch (JSONException e) {
                        continue;
                    }
                    listDataorder.add(order);
                }
            } catch (JSONException e) {
                smallDialog.dismiss();
                return listDataorder;
            }
            smallDialog.dismiss();
            return listDataorder;
        }

        @Override
        protected ListData<ModelOrder> readList(Serializable seri) {
            return (ListData<ModelOrder>) seri;
        }

        @Override
        public String getCachePrefix() {
            return "me_rorder_history";
        }

        @Override
        public void loadNetData() {
            // Requests the next page after getMaxId, with the presenter's page size. The first
            // argument is always "1".
            new OrderDataApi().getHistoryOrder("1", getMaxId() + "", getPageSize() + "", mHandler);
        }
    }

}
