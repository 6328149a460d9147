package com.cydenia.duojiao.v1.event;

/**
 * Certification state change: the type granted, "大神" or "女神".
 */
public class EventState {
    private String type;

    public EventState(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
