package com.cydenia.duojiao.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Backend stand-in, mod "Message": the caller's notices of one type (World.notices) and marking them read.
 */
public class MessageModule extends Module {

	public MessageModule(Backend backend) {
		super(backend);
		// max_id, count, type -> the caller's notices of the type, newest first
		action("Message", "tz", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				JSONArray answer = new JSONArray();
				for (JSONObject notice : World.beforeMaxId(notices(request), request, "id")) {
					answer.put(World.copy(notice));
				}
				return ok("", answer);
			}
		});
		action("Message", "tz_set_read", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				for (JSONObject notice : notices(request)) {
					notice.put("is_read", "1");
				}
				return ok("已读", null);
			}
		});
	}

	private List<JSONObject> notices(Request request) {
		int uid = request.requireUser().uid;
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject notice : world.notices.newest()) {
			if (notice.optInt("uid") == uid && notice.optString("type").equals(request.param("type"))) {
				rows.add(notice);
			}
		}
		return rows;
	}
}
