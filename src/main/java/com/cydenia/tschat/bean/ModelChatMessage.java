/*
 * Serializable bean for one chat message: its fields plus a local send state and the room it
 * belongs to. It keeps Object.equals and hashCode, so two objects with the same id are still
 * different messages to list lookups.
 */
package com.cydenia.tschat.bean;

import java.io.Serializable;

/**
 * 一条聊天消息
 */
public class ModelChatMessage implements Serializable {

    /**
     * 0 marks a message with no id yet; AdapterChatDetailList sorts such messages last, and its
     * updateSingleItem treats only ids above 0 as duplicates.
     */
    private int id;
    private int room_id;
    private int from_uid;
    private String from_uname;
    private String from_face;
    private String from_remark;
    private String type;
    private String order_id;
    private String content;
    private int mtime;
    private int to_uid;
    private String to_uname;
    private String to_uface;
    /**
     * Null until set; the chat adapter draws null the same as SEND_OK, with no state label.
     */
    private SEND_STATE sendState;
    /**
     * Written out with the message, since ModelChatUserList is Serializable too; Java
     * serialization writes a shared object once even when it refers back here.
     */
    private ModelChatUserList currentRoom;

    /**
     * Only SENDING and SEND_ERROR show a label in the chat adapter, and only SEND_ERROR offers a
     * retry.
     */
    public enum SEND_STATE {
        SENDING, SEND_OK, SEND_ERROR
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFrom_uid() {
        return from_uid;
    }

    public void setFrom_uid(int from_uid) {
        this.from_uid = from_uid;
    }

    public String getFrom_uname() {
        return from_uname;
    }

    public void setFrom_uname(String from_uname) {
        this.from_uname = from_uname;
    }

    public String getFrom_face() {
        return from_face;
    }

    public void setFrom_face(String from_face) {
        this.from_face = from_face;
    }

    public String getFrom_remark() {
        return from_remark;
    }

    public void setFrom_remark(String from_remark) {
        this.from_remark = from_remark;
    }

    /**
     * text 为文字消息，order 为订单通知
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMtime() {
        return mtime;
    }

    public void setMtime(int mtime) {
        this.mtime = mtime;
    }

    public void setTo_uid(int to_uid) {
        this.to_uid = to_uid;
    }

    public void setTo_uname(String to_uname) {
        this.to_uname = to_uname;
    }

    public void setTo_uface(String to_uface) {
        this.to_uface = to_uface;
    }

    public SEND_STATE getSendState() {
        return sendState;
    }

    public void setSendState(SEND_STATE sendState) {
        this.sendState = sendState;
    }

    public void setCurrentRoom(ModelChatUserList currentRoom) {
        this.currentRoom = currentRoom;
    }
}
