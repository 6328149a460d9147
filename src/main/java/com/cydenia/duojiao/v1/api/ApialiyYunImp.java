/*
 * Asks the server's Aliyun module for video upload credentials and passes them to an
 * IUaliyYunView. The method sends the title, file name, size and description through
 * ApiHttpClient.get. The JSON handler reads status and msg; when status is 1 and data is present,
 * it passes UploadAddress, VideoId, RequestId and UploadAuth to aliySuccess. Most other outcomes
 * go to aliyError. The class holds no fields, so each call stands alone.
 */
package com.cydenia.duojiao.v1.api;

import android.text.TextUtils;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cydenia.duojiao.thinksnsbase.network.ApiHttpClient;
import com.cydenia.duojiao.v1.view.IUaliyYunView;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ApialiyYunImp {
    /**
     * The callback is not guaranteed. A non-1 status with an empty msg and a text failure with
     * an empty body both end without calling responseHandler.
     */
    public void getUploadAuthAndAddress(String video_title, String video_filename, String video_filesize, String video_descr, final IUaliyYunView responseHandler) {
        // The module and the action travel as one two-element array, whereas the interfaces keep
        // them as separate constants.
        String[] param = {"Aliyun", "getUploadAuthAndAddress"};
        RequestParams params = new RequestParams();
        params.put("video_title", video_title);//视频标题，必需(String)
        params.put("video_filename", video_filename);//视频文件名,必需(String)
        params.put("video_filesize", video_filesize);//视频文件大小(bit),必需(int)
        params.put("video_descr", video_descr);//视频描述(String),非必需
        ApiHttpClient.get(param, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (response != null) {

                    try {
                        // getInt and getString throw JSONException when the key is missing, so a
                        // reply without status or msg reaches the catch and reports "json err".
                        int status = response.getInt("status");
                        final String msg = response.getString("msg");

                        if (status == 1) {
                            if (response.has("data")) {
                                // Each value starts as "", so a data object missing a key still
                                // calls aliySuccess; for example, data holding only VideoId gives
                                // ("", id, "", "").
                                String UploadAddress = "", VideoId = "",RequestId="",UploadAuth="";
                                // getJSONObject throws when data is not a JSON object, for example
                                // an array, which also ends in "json err".
                                final JSONObject data = response.getJSONObject("data");
                                if (data != null && data.has("UploadAddress")) {
                                    UploadAddress = data.getString("UploadAddress");
                                }
                                if (data != null && data.has("VideoId")) {
                                    VideoId = data.getString("VideoId");
                                }
                                if (data != null && data.has("RequestId")) {
                                    RequestId = data.getString("RequestId");
                                }
                                if (data != null && data.has("UploadAuth")) {
                                    UploadAuth = data.getString("UploadAuth");
                                }
                                responseHandler.aliySuccess(UploadAddress, VideoId, RequestId, UploadAuth);
                            }else{
                                // Status 1 without data is reported as an error using the server
                                // msg, which may be an empty string.
                                responseHandler.aliyError(msg);
                            }
                        }else{
                            if (!TextUtils.isEmpty(msg)) {
                                responseHandler.aliyError(msg);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        responseHandler.aliyError("json err");
                    }

                } else {

                    // A success callback with a null JSON object is reported as a request failure.
                    responseHandler.aliyError("request err");
                }

            }

            //请求失败（JSON 响应）
            @Override
            public void onFailure(int statusCode,
                                  Header[] headers,
                                  Throwable throwable,
                                  JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // A failure with no JSON body is reported as "request err".
                if (errorResponse != null) {
                    // The whole error body is forwarded as raw JSON text, not only its msg field.
                    responseHandler.aliyError(errorResponse.toString());
                } else {
                    responseHandler.aliyError("request err");
                }
            }


            //请求错误
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                if (!TextUtils.isEmpty(responseString)) {
                    responseHandler.aliyError(responseString.toString());
                }


            }

        });
    }

}
