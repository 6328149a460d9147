/*
 * An ArrayList typed to SociaxItem whose get casts each element to the type parameter T, so
 * callers read items without their own cast.
 */
package com.cydenia.duojiao.thinksnsbase.bean;

import java.util.ArrayList;

/**
 * 列表数据
 */
public class ListData<T extends SociaxItem> extends ArrayList<SociaxItem> {

	@SuppressWarnings("unchecked")
	@Override
	public T get(int index) {
		// The cast is unchecked: add still accepts any SociaxItem, so an item that is not a T
		// fails with ClassCastException where the caller uses it as T.
		return (T) super.get(index);
	}
}
