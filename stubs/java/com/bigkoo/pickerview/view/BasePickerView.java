package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * Stand-in for the Android-PickerView library (com.bigkoo.pickerview, not served by any registry):
 * a dialog with a title, a row of wheels (NumberPickers) and 确定/取消 buttons; 确定 reports the
 * wheels' values.
 */
public abstract class BasePickerView {

    protected Context mContext;
    private String mTitle;
    private boolean mCancelable = true;
    private AlertDialog mDialog;

    public BasePickerView(Context context) {
        mContext = context;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setCancelable(boolean cancelable) {
        mCancelable = cancelable;
    }

    public void show() {
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        addWheels(row);
        mDialog = new AlertDialog.Builder(mContext)
                .setTitle(mTitle)
                .setView(row)
                .setCancelable(mCancelable)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onConfirm();
                    }
                })
                .create();
        mDialog.setCanceledOnTouchOutside(mCancelable);
        mDialog.show();
    }

    /** Adds a wheel to the row. */
    protected static NumberPicker addWheel(LinearLayout row, boolean cyclic) {
        NumberPicker wheel = new NumberPicker(row.getContext());
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(cyclic);
        row.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** Shows labels on the wheel, selecting the given index (an empty list shows one blank). */
    protected static void fill(NumberPicker wheel, String[] labels, int selected) {
        if (labels.length == 0) {
            labels = new String[] {""};
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setValue(Math.max(0, Math.min(selected, labels.length - 1)));
    }

    protected abstract void addWheels(LinearLayout row);

    protected abstract void onConfirm();
}
