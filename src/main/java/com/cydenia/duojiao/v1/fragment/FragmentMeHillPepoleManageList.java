/*
 * Shows a paged list of the members of the hill whose id is the current user's mid, under a search
 * header, and lets the list be reordered or filtered by keyword. setOrderType and the header's
 * search popup each store a mode, reset the presenter to page 1 with max id 0, and reload.
 * loadNetData then sends the keyword query when the mode is BY_KEY and otherwise sends the mode
 * number as the sort order. parseList turns each JSON page into models and also collects every
 * loaded model into listData, which onItemClick uses to open the tapped member's detail screen.
 */
package com.cydenia.duojiao.v1.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.thinksnsbase.base.BaseListPresenter;
import com.cydenia.duojiao.thinksnsbase.base.IBaseListView;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;
import com.cydenia.duojiao.thinksnsbase.exception.ApiException;
import com.cydenia.duojiao.v1.activity.find.ActivityPepoleDetial;
import com.cydenia.duojiao.v1.adapter.AdapterMeHillPepoleList;
import com.cydenia.duojiao.v1.api.HillDataApi;
import com.cydenia.duojiao.v1.component.TopMiddlePopupWindowSearchView;
import com.cydenia.duojiao.v1.model.ModelFindPepole;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMeHillPepoleManageList extends BaseFragmentHeadView<SociaxItem> implements View.OnClickListener {
    /**
     * BY_KEY is a mode flag kept apart from the sort values 0 to 2 and is never sent as an order,
     * because loadNetData switches to the keyword request when it is set.
     */
    public final int BY_KEY = 666;
    public final int ORDER_MONEY_ESC = 2;
    public final int ORDER_MONEY_DESC = 1;
    public final int ORDER_TIME_ESC = 0;
    /**
     * Starts at 0, so the first load sends order "0" (ORDER_TIME_ESC) until setOrderType or a
     * search changes it.
     */
    private int orderType;

    public void setOrderType(int orderType) {
        this.orderType = orderType;
        // Page and max id are reset before loading so the new order starts from the first page;
        // with mCurrentPage at 1, parseList also replaces listData instead of appending to it.
        mPresenter.mCurrentPage = 1;
        mPresenter.setMaxId(0);
        mPresenter.loadNetData();
    }

    @Override
    protected ListBaseAdapter getListAdapter() {
        return new AdapterMeHillPepoleList(getActivity());
    }

    @Override
    protected View getHeaderView() {
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_v1_me_hill_pepole_headview, null);
        // Kept in a field because initHeaderView attaches the click listener to it, so the header
        // must be inflated here before initHeaderView runs.
        relative_search_query = (RelativeLayout) headView.findViewById(R.id.relative_search_query);
        return headView;
    }

    @Override
    protected boolean loadingInPageCenter() {
        return false;
    }

    @Override
    protected boolean hasHeaderView() {
        return true;
    }

    private RelativeLayout relative_search_query;
    TopMiddlePopupWindowSearchView toppw;

    @Override
    protected void initHeaderView(View head) {
        super.initHeaderView(head);
        toppw = new TopMiddlePopupWindowSearchView(getActivity(), new TopMiddlePopupWindowSearchView.MyListener() {
            @Override
            public void search(String str) {
                // The key is kept for later pages too: loadNetData reads it on every request while
                // the mode stays BY_KEY.
                key = str;
                orderType = BY_KEY;
                mPresenter.mCurrentPage = 1;
                mPresenter.setMaxId(0);
                mPresenter.loadNetData();
            }
        });
        relative_search_query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // title_view is only set through setTitleView; until then a tap on the search row
                // does nothing.
                if (title_view != null)
                    toppw.show(title_view);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView adapter, View view, int position, long id) {
        // the first two rows are not list items
        int pos=position-2;
        // The bounds check skips the header rows and any row past the members parsed so far; for
        // example, position 1 gives pos -1 and opens nothing.
        if(pos>=0&&pos<listData.size()) {
            Intent intent = new Intent(this.getActivity(), ActivityPepoleDetial.class);
            intent.putExtra("uid",listData.get(pos).getUid());
            // The member's uid is passed together with the current user's uid, as a string under
            // kuid, and the current user's mid.
            intent.putExtra("kuid", "" + Thinksns.getMy().getUid());
            intent.putExtra("mid", Thinksns.getMy().getMid());
            startActivity(intent);
            super.onItemClick(adapter, view, position, id);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    private ListData<ModelFindPepole> listData;

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // The base presenter is replaced by the inner one so that requests and parsing follow this
        // fragment's order and keyword state.
        mPresenter = new MyDraftPresenter(getActivity(), this);
        mPresenter.setCacheKey("home_Hill_list");
    }
    private String key;

    public void setTitleView(View title_view) {
        this.title_view = title_view;
    }

    private View title_view;

    private class MyDraftPresenter extends BaseListPresenter<ModelFindPepole> {

        Context context;

        public MyDraftPresenter(final Context context, IBaseListView baseListView) {
            super(context, baseListView);
            // Cache reading is switched off, so loading starts from the network rather than from a
            // stored list.
            isReadCache = false;
            this.context = context;

        }

        @Override
        public ListData<ModelFindPepole> parseList(String result) {

            // This field is replaced when the first page is parsed and extended by later pages, and
            // onItemClick looks positions up in it.
            ListData<ModelFindPepole> pageData = new ListData();
            if (mCurrentPage == 1 || listData == null)
                listData = new ListData();
            try {
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("status");
                // Only a status of "1" yields rows; any other status returns an empty page, and if
                // this was page 1, listData stays empty.
                if (status.equals("1")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Gson gson = new Gson();
                        // Each array element is read back as a string and mapped to
                        // ModelFindPepole by Gson, and the same object goes into both the page
                        // result and the running listData.
                        ModelFindPepole modelFindPepole = gson.fromJson(jsonArray.getString(i), ModelFindPepole.class);
                        pageData.add(modelFindPepole);
                        listData.add(modelFindPepole);
                    }
                }
                return pageData;
            } catch (JSONException e) {
            }

            // On a JSON error the rows parsed before the failure are returned.
            return pageData;
        }

        @Override
        protected ListData<ModelFindPepole> readList(Serializable seri) {
            return (ListData<ModelFindPepole>) seri;
        }

        @Override
        public String getCachePrefix() {
            return "home_hill_list";
        }

        @Override
        public void loadNetData() {
            try {
                // No request is made when there is no logged-in user.
                if (orderType == BY_KEY) {
                    if (Thinksns.getMy() != null)
                        new HillDataApi().getHillMembersByKey(key, "" + Thinksns.getMy().getMid(), mCurrentPage, getPageSize(), mHandler);
                } else {
                    if (Thinksns.getMy() != null)
                        new HillDataApi().getHillMembers("" + orderType, "" + Thinksns.getMy().getMid(), mCurrentPage, getPageSize(), mHandler);
                }
            } catch (ApiException e) {
            }
        }
    }


}
