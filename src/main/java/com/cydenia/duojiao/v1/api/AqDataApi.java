/*
 * Builds each question-and-answer request and posts it to the API_MOD module, choosing the action
 * name per call. List calls build their page and count fields with ApiReply.page and hand the raw
 * answer to the caller's listener. Detail, post, invite and delete calls wrap an ApiReply that
 * calls the view's complete or error method. Toggles pick the on or off action from the current
 * state and pass a shared type/id form to PublicDataApi.
 */
package com.cydenia.duojiao.v1.api;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cydenia.duojiao.thinksnsbase.network.ApiHttpClient;
import com.cydenia.duojiao.v1.model.ModelAnswer;
import com.cydenia.duojiao.v1.view.IUAddAnswerView;
import com.cydenia.duojiao.v1.view.IUCommentView;
import com.cydenia.duojiao.v1.view.IUDingView;
import com.cydenia.duojiao.v1.view.IUFavoriteView;
import com.cydenia.duojiao.v1.view.IUFollowView;
import com.cydenia.duojiao.v1.view.IUInAnswerDetialView;
import com.cydenia.duojiao.v1.view.IUPublicView;

import org.json.JSONObject;

/**
 * Questions and answers. type "1" names a question and "2" an answer; following a question and
 * collecting an answer are both the follow action.
 */
public class AqDataApi implements APIAq {

    @Override
    public void getQaList(String gameId, String uid, int page, int count, AsyncHttpResponseHandler listener) {
        // Paged by page number: page 2 with count 20 sends page=2 and count=20 alongside the game
        // and user filters.
        RequestParams params = ApiReply.page("page", page, count);
        params.put("game_id", gameId);
        params.put("uid", uid);
        ApiHttpClient.post(new String[]{API_MOD, API_QA_LIST}, params, listener);
    }

    @Override
    public void getSearchQaList(String keyword, int page, int count, AsyncHttpResponseHandler listener) {
        // Same action as getQaList, filtered by key instead of by game and user.
        RequestParams params = ApiReply.page("page", page, count);
        params.put("key", keyword);
        ApiHttpClient.post(new String[]{API_MOD, API_QA_LIST}, params, listener);
    }

    @Override
    public void getFollowQaList(String uid, int page, int count, AsyncHttpResponseHandler listener) {
        RequestParams params = ApiReply.page("page", page, count);
        params.put("uid", uid);
        ApiHttpClient.post(new String[]{API_MOD, API_QA_USER_FOLLOW_QUESTION}, params, listener);
    }

    /**
     * The question's answers are paged with page and count, so the same id is sent again for each
     * page.
     */
    @Override
    public void getQuestion_detail(String id, int page, int count, AsyncHttpResponseHandler listener) {
        RequestParams params = ApiReply.page("page", page, count);
        params.put("id", id);
        ApiHttpClient.post(new String[]{API_MOD, API_QA_QUESTION_DETIAL}, params, listener);
    }

    @Override
    public void getAnswersdetail(String id, final IUInAnswerDetialView view) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        ApiHttpClient.post(new String[]{API_MOD, API_QA_ANSWER_DETIAL}, params, new ApiReply() {
            @Override
            protected void onData(JSONObject response) {
                // Data is read through optString, so a missing data field gives an empty string,
                // which Gson reads as null; the view then gets null rather than an error.
                view.loadInfoComplete(new Gson().fromJson(response.optString("data"), ModelAnswer.class));
            }

            @Override
            protected void onError(String msg) {
                view.loadInfoError(msg);
            }
        });
    }

    @Override
    public void postQuestion(String gameId, String title, String content, IUAddAnswerView view) {
        RequestParams params = new RequestParams();
        params.put("game_id", gameId);
        params.put("title", title);
        params.put("content", content);
        add(API_QA_POSTQUESTION, params, view);
    }

    @Override
    public void postAnswer(String id, String content, IUAddAnswerView view) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("content", content);
        add(API_QA_POSTANSWER, params, view);
    }

    /**
     * Shared by postQuestion and postAnswer. On status 1, addComplete gets a fixed 1 and the
     * server's msg; any failure, including a non-1 status, goes to addError.
     */
    private void add(String act, RequestParams params, final IUAddAnswerView view) {
        ApiHttpClient.post(new String[]{API_MOD, act}, params, new ApiReply() {
            @Override
            protected void onData(JSONObject response) {
                view.addComplete(1, response.optString("msg"));
            }

            @Override
            protected void onError(String msg) {
                view.addError(msg);
            }
        });
    }

    /**
     * isDing is the state before the tap: true sends undigg. The view gets it back with the
     * status, 1 on success.
     */
    @Override
    public void changeDing(String type, String id, boolean isDing, IUDingView view) {
        // isDing only chooses the action; both actions receive the same type/id form, and the old
        // state is passed on to PublicDataApi.ding.
        PublicDataApi.ding(new String[]{API_MOD, isDing ? API_QA_UNDING : API_QA_DING}, typeParams(type, id), isDing, view);
    }

    @Override
    public void changeFavorite(String type, String id, boolean isFavorite, IUFavoriteView view) {
        // Uses the same follow and unfollow pair as changeFollowing; only the view callback type
        // differs.
        PublicDataApi.favorite(new String[]{API_MOD, isFavorite ? API_QA_UNFOLLOW : API_QA_FOLLOW}, typeParams(type, id), isFavorite, view);
    }

    @Override
    public void changeFollowing(String type, String id, boolean isFollowing, IUFollowView following) {
        PublicDataApi.follow(new String[]{API_MOD, isFollowing ? API_QA_UNFOLLOW : API_QA_FOLLOW}, typeParams(type, id), isFollowing, following);
    }

    /**
     * Complete gets the list position back, so the caller can drop that row.
     */
    @Override
    public void deleteQa(String id, int position, IUPublicView view) {
        delete(API_QA_DELETE, id, position, view);
    }

    @Override
    public void deleteAn(String id, int position, IUPublicView view) {
        delete(API_AN_DELETE, id, position, view);
    }

    /**
     * Shared by deleteQa and deleteAn; only the action name differs, and both send the id alone.
     */
    private void delete(String act, String id, int position, IUPublicView view) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        ApiHttpClient.post(new String[]{API_MOD, act}, params, ApiReply.done(position, view));
    }

    @Override
    public void getInvitees(String id, int page, int count, AsyncHttpResponseHandler listener) {
        RequestParams params = ApiReply.page("page", page, count);
        params.put("id", id);
        ApiHttpClient.post(new String[]{API_MOD, API_QA_INVITEES}, params, listener);
    }

    @Override
    public void postInvite(String user, String id, IUPublicView view) {
        RequestParams params = new RequestParams();
        params.put("uid", user);
        params.put("id", id);
        // The position is fixed at 1, so the view's Complete always receives 1 for an invite.
        ApiHttpClient.post(new String[]{API_MOD, API_QA_INVITE}, params, ApiReply.done(1, view));
    }

    @Override
    public void getAnswers(String id, String uid, int page, int count, AsyncHttpResponseHandler listener) {
        // uid is sent along with the question id to filter which answers come back.
        RequestParams params = ApiReply.page("page", page, count);
        params.put("id", id);
        params.put("uid", uid);
        ApiHttpClient.post(new String[]{API_MOD, API_QA_ANSWERSLIST}, params, listener);
    }

    @Override
    public void getComments(String id, int page, int count, AsyncHttpResponseHandler listener) {
        RequestParams params = ApiReply.page("page", page, count);
        params.put("id", id);
        ApiHttpClient.post(new String[]{API_MOD, API_QA_COMMENTS}, params, listener);
    }

    /**
     * isDigg is the comment's state before the tap; CommentDing gets the new state and the
     * position back.
     */
    @Override
    public void DingComments(int isDigg, int commentId, int position, IUCommentView view) {
        PublicDataApi.dingComment(API_MOD, isDigg, commentId, position, view);
    }

    /**
     * toCommentId is 0 for a comment on the answer itself.
     */
    @Override
    public void AddComments(int id, String content, int toCommentId, IUCommentView view) {
        // The answer id is sent as text; PublicDataApi.comment gets the action pair, the target
        // comment id and the content.
        PublicDataApi.comment(new String[]{API_MOD, API_QA_ADDCOMMENT}, id + "", toCommentId, content, view);
    }

    /**
     * Builds the two-field form used by all three toggles; type is passed through unchanged.
     */
    private RequestParams typeParams(String type, String id) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("id", id);
        return params;
    }
}
