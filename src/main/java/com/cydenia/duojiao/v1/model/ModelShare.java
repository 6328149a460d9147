/*
 * Carries what a share action and its extra menu need: ids, a type string, a room id, the title,
 * content and image URL to share, and three menu flags. Every field is filled through setters
 * after construction. checkValid reads only the numeric id.
 */
package com.cydenia.duojiao.v1.model;

import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;

/**
 * 分享及更多菜单的内容
 */
public class ModelShare extends SociaxItem {

	private int id;
	private int uid;
	private String atype;
	private String roomid;
	private String kuid;
	private String mid;
	private String shareTitle;
	private String shareContent;
	private String shareImgUrl;
	private boolean onlyShare;
	/**
	 * showDel starts true, so the delete option stays on unless a caller turns it off; onlyShare
	 * and showOutHill start false.
	 */
	private boolean showDel = true;
	private boolean showOutHill;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getAtype() {
		return atype;
	}

	public void setAtype(String atype) {
		this.atype = atype;
	}

	public String getRoomid() {
		return roomid;
	}

	public void setRoomid(String roomid) {
		this.roomid = roomid;
	}

	public void setKuid(String kuid) {
		this.kuid = kuid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getShareImgUrl() {
		return shareImgUrl;
	}

	public void setShareImgUrl(String shareImgUrl) {
		this.shareImgUrl = shareImgUrl;
	}

	public boolean isOnlyShare() {
		return onlyShare;
	}

	public void setOnlyShare(boolean onlyShare) {
		this.onlyShare = onlyShare;
	}

	public boolean isShowDel() {
		return showDel;
	}

	public void setShowDel(boolean showDel) {
		this.showDel = showDel;
	}

	public boolean isShowOutHill() {
		return showOutHill;
	}

	public void setShowOutHill(boolean showOutHill) {
		this.showOutHill = showOutHill;
	}

	@Override
	public boolean checkValid() {
		// id is an int that defaults to 0, so an object whose setId was never called, or was
		// called with 0 or a negative value, counts as invalid.
		return id > 0;
	}

	@Override
	public String getUserface() {
		return null;
	}
}
