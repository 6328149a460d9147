/*
 * Fetches the app's H5 page links with an empty POST to the Mobile/getH5Url pair from API4H5 and
 * reports them through the caller's RequestResponseHandler. The anonymous JsonHttpResponseHandler
 * overrides both success forms and all three failure forms. A JSON object success is parsed into a
 * map from display label to URL, and every other outcome becomes a failure message.
 */
package com.cydenia.duojiao.v1.api;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cydenia.duojiao.thinksnsbase.network.ApiHttpClient;
import com.cydenia.tschat.api.RequestResponseHandler;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class API4H5Imp implements API4H5 {

    @Override
    public void getH5Url(final RequestResponseHandler handler) {
        RequestParams params = new RequestParams();
        // The library calls the onFailure overload that matches the body it could parse (object,
        // array or raw string), so all three are overridden to send the same request-error
        // message.
        ApiHttpClient.post(new String[]{MOD, ACT}, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                handler.onFailure("请求异常");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONArray errorResponse) {
                handler.onFailure("请求异常");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                handler.onFailure("请求异常");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONArray response) {
                // A bare JSON array has no "about" field to read, so it is reported as the
                // server-busy failure rather than as a success.
                handler.onFailure("服务器忙");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Each of the eight entries needs an "about.<key>.url" string. If any one is
                    // missing, getJSONObject or getString throws, the partly filled map is dropped
                    // and the catch reports server busy instead. The HashMap keeps no order, so
                    // callers must look links up by label.
                    JSONObject about = response.getJSONObject("about");
                    Map<String, String> map = new HashMap<>();

                    map.put("大神规则", about.getJSONObject("dashen_guize").getString("url"));
                    map.put("大神介绍", about.getJSONObject("dashen_jieshao").getString("url"));
                    map.put("接单攻略", about.getJSONObject("jiedan").getString("url"));
                    map.put("账户安全", about.getJSONObject("anquan").getString("url"));
                    map.put("价格体系", about.getJSONObject("price").getString("url"));
                    map.put("评价申诉", about.getJSONObject("shensu").getString("url"));
                    map.put("文明公约", about.getJSONObject("wenming").getString("url"));
                    map.put("收益与充值", about.getJSONObject("shouyi").getString("url"));

                    handler.onSuccess(map);
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.onFailure("服务器忙");
                }
            }
        });
    }
}
