package com.cydenia.duojiao.v1.api;

import com.google.gson.Gson;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;
import com.google.gson.JsonParseException;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.cydenia.duojiao.thinksnsbase.exception.DataInvalidException;
import com.cydenia.tschat.api.RequestResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the server's {status, msg, data} answer for the data-API classes: status 1 goes to
 * onData with the whole answer, any other status to onError with the server's msg, and a
 * transport failure or an unreadable answer to onError with a fixed text.
 */
public abstract class ApiReply extends JsonHttpResponseHandler {

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        if (response.optInt("status") != 1) {
            onError(response.optString("msg", "服务器忙"));
            return;
        }
        try {
            onData(response);
        } catch (JSONException e) {
            e.printStackTrace();
            onError("数据解析异常");
        } catch (JsonParseException e) {
            e.printStackTrace();
            onError("数据解析异常");
        } catch (DataInvalidException e) {
            e.printStackTrace();
            onError("数据解析异常");
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        onError("服务器忙");
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        onError(errorResponse != null ? errorResponse.optString("msg", "请求异常") : "请求异常");
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        onError("请求异常");
    }

    protected abstract void onData(JSONObject response) throws JSONException;

    protected abstract void onError(String msg);

    /** Each element of the array read by Gson as type. */
    static <T extends SociaxItem> ListData<T> list(JSONArray array, Class<T> type) throws JSONException {
        ListData<T> list = new ListData<T>();
        Gson gson = new Gson();
        for (int i = 0; i < array.length(); i++) {
            list.add(gson.fromJson(array.getString(i), type));
        }
        return list;
    }

    /** The handler gets the server's msg, or the error's text. */
    static ApiReply msg(final RequestResponseHandler handler) {
        return new ApiReply() {
            @Override
            protected void onData(JSONObject response) {
                handler.onSuccess(response.optString("msg"));
            }

            @Override
            protected void onError(String msg) {
                handler.onFailure(msg);
            }
        };
    }

    /** The handler gets the whole answer as text, which it reads for status, msg and data. */
    static JsonHttpResponseHandler raw(final RequestResponseHandler handler) {
        return new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                handler.onSuccess(response.toString());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                handler.onFailure("请求异常");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                handler.onFailure("请求异常");
            }
        };
    }
}
