package com.cydenia.tschat.mp3;

/**
 * <p>Title:JNIMp3Encode</p>
 * <p>说明</p>
 */
public class JNIMp3Encode {
	 static {
		 // Loaded in the static initializer, so it is ready before any native call; a missing
		 // library throws UnsatisfiedLinkError.
		 System.loadLibrary("mp3lame"); //引入库名称（不带lib和.so）
	 }


	 /**
	  * @see 初始化
	  * @param inSamplerate 采样率
	  * @param outChannel 通道数
	  * @param outBitrate 比特率
	  * */
	 public native void init(int inSamplerate, int outChannel,int outBitrate);
	 /**
	  * @see pcm快速编码
	  * @param bufferPcm short类型
	  * @param samplesPerChannel 大小
	  ***/
	 public native byte[] encode(short[] bufferPcm, int samplesPerChannel);
	 /**
	  * @see 结束 释放内存
	  */
	 public native void destroy();
}
