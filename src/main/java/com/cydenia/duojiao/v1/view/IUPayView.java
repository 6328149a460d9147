package com.cydenia.duojiao.v1.view;

/**
 * Pay callbacks: an error message, or purl and price on success.
 */
public interface IUPayView {

	/**
	 * @param errorMsg
	 * @category 数据加载错误时
	 */
    void getPayError(String errorMsg);

	/**
	 * @category 数据加载完成
	 */
	void getPaySuccess( String purl,String price);
}
