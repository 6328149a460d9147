/*
 * Unchecked exception with an optional message, so methods can throw it without declaring it or
 * being caught.
 */
package com.cydenia.duojiao.thinksnsbase.exception;

public class DataInvalidException extends RuntimeException {

	public DataInvalidException() {
		super();
	}

	public DataInvalidException(String message) {
		super(message);
	}
}
