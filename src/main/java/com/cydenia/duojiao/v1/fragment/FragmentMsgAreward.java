/*
 * Shows a paged list of ModelAward entries and opens the matching detail screen when a row is
 * tapped. The inner presenter fetches each page through MessageDataApi with the current max id and
 * page size. It then parses the response's data array with Gson, taking each sender's name from a
 * nested user_info object. onCreate reads a refresh flag from the arguments, and that flag decides
 * whether data is requested as soon as the view exists. When the flag is off, the first load waits
 * until a tab click finds the adapter empty.
 */
package com.cydenia.duojiao.v1.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.cydenia.duojiao.t4.android.interfaces.OnTabListener;
import com.cydenia.duojiao.t4.android.weibo.ActivityWeiboDetail;
import com.cydenia.duojiao.thinksnsbase.base.BaseListPresenter;
import com.cydenia.duojiao.thinksnsbase.base.IBaseListView;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;
import com.cydenia.duojiao.v1.activity.home.ActivityAqDetial;
import com.cydenia.duojiao.v1.activity.home.ActivityInformationDetial;
import com.cydenia.duojiao.v1.adapter.AdapterMsgAreward;
import com.cydenia.duojiao.v1.api.MessageDataApi;
import com.cydenia.duojiao.v1.model.ModelAward;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h3>Description</h3>: 消息—打赏
 * <p>
 * <p>
 */
public class FragmentMsgAreward extends BaseFragmentHeadView<SociaxItem> implements OnTabListener {

    /**
     * Set from the "refresh" argument and returned by requestDataIfViewCreated, so the default
     * false leaves the first load to onTabClickListener.
     */
    boolean autoRefresh = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            autoRefresh = getArguments().getBoolean("refresh", false);
        }
    }

    @Override
    protected ListBaseAdapter getListAdapter() {
        return new AdapterMsgAreward(getActivity());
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
        // The row id, narrowed to int, is used as the adapter index here, not position.
        ModelAward modelAward = (ModelAward) mAdapter.getItem((int) id);
        if (modelAward != null) {
            Intent intent = null;
            String type = modelAward.getType();
            // Chooses the target by the entry's type string. Mountain and strategy posts open
            // ActivityInformationDetial with a type extra of "feed" or "poststrategy". Ordinary
            // posts and reposts open ActivityWeiboDetail, question_answer opens ActivityAqDetial,
            // and information_list opens ActivityInformationDetial as "information". For example,
            // type "postvideo" starts ActivityWeiboDetail with weibo_id set to the row id.
            if (type.equals("postmountain") || type.equals("postmountainvideo")) {
                intent = new Intent(getActivity(), ActivityInformationDetial.class);
                intent.putExtra("type", "feed");
                intent.putExtra("weiboID", modelAward.getRow_id());
            } else if (type.equals("postimage") || type.equals("post") || type.equals("postvideo") || type.equals("postfile") || type.equals("repost")) {

                intent = new Intent(getActivity(), ActivityWeiboDetail.class);
                intent.putExtra("weibo_id", modelAward.getRow_id());

            } else if (type.equals("poststrategy") || type.equals("poststrategyvideo")) {
                intent = new Intent(getActivity(), ActivityInformationDetial.class);
                intent.putExtra("type", "poststrategy");
                intent.putExtra("weiboID", modelAward.getRow_id());

            } else if (type.equals("question_answer")) {
                intent = new Intent(getActivity(), ActivityAqDetial.class);
                intent.putExtra("answer_id", modelAward.getRow_id());
            } else if (type.equals("information_list")) {
                intent = new Intent(getActivity(), ActivityInformationDetial.class);
                intent.putExtra("type", "information");
                intent.putExtra("weiboID", modelAward.getRow_id());

            }
            // A type matched by none of the branches leaves intent null, so the tap does nothing.
            if (intent != null) {
                startActivity(intent);
            }

        }


    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // Replaces the presenter built by the base class; the cache key set here is the shared
        // "home_Hill_list" string.
        mPresenter = new MyDraftPresenter(getActivity(), this);
        mPresenter.setCacheKey("home_Hill_list");
    }


    @Override
    protected boolean requestDataIfViewCreated() {
        return autoRefresh;
    }

    @Override
    public void onTabClickListener() {
        // Loads only while the list is still empty, so tab clicks after data has arrived do not
        // reload it.
        if (mAdapter != null && mAdapter.getData().size() == 0) {
            mPresenter.loadInitData(true);
        }
    }


    private class MyDraftPresenter extends BaseListPresenter<ModelAward> {

        public MyDraftPresenter(Context context, IBaseListView baseListView) {
            super(context, baseListView);
            // Clears the base class's isReadCache flag for this presenter.
            isReadCache = false;
        }

        @Override
        public ListData<ModelAward> parseList(String result) {
            ListData<ModelAward> models = new ListData<>();
            Gson gson = new Gson();
            ModelAward model;
            // An empty or null result returns the empty list unchanged. A JSONException part-way
            // through is swallowed, and the entries parsed before it are still returned by the
            // final return.
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject dataJson = new JSONObject(result);
                    JSONArray data = dataJson.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject info = data.getJSONObject(i);
                        model = gson.fromJson(info.toString(), ModelAward.class);
                        // The name comes from the nested user_info object because Gson maps only
                        // the flat fields. A missing user_info or uname leaves the name unset and
                        // the entry is still kept.
                        JSONObject userInfo = info.optJSONObject("user_info");
                        if (userInfo != null && userInfo.has("uname")) {
                            model.setUname(userInfo.optString("uname"));
                        }
                        models.add(model);
                    }
                    return models;

                } catch (JSONException e) {
                }
            }
            return models;
        }

        @Override
        protected ListData<ModelAward> readList(Serializable seri) {
            // Cached data is cast back to the list type without a check.
            return (ListData<ModelAward>) seri;
        }

        @Override
        public String getCachePrefix() {
            return "home_hill_list";
        }

        @Override
        public void loadNetData() {
            MessageDataApi messageDataApi = new MessageDataApi();
            // getMaxId supplies the paging cursor, and the response is delivered to mHandler.
            messageDataApi.getAwardList(getMaxId(), getPageSize(), mHandler);
        }
    }


}
