package com.cydenia.duojiao.t4.android.mp3;

import com.cydenia.duojiao.t4.android.Thinksns;

/**
 * 录音设置管理
 */
public class Settings {
	/** 文件路径 **/
	public static String recordingPath = Thinksns.getCache_path()
			+ "/chat_recording/";
	/** 录音开始 **/
	public static final int MSG_RECORDING_START = 0x1;
	/** 录音停止 **/
	public static final int MSG_RECORDING_STOP = 0x2;
	/** 状态错误 **/
	public static final int MSG_RECORDING_STATE_ERROR = 0x3;
	/** 录音异常 **/
	public static final int MSG_RECORDING_EXCEPTION = 0x4;
	/** 录音状态释放 **/
	public static final int MSG_RECORDING_RELEASE = 0x5;
	/** 绘制结束 **/
	public static final int MSG_DRAW_ENDING = 0x6;
	/** 文件异常 **/
	public static final int MSG_FILE_EXCEPTION = 0x7;
}
