/*
 * Builds its option wheels from the platform's NumberPicker inside an AlertDialog, so a wheel that
 * is given no items shows one blank entry and returns index 0. The library instead draws its own
 * wheel views in a panel of its own rather than a platform dialog.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.model.IPickerViewData;
import com.bigkoo.pickerview.view.BasePickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Android-PickerView library (com.bigkoo.pickerview, not served by any registry):
 * one to three option wheels; with linkage the second wheel shows options2.get(first) and the
 * third options3.get(first).get(second). 确定 reports the three indexes.
 */
public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private ArrayList<T> mOptions1;
    private ArrayList<ArrayList<T>> mOptions2;
    private ArrayList<ArrayList<ArrayList<T>>> mOptions3;
    private boolean mLinkage;
    private boolean[] mCyclic = new boolean[3];
    private int[] mSelected = new int[3];
    private NumberPicker[] mWheels = new NumberPicker[3];
    private OnOptionsSelectListener mListener;

    public OptionsPickerView(Context context) {
        super(context);
    }

    public void setPicker(ArrayList<T> options1Items) {
        setPicker(options1Items, null, null, false);
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
                          ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
        mOptions1 = options1Items;
        mOptions2 = options2Items;
        mOptions3 = options3Items;
        mLinkage = linkage;
    }

    public void setCyclic(boolean cyclic) {
        setCyclic(cyclic, cyclic, cyclic);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        mCyclic = new boolean[] {cyclic1, cyclic2, cyclic3};
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        mSelected = new int[] {option1, option2, option3};
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        mListener = listener;
    }

    @Override
    protected void addWheels(LinearLayout row) {
        int count = mOptions2 == null ? 1 : mOptions3 == null ? 2 : 3;
        mWheels = new NumberPicker[3];
        for (int i = 0; i < count; i++) {
            mWheels[i] = addWheel(row, mCyclic[i]);
        }
        fill(mWheels[0], labels(mOptions1), mSelected[0]);
        refill(1, mSelected[1], mSelected[2]);
        mWheels[0].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refill(1, 0, 0);
            }
        });
        if (mWheels[1] != null) {
            mWheels[1].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    refill(2, 0, 0);
                }
            });
        }
    }

    /** Refills the wheel at index from the selections before it, then the wheels after it. */
    private void refill(int index, int selected, int nextSelected) {
        if (index > 2 || mWheels[index] == null) {
            return;
        }
        int first = mLinkage ? mWheels[0].getValue() : 0;
        List<T> items = index == 1 ? item(mOptions2, first)
                : item(item(mOptions3, first), mLinkage ? mWheels[1].getValue() : 0);
        fill(mWheels[index], labels(items), selected);
        refill(index + 1, nextSelected, 0);
    }

    private static <E> E item(List<E> list, int index) {
        return list != null && index < list.size() ? list.get(index) : null;
    }

    private static String[] labels(List<?> items) {
        String[] labels = new String[items == null ? 0 : items.size()];
        for (int i = 0; i < labels.length; i++) {
            Object item = items.get(i);
            labels[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText()
                    : String.valueOf(item);
        }
        return labels;
    }

    @Override
    protected void onConfirm() {
        for (int i = 0; i < 3; i++) {
            mSelected[i] = mWheels[i] == null ? 0 : mWheels[i].getValue();
        }
        if (mListener != null) {
            mListener.onOptionsSelect(mSelected[0], mSelected[1], mSelected[2]);
        }
    }
}
