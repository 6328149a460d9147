/*
 * Builds the signed-in user's "me" page: a pull-to-refresh list with a profile header above a
 * menu, where the set of menu entries depends on the user's certification status. initData takes
 * the cached user from Thinksns.getMy(), fills the header, rebuilds the menu through
 * updateDataType, then calls getBindStatus. Once the binding reply arrives, getBindStatus sets the
 * list refreshing, and the library then calls onRefresh, which fetches the user from the server,
 * stores it and redraws. Menu taps are dispatched by entry title. EventBus events, subscribed
 * between onCreate and onDestroy, reach a Handler that reruns initData, rechecks phone binding or
 * shows the not-logged-in layout.
 */
package com.cydenia.duojiao.v1.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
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
import com.cydenia.duojiao.t4.component.SmallDialog;
import com.cydenia.duojiao.t4.model.ModelBindItem;
import com.cydenia.duojiao.t4.model.ModelUser;
import com.cydenia.duojiao.thinksnsbase.activity.widget.EmptyLayout;
import com.cydenia.duojiao.thinksnsbase.bean.EventLogin;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;
import com.cydenia.duojiao.thinksnsbase.network.ApiHttpClient;
import com.cydenia.duojiao.v1.activity.find.ActivityPepoleDetial;
import com.cydenia.duojiao.v1.activity.me.ActivityBindPhone;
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
import com.cydenia.duojiao.v1.adapter.AdapterMeFragment;
import com.cydenia.duojiao.v1.event.EventState;
import com.cydenia.duojiao.v1.model.ModelTag;
import com.cydenia.tschat.api.RequestResponseHandler;
import com.cydenia.tschat.widget.UIImageLoader;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我 的 主页
 */
public class FragmentMeList extends FragmentSociax implements PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener {

    private RoundedImageView riv_user_header;
    private TextView tv_username;
    private TextView tv_des;
    private TextView tv_following;
    private TextView tv_followed;
    private TextView tv_balance;
    private LinearLayout rl_myfollow;
    private RelativeLayout rl_myfollowed;
    private LinearLayout rl_userinfo;
    private LinearLayout login_me_status;
    private ImageView close_img;

    /**
     * Pull-to-refresh wrapper; listView is its inner ListView, holding headerView as its first
     * row.
     */
    private PullToRefreshListView pullRefresh;
    private View headerView;

    private TextView tv_service_user_type;
    private LinearLayout ll_user_type;
    private TextView tv_service_user_age;
    private TextView tv_service_type;
    private ImageView iv_sex;
    private LinearLayout ll_user_sex;

    private SmallDialog smallDialog;
    private AdapterMeFragment adapterMeFragment;

    /**
     * Not read by any method of this class.
     */
    private boolean refreshing = false;                        // 正在刷新
    private boolean isInitData = false;
    /**
     * True when no user refresh is in flight; onRefresh clears it and each reply path sets it
     * back, so repeated pulls start at most one request.
     */
    private boolean loadFinish = true;


    /**
     * Full menu for certified users (cert status "1"): eleven titles, indexed in step with img, so
     * index 7 ("山头管理") pairs with duojiao_me_img4.
     */
    private String[] titile = {"我的账户", "我的订单", "我的发布", "我的关注", "我的收藏", "我的主页", "接单管理", "山头管理", "大神女神", "帮助及反馈", "设置"};
    /**
     * Menu for users who are not certified: the nine entries of titile without "接单管理" and "山头管理",
     * indexed in step with img1.
     */
    private String[] titile1 = {"我的账户", "我的订单", "我的发布", "我的关注", "我的收藏", "我的主页", "大神女神", "帮助及反馈", "设置"};
    private int size = titile.length;
    private Integer[] img = {R.drawable.duojiao_me_img1, R.drawable.duojiao_me_img5, R.drawable.duojiao_me_fabu, R.drawable.duojiao_me_follow, R.drawable.duojiao_me_userinfo7, R.drawable.duojiao_me_home, R.drawable.duojiao_me_img3, R.drawable.duojiao_me_img4, R.drawable.duojiao_me_img2, R.drawable.duojiao_me_img7, R.drawable.duojiao_me_img6};
    private Integer[] img1 = {R.drawable.duojiao_me_img1, R.drawable.duojiao_me_img5, R.drawable.duojiao_me_fabu, R.drawable.duojiao_me_follow, R.drawable.duojiao_me_userinfo7, R.drawable.duojiao_me_home, R.drawable.duojiao_me_img2, R.drawable.duojiao_me_img7, R.drawable.duojiao_me_img6};
    /**
     * Shared backing list of ModelTag entries; the adapter and the item click handler both read
     * it, so it is cleared and refilled in place instead of being replaced.
     */
    private ListData listData = null;


    @Override
    public int getLayoutId() {
        // Layout that the base fragment inflates into view.
        return R.layout.fragment_v1_me;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((ActivityHome) getActivity()).setbackgroud("white");
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes for the whole fragment lifetime, so the @Subscribe methods below can run
        // before the view exists or after it is gone; onDestroy removes the subscription.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView() {
        // Progress dialog shown by ActioncertStatus while the certification request runs.
        smallDialog = new SmallDialog(getActivity(), "加载中...");
        pullRefresh = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        pullRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullRefresh.setOnRefreshListener(this);
        // listView must be assigned before initHeader, which adds the header to it, and the header
        // must be added before initListVIew sets the adapter.
        listView = pullRefresh.getRefreshableView();
        // Zero divider height removes the dividers, so the white colour never shows.
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.white)));
        listView.setDividerHeight(0);
        initHeader();
        initListVIew();
    }

    /**
     * Fills the menu with the short, uncertified list before any user is known, giving ids "0" to
     * "8"; initData and updateDataType later replace it with the real set.
     */
    public void initListVIew() {
        if (listData == null) {
            listData = new ListData<>();
        }
        listData.clear();
        for (int i = 0; i < titile1.length; i++) {
            ModelTag modelTag = new ModelTag();
            modelTag.setTag_name(titile1[i]);
            modelTag.setImgid(img1[i]);
            modelTag.setId("" + i);
            listData.add(modelTag);
        }
        adapterMeFragment = new AdapterMeFragment(this, listData);
        listView.setAdapter(adapterMeFragment);
    }

    private void initHeader() {
        // Removes a header left by an earlier call so the list never shows two headers.
        if (headerView != null) {
            listView.removeHeaderView(headerView);
        }
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_v1_me_headview, null);
        riv_user_header = (RoundedImageView) headerView.findViewById(R.id.img_user_header);
        tv_username = (TextView) headerView.findViewById(R.id.tv_my_username);
        tv_des = (TextView) headerView.findViewById(R.id.tv_my_usertag);
        tv_following = (TextView) headerView.findViewById(R.id.tv_count_follow);
        tv_followed = (TextView) headerView.findViewById(R.id.tv_count_followed);
        tv_service_user_type = (TextView) headerView.findViewById(R.id.service_user_type);
        iv_sex = (ImageView) headerView.findViewById(R.id.service_user_sex_img);
        ll_user_type = (LinearLayout) headerView.findViewById(R.id.service_user_type_lin);
        tv_service_type = (TextView) headerView.findViewById(R.id.service_user_type);

        rl_userinfo = (LinearLayout) headerView.findViewById(R.id.rl_userinfo);
        rl_myfollow = (LinearLayout) headerView.findViewById(R.id.rl_myfollow);
        login_me_status = (LinearLayout) headerView.findViewById(R.id.login_me_status);
        // The phone-binding prompt stays hidden until getBindStatus reports that the phone is not
        // bound.
        login_me_status.setVisibility(View.GONE);
        rl_myfollowed = (RelativeLayout) headerView.findViewById(R.id.rl_myfollowed);
        tv_service_user_age = (TextView) headerView.findViewById(R.id.service_user_age);
        ll_user_sex = (LinearLayout) headerView.findViewById(R.id.service_user_sex_lin);
        close_img = (ImageView) headerView.findViewById(R.id.close_img);
        // Adds the header before any click listener is set; the clicks are dispatched by view id
        // in onClick.
        listView.addHeaderView(headerView);
        rl_userinfo.setOnClickListener(this);
        rl_myfollow.setOnClickListener(this);
        rl_myfollowed.setOnClickListener(this);
        close_img.setOnClickListener(this);
        login_me_status.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Takes the cached user only when one exists; otherwise the fragment keeps whatever user
        // it already held, and if that is null the not-logged-in layout is shown.
        if (Thinksns.getMy() != null) {
            user = Thinksns.getMy();
        }
        if (user != null) {
            if (error_layout != null && error_layout.getVisibility() == View.VISIBLE) {
                error_layout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            }
            if (listData == null) {
                listData = new ListData<>();
            }
            pullRefresh.setVisibility(View.VISIBLE);
            listData.clear();
            // Rebuilds the menu from the user's cert status and type; this needs user and its cert
            // status to be set.
            updateDataType();
            setHeadData(user);
            // The adapter normally exists from initListVIew, so this branch just passes the new
            // balance and list; the else branch covers a call before initView.
            if (adapterMeFragment != null) {
                adapterMeFragment.setBalance(user.getBalance());
                adapterMeFragment.setList(listData);
                adapterMeFragment.notifyDataSetChanged();
            } else {
                adapterMeFragment = new AdapterMeFragment(this, listData);
                adapterMeFragment.setBalance(user.getBalance());
                listView.setAdapter(adapterMeFragment);
            }
            // Starts the chain: the binding reply sets the list refreshing, which leads to
            // onRefresh and a server reload of the user.
            getBindStatus();
        } else {
            if (error_layout != null) {
                pullRefresh.setVisibility(View.GONE);
                error_layout.setErrorType(EmptyLayout.NO_LOGIN);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initIntentData() {

    }


    public void updateDataType() {
        // Reads the user's certification type and status; this method needs both to be set.
        String user_type = user.getCertType();
        String status = user.getCertstatus();
        if (listData != null) {
            listData.clear();
        }
        // Any status other than the string "1" (for example "0" or "2") gives the nine-entry menu;
        // "1" gives all eleven entries, with ids "0" to "10".
        if (!status.equals("1")) {
            for (int i = 0; i < titile1.length; i++) {
                ModelTag modelTag = new ModelTag();
                modelTag.setTag_name(titile1[i]);
                modelTag.setImgid(img1[i]);
                modelTag.setId("" + i);
                listData.add(modelTag);
            }
        } else {
            for (int i = 0; i < titile.length; i++) {
                ModelTag modelTag = new ModelTag();
                modelTag.setTag_name(titile[i]);
                modelTag.setImgid(img[i]);
                modelTag.setId("" + i);
                listData.add(modelTag);
            }
        }
        // The type badge shows only for certified users whose type is exactly "大神" or "女神"; a
        // certified user with another type leaves the badge as it was.
        if (!status.equals("1")) {
            ll_user_type.setVisibility(View.GONE);
        } else {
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
        // Refreshes the adapter only if it already exists; initData also calls this before it may
        // create the adapter.
        if (adapterMeFragment != null) {
            adapterMeFragment.notifyDataSetChanged();
        }
    }


    private void setHeadData(ModelUser user) {
        // Loads the avatar through the shared image loader into the round header view.
        UIImageLoader.getInstance(getActivity()).displayImage(user.getFace(), riv_user_header);
        tv_username.setText(user.getUserName());
        // An intro that is empty or the literal text "null" is replaced by the empty-intro
        // resource string.
        tv_des.setText(!TextUtils.isEmpty(user.getIntro()) && !user.getIntro().equals("null") ? user.getIntro() : getResources().getString(R.string.empty_user_intro));
        tv_followed.setText(user.getFollowedCount() + "");//关注
        tv_following.setText(user.getFollowersCount() + "");//粉丝
        // Only "男" and "女" change the sex icon and background; any other value leaves the previous
        // look in place.
        if (user.getSex().equals("男")) {
            iv_sex.setImageResource(R.drawable.duojiao_service_man);
            ll_user_sex.setBackgroundResource(R.drawable.duojiao_v1_backgroud_tag_item4);
        } else if (user.getSex().equals("女")) {
            iv_sex.setImageResource(R.drawable.duojiao_service_woman);
            ll_user_sex.setBackgroundResource(R.drawable.duojiao_v1_backgroud_tag_item1);
        }
        tv_service_user_age.setText(user.getAge());
    }

    @Override
    public void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The id l, not the position i, indexes listData: the header row reports id -1
                // through the ListView's header wrapper, so this test skips header taps, and the
                // lookup is right only while the adapter's item ids match positions in listData.
                if (l >= 0) {
                    ModelTag modelTag = (ModelTag) listData.get((int) l);
                    if (modelTag != null) {
                        String title = modelTag.getTag_name();
                        // Dispatch goes by title rather than index, because the same entry sits at
                        // different indexes in the two menus; for example "大神女神" is index 8 in
                        // titile and index 6 in titile1.
                        switch (title) {
                            case "我的账户":
                                Intent intent = new Intent(getActivity(), ActivityMeAccount.class);
                                startActivity(intent);
                                break;
                            case "我的主页":
                                if (user != null) {
                                    intent = new Intent(getActivity(), ActivityPepoleDetial.class);
                                    intent.putExtra("uid", user.getUid() + "");
                                    startActivity(intent);
                                }
                                break;
                            case "我的订单":
                                intent = new Intent(getActivity(), ActivityMeOrderPayRecord.class);
                                startActivity(intent);
                                break;
                            case "接单管理":
                                intent = new Intent(getActivity(), ActivityMeOrderRecord.class);
                                startActivity(intent);
                                break;
                            case "我的发布":
                                intent = new Intent(getActivity(), ActivityMeFabu.class);
                                startActivity(intent);
                                break;
                            case "我的关注":
                                intent = new Intent(getActivity(), ActivityMeFollow.class);
                                startActivity(intent);
                                break;
                            case "我的收藏":
                                intent = new Intent(getActivity(), ActivityMeCollection.class);
                                startActivity(intent);
                                break;
                            case "设置":
                                intent = new Intent(getActivity(), ActivitySetting.class);
                                startActivity(intent);
                                break;
                            case "大神女神":
                                // Certified users open the page directly; anyone else goes through
                                // ActioncertStatus, which first asks the server for the current
                                // status.
                                if (user != null && user.getCertstatus().equals("1")) {
                                    intent = new Intent(getActivity(), ActivityMeOkamiANDGoddess.class);
                                    startActivity(intent);
                                } else {
                                    ActioncertStatus();
                                }
                                break;
                            case "帮助及反馈":
                                intent = new Intent(getActivity(), ActivityHelp.class);
                                startActivity(intent);
                                break;
                            case "山头管理":
                                intent = new Intent(getActivity(), ActivityMeHillManage.class);
                                startActivity(intent);
                                break;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Ids come from the header row built in initHeader.
        switch (view.getId()) {
            case R.id.rl_userinfo:
                Intent intent = new Intent(getActivity(), ActivityChangeUserInfo.class);
                startActivity(intent);
                break;
            case R.id.rl_myfollow:
                intent = new Intent(getActivity(), ActivityFollowUser.class);
                // "following" and "fans" select which list ActivityFollowUser shows.
                intent.putExtra("type", "following");
                startActivity(intent);
                break;
            case R.id.rl_myfollowed:
                intent = new Intent(getActivity(), ActivityFollowUser.class);
                intent.putExtra("type", "fans");
                startActivity(intent);
                break;
            case R.id.login_me_status:
                intent = new Intent(getActivity(), ActivityBindPhone.class);
                startActivity(intent);
                break;
            case R.id.close_img:
                // Hides the phone-binding prompt for this view only; a later getBindStatus can
                // show it again.
                login_me_status.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (loadFinish) {
            loadFinish = false;
            // Requests the current user's record; onSuccess and onError both reset loadFinish and
            // end the pull animation, so the next pull can run.
            new Api.Users().show(user, new ApiHttpClient.HttpResponseListener() {
                @Override
                public void onSuccess(Object result) {
                    if (result instanceof ListData) {
                        ListData<SociaxItem> list = (ListData<SociaxItem>) result;
                        // Only a reply holding exactly one item replaces the user; an empty or
                        // longer list leaves the cached user unchanged.
                        if (list != null && list.size() == 1) {
                            user = (ModelUser) list.get(0);
                            // Updates the cache returned by Thinksns.getMy() and the local user
                            // database, so later initData calls see the fresh record.
                            Thinksns.setMy(user);
                            UserSqlHelper.updateUser(user);
                            // The menu and header are only rebuilt once an adapter exists and
                            // while the page is still shown (a late reply finds it left).
                            if (adapterMeFragment != null && isAdded()) {
                                updateDataType();
                                setHeadData(user);
                                adapterMeFragment.setBalance(user.getBalance());
                                adapterMeFragment.notifyDataSetChanged();
                            }
                        }
                    }
                    loadFinish = true;
                    pullRefresh.onRefreshComplete();
                }

                @Override
                public void onError(Object result) {
                    // Shows the error object's text through the application context, which works
                    // even when the fragment has no activity.
                    Toast.makeText(Thinksns.getContext(), result.toString(), Toast.LENGTH_SHORT).show();
                    loadFinish = true;
                    pullRefresh.onRefreshComplete();
                }
            });
        }
    }


    /**
     * 认证状态
     */

    private void ActioncertStatus() {
        // The dialog stays up until the reply; every success, parse-error and failure path below
        // dismisses it.
        if (smallDialog != null) {
            smallDialog.show();
        }
        // Asks the server for the user's current certification status by uid and user name.
        Thinksns.getApplication().getUsers().show(user.getUid(), user.getUserName(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String str = new String(responseBody);
                if (!TextUtils.isEmpty(str)) {
                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        if (jsonObject != null && jsonObject.has("certStatus")) {
                            // certStatus is read as an int and stored as a string, so certStatus 1
                            // becomes "1", the value that updateDataType and the menu checks
                            // compare against.
                            int certStatus = jsonObject.getInt("certStatus");
                            String type = jsonObject.getString("certType");
                            user.setCertstatus(certStatus + "");
                            user.setCertType(type);
                            Thinksns.setMy(user);
                            UserSqlHelper.updateUser(user);
                            // A status of 1 rebuilds the menu to the full list and opens the 大神女神
                            // page; any other status opens the application page ActivityMeApply.
                            if (certStatus == 1) {
                                if (smallDialog != null && smallDialog.isShowing()) {
                                    smallDialog.dismiss();
                                }
                                updateDataType();
                                Intent intent = new Intent(getActivity(), ActivityMeOkamiANDGoddess.class);
                                startActivity(intent);
                            } else {
                                if (smallDialog != null && smallDialog.isShowing()) {
                                    smallDialog.dismiss();
                                }
                                Intent intent = new Intent(getActivity(), ActivityMeApply.class);
                                startActivity(intent);
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (smallDialog != null && smallDialog.isShowing()) {
                            smallDialog.dismiss();
                        }
                    }
                }
                // Also covers an empty body or a reply without certStatus, where neither page is
                // opened.
                if (smallDialog != null && smallDialog.isShowing()) {
                    smallDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (smallDialog != null && smallDialog.isShowing()) {
                    smallDialog.dismiss();
                }
                // error.toString() gives the exception class and message as the toast text.
                Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Subscribe
    public void onEventMainThread(ModelUser user) {
        if (user != null && adapterMeFragment != null) {
            setHeadData(user);
            adapterMeFragment.setBalance(user.getBalance());
            adapterMeFragment.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onEvent(EventLogin event) {
        if (event != null) {
            switch (event.from) {
                case 1:
                    if (handler != null) {
                        handler.sendEmptyMessage(1);
                    }
                    break;
                case 2:
                    if (handler != null) {
                        handler.sendEmptyMessage(2);
                    }
                    break;
                case 3:
                    if (handler != null) {
                        handler.sendEmptyMessage(3);
                    }
                    break;
                case 4:
                    if (handler != null) {
                        handler.sendEmptyMessage(4);
                    }
                    break;
            }
        }
    }

    /**
     * Last phone-binding flag read by getBindStatus; it starts true, so no prompt shows before a
     * reply arrives.
     */
    boolean isbindPhone = true;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 reloads the whole page from the cached user.
            if (msg.what == 1) {
                initData();
            } else if (msg.what == 3 || msg.what == 4) {
                getBindStatus();
            } else if (msg.what == 1) {
                initData();
            } else if (msg.what == 2) {
                // Message 2 hides the list and shows the not-logged-in layout, but only if the
                // error layout is currently gone.
                if (error_layout != null && error_layout.getVisibility() == View.GONE) {
                    pullRefresh.setVisibility(View.INVISIBLE);
                    error_layout.setErrorType(EmptyLayout.NO_LOGIN);
                }
                return;
            } else {
                // Any other message ends a pending refresh and allows the next one.
                loadFinish = true;
                pullRefresh.onRefreshComplete();
            }
        }
    };


    @Subscribe
    public void refreshState(EventState event) {
        if (event != null) {
            // Marks the local user as certified with the posted type; other types leave the user
            // unchanged, but the menu is still rebuilt. user must be set when this event arrives.
            if (event.getType().equals("大神")) {
                user.setCertstatus("1");
                user.setCertType("大神");
            } else if (event.getType().equals("女神")) {
                user.setCertstatus("1");
                user.setCertType("女神");
            }
            // With status now "1", the menu switches to the full eleven entries and the type badge
            // appears.
            updateDataType();
        }
    }


    public void getBindStatus() {

        Thinksns.getApplication().getPeopleDetial().getBindUser(new RequestResponseHandler() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    // The reply is a list of binding records; only the first one whose type is
                    // "phone" is used.
                    ListData bindListData = (ListData) result;
                    for (int i = 0; i < bindListData.size(); i++) {
                        ModelBindItem modelBindItem = (ModelBindItem) bindListData.get(i);
                        if (modelBindItem != null && "phone".equals(modelBindItem.getType())) {
                            isbindPhone = modelBindItem.isBind();
                            // If the header has not been built, the method returns here and also
                            // skips the refresh below.
                            if (login_me_status == null) return;
                            if (!isbindPhone) {
                                login_me_status.setVisibility(View.VISIBLE);
                            } else {
                                login_me_status.setVisibility(View.GONE);
                            }
                            break;
                        }
                    }
                    // Runs after any reply that is not null, bound or not, and puts the list in
                    // its refreshing state; the library then calls onRefresh, which reloads the
                    // user.
                    pullRefresh.setRefreshing(true);
                }
            }

            @Override
            public void onFailure(Object errorResult) {
                // A failed binding check still starts the user refresh, so the page data is
                // reloaded either way.
                pullRefresh.setRefreshing(true);
            }
        });
    }

}
