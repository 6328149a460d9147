/*
 * Holds a serializable profile of the user on the other side of a chat: a numeric uid, a user
 * name, a face image, sex, age and an account id.
 */
package com.cydenia.tschat.bean;

import java.io.Serializable;

/**
 * 聊天对象的用户信息
 */
public class ModelUser implements Serializable {

    /**
     * uid is an int, unlike the string ids in ModelServiceUser, so an unset value reads as 0
     * rather than null.
     */
    private int uid;
    private String userName;
    private String face;
    private String sex;
    private String age;
    private String netease_accid;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getNetease_accid() {
        return netease_accid;
    }

    public void setNetease_accid(String netease_accid) {
        this.netease_accid = netease_accid;
    }
}
