/*
 * Holds a user's god or goddess verification record. It has the user group, the sid/sname and
 * srid/srname pairs, a reason text, and ids and URLs for the image, profile picture, audio and
 * video. All fields are read-only through getters. usergroup_id is the only int, and it is 0 when
 * never filled.
 */
package com.cydenia.duojiao.v1.model;

import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;

/**
 * 大神/女神认证资料
 */
public class ModelShenInfo extends SociaxItem {

	private int usergroup_id;
	private String sid;
	private String sname;
	private String srid;
	private String srname;
	private String reason;
	private String image_id;
	private String image_url;
	private String profile_id;
	private String profile_url;
	private String audio_id;
	private String video_id;
	private String video_image_url;

	public int getUsergroup_id() {
		return usergroup_id;
	}

	public String getSid() {
		return sid;
	}

	public String getSname() {
		return sname;
	}

	public String getSrid() {
		return srid;
	}

	public String getSrname() {
		return srname;
	}

	public String getReason() {
		return reason;
	}

	public String getImage_id() {
		return image_id;
	}

	public String getImage_url() {
		return image_url;
	}

	public String getProfile_id() {
		return profile_id;
	}

	public String getProfile_url() {
		return profile_url;
	}

	public String getAudio_id() {
		return audio_id;
	}

	public String getVideo_id() {
		return video_id;
	}

	public String getVideo_image_url() {
		return video_image_url;
	}

	@Override
	public boolean checkValid() {
		// Valid only when sid is present; the other ids and URLs may still be null.
		return sid != null;
	}

	@Override
	public String getUserface() {
		return null;
	}
}
