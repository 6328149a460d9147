/*
 * Shows the comments on one Q&A item, whose id comes from the "aid" intent extra, with an input
 * bar at the bottom for posting a comment or a reply and for switching between the keyboard and an
 * emoji panel. The inner presenter loads pages through getAQ().getComments and parses the JSON
 * array into ModelAqComment items for the list adapter. The adapter calls back replayComment and
 * DingComment. Reply state (to_commentId, to_uid, to_uname, to_name) is set by replyUser, sent
 * with AddComments, copied onto the returned comment in CommentComplete, and cleared by
 * resetCommentUI or the cancel view. CommentDing flips is_digg and adjusts the like count.
 */
package com.cydenia.duojiao.v1.activity.home;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.login.ActivityLogin;
import com.cydenia.duojiao.t4.unit.ButtonUtils;
import com.cydenia.duojiao.thinksnsbase.activity.widget.ListFaceView;
import com.cydenia.duojiao.thinksnsbase.base.BaseListPresenter;
import com.cydenia.duojiao.thinksnsbase.base.IBaseListView;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.utils.ActivityStack;
import com.cydenia.duojiao.unit.SociaxUIUtils;
import com.cydenia.duojiao.v1.activity.BaseListActivity;
import com.cydenia.duojiao.v1.adapter.AdapterAqComment;
import com.cydenia.duojiao.v1.adata.BuildJsonCallBack;
import com.cydenia.duojiao.v1.adata.ServiceData;
import com.cydenia.duojiao.v1.model.ModelAqComment;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.duojiao.v1.view.IUCommentView;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 问答评论页面
 */

public class ActivityAqComments extends BaseListActivity<ModelAqComment> implements View.OnClickListener, IUCommentView, AdapterAqComment.CommentClick {

    private EditText et_comment;
    private Button btn_send_comment;

    private RelativeLayout ll_send_comment;
    /**
     * Id of the comment being answered; 0 means a top-level comment. This is the value AddComments
     * receives.
     */
    private int to_commentId;
    private ListFaceView face_view;
    private ImageView img_face;
    /**
     * Q&A item id from the "aid" extra, defaulting to 0. Both loading and posting use it.
     */
    private int aid;
    /**
     * Id and name of the user being answered, set by replyUser and copied onto the posted comment
     * in CommentComplete.
     */
    private int to_uid;
    private String to_name;
    private String to_uname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because initListener attaches listeners to et_comment and
        // tv_cancle, which initView looks up.
        initView();
        initListener();
    }

    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_v1_listview;
    }

    @Override
    protected void initListViewAttrs() {
        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.white)));
        // A zero height hides the divider whatever its colour.
        mListView.setDividerHeight(0);
    }

    @Override
    public void initView() {
        super.initView();
        view_bg = findViewById(R.id.view_bg);
        tv_cancle = (TextView) findViewById(R.id.tv_cancle);
        tv_replay_name = (TextView) findViewById(R.id.tv_replay_name);
        ll_replay = (LinearLayout) findViewById(R.id.ll_replay);
        ll_send_comment = (RelativeLayout) findViewById(R.id.ll_send_comment);
        ll_send_comment.setVisibility(View.VISIBLE);
        btn_send_comment = (Button) findViewById(R.id.btn_send_comment);
        et_comment = (EditText) findViewById(R.id.et_comment);
        img_face = (ImageView) findViewById(R.id.img_face);
        face_view = (ListFaceView) findViewById(R.id.face_view);
        et_comment.setHint("请输入评论...");
        // Binds the emoji panel to et_comment so chosen faces go into the input.
        face_view.initSmileView(et_comment);
        img_face.setOnClickListener(this);
        et_comment.setOnClickListener(this);
        btn_send_comment.setOnClickListener(this);
        // Any touch on the list drops a pending reply; see commentBoxTouch.
        mListView.setOnTouchListener(commentBoxTouch);
    }


    @Override
    protected ListBaseAdapter<ModelAqComment> getListAdapter() {
        return new AdapterAqComment(this, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        if (mAdapter == null) {
            return;
        }
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        inItTitleView(this, "评论");
        // aid has to be set here, before the presenter loads, because loadNetData builds its
        // request from it.
        aid = getIntent().getIntExtra("aid", 0);
        mPresenter = new MyDraftPresenter(this, this);
        // Matches getCachePrefix. Cache reading is turned off in the presenter's constructor.
        mPresenter.setCacheKey("home_aqcomment_list");
    }

    @Override
    public void onLoadDataSuccess(ListData<ModelAqComment> data) {
        super.onLoadDataSuccess(data);
    }

    @Override
    protected void initListener() {
        et_comment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A logged-out user who touches the input is sent to login. Returning false lets
                // the touch still reach the EditText.
                if (Thinksns.getMy() == null) {
                    ActivityStack.startActivity(ActivityAqComments.this, ActivityLogin.class);
                }
                return false;
            }
        });
        // The cancel view is optional in the layout. Cancelling hides the reply bar and clears
        // the reply target.
        if (tv_cancle != null)
            tv_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    view_bg.setVisibility(View.GONE);
                    ll_replay.setVisibility(View.GONE);
                    to_commentId = 0;
                    to_uname = null;
                    to_uid = 0;
                    SociaxUIUtils.hideSoftKeyboard(ActivityAqComments.this, et_comment);
                }
            });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_face://切换表情
                // The toggle keeps only one of the keyboard and the emoji panel up. The icon shows
                // what a tap will switch to: key_bar while the panel is open, face_bar while the
                // keyboard is.
                if (face_view.getVisibility() == View.VISIBLE) {
                    SociaxUIUtils.showSoftKeyborad(ActivityAqComments.this,
                            et_comment);
                    img_face.setImageResource(R.drawable.face_bar);
                    face_view.setVisibility(View.GONE);
                } else {
                    SociaxUIUtils.hideSoftKeyboard(ActivityAqComments.this,
                            et_comment);
                    img_face.setImageResource(R.drawable.key_bar);
                    face_view.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.et_comment:
                // Tapping the input closes the emoji panel so it does not sit alongside the
                // keyboard.
                img_face.setImageResource(R.drawable.face_bar);
                face_view.setVisibility(View.GONE);
                break;
            case R.id.btn_send_comment:
                // The login check comes before the double-click guard, so a logged-out tap always
                // opens login.
                if (Thinksns.getMy() == null) {
                    ActivityStack.startActivity(this, ActivityLogin.class);
                    return;
                }
                if (ButtonUtils.isFastDoubleClick()) {//防止重复点击
                    break;
                }
                face_view.setVisibility(View.GONE);
                // Input is trimmed, so text made only of spaces counts as empty and is not sent.
                String content = et_comment.getText().toString().trim();
                if (content.length() == 0) {
                    Toast.makeText(this, "评论不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                SociaxUIUtils.hideSoftKeyboard(this, et_comment);
                ll_replay.setVisibility(View.GONE);
                view_bg.setVisibility(View.GONE);
                // to_commentId is 0 for a top-level comment, or the id chosen in replyUser. The
                // typed text is not cleared here; only CommentComplete clears it, so after
                // CommentError the text stays for another try.
                Thinksns.getApplication().getAQ().AddComments(aid, content, to_commentId, this);


                break;
        }
    }

    @Override
    public void replayComment(ModelAqComment weiboComment) {
        if (weiboComment == null) {
            return;
        }
        replyUser(weiboComment);
    }

    @Override
    public void DingComment(ModelAqComment weiboComment, final int position) {
        if (weiboComment == null) {
            return;
        }
        // The current is_digg is sent so the request can like or unlike. The position comes back
        // in CommentDing to find the row again.
        Thinksns.getApplication().getAQ().DingComments(weiboComment.getIs_digg(), weiboComment.getComment_id(), position, this);
    }


    /**
     * Puts the input back to a plain top-level comment: default hint, no reply target, and the
     * face panel and keyboard hidden. The typed text stays.
     */
    private void resetCommentUI() {
        et_comment.clearFocus();
        // The hint is blanked before the resource hint is set.
        et_comment.setHint("");
        et_comment.setHint(getResources().getString(R.string.comment_hint_edit));
        et_comment.setTag(null);
        face_view.setVisibility(View.GONE);
        SociaxUIUtils.hideSoftKeyboard(this, et_comment);
        to_commentId = 0;
        to_name = "";
        to_uname = null;
        to_uid = 0;
    }

    /**
     * Any touch on the list closes the reply bar and clears the reply target; the typed text stays.
     */
    private View.OnTouchListener commentBoxTouch = new View.OnTouchListener() {//列表点击隐藏评论框
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            ll_replay.setVisibility(View.GONE);
            view_bg.setVisibility(View.GONE);
            resetCommentUI();
            return false;
        }
    };


    /**
     * Stores the reply target and shows the reply bar with the target's name. It also sets the
     * reply hint and moves the cursor to the end of any typed text.
     */
    private void replyUser(ModelAqComment weiboComment) {
        this.to_uname = weiboComment.getUname();//回复的哪个用户
        this.to_uid = weiboComment.getUid();//回复的哪个用户
        et_comment.requestFocus();
        et_comment.setVisibility(View.VISIBLE);
        to_commentId = weiboComment.getComment_id();
        to_name = weiboComment.getUname();
        ll_replay.setVisibility(View.VISIBLE);
        view_bg.setVisibility(View.VISIBLE);
        tv_replay_name.setText("正在回复" + weiboComment.getUname());
        et_comment.setHint("写回复...");
        et_comment.setSelection(et_comment.length());
        // The keyboard is shown 100 ms later through a post on the send bar, not at once.
        ll_send_comment.postDelayed(new Runnable() {
            @Override
            public void run() {
                SociaxUIUtils.showSoftKeyborad(
                        ActivityAqComments.this, et_comment);
            }
        }, 100);
    }


    @Override
    public void CommentComplete(int code, ModelAqComment comment, String msg) {
        // Copies the reply target saved by replyUser onto the returned comment before
        // resetCommentUI runs. resetCommentUI clears to_commentId, to_name, to_uname and to_uid.
        comment.setTo_uname(to_uname);
        comment.setTo_uid(to_uid);
        resetCommentUI();
        et_comment.setText("");
        if (mAdapter != null) {
            // When the adapter holds no data, its state is set to STATE_EMPTY_ITEM before the new
            // comment is added. The comment is appended at index getDataSize(), the end of the
            // list.
            if (mAdapter.getData().size() == 0) {
                mAdapter.setState(ListBaseAdapter.STATE_EMPTY_ITEM);
            }
            mAdapter.addItem(mAdapter.getDataSize(), comment);
        }
        // The server message is shown only when it is not empty.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.getInstens().showToastOrSnackbar(ActivityAqComments.this, msg, null);
        }

    }

    @Override
    public void CommentError(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.getInstens().showToastOrSnackbar(ActivityAqComments.this, msg, null);
        }
    }

    /**
     * code 0 means the comment is now unliked, so the count goes down by one; any other code adds
     * one. Example: digg_count "5" gives "4" for code 0 and "6" for code 1. An empty count stays
     * empty for code 0 and becomes "1" otherwise. A non-numeric count makes Integer.parseInt
     * throw.
     */
    @Override
    public void CommentDing(int code, int position, String msg) {
        if (mAdapter != null) {
            // position indexes the adapter data, as passed in from DingComment.
            mAdapter.getItem(position).setIs_digg(code);
            if (code == 0) {
                if (!TextUtils.isEmpty(mAdapter.getItem(position).getDigg_count())) {
                    int ding = Integer.parseInt(mAdapter.getItem(position).getDigg_count()) - 1;
                    mAdapter.getItem(position).setDigg_count("" + ding);
                }
            } else {
                if (!TextUtils.isEmpty(mAdapter.getItem(position).getDigg_count())) {
                    int ding = Integer.parseInt(mAdapter.getItem(position).getDigg_count()) + 1;
                    mAdapter.getItem(position).setDigg_count("" + ding);
                } else {
                    mAdapter.getItem(position).setDigg_count("1");
                }
            }


            // One redraw after the item's fields are changed refreshes the like state and count.
            mAdapter.notifyDataSetChanged();
        }

        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.getInstens().showToastOrSnackbar(ActivityAqComments.this, msg, null);
        }
    }



    /**
     * Loads comment pages from the network for the current aid and parses each response into
     * ModelAqComment items.
     */
    private class MyDraftPresenter extends BaseListPresenter<ModelAqComment> {


        public MyDraftPresenter(Context context, IBaseListView baseListView) {
            super(context, baseListView);
            // Cache reading is off, so the list always comes from loadNetData.
            this.isReadCache = false;
        }

        @Override
        public ListData<ModelAqComment> parseList(String s) {
            final ListData<ModelAqComment> listData = new ListData<ModelAqComment>();
            // ServiceData.buildJson hands the payload to onSuccess, which fills listData. On
            // onFail, or when the payload is empty, listData is returned with no items.
            ServiceData.buildJson(s, new BuildJsonCallBack() {
                @Override
                public ListData onSuccess(String data) {
                    if (!TextUtils.isEmpty(data)) {
                        Gson json = new Gson();
                        try {
                            // Each array element is read back as a string and mapped by Gson. A
                            // JSONException stops the loop, but items added before it stay in
                            // listData.
                            JSONArray array = new JSONArray(data);
                            int i = 0;
                            while (i < array.length()) {
                                ModelAqComment comment = json.fromJson(array.getString(i), ModelAqComment.class);
                                listData.add(comment);
                                ++i;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    return listData;
                }

                @Override
                public void onFail(String msg) {
                }
            });
            return listData;
        }

        @Override
        protected ListData<ModelAqComment> readList(Serializable seri) {
            // Cached data is cast straight back to ListData of comments.
            return (ListData<ModelAqComment>) seri;
        }

        @Override
        public String getCachePrefix() {
            // Same key as the setCacheKey call in initPresenter.
            return "home_aqcomment_list";
        }

        @Override
        public void loadNetData() {
            // Asks for page mCurrentPage of getPageSize() comments for aid. The response goes to
            // mHandler, which leads on to parseList.
            Thinksns.getApplication().getAQ().getComments(aid + "", mCurrentPage, getPageSize(), mHandler);
        }
    }

}
