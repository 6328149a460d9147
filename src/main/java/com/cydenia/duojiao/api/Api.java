package com.cydenia.duojiao.api;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.cydenia.duojiao.t4.model.ModelUser;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;
import com.cydenia.duojiao.thinksnsbase.exception.ApiException;
import com.cydenia.duojiao.thinksnsbase.exception.DataInvalidException;
import com.cydenia.duojiao.thinksnsbase.network.ApiHttpClient;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * The older request facade. The methods that return the answer's text block the calling thread,
 * so their callers run them on a thread of their own.
 */
public class Api {

    /**
     * Sends one request on the calling thread and returns the answer's text, or null when no
     * answer came.
     */
    private static String postSync(String[] api, RequestParams params) {
        final String[] answer = new String[1];
        ApiHttpClient.postSync(api, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                answer[0] = responseString;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                answer[0] = responseString;
            }
        });
        return answer[0];
    }

    public static class Users {

        /**
         * Reloads the user; the listener gets a ListData holding the one fresh ModelUser.
         */
        public void show(ModelUser user, final ApiHttpClient.HttpResponseListener listener) {
            RequestParams params = new RequestParams();
            params.put("uid", user.getUid() + "");
            ApiHttpClient.post(new String[]{"User", "show"}, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    if (!response.has("uid")) {
                        listener.onError(response.optString("msg", "服务器忙"));
                        return;
                    }
                    try {
                        ListData<SociaxItem> list = new ListData<SociaxItem>();
                        ModelUser shown = new ModelUser(response);
                        // the user read again keeps the tokens of his login
                        shown.setToken(user.getToken());
                        shown.setSecretToken(user.getSecretToken());
                        list.add(shown);
                        listener.onSuccess(list);
                    } catch (DataInvalidException e) {
                        e.printStackTrace();
                        listener.onError("数据解析异常");
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    listener.onError("请求异常");
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    listener.onError("请求异常");
                }
            });
        }

        /**
         * The handler reads the user's answer itself.
         */
        public void show(int uid, String uname, AsyncHttpResponseHandler handler) {
            RequestParams params = new RequestParams();
            params.put("uid", uid + "");
            params.put("uname", uname);
            ApiHttpClient.post(new String[]{"User", "show"}, params, handler);
        }

        /**
         * Uploads the picture as the user's cover and returns the answer, whose "image" is the
         * cover's URL.
         */
        public String changeBackGround(String path) {
            RequestParams params = new RequestParams();
            try {
                params.put("file", new File(path));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            }
            return postSync(new String[]{"User", "uploadUserCover"}, params);
        }

        public void searchUser(AsyncHttpResponseHandler handler, int count) {
            RequestParams params = new RequestParams();
            params.put("page", "1");
            params.put("count", count + "");
            ApiHttpClient.post(new String[]{"User", "search_user"}, params, handler);
        }

        /**
         * Sets the remark the current user shows for uid and returns the answer.
         */
        public String setRemark(String remark, String uid) {
            RequestParams params = new RequestParams();
            params.put("uid", uid);
            params.put("remark", remark);
            return postSync(new String[]{"User", "set_remark"}, params);
        }
    }

    public static class Message {

        /**
         * Returns the answer whose status is 1 when the current user may message uid, else 0.
         */
        public String canSendMessage(int uid) {
            RequestParams params = new RequestParams();
            params.put("uid", uid + "");
            String answer = postSync(new String[]{"Message", "can_send_message"}, params);
            if (answer == null) {
                throw new ApiException("请求异常");
            }
            return answer;
        }
    }

    public static class WeiboApi {

        public String deleteWeiboComment(int commentId) {
            RequestParams params = new RequestParams();
            params.put("id", commentId + "");
            String answer = postSync(new String[]{"Weibo", "del_comment"}, params);
            if (answer == null) {
                throw new ApiException("请求异常");
            }
            return answer;
        }

        public void publicTimeline(int count, int maxId, AsyncHttpResponseHandler handler) {
            RequestParams params = new RequestParams();
            params.put("count", count + "");
            params.put("max_id", maxId + "");
            ApiHttpClient.post(new String[]{"Weibo", "public_timeline"}, params, handler);
        }

        /**
         * Feeds of the current user and of the users they follow, newest first.
         */
        public void friendsTimeline(int count, int maxId, AsyncHttpResponseHandler handler) {
            RequestParams params = new RequestParams();
            params.put("count", count + "");
            params.put("max_id", maxId + "");
            ApiHttpClient.post(new String[]{"Weibo", "friends_timeline"}, params, handler);
        }

        /**
         * Hot feeds: most diggs and comments first.
         */
        public void recommendTimeline(int page, int count, AsyncHttpResponseHandler handler) {
            RequestParams params = new RequestParams();
            params.put("page", page + "");
            params.put("count", count + "");
            ApiHttpClient.post(new String[]{"Weibo", "recommend_timeline"}, params, handler);
        }

        /**
         * Feeds posted near a place, nearest first.
         */
        public void roundTimeline(double latitude, double longitude, int page, int count, AsyncHttpResponseHandler handler) {
            RequestParams params = new RequestParams();
            params.put("latitude", latitude + "");
            params.put("longitude", longitude + "");
            params.put("page", page + "");
            params.put("count", count + "");
            ApiHttpClient.post(new String[]{"Weibo", "round_timeline"}, params, handler);
        }
    }
}
