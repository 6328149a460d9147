package com.cydenia.duojiao.v1.api;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.cydenia.duojiao.thinksnsbase.exception.ApiException;
import com.cydenia.duojiao.v1.view.IUDataView;
import com.cydenia.duojiao.v1.view.IUPublicView;
import com.cydenia.duojiao.v1.view.IUserServiceOrderView;
import com.cydenia.tschat.api.RequestResponseHandler;

/**
 * Order endpoints. The API_MOD* values are module names and the other strings are action names. In
 * ApialiyYunImp a request names a module and an action as a two-element array.
 */
public interface ApiOrder {

    /**
     * Two module names sit side by side, so any action here may belong to either one. Check which
     * module an action is sent under before moving it.
     */
    String API_MOD = "Order";
    /**
     * Same string as ApiService.API_MOD, so these calls reach the same server module.
     */
    String API_MOD_SERVICE = "Service";
    /**
     * Same string as ApiPublic.API_FOLLOW_MODE.
     */
    String API_MOD_USER = "User";
    String API_ACCEPT_ORDER = "accept_order";//接单(服务者)
    /**
     * This list is separate from get_refund_reasons below. Rejecting an order and rejecting a
     * refund fetch different reason lists.
     */
    String API_REFUSE_REASONS = "get_refuse_reasons";//获取拒单原因(服务者)
    String API_REFUSE_ORDER = "refuse_order";//拒单(服务者)
    /**
     * refuse_refund and confirm_refund are the two answers a provider gives to apply_refund.
     */
    String API_REFUSE_REFUND = "refuse_refund";//拒绝退款
    /**
     * Reasons for a refund, not for refusing an order. Keep it distinct from API_REFUSE_REASONS.
     */
    String API_REFUND_REASONS = "get_refund_reasons";//理由
    String API_CONFIR_REFUND = "confirm_refund";//退款
    String API_APPLY_REFUND = "apply_refund";//申请退款(用户)
    String API_CANCLE_ORDER = "cancel_order";//取消订单
    /**
     * Follows a refused refund. It uses the order id that refuse_refund acted on.
     */
    String API_SHEN_SU = "complain_refused_refund";//申诉
    String API_ORDER_COMMENT = "comment_order";//订单评价
    String API_COMPLETE_ORDER = "complete_order";//完成订单
    String API_MONEY_WITHDRAW = "withdraw";//提现
    //充值
    String API_RECHAGE_ORDER = "createRechargeOrder";
    //历史订单
    String API_ORDER_HISTORY = "get_orders";


    //提交下单(老板悬赏任务接口)
    //需要两步，一 下单 二 支付
    String API_CREATE_REWARD_ORDER = "createRewardOrder";
    //setp two
    String API_PAYREWARD_ORDER = "payRewardOrder";


    //提交下单(开始计时收费型下单)，理解为服务下单
    String API_OERDER_ACT = "createServiceOrder";

    //提交下单(抢单型下单)
    String API_CREATE_QIANG_ORDER = "createServiceQiangOrder";

    //step two
    //服务者提交支付（普通服务支付）
    String API_PAY_ACT = "payServiceOrder";

    //step two
    //普通付款抢单接口
    String API_PAY_QIANG_ORDER = "payServiceQiangOrder";

    //获取当前时间
    void getCurrentTime(IUPublicView view);

    //下单
    void serviceBuyOrder(String service_id,
                         String price,
                         String number,
                         String start_time,
                         String remark, IUserServiceOrderView view) throws ApiException;

    //step2
    void servicePayOrder(String orderId, String payType,
                         String pay_cost,
                         String pay_info, IUserServiceOrderView view) throws ApiException;


    /**
     * The quick-grab flow also has two steps: create, then pay. Unlike serviceBuyOrder and
     * servicePayOrder, neither grab method declares ApiException, so callers need no try/catch.
     */
    void serviceBuyQiangOrder(String service_id,
                              String grade_id,
                              String sex,
                              String number,
                              String start_time, IUserServiceOrderView view);


    //step2
    void servicePayQiangOrder(
                         String orderId,
                         String payType,
                         String pay_cost, String pay_info, IUserServiceOrderView view);

    //获取接单拒绝原因
    void getRefuseReasons(IUDataView view);

    //接单
    /**
     * 接单(服务者)
     * service_order_id	(RQ)(Int)订单ID
     */
    void acceptOrder(String orderId, RequestResponseHandler handler);

    //拒单
    /**
     * 拒单(服务者)
     * service_order_id	(RQ)(Int)订单ID
     * reason			(RQ)(Int)拒绝理由
     */
    void refuseOrder(String orderId, String reason, RequestResponseHandler handler);

    //取消订单
    /**
     * 取消订单
     * service_order_id	(RQ)(Int)订单ID
     */
    void cancelOrder(String service_order_id, int position, IUPublicView iUPublicView);

    //提现
    void withdraw(String card_id, String withdraw_money, RequestResponseHandler handler);

    /**
     * 拒绝退款
     * service_order_id	(RQ)(Int)订单ID
     */
    void refuseRefund(String orderId, RequestResponseHandler handler);

    //拒绝退款理由列表
    void getReasons(IUDataView iuDataView);

    //申请退款
    /**
     * 申请退款(用户)
     * service_order_id	(RQ)(Int)订单ID
     * refund_reason			(RQ)(String)理由
     * description			(RQ)(String)详细描述
     */
    void apply_refund(String orderId,
                      String refund_reason,
                      String description,
                      RequestResponseHandler handler);


    //确认退款
    /**
     * 确认退款(服务者)
     * service_order_id	(RQ)(Int)订单ID
     */
    void confirRefund(String orderId, RequestResponseHandler handler);

    /**
     * 申诉
     * * service_order_id	(RQ)(Int)订单ID
     */
    void shenSu(String orderId, int position, IUPublicView iuPublicView);

    //订单评价
    /**
     * 订单评价
     * service_order_id	(RQ)(Int)订单ID
     * score			(RQ)(Float)评分(1-5)
     * content			(RQ)(String)评论内容
     */
    void commentOrder(String orderId, String score, String content, RequestResponseHandler handler);


    //完成订单
    /**
     * 完成订单
     * service_order_id	(RQ)(Int)订单ID
     */
    void completeOrder(String orderId, int position, RequestResponseHandler handler);


    //充值
    void createRecharge(String price, String payType, IUserServiceOrderView view);


    /**
     * get_orders	获取订单列表
     * type	(RQ)(Int)1:收到的订单,2:下的订单
     * max_id	(RQ)(Int)已有的最后一个订单ID, 0 为第一页
     */

    void getHistoryOrder(String type, String maxId, String count, AsyncHttpResponseHandler asyncHttpResponseHandler);

    //-------------老板悬赏订单下单接口-------------------
    //step one
    void rewardBuyOrder(String type,
                        String id,
                        String money,
                        IUserServiceOrderView view);
    //step two
    void rewardPayOrder(String orderId,
                        String payType,
                        String money,
                        String pay_info, IUserServiceOrderView view);
}
