/*
 * Click callbacks for chat list items, each receiving the clicked View: the user avatar, the user
 * card and four order actions.
 */
package com.cydenia.tschat.listener;

import android.view.View;

/**聊天item的点击事件*/
public interface OnChatItemClickListener {
    void onClickUserHead(View v);
    void onClickUserCards(View v);
    /**点击拒绝订单**/
    void onClickOderRefound(View v);
    /**点击确认订单**/
    void onClickOderOk(View v);
    /**点击拉取订单**/
    void onClickOderBy(View v);
    /**取消订单相关的**/
    void onClickOderCancel(View v);
}
