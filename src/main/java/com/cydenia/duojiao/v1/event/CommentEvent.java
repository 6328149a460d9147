/*
 * Event carrying an integer kind code; HUIFU, zero, is the only code defined here.
 */
package com.cydenia.duojiao.v1.event;

//问答回复评论
public class CommentEvent {
    public int type;
    public static final int HUIFU=0x0000;

    public CommentEvent(int type){
        this.type=type;
    }
}
