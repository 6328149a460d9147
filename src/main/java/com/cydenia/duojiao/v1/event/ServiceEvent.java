/*
 * Event holding a string that names where it came from, set at construction.
 */
package com.cydenia.duojiao.v1.event;

public class ServiceEvent {
    public String from;
    public ServiceEvent(String from){
        this.from=from;
    }
}
