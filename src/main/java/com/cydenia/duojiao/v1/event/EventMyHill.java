package com.cydenia.duojiao.v1.event;

/**
 * Posted when the user leaves the hill at a position of their hill list.
 */
public class EventMyHill {
    private int position;

    public EventMyHill(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
