/*
 * Shows the details of one received order and lets the user open a chat with the other party.
 * onCreate calls initView, then initListener, then getOrderDetial. getOrderDetial sends the
 * request through ServiceData with this activity as the IUOrderView callback. The answer arrives
 * in loadUserInfoComplete, which stores it in order and fills the views in setDataView, or in
 * loadUserInfoError, which shows a message. setDataView and onClick both use the same uid check to
 * choose which party to show.
 */
package com.cydenia.duojiao.v1.activity.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.t4.android.widget.roundimageview.RoundedImageView;
import com.cydenia.duojiao.t4.component.SmallDialog;
import com.cydenia.duojiao.t4.model.ModelUser;
import com.cydenia.duojiao.v1.adata.ServiceData;
import com.cydenia.duojiao.v1.model.ModelOrder;
import com.cydenia.duojiao.v1.util.GildeUtil;
import com.cydenia.duojiao.v1.util.TimeUtill;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.duojiao.v1.view.IUOrderView;
import com.cydenia.tschat.bean.ModelServiceUser;

/**
 * des:接单记录点击详情
 */
public class ActivityMeOrderRecoderDetail extends ThinksnsAbscractActivity implements IUOrderView, View.OnClickListener {
    /**
     * Read from the "order_id" intent extra in initView. If it is empty, getOrderDetial shows a
     * toast and sends no request.
     */
    private String oid;
    private ServiceData serviceData;
    /**
     * Null until loadUserInfoComplete converts the response. While it is null, setDataView draws
     * nothing and the chat icon's click does nothing.
     */
    private ModelOrder order;
    private ImageView img_service_icon;
    private RoundedImageView img_user;
    private TextView tv_service_card,tv_amount,tv_username,tv_service_time,tv_service_moeny,tv_service_content,o_paytype,
    service_status_des;
    /**
     * Loading dialog shown while the detail request runs. Both result callbacks dismiss it.
     */
    private SmallDialog smallDialog;
    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_order_recoder_detail ;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        inItTitleView(this, "订单详情");
        initView();
        initListener();
        getOrderDetial();
    }
    /**
     * Results come back asynchronously through loadUserInfoComplete or loadUserInfoError, which is
     * why this activity is passed as the callback. The first argument to getServiceOrder is always
     * an empty string here.
     */
    public void getOrderDetial(){
        if (TextUtils.isEmpty(oid)){
            ToastUtil.getInstens().showToastOrSnackbar(this,"订单ID不能为空",null);
        }else{
            smallDialog.show();
            serviceData.getServiceOrder("",oid,this);
        }
    }
    @Override
    protected void initView() {
        super.initView();
        smallDialog=new SmallDialog(this,"加载中...");
        serviceData=new ServiceData(this);
        oid=getIntent().getStringExtra("order_id");
        // The chat icon is visible by default. setDataView hides it again once the loaded order
        // has type "1".
        iv_title_right.setVisibility(View.VISIBLE);
        iv_title_right.setImageResource(R.drawable.duojiao_service_detial_liaotian);
        img_user=(RoundedImageView)findViewById(R.id.img_user);
        img_service_icon=(ImageView)findViewById(R.id.img_service_icon);
        tv_service_card=(TextView)findViewById(R.id.tv_service_card);
        tv_amount=(TextView)findViewById(R.id.tv_amount);
        tv_username=(TextView)findViewById(R.id.tv_username);
        tv_service_content=(TextView)findViewById(R.id.tv_service_content);
        tv_service_time=(TextView)findViewById(R.id.tv_service_time);
        tv_service_moeny=(TextView)findViewById(R.id.tv_service_moeny);
        o_paytype=(TextView)findViewById(R.id.o_paytype);
        service_status_des=(TextView)findViewById(R.id.service_status_des);
    }

    @Override
    protected void initListener() {
        super.initListener();
        iv_title_right.setOnClickListener(this);
    }
    /**
     * Fills every view from order and does nothing while order is null.
     */
    private void setDataView(){
        if (order!=null){
            // If no user is logged in, the buyer's avatar and name are shown, the same as when the
            // order belongs to someone else.
            if (Thinksns.getMy()!=null){
                // When the logged-in uid equals the order's uid, the servicer fields (savatar,
                // suname) are shown. Otherwise the order's own avatar and uname are shown. onClick
                // uses the same split.
                if (order.getUid()==Thinksns.getMy().getUid()){
                    GildeUtil.GildeWith(this).load(order.getSavatar()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.image80x80).dontAnimate().into(img_user);
                    tv_username.setText(order.getSuname());
                }else{
                    GildeUtil.GildeWith(this).load(order.getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.image80x80).dontAnimate().into(img_user);
                    tv_username.setText(order.getUname());
                }
            }else {
                GildeUtil.GildeWith(this).load(order.getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.image80x80).dontAnimate().into(img_user);
                tv_username.setText(order.getUname());
            }
            GildeUtil.GildeWith(this).load(order.getSicon()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.image80x80).dontAnimate().into(img_service_icon);
            tv_amount.setText(order.getTotal_amount()+"元");
            // Both amount checks write tv_service_card, and bamount is checked second, so it wins.
            // For example, camount "5" and bamount "3" end as "-3元", and the pay type reads "余额".
            // If both are empty, the field keeps its layout text.
            if (!TextUtils.isEmpty(order.getCamount())){
                tv_service_card.setText("-"+order.getCamount()+"元");
            }
            if (!TextUtils.isEmpty(order.getBamount())){
                o_paytype.setText("余额");
                tv_service_card.setText("-"+order.getBamount()+"元");
            }
            tv_service_moeny.setText(order.getAmount()+"元");
            // Joins the formatted start time, a space, then number and unit with no gap. For
            // example, number 2 and unit "次" give "MM月dd日 HH:mm 2次".
            tv_service_time.setText(TimeUtill.getDateFor(order.getStart_time(),"MM月dd日 HH:mm")+" "+order.getNumber()+order.getUnit());
            tv_service_content.setText(order.getSname());
            service_status_des.setText(order.getStatus_descr());
            // The null-safe check means a null or empty type shows the chat icon. Only the exact
            // string "1" hides it.
            if (!TextUtils.isEmpty(order.getType())&&order.getType().equals("1")){
                iv_title_right.setVisibility(View.GONE);
            }
            else{
                iv_title_right.setVisibility(View.VISIBLE);
            }
        }
    }
    @Override
    public void loadUserInfoComplete(com.cydenia.tschat.bean.ModelOrder modelOrder) {
        if (smallDialog!=null&&smallDialog.isShowing()){
            smallDialog.dismiss();
        }
        order=new ModelOrder(modelOrder);
        setDataView();
    }

    @Override
    public void loadUserServiceComplete(ModelServiceUser modelServiceUser) {

    }

    @Override
    public void loadUserInfoError(int code, String error) {
        if (smallDialog!=null&&smallDialog.isShowing()){
            smallDialog.dismiss();
        }
        ToastUtil.getInstens().showToastOrSnackbar(this,TextUtils.isEmpty(error)?"加载失败":error,null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_title_right:
                if (Thinksns.getMy()!=null&&order!=null){
                    ModelUser modelUser=new ModelUser();
                    if (Thinksns.getMy().getUid()==order.getUid()){
                        modelUser.setUserName(order.getSuname());
                        modelUser.setFace(order.getSavatar());
                        modelUser.setNeteaseaccid(order.getSnetease_accid());
                        modelUser.setUid(order.getServicer_uid());
                        modelUser.setSex(order.getSsex());
                        modelUser.setAge(order.getSage());
                        serviceData.createSinglePeople(modelUser,null);
                    }else {
                        modelUser.setUserName(order.getUname());
                        modelUser.setFace(order.getAvatar());
                        modelUser.setNeteaseaccid(order.getNetease_accid());
                        modelUser.setUid(order.getUid());
                        modelUser.setSex(order.getSex());
                        modelUser.setAge(order.getAge());
                        serviceData.createSinglePeople(modelUser,null);
                    }
                }
                break;
        }
    }
}
