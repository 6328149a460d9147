package com.cydenia.duojiao.v1.util;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Toast;

/**
 * Shows one message at a time: a Snackbar on the given view, or a toast when the view is null.
 */
public class ToastUtil {
    private static ToastUtil instance;
    private Toast toast;

    public static synchronized ToastUtil getInstens() {
        if (instance == null) {
            instance = new ToastUtil();
        }
        return instance;
    }

    public void showToastOrSnackbar(Context context, String message, View view) {
        if (view != null) {
            Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
            return;
        }
        if (context == null) {
            return;
        }
        // A new message replaces the one still showing.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }
}
