/*
 * Lazily created singleton that forwards like (ding), favorite and follow actions to the
 * application's PublicData or AQ API objects. These cover feeds, users, games, information items
 * and Q&A, and each call passes the view callback through with the result. Int flags become
 * booleans, where exactly 1 means true. The feed, user and game calls catch ApiException and print
 * it; the information and Q&A calls have no catch. getFollowStats turns the two follow flags into
 * one of four relationship constants.
 */
package com.cydenia.duojiao.v1.adata;

import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.thinksnsbase.exception.ApiException;
import com.cydenia.duojiao.v1.view.IUDingView;
import com.cydenia.duojiao.v1.view.IUFavoriteView;
import com.cydenia.duojiao.v1.view.IUFollowView;

public class PublicData {
    /**
     * Values returned by getFollowStats; 1 means both sides follow each other.
     */
    public final static int FOLLOWFAN = 1;
    public final static int FOLLOWOWER = 2;
    public final static int FOLLOWOWING = 3;
    public final static int FOLLOWNO = 4;

    private static PublicData publicData;
    /**
     * Built on the first call; every later call returns the same instance.
     */
    public static PublicData getInstent(){
        if(publicData==null){
            publicData= new PublicData();
        }
        return publicData;
    }


    /**
     * Only 1 maps to true; 0, 2 or any other value maps to false.
     */
    public void userDing(String feedID, int isDing, IUDingView iuDingView) {
        boolean isding;
        if (isDing == 1) {
            isding = true;
        } else {
            isding = false;
        }
        try {
            // Results go to iuDingView through the API; an ApiException is only printed, and the
            // view is not called from here.
            Thinksns.getApplication().getPublicData().changeDing(feedID, isding, iuDingView);
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    //收藏 (feedID:收藏对象的feedId)
    public void userFavorite(String feedID, boolean isFavorite, IUFavoriteView iuFavoriteView) {
        try {
            Thinksns.getApplication().getPublicData().changeFavorite(feedID, isFavorite, iuFavoriteView);
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    //关注  (uid:要关注人的id)
    public void userFollow(String uid, int following, IUFollowView iuFollowView) {
        boolean isfollow;

        if (following == 1) {
            isfollow = true;
        } else {
            isfollow = false;
        }
        try {
            // Same 1-means-true rule; an ApiException is printed and not passed on.
            Thinksns.getApplication().getPublicData().changeFollowing(uid, isfollow, iuFollowView);
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    //添加游戏关注 (uid:要关注人的id)
    public void gameFollow(String uid, int following, IUFollowView iuFollowView) {
        boolean isfollow;

        if (following == 1) {
            isfollow = true;
        } else {
            isfollow = false;
        }
        try {
            // Passes the game's id through the uid parameter to changeGameFollowing.
            Thinksns.getApplication().getPublicData().changeGameFollowing(uid, isfollow, iuFollowView);
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }
//----------------------------------------资讯-------------------------------------------------------------------
    public void informationDing(String id, int isDing, IUDingView iuDingView) {
        boolean isding;
        if (isDing == 1) {
            isding = true;
        } else {
            isding = false;
        }
        // The information id and the boolean go straight to changeInfoDing, with no catch here.
        Thinksns.getApplication().getPublicData().changeInfoDing(id, isding, iuDingView);
    }

    public void informationFavorite(String id, boolean isFavorite, IUFavoriteView iuFavoriteView) {
        Thinksns.getApplication().getPublicData().changeInfoFavorite(id, isFavorite, iuFavoriteView);
    }
//----------------------------------------问答-------------------------------------------------------------------
    public void aqDing(String type,String id, int isDing, IUDingView iuDingView) {
        boolean isding;
        if (isDing == 1) {
            isding = true;
        } else {
            isding = false;
        }
        // The Q&A type string goes to AQ together with the id, so the same method serves more than
        // one kind of Q&A item.
        Thinksns.getApplication().getAQ().changeDing(type,id, isding, iuDingView);
    }

    /**
     * Takes the favorite state as an int, unlike userFavorite, and converts it with the same
     * 1-means-true rule.
     */
    public void aqFavorite(String type,String id, int isFavorite, IUFavoriteView iuFavoriteView) {
        boolean isfavorite;
        if (isFavorite == 1) {
            isfavorite = true;
        } else {
            isfavorite = false;
        }
        Thinksns.getApplication().getAQ().changeFavorite(type,id, isfavorite, iuFavoriteView);
    }

    public void aqFollow(String type,String id, int following, IUFollowView iuFollowView) {
        boolean isfollow;
        if (following == 1) {
            isfollow = true;
        } else {
            isfollow = false;
        }
        Thinksns.getApplication().getAQ().changeFollowing(type,id, isfollow, iuFollowView);
    }



    //根据双方的关注状态返回关注关系
    public static int getFollowStats(int following, int follower) {
        if (following == 1 && follower == 1) {
            return FOLLOWFAN;
        } else if (following == 1) {
            return FOLLOWOWING;
        } else if (follower == 1) {
            return FOLLOWOWER;
        }
        return FOLLOWNO;
    }

}
