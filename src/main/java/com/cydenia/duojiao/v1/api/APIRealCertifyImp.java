/*
 * Builds the form for each step of real-name certification and bank-card binding and posts it
 * through ApiReply.post. Each handler receives the server's msg on status 1, or an error text
 * otherwise.
 */
package com.cydenia.duojiao.v1.api;

import com.loopj.android.http.RequestParams;
import com.cydenia.tschat.api.RequestResponseHandler;

/**
 * Real-name certification and bank-card binding; the handler gets the server's message.
 */
public class APIRealCertifyImp implements APIRealCertify {

    @Override
    public void getCode(String phone, RequestResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        // The type field marks this SMS code as one for certification; the code the user receives
        // comes back through bindCard's verifyCode.
        params.put("type", SMS_TYPE_CERTIFY + "");
        ApiReply.post(ApiPublic.API_PUBLIC, ApiPublic.API_GET_PHONE_CODE, params, handler);
    }

    @Override
    public void certify(String name, String cardId, RequestResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("realname", name);
        params.put("idcard", cardId);
        ApiReply.post(APIUser.API_MOD_USER, "certify", params, handler);
    }

    @Override
    public void bindCard(String cardid, String branch_bank, String phone, String verifyCode, RequestResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("bankcard", cardid);
        params.put("branch_bank", branch_bank);
        params.put("phone", phone);
        // The code is sent as given, with no local check of its length or format.
        params.put("code", verifyCode);
        ApiReply.post(APIUser.API_MOD_USER, "bindBankCard", params, handler);
    }
}
