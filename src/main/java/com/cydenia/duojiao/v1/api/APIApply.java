package com.cydenia.duojiao.v1.api;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.cydenia.duojiao.thinksnsbase.network.ApiHttpClient;
import com.cydenia.duojiao.v1.model.ModelGame;
import com.cydenia.duojiao.v1.model.ModelGrade;
import com.cydenia.duojiao.v1.model.ModelShenInfo;
import com.cydenia.duojiao.v1.model.ModelSkillInfo;
import com.cydenia.tschat.api.RequestResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Applications to become a provider (大神/女神) and for further skills, with the games and grades
 * they are made for.
 */
public class APIApply {
    private static final String MOD = "Service";

    /**
     * The handler gets a List of ModelGame.
     */
    public void getGameList(final RequestResponseHandler handler) {
        ApiHttpClient.post(new String[]{MOD, "apply_games"}, new RequestParams(), new ApiReply() {
            @Override
            protected void onData(JSONObject response) throws JSONException {
                handler.onSuccess(parseList(response, ModelGame.class));
            }

            @Override
            protected void onError(String msg) {
                handler.onFailure(msg);
            }
        });
    }

    /**
     * The handler gets a List of ModelGrade of the game or skill id.
     */
    public void getGradeListById(String id, final RequestResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        ApiHttpClient.post(new String[]{MOD, "get_grades"}, params, new ApiReply() {
            @Override
            protected void onData(JSONObject response) throws JSONException {
                handler.onSuccess(parseList(response, ModelGrade.class));
            }

            @Override
            protected void onError(String msg) {
                handler.onFailure(msg);
            }
        });
    }

    /**
     * The handler gets the user's last provider application as a ModelShenInfo.
     */
    public void getAuthenticateInfo(final RequestResponseHandler handler) {
        ApiHttpClient.post(new String[]{MOD, "authenticate_info"}, new RequestParams(), new ApiReply() {
            @Override
            protected void onData(JSONObject response) {
                handler.onSuccess(new Gson().fromJson(response.optString("data"), ModelShenInfo.class));
            }

            @Override
            protected void onError(String msg) {
                handler.onFailure(msg);
            }
        });
    }

    /**
     * The handler gets the user's last application for the skill sid as a ModelSkillInfo.
     */
    public void getSkillApplyInfo(String sid, final RequestResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("sid", sid);
        ApiHttpClient.post(new String[]{MOD, "skill_apply_info"}, params, new ApiReply() {
            @Override
            protected void onData(JSONObject response) {
                handler.onSuccess(new Gson().fromJson(response.optString("data"), ModelSkillInfo.class));
            }

            @Override
            protected void onError(String msg) {
                handler.onFailure(msg);
            }
        });
    }

    /**
     * type is the user group applied for (5 大神, 6 女神); grade, which only 大神 needs, gives the
     * game and its grade. The handler gets the server's message.
     */
    public void applyShen(int type, String profile_id, String video_id, String audio_id, String reason, String image_id, ModelGrade grade, RequestResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("type", type + "");
        params.put("profile_id", profile_id);
        params.put("video_id", video_id);
        params.put("audio_id", audio_id);
        params.put("reason", reason);
        params.put("image_id", image_id);
        if (grade != null) {
            params.put("sid", grade.getGameId());
            params.put("srid", grade.getGradeId());
        }
        post("apply_shen", params, handler);
    }

    /**
     * srid and image_id are null for a voice skill. The handler gets the server's message.
     */
    public void applySkill(String sid, String srid, String audio_id, String video_id, String reason, String image_id, RequestResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("sid", sid);
        params.put("srid", srid);
        params.put("audio_id", audio_id);
        params.put("video_id", video_id);
        params.put("reason", reason);
        params.put("image_id", image_id);
        post("apply_skill", params, handler);
    }

    private void post(String act, RequestParams params, RequestResponseHandler handler) {
        ApiHttpClient.post(new String[]{MOD, act}, params, ApiReply.msg(handler));
    }

    private static <T> List<T> parseList(JSONObject response, Class<T> type) throws JSONException {
        JSONArray array = response.getJSONArray("data");
        Gson gson = new Gson();
        List<T> list = new ArrayList<T>();
        for (int i = 0; i < array.length(); i++) {
            list.add(gson.fromJson(array.getString(i), type));
        }
        return list;
    }
}
