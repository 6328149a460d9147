/*
 * Declares the feedback call, the System module's sendFeedback action, which sends text content
 * and answers through a RequestResponseHandler.
 */
package com.cydenia.duojiao.v1.api;

import com.cydenia.tschat.api.RequestResponseHandler;

public interface APIHelp {
    public static final String API_MOD = "System";
    public static final String API_HELP_FEEDBACK = "sendFeedback";


    void sendFeedback(String content, RequestResponseHandler handler);
}
