package com.cydenia.duojiao.v1.api;

import com.loopj.android.http.RequestParams;
import com.cydenia.tschat.api.RequestResponseHandler;

public class APICDenounceImp implements APIDenounce {

    /**
     * Reports the item id of the given type, written by uid, with the reason the user gave. The
     * handler gets the server's message.
     */
    @Override
    public void denounce(String uid, String id, String type, String reason, RequestResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("id", id);
        params.put("type", type);
        params.put("reason", reason);
        ApiReply.post(MOD_DENOUNCE, ACT_DENOUNCE, params, handler);
    }
}
