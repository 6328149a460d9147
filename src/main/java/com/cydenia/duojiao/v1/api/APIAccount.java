package com.cydenia.duojiao.v1.api;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.cydenia.tschat.api.RequestResponseHandler;

/**
 * 账户请求
 * <p/>
 * -1 消费 1 充值 2 订单收益 3 打赏收益 4 山间收益 5 自动充值
 */
public interface APIAccount {
    /**
     * These values mirror the server type codes in the header comment. 0 means no filter, and the
     * implementation sends 7 under a different name.
     */
    public final static int TYPE_ORDER_CONSUME = -1;
    public final static int TYPE_RECHARGE = 1;
    public final static int TYPE_ORDER_INCOM = 2;
    public final static int TYPE_AWARD_INCOME = 3;
    public final static int TYPE_HILL_INCOME = 4;
    public final static int TYPE_AUTO_RECHARGE = 5;
    /**
     * TYPE_TI_XIAN and TYPE_REFUSE do not appear in the header comment list.
     */
    public final static int TYPE_TI_XIAN = -2;
    public final static int TYPE_REFUSE = 7;
    public final static int TYPE_ALL = 0;


    /**
     * 账户流水
     *
     * @param type     类型
     * @param page     页数
     * @param count    请求数据个数
     * @param listener 监听回调
     */
    void findOrder(int type, int page, final int count, AsyncHttpResponseHandler listener);


    public void getBankCards(final RequestResponseHandler handler);
}
