/*
 * Builds the "me" page: it binds the profile views and menu rows, shows the cached current user
 * from Thinksns.getMy() at once, then asks Api.Users.show for a fresh copy, stores it with
 * Thinksns.setMy and UserSqlHelper.updateUser, and draws it again. A ModelUser posted on the
 * EventBus is drawn through the same showBasicInfo path; the subscription is added in initListener
 * and removed in onDestroy. Each menu row opens its own activity from onClick. The order
 * management and team rows stay visible only while the user's cert status is "1".
 */
package com.cydenia.duojiao.v1.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.api.Api;
import com.cydenia.duojiao.db.UserSqlHelper;
import com.cydenia.duojiao.t4.android.ActivityHome;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.fragment.FragmentSociax;
import com.cydenia.duojiao.t4.android.setting.ActivitySetting;
import com.cydenia.duojiao.t4.android.user.ActivityChangeUserInfo;
import com.cydenia.duojiao.t4.android.user.ActivityFollowUser;
import com.cydenia.duojiao.t4.android.widget.roundimageview.RoundedImageView;
import com.cydenia.duojiao.t4.model.ModelUser;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;
import com.cydenia.duojiao.thinksnsbase.network.ApiHttpClient;
import com.cydenia.duojiao.v1.activity.me.ActivityHelp;
import com.cydenia.duojiao.v1.activity.me.ActivityMeAccount;
import com.cydenia.duojiao.v1.activity.me.ActivityMeApply;
import com.cydenia.duojiao.v1.activity.me.ActivityMeCollection;
import com.cydenia.duojiao.v1.activity.me.ActivityMeFabu;
import com.cydenia.duojiao.v1.activity.me.ActivityMeFollow;
import com.cydenia.duojiao.v1.activity.me.ActivityMeHillManage;
import com.cydenia.duojiao.v1.activity.me.ActivityMeOkamiANDGoddess;
import com.cydenia.duojiao.v1.activity.me.ActivityMeOrderPayRecord;
import com.cydenia.duojiao.v1.activity.me.ActivityMeOrderRecord;
import com.cydenia.tschat.widget.UIImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @Description: 我的 fragment
 */
public class FragmentMe extends FragmentSociax implements View.OnClickListener {
    private RoundedImageView riv_user_header;  //头像
    private TextView tv_username;   //  我的昵称
    private TextView tv_des;    //   我的简介
    private TextView tv_followed;   //  粉丝数
    private TextView tv_following;  //  关注数

    /**
     * The background of this box and of ll_user_type is swapped in showBasicInfo to match the
     * user's sex or cert type.
     */
    private LinearLayout ll_user_sex;
    private LinearLayout ll_user_type;
    private TextView tv_service_user_type;
    private ImageView iv_sex;
    private TextView tv_service_user_age;
    private TextView tv_service_type;
    private TextView tv_balance;


    private LinearLayout rl_userinfo;    //  个人资料
    private LinearLayout rl_myfollow;    //   我的关注
    private RelativeLayout rl_myfollowed;    //   我的粉丝
    private LinearLayout rl_mycollection;    //  我的钱包
    private LinearLayout rl_myscore;         //   申请女神 女神中心
    private LinearLayout rl_order_manage;    //  订单管理
    private LinearLayout rl_my_hill;         //  我的战队
    private LinearLayout rl_my_oreder;       // 我的账单

    private LinearLayout rl_setting, rl_mydraft;     //      帮助 与设置  帮助


    private LinearLayout rl_my_fabu;         //  我的今日、发布
    private LinearLayout rl_my_follow;   //  我的关注
    private LinearLayout rl_my_collect;      //  我的收藏

    private Intent intent;

    public static int hillstats = 1;


    /**
     * The cast means this fragment only works inside ActivityHome; any other host throws a
     * ClassCastException here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((ActivityHome) getActivity()).setbackgroud("white");
        return super.onCreateView(inflater, container, savedInstanceState);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the guarded register in initListener, so events stop reaching a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_v1_my;
    }

    /**
     * Every field filled here is written by showBasicInfo, so this must run before initData or any
     * posted ModelUser reaches the page.
     */
    @Override
    public void initView() {
        riv_user_header = (RoundedImageView) findViewById(R.id.img_user_header);
        tv_username = (TextView) findViewById(R.id.tv_my_username);
        tv_des = (TextView) findViewById(R.id.tv_my_usertag);
        tv_following = (TextView) findViewById(R.id.tv_count_follow);
        tv_followed = (TextView) findViewById(R.id.tv_count_followed);
        tv_service_user_type = (TextView) findViewById(R.id.service_user_type);
        iv_sex = (ImageView) findViewById(R.id.service_user_sex_img);
        ll_user_type = (LinearLayout) findViewById(R.id.service_user_type_lin);
        // This looks up the same id as tv_service_user_type above, so both fields hold one and the
        // same view.
        tv_service_type = (TextView) findViewById(R.id.service_user_type);
        tv_service_user_age = (TextView) findViewById(R.id.service_user_age);
        ll_user_sex = (LinearLayout) findViewById(R.id.service_user_sex_lin);
        tv_balance = (TextView) findViewById(R.id.tv_balance);  //账号余额

        rl_userinfo = (LinearLayout) findViewById(R.id.rl_userinfo);
        rl_myfollow = (LinearLayout) findViewById(R.id.rl_myfollow);
        rl_myfollowed = (RelativeLayout) findViewById(R.id.rl_myfollowed);
        rl_mycollection = (LinearLayout) findViewById(R.id.rl_mycollection);
        rl_myscore = (LinearLayout) findViewById(R.id.rl_myscore);   //女神中心
        rl_order_manage = (LinearLayout) findViewById(R.id.rl_order_manage);  //订单管理
        rl_my_hill = (LinearLayout) findViewById(R.id.rl_my_hill); //我的战队

        rl_my_oreder = (LinearLayout) findViewById(R.id.rl_my_oreder); //我的阴阳账单
        rl_setting = (LinearLayout) findViewById(R.id.rl_setting); //设置
        rl_mydraft = (LinearLayout) findViewById(R.id.rl_mydraft); //帮助

        rl_my_fabu = (LinearLayout) findViewById(R.id.rl_my_fabu); //我的今日
        rl_my_follow = (LinearLayout) findViewById(R.id.rl_my_follow); //我的关注
        rl_my_collect = (LinearLayout) findViewById(R.id.rl_my_collect); //我的收藏

    }

    @Override
    public void initIntentData() {

    }

    @Override
    public void initListener() {
        // EventBus throws if an already registered subscriber registers again, so the check lets
        // this method run more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        rl_userinfo.setOnClickListener(this);
        rl_myfollow.setOnClickListener(this);
        rl_myfollowed.setOnClickListener(this);
        rl_mycollection.setOnClickListener(this);
        rl_myscore.setOnClickListener(this);
        rl_order_manage.setOnClickListener(this);
        rl_my_hill.setOnClickListener(this);

        rl_my_oreder.setOnClickListener(this);
        rl_setting.setOnClickListener(this);
        rl_mydraft.setOnClickListener(this);

        rl_my_fabu.setOnClickListener(this);
        rl_my_follow.setOnClickListener(this);
        rl_my_collect.setOnClickListener(this);
    }


    /**
     * No thread mode is given, so EventBus calls this on whatever thread posts the ModelUser; the
     * method name does not change that.
     */
    @Subscribe
    public void onEventMainThread(ModelUser event) {
        showBasicInfo(event);
    }


    @Override
    public void initData() {
        // Drawing the cached user first fills the page while the network request is still running.
        showBasicInfo(Thinksns.getMy());
        Api.Users mUserApi = new Api.Users();
        mUserApi.show(Thinksns.getMy(), new ApiHttpClient.HttpResponseListener() {
            @Override
            public void onSuccess(Object data) {
                if (data instanceof ListData) {
                    @SuppressWarnings("unchecked")
                    ListData<SociaxItem> userList = (ListData<SociaxItem>) data;
                    // Only a reply with exactly one item is used; an empty or longer list leaves
                    // the cached user, the database row and the views untouched.
                    if (userList != null && userList.size() == 1) {
                        // The cast assumes the single item is a ModelUser; it then replaces the
                        // global user and the stored row before the views are redrawn.
                        ModelUser modelUser = (ModelUser) userList.get(0);
                        Thinksns.setMy(modelUser);
                        UserSqlHelper.updateUser(modelUser);
                        showBasicInfo(modelUser);
                    }
                }
            }

            @Override
            public void onError(Object data) {
                // The error object is shown to the user as text, also when the page is left by then.
                Toast.makeText(Thinksns.getContext(),
                        data.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showBasicInfo(ModelUser modelUser) {
        // A null user, or a reply that comes after the page is left, leaves every view as it was.
        if (modelUser != null && isAdded()) {
            UIImageLoader.getInstance(getActivity()).displayImage(modelUser.getFace(), riv_user_header);
            tv_username.setText(modelUser.getUserName());
            // An intro that is empty or the literal text "null" falls back to the empty-intro
            // string resource.
            tv_des.setText(!TextUtils.isEmpty(modelUser.getIntro()) && !modelUser.getIntro().equals("null") ? modelUser.getIntro() : getResources().getString(R.string.empty_user_intro));
            // The fan count view gets getFollowedCount and the following view gets
            // getFollowersCount.
            tv_followed.setText("" + modelUser.getFollowedCount());
            tv_following.setText("" + modelUser.getFollowersCount());
            // getSex must not be null here; any value other than 男 or 女 leaves the icon and
            // background as they were last drawn.
            if (modelUser.getSex().equals("男")) {
                iv_sex.setImageResource(R.drawable.duojiao_service_man);
                ll_user_sex.setBackgroundResource(R.drawable.duojiao_v1_backgroud_tag_item4);
            } else if (modelUser.getSex().equals("女")) {
                iv_sex.setImageResource(R.drawable.duojiao_service_woman);
                ll_user_sex.setBackgroundResource(R.drawable.duojiao_v1_backgroud_tag_item1);
            }
            tv_service_user_age.setText(modelUser.getAge());
            String user_type = modelUser.getCertType();
            // Any status other than "1" hides the order, team and type rows. With "1", the type
            // tag is shown only for 大神 or 女神, and any other type keeps its previous visibility.
            // For example, a user who moves from uncertified to certified 大神 gets the tag back on
            // the next draw.
            if (!modelUser.getCertstatus().equals("1")) {
                // 未认证 隐藏订单管理与战队入口
                rl_order_manage.setVisibility(View.GONE);
                rl_my_hill.setVisibility(View.GONE);
                ll_user_type.setVisibility(View.GONE);

            } else {
                rl_order_manage.setVisibility(View.VISIBLE);
                rl_my_hill.setVisibility(View.VISIBLE);
                //  大神 女神标签
                if (user_type.equals("大神")) {
                    ll_user_type.setVisibility(View.VISIBLE);
                    ll_user_type.setBackgroundResource(R.drawable.duojiao_v1_backgroud_tag_item2);
                    tv_service_user_type.setText("大神");

                } else if (user_type.equals("女神")) {
                    ll_user_type.setVisibility(View.VISIBLE);
                    ll_user_type.setBackgroundResource(R.drawable.duojiao_v1_backgroud_tag_item3);
                    tv_service_user_type.setText("女神");

                }
            }
            // The balance is printed as returned, with the 元 suffix appended, so a balance of 12.5
            // shows as "12.5元".
            tv_balance.setText(modelUser.getBalance() + "元");
        }


    }


    /**
     *   个人资料   我的关注   我的收藏   账号    女神中心   设置 帮助
     *
     */

    @Override
    public void onClick(View v) {
        // A click from a view whose id matches no case below does nothing.
        switch (v.getId()) {
            case R.id.rl_userinfo:  //  个人资料
                Intent toUserInfo = new Intent(getActivity(),
                        ActivityChangeUserInfo.class);
                startActivity(toUserInfo);
                break;
            // This row and rl_myfollowed open the same list activity; only the "type" extra
            // differs, "following" here and "fans" below.
            case R.id.rl_myfollow:      //     我的关注
                Intent toFollowers = new Intent(getActivity(),
                        ActivityFollowUser.class);
                toFollowers.putExtra("type", "following");
                startActivity(toFollowers);
                break;
            case R.id.rl_myfollowed:       //     我的粉丝页
                Intent toFollowings = new Intent(getActivity(),
                        ActivityFollowUser.class);
                toFollowings.putExtra("type", "fans");
                startActivity(toFollowings);
                break;
            case R.id.rl_mycollection:           //    我的钱包
                Intent toCollection = new Intent(getActivity(),
                        ActivityMeAccount.class);
                startActivity(toCollection);
                break;
            case R.id.rl_myscore:       //  女神中心
                Intent toScore;
                // The check reads the global user at click time, not the one last drawn, using the
                // same "1" rule that showBasicInfo applies.
                if (Thinksns.getMy().getCertstatus().equals("1")) {     //    是女神 去女神中心
                    toScore = new Intent(getActivity(), ActivityMeOkamiANDGoddess.class);
                } else {                //  不是女神 去 申请女神页
                    toScore = new Intent(getActivity(), ActivityMeApply.class);
                }
                startActivity(toScore);
                break;
            case R.id.rl_mydraft:   //标签 帮助
                Intent toHelp = new Intent(getActivity(), ActivityHelp.class);
                startActivity(toHelp);
                break;
            case R.id.rl_setting:   //  设置
                Intent toSetting = new Intent(getActivity(), ActivitySetting.class);
                startActivity(toSetting);
                break;
            case R.id.rl_my_oreder:                     //我的阴阳账单
                Intent toPayRecord = new Intent(getActivity(), ActivityMeOrderPayRecord.class);
                startActivity(toPayRecord);
                break;

            case R.id.rl_my_fabu:                     //我的今日
                Intent toFabu = new Intent(getActivity(), ActivityMeFabu.class);
                startActivity(toFabu);
                break;
            // This is a separate row from rl_myfollow and opens ActivityMeFollow, not the follow
            // list used above.
            case R.id.rl_my_follow:                    //我的关注
                Intent toFollow = new Intent(getActivity(), ActivityMeFollow.class);
                startActivity(toFollow);
                break;
            case R.id.rl_my_collect:                   //我的收藏
                Intent toCollect = new Intent(getActivity(), ActivityMeCollection.class);
                startActivity(toCollect);
                break;
            case R.id.rl_order_manage:                       //订单管理
                Intent toOrderRecord = new Intent(getActivity(), ActivityMeOrderRecord.class);
                startActivity(toOrderRecord);
                break;
            case R.id.rl_my_hill:                       //我的战队
                Intent toHill = new Intent(getActivity(), ActivityMeHillManage.class);
                startActivity(toHill);
                break;

        }
    }


}
