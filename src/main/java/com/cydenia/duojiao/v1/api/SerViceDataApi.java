/*
 * Sends the service module's actions, all under API_MOD, for categories, grades, providers,
 * comments, booking times, coupons, orders and a provider's own services. Each method builds form
 * fields and picks how the answer returns. ApiReply helpers (list, raw, done, post) adapt it for a
 * RequestResponseHandler. A raw AsyncHttpResponseHandler receives it unparsed. listen wraps an
 * HttpResponseListener, and ApiReply subclasses call view interfaces. One action,
 * API_SERVICE_USERS_SERVICES_ACT, serves four methods that parse its answer as ModelService,
 * ModelServiceUser or ModelGame, or hand it back to the view. None of these methods reads or
 * writes shared state.
 */
package com.cydenia.duojiao.v1.api;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cydenia.duojiao.thinksnsbase.network.ApiHttpClient;
import com.cydenia.duojiao.v1.model.ModelGame;
import com.cydenia.duojiao.v1.model.ModelGrade;
import com.cydenia.duojiao.v1.model.ModelService;
import com.cydenia.duojiao.v1.model.ModelServiceUser;
import com.cydenia.duojiao.v1.view.IUOrderView;
import com.cydenia.duojiao.v1.view.IUPublicView;
import com.cydenia.duojiao.v1.view.IUserServiceOrderView;
import com.cydenia.tschat.api.RequestResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Services (skills) and their providers: categories, grades, providers and comments, booking
 * times, a provider's own services, and the order card of a chat. Calls whose caller parses the
 * answer itself hand it over whole.
 */
public class SerViceDataApi implements ApiService {

    @Override
    public void getServiceRank(String sid, RequestResponseHandler requestResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("sid", sid);
        // ApiReply.list turns the data array into ModelGrade items.
        ApiHttpClient.post(new String[]{API_MOD, API_SERVICE_RANKS}, params, ApiReply.list(requestResponseHandler, ModelGrade.class));
    }

    @Override
    public void getMaxNum(String startTime, String serviceId, RequestResponseHandler requestResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("start_time", startTime);
        params.put("service_id", serviceId);
        // ApiReply.raw passes the answer on without parsing it into models.
        ApiHttpClient.post(new String[]{API_MOD, API_SERVICE_MAX_NUMBER}, params, ApiReply.raw(requestResponseHandler));
    }

    @Override
    public void getStartTime(String service_id, RequestResponseHandler requestResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("service_id", service_id);
        ApiHttpClient.post(new String[]{API_MOD, API_SERVICE_START_TIME}, params, ApiReply.raw(requestResponseHandler));
    }

    @Override
    public void getQuickStartTime(RequestResponseHandler requestResponseHandler) {
        // The quick variant sends no parameters at all.
        ApiHttpClient.post(new String[]{API_MOD, API_SERVICE_START_TIME_QUICK}, new RequestParams(), ApiReply.raw(requestResponseHandler));
    }

    /**
     * services is the JSON array of the provider's services with open, price and hours.
     */
    @Override
    public void updataUerService(String services, RequestResponseHandler requestResponseHandler) {
        RequestParams params = new RequestParams();
        // The whole JSON array goes as one string field named "data"; it is not checked here.
        params.put("data", services);
        ApiReply.post(API_MOD, API_SERVICE_UPDATE, params, requestResponseHandler);
    }

    @Override
    public void deleteOrder(String orderId, int position, IUPublicView iuPublicView) {
        RequestParams params = new RequestParams();
        params.put("service_order_id", orderId);
        // done carries position back to the view together with the result, as saveUserInfo's fixed
        // 1 does.
        ApiHttpClient.post(new String[]{API_MOD, API_SERVICE_DELETE}, params, ApiReply.done(position, iuPublicView));
    }

    /**
     * Up to count services, each with up to userCount of its providers.
     */
    @Override
    public void getServiceList(int count, int userCount, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        RequestParams params = new RequestParams();
        // Both limits are sent as decimal strings.
        params.put("count", count + "");
        params.put("user_count", userCount + "");
        ApiHttpClient.post(new String[]{API_MOD, API_SERVICE_ACT}, params, asyncHttpResponseHandler);
    }

    /**
     * userId is the id of one provider's service.
     */
    @Override
    public void getServiceUserDetial(String userId, ApiHttpClient.HttpResponseListener handler) {
        RequestParams params = new RequestParams();
        params.put("id", userId);
        // listen hands the listener the whole answer as a string, or null on failure.
        ApiHttpClient.post(new String[]{API_MOD, API_SERVICE_USER_DETIAL_ACT}, params, listen(handler));
    }

    /**
     * type 1 lists recommended providers, 2 new ones and 3 followed ones.
     */
    @Override
    public void getServiceUsersList(String catesType, int type, int page, int count, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        RequestParams params = ApiReply.page("page", page, count);
        params.put("sid", catesType);
        // The int type is sent as its decimal string; catesType goes under "sid".
        params.put("type", type + "");
        ApiHttpClient.post(new String[]{API_MOD, API_SERVICE_SERVICE_USERS}, params, asyncHttpResponseHandler);
    }

    /**
     * The user's coupons: status "1" usable, "0" used or expired; a service id keeps those valid
     * for it.
     */
    @Override
    public void getServiceCard(String serviceId, String status, int page, int pageSize, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        RequestParams params = ApiReply.page("page", page, pageSize);
        params.put("sid", serviceId);
        // status and sid are sent exactly as given.
        params.put("status", status);
        ApiHttpClient.post(new String[]{API_MOD, API_SERVICE_COUPONS_ACT}, params, asyncHttpResponseHandler);
    }

    @Override
    public void getServiceUserService2(String userId, RequestResponseHandler handler) {
        // The same action as getServiceUserService and getUserAllService, read here as
        // ModelService items.
        ApiHttpClient.post(new String[]{API_MOD, API_SERVICE_USERS_SERVICES_ACT}, userParams(userId), ApiReply.list(handler, ModelService.class));
    }

    @Override
    public void getServiceUserService(String userId, String Status, final IUserServiceOrderView iUservicePriceView) {
        RequestParams params = userParams(userId);
        // Adds a status filter to the uid-only parameters that the other users-services calls
        // send.
        params.put("status", Status);
        ApiHttpClient.post(new String[]{API_MOD, API_SERVICE_USERS_SERVICES_ACT}, params, new ApiReply() {
            @Override
            protected void onData(JSONObject response) throws JSONException {
                // The data array becomes ModelServiceUser items through ApiReply's list helper.
                iUservicePriceView.loadUserInfoComplete(list(response.getJSONArray("data"), ModelServiceUser.class));
            }

            @Override
            protected void onError(String msg) {
                // Failures reach the view with 0 and the message.
                iUservicePriceView.loadUserInfoError(0, msg);
            }
        });
    }

    /**
     * userId is the id of one provider's service; type 1 lists all its comments.
     */
    @Override
    public void getServiceUsersCommentList(String userId, int type, int page, int pageSize, ApiHttpClient.HttpResponseListener httpResponseListener) {
        // Shares commentParams with getServiceUsersCommentListMore; the two differ only in how the
        // answer is delivered.
        ApiHttpClient.post(new String[]{API_MOD, API_SERVICE_COMMENT_ACT}, commentParams(userId, type, page, pageSize), listen(httpResponseListener));
    }

    @Override
    public void getServiceUsersCommentListMore(String userId, int type, int page, int pageSize, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        ApiHttpClient.post(new String[]{API_MOD, API_SERVICE_COMMENT_ACT}, commentParams(userId, type, page, pageSize), asyncHttpResponseHandler);
    }

    /**
     * Every service the user applied for, as games whose id is the service id and whose verified
     * is its review state.
     */
    @Override
    public void getUserAllService(String userId, RequestResponseHandler requestResponseHandler) {
        // Parsed as ModelGame so that each service fills a game-shaped item.
        ApiHttpClient.post(new String[]{API_MOD, API_SERVICE_USERS_SERVICES_ACT}, userParams(userId), ApiReply.list(requestResponseHandler, ModelGame.class));
    }

    @Override
    public void getOrderInfo(String toUid, String orderId, RequestResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("to_uid", toUid);
        params.put("order_id", orderId);
        // The order answer goes unparsed to the handler.
        ApiHttpClient.post(new String[]{API_MOD, API_SERVICE_ORDER_INFO}, params, ApiReply.raw(handler));
    }

    /**
     * The default service of the chat partner, for the card above a chat. When there is none the
     * view gets null, which clears the card.
     */
    public void getDefautServiceUser(String uid, final IUOrderView view) {
        // Asks the detail action with "uid", while getServiceUserDetial sends "id".
        ApiHttpClient.post(new String[]{API_MOD, API_SERVICE_USER_DETIAL_ACT}, userParams(uid), new ApiReply() {
            @Override
            protected void onData(JSONObject response) throws JSONException {
                // Gson reads the data object through its string form; a missing data object throws
                // JSONException before the view is called.
                ModelServiceUser user = new Gson().fromJson(response.getJSONObject("data").toString(), ModelServiceUser.class);
                // The parsed id is copied into suid before creatServiceTc builds the card from
                // this user.
                user.setSuid(user.getId());
                view.loadUserServiceComplete(user.creatServiceTc(user));
            }

            @Override
            protected void onError(String msg) {
                // A failure also calls loadUserServiceComplete, with null, not a separate error
                // callback.
                view.loadUserServiceComplete(null);
            }
        });
    }

    /**
     * All service categories.
     */
    public void getService(RequestResponseHandler handler) {
        // Categories come back as ModelService items, the same model used for a provider's
        // services in getServiceUserService2.
        ApiHttpClient.post(new String[]{API_MOD, API_SERVICE_CATES}, new RequestParams(), ApiReply.list(handler, ModelService.class));
    }

    private RequestParams userParams(String userId) {
        RequestParams params = new RequestParams();
        params.put("uid", userId);
        return params;
    }

    private RequestParams commentParams(String id, int type, int page, int count) {
        RequestParams params = ApiReply.page("page", page, count);
        params.put("id", id);
        // type is sent as its decimal string beside the paging fields.
        params.put("type", type + "");
        return params;
    }

    /**
     * The listener gets the whole answer; a failed request gives it null.
     */
    private JsonHttpResponseHandler listen(final ApiHttpClient.HttpResponseListener listener) {
        return new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // The parsed object is serialized back to a string for the listener.
                listener.onSuccess(response.toString());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // loopj calls this overload when the failed answer's body parses as a JSON object.
                // The listener gets null either way, so it cannot tell the two failures apart.
                listener.onError(null);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // This overload runs when the body cannot be parsed as JSON.
                listener.onError(null);
            }
        };
    }
}
