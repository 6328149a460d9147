/*
 * Chat screen for one room that also shows and drives the order or service offer between the
 * current user and the room's other user (currentRoom's to_uid). onCreate registers with EventBus,
 * asks ServiceData for the room's current order, and clears the room's unread messages. The load
 * callbacks store the order (modelOrder) or the other user's service offer (modelServiceTc) and
 * pass whichever applies to setServiceTc. Order buttons in chat items send their tag text to
 * handleClik, which opens another screen, shows a dialog, or calls OrderDataApi. On success the
 * local order status is changed, setServiceTc redraws it, and TSChatManager.applyRefund is sent
 * with a numeric code for that action.
 */
package com.cydenia.duojiao.t4.android.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.component.SmallDialog;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.utils.ActivityStack;
import com.cydenia.duojiao.thinksnsbase.utils.SystemUtil;
import com.cydenia.duojiao.v1.activity.find.ActivityPepoleDetial;
import com.cydenia.duojiao.v1.activity.home.ActivityServiceOrder;
import com.cydenia.duojiao.v1.activity.me.ActivityMeOrderComment;
import com.cydenia.duojiao.v1.activity.me.ActivityMeOrderJJ;
import com.cydenia.duojiao.v1.adapter.GriderAdapter;
import com.cydenia.duojiao.v1.adata.ServiceData;
import com.cydenia.duojiao.v1.api.OrderDataApi;
import com.cydenia.duojiao.v1.component.CustomDialog;
import com.cydenia.duojiao.v1.event.EventOrder;
import com.cydenia.duojiao.v1.util.StatusBarUtil;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.duojiao.v1.view.IUDataView;
import com.cydenia.duojiao.v1.view.IUOrderView;
import com.cydenia.duojiao.v1.view.IUPublicView;
import com.cydenia.tschat.api.RequestResponseHandler;
import com.cydenia.tschat.bean.ModelOrder;
import com.cydenia.tschat.bean.ModelServiceUser;
import com.cydenia.tschat.chat.TSChatManager;
import com.cydenia.tschat.inter.ChatCoreResponseHandler;
import com.cydenia.tschat.listener.OnChatItemClickListener;
import com.cydenia.tschat.notify.MessageEvent;
import com.cydenia.tschat.ui.ActivityChatDetail;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ActivityChat extends ActivityChatDetail implements OnChatItemClickListener, IUOrderView, CustomDialog.DialogBack, IUDataView {

    /**
     * Current order for this chat. It is assigned only in loadUserInfoComplete, and only when its
     * id is non-empty. Order actions read its order_id and, after a successful request, change its
     * status locally instead of reloading it.
     */
    private ModelOrder modelOrder;
    /**
     * The other user's service offer. It starts from the "serviceBean" intent extra and is
     * replaced by loadUserServiceComplete. It is shown whenever no order applies, and
     * onClickOderBy needs it to open the ordering screen.
     */
    private ModelServiceUser modelServiceTc;
    /**
     * Order id from the "order_id" extra, passed to getServiceOrder. getStringExtra returns null
     * when the extra is absent, so the "" default does not survive onCreate.
     */
    private String order_id = "";
    /**
     * One dialog instance shared by the finish-order and refund layouts. creatDialog must run
     * before showCustomDialog, and creatDialog leads to initDialogView, which binds the views for
     * the layout.
     */
    private CustomDialog customDialog;
    private TextView order_qx;
    private TextView order_qd;
    /**
     * Loading indicator. It is shown before fetching refund reasons and before submitting a
     * refund, and each load callback dismisses it if it is showing.
     */
    private SmallDialog smallDialog;
    /**
     * Refund reasons from loadInfoComplete. The grid adapter displays them, and the grid click
     * handler reads an entry by its position.
     */
    private ListData listData;
    private GridView tk_gridview;
    private TextView order_tk;
    private EditText tk_case;
    /**
     * Refund reason chosen in the grid. It stays null until an item is tapped, and the submit
     * check rejects an empty value.
     */
    private String tk_case_txt;
    private ServiceData serviceData;
    /**
     * Label of the last order button handled. initDialogView compares it to decide which views to
     * bind, so it must be set before creatDialog is called.
     */
    private String typeName;

    //聊天消息事件处理
    @Override
    public void onClickUserHead(View v) {
        // Head and card taps both open the same user profile.
        onClickUserCards(v);
    }

    @Override
    public void onClickUserCards(View v) {
        // The tapped view's tag must hold a boxed Integer uid, or this cast throws. The uid goes
        // to the profile screen as a string, with the fixed title "用户详情".
        int uid = (int) (v.getTag());
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid + "");
        bundle.putString("uname", "用户详情");
        ActivityStack.startActivity(ActivityChat.this, ActivityPepoleDetial.class, bundle);
    }

    @Override
    public void onClickOderBy(View v) {
        // With no service offer loaded yet, the tap is ignored.
        if (modelServiceTc != null) {
            Intent intent = new Intent(this, ActivityServiceOrder.class);
            intent.putExtra("serviceTc", modelServiceTc);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void onClickOderOk(View v) {
        // The tag holds the button's label text, which handleClik matches exactly. The confirm,
        // refund and cancel buttons all share this route.
        typeName = v.getTag().toString();
        handleClik(typeName);
    }

    @Override
    public void onClickOderRefound(View v) {
        typeName = v.getTag().toString();
        handleClik(typeName);
    }

    @Override
    public void onClickOderCancel(View v) {
        typeName = v.getTag().toString();
        handleClik(typeName);
    }

    /**
     * 点击事件处理
     *
     * @param msg
     */
    public void handleClik(String msg) {
        // Routes on the exact label text. "评价", "完成订单" and "申请退款" open a screen or dialog; the
        // rest call the server and update local state. A label that matches no case hits default
        // and does nothing.
        switch (msg) {
            case "评价":
                typeName = msg;
                Intent intent = new Intent(this, ActivityMeOrderComment.class);
                // Converts the chat library's order into the app's own order model, which is the
                // type the comment screen receives. It is started for a result with request code
                // 20.
                com.cydenia.duojiao.v1.model.ModelOrder order = new com.cydenia.duojiao.v1.model.ModelOrder(modelOrder);
                intent.putExtra("order", order);
                startActivityForResult(intent, 20);
                break;
            case "完成订单":
                typeName = msg;
                // typeName was set just above, so initDialogView sees "完成订单" and binds the cancel
                // and confirm views.
                customDialog.creatDialog(R.layout.dialog_v1_order_wc);
                customDialog.showCustomDialog();
                break;
            case "申请退款":
                typeName = msg;
                if (smallDialog != null) {
                    smallDialog.show();
                }
                // The loader is shown first. The reasons come back through this activity's
                // listener, and loadInfoComplete then builds the refund dialog from the list.
                Thinksns.getApplication().getOrderData().getReasons(this);
                break;
            case "申诉":
                typeName = msg;
                OrderDataApi orderDataApi = new OrderDataApi();
                // On Complete, the status argument is not checked: the order is set to -4, its
                // description is chosen, it is redrawn, and the chat core is notified with code
                // 20.
                orderDataApi.shenSu(modelOrder.getOrder_id(), -1, new IUPublicView() {
                    @Override
                    public void Complete(int status, String msg) {
                        modelOrder.setStatus(-4);
                        // If the order's servicer is the room's other user, the description
                        // becomes "已申诉"; otherwise it becomes "申诉中".
                        if (modelOrder.getServicer_uid() == currentRoom.getTo_uid()) {
                            modelOrder.setStatus_descr("已申诉");
                        } else {
                            modelOrder.setStatus_descr("申诉中");
                        }
                        setServiceTc(null, modelOrder);
                        // Each action sends its own code here (20 appeal, 21 cancel, 14 accept, 19
                        // refuse refund, 18 confirm refund, 17 apply refund, 16 complete). Any
                        // non-null reply is shown to the user.
                        TSChatManager.applyRefund(20, modelOrder.getOrder_id(), new ChatCoreResponseHandler() {
                            @Override
                            public void onSuccess(Object obj) {
                                if (obj != null) {
                                    ToastUtil.getInstens().showToastOrSnackbar(ActivityChat.this, obj.toString(), null);
                                }
                            }

                            @Override
                            public void onFailure(Object obj) {
                                if (obj != null) {
                                    ToastUtil.getInstens().showToastOrSnackbar(ActivityChat.this, obj.toString(), null);
                                }
                            }
                        });
                        if (!TextUtils.isEmpty(msg)) {
                            Toast.makeText(ActivityChat.this, msg.toString(), Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void Error(String msg) {
                        if (!TextUtils.isEmpty(msg)) {
                            Toast.makeText(ActivityChat.this, msg.toString(), Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                break;
            case "取消订单":
                typeName = msg;
                Thinksns.getApplication().getOrderData().cancelOrder(((modelOrder.getOrder_id())), -1, new IUPublicView() {
                    @Override
                    public void Complete(int status, String msg) {
                        // This activity also subscribes to EventOrder. Status 1 makes
                        // onEventMainThread swap the panel back to the service offer. modelOrder
                        // itself is not cleared here.
                        EventBus.getDefault().post(new EventOrder(1));
                        TSChatManager.applyRefund(21, modelOrder.getOrder_id(), new ChatCoreResponseHandler() {
                            @Override
                            public void onSuccess(Object obj) {
                                if (obj != null) {
                                    ToastUtil.getInstens().showToastOrSnackbar(ActivityChat.this, obj.toString(), null);
                                }
                            }

                            @Override
                            public void onFailure(Object obj) {
                                if (obj != null) {
                                    ToastUtil.getInstens().showToastOrSnackbar(ActivityChat.this, obj.toString(), null);
                                }
                            }
                        });
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtil.getInstens().showToastOrSnackbar(ActivityChat.this, msg, null);
                        }
                    }

                    @Override
                    public void Error(String msg) {
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtil.getInstens().showToastOrSnackbar(ActivityChat.this, msg, null);
                        }
                    }
                });

                break;
            case "拒绝接单":
                if (modelOrder != null) {
                    // Rejecting an order is handled on its own screen, which gets the order id and
                    // position -1. Nothing local changes here.
                    Intent intentjj = new Intent(this, ActivityMeOrderJJ.class);
                    intentjj.putExtra("id", modelOrder.getOrder_id());
                    intentjj.putExtra("position", -1);
                    startActivity(intentjj);
                }
                break;
            case "确认接单":
                if (modelOrder != null) {
                    OrderDataApi orderDataApi1 = new OrderDataApi();
                    orderDataApi1.acceptOrder(modelOrder.getOrder_id(), new RequestResponseHandler() {
                        @Override
                        public void onSuccess(Object obj) {
                            // After acceptance the order is marked 3 / "待服务" and redrawn without
                            // refetching.
                            modelOrder.setStatus(3);
                            modelOrder.setStatus_descr("待服务");
                            setServiceTc(null, modelOrder);
                            TSChatManager.applyRefund(14, modelOrder.getOrder_id(), new ChatCoreResponseHandler() {
                                @Override
                                public void onSuccess(Object obj) {
                                    if (obj != null) {
                                        ToastUtil.getInstens().showToastOrSnackbar(ActivityChat.this, obj.toString(), null);
                                    }
                                }

                                @Override
                                public void onFailure(Object obj) {
                                    if (obj != null) {
                                        ToastUtil.getInstens().showToastOrSnackbar(ActivityChat.this, obj.toString(), null);
                                    }
                                }
                            });
                            if (obj != null) {
                                ToastUtil.getInstens().showToastOrSnackbar(ActivityChat.this, obj.toString(), null);
                            }
                        }

                        @Override
                        public void onFailure(Object obj) {
                            if (obj != null) {
                                ToastUtil.getInstens().showToastOrSnackbar(ActivityChat.this, obj.toString(), null);
                            }
                        }
                    });
                }
                break;
            case "拒绝退款":
                if (modelOrder != null) {
                    OrderDataApi orderDataApi2 = new OrderDataApi();
                    orderDataApi2.refuseRefund(modelOrder.getOrder_id(), new RequestResponseHandler() {
                        @Override
                        public void onSuccess(Object obj) {
                            // After the refusal the order is marked -3 / "已拒绝退款" and redrawn.
                            modelOrder.setStatus(-3);
                            modelOrder.setStatus_descr("已拒绝退款");
                            setServiceTc(null, modelOrder);
                            TSChatManager.applyRefund(19, modelOrder.getOrder_id(), new ChatCoreResponseHandler() {
                                @Override
                                public void onSuccess(Object obj) {
                                    if (obj != null) {
                                        ToastUtil.getInstens().showToastOrSnackbar(ActivityChat.this, obj.toString(), null);
                                    }
                                }

                                @Override
                                public void onFailure(Object obj) {
                                    if (obj != null) {
                                        ToastUtil.getInstens().showToastOrSnackbar(ActivityChat.this, obj.toString(), null);
                                    }
                                }
                            });
                            if (obj != null) {
                                ToastUtil.getInstens().showToastOrSnackbar(ActivityChat.this, obj.toString(), null);
                            }
                        }

                        @Override
                        public void onFailure(Object obj) {
                            if (obj != null) {
                                ToastUtil.getInstens().showToastOrSnackbar(ActivityChat.this, obj.toString(), null);
                            }
                        }
                    });
                }
                break;
            case "确定退款":
                if (modelOrder != null) {
                    OrderDataApi orderDataApi3 = new OrderDataApi();
                    orderDataApi3.confirRefund(modelOrder.getOrder_id(), new RequestResponseHandler() {
                        @Override
                        public void onSuccess(Object obj) {
                            // After the refund the order is marked 7 / "已退款" and drawn, then the
                            // panel switches to the service offer.
                            modelOrder.setStatus(7);
                            modelOrder.setStatus_descr("已退款");
                            setServiceTc(null, modelOrder);
                            // This second setServiceTc call passes only the offer, so it replaces
                            // the refunded order just drawn. Without a stored offer, one is
                            // fetched for a positive to_uid, and loadUserServiceComplete shows it.
                            if (modelServiceTc != null) {
                                setServiceTc(modelServiceTc, null);
                            } else {
                                if (currentRoom.getTo_uid() > 0) {
                                    Thinksns.getApplication().getSerViceData().getDefautServiceUser(currentRoom.getTo_uid() + "", ActivityChat.this);
                                }
                            }
                            TSChatManager.applyRefund(18, modelOrder.getOrder_id(), new ChatCoreResponseHandler() {
                                @Override
                                public void onSuccess(Object obj) {
                                    if (obj != null) {
                                        ToastUtil.getInstens().showToastOrSnackbar(ActivityChat.this, obj.toString(), null);
                                    }
                                }

                                @Override
                                public void onFailure(Object obj) {
                                    if (obj != null) {
                                        ToastUtil.getInstens().showToastOrSnackbar(ActivityChat.this, obj.toString(), null);
                                    }
                                }
                            });
                            if (obj != null) {
                                ToastUtil.getInstens().showToastOrSnackbar(ActivityChat.this, obj.toString(), null);
                            }

                        }

                        @Override
                        public void onFailure(Object obj) {
                            if (obj != null) {
                                ToastUtil.getInstens().showToastOrSnackbar(ActivityChat.this, obj.toString(), null);
                            }
                        }
                    });
                }
                break;
            default:
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy. Without that pair the bus
        // would keep a reference to a destroyed activity.
        EventBus.getDefault().register(this);
        // A brand-specific background applies only when the base class has provided root_view.
        if (SystemUtil.brandColor()) {
            if (root_view != null) {
                if (SystemUtil.brandColor()) {
                    root_view.setBackgroundColor(getResources().getColor(R.color.duojiao_msg_oppo));
                }
            }
        }
        StatusBarUtil.StatusBarLightMode(this, StatusBarUtil.StatusBarLightMode(this));
        customDialog = new CustomDialog(this, this);
        // The extra may be absent. In that case modelServiceTc stays null and an offer is fetched
        // later by to_uid if needed.
        modelServiceTc = (ModelServiceUser) getIntent().getSerializableExtra("serviceBean");
        order_id = getIntent().getStringExtra("order_id");
        serviceData = new ServiceData("Chat");
        smallDialog = new SmallDialog(ActivityChat.this, "加载中...");
        // This runs after serviceData and order_id are set above, because getService uses both.
        getService();
        // Clears unread messages on the server. On success it posts a MessageEvent for this room
        // so subscribers can refresh their counts.
        TSChatManager.sendClearUnreadMsg(currentRoom.getRoom_id(), "unread", new ChatCoreResponseHandler() {
            @Override
            public void onSuccess(Object obj) {
                Log.v("ACTIVITYCHAT", "CLEAR MESSAGE,CLEAR TYPE:unread--->onSuccess");
                EventBus.getDefault().post(new MessageEvent(currentRoom));
            }

            @Override
            public void onFailure(Object obj) {
                Log.v("ACTIVITYCHAT", "CLEAR MESSAGE, CLEAR TYPE:unread--->onFailure");
            }
        });
        // The local unread count is cleared straight away, without waiting for the server reply
        // above.
        TSChatManager.clearUnreadMessage(currentRoom.getRoom_id(), "unread");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Refetches using the order_id read in onCreate. The new intent's extras are not read
        // here.
        getService();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void getService() {
        if (currentRoom != null) {
            // Queries by the other user's uid as a string plus order_id. The reply arrives in
            // loadUserInfoComplete or loadUserInfoError.
            serviceData.getServiceOrder(currentRoom.getTo_uid() + "", order_id, ActivityChat.this);
        }
    }

    @Override
    public void initDialogView(View view) {
        // The branch follows the label handleClik recorded, since each layout has different view
        // ids.
        if (typeName.equals("申请退款")) {
            ImageView dialog_close = view.findViewById(R.id.dialog_close);
            tk_case = view.findViewById(R.id.tk_case);
            tk_gridview = view.findViewById(R.id.tk_gridview);
            order_tk = view.findViewById(R.id.order_tk);
            // The adapter shows the reasons stored by loadInfoComplete, which has run before this
            // dialog is created.
            final GriderAdapter griderAdapter = new GriderAdapter(ActivityChat.this, listData);
            tk_gridview.setAdapter(griderAdapter);
            dialog_close.setOnClickListener(this);
            order_tk.setOnClickListener(this);
            tk_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped index is marked selected and the grid is redrawn to show it. The
                    // reason text is kept for submission.
                    griderAdapter.setSelectIndex(position);
                    griderAdapter.notifyDataSetInvalidated();
                    tk_case_txt = listData.get(position).toString();
                }
            });
        }
        if (typeName.equals("完成订单")) {
            order_qx = view.findViewById(R.id.order_qx);
            order_qd = view.findViewById(R.id.order_qd);
            order_qx.setOnClickListener(this);
            order_qd.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class's click handling runs first, and only then are the dialog view ids
        // checked here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.dialog_close:
                if (customDialog != null) {
                    customDialog.closeDialog();
                }
                break;
            case R.id.order_tk:
                if (modelOrder != null) {
                    // Both a chosen reason and a typed description are required. For example, with
                    // a reason picked and an empty description, the user sees "请输入详细描述" and break
                    // leaves the switch without sending a request.
                    if (TextUtils.isEmpty(tk_case_txt)) {
                        ToastUtil.getInstens().showToastOrSnackbar(ActivityChat.this, "请选择退款原因", null);
                        break;
                    }
                    if (TextUtils.isEmpty(tk_case.getText().toString())) {
                        ToastUtil.getInstens().showToastOrSnackbar(ActivityChat.this, "请输入详细描述", null);
                        break;
                    }
                    if (smallDialog != null) {
                        smallDialog.show();
                    }
                    OrderDataApi orderDataApi = new OrderDataApi();
                    orderDataApi.apply_refund(modelOrder.getOrder_id(), tk_case_txt, tk_case.getText().toString(), new RequestResponseHandler() {
                        @Override
                        public void onSuccess(Object obj) {
                            if (smallDialog != null) {
                                smallDialog.dismiss();
                            }
                            if (customDialog != null) {
                                customDialog.closeDialog();
                            }
                            // On success the loader and dialog are closed, the order is set to -2
                            // and redrawn, and the chat core is notified with code 17.
                            modelOrder.setStatus(-2);
                            setServiceTc(null, modelOrder);
                            TSChatManager.applyRefund(17, modelOrder.getOrder_id(), new ChatCoreResponseHandler() {
                                @Override
                                public void onSuccess(Object obj) {
                                    if (obj != null) {
                                        ToastUtil.getInstens().showToastOrSnackbar(ActivityChat.this, obj.toString(), null);
                                    }
                                }

                                @Override
                                public void onFailure(Object obj) {
                                    if (obj != null) {
                                        ToastUtil.getInstens().showToastOrSnackbar(ActivityChat.this, obj.toString(), null);
                                    }
                                }
                            });
                            Toast.makeText(ActivityChat.this, obj.toString(), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailure(Object obj) {
                            if (smallDialog != null) {
                                smallDialog.dismiss();
                            }
                            Toast.makeText(ActivityChat.this, obj.toString(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
            case R.id.order_qx:
                customDialog.closeDialog();
                break;
            case R.id.order_qd:
                if ((modelOrder != null)) {
                    OrderDataApi orderDataApi = new OrderDataApi();
                    // On success the dialog closes, the order becomes 5 / "待评价" and is redrawn,
                    // and the chat core gets code 16.
                    orderDataApi.completeOrder(modelOrder.getOrder_id(), -1, new RequestResponseHandler() {
                        @Override
                        public void onSuccess(Object obj) {
                            if (customDialog != null) {
                                customDialog.closeDialog();
                            }

                            modelOrder.setStatus(5);
                            modelOrder.setStatus_descr("待评价");
                            setServiceTc(null, modelOrder);
                            TSChatManager.applyRefund(16, modelOrder.getOrder_id(), new ChatCoreResponseHandler() {
                                @Override
                                public void onSuccess(Object obj) {
                                    if (obj != null) {
                                        ToastUtil.getInstens().showToastOrSnackbar(ActivityChat.this, obj.toString(), null);
                                    }
                                }

                                @Override
                                public void onFailure(Object obj) {
                                    if (obj != null) {
                                        ToastUtil.getInstens().showToastOrSnackbar(ActivityChat.this, obj.toString(), null);
                                    }
                                }
                            });
                            if (obj != null) {
                                Toast.makeText(ActivityChat.this, obj.toString(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Object obj) {
                            if (obj != null) {
                                Toast.makeText(ActivityChat.this, obj.toString(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void loadUserInfoComplete(ModelOrder modelOrder) {
        // Called with the result of getServiceOrder.
        if (smallDialog != null && smallDialog.isShowing()) {
            smallDialog.dismiss();
        }
        // An order with a null or empty id counts as no order. For example, an order whose getId()
        // is "" falls to the offer branch.
        if (modelOrder != null && !TextUtils.isEmpty(modelOrder.getId())) {
            this.modelOrder = modelOrder;
            setServiceTc(null, modelOrder);
        } else {
            if (modelServiceTc != null) {
                setServiceTc(modelServiceTc, null);
            } else {
                // With no stored offer, the other user's default offer is fetched only when to_uid
                // is positive. Otherwise the panel is left unchanged.
                if (currentRoom.getTo_uid() > 0) {
                    Thinksns.getApplication().getSerViceData().getDefautServiceUser(currentRoom.getTo_uid() + "", ActivityChat.this);
                }
            }
        }
    }

    @Override
    public void loadUserServiceComplete(ModelServiceUser modelServiceUser) {
        if (smallDialog != null && smallDialog.isShowing()) {
            smallDialog.dismiss();
        }
        if (currentRoom != null && modelServiceUser != null) {
            // The room's netease accid is copied onto the offer before it is stored. A null offer
            // is still stored and passed on.
            modelServiceUser.setNetease_accid(currentRoom.getNetease_accid());
        }
        this.modelServiceTc = modelServiceUser;
        setServiceTc(modelServiceTc, null);
    }

    @Override
    public void loadUserInfoError(int code, String msg) {
        if (smallDialog != null && smallDialog.isShowing()) {
            smallDialog.dismiss();
        }
        // A failed order lookup takes the same fallback as a missing order: show the stored offer,
        // or fetch one by to_uid.
        if (modelServiceTc == null) {
            if (currentRoom.getTo_uid() > 0) {
                Thinksns.getApplication().getSerViceData().getDefautServiceUser(currentRoom.getTo_uid() + "", ActivityChat.this);
            }
        } else {
            setServiceTc(modelServiceTc, null);
        }
    }

    @Override
    public void loadInfoComplete(ListData list) {
        if (smallDialog != null && smallDialog.isShowing()) {
            smallDialog.dismiss();
        }
        // The list is stored before creatDialog because initDialogView builds its adapter from
        // listData.
        listData = list;
        customDialog.creatDialog(R.layout.dialog_v1_order_tk);
        customDialog.showCustomDialog();
    }

    @Override
    public void loadInfoError(String msg) {
        if (smallDialog != null && smallDialog.isShowing()) {
            smallDialog.dismiss();
        }
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.getInstens().showToastOrSnackbar(ActivityChat.this, msg, null);
        }
    }

    /**
     * Status 1 shows the stored offer or fetches one if none is stored. Status 2 always refetches
     * the offer, when to_uid is positive. Other statuses are ignored.
     */
    @Subscribe
    public void onEventMainThread(EventOrder e) {
        if (e != null && e.status == 1) {
            if (modelServiceTc != null) {
                setServiceTc(modelServiceTc, null);
            } else {
                if (currentRoom.getTo_uid() > 0) {
                    Thinksns.getApplication().getSerViceData().getDefautServiceUser(currentRoom.getTo_uid() + "", ActivityChat.this);
                }
            }
        } else if (e != null && e.status == 2) {
            if (currentRoom.getTo_uid() > 0) {
                Thinksns.getApplication().getSerViceData().getDefautServiceUser(currentRoom.getTo_uid() + "", ActivityChat.this);
            }
        }
    }

}
