/*
 * Event pairing a list position with the comment model at that position, both fixed by the
 * constructor.
 */
package com.cydenia.duojiao.v1.event;

import com.cydenia.duojiao.v1.model.ModelAqComment;

public class CommentsEvent {
    /**操作的位置*/
    public int position;

    /**评论的内容*/
    public ModelAqComment comment;

    public CommentsEvent(int postion,ModelAqComment comment){
        this.position=postion;
        this.comment=comment;
    }
}
