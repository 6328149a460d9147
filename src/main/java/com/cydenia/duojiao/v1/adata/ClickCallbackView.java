/*
 * Callback that reports a click on a position together with a string payload.
 */
package com.cydenia.duojiao.v1.adata;

public interface ClickCallbackView {
    void onViewClick(int position, String data);
}
