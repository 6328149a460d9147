/*
 * Shows game grades in a grid, with each cell labelled by the grade name and one cell drawn as
 * selected. The caller sets the selected position with setSelectIndex; getView compares each
 * position against it and picks the theme background with white text or the white background with
 * black text. Cells are recycled through a holder stored under the tag_a_list_find key.
 */
package com.cydenia.duojiao.v1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.v1.model.ModelGrade;

/**
 * 适配器- 游戏等级
 */

public class GradeAdapter extends BaseAdapter {
    /**
     * Holds the label and its container so that recycled cells skip the findViewById lookups.
     */
    class ViewHolder{

        public TextView pop_button;
        public RelativeLayout relativeLayout;
    }
    private Context context;
    private ListData<ModelGrade> grades;
    /**
     * -1 matches no position, so no cell is highlighted until setSelectIndex is called.
     */
    private int index=-1;

    /**
     * Only stores the index; the grid repaints the selection only after the caller calls
     * notifyDataSetChanged.
     */
    public void setSelectIndex(int index) {
        this.index = index;
    }
    public GradeAdapter(Context context, ListData<ModelGrade> grades) {
        this.context = context;
        this.grades = grades;
    }

    @Override
    public int getCount() {

        return grades == null ? 0 : grades.size();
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
    public View getView(int postion, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view != null && view.getTag(R.id.tag_a_list_find) != null) {
            viewHolder = (ViewHolder) view.getTag(R.id.tag_a_list_find);
        } else {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.layout_v1_pop_account_gridview_item, null);
            viewHolder.pop_button = (TextView) view.findViewById(R.id.pop_button);
            viewHolder.relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
            view.setTag(R.id.tag_a_list_find, viewHolder);
        }

        // The position is read straight from the list, so the list must still hold as many grades
        // as getCount reported.
        ModelGrade modelGrade=grades.get(postion);
        viewHolder.pop_button.setText(modelGrade.getGradeName());
        // Both branches set background and text color, because a recycled cell may still show the
        // selected style of another position.
        if(index==postion){
            viewHolder.relativeLayout.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_theme_color);
            viewHolder.pop_button.setTextColor(context.getResources().getColor(R.color.white));
        }else{
            viewHolder.relativeLayout.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_white2);
            viewHolder.pop_button.setTextColor(context.getResources().getColor(R.color.duojiao_black));
        }
        return view;
    }
}
