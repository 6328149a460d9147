/*
 * Holds group settings as String fields with getters and setters, extending SociaxItem. Every
 * value, including yes or no options and the minimum amount, is stored as a String, so callers
 * parse or compare the text themselves. Each setter replaces the stored value with no checks.
 */
package com.cydenia.duojiao.v1.model;

import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;

public class ModelHillSetting extends SociaxItem {

	/**
	 * The cover and icon values are Strings and stay null until set; nothing in the class checks
	 * their format.
	 */
	private String hillCover;
	private String hillIcon;
	private String join_condition;// 允许任意用户加入
	/**
	 * A String, so the amount must be parsed before any numeric comparison, and it is null if
	 * never set.
	 */
	private String join_condition_min_order_amount;// 允许任意用户加入条件：最小下单金额限制
	private String join_need_audit;// 加入需要审核
	private String limit_show;// 仅对成员显示
	private String quit_auto;// 成员退会自动踢出
	private String quit_guest;// 游客自动退出
	private String quit_never;// 成员退会不踢出
	public String getHillCover() {
		return hillCover;
	}
	public void setHillCover(String hillCover) {
		this.hillCover = hillCover;
	}
	public String getHillIcon() {
		return hillIcon;
	}
	public void setHillIcon(String hillIcon) {
		this.hillIcon = hillIcon;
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
	public String getQuit_never() {
		return quit_never;
	}
	public void setQuit_never(String quit_never) {
		this.quit_never = quit_never;
	}
	public String getQuit_guest() {
		return quit_guest;
	}
	public void setQuit_guest(String quit_guest) {
		this.quit_guest = quit_guest;
	}
	public String getJoin_need_audit() {
		return join_need_audit;
	}
	public void setJoin_need_audit(String join_need_audit) {
		this.join_need_audit = join_need_audit;
	}
	
	/**
	 * Always returns false, so every settings object fails validity checks made through
	 * SociaxItem.
	 */
	@Override
	public boolean checkValid() {
		return false;
	}
	/**
	 * Always returns null; the cover and icon values are read only through their own getters.
	 */
	@Override
	public String getUserface() {
		return null;
	}
}
