/*
 * Unchecked exception with an optional message, so methods can throw it without declaring it or
 * being caught.
 */
package com.cydenia.duojiao.thinksnsbase.exception;

public class ListAreEmptyException extends RuntimeException {

	public ListAreEmptyException() {
		super();
	}

	public ListAreEmptyException(String message) {
		super(message);
	}
}
