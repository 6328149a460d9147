/*
 * Receives an order, a service user (the tschat bean, not the v1 model), or an error with a state.
 */
package com.cydenia.duojiao.v1.view;

import com.cydenia.tschat.bean.ModelOrder;
import com.cydenia.tschat.bean.ModelServiceUser;

public interface IUOrderView
{

	public void loadUserInfoError(int state,String msg);

    public void loadUserInfoComplete(ModelOrder modelOrder);
    public void loadUserServiceComplete(ModelServiceUser modelServiceUser);
}
