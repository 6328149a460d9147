/*
 * Shows one post with its header (author, time, text, thumbnails, like, comment and reward counts)
 * above a paged comment list. The post arrives either whole as the "weibo" extra or only as an id,
 * and is always fetched again through PublicData; loadInfoComplete swaps in the fetched copy.
 * Likes, comments, comment likes and deletions are requested through PublicData or the API, and
 * their results return through the view callbacks (loadDing, CommentComplete, CommentDing). Each
 * callback updates the counters kept in local fields and redraws through showCounts. The reply
 * target (toCommentId, toUid, toUname) is shared state set by replayComment and cleared by
 * resetComment. Deleting the post finishes the screen and, when a list position was given, posts
 * EventWeiBo(262, position).
 */
package com.cydenia.duojiao.t4.android.weibo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.api.Api;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.login.ActivityLogin;
import com.cydenia.duojiao.t4.android.popupwindow.PopUpWindowAlertDialog;
import com.cydenia.duojiao.t4.component.GlideCircleTransform;
import com.cydenia.duojiao.t4.component.SmallDialog;
import com.cydenia.duojiao.t4.model.ModelImageAttach;
import com.cydenia.duojiao.t4.model.ModelWeibo;
import com.cydenia.duojiao.t4.unit.ButtonUtils;
import com.cydenia.duojiao.t4.unit.UnitSociax;
import com.cydenia.duojiao.thinksnsbase.activity.widget.EmptyLayout;
import com.cydenia.duojiao.thinksnsbase.base.BaseListPresenter;
import com.cydenia.duojiao.thinksnsbase.base.IBaseListView;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.exception.ApiException;
import com.cydenia.duojiao.thinksnsbase.utils.ActivityStack;
import com.cydenia.duojiao.unit.SociaxUIUtils;
import com.cydenia.duojiao.v1.activity.BaseListActivity;
import com.cydenia.duojiao.v1.activity.find.ActivityPepoleDetial;
import com.cydenia.duojiao.v1.activity.find.ActivityRewardList;
import com.cydenia.duojiao.v1.adapter.AdapterAqComment;
import com.cydenia.duojiao.v1.adata.PublicData;
import com.cydenia.duojiao.v1.api.ApiWeiboImp;
import com.cydenia.duojiao.v1.event.EventWeiBo;
import com.cydenia.duojiao.v1.model.ModelAqComment;
import com.cydenia.duojiao.v1.util.GildeUtil;
import com.cydenia.duojiao.v1.util.TimeUtill;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.duojiao.v1.view.IUCommentView;
import com.cydenia.duojiao.v1.view.IUDingView;
import com.cydenia.duojiao.v1.view.IUInfoMationDetialView;
import com.cydenia.tschat.api.RequestResponseHandler;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态详情：动态内容、点赞、评论列表、发评论和回复，打赏的人，删除自己的动态（长按删除自己的评论）。
 * 打开时给 weibo_id，或 weibo（ModelWeibo）；列表打开时带 position，删除后以 EventWeiBo(262, position) 通知列表。
 */
public class ActivityWeiboDetail extends BaseListActivity<ModelAqComment> implements View.OnClickListener,
		IUInfoMationDetialView, IUDingView, IUCommentView, AdapterAqComment.CommentClick {

	/**
	 * Null until either the intent or the detail fetch supplies it, so handlers that read it check
	 * for null first.
	 */
	private ModelWeibo weibo;
	private int weiboId;
	private int position;
	/**
	 * These counts are copied from weibo by showWeibo, changed locally by like and comment
	 * results, and reset whenever showWeibo runs again.
	 */
	private int diggCount;
	private int commentCount;
	/** 回复的评论，0 为直接评论动态 */
	private int toCommentId;
	private int toUid;
	private String toUname;

	private ImageView iv_weibo_user_head;
	private TextView tv_weibo_user_name, tv_weibo_ctime, tv_weibo_content, tv_weibo_digg, tv_weibo_comment_count, tv_weibo_delete, tv_weibo_reward;
	private LinearLayout ll_weibo_images;
	private EditText et_comment;
	private Button btn_send_comment;
	private SmallDialog smallDialog;

	@Override
	public String getTitleCenter() {
		return null;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_weibo_detail;
	}

	@Override
	protected void initPresenter() {
		super.initPresenter();
		weibo = (ModelWeibo) getIntent().getSerializableExtra("weibo");
		// 消息页给的 weibo_id 是字符串，其他页面给 int
		Object id = data.get("weibo_id");
		// A "weibo_id" such as "123" or 123 parses to 123; a non-numeric string makes
		// Integer.parseInt throw. Without the key, the id falls back to the passed weibo, else 0.
		weiboId = id != null ? Integer.parseInt(id.toString()) : weibo == null ? 0 : weibo.getWeiboId();
		// -1 means the screen was not opened from a list, so deleting posts no list event.
		position = getIntent().getIntExtra("position", -1);
		mPresenter = new CommentPresenter(this, this);
	}

	@Override
	public void initView() {
		super.initView();
		inItTitleView(this, "动态详情");
		smallDialog = new SmallDialog(this, "请稍等...");
		et_comment = (EditText) findViewById(R.id.et_comment);
		btn_send_comment = (Button) findViewById(R.id.btn_send_comment);
		ll_replay = (LinearLayout) findViewById(R.id.ll_replay);
		tv_replay_name = (TextView) findViewById(R.id.tv_replay_name);
		tv_cancle = (TextView) findViewById(R.id.tv_cancle);
		btn_send_comment.setOnClickListener(this);
		tv_cancle.setOnClickListener(this);
		// These header views are assigned in initListViewAttrs, so that method must have run
		// before the listeners are set here.
		tv_weibo_digg.setOnClickListener(this);
		tv_weibo_delete.setOnClickListener(this);
		tv_weibo_reward.setOnClickListener(this);
		iv_weibo_user_head.setOnClickListener(this);
		tv_weibo_user_name.setOnClickListener(this);
		// Draws the passed post at once, while the fetch below refreshes it later through
		// loadInfoComplete.
		if (weibo != null) {
			showWeibo();
		}
		Thinksns.getApplication().getPublicData().getFeedDetial(weiboId, this);
	}

	/**
	 * 动态内容作为列表头，在设置适配器之前加入
	 */
	@Override
	protected void initListViewAttrs() {
		super.initListViewAttrs();
		// The header is inflated without a parent.
		View header = getLayoutInflater().inflate(R.layout.layout_weibo_detail_header, null);
		iv_weibo_user_head = (ImageView) header.findViewById(R.id.iv_weibo_user_head);
		tv_weibo_user_name = (TextView) header.findViewById(R.id.tv_weibo_user_name);
		tv_weibo_ctime = (TextView) header.findViewById(R.id.tv_weibo_ctime);
		tv_weibo_content = (TextView) header.findViewById(R.id.tv_weibo_content);
		ll_weibo_images = (LinearLayout) header.findViewById(R.id.ll_weibo_images);
		tv_weibo_digg = (TextView) header.findViewById(R.id.tv_weibo_digg);
		tv_weibo_comment_count = (TextView) header.findViewById(R.id.tv_weibo_comment_count);
		tv_weibo_delete = (TextView) header.findViewById(R.id.tv_weibo_delete);
		tv_weibo_reward = (TextView) header.findViewById(R.id.tv_weibo_reward);
		mListView.addHeaderView(header);
	}

	@Override
	protected ListBaseAdapter<ModelAqComment> getListAdapter() {
		return new AdapterAqComment(this, this);
	}

	private void showWeibo() {
		// The counts are reset from the post on every redraw, so local changes are replaced by the
		// server's figures after the detail fetch.
		diggCount = weibo.getDiggNum();
		commentCount = weibo.getCommentCount();
		tv_weibo_user_name.setText(weibo.getUsername());
		GildeUtil.GildeWith(this).load(weibo.getUserface()).diskCacheStrategy(DiskCacheStrategy.ALL)
				.transform(new GlideCircleTransform(this)).placeholder(R.drawable.default_user).into(iv_weibo_user_head);
		tv_weibo_ctime.setText(TimeUtill.getDateFor(weibo.getCtime(), "MM-dd HH:mm"));
		// When the plain-text content is empty, the HTML content is rendered instead.
		if (TextUtils.isEmpty(weibo.getContent_text()) && weibo.getContent() != null) {
			tv_weibo_content.setText(Html.fromHtml(weibo.getContent()));
		} else {
			tv_weibo_content.setText(weibo.getContent_text());
		}
		// showWeibo can run twice, once from the intent and once after the fetch, so old
		// thumbnails are removed first to avoid duplicates.
		ll_weibo_images.removeAllViews();
		int size = UnitSociax.dip2px(this, 80);
		if (weibo.getAttachImage() != null) {
			for (ModelImageAttach image : weibo.getAttachImage()) {
				addImage(image.getSmall(), size);
			}
		}
		if (weibo.getAttachVideo() != null) {
			// A video appears only as its cover image, placed after any attached images.
			addImage(weibo.getAttachVideo().getVideoImgUrl(), size);
		}
		// The delete button is shown only to the post's author; a signed-out user never sees it.
		boolean mine = Thinksns.getMy() != null && Thinksns.getMy().getUid() == weibo.getUid();
		tv_weibo_delete.setVisibility(mine ? View.VISIBLE : View.GONE);
		showCounts();
	}

	private void addImage(String url, int size) {
		ImageView image = new ImageView(this);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
		params.rightMargin = size / 10;
		ll_weibo_images.addView(image, params);
		GildeUtil.GildeWith(this).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
				.placeholder(R.drawable.image80x80).into(image);
	}

	private void showCounts() {
		// For example, isDigg 1 with diggCount 5 shows "已赞 5"; any other isDigg shows "赞 5".
		tv_weibo_digg.setText((weibo.getIsDigg() == 1 ? "已赞 " : "赞 ") + diggCount);
		tv_weibo_comment_count.setText("评论 " + commentCount);
		// The reward count is a string, and an empty value shows as 0.
		tv_weibo_reward.setText("打赏 " + (TextUtils.isEmpty(weibo.getReward_count()) ? "0" : weibo.getReward_count()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_send_comment:
				if (Thinksns.getMy() == null) {
					ActivityStack.startActivity(this, ActivityLogin.class);
				} else if (!ButtonUtils.isFastDoubleClick()) {
					String content = et_comment.getText().toString().trim();
					if (content.length() == 0) {
						ToastUtil.getInstens().showToastOrSnackbar(this, "评论不能为空", null);
					} else {
						Thinksns.getApplication().getPublicData().addFeedComment(weiboId + "", toCommentId, content, this);
					}
				}
				break;
			case R.id.tv_cancle:
				resetComment();
				break;
			case R.id.tv_weibo_digg:
				if (Thinksns.getMy() == null) {
					ActivityStack.startActivity(this, ActivityLogin.class);
				} else if (weibo != null) {
					smallDialog.show();
					PublicData.getInstent().userDing(weiboId + "", weibo.getIsDigg(), this);
				}
				break;
			case R.id.tv_weibo_delete:
				showDeleteDialog();
				break;
			case R.id.tv_weibo_reward:
				Intent rewards = new Intent(this, ActivityRewardList.class);
				rewards.putExtra("weiboId", weiboId + "");
				startActivity(rewards);
				break;
			case R.id.iv_weibo_user_head:
			case R.id.tv_weibo_user_name:
				if (weibo != null) {
					Intent intent = new Intent(this, ActivityPepoleDetial.class);
					intent.putExtra("uid", weibo.getUid() + "");
					startActivity(intent);
				}
				break;
		}
	}

	private void showDeleteDialog() {
		PopUpWindowAlertDialog.Builder builder = new PopUpWindowAlertDialog.Builder(this);
		builder.setMessage("确定删除这条动态?", 14);
		builder.setTitle(null, 0);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				smallDialog.show();
				// Deletion is asynchronous. On success, the list event is posted only when a
				// position was given, the server's message is shown, and the screen finishes with
				// RESULT_OK.
				new ApiWeiboImp().deleteWeibo(weiboId + "", new RequestResponseHandler() {
					@Override
					public void onSuccess(Object result) {
						smallDialog.dismiss();
						if (position >= 0) {
							EventBus.getDefault().post(new EventWeiBo(262, position));
						}
						ToastUtil.getInstens().showToastOrSnackbar(ActivityWeiboDetail.this, result.toString(), null);
						setResult(RESULT_OK);
						finish();
					}

					@Override
					public void onFailure(Object errorResult) {
						smallDialog.dismiss();
						ToastUtil.getInstens().showToastOrSnackbar(ActivityWeiboDetail.this, errorResult.toString(), null);
					}
				});
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create();
	}

	/**
	 * 长按自己的评论删除
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
		// List positions count the header rows. With one header, a long press on row 3 maps to
		// adapter item 2.
		final ModelAqComment comment = mAdapter.getItem(position - mListView.getHeaderViewsCount());
		// Returning false leaves the long press unhandled for anything that is not the signed-in
		// user's own comment.
		if (comment == null || Thinksns.getMy() == null || comment.getUid() != Thinksns.getMy().getUid()) {
			return false;
		}
		PopUpWindowAlertDialog.Builder builder = new PopUpWindowAlertDialog.Builder(this);
		builder.setMessage("确定删除这条评论?", 14);
		builder.setTitle(null, 0);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				deleteComment(comment);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create();
		return true;
	}

	// deleteWeiboComment 同步请求，在子线程里发
	private void deleteComment(final ModelAqComment comment) {
		smallDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				String msg;
				boolean deleted = false;
				try {
					// This runs off the UI thread. A "status" of 1 counts as deleted, and "msg"
					// becomes the toast. Only ApiException and JSONException are caught.
					JSONObject answer = new JSONObject(new Api.WeiboApi().deleteWeiboComment(comment.getComment_id()));
					deleted = answer.optInt("status") == 1;
					msg = answer.optString("msg");
				} catch (ApiException e) {
					msg = e.getMessage();
				} catch (JSONException e) {
					msg = "数据解析异常";
				}
				final boolean done = deleted;
				final String text = msg;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						smallDialog.dismiss();
						// The count drops only when the comment was actually still in the list, so
						// a repeated result does not decrement twice.
						if (done && mAdapter.getData().remove(comment)) {
							mAdapter.notifyDataSetChanged();
							commentCount--;
							if (weibo != null) {
								showCounts();
							}
						}
						if (!TextUtils.isEmpty(text)) {
							ToastUtil.getInstens().showToastOrSnackbar(ActivityWeiboDetail.this, text, null);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Clearing the target back to 0 makes the next send comment on the post rather than reply.
	 */
	private void resetComment() {
		et_comment.setText("");
		et_comment.setHint("输入评论...");
		ll_replay.setVisibility(View.GONE);
		toCommentId = 0;
		toUid = 0;
		toUname = null;
		SociaxUIUtils.hideSoftKeyboard(this, et_comment);
	}

	@Override
	public void replayComment(ModelAqComment modelAqComment) {
		if (modelAqComment != null) {
			// The target stays set until a comment is sent or the reply is cancelled.
			toCommentId = modelAqComment.getComment_id();
			toUid = modelAqComment.getUid();
			toUname = modelAqComment.getUname();
			tv_replay_name.setText("正在回复" + toUname);
			ll_replay.setVisibility(View.VISIBLE);
			et_comment.requestFocus();
		}
	}

	@Override
	public void DingComment(ModelAqComment modelAqComment, int position) {
		if (Thinksns.getMy() == null) {
			ActivityStack.startActivity(this, ActivityLogin.class);
		} else if (modelAqComment != null) {
			// Passes the comment's current like state and its adapter position. CommentDing later
			// uses that position directly as an adapter index, with no header offset.
			Thinksns.getApplication().getPublicData().DingFeedComments(modelAqComment.getIs_digg(), modelAqComment.getComment_id(), position, this);
		}
	}

	@Override
	public void onLoadDataSuccess(ListData<ModelAqComment> data) {
		super.onLoadDataSuccess(data);
		// 没有评论时仍显示动态内容
		mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
	}

	@Override
	public void loadInfoComplete(ModelWeibo modelWeibo) {
		// The fetched post replaces the intent copy, and its counts overwrite any local changes.
		weibo = modelWeibo;
		showWeibo();
	}

	@Override
	public void loadInfoError(String errorMsg) {
		// The error text "del" means the post no longer exists on the server, so the screen
		// closes.
		if ("del".equals(errorMsg)) {
			ToastUtil.getInstens().showToastOrSnackbar(this, "该动态已被删除", null);
			finish();
		} else if (!TextUtils.isEmpty(errorMsg)) {
			ToastUtil.getInstens().showToastOrSnackbar(this, errorMsg, null);
		}
	}

	/**
	 * isding 是点击前的状态
	 */
	@Override
	public void loadDing(int state, boolean isding, String msg) {
		smallDialog.dismiss();
		if (state == 1) {
			// Only a state of 1 counts as success. For example, isding true with 5 likes gives 4
			// likes and not liked.
			weibo.setIsDigg(!isding);
			diggCount += isding ? -1 : 1;
			showCounts();
		}
		if (!TextUtils.isEmpty(msg)) {
			ToastUtil.getInstens().showToastOrSnackbar(this, msg, null);
		}
	}

	@Override
	public void CommentComplete(int state, ModelAqComment modelAqComment, String msg) {
		if (modelAqComment != null) {
			// The new comment gets the reply target's uid and name locally. This must happen
			// before resetComment below clears them.
			if (toCommentId != 0) {
				modelAqComment.setTo_uid(toUid);
				modelAqComment.setTo_uname(toUname);
			}
			// New comments go to the top of the list.
			mAdapter.addItem(0, modelAqComment);
			commentCount++;
			if (weibo != null) {
				showCounts();
			}
		}
		// The input and reply target are reset even when no comment came back.
		resetComment();
		if (!TextUtils.isEmpty(msg)) {
			ToastUtil.getInstens().showToastOrSnackbar(this, msg, null);
		}
	}

	@Override
	public void CommentError(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			ToastUtil.getInstens().showToastOrSnackbar(this, msg, null);
		}
	}

	/**
	 * state 是评论新的点赞状态
	 */
	@Override
	public void CommentDing(int state, int position, String msg) {
		ModelAqComment comment = mAdapter.getItem(position);
		if (comment != null) {
			comment.setIs_digg(state);
			// The like count is stored as a string, and empty counts as 0. For example, "4" with
			// state 1 becomes "5", and with any other state becomes "3".
			int count = TextUtils.isEmpty(comment.getDigg_count()) ? 0 : Integer.parseInt(comment.getDigg_count());
			comment.setDigg_count((state == 1 ? count + 1 : count - 1) + "");
			mAdapter.notifyDataSetChanged();
		}
		if (!TextUtils.isEmpty(msg)) {
			ToastUtil.getInstens().showToastOrSnackbar(this, msg, null);
		}
	}

	private class CommentPresenter extends BaseListPresenter<ModelAqComment> {

		public CommentPresenter(Context context, IBaseListView<ModelAqComment> baseListView) {
			super(context, baseListView);
			// No cache is read, so comments always come from the network.
			isReadCache = false;
		}

		/**
		 * 应答是评论数组，user_info 覆盖评论者的 uid、uname、avatar
		 */
		@Override
		public ListData<ModelAqComment> parseList(String result) {
			// If parsing fails partway through, the comments already parsed are returned and a
			// toast is shown.
			ListData<ModelAqComment> list = new ListData<ModelAqComment>();
			Gson gson = new Gson();
			try {
				JSONArray array = new JSONArray(result);
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					ModelAqComment comment = gson.fromJson(object.toString(), ModelAqComment.class);
					if (object.has("user_info")) {
						comment.setUserInfo(object.getString("user_info"));
					}
					list.add(comment);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.getInstens().showToastOrSnackbar(ActivityWeiboDetail.this, "数据解析异常", null);
			}
			return list;
		}

		@Override
		protected ListData<ModelAqComment> readList(Serializable seri) {
			return (ListData<ModelAqComment>) seri;
		}

		@Override
		public String getCachePrefix() {
			return "weibo_comment_list";
		}

		@Override
		public void loadNetData() {
			// Pages by getMaxId and getPageSize, and delivers the response to mHandler, which
			// leads on to parseList.
			Thinksns.getApplication().getPublicData().getFeedComment(weiboId + "", getMaxId(), getPageSize(), mHandler);
		}
	}
}
