/*
 * Declares the question-and-answer requests, all under the "Qa" module, whose action names are the
 * constants below. Listing calls take page and count and pass the raw response to an
 * AsyncHttpResponseHandler for the caller to decode. Calls that change something report back
 * through one of the IU view interfaces. getQaList, getFollowQaList and changeDing are the only
 * ones declared to throw ApiException.
 */
package com.cydenia.duojiao.v1.api;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.cydenia.duojiao.thinksnsbase.exception.ApiException;
import com.cydenia.duojiao.v1.view.IUAddAnswerView;
import com.cydenia.duojiao.v1.view.IUCommentView;
import com.cydenia.duojiao.v1.view.IUDingView;
import com.cydenia.duojiao.v1.view.IUFavoriteView;
import com.cydenia.duojiao.v1.view.IUFollowView;
import com.cydenia.duojiao.v1.view.IUInAnswerDetialView;
import com.cydenia.duojiao.v1.view.IUPublicView;

public interface APIAq {
    public final static String API_MOD = "Qa";
    public final static String API_QA_LIST = "get_questions";
    public final static String API_QA_QUESTION_DETIAL = "get_question_detail";
    public final static String API_QA_POSTQUESTION = "postQuestion";
    /**
     * Liking and following come as paired actions, one for each direction: digg/undigg,
     * digg_comment/undigg_comment and follow/unfollow.
     */
    public final static String API_QA_DING = "digg";
    public final static String API_QA_UNDING = "undigg";
    public final static String API_QA_COMMENTDING = "digg_comment";
    public final static String API_QA_UNCOMMENTDING = "undigg_comment";
    public final static String API_QA_FOLLOW = "follow";
    public final static String API_QA_UNFOLLOW = "unfollow";
    public final static String API_AN_DELETE = "delAnswer";
    public final static String API_QA_DELETE = "delQuestion";
    public final static String API_QA_INVITEES = "get_invitees";
    public final static String API_QA_INVITE = "invite";
    public final static String API_QA_USER_FOLLOW_QUESTION = "get_user_follow_questions";
    public final static String API_QA_ANSWERSLIST = "get_answers";
    public final static String API_QA_ANSWER_DETIAL = "get_answer_detail";
    public final static String API_QA_POSTANSWER = "postAnswer";
    public final static String API_QA_COMMENTS = "get_answer_comments";
    public final static String API_QA_ADDCOMMENT = "addComment";


    /**
     * 获取QA列表
     *
     * @param gameId
     * @param uid
     * @param page
     * @param count
     * @param listener
     */
    void getQaList(String gameId, String uid, int page, int count, AsyncHttpResponseHandler listener)
            throws ApiException;

    /**
     * Get/获取搜索QA列表
     *
     * @param keyword
     * @param page     页码
     * @param count    每页显示条数
     * @param listener
     */
    void getSearchQaList(String keyword, int page, int count, AsyncHttpResponseHandler listener);

    void getFollowQaList(String uid, int page, int count, AsyncHttpResponseHandler listener)
            throws ApiException;

    /**
     * Unlike getAnswersdetail, the question detail takes page and count and returns through a raw
     * listener instead of a view.
     */
    void getQuestion_detail(String id, int page, int count, AsyncHttpResponseHandler listener);

    void getAnswersdetail(String id, IUInAnswerDetialView view);

    void postQuestion(String gameId, String title, String content, IUAddAnswerView view);

    /**
     * changeDing, changeFavorite and changeFollowing each take a type string, an id and the
     * current state as a boolean, instead of having separate calls for each direction.
     */
    void changeDing(String type, String id, boolean isDing, IUDingView view) throws ApiException;

    void changeFavorite(String type, String id, boolean isFavorite, IUFavoriteView view);

    void changeFollowing(String type, String id, boolean isFollowing, IUFollowView following);

    /**
     * deleteQa and deleteAn carry the caller's list position alongside the id and report through
     * IUPublicView.
     */
    void deleteQa(String id, int position, IUPublicView view);

    void deleteAn(String id, int position, IUPublicView view);

    void getInvitees(String id, int page, int count, AsyncHttpResponseHandler listener);

    /**
     * postInvite takes the user first and the question id second. Both are Strings, so a swapped
     * pair still compiles.
     */
    void postInvite(String user, String id, IUPublicView view);

    void getAnswers(String id, String uid, int page, int count, AsyncHttpResponseHandler listener);

    void postAnswer(String id, String content, IUAddAnswerView view);

    void getComments(String id, int page, int count, AsyncHttpResponseHandler listener);

    /**
     * The comment calls use int ids and an int isDigg flag, where the rest of this interface uses
     * String ids.
     */
    void DingComments(int isDigg, int commentId, int position, IUCommentView view);

    void AddComments(int id, String content, int toCommentId, IUCommentView view);
}
