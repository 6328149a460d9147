/*
 * Receives a changed chat state as an int through update.
 */
package com.cydenia.duojiao.t4.android.chat;

public interface OnChatListener {
    void update(int chatState);
}
