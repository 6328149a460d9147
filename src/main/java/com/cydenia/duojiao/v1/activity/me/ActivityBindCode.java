/*
 * Verifies a code texted to the user's phone and then either unbinds the phone through BindData
 * or, when started with updagePhone set, checks the code on the server and opens ActivityBindPhone
 * to bind a new number. The screen assumes a code has already been sent, so initView starts the
 * 60-second resend countdown at once. A java.util.Timer runs RemindTask once a second on its own
 * thread. Each run lowers the shared time field and posts a WITE message to UIHandler, which
 * updates the resend button on the main thread and restores it when time reaches zero. The wait
 * dialog is closed by request callbacks, by an EventBind, or by onPause.
 */
package com.cydenia.duojiao.v1.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.t4.component.SmallDialog;
import com.cydenia.duojiao.t4.unit.UnitSociax;
import com.cydenia.duojiao.thinksnsbase.utils.Anim;
import com.cydenia.duojiao.v1.adata.BindData;
import com.cydenia.duojiao.v1.event.EventBind;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.tschat.api.RequestResponseHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Timer;
import java.util.TimerTask;

public class ActivityBindCode extends ThinksnsAbscractActivity implements View.OnClickListener{
	private TextView bind_code;
	private TextView codel_phone;
	private TextView get_code;
	private BindData bindData;
	private SmallDialog smallDialog;
	private Timer timer;
	/**
	 * Seconds left before a new code may be requested; RemindTask counts it down and UIHandler
	 * resets it to 60 when it reaches zero.
	 */
	private int time=60;
	private String alter="秒后重新获取";
	private int WITE=201402;
	private int GET_CODE=201404;
	private int SUCCESS=1;
	private String phone;
	private EditText code;
	private boolean updagePhone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		// Must run before initView, which puts phone into the sent-to text.
		getIntentData();
		initView();
		initListener();
		EventBus.getDefault().register(this);

	}

	@Override
     protected void onPause() {
        super.onPause();
        if (smallDialog != null && smallDialog.isShowing()) {
            smallDialog.dismiss();
        } 
    }
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown thread so no later tick posts to a destroyed screen; timer is set in
        // initView, so it needs no null check here.
        timer.cancel();
        EventBus.getDefault().unregister(this);
	}

	/**
	 * unbindTask tells of its end, failed or not, only by an EventBind.
	 */
	@Subscribe
	public void onEventMainThread(EventBind event) {
		if(smallDialog!=null&&smallDialog.isShowing()){
			smallDialog.dismiss();
		}
	}
	@Override
	protected void initView() {
		super.initView();
		bindData=new BindData(this);
		smallDialog=new SmallDialog(this, "加载中...");
		inItTitleView(this, "安全验证");
		bind_code=(TextView) findViewById(R.id.bind_code);
		codel_phone=(TextView) findViewById(R.id.codel_phone);
		get_code=(TextView) findViewById(R.id.get_code);
		code = (EditText)findViewById(R.id.code);
		codel_phone.setText("验证码已经发送"+phone+"，请注意查收");
		// A fresh Timer plus a GET_CODE/SUCCESS message starts the countdown and locks the resend
		// button as soon as the screen opens.
		timer=new Timer();
		Message message=new Message();
		message.what=SUCCESS;
		message.arg1=GET_CODE;
		uihandler.sendMessage(message);
	}
	@Override
	protected void initListener() {
		super.initListener();
		bind_code.setOnClickListener(this);
		get_code.setOnClickListener(this);
	}
	
	@Override
		public Bundle getIntentData() {
			
			phone=getIntent().getStringExtra("phone");
			updagePhone=getIntent().getBooleanExtra("updagePhone", false);
			return super.getIntentData();
		}
	
	@Override
	public String getTitleCenter() {
		return null;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_v1_me_bind_code;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_code:
			if(phone==null){
				ToastUtil.getInstens().showToastOrSnackbar(this, "手机号码不能为空",null);
				return;
			}
			if (smallDialog != null) {
				smallDialog.show();
			}
			// The request does not carry phone; phone only gates it through the check above.
			Thinksns.getApplication().getPeopleDetial().getCode("", new RequestResponseHandler() {
				
				@Override
				public void onSuccess(Object result) {
					if(smallDialog!=null&&smallDialog.isShowing()){
						smallDialog.dismiss();
					}
					if(result!=null){
						ToastUtil.getInstens().showToastOrSnackbar(ActivityBindCode.this, result.toString(),null);
						// A cancelled java.util.Timer cannot be scheduled again, so each new
						// countdown needs a new Timer before UIHandler calls schedule.
						timer=new Timer();
						Message message=new Message();
						message.what=SUCCESS;
						message.arg1=GET_CODE;
						uihandler.sendMessage(message);
					}
				}
				
				@Override
				public void onFailure(Object errorResult) {
					if(smallDialog!=null&&smallDialog.isShowing()){
						smallDialog.dismiss();
					}
					if(errorResult!=null){
						ToastUtil.getInstens().showToastOrSnackbar(ActivityBindCode.this, errorResult.toString(),null);
					}
				}
			});
			break;

		case R.id.bind_code:
			if(TextUtils.isEmpty(code.getText().toString())){
				ToastUtil.getInstens().showToastOrSnackbar(this, "验证码不能为空",null);
				return;
			}
			if (smallDialog != null) {
				smallDialog.show();
			}
			if(updagePhone){
				// With updagePhone set, the code is checked here instead of unbinding; a non-null
				// reply closes this screen and opens ActivityBindPhone, and a null reply counts as
				// a wrong code.
				Thinksns.getApplication().getPeopleDetial().CheckPhone("", code.getText().toString(), new RequestResponseHandler() {
					
					@Override
					public void onSuccess(Object result) {
						if(smallDialog!=null&&smallDialog.isShowing()){
							smallDialog.dismiss();
						}
						if(result!=null){
							ToastUtil.getInstens().showToastOrSnackbar(ActivityBindCode.this, result.toString(),null);
							finish();
							Intent i = new Intent(ActivityBindCode.this,ActivityBindPhone.class);
							startActivity(i);
						}else{
							ToastUtil.getInstens().showToastOrSnackbar(ActivityBindCode.this, "验证错误",null);
						}
					}
					
					@Override
					public void onFailure(Object errorResult) {
						if(smallDialog!=null&&smallDialog.isShowing()){
							smallDialog.dismiss();
						}
						if(errorResult!=null){
							ToastUtil.getInstens().showToastOrSnackbar(ActivityBindCode.this, errorResult.toString(),null);
						}else{
							ToastUtil.getInstens().showToastOrSnackbar(ActivityBindCode.this, "验证错误",null);
						}
					}
				});
			}else{
				// No callback is passed here; onEventMainThread closes the dialog shown above.
				bindData.unbindTask(this, "phone", code.getText().toString());
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Created together with the activity on the main thread, so handleMessage runs there and may
	 * touch views even for messages posted from the Timer thread.
	 */
	private UIHandler uihandler=new UIHandler();
	class UIHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int padH = UnitSociax.dip2px(ActivityBindCode.this,10);
			int padV = UnitSociax.dip2px(ActivityBindCode.this,6);
			if(msg.arg1==WITE){
				get_code.setText(time+alter);
				// Example: the first tick comes 100 ms after scheduling and shows 59; the
				// sixtieth, about 59.1 s in, brings time to 0, so the timer stops, time returns to
				// 60 and the red button with its original text comes back.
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
					Toast.makeText(ActivityBindCode.this, R.string.reg_sendvarify_success, Toast.LENGTH_SHORT).show();
					Anim.exit(ActivityBindCode.this);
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
					Toast.makeText(ActivityBindCode.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				}
			}
		}
		
	}
	
	
	

	class RemindTask extends TimerTask{
		@Override
		public void run() {
			// Runs on the Timer thread, so it only changes time and posts a message, leaving all
			// view work to UIHandler.
			time--;
			Message message=uihandler.obtainMessage();
			message.arg1=WITE;
			message.sendToTarget();
		}
	}
	
}
