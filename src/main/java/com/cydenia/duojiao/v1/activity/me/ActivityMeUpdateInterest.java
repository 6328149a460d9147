/*
 * Lets the user toggle up to five interest tags in a grid, starting from the selections passed in
 * the "select" extra. The tags are loaded from PeopleDataApi.getInterestTag. Item clicks edit
 * selectList and redraw, and the adapter reads both list and selectList to draw and highlight
 * cells. Tapping the title-right button returns selectList under "input" with RESULT_OK. initView
 * must run first so that the dialog and selectList exist before initData and the click listener
 * use them.
 */
package com.cydenia.duojiao.v1.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.t4.component.SmallDialog;
import com.cydenia.duojiao.v1.api.PeopleDataApi;
import com.cydenia.tschat.api.RequestResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑兴趣
 */
public class ActivityMeUpdateInterest extends ThinksnsAbscractActivity implements View.OnClickListener{

    private GridView gridView;
    /**
     * Empty until the tag request succeeds, then replaced whole by the returned list.
     */
    private List<String> list = new ArrayList<>();
    private AdapterMe adapterMe;
    private String selectname ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        inItTitleView(this, "兴趣");
        initView();
        initLinsner();
        initData();
    }


    @Override
    public String getTitleCenter() {

        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_v1_me_edit_interest;
    }
    private SmallDialog smallDialog;
    @Override
    public void initView() {
        super.initView();
        smallDialog=new SmallDialog(this,getString(R.string.please_wait));
        // The "select" extra may be absent, in which case selection starts empty; callers' chosen
        // tags are matched by exact string.
        selectList = this.getIntent().getStringArrayListExtra("select");
        if (selectList==null){
            selectList = new ArrayList<>();
        }
        gridView=(GridView) findViewById(R.id.me_listview);
        if (iv_title_right_txt!=null){
            iv_title_right_txt.setVisibility(View.VISIBLE);
        }
    }

    public void initLinsner() {
        if (iv_title_right_txt!=null){
            iv_title_right_txt.setOnClickListener(this);
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Finds the first selected entry equal to the tapped tag. A match is removed;
                // otherwise the tag is added only while fewer than five are selected. With five
                // selected, tapping a new tag shows the limit toast, and tapping a selected one
                // leaves four.
                boolean ishas = false;
                int index = -1;
                selectname = list.get(position);
                for (int i =0;i<selectList.size();i++){
                    String select = selectList.get(i);
                    if (selectname.equals(select)){
                        ishas = true;
                        index = i;
                        break;
                    }else {
                        ishas = false;
                    }
                }
                if (ishas){
                    selectList.remove(index);
                }else{
                    if (selectList.size()>=5){
                        Toast.makeText(ActivityMeUpdateInterest.this,"最多只能选择5项",Toast.LENGTH_SHORT).show();
                    }else {
                        selectList.add(selectname);
                    }
                }
                adapterMe.notifyDataSetChanged();
            }
        });
    }
    /**
     * Set in initView before the listener or adapter read it; it is also the list returned to the
     * caller.
     */
    private ArrayList<String> selectList=null;
    public void initData() {
        smallDialog.show();
        // The request starts before the adapter is created; on success only a List result replaces
        // list and refreshes the grid.
        new PeopleDataApi().getInterestTag(new RequestResponseHandler() {
            @Override
            public void onSuccess(Object obj) {
                if(obj instanceof List) {
                    list = (List<String>)obj;
                    adapterMe.notifyDataSetChanged();
                    smallDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Object obj) {
                smallDialog.dismiss();
                // On failure the dialog is closed and the failure object's text is shown as is.
                Toast.makeText(ActivityMeUpdateInterest.this,obj.toString(),Toast.LENGTH_SHORT).show();
            }
        });
        adapterMe = new AdapterMe();
        gridView.setAdapter(adapterMe);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_right_txt:
                Intent intent = new Intent();
                // The edited selection goes back under "input"; tags taken from the "select" extra
                // stay in it unless tapped off.
                intent.putStringArrayListExtra("input",selectList);
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }

    /**
     * Draws one cell per loaded tag and highlights those found in selectList.
     */
    class AdapterMe extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Views are recycled: a new cell is inflated only when none is passed in, and its
            // ViewHolder is kept as the view's tag.
            if (convertView==null){
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(ActivityMeUpdateInterest.this).inflate(R.layout.layout_v1_me_edit_interest,null);
                viewHolder.tv_interest_text =(TextView) convertView.findViewById(R.id.tv_interest_text);
                viewHolder.tv_interest = (RelativeLayout)convertView.findViewById(R.id.tv_interest);

                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tv_interest_text.setText(list.get(position));

            // Background and text color are set on every call, so a recycled cell never keeps the
            // highlight of the tag it showed before.
            if (selectList!=null){
                boolean isselect = false;
                for (int i=0;i<selectList.size();i++){
                    String selectname = selectList.get(i);
                    if (selectname.equals(list.get(position))){
                        isselect = true;
                        break;
                    }else {
                        isselect = false;
                    }
                }
                if (isselect){
                    viewHolder.tv_interest.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_theme_color1);
                    viewHolder.tv_interest_text.setTextColor(getResources().getColor(R.color.white));
                }else{
                    viewHolder.tv_interest.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_white1);
                    viewHolder.tv_interest_text.setTextColor(getResources().getColor(R.color.duojiao_gray1));
                }
            }else{
                viewHolder.tv_interest.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_white1);
                viewHolder.tv_interest_text.setTextColor(getResources().getColor(R.color.duojiao_gray1));
            }
            return convertView;
        }

        /**
         * Holds the cell's text and background views so a recycled cell avoids new findViewById
         * lookups.
         */
        class ViewHolder{
            public TextView tv_interest_text;
            private RelativeLayout tv_interest;
        }
    }


}
