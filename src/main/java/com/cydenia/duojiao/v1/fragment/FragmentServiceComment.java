/*
 * Shows a service provider's profile header above a list of comments on that provider, and lets
 * the user follow or unfollow them. The provider arrives as the serializable argument
 * "modelservice", which initPresenter reads. initView finds the header views, initData fills them,
 * and initListener wires the follow button. A tap sends PublicData.userFollow with this fragment
 * as the IUFollowView, and loadFollow then updates the cached following flag and restyles the
 * button. Comment pages come from the inner MyDraftPresenter, which requests them for the
 * provider's id and turns each JSON response into a ListData through the shared modelcomment
 * field.
 */
package com.cydenia.duojiao.v1.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.login.ActivityLogin;
import com.cydenia.duojiao.t4.android.widget.roundimageview.RoundedImageView;
import com.cydenia.duojiao.thinksnsbase.base.BaseListPresenter;
import com.cydenia.duojiao.thinksnsbase.base.IBaseListView;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;
import com.cydenia.duojiao.thinksnsbase.exception.ApiException;
import com.cydenia.duojiao.thinksnsbase.utils.ActivityStack;
import com.cydenia.duojiao.v1.adapter.ServiceCommentAdapter;
import com.cydenia.duojiao.v1.adata.BuildJsonCallBack;
import com.cydenia.duojiao.v1.adata.PublicData;
import com.cydenia.duojiao.v1.adata.ServiceData;
import com.cydenia.duojiao.v1.model.ModelServiceComment;
import com.cydenia.duojiao.v1.model.ModelServiceUser;
import com.cydenia.duojiao.v1.util.GildeUtil;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.duojiao.v1.view.IUFollowView;
import com.cydenia.duojiao.v1.view.IUserServiceView;
import com.cydenia.duojiao.t4.component.SmallDialog;

import java.io.Serializable;

import org.json.JSONArray;

/**
 * 服务者评论
 */
public class FragmentServiceComment extends BaseFragmentHeadView<SociaxItem> implements IUserServiceView, IUFollowView {
    /**
     * Set once from the fragment arguments in initPresenter. loadFollow changes its following
     * flag, so the next tap sends the updated value.
     */
    private ModelServiceUser serviceUser;//服务者信息
    /**
     * Written by the buildJson callbacks inside parseList and read back right after. It is a
     * fragment field so that the anonymous callback can hand its result out.
     */
    private ListData<ModelServiceComment> modelcomment;
    private ServiceData serviceData;//获取服务者数据
    private RoundedImageView service_left_user_img;//头像
    private TextView service_left_user_name;        //姓名
    private TextView service_user_type;
    private TextView service_user_age;
    private TextView recommend_follow;//关注
    private ImageView recommend_follow_img;//关注图

    private ImageView service_user_sex_img; //性别
    private LinearLayout service_user_sex_lin;//性别布局
    private LinearLayout service_user_type_lin;//用户级别布局
    /**
     * Created on the first follow tap that has a logged-in user and then reused. loadFollow
     * dismisses it, so that callback expects an earlier tap to have created it.
     */
    private SmallDialog smallDialog;
    private LinearLayout recommend_follow_linear;//关注布局

    /**
     * The profile header lives in this fragment's own layout (see initView), so the base class's
     * header view is turned off here and in hasHeaderView.
     */
    @Override
    protected View getHeaderView() {
        return null;
    }

    @Override
    protected boolean hasHeaderView() {
        return false;
    }

    @Override
    protected void initHeaderView(View view) {
        super.initHeaderView(view);


    }

    @Override
    protected ListBaseAdapter getListAdapter() {
        // Each call builds a new ServiceCommentAdapter bound to the current activity.
        return new ServiceCommentAdapter(getActivity());
    }

    @Override
    protected boolean loadingInPageCenter() {
        return false;
    }

    @Override
    protected void initListViewAttrs() {
        super.initListViewAttrs();
        // Clearing the divider drawable and forcing its height to zero leaves no separator line
        // between comment rows.
        mListView.setDivider(null);
        mListView.setDividerHeight(0);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // recommend_follow_linear is assigned in initView, so this must run after initView or the
        // call throws a NullPointerException.
        recommend_follow_linear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.recommend_follow_linear:
                // With no logged-in user the login screen opens and no follow request is sent.
                if (Thinksns.getMy() == null) {
                    ActivityStack.startActivity(getActivity(), ActivityLogin.class);
                    return;
                }
                if (serviceData == null) {
                    serviceData = new ServiceData(getActivity(), "FragmentServiceComment");
                }
                if (smallDialog == null) {
                    smallDialog = new SmallDialog(getActivity(), "加载中...");
                }
                // The button is disabled and the dialog shown before the request, so a second tap
                // cannot send a duplicate; loadFollow re-enables it when the reply comes. When
                // serviceUser is null nothing is sent and the button stays enabled.
                if (serviceUser != null) {
                    recommend_follow_linear.setClickable(false);
                    smallDialog.show();
                    PublicData.getInstent().userFollow(serviceUser.getUid(), serviceUser.getFollowing(), this);
                }
                break;
            default:
                break;
        }

    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_v1_service_comment_listview;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        service_left_user_img = (RoundedImageView) view.findViewById(R.id.service_left_user_img);
        service_left_user_name = (TextView) view.findViewById(R.id.service_left_user_name);

        service_user_type = (TextView) view.findViewById(R.id.service_user_type);

        service_user_sex_lin = (LinearLayout) view.findViewById(R.id.service_user_sex_lin);
        service_user_sex_img = (ImageView) view.findViewById(R.id.service_user_sex_img);
        service_user_age = (TextView) view.findViewById(R.id.service_user_age);

        recommend_follow = (TextView) view.findViewById(R.id.recommend_follow);
        service_user_type_lin = (LinearLayout) view.findViewById(R.id.service_user_type_lin);

        //关注图标
        recommend_follow_img = (ImageView) view.findViewById(R.id.recommend_follow_img);
        recommend_follow_linear = (LinearLayout) view.findViewById(R.id.recommend_follow_linear);//关注布局
    }

    @Override
    public void initData() {
        super.initData();

        // Header binding needs serviceUser from initPresenter; while it is null every header view
        // keeps its layout defaults.
        if (serviceUser != null) {
            service_left_user_name.setText(serviceUser.getUname());

            // getFollowStats combines the following and follower flags into one of the four
            // constants handled below; any other value matches no case and leaves the button as
            // laid out. On this first bind the two 关注 cases only swap the icon and text and keep
            // the layout's default color and background.
            int followtype = PublicData.getFollowStats(serviceUser.getFollowing(), serviceUser.getFollower());
            switch (followtype) {
                case PublicData.FOLLOWFAN://互相关注
                    recommend_follow_img.setVisibility(View.GONE);
                    recommend_follow_linear.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_gray6);
                    recommend_follow.setText("互相关注");
                    recommend_follow.setTextColor(getResources().getColor(R.color.duojiao_gray14));
                    break;
                case PublicData.FOLLOWOWER://需要关注
                    recommend_follow_img.setImageResource(R.drawable.duojiao_follow_1);
                    recommend_follow.setText("关注");
                    break;
                case PublicData.FOLLOWOWING://已关注
                    recommend_follow_img.setVisibility(View.GONE);
                    recommend_follow_linear.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_gray6);
                    recommend_follow.setText("已关注");
                    recommend_follow.setTextColor(getResources().getColor(R.color.duojiao_gray14));
                    break;
                case PublicData.FOLLOWNO://关注
                    recommend_follow_img.setImageResource(R.drawable.duojiao_follow_2);
                    recommend_follow.setText("关注");
                    break;
            }
            // Any sex value other than exactly 男 falls to the else branch and gets the woman icon
            // and tag background.
            if (serviceUser.getSex().equals("男")) {
                service_user_sex_lin.setBackgroundResource(R.drawable.duojiao_v1_backgroud_tag_item4);
                service_user_sex_img.setImageResource(R.drawable.duojiao_service_man);
            } else {
                service_user_sex_img.setImageResource(R.drawable.duojiao_service_woman);
                service_user_sex_lin.setBackgroundResource(R.drawable.duojiao_v1_backgroud_tag_item1);
            }
            service_user_age.setText(serviceUser.getAge());
            // An empty or null level name hides the whole level tag rather than showing an empty
            // label.
            if (TextUtils.isEmpty(serviceUser.getRname())) {
                service_user_type_lin.setVisibility(View.GONE);
            } else {
                service_user_type.setText(serviceUser.getRname());
            }
            // The avatar loads with full disk caching and the 80x80 placeholder; dontAnimate shows
            // the image without a transition.
            GildeUtil.GildeWith(getActivity())
                    .load(serviceUser.getAvatar())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.image80x80)
                    .dontAnimate()
                    .into(service_left_user_img);
        }

    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // getArguments must be non-null here. A missing "modelservice" entry leaves serviceUser
        // null, which skips header binding, follow requests and comment loading without any
        // message.
        serviceUser = (ModelServiceUser) getArguments().getSerializable("modelservice");
        serviceData = new ServiceData(getActivity());
        // The presenter is an inner class, so it reads serviceUser and modelcomment directly from
        // this fragment.
        mPresenter = new FragmentServiceComment.MyDraftPresenter(getActivity(), this);
        mPresenter.setCacheKey("service_comment");
    }

    /**
     * The IUserServiceView callbacks do nothing here; the header is filled only from the fragment
     * arguments.
     */
    @Override
    public void setUserHeadInfo(ModelServiceUser modelServiceUser) {

    }

    @Override
    public void loadUserInfoComplete(ModelServiceUser modelServiceUser) {

    }

    @Override
    public void loadUserInfoError(String errorMsg) {

    }

    /**
     * Runs once per follow request. The dialog is dismissed and the button re-enabled before
     * anything else. A reply with iRet other than 1 therefore still frees the button, keeps the
     * current style and only shows the message, if there is one.
     */
    @Override
    public void loadFollow(int iRet, boolean mark, String msg) {
        smallDialog.dismiss();
        recommend_follow_linear.setClickable(true);
        // After a successful call with mark set, the local following flag becomes 0; without mark
        // it becomes 1. For example, with mark false, following becomes 1, and the state that
        // getFollowStats returns for (1, follower) picks the style below.
        if (mark) {//是否是关注
            if (iRet == 1) {
                smallDialog.dismiss();
                serviceUser.setFollowing(0);
                int followtype = PublicData.getFollowStats(serviceUser.getFollowing(), serviceUser.getFollower());
                // Unlike initData, every branch here sets icon visibility, text color and
                // background. The button may be coming from the opposite state, such as a hidden
                // icon and gray background left over from 已关注.
                switch (followtype) {
                    case PublicData.FOLLOWFAN://互相关注
                        recommend_follow_img.setVisibility(View.GONE);
                        recommend_follow_linear.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_gray6);
                        recommend_follow.setText("互相关注");
                        recommend_follow.setTextColor(getResources().getColor(R.color.duojiao_gray14));
                        break;
                    case PublicData.FOLLOWOWER://需要关注
                        recommend_follow_img.setVisibility(View.VISIBLE);
                        recommend_follow_img.setImageResource(R.drawable.duojiao_follow_1);
                        recommend_follow.setText("关注");
                        recommend_follow.setTextColor(getResources().getColor(R.color.duojiao_orange));
                        recommend_follow_linear.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_orange);
                        break;
                    case PublicData.FOLLOWOWING://已关注
                        recommend_follow_img.setVisibility(View.GONE);
                        recommend_follow_linear.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_gray6);
                        recommend_follow.setText("已关注");
                        recommend_follow.setTextColor(getResources().getColor(R.color.duojiao_gray14));
                        break;
                    case PublicData.FOLLOWNO://关注
                        recommend_follow_img.setVisibility(View.VISIBLE);
                        recommend_follow_img.setImageResource(R.drawable.duojiao_follow_2);
                        recommend_follow.setText("关注");
                        recommend_follow.setTextColor(getResources().getColor(R.color.duojiao_orange));
                        recommend_follow_linear.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_orange);
                        break;
                }
            }
        } else {//关注
            if (iRet == 1) {
                smallDialog.dismiss();
                serviceUser.setFollowing(1);
                int followtype = PublicData.getFollowStats(serviceUser.getFollowing(), serviceUser.getFollower());
                switch (followtype) {
                    case PublicData.FOLLOWFAN://互相关注
                        recommend_follow_img.setVisibility(View.GONE);
                        recommend_follow_linear.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_gray6);
                        recommend_follow.setText("互相关注");
                        recommend_follow.setTextColor(getResources().getColor(R.color.duojiao_gray14));
                        break;
                    case PublicData.FOLLOWOWER://需要关注
                        recommend_follow_img.setVisibility(View.VISIBLE);
                        recommend_follow_img.setImageResource(R.drawable.duojiao_follow_1);
                        recommend_follow.setText("关注");
                        recommend_follow.setTextColor(getResources().getColor(R.color.duojiao_orange));
                        recommend_follow_linear.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_orange);
                        break;
                    case PublicData.FOLLOWOWING://已关注
                        recommend_follow_img.setVisibility(View.GONE);
                        recommend_follow_linear.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_gray6);
                        recommend_follow.setText("已关注");
                        recommend_follow.setTextColor(getResources().getColor(R.color.duojiao_gray14));
                        break;
                    case PublicData.FOLLOWNO://关注
                        recommend_follow_img.setVisibility(View.VISIBLE);
                        recommend_follow_img.setImageResource(R.drawable.duojiao_follow_2);
                        recommend_follow.setText("关注");
                        recommend_follow.setTextColor(getResources().getColor(R.color.duojiao_orange));
                        recommend_follow_linear.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_orange);
                        break;
                }
            }
        }

        // Shown on success and on failure whenever the reply carries a non-empty message.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.getInstens().showToastOrSnackbar(getActivity(), msg, null);
        }
    }

    /**
     * Loads and parses comment pages for the provider. As an inner class it shares serviceUser and
     * modelcomment with the fragment.
     */
    private class MyDraftPresenter extends BaseListPresenter<ModelServiceComment> {

        public MyDraftPresenter(Context context, IBaseListView baseListView) {
            super(context, baseListView);
            // Clears the base presenter's isReadCache flag once the super constructor has run.
            isReadCache = false;
        }

        /**
         * Returns null for empty data. Otherwise it returns whatever the callback left in
         * modelcomment. This only holds fresh data if buildJson calls onSuccess before it returns.
         * If onFail runs instead, modelcomment is reset, so null is returned.
         */
        @Override
        public ListData<ModelServiceComment> parseList(String data) {
            ListData<ModelServiceComment> list = null;
            if (!TextUtils.isEmpty(data)) {
                ServiceData.buildJson(data, new BuildJsonCallBack() {
                    @Override
                    public ListData onSuccess(String data) {

                        // Each success starts a new list, which replaces any earlier page. Each
                        // array element is read back as a string and mapped by Gson on its own. An
                        // exception ends the loop but keeps the items already added: for a
                        // three-element array whose second element fails to parse, the list holds
                        // one comment.
                        modelcomment = new ListData<>();
                        Gson gson = new Gson();
                        try {
                            JSONArray jsonArray = new JSONArray(data);
                            for (int i = 0; i < jsonArray.length(); i++) {

                                String testjson = jsonArray.getString(i);
                                ModelServiceComment modelService = gson.fromJson(testjson, ModelServiceComment.class);
                                modelcomment.add(modelService);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The return value is not used; parseList takes its result from
                        // modelcomment.
                        return null;
                    }

                    @Override
                    public void onFail(String msg) {
                        // Clearing the field makes parseList return null rather than the previous
                        // page.
                        modelcomment = null;
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtil.getInstens().showToastOrSnackbar(FragmentServiceComment.this.getActivity(), msg, null);
                        }
                    }
                });
                list = modelcomment;
            }

            return list;
        }

        @Override
        protected ListData<ModelServiceComment> readList(Serializable seri) {
            // Cached data is cast straight back; any other type stored under this cache throws
            // ClassCastException.
            return (ListData<ModelServiceComment>) seri;
        }

        @Override
        public String getCachePrefix() {
            return "service_comment_list";
        }

        @Override
        public void loadNetData() {

            // No request is made without a provider. The response goes to the base presenter's
            // mHandler, and an ApiException is only printed.
            if (serviceUser != null) {
                try {
                    Thinksns.getApplication().getSerViceData().getServiceUsersCommentListMore(serviceUser.getId(), 1, 0, 10, mHandler);
                } catch (ApiException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
