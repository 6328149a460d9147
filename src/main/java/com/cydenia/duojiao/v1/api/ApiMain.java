/*
 * Declares the home-screen requests: hot items and the slideshow from the Public module, reported
 * to view interfaces, plus recommendations and timeline search.
 */
package com.cydenia.duojiao.v1.api;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.cydenia.duojiao.thinksnsbase.exception.ApiException;
import com.cydenia.duojiao.v1.view.IUHeadView;
import com.cydenia.duojiao.v1.view.IUHotView;

public interface ApiMain {
    public final static String API_PUBLIC = "Public";
    public final static String API_HOT = "getHomeHot";
    public final static String API_BANNAR = "getSlideShow";

    public final static String API_RECOMMEND_MOD = "Recommend";
    public final static String API_RECOMMEND = "get";

    void getHot(final IUHotView view);

    void getBannar(final IUHeadView view);

    /**
     * getRecommend takes maxId then count, but getSearchTimeline takes count then maxId. Both are
     * ints, so swapped arguments still compile.
     */
    void getRecommend(int maxId, int count, AsyncHttpResponseHandler listener) throws ApiException;

    void getSearchTimeline(String keyword, int count, int maxId, AsyncHttpResponseHandler listener);
}
