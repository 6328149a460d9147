/*
 * Shows the user's order history as a paged list and lets the user act on each order: refund,
 * complete, cancel, comment, appeal or delete. A row action from the adapter arrives at
 * onViewClick, which stores the order and its position in the shared fields order and
 * clickPosition. It then opens either a CustomDialog, whose views initDialogView binds according
 * to typeName, or a confirm popup, or it sends a request directly. A successful request changes
 * that row's status and description in place and notifies the adapter instead of reloading, then
 * sends a chat notice through TSChatManager.applyRefund with a different code for each action. The
 * refund dialog needs its reasons first: getReasons reports back to loadInfoComplete, which stores
 * listData before the dialog is built.
 */
package com.cydenia.duojiao.v1.activity.me;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.popupwindow.PopUpWindowAlertDialog;
import com.cydenia.duojiao.t4.component.SmallDialog;
import com.cydenia.duojiao.thinksnsbase.activity.widget.EmptyLayout;
import com.cydenia.duojiao.thinksnsbase.base.BaseListPresenter;
import com.cydenia.duojiao.thinksnsbase.base.IBaseListView;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.v1.activity.BaseListActivity;
import com.cydenia.duojiao.v1.adapter.AdapterMeOrderPayRecordList;
import com.cydenia.duojiao.v1.adapter.AdapterMeOrderRecordList;
import com.cydenia.duojiao.v1.adapter.GriderAdapter;
import com.cydenia.duojiao.v1.api.OrderDataApi;
import com.cydenia.duojiao.v1.component.CustomDialog;
import com.cydenia.duojiao.v1.event.EventOrder;
import com.cydenia.duojiao.v1.model.ModelOrder;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.duojiao.v1.view.IUDataView;
import com.cydenia.duojiao.v1.view.IUPublicView;
import com.cydenia.tschat.api.RequestResponseHandler;
import com.cydenia.tschat.chat.TSChatManager;
import com.cydenia.tschat.inter.ChatCoreResponseHandler;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * List screen for the user's orders that also acts as the adapter's click callback, the
 * CustomDialog view binder, the receiver of refund reasons (IUDataView) and the delete-result
 * callback (IUPublicView).
 */
public class ActivityMeOrderPayRecord extends BaseListActivity<ModelOrder> implements AdapterMeOrderRecordList.ClickOrderCallback,CustomDialog.DialogBack,IUDataView ,View.OnClickListener,IUPublicView {
    /**
     * Request code passed with startActivityForResult when the comment screen is opened from the
     * "评价" action.
     */
    public static final int REQUEST_COMMENT = 20;
    private CustomDialog customDialog;
    private TextView order_tk;
    private EditText tk_case;
    private GridView tk_gridview;
    private TextView order_qx;
    private TextView order_qd;
    /**
     * Order picked by the last row action in handleClik. The dialog buttons in onClick read its id
     * and do nothing while it is still null.
     */
    private ModelOrder order;
    /**
     * Refund reason text picked in the reason grid. It stays null until a grid item is tapped, and
     * the refund button refuses to submit while it is empty.
     */
    private String tk_case_txt;
    /**
     * Label of the last action that set it. It decides which views initDialogView binds, and it
     * starts empty so that no branch matches before any action.
     */
    private String typeName="";
    /**
     * Reason list received in loadInfoComplete. The grid adapter is built from it, and a grid tap
     * reads the chosen reason from it by position.
     */
    private ListData listData;
    /**
     * Loading spinner shown around network calls. Each callback dismisses it only if it is
     * showing, so a path that never showed it is harmless.
     */
    private SmallDialog smallDialog = null;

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
        super.onCreate(savedInstanceState);
        // initView runs before registration, so the dialogs already exist when the first event is
        // delivered.
        initView();
        // Paired with the unregister in onDestroy, so a destroyed activity no longer receives
        // EventOrder posts.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView() {
        super.initView();
        inItTitleView(this,"下单记录");
        // This activity is passed as both the context and the DialogBack, so its initDialogView
        // override binds each inflated dialog layout.
        customDialog=new CustomDialog(this,this);
        smallDialog = new SmallDialog(this, "加载中...");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // The ListView position is shifted down by one before the adapter lookup, so ListView row
        // 1 maps to adapter item 0. A null item skips navigation.
        ModelOrder model= mAdapter.getItem(position-1);
        if (model != null) {
            // Status 6 opens ActivityMeOrderDetial, and every other status opens
            // ActivityMeOrderRecoderDetail. Both receive only the order id.
            if (model.getStatus()==6) {
                Intent intent = new Intent(this,ActivityMeOrderDetial.class);
                intent.putExtra("order_id",model.getOrder_id());
                startActivity(intent);
            } else {
                Intent intent = new Intent(this,ActivityMeOrderRecoderDetail.class);
                intent.putExtra("order_id",model.getOrder_id());
                startActivity(intent);
            }
        }
    }
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The adapter lookup here uses the row id cast to int rather than the position used in
        // onItemClick.
        ModelOrder model = mAdapter.getItem((int) id);
        // Deletion is offered only for statuses 6, 7 and 8. Returning true consumes the long press
        // in every case, so no item click follows it.
        if (model!=null && (model.getStatus()==6 || model.getStatus()==7 || model.getStatus()==8)) {
            this.showDeleteDialog(model, (int)id);
        }
        return true;
    }

    @Override
    public void onLoadDataSuccess(ListData<ModelOrder> data) {
        super.onLoadDataSuccess(data);
        // The base class handles the data first. The empty view switches to NODATA only when the
        // result is null or has no items.
        if (data==null || data.size()<=0){
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
        }
    }

    @Override
    protected ListBaseAdapter<ModelOrder> getListAdapter() {
        return new AdapterMeOrderPayRecordList(this,this);
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // Replaces the presenter set up by super. The cache key is the same string that
        // MyDraftPresenter returns from getCachePrefix.
        mPresenter = new MyDraftPresenter(this,this);
        mPresenter.setCacheKey("me_order_history");
    }
    @Override
    public void initDialogView(View v) {
        // Called for whichever layout the CustomDialog inflates. Comparing typeName with the
        // action label selects which ids to look up, so it must have been set before creatDialog.
        if (typeName.equals("申请退款")){
            ImageView dialog_close= (ImageView) v.findViewById(R.id.dialog_close);
            tk_case= (EditText) v.findViewById(R.id.tk_case);
            tk_gridview= (GridView) v.findViewById(R.id.tk_gridview);
            order_tk= (TextView) v.findViewById(R.id.order_tk);
            // The grid shows the reasons that loadInfoComplete stored in listData. The final
            // adapter is shared with the click listener below so the highlight can be updated.
            final GriderAdapter griderAdapter=new GriderAdapter(this,listData);
            tk_gridview.setAdapter(griderAdapter);
            dialog_close.setOnClickListener(this);
            order_tk.setOnClickListener(this);
            tk_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Highlights the tapped cell and keeps the reason's toString text. Tapping
                    // another cell replaces the earlier choice.
                    griderAdapter.setSelectIndex(position);
                    griderAdapter.notifyDataSetInvalidated();
                    tk_case_txt=listData.get(position).toString();
                }
            });
        }
        // The completion dialog has only a cancel button and a confirm button, both handled in
        // onClick.
        if (typeName.equals("完成订单")){
            order_qx= (TextView) v.findViewById(R.id.order_qx);
            order_qd= (TextView) v.findViewById(R.id.order_qd);
            order_qx.setOnClickListener(this);
            order_qd.setOnClickListener(this);
        }
        if (typeName.equals("申诉")){

        }
    }


    @Override
    public void loadInfoComplete(ListData list) {
        // Reached after handleClik showed the spinner and asked for refund reasons.
        if (smallDialog != null && smallDialog.isShowing()) {
            smallDialog.dismiss();
        }
        // The list is stored before the dialog is created, because initDialogView builds the
        // reason grid from listData.
        listData=list;
        customDialog.creatDialog(R.layout.dialog_v1_order_tk);
        customDialog.showCustomDialog();
    }

    @Override
    public void loadInfoError(String message) {
        if (smallDialog != null && smallDialog.isShowing()) {
            smallDialog.dismiss();
        }
        // The failure hides the spinner. An empty message produces no toast, so the user sees
        // nothing more.
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.getInstens().showToastOrSnackbar(this,message,null);
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the buttons of both dialogs, since initDialogView registers this activity as
        // their click listener.
        switch (v.getId()){
            case R.id.dialog_close:
                if (customDialog!=null){
                    customDialog.closeDialog();
                }
                break;
            case R.id.order_tk: //退款
                if (order != null) {
                    // Both checks run before the spinner is shown. For example, a chosen reason
                    // with an empty description shows only the "请输入详细描述" toast, and no request is
                    // sent.
                    if (TextUtils.isEmpty(tk_case_txt)){
                        ToastUtil.getInstens().showToastOrSnackbar(this,"请选择退款原因",null);
                        return;
                    }
                    if (TextUtils.isEmpty(tk_case.getText().toString())){
                        ToastUtil.getInstens().showToastOrSnackbar(this,"请输入详细描述",null);
                        return;
                    }
                    if (smallDialog != null) {
                        smallDialog.show();
                    }
                    OrderDataApi orderDataApi = new OrderDataApi();
                    // Sends the order id, the chosen reason text and the typed description. The
                    // dialog stays open until the server answers.
                    orderDataApi.apply_refund(order.getOrder_id(), tk_case_txt, tk_case.getText().toString(), new RequestResponseHandler() {
                        @Override
                        public void onSuccess(Object result) {
                            if (smallDialog != null) {
                                smallDialog.dismiss();
                            }
                            if (customDialog != null) {
                                customDialog.closeDialog();
                            }
                            Toast.makeText(ActivityMeOrderPayRecord.this,result.toString(),Toast.LENGTH_SHORT).show();
                            // The row at clickPosition is changed locally to status -2 with "退款中"
                            // and redrawn without a reload, and then a chat notice with code 17 is
                            // sent for that order.
                            if (clickPosition>-1) {
                                ModelOrder model = mAdapter.getItem(clickPosition);
                                if (model != null) {
                                    model.setStatus(-2);
                                    model.setStatus_descr("退款中");
                                    mAdapter.notifyDataSetChanged();
                                    TSChatManager.applyRefund(17, model.getOrder_id(), new ChatCoreResponseHandler() {
                                        @Override
                                        public void onSuccess(Object object) {
                                            if (object != null) {
                                                ToastUtil.getInstens().showToastOrSnackbar(ActivityMeOrderPayRecord.this,object.toString(),null);
                                            }
                                        }

                                        @Override
                                        public void onFailure(Object object) {
                                            if (object != null) {
                                                ToastUtil.getInstens().showToastOrSnackbar(ActivityMeOrderPayRecord.this,object.toString(),null);
                                            }
                                        }
                                    });
                                }
                            }

                        }
                        @Override
                        public void onFailure(Object errorResult) {
                            if (smallDialog != null) {
                                smallDialog.dismiss();
                            }
                            Toast.makeText(ActivityMeOrderPayRecord.this,errorResult.toString(),Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
            case R.id.order_qx:
                // Cancel in the completion dialog only closes it. Nothing is sent.
                customDialog.closeDialog();
                break;
            case R.id.order_qd: //完成订单
                if (order != null) {
                    OrderDataApi orderDataApi = new OrderDataApi();
                    // The position travels with the request. The spinner is never shown on this
                    // path, which is why neither callback dismisses it.
                    orderDataApi.completeOrder(order.getOrder_id(),clickPosition ,new RequestResponseHandler() {
                        @Override
                        public void onSuccess(Object result) {
                            if (customDialog!=null){
                                customDialog.closeDialog();
                            }
                            if (result != null) {
                                Toast.makeText(ActivityMeOrderPayRecord.this,result.toString(),Toast.LENGTH_SHORT).show();
                            }
                            if (clickPosition>-1) {
                                ModelOrder model = mAdapter.getItem(clickPosition);
                                if (model != null) {
                                    // Completion moves the row to status 5 with "待评价" and sends a
                                    // chat notice with code 16.
                                    model.setStatus(5);
                                    model.setStatus_descr("待评价");
                                    mAdapter.notifyDataSetChanged();
                                    mAdapter.notifyDataSetChanged();
                                    TSChatManager.applyRefund(16, model.getOrder_id(), new ChatCoreResponseHandler() {
                                        @Override
                                        public void onSuccess(Object object) {
                                            if (object != null) {
                                                ToastUtil.getInstens().showToastOrSnackbar(ActivityMeOrderPayRecord.this,object.toString(),null);
                                            }
                                        }

                                        @Override
                                        public void onFailure(Object object) {
                                            if (object != null) {
                                                ToastUtil.getInstens().showToastOrSnackbar(ActivityMeOrderPayRecord.this,object.toString(),null);
                                            }
                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        public void onFailure(Object errorResult) {
                            if (errorResult != null) {
                                Toast.makeText(ActivityMeOrderPayRecord.this,errorResult.toString(),Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * Adapter index of the row last acted on, set together with order. It starts at -1, so the
     * success handlers' clickPosition>-1 checks skip the row update until a row has been acted on.
     */
    private int clickPosition=-1;
    @Override
    public void onViewClick(String name, int position) {
        handleClik(name,position);
    }
    public void handleClik(String name,int position){
        // The position from the adapter callback indexes the adapter directly, unlike the shifted
        // position in onItemClick.
        order = mAdapter.getItem(position);
        clickPosition = position;
        switch (name){
            case "申请退款":
                // The refund dialog is not opened here. getReasons(this) reports back through
                // loadInfoComplete, which opens it, or through loadInfoError, which only hides the
                // spinner.
                typeName=name;
                if (smallDialog != null) {
                    smallDialog.show();
                }
                Thinksns.getApplication().getOrderData().getReasons(this);
                break;
            case "完成订单":
                typeName=name;
                customDialog.creatDialog(R.layout.dialog_v1_order_wc);
                customDialog.showCustomDialog();
                break;
            // Cancelling uses a confirm popup instead of the CustomDialog, so typeName is left
            // unchanged.
            case "取消订单":
                this.showCancelDialog(order,position);
                break;
            case "评价":
                typeName=name;
                Intent intent = new Intent(this, ActivityMeOrderComment.class);
                // The comment screen gets the order and its position, and REQUEST_COMMENT
                // identifies its result.
                intent.putExtra("order", order);
                intent.putExtra("position",position);
                startActivityForResult(intent, REQUEST_COMMENT);
                break;
            case "申诉":
                typeName=name;
                OrderDataApi orderDataApi = new OrderDataApi();
                // The appeal is sent at once with no confirmation. The spinner is not shown here,
                // and the isShowing checks in the callbacks make dismissing it a no-op.
                orderDataApi.shenSu(order.getOrder_id(),position,new IUPublicView() {
                    @Override
                    public void Complete(int position, String message) {
                        if (smallDialog != null && smallDialog.isShowing()) {
                            smallDialog.dismiss();
                        }
                        // The position returned by the callback picks the row, which becomes
                        // status -4 with "申诉中". A chat notice with code 20 follows.
                        if (position > -1) {
                            ModelOrder model = mAdapter.getItem(position);
                            if (model != null) {
                                model.setStatus(-4);
                                model.setStatus_descr("申诉中");
                                mAdapter.notifyDataSetChanged();
                                mAdapter.notifyDataSetChanged();
                                TSChatManager.applyRefund(20, model.getOrder_id(), new ChatCoreResponseHandler() {
                                    @Override
                                    public void onSuccess(Object object) {
                                        if (object != null) {
                                            ToastUtil.getInstens().showToastOrSnackbar(ActivityMeOrderPayRecord.this,object.toString(),null);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Object object) {
                                        if (object != null) {
                                            ToastUtil.getInstens().showToastOrSnackbar(ActivityMeOrderPayRecord.this,object.toString(),null);
                                        }
                                    }
                                });
                            }
                        }
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtil.getInstens().showToastOrSnackbar(ActivityMeOrderPayRecord.this,message,null);
                        }
                    }

                    @Override
                    public void Error(String error) {
                        if (smallDialog != null && smallDialog.isShowing()) {
                            smallDialog.dismiss();
                        }
                        if (!TextUtils.isEmpty(error)) {
                            ToastUtil.getInstens().showToastOrSnackbar(ActivityMeOrderPayRecord.this,error,null);
                        }
                    }
                });
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(EventOrder event) {
        if (event != null) {
            // Status 1 with a valid position marks that row 6 with "已完成" in place. Any other event
            // makes the presenter request the list again.
            if (event.status==1 && event.position>-1) {
                ModelOrder model = mAdapter.getItem(event.position);
                model.setStatus(6);
                model.setStatus_descr("已完成");
                mAdapter.notifyDataSetChanged();
            } else {
                mPresenter.requestData(true);
            }
        }
    }
    /**
     * Delete confirmation. Confirming shows the spinner and passes this activity as the result
     * callback, so the outcome arrives in Complete or Error below.
     */
    protected void showDeleteDialog(final ModelOrder model, final int position) {
        PopUpWindowAlertDialog.Builder builder = new PopUpWindowAlertDialog.Builder(this);
        builder.setMessage("确定删除订单?",14);
        builder.setTitle(null,0);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                if (smallDialog != null) {
                    smallDialog.show();
                }
                Thinksns.getApplication().getSerViceData().deleteOrder(model.getOrder_id(), position, ActivityMeOrderPayRecord.this);
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create();
    }

    /**
     * Callback for deletion, the only place in this class that passes the activity itself as
     * IUPublicView. A position of -1 or below leaves the list unchanged.
     */
    @Override
    public void Complete(int position, String message) {
        if (smallDialog != null && smallDialog.isShowing()) {
            smallDialog.dismiss();
        }
        if (position > -1) {
            // Removes the entry from the adapter's data, so later rows move up. For example,
            // removing index 2 of 5 orders leaves 4, and the old index 3 becomes index 2.
            mAdapter.getData().remove(position);
            mAdapter.notifyDataSetChanged();
        }
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.getInstens().showToastOrSnackbar(this,message,null);
        }
    }

    @Override
    public void Error(String error) {
        if (smallDialog != null && smallDialog.isShowing()) {
            smallDialog.dismiss();
        }
        if (!TextUtils.isEmpty(error)) {
            ToastUtil.getInstens().showToastOrSnackbar(this,error,null);
        }
    }

    /**
     * Cancel confirmation. The result is handled by the anonymous callback, not by this activity's
     * Complete, so the row is kept and only its status changes.
     */
    protected void showCancelDialog(final ModelOrder model, final int position) {
         PopUpWindowAlertDialog.Builder builder = new PopUpWindowAlertDialog.Builder(this);
         builder.setMessage("您是否取消订单？",14);
         builder.setTitle(null,0);
         builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
             @Override
             public void onClick(DialogInterface dialogInterface, int i) {
                 dialogInterface.dismiss();
                 if (smallDialog != null) {
                    smallDialog.show();
                 }
                 Thinksns.getApplication().getOrderData().cancelOrder(model.getOrder_id(), position, new IUPublicView() {
                     @Override
                     public void Complete(int position, String message) {
                         if (smallDialog != null && smallDialog.isShowing()) {
                             smallDialog.dismiss();
                         }
                         if (position > -1) {
                             ModelOrder model = mAdapter.getItem(position);
                             // Cancelled rows become status 8 with "已取消", which is one of the
                             // statuses that onItemLongClick offers for deletion. A chat notice
                             // with code 21 follows.
                             model.setStatus(8);
                             model.setStatus_descr("已取消");
                             mAdapter.notifyDataSetChanged();
                             TSChatManager.applyRefund(21, model.getOrder_id(), new ChatCoreResponseHandler() {
                                 @Override
                                 public void onSuccess(Object object) {
                                     if (object != null) {
                                         ToastUtil.getInstens().showToastOrSnackbar(ActivityMeOrderPayRecord.this,object.toString(),null);
                                     }
                                 }

                                 @Override
                                 public void onFailure(Object object) {
                                     if (object != null) {
                                         ToastUtil.getInstens().showToastOrSnackbar(ActivityMeOrderPayRecord.this,object.toString(),null);
                                     }
                                 }
                             });
                         }
                         if (!TextUtils.isEmpty(message)) {
                             ToastUtil.getInstens().showToastOrSnackbar(ActivityMeOrderPayRecord.this,message,null);
                         }
                     }

                     @Override
                     public void Error(String error) {
                         if (smallDialog != null && smallDialog.isShowing()) {
                             smallDialog.dismiss();
                         }
                         if (!TextUtils.isEmpty(error)) {
                             ToastUtil.getInstens().showToastOrSnackbar(ActivityMeOrderPayRecord.this,error,null);
                         }
                     }
                 });
            }
        });

         builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
             @Override
             public void onClick(DialogInterface dialogInterface, int i) {
                 dialogInterface.dismiss();
            }
        });
        builder.create();
    }
    /**
     * Presenter that fetches and parses this screen's history pages. Each page comes back as JSON
     * with a "data" array.
     */
    private class MyDraftPresenter extends BaseListPresenter<ModelOrder> {

        public MyDraftPresenter(Context context, IBaseListView baseListView) {
            super(context, baseListView);
            // Sets the base isReadCache flag to false when the presenter is built.
            isReadCache = false;
        }

        @Override
        public ListData<ModelOrder> parseList(String response) {
            // If the response is not JSON or has no "data" array, the exception is caught and an
            // empty list is returned.
            ListData<ModelOrder> listDataorder = new ListData<ModelOrder>();
            try {
                JSONObject object = new JSONObject(response);
                JSONArray datas = object.getJSONArray("data");
                Gson gson = new Gson();
                for (int i = 0; i < datas.length(); i++) {
                    JSONObject data = datas.getJSONObject(i);
                    // Gson fills the top-level fields, and the nested objects below are copied
                    // into flat fields on the same order.
                    ModelOrder order = gson.fromJson(data.toString(), ModelOrder.class);
                    // service_info and servicer_user_info may be absent or lack keys. The missing
                    // values are left empty, and the order is still returned.
                    JSONObject service = data.optJSONObject("service_info");
                    if (service != null) {
                        order.setSname(service.optString("name"));
                        order.setSicon(service.optString("icon"));
                        order.setUnit(service.optString("unit"));
                    }
                    JSONObject servicer = data.optJSONObject("servicer_user_info");
                    if (servicer != null) {
                        order.setSuname(servicer.optString("uname"));
                        order.setSavatar(servicer.optString("avatar"));
                    }
                    // Unlike the optional blocks above, a buyer_user_info without an integer
                    // comment_star throws and ends the loop. If element 3 of 5 fails, for example,
                    // the list holds only the first 2 orders.
                    if (data.has("buyer_user_info")) {
                        JSONObject buyer = data.getJSONObject("buyer_user_info");
                        order.setComment_star(buyer.getInt("comment_star"));
                    }
                    listDataorder.add(order);
                }
            } catch (JSONException e) {
            }
            return listDataorder;
        }

        @Override
        protected ListData<ModelOrder> readList(Serializable seri) {
            // Casts cached data back to the list type.
            return (ListData<ModelOrder>) seri;
        }

        @Override
        public String getCachePrefix() {
            // Matches the key given to setCacheKey in initPresenter.
            return "me_order_history";
        }

        @Override
        public void loadNetData() {
            // Sends "2", the current max id and the page size, all as strings. The response is
            // handled by the base mHandler.
            new OrderDataApi().getHistoryOrder("2",""+getMaxId(),""+getPageSize(),mHandler);
        }


    }

}
