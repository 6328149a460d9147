/*
 * Names the one H5 call: the Mobile module's getH5Url action, answered through a
 * RequestResponseHandler.
 */
package com.cydenia.duojiao.v1.api;

import com.cydenia.tschat.api.RequestResponseHandler;

/**
 * 体系所有h5相关的接口 *
 */
public interface API4H5 {

    public static final String MOD = "Mobile";
    public static final String ACT = "getH5Url";


    public void getH5Url(RequestResponseHandler handler);

}
