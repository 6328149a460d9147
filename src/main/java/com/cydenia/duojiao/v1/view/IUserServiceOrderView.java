/*
 * Receives service orders as ListData, errors with a state, and the results of paying for and
 * submitting an order, each with its order id.
 */
package com.cydenia.duojiao.v1.view;

import com.cydenia.duojiao.thinksnsbase.bean.ListData;

public interface IUserServiceOrderView
{

	public void loadUserInfoError(int state, String msg);

	public void loadUserInfoComplete(ListData modelOrder);

	public  void payOrder(int state, String orderId, String price);

	public void submitOrder(int state, String orderId, String msg);

}
