/*
 * Holds one order, also used as an account-statement record. It has a first name, avatar, sex, age
 * and netease_accid set, a second s-prefixed set of the same, amounts kept as strings, and
 * statement fields (balance, date, typeName, orderStatus). An instance is either built empty and
 * filled through setters, or copied from the tschat module's ModelOrder bean. It is valid when
 * either id or order_id is present, and its face image is avatar.
 */
package com.cydenia.duojiao.v1.model;

import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;

/**
 * 订单，也用作账户明细的一条记录
 */
public class ModelOrder extends SociaxItem {

	private String id;
	private String order_id;
	/**
	 * uid and servicer_uid are ints here, while id and order_id are strings.
	 */
	private int uid;
	private int servicer_uid;
	/**
	 * status and status_descr are separate fields, and setStatus does not touch status_descr, so a
	 * caller changing one must also set the other to keep them in step.
	 */
	private int status;
	private String status_descr;
	private String type;
	private String amount;
	private String total_amount;
	private String number;
	private String start_time;
	private String sname;
	private String sicon;
	private String unit;
	private String uname;
	private String avatar;
	private String sex;
	private String age;
	private String netease_accid;
	private String comment_content;
	/**
	 * Stored as a float; setComment_star only takes an int, while the copying constructor assigns
	 * whatever the bean returns.
	 */
	private float comment_star;
	private String suname;
	private String savatar;
	private String ssex;
	private String sage;
	private String snetease_accid;
	private String bamount;
	/**
	 * bamount and camount come only from the copying constructor; there are no setters for them.
	 */
	private String camount;
	/**
	 * balance, date, typeName and orderStatus are not copied by the second constructor and stay
	 * null until their setters run.
	 */
	private String balance;
	private String date;
	private String typeName;
	private String orderStatus;

	public ModelOrder() {
	}

	/**
	 * Copies the tschat bean field by field. balance, date, typeName and orderStatus are left
	 * null, and a null order throws NullPointerException on the first getter call.
	 */
	public ModelOrder(com.cydenia.tschat.bean.ModelOrder order) {
		id = order.getId();
		order_id = order.getOrder_id();
		uid = order.getUid();
		servicer_uid = order.getServicer_uid();
		status = order.getStatus();
		status_descr = order.getStatus_descr();
		type = order.getType();
		amount = order.getAmount();
		total_amount = order.getTotal_amount();
		number = order.getNumber();
		start_time = order.getStart_time();
		sname = order.getSname();
		sicon = order.getSicon();
		unit = order.getUnit();
		uname = order.getUname();
		avatar = order.getAvatar();
		sex = order.getSex();
		age = order.getAge();
		netease_accid = order.getNetease_accid();
		comment_content = order.getComment_content();
		comment_star = order.getComment_star();
		suname = order.getSuname();
		savatar = order.getSavatar();
		ssex = order.getSsex();
		sage = order.getSage();
		snetease_accid = order.getSnetease_accid();
		bamount = order.getBamount();
		camount = order.getCamount();
	}

	/**
	 * The int is widened to float; for example, 4 is stored as 4.0f, and getComment_star returns
	 * it as a float.
	 */
	public void setComment_star(int comment_star) {
		this.comment_star = comment_star;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrder_id() {
		return order_id;
	}

	public int getUid() {
		return uid;
	}

	public int getServicer_uid() {
		return servicer_uid;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getStatus_descr() {
		return status_descr;
	}

	public void setStatus_descr(String status_descr) {
		this.status_descr = status_descr;
	}

	public String getType() {
		return type;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getTotal_amount() {
		return total_amount;
	}

	public String getNumber() {
		return number;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public String getSicon() {
		return sicon;
	}

	public void setSicon(String sicon) {
		this.sicon = sicon;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getSex() {
		return sex;
	}

	public String getAge() {
		return age;
	}

	public String getNetease_accid() {
		return netease_accid;
	}

	public void setComment_content(String comment_content) {
		this.comment_content = comment_content;
	}

	public float getComment_star() {
		return comment_star;
	}

	public String getSuname() {
		return suname;
	}

	public void setSuname(String suname) {
		this.suname = suname;
	}

	public String getSavatar() {
		return savatar;
	}

	public void setSavatar(String savatar) {
		this.savatar = savatar;
	}

	public String getSsex() {
		return ssex;
	}

	public String getSage() {
		return sage;
	}

	public String getSnetease_accid() {
		return snetease_accid;
	}

	public String getBamount() {
		return bamount;
	}

	public String getCamount() {
		return camount;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	@Override
	public boolean checkValid() {
		// An item needs only one of order_id and id; for example, one built empty with just
		// setId("7") passes.
		return order_id != null || id != null;
	}

	@Override
	public String getUserface() {
		// The face image is avatar, not savatar.
		return avatar;
	}
}
