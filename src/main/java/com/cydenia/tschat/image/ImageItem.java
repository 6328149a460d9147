package com.cydenia.tschat.image;

import java.io.Serializable;

/**
 * One picture of an ImageBucket.
 */
public class ImageItem implements Serializable {

	private static final long serialVersionUID = 1L;
}
