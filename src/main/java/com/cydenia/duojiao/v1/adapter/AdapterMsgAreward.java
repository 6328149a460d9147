/*
 * Shows reward notices in a list, filling each row from a ModelAward with its date, the sender's
 * name and the amount. Row views are reused through a holder stored under a view tag. getMaxId
 * supplies the paging key from the last item's id.
 */
package com.cydenia.duojiao.v1.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.v1.component.HolderSociaxV1;
import com.cydenia.duojiao.v1.model.ModelAward;
import com.cydenia.duojiao.v1.util.TimeUtill;

import java.text.SimpleDateFormat;

public class AdapterMsgAreward extends ListBaseAdapter<ModelAward> {

    private SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");

    public AdapterMsgAreward(Context context) {
        super(context);
    }

    @Override
    public View getRealView(int position, View convertView, ViewGroup parent) {
        HolderSociaxV1 holder;
        if (convertView == null || convertView.getTag(R.id.tag_a_list_msg_areward_list_item) == null) {
            holder = new HolderSociaxV1();
            convertView = getLayoutInflater(mContext).inflate(R.layout.layout_v1_msg_areward_list_item, null);
            initItemView(holder, convertView);
            convertView.setTag(R.id.tag_a_list_msg_areward_list_item, holder);
        } else {
            holder = (HolderSociaxV1) convertView.getTag(R.id.tag_a_list_msg_areward_list_item);
        }
        setDataView(holder, position);
        return convertView;
    }

    @Override
    public int getMaxId() {
        // An empty id gives 0; otherwise the string must be numeric for Integer.parseInt to
        // succeed.
        return !TextUtils.isEmpty(getLast().getId()) ? Integer.parseInt(getLast().getId()) : 0;
    }

    public void initItemView(HolderSociaxV1 holder, View convertView) {
        holder.areward_time = (TextView) convertView.findViewById(R.id.areward_time);
        holder.areward_title = (TextView) convertView.findViewById(R.id.areward_title);
        holder.areward_subtitle = (TextView) convertView.findViewById(R.id.areward_subtitle);
    }

    public void setDataView(HolderSociaxV1 holder, int postion) {
        ModelAward model = getItem(postion);
        // When getItem returns null the row's texts are left as the recycled view last had them.
        if (model != null) {
            // ctime is turned into a string by concatenation before TimeUtill formats it as
            // year-month-day.
            holder.areward_time.setText(TimeUtill.getDateFor(""+model.getCtime(), "yyyy-MM-dd"));
            // The title names the sender, and the subtitle carries total_amount followed by the
            // currency unit.
            holder.areward_title.setText("你获得了" + model.getUname() + "的打赏");
            holder.areward_subtitle.setText("恭喜你获得他的" + model.getTotal_amount() + "元打赏");
        }
    }

}
