package com.cydenia.duojiao.v1.event;

/**
 * Order event: the new status, and the list row it concerns (-1 when none).
 */
public class EventOrder {
    public int status;

    public int position = -1;

    public EventOrder(int status) {
        this.status = status;
    }
}
