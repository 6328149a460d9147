/*
 * Shows a paged list of service users for one service and opens a detail screen when a row is
 * tapped. initPresenter reads the "TYPE" and "SID" arguments and installs the inner presenter. The
 * presenter's loadNetData asks the application's service data for page mCurrentPage with 10 rows
 * and passes mHandler to receive the reply. parseList runs that reply through
 * ServiceData.buildJson, and the page it returns is whatever the success callback wrote into the
 * shared serviceUsers field.
 */
package com.cydenia.duojiao.v1.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.interfaces.OnTabListener;
import com.cydenia.duojiao.thinksnsbase.base.BaseListFragment;
import com.cydenia.duojiao.thinksnsbase.base.BaseListPresenter;
import com.cydenia.duojiao.thinksnsbase.base.IBaseListView;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.exception.ApiException;
import com.cydenia.duojiao.v1.activity.home.ActivityServiceDetial;
import com.cydenia.duojiao.v1.adapter.ServiceListAdapter;
import com.cydenia.duojiao.v1.adata.BuildJsonCallBack;
import com.cydenia.duojiao.v1.adata.ServiceData;
import com.cydenia.duojiao.v1.model.ModelServiceUser;
import com.cydenia.duojiao.v1.util.ToastUtil;

import java.io.Serializable;

public class FragmentServiceList extends BaseListFragment<ModelServiceUser> implements OnTabListener, View.OnClickListener {

    /**
     * Created in initPresenter with this fragment's tag, and used by parseList for both the
     * buildJson envelope check and the user parsing.
     */
    private ServiceData serviceData;
    private ListData<ModelServiceUser> serviceUsers;
    /**
     * Both values are read once in initPresenter and sent unchanged with every page request from
     * loadNetData.
     */
    private int type;
    private String sid;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected ListBaseAdapter<ModelServiceUser> getListAdapter() {
        return new ServiceListAdapter(getActivity());
    }

    @Override
    public void onTabClickListener() {

    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        serviceData = new ServiceData(getActivity(), "FragmentServiceList");
        // getArguments() must be non-null here; a missing "TYPE" key yields 0 and a missing "SID"
        // key yields null, and both are sent as they are.
        type=getArguments().getInt("TYPE");
        sid=getArguments().getString("SID");
        // Replaces any presenter set up by super.initPresenter, so every load and parse for this
        // list goes through the inner class below.
        mPresenter = new MyDraftPresenter(getActivity(), this);
        mPresenter.setCacheKey("home_InvitationA_list");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Rows are offset by one from the adapter data, so the data index is position - 1; with 3
        // items, a tap at position 3 opens item 2.
        if (position <= mAdapter.getDataSize()) {
            ModelServiceUser modelServiceUser = mAdapter.getItem(position - 1);
            Intent intent = new Intent(getActivity(), ActivityServiceDetial.class);
            // The detail screen receives only the user's id under the "ID" key.
            intent.putExtra("ID",modelServiceUser.getId());
            startActivity(intent);

        }
    }


    private class MyDraftPresenter extends BaseListPresenter<ModelServiceUser> {
        public MyDraftPresenter(Context context, IBaseListView baseListView) {
            super(context, baseListView);
            isReadCache = false;
        }

        /**
         * The parsed page is handed back through the serviceUsers field set in onSuccess, and the
         * callback's own return value is dropped. If result is empty or buildJson fails, the field
         * is null.
         */
        @Override
        public ListData<ModelServiceUser> parseList(String result) {
            serviceUsers = null;
            if (!TextUtils.isEmpty(result)) {
                serviceData.buildJson(result, new BuildJsonCallBack() {
                    @Override
                    public ListData onSuccess(String data) {
                        // Writes to the outer field because this callback's return value is not
                        // used to carry the page.
                        serviceUsers = serviceData.getServiceUsers(data);
                        return null;
                    }

                    @Override
                    public void onFail(String msg) {
                        // An empty or null failure message shows nothing, and the list is handed
                        // null.
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtil.getInstens().showToastOrSnackbar(getActivity(), msg, null);
                        }
                    }
                });
            }

            return serviceUsers;
        }

        @Override
        protected ListData<ModelServiceUser> readList(Serializable seri) {
            return (ListData<ModelServiceUser>) seri;
        }

        @Override
        public String getCachePrefix() {
            return "home_service_list";
        }

        @Override
        public void loadNetData() {
            try {
                // Page size is fixed at 10, and mCurrentPage comes from the base presenter. An
                // ApiException is only printed, so no reply reaches mHandler from this call.
                Thinksns.getApplication().getSerViceData().getServiceUsersList(sid,type, mCurrentPage, 10, mHandler);

            } catch (ApiException e) {
                e.printStackTrace();
            }

        }
    }

}
