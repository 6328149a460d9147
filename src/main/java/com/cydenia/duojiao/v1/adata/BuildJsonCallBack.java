/*
 * Callback pair that turns response text into a ListData or reports failure text.
 */
package com.cydenia.duojiao.v1.adata;

import com.cydenia.duojiao.thinksnsbase.bean.ListData;

public interface BuildJsonCallBack {
    public abstract ListData onSuccess(String content);
    public abstract void onFail(String content);

}
