package com.cydenia.duojiao.v1.event;

/**
 * Hill member event: type 1 removes the member with uid, type 2 sets their guest flag.
 */
public class EventHillMember {
    private int type;

    private String uid;

    private int isGuest;

    public EventHillMember(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getIsGuest() {
        return isGuest;
    }

    public void setIsGuest(int isGuest) {
        this.isGuest = isGuest;
    }
}
