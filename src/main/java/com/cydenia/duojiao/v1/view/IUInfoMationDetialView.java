/*
 * Receives a detail load as a ModelWeibo, or an error message.
 */
package com.cydenia.duojiao.v1.view;

import com.cydenia.duojiao.t4.model.ModelWeibo;

public interface IUInfoMationDetialView {

	void loadInfoError(String errorMsg);


    void loadInfoComplete(ModelWeibo modelWeibo);
}
