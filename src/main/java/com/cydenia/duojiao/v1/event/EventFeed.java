/*
 * Event about a feed item: the list position it concerns, an action tag and the post model. With
 * the no-argument constructor, position stays -1, so no row is marked until setPosition is called.
 */
package com.cydenia.duojiao.v1.event;

import com.cydenia.duojiao.t4.model.ModelWeibo;

public class EventFeed  {
    /**操作的位置*/
    public int position=-1;

    /**显示那些东西*/
    private String actionTag;

    public ModelWeibo modelWeibo;


    public int getPosition() {
        return position;
    }

    public EventFeed(int position){
        this.position=position;
    }

    public EventFeed(){

    }


    public String getActionTag() {
        return actionTag;
    }

    public void setActionTag(String actionTag) {
        this.actionTag = actionTag;
    }

    public ModelWeibo getModelWeibo() {
        return modelWeibo;
    }

    public void setModelWeibo(ModelWeibo modelWeibo) {
        this.modelWeibo = modelWeibo;
    }

    public void setPosition(int position) {
        this.position = position;
    }

}
