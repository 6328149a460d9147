/*
 * Runs a search screen made of a search box, a list of saved search history, and five tabbed
 * result fragments. onCreate loads stored tags from SearchTagSqlhelper into listData and shows
 * them through MyAdapter with a clear-history footer, then builds the ViewPager of fragments. A
 * query typed and submitted with the keyboard's search action, or a tapped history row, hides the
 * history list and is posted as an EventSearch on the default EventBus. The activity never passes
 * the query to a fragment directly. Typed queries are also saved to the database and appended to
 * listData, which MyAdapter reads live.
 */
package com.cydenia.duojiao.v1.activity.search;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.db.SearchTagSqlhelper;
import com.cydenia.duojiao.t4.adapter.AdapterTabsPage;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.unit.SociaxUIUtils;
import com.cydenia.duojiao.v1.component.customtab.TabPageIndicator;
import com.cydenia.duojiao.v1.event.EventSearch;
import com.cydenia.duojiao.v1.fragment.FragmentSearchAqList;
import com.cydenia.duojiao.v1.fragment.FragmentSearchFeedList;
import com.cydenia.duojiao.v1.fragment.FragmentSearchHillList;
import com.cydenia.duojiao.v1.fragment.FragmentSearchUserList;
import com.cydenia.duojiao.v1.fragment.FragmentSearchWeiBoList;
import com.cydenia.duojiao.v1.model.ModelSearchTag;
import com.cydenia.duojiao.v1.util.CommonUtils;

import org.greenrobot.eventbus.EventBus;

public class ActivitySearch extends ThinksnsAbscractActivity implements View.OnClickListener {


    private ListView search_list;
    private EditText search_edit;
    private ImageView delete_input;
    private TextView search_cancel;
    private LinearLayout search_result;


    private SearchTagSqlhelper searchTagSqlhelper;
    private ListData listData;
    private MyAdapter myAdapter;
    private TabPageIndicator indicator;
    private ViewPager vp_service_pager;
    private AdapterTabsPage tabsAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        // The helper must exist before initData, which reads the saved tags from it.
        searchTagSqlhelper = SearchTagSqlhelper.getInstance(this);
        // initView must run first, because initListener attaches handlers to the views and to
        // footView that initView creates, and initData adds that footer to the list.
        initView();
        initListener();
        initData();

    }

    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_v1_search_list;
    }

    @Override
    public void initView() {
        super.initView();
        search_result = (LinearLayout) findViewById(R.id.search_result);
        search_edit = (EditText) findViewById(R.id.search_edit);
        delete_input = (ImageView) findViewById(R.id.delete_input);
        search_cancel = (TextView) findViewById(R.id.search_cancel);
        search_list = (ListView) findViewById(R.id.search_list);

        indicator = (TabPageIndicator) findViewById(R.id.indicator);
        vp_service_pager = (ViewPager) findViewById(R.id.vp_service_pager);
        // Inflated without a parent. It becomes the clear-history footer only if initData finds
        // stored tags.
        footView = LayoutInflater.from(this).inflate(R.layout.layout_v1_search_history, null);

        initFragments();

    }

    public void initData() {
        // If selectTags returns null, no adapter is set and no footer is added. The footer's clear
        // handler therefore runs only when listData exists, and the myAdapter null checks
        // elsewhere cover this branch.
        listData = searchTagSqlhelper.selectTags();
        if (listData != null) {
            myAdapter = new MyAdapter();
            search_list.setAdapter(myAdapter);
            search_list.addFooterView(footView);
        }
    }

    /**
     * Shared by initView (inflation), initData (added as list footer) and initListener
     * (clear-history click).
     */
    private View footView;

    @Override
    public void initListener() {
        search_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivitySearch.this.finish();
            }
        });
        delete_input.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                search_edit.setText("");

            }
        });
        footView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The database and the in-memory list are cleared together, and the adapter is
                // refreshed, so the visible history matches the stored one.
                searchTagSqlhelper.clearCacheDB();
                listData.clear();
                if(myAdapter!=null){
                    myAdapter.notifyDataSetChanged();
                }
            }
        });

        search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SociaxUIUtils.hideSoftKeyboard(ActivitySearch.this, search_edit);
                // The list has no header views, so the row position indexes listData directly.
                // MyAdapter.getItem returns null, so the tag is read from listData instead.
                ModelSearchTag modelSearchTag = (ModelSearchTag) listData.get(position);
                search_list.setVisibility(View.GONE);
                // Setting the text also fires afterTextChanged, which shows the delete icon for
                // the non-empty tag.
                search_edit.setText(modelSearchTag.getTag());
                EventBus.getDefault().post(new EventSearch(modelSearchTag.getTag()));

            }
        });

        search_edit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the box shows the history again. Returning false lets the EditText
                // still handle the touch itself, for focus and cursor placement.
                search_list.setVisibility(View.VISIBLE);
                if(myAdapter!=null){
                    myAdapter.notifyDataSetChanged();
                }
                return false;
            }
        });

        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled and consumed (returns true). Any
                // other action returns false so the default behaviour applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(search_edit.getText().toString())) {
                        // An empty box only shows a toast asking for a search term. Nothing is
                        // saved or posted.
                        Toast.makeText(ActivitySearch.this, "请输入搜索词", Toast.LENGTH_SHORT).show();
                    } else {
                        SociaxUIUtils.hideSoftKeyboard(ActivitySearch.this, search_edit);
                        ModelSearchTag modelSearchTag = new ModelSearchTag();
                        modelSearchTag.setTag(search_edit.getText().toString());
                        // The query is persisted first, so it appears in the history loaded by
                        // initData on a later visit.
                        searchTagSqlhelper.addTag(modelSearchTag);


                        search_list.setVisibility(View.GONE);
                        // When no history existed at startup, a fresh list is created here.
                        // myAdapter stays null in that case, so the history ListView still has no
                        // adapter showing it.
                        if (listData == null) {
                            listData = new ListData();
                        }
                        // Appended in memory so the history list includes it the next time a touch
                        // on the box makes it visible and refreshes the adapter.
                        listData.add(modelSearchTag);

                        EventBus.getDefault().post(new EventSearch(search_edit.getText().toString()));
                    }
                    return true;
                }

                return false;
            }
        });

        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The delete icon is visible only while there is text. This also runs after
                // delete_input clears the box, which hides the icon again.
                if(!TextUtils.isEmpty(search_edit.getText().toString())){
                    delete_input.setVisibility(View.VISIBLE);
                }else {
                    delete_input.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initFragments() {
        // One fragment per result tab. addTab order below fixes the page order: users, hills,
        // updates, questions, guides.
        FragmentSearchUserList fragmentSearchUserList = new FragmentSearchUserList();
        FragmentSearchHillList fragmentSearchHillList = new FragmentSearchHillList();
        FragmentSearchWeiBoList fragmentSearchWeiBoList = new FragmentSearchWeiBoList();
        FragmentSearchAqList fragmentSearchAqList = new FragmentSearchAqList();
        FragmentSearchFeedList fragmentSearchFeedList = new FragmentSearchFeedList();


        tabsAdapter = new AdapterTabsPage(getSupportFragmentManager());
        tabsAdapter.addTab(" 用户 ", fragmentSearchUserList).addTab(" 山头 ", fragmentSearchHillList).addTab(" 动态 ", fragmentSearchWeiBoList)
                .addTab(" 问题 ", fragmentSearchAqList).addTab(" 攻略 ", fragmentSearchFeedList);
        // The offscreen limit equals the page count (five), so every page stays created while the
        // user swipes between tabs.
        vp_service_pager.setOffscreenPageLimit(tabsAdapter.getCount());
        vp_service_pager.setAdapter(tabsAdapter);
        // The indicator is styled before being bound to the pager.
        setTabPagerIndicator();
        indicator.setViewPager(vp_service_pager);


    }

    private void setTabPagerIndicator() {
        // Sizes are given in dp or sp and converted to pixels with CommonUtils. Colours are parsed
        // from hex strings.
        indicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME);
        //分割线颜色
        indicator.setDividerColor(Color.parseColor("#ffffff"));
        //分割线内边距
        indicator.setDividerPadding(CommonUtils.dip2px(Thinksns.getContext(), 10));
        // 底部线的颜色
        indicator.setUnderlineColor(Color.parseColor("#ffffff"));
        // 底部线高度
        indicator.setUnderlineHeight(CommonUtils.dip2px(Thinksns.getContext(), 0.3f));
        // tab指示器颜色
        indicator.setIndicatorColor(Color.parseColor("#ffd300"));
        // tab指示器高度
        indicator.setIndicatorHeight(CommonUtils.dip2px(Thinksns.getContext(), 2));
        // 字体选中颜色
        indicator.setTextColorSelected(Color.parseColor("#000000"));
        // 字体未选中颜色
        indicator.setTextColor(Color.parseColor("#333333"));
        // 字体大小
        indicator.setTextSize(CommonUtils.sp2px(Thinksns.getContext(), 14));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Reads the activity's listData field directly rather than a copy, so additions and clear()
     * show after notifyDataSetChanged. getCount needs listData to be non-null, which holds because
     * the adapter is created only when it is. getItem returns null and getItemId returns 0, so
     * callers read rows from listData.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Viewhodler viewhodler;
            // View-holder reuse: the row layout is inflated and its TextView looked up only for a
            // new view. Recycled views bring their holder back through getTag.
            if (convertView == null) {
                viewhodler = new Viewhodler();
                convertView = LayoutInflater.from(ActivitySearch.this).inflate(R.layout.layout_v1_search_tag_listview_item, null);
                viewhodler.tag = (TextView) convertView.findViewById(R.id.item_tag);
                convertView.setTag(viewhodler);
            } else {
                viewhodler = (Viewhodler) convertView.getTag();
            }
            if (viewhodler != null) {
                ModelSearchTag modelSearchTag = (ModelSearchTag) listData.get(position);
                viewhodler.tag.setText(modelSearchTag.getTag());
            }
            return convertView;
        }

        class Viewhodler {
            private TextView tag;
        }
    }
}
