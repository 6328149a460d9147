/*
 * Callbacks for chat message actions: showing images from a list at a given position, copying
 * text, opening details, saving an image, and sending or resending a message.
 */
package com.cydenia.tschat.listener;

import android.view.View;

import com.cydenia.tschat.bean.ModelChatMessage;

import java.util.List;

public interface ChatCallBack {
    void onImageScreen(View view, List<String> images, int pos);
    void copyTextMsg(String text);
    void onDetailsInfoSelected();
    void saveImage(String imageUrl);
    void retrySendMessage(ModelChatMessage modelChatMessage);
    void sendMessage(ModelChatMessage modelChatMessage,int from);
}
