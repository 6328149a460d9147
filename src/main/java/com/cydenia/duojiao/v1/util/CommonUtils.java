/*
 * Layout and input helpers: dp and sp to pixel conversion, the status bar height read from the
 * system dimension, a rounded rectangle drawable, two-decimal rounding of money text, and an input
 * filter that drops symbol characters.
 */
package com.cydenia.duojiao.v1.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.text.Spanned;

import java.math.BigDecimal;

public class CommonUtils {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 10dp at density
        // 2.625 is 26.25, plus 0.5 is 26.75, and the cast gives 26.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name. If that resource is
        // missing, the id is 0 and the method returns 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * A filled rectangle with round corners and a border of the same colour.
     */
    public static Drawable createRoundCornerShapeDrawable(float radius, int borderLength, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        drawable.setStroke(borderLength, color);
        return drawable;
    }

    /**
     * Rounds a money amount to two decimals, e.g. "12.345" gives 12.35.
     */
    public static float decimalfloat(String value) {
        // A null value throws NullPointerException and non-numeric text throws
        // NumberFormatException. Half-up turns 0.125 into 0.13, and the float result may not hold
        // two decimals exactly.
        return new BigDecimal(value.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * Refuses emoji and other symbol characters typed or pasted into a title.
     */
    public static InputFilter getInputFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                boolean changed = false;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    int type = Character.getType(c);
                    // SURROGATE catches each half of an emoji outside the basic plane, and
                    // OTHER_SYMBOL catches symbols inside it; both are dropped.
                    if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                        changed = true;
                    } else {
                        kept.append(c);
                    }
                }
                // Returning null tells the framework to accept the input as typed. The shortened
                // text is used only when something was removed.
                return changed ? kept.toString() : null;
            }
        };
    }
}
