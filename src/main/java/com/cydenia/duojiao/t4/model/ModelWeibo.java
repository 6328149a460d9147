/*
 * Feed item (post, news or guide) parsed from JSON; the constructor requires a feed_id key and
 * fills absent fields with 0, false or empty strings. is_favorite and is_del count as true only
 * when they equal 1. Image attachments become ModelImageAttach objects with their small URLs
 * mirrored in photoList in the same order, and a video is kept only when attach_video is an
 * object. The no-argument constructor leaves both lists and the video null.
 */
package com.cydenia.duojiao.t4.model;

import com.cydenia.duojiao.t4.exception.WeiboDataInvalidException;
import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态/资讯/攻略
 */
public class ModelWeibo extends SociaxItem {

	/**
	 * Public, and never set from JSON; false unless a caller assigns it.
	 */
	public boolean isTop;

	private int weiboId;// feed_id
	private String id;// 山头动态记录id
	private int uid;
	private String username;
	private String userface;
	private String type;
	private String title;
	private String content;
	private String content_text;
	private String ctime;
	private int diggNum;
	private int commentCount;
	/**
	 * Kept as the int read from is_digg; setIsDigg writes 1 or 0.
	 */
	private int isDigg;
	private boolean favorited;
	private int following;
	private int follower;
	private int collection_id;
	private int mountain_kuid;
	private String mountain_id;
	private String mountain_name;
	private String game_id;
	private String game_icon;
	private String game_name;
	private String reward_count;
	private int is_recommend;
	private boolean weiboIsDelete;
	private List<ModelImageAttach> attachImage;
	private ArrayList<String> photoList;
	private ModelVideo attachVideo;

	public ModelWeibo() {
	}

	public ModelWeibo(JSONObject data) throws WeiboDataInvalidException {
		// Only the key's presence is checked; a zero or non-numeric feed_id gives weiboId 0, which
		// fails checkValid.
		if (data == null || !data.has("feed_id")) {
			throw new WeiboDataInvalidException("feed_id");
		}
		weiboId = data.optInt("feed_id");
		id = data.optString("id");
		uid = data.optInt("uid");
		username = data.optString("uname");
		userface = data.optString("avatar");
		type = data.optString("type");
		title = data.optString("title");
		content = data.optString("content");
		content_text = data.optString("content_text");
		ctime = data.optString("ctime");
		diggNum = data.optInt("digg_count");
		commentCount = data.optInt("comment_count");
		isDigg = data.optInt("is_digg");
		// Only the value 1 counts; is_favorite 2 or a missing key gives false.
		favorited = data.optInt("is_favorite") == 1;
		following = data.optInt("following");
		follower = data.optInt("follower");
		collection_id = data.optInt("collection_id");
		mountain_kuid = data.optInt("mountain_kuid");
		mountain_id = data.optString("mountain_id");
		mountain_name = data.optString("mountain_name");
		game_id = data.optString("game_id");
		game_icon = data.optString("game_icon");
		game_name = data.optString("game_name");
		reward_count = data.optString("reward_count");
		is_recommend = data.optInt("is_recommend");
		weiboIsDelete = data.optInt("is_del") == 1;

		// After this constructor both lists are non-null, and empty when there are no images.
		attachImage = new ArrayList<ModelImageAttach>();
		photoList = new ArrayList<String>();
		JSONArray images = data.optJSONArray("attach_image");
		if (images != null) {
			for (int i = 0; i < images.length(); i++) {
				JSONObject image = images.optJSONObject(i);
				// Entries that are not objects are skipped, so list positions can differ from
				// those in the JSON array.
				if (image != null) {
					ModelImageAttach attach = new ModelImageAttach(image);
					attachImage.add(attach);
					// photoList receives each kept image's small URL, empty if absent, at the same
					// index as its attachImage entry.
					photoList.add(attach.getSmall());
				}
			}
		}
		// attachVideo stays null when the key is absent or not an object.
		JSONObject video = data.optJSONObject("attach_video");
		if (video != null) {
			attachVideo = new ModelVideo(video);
		}
	}

	public boolean isTop() {
		return isTop;
	}

	public int getWeiboId() {
		return weiboId;
	}

	public String getId() {
		return id;
	}

	public int getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent_text() {
		return content_text;
	}

	public String getCtime() {
		return ctime;
	}

	/**
	 * Returns ctime under a second name.
	 */
	public String getTimestamp() {
		return ctime;
	}

	public int getDiggNum() {
		return diggNum;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public int getIsDigg() {
		return isDigg;
	}

	public void setIsDigg(boolean isDigg) {
		this.isDigg = isDigg ? 1 : 0;
	}

	public boolean isFavorited() {
		return favorited;
	}

	public void setFavorited(boolean favorited) {
		this.favorited = favorited;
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

	public int getCollection_id() {
		return collection_id;
	}

	public int getMountain_kuid() {
		return mountain_kuid;
	}

	public String getMountain_id() {
		return mountain_id;
	}

	public void setMountain_id(String mountain_id) {
		this.mountain_id = mountain_id;
	}

	public String getMountain_name() {
		return mountain_name;
	}

	public String getGame_id() {
		return game_id;
	}

	public void setGameid(String game_id) {
		this.game_id = game_id;
	}

	public String getGame_icon() {
		return game_icon;
	}

	public String getGame_name() {
		return game_name;
	}

	public String getReward_count() {
		return reward_count;
	}

	public int getIs_recommend() {
		return is_recommend;
	}

	public boolean isWeiboIsDelete() {
		return weiboIsDelete;
	}

	public List<ModelImageAttach> getAttachImage() {
		return attachImage;
	}

	/**
	 * The list itself is returned, so callers' changes to it show up in this item.
	 */
	public ArrayList<String> getPhotoList() {
		return photoList;
	}

	public ModelVideo getAttachVideo() {
		return attachVideo;
	}

	@Override
	public boolean checkValid() {
		// A missing or zero feed_id makes the item invalid even though the constructor accepted
		// it.
		return weiboId > 0;
	}

	@Override
	public String getUserface() {
		return userface;
	}
}
