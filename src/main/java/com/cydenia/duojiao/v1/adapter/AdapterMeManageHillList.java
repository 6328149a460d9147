/*
 * Shows the two top-level sections of a hill management screen, choosing the section by the row's
 * name: the created-hills section or the joined-hills section. For each section, a null child list
 * from setChildList or setChildList1 shows an empty-state bar whose action button opens hill
 * creation or the nearby-hills screen. A non-null list is bound to a nested ListViewFowListView
 * through a new AdapterMeManageHillChildList. Clicks on nested rows open the matching management
 * or detail screen, some through startActivityForResult with request codes from
 * ActivityMeHillManage. The setters must be called before the rows are drawn, because setDataView
 * reads the child lists and myHill at bind time.
 */
package com.cydenia.duojiao.v1.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.adapter.AdapterSociaxList;
import com.cydenia.duojiao.t4.android.fragment.FragmentSociax;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.v1.activity.find.ActivityFindNearbyHill;
import com.cydenia.duojiao.v1.activity.me.ActivityMeAccountDetial;
import com.cydenia.duojiao.v1.activity.me.ActivityMeCreatHill;
import com.cydenia.duojiao.v1.activity.me.ActivityMeHillContentManage;
import com.cydenia.duojiao.v1.activity.me.ActivityMeHillDetial2;
import com.cydenia.duojiao.v1.activity.me.ActivityMeHillManage;
import com.cydenia.duojiao.v1.activity.me.ActivityMeHillPepoleManage;
import com.cydenia.duojiao.v1.activity.me.ActivityMeJionHillDetial;
import com.cydenia.duojiao.v1.component.HolderSociaxV1;
import com.cydenia.duojiao.v1.component.ListViewFowListView;
import com.cydenia.duojiao.v1.model.ModelFindHill;

/**
 * 我创建的山头列表,我加入的山头列表
 */

public class AdapterMeManageHillList extends AdapterSociaxList {
    /**
     * Kept so that each nested child adapter can be built with the same fragment as this one.
     */
    private FragmentSociax fragmentSociax;

    /**
     * Passed as the "myHill" extra when the nested "山头" row is clicked. It is not read from the
     * clicked row, so it must be set through setMyHill beforehand, or the extra is null.
     */
    private ModelFindHill myHill;

    public void setMyHill(ModelFindHill myHill) {
        this.myHill = myHill;
    }

    /**
     * Null means the created-hills section shows its empty state. Any non-null value, even a list
     * with no items, shows the nested list instead.
     */
    public void setChildList(ListData childlistData) {
        this.childlistData = childlistData;
    }

    private ListData childlistData;  // 我创建山头下面的列表数据

    /**
     * Follows the same null rule as setChildList, but for the joined-hills section.
     */
    public void setChildList1(ListData childlistData1) {
        this.childlistData1 = childlistData1;
    }

    private ListData childlistData1;  // 我加入的山头下面的列表

    public AdapterMeManageHillList(FragmentSociax fragmentSociax, ListData listData) {
        super(fragmentSociax, listData);
        this.fragmentSociax = fragmentSociax;
    }


    /**
     * This always returns 0, so no maximum id is derived from the rows.
     */
    @Override
    public int getMaxid() {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final HolderSociaxV1 holder;
        if (null != convertView
                && null != convertView
                .getTag(R.id.tag_a_list_me_list_item)) {
            holder = (HolderSociaxV1) convertView
                    .getTag(R.id.tag_a_list_me_list_item);
        } else {
            holder = new HolderSociaxV1();
            convertView = LayoutInflater
                    .from(context)
                    .inflate(
                            R.layout.layout_v1_me_hill_manage_list_item,
                            null);
            initItemView(holder, convertView);
            convertView.setTag(R.id.tag_a_list_me_list_item, holder);
        }

        setDataView(holder, position);
        return convertView;
    }

    /**
     * Runs once per inflated view, so the click listener is attached once and then reused on
     * recycled rows. It reads the button's label at click time, and setDataView sets that label
     * for the section the row currently shows.
     */
    public void initItemView(final HolderSociaxV1 holder, View convertView) {
        holder.pepole_detial_list = (ListViewFowListView) convertView.findViewById(R.id.pepole_detial_list);
        holder.me_hill_title = (TextView) convertView.findViewById(R.id.me_hill_title);
        holder.me_hill_bottom_lin = (LinearLayout) convertView.findViewById(R.id.me_hill_bottom_lin);
        holder.me_hill_bottom_subtitle = (TextView) convertView.findViewById(R.id.me_hill_bottom_subtitle);
        // 操作按钮
        holder.me_hill_bottom_action = (TextView) convertView.findViewById(R.id.me_hill_bottom_action);
        holder.me_hill_bottom_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action is chosen by comparing label text, so these strings must match the
                // ones set in setDataView exactly. A label that matches neither string does
                // nothing.
                if (holder.me_hill_bottom_action.getText().toString().equals("立即创建")) {
                    //创建山头
                    Intent intent = new Intent(context,
                            ActivityMeCreatHill.class);

                    context.startActivity(intent);

                } else if (holder.me_hill_bottom_action.getText().toString().equals("立即加入")) {
                    // 打开附近的山头并关闭当前界面
                    context.startActivity(new Intent(context, ActivityFindNearbyHill.class));
                    context.finish();

                }
            }
        });


    }

    /**
     * modelFind and its name are used without a null check, so every item must be a ModelFindHill
     * with a non-null name.
     */
    public void setDataView(HolderSociaxV1 holder, int postion) {
        // 数据填充;
        ModelFindHill modelFind = (ModelFindHill) getItem(postion);
        holder.me_hill_title.setText(modelFind.getName());
        //展示山头成员管理列表
        if (modelFind.getName().equals("我创建的山头")) {
            // 如果没有内容,就显示创建
            if (childlistData == null) {
                // The nested list and the bottom bar are set in both branches, because a recycled
                // view may still carry the other state.
                holder.pepole_detial_list.setVisibility(View.GONE);
                holder.me_hill_bottom_lin.setVisibility(View.VISIBLE);
                holder.me_hill_bottom_action.setText("立即创建");
                holder.me_hill_bottom_subtitle.setText("还没有创建山头");

            } else {
                // 有内容
                holder.pepole_detial_list.setVisibility(View.VISIBLE);
                holder.me_hill_bottom_lin.setVisibility(View.GONE);
                // 请求数据成功显示数据层次
                AdapterMeManageHillChildList adapterMyHill = new AdapterMeManageHillChildList(fragmentSociax, childlistData);
                holder.pepole_detial_list.setAdapter(adapterMyHill);
                holder.pepole_detial_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // 点击对应的条目;
                        ModelFindHill myHill = (ModelFindHill) childlistData.get(i);
                        if (myHill != null) {
                            // Routing is by the item's display name, and a name that matches none
                            // of the four strings opens nothing.
                            if (myHill.getName().equals("山头")) {
                                Intent intent = new Intent(context,
                                        ActivityMeHillDetial2.class);
                                intent.putExtra("TYPE", "MyHill");
                                intent.putExtra("myHill", AdapterMeManageHillList.this.myHill);
                                context.startActivityForResult(intent, ActivityMeHillManage.MY_HILL);
                            } else if (myHill.getName().equals("成员管理")) {
                                // 开启成员管理的界面
                                Intent intent = new Intent(context,
                                        ActivityMeHillPepoleManage.class);
                                context.startActivity(intent);

                            } else if (myHill.getName().equals("内容管理")) {
                                // 开启内容管理界面
                                Intent intent = new Intent(context,
                                        ActivityMeHillContentManage.class);
                                context.startActivity(intent);

                            } else if (myHill.getName().equals("游戏推广收入累计")) {
                                // 开启游戏推广收入累计界面
                                Intent intent = new Intent(context,
                                        ActivityMeAccountDetial.class);
                                // This entry sends ActivityMeAccountDetial the fixed type extra 4,
                                // while the two management screens are started with no extras.
                                intent.putExtra("type", 4);
                                context.startActivity(intent);


                            }
                        }
                    }


                });

            }

        } else if (modelFind.getName().equals("我加入的山头")) {
            // 如果没有内容,就显示加入
            if (childlistData1 == null) {
                // Uses the same empty-state layout as the created-hills branch, with the join
                // wording.
                holder.pepole_detial_list.setVisibility(View.GONE);
                holder.me_hill_bottom_lin.setVisibility(View.VISIBLE);
                holder.me_hill_bottom_action.setText("立即加入");
                holder.me_hill_bottom_subtitle.setText("还没有加入山头");

            } else {

                holder.pepole_detial_list.setVisibility(View.VISIBLE);
                holder.me_hill_bottom_lin.setVisibility(View.GONE);
                AdapterMeManageHillChildList adapterMyJoinHill = new AdapterMeManageHillChildList(fragmentSociax, childlistData1);
                holder.pepole_detial_list.setAdapter(adapterMyJoinHill);
                // 添加点击监听
                holder.pepole_detial_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // 开启加入山头的的详情页面
                        if (childlistData1 != null) {
                            Intent intent = new Intent(context,
                                    ActivityMeJionHillDetial.class);
                            // The clicked model is passed whole under "joinHill", and the screen
                            // is started for a result with request code JOIN_HILL.
                            intent.putExtra("joinHill", (ModelFindHill) childlistData1.get(i));
                            context.startActivityForResult(intent, ActivityMeHillManage.JOIN_HILL);

                        }


                    }
                });


            }

        }


    }
}
