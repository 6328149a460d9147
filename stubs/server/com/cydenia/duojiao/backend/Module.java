package com.cydenia.duojiao.backend;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the backend stand-in's modules: a module registers its actions in its constructor with
 * action(mod, act, ...); the state they share is the World (tests read it through Backend.world).
 */
public abstract class Module {

	public interface Action {
		/** The answer: a JSONObject (usually ok(...)) or, where the contract says so, a bare JSONArray. */
		Object run(Request request) throws Exception;
	}

	/** Thrown by an action to answer status 0 with this message. */
	public static class Refusal extends RuntimeException {
		public Refusal(String msg) {
			super(msg);
		}
	}

	protected final Backend backend;
	protected final World world;

	protected Module(Backend backend) {
		this.backend = backend;
		this.world = backend.world;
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
