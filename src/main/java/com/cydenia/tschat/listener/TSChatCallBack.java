/*
 * Keeps socket callbacks in one static map, shared by all instances and keyed by packet id, and
 * groups the callback interfaces for socket sends, session creation and unread counts.
 */
package com.cydenia.tschat.listener;

import java.util.HashMap;
import java.util.Map;

public class TSChatCallBack {

    private static Map<String,SocketCallBack> socketCallBackMap = new HashMap<String,SocketCallBack>();

    /**最基本的socket回调**/
    public static interface SocketCallBack {
        /**
         * socket 发送数据成功
         * @param t
         */
        public void onSuccess(Object t);

        /**
         * socket 发送数据失败
         * @param t
         */
        public void onFailure(Object t);

    }

    public void join(SocketCallBack socketCallBack){

    }

    /**
     * Returns the callback stored under this packet id, or null when the shared map has no entry
     * for it.
     */
    public SocketCallBack find(String packid){
        return socketCallBackMap.get(packid);
    }


    /**创建聊天会话组相关的**/
    public interface CreateCallBack {

        void onCreateSuccess();

        void onCreateFailure();

    }

    /**总共拥有未读消息数量的回调**/

    public interface ChatCallBack {

        void unreadMessageCount(int count);

    }
}
