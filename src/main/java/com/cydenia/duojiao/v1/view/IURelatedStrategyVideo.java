/*
 * Receives related video list data as ListData, or an error message on failure.
 */
package com.cydenia.duojiao.v1.view;

import com.cydenia.duojiao.thinksnsbase.bean.ListData;

public  interface IURelatedStrategyVideo{
    /**
     * 数据加载错误
     * @param errorMsg
     */
    void loadInfoError(String errorMsg);


    void loadInfoVideoComplete(ListData data);
}
