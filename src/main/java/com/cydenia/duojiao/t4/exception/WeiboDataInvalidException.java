/*
 * Subtype of DataInvalidException that ModelWeibo's JSON constructor throws when feed_id is
 * missing, so it can be caught apart from other data errors.
 */
package com.cydenia.duojiao.t4.exception;

import com.cydenia.duojiao.thinksnsbase.exception.DataInvalidException;

public class WeiboDataInvalidException extends DataInvalidException {

	public WeiboDataInvalidException() {
		super();
	}

	public WeiboDataInvalidException(String message) {
		super(message);
	}
}
