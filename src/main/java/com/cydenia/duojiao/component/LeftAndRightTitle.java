/*
 * Turns a drawable resource id into the inherited left drawable, so the base activity's back
 * button shows that icon.
 */
package com.cydenia.duojiao.component;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * 左边是图标返回按钮的标题栏，右边的按钮由页面自己设置
 */
public class LeftAndRightTitle extends CustomTitle {

	public LeftAndRightTitle(int leftImage, Context context) {
		this.leftDrawable = ContextCompat.getDrawable(context, leftImage);
	}
}
