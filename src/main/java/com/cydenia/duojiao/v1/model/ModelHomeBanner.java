/*
 * Holds one banner slide: image, type, data and attr strings. image, type and attr have setters,
 * but data does not.
 */
package com.cydenia.duojiao.v1.model;

import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;

/**
 * 轮播图
 */
public class ModelHomeBanner extends SociaxItem {

	private String image;
	private String type;
	private String data;
	private String attr;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getData() {
		return data;
	}

	public String getAttr() {
		return attr;
	}

	public void setAttr(String attr) {
		this.attr = attr;
	}

	@Override
	public boolean checkValid() {
		// An entry without an image is invalid, whatever its type or data.
		return image != null;
	}

	@Override
	public String getUserface() {
		return null;
	}
}
