package com.cydenia.duojiao.v1.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Entry point for image loads: callers chain load, placeholder and into on the result.
 */
public class GildeUtil {

    public static RequestManager GildeWith(Context context) {
        return Glide.with(context);
    }
}
