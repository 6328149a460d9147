/*
 * Sends the user's feedback text to the help module's feedback action and passes the server's
 * message, or the error text, to the handler.
 */
package com.cydenia.duojiao.v1.api;

import com.loopj.android.http.RequestParams;
import com.cydenia.tschat.api.RequestResponseHandler;

public class APIHelpImp implements APIHelp {

    /**
     * The handler gets the server's message.
     */
    @Override
    public void sendFeedback(String content, RequestResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("content", content);
        ApiReply.post(API_MOD, API_HELP_FEEDBACK, params, handler);
    }
}
