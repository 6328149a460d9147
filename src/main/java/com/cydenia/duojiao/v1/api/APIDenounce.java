/*
 * Declares one call that files a report, given a user id, item id, type and reason, under the
 * Public module's denounce action.
 */
package com.cydenia.duojiao.v1.api;

import com.cydenia.tschat.api.RequestResponseHandler;

public interface APIDenounce {
    String MOD_DENOUNCE = "Public";
    String ACT_DENOUNCE="denounce";

    void denounce(String uid, String id, String type, String reason, RequestResponseHandler handler);
}
