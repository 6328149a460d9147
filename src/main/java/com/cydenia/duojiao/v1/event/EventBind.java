package com.cydenia.duojiao.v1.event;

/**
 * Account binding result: the platform type ("phone", "sina", ...) and 1 for bound or 0 for
 * unbound. The no-argument form reports a failed request.
 */
public class EventBind {
    public String type;

    public int status = -1;

    public String phone;

    public EventBind() {

    }

    public EventBind(String type, int status) {
        this.type = type;
        this.status = status;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
