package com.cydenia.duojiao.backend;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the backend stand-in's modules: a module registers its actions in its constructor with
 * action(mod, act, ...) and keeps its own state in fields (tests read it through Backend.module).
 */
public abstract class Module {

	public interface Action {
		JSONObject run(Request request) throws Exception;
	}

	/** Thrown by an action to answer status 0 with this message. */
	public static class Refusal extends RuntimeException {
		public Refusal(String msg) {
			super(msg);
		}
	}

	protected final Backend backend;

	protected Module(Backend backend) {
		this.backend = backend;
	}

	protected void action(String mod, String act, Action action) {
		backend.register(mod, act, action);
	}

	public static JSONObject ok(String msg, Object data) throws JSONException {
		JSONObject answer = new JSONObject();
		answer.put("status", 1);
		answer.put("msg", msg);
		if (data != null) {
			answer.put("data", data);
		}
		return answer;
	}

	public static JSONObject fail(String msg) {
		JSONObject answer = new JSONObject();
		try {
			answer.put("status", 0);
			answer.put("msg", msg);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return answer;
	}
}
