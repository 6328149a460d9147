/*
 * Holds one notification. Besides plain fields such as id, node, title and ctime, it carries
 * content, avatar and the message, room, handling, order and service fields, which parseBody can
 * also take from the body JSON text by copying each key found there over the current field.
 * parseBody has to run before those getters are read; until then they return whatever was set at
 * creation. The read state, handle status and order servicer uid can be changed afterwards, and
 * checkValid needs a positive id.
 */
package com.cydenia.duojiao.v1.model;

import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知消息，body 是 JSON 字符串，parseBody 从中取出各字段
 */
public class ModelMessage extends SociaxItem {

	private int id;
	private String node;
	private String title;
	private String content;
	private String ctime;
	private String is_read;
	private String avatar;
	/**
	 * Raw JSON text; only parseBody reads it, and no getter returns it.
	 */
	private String body;
	private int mid;
	private int muid;
	private int room_id;
	private int handle_status;
	private String order_id;
	private String order_number;
	private int order_status;
	private String order_servicer_uid;
	private String order_start_time;
	private String order_total_amount;
	private String service_name;
	private String service_icon;
	private String service_unit;

	public void parseBody() {
		// A null or empty body leaves every field untouched. Calling parseBody again with the same
		// body just writes the same values once more.
		if (body == null || body.length() == 0) {
			return;
		}
		// Each opt call keeps the current value when its key is missing; for example, a body of
		// {"room_id":5} sets room_id to 5 and changes nothing else.
		try {
			JSONObject json = new JSONObject(body);
			// content and avatar found in body override the values these fields already held.
			content = json.optString("content", content);
			avatar = json.optString("avatar", avatar);
			mid = json.optInt("mid", mid);
			muid = json.optInt("muid", muid);
			room_id = json.optInt("room_id", room_id);
			handle_status = json.optInt("handle_status", handle_status);
			order_id = json.optString("order_id", order_id);
			order_number = json.optString("order_number", order_number);
			order_status = json.optInt("order_status", order_status);
			order_servicer_uid = json.optString("order_servicer_uid", order_servicer_uid);
			order_start_time = json.optString("order_start_time", order_start_time);
			order_total_amount = json.optString("order_total_amount", order_total_amount);
			service_name = json.optString("service_name", service_name);
			service_icon = json.optString("service_icon", service_icon);
			service_unit = json.optString("service_unit", service_unit);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public int getId() {
		return id;
	}

	public String getNode() {
		return node;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCtime() {
		return ctime;
	}

	public String getIs_read() {
		return is_read;
	}

	public void setIs_read(String is_read) {
		this.is_read = is_read;
	}

	public String getAvatar() {
		return avatar;
	}

	public int getMid() {
		return mid;
	}

	public int getMuid() {
		return muid;
	}

	public int getRoom_id() {
		return room_id;
	}

	public int getHandle_status() {
		return handle_status;
	}

	public void setHandle_status(int handle_status) {
		this.handle_status = handle_status;
	}

	public String getOrder_id() {
		return order_id;
	}

	public String getOrder_number() {
		return order_number;
	}

	public int getOrder_status() {
		return order_status;
	}

	public String getOrder_servicer_uid() {
		return order_servicer_uid;
	}

	public void setOrder_servicer_uid(String order_servicer_uid) {
		this.order_servicer_uid = order_servicer_uid;
	}

	public String getOrder_start_time() {
		return order_start_time;
	}

	public String getOrder_total_amount() {
		return order_total_amount;
	}

	public String getService_name() {
		return service_name;
	}

	public String getService_icon() {
		return service_icon;
	}

	public String getService_unit() {
		return service_unit;
	}

	@Override
	public boolean checkValid() {
		// A message with id 0 or below counts as invalid.
		return id > 0;
	}

	@Override
	public String getUserface() {
		// The face image comes from avatar, which parseBody may have replaced.
		return avatar;
	}
}
