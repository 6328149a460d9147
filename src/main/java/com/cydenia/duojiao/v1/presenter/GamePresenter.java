/*
 * Reloads one user's details through the shared Users API and forwards the outcome to the
 * IUGameView. Both outcomes arrive through the HTTP listener.
 */
package com.cydenia.duojiao.v1.presenter;

import android.content.Context;

import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.model.ModelUser;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.network.ApiHttpClient;
import com.cydenia.duojiao.v1.view.IUGameView;

/**
 * 个人页、山头页的刷新：重新取用户信息，结果（只含这个用户的 ListData）交给页面
 */
public class GamePresenter {

    private IUGameView mView;

    public GamePresenter(Context context, IUGameView view) {
        this.mView = view;
    }

    public void loadInfo(ModelUser user) {
        Thinksns.getApplication().getUsers().show(user, new ApiHttpClient.HttpResponseListener() {
            @Override
            public void onSuccess(Object result) {
                // The result arrives as an Object, so the cast throws ClassCastException if show
                // reports any type other than ListData.
                mView.loadInfoComplete((ListData) result);
            }

            @Override
            public void onError(Object result) {
                // String.valueOf turns a null error into the text "null" rather than failing.
                mView.loadInfoError(String.valueOf(result));
            }
        });
    }
}
