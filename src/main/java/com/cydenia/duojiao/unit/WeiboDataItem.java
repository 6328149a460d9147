/*
 * Groups public references to the image and text views of one post row; it has no methods.
 */
package com.cydenia.duojiao.unit;

import android.widget.ImageView;
import android.widget.TextView;

public class WeiboDataItem {
	public ImageView header;

	public TextView weiboContent;// 动弹内容

	public ImageView weiboDigg;// 动弹点赞

	public TextView weiboFrom;// 动弹来源

	public TextView weiboCtime;

	public TextView wbDiggNum;

	public TextView linkText;

	public TextView username;
	public ImageView vView;
	public ImageView cvView;

}
