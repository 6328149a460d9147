package com.cydenia.duojiao.backend;

import static com.cydenia.duojiao.backend.World.row;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Backend stand-in, mod "Qa": questions, answers, their follows, diggs, collections, invitations
 * and the comments on answers (AqDataApi, ApiWeiboImp.unFavoriteAq).
 */
public class QaModule extends Module {

	public QaModule(Backend backend) {
		super(backend);
		// game_id, uid, key filters (empty = any) -> newest questions first
		action("Qa", "get_questions", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject question : world.questions.newest()) {
					if (matches(question, "game_id", request) && matches(question, "uid", request)
							&& question.optString("title").contains(request.param("key"))) {
						rows.add(question);
					}
				}
				return ok("", questions(World.page(rows, request), request.user));
			}
		});
		// the questions uid follows, last followed first
		action("Qa", "get_user_follow_questions", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (int id : world.questionFollows.of(request.intParam("uid", 0))) {
					if (world.questions.containsKey(id)) {
						rows.add(0, world.questions.get(id));
					}
				}
				return ok("", questions(World.page(rows, request), request.user));
			}
		});
		// id -> the question with a page of its answers, newest first
		action("Qa", "get_question_detail", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				JSONObject question = world.questions.find(request.intParam("id", 0), "hasDel");
				List<JSONObject> rows = world.answers.where("question_id", question.optInt("question_id"));
				Collections.reverse(rows);
				JSONObject json = world.question(question, request.user);
				json.put("answers", answers(World.page(rows, request), request.user));
				return ok("", json);
			}
		});
		action("Qa", "get_answer_detail", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				return ok("", world.answer(world.answers.find(request.intParam("id", 0), "hasDel"), request.user));
			}
		});
		action("Qa", "postQuestion", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				Account caller = request.requireUser();
				String title = request.param("title").trim();
				if (title.length() < 5 || title.length() > 23) {
					return fail("标题必须5到23字以内");
				}
				if (!world.games.containsKey(request.intParam("game_id", 0))) {
					return fail("游戏ID不能为空");
				}
				String content = request.param("content");
				world.questions.add(row("uid", caller.uid, "game_id", request.param("game_id"), "title", title,
						"content", content, "content_text", text(content), "ctime", World.now(), "is_recommend", "0"));
				return ok("发布成功", null);
			}
		});
		action("Qa", "postAnswer", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				Account caller = request.requireUser();
				JSONObject question = world.questions.find(request.intParam("id", 0), "问题不存在");
				String content = request.param("content");
				if (text(content).isEmpty() && !content.contains("<img")) {
					return fail("内容不能为空");
				}
				world.answers.add(row("question_id", question.optInt("question_id"), "uid", caller.uid, "content", content,
						"content_text", text(content), "ctime", World.now()));
				return ok("回答成功", null);
			}
		});
		// type "2" (answer), id
		action("Qa", "digg", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				world.answerDiggs.add(request.requireUser().uid, answer(request).optInt("answer_id"));
				return ok("点赞成功", null);
			}
		});
		action("Qa", "undigg", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				world.answerDiggs.remove(request.requireUser().uid, answer(request).optInt("answer_id"));
				return ok("已取消点赞", null);
			}
		});
		// type "1": follow a question; "2": collect an answer
		action("Qa", "follow", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				Account caller = request.requireUser();
				if (request.param("type").equals("1")) {
					world.questionFollows.add(caller.uid, question(request).optInt("question_id"));
					return ok("关注成功", null);
				}
				int id = answer(request).optInt("answer_id");
				if (world.collection(caller, "question_answer", id) == null) {
					world.collections.add(row("uid", caller.uid, "type", "question_answer", "row_id", id, "ctime", World.now()));
				}
				return ok("收藏成功", null);
			}
		});
		action("Qa", "unfollow", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				Account caller = request.requireUser();
				if (request.param("type").equals("1")) {
					world.questionFollows.remove(caller.uid, request.intParam("id", 0));
					return ok("已取消关注", null);
				}
				JSONObject collected = world.collection(caller, "question_answer", request.intParam("id", 0));
				if (collected != null) {
					world.collections.remove(collected.optInt("id"));
				}
				return ok("已取消收藏", null);
			}
		});
		action("Qa", "delQuestion", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				JSONObject question = own(question(request), request);
				int id = question.optInt("question_id");
				for (JSONObject answer : world.answers.where("question_id", id)) {
					world.answers.remove(answer.optInt("answer_id"));
				}
				for (int uid : world.questionFollows.to(id)) {
					world.questionFollows.remove(uid, id);
				}
				world.questions.remove(id);
				return ok("删除成功", null);
			}
		});
		action("Qa", "delAnswer", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				world.answers.remove(own(answer(request), request).optInt("answer_id"));
				return ok("删除成功", null);
			}
		});
		// id (question), page, count -> the users who may be invited, with is_invited
		action("Qa", "get_invitees", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				Account caller = request.requireUser();
				JSONObject question = question(request);
				List<Account> users = new ArrayList<Account>();
				for (Account account : world.accounts.all) {
					if (account != caller && account.uid != question.optInt("uid")) {
						users.add(account);
					}
				}
				JSONArray data = new JSONArray();
				for (Account account : World.page(users, request)) {
					JSONObject user = world.user(account.uid, caller);
					user.put("is_invited", world.invitations.has(question.optInt("question_id"), account.uid) ? 1 : 0);
					data.put(user);
				}
				return ok("", data);
			}
		});
		// uid (invited user), id (question)
		action("Qa", "invite", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				Account caller = request.requireUser();
				Account invited = world.user(request.intParam("uid", 0), "用户不存在");
				JSONObject question = question(request);
				if (invited == caller) {
					return fail("不能邀请自己");
				}
				if (!world.invitations.add(question.optInt("question_id"), invited.uid)) {
					return fail("已经邀请过了");
				}
				return ok("邀请成功", null);
			}
		});
		// id (question, may be empty), uid (may be empty) -> newest answers first
		action("Qa", "get_answers", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject answer : world.answers.newest()) {
					if (matches(answer, "uid", request) && (request.param("id").isEmpty()
							|| answer.optString("question_id").equals(request.param("id")))) {
						rows.add(answer);
					}
				}
				return ok("", answers(World.page(rows, request), request.user));
			}
		});
		// id (answer) -> its comments, oldest first
		action("Qa", "get_answer_comments", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				int id = answer(request).optInt("answer_id");
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject comment : world.comments.where("row_id", id)) {
					if (comment.optString("on").equals("answer")) {
						rows.add(comment);
					}
				}
				JSONArray data = new JSONArray();
				for (JSONObject comment : World.page(rows, request)) {
					data.put(world.comment(comment, request.user));
				}
				return ok("", data);
			}
		});
		action("Qa", "digg_comment", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				world.commentDiggs.add(request.requireUser().uid, comment(request).optInt("comment_id"));
				return ok("点赞成功", null);
			}
		});
		action("Qa", "undigg_comment", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				world.commentDiggs.remove(request.requireUser().uid, comment(request).optInt("comment_id"));
				return ok("已取消点赞", null);
			}
		});
		// id (answer), content, to_comment_id (0 = none) -> the new comment
		action("Qa", "addComment", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				Account caller = request.requireUser();
				JSONObject answer = answer(request);
				String content = request.param("content").trim();
				if (content.isEmpty()) {
					return fail("评论不能为空");
				}
				JSONObject to = world.comments.get(request.intParam("to_comment_id", 0));
				JSONObject comment = world.comments.add(row("on", "answer", "row_id", answer.optInt("answer_id"),
						"uid", caller.uid, "content", content, "ctime", World.now(), "to_comment_id", to == null ? 0
								: to.optInt("comment_id"), "to_uid", to == null ? 0 : to.optInt("uid"), "is_read", "0"));
				return ok("评论成功", world.comment(comment, caller));
			}
		});
	}

	/** True when the request's field is empty or equals the row's. */
	private static boolean matches(JSONObject row, String key, Request request) {
		return request.param(key).isEmpty() || row.optString(key).equals(request.param(key));
	}

	/** The text of an html body. */
	private static String text(String html) {
		return html.replaceAll("<br ?/?>", "\n").replaceAll("<[^>]*>", "").trim();
	}

	private JSONObject question(Request request) {
		return world.questions.find(request.intParam("id", 0), "问题不存在");
	}

	private JSONObject answer(Request request) {
		return world.answers.find(request.intParam("id", 0), "回答不存在");
	}

	private JSONObject comment(Request request) {
		return world.comments.find(request.intParam("id", 0), "评论不存在");
	}

	/** The row when the caller wrote it, else a refusal. */
	private static JSONObject own(JSONObject row, Request request) {
		if (row.optInt("uid") != request.requireUser().uid) {
			throw new Refusal("只能删除自己发布的内容");
		}
		return row;
	}

	private JSONArray questions(List<JSONObject> rows, Account caller) {
		JSONArray data = new JSONArray();
		for (JSONObject question : rows) {
			data.put(world.question(question, caller));
		}
		return data;
	}

	private JSONArray answers(List<JSONObject> rows, Account caller) {
		JSONArray data = new JSONArray();
		for (JSONObject answer : rows) {
			data.put(world.answer(answer, caller));
		}
		return data;
	}
}
