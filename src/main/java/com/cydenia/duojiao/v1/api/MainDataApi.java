/*
 * Fetches the home page content with ApiHttpClient.post. Hot news and banners are parsed through
 * ApiReply into ModelHomeHot and ModelHomeBanner lists for their views, and a failure sends code 0
 * with the message. Recommendations and the feed search page by max_id through ApiReply.page and
 * hand the unparsed answer to the caller's listener.
 */
package com.cydenia.duojiao.v1.api;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cydenia.duojiao.thinksnsbase.network.ApiHttpClient;
import com.cydenia.duojiao.v1.model.ModelHomeBanner;
import com.cydenia.duojiao.v1.model.ModelHomeHot;
import com.cydenia.duojiao.v1.view.IUHeadView;
import com.cydenia.duojiao.v1.view.IUHotView;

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
                // The data array is turned into ModelHomeHot items, and a missing array makes
                // getJSONArray throw before loadHotSuccess.
                view.loadHotSuccess(list(response.getJSONArray("data"), ModelHomeHot.class));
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
                view.loadHeadSuccess(list(response.getJSONArray("data"), ModelHomeBanner.class));
            }

            @Override
            protected void onError(String msg) {
                view.loadHeadError(0, msg);
            }
        });
    }

    @Override
    public void getRecommend(int maxId, int count, AsyncHttpResponseHandler listener) {
        RequestParams params = ApiReply.page("max_id", maxId, count);
        ApiHttpClient.post(new String[]{API_RECOMMEND_MOD, API_RECOMMEND}, params, listener);
    }

    @Override
    public void getSearchTimeline(String keyword, int count, int maxId, AsyncHttpResponseHandler listener) {
        // count comes before maxId in this signature but goes after it to ApiReply.page, as in
        // getRecommend.
        RequestParams params = ApiReply.page("max_id", maxId, count);
        params.put("key", keyword);
        // The search uses the feed module and the literal action weibo_search rather than the
        // recommend module.
        ApiHttpClient.post(new String[]{ApiPublic.API_POST_WEIBO_MODEL, "weibo_search"}, params, listener);
    }
}
