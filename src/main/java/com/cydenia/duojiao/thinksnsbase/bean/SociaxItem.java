/*
 * Abstract serializable base type: every subclass must report whether its data is valid and supply
 * a userface string.
 */
package com.cydenia.duojiao.thinksnsbase.bean;

import java.io.Serializable;

/**
 * 所有数据模型的基类
 */
public abstract class SociaxItem implements Serializable {

	public abstract boolean checkValid();

	public abstract String getUserface();
}
