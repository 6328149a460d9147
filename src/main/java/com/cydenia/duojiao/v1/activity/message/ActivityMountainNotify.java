/*
 * Shows a paged list of "mountain" notifications and opens a related screen when a row is tapped.
 * The presenter requests each page from the message service with the base presenter's max id and
 * page size. parseList turns the returned JSON array into ModelMessage items. After each
 * successful load the activity tells the message service that this category is read. A row tap
 * also posts to a handler that flags every loaded row as read, and onResume redraws the list so
 * those flags show.
 */
package com.cydenia.duojiao.v1.activity.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.thinksnsbase.base.BaseListPresenter;
import com.cydenia.duojiao.thinksnsbase.base.IBaseListView;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.v1.activity.BaseListActivity;
import com.cydenia.duojiao.v1.activity.find.ActivityHillTabDetail;
import com.cydenia.duojiao.v1.activity.find.ActivityPepoleDetial;
import com.cydenia.duojiao.v1.adapter.AdapterMsgSysNotify;
import com.cydenia.duojiao.v1.adata.BuildJsonCallBack;
import com.cydenia.duojiao.v1.adata.ServiceData;
import com.cydenia.duojiao.v1.model.ModelMessage;
import com.cydenia.duojiao.v1.util.ToastUtil;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;

public class ActivityMountainNotify extends BaseListActivity<ModelMessage>{

    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_v1_listview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the rows on return from a detail screen, so the read flags set when a row was
        // tapped become visible.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // The adapter index is one behind the clicked list position, so list position 1 reads item
        // 0.
        ModelMessage modelMsg = mAdapter.getItem(position-1);
        if (modelMsg != null) {
            // Any message on this handler marks every loaded row read. The work runs when the
            // handler delivers the message, not inside this click.
            handler.sendEmptyMessage(1);
            // mountain_kick, mountain_join_user and mountain_join_refuse open the mountain detail
            // by mid. mountain_quit, mountain_apply_join and mountain_join_king open a person's
            // page, with muid sent as a string, so 42 becomes "42". Any other node opens nothing.
            switch (modelMsg.getNode()){
                case "mountain_kick":
                    Intent mIntent = new Intent(this, ActivityHillTabDetail.class);
                    mIntent.putExtra("mid",modelMsg.getMid());
                    startActivity(mIntent);
                    break;
                case "mountain_quit":
                    Intent mIntent2 = new Intent(this,ActivityPepoleDetial.class);
                    mIntent2.putExtra("uid",""+modelMsg.getMuid());
                    startActivity(mIntent2);
                    break;
                case "mountain_apply_join":
                    Intent mIntent3 = new Intent(this,ActivityPepoleDetial.class);
                    mIntent3.putExtra("uid",""+modelMsg.getMuid());
                    startActivity(mIntent3);
                    break;
                case "mountain_join_user":
                    Intent mIntent4 = new Intent(this,ActivityHillTabDetail.class);
                    mIntent4.putExtra("mid",modelMsg.getMid());
                    startActivity(mIntent4);
                    break;
                case "mountain_join_king":
                    Intent mIntent5 = new Intent(this,ActivityPepoleDetial.class);
                    mIntent5.putExtra("uid",""+modelMsg.getMuid());
                    startActivity(mIntent5);
                    break;
                case "mountain_join_refuse":
                    Intent mIntent6 = new Intent(this,ActivityHillTabDetail.class);
                    mIntent6.putExtra("mid",modelMsg.getMid());
                    startActivity(mIntent6);
                    break;
            }
        }
    }

    @Override
    protected ListBaseAdapter<ModelMessage> getListAdapter() {
        // The adapter gets the same "mountain" category string used for the requests and the read
        // marking.
        return new AdapterMsgSysNotify(this,"mountain");
    }

    /**
     * The message's what and contents are ignored; every delivered message triggers setDataIsRead.
     */
    private Handler handler = new Handler(){
         @Override
         public void handleMessage(Message msg) {
             super.handleMessage(msg);
             setDataIsRead();
         }
     };

    @Override
    protected void initPresenter() {
        super.initPresenter();
        inItTitleView(this,"山头通知");
        mPresenter = new MyDraftPresenter(this, this);
        // Matches the prefix returned by getCachePrefix below.
        mPresenter.setCacheKey("home_tz_list");
    }

    private void setDataIsRead(){
        if (mAdapter != null) {
            // Only the in-memory items change; nothing is sent to the service, and the screen
            // updates once the adapter is notified.
            for (int i = 0; i < mAdapter.getDataSize(); i++) {
                mAdapter.getItem(i).setIs_read("1");
            }
        }
    }

    @Override
    public void onLoadDataSuccess(ListData<ModelMessage> data) {
        super.onLoadDataSuccess(data);
        // Runs after the base handles the page, so every successful load, later pages included,
        // marks the whole mountain category read.
        Thinksns.getApplication().getMsg().getTz_set_read("mountain");
    }

    private class MyDraftPresenter extends BaseListPresenter<ModelMessage> {

        public MyDraftPresenter(Context context, IBaseListView baseListView) {
            super(context, baseListView);
            // Turns off reading from the cache for this presenter.
            isReadCache = false;
        }

        @Override
        public ListData<ModelMessage> parseList(String result) {
            // The callback adds into this list, which is the object returned. When the payload is
            // empty or onFail runs, nothing is added.
            final ListData<ModelMessage> listData = new ListData<>();
            ServiceData.buildJson(result, new BuildJsonCallBack() {
                @Override
                public ListData onSuccess(String data) {
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            Gson gson = new Gson();
                            JSONArray jsonArray = new JSONArray(data);
                            // If data is not a valid JSON array, the catch is reached before any
                            // item is added and the list stays empty.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ModelMessage modelMessage = gson.fromJson(jsonArray.getString(i), ModelMessage.class);
                                // parseBody runs on each item before it is added, so the adapter
                                // receives already-processed items.
                                modelMessage.parseBody();
                                listData.add(modelMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    return listData;
                }

                @Override
                public void onFail(String msg) {
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.getInstens().showToastOrSnackbar(ActivityMountainNotify.this, msg, null);
                    }
                }
            });
            return listData;
        }

        @Override
        protected ListData<ModelMessage> readList(Serializable seri) {
            // Unchecked cast; the stored object must be a ListData of ModelMessage.
            return (ListData<ModelMessage>) seri;
        }


        @Override
        public String getCachePrefix() {
            return "home_tz_list";
        }



        @Override
        public void loadNetData() {
            // The reply is delivered to the base presenter's mHandler.
            Thinksns.getApplication().getMsg().getTz(getMaxId(), getPageSize(), "mountain",mHandler);
        }
    }
}
