/*
 * Holds one row of a group ranking as fields with getters and setters, extending SociaxItem. Only
 * the id is an int; counts, amounts, times and room_id are Strings, so callers parse them and
 * handle null when a field was never set.
 */
package com.cydenia.duojiao.v1.model;

import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;

/**
 * 游戏排行榜
 */
public class ModelRankHill extends SociaxItem {

	/**
	 * Defaults to 0 when never set; room_id below is a String here, unlike the int room_id in
	 * ModelFindHill.
	 */
	private  int  id;
	/**
	 * 部落昵称
	 */
	private String name;
	/**
	 * 部落宣言
	 */
	private String descr;
	/**
	 * 首字母
	 */
	private String first_letter;
	/**
	 * 会员数
	 */
	private String mem_cnt;
	/**
	 * 房间id
	 */
	private String room_id;
	/**
	 * 创建时间
	 */
	private String ctime;
	/**
	 * 部落公会名称
	 */
	private String king_uname;
	/**
	 * 图标
	 */
	private String icon;
	/**
	 * 本月总收益
	 */
	private String game_amount;
	/**
	 * Each accessor from here on reads or replaces one field with no checks or conversion.
	 */
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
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
	public String getFirst_letter() {
		return first_letter;
	}
	public void setFirst_letter(String first_letter) {
		this.first_letter = first_letter;
	}
	public String getMem_cnt() {
		return mem_cnt;
	}
	public void setMem_cnt(String mem_cnt) {
		this.mem_cnt = mem_cnt;
	}
	public String getRoom_id() {
		return room_id;
	}
	public void setRoom_id(String room_id) {
		this.room_id = room_id;
	}
	public String getCtime() {
		return ctime;
	}
	public void setCtime(String ctime) {
		this.ctime = ctime;
	}
	public String getKing_uname() {
		return king_uname;
	}
	public void setKing_uname(String king_uname) {
		this.king_uname = king_uname;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getGame_amount() {
		return game_amount;
	}
	public void setGame_amount(String game_amount) {
		this.game_amount = game_amount;
	}
	/**
	 * Always returns false, so no ranking row passes a validity check made through SociaxItem.
	 */
	@Override
	public boolean checkValid() {
		return false;
	}
	/**
	 * Always returns null; the image value is available only through getIcon.
	 */
	@Override
	public String getUserface() {
		return null;
	}
}
