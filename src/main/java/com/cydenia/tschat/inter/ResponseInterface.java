package com.cydenia.tschat.inter;

/**
 * 调用回调接口
 */
public interface ResponseInterface {
	/**
	 * 调用成功执行
	 * 
	 * @param values
	 */
	void sendSuccessMessage(Object values);

	/**
	 * 调用结束执行
	 * 
	 * @param values
	 */
	void sendFinishMessage(Object values);

	/**
	 * 调用失败执行
	 * 
	 * @param values
	 */
	void sendFailureMessage(Object values);

	/**
	 * 调用开始执行
	 * 
	 * @param values
	 */
	void sendStartMessage(Object values);

	/**
	 * Unlike the other four callbacks, commit carries no payload; the tag methods below hold
	 * caller state.
	 */
	void sendCommitMessage();

	/**
	 * 返回tag参数
	 */
	public Object getTag();

	/**
	 * 设置tag参数
	 */
	public void setTag(Object tag);

}
