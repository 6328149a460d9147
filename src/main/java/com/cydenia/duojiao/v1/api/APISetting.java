package com.cydenia.duojiao.v1.api;

import com.loopj.android.http.RequestParams;
import com.cydenia.duojiao.thinksnsbase.network.ApiHttpClient;
import com.cydenia.tschat.api.RequestResponseHandler;

import org.json.JSONObject;

public class APISetting {

    /**
     * Changes the login password; the handler gets the server's message.
     */
    public void resetPwd(String oldPwd, String newPwd, final RequestResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("old_password", oldPwd);
        params.put("password", newPwd);
        ApiHttpClient.post(new String[]{APIUser.API_MOD2, "resetPassword"}, params, new ApiReply() {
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
