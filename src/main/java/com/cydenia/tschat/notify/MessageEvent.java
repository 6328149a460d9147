/*
 * Event object that carries one chat user-list entry; the constructor stores it as given, and the
 * setter can replace it later.
 */
package com.cydenia.tschat.notify;

import com.cydenia.tschat.bean.ModelChatUserList;

public class MessageEvent {
    //用户实体类
    private ModelChatUserList modelChatUserList;

    public MessageEvent(ModelChatUserList modelChatUserList) {

        super();
        this.modelChatUserList = modelChatUserList;

    }

    public ModelChatUserList getModelChatUserList() {
        return modelChatUserList;
    }

    public void setModelChatUserList(ModelChatUserList modelChatUserList) {
        this.modelChatUserList = modelChatUserList;
    }

}
