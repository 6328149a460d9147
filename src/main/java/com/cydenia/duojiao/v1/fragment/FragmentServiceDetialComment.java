/*
 * Shows a short preview of the comments on a service provider inside a scrolling detail screen.
 * onCreateView inflates the layout; initView then reads the provider from the "modelservice"
 * argument and prepares the list and its footer, and initData requests the comments with mListener
 * as the callback. mListener parses the JSON array into serviceCommentListData. Only when that
 * array has at least one comment does it attach the footer and a MyAdapter over the list. Tapping
 * the footer opens the full comment list for the same provider, and tapping an avatar opens that
 * commenter's profile.
 */
package com.cydenia.duojiao.v1.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.widget.roundimageview.RoundedImageView;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.exception.ApiException;
import com.cydenia.duojiao.thinksnsbase.network.ApiHttpClient;
import com.cydenia.duojiao.v1.activity.find.ActivityPepoleDetial;
import com.cydenia.duojiao.v1.activity.home.ActivityServiceCommentList;
import com.cydenia.duojiao.v1.adata.BuildJsonCallBack;
import com.cydenia.duojiao.v1.adata.ServiceData;
import com.cydenia.duojiao.v1.component.HolderSociaxV1;
import com.cydenia.duojiao.v1.component.ListViewForScrollView;
import com.cydenia.duojiao.v1.component.StarBar;
import com.cydenia.duojiao.v1.model.ModelServiceComment;
import com.cydenia.duojiao.v1.model.ModelServiceUser;
import com.cydenia.duojiao.v1.util.GildeUtil;
import com.cydenia.duojiao.v1.util.TimeUtill;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 服务者 详情，评论部分
 */
public class FragmentServiceDetialComment extends Fragment {
    private View view;
    private ListViewForScrollView listview;//评论列表
    private ServiceData serviceData; //评论数据
    private ListData<ModelServiceComment> serviceCommentListData;
    private ModelServiceUser serviceUser;//服务者信息
    /**
     * Inflated in initView only when a provider is present, and added to the list once comments
     * arrive.
     */
    private View footview;//底部视图

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_v1_listview_scrollview, null);
        // initView must run first, because it sets serviceUser, listview and footview, which
        // initData and mListener use.
        initView();
        initData();
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化视图
     * 手动调用  在 #onCreateView方法中
     */
    public void initView() {
        serviceUser = (ModelServiceUser) getArguments().getSerializable("modelservice");
        // Without a provider, or before the view is inflated, listview and footview stay null.
        // Without a provider, initData also sends no request.
        if (serviceUser != null && view != null) {
            serviceData = new ServiceData(getActivity());
            listview = (ListViewForScrollView) view.findViewById(R.id.listview);
            footview = LayoutInflater.from(getActivity()).inflate(R.layout.layout_v1_service_comment_footview, null);
            footview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), ActivityServiceCommentList.class);
                    // Passes the same provider object on, under the key this fragment read it
                    // from.
                    intent.putExtra("modelservice", serviceUser);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * 初始化数据
     */
    public void initData() {
        if (serviceUser != null) {
            try {
                // mListener handles the reply, which may arrive after the fragment has detached.
                Thinksns.getApplication().getSerViceData().getServiceUsersCommentList(serviceUser.getId(), 1, 0, 3, mListener);
            } catch (ApiException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private ApiHttpClient.HttpResponseListener mListener = new ApiHttpClient.HttpResponseListener() {
        @Override
        public void onSuccess(Object obj) {
            // obj is turned into a string and handed to buildJson, which reports the comment array
            // through onSuccess or a message through onFail.
            ServiceData.buildJson(obj.toString(), new BuildJsonCallBack() {
                @Override
                public ListData onSuccess(String data) {
                    if (!TextUtils.isEmpty(data)) {
                        // Each response starts a new list, so a repeated response replaces the
                        // earlier items.
                        serviceCommentListData = new ListData<>();
                        Gson gson = new Gson();
                        try {
                            JSONArray jsonArray = new JSONArray(data);
                            // An empty array adds neither footer nor adapter, so no comment rows
                            // and no link to the full list appear. A JSONException also skips both
                            // steps, because they come after the loop.
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    String testjson = jsonArray.getString(i);
                                    ModelServiceComment modelService = gson.fromJson(testjson, ModelServiceComment.class);
                                    serviceCommentListData.add(modelService);
                                }
                                // The footer is added before setAdapter, which older Android
                                // ListView versions require.
                                listview.addFooterView(footview);
                                listview.setAdapter(new MyAdapter(serviceCommentListData));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    return null;
                }

                @Override
                public void onFail(String msg) {
                    // The fragment may be detached when the reply arrives, so the toast is skipped
                    // when there is no activity.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        @Override
        public void onError(Object obj) {
            if (getActivity() != null) {
                // Network errors get this fixed message instead of a server message.
                Toast.makeText(getActivity(), "请求出错", Toast.LENGTH_SHORT).show();
            }
        }
    };


    /**
     * Binds each ModelServiceComment to a row. getItem returns null and getItemId returns 0, so
     * rows are looked up only by position in listData.
     */
    class MyAdapter extends BaseAdapter {
        private ListData<ModelServiceComment> listData;

        public MyAdapter(ListData<ModelServiceComment> listData) {
            this.listData = listData;
        }

        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            HolderSociaxV1 holderSociaxV1 = null;
            // A recycled view is reused only if it carries a holder under this tag. Otherwise a
            // fresh row is inflated and its holder stored on it.
            if (view != null && view.getTag(R.id.tag_a_list_servicecomment) != null) {
                holderSociaxV1 = (HolderSociaxV1) view.getTag(R.id.tag_a_list_servicecomment);
            } else {
                holderSociaxV1 = new HolderSociaxV1();
                view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_v1_service_list_comment_item, null);
                initItemView(holderSociaxV1, view);
                view.setTag(R.id.tag_a_list_servicecomment, holderSociaxV1);
            }
            final ModelServiceComment modelServiceComment = listData.get(i);
            // A null entry skips binding, so a recycled row keeps the content it had before.
            if (modelServiceComment != null) {
                holderSociaxV1.service_comment_user_name.setText(modelServiceComment.getUname());
                // TimeUtill formats ctime as month, day and time of day, with no year.
                holderSociaxV1.service_comment_user_time.setText(TimeUtill.getDateFor(modelServiceComment.getCtime(), "MM-dd HH:mm:ss"));
                holderSociaxV1.service_comment_content.setText(modelServiceComment.getContent());
                holderSociaxV1.service_comment_user_ratingbar.setStarMark(modelServiceComment.getStar());

                GildeUtil.GildeWith(getActivity())
                        .load(modelServiceComment.getAvatar())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.image80x80)
                        .dontAnimate()
                        .into(holderSociaxV1.service_comment_user_img);

                holderSociaxV1.service_comment_user_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), ActivityPepoleDetial.class);
                        // The commenter's uid goes out as a String extra under "uid".
                        intent.putExtra("uid", "" + modelServiceComment.getUid());
                        startActivity(intent);
                    }
                });
            }

            return view;
        }

        /**
         * 初始化条目视图
         */
        public void initItemView(HolderSociaxV1 holder, View view) {
            // Returns without binding when either argument is null, which leaves the holder's
            // fields unset.
            if (holder == null || view == null) {
                return;
            }
            holder.service_comment_user_img = (RoundedImageView) view.findViewById(R.id.service_comment_user_img);
            holder.service_comment_user_name = (TextView) view.findViewById(R.id.service_comment_user_name);
            holder.service_comment_user_time = (TextView) view.findViewById(R.id.service_comment_user_time);
            holder.service_comment_user_ratingbar = (StarBar) view.findViewById(R.id.service_comment_user_ratingbar);
            holder.service_comment_content = (TextView) view.findViewById(R.id.service_comment_content);
        }
    }

}
