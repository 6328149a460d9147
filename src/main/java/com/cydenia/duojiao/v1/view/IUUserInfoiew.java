/*
 * Receives a user load result as a state, a ModelUser and a message.
 */
package com.cydenia.duojiao.v1.view;

import com.cydenia.duojiao.t4.model.ModelUser;

public interface IUUserInfoiew {

    void getComplete(int state, ModelUser user, String msg);

}
