/*
 * Builds the order requests and posts them with ApiHttpClient under the module each call names.
 * Every order is keyed by service_order_id from orderParams, which payParams extends for the pay
 * calls. A purchase takes two calls: a create call reports the new order id through submit, and
 * the matching pay call takes that id as orderId and answers through pay. createRecharge creates
 * and pays in a single call through pay. Refusal and refund reasons come back through reasons as
 * ModelReason lists, and the remaining calls report through ApiReply.post, done or a caller's
 * listener.
 */
package com.cydenia.duojiao.v1.api;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;
import com.cydenia.duojiao.thinksnsbase.network.ApiHttpClient;
import com.cydenia.duojiao.v1.view.IUDataView;
import com.cydenia.duojiao.v1.view.IUPublicView;
import com.cydenia.duojiao.v1.view.IUserServiceOrderView;
import com.cydenia.tschat.api.RequestResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Orders: creating and paying service, quick, reward and recharge orders under the Order module;
 * the order's later steps (accept, refund, complete, appeal, review) under the Service module;
 * withdrawals under the User module.
 */
public class OrderDataApi implements ApiOrder {

    /**
     * The server time in seconds goes to Complete as its message.
     */
    @Override
    public void getCurrentTime(final IUPublicView view) {
        // The time comes from the public module, not the order module. getString also turns a
        // numeric data value into text.
        ApiHttpClient.post(new String[]{ApiPublic.API_PUBLIC, ApiPublic.API_GET_Time_ACT}, new RequestParams(), new ApiReply() {
            @Override
            protected void onData(JSONObject response) throws JSONException {
                view.Complete(1, response.getString("data"));
            }

            @Override
            protected void onError(String msg) {
                view.Error(msg);
            }
        });
    }

    @Override
    public void serviceBuyOrder(String service_id, String price, String number, String start_time, String remark, IUserServiceOrderView view) {
        // The price, number and start time are sent exactly as the caller gave them; nothing is
        // checked or computed here.
        RequestParams params = new RequestParams();
        params.put("service_id", service_id);
        params.put("price", price);
        params.put("number", number);
        params.put("start_time", start_time);
        params.put("remark", remark);
        // submit reports the new order id, which servicePayOrder then takes as orderId.
        ApiHttpClient.post(new String[]{API_MOD, API_OERDER_ACT}, params, submit(view));
    }

    @Override
    public void servicePayOrder(String orderId, String payType, String pay_cost, String pay_info, IUserServiceOrderView view) {
        ApiHttpClient.post(new String[]{API_MOD, API_PAY_ACT}, payParams(orderId, payType, pay_cost, pay_info), pay(view));
    }

    @Override
    public void serviceBuyQiangOrder(String service_id, String grade_id, String sex, String number, String start_time, IUserServiceOrderView view) {
        RequestParams params = new RequestParams();
        params.put("service_id", service_id);
        params.put("grade_id", grade_id);
        params.put("sex", sex);
        params.put("number", number);
        params.put("start_time", start_time);
        // A quick order is created under its own action, and servicePayQiangOrder pays it.
        ApiHttpClient.post(new String[]{API_MOD, API_CREATE_QIANG_ORDER}, params, submit(view));
    }

    @Override
    public void servicePayQiangOrder(String orderId, String payType, String pay_cost, String pay_info, IUserServiceOrderView view) {
        ApiHttpClient.post(new String[]{API_MOD, API_PAY_QIANG_ORDER}, payParams(orderId, payType, pay_cost, pay_info), pay(view));
    }

    @Override
    public void getRefuseReasons(IUDataView view) {
        // Refusal reasons and refund reasons (getReasons) share the reasons adapter and differ
        // only in the action.
        ApiHttpClient.post(new String[]{API_MOD_SERVICE, API_REFUSE_REASONS}, new RequestParams(), reasons(view));
    }

    @Override
    public void acceptOrder(String orderId, RequestResponseHandler handler) {
        ApiReply.post(API_MOD_SERVICE, API_ACCEPT_ORDER, orderParams(orderId), handler);
    }

    @Override
    public void refuseOrder(String orderId, String reason, RequestResponseHandler handler) {
        RequestParams params = orderParams(orderId);
        // The chosen reason text, for example a ModelReason's toString, is sent under reason.
        params.put("reason", reason);
        ApiReply.post(API_MOD_SERVICE, API_REFUSE_ORDER, params, handler);
    }

    @Override
    public void cancelOrder(String service_order_id, int position, IUPublicView iUPublicView) {
        // done gets the caller's row position together with the view, and the order key comes from
        // orderParams.
        ApiHttpClient.post(new String[]{API_MOD_SERVICE, API_CANCLE_ORDER}, orderParams(service_order_id), ApiReply.done(position, iUPublicView));
    }

    @Override
    public void withdraw(String card_id, String withdraw_money, RequestResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("card_id", card_id);
        // The amount goes under money, not price or pay_cost, and the request goes to the User
        // module.
        params.put("money", withdraw_money);
        ApiReply.post(API_MOD_USER, API_MONEY_WITHDRAW, params, handler);
    }

    @Override
    public void refuseRefund(String orderId, RequestResponseHandler handler) {
        ApiReply.post(API_MOD_SERVICE, API_REFUSE_REFUND, orderParams(orderId), handler);
    }

    @Override
    public void getReasons(IUDataView iuDataView) {
        ApiHttpClient.post(new String[]{API_MOD_SERVICE, API_REFUND_REASONS}, new RequestParams(), reasons(iuDataView));
    }

    @Override
    public void apply_refund(String orderId, String refund_reason, String description, RequestResponseHandler handler) {
        RequestParams params = orderParams(orderId);
        // refund_reason and description are added to the shared order key.
        params.put("refund_reason", refund_reason);
        params.put("description", description);
        ApiReply.post(API_MOD_SERVICE, API_APPLY_REFUND, params, handler);
    }

    @Override
    public void confirRefund(String orderId, RequestResponseHandler handler) {
        ApiReply.post(API_MOD_SERVICE, API_CONFIR_REFUND, orderParams(orderId), handler);
    }

    @Override
    public void shenSu(String orderId, int position, IUPublicView iuPublicView) {
        // The appeal uses the same done route as cancelOrder, with the row position.
        ApiHttpClient.post(new String[]{API_MOD_SERVICE, API_SHEN_SU}, orderParams(orderId), ApiReply.done(position, iuPublicView));
    }

    @Override
    public void commentOrder(String orderId, String score, String content, RequestResponseHandler handler) {
        RequestParams params = orderParams(orderId);
        params.put("score", score);
        params.put("content", content);
        ApiReply.post(API_MOD_SERVICE, API_ORDER_COMMENT, params, handler);
    }

    /**
     * position only serves the caller, which updates its own row.
     */
    @Override
    public void completeOrder(String orderId, int position, RequestResponseHandler handler) {
        ApiReply.post(API_MOD_SERVICE, API_COMPLETE_ORDER, orderParams(orderId), handler);
    }

    @Override
    public void createRecharge(String price, String payType, IUserServiceOrderView view) {
        RequestParams params = new RequestParams();
        params.put("price", price);
        params.put("pay_type", payType);
        // Recharge skips submit: pay reports straight to payOrder, so no separate create step
        // hands back an order id.
        ApiHttpClient.post(new String[]{API_MOD, API_RECHAGE_ORDER}, params, pay(view));
    }

    @Override
    public void getHistoryOrder(String type, String maxId, String count, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        // max_id and count arrive as text and are put directly rather than through ApiReply.page.
        // Null ones are left out.
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("max_id", maxId);
        params.put("count", count);
        ApiHttpClient.post(new String[]{API_MOD_SERVICE, API_ORDER_HISTORY}, params, asyncHttpResponseHandler);
    }

    /**
     * type is "question_answer" or "feed", id the rewarded answer or post.
     */
    @Override
    public void rewardBuyOrder(String type, String id, String money, IUserServiceOrderView view) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("id", id);
        params.put("money", money);
        ApiHttpClient.post(new String[]{API_MOD, API_CREATE_REWARD_ORDER}, params, submit(view));
    }

    @Override
    public void rewardPayOrder(String orderId, String payType, String money, String pay_info, IUserServiceOrderView view) {
        // The reward amount fills the pay_cost slot of payParams.
        ApiHttpClient.post(new String[]{API_MOD, API_PAYREWARD_ORDER}, payParams(orderId, payType, money, pay_info), pay(view));
    }

    private RequestParams orderParams(String orderId) {
        RequestParams params = new RequestParams();
        // Every call here that names an order uses this one key.
        params.put("service_order_id", orderId);
        return params;
    }

    /**
     * pay_info is the JSON of the coupon and balance parts, e.g. {"balance":{"amount":"20"}};
     * pay_cost is what the pay type itself has to charge.
     */
    private RequestParams payParams(String orderId, String payType, String pay_cost, String pay_info) {
        // This starts from the order key, so each pay call sends the order id together with its
        // payment fields.
        RequestParams params = orderParams(orderId);
        params.put("pay_type", payType);
        params.put("pay_cost", pay_cost);
        params.put("pay_info", pay_info);
        return params;
    }

    /**
     * A created order reaches submitOrder with its id, a refusal with status 0 and the message.
     */
    private ApiReply submit(final IUserServiceOrderView view) {
        return new ApiReply() {
            @Override
            protected void onData(JSONObject response) throws JSONException {
                // getJSONObject and getString throw when data or order_id is missing, so
                // submitOrder is then not called from here.
                view.submitOrder(1, response.getJSONObject("data").getString("order_id"), response.optString("msg"));
            }

            @Override
            protected void onError(String msg) {
                // Failure reaches the same callback with status 0 and a null id, so the view tells
                // the outcomes apart by status.
                view.submitOrder(0, null, msg);
            }
        };
    }

    /**
     * A paid order reaches payOrder with the payment data as a JSON string.
     */
    private ApiReply pay(final IUserServiceOrderView view) {
        return new ApiReply() {
            @Override
            protected void onData(JSONObject response) throws JSONException {
                // The whole data object is turned back into text rather than read here, so its
                // keys are left to the view.
                view.payOrder(1, response.getJSONObject("data").toString(), response.optString("msg"));
            }

            @Override
            protected void onError(String msg) {
                view.payOrder(0, null, msg);
            }
        };
    }

    private ApiReply reasons(final IUDataView view) {
        return new ApiReply() {
            @Override
            protected void onData(JSONObject response) throws JSONException {
                // Each array element is read as text. An empty array yields an empty list, which
                // still reaches loadInfoComplete.
                JSONArray array = response.getJSONArray("data");
                ListData<ModelReason> list = new ListData<ModelReason>();
                for (int i = 0; i < array.length(); i++) {
                    list.add(new ModelReason(array.getString(i)));
                }
                view.loadInfoComplete(list);
            }

            @Override
            protected void onError(String msg) {
                view.loadInfoError(msg);
            }
        };
    }

    /**
     * One reason of a reason list; the screens show and send its text (toString).
     */
    static class ModelReason extends SociaxItem {
        private String reason;

        ModelReason(String reason) {
            this.reason = reason;
        }

        @Override
        public boolean checkValid() {
            // Only a non-null reason counts as valid.
            return reason != null;
        }

        @Override
        public String getUserface() {
            // A reason carries no user picture, so null is returned.
            return null;
        }

        @Override
        public String toString() {
            // This returns the text as built, which is null when the reason was built from null.
            return reason;
        }
    }
}
