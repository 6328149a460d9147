/*
 * Lists the service skills the current user can apply for, under a header that reflects the user's
 * cert type. onCreate reads the user and calls getService, which loads all services into the grid
 * adapter and then chains into initData. initData fills the header and fetches the services the
 * user has already applied for, copying each one's verified status onto the matching service by
 * id. A grid tap opens the voice or game apply screen, using the item's position as the request
 * code. A RESULT_OK reply marks that item "0" so it cannot be applied for again.
 */
package com.cydenia.duojiao.v1.activity.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.t4.android.widget.roundimageview.RoundedImageView;
import com.cydenia.duojiao.t4.component.SmallDialog;
import com.cydenia.duojiao.t4.model.ModelUser;
import com.cydenia.duojiao.thinksnsbase.activity.widget.EmptyLayout;
import com.cydenia.duojiao.v1.adapter.ServiceGriderAdapter;
import com.cydenia.duojiao.v1.api.SerViceDataApi;
import com.cydenia.duojiao.v1.model.ModelGame;
import com.cydenia.duojiao.v1.model.ModelService;
import com.cydenia.tschat.api.RequestResponseHandler;
import com.cydenia.tschat.widget.UIImageLoader;

import java.util.List;

/**
 *  申请技能
 * */

public class ActivityMeOkamiANDGoddess extends ThinksnsAbscractActivity implements View.OnClickListener {

    private TextView tv_type_shen, tv_type_desc, service_user_type;
    private ImageView iv_chat, iv_lol,iv_wzry, iv_sing, iv_check_lol, iv_check_wzry, iv_check_sing, iv_check_chat;
    private RoundedImageView rig_header;
    private RelativeLayout me_apply_skill_lol, me_apply_skill_wzry, me_apply_skill_sing, me_apply_skill_chat;

    private GridView iv_gridview;
    private LinearLayout service_user_type_lin;

    private EmptyLayout error_layout;

    /**
     * Holds the user's cert type. initData compares it with "大神" to pick the header texts and tag
     * background.
     */
    private String certType;// 用户的类型

    private SmallDialog smallDialog;
    private ModelUser user;
    private int vertifyLol = 2, vertifyWzry = 2, vertifyChat = 2, vertifySing = 2;  //记录技能的申请情况

    /**
     * Holds the user's applied services as ModelGame items, used only to copy statuses into
     * services.
     */
    private List<ModelGame> list;

    private final int REQUEST_LOL = 520, REQUEST_WZRY = 521, REQUEST_CHAT = 522, REQUEST_SING = 523;

    private boolean hasConnection = false;

    private ServiceGriderAdapter serviceGriderAdapter;
    /**
     * This is the same list instance the adapter shows, so setVertify changes appear after
     * notifyDataSetChanged.
     */
    private List<ModelService> services;

    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_v1_me_okami_goddess;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);

        user = Thinksns.getMy();
        certType = user.getCertType();
        // The title bar is set up before initView, which then looks for its right-hand text view.
        inItTitleView(this, certType);
        initView();
        initListener();
        // initData runs only after the service list arrives, because it merges statuses into that
        // list.
        getService();  //获取服务类型，获取list
    }

    @Override
    public void initView() {
        super.initView();
        smallDialog = new SmallDialog(this, getString(R.string.please_wait));
        // The right title text becomes a help link only if the base class supplied that view.
        if (iv_title_right_txt != null) {
            iv_title_right_txt.setText("帮助");
            iv_title_right_txt.setVisibility(View.VISIBLE);
            iv_title_right_txt.setOnClickListener(this);
        }
        tv_type_shen = (TextView) findViewById(R.id.tv_type_shen);
        tv_type_desc = (TextView) findViewById(R.id.tv_type_desc);
        service_user_type = (TextView) findViewById(R.id.service_user_type);

        service_user_type_lin = (LinearLayout) findViewById(R.id.service_user_type_lin);

        rig_header = (RoundedImageView) findViewById(R.id.riv_header);

        iv_gridview = (GridView) findViewById(R.id.iv_gridview);

        error_layout = (EmptyLayout) findViewById(R.id.error_layout);

        me_apply_skill_lol = (RelativeLayout) findViewById(R.id.me_apply_skill_lol);
        me_apply_skill_wzry = (RelativeLayout) findViewById(R.id.me_apply_skill_wzry);
        me_apply_skill_sing = (RelativeLayout) findViewById(R.id.me_apply_skill_sing);
        me_apply_skill_chat = (RelativeLayout) findViewById(R.id.me_apply_skill_chat);

        iv_check_lol = (ImageView) findViewById(R.id.iv_check_lol);
        iv_check_wzry = (ImageView) findViewById(R.id.iv_check_wzry);
        iv_check_sing = (ImageView) findViewById(R.id.iv_check_sing);
        iv_check_chat = (ImageView) findViewById(R.id.iv_check_chat);

        iv_lol = (ImageView) findViewById(R.id.iv_lol);
        iv_wzry=(ImageView)findViewById(R.id.iv_wzry);
        iv_sing=(ImageView)findViewById(R.id.iv_sing);
        iv_chat=(ImageView)findViewById(R.id.iv_chat);
    }


    @Override
    public void initListener() {

        me_apply_skill_lol.setOnClickListener(this);
        me_apply_skill_wzry.setOnClickListener(this);
        me_apply_skill_sing.setOnClickListener(this);
        me_apply_skill_chat.setOnClickListener(this);
        iv_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes services directly, since the grid is backed by that list.
                if (null != services && null != services.get(position)) {
                    ModelService ms = services.get(position);

                    String vertify = ms.getVertify();
                    // A vertify of "1" or "0" blocks a new application with a toast. Any other
                    // value, such as "-1", null or "2", opens an apply screen.
                    if (!"1".equals(vertify) && !"0".equals(vertify)) {//表示可以申请
                        // A cid of "1" opens the voice skill form. Every other cid opens the game
                        // skill form.
                        if ("1".equals(ms.getCid())) {   //语音
                            Intent intent = new Intent(ActivityMeOkamiANDGoddess.this, ActivityMeApplyVoiceSkill.class);
                            // "-1" also tells the apply screen to load the earlier submission.
                            if ("-1".equals(ms.getVertify())) {
                                intent.putExtra("needLoadOld", true);
                            }
                            intent.putExtra("title", ms.getName());
                            intent.putExtra("sid", ms.getId());
                            // The grid position is passed as the request code, so onActivityResult
                            // can find the item again.
                            startActivityForResult(intent, position);
                        } else {
                            Intent intent = new Intent(ActivityMeOkamiANDGoddess.this, ActivityMeApplyGameSkill.class);
                            if ("-1".equals(ms.getVertify())) {
                                intent.putExtra("needLoadOld", true);
                            }
                            intent.putExtra("title", ms.getName());
                            intent.putExtra("sid", ms.getId());
                            startActivityForResult(intent, position);
                        }
                    }else{
                        Toast.makeText(ActivityMeOkamiANDGoddess.this, "亲，不可以重复申请哦", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // The help link is the only click this listener handles. The skill rows are routed
            // here too but match no case.
            case R.id.iv_title_right_txt:  //点击帮助
                Intent intent = new Intent(this, ActivityDaShenHelp.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  //申请页面返回
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK changes anything. requestCode is the grid position, and marking that item
        // "0" makes the next tap show the repeat-application toast.
        if (resultCode == Activity.RESULT_OK) {   //申请已提交，标记为审核中
            if (null != services && null != services.get(requestCode)) {
                services.get(requestCode).setVertify("0");
                serviceGriderAdapter.notifyDataSetChanged();
            }

        }


    }

    private void initData() {

        // The avatar loads before the user's skill statuses arrive.
        UIImageLoader.getInstance(ActivityMeOkamiANDGoddess.this).displayImage(user.getFace(), rig_header);

        // Any cert type other than "大神", including an empty one, gets the goddess texts and
        // background.
        if (certType.equals("大神")) {
            tv_type_shen.setText("我是大神");
            tv_type_desc.setText("游戏大神");
            service_user_type.setText("大神");
            service_user_type_lin.setBackgroundResource(R.drawable.duojiao_v1_backgroud_tag_item2);
        } else {
            tv_type_shen.setText("我是女神");
            tv_type_desc.setText("多椒女神");
            service_user_type.setText("女神");
            service_user_type_lin.setBackgroundResource(R.drawable.duojiao_v1_backgroud_tag_item3);
        }//获取用户已经申请了的技能
        new SerViceDataApi().getUserAllService(user.getUid() + "", new RequestResponseHandler() {
            @Override
            public void onSuccess(Object data) {
                hasConnection = true;
                if (data instanceof List) {
                    list = (List<ModelGame>) data;
                    // Each applied service is matched against every service by id. For example, an
                    // entry with id "3" and verified "1" sets vertify "1" on the service with id
                    // "3", which then blocks a new application.
                    for (int i = 0; i < list.size(); i++) {    //将这个list集合封装到前面的serives里面去，更好的进行处理
                        ModelGame modelGame = list.get(i);
                        if (null != modelGame) {
                            if (services != null) {
                                for (int j = 0; j < services.size(); j++) {
                                    ModelService modelService = services.get(j);
                                    if (services.get(j).getId().equals(modelGame.getId())) {
                                        modelService.setVertify(modelGame.getVerified());
                                    }
                                }
                            }


                        }
                    }

                    // The adapter is refreshed only when the response is a List.
                    serviceGriderAdapter.notifyDataSetChanged();
                }
                // The error layout is hidden and the wait dialog closed on any successful
                // response, whatever its type.
                error_layout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                smallDialog.dismiss();

            }

            @Override
            public void onFailure(Object data) {
                smallDialog.dismiss();
                hasConnection = false;
                // On failure the no-data layout is shown, while the grid keeps its services with
                // their default statuses.
                error_layout.setErrorType(EmptyLayout.NODATA);
                Toast.makeText(ActivityMeOkamiANDGoddess.this, data.toString(), Toast.LENGTH_SHORT).show();

            }
        });
    }

    public void getService() {       //获取所有服务技能标签
        // The loading state stays up until initData's request finishes, not just this one.
        error_layout.setErrorType(EmptyLayout.NETWORK_LOADING);

        new SerViceDataApi().getService(new RequestResponseHandler() {
            @Override
            public void onSuccess(Object data) {
                // A new adapter is built on each success, wrapping the returned list without
                // copying it.
                services = (List<ModelService>) data;
                serviceGriderAdapter = new ServiceGriderAdapter(ActivityMeOkamiANDGoddess.this, services);
                iv_gridview.setAdapter(serviceGriderAdapter);
                initData();  //加载所有的技能，以及技能的状态
            }

            @Override
            public void onFailure(Object data) {
                Toast.makeText(ActivityMeOkamiANDGoddess.this, data.toString(), Toast.LENGTH_SHORT).show();
                // If this first request fails, initData never runs, so the header and statuses are
                // not filled.
                error_layout.setErrorType(EmptyLayout.NODATA);
            }
        });
    }


}
