package com.cydenia.duojiao.v1.api;

import com.google.gson.Gson;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;
import com.google.gson.JsonParseException;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cydenia.duojiao.thinksnsbase.exception.DataInvalidException;
import com.cydenia.duojiao.thinksnsbase.network.ApiHttpClient;
import com.cydenia.duojiao.v1.view.IUPublicView;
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

    /** A list request's fields: count, and key (page or max_id) at. */
    static RequestParams page(String key, int at, int count) {
        RequestParams params = new RequestParams();
        params.put(key, at + "");
        params.put("count", count + "");
        return params;
    }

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
    public static ApiReply msg(RequestResponseHandler handler) {
        return new To(handler) {
            @Override
            Object read(JSONObject response) {
                return response.optString("msg");
            }
        };
    }

    /** Posts the module's action; the handler gets the server's msg, or the error's text. */
    static void post(String mod, String act, RequestParams params, RequestResponseHandler handler) {
        ApiHttpClient.post(new String[]{mod, act}, params, msg(handler));
    }

    /** The handler gets the answer's data object. */
    public static ApiReply data(RequestResponseHandler handler) {
        return new To(handler) {
            @Override
            Object read(JSONObject response) throws JSONException {
                return response.getJSONObject("data");
            }
        };
    }

    /** The handler gets the answer's data read by Gson as type. */
    static ApiReply model(RequestResponseHandler handler, final Class<?> type) {
        return new To(handler) {
            @Override
            Object read(JSONObject response) {
                return new Gson().fromJson(response.optString("data"), type);
            }
        };
    }

    /** The handler gets each element of the answer's data array read as type. */
    static ApiReply list(RequestResponseHandler handler, final Class<? extends SociaxItem> type) {
        return new To(handler) {
            @Override
            Object read(JSONObject response) throws JSONException {
                return list(response.getJSONArray("data"), type);
            }
        };
    }

    /** The view gets Complete with position and the server's msg, or Error with the error's text. */
    static ApiReply done(final int position, final IUPublicView view) {
        return new ApiReply() {
            @Override
            protected void onData(JSONObject response) {
                view.Complete(position, response.optString("msg"));
            }

            @Override
            protected void onError(String msg) {
                view.Error(msg);
            }
        };
    }

    /** Hands what read makes of the answer to the handler's onSuccess, and the error's text to its onFailure. */
    abstract static class To extends ApiReply {
        private final RequestResponseHandler handler;

        To(RequestResponseHandler handler) {
            this.handler = handler;
        }

        abstract Object read(JSONObject response) throws JSONException;

        @Override
        protected void onData(JSONObject response) throws JSONException {
            handler.onSuccess(read(response));
        }

        @Override
        protected void onError(String msg) {
            handler.onFailure(msg);
        }
    }

    /** Tells status 1 and the server's msg, or 0 and the error's text. */
    abstract static class Status extends ApiReply {
        abstract void status(int status, String msg);

        @Override
        protected void onData(JSONObject response) {
            status(1, response.optString("msg"));
        }

        @Override
        protected void onError(String msg) {
            status(0, msg);
        }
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
