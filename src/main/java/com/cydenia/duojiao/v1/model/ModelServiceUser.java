/*
 * Combines a provider and one of their services in a single record: profile data, the service's
 * name, icon, price and unit, media links, order and rating figures, and follow counts. It
 * converts both ways with the chat module's bean of the same name. The second constructor builds
 * an instance from a chat bean, and creatServiceTc builds a chat bean from a given instance. Only
 * suid and the two follow counts can be changed after construction.
 */
package com.cydenia.duojiao.v1.model;

import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;

/**
 * 大神的一项服务（服务者+服务）
 */
public class ModelServiceUser extends SociaxItem {

	private String id;
	private String uid;
	private String suid;
	private String sid;
	private String uname;
	private String avatar;
	private String sex;
	private String age;
	private String location;
	private String descr;
	private String tag;
	private String rname;
	private String rank_name;
	private String sname;
	private String icon;
	private String price;
	private String unit;
	/**
	 * order_cnt and star_avg are text, so parse them before comparing or sorting.
	 */
	private String order_cnt;
	private String star_avg;
	private String last_login_time;
	private String netease_accid;
	private String image;
	private String profile_image;
	private String verified_image;
	private String video;
	private String video_id;
	private String video_image;
	private String audio;
	private int audio_id;
	private String audio_timeline;
	private int following;
	private int follower;

	public ModelServiceUser() {
	}

	/**
	 * Copies only the thirteen fields the chat bean carries. Location, description, tag, media,
	 * rating, order and follow fields stay at their defaults, null or 0.
	 */
	public ModelServiceUser(com.cydenia.tschat.bean.ModelServiceUser service) {
		id = service.getId();
		uid = service.getUid();
		suid = service.getSuid();
		sid = service.getSid();
		uname = service.getUname();
		avatar = service.getAvatar();
		sex = service.getSex();
		age = service.getAge();
		sname = service.getSname();
		icon = service.getIcon();
		price = service.getPrice();
		unit = service.getUnit();
		netease_accid = service.getNetease_accid();
	}

	/**
	 * 转成聊天模块用的服务信息
	 */
	public com.cydenia.tschat.bean.ModelServiceUser creatServiceTc(ModelServiceUser service) {
		// Reads from the service argument, not from this object, so the receiver's own fields are
		// ignored. It copies the same thirteen fields the converting constructor reads, so a round
		// trip keeps only those fields.
		com.cydenia.tschat.bean.ModelServiceUser serviceTc = new com.cydenia.tschat.bean.ModelServiceUser();
		serviceTc.setId(service.getId());
		serviceTc.setUid(service.getUid());
		serviceTc.setSuid(service.getSuid());
		serviceTc.setSid(service.getSid());
		serviceTc.setUname(service.getUname());
		serviceTc.setAvatar(service.getAvatar());
		serviceTc.setSex(service.getSex());
		serviceTc.setAge(service.getAge());
		serviceTc.setSname(service.getSname());
		serviceTc.setIcon(service.getIcon());
		serviceTc.setPrice(service.getPrice());
		serviceTc.setUnit(service.getUnit());
		serviceTc.setNetease_accid(service.getNetease_accid());
		return serviceTc;
	}

	public String getId() {
		return id;
	}

	public String getUid() {
		return uid;
	}

	public String getSuid() {
		return suid;
	}

	public void setSuid(String suid) {
		this.suid = suid;
	}

	public String getSid() {
		return sid;
	}

	public String getUname() {
		return uname;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getSex() {
		return sex;
	}

	public String getAge() {
		return age;
	}

	public String getLocation() {
		return location;
	}

	public String getDescr() {
		return descr;
	}

	public String getTag() {
		return tag;
	}

	public String getRname() {
		return rname;
	}

	public String getRank_name() {
		return rank_name;
	}

	public String getSname() {
		return sname;
	}

	public String getIcon() {
		return icon;
	}

	public String getPrice() {
		return price;
	}

	public String getUnit() {
		return unit;
	}

	public String getOrder_cnt() {
		return order_cnt;
	}

	public String getStar_avg() {
		return star_avg;
	}

	public String getLast_login_time() {
		return last_login_time;
	}

	public String getNetease_accid() {
		return netease_accid;
	}

	public String getImage() {
		return image;
	}

	public String getProfile_image() {
		return profile_image;
	}

	public String getVerified_image() {
		return verified_image;
	}

	public String getVideo() {
		return video;
	}

	public String getVideo_id() {
		return video_id;
	}

	public String getVideo_image() {
		return video_image;
	}

	public String getAudio() {
		return audio;
	}

	public int getAudio_id() {
		return audio_id;
	}

	public String getAudio_timeline() {
		return audio_timeline;
	}

	public int getFollowing() {
		return following;
	}

	public void setFollowing(int following) {
		this.following = following;
	}

	public int getFollower() {
		return follower;
	}

	public void setFollower(int follower) {
		this.follower = follower;
	}

	@Override
	public boolean checkValid() {
		// Validity needs id, not uid, so an entry with a uid but no id is rejected.
		return id != null;
	}

	@Override
	public String getUserface() {
		return avatar;
	}
}
