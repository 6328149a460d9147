/*
 * Shows a paged list of the user's collected question answers, drawn by
 * AdapterMeAnswerCollectionList. The presenter calls PeopleDataApi.getCollectionByType for
 * "question_answer", passing the page size and max id. Each "data" element is mapped with Gson,
 * and the name comes from its nested user_info. The fragment listens on the EventBus from onCreate
 * to onDestroy. An AqEvent tagged "collections" or "uncollections" inserts or removes the row at
 * event.position. A tapped row opens ActivityAqDetial.
 */
package com.cydenia.duojiao.v1.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.cydenia.duojiao.t4.android.interfaces.OnTabListener;
import com.cydenia.duojiao.thinksnsbase.base.BaseListFragment;
import com.cydenia.duojiao.thinksnsbase.base.BaseListPresenter;
import com.cydenia.duojiao.thinksnsbase.base.IBaseListView;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.v1.activity.home.ActivityAqDetial;
import com.cydenia.duojiao.v1.adapter.AdapterMeAnswerCollectionList;
import com.cydenia.duojiao.v1.api.PeopleDataApi;
import com.cydenia.duojiao.v1.event.AqEvent;
import com.cydenia.duojiao.v1.model.ModelAnswer;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 我的收藏  问答收藏
 */
public class FragmentMeCollectionAnswerList extends BaseListFragment<ModelAnswer> implements OnTabListener, View.OnClickListener {
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens once per instance here and is undone in onDestroy; registering
        // twice would make EventBus throw.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected ListBaseAdapter<ModelAnswer> getListAdapter() {
        return new AdapterMeAnswerCollectionList(getActivity());
    }

    @Override
    public void onTabClickListener() {

    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        mPresenter = new MyDraftPresenter(getActivity(), this);
        mPresenter.setCacheKey("answer");
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        if (mAdapter != null) {
            // The row's id, not its position, is used as the adapter index, and the same value is
            // sent as the "position" extra.
            ModelAnswer model = mAdapter.getItem((int) id);
            if (model != null) {
                Intent intent = new Intent(getActivity(), ActivityAqDetial.class);
                intent.putExtra("position",(int) id);
                intent.putExtra("answer_id", model.getAnswer_id());
                startActivity(intent);
            }
        }
    }

    /**
     * 根据 动作回调来判断事件修改
     * @param event      回调对象
     */
    @Subscribe
    public void onEventMainThread(AqEvent event){
        if(event != null){
            // A collect event needs a position of 0 or more and a model; it inserts the model at
            // that index, so position 0 puts it at the top.
            if("collections".equals(event.getActionTag()) && event.position > -1 && event.getModelAnswer() != null){
                mAdapter.getData().add(event.position,event.getModelAnswer());
                mAdapter.notifyDataSetChanged();
            }else if ("uncollections".equals(event.getActionTag()) && event.position > -1) {
                mAdapter.getData().remove(event.position);
                mAdapter.notifyDataSetChanged();
            }else if(event.position > -1 && "deleteAnswer".equals(event.type))
            {

            }
        }
    }




    private class MyDraftPresenter extends BaseListPresenter<ModelAnswer> {
        public MyDraftPresenter(Context context, IBaseListView baseListView) {
            super(context, baseListView);
            // Cache reading is off, so each load comes from the network.
            isReadCache = false;
        }

        @Override
        public ListData<ModelAnswer> parseList(String string) {
            ListData<ModelAnswer> collections = new ListData<>();


            // An empty reply gives null instead of an empty list.
            if (TextUtils.isEmpty(string)) {
                collections = null;
            } else {
                try {
                    //  实现json 转 model
                    Gson gson = new Gson();
                    // A JSONException stops the loop but still returns the rows already added; if
                    // the third element lacks user_info, the first two are returned.
                    JSONObject obj = new JSONObject(string);
                    JSONArray datas = obj.getJSONArray("data");
                    for (int i = 0; i < datas.length(); i++) {
                        JSONObject data = datas.getJSONObject(i);
                        ModelAnswer model = gson.fromJson(data.toString(), ModelAnswer.class);
                        // user_info must be present, but uname inside it is optional; without
                        // uname the model keeps whatever name Gson set.
                        JSONObject user = data.getJSONObject("user_info");
                        if(user.has("uname")){
                            model.setUname(user.getString("uname"));
                        }
                        collections.add(model);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return collections;
        }

        @Override
        protected ListData<ModelAnswer> readList(Serializable seri) {
            return (ListData<ModelAnswer>) seri;
        }

        @Override
        public String getCachePrefix() {
            return "answer";
        }

        @Override
        public void loadNetData() {
            PeopleDataApi api = new PeopleDataApi();
            // Paging here goes by max id, not by page number.
            api.getCollectionByType("question_answer",getPageSize(),getMaxId(),mHandler);
        }
    }
}
