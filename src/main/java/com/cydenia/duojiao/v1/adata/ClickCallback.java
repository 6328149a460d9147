/*
 * Callback that reports which item position was clicked.
 */
package com.cydenia.duojiao.v1.adata;

public interface ClickCallback {
    void onItemClick(int positon);
}
