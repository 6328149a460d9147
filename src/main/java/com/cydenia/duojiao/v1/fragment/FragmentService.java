/*
 * Builds the home services tab: a banner carousel and a service tag grid in the list header, then
 * a list of services, plus a floating button for placing an order. Loading goes in order.
 * onLoadData first fetches banners, loadHeadSuccess or loadHeadError then starts the service list
 * request, and each successful list load rebuilds the header. One ListData of services feeds both
 * the tag grid and the parser. When it is missing or empty, the grid gets four placeholder items.
 * A static instance field gives other code access to the fragment that is currently live.
 */
package com.cydenia.duojiao.v1.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.login.ActivityLogin;
import com.cydenia.duojiao.t4.android.weibo.ActivityWeiboDetail;
import com.cydenia.duojiao.t4.android.widget.imagecycleview.ImageCycleView;
import com.cydenia.duojiao.thinksnsbase.activity.widget.EmptyLayout;
import com.cydenia.duojiao.thinksnsbase.base.BaseListPresenter;
import com.cydenia.duojiao.thinksnsbase.base.IBaseListView;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;
import com.cydenia.duojiao.thinksnsbase.exception.ApiException;
import com.cydenia.duojiao.v1.activity.find.ActivityHillTabDetail;
import com.cydenia.duojiao.v1.activity.find.ActivityPepoleDetial;
import com.cydenia.duojiao.v1.activity.home.ActivityAqList;
import com.cydenia.duojiao.v1.activity.home.ActivityBroswer;
import com.cydenia.duojiao.v1.activity.home.ActivityInformationDetial;
import com.cydenia.duojiao.v1.activity.home.ActivityQucikOrder;
import com.cydenia.duojiao.v1.adapter.HomeServiceAdapter;
import com.cydenia.duojiao.v1.adapter.ServiceHeadTagGridviewAdapter;
import com.cydenia.duojiao.v1.adata.BuildJsonCallBack;
import com.cydenia.duojiao.v1.adata.ServiceData;
import com.cydenia.duojiao.v1.component.GridViewForListView;
import com.cydenia.duojiao.v1.model.ModelHomeBanner;
import com.cydenia.duojiao.v1.model.ModelService;
import com.cydenia.duojiao.v1.util.GildeUtil;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.duojiao.v1.view.IUHeadView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页服务fragment
 */

public class FragmentService extends BaseFragmentHeadView<ModelService> implements IUHeadView {
    private FloatingActionButton q_submit_order;
    /**
     * Filled only by loadHeadSuccess, and read by setDataHeadView to build the carousel.
     */
    private ListData<ModelHomeBanner> listDataBanner;
    private RelativeLayout home_recommend;
    private ImageCycleView cycleView;
    /**
     * Shared by the parser and the header grid. parseList sets it, and setDataHeadView shows it,
     * or fills it with placeholders when it is null or empty.
     */
    private  ListData<ModelService> listdataService;
    private ServiceData serviceData;
    private GridViewForListView service_gridview;
    private  ServiceHeadTagGridviewAdapter tagGridviewAdapter;
    /**
     * Set in initView and cleared in onDestroy; getInstance returns null before the first view is
     * made and after that fragment is destroyed.
     */
    private static  FragmentService instance ;
    private static final String TAG = "FragmentService";
    public static  FragmentService getInstance(){
        return  instance ;
    }

    @Override
    protected ListBaseAdapter<ModelService> getListAdapter() {
     return  new HomeServiceAdapter(getActivity());
    }

    @Override
    protected int getLayoutId() {
       return  R.layout.fragment_layout_listview_service;
    }


    @Override
    public void initView(View view) {
        super.initView(view);
        instance = this;
        // mutate gives the button its own background drawable, so the alpha of 220 out of 255
        // (about 86% opaque) does not change other users of that drawable.
        q_submit_order = (FloatingActionButton)view.findViewById(R.id.q_submit_order);
        //设置透明度
        q_submit_order.getBackground().mutate().setAlpha(220);
        q_submit_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no logged-in user, the button opens the login screen instead of the order
                // screen.
                if(Thinksns.getMy()!=null){
                    Intent intent = new Intent(getActivity(), ActivityQucikOrder.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(getActivity(), ActivityLogin.class);
                    startActivity(intent);
                }
            }
        });

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only when it still points to this fragment, so a newer fragment that has already
        // set itself is not wiped.
        if (instance == this) instance = null;
    }

    @Override
    protected View getHeaderView() {
        return View.inflate(getActivity(),R.layout.layout_v1_headview,null);
    }
    @Override
    protected boolean loadingInPageCenter() {
        return true;
    }
    @Override
    protected boolean hasHeaderView() {
        return true;
    }
    /**
     * setDataHeadView runs here before any data has arrived, so the grid first shows the four
     * placeholders.
     */
    @Override
    protected void initHeaderView( View view) {
        super.initHeaderView(view);
        home_recommend = (RelativeLayout)view.findViewById(R.id.home_recommend);
        home_recommend.setVisibility(View.GONE);
        cycleView = (ImageCycleView)view.findViewById(R.id.cycleView);
        service_gridview = (GridViewForListView)view.findViewById(R.id.service_gridview);
        tagGridviewAdapter = new ServiceHeadTagGridviewAdapter(getActivity());
        service_gridview.setAdapter(tagGridviewAdapter);
        setDataHeadView();
    }
    @Override
    protected void onLoadData() {
        super.onLoadData();
        // The banner request comes first; the service list is requested only from its callbacks.
        Thinksns.getApplication().getMainData().getBannar(this);
    }
    @Override
    protected void initPresenter() {
        super.initPresenter();
        // needLoadHead is turned on before the presenter is built; the cache key is set, but the
        // constructor turns cache reading off.
        needLoadHead = true ;
        serviceData = new ServiceData(getActivity());
        mPresenter = new MyDraftPresenter(getActivity(), this);
        mPresenter.setCacheKey("home_service_godlist");
    }
    @Override
    public void onLoadDataSuccess(ListData data) {
        // The header is rebuilt before the base class handles the list, so the grid shows the
        // services that parseList just stored.
        setDataHeadView();
        super.onLoadDataSuccess(data);
    }
    @Override
    public void loadHeadSuccess(ListData listData) {
        listDataBanner = (ListData<ModelHomeBanner>)listData;
        // The banners are stored first, so the header rebuild after the list load can show them.
        mPresenter.requestData(true);
    }
    @Override
    public void loadHeadError(int statusCode, String msg) {
        // A status of -3 shows the network error layout and skips the list request; any other
        // banner error still loads the list.
        if(statusCode==-3){
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }else{
            mPresenter.requestData(true);
        }
    }



    /**
     * The carousel is set up only when there are banners. The grid shows the service list, or four
     * ModelService items with id "0" when there is no list or it is empty.
     */
    public void setDataHeadView(){
        if(listDataBanner!=null&&listDataBanner.size()>0){
            inItHomeImagePlay(getActivity(), cycleView, listDataBanner);
        }
        if(listdataService!=null && listdataService.size()>0){
            tagGridviewAdapter.setListDataTag(listdataService);
            tagGridviewAdapter.notifyDataSetChanged();
        }else{
              // The placeholders are stored in listdataService, so the next call finds a non-empty
              // list and shows them again until parseList replaces it.
              listdataService  = new ListData<>();
            ModelService modelService  = new ModelService();
            modelService.setId("0");
            ModelService modelService1 = new ModelService();
            modelService1.setId("0");
            ModelService modelService2  = new ModelService();
            modelService2.setId("0");
            ModelService modelService3 = new ModelService();
            modelService3.setId("0");
            listdataService.add(modelService);
            listdataService.add(modelService1);
            listdataService.add(modelService2);
            listdataService.add(modelService3);
            tagGridviewAdapter.setListDataTag(listdataService);
            tagGridviewAdapter.notifyDataSetChanged();
        }
    }


    private class MyDraftPresenter extends BaseListPresenter<ModelService> {
        public MyDraftPresenter(Context context, IBaseListView baseListView) {
            super(context, baseListView);
            isReadCache = false;
        }
        @Override
        public ListData<ModelService> parseList(String result) {
            // Cleared first, so an empty response or a failed buildJson leaves no old services
            // behind for the header.
            listdataService = null;
            if(!TextUtils.isEmpty(result)){
                ServiceData.buildJson(result, new BuildJsonCallBack() {
                    @Override
                    public ListData onSuccess(String data) {
                        // The parsed list becomes both the return value and the header grid data.
                        listdataService =serviceData.getListData(data);
                        return null;
                    }

                    @Override
                    public void onFail(String msg) {
                        if(!TextUtils.isEmpty(msg)){
                            ToastUtil.getInstens().showToastOrSnackbar(getActivity(),msg,null);
                        }
                    }
                });
            }
            // If result is empty or buildJson fails, null is returned.
            return  listdataService;
        }
        @Override
        protected ListData<ModelService> readList(Serializable seri) {
            return (ListData<ModelService>) seri;
        }
        @Override
        public String getCachePrefix() {
            return "home_service_list";
        }
        /**
         * On ApiException the error is logged and no request goes out for this load.
         */
        @Override
        public void loadNetData() {
            try {
                Thinksns.getApplication().getSerViceData().getServiceList(10,10, mHandler);
            } catch (ApiException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds one image URL and one empty title per banner, so both lists stay aligned with
     * listDataBanner by index, then starts the carousel. A tap picks the target screen from the
     * banner type, using the banner's data as that screen's id or URL.
     */
    public void inItHomeImagePlay(final Context context, ImageCycleView imageCycleView, final List<SociaxItem> listDataBanner) {
        imageCycleView.setCycle_T(ImageCycleView.CYCLE_T.CYCLE_VIEW_NORMAL);
        ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
            @Override
            public void onImageClick(int position, View imageView) {
                // The position indexes listDataBanner, which matches the order in which the URLs
                // were added below.
                ModelHomeBanner banner = (ModelHomeBanner)listDataBanner.get(position);
                if (banner != null) {
                    switch (banner.getType()) {
                        case "user":
                            Intent intent = new Intent(getActivity(), ActivityPepoleDetial.class);
                            intent.putExtra("uid", banner.getData());
                            startActivity(intent);
                            break;
                        case "feed":
                            Intent intent0 = new Intent(getActivity(), ActivityWeiboDetail.class);
                            // The feed, information, strategy, question, answer and mountain types
                            // need the data to be a decimal integer, because Integer.parseInt
                            // throws NumberFormatException otherwise.
                            intent0.putExtra("weibo_id", Integer.parseInt(banner.getData()));
                            startActivity(intent0);
                            break;
                        case "information":
                            Intent intent1 = new Intent(getActivity(), ActivityInformationDetial.class);
                            intent1.putExtra("weiboID", Integer.parseInt(banner.getData()));
                            intent1.putExtra("type", "information");
                            startActivity(intent1);
                            break;
                        case "strategy":
                            Intent intent2 = new Intent(getActivity(),ActivityInformationDetial.class);
                            intent2.putExtra("weiboID", Integer.parseInt(banner.getData()));
                            intent2.putExtra("type", "poststrategy");
                            startActivity(intent2);
                            break;
                        // Question and answer banners both open the same question screen with the
                        // id passed as qid.
                        case "question":
                            Intent intent3 = new Intent(getActivity(), ActivityAqList.class);
                            intent3.putExtra("qid", Integer.parseInt(banner.getData()));
                            startActivity(intent3);
                            break;
                        case "answer":
                            Intent intent4= new Intent(getActivity(), ActivityAqList.class);
                            intent4.putExtra("qid", Integer.parseInt(banner.getData()));
                            startActivity(intent4);
                            break;
                        case "mountain":
                            Intent intent5 = new Intent(getActivity(), ActivityHillTabDetail.class);
                            intent5.putExtra("mid", Integer.parseInt(banner.getData()));
                            startActivity(intent5);
                            break;
                        case "url":
                            Intent intent6 = new Intent(getActivity(), ActivityBroswer.class);
                            intent6.putExtra("url", banner.getData());
                            startActivity(intent6);
                            break;
                        // A type of "false", or any type not listed, does nothing on tap.
                        case "false":
                            break;

                    }
                }

            }
            @Override
            public void displayImage(String imageURL, ImageView imageView) {
                // Glide caches the image on disk and shows a placeholder drawable until it loads,
                // with no fade animation.
                GildeUtil.GildeWith(context)
                        .load(imageURL)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.image602x338)
                        .dontAnimate()
                        .into(imageView);
            }
        };

        ArrayList<String> arrayListurl = new ArrayList<>();
        ArrayList<String> arrayListname = new ArrayList<>();
        for (int j = 0; j < listDataBanner.size(); j++) {
            ModelHomeBanner modebanner = (ModelHomeBanner)listDataBanner.get(j);
            arrayListurl.add(modebanner.getImage());
            arrayListname.add("");
        }
        imageCycleView.setImageResources(arrayListname, arrayListurl, mAdCycleViewListener);
        // Passes false to hideBottom before the carousel starts.
        imageCycleView.hideBottom(false);
        // 开始轮播
        imageCycleView.startImageCycle();
    }

}
