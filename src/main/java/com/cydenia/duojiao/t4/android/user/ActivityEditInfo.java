/*
 * One text-editing screen serves several fields, chosen by the integer "type" extra: 122 sets up
 * the nickname (昵称), 124 the introduction (简介), 224 the school (学校), and 1240 a remark (备注) for
 * the user given by the "uid" extra. initIntentData must run before initView, because initView
 * picks the labels, length filters and prefilled text from type and mRemark. Saving returns the
 * trimmed text to the caller as the "input" extra. When a uid was passed, the text is first sent
 * through setRemark on a worker thread, and uiHandler finishes the activity only after a JSON
 * reply with status 1. The title-bar text and the save button share onClick and act the same.
 */
package com.cydenia.duojiao.t4.android.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.component.CustomTitle;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.t4.android.video.ToastUtils;
import com.cydenia.duojiao.t4.component.SmallDialog;
import com.cydenia.duojiao.t4.model.ModelUser;
import com.cydenia.tschat.adapter.AdapterChatDetailList;
import com.cydenia.tschat.db.SQLHelperChatMessage;

import org.json.JSONObject;

public class ActivityEditInfo extends ThinksnsAbscractActivity implements View.OnClickListener {

    public static String CENTER_TITLE = "修改资料";
    /**
     * 0 means no type extra was supplied; initIntentData closes the screen in that case.
     */
    private int type = 0;
    EditText ed_info;
    TextView tv_name, edit_info_sub, edit_info_num;
    Button bt_save;
    ModelUser user = Thinksns.getMy();
    private SmallDialog smallDialog;
    /**
     * Non-empty only when the caller passes a uid; whether it is set, not the type, decides
     * whether saving goes through setRemark.
     */
    private String uid = "";
    private String mRemark = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_info_common_old;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        initIntentData();
        initView();
        initListener();
    }

    @Override
    protected void initListener() {
        super.initListener();
        bt_save.setOnClickListener(this);
        if (iv_title_right_txt != null) {
            iv_title_right_txt.setVisibility(View.VISIBLE);
            iv_title_right_txt.setOnClickListener(this);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        inItTitleView(this, CENTER_TITLE);
        smallDialog = new SmallDialog(this, getString(R.string.please_wait));
        tv_name = (TextView) findViewById(R.id.tv_name);
        edit_info_sub = (TextView) findViewById(R.id.edit_info_sub);
        edit_info_num = (TextView) findViewById(R.id.edit_info_num);
        ed_info = (EditText) findViewById(R.id.edit_info);
        bt_save = (Button) findViewById(R.id.bt_save);

        // A type outside these four leaves the field and labels as the layout defines them.
        if (type == 122) {
            updatename();
        } else if (type == 124) {

            updateintroduction();
        } else if (type == 224) {
            updateschool();
        }else if(type == 1240){
            tv_name.setText("备注");
            // The current remark is prefilled, so saving untouched keeps it. With no remark the
            // field starts empty and shows a hint.
            if(TextUtils.isEmpty(mRemark)){
                mRemark = getString(R.string.hint_no_remark);
                ed_info.setHint(mRemark);
            } else {
                ed_info.setText(mRemark);
            }
        }
    }

    public void updateschool() {
        tv_name.setText("学校");
        // LengthFilter caps both typed and programmatically set text at 22 characters.
        ed_info.setFilters(new InputFilter[]{new InputFilter.LengthFilter(22)});
        if (TextUtils.isEmpty(user.getSchoolname())) {
            ed_info.setHint("请输入学校名称");
        } else {
            ed_info.setText(user.getSchoolname());
            edit_info_num.setText(user.getSchoolname().length() + "/22");
        }
        ed_info.setFilters(new InputFilter[]{new InputFilter.LengthFilter(22)});
        ed_info.setMinLines(4);
        // Places the caret after the prefilled school name.
        ed_info.setSelection(user.getSchoolname().length());
        edit_info_sub.setText("你的学校");
        edit_info_num.setVisibility(View.VISIBLE);
        ed_info.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter is refreshed after every edit; for example, typing a fifth character
                // shows 5/22.
                if (ed_info.getText().length() > 22) {
                    Toast.makeText(ActivityEditInfo.this, "学校不能超过22个字符", Toast.LENGTH_SHORT).show();
                } else {
                    edit_info_num.setText(ed_info.getText().length() + "/22");
                }
            }
        });
    }

    public void updatename() {
        tv_name.setText("昵称");
        ed_info.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        ed_info.setText(user.getUserName());
        // The 16-char filter also applies to setText, so the caret uses the filtered length.
        ed_info.setSelection(ed_info.getText().length());
        edit_info_sub.setText("起一个炫酷的名字");
    }

    public void updateintroduction() {
        tv_name.setText("简介");
        if (TextUtils.isEmpty(user.getIntro())) {
            ed_info.setHint("请输入简介");
        } else {
            ed_info.setText(user.getIntro());
            edit_info_num.setText(user.getIntro().length() + "/22");
        }
        // Here the 22-character cap is installed after setText, so it limits only later edits to
        // the prefilled introduction.
        ed_info.setFilters(new InputFilter[]{new InputFilter.LengthFilter(22)});
        ed_info.setMinLines(4);
        // Places the caret after the prefilled introduction.
        ed_info.setSelection(user.getIntro().length());
        edit_info_sub.setText("夸夸你自己吧");
        edit_info_num.setVisibility(View.VISIBLE);
        ed_info.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same counter logic as the school field: the shown length tracks the current text
                // out of 22.
                if (ed_info.getText().length() > 22) {
                    Toast.makeText(ActivityEditInfo.this, "简介不能超过22个字符", Toast.LENGTH_SHORT).show();
                } else {
                    edit_info_num.setText(ed_info.getText().length() + "/22");
                }
            }
        });
    }


    private void initIntentData() {
        // getIntExtra falls back to 0 when the caller supplies no type.
        type = getIntent().getIntExtra("type", 0);
        uid = getIntent().getStringExtra("uid");
        mRemark = getIntent().getStringExtra("remark");
        // finish() only schedules closing, so onCreate still goes on to run initView and
        // initListener for a type-0 launch.
        if (type == 0) {
            finish();
        }
    }

    @Override
    public String getTitleCenter() {
        return "";
    }

    @Override
    protected CustomTitle setCustomTitle() {
        return null;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard when the screen loses the foreground, so it does not stay up
        // after leaving.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (ed_info != null) {
            imm.hideSoftInputFromWindow(
                    ed_info.getWindowToken(), 0);
        }
    }

    /**
     * Shows the wait dialog, then calls setRemark off the UI thread. Whatever it returns is posted
     * to uiHandler, which dismisses the dialog and decides whether to close the screen.
     */
    private void saveUserInfoThread(final String uid, final String input) {
        smallDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Thinksns app = (Thinksns) getApplication();
                Message msgObj = uiHandler.obtainMessage();
                // Stays Boolean false when setRemark throws. uiHandler's String cast then fails,
                // and its catch shows the 修改备注失败 toast.
                Object result = false;
                try {
                    result = app.getUsers().setRemark(input,uid);
                } catch (Exception e) {
                    e.printStackTrace();
                    smallDialog.dismiss();
                }
                msgObj.obj = result;
                uiHandler.sendMessage(msgObj);
            }
        }).start();
    }
    /**
     * Created on the main thread, so its messages run there; that lets it read ed_info, set the
     * result and finish the activity.
     */
    private Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            smallDialog.dismiss();
            try {
                String result = (String) msg.obj;
                // The reply must parse as a JSON object with an integer status and a msg string.
                // Status 1 is success; any other status only shows msg and keeps the screen open
                // for another try.
                JSONObject js = new JSONObject(result);
                String message = js.getString("msg");
                if(js.getInt("status") == 1){
                    //将备注改变
                    AdapterChatDetailList.uid = uid;
                    AdapterChatDetailList.remark = ed_info.getText().toString().trim();
                    // The three chat tables are keyed by numeric user id. A non-numeric uid throws
                    // in Integer.valueOf and is caught here, so the tables are skipped but the
                    // remark is still returned to the caller.
                    try {
                        SQLHelperChatMessage.upDateChatListRemark(Integer.valueOf(uid), ed_info.getText().toString().trim());
                        SQLHelperChatMessage.upDateRoomListRemark(Integer.valueOf(uid), ed_info.getText().toString().trim());
                        SQLHelperChatMessage.upDateCreateRoomListRemark(Integer.valueOf(uid), ed_info.getText().toString().trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent();
                    intent.putExtra("input", ed_info.getText().toString().trim());
                    setResult(RESULT_OK, intent);
                    finish();
                    // The toast is shown after finish() so the server's msg stays visible while
                    // the screen closes.
                    ToastUtils.showToast(message);
                }else {
                    ToastUtils.showToast(message);
                }
            }catch (Exception e){
                ToastUtils.showToast("修改备注失败");
                e.printStackTrace();
            }
        }
    };


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_save:
                // Without a uid the text is only handed back; with one, the result reaches the
                // caller later from uiHandler.
                if(!TextUtils.isEmpty(uid)) {
                    saveUserInfoThread(uid, ed_info.getText().toString().trim());
                } else{
                    Intent intent = new Intent();
                    intent.putExtra("input", ed_info.getText().toString().trim());
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.iv_title_right_txt:
                // Identical to the save button, so the title-bar text is an alternative way to
                // save.
                if(!TextUtils.isEmpty(uid)) {
                    saveUserInfoThread(uid, ed_info.getText().toString().trim());
                } else{
                    Intent intent = new Intent();
                    intent.putExtra("input", ed_info.getText().toString().trim());
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }
}
