/*
 * Shows a user's profile as a list of titled sections, one row per ModelFindPepole in the
 * inherited list, and chooses each row's layout by matching the row's name against fixed section
 * titles. Section rows get a nested ListViewFowListView filled by a child adapter built from a few
 * empty ModelFindPepole placeholders. Rows whose title matches no section show only the right-hand
 * panel. The refresh methods send a user request through Api.Users().show with the stored user and
 * return an empty list, so rows never come from their return value. Rows are replaced only through
 * addHeader, while addFooter and changeListData only store the first item as the user and redraw.
 */
package com.cydenia.duojiao.v1.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.cydenia.duojiao.v1.activity.find.ActivityPepoleDynamic;
import com.cydenia.duojiao.v1.component.HolderSociaxV1;
import com.cydenia.duojiao.v1.component.ListViewFowListView;
import com.cydenia.duojiao.v1.model.ModelFindPepole;

/**
 * 适配器-TA的资料
 */

public class AdapterpepoleDetial extends AdapterSociaxList {
    private final String TAG = "AdapterUserInfoHome";

    /**
     * Set from the first item passed to addFooter or changeListData, which cast it to ModelUser;
     * it stays null until one of them runs, and that value is what refreshNew and refreshHeader
     * pass to the request.
     */
    private ModelUser user;

    private boolean isMe = false;//判断是否是自己

    public AdapterpepoleDetial(ThinksnsAbscractActivity context, ListData<SociaxItem> list) {
        super(context, list);
    }

    @Override
    public int getCount() {
        // Treats both a null and an empty list as zero rows, so getView is never called without
        // data.
        return list != null && list.size() != 0 ? list.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderSociaxV1 holderSociaxV1 ;
        // A recycled view is reused only if it carries a holder under this adapter's own tag key;
        // any other view is replaced by a fresh inflate.
        if (convertView != null && convertView.getTag(R.id.tag_a_list_find_pepole_detial) != null) {
            holderSociaxV1 = (HolderSociaxV1) convertView.getTag(R.id.tag_a_list_find_pepole_detial);
        } else {
            holderSociaxV1 = new HolderSociaxV1();
            convertView = inflater.inflate(R.layout.layout_v1_find_pepole_detial_list_item, null);
            // Views are looked up and click listeners attached only once per inflated row, so the
            // listeners stay with the view when it is recycled for another position.
            initView(convertView, holderSociaxV1);
            convertView.setTag(R.id.tag_a_list_find_pepole_detial, holderSociaxV1);
        }
        initData(convertView, holderSociaxV1, position);
        return convertView;
    }

    public void initView(View convertView, HolderSociaxV1 holderSociaxV1) {
        if (holderSociaxV1 != null && convertView != null) {
            holderSociaxV1.detial_title = (TextView) convertView.findViewById(R.id.detial_title);
            holderSociaxV1.pepole_detial_item_right = (LinearLayout) convertView.findViewById(R.id.pepole_detial_item_right);
            holderSociaxV1.pepole_detial_list = (ListViewFowListView) convertView.findViewById(R.id.pepole_detial_list);

            holderSociaxV1.item_linear = (LinearLayout) convertView.findViewById(R.id.item_linear);

            holderSociaxV1.dynamic_linear = (LinearLayout) convertView.findViewById(R.id.dynamic_linear);

            holderSociaxV1.item_linear_dynamic = (LinearLayout) convertView.findViewById(R.id.item_linear_dynamic);
            holderSociaxV1.dynamic_relative_item = (RelativeLayout) convertView.findViewById(R.id.dynamic_relative_item);

            holderSociaxV1.item_linear_dynamic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the dynamic page with no extras, so that page gets no hint of which
                    // user this row belongs to.
                    Intent intent = new Intent(context, ActivityPepoleDynamic.class);
                    context.startActivity(intent);
                }
            });


            holderSociaxV1.pepole_detial_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position shown is the nested row's index inside the section, for example
                    // "2个" for its third entry.
                    Toast.makeText(context, position + "个", Toast.LENGTH_SHORT).show();
                }
            });


        }
    }

    public void initData(View convertView, HolderSociaxV1 holderSociaxV1, int postion) {

        if (holderSociaxV1 != null && convertView != null) {
             // Each item in the list must be a ModelFindPepole, or the cast throws
             // ClassCastException while the row is drawn.
             ModelFindPepole user1 = (ModelFindPepole) list.get(postion);
            String title1 = user1.getName();
            holderSociaxV1.detial_title.setText(title1);
            // Resets the dynamic panel and the nested list to their defaults first, because a
            // recycled row may still hold the "TA的动态" state, in which they were flipped.
            holderSociaxV1.dynamic_linear.setVisibility(View.GONE);
            holderSociaxV1.pepole_detial_list.setVisibility(View.VISIBLE);

            // Titles are compared by exact string equality, so a title with extra spaces or
            // different wording falls through to the final else branch.
            if (title1.equals("TA的动态")) {//TA的动态
                holderSociaxV1.pepole_detial_item_right.setVisibility(View.GONE);
                holderSociaxV1.item_linear.setVisibility(View.VISIBLE);
                holderSociaxV1.dynamic_linear.setVisibility(View.VISIBLE);
                holderSociaxV1.pepole_detial_list.setVisibility(View.GONE);
            } else if (title1.equals("TA的技能")) {//TA的技能
                holderSociaxV1.pepole_detial_item_right.setVisibility(View.GONE);
                holderSociaxV1.item_linear.setVisibility(View.VISIBLE);
                // Three empty ModelFindPepole objects give the nested skill list a fixed row count
                // of three.
                ListData<SociaxItem> listData = new ListData<>();
                for (int i = 0; i < 3; i++) {
                    listData.add(new ModelFindPepole());
                }
                holderSociaxV1.pepole_detial_list.setAdapter(new AdapterPepoleDetialJNList((ThinksnsAbscractActivity) context, listData, "TA的技能"));
            } else if (title1.equals("TA的山头")) {//TA的山头
                holderSociaxV1.pepole_detial_item_right.setVisibility(View.GONE);
                holderSociaxV1.item_linear.setVisibility(View.VISIBLE);
                ListData<SociaxItem> listData = new ListData<>();
                // This loop runs once, so the hill section shows exactly one nested row.
                for (int i = 0; i < 1; i++) {
                    listData.add(new ModelFindPepole());
                }
                holderSociaxV1.pepole_detial_list.setAdapter(new AdapterPepoleDetialHillList((ThinksnsAbscractActivity) context, listData, "TA的山头"));
            } else if (title1.equals("TA加入的山头")) {//TA加入的山头
                holderSociaxV1.pepole_detial_item_right.setVisibility(View.GONE);
                holderSociaxV1.item_linear.setVisibility(View.VISIBLE);
                ListData<SociaxItem> listData = new ListData<>();
                for (int i = 0; i < 3; i++) {
                    listData.add(new ModelFindPepole());
                }
                holderSociaxV1.pepole_detial_list.setAdapter(new AdapterPepoleDetialHillList((ThinksnsAbscractActivity) context, listData, "TA加入的山头"));
            } else if (title1.equals("TA关注的游戏") || title1.equals("TA正在玩的游戏")) {//TA关注的游戏 || TA正在玩的游戏
                holderSociaxV1.pepole_detial_item_right.setVisibility(View.GONE);
                holderSociaxV1.item_linear.setVisibility(View.VISIBLE);
                ListData<SociaxItem> listData = new ListData<>();
                for (int i = 0; i < 3; i++) {
                    listData.add(new ModelFindPepole());
                }
                // Both game titles share one branch and pass the same label to the child adapter,
                // so the two sections are drawn alike.
                holderSociaxV1.pepole_detial_list.setAdapter(new AdapterPepoleDetialHillList((ThinksnsAbscractActivity) context, listData, "TA关注的游戏"));
            }else if(title1.equals("个人资料")) {
                holderSociaxV1.pepole_detial_item_right.setVisibility(View.GONE);
                holderSociaxV1.item_linear.setVisibility(View.VISIBLE);
                ListData<SociaxItem> listData = new ListData<>();
                // Five placeholder rows, passed to the hill adapter with the "TA加入的山头" label.
                for (int i = 0; i < 5; i++) {
                    listData.add(new ModelFindPepole());
                }
                holderSociaxV1.pepole_detial_list.setAdapter(new AdapterPepoleDetialHillList((ThinksnsAbscractActivity) context, listData, "TA加入的山头"));
            }else {
                  // Any other title hides the nested section panel and shows only the right-hand
                  // panel.
                  holderSociaxV1.pepole_detial_item_right.setVisibility(View.VISIBLE);
                    holderSociaxV1.item_linear.setVisibility(View.GONE);
            }



        }
    }

    @Override
    public int getMaxid() {

        // Always 0, so no maximum id can be taken from this adapter's rows.
        return 0;
    }

    @Override
    public ListData<SociaxItem> refreshNew(int count) throws VerifyErrorException, ApiException, ListAreEmptyException, DataInvalidException {
        // The returned list is always empty; whatever the request yields is handled by
        // httpListener, not by this return value. Any exception from the request is printed and
        // swallowed.
        ListData<SociaxItem> listuser = new ListData<>();
        try {
            new Api.Users().show(user, httpListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listuser;
    }

    @Override
    public ListData<SociaxItem> refreshHeader(SociaxItem obj) throws VerifyErrorException, ApiException, ListAreEmptyException, DataInvalidException {
        ListData<SociaxItem> listuser = new ListData<>();
        try {
            new Api.Users().show(user, httpListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listuser;
    }

    @Override
    public ListData<SociaxItem> refreshFooter(SociaxItem obj) throws VerifyErrorException, ApiException, ListAreEmptyException, DataInvalidException {

        // Always null.
        return null;
    }

    @Override
    public void addHeader(ListData<SociaxItem> newFeedList) {
        // The state value is set even when the new list is null or empty.
        this.adapterState = 17;
        // Existing rows are replaced only by a non-empty list; a null or empty result leaves the
        // shown rows as they are.
        if (newFeedList != null && newFeedList.size() != 0) {
            list.clear();
            list.addAll(newFeedList);
            notifyDataSetChanged();
        }
    }

    @Override
    public void addFooter(ListData<SociaxItem> feedList) {
        if (feedList != null && feedList.size() != 0) {
            // The list rows are not touched; only the stored user changes before the redraw.
            user = (ModelUser) feedList.get(0);
            notifyDataSetChanged();
        }
    }

    @Override
    public void changeListData(ListData<SociaxItem> list) {
        if (list != null && list.size() != 0) {
            // Same effect as addFooter: the first element becomes the user, and this adapter's own
            // rows are left unchanged.
            user = (ModelUser) list.get(0);

            notifyDataSetChanged();
        }
    }
}
