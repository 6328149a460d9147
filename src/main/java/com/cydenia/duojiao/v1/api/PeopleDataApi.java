/*
 * Wraps the server's user, tag, hill, service and find-people actions as POST requests through
 * ApiHttpClient, each addressed by a module name and an action name. Results come back in three
 * ways. List presenters pass an AsyncHttpResponseHandler and parse the raw answer themselves.
 * Profile screens pass an IUPeopleDetialView, which an ApiReply subclass calls with parsed models
 * or with loadInfoError. Other callers pass a RequestResponseHandler, which an ApiReply helper
 * (post, list, model, data, done or To) wraps. None of these methods reads or writes shared state,
 * so calls may run in any order and at the same time.
 */
package com.cydenia.duojiao.v1.api;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cydenia.duojiao.t4.model.ModelBindItem;
import com.cydenia.duojiao.t4.model.ModelUser;
import com.cydenia.duojiao.t4.model.ModelWeibo;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.network.ApiHttpClient;
import com.cydenia.duojiao.v1.model.ModelFindHill;
import com.cydenia.duojiao.v1.model.ModelGame;
import com.cydenia.duojiao.v1.model.ModelKefuInfo;
import com.cydenia.duojiao.v1.model.ModelServiceUser;
import com.cydenia.duojiao.v1.model.ModelTag;
import com.cydenia.duojiao.v1.view.IUPeopleDetialView;
import com.cydenia.duojiao.v1.view.IUPublicView;
import com.cydenia.tschat.api.RequestResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A person's profile parts, bindings and settings (APIUser), and people and hills near a place
 * (APIFindPeople).
 */
public class PeopleDataApi implements APIUser, APIFindPeople {

    @Override
    public void getSearchUser(String keyword, int page, int count, AsyncHttpResponseHandler listener) {
        // Paging goes under the key "page" here; getCollectionByType passes "max_id" to the same
        // helper.
        RequestParams params = ApiReply.page("page", page, count);
        params.put("key", keyword);
        // The listener gets the answer unparsed, so a search list can page through it itself.
        ApiHttpClient.post(new String[]{API_MOD_USER, "search_user"}, params, listener);
    }

    @Override
    public void getPeopleInfo(String id, String mid, final IUPeopleDetialView view) {
        RequestParams params = new RequestParams();
        params.put("uid", id);
        params.put("mid", mid);
        // Either the parsed user or the failure message reaches the view, through this ApiReply's
        // onData and onError.
        ApiHttpClient.post(new String[]{API_MOD_USER, API_GET_USER}, params, new ApiReply() {
            @Override
            protected void onData(JSONObject response) throws JSONException {
                // A missing or non-object "data" makes getJSONObject throw JSONException out of
                // onData, and loadPeopleInfoComplete is not called.
                view.loadPeopleInfoComplete(new ModelUser(response.getJSONObject("data")));
            }

            @Override
            protected void onError(String msg) {
                view.loadInfoError(msg);
            }
        });
    }

    @Override
    public void getUserTime(String id, int page, int count, String type, final IUPeopleDetialView view) {
        // Same action as getUserTimeline, but with a type filter and parsed here into models for
        // the view rather than handed over raw.
        RequestParams params = ApiReply.page("page", page, count);
        params.put("uid", id);
        params.put("type", type);
        ApiHttpClient.post(new String[]{API_MOD_USER, API_USERTIME_ACT}, params, new ApiReply() {
            @Override
            protected void onData(JSONObject response) throws JSONException {
                JSONArray array = response.getJSONArray("data");
                // Items keep the server's order, and an empty array still calls the view, with an
                // empty list.
                ListData<ModelWeibo> list = new ListData<ModelWeibo>();
                for (int i = 0; i < array.length(); i++) {
                    list.add(new ModelWeibo(array.getJSONObject(i)));
                }
                view.loadWeiBoInfoComplete(list);
            }

            @Override
            protected void onError(String msg) {
                view.loadInfoError(msg);
            }
        });
    }

    /**
     * All feeds uid posted, for a list presenter's handler.
     */
    public void getUserTimeline(String uid, int page, int count, AsyncHttpResponseHandler listener) {
        // No type is sent, unlike getUserTime.
        RequestParams params = ApiReply.page("page", page, count);
        params.put("uid", uid);
        ApiHttpClient.post(new String[]{API_MOD_USER, API_USERTIME_ACT}, params, listener);
    }

    @Override
    public void get_fallow_mem_GamesList(String id, final IUPeopleDetialView view) {
        RequestParams params = new RequestParams();
        params.put("uid", id);
        // list is ApiReply's helper that turns the data array into items of the given class.
        ApiHttpClient.post(new String[]{API_MOUNTAIN, API_USER_MOUNTAINMEM_ACT}, params, new ApiReply() {
            @Override
            protected void onData(JSONObject response) throws JSONException {
                view.loadPalyGamesInfoComplete(list(response.getJSONArray("data"), ModelGame.class));
            }

            @Override
            protected void onError(String msg) {
                view.loadInfoError(msg);
            }
        });
    }

    @Override
    public void getMeTag(String id, final IUPeopleDetialView view) {
        RequestParams params = new RequestParams();
        params.put("uid", id);
        // Tags live under the tag module rather than the user module.
        ApiHttpClient.post(new String[]{APIUser.API_MOD_TAG, API_TAG_ACT}, params, new ApiReply() {
            @Override
            protected void onData(JSONObject response) throws JSONException {
                view.loadTagInfoComplete(list(response.getJSONArray("data"), ModelTag.class));
            }

            @Override
            protected void onError(String msg) {
                view.loadInfoError(msg);
            }
        });
    }

    @Override
    public void getServiceList(String id, final IUPeopleDetialView view) {
        RequestParams params = new RequestParams();
        params.put("uid", id);
        // Uses the service module's own action, the same one SerViceDataApi asks for the services
        // of a user.
        ApiHttpClient.post(new String[]{ApiService.API_MOD, ApiService.API_SERVICE_USERS_SERVICES_ACT}, params, new ApiReply() {
            @Override
            protected void onData(JSONObject response) throws JSONException {
                view.loadServiceInfoComplete(list(response.getJSONArray("data"), ModelServiceUser.class));
            }

            @Override
            protected void onError(String msg) {
                view.loadInfoError(msg);
            }
        });
    }

    /**
     * The hills the user joined go to loadHillInfoComplete; the one the user owns, or null, goes
     * first to loadHiHillInfoComplete.
     */
    @Override
    public void getMeHillList(final String id, final IUPeopleDetialView view) {
        RequestParams params = new RequestParams();
        params.put("uid", id);
        ApiHttpClient.post(new String[]{API_MOUNTAIN, APIHill.API_MEMIOUNTAIN_ACT}, params, new ApiReply() {
            @Override
            protected void onData(JSONObject response) throws JSONException {
                JSONArray array = response.getJSONArray("data");
                ListData<ModelFindHill> list = new ListData<ModelFindHill>();
                ModelFindHill own = null;
                for (int i = 0; i < array.length(); i++) {
                    // Each array element is read as a string and parsed into a hill by
                    // HillDataApi.getHillData.
                    ModelFindHill hill = HillDataApi.getHillData(array.getString(i));
                    // king_uid is turned into a string by concatenation so it can be compared with
                    // the String id. For example king_uid 42 matches id "42". Only the first such
                    // hill is kept, and own stays null on an empty array.
                    if (own == null && (hill.getKing_uid() + "").equals(id)) {
                        own = hill;
                    }
                    list.add(hill);
                }
                // The owned hill goes to the view before the full list, and the owned hill is also
                // inside that list.
                view.loadHiHillInfoComplete(own);
                view.loadHillInfoComplete(list);
            }

            @Override
            protected void onError(String msg) {
                view.loadInfoError(msg);
            }
        });
    }

    @Override
    public void getInterestTag(RequestResponseHandler handler) {
        // strings turns the data array into a List of String for the handler.
        ApiHttpClient.post(new String[]{APIUser.API_MOD_TAG, "interest_tags"}, new RequestParams(), strings(handler));
    }

    @Override
    public void getCollectionByType(String type, int count, int maxId, AsyncHttpResponseHandler listener) {
        // Paged by max_id, not page number: maxId marks where the next batch starts and count caps
        // its size.
        RequestParams params = ApiReply.page("max_id", maxId, count);
        params.put("type", type);
        ApiHttpClient.post(new String[]{API_MOD_USER, "user_collections"}, params, listener);
    }

    @Override
    public void follow(String u_id, RequestResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("uid", u_id);
        // ApiReply.post takes the module and the action separately and adapts the answer for the
        // handler.
        ApiReply.post(API_MOD_USER, API_GET_FOLLOW, params, handler);
    }

    @Override
    public void unFollow(String u_id, RequestResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("uid", u_id);
        // The same uid key as follow; only the action differs.
        ApiReply.post(API_MOD_USER, API_GET_UNFOLLOW, params, handler);
    }

    /**
     * type "fans" lists who follows uid, any other type whom uid follows; each row's
     * following/follower flags are the current user's.
     */
    public void getFollowUsers(String type, String uid, int page, int count, AsyncHttpResponseHandler listener) {
        RequestParams params = ApiReply.page("page", page, count);
        params.put("uid", uid);
        // "fans".equals(type) also works for a null type, and any value other than "fans",
        // including null, selects user_following.
        ApiHttpClient.post(new String[]{API_MOD_USER, "fans".equals(type) ? "user_followers" : "user_following"}, params, listener);
    }

    /**
     * Sends the picture as the multipart part "file"; the handler gets the cover's URL.
     */
    @Override
    public void updateUserCover(String userCoverImg, RequestResponseHandler handler) {
        RequestParams params = new RequestParams();
        try {
            // loopj's put with a File throws FileNotFoundException when the path does not exist,
            // and that is caught here.
            params.put("file", new File(userCoverImg));
        } catch (FileNotFoundException e) {
            // The handler fails at once and the return stops the call, so no request is sent for a
            // missing file.
            handler.onFailure("图片不存在");
            return;
        }
        // To passes whatever read returns to the handler; here that is the "image" string of the
        // answer.
        ApiHttpClient.post(new String[]{API_MOD_USER, API_USER_UPDATA_COVER}, params, new ApiReply.To(handler) {
            @Override
            Object read(JSONObject response) throws JSONException {
                return response.getString("image");
            }
        });
    }

    @Override
    public void getKefu(RequestResponseHandler handler) {
        // ApiReply.model parses the answer into a ModelKefuInfo for the handler.
        ApiHttpClient.post(new String[]{API_MOD_USER, API_GET_KEFU}, new RequestParams(), ApiReply.model(handler, ModelKefuInfo.class));
    }

    /**
     * Sends a verification code to the phone; an empty phone means the user's bound phone.
     */
    public void getCode(String phone, RequestResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        // The code action lives under the public module, not the user module.
        ApiReply.post(ApiPublic.API_PUBLIC, ApiPublic.API_GET_PHONE_CODE, params, handler);
    }

    @Override
    public void CheckPhone(String tel, String code, RequestResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("phone", tel);
        params.put("code", code);
        // Checks a code against the phone under the public module.
        ApiReply.post(ApiPublic.API_PUBLIC, ApiPublic.API_CHECK_CODE, params, handler);
    }

    @Override
    public void BindPhone(String phone, String code, String password, RequestResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("code", code);
        params.put("password", password);
        // The phone, the code and the password go in one request to the user module's bind action.
        ApiReply.post(API_MOD_USER, API_BIND_PHONE_INFO, params, handler);
    }

    @Override
    public void BindOther(String type, String openid, RequestResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("openid", openid);
        // type names the account kind and openid that account's id on it.
        ApiReply.post(API_MOD_USER, API_BIND_INFO, params, handler);
    }

    @Override
    public void unBind(String type, String code, RequestResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("code", code);
        // Unbinding also takes a code along with the account type.
        ApiReply.post(API_MOD_USER, API_UN_BIND_INFO, params, handler);
    }

    /**
     * The handler gets a ListData of ModelBindItem, one per account kind.
     */
    public void getBindUser(RequestResponseHandler handler) {
        // ApiReply.list turns the data array into ModelBindItem items.
        ApiHttpClient.post(new String[]{API_MOD_USER, GET_USER_BIND_INFO}, new RequestParams(), ApiReply.list(handler, ModelBindItem.class));
    }

    @Override
    public void getAllJobs(RequestResponseHandler handler) {
        // Jobs arrive as a plain string array, read by strings.
        ApiHttpClient.post(new String[]{API_MOD_USER, "get_jobs"}, new RequestParams(), strings(handler));
    }

    @Override
    public void updateUserPrivacy(String is_follow, String is_feeds, String is_tag, String is_mountain, String is_game, RequestResponseHandler handler) {
        RequestParams params = new RequestParams();
        // Each of the five flags is sent exactly as the caller gives it, with no conversion here.
        params.put("is_follow", is_follow);
        params.put("is_feeds", is_feeds);
        params.put("is_tag", is_tag);
        params.put("is_mountain", is_mountain);
        params.put("is_game", is_game);
        ApiReply.post(API_MOD_USER, API_USER_SAVE_PRIVACY, params, handler);
    }

    /**
     * The handler gets the settings object, whose keys are the ones updateUserPrivacy sends.
     */
    @Override
    public void getUserPrivacy(RequestResponseHandler handler) {
        // ApiReply.data hands the answer's data to the handler.
        ApiHttpClient.post(new String[]{API_MOD_USER, API_USER_PRIVACY}, new RequestParams(), ApiReply.data(handler));
    }

    /**
     * Saves whether quick-order notices reach the user; Complete gets 1 and the server's message.
     */
    public void saveUserInfo(int is_qiang, IUPublicView view) {
        RequestParams params = new RequestParams();
        // The int is sent as its decimal string; for example 1 becomes "1".
        params.put("is_qiang", is_qiang + "");
        // ApiReply.done passes the fixed 1 on to the view's completion.
        ApiHttpClient.post(new String[]{API_MOD_USER, ApiPublic.API_SAVE_USER_INFO}, params, ApiReply.done(1, view));
    }

    /**
     * Saves the given profile fields (uname, sex, birthday, age, constellation, tags, job,
     * schoolname, intro); the handler gets the saved user, without tokens.
     */
    public void saveUserInfo(Map<String, String> info, RequestResponseHandler handler) {
        // new RequestParams(info) turns each map entry into a form field, so only the keys the
        // caller puts in the map are sent.
        ApiHttpClient.post(new String[]{API_MOD_USER, ApiPublic.API_SAVE_USER_INFO}, new RequestParams(info), new ApiReply.To(handler) {
            @Override
            Object read(JSONObject response) throws JSONException {
                // The answer's data object is parsed into a ModelUser for the handler.
                return new ModelUser(response.getJSONObject("data"));
            }
        });
    }

    @Override
    public void getFindPepole(double latitude, double longitude, int page, int count, AsyncHttpResponseHandler listener) {
        // Coordinates and paging come from placeParams, shared with getRoundHill.
        ApiHttpClient.post(new String[]{APIFindPeople.API_MOD, API_NPEOPLEACT}, placeParams(latitude, longitude, page, count), listener);
    }

    @Override
    public void getRewardPepole(String type, String id, int page, int count, AsyncHttpResponseHandler listener) {
        RequestParams params = ApiReply.page("page", page, count);
        params.put("type", type);
        params.put("id", id);
        // Both type and id are sent as given; this call has no place parameters.
        ApiHttpClient.post(new String[]{APIFindPeople.API_MOD, "reward_users"}, params, listener);
    }

    @Override
    public void getRoundHill(double latitude, double longitude, int page, int count, AsyncHttpResponseHandler listener) {
        // The same place parameters as getFindPepole, under a different action of the same module.
        ApiHttpClient.post(new String[]{APIFindPeople.API_MOD, API_MOUNTAINRUNDMOUT}, placeParams(latitude, longitude, page, count), listener);
    }

    private RequestParams placeParams(double latitude, double longitude, int page, int count) {
        RequestParams params = ApiReply.page("page", page, count);
        // Doubles become strings by concatenation, for example 31.23 becomes "31.23", but a value
        // below 0.001 such as 0.0001 becomes "1.0E-4".
        params.put("latitude", latitude + "");
        params.put("longitude", longitude + "");
        return params;
    }

    /**
     * The handler gets the answer's data array as a List of String.
     */
    private static ApiReply strings(RequestResponseHandler handler) {
        return new ApiReply.To(handler) {
            @Override
            Object read(JSONObject response) throws JSONException {
                // getJSONArray throws JSONException when "data" is missing or is not an array, and
                // then the handler gets no list.
                JSONArray array = response.getJSONArray("data");
                List<String> list = new ArrayList<String>();
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.getString(i));
                }
                return list;
            }
        };
    }
}
