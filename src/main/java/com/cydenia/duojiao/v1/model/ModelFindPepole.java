/*
 * Holds one person in a people or member list: several ids and names, profile fields, and flags
 * such as is_guest and is_king, all as strings. Only id, name and is_guest have setters, so only
 * those three can be changed in place. Validity depends on uid rather than id, and the face image
 * is avatar.
 */
package com.cydenia.duojiao.v1.model;

import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;

/**
 * 找人/成员
 */
public class ModelFindPepole extends SociaxItem {

	/**
	 * id and uid are separate fields. checkValid looks only at uid, so an item with id set but no
	 * uid is invalid.
	 */
	private String id;
	private String uid;
	private String mid;
	private String kuid;
	private String name;
	private String nickname;
	private String username;
	private String sex;
	private String age;
	private String avatar;
	private String intro;
	/**
	 * This flag is a string, unlike the int isGuest in EventHillMember, so a value from that event
	 * has to be converted before it goes into setIs_guest.
	 */
	private String is_guest;
	private String is_king;
	private String total_amount;
	/**
	 * Kept as sent; it is not checked against any fixed set of values here.
	 */
	private String certType;
	private String distance_descr;
	private String last_join_time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public String getMid() {
		return mid;
	}

	public String getKuid() {
		return kuid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickname() {
		return nickname;
	}

	public String getUsername() {
		return username;
	}

	public String getSex() {
		return sex;
	}

	public String getAge() {
		return age;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getIntro() {
		return intro;
	}

	public String getIs_guest() {
		return is_guest;
	}

	public void setIs_guest(String is_guest) {
		this.is_guest = is_guest;
	}

	public String getIs_king() {
		return is_king;
	}

	public String getTotal_amount() {
		return total_amount;
	}

	public String getCertType() {
		return certType;
	}

	public String getDistance_descr() {
		return distance_descr;
	}

	public String getLast_join_time() {
		return last_join_time;
	}

	@Override
	public boolean checkValid() {
		return uid != null;
	}

	@Override
	public String getUserface() {
		return avatar;
	}
}
