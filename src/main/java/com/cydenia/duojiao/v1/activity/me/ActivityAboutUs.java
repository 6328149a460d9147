/*
 * Shows the about page: the installed app's version name plus the WeChat, email and phone contact
 * lines fetched from the server. onCreate builds the layout, sets the back-button title, binds the
 * four text views and then calls initData. initData starts the contact request and fills the
 * version line straight away, so the version appears before the reply does; the reply fills the
 * other three lines later.
 */
package com.cydenia.duojiao.v1.activity.me;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.component.CustomTitle;
import com.cydenia.duojiao.component.LeftAndRightTitle;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.t4.component.SmallDialog;
import com.cydenia.duojiao.v1.api.PeopleDataApi;
import com.cydenia.duojiao.v1.model.ModelKefuInfo;
import com.cydenia.tschat.api.RequestResponseHandler;

/**
 * @name：ActivityAboutUs
 * @description：关于我们
 */

public class ActivityAboutUs extends ThinksnsAbscractActivity {
    /**
     * Wait dialog shown while the contact request runs; it is created in initView, so initData
     * must be called after initView.
     */
    private SmallDialog smallDialog ;
    private TextView tv_version,tv_weixin,tv_email,tv_tel;

    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_aboutus;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        inItTitleView(this, "关于我们");
        initView();
        initListener();
        initData();

    }

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(R.drawable.duojiao_back, this);
    }

    @Override
    protected void initView() {
        super.initView();
        smallDialog = new SmallDialog(this, "请稍等...");
        tv_version = (TextView)findViewById(R.id.tv_version);
        tv_weixin = (TextView)findViewById(R.id.tv_weixin);
        tv_email = (TextView)findViewById(R.id.tv_email);
        tv_tel = (TextView)findViewById(R.id.tv_tel);
    }

    @Override
    protected void initListener() {
        super.initListener();

    }
    /*
     * 接口：客服信息
     */
    private void initData(){
        if (smallDialog != null) {
            smallDialog.show();
        }
         // Both callbacks dismiss the dialog without a null check, relying on initView having
         // created it before initData runs.
         new PeopleDataApi().getKefu(new RequestResponseHandler() {
             @Override
             public void onSuccess(Object result) {
                 smallDialog.dismiss();
                 // A null result, or one that is not a ModelKefuInfo, leaves the three contact
                 // lines with their layout text.
                 if(result !=null && result instanceof ModelKefuInfo){
                    ModelKefuInfo  model = (ModelKefuInfo)result;
                     tv_weixin.setText("微信客服："+model.getWexin_gzh());
                     tv_email.setText("邮箱："+model.getEmail());
                     tv_tel.setText("联系官方："+model.getTel());
                 }
             }

            @Override
            public void onFailure(Object errorResult) {
                smallDialog.dismiss();
                Toast.makeText(ActivityAboutUs.this, "获取客服信息失败", Toast.LENGTH_SHORT).show();
            }
        });
        // 获取软件版本号，
        try {
            PackageManager manager = getPackageManager();
            // Flags 0 asks for the basic package info, which is enough for versionName; if the
            // lookup throws, the line shows the unknown marker instead.
            PackageInfo info = manager.getPackageInfo(getPackageName(),0);
            String version = info.versionName;
            tv_version.setText("版本号："+"v"+version);
        } catch (Exception e) {
            e.printStackTrace();
            tv_version.setText("版本号："+"未知");
        }
    }


}
