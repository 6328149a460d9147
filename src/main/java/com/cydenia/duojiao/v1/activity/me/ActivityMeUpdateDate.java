/*
 * Shows the user's stored age and constellation, then opens a year-month-day picker preset to the
 * stored birthday. Each pick recomputes the age and constellation with TimeUtill and updates the
 * labels. The title-right button returns the last picked birthday, age and constellation with
 * RESULT_OK. If no date was picked, the returned values are the field defaults ("", 0, ""), not
 * the user's stored ones.
 */
package com.cydenia.duojiao.v1.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.view.WheelTime;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.t4.model.ModelUser;
import com.cydenia.duojiao.v1.util.TimeUtill;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 编辑生日
 */
public class ActivityMeUpdateDate extends ThinksnsAbscractActivity implements View.OnClickListener{

    private LinearLayout edit_date;
    private LinearLayout edit_date1;
    private TextView user_age;
    private TextView user_constellation;
    private ModelUser user;
    /**
     * Stays empty until a date is picked; it is returned in the "birthday" extra as it stands.
     */
    private String birthday="";
    private TimePickerView pvOptions;
    private SimpleDateFormat sdf;
    /**
     * Age and constellation of the last picked date, used for the result. They start at 0 and ""
     * rather than the user's stored values.
     */
    int age =0;
    String constellation = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        inItTitleView(this, "出生日期");
        initView();
        initLinsner();
    }


    @Override
    public String getTitleCenter() {

        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_v1_me_edit_date;
    }

    @Override
    public void initView() {
        super.initView();
        edit_date=(LinearLayout) findViewById(R.id.edit_date);
        edit_date1=(LinearLayout) findViewById(R.id.edit_date1);
        user_age = (TextView) findViewById(R.id.user_age);
        user_constellation = (TextView)findViewById(R.id.user_constellation);
        user = Thinksns.getMy();
        user_age.setText(user.getAge()+"岁");
        user_constellation.setText(user.getConstellation());
        if (iv_title_right_txt!=null){
            iv_title_right_txt.setVisibility(View.VISIBLE);
        }

        // The stored birthday plus a fixed time part is parsed with WheelTime.dateFormat; a parse
        // failure is only logged and the picker keeps its default date. initDateDialog ends by
        // calling show, so the picker opens as soon as the screen loads.
        initDateDialog(user.getBirthday()+" 11:11");
    }

    public void initLinsner() {
        edit_date.setOnClickListener(this);
        edit_date1.setOnClickListener(this);

        if (iv_title_right_txt!=null){
            iv_title_right_txt.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_date:
                // The picker built in initView is normally reused. Only if it is missing is a new
                // one built, with no preset date.
                if (pvOptions == null) {
                    initDateDialog("");
                } else {
                    pvOptions.show();
                }
                break;
            case R.id.edit_date1:
                if (pvOptions == null) {
                    initDateDialog("");
                } else {
                    pvOptions.show();
                }
                break;
            case R.id.iv_title_right_txt:
                Intent intent = new Intent();
                // The caller reads the result under the keys "age", "birthday" and
                // "constellation".
                intent.putExtra("age",age);
                intent.putExtra("birthday",birthday);
                intent.putExtra("constellation",constellation);
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }

    public void initDateDialog(String timestr) {
        pvOptions = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        if (!TextUtils.isEmpty(timestr)) {
            try {
                Date date = WheelTime.dateFormat.parse(timestr);
                pvOptions.setTime(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        pvOptions.setTitle("选择生日");
        pvOptions.setCyclic(false);
        pvOptions.setCancelable(true);
        pvOptions.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The formatter is created on the first pick and reused; it yields strings such as
                // "1995-03-08".
                if (sdf == null) {
                    sdf = new SimpleDateFormat("yyyy-MM-dd");
                }
                birthday= sdf.format(date).toString();
                // Age and constellation are both derived from the picked Date by TimeUtill, and
                // the labels are updated at once.
                age = TimeUtill.getAge(date);
                constellation = TimeUtill.getAstro(date);
                user_age.setText(age+"岁");
                user_constellation.setText(constellation);

            }
        });
        pvOptions.show();


    }
}
