/*
 * Declares location-based lookups in the FindPeople module. They page by page and count, pass raw
 * responses to an AsyncHttpResponseHandler, and each may throw ApiException.
 */
package com.cydenia.duojiao.v1.api;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.cydenia.duojiao.thinksnsbase.exception.ApiException;

public interface APIFindPeople {
    public final static String API_MOD = "FindPeople";
    public final static String API_NPEOPLEACT = "around_users";
    public final static String API_MOUNTAINRUNDMOUT = "around_mountains";


    /**
     * getFindPepole and getRoundHill take latitude before longitude.
     */
    void getFindPepole(double latitude, double longitude, int page, int count, AsyncHttpResponseHandler listener) throws ApiException;

    /**
     * getRewardPepole looks people up by a type and an id rather than by coordinates.
     */
    void getRewardPepole(String type, String id, int page, int count, AsyncHttpResponseHandler listener) throws ApiException;

    void getRoundHill(double latitude, double longitude, int page, int count, AsyncHttpResponseHandler listener) throws ApiException;


}
