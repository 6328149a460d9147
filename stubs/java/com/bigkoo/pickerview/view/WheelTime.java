/*
 * Builds only year, month and day wheels as plain NumberPickers, unlike the library's WheelTime,
 * which draws its own WheelView wheels and can also show hour and minute wheels.
 */
package com.bigkoo.pickerview.view;

import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Stand-in for the Android-PickerView library (com.bigkoo.pickerview, not served by any registry):
 * year, month and day wheels (1900-2100); the day wheel follows the month's length. getTime gives
 * the picked day in dateFormat, keeping the hour and minute it was set with.
 */
public class WheelTime {

    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    private NumberPicker mYear;
    private NumberPicker mMonth;
    private NumberPicker mDay;
    private Calendar mTime = Calendar.getInstance();

    public WheelTime(LinearLayout row, boolean cyclic) {
        mYear = BasePickerView.addWheel(row, cyclic);
        mMonth = BasePickerView.addWheel(row, cyclic);
        mDay = BasePickerView.addWheel(row, cyclic);
        NumberPicker.OnValueChangeListener dayFollows = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillDays(mDay.getValue());
            }
        };
        mYear.setOnValueChangedListener(dayFollows);
        mMonth.setOnValueChangedListener(dayFollows);
    }

    public void setPicker(Calendar time) {
        mTime = (Calendar) time.clone();
        String[] years = new String[END_YEAR - START_YEAR + 1];
        for (int i = 0; i < years.length; i++) {
            years[i] = (START_YEAR + i) + "年";
        }
        String[] months = new String[12];
        for (int i = 0; i < months.length; i++) {
            months[i] = (i + 1) + "月";
        }
        BasePickerView.fill(mYear, years, time.get(Calendar.YEAR) - START_YEAR);
        BasePickerView.fill(mMonth, months, time.get(Calendar.MONTH));
        fillDays(time.get(Calendar.DAY_OF_MONTH) - 1);
    }

    private void fillDays(int selected) {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(START_YEAR + mYear.getValue(), mMonth.getValue(), 1);
        String[] days = new String[month.getActualMaximum(Calendar.DAY_OF_MONTH)];
        for (int i = 0; i < days.length; i++) {
            days[i] = (i + 1) + "日";
        }
        BasePickerView.fill(mDay, days, selected);
    }

    public String getTime() {
        Calendar picked = (Calendar) mTime.clone();
        picked.set(START_YEAR + mYear.getValue(), mMonth.getValue(), mDay.getValue() + 1);
        return dateFormat.format(picked.getTime());
    }
}
