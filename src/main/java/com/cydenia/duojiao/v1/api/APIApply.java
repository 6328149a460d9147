package com.cydenia.duojiao.v1.api;

import com.loopj.android.http.RequestParams;
import com.cydenia.duojiao.thinksnsbase.network.ApiHttpClient;
import com.cydenia.duojiao.v1.model.ModelGame;
import com.cydenia.duojiao.v1.model.ModelGrade;
import com.cydenia.duojiao.v1.model.ModelShenInfo;
import com.cydenia.duojiao.v1.model.ModelSkillInfo;
import com.cydenia.tschat.api.RequestResponseHandler;

/**
 * Applications to become a provider (大神/女神) and for further skills, with the games and grades
 * they are made for.
 */
public class APIApply {
    private static final String MOD = "Service";

    /**
     * The handler gets a List of ModelGame.
     */
    public void getGameList(RequestResponseHandler handler) {
        ApiHttpClient.post(new String[]{MOD, "apply_games"}, new RequestParams(), ApiReply.list(handler, ModelGame.class));
    }

    /**
     * The handler gets a List of ModelGrade of the game or skill id.
     */
    public void getGradeListById(String id, RequestResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        ApiHttpClient.post(new String[]{MOD, "get_grades"}, params, ApiReply.list(handler, ModelGrade.class));
    }

    /**
     * The handler gets the user's last provider application as a ModelShenInfo.
     */
    public void getAuthenticateInfo(RequestResponseHandler handler) {
        ApiHttpClient.post(new String[]{MOD, "authenticate_info"}, new RequestParams(), ApiReply.model(handler, ModelShenInfo.class));
    }

    /**
     * The handler gets the user's last application for the skill sid as a ModelSkillInfo.
     */
    public void getSkillApplyInfo(String sid, RequestResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("sid", sid);
        ApiHttpClient.post(new String[]{MOD, "skill_apply_info"}, params, ApiReply.model(handler, ModelSkillInfo.class));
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
        ApiReply.post(MOD, "apply_shen", params, handler);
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
        ApiReply.post(MOD, "apply_skill", params, handler);
    }
}
