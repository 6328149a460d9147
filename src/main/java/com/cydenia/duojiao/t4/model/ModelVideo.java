/*
 * Video attachment of a post read from JSON: cover image from flashimg, video address from
 * flashvar and duration from timeline, each empty when absent; only a non-empty video address
 * makes it valid.
 */
package com.cydenia.duojiao.t4.model;

import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;

import org.json.JSONObject;

/**
 * 动态的视频附件
 */
public class ModelVideo extends SociaxItem {

	private String videoImgUrl;// 封面
	private String videoDetail;// 视频地址
	private String timeline;// 时长

	/**
	 * data must be non-null; ModelWeibo builds one only when attach_video is a JSON object.
	 */
	public ModelVideo(JSONObject data) {
		videoImgUrl = data.optString("flashimg");
		videoDetail = data.optString("flashvar");
		timeline = data.optString("timeline");
	}

	public String getVideoImgUrl() {
		return videoImgUrl;
	}

	public String getVideoDetail() {
		return videoDetail;
	}

	public String getTimeline() {
		return timeline;
	}

	@Override
	public boolean checkValid() {
		return videoDetail != null && videoDetail.length() > 0;
	}

	@Override
	public String getUserface() {
		return null;
	}
}
