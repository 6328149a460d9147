/*
 * Holds one skill verification record: srid and srname, a description, an image id and URL, audio
 * and video ids, and video_image_url. Every field is read-only text.
 */
package com.cydenia.duojiao.v1.model;

import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;

/**
 * 技能认证资料
 */
public class ModelSkillInfo extends SociaxItem {

	private String srid;
	private String srname;
	private String descr;
	private String image_id;
	private String image_url;
	private String audio_id;
	private String video_id;
	private String video_image_url;

	public String getSrid() {
		return srid;
	}

	public String getSrname() {
		return srname;
	}

	public String getDescr() {
		return descr;
	}

	public String getImage_id() {
		return image_id;
	}

	public String getImage_url() {
		return image_url;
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
		// Validity needs only srid; the description and media fields may be null.
		return srid != null;
	}

	@Override
	public String getUserface() {
		return null;
	}
}
