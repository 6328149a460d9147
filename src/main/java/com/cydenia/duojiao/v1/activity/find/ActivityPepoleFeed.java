/*
 * Lists the posts a user has published, with pinned posts first. initPresenter reads uid and
 * uname, sets the title from uname, and installs a presenter whose loadNetData requests the user's
 * feed by uid, getMaxId and page size. parseList expects a JSON object with top and notop arrays
 * and puts the getTopData items, flagged isTop, ahead of the getNoTopData items. Tapping a row
 * opens the article or video detail screen, depending on the post's type.
 */
package com.cydenia.duojiao.v1.activity.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.model.ModelWeibo;
import com.cydenia.duojiao.thinksnsbase.base.BaseListPresenter;
import com.cydenia.duojiao.thinksnsbase.base.IBaseListView;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.exception.ApiException;
import com.cydenia.duojiao.thinksnsbase.exception.DataInvalidException;
import com.cydenia.duojiao.v1.activity.BaseListActivity;
import com.cydenia.duojiao.v1.activity.home.ActivityInformationDetial;
import com.cydenia.duojiao.v1.activity.home.ActivityVideoDetail;
import com.cydenia.duojiao.v1.adapter.AdapterPepoleFeeds;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityPepoleFeed extends BaseListActivity<ModelWeibo> {

    private String uid;
    private String uname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_v1_listview;
    }

    @Override
    protected ListBaseAdapter<ModelWeibo> getListAdapter() {
        return new AdapterPepoleFeeds(this);
    }




    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        if (mAdapter != null) {
            // The list has a header row, so the item index is one below the list position: tapping
            // the first post gives position 1 and index 0.
            ModelWeibo modelWeibo = mAdapter.getData().get(position - 1);
            // Only the types poststrategy and poststrategyvideo open a screen; other types do
            // nothing.
            if (modelWeibo != null && modelWeibo.getType().equals("poststrategy")) {
                Intent intent = new Intent(this, ActivityInformationDetial.class);
                intent.putExtra("type", modelWeibo.getType());
                intent.putExtra("weiboID", modelWeibo.getWeiboId());
                // The raw list position is passed on, not the item index.
                intent.putExtra("position",position);
                startActivity(intent);
            }else if (modelWeibo != null && modelWeibo.getType().equals("poststrategyvideo")) {
                //视频详情
                Intent intent = new Intent(this, ActivityVideoDetail.class);
                intent.putExtra("weiboID", modelWeibo.getWeiboId());
                intent.putExtra("position", position);
                startActivity(intent);
            }
        }
    }


    @Override
    protected void initPresenter() {
        super.initPresenter();
        uname = getIntent().getStringExtra("uname");
        uid = getIntent().getStringExtra("uid");
        // A null or empty uname falls back to the generic title.
        if (!TextUtils.isEmpty(uname)) {
            inItTitleView(this, uname+"发布的攻略");
        }else {
            inItTitleView(this, "Ta的攻略");
        }
        mPresenter = new MyDraftPresenter(this, this);
        // Uses the same key that getCachePrefix returns.
        mPresenter.setCacheKey("home_feed_list");
    }


    private class MyDraftPresenter extends BaseListPresenter<ModelWeibo> {
        public MyDraftPresenter(Context context, IBaseListView baseListView) {
            super(context, baseListView);
            isReadCache = false;
        }

        @Override
        public ListData<ModelWeibo> parseList(String result) {
            // An empty reply or a JSON error gives null, while a reply whose two arrays are both
            // empty gives an empty list.
            ListData listData = null;
            try {
                if (TextUtils.isEmpty(result)) {
                    return null;
                }
                listData = new ListData<ModelWeibo>();
                JSONObject jsonObject = new JSONObject(result);
                //置顶
                String topdata = jsonObject.getString("top");
                ListData listDataTop = getTopData(topdata);
                if (listDataTop != null && listDataTop.size() > 0) {
                    // Pinned items are added first so they appear at the head of the list.
                    listData.addAll(listDataTop);
                }
                //非置顶
                String notopData = jsonObject.getString("notop");
                ListData listDataNoTop = getNoTopData(notopData);
                if (listDataNoTop != null && listDataNoTop.size() > 0) {
                    listData.addAll(listDataNoTop);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                listData = null;
            }
            return listData;
        }

        @Override
        protected ListData<ModelWeibo> readList(Serializable seri) {
            return (ListData<ModelWeibo>) seri;
        }

        @Override
        public String getCachePrefix() {
            return "home_feed_list";
        }


        @Override
        public void loadNetData() {
            try {
                // Pages by the last loaded id rather than a page number; if the request cannot be
                // started, the ApiException is only logged.
                Thinksns.getApplication().getGameData().getUserFeed(uid, getMaxId(), getPageSize(), mHandler);
            } catch (ApiException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onLoadDataSuccess(ListData<ModelWeibo> data) {
        super.onLoadDataSuccess(data);
    }


    //置顶
    public ListData getTopData(String topData) {
        // Entries that ModelWeibo rejects are skipped one by one, but a malformed array or a
        // non-object element stops the loop, and the items read so far are kept.
        ListData weiboTop = new ListData<>();
        try {
            JSONArray datatop = new JSONArray(topData);
            int lengthtop = datatop.length();
            for (int i = 0; i < lengthtop; i++) {
                JSONObject itemData = datatop.getJSONObject(i);
                ModelWeibo weiboData = null;
                try {
                    weiboData = new ModelWeibo(itemData);
                    // Only this method sets isTop, marking entries from the top array.
                    weiboData.isTop = true;
                    weiboTop.add(weiboData);
                } catch (DataInvalidException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return weiboTop;
    }

    //非置顶
    public ListData getNoTopData(String NotopData) {
        // Works like getTopData but leaves isTop unset.
        ListData weiboNoTop = new ListData<>();
        try {
            JSONArray data = new JSONArray(NotopData);
            int length = data.length();
            for (int i = 0; i < length; i++) {
                JSONObject itemData = data.getJSONObject(i);
                ModelWeibo weiboData = null;
                try {
                    weiboData = new ModelWeibo(itemData);
                    weiboNoTop.add(weiboData);
                } catch (DataInvalidException e) {
                    e.printStackTrace();
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return weiboNoTop;
    }
}
