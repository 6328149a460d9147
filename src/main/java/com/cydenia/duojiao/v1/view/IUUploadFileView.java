package com.cydenia.duojiao.v1.view;

/**
 * 上传文件
 * 
 * 
 */
public interface IUUploadFileView {

	/**
	 * @param errorMsg
	 * @category 数据加载错误时
	 */
    void uploadFileError(String errorMsg);

	/**
	 * @category 数据加载完成
	 */
	void uploadFileComplete(String ids, String path);
}
