package com.cydenia.duojiao.v1.event;

/**
 * Weibo event: type 262 is the deletion of the weibo at a list position.
 */
public class EventWeiBo {
    public int type;

    private int position;

    public EventWeiBo(int type, int position) {
        this.type = type;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
