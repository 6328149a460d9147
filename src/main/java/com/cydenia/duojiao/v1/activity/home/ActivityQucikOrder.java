/*
 * Runs a quick-order screen where the user picks a service, a grade, a worker sex filter, a start
 * time and a count, sees the price after any coupon, and submits the order. Loading is chained:
 * onCreate calls getService, whose success selects the first service and calls getServiceGrade,
 * whose success selects the first grade and calls getTime, which fills the three-level time picker
 * and a default start time. Every selection writes shared fields (selectService, modelGrade,
 * servicePirce, startime, sum, selectCard) and then calls setService, which redraws the labels and
 * runs calculationMoney. Submitting first requests the server time; Complete checks the start time
 * against it and sends the order, and submitOrder opens the payment screen on code 1.
 */
package com.cydenia.duojiao.v1.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.t4.component.SmallDialog;
import com.cydenia.duojiao.thinksnsbase.activity.widget.EmptyLayout;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.v1.adapter.GradeAdapter;
import com.cydenia.duojiao.v1.adapter.QucikOrderServiceAdapter;
import com.cydenia.duojiao.v1.adata.ServiceData;
import com.cydenia.duojiao.v1.api.SerViceDataApi;
import com.cydenia.duojiao.v1.model.ModelCard;
import com.cydenia.duojiao.v1.model.ModelGrade;
import com.cydenia.duojiao.v1.model.ModelService;
import com.cydenia.duojiao.v1.model.ProvinceBean;
import com.cydenia.duojiao.v1.util.CommonUtils;
import com.cydenia.duojiao.v1.util.TimeUtill;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.duojiao.v1.view.IUOrderTimeView;
import com.cydenia.duojiao.v1.view.IUPublicView;
import com.cydenia.duojiao.v1.view.IUserServiceOrderView;
import com.cydenia.tschat.api.RequestResponseHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity itself is passed as the callback to the order data calls, which answer through the
 * overridden methods further down; onClick handles every tappable row registered in initListener.
 */
public class ActivityQucikOrder extends ThinksnsAbscractActivity implements View.OnClickListener, IUPublicView, IUserServiceOrderView {
    private ServiceData servicedata;
    private TextView sex_all;
    private TextView sex_m;
    private TextView sex_w;
    private RelativeLayout quick_start_time;
    private RelativeLayout quick_service_num;
    private TextView start_time;


    private LinearLayout grade_linear;

    /**
     * One picker instance is shared by the time and count rows; each tap builds a fresh one in
     * initTimeDialog or initSumDialog, replacing the previous picker and its listener.
     */
    private OptionsPickerView pvOptions;

    /**
     * Parallel time picker levels: day labels, then hours per day, then minutes per day and hour,
     * so options2Items.get(d).get(h) and options3Items.get(d).get(h).get(m) must exist for every
     * index the picker offers. Only getTime fills them.
     */
    private ArrayList<ProvinceBean> options1Items;
    private ArrayList<ArrayList<String>> options2Items;
    private ArrayList<ArrayList<ArrayList<String>>> options3Items;

    private GridView iv_gridview;
    private GridView grade_gridview;
    private TextView service_num;
    private RelativeLayout quick_order_card;
    private TextView service_card;
    private TextView service_countPrice;
    private TextView service_price;
    private TextView submit_qiang_order;

    private List<ModelService> services;
    private QucikOrderServiceAdapter qucikOrderServiceAdapter;
    private ListData<ModelGrade> grades;
    private ModelGrade modelGrade;
    private GradeAdapter myAdapter;
    private ScrollView scrollview;

    private String sexType = "0"; //0:全部 1:男生、2:女生
    private String startime;
    /**
     * Service count kept as text and parsed with Integer.parseInt in calculationMoney, so it must
     * stay integer text or empty. Reset to "1" whenever a start time is chosen or loaded.
     */
    private String sum = "1";
    private ModelService selectService;
    private ModelCard selectCard;
    public static final int SELECTCARD = 101;
    /**
     * Amount shown on screen and sent to payment: count times unit price, minus the coupon and
     * floored at zero.
     */
    private float sumprice = 0.00f;  //商品总价
    /**
     * Count times unit price before any coupon; passed to the card screen as its sumprice extra.
     */
    private float totalprice = 0.00f;  //商品总价
    /**
     * Unit price text of the selected grade, written only by initPrice.
     */
    private String servicePirce;
    private SmallDialog smallDialog;

    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views and listeners are set up before the service load starts, since the load callbacks
        // write into these views.
        super.onCreateNoTitle(savedInstanceState);
        initView();
        initListener();
        getService();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_v1_qucik_order;
    }

    @Override
    protected void initView() {
        super.initView();
        inItTitleView(this, "快速下单");
        servicedata = new ServiceData(this);

        smallDialog = new SmallDialog(this, "加载中...");
        iv_gridview = (GridView) findViewById(R.id.iv_gridview);
        grade_gridview = (GridView) findViewById(R.id.grade_gridview);

        quick_start_time = (RelativeLayout) findViewById(R.id.quick_start_time);
        quick_service_num = (RelativeLayout) findViewById(R.id.quick_service_num);
        quick_order_card = (RelativeLayout) findViewById(R.id.quick_order_card);

        start_time = (TextView) findViewById(R.id.start_time);
        service_num = (TextView) findViewById(R.id.service_num);

        service_card = (TextView) findViewById(R.id.service_card);
        service_countPrice = (TextView) findViewById(R.id.service_countPrice);
        service_price = (TextView) findViewById(R.id.service_price);

        sex_all = (TextView) findViewById(R.id.sex_all);
        sex_m = (TextView) findViewById(R.id.sex_m);
        sex_w = (TextView) findViewById(R.id.sex_w);
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        submit_qiang_order = (TextView) findViewById(R.id.submit_qiang_order);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initListener() {
        super.initListener();
        sex_all.setOnClickListener(this);
        sex_m.setOnClickListener(this);
        sex_w.setOnClickListener(this);
        quick_start_time.setOnClickListener(this);
        quick_service_num.setOnClickListener(this);
        submit_qiang_order.setOnClickListener(this);
        quick_order_card.setOnClickListener(this);

        iv_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Changing the service invalidates everything tied to the old one: the coupon is
                // dropped, the chosen grade is cleared and the grade grid is emptied until the new
                // service's grades arrive.
                if (services != null && services.get(position) != null) {
                    qucikOrderServiceAdapter.setSelectIndex(position);
                    qucikOrderServiceAdapter.notifyDataSetChanged();
                    selectService = services.get(position);
                    selectCard = null;
                    setService();
                    // The loading dialog shown here is closed by either callback of
                    // getServiceGrade.
                    if (smallDialog != null) {
                        smallDialog.show();
                    }
                    modelGrade = null;
                    if (myAdapter != null) {
                        myAdapter.setSelectIndex(-1);
                        grades.clear();
                        myAdapter.notifyDataSetChanged();
                    }
                    // The reply rebuilds the grade grid and, on success, reloads the start times
                    // through getTime.
                    getServiceGrade(selectService.getId() + "");
                }
            }
        });
        grade_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // initPrice copies the grade's price into servicePirce before setService
                // recalculates, so the total uses the new price.
                if (grades != null && grades.get(position) != null) {
                    myAdapter.setSelectIndex(position);
                    myAdapter.notifyDataSetChanged();
                    initPrice(position);
                    setService();
                }
            }
        });
    }

    public void getService() {
        // The loading state stays until a failure here or one of getTime's callbacks switches the
        // error layout.
        error_layout.setErrorType(EmptyLayout.NETWORK_LOADING);
        SerViceDataApi serviceDataApi = new SerViceDataApi();
        serviceDataApi.getService(new RequestResponseHandler() {
            @Override
            public void onSuccess(Object result) {
                // The result is cast without a type check, so the service API must return a List
                // of ModelService.
                services = (List<ModelService>) result;
                qucikOrderServiceAdapter = new QucikOrderServiceAdapter(ActivityQucikOrder.this, services);
                // Index 0 is marked selected even for an empty list; the actual selection below
                // happens only when a non-null first item exists.
                qucikOrderServiceAdapter.setSelectIndex(0);
                iv_gridview.setAdapter(qucikOrderServiceAdapter);
                if (services.size() > 0 && services.get(0) != null) {
                    selectService = services.get(0);
                    getServiceGrade(services.get(0).getId() + "");
                }
                // Scrolls back to the top once the grid is filled.
                if (scrollview != null) {
                    scrollview.smoothScrollTo(0, 0);
                }

            }

            @Override
            public void onFailure(Object errorResult) {
                Toast.makeText(ActivityQucikOrder.this, errorResult.toString(), Toast.LENGTH_SHORT).show();
                error_layout.setErrorType(EmptyLayout.NODATA);
            }
        });
    }

    /**
     * Loads the grades for one service id through the application's shared service data object.
     */
    private void getServiceGrade(String sid) {
        Thinksns.getApplication().getSerViceData().getServiceRank(
                sid,
                new RequestResponseHandler() {
                    @Override
                    public void onSuccess(Object result) {
                        // Both callbacks close the dialog that a service grid click may have
                        // shown.
                        if (smallDialog != null && smallDialog.isShowing()) {
                            smallDialog.dismiss();
                        }
                        // A non-list result skips the grade setup but still goes on to getTime.
                        if (result instanceof List) {
                            grades = (ListData<ModelGrade>) result;
                            // An empty list leaves modelGrade null, so submission will stop at the
                            // grade check.
                            if (grades.size() > 0) {
                                myAdapter = new GradeAdapter(ActivityQucikOrder.this, grades);
                                myAdapter.setSelectIndex(0);
                                grade_gridview.setAdapter(myAdapter);
                                initPrice(0);
                                setService();
                            } else {
                                if (grade_linear != null) {
                                    grade_linear.setVisibility(View.GONE);
                                }
                            }
                        }
                        // Start times load only after a successful grade reply; a failure ends the
                        // chain at this request.
                        getTime();
                    }

                    @Override
                    public void onFailure(Object errorResult) {
                        if (smallDialog != null && smallDialog.isShowing()) {
                            smallDialog.dismiss();
                        }
                        Toast.makeText(ActivityQucikOrder.this, errorResult.toString(), Toast.LENGTH_SHORT).show();
                        // The error layout is hidden so the screen stays usable; only the toast
                        // reports the failure.
                        error_layout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    }
                }
        );
    }



    @Override
    public void onClick(View v) {
        // Sex buttons store the code sent with the order and restyle the three buttons; the other
        // rows open pickers or the card screen, and the submit row validates before requesting the
        // server time.
        switch (v.getId()) {
            case R.id.sex_all:
                sexType = "0";
                selectSex("sex_all");
                break;
            case R.id.sex_m:
                sexType = "1";
                selectSex("sex_m");
                break;
            case R.id.sex_w:
                sexType = "2";
                selectSex("sex_w");
                break;
            case R.id.quick_start_time:
                // The time picker opens only after getTime has stored non-empty option lists;
                // before that, taps on this row do nothing.
                if (options1Items != null && options1Items.size() > 0 && options2Items != null
                        && options3Items.size() > 0 && options3Items != null && options3Items.size() > 0) {
                    initTimeDialog(options1Items, options2Items, options3Items);
                    pvOptions.show();
                }
                break;
            case R.id.quick_service_num:
                // Passes 0 as the maximum; the picker's entries come from ServiceData.initDatasum.
                initSumDialog(0);
                pvOptions.show();
                break;
            case R.id.quick_order_card:
                if (selectService == null) {
                    ToastUtil.getInstens().showToastOrSnackbar(this, "请选择服务", null);
                    return;
                }
                // The card screen receives the service id and the pre-coupon total; its answer
                // returns in onActivityResult under SELECTCARD.
                Intent intent = new Intent(this, ActivityServiceCard.class);
                if (selectService != null) {
                    intent.putExtra("sid", selectService.getId());
                }
                intent.putExtra("sumprice", totalprice);
                startActivityForResult(intent, SELECTCARD);
                break;
            //抢单提交
            case R.id.submit_qiang_order:
                // Checks run in order: service, start time, count, grade; the first failing check
                // shows its toast and stops the submit.
                if (selectService == null) {
                    ToastUtil.getInstens().showToastOrSnackbar(this, "请先选择服务", null);
                    return;
                }
                if (TextUtils.isEmpty(startime)) {
                    ToastUtil.getInstens().showToastOrSnackbar(this, "必须选择服务开始时间", null);
                    return;
                }
                if ("0".equals(sum)) {
                    ToastUtil.getInstens().showToastOrSnackbar(this, "请先选择服务次数", null);
                    return;
                }
                if (modelGrade == null) {
                    ToastUtil.getInstens().showToastOrSnackbar(this, "请先选择服务等级", null);
                    return;
                }
                // The dialog stays up across the server-time request and the order request;
                // Complete or submitOrder closes it.
                if (smallDialog != null) {
                    smallDialog.show();
                }
                // Only the server time is fetched here; the order itself is sent from Complete
                // after the start-time check passes.
                Thinksns.getApplication().getOrderData().getCurrentTime(this);

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not examined; whatever card extra comes back replaces selectCard.
        switch (requestCode) {
            case SELECTCARD:
                try {
                    // If data is null the call throws, and the catch keeps the previous card and
                    // labels unchanged.
                    selectCard = (ModelCard) data.getSerializableExtra("card");
                    setService();
                } catch (Exception e) {
                    // no card returned
                }
                break;
        }
    }

    /**
     * Gives the button matching the key the theme background and white text and resets the other
     * two to the white background with black text; an unknown key changes nothing.
     */
    private void selectSex(String count) {
        switch (count) {
            case "sex_all":
                sex_all.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_theme_color);
                sex_all.setTextColor(getResources().getColor(R.color.white));
                sex_m.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_white2);
                sex_m.setTextColor(getResources().getColor(R.color.duojiao_black));
                sex_w.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_white2);
                sex_w.setTextColor(getResources().getColor(R.color.duojiao_black));
                break;
            case "sex_m":
                sex_all.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_white2);
                sex_all.setTextColor(getResources().getColor(R.color.duojiao_black));
                sex_m.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_theme_color);
                sex_m.setTextColor(getResources().getColor(R.color.white));
                sex_w.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_white2);
                sex_w.setTextColor(getResources().getColor(R.color.duojiao_black));
                break;
            case "sex_w":
                sex_all.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_white2);
                sex_all.setTextColor(getResources().getColor(R.color.duojiao_black));
                sex_m.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_white2);
                sex_m.setTextColor(getResources().getColor(R.color.duojiao_black));
                sex_w.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_theme_color);
                sex_w.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }

    /**
     * Builds a new linked three-level picker from the lists stored by getTime; the parameters
     * shadow the fields of the same names.
     */
    public void initTimeDialog(final ArrayList<ProvinceBean> options1Items, final ArrayList<ArrayList<String>> options2Items, final ArrayList<ArrayList<ArrayList<String>>> options3Items) {
        pvOptions = new OptionsPickerView(this);
        if (servicedata == null) {
            servicedata = new ServiceData(this);
        }
        //三级联动效果
        pvOptions.setPicker(options1Items, options2Items, options3Items, true);

        //设置标题
        pvOptions.setTitle("选择时间");
        //设置是否循环滚动
        pvOptions.setCyclic(false, false, false);
        pvOptions.setCancelable(true);
        //设置默认选中的三级项目
        pvOptions.setSelectOptions(0, 0, 0);

        //监听确定选择按钮
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The day label picks the TimeUtill.getymd arguments: "明天" passes (1, 1), "后天"
                // passes (1, 2), any other label (0, 0); then " hour:minute" from the chosen
                // positions is appended. The result must fit the "yyyy-MM-dd HH:mm" pattern that
                // Complete parses.
                if (options1Items.get(options1).getName().equals("明天")) {
                    startime = TimeUtill.getymd(1, 1) + " " + options2Items.get(options1).get(option2) + ":" + options3Items.get(options1).get(option2).get(options3);
                } else if (options1Items.get(options1).getName().equals("后天")) {
                    startime = TimeUtill.getymd(1, 2) + " " + options2Items.get(options1).get(option2) + ":" + options3Items.get(options1).get(option2).get(options3);
                } else {
                    startime = TimeUtill.getymd(0, 0) + " " + options2Items.get(options1).get(option2) + ":" + options3Items.get(options1).get(option2).get(options3);
                }
                // Choosing a time resets the count to 1 before redrawing.
                sum = "1";
                setService();

            }
        });

    }

    /**
     * Builds the count picker from ServiceData.initDatasum(maxNum); when that list is null or
     * empty it returns before creating a picker, leaving pvOptions as it was.
     */
    public void initSumDialog(int maxNum) {
        ArrayList<String> service_sum = servicedata.initDatasum(maxNum);
        if (service_sum == null || service_sum.size() <= 0) {
            return;
        }
        pvOptions = new OptionsPickerView(this);
        if (servicedata == null) {
            servicedata = new ServiceData(this);
        }
        if (service_sum != null) {
            pvOptions.setPicker(service_sum);
            //设置标题
            pvOptions.setTitle("选择数量");
            //设置是否循环滚动
            pvOptions.setCyclic(false);
            pvOptions.setCancelable(true);
            //设置默认选中的项目
            pvOptions.setSelectOptions(0);
            //监听确定选择按钮
            pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    // The chosen string becomes sum directly, so the list entries must be integer
                    // text for calculationMoney.
                    sum = service_sum.get(options1);

                    setService();
                }
            });
        }
    }

    /**
     * Sets modelGrade to the grade at index; servicePirce changes only when that grade has a
     * non-empty price, otherwise the previous price remains.
     */
    private void initPrice(int index) {
        if (grades != null && grades.get(index) != null) {
            modelGrade = grades.get(index);
            if (!TextUtils.isEmpty(modelGrade.getPrice())) {
                servicePirce = modelGrade.getPrice();
            }
        }
    }

    /**
     * Redraws price, count with the service unit, start time and coupon label, then recomputes the
     * total. With no service selected it instead clears startime and sum and shows a toast.
     */
    public void setService() {
        if (selectService != null) {
            service_price.setText(servicePirce + "元");
            service_num.setText(sum + selectService.getUnit());
            if (!TextUtils.isEmpty(startime)) {
                start_time.setText(startime);
            } else {
                start_time.setText("请选择服务开始时间");
            }
            if (selectCard != null) {
                service_card.setText(selectCard.getName() + " " + selectCard.getMoney() + "元");
            } else {
                service_card.setText("请选择优惠券");
            }
            calculationMoney();
        } else {
            startime = "";
            sum = "";
            Toast.makeText(ActivityQucikOrder.this, "请选择需要的服务", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Total is count times unit price, minus the coupon and floored at zero. Example: sum "3" and
     * servicePirce "25.5" give 76.5; a coupon of 10 leaves 66.5, formatted as "66.50" and parsed
     * back to 66.5; a coupon of 100 gives 0.
     */
    public void calculationMoney() {
        int intsum = 0;
        float unitprice = 0.00f;
        if (!TextUtils.isEmpty(sum)) {
            // An empty sum counts as 0, giving a total of 0.
            intsum = Integer.parseInt(sum);
        }
        if (selectService != null) {
            if (!TextUtils.isEmpty(servicePirce)) {
                unitprice = Float.parseFloat(servicePirce);
            }
            sumprice = intsum * unitprice;
            // totalprice keeps the pre-coupon amount for the card screen.
            totalprice = sumprice;
            if (selectCard != null) {
                float cardmodney = CommonUtils.decimalfloat(selectCard.getMoney());
                if ((sumprice - cardmodney) < 0.00f) {
                    sumprice = 0.00f;
                } else {
                    sumprice = (sumprice - cardmodney);
                }

                // Rounding to two decimals happens only when a coupon is applied.
                DecimalFormat decimalFormat = new DecimalFormat("#.00");
                sumprice = Float.parseFloat(decimalFormat.format(sumprice));
            }
            service_countPrice.setText(sumprice + "元");

        }
    }


    @Override
    public void Error(String msg) {

    }

    @Override
    public void loadUserInfoComplete(ListData listData) {
        // Only closes the ServiceData loading dialog, when one exists.
        if (servicedata.loadDialog != null) {
            servicedata.loadDialog.dismiss();
        }
    }

    @Override
    public void loadUserInfoError(int error, String msg) {
        if (servicedata.loadDialog != null) {
            servicedata.loadDialog.dismiss();
        }

        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.getInstens().showToastOrSnackbar(this, msg, null);
        }
    }

    /**
     * Treats msg as the server time and compares it with startime converted by
     * TimeUtill.getStringToDateNoTime with "yyyy-MM-dd HH:mm"; both are parsed as long and
     * compared directly, so they must share a unit. Equal values are rejected, since the start
     * must be strictly later than the server time.
     */
    @Override
    public void Complete(int code, String msg) {
        long serviceTime = 0;
        // An empty msg leaves the server time at 0, so any parsed start time passes the check.
        if (!TextUtils.isEmpty(msg)) {
            serviceTime = Long.parseLong(msg);
        }
        if (!TextUtils.isEmpty(startime)) {

            String starTime = TimeUtill.getStringToDateNoTime(startime, "yyyy-MM-dd HH:mm");
            long starTimel = Long.parseLong(starTime);
            if (serviceTime >= starTimel) {
                ToastUtil.getInstens().showToastOrSnackbar(this, "开始时间必须大于服务器时间", null);
                if (smallDialog != null && smallDialog.isShowing()) {
                    smallDialog.dismiss();
                }
                return;
            }
            // Sends service id, grade id, sex code, count and the converted start time with this
            // activity as callback.
            String serviceID = selectService.getId();
            String gradeId = modelGrade.getGradeId();
            Thinksns.getApplication().getOrderData().serviceBuyQiangOrder(serviceID, gradeId, sexType, sum, starTimel + "", this);

        } else {
            ToastUtil.getInstens().showToastOrSnackbar(this, "必须选择服务开始时间", null);
            if (smallDialog != null && smallDialog.isShowing()) {
                smallDialog.dismiss();
            }
            return;
        }
    }

    /**
     * 类 功能说明 提交订单回调
     */
    @Override
    public void submitOrder(int code, String orderID, String msg) {
        // Closes the dialog shown at submit for either outcome.
        smallDialog.dismiss();
        // Code 1 opens payment with the coupon, service, grade, count, discounted total as text
        // and the new order id; any other code only shows msg when it is not empty.
        if (code == 1) {
            Intent intent = new Intent(this, ActivityServiceOrderPay.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("selectCard", selectCard);
            bundle.putSerializable("selectservice", selectService);
            bundle.putSerializable("selectgrade", modelGrade);
            bundle.putString("from", "quick");
            bundle.putString("sum", sum);
            bundle.putString("sumprice", sumprice + "");
            bundle.putString("orderID", orderID);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            if (!TextUtils.isEmpty(msg)) {
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void payOrder(int code, String data, String msg) {

    }


    /**
     * Asks ServiceData for the selectable start times; all three callbacks hide the error layout,
     * ending the loading state started in getService.
     */
    public void getTime() {
        servicedata.getQuickStartTime(new IUOrderTimeView() {

            // The maximum count reported here is not used; the count picker is always built with
            // 0.
            @Override
            public void MaxNum(int num) {
                error_layout.setErrorType(EmptyLayout.HIDE_LAYOUT);

            }

            @Override
            public void StartTimeerr(String msg) {
                error_layout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                if (smallDialog != null && smallDialog.isShowing()) {
                    smallDialog.dismiss();
                }
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.getInstens().showToastOrSnackbar(ActivityQucikOrder.this, msg, null);
                }

            }

            @Override
            public void StartTimeResult(ArrayList<ProvinceBean> days, ArrayList<ArrayList<String>> hours,
                                        ArrayList<ArrayList<ArrayList<String>>> minutes) {
                if (smallDialog != null && smallDialog.isShowing()) {
                    smallDialog.dismiss();
                }
                // The options are replaced only when all three levels are non-empty; otherwise
                // earlier options and startime stay.
                if (days != null && days.size() > 0 && hours != null && hours.size() > 0 && minutes != null && minutes.size() > 0) {
                    options1Items = days;
                    options2Items = hours;
                    options3Items = minutes;
                    // Defaults the start time to the first hour and minute of the first day with
                    // the getymd(0, 0) prefix, and resets the count to 1 before redrawing.
                    startime = TimeUtill.getymd(0, 0) + " " + options2Items.get(0).get(0) + ":" + options3Items.get(0).get(0).get(0);
                    sum = "1";
                    setService();

                }

                error_layout.setErrorType(EmptyLayout.HIDE_LAYOUT);



            }
        });
    }
}
