/*
 * Shows a paged list of account records for one order type, drawn by AdapterMeAccountDetial. The
 * inner presenter fetches each page through APIAccountImp.findOrder with the current type, page
 * and page size. It turns the JSON reply into ModelOrder rows with a signed amount and a formatted
 * time. The type is kept across recreation through saved state, and setOrderType switches it and
 * reloads from page one.
 */
package com.cydenia.duojiao.v1.fragment;

import android.content.Context;
import android.os.Bundle;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.thinksnsbase.base.BaseListFragment;
import com.cydenia.duojiao.thinksnsbase.base.BaseListPresenter;
import com.cydenia.duojiao.thinksnsbase.base.IBaseListView;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.v1.adapter.AdapterMeAccountDetial;
import com.cydenia.duojiao.v1.api.APIAccountImp;
import com.cydenia.duojiao.v1.model.ModelOrder;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMeAccountDetial extends BaseListFragment<ModelOrder> {

    /**
     * This stays 0 when the no-argument constructor is used and nothing was saved; loadNetData
     * sends it as the order filter.
     */
    private int orderType;

    public FragmentMeAccountDetial() {
    }

    /**
     * On recreation Android calls the no-argument constructor, so a type set here comes back only
     * through the saved state read in onCreate.
     */
    public FragmentMeAccountDetial(int type) {
        orderType = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The saved type is read before super.onCreate, so it is already in place when the base
        // class sets itself up.
        if (savedInstanceState != null) {
            orderType = savedInstanceState.getInt("order_type", orderType);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("order_type", orderType);
    }

    /**
     * The paging state is reset (first-load flag, page 1, max id 0) before loading, so the new
     * type starts from its first page; mPresenter must already exist or this throws.
     */
    public void setOrderType(int type) {
        orderType = type;
        ifFirst = true;
        mPresenter.mCurrentPage = 1;
        mPresenter.setMaxId(0);
        mPresenter.loadNetData();
    }


    @Override
    protected ListBaseAdapter<ModelOrder> getListAdapter() {
        return new AdapterMeAccountDetial(getActivity());
    }

    @Override
    protected void initListViewAttrs() {
        super.initListViewAttrs();
        mListView.setDivider(null);
        mListView.setDividerHeight(0);
        mListView.setSelector(R.color.transparent);
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // The base presenter is replaced by one that sends the order type; the cache key is set on
        // it, but the presenter turns cache reading off.
        mPresenter = new MyDraftPresenter(getActivity(), this);
        mPresenter.setCacheKey("home_Hill_list");
    }

    /**
     * The flag is ignored; this reloads using whatever page and type are current.
     */
    public void update(String flag) {
        mPresenter.loadNetData();
    }

    @Override
    protected boolean loadingInPageCenter() {
        return false;
    }

    @Override
    public void onLoadDataSuccess(ListData<ModelOrder> data) {
        super.onLoadDataSuccess(data);
    }


    private class MyDraftPresenter extends BaseListPresenter<ModelOrder> {
        public MyDraftPresenter(Context context, IBaseListView baseListView) {
            super(context, baseListView);
            isReadCache = false;
        }

        @Override
        public ListData<ModelOrder> parseList(String string) {
            ListData<ModelOrder> ts = new ListData<>();

            try {
                JSONObject obj = new JSONObject(string);
                // A status other than "1" returns an empty list rather than null.
                if (obj.getString("status").equals("1")) {
                    //  状态成功 返回 数据
                    JSONArray array = obj.getJSONArray("data");
                    //  时间转换
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject models = array.getJSONObject(i);
                        ModelOrder order = new ModelOrder();
                        order.setId(models.getString("id"));
                        // balance and status are optional, but a missing id, type_title, type,
                        // amount or ctime throws, and then the whole page parses to null.
                        if(models.has("balance")) {
                            order.setBalance(models.getString("balance"));
                        }
                        if(models.has("status")) {
                            order.setOrderStatus(models.getString("status"));
                        }
                        order.setTypeName(models.getString("type_title"));
                        String amount;
                        int type = models.getInt("type");
                        // A positive type marks income and zero or below marks spending, so type 1
                        // with amount "20.00" gives "+20.00" and type 0 gives "-20.00".
                        if(type > 0){
                            amount = "+"+models.getString("amount");
                        }else {
                            amount = "-"+models.getString("amount");
                        }
                        order.setAmount(amount);
                        // ctime is in seconds and Date needs milliseconds, so 86400 becomes
                        // 86400000; the text uses the device's default time zone.
                        Long l = models.getLong("ctime") * 1000;
                        String ctime = sdf.format(new Date(l));
                        order.setDate(ctime);
                        ts.add(order);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ts = null;
            }
            return ts;
        }

        @Override
        protected ListData<ModelOrder> readList(Serializable seri) {
            return (ListData<ModelOrder>) seri;
        }

        @Override
        public String getCachePrefix() {
            return "home_hill_list";
        }

        @Override
        public void loadNetData() {
            APIAccountImp api = new APIAccountImp();
            // The reply goes to mHandler, where the base presenter parses it with parseList.
            api.findOrder(orderType,mCurrentPage,getPageSize(),mHandler);
        }
    }
}
