/*
 * Profile of a user, also used to carry the logged-in user's token and secret token. initUserInfo
 * fills the fields from a JSON object and rejects data whose uid is missing or not positive;
 * balance and several counters default to "0" strings while other text fields default to empty.
 * Tokens are read only when the token key exists, so parsing profile data without it into an
 * existing object keeps the tokens already held. The listgameamount array becomes a ListData of
 * ModelGame entries with name and amount.
 */
package com.cydenia.duojiao.t4.model;

import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;
import com.cydenia.duojiao.thinksnsbase.exception.DataInvalidException;
import com.cydenia.duojiao.v1.model.ModelBankCard;
import com.cydenia.duojiao.v1.model.ModelGame;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * 用户，也是登录后保存的当前用户（带 token）
 */
public class ModelUser extends SociaxItem {

	private int uid;
	private String userName;
	private String face;
	private String cover;
	private String intro;
	private String sex;
	private String age;
	private String birthday;
	private String constellation;
	private String job;
	private String schoolname;
	/**
	 * Balance and the counters below are stored as the strings read from JSON, not as numbers.
	 */
	private String balance;
	private String coupon_count;
	private String certType;
	private String certstatus;
	private String certRealName;
	private String certRank;
	private int following;
	private int follower;
	/**
	 * Only setFollowed changes this; initUserInfo never sets it and no getter reads it.
	 */
	private boolean followed;
	private int followedCount;
	private int followersCount;
	private String mid;
	private String is_guest;
	private int is_invited;
	private String is_qiang;
	private String remark;
	private String roomid;
	private String neteaseaccid;
	private String last_join_time;
	private String total_amount;
	private String answer_count;
	private String question_count;
	private String strategy_count;
	private String diggCount;
	private String favorite_count;
	private String feed_count;
	private String follow_games_count;
	private String follow_question_count;
	/**
	 * token and secretToken are kept across re-parsing unless the new data has a token key.
	 */
	private String token;
	private String secretToken;
	/** 山头成员在各游戏的消费（ModelGame: name, game_amount） */
	private ListData listgameamount;
	/**
	 * Set only through setCards; initUserInfo leaves it unchanged.
	 */
	private List<ModelBankCard> cards;

	/**
	 * Leaves uid at 0, so checkValid is false until setUid gives a positive id.
	 */
	public ModelUser() {
	}

	public ModelUser(JSONObject data) throws DataInvalidException {
		initUserInfo(data);
	}

	/** 没有 uid 的数据不是用户 */
	public void initUserInfo(JSONObject data) throws DataInvalidException {
		// optInt with default 0 turns a missing or non-numeric uid into 0, so only positive ids
		// pass; a numeric string such as "12" is coerced to 12 and accepted.
		if (data == null || data.optInt("uid", 0) <= 0) {
			throw new DataInvalidException("用户数据无效");
		}
		uid = data.optInt("uid");
		userName = data.optString("uname");
		face = data.optString("avatar");
		cover = data.optString("cover");
		intro = data.optString("intro");
		sex = data.optString("sex");
		age = data.optString("age");
		birthday = data.optString("birthday");
		constellation = data.optString("constellation");
		job = data.optString("job");
		schoolname = data.optString("schoolname");
		// Absent balance and coupon_count read as "0"; a present value is taken as given.
		balance = data.optString("balance", "0");
		coupon_count = data.optString("coupon_count", "0");
		certType = data.optString("certType");
		// The JSON key is certStatus while the field is spelled certstatus.
		certstatus = data.optString("certStatus");
		certRealName = data.optString("certRealName");
		certRank = data.optString("certRank");
		following = data.optInt("following");
		follower = data.optInt("follower");
		followedCount = data.optInt("followed_count");
		followersCount = data.optInt("followers_count");
		mid = data.optString("mid");
		is_guest = data.optString("is_guest", "0");
		is_invited = data.optInt("is_invited");
		is_qiang = data.optString("is_qiang", "0");
		remark = data.optString("remark");
		roomid = data.optString("roomid");
		// The JSON key is netease_accid.
		neteaseaccid = data.optString("netease_accid");
		last_join_time = data.optString("last_join_time");
		total_amount = data.optString("total_amount");
		answer_count = data.optString("answer_count", "0");
		question_count = data.optString("question_count", "0");
		strategy_count = data.optString("strategy_count", "0");
		diggCount = data.optString("digg_count", "0");
		favorite_count = data.optString("favorite_count", "0");
		feed_count = data.optString("feed_count", "0");
		follow_games_count = data.optString("follow_games_count", "0");
		follow_question_count = data.optString("follow_question_count", "0");
		// Both tokens are taken together when token is present; secret_token alone is ignored.
		if (data.has("token")) {
			token = data.optString("token");
			secretToken = data.optString("secret_token");
		}
		// When the array is absent the previous listgameamount is kept; when present a fresh list
		// replaces it, in array order.
		JSONArray games = data.optJSONArray("listgameamount");
		if (games != null) {
			listgameamount = new ListData();
			for (int i = 0; i < games.length(); i++) {
				JSONObject item = games.optJSONObject(i);
				ModelGame game = new ModelGame();
				// Each entry contributes only its name and game_amount; other keys are ignored.
				game.setName(item.optString("name"));
				game.setGame_amount(item.optString("game_amount"));
				listgameamount.add(game);
			}
		}
	}

	@Override
	public boolean checkValid() {
		// Same rule as initUserInfo's check, so an object built from JSON is always valid until
		// setUid changes it.
		return uid > 0;
	}

	@Override
	public String getUserface() {
		// The avatar is read from the avatar key into face.
		return face;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getIntro() {
		return intro;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getConstellation() {
		return constellation;
	}

	public String getJob() {
		return job;
	}

	public String getSchoolname() {
		return schoolname;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getCoupon_count() {
		return coupon_count;
	}

	public void setCoupon_count(String coupon_count) {
		this.coupon_count = coupon_count;
	}

	public String getCertType() {
		return certType;
	}

	public void setCertType(String certType) {
		this.certType = certType;
	}

	public String getCertstatus() {
		return certstatus;
	}

	public void setCertstatus(String certstatus) {
		this.certstatus = certstatus;
	}

	public String getCertRealName() {
		return certRealName;
	}

	public void setCertRealName(String certRealName) {
		this.certRealName = certRealName;
	}

	public String getCertRank() {
		return certRank;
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

	public void setFollowed(boolean followed) {
		this.followed = followed;
	}

	public int getFollowedCount() {
		return followedCount;
	}

	public int getFollowersCount() {
		return followersCount;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getIs_guest() {
		return is_guest;
	}

	public void setIs_guest(String is_guest) {
		this.is_guest = is_guest;
	}

	public int getIs_invited() {
		return is_invited;
	}

	public void setIs_invited(int is_invited) {
		this.is_invited = is_invited;
	}

	public String getIs_qiang() {
		return is_qiang;
	}

	public void setIs_qiang(String is_qiang) {
		this.is_qiang = is_qiang;
	}

	public String getRemark() {
		return remark;
	}

	public String getRoomid() {
		return roomid;
	}

	public String getNeteaseaccid() {
		return neteaseaccid;
	}

	public void setNeteaseaccid(String neteaseaccid) {
		this.neteaseaccid = neteaseaccid;
	}

	public String getLast_join_time() {
		return last_join_time;
	}

	public String getTotal_amount() {
		return total_amount;
	}

	public String getAnswer_count() {
		return answer_count;
	}

	public String getQuestion_count() {
		return question_count;
	}

	public String getStrategy_count() {
		return strategy_count;
	}

	public String getDiggCount() {
		return diggCount;
	}

	public String getFavorite_count() {
		return favorite_count;
	}

	public String getFeed_count() {
		return feed_count;
	}

	public String getFollow_games_count() {
		return follow_games_count;
	}

	public String getFollow_question_count() {
		return follow_question_count;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getSecretToken() {
		return secretToken;
	}

	public void setSecretToken(String secretToken) {
		this.secretToken = secretToken;
	}

	/**
	 * Null until data containing listgameamount has been parsed.
	 */
	public ListData getListgameamount() {
		return listgameamount;
	}

	/**
	 * Null unless setCards has been called.
	 */
	public List<ModelBankCard> getCards() {
		return cards;
	}

	public void setCards(List<ModelBankCard> cards) {
		this.cards = cards;
	}
}
