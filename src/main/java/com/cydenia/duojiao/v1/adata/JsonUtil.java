/*
 * Reads an asset file into a UTF-8 string, prints it to stdout and returns it; on any exception it
 * prints the stack trace and returns an empty string.
 */
package com.cydenia.duojiao.v1.adata;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.InputStream;

public class JsonUtil {
    public  static String getJson(Context context,String fileName) {
        String Result = "";
        try {
            AssetManager assetManager = context.getAssets();
            InputStream is = assetManager.open(fileName);
            // The buffer is sized from available() and filled by a single read call.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            Result = new String(buffer, "utf-8");
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        System.out.println(Result);
        return Result;
    }
}
