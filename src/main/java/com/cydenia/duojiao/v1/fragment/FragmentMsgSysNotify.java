/*
 * Shows the paged list of system notifications. The inner presenter requests pages of type
 * "system" from the application's message object, using the current max id and page size. It
 * parses the data array into ModelMessage items and calls parseBody on each one. After each
 * successful load, the fragment calls getTz_set_read on the same message object with the same
 * "system" type.
 */
package com.cydenia.duojiao.v1.fragment;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.thinksnsbase.base.BaseListPresenter;
import com.cydenia.duojiao.thinksnsbase.base.IBaseListView;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;
import com.cydenia.duojiao.v1.adapter.AdapterMsgSysNotify;
import com.cydenia.duojiao.v1.model.ModelMessage;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h3>Description</h3>: 消息—系统通知
 * <p>
 * <p>
 */
public class FragmentMsgSysNotify extends BaseFragmentHeadView<SociaxItem> {
    @Override
    protected ListBaseAdapter getListAdapter() {
        return new AdapterMsgSysNotify(getActivity(), "orther");
    }

    @Override
    protected View getHeaderView() {
        return null;
    }

    @Override
    protected boolean loadingInPageCenter() {
        return false;
    }

    @Override
    protected boolean hasHeaderView() {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
    }

    @Override
    public void onLoadDataSuccess(ListData data) {
        super.onLoadDataSuccess(data);
        // Runs after the base class handles every successful load, later pages included, and uses
        // the same "system" type as loadNetData.
        Thinksns.getApplication().getMsg().getTz_set_read("system");
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        mPresenter = new MyDraftPresenter(getActivity(), this);
        mPresenter.setCacheKey("home_Hill_list");
    }


    private class MyDraftPresenter extends BaseListPresenter<ModelMessage> {

        public MyDraftPresenter(Context context, IBaseListView baseListView) {
            super(context, baseListView);
            isReadCache = false;
        }

        @Override
        public ListData<ModelMessage> parseList(String result) {
            ListData<ModelMessage> list = new ListData<>();
            try {
                // A result that is not a JSON object, or has no data array, is caught below and
                // yields an empty list.
                JSONArray data = new JSONObject(result).getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    // Each element is read back as a string and parsed by a new Gson. parseBody
                    // runs on the model before it is added. A failure at element i keeps the i
                    // entries already added.
                    ModelMessage message = new Gson().fromJson(data.getString(i), ModelMessage.class);
                    message.parseBody();
                    list.add(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return list;
        }

        @Override
        protected ListData<ModelMessage> readList(Serializable seri) {
            return (ListData<ModelMessage>) seri;
        }

        @Override
        public String getCachePrefix() {
            return "home_hill_list";
        }

        @Override
        public void loadNetData() {
            // Pages are keyed by getMaxId, and the response goes to mHandler.
            Thinksns.getApplication().getMsg().getTz(getMaxId(), getPageSize(), "system", mHandler);
        }
    }


}
