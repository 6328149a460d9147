/*
 * Holds one game entry as fields with getters and setters, extending SociaxItem. The only logic is
 * in the start values: the grade list starts as an empty ArrayList, and the two selection flags
 * start at -1 so an unset state differs from 0. Most data, including the id, is stored as Strings,
 * so callers must parse numbers and handle null. Each setter replaces the stored value, with no
 * checks.
 */
package com.cydenia.duojiao.v1.model;

import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;

import java.util.ArrayList;
import java.util.List;

public class ModelGame extends SociaxItem{
	
	/**
	 * Starts as an empty list, so getGradeList never returns null unless setGradeList(null) was
	 * called; the setter replaces the list reference instead of copying its elements.
	 */
	private List<ModelGrade> gradeList  = new ArrayList<ModelGrade>();
	
	/**
	 * The id is a String here, so comparing it with an int id from another model needs a parse or
	 * conversion first.
	 */
	private String id;// 游戏ID
	private String name;
	private String descr;
	private String icon_id;
	private String img_id;
	private String sdk_game_id;// 网易id
	private String sdk_game_url;// 网易URL
	private String rank;
	private String follow_count;// 游戏关注总人数
	private String follow_ds_count;// 游戏关注总D神数
	private String follow_ns_count;// 游戏关注新手数
	private String is_hide;
	private String is_del;
	private String ctime;
	private String icon;
	private String img;
	private String game_name;
	private String is_sdk_game;
	/**
	 * Starts at -1 so a game that has never been marked reads differently from one set to 0.
	 */
	private int select = -1;
	private String sdk_and_game_url;

	private  String  verified ;
	private  String game_amount;

	private  String mid;

	private  String kuid;

	private  String gid;

	private  String mem_cnt;

	/**
	 * An int that defaults to 0 when never set, while most other fields default to null.
	 */
	private  int follow_status;

	/**
	 * A second flag starting at -1, separate from select; each has its own setter and neither
	 * changes the other.
	 */
	private int isSlected=-1;

	public  String getIs_sdk_game() {
		return is_sdk_game;
	}

	public  void setIs_sdk_game( String is_sdk_game) {
		this.is_sdk_game = is_sdk_game;
	}

	public int getSelect() {
		return select;
	}

	public void setSelect(int select) {
		this.select = select;
	}

	public String getSdk_and_game_url() {
		return sdk_and_game_url;
	}

	public void setSdk_and_game_url(String sdk_and_game_url) {
		this.sdk_and_game_url = sdk_and_game_url;
	}

	public String getVerified() {
		return verified;
	}

	public void setVerified(String verified) {
		this.verified = verified;
	}

	public String getGame_amount() {
		return game_amount;
	}

	public void setGame_amount(String game_amount) {
		this.game_amount = game_amount;
	}

	public String getMid() {
		return mid;
	}

	public int getIsSlected() {
		return isSlected;
	}

	public void setIsSlected(int isSlected) {
		this.isSlected = isSlected;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getKuid() {
		return kuid;
	}

	public void setKuid(String kuid) {
		this.kuid = kuid;
	}

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getMem_cnt() {
		return mem_cnt;
	}

	public void setMem_cnt(String mem_cnt) {
		this.mem_cnt = mem_cnt;
	}

	public int getFollow_status() {
		return follow_status;
	}

	public List<ModelGrade> getGradeList() {
		return gradeList;
	}

	public void setGradeList(List<ModelGrade> gradeList) {
		this.gradeList = gradeList;
	}

	public void setFollow_status(int follow_status) {
		this.follow_status = follow_status;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescr() {
		return descr;
	}
	public void setDescr(String descr) {
		this.descr = descr;
	}
	public String getIcon_id() {
		return icon_id;
	}
	public void setIcon_id(String icon_id) {
		this.icon_id = icon_id;
	}
	public String getImg_id() {
		return img_id;
	}
	public void setImg_id(String img_id) {
		this.img_id = img_id;
	}
	public String getSdk_game_id() {
		return sdk_game_id;
	}
	public void setSdk_game_id(String sdk_game_id) {
		this.sdk_game_id = sdk_game_id;
	}
	public String getSdk_game_url() {
		return sdk_game_url;
	}
	public void setSdk_game_url(String sdk_game_url) {
		this.sdk_game_url = sdk_game_url;
	}
	public String getRank() {
		return rank;
	}
	public void setRank(String rank) {
		this.rank = rank;
	}
	public String getFollow_count() {
		return follow_count;
	}
	public void setFollow_count(String follow_count) {
		this.follow_count = follow_count;
	}
	public String getFollow_ds_count() {
		return follow_ds_count;
	}
	public void setFollow_ds_count(String follow_ds_count) {
		this.follow_ds_count = follow_ds_count;
	}
	public String getFollow_ns_count() {
		return follow_ns_count;
	}
	public void setFollow_ns_count(String follow_ns_count) {
		this.follow_ns_count = follow_ns_count;
	}
	public String getIs_hide() {
		return is_hide;
	}
	public void setIs_hide(String is_hide) {
		this.is_hide = is_hide;
	}
	public String getIs_del() {
		return is_del;
	}
	public void setIs_del(String is_del) {
		this.is_del = is_del;
	}
	public String getCtime() {
		return ctime;
	}
	public void setCtime(String ctime) {
		this.ctime = ctime;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getGame_name() {
		return game_name;
	}
	public void setGame_name(String game_name) {
		this.game_name = game_name;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Always returns false regardless of field values, so validity checks through SociaxItem give
	 * false for every game.
	 */
	@Override
	public boolean checkValid() {
		return false;
	}

	/**
	 * Always returns null; this class has no field that the override returns.
	 */
	@Override
	public String getUserface() {
		return null;
	}

}
