/*
 * Holds one group entry as plain fields with getters and setters, and extends SociaxItem so it can
 * be used wherever that base type is expected. No method computes anything: each getter returns
 * its stored field and each setter overwrites it, so every value comes from whoever fills the
 * object. Two int flags start at -1 instead of 0, so an unset flag can be told apart from a real
 * 0; the other ints start at 0 and all object fields start at null. One nested ListData lets an
 * instance carry a list alongside its own details.
 */
package com.cydenia.duojiao.v1.model;

import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;

/**我的部落*/
public class ModelFindHill extends SociaxItem{

	/**
	 * Starts at -1 so a value that was never set can be told apart from 0 or 1; nothing in this
	 * class reads it, so callers give each value its meaning.
	 */
	private int isMyHill= -1;
	/**
	 * Null until setListDataGames is called; the setter stores the given reference as is, so later
	 * changes to that ListData are seen through getListDataGames.
	 */
	private ListData listDataGames;
	/**
	 * The identifiers in this block are ints that default to 0 when never set, so a stored 0
	 * cannot be told apart from a missing value.
	 */
	private int id;
	private int kuid;
	private int mid;
	private int uid;
	private String nickname;
	/**
	 * From here on, flags, counts, amounts and times are kept as Strings rather than numbers, so
	 * callers must parse them and must handle null for any field that was never set.
	 */
	private String is_guest;
	private String status;
	private String receive_notify;
	private String order_cnt;
	private String order_amount;
	private String game_amount;
	private String last_join_time;
	private String last_join_order;
	private String ctime;
	private String name;
	private String avatar;
	private String game_income;
	private String descr;
	private String mem_cnt;
	private String topic_cnt;
	private String today_topic_cnt;
	private String yestoday_view_cnt;
	private String today_view_cnt;
	private String icon_id;
	private String img_id;
	private String kuname;
	private String icon;
	private String img;
	private String king_avatar;
	private String is_king;
	private String king_uname;
	/**
	 * king_uid is an int while is_king and king_uname are Strings, so a missing value reads as 0
	 * here but as null in those two fields.
	 */
	private int king_uid;
	private String join_status;
	private String join_condition;
	private String join_condition_min_order_amount;
	private String limit_show;
	private String quit_auto;
	private String quit_guest;
	private String quit_never;
	/**
	 * An int, unlike the String flags above, so it reads 0 rather than null when never set.
	 */
	private int is_member;
	private  String distance_descr;

	public String getDistance_descr() {
		return distance_descr;
	}

	public void setDistance_descr(String distance_descr) {
		this.distance_descr = distance_descr;
	}

	public int getIs_member() {
		return is_member;
	}

	public void setIs_member(int is_member) {
		this.is_member = is_member;
	}

	/**
	 * The -1 start value means neither listed case has been chosen yet.
	 */
	private int isHot=-1;// 0:热门 1 附近

	public int getIsHot() {
		return isHot;
	}

	/**
	 * Returns the distance field declared below these accessors, which is separate from
	 * distance_descr; both stay null until their own setter is called.
	 */
	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	private  String distance;

	public void setIsHot(int isHot) {
		this.isHot = isHot;
	}

	/**
	 * An int defaulting to 0, so a room id that was never set reads as 0.
	 */
	private int room_id;
	private String netease_accid;


	public int getRoom_id() {
		return room_id;
	}

	public void setRoom_id(int room_id) {
		this.room_id = room_id;
	}

	public ListData getListDataGames() {
		return listDataGames;
	}

    public String getNetease_accid() {
        return netease_accid;
    }

    public void setNetease_accid(String netease_accid) {
        this.netease_accid = netease_accid;
    }

    public void setListDataGames(ListData listDataGames) {
		this.listDataGames = listDataGames;
	}
	public int getIsMyHill() {
		return isMyHill;
	}

	public void setIsMyHill(int isMyHill) {
		this.isMyHill = isMyHill;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getMid() {
		return mid;
	}

	public void setMid(int mid) {
		this.mid = mid;
	}

	public int getKuid() {
		return kuid;
	}

	public void setKuid(int kuid) {
		this.kuid = kuid;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getIs_guest() {
		return is_guest;
	}

	public void setIs_guest(String is_guest) {
		this.is_guest = is_guest;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getReceive_notify() {
		return receive_notify;
	}

	public void setReceive_notify(String receive_notify) {
		this.receive_notify = receive_notify;
	}

	public String getOrder_cnt() {
		return order_cnt;
	}

	public void setOrder_cnt(String order_cnt) {
		this.order_cnt = order_cnt;
	}

	public String getOrder_amount() {
		return order_amount;
	}

	public void setOrder_amount(String order_amount) {
		this.order_amount = order_amount;
	}

	public String getGame_amount() {
		return game_amount;
	}

	public void setGame_amount(String game_amount) {
		this.game_amount = game_amount;
	}

	public String getLast_join_time() {
		return last_join_time;
	}

	public void setLast_join_time(String last_join_time) {
		this.last_join_time = last_join_time;
	}

	public String getLast_join_order() {
		return last_join_order;
	}

	public void setLast_join_order(String last_join_order) {
		this.last_join_order = last_join_order;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getGame_income() {
		return game_income;
	}

	public void setGame_income(String game_income) {
		this.game_income = game_income;
	}

	public String getDescr() {
		return descr;
	}

	public void setDescr(String descr) {
		this.descr = descr;
	}

	public String getMem_cnt() {
		return mem_cnt;
	}

	public void setMem_cnt(String mem_cnt) {
		this.mem_cnt = mem_cnt;
	}

	public String getTopic_cnt() {
		return topic_cnt;
	}

	public void setTopic_cnt(String topic_cnt) {
		this.topic_cnt = topic_cnt;
	}

	public String getToday_topic_cnt() {
		return today_topic_cnt;
	}

	public void setToday_topic_cnt(String today_topic_cnt) {
		this.today_topic_cnt = today_topic_cnt;
	}

	public String getYestoday_view_cnt() {
		return yestoday_view_cnt;
	}

	public void setYestoday_view_cnt(String yestoday_view_cnt) {
		this.yestoday_view_cnt = yestoday_view_cnt;
	}

	public String getToday_view_cnt() {
		return today_view_cnt;
	}

	public void setToday_view_cnt(String today_view_cnt) {
		this.today_view_cnt = today_view_cnt;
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

	public String getKuname() {
		return kuname;
	}

	public void setKuname(String kuname) {
		this.kuname = kuname;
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

	public String getKing_avatar() {
		return king_avatar;
	}

	public void setKing_avatar(String king_avatar) {
		this.king_avatar = king_avatar;
	}

	public String getIs_king() {
		return is_king;
	}

	public void setIs_king(String is_king) {
		this.is_king = is_king;
	}

	public String getKing_uname() {
		return king_uname;
	}

	public void setKing_uname(String king_uname) {
		this.king_uname = king_uname;
	}

	public int getKing_uid() {
		return king_uid;
	}

	public void setKing_uid(int king_uid) {
		this.king_uid = king_uid;
	}

	public String getJoin_status() {
		return join_status;
	}

	public void setJoin_status(String join_status) {
		this.join_status = join_status;
	}

	public String getJoin_condition() {
		return join_condition;
	}

	public void setJoin_condition(String join_condition) {
		this.join_condition = join_condition;
	}

	public String getJoin_condition_min_order_amount() {
		return join_condition_min_order_amount;
	}

	public void setJoin_condition_min_order_amount(
			String join_condition_min_order_amount) {
		this.join_condition_min_order_amount = join_condition_min_order_amount;
	}

	public String getLimit_show() {
		return limit_show;
	}

	public void setLimit_show(String limit_show) {
		this.limit_show = limit_show;
	}

	public String getQuit_auto() {
		return quit_auto;
	}

	public void setQuit_auto(String quit_auto) {
		this.quit_auto = quit_auto;
	}

	public String getQuit_guest() {
		return quit_guest;
	}

	public void setQuit_guest(String quit_guest) {
		this.quit_guest = quit_guest;
	}

	public String getQuit_never() {
		return quit_never;
	}

	public void setQuit_never(String quit_never) {
		this.quit_never = quit_never;
	}

	/**
	 * Always returns false whatever the fields hold, so any caller that checks validity through
	 * SociaxItem gets false for every instance.
	 */
	@Override
	public boolean checkValid() {
		return false;
	}

	/**
	 * Always returns null; avatar and king_avatar are stored in their own fields and are not
	 * returned through this override.
	 */
	@Override
	public String getUserface() {
		return null;
	}
}
