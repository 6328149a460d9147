/*
 * Wraps the out_trade_no of an order parsed from JSON; construction fails without that key, and
 * checkValid also rejects an empty value.
 */
package com.cydenia.duojiao.t4.model;

import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;
import com.cydenia.duojiao.thinksnsbase.exception.DataInvalidException;

import org.json.JSONObject;

/**
 * 充值/支付订单，交给支付宝支付
 */
public class ModelCharge extends SociaxItem {

	private String out_trade_no;

	public ModelCharge(JSONObject data) throws DataInvalidException {
		// A null object and a missing key fail the same way, with the key name as the message.
		if (data == null || !data.has("out_trade_no")) {
			throw new DataInvalidException("out_trade_no");
		}
		out_trade_no = data.optString("out_trade_no");
	}

	public String getOut_trade_no() {
		return out_trade_no;
	}

	@Override
	public boolean checkValid() {
		return out_trade_no != null && out_trade_no.length() > 0;
	}

	@Override
	public String getUserface() {
		return null;
	}
}
