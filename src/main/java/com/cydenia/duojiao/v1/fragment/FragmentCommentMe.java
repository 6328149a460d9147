/*
 * Shows the comments the user has received, fetched in pages through MessageDataApi and parsed
 * from the response's "data" array into ModelComment items. Data loads when the view is created
 * only if the "refresh" argument was true. Otherwise the first load waits for a tab click while
 * the list is still empty. Tapping a comment opens a detail screen chosen by its comment type,
 * passing the comment's row id. Each successful load first sets the comment-specific empty-state
 * text.
 */
package com.cydenia.duojiao.v1.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.interfaces.OnTabListener;
import com.cydenia.duojiao.t4.android.weibo.ActivityWeiboDetail;
import com.cydenia.duojiao.t4.model.ModelComment;
import com.cydenia.duojiao.thinksnsbase.base.BaseListFragment;
import com.cydenia.duojiao.thinksnsbase.base.BaseListPresenter;
import com.cydenia.duojiao.thinksnsbase.base.IBaseListView;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.v1.activity.home.ActivityAqDetial;
import com.cydenia.duojiao.v1.activity.home.ActivityInformationDetial;
import com.cydenia.duojiao.v1.adapter.AdapterMsgComment;
import com.cydenia.duojiao.v1.api.MessageDataApi;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我收到的评论
 */
public class FragmentCommentMe extends BaseListFragment<ModelComment> implements OnTabListener, View.OnClickListener {


    /**
     * Decides whether requestDataIfViewCreated loads at once. It stays false when there are no
     * arguments.
     */
    boolean autoRefresh = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            autoRefresh = getArguments().getBoolean("refresh", false);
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
    protected ListBaseAdapter<ModelComment> getListAdapter() {

        return new AdapterMsgComment(getActivity(), 200);
    }

    @Override
    protected boolean requestDataIfViewCreated() {

        return autoRefresh;
    }

    @Override
    public void onTabClickListener() {
        // Loads only while the list is empty, so repeated tab clicks do not reload a filled list.
        // It is skipped entirely before the adapter exists.
        if (mAdapter != null && mAdapter.getData().size() == 0)
            mPresenter.loadInitData(true);
    }

    
    @Override
    protected void initPresenter() {
        super.initPresenter();
        mPresenter = new MyDraftPresenter(getActivity(), this);
        // The cache key matches getCachePrefix, although cache reading is turned off in the
        // presenter.
        mPresenter.setCacheKey("comment_to_me");
    }


    private class MyDraftPresenter extends BaseListPresenter<ModelComment> {

        public MyDraftPresenter(Context context, IBaseListView<ModelComment> baseListView) {
            super(context, baseListView);
            isReadCache = false;
        }

        @Override
        public ListData<ModelComment> parseList(String s) {
            ListData<ModelComment> collections = new ListData<>();
            // An empty response yields null. Malformed JSON or a missing "data" array returns the
            // comments parsed so far, which may be an empty list.
            if (TextUtils.isEmpty(s)) {
                collections = null;
            } else {

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray datas = jsonObject.getJSONArray("data");

                    for (int i = 0; i < datas.length(); i++) {
                        JSONObject json = datas.getJSONObject(i);
                        collections.add(new ModelComment(json));
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return collections;


        }

        @Override
        protected ListData<ModelComment> readList(Serializable seri) {

            return (ListData<ModelComment>) seri;
        }

        @Override
        public String getCachePrefix() {
            return "comment_to_me";
        }

        @Override
        public void loadNetData() {

            
			// Paging is keyed by the largest loaded id and the base page size, not by a page
			// number.
			new MessageDataApi().getCommentList(getMaxId(), getPageSize(), mHandler);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // The item is looked up by the row id rather than by the position.
        ModelComment comment = mAdapter.getItem((int) id);
        if (comment != null) {
            Intent intent = null;
            // The comment type picks the target. Feed, strategy and information types all open
            // ActivityInformationDetial with the row id under "weiboID" and differ only in the
            // "type" extra. Plain posts use "weibo_id", and answers use "answer_id".
            String type = comment.getCommentType();


    
            //获取首页详情页 -初始化服务器页面详情动态内容
            if (type.equals("postmountain") || type.equals("postmountainvideo")) {
                intent = new Intent(getActivity(), ActivityInformationDetial.class);
                intent.putExtra("type", "feed");
                intent.putExtra("weiboID", comment.getRow_id());

            } else if (type.equals("postimage") || type.equals("post") || type.equals("postvideo") || type.equals("postfile") || type.equals("repost")) {

                intent = new Intent(getActivity(), ActivityWeiboDetail.class);
                intent.putExtra("weibo_id", comment.getRow_id());


            } else if (type.equals("poststrategy") || type.equals("poststrategyvideo")) {


                    intent = new Intent(getActivity(), ActivityInformationDetial.class);
                    intent.putExtra("type", "poststrategy");
                    intent.putExtra("weiboID", comment.getRow_id());

            } else if (type.equals("question_answer")) {



                intent = new Intent(getActivity(), ActivityAqDetial.class);
                intent.putExtra("answer_id", comment.getRow_id());

            } else if (type.equals("information_list")) {

                intent = new Intent(getActivity(), ActivityInformationDetial.class);
                intent.putExtra("type", "information");
                intent.putExtra("weiboID", comment.getRow_id());

            }
            // unknown comment types have no detail page
            if (intent != null)
                startActivity(intent);
        }


    }


    @Override
    public void onLoadDataSuccess(ListData<ModelComment> data) {
        // Set before the base handler runs, so an empty result shows the received-comments
        // message.
        mEmptyLayout.setNoDataContent(getResources().getString(R.string.empty_user_comment));
        super.onLoadDataSuccess(data);
    }
}
