package com.cydenia.duojiao.v1.api;

import com.loopj.android.http.RequestParams;
import com.cydenia.duojiao.thinksnsbase.network.ApiHttpClient;
import com.cydenia.tschat.api.RequestResponseHandler;

import org.json.JSONObject;

public class APIHelpImp implements APIHelp {

    /**
     * The handler gets the server's message.
     */
    @Override
    public void sendFeedback(String content, final RequestResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("content", content);
        ApiHttpClient.post(new String[]{API_MOD, API_HELP_FEEDBACK}, params, new ApiReply() {
            @Override
            protected void onData(JSONObject response) {
                handler.onSuccess(response.optString("msg"));
            }

            @Override
            protected void onError(String msg) {
                handler.onFailure(msg);
            }
        });
    }
}
