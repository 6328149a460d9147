/*
 * Runs the order screen for one provider's service: the user picks the service, a start time, a
 * count and optionally a discount card, then submits the order. initView reads the chosen service
 * from the launching Intent, and initData fills the provider header and calls setService. Each
 * later choice (service, time, count, card) writes to shared fields, and setService then redraws
 * the form and calls calculationMoney to reprice it. The time must be chosen before the count,
 * because getMaxNum is queried for that time, and picking a time resets the count to 1. Submitting
 * first fetches the server time; Complete checks the start time against it and places the order,
 * and submitOrder then opens the payment screen.
 */
package com.cydenia.duojiao.v1.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.t4.android.widget.roundimageview.RoundedImageView;
import com.cydenia.duojiao.t4.component.SmallDialog;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.v1.adapter.RecyclerServiceAdapter;
import com.cydenia.duojiao.v1.adata.ClickCallback;
import com.cydenia.duojiao.v1.adata.ServiceData;
import com.cydenia.duojiao.v1.component.CustomBottomSheetDialog;
import com.cydenia.duojiao.v1.model.ModelCard;
import com.cydenia.duojiao.v1.model.ModelServiceUser;
import com.cydenia.duojiao.v1.model.ProvinceBean;
import com.cydenia.duojiao.v1.util.CommonUtils;
import com.cydenia.duojiao.v1.util.GildeUtil;
import com.cydenia.duojiao.v1.util.TimeUtill;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.duojiao.v1.view.IUOrderTimeView;
import com.cydenia.duojiao.v1.view.IUPublicView;
import com.cydenia.duojiao.v1.view.IUserServiceOrderView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ActivityServiceOrder extends ThinksnsAbscractActivity implements View.OnClickListener, ClickCallback, IUserServiceOrderView, IUPublicView {
    /**
     * Request code for ActivityServiceCard; onActivityResult matches it to read the chosen card.
     */
    public static final int SELECTCARD = 101;
    private ScrollView service_order_scrollview;
    //头部服务者信息
    private RelativeLayout service_order_type_relative;
    private RoundedImageView service_user_img;
    private RoundedImageView service_order_type_img;
    private TextView service_order_type, service_detial_username;

    //服务时间
    private RelativeLayout service_order_start_time_relative;
    private RelativeLayout service_order_num_relative;
    private RelativeLayout service_order_discount_relative;

    private Button service_order_submit;

    private LinearLayout service_user_sex_lin;
    private TextView service_user_age;
    private ImageView service_user_sex_img;

    private TextView service_order_requirement;
    private TextView service_order_sumprice, service_order_discount, service_order_price, service_order_num, service_order_start_time;
    /**
     * Set to the service's suid by setService, or to "0" when no service is selected.
     */
    private String sid;
    /**
     * Reused for both the card-screen launch and the payment-screen launch.
     */
    private Intent intent;
    private RecyclerServiceAdapter recyclerServiceAdapter = null;
    private SmallDialog smallDialog;
    /**
     * The provider's services, fetched on demand by getServiceUserService; null until the first
     * reply, and a single entry means there is nothing else to switch to.
     */
    private List<ModelServiceUser> servicelist;
    private CustomBottomSheetDialog sheetDialog;
    /**
     * Chosen count as a string. "0" means none and blocks submit, and the value must hold digits
     * because calculationMoney runs Integer.parseInt on it.
     */
    private String sum = "0";
    /**
     * totalprice is count times unit price before any card and is passed to the card screen;
     * sumprice is the payable amount after the card and is sent to the payment screen.
     */
    private float sumprice = 0, totalprice = 0;
    /**
     * A single picker field shared by the time and count choosers; whichever of initTimeDialog or
     * initSumDialog ran last decides what show() displays.
     */
    private OptionsPickerView pvOptions;
    private ServiceData servicedata;
    private ModelServiceUser selectService;
    private ModelCard selectCard;
    /**
     * Set when the user taps to change service, so loadUserInfoComplete opens the selection sheet
     * only for a user-requested load.
     */
    private boolean click = false;
    /**
     * Start time as date, space, hour, colon and minute, built by the time picker; empty means
     * none chosen, and it is later parsed with the pattern "yyyy-MM-dd HH:mm".
     */
    private String startime;

    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_v1_service_detial_order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, which writes into the views it looks up; initData
        // also creates servicedata, which onClick needs.
        super.onCreateNoTitle(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void initView() {
        super.initView();
        smallDialog = new SmallDialog(this, getResources().getString(R.string.loading_more));
        inItTitleView(this, "下单");
        // "serviceTc" wins when both extras are present and is converted through the
        // ModelServiceUser constructor; with neither extra, selectService stays null and initData
        // leaves the header empty.
        if (getIntent().hasExtra("serviceTc")) {
            com.cydenia.tschat.bean.ModelServiceUser modelServiceTc = (com.cydenia.tschat.bean.ModelServiceUser) getIntent().getSerializableExtra("serviceTc");
            selectService = new ModelServiceUser(modelServiceTc);
        } else if (getIntent().hasExtra("service")) {
            selectService = (ModelServiceUser) getIntent().getSerializableExtra("service");
        }

        service_order_scrollview = (ScrollView) findViewById(R.id.service_order_scrollview);
        // Starts the form scrolled to the top.
        service_order_scrollview.smoothScrollTo(0, 0);

        service_user_img = (RoundedImageView) findViewById(R.id.service_user_img);
        service_order_type_img = (RoundedImageView) findViewById(R.id.service_order_type_img);
        service_order_type = (TextView) findViewById(R.id.service_order_type);
        service_detial_username = (TextView) findViewById(R.id.service_detial_username);

        service_order_start_time_relative = (RelativeLayout) findViewById(R.id.service_order_start_time_relative);
        service_order_num_relative = (RelativeLayout) findViewById(R.id.service_order_num_relative);

        service_order_discount_relative = (RelativeLayout) findViewById(R.id.service_order_discount_relative);
        service_order_type_relative = (RelativeLayout) findViewById(R.id.service_order_type_relative);

        service_order_submit = (Button) findViewById(R.id.service_order_submit);
        service_user_sex_lin = (LinearLayout) findViewById(R.id.service_user_sex_lin);
        service_user_age = (TextView) findViewById(R.id.service_user_age);
        service_user_sex_img = (ImageView) findViewById(R.id.service_user_sex_img);
        service_order_requirement = (TextView) findViewById(R.id.service_order_requirement);
        service_order_sumprice = (TextView) findViewById(R.id.service_order_sumprice);
        service_order_discount = (TextView) findViewById(R.id.service_order_discount);
        service_order_price = (TextView) findViewById(R.id.service_order_price);

        service_order_num = (TextView) findViewById(R.id.service_order_num);
        service_order_start_time = (TextView) findViewById(R.id.service_order_start_time);

    }

    public void initData() {
        servicedata = new ServiceData(this);
        if (selectService != null) {
            String sex = selectService.getSex();
            // Only "男" or "1" gets the male icon and background; any other value gets the female
            // ones.
            if (sex.equals("男") || sex.equals("1")) {
                service_user_sex_lin.setBackgroundResource(R.drawable.duojiao_v1_backgroud_tag_item4);
                service_user_sex_img.setImageResource(R.drawable.duojiao_service_man);
            } else {
                service_user_sex_img.setImageResource(R.drawable.duojiao_service_woman);
                service_user_sex_lin.setBackgroundResource(R.drawable.duojiao_v1_backgroud_tag_item1);
            }
            service_user_age.setText(selectService.getAge());
            service_detial_username.setText(selectService.getUname());

            GildeUtil.GildeWith(this).load(selectService.getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.image80x80).dontAnimate().into(service_user_img);
            // Fills the service block and the prices from the current selection.
            setService();
        }
    }

    @Override
    public void initListener() {
        service_order_start_time_relative.setOnClickListener(this);
        service_order_num_relative.setOnClickListener(this);
        service_order_submit.setOnClickListener(this);
        service_order_discount_relative.setOnClickListener(this);
        service_order_type_relative.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /**
             * 服务更换
             */
            case R.id.service_order_type_relative:
                // A cached list is reused. When no list is cached, it is fetched and the sheet
                // opens from loadUserInfoComplete.
                if (servicelist != null && servicelist.size() > 0) {
                    if (servicelist.size() == 1) {
                        ToastUtil.getInstens().showToastOrSnackbar(this, "无更多服务", null);
                    } else {
                        showSelectBottomDialog(this);
                    }
                } else {
                    if (selectService == null) {
                        ToastUtil.getInstens().showToastOrSnackbar(ActivityServiceOrder.this, "请先选择服务", null);
                        return;
                    }
                    // An existing dialog is shown. Otherwise one is created here without being
                    // shown, so it appears on later requests. Both reply callbacks dismiss it.
                    if (servicedata.loadDialog != null) {
                        servicedata.loadDialog.show();
                    } else {
                        servicedata.loadDialog = new SmallDialog(this, getString(R.string.requesting));
                        servicedata.loadDialog.setCancelable(true);
                    }
                    click = true;
                    // Loads all services of the current provider by uid. The reply arrives at
                    // loadUserInfoComplete or loadUserInfoError through this activity.
                    Thinksns.getApplication().getSerViceData().getServiceUserService(selectService.getUid(), "", this);
                }

                break;
            /**
             * 选择服务时间
             */
            case R.id.service_order_start_time_relative:
                // Time options are fetched per service, so a service with a non-empty sid is
                // required.
                if (selectService == null) {
                    ToastUtil.getInstens().showToastOrSnackbar(ActivityServiceOrder.this, "请先选择服务", null);
                    return;
                } else if (TextUtils.isEmpty(selectService.getSid())) {
                    ToastUtil.getInstens().showToastOrSnackbar(ActivityServiceOrder.this, "请先选择服务", null);
                    return;
                }
                if (smallDialog != null) {
                    smallDialog.show();
                }
                // Fetches three-level options for the provider's suid: days in options1Items,
                // hours per day in options2Items, minutes per hour in options3Items. Only
                // StartTimeResult and StartTimeerr are used by this request.
                servicedata.getStartTime(selectService.getSuid(), new IUOrderTimeView() {
                    @Override
                    public void StartTimeResult(ArrayList<ProvinceBean> options1Items, ArrayList<ArrayList<String>> options2Items, ArrayList<ArrayList<ArrayList<String>>> options3Items) {
                        if (ActivityServiceOrder.this.smallDialog != null && ActivityServiceOrder.this.smallDialog.isShowing()) {
                            ActivityServiceOrder.this.smallDialog.dismiss();
                        }
                        // The picker is built and shown only when all three levels are non-empty;
                        // otherwise the user just sees the loading dialog close.
                        if (options1Items != null && options1Items.size() > 0
                                && options2Items != null && options2Items.size() > 0
                                && options3Items != null && options3Items.size() > 0) {
                            initTimeDialog(options1Items, options2Items, options3Items);
                            pvOptions.show();
                        }
                    }

                    @Override
                    public void StartTimeerr(String msg) {
                        if (ActivityServiceOrder.this.smallDialog != null && ActivityServiceOrder.this.smallDialog.isShowing()) {
                            ActivityServiceOrder.this.smallDialog.dismiss();
                        }
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtil.getInstens().showToastOrSnackbar(ActivityServiceOrder.this, msg, null);
                        }
                    }

                    @Override
                    public void MaxNum(int msg) {

                    }
                });
                break;
            /**
             * 获取最大服务次数
             */
            case R.id.service_order_num_relative:
                if (selectService == null) {
                    ToastUtil.getInstens().showToastOrSnackbar(ActivityServiceOrder.this, "请先选择服务", null);
                    return;
                } else if (TextUtils.isEmpty(selectService.getSid())) {
                    ToastUtil.getInstens().showToastOrSnackbar(ActivityServiceOrder.this, "请先选择服务", null);
                    return;
                } else if (TextUtils.isEmpty(startime)) {
                    ToastUtil.getInstens().showToastOrSnackbar(ActivityServiceOrder.this, "请先选择服务时间", null);
                    return;
                }
                if (smallDialog != null) {
                    smallDialog.show();
                }
                // Converts the chosen time text into the value the server expects. Complete later
                // parses the same conversion with Long.parseLong.
                String time = TimeUtill.getStringToDateNoTime(startime,"yyyy-MM-dd HH:mm");
                servicedata.getMaxNum(time, selectService.getSuid(), new IUOrderTimeView() {
                    @Override
                    public void StartTimeResult(ArrayList<ProvinceBean> options1Items, ArrayList<ArrayList<String>> options2Items, ArrayList<ArrayList<ArrayList<String>>> options3Items) {

                    }

                    @Override
                    public void StartTimeerr(String msg) {
                        if (ActivityServiceOrder.this.smallDialog != null && ActivityServiceOrder.this.smallDialog.isShowing()) {
                            ActivityServiceOrder.this.smallDialog.dismiss();
                        }
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtil.getInstens().showToastOrSnackbar(ActivityServiceOrder.this, msg, null);
                        }
                    }

                    @Override
                    public void MaxNum(int msg) {
                        if (ActivityServiceOrder.this.smallDialog != null && ActivityServiceOrder.this.smallDialog.isShowing()) {
                            ActivityServiceOrder.this.smallDialog.dismiss();
                        }
                        // Replaces pvOptions with a count picker limited by the returned maximum,
                        // then shows it.
                        initSumDialog(msg);
                        pvOptions.show();
                    }
                });

                break;
            case R.id.service_order_discount_relative:
                if (selectService != null) {
                    // The card screen receives the service and the pre-card total, and its choice
                    // returns through onActivityResult under SELECTCARD.
                    intent = new Intent(this, ActivityServiceCard.class);
                    intent.putExtra("service", selectService);
                    intent.putExtra("sumprice", totalprice);
                    startActivityForResult(intent, SELECTCARD);
                }
                break;
            case R.id.service_order_submit:
                if (selectService == null) {
                    ToastUtil.getInstens().showToastOrSnackbar(ActivityServiceOrder.this, "请先选择服务", null);
                    return;
                }
                if (TextUtils.isEmpty(startime)) {
                    ToastUtil.getInstens().showToastOrSnackbar(ActivityServiceOrder.this, "必须选择服务开始时间", null);
                    return;
                }
                // "0" is the initial count, so a time has not been picked yet; picking one sets
                // the count to at least 1.
                if ("0".equals(sum)) {
                    ToastUtil.getInstens().showToastOrSnackbar(ActivityServiceOrder.this, "请先选择服务次数", null);
                    return;
                }
                // The dialog stays up across both requests and is dismissed either in Complete on
                // rejection or in submitOrder.
                smallDialog.show();
                // Submitting takes two steps: the server time comes back through Complete, which
                // then places the order.
                Thinksns.getApplication().getOrderData().getCurrentTime(this);
                break;
        }
    }

    @Override
    public void onItemClick(int position) {
        if (sheetDialog != null && sheetDialog.isShowing()) {
            sheetDialog.dismiss();
        }
        // position indexes servicelist as handed to the adapter. The card is cleared so no
        // discount carries over, while sum and startime stay for the new service.
        selectService = servicelist.get(position);
        selectCard = null;
        setService();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SELECTCARD:
                // When the card screen returns without an Intent, data.getSerializableExtra
                // throws; the catch then keeps the previous card and skips the redraw.
                try {
                    selectCard = (ModelCard) data.getSerializableExtra("card");
                    setService();
                } catch (Exception e) {
                }
                break;
            default:
                break;
        }

    }

    //设置服务信息
    public void setService() {
        // Redraws every order field from the current state and is called after each change of
        // service, time, count or card.
        if (selectService != null) {
            GildeUtil.GildeWith(this).load(selectService.getIcon()).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.image80x80).dontAnimate().into(service_order_type_img);

            service_order_type.setText(selectService.getSname());
            service_order_price.setText(selectService.getPrice() + "元");
            sid = selectService.getSuid();
            // Shows the count with the service's unit appended, e.g. "1" plus the unit text.
            service_order_num.setText(sum + selectService.getUnit());
            service_order_start_time.setText(startime);
            if (selectCard != null) {
                service_order_discount.setText(selectCard.getName() + " " + selectCard.getMoney() + "元");
            } else {
                service_order_discount.setText("请选择卡券");
            }
            calculationMoney();
        } else {
            // Without a service, the form shows placeholders and sid falls back to "0".
            Toast.makeText(this, "请选择需要的服务", Toast.LENGTH_SHORT).show();
            sid = "0";
            service_order_type.setText("暂无服务");
            service_order_num.setText("");
            service_order_sumprice.setText("");
            service_order_price.setText("");
        }
    }

    //计算总价
    public void calculationMoney() {
        // Example: sum "3" at price "25.5" gives 76.5 for both fields. A card worth 10 brings
        // sumprice to 66.5, formatted as "66.50" and parsed back to 66.5, so "66.5元" is shown. An
        // empty sum counts as 0.
        int intsum = 0;
        if (!TextUtils.isEmpty(sum)) {
            intsum = Integer.parseInt(sum);
        }
        float unitprice = 0;
        if (selectService != null) {
            if (!TextUtils.isEmpty(selectService.getPrice())) {
                unitprice = Float.parseFloat(selectService.getPrice());
            }
            sumprice = intsum * unitprice;//单价*数量
            totalprice = sumprice;
            //计算使用优惠券
            if (selectCard != null) {
                float cardmodney = CommonUtils.decimalfloat(selectCard.getMoney());
                // The discount cannot push the amount below zero: a card worth 100 on 76.5 gives
                // 0.
                sumprice = !((sumprice - cardmodney) < 0) ? sumprice - cardmodney : 0;
                // Rounds to two decimals by formatting and parsing back; the rounding is only
                // applied when a card is used.
                DecimalFormat decimalFormat = new DecimalFormat("#.00");
                sumprice = Float.parseFloat(decimalFormat.format(sumprice));
            }
            service_order_sumprice.setText(sumprice + "元");
        }

    }

    public void initTimeDialog(final ArrayList<ProvinceBean> options1Items, final ArrayList<ArrayList<String>> options2Items, final ArrayList<ArrayList<ArrayList<String>>> options3Items) {
        // Each call builds a fresh picker over the three lists it is given.
        pvOptions = new OptionsPickerView<>(this);
        if (servicedata == null) {
            servicedata = new ServiceData(this);
        }
        pvOptions.setPicker(options1Items, options2Items, options3Items, true);
        pvOptions.setTitle("选择时间");
        pvOptions.setCyclic(false, false, false);
        pvOptions.setCancelable(true);
        //设置默认选中的三级项目
        pvOptions.setSelectOptions(0, 0, 0);
        //监听确定选择按钮
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The chosen day's label picks the date: "明天" uses getymd(1, 1), "后天" uses
                // getymd(1, 2), and any other label uses getymd(0, 0). The hour and minute come
                // from the nested lists at the same indexes, so an hour of "09" with minute "30"
                // yields the date followed by " 09:30".
                if (options1Items.get(options1).getName().equals("明天")) {
                    startime = TimeUtill.getymd(1, 1) + " " + options2Items.get(options1).get(option2) + ":"
                            + options3Items.get(options1).get(option2).get(options3);
                } else if (options1Items.get(options1).getName().equals("后天")) {
                    startime = TimeUtill.getymd(1, 2) + " " + options2Items.get(options1).get(option2) + ":"
                            + options3Items.get(options1).get(option2).get(options3);
                } else {
                    startime = TimeUtill.getymd(0, 0) + " " + options2Items.get(options1).get(option2) + ":"
                            + options3Items.get(options1).get(option2).get(options3);
                }
                // A new time resets the count to 1, so a count chosen under an earlier time's
                // maximum is not kept.
                sum = "1";
                setService();
            }
        });
    }

    public void initSumDialog(int maxNum) {
        // initDatasum turns the maximum into the list of selectable counts, and a new picker is
        // built only when that list is non-empty.
        final ArrayList<String> service_sum = servicedata.initDatasum(maxNum);
        if (service_sum != null && service_sum.size() > 0) {
            pvOptions = new OptionsPickerView<>(this);
            if (servicedata == null) {
                servicedata = new ServiceData(this);
            }
            if (service_sum != null) {
                pvOptions.setPicker(service_sum);
                pvOptions.setTitle("选择数量");
                pvOptions.setCyclic(false);
                pvOptions.setCancelable(true);
                //设置默认选中的项目
                pvOptions.setSelectOptions(0);
                //监听确定选择按钮
                pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        // The chosen entry becomes sum directly, so every entry must be an integer
                        // string for calculationMoney.
                        sum = service_sum.get(options1);
                        setService();
                    }

                });
            }
        }
    }


    /**
     * A new sheet is built on every call while the adapter is kept and refilled. The tapped
     * position comes back through onItemClick.
     */
    private void showSelectBottomDialog(Context context) {
        if (servicelist != null && servicelist.size() > 0) {
            sheetDialog = new CustomBottomSheetDialog(context);
            if (recyclerServiceAdapter == null) {
                recyclerServiceAdapter = new RecyclerServiceAdapter(this);
            }
            recyclerServiceAdapter.setList(context, servicelist);
            sheetDialog.recyclerView.setAdapter(recyclerServiceAdapter);
            sheetDialog.show();
        }
    }

    @Override
    public void loadUserInfoComplete(ListData listData) {
        // Closes the dialog opened by the change-service tap, whatever the outcome.
        if (servicedata.loadDialog != null) {
            servicedata.loadDialog.dismiss();
        }
        servicelist = listData;
        if (servicelist != null && servicelist.size() > 0) {
            // The list is cached either way, but the sheet opens only after a user tap.
            if (click) {
                showSelectBottomDialog(this);
            }
        }
    }

    @Override
    public void loadUserInfoError(int statusCode, String msg) {
        if (servicedata.loadDialog != null) {
            servicedata.loadDialog.dismiss();
        }
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.getInstens().showToastOrSnackbar(ActivityServiceOrder.this, msg, null);
        }
    }

    /**
     * 提交订单
     *
     * @param statusCode
     * @param orderID
     * @param msg
     */
    @Override
    public void submitOrder(int statusCode, String orderID, String msg) {
        // Closes the dialog opened by the submit tap.
        smallDialog.dismiss();
        // Status 1 means the order was created. The payment screen gets the card, service, count,
        // payable amount as text and the order id.
        if (statusCode == 1) {
            intent = new Intent(this, ActivityServiceOrderPay.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("selectCard", selectCard);
            bundle.putSerializable("selectservice", selectService);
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
    public void payOrder(int statusCode, String data, String msg) {

    }

    @Override
    public void Complete(int status, String msg) {
        // msg carries the server time as digits; an empty msg leaves 0, which any start time
        // passes.
        long serviceTime = 0;
        if (!TextUtils.isEmpty(msg)) {
            serviceTime = Long.parseLong(msg);
        }
        if (!TextUtils.isEmpty(startime)) {
            // Start and server time are compared in the same numeric form, and equal values are
            // rejected, so the start must be strictly later.
            String starTime = TimeUtill.getStringToDateNoTime(startime,"yyyy-MM-dd HH:mm");
            long starTimel = Long.parseLong(starTime);
            if (serviceTime >= starTimel) {
                ToastUtil.getInstens().showToastOrSnackbar(ActivityServiceOrder.this, "开始时间必须大于服务器时间", null);
                if (smallDialog != null && smallDialog.isShowing()) {
                    smallDialog.dismiss();
                }
            } else {
                String serviceID;
                // suid is preferred as the order's service id, and id is used only when suid is
                // empty.
                if (!TextUtils.isEmpty(selectService.getSuid())) {
                    serviceID = selectService.getSuid();
                } else {
                    serviceID = selectService.getId();
                }
                // Sends service id, unit price, count, start time value and the free-text
                // requirement; the reply arrives at submitOrder.
                Thinksns.getApplication().getOrderData().serviceBuyOrder(serviceID,
                        selectService.getPrice(),
                        sum,
                        starTimel + "",
                        service_order_requirement.getText().toString(), this);
            }
        } else {
            // A start time is required; the submit dialog is closed so the form stays usable.
            ToastUtil.getInstens().showToastOrSnackbar(ActivityServiceOrder.this, "必须选择服务开始时间", null);
            if (smallDialog != null && smallDialog.isShowing()) {
                smallDialog.dismiss();
            }
        }
    }

    @Override
    public void Error(String msg) {

    }

}
