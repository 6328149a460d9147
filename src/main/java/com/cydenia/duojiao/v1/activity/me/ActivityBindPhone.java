/*
 * Binds a phone number to the account. The user enters number, code and password, asks BindData
 * for a code with the resend button, and submits with the title bar's right-hand text. The resend
 * button uses the same countdown as ActivityBindCode: RemindTask on a java.util.Timer lowers time
 * each second and posts WITE messages, which UIHandler turns into button updates on the main
 * thread. Nothing is counted down until a code request comes back with a message. Submitting calls
 * BindData.bindPhoneTask, and an EventBind only closes the wait dialog.
 */
package com.cydenia.duojiao.v1.activity.me;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.t4.component.SmallDialog;
import com.cydenia.duojiao.t4.unit.UnitSociax;
import com.cydenia.duojiao.thinksnsbase.utils.Anim;
import com.cydenia.duojiao.v1.adata.BindData;
import com.cydenia.duojiao.v1.event.EventBind;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.duojiao.v1.view.IUPublicView;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ActivityBindPhone extends ThinksnsAbscractActivity implements View.OnClickListener {
	private TextView get_code;
	private TextView bind_phone, bind_passwd, bind_code;
	private BindData bindData;
	private SmallDialog smallDialog;
	private Timer timer;
	private int time=60;
	private String alter="秒后重新获取";
	private int WITE=201402;
	public static int GET_CODE=201404;
	public static int SUCCESS=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		initView();
		initListener();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// timer exists only after a code request has come back with a message, so it may still be
		// null when the screen closes.
		if(timer != null){
			timer.cancel();
		}}
	
	@Override
    protected void onPause() {
        super.onPause();
        if (smallDialog != null && smallDialog.isShowing()) {
            smallDialog.dismiss();
        } 
    }

	@Override
	protected void initView() {
		super.initView();
		// Registered here in initView and unregistered in onDestroy.
		EventBus.getDefault().register(this);
		smallDialog=new SmallDialog(this, "加载中...");
		bindData=new BindData(this);
		inItTitleView(this, "绑定手机号码");
		// The title's right-hand text becomes the submit button; its clicks reach onClick under
		// R.id.iv_title_right_txt.
		if(iv_title_right_txt!=null){
			iv_title_right_txt.setText("绑定");
			iv_title_right_txt.setVisibility(View.VISIBLE);
			iv_title_right_txt.setOnClickListener(this);
		}
		get_code=(TextView) findViewById(R.id.get_code);
		bind_phone=(TextView) findViewById(R.id.bind_phone);
		bind_passwd=(TextView) findViewById(R.id.bind_passwd);
		bind_code=(TextView) findViewById(R.id.bind_code);
	}

	@Override
	protected void initListener() {
		super.initListener();
		get_code.setOnClickListener(this);
	}

	@Override
	public String getTitleCenter() {
		return null;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_v1_me_bind_phone;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_code:
			if(TextUtils.isEmpty(bind_phone.getText().toString())){
				ToastUtil.getInstens().showToastOrSnackbar(this, "手机号码不能为空",null);
				return;
			}
			if (smallDialog != null&&!smallDialog.isShowing()) {
				smallDialog.show();
			}
			bindData.getCode(bind_phone.getText().toString(), new IUPublicView() {
				
				@Override
				public void Complete(int status, String msg) {
					if(smallDialog!=null&&smallDialog.isShowing()){
					smallDialog.dismiss();
				}
					// status is not read. Any non-empty msg is shown and starts the countdown,
					// while an empty one leaves the button as it is.
					if(!TextUtils.isEmpty(msg)){
						ToastUtil.getInstens().showToastOrSnackbar(ActivityBindPhone.this, msg,null);
						// A new Timer each time, because a cancelled Timer cannot be scheduled
						// again.
						timer=new Timer();
						Message message=new Message();
						message.what=SUCCESS;
						message.arg1=GET_CODE;
						uihandler.sendMessage(message);
					}
					
				}
				
				@Override
				public void Error(String msg) {
					if(smallDialog!=null&&smallDialog.isShowing()){
					smallDialog.dismiss();
				}
					if(!TextUtils.isEmpty(msg)){
						ToastUtil.getInstens().showToastOrSnackbar(ActivityBindPhone.this, msg,null);}
				}
			});
			break;

		case R.id.iv_title_right_txt:
			// Fields are checked in the order phone, code, password, and only the first empty one
			// is reported.
			if(TextUtils.isEmpty(bind_phone.getText().toString())){
				ToastUtil.getInstens().showToastOrSnackbar(this, "手机号码不能为空",null);
				return;
			}
			if(TextUtils.isEmpty(bind_code.getText().toString())){
				ToastUtil.getInstens().showToastOrSnackbar(this, "验证码不能为空",null);
				return;
			}
			if(TextUtils.isEmpty(bind_passwd.getText().toString())){
				ToastUtil.getInstens().showToastOrSnackbar(this, "密码不能为空",null);
				return;
			}
			if (smallDialog != null&&!smallDialog.isShowing()) {
				smallDialog.show();
			}
			bindData.bindPhoneTask(this,bind_phone.getText().toString(),bind_code.getText().toString(),bind_passwd.getText().toString());
			break;

		default:
			break;
		}
	}
	
	
	/**
	 * Any EventBind closes the dialog shown before bindPhoneTask; the event's fields are not read.
	 */
	@Subscribe
	public void onEventMainThread(EventBind event) {
		if(smallDialog!=null&&smallDialog.isShowing()){
			smallDialog.dismiss();
		}
	}
	

	private UIHandler uihandler=new UIHandler();
	class UIHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int padH = UnitSociax.dip2px(ActivityBindPhone.this,10);
			int padV = UnitSociax.dip2px(ActivityBindPhone.this,6);
			if(msg.arg1==WITE){
				get_code.setText(time+alter);
				// After 60 one-second ticks time is 0: the countdown stops, time resets to 60 and
				// the red button with its original text is enabled for another request.
				if(time==0){
					timer.cancel();
					time=60;
					get_code.setPadding(padH, padV, padH, padV);
					get_code.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_red_5c);
					get_code.setText(getResources().getString(R.string.getverifycode_name));
					get_code.setClickable(true);
					get_code.setEnabled(true);
				}
				
			}else if(msg.arg1==GET_CODE){
				if(msg.what==SUCCESS){
					Toast.makeText(ActivityBindPhone.this, R.string.reg_sendvarify_success, Toast.LENGTH_SHORT).show();
					Anim.exit(ActivityBindPhone.this);
					// The first tick comes after 100 ms and then one each second; until that first
					// tick lowers time to 59 the disabled button shows 60.
					timer.schedule(new RemindTask(), 100,1000);
					get_code.setText(time+alter);
					get_code.setPadding(padH, padV, padH, padV);
					get_code.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_c6c6c6_arc);
					get_code.setClickable(false);
					get_code.setEnabled(false);
				}else{
					if(timer!=null){
						timer.cancel();
					}
					get_code.setClickable(true);
					get_code.setEnabled(true);
					get_code.setPadding(padH, padV, padH, padV);
					get_code.setText(getResources().getString(R.string.getverifycode_name));
					Toast.makeText(ActivityBindPhone.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				}
			}
		}
		
	}
	
	

	class RemindTask extends TimerTask{
		@Override
		public void run() {
			// Runs on the Timer thread, so it only changes time and hands the view update to
			// uihandler.
			time--;
			Message message=uihandler.obtainMessage();
			message.arg1=WITE;
			message.sendToTarget();
		}
	}
}
