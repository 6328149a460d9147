/*
 * Lists "serviceqiang" order notifications and lets the user accept an order from a row action.
 * Pages come from the message service and are parsed from a JSON array into ModelMessage items.
 * Each successful load tells the service that this category is read. A row tap opens one of two
 * order detail screens, chosen by order status. The adapter's click callback runs handleClik,
 * which calls acceptOrder. On success it sets the row's servicer uid, redraws the list and sends a
 * chat-side request for the same order. A loading dialog created in initPresenter covers the
 * accept call and is dismissed on every outcome, and also in Complete and Error.
 */
package com.cydenia.duojiao.v1.activity.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.component.SmallDialog;
import com.cydenia.duojiao.thinksnsbase.base.BaseListPresenter;
import com.cydenia.duojiao.thinksnsbase.base.IBaseListView;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.v1.activity.BaseListActivity;
import com.cydenia.duojiao.v1.activity.home.ActivityQucikOrderSetting;
import com.cydenia.duojiao.v1.activity.me.ActivityMeOrderDetial;
import com.cydenia.duojiao.v1.activity.me.ActivityMeOrderRecoderDetail;
import com.cydenia.duojiao.v1.adapter.AdapterMeOrderRecordList;
import com.cydenia.duojiao.v1.adapter.AdapterQuickOrderPayRecordList;
import com.cydenia.duojiao.v1.adata.BuildJsonCallBack;
import com.cydenia.duojiao.v1.adata.ServiceData;
import com.cydenia.duojiao.v1.event.EventOrder;
import com.cydenia.duojiao.v1.model.ModelMessage;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.duojiao.v1.view.IUPublicView;
import com.cydenia.tschat.api.RequestResponseHandler;
import com.cydenia.tschat.chat.TSChatManager;
import com.cydenia.tschat.inter.ChatCoreResponseHandler;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;

public class ActivityQuickOrderRecord
        extends BaseListActivity<ModelMessage>
        implements AdapterMeOrderRecordList.ClickOrderCallback ,IUPublicView
{
    @Override
    public String getTitleCenter() {
        return null;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_v1_listview;
    }
    /**
     * Created in initPresenter; every show and dismiss checks it for null first.
     */
    private SmallDialog smallDialog;
    private ImageView iv_title_right;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the bus stops delivering events to this
        // activity once it is destroyed.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Subscribe
    public void onEventMainThread(EventOrder eventOrder) {

    }

    @Override
    public void initView() {
        super.initView();
        inItTitleView(this, "抢单通知");
        // Makes the title's right icon visible with the order-more image. Tapping it opens the
        // quick-order settings screen.
        iv_title_right=findViewById(R.id.iv_title_right);
        iv_title_right.setVisibility(View.VISIBLE);
        iv_title_right.setImageResource(R.drawable.duojiao_me_order_more);
        iv_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ActivityQuickOrderRecord.this,ActivityQucikOrderSetting.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected ListBaseAdapter<ModelMessage> getListAdapter() {
        // The activity is passed as both context and click callback, so row actions arrive at
        // onViewClick.
        return new AdapterQuickOrderPayRecordList(this, this);
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        smallDialog = new SmallDialog(this, "加载中");
        mPresenter = new MyDraftPresenter(this, this);
        mPresenter.setCacheKey("me_rorder_history");
        // Saving is off here and reading is off in the presenter's constructor, so this list
        // neither writes nor reads the cache.
        mPresenter.setSaveCache(false);
    }
    private class MyDraftPresenter extends BaseListPresenter<ModelMessage> {

        public MyDraftPresenter(Context context, IBaseListView baseListView) {
            super(context, baseListView);
            isReadCache = false;
        }
        @Override
        public void loadNetData() {
            // Requests the "serviceqiang" category, paged by the base presenter's max id and page
            // size. The reply goes to mHandler.
            Thinksns.getApplication().getMsg().getTz(getMaxId(), getPageSize(), "serviceqiang",mHandler);
        }
        @Override
        public ListData<ModelMessage> parseList(String result) {
            // Items are added into this instance, which is returned. An empty payload, an invalid
            // JSON array or onFail leaves it empty.
            final ListData<ModelMessage> listData = new ListData<>();
            ServiceData.buildJson(result, new BuildJsonCallBack() {
                @Override
                public ListData onSuccess(String data) {
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            Gson gson = new Gson();
                            JSONArray jsonArray = new JSONArray(data);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ModelMessage modelMessage = gson.fromJson(jsonArray.getString(i), ModelMessage.class);
                                modelMessage.parseBody();
                                listData.add(modelMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    return listData;
                }
                @Override
                public void onFail(String msg) {
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.getInstens().showToastOrSnackbar(ActivityQuickOrderRecord.this, msg, null);
                    }
                }
            });
            return listData;
        }
        @Override
        protected ListData<ModelMessage> readList(Serializable seri) {
            // Unchecked cast; a stored object must be a ListData of ModelMessage.
            return (ListData<ModelMessage>) seri;
        }
        @Override
        public String getCachePrefix() {
            return "me_service_qiang_order";
        }

    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Shifted by one, so list position 1 reads adapter item 0.
        ModelMessage modelMessage = mAdapter.getItem(position - 1);
        if (modelMessage != null) {
            // Order status 6 opens ActivityMeOrderDetial and any other status opens
            // ActivityMeOrderRecoderDetail. Both receive the order id under "order_id".
            if (modelMessage.getOrder_status() ==6) {
                Intent intent = new Intent(this, ActivityMeOrderDetial.class);
                intent.putExtra("order_id", modelMessage.getOrder_id());
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, ActivityMeOrderRecoderDetail.class);
                intent.putExtra("order_id", modelMessage.getOrder_id());
                startActivity(intent);
            }
        }

    }
    @Override
    public void onViewClick(String user_id,int position) {
        // Unlike onItemClick, the position from the adapter is used without the one-row shift.
        handleClik  (user_id,position);
    }

    public  void  handleClik  (String user_id,int position){
        // With no item at this position, an error toast is shown and no request is sent.
        final ModelMessage order = mAdapter.getItem(position);
        if(order==null){ ToastUtil.getInstens().showToastOrSnackbar(ActivityQuickOrderRecord.this, "该订单错误", null); return;}
        clickPosition=position;
        // Shown for the duration of the accept request; both outcomes below dismiss it.
        if(smallDialog!=null)smallDialog.show();
        Thinksns.getApplication().getOrderData().acceptOrder(order.getOrder_id(), new RequestResponseHandler() {
            @Override
            public void onSuccess(Object object) {
                if (smallDialog != null && smallDialog.isShowing()) smallDialog.dismiss();
                // The uid is first set to "1" and then, when a current user is known, replaced by
                // that user's uid (57 becomes "57"). The redraw after this shows the change.
                mAdapter.getItem(position).setOrder_servicer_uid("1");
                if (Thinksns.getMy() != null)
                    mAdapter.getItem(position).setOrder_servicer_uid(Thinksns.getMy().getUid() + "");
                mAdapter.notifyDataSetChanged();
                // A second request for the same order id goes to the chat manager. Its result only
                // appears as a toast and does not change the list.
                TSChatManager.applyRefund(14, order.getOrder_id(), new ChatCoreResponseHandler() {
                    @Override
                    public void onSuccess(Object obj) {
                        //操作成功
                        if (obj != null) {  ToastUtil.getInstens().showToastOrSnackbar(ActivityQuickOrderRecord.this, obj.toString(),null);
                        }
                    }

                    @Override
                    public void onFailure(Object obj) {
                        if (obj != null) { ToastUtil.getInstens().showToastOrSnackbar(ActivityQuickOrderRecord.this, obj.toString(),null);
                        }
                    }
                });
                // The accept response is toasted right after the chat request is sent, without
                // waiting for that request's result.
                if (object != null) {  ToastUtil.getInstens().showToastOrSnackbar(ActivityQuickOrderRecord.this, object.toString(),null);
                }
            }

            @Override
            public void onFailure(Object object) {
                // On failure the row is left unchanged; only the dialog is dismissed and the
                // response text shown.
                if (smallDialog != null && smallDialog.isShowing()) smallDialog.dismiss();
                if (object != null) { ToastUtil.getInstens().showToastOrSnackbar(ActivityQuickOrderRecord.this, object.toString(),null);
                }
            }
        });

    }

    @Override
    public void Complete(int position, String text) {
        // A position of 0 or more removes that row and redraws, so position 2 drops the third
        // loaded item. A position of -1 leaves the list as it is.
        if(smallDialog!=null&&smallDialog.isShowing())smallDialog.dismiss();
        if(position>-1){
            mAdapter.getData().remove(position);
            mAdapter.notifyDataSetChanged();
        }
        if(!TextUtils.isEmpty(text)){ToastUtil.getInstens().showToastOrSnackbar(ActivityQuickOrderRecord.this, text, null);}
    }

    @Override
    public void Error(String text) {
        // Dismisses the dialog and shows any non-empty text; the list is not touched.
        if(smallDialog!=null&&smallDialog.isShowing())smallDialog.dismiss();
        if(!TextUtils.isEmpty(text)){ToastUtil.getInstens().showToastOrSnackbar(ActivityQuickOrderRecord.this, text, null);}
    }
    /**
     * Set by handleClik to the adapter position being accepted; it starts at -1.
     */
    private int clickPosition=-1;

    @Override
    public void onLoadDataSuccess(ListData<ModelMessage> data) {
        super.onLoadDataSuccess(data);
        // Marks the "serviceqiang" category read after each successful page load, later pages
        // included.
        Thinksns.getApplication().getMsg().getTz_set_read("serviceqiang");
    }
}
