/*
 * Shows a hill's detail rows, each a ModelFindPepole, in one of two row layouts, and keeps a
 * ModelUser that its refresh calls send to the users API. getView asks getItemViewType for the
 * row's type. It then reuses the holder tagged on a recycled view, or inflates that type's layout
 * and fills a new holder through initView. Finally it calls initData, which sets the title and
 * shows or hides parts of the row by comparing the title with fixed strings. refreshNew and
 * refreshHeader start an Api.Users().show request with the stored user and return an empty list at
 * once. addFooter and changeListData store the first item of a given list as that user, while
 * addHeader replaces the rows.
 */
package com.cydenia.duojiao.v1.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.api.Api;
import com.cydenia.duojiao.t4.adapter.AdapterSociaxList;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.t4.exception.VerifyErrorException;
import com.cydenia.duojiao.t4.model.ModelUser;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;
import com.cydenia.duojiao.thinksnsbase.exception.ApiException;
import com.cydenia.duojiao.thinksnsbase.exception.DataInvalidException;
import com.cydenia.duojiao.thinksnsbase.exception.ListAreEmptyException;
import com.cydenia.duojiao.v1.component.HolderSociaxV1;
import com.cydenia.duojiao.v1.model.ModelFindPepole;

/**
 * Lists the detail rows of a hill. Each item is cast to ModelFindPepole and shown in one of two
 * row layouts, TYPE_ITEM or TYPE_EXPLAIN, as picked by getItemViewType.
 */
public class AdapterMeHillDetial extends AdapterSociaxList {
    /**
     * The two values are the only results of getItemViewType and stay below the count that
     * getViewTypeCount returns.
     */
    private final int TYPE_ITEM = 1;
    private final int TYPE_EXPLAIN = 2;
    /**
     * Null until addFooter or changeListData stores the first item of a non-empty list here;
     * refreshNew and refreshHeader pass it as it is to Api.Users().show.
     */
    private ModelUser user;


    public AdapterMeHillDetial(ThinksnsAbscractActivity context, ListData<SociaxItem> list) {
        super(context, list);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView asks for no views before data arrives.
        return (list != null && list.size() != 0) ? list.size() : 0;
    }

    @Override
    public int getViewTypeCount() {
        // The types are 1 and 2, so the ListView keeps recycled rows apart for each of them.
        return TYPE_EXPLAIN + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // Every item is cast to ModelFindPepole, so an item of any other class throws
        // ClassCastException here.
        ModelFindPepole group = (ModelFindPepole) getItem(position);
        // Only an item whose name equals one of these two strings gets TYPE_EXPLAIN. Every other item,
        // including null, gets TYPE_ITEM.
        if (group != null && ("非正式成员查看山头时,只显示置顶和被动消息内容".equals(group.getName()) || "接受山头消息内容".equals(group.getName()))) {
            type = TYPE_EXPLAIN;
        } else {
            type = TYPE_ITEM;
        }
        return type;
    }

    /**
     * 页面配置
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderSociaxV1 shd = null;
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_ITEM:
                // Both types store their holder under the same tag key, so the tag alone does not
                // tell the layouts apart. Reuse relies on the ListView handing back a view of the
                // same type, which the separate view types from getViewTypeCount provide.
                if (convertView != null && convertView.getTag(R.id.tag_a_list_me_list_item) != null) {
                    shd = (HolderSociaxV1) convertView.getTag(R.id.tag_a_list_me_list_item);
                    break;
                } else {
                    shd = new HolderSociaxV1();
                    // Inflated without a parent, so the layout parameters of the row's root
                    // element are not applied by this call.
                    convertView = inflater.inflate(R.layout.layout_v1_me_hill_detial_list_item, null);
                    initView(convertView, shd, type);
                    convertView.setTag(R.id.tag_a_list_me_list_item, shd);
                    break;
                }
            case TYPE_EXPLAIN:
                if (convertView != null && convertView.getTag(R.id.tag_a_list_me_list_item) != null) {
                    shd = (HolderSociaxV1) convertView.getTag(R.id.tag_a_list_me_list_item);
                    break;
                } else {
                    shd = new HolderSociaxV1();
                    convertView = inflater.inflate(R.layout.layout_v1_me_hill_detial_list_item1, null);
                    initView(convertView, shd, type);
                    convertView.setTag(R.id.tag_a_list_me_list_item, shd);
                    break;
                }
        }
        // Runs for reused and new views alike, so every visibility that initData sets is rewritten
        // on each bind.
        initData(convertView, shd, position);
        return convertView;
    }

    /**
     * Fills only the holder fields of the given layout. TYPE_ITEM and TYPE_EXPLAIN use different fields, so
     * the other type's fields stay unset. Does nothing when holder or view is null.
     */
    public void initView(View v, HolderSociaxV1 shd, int type) {
        if (shd == null || v == null) return;

        switch (type) {
            case TYPE_ITEM:
                shd.me_hill_right_img = (ImageView) v.findViewById(R.id.me_hill_right_img);
                shd.me_hill_title = (TextView) v.findViewById(R.id.me_hill_title);
                shd.me_hill_subtitle = (TextView) v.findViewById(R.id.me_hill_subtitle);
                shd.me_hill_lin = (LinearLayout) v.findViewById(R.id.me_hill_lin);
                shd.me_hill_game_linear = (LinearLayout) v.findViewById(R.id.me_hill_game_linear);
                shd.me_hill_tuiguang_linear = (LinearLayout) v.findViewById(R.id.me_hill_tuiguang_linear);
                shd.view_division_small = v.findViewById(R.id.view_division_small);
                shd.view_division_big = v.findViewById(R.id.view_division_big);
                break;
            case TYPE_EXPLAIN:
                shd.me_hill_title = (TextView) v.findViewById(R.id.me_hill_title);
                shd.me_hill_explain_txt1 = (TextView) v.findViewById(R.id.me_hill_explain_txt1);
                shd.me_hill_explain_txt2 = (TextView) v.findViewById(R.id.me_hill_explain_txt2);
                break;
        }

    }

    public void initData(View v, HolderSociaxV1 shd, int pos) {

        int type = getItemViewType(pos);
        // Reads the list field directly, so pos must be below list.size(); getItemViewType above
        // has already cast the same item.
        ModelFindPepole user = (ModelFindPepole) list.get(pos);
        String title1 = user.getName();
        shd.me_hill_title.setText(title1);
        if (shd == null || v == null) return;
        switch (type) {
            case TYPE_ITEM:
                // Each known title picks its own mix of visible parts. For example, the game title
                // shows the arrow image and game row, hides the subtitle and swaps the small
                // divider for the big one. This first branch leaves both divider views as the
                // recycled row had them.
                if (title1.equals("我在山头的名称") || title1.equals("山头介绍")) {
                    shd.me_hill_right_img.setVisibility(View.INVISIBLE);
                    shd.me_hill_subtitle.setVisibility(View.VISIBLE);
                    shd.me_hill_game_linear.setVisibility(View.GONE);
                    shd.me_hill_tuiguang_linear.setVisibility(View.GONE);
                } else if (title1.equals("山头关联游戏")) {
                    shd.me_hill_right_img.setVisibility(View.VISIBLE);
                    shd.me_hill_subtitle.setVisibility(View.GONE);
                    shd.me_hill_game_linear.setVisibility(View.VISIBLE);
                    shd.view_division_small.setVisibility(View.GONE);
                    shd.view_division_big.setVisibility(View.VISIBLE);
                    shd.me_hill_tuiguang_linear.setVisibility(View.GONE);

                } else if (title1.equals("自动退出山头方法")) {
                    shd.me_hill_right_img.setVisibility(View.VISIBLE);
                    shd.me_hill_subtitle.setVisibility(View.VISIBLE);
                    shd.me_hill_game_linear.setVisibility(View.GONE);
                    shd.view_division_small.setVisibility(View.GONE);
                    shd.view_division_big.setVisibility(View.VISIBLE);
                    shd.me_hill_tuiguang_linear.setVisibility(View.GONE);
                } else if (title1.equals("山头推广链接")) {
                    shd.me_hill_right_img.setVisibility(View.GONE);
                    shd.me_hill_subtitle.setVisibility(View.GONE);
                    shd.me_hill_game_linear.setVisibility(View.GONE);
                    shd.view_division_small.setVisibility(View.GONE);
                    shd.view_division_big.setVisibility(View.VISIBLE);
                    shd.me_hill_tuiguang_linear.setVisibility(View.VISIBLE);
                } else {
                    shd.me_hill_right_img.setVisibility(View.VISIBLE);
                    shd.me_hill_subtitle.setVisibility(View.VISIBLE);
                    shd.me_hill_game_linear.setVisibility(View.GONE);
                    shd.view_division_small.setVisibility(View.VISIBLE);
                    shd.view_division_big.setVisibility(View.GONE);
                    shd.me_hill_tuiguang_linear.setVisibility(View.GONE);
                }
                break;
            case TYPE_EXPLAIN:
                // Only the last row hides the second explanation text. Other TYPE_EXPLAIN rows leave its
                // visibility as the view had it.
                if (pos == getList().size() - 1) {
                    shd.me_hill_explain_txt2.setVisibility(View.GONE);
                }


                break;


        }

    }


    @Override
    public int getMaxid() {
        // Always 0, because no paging id is kept for these rows.
        return 0;
    }

    @Override
    public ListData<SociaxItem> refreshNew(int maxId) throws VerifyErrorException, ApiException, ListAreEmptyException, DataInvalidException {
        ListData<SociaxItem> listuser = new ListData<SociaxItem>();
        try {
            new Api.Users().show(user, httpListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listuser;
    }

    @Override
    public ListData<SociaxItem> refreshHeader(SociaxItem obj) throws VerifyErrorException, ApiException, ListAreEmptyException, DataInvalidException {
        ListData<SociaxItem> listuser = new ListData<SociaxItem>();
        try {
            // Same request as refreshNew; the header object passed in is not used.
            new Api.Users().show(user, httpListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listuser;
    }

    @Override
    public ListData<SociaxItem> refreshFooter(SociaxItem obj) throws VerifyErrorException, ApiException, ListAreEmptyException, DataInvalidException {
        // No further page is loaded for these rows.
        return null;
    }

    @Override
    public void addHeader(ListData<SociaxItem> list) {
        // The state is set even when the list is empty. Rows are replaced only when the new list
        // has at least one item, so an empty result keeps the old rows.
        adapterState = 17;
        if (list != null && list.size() != 0) {
            this.list.clear();
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public void addFooter(ListData<SociaxItem> list) {

        if (list != null && list.size() != 0) {
            // Only the first item is kept, cast to ModelUser, as the user for the next refresh.
            // The rows in this.list do not change, and an item of another class throws
            // ClassCastException.
            user = (ModelUser) list.get(0);
            notifyDataSetChanged();
        }
    }

    @Override
    public void changeListData(ListData<SociaxItem> list) {
        if (list != null && list.size() != 0) {
            // Like addFooter, this stores the user and redraws without touching the rows.
            user = (ModelUser) list.get(0);
            notifyDataSetChanged();
        }
    }
}
