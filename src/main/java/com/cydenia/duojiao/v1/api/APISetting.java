/*
 * Posts the old and new password to the user module's resetPassword action; both are sent as
 * given, and the handler receives the server's msg or an error text.
 */
package com.cydenia.duojiao.v1.api;

import com.loopj.android.http.RequestParams;
import com.cydenia.tschat.api.RequestResponseHandler;

public class APISetting {

    /**
     * Changes the login password; the handler gets the server's message.
     */
    public void resetPwd(String oldPwd, String newPwd, RequestResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("old_password", oldPwd);
        params.put("password", newPwd);
        ApiReply.post(APIUser.API_MOD_USER, "resetPassword", params, handler);
    }
}
