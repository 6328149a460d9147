/*
 * Declares an empty public class with no fields or methods.
 */
package com.cydenia.duojiao.unit;

public class NotifyUtil {
}
