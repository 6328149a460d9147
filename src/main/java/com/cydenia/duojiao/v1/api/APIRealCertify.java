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
     * @param phone      手机号
     * @param verifyCode 验证码
     * @param cardid     卡号
     * @param id_car     身份证号
     */
    public void bindCard(String phone, String verifyCode, String cardid, String id_car, RequestResponseHandler handler);
}
