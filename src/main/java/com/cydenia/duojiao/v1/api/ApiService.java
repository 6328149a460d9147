/*
 * Declares the service-catalog calls: categories, rank filters, provider lists and details,
 * provider comments, booking limits and start times, order info, and updating or deleting the
 * user's own entries. API_MOD and an action string identify each request. Callbacks differ by
 * method: RequestResponseHandler, AsyncHttpResponseHandler, ApiHttpClient.HttpResponseListener or
 * a view interface. Several list and detail methods declare ApiException, while none of the
 * methods taking a RequestResponseHandler do, so only the former need a try/catch.
 */
package com.cydenia.duojiao.v1.api;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.cydenia.duojiao.thinksnsbase.exception.ApiException;
import com.cydenia.duojiao.thinksnsbase.network.ApiHttpClient;
import com.cydenia.duojiao.v1.view.IUPublicView;
import com.cydenia.duojiao.v1.view.IUserServiceOrderView;
import com.cydenia.tschat.api.RequestResponseHandler;

public interface ApiService {
    /**
     * Same module string as ApiOrder.API_MOD_SERVICE.
     */
    String API_MOD = "Service";
    String API_SERVICE_ACT = "get_services";//服务列表
    String API_SERVICE_CATES = "get_service_cates";//获取技能分类列表
    String API_SERVICE_RANKS = "get_service_ranks";//获取筛选列表
    String API_SERVICE_USERS_SERVICES_ACT = "get_user_services";//获取用户提供的服务项目

    String API_SERVICE_SERVICE_USERS = "get_service_users";//获取服务列表
    String API_SERVICE_USER_DETIAL_ACT = "get_service_user";//服务者详情
    String API_SERVICE_COMMENT_ACT = "get_comments";//获取评论列表

    //创建订单所需要的字段
    String API_SERVICE_ORDER_INFO = "get_order_info";
    //获取优惠券列表
    String API_SERVICE_COUPONS_ACT = "get_user_coupons";
    //获取最大时间,可预约数和预约时间
    String API_SERVICE_MAX_NUMBER = "get_valid_max_number";
    String API_SERVICE_START_TIME = "get_valid_start_time";//可预约时段
    /**
     * Quick-order counterpart of API_SERVICE_START_TIME; getQuickStartTime takes no service id,
     * while getStartTime takes one.
     */
    String API_SERVICE_START_TIME_QUICK = "get_qiang_valid_start_time";//快速下单(接单)
    //删除订单(反显)
    String API_SERVICE_DELETE = "delete_order";
    String API_SERVICE_UPDATE = "batch_update_service_user";//更新自己服务
    void getServiceRank(String sid, RequestResponseHandler requestResponseHandler);

    /**
     * The server returns the most units bookable from the start time (seconds).
     */
    void getMaxNum(String startTime, String serviceId, RequestResponseHandler requestResponseHandler);

    void getStartTime(String service_id, RequestResponseHandler requestResponseHandler);

    //获取快速下单的服务时间
    void getQuickStartTime(RequestResponseHandler requestResponseHandler);

    //更新自己服务
    void updataUerService(String serviceId, RequestResponseHandler requestResponseHandler);

    /**
     * Takes a list position beside the order id, the same shape as cancelOrder and shenSu in
     * ApiOrder.
     */
    void deleteOrder(String orderId, int position, IUPublicView iuPublicView);

    void getServiceList(int count, int userCount, AsyncHttpResponseHandler asyncHttpResponseHandler) throws ApiException;

    void getServiceUserDetial(String userId, ApiHttpClient.HttpResponseListener handler) throws ApiException;

    void getServiceUsersList(String catesType, int type, int page, int count, AsyncHttpResponseHandler asyncHttpResponseHandler) throws ApiException;

    void getServiceCard(String serviceId, String status, int page, int pageSize, AsyncHttpResponseHandler asyncHttpResponseHandler) throws ApiException;

    /**
     * Unlike getServiceUserService, this takes no status, reports to a RequestResponseHandler
     * instead of a view, and declares no ApiException.
     */
    void getServiceUserService2(String userId, RequestResponseHandler handler);

    void getServiceUserService(String userId, String Status, IUserServiceOrderView iUservicePriceView) throws ApiException;

    //获取评论列表
    void getServiceUsersCommentList(String userId, int type, int page, int pageSize, ApiHttpClient.HttpResponseListener httpResponseListener) throws ApiException;

    //获取更多评论列表
    void getServiceUsersCommentListMore(String userId, int type, int page, int pageSize, AsyncHttpResponseHandler asyncHttpResponseHandler) throws ApiException;

    //获取用户申请过的服务及审核状态
    void getUserAllService(String userId, RequestResponseHandler requestResponseHandler);

    //获取订单信息
    /**
     * 获取订单信息
     * to_uid		(RQ)(Int)对方用户ID
     * order_id		(String)订单ID, 为空时取与对方的最近订单
     */
    void getOrderInfo(String toUid, String orderId, RequestResponseHandler handler);


}
