/*
 * Receives a ModelServiceUser for the page body or for the header, or an error message.
 */
package com.cydenia.duojiao.v1.view;

import com.cydenia.duojiao.v1.model.ModelServiceUser;

public interface IUserServiceView
{

	public void loadUserInfoError(String errorMsg);

	void loadUserInfoComplete(ModelServiceUser userdata);
    void setUserHeadInfo(ModelServiceUser userdata);
}
