/*
 * Serializable bean for one image folder, holding its folder name, an item count that starts at
 * zero and its list of image items.
 */
package com.cydenia.tschat.image;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <p>Title:ImageBucket</p>
 * <p>说明:图片组相关bean</p>
 */
public class ImageBucket implements Serializable{

	private static final long serialVersionUID = -4763936456427107255L;
	public int count = 0;//数量
	public String bucketName;//文件夹名称
	public ArrayList<ImageItem> imageList;
	
}
