/*
 * Turns server responses and bundled JSON files into models and picker data for a service-booking
 * client, and reports results through view callbacks. Most network calls go through the
 * application's service-data object. The JSON success paths check for a "status" of 1, then read
 * "data", and pass failures to the view as message strings. The booking-time methods fill three
 * parallel lists: options1Items for days, options2Items for each day's hours and options3Items for
 * each hour's minutes; the view receives them or reads the public fields after the call.
 * Clock-based hour and minute choices live in static lists shared by every instance, and several
 * chat helpers pass user fields on to TSChatManager.
 */
package com.cydenia.duojiao.v1.adata;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.api.Api;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.component.SmallDialog;
import com.cydenia.duojiao.t4.exception.VerifyErrorException;
import com.cydenia.duojiao.t4.model.ModelBackMessage;
import com.cydenia.duojiao.t4.model.ModelUser;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.exception.ApiException;
import com.cydenia.duojiao.thinksnsbase.exception.DataInvalidException;
import com.cydenia.duojiao.thinksnsbase.network.ApiHttpClient;
import com.cydenia.duojiao.v1.model.ModelService;
import com.cydenia.duojiao.v1.model.ModelServiceUser;
import com.cydenia.duojiao.v1.model.ProvinceBean;
import com.cydenia.duojiao.v1.util.LogTools;
import com.cydenia.duojiao.v1.util.TimeUtill;
import com.cydenia.duojiao.v1.view.IUMessageView;
import com.cydenia.duojiao.v1.view.IUOrderTimeView;
import com.cydenia.duojiao.v1.view.IUOrderView;
import com.cydenia.duojiao.v1.view.IUserServiceView;
import com.cydenia.tschat.api.RequestResponseHandler;
import com.cydenia.tschat.bean.ModelOrder;
import com.cydenia.tschat.chat.TSChatManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Which fields are set depends on the constructor used. Only the Context-only constructor prepares
 * the option lists before getSettingTime appends to them.
 */
public class ServiceData {


    private Context mContext;
    /**
     * Receives the result of getUserDetialData and is set only by the three-argument constructor.
     */
    private IUserServiceView iUserServiceView;
    /**
     * Receives the send-permission level from postUserMessage. Several constructors leave it null,
     * so postUserMessage checks it before use.
     */
    private IUMessageView iuMessageView;
    /**
     * Every constructor that takes a Context creates this as a cancelable dialog with the
     * requesting text. This class itself never shows or dismisses it.
     */
    public SmallDialog loadDialog;

    /**
     * These lists stay in step by index: options1Items.get(i) is a day, options2Items.get(i) holds
     * its hour labels, and options3Items.get(i).get(j) holds the minute labels for hour j of that
     * day.
     */
    public ArrayList<ProvinceBean> options1Items;
    public ArrayList<ArrayList<String>> options2Items;
    public ArrayList<ArrayList<ArrayList<String>>> options3Items;

    /**
     * Static, so every instance shares this clock-based hour list. getListHour clears and refills
     * it, and getTimeData adds this same list object to options2Items.
     */
    private static ArrayList<String> listhour = new ArrayList<>();
    /**
     * Minute choices for the first clock-based hour, filled by getListHour and used by getminute
     * for index 0.
     */
    private static ArrayList<String> listminut = new ArrayList<String>();
    private static ArrayList<String> listday = new ArrayList<>();
    /**
     * Reused by initDatasum, which clears and refills it on each call.
     */
    private ArrayList<String> service_sum=new ArrayList<>();

    /**
     * Needs mContext set first, so each constructor assigns the context before calling this.
     */
    private void initDialog() {
        loadDialog = new SmallDialog(mContext, mContext.getString(R.string.requesting));
        loadDialog.setCancelable(true);
    }

    /**
     * The only constructor that sets iUserServiceView, which getUserDetialData needs.
     */
    public ServiceData(Context context, IUserServiceView iUserServiceView,IUMessageView iuMessageView) {
        this.mContext = context;
        this.iUserServiceView = iUserServiceView;
        this.iuMessageView = iuMessageView;

        initDialog();
    }

    /**
     * Sets no instance state: mContext, loadDialog, the views and the option lists all stay null.
     */
    public ServiceData(String s) {

    }

    public ServiceData(Context context, IUMessageView iuMessageView) {
        this.mContext = context;
        this.iuMessageView = iuMessageView;

        initDialog();
    }

    /**
     * The tag argument is not stored. The option lists stay null until a time-loading method
     * creates them.
     */
    public ServiceData(Context context,String tag) {
        this.mContext = context;

        initDialog();
    }

    /**
     * Creates the three option lists so that getSettingTime, which appends without creating them,
     * can run on this instance.
     */
    public ServiceData(Context context) {
        this.mContext = context;
        this.options2Items = new ArrayList<>();
        this.options1Items = new ArrayList<>();
        this.options3Items = new ArrayList<>();

        initDialog();
    }

    /**
     * Loads a service user and reports to iUserServiceView. If getServiceUserDetial throws
     * ApiException, it is printed and reported to the view through loadUserInfoError.
     */
    public void getUserDetialData(String id) {
        try {
            Thinksns.getApplication().getSerViceData().getServiceUserDetial(id, new ApiHttpClient.HttpResponseListener() {
                @Override
                public void onSuccess(Object responseObject) {
                    // buildJson checks for status 1 and hands over the "data" text, or "" when the
                    // key is absent; the empty check below reports that case as no data.
                    buildJson(responseObject.toString(), new BuildJsonCallBack() {
                        @Override
                        public ListData onSuccess(String jsonString) {
                            if (!TextUtils.isEmpty(jsonString)) {
                                Gson gson = new Gson();
                                ModelServiceUser mmServiceUser = gson.fromJson(jsonString, ModelServiceUser.class);
                                if (mmServiceUser != null) {
                                    // Copies the id field from the response into suid, so suid and
                                    // id hold the same value.
                                    mmServiceUser.setSuid(mmServiceUser.getId());
                                }
                                try {
                                    // The same text is parsed again with org.json to read the
                                    // nested follow_status counts and set them on the model.
                                    JSONObject jsonObject = new JSONObject(jsonString);
                                    if (jsonObject.has("follow_status")) {
                                        //是否关注
                                        JSONObject jsonObjectfollow = new JSONObject(jsonObject.getString("follow_status"));
                                        mmServiceUser.setFollowing(jsonObjectfollow.getInt("following"));
                                        mmServiceUser.setFollower(jsonObjectfollow.getInt("follower"));
                                    }
                                }catch (JSONException e){
                                    e.printStackTrace();
                                    // On a JSON error the view gets only the error callback, never
                                    // loadUserInfoComplete.
                                    iUserServiceView.loadUserInfoError("json err");
                                    return null;
                                }
                                iUserServiceView.loadUserInfoComplete(mmServiceUser);
                            } else {
                                iUserServiceView.loadUserInfoError("no data");
                            }
                            return null;
                        }

                        @Override
                        public void onFail(String errMsg) {
                            iUserServiceView.loadUserInfoError(errMsg);
                        }
                    });

                }

                @Override
                public void onError(Object errorObject) {
                    // A null error object gets a fixed network-failure message instead.
                    if (errorObject != null) {
                        iUserServiceView.loadUserInfoError(errorObject.toString());
                    } else {
                        iUserServiceView.loadUserInfoError("网络连接失败，请检查您的网络设置");
                    }
                }
            });
        } catch (ApiException e) {
            e.printStackTrace();
            iUserServiceView.loadUserInfoError(e.getMessage());
        }
    }

    /**
     * Loads one order and flattens its nested payment, service, buyer and servicer objects into a
     * ModelOrder for iuOrderView. Every failure uses code -1: a non-1 status sends the server msg,
     * a parse error its message, and an empty result a fixed text. A non-null failure object is
     * sent as text, and a null one reports nothing.
     */
    public void getServiceOrder(String myuid, String oid, final IUOrderView iuOrderView) {

        Thinksns.getApplication().getSerViceData().getOrderInfo(myuid, oid, new RequestResponseHandler() {
            @Override
            public void onSuccess(Object result) {
                if (result != null && !TextUtils.isEmpty(result.toString())) {
                    try {
                        JSONObject jsonObject = new JSONObject(result.toString());
                        // getInt and getString throw if status or msg is missing, which sends the
                        // response to the JSONException branch.
                        int state = jsonObject.getInt("status");
                        String msg = jsonObject.getString("msg");
                        if (state == 1) {
                            ModelOrder modelOrder = null;
                            Gson gson = new Gson();
                            // data is read twice: as text for Gson, which builds the base
                            // ModelOrder, and as an object for the nested fields, which the
                            // setters below then add.
                            JSONObject objectall = jsonObject.getJSONObject("data");
                            String stringData = jsonObject.getString("data");
                            if (objectall != null) {
                                modelOrder = gson.fromJson(stringData, ModelOrder.class);
                                 // combine_payinfo is read as text and parsed again. The coupon id
                                 // and amount and the balance amount are copied only when those
                                 // keys exist.
                                 if (objectall.has("combine_payinfo")) {
                                    String strPay = objectall.getString("combine_payinfo");
                                    JSONObject objPay = new JSONObject(strPay);
                                    if (strPay != null) {
                                        if (objPay.has("coupon")) {
                                            JSONObject cpayBean = objPay.getJSONObject("coupon");
                                            modelOrder.setCid(cpayBean.getString("id"));
                                            modelOrder.setCamount(cpayBean.getString("amount"));
                                        }
                                        if (objPay.has("balance")) {
                                            JSONObject objBalance = objPay.getJSONObject("balance");
                                            modelOrder.setBamount(objBalance.getString("amount"));
                                        }
                                    }
                                }
                                // Service name, icon and unit come from service_info. Each key
                                // must exist, or the whole order fails as a JSON error.
                                if (objectall.has("service_info")) {
                                    JSONObject objService = objectall.getJSONObject("service_info");
                                    modelOrder.setSname(objService.getString("name"));
                                    modelOrder.setSicon(objService.getString("icon"));
                                    modelOrder.setUnit(objService.getString("unit"));
                                }
                                //订单的买家
                                if (objectall.has("buyer_user_info")) {
                                    // Buyer fields go to the plain setters and servicer fields
                                    // below to the s-prefixed ones. comment_star is read with
                                    // getInt, so a missing or non-numeric value fails the whole
                                    // order.
                                    JSONObject objBuser = objectall.getJSONObject("buyer_user_info");
                                    modelOrder.setUname(objBuser.getString("uname"));
                                    modelOrder.setAvatar(objBuser.getString("avatar"));
                                    modelOrder.setSex(objBuser.getString("sex"));
                                    modelOrder.setAge(objBuser.getString("age"));
                                    modelOrder.setNetease_accid(objBuser.getString("netease_accid"));
                                    modelOrder.setComment_content(objBuser.getString("comment_content"));
                                    modelOrder.setComment_star(objBuser.getInt("comment_star"));

                                }
                                //订单的服务者
                                if (objectall.has("servicer_user_info")) {
                                    JSONObject objSuser = objectall.getJSONObject("servicer_user_info");
                                    modelOrder.setSuname(objSuser.getString("uname"));
                                    modelOrder.setSavatar(objSuser.getString("avatar"));
                                    modelOrder.setSsex(objSuser.getString("sex"));
                                    modelOrder.setSage(objSuser.getString("age"));
                                    modelOrder.setSnetease_accid(objSuser.getString("netease_accid"));
                                    modelOrder.setScomment_content(objSuser.getString("comment_content"));
                                    modelOrder.setScomment_star(objSuser.getInt("comment_star"));
                                }
                            }
                            iuOrderView.loadUserInfoComplete(modelOrder);

                        } else {
                            if (iuOrderView != null) {
                                iuOrderView.loadUserInfoError(-1, msg);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (iuOrderView != null) {
                            iuOrderView.loadUserInfoError(-1, e.getMessage());
                        }
                    }
                } else {
                    if (iuOrderView != null) {
                        iuOrderView.loadUserInfoError(-1, "请求异常");
                    }
                }
            }

            @Override
            public void onFailure(Object errorResult) {
                if (errorResult != null) {
                    if (iuOrderView != null) {
                        iuOrderView.loadUserInfoError(-1, errorResult.toString());
                    }
                }
            }
        });
    }

    /**
     * Converts the service user with creatServiceTc and opens a single chat using that user's own
     * name, avatar, account id, sex and age, with uname passed in two argument positions. A null
     * serviceUser does nothing.
     */
    public void createSingle(int myuid, ModelServiceUser serviceUser) {

        com.cydenia.tschat.bean.ModelServiceUser modelServiceTc = null;
        if (serviceUser != null) {
            modelServiceTc = serviceUser.creatServiceTc(serviceUser);
            TSChatManager.createSingleChatService(myuid, serviceUser.getUname(), serviceUser.getAvatar(), serviceUser.getUname(), serviceUser.getNetease_accid(), serviceUser.getSex(), serviceUser.getAge(), modelServiceTc);
        }

    }

    /**
     * Makes the same call as createSingle but attaches no service model.
     */
    public void createSingleOrder(int myuid, ModelServiceUser serviceUser) {
        if (serviceUser != null) {
            TSChatManager.createSingleChatService(myuid, serviceUser.getUname(), serviceUser.getAvatar(), serviceUser.getUname(), serviceUser.getNetease_accid(), serviceUser.getSex(), serviceUser.getAge(), null);

        }
    }

    /**
     * Uses the given ModelUser's fields rather than the service user's, attaching the converted
     * service model when serviceUser is non-null. A null mymodeluser skips the chat call even when
     * serviceUser is set. The avatar is read with getFace, where the notify and KF helpers use
     * getUserface.
     */
    public void createSinglePeople(ModelUser mymodeluser, ModelServiceUser serviceUser) {
        com.cydenia.tschat.bean.ModelServiceUser modelServiceTc = null;
        if (serviceUser != null) {
            modelServiceTc = serviceUser.creatServiceTc(serviceUser);
        }
        if (mymodeluser != null) {
            TSChatManager.createSingleChatService(mymodeluser.getUid(), mymodeluser.getUserName(), mymodeluser.getFace(), mymodeluser.getUserName(), mymodeluser.getNeteaseaccid(), mymodeluser.getSex(), mymodeluser.getAge(), modelServiceTc);
        }
    }

    /**
     * Passes the given user's fields with the order id to TSChatManager.createSingleChatNotifly; a
     * null user does nothing.
     */
    public void createSingleNotify(ModelUser mymodeluser,String orderid) {
        if (mymodeluser != null) {
            TSChatManager.createSingleChatNotifly(mymodeluser.getUid(), mymodeluser.getUserName(), mymodeluser.getUserface(), mymodeluser.getUserName(), mymodeluser.getNeteaseaccid(), mymodeluser.getSex(), mymodeluser.getAge(),orderid);
        }
    }

    /**
     * Passes the same fields as createSingleNotify to createSingleChatKF, with null in the last
     * argument.
     */
    public void createSingleKF(ModelUser mymodeluser) {
        if (mymodeluser != null) {
            TSChatManager.createSingleChatKF(mymodeluser.getUid(), mymodeluser.getUserName(), mymodeluser.getUserface(), mymodeluser.getUserName(), mymodeluser.getNeteaseaccid(), mymodeluser.getSex(), mymodeluser.getAge(),null);
        }
    }


    /**
     * Runs the canSendMessage request on a new thread. It reports 1 for status 1, 0 for status 0,
     * and 2 for any other status or any caught exception. setUserMessagePower is called on that
     * background thread.
     */
    public void postUserMessage(final int uid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Api.Message messageApi = new Api.Message();
                // Default kept when the request throws or returns any other status.
                int type = 2;
                try {
                    String result = messageApi.canSendMessage(uid);
                    ModelBackMessage backMessage = new ModelBackMessage(result);
                    if (backMessage.getStatus() == 1) {
                        type = 1;
                    } else if (backMessage.getStatus() == 0) {
                        type = 0;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ApiException e) {
                    e.printStackTrace();
                } catch (DataInvalidException e) {
                    e.printStackTrace();
                } catch (VerifyErrorException e) {
                    e.printStackTrace();
                }
                if (iuMessageView != null) {
                    iuMessageView.setUserMessagePower(type);
                }

            }
        }).start();
    }


    /**
     * Static helper used by the response handlers. An empty string reports "没有返回结果", a non-1
     * status reports "hasDel" whatever msg says, and a parse error reports "解析异常". With status 1
     * it passes the "data" value as text, or "" when absent. msg must be present even though its
     * value is not used here, since getString throws when it is missing. The ListData returned by
     * onSuccess is ignored.
     */
    public static void buildJson(String str, BuildJsonCallBack callBack) {
        if (!TextUtils.isEmpty(str)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(str);
                int state = jsonObject.getInt("status");
                String msg = jsonObject.getString("msg");
                if (state == 1) {
                    String datastr = "";
                    if (jsonObject.has("data")) {
                        datastr = jsonObject.getString("data");
                    }
                    callBack.onSuccess(datastr);
                } else {
                    callBack.onFail("hasDel");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                callBack.onFail("解析异常");
            }

        } else {
            callBack.onFail("没有返回结果");
        }
    }

    /**
     * Parses a JSON array of services, each with a "users" array, into ModelService objects that
     * carry their user lists. For example, [{...,"users":[{},{}]}] gives one ModelService with two
     * users. Empty input returns null, and a JSON error stops the loop and returns the services
     * added so far.
     */
    public ListData<ModelService> getListData(String data) {
        Gson gson = null;
        ModelService listdataGod = null;
        ListData<ModelService> listdataService = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                listdataService = new ListData<>();
                gson = new Gson();
                JSONArray jsonArray = new JSONArray(data);
                for (int i = 0; i < jsonArray.length(); i++) {
                    String idata = jsonArray.getString(i);
                    listdataGod = gson.fromJson(idata, ModelService.class);
                    // Each element is parsed a second time to read users, which must be present or
                    // parsing stops there.
                    JSONArray jsonArrayUser = new JSONObject(idata).getJSONArray("users");
                    ListData<ModelServiceUser> listData = new ListData<>();
                    for (int j = 0; j < jsonArrayUser.length(); j++) {
                        String jdata = jsonArrayUser.getString(j);
                        ModelServiceUser model = null;
                        model = gson.fromJson(jdata, ModelServiceUser.class);
                        listData.add(model);
                    }
                    listdataGod.setListDatagod(listData);
                    listdataService.add(listdataGod);
                }
            } catch (JSONException e) {
                e.printStackTrace();

            }
        }
        return listdataService;
    }

    /**
     * Parses a JSON array into ModelServiceUser objects in order. Returns null for empty input and
     * the items added so far on a JSON error.
     */
    public ListData<ModelServiceUser> getServiceUsers(String data) {
        Gson gson = null;
        ModelServiceUser modelServiceUser = null;
        ListData<ModelServiceUser> listData = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                listData = new ListData<>();
                gson = new Gson();
                JSONArray jsonArray = new JSONArray(data);
                for (int i = 0; i < jsonArray.length(); i++) {
                    String idata = jsonArray.getString(i);
                    modelServiceUser = gson.fromJson(idata, ModelServiceUser.class);
                    listData.add(modelServiceUser);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return listData;
    }


    /**
     * Rebuilds the three picker lists from order_time.json and order_minute.json, read through
     * JsonUtil.getJson. A day with a non-empty dayfortime array uses those times as hours, with
     * the file's minute list for every hour. A day without one uses the clock-based hours from
     * getListHour, and its first hour gets the clock-based minutes. Both files must be non-empty,
     * or the lists stay empty.
     */
    public void getTimeData(Context context) {
        // Fresh lists replace the fields rather than clearing them, so lists read from an earlier
        // call are not emptied here.
        options2Items = new ArrayList<>();
        options1Items = new ArrayList<>();
        options3Items = new ArrayList<>();
        //判断 时间 是否 可以立即服务
        String jsonData = JsonUtil.getJson(context, "order_time.json");
        String jsonDataminut = JsonUtil.getJson(context, "order_minute.json");
        if (!TextUtils.isEmpty(jsonData) && !TextUtils.isEmpty(jsonDataminut)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                if (jsonArray != null) {
                    for (int i = 0, size = jsonArray.length(); i < size; i++) {
                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                        String day = jsonObj.getString("day");
                        // The day index i becomes the bean id, so options1Items.get(i) lines up
                        // with options2Items.get(i).
                        options1Items.add(new ProvinceBean(i, day, "", ""));
                        JSONArray jsonArrayMinute = jsonObj.getJSONArray("dayfortime");
                        if (jsonArrayMinute != null && jsonArrayMinute.length() > 0) {
                            ArrayList<String> list2 = new ArrayList<>();
                            for (int y = 0, sizeThis = jsonArrayMinute.length(); y < sizeThis; y++) {
                                JSONObject jsonObThis = jsonArrayMinute.getJSONObject(y);
                                String time = jsonObThis.getString("time");
                                list2.add(time);
                            }
                            options2Items.add(list2);
                            getminute(list2, jsonDataminut, false);
                        } else {
                            // getListHour refills the static hour list, and the same list object
                            // is added for each such day.
                            getListHour();
                            options2Items.add(listhour);
                            getminute(listhour, jsonDataminut, true);
                        }

                    }
                }


            } catch (JSONException e) {
                // A parse error stops the loop, leaving the days already added in place.
                e.printStackTrace();
            }
        }
    }

    /**
     * Appends one entry to options3Items, holding a minute list for each hour in list2. When
     * thistime is set, hour 0 takes the static clock-based listminut and the other hours take
     * every timeforminute value from the minute file; otherwise all hours take the file list. For
     * example, hours ["14","15"] with thistime set and listminut ["30","45"] give [["30","45"],
     * file minutes]. An empty or null list2 appends nothing.
     */
    private void getminute(ArrayList<String> list2, String jsonDataminut, boolean thistime) {
        if (list2 != null && list2.size() > 0) {
            try {
                JSONObject jsonObject2 = new JSONObject(jsonDataminut);
                JSONArray jsonArray2 = jsonObject2.getJSONArray("data");
                ArrayList<ArrayList<String>> minuter = new ArrayList<>();
                for (int j = 0, sizej = list2.size(); j < sizej; j++) {
                    ArrayList<String> minutertime = new ArrayList<>();
                    if (thistime && j == 0) {
                        minutertime = listminut;
                    } else {
                        for (int k = 0, size1 = jsonArray2.length(); k < size1; k++) {
                            JSONObject jsonObj = jsonArray2.getJSONObject(k);
                            String minuterr = jsonObj.getString("timeforminute");
                            minutertime.add(minuterr);
                        }
                    }
                    minuter.add(minutertime);
                }
                options3Items.add(minuter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the hour and first-hour minute lists from the current clock. When the minute is 45 or
     * more, hours start at the next hour and the first hour offers 15, 30 and 45; at 10:50 that
     * gives hours 11 to 23. When the minute is 31 to 44, hours also start at the next hour but the
     * first hour offers 00 to 45. When the minute is 16 to 30, hours start at the current hour
     * with only 45 left. When the minute is 0 to 15, hours start at the current hour with 30 and
     * 45.
     */
    private static void getListHour() {
        // Both static lists are cleared first because they are shared and refilled on every call.
        listhour.clear();
        listminut.clear();
        // The clock strings from TimeUtill are parsed as ints; a non-numeric value throws
        // NumberFormatException, which getTimeData does not catch.
        int hour = Integer.parseInt(TimeUtill.getHour());
        int minut = Integer.parseInt(TimeUtill.getMinute());
        if ((minut + 15) >= 60) {
            // Hours stop at 23. At 23:50 the loop starts at 24, so the hour list stays empty.
            for (int mmhour = hour + 1; mmhour < 24; mmhour++) {
                listhour.add(mmhour + "");
            }
            listminut.add("15");
            listminut.add("30");
            listminut.add("45");
        } else if ((minut + 15) > 45) {
            for (int mmhour = hour + 1; mmhour < 24; mmhour++) {
                listhour.add(mmhour + "");
            }
            listminut.add("00");
            listminut.add("15");
            listminut.add("30");
            listminut.add("45");
        } else if ((minut + 15) > 30) {
            for (int mmhour = hour; mmhour < 24; mmhour++) {
                listhour.add(mmhour + "");
            }
            listminut.add("45");
        } else if ((minut + 15) >= 15) {
            for (int mmhour = hour; mmhour < 24; mmhour++) {
                listhour.add(mmhour + "");
            }
            listminut.add("30");
            listminut.add("45");
        }
    }

    /**
     * Appends to options3Items one list for each entry in list2, each holding the "day" value of
     * every element in the data array of jsonDataminut. getSettingTime passes the same settings
     * file, so the third column repeats the day names. For example, a data array of three days and
     * a one-item list2 append [[d0,d1,d2]].
     */
    private void getSettingminute(ArrayList<String> list2, String jsonDataminut) {
        if (list2 != null && list2.size() > 0) {
            try {
                JSONObject jsonObject2 = new JSONObject(jsonDataminut);
                JSONArray jsonArray2 = jsonObject2.getJSONArray("data");
                ArrayList<ArrayList<String>> minuter = new ArrayList<>();
                for (int j = 0, sizej = list2.size(); j < sizej; j++) {
                    ArrayList<String> minutertime = new ArrayList<>();
                    for (int k = 0, size1 = jsonArray2.length(); k < size1; k++) {
                        JSONObject jsonObj = jsonArray2.getJSONObject(k);
                        String day = jsonObj.getString("day");
                        minutertime.add(day);
                    }
                    minuter.add(minutertime);
                }
                options3Items.add(minuter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Returns the strings "1" to maxNum in the shared service_sum list, which is cleared first, so
     * a list returned by an earlier call changes too. Zero means 10: initDatasum(0) gives "1" to
     * "10". A negative value gives an empty list.
     */
    public ArrayList<String> initDatasum(int maxNum) {

        if(service_sum!=null){
            service_sum.clear();
        }
        if(maxNum==0){
            maxNum=10;
        }
        for (int i = 1; i <=maxNum; i++) {
            service_sum.add(""+i);
        }
        return service_sum;
    }
    //设置界面 选择时间
    public void getSettingTime(Context context) {
        // Reads order_setting_time.json and appends one day per data element to options1Items
        // without clearing it. A non-empty dayfortime string becomes that day's single hour entry,
        // and the third column comes from getSettingminute. options1Items and options2Items must
        // already exist, as after the Context-only constructor, getTimeData or getStartTime.
        String jsonData = JsonUtil.getJson(context, "order_setting_time.json");
        if (!TextUtils.isEmpty(jsonData)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                if (jsonArray != null) {
                    for (int i = 0, size = jsonArray.length(); i < size; i++) {
                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                        String day = jsonObj.getString("day");
                        options1Items.add(new ProvinceBean(i, day, "", ""));
                        String jsonArrayMinute = jsonObj.getString("dayfortime");
                        if (!TextUtils.isEmpty(jsonArrayMinute)) {
                            ArrayList<String> list2 = new ArrayList<>();
                            list2.add(jsonArrayMinute);
                            options2Items.add(list2);
                            getSettingminute(list2, jsonData);
                        }

                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches a service user's bookable times and passes the filled picker lists to
     * iuOrderTimeView.StartTimeResult, or a message to StartTimeerr. The server data uses keys
     * "0", "1" and "2" for today, tomorrow and the day after. A day is listed only if its object
     * has at least one key, and biudTime appends its hours and minutes.
     */
    public void getStartTime(final String suid, final IUOrderTimeView iuOrderTimeView) {
        // The lists are cleared, or created when a constructor left them null, before the request,
        // so the callback appends to empty lists. They are the same objects handed to the view, so
        // a later call clears the lists passed on an earlier one.
        if (options1Items != null) {
            options1Items.clear();
        } else {
            options1Items = new ArrayList<>();
        }
        if (options2Items != null) {
            options2Items.clear();
        } else {
            options2Items = new ArrayList<>();
        }
        if (options3Items != null) {
            options3Items.clear();
        } else {
            options3Items = new ArrayList<>();
        }
        Thinksns.getApplication().getSerViceData().getStartTime(suid, new RequestResponseHandler() {
            @Override
            public void onSuccess(Object result) {
                // A null result reports nothing to the view.
                if (result != null) {
                    try {
                        LogTools.logi("服务开始时间", result.toString());
                        JSONObject objectall = new JSONObject(result.toString());
                        int state = objectall.getInt("status");
                        String msg = objectall.getString("msg");
                        if (state == 1) {
                            JSONObject objectGet = objectall.getJSONObject("data");
                            // The bean id keeps the day offset: if day "0" is empty and "1" has
                            // hours, the first picker item has id 1 and the label 明天.
                            if (objectGet.has("0")) {
                                Iterator<String> sIterator = objectGet.getJSONObject("0").keys();
                                if (sIterator.hasNext()) {
                                    options1Items.add(new ProvinceBean(0, "今天", "", ""));
                                    biudTime(objectGet.getJSONObject("0"));
                                }
                            }
                            if (objectGet.has("1")) {
                                Iterator<String> sIterator = objectGet.getJSONObject("1").keys();
                                if (sIterator.hasNext()) {
                                    options1Items.add(new ProvinceBean(1, "明天", "", ""));
                                    biudTime(objectGet.getJSONObject("1"));
                                }
                            }
                            if (objectGet.has("2")) {
                                Iterator<String> sIterator = objectGet.getJSONObject("2").keys();
                                if (sIterator.hasNext()) {
                                    options1Items.add(new ProvinceBean(2, "后天", "", ""));
                                    biudTime(objectGet.getJSONObject("2"));
                                }
                            }
                            iuOrderTimeView.StartTimeResult(options1Items, options2Items, options3Items);

                        } else {
                            iuOrderTimeView.StartTimeerr(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        iuOrderTimeView.StartTimeerr("数据返回异常");
                    }
                }
            }

            @Override
            public void onFailure(Object errorResult) {
                if (errorResult != null) {
                    iuOrderTimeView.StartTimeerr(errorResult.toString());
                }
            }
        });
    }

    /**
     * Parses the response the same way as getStartTime, for the request that takes no service user
     * id.
     */
    public void getQuickStartTime(final IUOrderTimeView iuOrderTimeView) {
        if (options1Items != null) {
            options1Items.clear();
        } else {
            options1Items = new ArrayList<>();
        }
        if (options2Items != null) {
            options2Items.clear();
        } else {
            options2Items = new ArrayList<>();
        }
        if (options3Items != null) {
            options3Items.clear();
        } else {
            options3Items = new ArrayList<>();
        }
        Thinksns.getApplication().getSerViceData().getQuickStartTime(new RequestResponseHandler() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    try {
                        LogTools.logi("服务开始时间", result.toString());
                        JSONObject objectall = new JSONObject(result.toString());
                        int state = objectall.getInt("status");
                        String msg = objectall.getString("msg");
                        if (state == 1) {
                            JSONObject objectGet = objectall.getJSONObject("data");
                            if (objectGet.has("0")) {
                                Iterator<String> sIterator = objectGet.getJSONObject("0").keys();
                                if (sIterator.hasNext()) {
                                    options1Items.add(new ProvinceBean(0, "今天", "", ""));
                                    biudTime(objectGet.getJSONObject("0"));
                                }
                            }
                            if (objectGet.has("1")) {
                                Iterator<String> sIterator = objectGet.getJSONObject("1").keys();
                                if (sIterator.hasNext()) {
                                    options1Items.add(new ProvinceBean(1, "明天", "", ""));
                                    biudTime(objectGet.getJSONObject("1"));
                                }
                            }
                            if (objectGet.has("2")) {
                                Iterator<String> sIterator = objectGet.getJSONObject("2").keys();
                                if (sIterator.hasNext()) {
                                    options1Items.add(new ProvinceBean(2, "后天", "", ""));
                                    biudTime(objectGet.getJSONObject("2"));
                                }
                            }
                            iuOrderTimeView.StartTimeResult(options1Items, options2Items, options3Items);

                        } else {
                            iuOrderTimeView.StartTimeerr(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        iuOrderTimeView.StartTimeerr("数据返回异常");
                    }
                }
            }

            @Override
            public void onFailure(Object errorResult) {
                if (errorResult != null) {
                    iuOrderTimeView.StartTimeerr(errorResult.toString());
                }
            }
        });
    }

    /**
     * Appends one day's hours to options2Items and their minutes to options3Items. Hour keys are
     * parsed as ints and sorted numerically, so keys "9" and "10" give ["9","10"] rather than text
     * order. For each hour, the minute values, not the keys, are padded to two digits and sorted
     * as text. The padding makes text order match numeric order: 5, 30 and 0 become
     * ["00","05","30"]. Any exception is logged and the rest of the day is skipped; a non-integer
     * hour key fails before anything is appended.
     */
    private void biudTime(JSONObject objectGet) {
        if (objectGet != null) {
            try {
                Iterator sIterator = objectGet.keys();
                ArrayList<Integer> listInt = new ArrayList<>();
                // This local list shadows the static listhour field, so the static list is not
                // touched here.
                ArrayList<String> listhour = new ArrayList<>();
                while (sIterator.hasNext()) {
                    // 获得key
                    String key = sIterator.next().toString();
                    listInt.add(Integer.parseInt(key));
                }
                Collections.sort(listInt);
                for (Integer i : listInt) {
                    listhour.add(i.toString());
                }
                options2Items.add(listhour);
                ArrayList<ArrayList<String>> minutess = new ArrayList<>();

                for (int j = 0; j < listhour.size(); j++) {
                    if (objectGet.has(listhour.get(j))) {
                        JSONObject objectMinute = objectGet.getJSONObject(listhour.get(j));
                        if (objectMinute != null) {
                            Iterator imit = objectMinute.keys();
                            ArrayList<String> listMinute = new ArrayList<>();
                            if (imit != null) {
                                while (imit.hasNext()) {
                                    String Minutekey = objectMinute.getString(imit.next().toString());
                                    if (Minutekey.length() == 1) {
                                        Minutekey = "0" + Minutekey;
                                    }
                                    listMinute.add(Minutekey);
                                }
                                Collections.sort(listMinute);
                                minutess.add(listMinute);
                            }
                        }

                    }
                }
                options3Items.add(minutess);
            } catch (Exception e) {
                Log.e("解析时间出错",e.getMessage());
            }
        }

    }

    /**
     * Requests a limit for dayTime and suid and passes data.max_times to iuOrderTimeView.MaxNum. A
     * non-1 status or a missing data or max_times reports the server msg through StartTimeerr, and
     * a parse error reports a fixed text. A null result or a null failure object reports nothing.
     */
    public void getMaxNum(String dayTime, String suid, final IUOrderTimeView iuOrderTimeView) {
        Thinksns.getApplication().getSerViceData().getMaxNum(dayTime, suid, new RequestResponseHandler() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result.toString());
                        int state = jsonObject.getInt("status");
                        String msg = jsonObject.getString("msg");
                        if (state == 1) {
                            if (jsonObject.has("data")) {
                                JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                                if (jsonObjectData.has("max_times")) {
                                    int maxnum = jsonObjectData.getInt("max_times");
                                    iuOrderTimeView.MaxNum(maxnum);
                                } else {
                                    iuOrderTimeView.StartTimeerr(msg);
                                }
                            } else {
                                iuOrderTimeView.StartTimeerr(msg);
                            }
                        } else {
                            iuOrderTimeView.StartTimeerr(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        iuOrderTimeView.StartTimeerr("数据异常");
                    }
                }
            }

            @Override
            public void onFailure(Object errorResult) {
                if (errorResult != null) {
                    iuOrderTimeView.StartTimeerr(errorResult.toString());
                }
            }
        });
    }
}
