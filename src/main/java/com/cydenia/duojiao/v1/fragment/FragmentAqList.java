/*
 * Shows one question with its answers: a header with title, game tag, follow and answer counts,
 * HTML body and action buttons, above a list of answer rows. The inner presenter requests the
 * question detail for qid page by page. It parses the JSON into the shared modelAq and modelShare
 * fields, plus one ModelAnswer per entry of "answers", and onLoadDataSuccess then fills the header
 * from modelAq. Follow, unfollow and delete results arrive through the view callbacks and are
 * broadcast as AqEvent objects on EventBus, which this fragment also subscribes to while its view
 * exists. A "hasDel" failure swaps the whole page for a deleted-question notice once loading
 * completes.
 */
package com.cydenia.duojiao.v1.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.login.ActivityLogin;
import com.cydenia.duojiao.t4.android.popupwindow.PopUpWindowAlertDialog;
import com.cydenia.duojiao.t4.component.SmallDialog;
import com.cydenia.duojiao.thinksnsbase.activity.widget.EmptyLayout;
import com.cydenia.duojiao.thinksnsbase.base.BaseListPresenter;
import com.cydenia.duojiao.thinksnsbase.base.IBaseListView;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;
import com.cydenia.duojiao.thinksnsbase.utils.ActivityStack;
import com.cydenia.duojiao.v1.activity.game.ActivityGameTabDetail;
import com.cydenia.duojiao.v1.activity.home.ActivityAddAq;
import com.cydenia.duojiao.v1.activity.home.ActivityAqDetial;
import com.cydenia.duojiao.v1.activity.home.ActivityAqList;
import com.cydenia.duojiao.v1.activity.home.ActivityInvitationAList;
import com.cydenia.duojiao.v1.adapter.HomeAqListAdapter;
import com.cydenia.duojiao.v1.adata.BuildJsonCallBack;
import com.cydenia.duojiao.v1.adata.ClickCallbackView;
import com.cydenia.duojiao.v1.adata.PublicData;
import com.cydenia.duojiao.v1.adata.ServiceData;
import com.cydenia.duojiao.v1.api.ApiWeiboImp;
import com.cydenia.duojiao.v1.component.webview.MFWebView;
import com.cydenia.duojiao.v1.event.AqEvent;
import com.cydenia.duojiao.v1.model.ModelAnswer;
import com.cydenia.duojiao.v1.model.ModelAq;
import com.cydenia.duojiao.v1.model.ModelShare;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.duojiao.v1.view.IUFollowView;
import com.cydenia.duojiao.v1.view.IUPublicView;
import com.cydenia.tschat.api.RequestResponseHandler;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentAqList extends BaseFragmentHeadView<SociaxItem>
        implements IUFollowView,IUPublicView,ClickCallbackView{
    /**
     * Question id from the "qid" argument; getInt gives 0 when the argument is absent, and
     * initDelView then hides its button.
     */
    private int qid;
    private TextView aq_list_head_follow_acount,aq_list_head_title ,
            aq_list_head_acount, recommend_follow;
    private TextView detial_type_name;
    private ImageView detial_type_img;
    private LinearLayout detial_top_type_lin;
    /**
     * From the "follow" argument; decides whether the deleted-question notice offers unfollow or
     * just going back.
     */
    private boolean isMyFollow ;
    private MFWebView aq_content;
    private RelativeLayout a_invitation, a_add ;
    /**
     * Progress dialog created in onViewCreated, shown before follow and delete requests and
     * dismissed by their result callbacks.
     */
    private SmallDialog smallDialog;
    private ActivityAqList aq;
    private RelativeLayout rl_root;
    /**
     * Row index of this question in the list that opened it, sent back in AqEvent so that list can
     * update the row; loadFollow posts only when it is above -1.
     */
    private int position = -1 ;
    /**
     * Set by the presenter's parse failure when the server answers "hasDel"; read in
     * onLoadComplete.
     */
    private boolean hasDel = false ;


    /**
     * 替换成提示
     */
    public void initDelView() {
        // Inflates the notice and replaces everything under rl_root, so the header and list are
        // gone from then on; the notice layout's own title bar is hidden.
        View view = View.inflate(getActivity(), R.layout.activity_collect_del, null);
        view.findViewById(R.id.rl_title).setVisibility(View.GONE);
        rl_root.removeAllViews();
        rl_root.addView(view, new LinearLayout.LayoutParams(-1, -1));
        final Button btbtn_collect_cancel = (Button) view.findViewById(R.id.btn_collect_cancel);
        // With no question id there is nothing to unfollow, so the button is hidden.
        if (qid == 0) {
            btbtn_collect_cancel.setVisibility(View.GONE);
        } else {
            // Not opened from the follow list: the button only closes the page.
            if (!isMyFollow) {
                btbtn_collect_cancel.setText("返回上一页");
            btbtn_collect_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
            } else {
                btbtn_collect_cancel.setText("取消关注");
                btbtn_collect_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Disabled until the request answers so repeated taps cannot send
                        // duplicate unfollow calls; both callbacks re-enable it.
                        btbtn_collect_cancel.setClickable(false);
                        smallDialog.show();

                        ApiWeiboImp miquan = new ApiWeiboImp();
                        miquan.unFavoriteAq("1", qid+ "", new RequestResponseHandler() {

                            @Override
                            public void onSuccess(Object object) {
                                smallDialog.dismiss();
                                btbtn_collect_cancel.setClickable(true);
                                // Tells subscribers, with the row index, that the question was
                                // unfollowed, then closes the page before showing the server
                                // message.
                                AqEvent aqEvent = new AqEvent() ;
                                aqEvent.setPosition(position);
                                aqEvent.setType("unfollowQuestion");
                                EventBus.getDefault().post(aqEvent);
                                getActivity().finish();
                                ToastUtil.getInstens().showToastOrSnackbar(getActivity(), object.toString(), null);
                            }

                            @Override
                            public void onFailure(Object object) {
                                smallDialog.dismiss();
                                btbtn_collect_cancel.setClickable(true);
                                ToastUtil.getInstens().showToastOrSnackbar(getActivity(), object.toString(), null);
                            }
                        });
                    }
                });
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onViewCreated so events stop arriving once the view is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here so onEventAsync receives AqEvent posts while the view exists.
        EventBus.getDefault().register(this);
        smallDialog  = new SmallDialog(getActivity(), "加载中...") ;
    }

    @Override
    protected ListBaseAdapter getListAdapter() {
        // Passes this fragment as the click callback, so the adapter's delete taps arrive in
        // onViewClick.
        return new HomeAqListAdapter(getActivity(),this);
    }

    @Override
    protected View getHeaderView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.layout_v1_aq_list_headview, null);
    }

    @Override
    protected void initListViewAttrs() {
        super.initListViewAttrs();
        // Together with the zero height below, rows show no visible divider.
        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.white))); // 设置分割线的颜色
        mListView.setDividerHeight(0);
    }

    @Override
    protected boolean loadingInPageCenter() {
        return false ;
    }

    @Override
    protected boolean hasHeaderView() {
        return true ;
    }

    @Override
    public  void initView(View view){
        super.initView(view);
        // Root container that initDelView clears and refills.
        rl_root = (RelativeLayout)view.findViewById(R.id.rl_root) ;
    }

    @Override
    protected void initHeaderView(View view) {
        super.initHeaderView(view);
        a_invitation = (RelativeLayout)view.findViewById(R.id.a_invitation);
        a_add = (RelativeLayout)view.findViewById(R.id.a_add);
        aq_content = (MFWebView)view.findViewById(R.id.aq_content);
        aq_list_head_follow_acount = (TextView)view.findViewById(R.id.aq_list_head_follow_acount);
        aq_list_head_title = (TextView)view.findViewById(R.id.aq_list_head_title);
        aq_list_head_acount = (TextView)view.findViewById(R.id.aq_list_head_acount);
        recommend_follow = (TextView)view.findViewById(R.id.recommend_follow);

        detial_top_type_lin = (LinearLayout)view.findViewById(R.id.detial_top_type_lin);
        detial_type_img = (ImageView)view.findViewById(R.id.detial_type_img);
        detial_type_name = (TextView)view.findViewById(R.id.detial_type_name);

        // The game tag opens the game page only once modelAq is loaded and carries a non-empty
        // game id.
        detial_top_type_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (modelAq != null&&!TextUtils.isEmpty(modelAq.getGame_id() )) {
                    Bundle bundle = new Bundle();
                    bundle.putString("gameID", modelAq.getGame_id());
                    ActivityStack.startActivity(getActivity(), ActivityGameTabDetail.class, bundle);
                }
            }
        });
        // Each header action sends a logged-out user to the login screen instead, and does nothing
        // until modelAq has been loaded.
        a_invitation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Thinksns.getMy() == null) {

                    ActivityStack.startActivity(getActivity(), ActivityLogin.class);
                } else {
                    if (modelAq != null) {
                        Intent intent = new Intent(getActivity() ,ActivityInvitationAList.class) ;
                        // The id goes as a String here, while a_add below puts the raw
                        // getQuestion_id value, so each receiving screen must read the extra with
                        // the matching type.
                        intent.putExtra("qid", "" + modelAq.getQuestion_id());
                        startActivity(intent);
                    }
                }
            }
        });


        a_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Thinksns.getMy() == null){
                    ActivityStack.startActivity(getActivity(), ActivityLogin.class);
                } else {
                    if (modelAq != null) {
                        Intent intent = new Intent(getActivity() ,ActivityAddAq.class) ;
                        intent.putExtra("qid", modelAq.getQuestion_id());
                        startActivity(intent);
                    }
                }
            }
        });


        recommend_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Thinksns.getMy() == null) {
                    ActivityStack.startActivity(getActivity(), ActivityLogin.class);
                } else {
                    if (modelAq != null) {
                        if (smallDialog != null) {
                            smallDialog.show();
                        }
                        // The current is_collect value tells the request which way to toggle; the
                        // result comes back in loadFollow, which dismisses the dialog.
                        PublicData.getInstent().aqFollow("1",
                                modelAq.getQuestion_id() + "",
                                modelAq.getIs_collect(), FragmentAqList.this);
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Subtracts 2 to turn the ListView position into an adapter index: position 2 gives ps 0,
        // the first answer, while positions 0 and 1 give negatives and are ignored.
        int ps = position-2 ;
        if (ps > -1) {
            ModelAnswer ma = (ModelAnswer) mAdapter.getItem(ps);
            // Rows whose answer_id is 0 or less do not open the detail screen.
            if (ma != null && ma.getAnswer_id() > 0) {
                Intent intent = new Intent(getActivity(), ActivityAqDetial.class) ;
                intent.putExtra("position", ps);
                intent.putExtra("answer_id", ma.getAnswer_id());
                startActivity(intent);
            }
        }
    }

    /**
     * Written by the presenter's parse callback on each successful load and read by the header,
     * click listeners, follow and delete calls; null until then.
     */
    private ModelAq modelAq;
    private ModelShare modelShare ;
    /**
     * Returns null until a load has parsed the question.
     */
    public ModelShare getModelShare(){
        return  modelShare ;
    }
    @Override
    public void onLoadDataSuccess(ListData data) {
        // The base class handles the list first; the header is then filled from the modelAq the
        // parse step just stored.
        super.onLoadDataSuccess(data);
        if (modelAq != null) {
            detial_type_name.setText(modelAq.getGame_name());
            aq_list_head_title.setText(modelAq.getTitle());
            aq_list_head_follow_acount.setText(modelAq.getCollect_count() + "人关注");
            aq_list_head_acount.setText(modelAq.getReply_count() + "个回答");

            // Users cannot follow their own question, so the button is hidden when the logged-in
            // uid matches the author uid.
            if (Thinksns.getMy() != null && Thinksns.getMy().getUid() == modelAq.getUid()) {
                recommend_follow.setVisibility(View.GONE);
            }
            // Only is_collect 1 changes the button here; other values keep the look it already
            // has.
            if (modelAq.getIs_collect() == 1) {//收藏后
                recommend_follow.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_gray);
                recommend_follow.setText("已关注");
                recommend_follow.setTextColor(getResources().getColor(R.color.white));
            }
            if (!TextUtils.isEmpty(modelAq.getContent())) {
                // The body is wrapped in the app-wide HTML head and end strings and loaded as
                // UTF-8 HTML; an empty body hides the web view.
                aq_content.loadData(Thinksns.htmlHead + modelAq.getContent()+ Thinksns.htmlEnd, "text/html; charset=UTF-8", null);
            } else {
                aq_content.setVisibility(View.GONE);
            }
        }
        // With no answers, switches the adapter to its empty view (mode 1), hides the footer and
        // inserts a placeholder ModelAnswer(1) at index 0 so the list has one row; the "answer"
        // event later undoes this.
        if (mAdapter.getData().size() <= 0) {

            HomeAqListAdapter ha = (HomeAqListAdapter)mAdapter ;
            ha.setDefautView(1);
            mAdapter.hideFooterView();
            data.add(0,new ModelAnswer(1)) ;
            mAdapter.setData(data);
        }

        // Hidden even for an empty answer list, since the header and placeholder fill the page.
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
    }

    protected void initPresenter() {
        super.initPresenter();
        qid = getArguments().getInt("qid");
        // When "position" is absent, the field keeps -1, so no row events are posted.
        position = getArguments().getInt("position", -1);
        isMyFollow = getArguments().getBoolean("follow", false);
        // The cache key set here matches the presenter's getCachePrefix value.
        mPresenter = new MyDraftPresenter(getActivity(), this);
        mPresenter.setCacheKey("home_answer_list");
    }

    @Override
    public void loadFollow(int status, boolean isFollow, String msg) {
        // The dialog is closed for every outcome; a status other than 1 leaves the button and
        // modelAq unchanged and only shows msg.
        if (smallDialog != null && smallDialog.isShowing()) {
            smallDialog.dismiss();
        }
        // isFollow true is the unfollow result: status 1 restores the orange "+ 关注" button and
        // sets is_collect to 0, so the next tap follows again.
        if (isFollow) {
            if (status == 1) {
                smallDialog.dismiss();
                recommend_follow.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_orange);
                recommend_follow.setText("+ 关注");
                recommend_follow.setTextColor(getResources().getColor(R.color.duojiao_orange));
                modelAq.setIs_collect(0);
                // Posted only when the question was opened from a list row, so that list can
                // update the row.
                if (position > -1) {
                    AqEvent aqEvent = new AqEvent("unfollowQuestion");
                    aqEvent.setPosition(position);
                    EventBus.getDefault().post(aqEvent);
                }
            }
        } else {
            // Follow result: status 1 shows "已关注" and sets is_collect to 1, and the posted event
            // carries modelAq so subscribers get the whole question.
            if (status == 1) {
                smallDialog.dismiss();
                recommend_follow.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_gray);
                recommend_follow.setText("已关注");
                recommend_follow.setTextColor(getResources().getColor(R.color.white));
                modelAq.setIs_collect(1);
                if (position > -1) {
                    AqEvent aqEvent = new AqEvent("followQuestion");
                    aqEvent.setPosition(position);
                    aqEvent.setModelAq(modelAq);
                    EventBus.getDefault().post(aqEvent);
                }
            }
        }
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.getInstens().showToastOrSnackbar(getActivity(), msg, null);
        }
    }
    /**
     * Tells Complete which delete request it is answering; deleteAq and deleteAnswer set it just
     * before each call, and it starts as "deleteQ".
     */
    private String delete = "deleteQ";
    @Override
    public void Complete(int status,String msg) {
        if (smallDialog != null && smallDialog.isShowing()) {
            smallDialog.dismiss();
        }
        // For a question delete the page closes and status is posted as the position of the
        // deleted question.
        if ("deleteQ".equals(delete)) {
            getActivity().finish();
            AqEvent aqEvent = new AqEvent("deleteQuestion");
            aqEvent.setPosition(status);
            EventBus.getDefault().post(aqEvent);
        } else {
            if ("deleteA".equals(delete)) {
                // For an answer delete, status is used as the adapter index to remove, e.g. status
                // 3 removes the fourth row; negative values remove nothing.
                if (status > -1) {
                    mAdapter.getData().remove(status);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.getInstens().showToastOrSnackbar(getActivity(), msg, null);
        }
    }

    @Override
    public void Error(String msg) {
        if (smallDialog != null && smallDialog.isShowing()) {
            smallDialog.dismiss();
        }
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.getInstens().showToastOrSnackbar(getActivity(), msg, null);
        }
    }

    public void deleteAq(int position) {
        delete = "deleteQ";
        // Sends the question id and row position with this fragment as callback, so the result
        // lands in Complete or Error; modelAq must already be loaded.
        Thinksns.getApplication().getAQ().deleteQa(modelAq.getQuestion_id() + "", position, this);
    }
    public void deleteAnswer(ModelAnswer modelAnswer, int position){
        delete = "deleteA";
        // Same flow for one answer; the position comes from the adapter row the user confirmed.
        Thinksns.getApplication().getAQ().deleteAn(modelAnswer.getAnswer_id() + "", position, this);
    }

    /**
     * Loads and parses one question's detail; its results reach the fragment both through
     * IBaseListView and through the fragment fields it writes.
     */
    private class MyDraftPresenter extends BaseListPresenter<ModelAq> {
        public MyDraftPresenter(Context context, IBaseListView modelAqIBaseListView) {
            super(context, modelAqIBaseListView);
            // isReadCache is cleared, so this presenter is set not to read cached lists.
            isReadCache = false ;
        }

        @Override
        public ListData<ModelAq> parseList(String s) {
            // The same listData is filled in the success callback and returned from both places;
            // when parsing fails it stays empty.
            final ListData listData = new ListData<>();
            ServiceData.buildJson(s, new BuildJsonCallBack() {
                @Override
                public ListData onSuccess(String data) {
                    if (!TextUtils.isEmpty(data))
                    {
                        Gson gson = new Gson() ;
                        // Stores the question in the fragment field and derives the share model
                        // from it, with type "question" and the game icon as the image.
                        modelAq = gson.fromJson(data,ModelAq.class) ;
                        //获取分享Model
                        modelShare = new ModelShare() ;
                        modelShare.setUid(modelAq.getUid());
                        modelShare.setAtype("question");
                        modelShare.setId(modelAq.getQuestion_id());
                        modelShare.setShareTitle(modelAq.getTitle());
                        modelShare.setShareContent(modelAq.getContent());
                        modelShare.setShareImgUrl(modelAq.getGame_icon());
                        // Each element of "answers" becomes one ModelAnswer row; a missing key
                        // gives an empty list, and a JSON error stops at the failing element,
                        // keeping rows already added.
                        try {
                            JSONObject jo = new JSONObject(data) ;
                            if (jo.has("answers")){
                                JSONArray array = jo.getJSONArray("answers") ;
                                for (int i = 0 ; i < array.length() ; i++) {
                                    ModelAnswer model = gson.fromJson(array.getString(i),ModelAnswer.class);
                                    listData.add(model);
                                }
                            }
                        } catch (JSONException e){
                            e.printStackTrace();
                        }
                    }

                    return listData;
                }

                @Override
                public void onFail(String error) {
                    if (!TextUtils.isEmpty(error)) {
                        // The "hasDel" error marks the question deleted; onLoadComplete then swaps
                        // in the notice.
                        if (error.equals("hasDel")) {
                            hasDel = true ;
                        }
                        ToastUtil.getInstens().showToastOrSnackbar(getActivity(), error, null);
                    }
                }
            });
            return listData;
        }

        @Override
        protected ListData<ModelAq> readList(Serializable serializable) {
            // Cached data is cast back to ListData as it was stored.
            return (ListData) serializable;
        }

        @Override
        public String getCachePrefix() {
            return "home_answer_list";
        }

        @Override
        public void loadNetData() {
            // qid is sent as a string with the presenter's current page and page size; the
            // response goes to mHandler.
            Thinksns.getApplication().getAQ().getQuestion_detail(qid+"", mCurrentPage, getPageSize(), mHandler);
        }
    }

    @Override
    public void onLoadComplete() {
        super.onLoadComplete();
        // Checked after the base class finishes its completion work, so the notice replaces the
        // view last.
        if (hasDel) {
            initDelView();
        }
    }

    @Override
    public void onViewClick(int ps, String type) {
        // Adapter callback: only "deleteAnswer" taps on a non-null row open the confirmation.
        ModelAnswer ma = (ModelAnswer)mAdapter.getItem(ps);
        if (ma != null && "deleteAnswer".equals(type)) {
            showDeleteDialog(ma , ps);
        }
    }

    private void showDeleteDialog(final ModelAnswer modelAnswer,final int position) {
        PopUpWindowAlertDialog.Builder builder = new PopUpWindowAlertDialog.Builder(getActivity());
        builder.setMessage("确定删除回答?", 14);
        builder.setTitle(null, 0);
        // Confirming shows the progress dialog and sends the delete; cancelling only closes the
        // dialog.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (smallDialog != null) {
                    smallDialog.show();
                }
                deleteAnswer(modelAnswer , position);
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create();
    }

    @Subscribe
    public void onEventAsync(AqEvent aqevent){
        if (aqevent != null) {
            // A "deleteAnswer" event with an index of 0 or more removes that row directly; -1 is
            // ignored.
            if ((aqevent.position > -1) && ("deleteAnswer".equals(aqevent.type))) {
                mAdapter.getData().remove(aqevent.position);
                mAdapter.notifyDataSetChanged();
            } else if ("answer".equals(aqevent.type)){
                // A new answer resets paging to page 1 and max id 0. It drops the empty placeholder
                // row, restores the normal adapter view and the footer, then reloads.
                mPresenter.setCurrentPage(1);
                mPresenter.setMaxId(0);
                mAdapter.clear();
                HomeAqListAdapter ha = (HomeAqListAdapter)mAdapter ;
                ha.setDefautView(-1);
                mAdapter.showFooterView();
                setRefreshing(true);
            }
        }
    }
}
