/*
 * Contract for pushing chat state changes to registered OnChatListener instances.
 */
package com.cydenia.duojiao.t4.android.chat;

public interface ChatReceiverInterface {
    void chatDataChanged(int chatState);
    void addChatListener(OnChatListener listener);
}
