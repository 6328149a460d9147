/*
 * Lists the members of one hill in a ListView and keeps that list in sync with membership changes
 * posted on the default EventBus. initPresenter reads "mid" and "roomid" as ints and creates the
 * nested presenter. The presenter fetches members page by page and turns each element of the reply
 * into a ModelFindPepole with Gson. The fragment registers on the bus when its view is created and
 * unregisters when the view is destroyed. While it is registered, an EventHillMember event removes
 * or updates a matching row in the adapter's data.
 */
package com.cydenia.duojiao.v1.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.thinksnsbase.base.BaseListPresenter;
import com.cydenia.duojiao.thinksnsbase.base.IBaseListView;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;
import com.cydenia.duojiao.thinksnsbase.exception.ApiException;
import com.cydenia.duojiao.v1.activity.find.ActivityPepoleDetial;
import com.cydenia.duojiao.v1.adapter.AdapterFindPepoleGroupList;
import com.cydenia.duojiao.v1.adata.BuildJsonCallBack;
import com.cydenia.duojiao.v1.adata.ServiceData;
import com.cydenia.duojiao.v1.event.EventHillMember;
import com.cydenia.duojiao.v1.model.ModelFindPepole;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;

public class FragmentFindHillDetialMemList extends BaseFragmentHeadView<SociaxItem> {

    /**
     * Both ids come from int arguments, and Bundle.getInt yields 0 when a key is missing.
     */
    private int mid;
    /**
     * roomid is never sent in a request; it is only forwarded to the person detail screen as a
     * string.
     */
    private int roomid;
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here pairs with the register call in onViewCreated. EventBus throws if the
        // same subscriber registers twice, so a recreated view could not register again without
        // this.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected ListBaseAdapter getListAdapter() {
        return new AdapterFindPepoleGroupList(getActivity());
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
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The list position is reduced by one to skip the single row above the data, so list
        // position 1 maps to adapter item 0.
        ModelFindPepole pepole = (ModelFindPepole) mAdapter.getItem(position - 1);
        if (pepole != null) {
            Intent intent = new Intent(getActivity(), ActivityPepoleDetial.class);
            Bundle bundle = new Bundle();
            bundle.putString("uid", pepole.getUid());
            bundle.putString("mid", pepole.getMid());
            bundle.putString("kuid", pepole.getKuid());
            // roomid is turned into text, so an id of 7 is sent as "7". All four values travel in
            // one Bundle attached with putExtras.
            bundle.putString("roomid", roomid + "");

            intent.putExtras(bundle);
            startActivity(intent);

        }
        // The base click handling runs after the detail screen has been started.
        super.onItemClick(parent, view, position, id);
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        mid = getArguments().getInt("mid");
        roomid = getArguments().getInt("roomid");
        mPresenter = new MyDraftPresenter(getActivity(), this);
        ((MyDraftPresenter) mPresenter).setCacheKey("home_hillPeople_list");
    }


    private class MyDraftPresenter extends BaseListPresenter<ModelFindPepole> {
        public MyDraftPresenter(Context context, IBaseListView baseListView) {
            super(context, baseListView);
            isReadCache = false;
        }

        @Override
        public ListData<ModelFindPepole> parseList(String result) {
            final ListData<ModelFindPepole> listData = new ListData<ModelFindPepole>();
            // An empty reply skips parsing entirely and yields an empty list.
            if (!TextUtils.isEmpty(result)) {
                ServiceData.buildJson(result, new BuildJsonCallBack() {
                    @Override
                    public ListData onSuccess(String data) {
                        if (!TextUtils.isEmpty(data)) {
                            Gson gson = new Gson();
                            try {
                                JSONArray jsonArray = new JSONArray(data);
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    // Elements are mapped by Gson alone; no nested fields are read
                                    // by hand here.
                                    ModelFindPepole topicr = gson.fromJson(jsonArray.getString(j), ModelFindPepole.class);
                                    listData.add(topicr);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        return null;
                    }

                    @Override
                    public void onFail(String msg) {

                    }
                });
            }
            return listData;
        }

        @Override
        protected ListData<ModelFindPepole> readList(Serializable seri) {
            return (ListData<ModelFindPepole>) seri;
        }

        @Override
        public String getCachePrefix() {
            return "home_hillPeople_list";
        }

        @Override
        public void loadNetData() {
            try {
                // The first argument is always "0", and mid is sent as its decimal string.
                Thinksns.getApplication().getHillData().getHillMembers("0", mid + "", mCurrentPage, getPageSize(), mHandler);
            } catch (ApiException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Has no thread mode set, so EventBus runs it on whichever thread posts the event.
     */
    @Subscribe
    public void onEventMainThread(EventHillMember event) {
        if (event != null) {
            if (mAdapter != null && mAdapter.getData() != null) {
                // Scans the adapter's data for the first member whose uid equals the event's uid.
                // Type 1 removes that member. Type 2 stores the event's guest flag as text, so a
                // flag of 1 becomes "1". Any other type changes nothing but still refreshes the
                // list.
                for (int i = 0; i < mAdapter.getData().size(); i++) {
                    ModelFindPepole member = (ModelFindPepole) mAdapter.getData().get(i);
                    if (member != null && member.getUid().equals(event.getUid())) {
                        if (event.getType() == 1) {
                            mAdapter.getData().remove(i);
                        } else if (event.getType() == 2) {
                            member.setIs_guest(event.getIsGuest()+"");
                        }
                        mAdapter.notifyDataSetChanged();
                        // Leaving right after the first match also keeps the loop from reading
                        // shifted indexes after a removal.
                        break;
                    }
                }
            }

        }
    }

}
