/*
 * Loads native library mp3lame at class load; init, encode and destroy are native methods it
 * supplies.
 */
package com.cydenia.duojiao.t4.android.mp3;

public class JNIMp3Encode {
	static {
		System.loadLibrary("mp3lame");
	}

	public native byte[] encode(short[] buffer_l, int len);

	public native void init(int inSamplerate, int outChannel, int outBitrate);

	public native void destroy();

}
