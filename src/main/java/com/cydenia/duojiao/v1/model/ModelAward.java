/*
 * Holds one reward message: ids, type, amount and time as strings, plus a uname, which is the only
 * field that can be changed. It is valid whenever id is non-null and supplies no face image.
 */
package com.cydenia.duojiao.v1.model;

import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;

/**
 * 打赏消息
 */
public class ModelAward extends SociaxItem {

	private String id;
	private String row_id;
	private String type;
	private String total_amount;
	private String ctime;
	private String uname;

	public String getId() {
		return id;
	}

	public String getRow_id() {
		return row_id;
	}

	public String getType() {
		return type;
	}

	public String getTotal_amount() {
		return total_amount;
	}

	public String getCtime() {
		return ctime;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	@Override
	public boolean checkValid() {
		// Only a null id fails; there is no numeric check like the one in the int-id models.
		return id != null;
	}

	@Override
	public String getUserface() {
		// Callers that load a face image from this item always get null.
		return null;
	}
}
