/*
 * Event for a change to posts, holding an integer type code, a user id, a follow flag stored as 0
 * or 1, a string TYPE and a post model.
 */
package com.cydenia.duojiao.v1.event;

import com.cydenia.duojiao.t4.model.ModelWeibo;

public class EventNewWeiBo {

    public int type;//类型：0,关注/取消关注动态:1发布内容
    public int uid;//用户id
    public int follow;//是否关注:false(0),true(1)

    public String TYPE;

    /**
     * Sets only the string TYPE. The int type, uid and follow stay 0 until their setters run, so
     * an unset type reads as a follow or unfollow change.
     */
    public EventNewWeiBo(String str){
        this.TYPE=str;
    }

    public String getTYPE() {
        return TYPE;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public ModelWeibo modelWeibo;

    public ModelWeibo getModelWeibo() {
        return modelWeibo;
    }

    public void setModelWeibo(ModelWeibo modelWeibo) {
        this.modelWeibo = modelWeibo;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }
}
