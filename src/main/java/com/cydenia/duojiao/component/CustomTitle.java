/*
 * Supplies the drawable that ThinksnsAbscractActivity sets as the back button's left icon when a
 * page returns one.
 */
package com.cydenia.duojiao.component;

import android.graphics.drawable.Drawable;

/**
 * 页面自定义的标题栏样式，由 ThinksnsAbscractActivity.setCustomTitle() 返回
 */
public abstract class CustomTitle {

	/** 左边（返回）按钮的图标 */
	protected Drawable leftDrawable;

	public Drawable getLeftDrawable() {
		return leftDrawable;
	}
}
