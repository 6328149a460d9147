/*
 * Holds one bank card as five strings, each with a setter, so an instance can be filled in by
 * hand. It counts as valid once id is non-null and has no face image.
 */
package com.cydenia.duojiao.v1.model;

import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;

/**
 * 银行卡
 */
public class ModelBankCard extends SociaxItem {

	private String id;
	private String bankname;
	private String cardNum;
	private String cardtype;
	private String bankcolor;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBankname() {
		return bankname;
	}

	public void setBankname(String bankname) {
		this.bankname = bankname;
	}

	public String getCardNum() {
		return cardNum;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}

	public String getCardtype() {
		return cardtype;
	}

	public void setCardtype(String cardtype) {
		this.cardtype = cardtype;
	}

	public String getBankcolor() {
		return bankcolor;
	}

	public void setBankcolor(String bankcolor) {
		this.bankcolor = bankcolor;
	}

	@Override
	public boolean checkValid() {
		// A card built by hand stays invalid until setId is called with a non-null value.
		return id != null;
	}

	@Override
	public String getUserface() {
		return null;
	}
}
