/*
 * Builds each request URL from a settable base address plus the two strings of api as the mod and
 * act query values. Adds the current user's token pair to the parameters, then passes the request
 * to a shared loopj client: the async one for get and post, or the sync one for postSync. Both
 * clients and the base address are static, so setApiUrl changes every later request, including
 * those made from other screens.
 */
package com.cydenia.duojiao.thinksnsbase.network;

import android.content.Context;

import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.model.ModelUser;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;

/**
 * 接口请求：{mod, act} 放在地址上，参数和当前用户的 token 放在请求里，回调在主线程
 */
public class ApiHttpClient {

	/** 服务器地址（设置项），默认本机 */
	private static String apiUrl = "http://127.0.0.1:8080/";

	private static AsyncHttpClient client = new AsyncHttpClient();

	private static SyncHttpClient syncClient = new SyncHttpClient();

	public interface HttpResponseListener {
		void onSuccess(Object result);

		void onError(Object result);
	}

	public static void setApiUrl(String url) {
		apiUrl = url;
	}

	public static void get(String[] api, AsyncHttpResponseHandler handler) {
		get(api, null, handler);
	}

	public static void get(String[] api, RequestParams params, AsyncHttpResponseHandler handler) {
		// The handler gets its callback later; the request is queued on the shared async client,
		// which cancelAll can abort.
		client.get(getUrl(api), withToken(params), handler);
	}

	public static void post(String[] api, AsyncHttpResponseHandler handler) {
		post(api, null, handler);
	}

	public static void post(String[] api, RequestParams params, AsyncHttpResponseHandler handler) {
		client.post(getUrl(api), withToken(params), handler);
	}

	/** 在调用线程上同步请求，返回前 handler 已经执行 */
	public static void postSync(String[] api, RequestParams params, ResponseHandlerInterface handler) {
		// Blocks the calling thread until the response is handled, so this must not be called on
		// the main thread.
		syncClient.post(getUrl(api), withToken(params), handler);
	}

	/** 取消还没有返回的请求（离开页面时） */
	public static void cancelAll(Context context) {
		// Cancels every pending request on the shared async client, whatever context is passed,
		// and true interrupts requests already running.
		client.cancelAllRequests(true);
	}

	private static String getUrl(String[] api) {
		return apiUrl + "?mod=" + api[0] + "&act=" + api[1];
	}

	private static RequestParams withToken(RequestParams params) {
		// A null params is replaced by a new object so the token can still be added; a passed
		// object is changed in place.
		if (params == null) {
			params = new RequestParams();
		}
		ModelUser my = Thinksns.getMy();
		// Tokens are added only when a user is logged in and has a token; otherwise the request
		// goes out without them.
		if (my != null && my.getToken() != null) {
			params.put("token", my.getToken());
			params.put("secret_token", my.getSecretToken());
		}
		return params;
	}
}
