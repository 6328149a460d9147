/*
 * Describes one menu item for the My page: an id, an int imgid and the tag_name label, all
 * settable. It is valid only with a tag_name, so an item with an id and imgid but no label is
 * rejected.
 */
package com.cydenia.duojiao.v1.model;

import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;

/**
 * 我的页面菜单项
 */
public class ModelTag extends SociaxItem {

	private String id;
	private int imgid;
	private String tag_name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getImgid() {
		return imgid;
	}

	public void setImgid(int imgid) {
		this.imgid = imgid;
	}

	public String getTag_name() {
		return tag_name;
	}

	public void setTag_name(String tag_name) {
		this.tag_name = tag_name;
	}

	@Override
	public boolean checkValid() {
		return tag_name != null;
	}

	@Override
	public String getUserface() {
		return null;
	}
}
