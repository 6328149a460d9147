package com.cydenia.duojiao.v1.api;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.network.ApiHttpClient;
import com.cydenia.duojiao.v1.model.ModelHomeBanner;
import com.cydenia.duojiao.v1.model.ModelHomeHot;
import com.cydenia.duojiao.v1.view.IUHeadView;
import com.cydenia.duojiao.v1.view.IUHotView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home page: banners, hot news, recommendations, and the feed search.
 */
public class MainDataApi implements ApiMain {

    @Override
    public void getHot(final IUHotView view) {
        ApiHttpClient.post(new String[]{API_PUBLIC, API_HOT}, new RequestParams(), new ApiReply() {
            @Override
            protected void onData(JSONObject response) throws JSONException {
                JSONArray array = response.getJSONArray("data");
                Gson gson = new Gson();
                ListData<ModelHomeHot> list = new ListData<ModelHomeHot>();
                for (int i = 0; i < array.length(); i++) {
                    list.add(gson.fromJson(array.getString(i), ModelHomeHot.class));
                }
                view.loadHotSuccess(list);
            }

            @Override
            protected void onError(String msg) {
                view.loadHotError(0, msg);
            }
        });
    }

    @Override
    public void getBannar(final IUHeadView view) {
        ApiHttpClient.post(new String[]{API_PUBLIC, API_BANNAR}, new RequestParams(), new ApiReply() {
            @Override
            protected void onData(JSONObject response) throws JSONException {
                JSONArray array = response.getJSONArray("data");
                Gson gson = new Gson();
                ListData<ModelHomeBanner> list = new ListData<ModelHomeBanner>();
                for (int i = 0; i < array.length(); i++) {
                    list.add(gson.fromJson(array.getString(i), ModelHomeBanner.class));
                }
                view.loadHeadSuccess(list);
            }

            @Override
            protected void onError(String msg) {
                view.loadHeadError(0, msg);
            }
        });
    }

    @Override
    public void getRecommend(int maxId, int count, AsyncHttpResponseHandler listener) {
        RequestParams params = new RequestParams();
        params.put("max_id", maxId + "");
        params.put("count", count + "");
        ApiHttpClient.post(new String[]{API_RECOMMEND_MOD, API_RECOMMEND}, params, listener);
    }

    @Override
    public void getSearchTimeline(String keyword, int count, int maxId, AsyncHttpResponseHandler listener) {
        RequestParams params = new RequestParams();
        params.put("key", keyword);
        params.put("count", count + "");
        params.put("max_id", maxId + "");
        ApiHttpClient.post(new String[]{ApiPublic.API_POST_WEIBO_MODEL, "weibo_search"}, params, listener);
    }
}
