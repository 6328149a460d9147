/*
 * Carries a question-and-answer UI event: a show flag, a type string, an affected list position,
 * an action tag, and the answer and question models involved. Fields are public and also have
 * getters and setters, so both paths read and write the same state.
 */
package com.cydenia.duojiao.v1.event;

import com.cydenia.duojiao.v1.model.ModelAnswer;
import com.cydenia.duojiao.v1.model.ModelAq;

public class AqEvent {
    /**是否显示那个条数和回答问题*/
    public boolean isshow;

    public String type;

    /**被操作的位置*/
    public int position=-1;

    /**显示那些东西*/
    private String actionTag;

    public ModelAnswer modelAnswer;

    public ModelAq modelAq;

    public AqEvent(){

    }

    /**
     * Sets only the show flag, so position stays -1 and no row is targeted. The webview fragment
     * posts this form, with true on reaching the bottom and false at the top.
     */
    public  AqEvent(boolean isShow){
        this.isshow=isShow;
    }

    public AqEvent(String type){
        this.type=type;
    }

    public String getActionTag() {
        return actionTag;
    }

    public void setActionTag(String actionTag) {
        this.actionTag = actionTag;
    }

    public ModelAnswer getModelAnswer() {
        return modelAnswer;
    }

    public void setModelAnswer(ModelAnswer modelAnswer) {
        this.modelAnswer = modelAnswer;
    }

    public ModelAq getModelAq() {
        return modelAq;
    }

    public void setModelAq(ModelAq modelAq) {
        this.modelAq = modelAq;
    }

    public boolean isshow() {
        return isshow;
    }

    public void setIsshow(boolean Isshow) {
        this.isshow = Isshow;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
