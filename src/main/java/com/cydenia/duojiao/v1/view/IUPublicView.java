/*
 * Generic result callbacks: an error message, or a state and message.
 */
package com.cydenia.duojiao.v1.view;

public interface IUPublicView {


    void Error(String msg);


    void Complete(int state, String msg);


}
