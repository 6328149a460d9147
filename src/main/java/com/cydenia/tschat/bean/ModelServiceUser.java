/*
 * Holds the service shown with a chat as plain string fields, each with a getter and setter. Being
 * Serializable lets TSChatManager.openChat put it into the chat page's Intent as the serviceBean
 * extra. It keeps no logic of its own: values are stored and returned exactly as set, and an unset
 * field reads as null.
 */
package com.cydenia.tschat.bean;

import java.io.Serializable;

/**
 * 聊天里附带的服务信息
 */
public class ModelServiceUser implements Serializable {

    /**
     * Every field is a String, including price and age, so nothing here parses, checks or formats
     * numbers.
     */
    private String id;
    private String uid;
    private String suid;
    private String sid;
    private String uname;
    private String avatar;
    private String sex;
    private String age;
    private String sname;
    private String icon;
    private String price;
    private String unit;
    /**
     * The underscore in the field name is carried into the accessor names, so callers use
     * getNetease_accid and setNetease_accid.
     */
    private String netease_accid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSuid() {
        return suid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getNetease_accid() {
        return netease_accid;
    }

    public void setNetease_accid(String netease_accid) {
        this.netease_accid = netease_accid;
    }
}
