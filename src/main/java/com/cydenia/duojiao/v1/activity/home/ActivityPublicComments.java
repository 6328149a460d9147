/*
 * Shows the comment list for one feed or information item, and lets a logged-in user post
 * comments, reply to a comment and like comments. The item arrives as a serialized ModelWeibo
 * under "modelweibo". Its type picks the info or feed variant of every public data call: load, add
 * and like. MyDraftPresenter pages the list from the network and parses it. Post and like results
 * come back through the IUCommentView callbacks. Reply state lives in to_commentId, to_uid,
 * to_uname and to_name: replyUser sets it, sending reads it, and cancel, touching the list or a
 * completed post clears it.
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
import com.cydenia.duojiao.t4.model.ModelWeibo;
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
import com.cydenia.duojiao.v1.model.ModelAqComment;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.duojiao.v1.view.IUCommentView;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityPublicComments extends BaseListActivity<ModelAqComment> implements View.OnClickListener, IUCommentView, AdapterAqComment.CommentClick {
    private ListFaceView face_view;// 表情控件
    private ImageView img_face;// 表情小图标
    /**
     * Uid of the user being replied to. It is 0 when the next send is a top-level comment, and it
     * is copied onto the new comment in CommentComplete.
     */
    private int to_uid;
    private String to_uname;
    private EditText et_comment;// 评论输入框
    private Button btn_send_comment;// 发送評論
    private RelativeLayout ll_send_comment;// 编辑评论的布局容器
    /**
     * Copied from modelWeibo in initPresenter and sent as a decimal string in every load and add
     * request.
     */
    private int weiboid;
    private ModelWeibo modelWeibo;
    /**
     * A value of 0 makes the add request a top-level comment; otherwise it holds the id of the
     * comment being replied to.
     */
    private int to_commentId;//要提交评论的评论ID
    private String to_name;//要提交评论的name

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        // A zero divider height leaves no gap between comment rows.
        mListView.setDividerHeight(0);
    }

    @Override
    public void initView() {
        super.initView();

        ll_replay = (LinearLayout) findViewById(R.id.ll_replay);
        tv_replay_name = (TextView) findViewById(R.id.tv_replay_name);
        tv_cancle = (TextView) findViewById(R.id.tv_cancle);
        view_bg = findViewById(R.id.view_bg);
        ll_send_comment = (RelativeLayout) findViewById(R.id.ll_send_comment);
        ll_send_comment.setVisibility(View.VISIBLE);
        btn_send_comment = (Button) findViewById(R.id.btn_send_comment);
        et_comment = (EditText) findViewById(R.id.et_comment);
        img_face = (ImageView) findViewById(R.id.img_face);
        face_view = (ListFaceView) findViewById(R.id.face_view);
        et_comment.setHint("输入评论...");
        face_view.initSmileView(et_comment);
        img_face.setOnClickListener(this);
        et_comment.setOnClickListener(this);
        btn_send_comment.setOnClickListener(this);

        // Touching the list cancels any reply in progress and hides the keyboard and face panel,
        // through commentBoxTouch.
        mListView.setOnTouchListener(commentBoxTouch);
    }

    @Override
    protected void initListener() {
        // A logged-out user touching the input box is sent to the login screen. Returning false
        // leaves the touch unconsumed, so the EditText still handles it normally.
        et_comment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (Thinksns.getMy() == null) {
                    ActivityStack.startActivity(ActivityPublicComments.this, ActivityLogin.class);
                }
                return false;
            }
        });
        // Cancel hides the reply bar and clears the reply target. Unlike resetCommentUI, it leaves
        // the hint and the face panel as they are.
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view_bg.setVisibility(View.GONE);
                ll_replay.setVisibility(View.GONE);
                to_commentId = 0;
                to_name = "";
                to_uid = 0;
                to_uname = null;
                SociaxUIUtils.hideSoftKeyboard(ActivityPublicComments.this, et_comment);
            }
        });

    }

    @Override
    protected ListBaseAdapter<ModelAqComment> getListAdapter() {
        return new AdapterAqComment(this, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        inItTitleView(this, "评论");
        // Without this extra, modelWeibo, weiboid and mPresenter stay unset and only a toast is
        // shown.
        if (getIntent().hasExtra("modelweibo")) {
            modelWeibo = (ModelWeibo) getIntent().getSerializableExtra("modelweibo");
            weiboid = modelWeibo.getWeiboId();
            mPresenter = new MyDraftPresenter(this, this);
            // The key is the same string that getCachePrefix returns.
            mPresenter.setCacheKey("home_publiccomment_list");
        } else {
            ToastUtil.getInstens().showToastOrSnackbar(ActivityPublicComments.this, "id不能为空", null);
        }
    }

    @Override
    public void onLoadDataSuccess(ListData<ModelAqComment> data) {
        super.onLoadDataSuccess(data);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_face:// 显示/隐藏表情选择框
                // The two branches swap the keyboard and the face panel. The icon then shows which
                // of the two the next tap will switch to: key_bar while faces are open, face_bar
                // while the keyboard is up.
                if (face_view.getVisibility() == View.VISIBLE) {
                    SociaxUIUtils.showSoftKeyborad(ActivityPublicComments.this, et_comment);
                    img_face.setImageResource(R.drawable.face_bar);
                    face_view.setVisibility(View.GONE);
                } else {
                    SociaxUIUtils.hideSoftKeyboard(ActivityPublicComments.this, et_comment);
                    img_face.setImageResource(R.drawable.key_bar);
                    face_view.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.et_comment:
                // Tapping the input closes the face panel and puts the face icon back.
                img_face.setImageResource(R.drawable.face_bar);
                face_view.setVisibility(View.GONE);
                break;

            case R.id.btn_send_comment:// 按钮的点击事件包括提交评论和回复评论

                if (Thinksns.getMy() == null){
                    ActivityStack.startActivity(ActivityPublicComments.this, ActivityLogin.class);
                    return;
                }
                // When ButtonUtils reports a fast double click, the tap is ignored entirely.
                if (!ButtonUtils.isFastDoubleClick()) {
                    face_view.setVisibility(View.GONE);
                    String content = et_comment.getText().toString().trim();
                    // Input is trimmed first, so text made only of spaces, such as "   ", becomes
                    // length 0 and is rejected with a toast.
                    if (content.length() == 0) {
                        Toast.makeText(this, "评论不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        view_bg.setVisibility(View.GONE);
                        ll_replay.setVisibility(View.GONE);
                        // The result arrives later in CommentComplete or CommentError on this
                        // activity. The reply target is cleared only on success, so a failed reply
                        // can be resent as the same reply.
                        if (modelWeibo.getType().equals("information")) {
                            Thinksns.getApplication().getPublicData().addInfoComment(weiboid + "", to_commentId, content, this);
                        } else {
                            Thinksns.getApplication().getPublicData().addFeedComment(weiboid + "", to_commentId, content, this);
                        }
                    }
                }

                break;

        }
    }

    /**
     * 回复
     */
    @Override
    public void replayComment(ModelAqComment user) {
        if (user != null) {
            replyUser(user);
        }
    }

    /**
     * 点赞
     *
     * @param user
     * @param position 集合指针 用于改变点赞样式
     */
    @Override
    public void DingComment(ModelAqComment user, int position) {
        // The comment's current is_digg value and its list position are passed along. The position
        // comes back in CommentDing to update that same row.
        if (user != null) {
            if (modelWeibo.getType().equals("information")) {
                Thinksns.getApplication().getPublicData().DingInfoComments(user.getIs_digg(), user.getComment_id(), position, this);
            } else {
                Thinksns.getApplication().getPublicData().DingFeedComments(user.getIs_digg(), user.getComment_id(), position, this);
            }

        }
    }

    // 评论框触摸监听.删除掉指定 评论者和pid 隐藏view
    private View.OnTouchListener commentBoxTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            ll_replay.setVisibility(View.GONE);
            view_bg.setVisibility(View.GONE);
            resetCommentUI();
            // Returning false lets the list still scroll and receive item clicks after the reset.
            return false;
        }
    };

    // 清除字符串
    private void resetCommentUI() {
        // Clearing focus before hiding the keyboard, and nulling the tag, return the box to its
        // default state with the stock hint.
        et_comment.clearFocus();
        et_comment.setHint(getResources().getString(R.string.comment_hint_edit));
        et_comment.setTag(null);
        face_view.setVisibility(View.GONE);
        SociaxUIUtils.hideSoftKeyboard(this, et_comment);
        // Clears the reply target, so the next send is a top-level comment unless a reply is
        // chosen again. to_uid and to_uname are cleared too.
        to_commentId = 0;
        to_name = "";
        to_uid = 0;
        to_uname = null;
    }

    /**
     * Loads comments only from the network, since isReadCache is set false in the constructor, and
     * turns each response page into a ListData.
     */
    private class MyDraftPresenter extends BaseListPresenter<ModelAqComment> {

        public MyDraftPresenter(Context context, IBaseListView mBaseListView) {
            super(context, mBaseListView);
            // 不读取缓存
            isReadCache = false;
        }

        @Override
        public ListData<ModelAqComment> parseList(String jsonData) {
            ListData<ModelAqComment> listData = new ListData<ModelAqComment>();
            Gson gson = new Gson();
            try {
                // Each element is read twice. Gson fills the model fields, and a JSONObject pulls
                // the raw "user_info" string into setUserInfo. If element 3 throws JSONException,
                // the loop stops and elements 0 to 2 are still returned. A non-array response
                // returns an empty list.
                JSONArray aList = new JSONArray(jsonData);
                for (int i = 0; i < aList.length(); i++) {
                    JSONObject object = new JSONObject(aList.getString(i));
                    ModelAqComment modelAnswerList = gson.fromJson(aList.getString(i), ModelAqComment.class);
                    if (object.has("user_info")) {
                        modelAnswerList.setUserInfo(object.getString("user_info"));
                    }
                    listData.add(modelAnswerList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return listData;
        }

        @Override
        protected ListData<ModelAqComment> readList(Serializable seri) {
            // Casts a cached Serializable back to the list type, matching what the base presenter
            // stores under getCachePrefix.
            return (ListData<ModelAqComment>) seri;
        }

        @Override
        public String getCachePrefix() {
            return "home_publiccomment_list";
        }


        @Override
        public void loadNetData() {
            // Pages by the max id and page size kept in the base presenter, and delivers the
            // response to mHandler for parseList.
            if (modelWeibo.getType().equals("information")) {
                Thinksns.getApplication().getPublicData().getInfoComment(weiboid + "", getMaxId(), getPageSize(), mHandler);
            } else {
                Thinksns.getApplication().getPublicData().getFeedComment(weiboid + "", getMaxId(), getPageSize(), mHandler);
            }
        }
    }


    /**
     * 被回复的用户id
     *
     * @param modelAqComment
     */
    private void replyUser(ModelAqComment modelAqComment) {
        // to_uname and to_name both take the same uname, and to_commentId decides which comment
        // the next send answers. The reply bar shows "正在回复" followed by the name, and the cursor
        // moves to the end of any text already typed.
        to_uname = modelAqComment.getUname();
        to_uid = modelAqComment.getUid();
        et_comment.requestFocus();
        et_comment.setVisibility(View.VISIBLE);
        to_commentId = modelAqComment.getComment_id();
        to_name = modelAqComment.getUname();
        tv_replay_name.setText("正在回复" + modelAqComment.getUname());
        view_bg.setVisibility(View.VISIBLE);
        ll_replay.setVisibility(View.VISIBLE);
        et_comment.setHint("写评论...");
        et_comment.setSelection(et_comment.length());
        // The keyboard request is posted with a 100 ms delay, so it runs after the focus request
        // above has been handled on the UI thread.
        ll_send_comment.postDelayed(new Runnable() {
            @Override
            public void run() {
                SociaxUIUtils.showSoftKeyborad(ActivityPublicComments.this, et_comment);
            }
        }, 100);
    }

    @Override
    public void CommentComplete(int status, ModelAqComment modelAqComment, String msg) {
        // The new comment is tagged with the current reply target before resetCommentUI clears it.
        modelAqComment.setTo_uid(to_uid);
        modelAqComment.setTo_uname(to_uname);
        resetCommentUI();
        et_comment.setText(""); // 清空输入框
        // The new comment is appended at index getDataSize(), so with 5 comments already shown it
        // goes in at index 5, the bottom of the list. An empty list first has its state set to
        // STATE_EMPTY_ITEM.
        if (mAdapter != null) {
            if (mAdapter.getData().size() == 0) {
                mAdapter.setState(ListBaseAdapter.STATE_EMPTY_ITEM);
            }
            mAdapter.addItem(mAdapter.getDataSize(), modelAqComment);
        }
        // The server message is shown only when it is non-empty, after the list has already been
        // updated.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.getInstens().showToastOrSnackbar(ActivityPublicComments.this, msg, null);

        }
    }

    @Override
    public void CommentError(String msg) {
        // Only a non-empty message is shown. The input text and reply target are left as they
        // were.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.getInstens().showToastOrSnackbar(ActivityPublicComments.this, msg, null);

        }
    }

    @Override
    public void CommentDing(int status, int position, String msg) {
        // 修改本地状态
        if (mAdapter != null) {
            // The status returned by the server becomes the row's new is_digg. With status 0 a
            // count of "4" drops to "3"; with any other status "4" rises to "5", and an empty
            // count becomes "1". An empty count with status 0 is left empty.
            mAdapter.getItem(position).setIs_digg(status);
            if (status == 0) {
                if (!TextUtils.isEmpty(mAdapter.getItem(position).getDigg_count())) {
                    int ding = Integer.parseInt(mAdapter.getItem(position).getDigg_count()) - 1;
                    mAdapter.getItem(position).setDigg_count(ding + "");
                }
            } else {
                if (!TextUtils.isEmpty(mAdapter.getItem(position).getDigg_count())) {
                    int ding = Integer.parseInt(mAdapter.getItem(position).getDigg_count()) + 1;
                    mAdapter.getItem(position).setDigg_count(ding + "");
                } else {
                    mAdapter.getItem(position).setDigg_count("1" + "");
                }
            }
            mAdapter.notifyDataSetChanged();
        }
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.getInstens().showToastOrSnackbar(ActivityPublicComments.this, msg, null);

        }
    }


}
