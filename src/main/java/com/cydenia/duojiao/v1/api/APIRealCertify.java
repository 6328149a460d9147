package com.cydenia.duojiao.v1.api;

import com.cydenia.tschat.api.RequestResponseHandler;

public interface APIRealCertify {

    /**
     * This code type is used for certification SMS requests, and it must match the server's
     * number.
     */
    int SMS_TYPE_CERTIFY = 4;

    /**
     * 获取验证码
     *
     * @param phone
     * @param handler
     */
    public void getCode(String phone, RequestResponseHandler handler);

    /**
     * 实名认证
     *
     * @param name
     * @param cardId
     * @param handler
     */
    public void certify(String name, String cardId, RequestResponseHandler handler);

    /**
     * 银联卡绑定
     *
     * @param cardid      卡号
     * @param branch_bank 开户支行
     * @param phone       手机号
     * @param verifyCode  验证码
     */
    public void bindCard(String cardid, String branch_bank, String phone, String verifyCode, RequestResponseHandler handler);
}
