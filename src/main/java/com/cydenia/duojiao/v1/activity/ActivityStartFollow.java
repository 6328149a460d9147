/*
 * Lets the user pick games to follow from a paged grid of recommendations. getData asks the game
 * data service for page `page`, ten items at a time, and onSuccess appends the result to the
 * adapter's list and advances the page. Pull-to-refresh and load-more schedule that call on a
 * shared Handler, which onDestroy clears. Tapping a cell toggles the game's select flag and its id
 * in gids. The finish button joins gids with commas, sends them to followGame and opens the home
 * screen, while the skip text goes home directly.
 */
package com.cydenia.duojiao.v1.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.GridViewWithHeaderAndFooter;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.ActivityHome;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.t4.android.widget.roundimageview.RoundedImageView;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.v1.fragment.recyclerbase.ListBaseAdapterRecycler;
import com.cydenia.duojiao.v1.component.HolderSociaxV1;
import com.cydenia.duojiao.v1.model.ModelGame;
import com.cydenia.duojiao.v1.util.GildeUtil;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.duojiao.v1.view.ResponseHandler;
import com.cydenia.tschat.api.RequestResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class ActivityStartFollow extends ThinksnsAbscractActivity implements
        ListBaseAdapterRecycler.ItemClick, ResponseHandler {

    /**
     * Runs the delayed refresh and load-more requests; onDestroy removes its pending callbacks so
     * none fires after the activity is gone.
     */
    private Handler handler = new Handler();
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    /**
     * Next page to request, starting at 1; raised after each successful load and set back to 1 by
     * pull-to-refresh.
     */
    private int page = 1;
    private Button button;
    /**
     * Ids of selected games in tap order, kept in step with each ModelGame's select flag by the
     * grid click listener.
     */
    private List<String> gids = new ArrayList<>();
    private TextView next_txt;
    private GridViewWithHeaderAndFooter mGridView;

    @Override
    public String getTitleCenter() {
        return null;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        // Views must be found before initClick and initData attach listeners and the adapter to
        // them.
        initView();
        initClick();
        initData();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_v1_follow_recyclerview;
    }

    @Override
    protected void initView() {
        super.initView();
        button = (Button) findViewById(R.id.btn_finish);
        next_txt = (TextView) findViewById(R.id.next_txt);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.recycler_view_frame);
        ptrClassicFrameLayout.setBarPullRefresh(false);
        mGridView = (GridViewWithHeaderAndFooter) findViewById(R.id.test_grid_view);
    }


    private void initClick() {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no selection it only shows a prompt and stays here; otherwise ids such as
                // ["3","7"] become "3,7" for a single followGame request.
                if (gids != null && gids.size() > 0) {
                    //关注游戏
                    String gidString = listToString(gids, ',');

                    Thinksns thinksNsApplication = Thinksns.getApplication();
                    // The response arrives asynchronously; either outcome is only shown as a toast
                    // or snackbar over this activity.
                    thinksNsApplication.getGameData().followGame(gidString,
                            new RequestResponseHandler() {
                                @Override
                                public void onSuccess(Object obj) {
                                    if (obj != null) {
                                        ToastUtil.getInstens().showToastOrSnackbar(ActivityStartFollow.this, obj.toString(), null);
                                    }
                                }

                                @Override
                                public void onFailure(Object obj) {
                                    if (obj != null) {
                                        ToastUtil.getInstens().showToastOrSnackbar(ActivityStartFollow.this, obj.toString(), null);
                                    }
                                }
                            });
                    // Navigation starts right after sending the request, without waiting for its
                    // response.
                    startActivity(new Intent(ActivityStartFollow.this, ActivityHome.class));
                } else {
                    ToastUtil.getInstens().showToastOrSnackbar(ActivityStartFollow.this, "请选择关注游戏", null);
                }
            }
        });
        next_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityStartFollow.this, ActivityHome.class));
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {

                if (mAdapter != null) {
                    // The tapped game is read straight from the adapter's list, because getItem
                    // returns null.
                    ListData datas = mAdapter.getData();
                    ModelGame modelGame = (ModelGame) datas.get(postion);
                    // Only 1 means selected. Unselecting sets -1 and removes the first matching
                    // id, while any other value counts as unselected and appends the id.
                    if (modelGame.getSelect() == 1) {
                        modelGame.setSelect(-1);

                        String strId = modelGame.getId();

                        for (int i = 0; i < gids.size(); i++) {
                            if (strId.equals(gids.get(i))) {
                                gids.remove(i);
                                break;
                            }
                        }
                    } else {
                        modelGame.setSelect(1);
                        gids.add(modelGame.getId());
                    }
                    datas.set(postion, modelGame);
                    // Passing the same list back triggers notifyDataSetChanged, which redraws the
                    // cell's highlight and check mark.
                    mAdapter.setListData(datas);
                }
            }
        });
    }


    /**
     * Created in initData; its list is the same object that onSuccess appends to and the click
     * listener edits.
     */
    private GridViewAdapter mAdapter;

    private void initData() {
        mAdapter = new GridViewAdapter(this);
        // The adapter is attached before the first request, so onSuccess always finds mAdapter
        // set.
        mGridView.setAdapter(mAdapter);

        getData();

        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // After a 1.5 s delay, sets page back to 1 and requests it; onSuccess adds the
                // returned items to the current list.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        getData();
                    }
                }, 1500);
            }
        });
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // After 1 s, fetches the page held in page, which the last success already
                // advanced.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                    }
                }, 1000);
            }
        });
    }


    /**
     * Required by ListBaseAdapterRecycler.ItemClick; grid taps are handled by the listener set in
     * initClick instead.
     */
    @Override
    public void itemClickAction(int postion) {
    }

    private void getData() {

        Thinksns thinksNsApplication = Thinksns.getApplication();
        // Requests ten items for the current page; results come back through this activity's
        // onSuccess or onFailure.
        thinksNsApplication.getGameData().getRecommendGameAllList(page, 10, this);
    }


    @Override
    public void onSuccess(int callbackCode, ListData listData, String obj) {
        // Runs before page++, so onLoadComplete sees the page just loaded. For page 1 it ends the
        // refresh and enables load-more; for later pages it ends load-more. E.g. on the first
        // load, page 1 ends the refresh, then page becomes 2.
        onLoadComplete();
        // Only code 1 counts as success; any other code leaves page and the list unchanged.
        if (callbackCode == 1) {
            page++;
            ListData data = mAdapter.getData();
            // The first load finds no list yet, so a new ListData is created to hold the items.
            if (data == null) {
                data = new ListData();
            }
            data.addAll(listData);
            mAdapter.setListData(data);
        }
    }

    @Override
    public void onFailure(String errorMsg) {
        // page is not advanced, so the next load-more asks for the same page again.
        onLoadComplete();
    }


    public void onLoadComplete() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // Page 1 means the finished request was the first load or a refresh, so the pull indicator
        // is ended rather than the load-more footer.
        if (page == 1) {
            ptrClassicFrameLayout.refreshComplete();
            ptrClassicFrameLayout.setLoadMoreEnable(true);
        } else {
            ptrClassicFrameLayout.loadMoreComplete(true);
        }
    }

    //将ｌｉｓｔ转换成为string
    public String listToString(List list, char separator) {
        // Appends the separator after every element, then cuts the last char: ["3","7"] gives
        // "3,7," and then "3,7". The list must be non-empty; an empty one leads to substring(0,
        // -1), which throws.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i)).append(separator);
        }
        return sb.toString().substring(0, sb.toString().length() - 1);
    }


    //适配器
    public class GridViewAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        /**
         * Same ListData instance that the activity reads through getData and changes in place; it
         * is null until the first setListData, and getCount reports 0 until then.
         */
        private ListData datas;
        private Context context;

        public GridViewAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            this.context = context;
        }

        public void setListData(ListData datas) {
            this.datas = datas;
            this.notifyDataSetChanged();
        }

        public ListData getData() {
            return datas;
        }

        @Override
        public int getCount() {
            return datas != null ? datas.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns no items, so code reading the grid takes entries from getData instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HolderSociaxV1 holderSociaxV1;
            // New cells inflate the row layout and store their views in a holder under the tag key
            // tag_a_list; recycled cells reuse that holder.
            if (convertView == null) {
                holderSociaxV1 = new HolderSociaxV1();
                convertView = inflater.inflate(R.layout.listitem_rcd_user, parent, false);
                holderSociaxV1.unnames = (TextView) convertView.findViewById(R.id.unnames);
                holderSociaxV1.item_image = (RoundedImageView) convertView.findViewById(R.id.item_image);
                holderSociaxV1.item_img = (ImageView) convertView.findViewById(R.id.item_select);
                holderSociaxV1.item_image_round = (RelativeLayout) convertView.findViewById(R.id.item_image_round);
                convertView.setTag(R.id.tag_a_list, holderSociaxV1);
            } else {
                holderSociaxV1 = (HolderSociaxV1) convertView.getTag(R.id.tag_a_list);
            }

            initData(holderSociaxV1, position);
            return convertView;
        }

        public void initData(HolderSociaxV1 holderSociaxV1, int postion) {

            ModelGame modelGame = (ModelGame) datas.get(postion);
            if (modelGame != null) {
                // Selected games get the highlighted background and a visible check mark; any
                // other game gets the plain background, and the mark is removed from the layout.
                if (modelGame.getSelect() == 1) {
                    holderSociaxV1.item_image_round.setBackgroundResource(R.drawable.duojiao_start_follow);
                    holderSociaxV1.item_img.setVisibility(View.VISIBLE);
                } else {
                    holderSociaxV1.item_image_round.setBackgroundResource(R.drawable.duojiao_start_follow2);
                    holderSociaxV1.item_img.setVisibility(View.GONE);
                }

                holderSociaxV1.unnames.setText(modelGame.getGame_name());
                // Loads the game icon with Glide through GildeUtil, caching all versions on disk,
                // showing a placeholder meanwhile and skipping the fade-in.
                GildeUtil.GildeWith(context).load(modelGame.getIcon()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.image80x80).dontAnimate().into(holderSociaxV1.item_image);
            }
        }
    }
}
