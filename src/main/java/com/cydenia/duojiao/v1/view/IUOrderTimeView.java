/*
 * Receives a maximum number, a start-time error, or province beans together with nested city and
 * area name lists.
 */
package com.cydenia.duojiao.v1.view;

import com.cydenia.duojiao.v1.model.ProvinceBean;

import java.util.ArrayList;

public interface IUOrderTimeView {

    public void MaxNum(int num);

    public void StartTimeerr(String error);

    public void StartTimeResult( ArrayList<ProvinceBean> provinceList, ArrayList<ArrayList<String>> cities,
                                 ArrayList<ArrayList<ArrayList<String>>> areas);
}
