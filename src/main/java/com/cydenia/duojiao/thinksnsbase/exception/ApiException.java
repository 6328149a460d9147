/*
 * Unchecked exception with an optional message, so methods can throw it without declaring it.
 */
package com.cydenia.duojiao.thinksnsbase.exception;

public class ApiException extends RuntimeException {

	public ApiException() {
		super();
	}

	public ApiException(String message) {
		super(message);
	}
}
