/*
 * Serializable order bean with getters and setters and no logic of its own. Gson fills fields by
 * reflection, matching JSON keys to field names, so renaming a field stops it being filled; keys
 * absent from the JSON leave strings null and ints 0. Money and counts such as amount,
 * total_amount, camount, bamount and number are kept as text, so callers parse them. Personal
 * fields come in a plain set (uname, avatar, sex, age, netease_accid, comment_content,
 * comment_star) and a matching s-prefixed set.
 */
package com.cydenia.tschat.bean;

import java.io.Serializable;

/**
 * 聊天里的订单，由 Gson 从订单详情解析
 */
public class ModelOrder implements Serializable {

    /**
     * id and order_id are separate strings; nothing here ties one to the other.
     */
    private String id;
    private String order_id;
    private int uid;
    private int servicer_uid;
    /**
     * status is the raw code and status_descr its text; both have setters, so a caller changing
     * one must set the other to keep them in step.
     */
    private int status;
    private String status_descr;
    private String type;
    /**
     * Amounts stay as the JSON text, such as "12.50", with no rounding or parsing here.
     */
    private String amount;
    private String total_amount;
    private String number;
    /**
     * start_time is text, not a parsed time.
     */
    private String start_time;
    private String sname;
    private String sicon;
    private String unit;
    private String cid;
    private String camount;
    private String bamount;
    private String uname;
    private String avatar;
    private String sex;
    private String age;
    private String netease_accid;
    private String comment_content;
    /**
     * 0 when the JSON has no star value, which cannot be told apart from a zero rating.
     */
    private int comment_star;
    private String suname;
    private String savatar;
    private String ssex;
    private String sage;
    private String snetease_accid;
    private String scomment_content;
    private int scomment_star;

    public String getId() {
        return id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public int getUid() {
        return uid;
    }

    public int getServicer_uid() {
        return servicer_uid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatus_descr() {
        return status_descr;
    }

    public void setStatus_descr(String status_descr) {
        this.status_descr = status_descr;
    }

    public String getType() {
        return type;
    }

    public String getAmount() {
        return amount;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getNumber() {
        return number;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getSicon() {
        return sicon;
    }

    public void setSicon(String sicon) {
        this.sicon = sicon;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCamount() {
        return camount;
    }

    public void setCamount(String camount) {
        this.camount = camount;
    }

    public String getBamount() {
        return bamount;
    }

    public void setBamount(String bamount) {
        this.bamount = bamount;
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

    public String getNetease_accid() {
        return netease_accid;
    }

    public void setNetease_accid(String netease_accid) {
        this.netease_accid = netease_accid;
    }

    public String getComment_content() {
        return comment_content;
    }

    public void setComment_content(String comment_content) {
        this.comment_content = comment_content;
    }

    public int getComment_star() {
        return comment_star;
    }

    public void setComment_star(int comment_star) {
        this.comment_star = comment_star;
    }

    public String getSuname() {
        return suname;
    }

    public void setSuname(String suname) {
        this.suname = suname;
    }

    public String getSavatar() {
        return savatar;
    }

    public void setSavatar(String savatar) {
        this.savatar = savatar;
    }

    public String getSsex() {
        return ssex;
    }

    public void setSsex(String ssex) {
        this.ssex = ssex;
    }

    public String getSage() {
        return sage;
    }

    public void setSage(String sage) {
        this.sage = sage;
    }

    public String getSnetease_accid() {
        return snetease_accid;
    }

    public void setSnetease_accid(String snetease_accid) {
        this.snetease_accid = snetease_accid;
    }

    public void setScomment_content(String scomment_content) {
        this.scomment_content = scomment_content;
    }

    public void setScomment_star(int scomment_star) {
        this.scomment_star = scomment_star;
    }
}
