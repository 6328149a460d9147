/*
 * Unchecked exception for a verification error, with or without a message; it adds nothing to
 * RuntimeException.
 */
package com.cydenia.duojiao.t4.exception;

public class VerifyErrorException extends RuntimeException {

	public VerifyErrorException() {
		super();
	}

	public VerifyErrorException(String message) {
		super(message);
	}
}
