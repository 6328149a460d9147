/*
 * Shared base for the database helpers: database name, version, boolean-to-integer mapping and
 * close contract.
 */
package com.cydenia.duojiao.db;

public abstract class SqlHelper {

	public static final String DB_NAME = "thinksns";

	public static final int VERSION = 18;

	public int tranBoolean(boolean value) {
		return value ? 1 : 0;
	}

	public abstract void close();
}
