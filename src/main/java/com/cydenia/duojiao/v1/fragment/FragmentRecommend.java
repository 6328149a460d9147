/*
 * Shows the home recommendation feed: a pull-to-refresh list with a header that holds a banner
 * carousel and a scrolling strip of hot items. Loading runs as a chain of callbacks on this
 * fragment. onLoadData asks for banners, the banner callbacks ask for hot items, and the hot
 * callbacks start the list request through the inner presenter. Each success or error step moves
 * on to the next, so one failed header request never blocks the feed. Banner and hot data are kept
 * in fields, and setDataHeadView uses them to refill the header after each list load. A static
 * reference and an EventBus subscription follow the fragment's create/destroy lifecycle.
 */
package com.cydenia.duojiao.v1.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.weibo.ActivityWeiboDetail;
import com.cydenia.duojiao.t4.android.widget.imagecycleview.ImageCycleView;
import com.cydenia.duojiao.t4.exception.WeiboDataInvalidException;
import com.cydenia.duojiao.t4.model.ModelWeibo;
import com.cydenia.duojiao.thinksnsbase.base.BaseListPresenter;
import com.cydenia.duojiao.thinksnsbase.base.IBaseListView;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;
import com.cydenia.duojiao.v1.activity.find.ActivityHillTabDetail;
import com.cydenia.duojiao.v1.activity.find.ActivityPepoleDetial;
import com.cydenia.duojiao.v1.activity.home.ActivityAqList;
import com.cydenia.duojiao.v1.activity.home.ActivityBroswer;
import com.cydenia.duojiao.v1.activity.home.ActivityInformationDetial;
import com.cydenia.duojiao.v1.activity.home.ActivityVideoDetail;
import com.cydenia.duojiao.v1.adapter.HomeRecommendAdapter;
import com.cydenia.duojiao.v1.component.ScrollBanner;
import com.cydenia.duojiao.v1.event.EventWeiBo;
import com.cydenia.duojiao.v1.model.ModelAq;
import com.cydenia.duojiao.v1.model.ModelHomeBanner;
import com.cydenia.duojiao.v1.model.ModelHomeHot;
import com.cydenia.duojiao.v1.model.ModelRecommend;
import com.cydenia.duojiao.v1.util.GildeUtil;
import com.cydenia.duojiao.v1.view.IUHeadView;
import com.cydenia.duojiao.v1.view.IUHotView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentRecommend extends BaseFragmentHeadView<ModelRecommend> implements IUHeadView ,IUHotView{


    /**
     * Holds the most recently created fragment, so other code can reach it through getInstance; it
     * is null before onCreate and after that fragment's onDestroy.
     */
    private static FragmentRecommend instance;

    public static FragmentRecommend getInstance() {
        return instance;
    }
    private RelativeLayout home_service;
    /**
     * Set by loadHeadSuccess and loadHotSuccess and null until they run; setDataHeadView reads
     * both fields.
     */
    private ListData<ModelHomeBanner> listDataBanner;
    private ListData<ModelHomeHot> listDataHot;
    private ImageCycleView cycleView;
    private ScrollBanner scroll_banner;
    @Override
    protected ListBaseAdapter<ModelRecommend> getListAdapter() {
       return new HomeRecommendAdapter(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points here, so a newer fragment that has
        // already replaced it keeps its reference.
        if (instance == this) instance = null;
        // Unregisters here because onCreate registered, keeping the EventBus subscription paired
        // with the fragment's lifetime rather than its view.
        EventBus.getDefault().unregister(this);
    }
    @Override
    protected void onLoadData() {
        super.onLoadData();
        // Only starts the chain: loadHeadSuccess or loadHeadError then requests hot items, and
        // their callbacks issue mPresenter.requestData(true), so the list loads after both header
        // requests finish.
        Thinksns.getApplication().getMainData().getBannar(this);
    }

    @Override
    protected int getLayoutId() {
        return  super.getLayoutId();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(scroll_banner!=null) {
            // Stops the hot strip's scroll thread once its view is gone; setDataHeadView starts it
            // again when a new header is filled.
            scroll_banner.stopScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mEmptyLayout.setVisibility(View.GONE);
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // The presenter turns off cache reading in its constructor and fetches recommend pages;
        // "my_draft" is the key handed to the base cache logic.
        mPresenter = new MyDraftPresenter(getActivity(), this);
        mPresenter.setCacheKey("my_draft");
    }

    @Override
    protected boolean loadingInPageCenter() {
        return true;
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    protected View getHeaderView() {
        return View.inflate(getActivity(), R.layout.layout_v1_headview, null);
    }

    @Override
    protected boolean hasHeaderView() {
        // Setting needLoadHead here is a side effect of this query, which the base class uses to
        // decide on the header, so the header load flag is raised whenever a header is requested.
        needLoadHead = true;
        return true;
    }

    @Override
    protected void initHeaderView(View headerView) {
        super.initHeaderView(headerView);
        home_service = (RelativeLayout) headerView.findViewById(R.id.home_service);
        home_service.setVisibility(View.GONE);
        cycleView = (ImageCycleView) headerView.findViewById(R.id.cycleView);
        scroll_banner = (ScrollBanner) headerView.findViewById(R.id.scroll_banner);
        // On first creation both data fields are still null and nothing is drawn; if the view is
        // rebuilt while the fields hold data, the header is refilled right away.
        setDataHeadView();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // List positions run two rows ahead of the adapter's data, so tapping position 2 reads
        // adapter item 0; that same pos is passed to the detail screens as "position".
        int pos = position - 2;
        ModelRecommend model = (ModelRecommend) mAdapter.getItem(pos);
        if (model != null) {
            // Question items open the Q&A screen by question id; a question item with no ModelAq
            // does nothing.
            if (model.getType().equals("question")){
                ModelAq modelAq = model.getModelAq();
                if (modelAq!=null){

                    Intent detail = new Intent(getActivity(), ActivityAqList.class);
                    detail.putExtra("qid", modelAq.getQuestion_id());
                    startActivity(detail);
                }
            }else {
                ModelWeibo modale = model.getModelWeibo();
                // Weibo items are routed by their own type. Strategy, mountain and information
                // posts go to the information detail screen with their type. The two video types
                // go to the video detail screen. Any other type opens the weibo detail screen. A
                // null weibo, such as one that failed to parse, does nothing.
                if (modale != null && (modale.getType().equals("poststrategy") || modale.getType().equals("postmountain")||
                        modale.getType().equals("information"))) {

                    Intent detail = new Intent(getActivity(), ActivityInformationDetial.class);
                    detail.putExtra("weiboID", modale.getWeiboId());
                    detail.putExtra("type", modale.getType());
                    detail.putExtra("position", pos);
                    startActivity(detail);

                    return;
                } else if (modale != null && (modale.getType().equals("poststrategyvideo") || modale.getType().equals("postmountainvideo"))) {
                    Intent detail = new Intent(getActivity(),ActivityVideoDetail.class);
                    detail.putExtra("weiboID", modale.getWeiboId());
                    detail.putExtra("position", pos);

                    getActivity().startActivity(detail);
                    return;
                }else {
                if (modale != null) {
                    Intent detail = new Intent(getActivity(), ActivityWeiboDetail.class);

                    // Sends the whole serialized ModelWeibo along with its id and the adapter
                    // index, and starts the screen with request code 100.
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", pos);
                    bundle.putSerializable("weibo", modale);
                    bundle.putInt("weibo_id", modale.getWeiboId());

                    detail.putExtras(bundle);
                    startActivityForResult(detail, 100);
                }
            }

            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        super.onRefresh(refreshView);
        // Stops the strip while refreshing; after the reload, onLoadDataSuccess calls
        // setDataHeadView, which restarts it if there are at least two hot items.
        if (scroll_banner!=null){
            scroll_banner.stopScroll();
        }
    }

    @Override
    public void onLoadDataSuccess(ListData data) {
        super.onLoadDataSuccess(data);
        // Rebuilds the header after every successful page, using whichever banner and hot lists
        // are stored at that moment.
        setDataHeadView();
    }
    @Override
    public void loadHeadSuccess(ListData data) {
        listDataBanner=data;
        Thinksns.getApplication().getMainData().getHot(this);
    }

    @Override
    public void loadHeadError(int errorType,String errorMsg) {
        // On error the banner field keeps its earlier value (null on first load), so the carousel
        // stays as it was, and the chain still goes on to the hot request.
        Thinksns.getApplication().getMainData().getHot(this);
    }


    @Override
    public void loadHotSuccess(ListData data) {
        listDataHot=data;
        mPresenter.requestData(true);

    }

    @Override
    public void loadHotError(int errorType,String errorMsg) {
        // The list is requested even if hot items fail, and the strip keeps any earlier hot list.
        mPresenter.requestData(true);
    }
    /**
     * The carousel is filled only when there is at least one banner. The hot strip gets its list
     * when non-empty, but scrolling and the click listener are set only for two or more items.
     * With exactly one hot item it is shown still and no click listener is attached here.
     */
    public void setDataHeadView(){
        if (listDataBanner!=null && listDataBanner.size()>0){
            inItHomeImagePlay(getActivity(),cycleView,listDataBanner);
        }
        if (listDataHot!=null&&listDataHot.size()>0){
            scroll_banner.setList(listDataHot);
            if(listDataHot.size()>1){
                scroll_banner.startScrollThread();
                scroll_banner.setOnItemClickListener(new ScrollBanner.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The clicked index reads listDataHot as it is now, and every hot item opens
                    // as an "information" post.
                    final ModelHomeHot hot = (ModelHomeHot) listDataHot.get(position);
                    Intent intent = new Intent(getActivity(), ActivityInformationDetial.class);
                    intent.putExtra("weiboID", hot.getId());
                    intent.putExtra("type", "information");
                    startActivity(intent);
                }
            });

            }

        }
    }
    /**
     * Builds a click/display listener and a list of image URLs from the banners, then hands both
     * to the carousel and starts cycling.
     */
    public void inItHomeImagePlay(final Context context, ImageCycleView cycleView, final List<SociaxItem> listDataBanner) {
        cycleView.setCycle_T(ImageCycleView.CYCLE_T.CYCLE_VIEW_NORMAL);
        ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
            @Override
            public void onImageClick(int position, View imageView) {
                final ModelHomeBanner banner = (ModelHomeBanner) listDataBanner.get(position);
                if (banner != null) {
                    // Chooses the target screen from the banner type string; "false" and any type
                    // not listed do nothing. User and url banners pass their data as a string. The
                    // other types parse it with Integer.parseInt, which throws if the data is not
                    // a whole number.
                    switch (banner.getType()) {
                        case "user": {
                            Intent intent = new Intent(getActivity(), ActivityPepoleDetial.class);
                            intent.putExtra("uid", banner.getData());
                            startActivity(intent);
                            break;
                        }
                        case "feed": {
                            Intent intent1 = new Intent(getActivity(), ActivityWeiboDetail.class);
                            intent1.putExtra("weibo_id", Integer.parseInt(banner.getData()));
                            startActivity(intent1);
                            break;
                        }
                        case "information": {
                            Intent intent = new Intent(getActivity(), ActivityInformationDetial.class);
                            intent.putExtra("weiboID", Integer.parseInt(banner.getData()));
                            intent.putExtra("type", "information");
                            startActivity(intent);
                            break;
                        }

                        case "strategy": {
                            Intent intent = new Intent(getActivity(), ActivityInformationDetial.class);
                            intent.putExtra("weiboID", Integer.parseInt(banner.getData()));
                            intent.putExtra("type", "poststrategy");
                            startActivity(intent);
                            break;
                        }
                        // "question" and "answer" both open the Q&A screen, using the banner data
                        // as the question id.
                        case "question": {
                            Intent detail = new Intent(getActivity(), ActivityAqList.class);
                            detail.putExtra("qid", Integer.parseInt(banner.getData()));
                            startActivity(detail);
                            break;
                        }
                        case "answer": {
                            Intent detail = new Intent(getActivity(), ActivityAqList.class);
                            detail.putExtra("qid", Integer.parseInt(banner.getData()));
                            startActivity(detail);
                            break;
                        }

                        case "mountain": {
                            Intent intent = new Intent(getActivity(), ActivityHillTabDetail.class);
                            intent.putExtra("mid", Integer.parseInt(banner.getData()));
                            startActivity(intent);
                            break;
                        }
                        case "url": {
                            Intent intent = new Intent(getActivity(), ActivityBroswer.class);
                            intent.putExtra("url", banner.getData());
                            startActivity(intent);
                            break;
                        }
                        case "false": {
                            break;
                        }
                    }
                }
            }

            @Override
            public void displayImage(String imageURL, ImageView imageView) {

                // Loads through Glide with full disk caching and a fixed placeholder, and without
                // a fade, so cycled images show at once.
                GildeUtil.GildeWith(context).load(imageURL).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.image602x338).dontAnimate().into(imageView);
            }
        };
        ArrayList<String> arrayListurl = new ArrayList<>();
        ArrayList<String> arrayListname = new ArrayList<>();
        // URL index j matches banner index j, so the position reported by onImageClick picks the
        // right banner.
        for (int j = 0; j < listDataBanner.size(); j++) {
            ModelHomeBanner modebanner = (ModelHomeBanner) listDataBanner.get(j);
            arrayListurl.add(modebanner.getImage());
            // An empty caption for each banner keeps the name list the same length as the URL
            // list.
            arrayListname.add("");
        }
        cycleView.setImageResources(arrayListname, arrayListurl, mAdCycleViewListener);
        //是否显示底部文字
        cycleView.hideBottom(false);
        cycleView.startImageCycle();
    }


    @Subscribe
    public void onEventMainThread(EventWeiBo event) {

        if (event != null) {
            if (event.type == 262) {
                //微博删除的处理
                mAdapter.getData().remove(event.getPosition());
                mAdapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * Fetches recommend pages through the app's main data service and turns the raw JSON array
     * into ModelRecommend items.
     */
    private class MyDraftPresenter extends BaseListPresenter<ModelRecommend> {

        public MyDraftPresenter(Context context, IBaseListView baseListView) {
            super(context, baseListView);
            isReadCache = false;
        }

        @Override
        public ListData<ModelRecommend> parseList(String result) {
            // A null result gives an empty list. A JSONException, such as an element missing
            // "is_recommend" or "recommend_id", ends parsing and returns the items collected
            // before it.
            ListData<ModelRecommend> list = new ListData<ModelRecommend>();
            if (result != null) {
                try {
                    JSONArray jsonObject = new JSONArray(result);
                    Gson gson = new Gson();
                    for (int i = 0; i < jsonObject.length(); i++) {
                        JSONObject rawObject = jsonObject.getJSONObject(i);
                        // Elements with a "type" get a full model; the rest become placeholder
                        // entries.
                        if (rawObject.has("type")) {
                            String type = rawObject.getString("type");


                          int  is_recommend = rawObject.getInt("is_recommend");
                            ModelRecommend modelRecommend = new ModelRecommend();
                            modelRecommend.setType(type);
                            modelRecommend.setRecommend_id(is_recommend);
                            modelRecommend.setRecommend_id(rawObject.getInt("recommend_id"));
                            //应用的问答
                            if ("question".equals(type)) {
                                // The whole array element is mapped by Gson to ModelAq; the
                                // author's name, uid and middle-size avatar are then copied from
                                // the nested user_info object when present.
                                ModelAq modeAq = gson.fromJson(jsonObject.getString(i), ModelAq.class);
                                if (rawObject.has("user_info")) {
                                    JSONObject user_info = rawObject.getJSONObject("user_info");
                                    modeAq.setUname(user_info.getString("uname"));
                                    modeAq.setUid(user_info.getInt("uid"));
                                    if (user_info.has("avatar")) {
                                        JSONObject avatar = user_info.getJSONObject("avatar");
                                        modeAq.setAvatar(avatar.getString("avatar_middle"));
                                    }
                                }

                                modelRecommend.setModelAq(modeAq);
                            }
                            else{

                                // If ModelWeibo rejects the object, the item is still added
                                // without a weibo, and onItemClick then skips it because of its
                                // null check.
                                ModelWeibo model = null;
                                try {
                                    model = new ModelWeibo(rawObject);

                                    modelRecommend.setModelWeibo(model);
                                } catch (WeiboDataInvalidException e) {
                                    e.printStackTrace();
                                }
                            }
                            list.add(modelRecommend);
                        }
                        else {

                            // Elements without a type are stored with type "11" and only their
                            // recommend_id.
                            ModelRecommend modelRecommend = new ModelRecommend();
                            modelRecommend.setType("11");
                            modelRecommend.setRecommend_id(0);
                            modelRecommend.setRecommend_id(rawObject.getInt("recommend_id"));
                            list.add(modelRecommend);
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return list;
        }

        @Override
        protected ListData<ModelRecommend> readList(Serializable seri) {
            return ((ListData<ModelRecommend>) seri);
        }

        @Override
        public String getCachePrefix() {
            return "home_recommend_list";
        }

        @Override
        public void loadNetData() {
            // Pages by the presenter's max id and page size, and the result is passed to mHandler
            // for parsing.
            Thinksns.getApplication().getMainData().getRecommend(getMaxId(),getPageSize(),mHandler);

        }
    }


}
