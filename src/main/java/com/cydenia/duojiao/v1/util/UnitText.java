package com.cydenia.duojiao.v1.util;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

public class UnitText {

    /**
     * Shows the text at the given size in sp; a null text shows as empty.
     */
    public static void setContext(Context context, String text, TextView textView, int textSizeSp) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.sp2px(context, textSizeSp));
        textView.setText(text == null ? "" : text);
    }
}
