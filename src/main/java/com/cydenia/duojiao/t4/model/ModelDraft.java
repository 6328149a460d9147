/*
 * Mutable draft of a post whose type, title, content, video flag and video path are set one by
 * one; it is valid unless hasVideo is true with no video path.
 */
package com.cydenia.duojiao.t4.model;

import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;

/**
 * 发布时的草稿，type 23 无视频，25 有视频
 */
public class ModelDraft extends SociaxItem {

	private int type;
	private String title;
	private String content;
	private boolean hasVideo;
	private String videoPath;

	public void setType(int type) {
		this.type = type;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setHasVideo(boolean hasVideo) {
		this.hasVideo = hasVideo;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	@Override
	public boolean checkValid() {
		// Only null is rejected when hasVideo is set; an empty path string still passes.
		return !hasVideo || videoPath != null;
	}

	@Override
	public String getUserface() {
		return null;
	}
}
