package com.bigkoo.pickerview;

import android.content.Context;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.view.BasePickerView;
import com.bigkoo.pickerview.view.WheelTime;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * Stand-in for the Android-PickerView library (com.bigkoo.pickerview, not served by any registry):
 * a date picker of year, month and day wheels starting at setTime (default now); 确定 reports the
 * picked date.
 */
public class TimePickerView extends BasePickerView {

    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private Calendar mTime = Calendar.getInstance();
    private boolean mCyclic;
    private WheelTime mWheelTime;
    private OnTimeSelectListener mListener;

    /**
     * The type argument is ignored, so year, month and day wheels always appear, unlike the
     * library, where the type chooses which wheels are shown.
     */
    public TimePickerView(Context context, Type type) {
        super(context);
    }

    public void setTime(Date date) {
        mTime.setTime(date == null ? new Date() : date);
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        mListener = listener;
    }

    @Override
    protected void addWheels(LinearLayout row) {
        mWheelTime = new WheelTime(row, mCyclic);
        mWheelTime.setPicker(mTime);
    }

    @Override
    protected void onConfirm() {
        try {
            mTime.setTime(WheelTime.dateFormat.parse(mWheelTime.getTime()));
        } catch (ParseException e) {
            return;
        }
        if (mListener != null) {
            mListener.onTimeSelect(mTime.getTime());
        }
    }
}
