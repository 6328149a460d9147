/*
 * Receives comment outcomes: an error message, a posted comment with its state, or a ding with its
 * count.
 */
package com.cydenia.duojiao.v1.view;

import com.cydenia.duojiao.v1.model.ModelAqComment;

public interface IUCommentView {


    void CommentError(String msg);


    void CommentComplete(int state, ModelAqComment modelAqComment, String msg);

	void CommentDing(int state, int dingnum, String msg);

}
