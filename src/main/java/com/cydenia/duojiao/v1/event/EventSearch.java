package com.cydenia.duojiao.v1.event;

/**
 * Search event: a new search key, or with update_type 1 a request to reload the user results.
 */
public class EventSearch {
    public String key;

    public int update_type;

    public EventSearch(String key) {
        this.key = key;
    }

    public EventSearch(int update_type) {
        this.update_type = update_type;
    }
}
