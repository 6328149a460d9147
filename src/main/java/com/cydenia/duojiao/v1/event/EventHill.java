package com.cydenia.duojiao.v1.event;

import com.cydenia.duojiao.t4.model.ModelWeibo;

/**
 * Hill event: a type (101 repeats the join request), or an action tag with a list position and
 * weibo.
 */
public class EventHill {
    public int type;

    /**操作的位置*/
    public int position = -1;

    private String actionTag;

    private ModelWeibo modelWeibo;

    public EventHill() {

    }

    public EventHill(int type) {
        this.type = type;
    }

    public String getActionTag() {
        return actionTag;
    }

    public void setActionTag(String actionTag) {
        this.actionTag = actionTag;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public ModelWeibo getModelWeibo() {
        return modelWeibo;
    }

    public void setModelWeibo(ModelWeibo modelWeibo) {
        this.modelWeibo = modelWeibo;
    }
}
