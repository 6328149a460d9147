/*
 * Builds a bottom popup menu for a ModelShare, with share buttons for several platforms plus
 * optional report, delete and tv_more_outhill actions. initPopuptWindow inflates the layout and
 * routes every enabled button to this object's onClick. It picks which optional actions to show by
 * comparing the share's uid with the logged-in user. showBottom shows the menu and dims the host
 * Activity, and the dismiss listener restores it. The Activity constructor builds the window at
 * once, while the listener constructor defers building to showBottom or getPopupWindowInstance, so
 * modelShare must be set by then.
 */
package com.cydenia.duojiao.t4.android.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Listener.ListenerSociax;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.function.FunctionThirdPlatForm;
import com.cydenia.duojiao.t4.model.ModelBackMessage;
import com.cydenia.duojiao.v1.api.APICDenounceImp;
import com.cydenia.duojiao.v1.event.EventHillMember;
import com.cydenia.duojiao.v1.model.ModelShare;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.tschat.api.RequestResponseHandler;
import com.cydenia.tschat.chat.TSChatManager;
import com.cydenia.tschat.inter.ChatCoreResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 分享及更多操作菜单
 */
public class PopupWindowMore implements View.OnClickListener {

	private static final String TAG = "MorePopupWindow";
	private Context context;
	private LayoutInflater inflater;
	private PopupWindow mPopupWindow;
	private Button tv_share_to_weichat;
	private Button tv_share_to_weichatfriends;
	private Button tv_share_to_sina;
	private Button tv_share_to_qq;
	private Button tv_share_to_qzone;
	private Button tv_share_to_qqweibo;
	private Button btnCancel;
	private Button tv_more_outhill;
	private Button mTvDenounce;
	private Button mTvDelete;
	private PopupWindowHandler handler;
	/**
	 * Receives the confirmed delete; when null, confirming only disables the delete button.
	 */
	private OnMoreClickListener moreClickListener;

	public void setOnMoreClickListener(OnMoreClickListener moreClickListener) {
		this.moreClickListener = moreClickListener;
	}

	/**
	 * Leaves the window unbuilt, so a later showBottom replaces this model with its own argument
	 * before building.
	 */
	public PopupWindowMore(Context context, ModelShare model,
			OnMoreClickListener onMoreClickListener) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.modelShare = model;
		setOnMoreClickListener(onMoreClickListener);
		handler = new PopupWindowHandler();
		initSharePlatform();
	}

	/**
	 * ShareSDK must be initialised with the context before the share handlers call
	 * ShareSDK.getPlatform.
	 */
	private void initSharePlatform() {
		ShareSDK.initSDK(context);
	}

	/**
	 * Supplies uid, id, atype and roomid for sharing, reporting and kicking; it must be non-null
	 * when initPopuptWindow runs, because button visibility reads it.
	 */
	private ModelShare modelShare;

	/**
	 * Builds the window immediately, so showBottom's model argument is ignored for instances made
	 * here.
	 */
	public PopupWindowMore(Activity context, ModelShare model) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.modelShare = model;
		handler = new PopupWindowHandler();

		initSharePlatform();
		initPopuptWindow();
	}

	/**
	 * 点击更多开始初始化popup
	 * 
	 * @return 返回popupwindow
	 */
	public PopupWindow getPopupWindowInstance() {
		// An existing window is dismissed and returned for the caller to show again; otherwise one
		// is built from the current modelShare. Showing it this way skips the background dimming
		// done by showBottom.
		if (null != mPopupWindow) {
			mPopupWindow.dismiss();
		} else {
			initPopuptWindow();
		}
		return mPopupWindow;
	}

	/**
	 * 初始化popuptWindow
	 */
	private void initPopuptWindow() {
		// 获取popupwindow的布局
		View popupWindow = inflater.inflate(R.layout.more_popupwindow, null);

		btnCancel = (Button) popupWindow.findViewById(R.id.btn_pop_cancel);

		btnCancel.setOnClickListener(this);

		tv_more_outhill = (Button) popupWindow
				.findViewById(R.id.tv_more_outhill);

		mTvDenounce = (Button) popupWindow.findViewById(R.id.tv_more_denounce);
		mTvDelete = (Button) popupWindow.findViewById(R.id.tv_more_delete);
		tv_share_to_sina = (Button) popupWindow
				.findViewById(R.id.tv_share_to_sinaweibo);
		tv_share_to_weichat = (Button) popupWindow
				.findViewById(R.id.tv_share_to_weichat);
		tv_share_to_weichatfriends = (Button) popupWindow
				.findViewById(R.id.tv_share_to_weichatfav);
		tv_share_to_qq = (Button) popupWindow.findViewById(R.id.tv_share_to_qq);
		tv_share_to_qqweibo = (Button) popupWindow
				.findViewById(R.id.tv_share_to_qqweibo);
		tv_share_to_qzone = (Button) popupWindow
				.findViewById(R.id.tv_share_to_qzone);

		tv_share_to_weichat.setOnClickListener(this);
		tv_share_to_weichatfriends.setOnClickListener(this);
		tv_share_to_sina.setOnClickListener(this);
		tv_share_to_qq.setOnClickListener(this);
		tv_share_to_qzone.setOnClickListener(this);
		tv_share_to_qqweibo.setOnClickListener(this);

		// The three optional actions start hidden and get a click listener only when made visible,
		// so a hidden one never reaches onClick.
		mTvDenounce.setVisibility(View.GONE);
		mTvDelete.setVisibility(View.GONE);
		tv_more_outhill.setVisibility(View.GONE);

		// 先判断是否是自己分享
		if ((Thinksns.getMy() == null)
				|| (modelShare.getUid() != Thinksns.getMy().getUid())) {

			// 非仅分享时显示举报
			if (!modelShare.isOnlyShare()) {
				// Reached when nobody is logged in or the share belongs to another user; report
				// appears unless isOnlyShare is true.
				mTvDenounce.setVisibility(View.VISIBLE);
				mTvDenounce.setOnClickListener(this);
			}
			if (modelShare.isShowOutHill()) {
				tv_more_outhill.setVisibility(View.VISIBLE);
				tv_more_outhill.setOnClickListener(this);
			}

		} else {

			// Own share: delete is the only optional action, shown when isShowDel is true.
			if (modelShare.isShowDel()) {
				mTvDelete.setVisibility(View.VISIBLE);
				mTvDelete.setOnClickListener(this);
			}
		}

		// Full width and content height; focusable with a semi-transparent black ARGB background.
		mPopupWindow = new PopupWindow(popupWindow, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		// 产生背景，popupwindow可以响应阻力事件
		mPopupWindow.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		mPopupWindow.setBackgroundDrawable(dw);
		// 为了避免弹出框被输入法遮住，而设置的适配模式
		mPopupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mPopupWindow.setAnimationStyle(R.style.popUpwindow_anim);
		// Any dismissal restores the host window to full opacity, undoing the 0.4 set in
		// showBottom.
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_share_to_weichat:
			// / 以微信好友的方式分享
			onweichatShare();
			break;
		case R.id.tv_share_to_weichatfav:
			// 以微信朋友圈的方式分享
			onWeichatMovementShare();
			break;
		case R.id.tv_share_to_sinaweibo:
			// / 以新浪微博的方式进行分享
			onSinaWeiboShare();
			break;
		case R.id.tv_share_to_qq:
			// / 分享到QQ
			onQQShare();
			break;
		case R.id.tv_share_to_qzone:
			// / 分享到QQ的空间
			onQzoneShare();
			break;
		case R.id.tv_share_to_qqweibo:
			// / 腾讯微博
			onQQWeiboShare();
			break;
		case R.id.tv_more_denounce:

			// Reporting needs a logged-in user; otherwise a prompt is shown and the menu stays
			// open.
			if (Thinksns.getMy() == null) {
				ToastUtil.getInstens().showToastOrSnackbar(context, "请先登录",
						null);
				return;
			}
			// The dialog's onTaskSuccess(String) passes the entered text on as the report content;
			// the other callbacks do nothing.
			PopupWindowDialog1 pup = new PopupWindowDialog1(context, "温馨提示",
					"不良信息是指含有色情、暴力、广告或者其他骚扰你正常工作生活的内容。您是否举报？", "举报",
					"再想想");

			pup.setListenerSociax(new ListenerSociax() {

				@Override
				public void onTaskSuccess() {
				}

				@Override
				public void onTaskSuccess(String content) {

					// uid and id are sent as strings; the server's reply, on success or failure,
					// is toasted when non-null.
					new APICDenounceImp().denounce(modelShare.getUid() + "",
							modelShare.getId() + "", modelShare.getAtype(),
							content, new RequestResponseHandler() {

								@Override
								public void onSuccess(Object obj) {
									if (obj != null) {
										Toast.makeText(context,
												obj.toString(),
												Toast.LENGTH_SHORT).show();
									}
								}

								@Override
								public void onFailure(Object obj) {
									if (obj != null) {
										Toast.makeText(context,
												obj.toString(),
												Toast.LENGTH_SHORT).show();
									}

								}
							});
				}

				@Override
				public void onTaskError() {
				}

				@Override
				public void onTaskCancle() {
				}
			});
			pup.show();

			// The menu closes as soon as the dialog appears, before the user answers it.
			mPopupWindow.dismiss();
			break;
		case R.id.tv_more_delete:

			// Delete leaves the menu open; only the confirmation dialog decides what happens.
			confirmDelete();

			break;
		case R.id.tv_more_outhill:

			// The menu is closed first, then kickHill is called with the share's uid.
			if ((mPopupWindow != null) && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}
			Thinksns.getApplication().getHillData()
					.kickHill(modelShare.getUid() + "",
							new RequestResponseHandler() {

								@Override
								public void onSuccess(Object obj) {

									// An empty roomid falls back to room 0; for example "12" is
									// parsed to 12.
									int rid = 0;
									if (!TextUtils.isEmpty(modelShare
											.getRoomid()))
										rid = Integer.parseInt(modelShare
												.getRoomid());
									// The chat-membership removal result is ignored; the toast,
									// event and finish below run without waiting for it.
									TSChatManager.deleteMembers(rid,
											String.valueOf(modelShare.getUid()),
											new ChatCoreResponseHandler() {
												@Override
												public void onSuccess(
														Object object) {

												}

												@Override
												public void onFailure(
														Object object) {
												}
									});

									if ((obj != null)
											&& !TextUtils.isEmpty(obj
													.toString())) {
										ToastUtil
												.getInstens()
												.showToastOrSnackbar(context,
														obj.toString(), null);
									}

									// Posts an EventHillMember(1) carrying the kicked uid on the
									// default EventBus.
									if (!TextUtils.isEmpty("" + modelShare.getUid())){
									EventHillMember event=new EventHillMember(1);
									event.setUid(""+modelShare.getUid());
									EventBus.getDefault().post(event);}
									
									// Closes the host screen when the context is an Activity; for
									// any other context the cast throws and the exception is
									// swallowed.
									try {
										((Activity) context).finish();
									} catch (Exception e) {
									}

								}

								@Override
								public void onFailure(Object obj) {
									// On failure only a non-empty reply is shown; the menu was
									// already dismissed above.
									if ((obj != null)
											&& !TextUtils.isEmpty(obj
													.toString())) {
										ToastUtil
												.getInstens()
												.showToastOrSnackbar(context,
														obj.toString(), null);
									}
								}
							});

			break;
		case R.id.btn_pop_cancel:
			mPopupWindow.dismiss();
			break;
		}
	}

	/**
	 * The title is null and the message uses size 16. Confirming dismisses the dialog, disables
	 * the delete button so it can't fire again while the menu is open, and calls onDelete with a
	 * fixed position of 1.
	 */
	private void confirmDelete() {
		PopUpWindowAlertDialog.Builder builder = new PopUpWindowAlertDialog.Builder(
				context);
		builder.setMessage("确认删除?", 16);
		builder.setTitle(null, 0);
		builder.setPositiveButton("删除",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						mTvDelete.setEnabled(false);

						if (moreClickListener != null) {
							moreClickListener.onDelete(1);
						}
					}
				});

		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create();
	}

	/**
	 * 腾讯微博分享
	 */
	private void onQQWeiboShare() {

	}

	/**
	 * QQ空间分享
	 */
	private void onQzoneShare() {
		// Each share handler looks up a ShareSDK platform by name and hands modelShare to
		// FunctionThirdPlatForm.doShare; the menu stays open afterwards.
		FunctionThirdPlatForm fc_share = new FunctionThirdPlatForm(context,
				ShareSDK.getPlatform(QZone.NAME));
		fc_share.doShare(modelShare);

	}

	/**
	 * 分享到微信朋友圈
	 */
	private void onWeichatMovementShare() {
		FunctionThirdPlatForm fc_share = new FunctionThirdPlatForm(context,
				ShareSDK.getPlatform(WechatMoments.NAME));
		fc_share.doShare(modelShare);

	}

	/**
	 * 分享到微信好友
	 */
	private void onweichatShare() {
		FunctionThirdPlatForm fc_share = new FunctionThirdPlatForm(context,
				ShareSDK.getPlatform(Wechat.NAME));
		fc_share.doShare(modelShare);
	}

	/**
	 * 分享到QQ
	 */
	private void onQQShare() {
		FunctionThirdPlatForm fc_share = new FunctionThirdPlatForm(context,
				ShareSDK.getPlatform(QQ.NAME));
		fc_share.doShare(modelShare);
	}

	/**
	 * 分享到新浪微博
	 */
	private void onSinaWeiboShare() {
		FunctionThirdPlatForm fc_share = new FunctionThirdPlatForm(context,
				ShareSDK.getPlatform(SinaWeibo.NAME));
		fc_share.doShare(modelShare);
	}

	/** 模拟的分享数据 **/
	public List<Map<String, Object>> getSharedByData() {
		// Returns six fixed entries, each with the same drawable under "bgId" and "text" from
		// "微信0" to "微信5".
		List<Map<String, Object>> sharedList = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < 6; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("bgId", R.drawable.comment);
			map.put("text", "微信" + i);
			sharedList.add(map);
		}
		return sharedList;
	}

	/**
	 * 将窗体设置在底部显示
	 * 
	 * @param parent
	 *            依附的视图
	 * @param model
	 *            窗体未创建时使用的分享数据
	 */
	public void showBottom(View parent, ModelShare model) {

		// model applies only while the window is unbuilt; an existing window keeps the share it
		// was built with.
		if (mPopupWindow == null) {
			modelShare = model;
			initPopuptWindow();
		}
		// Shown at the bottom of parent's window with no offset, then the host is dimmed to 0.4.
		mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		backgroundAlpha(0.4f);
	}

	/**
	 * 隐藏popup
	 */
	public void dismiss() {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
	}

	/**
	 * Sets the whole window's alpha, where 1f is opaque and 0.4f is dimmed; a context that isn't
	 * an Activity has no window here, so nothing changes.
	 */
	public void backgroundAlpha(float bgAlpha) {
		if (context instanceof Activity) {
			Window window = ((Activity) context).getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.alpha = bgAlpha; // 0.0-1.0
			window.setAttributes(lp);
		}
	}

	/**
	 * For what 22 with arg1 1, obj must be a ModelBackMessage; its msg is toasted and the popup is
	 * dismissed whatever its status.
	 */
	class PopupWindowHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 22:
				if (msg.arg1 == 1) {
					ModelBackMessage mmessage = (ModelBackMessage) msg.obj;
					if (mmessage.getStatus() == 1) {
						mPopupWindow.dismiss();

					}
					Toast.makeText(context, mmessage.getMsg(),
							Toast.LENGTH_SHORT).show();

					mPopupWindow.dismiss();
				}
				break;
			}

		}
	}

	/**
	 * Called by confirmDelete after the user confirms; the only call shown passes 1.
	 */
	public interface OnMoreClickListener {
		void onDelete(int position);
	}
}
