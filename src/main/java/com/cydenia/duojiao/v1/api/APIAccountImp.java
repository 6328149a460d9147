/*
 * Sends the account requests to the User module. findOrder posts one page of balance-log entries
 * straight to the caller's AsyncHttpResponseHandler. getBankCards parses the card list itself and
 * reports either a List of ModelBankCard or a failure message through a RequestResponseHandler.
 * Both build a fresh RequestParams on each call and share no state.
 */
package com.cydenia.duojiao.v1.api;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cydenia.duojiao.thinksnsbase.network.ApiHttpClient;
import com.cydenia.duojiao.v1.model.ModelBankCard;
import com.cydenia.tschat.api.RequestResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APIAccountImp implements APIAccount {


    @Override
    public void findOrder(int type, int page, int count, AsyncHttpResponseHandler listener) {
        RequestParams params = new RequestParams();
        // TYPE_ALL (0) sends no type at all and TYPE_REFUSE (7) is sent as the word "refund". Any
        // other value goes as its decimal text, so TYPE_ORDER_CONSUME becomes "-1".
        if (type != TYPE_ALL) {
            if (type != TYPE_REFUSE) {
                params.put("type", type + "");
            } else {
                params.put("type", "refund");
            }
        }
        params.put("page", page + "");
        params.put("count", count + "");
        // The listener receives the raw response unparsed, so decoding the entries is left to the
        // caller.
        ApiHttpClient.post(new String[]{"User", "balanceLog"}, params, listener);
    }

    @Override
    public void getBankCards(final RequestResponseHandler handler) {
        RequestParams params = new RequestParams();
        ApiHttpClient.post(new String[]{"User", "getMyBankCards"}, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                handler.onFailure("请求异常");

            }

            // Raw-string and JSON-object failures both end in the same request-error message.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                handler.onFailure("请求异常");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    List<ModelBankCard> list = new ArrayList<ModelBankCard>();
                    if (response.has("status")) {
                        // Success needs "status" equal to the string "1" and a "data" array. A
                        // missing status, any other status or absent data each fall to the
                        // server-busy message.
                        if (response.getString("status").equals("1") && response.has("data")) {
                            JSONArray cards = response.getJSONArray("data");
                            // An empty data array still succeeds, with an empty list. Every card
                            // must carry id, bankname, bankcard, cardtype and bankcolor, and
                            // "bankcard" is stored through setCardNum. One missing field throws
                            // out of the loop, discards the cards read so far and reports server
                            // busy from the catch.
                            for (int i = 0; i < cards.length(); i++) {

                                JSONObject card = cards.getJSONObject(i);
                                ModelBankCard modelBankCard = new ModelBankCard();
                                modelBankCard.setId(card.getString("id"));
                                modelBankCard.setBankname(card.getString("bankname"));
                                modelBankCard.setCardNum(card.getString("bankcard"));
                                modelBankCard.setCardtype(card.getString("cardtype"));
                                modelBankCard.setBankcolor(card.getString("bankcolor"));
                                list.add(modelBankCard);
                            }
                            handler.onSuccess(list);
                        } else {
                            handler.onFailure("服务器忙");
                        }
                    } else {
                        handler.onFailure("服务器忙");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.onFailure("服务器忙");
                }
            }
        });
    }
}
