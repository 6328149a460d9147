/*
 * Holds one coupon as strings (name, sname, money, threshold, color, icon and end time) with no
 * setters. It is valid when id is non-null and has no face image.
 */
package com.cydenia.duojiao.v1.model;

import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;

/**
 * 优惠券
 */
public class ModelCard extends SociaxItem {

	private String id;
	private String name;
	private String sname;
	/**
	 * money and threshold are text, so parse them before comparing; as strings, "10" sorts before
	 * "9".
	 */
	private String money;
	private String threshold;
	private String color;
	private String icon;
	private String end_time;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getSname() {
		return sname;
	}

	public String getMoney() {
		return money;
	}

	public String getThreshold() {
		return threshold;
	}

	public String getColor() {
		return color;
	}

	public String getIcon() {
		return icon;
	}

	public String getEnd_time() {
		return end_time;
	}

	@Override
	public boolean checkValid() {
		return id != null;
	}

	@Override
	public String getUserface() {
		return null;
	}
}
