/*
 * Renders either comment notices or like notices, the mode fixed by the type given to the
 * constructor (TYPE_COMMENT or TYPE_DIGG). That mode picks which id getMaxId returns for paging
 * and how setDataView words the title and subtitle. Rows reuse the reward list layout and its view
 * tag.
 */
package com.cydenia.duojiao.v1.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.model.ModelComment;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.v1.component.HolderSociaxV1;
import com.cydenia.duojiao.v1.util.TimeUtill;

public class AdapterMsgComment extends ListBaseAdapter<ModelComment> {
    public static final int TYPE_COMMENT = 200;
    public static final int TYPE_DIGG = 201;

    /**
     * Expected to be TYPE_COMMENT or TYPE_DIGG; any other value makes getMaxId return 0 and leaves
     * title and subtitle unset in setDataView.
     */
    private int type;

    public AdapterMsgComment(Context context, int type) {
        super(context);
        this.type = type;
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
        // Comment mode pages by comment_id and like mode by digg_id. A zero id falls through to
        // return 0, and TYPE_DIGG, as the last case, needs no break.
        switch (type) {
            case TYPE_COMMENT:
                if (getLast().getComment_id() != 0)
                    return getLast().getComment_id();
                break;
            case TYPE_DIGG: {
                if (getLast().getDigg_id() != 0) {
                    return getLast().getDigg_id();
                }
            }
        }
        return 0;
    }

    public void initItemView(HolderSociaxV1 holder, View convertView) {
        holder.areward_time = (TextView) convertView.findViewById(R.id.areward_time);
        holder.areward_title = (TextView) convertView.findViewById(R.id.areward_title);
        holder.areward_subtitle = (TextView) convertView.findViewById(R.id.areward_subtitle);
    }

    public void setDataView(HolderSociaxV1 holder, int postion) {
        ModelComment model = getItem(postion);
        if (model != null) {
            holder.areward_time.setText(TimeUtill.getDateFor(model.getCtime(), "yyyy-MM-dd"));
            switch (type) {
                case TYPE_COMMENT:
                    String s="";
                    // A to_comment_id of 0 marks a comment on the item itself, so the item's title
                    // is quoted; otherwise the quoted text is the comment being answered.
                    if (model.getTo_comment_id()==0){
                        s= model.getRow_title();
                    }else{
                        s=model.getTo_comment_content();
                    }

                    String title = model.getUname() + "评论了您的" + "\"" + (s) + "\"";
                    holder.areward_title.setText(title);
                    holder.areward_subtitle.setText(model.getContent());
                    break;
                case TYPE_DIGG:
                    // Like rows put the user's name alone in the title, and the subtitle quotes
                    // the liked item's title after a fixed prefix.
                    holder.areward_title.setText((model.getUname()));
                    String row_type_title = "赞了您的";
                    if (model.getComment_type().contains("strategy")) {
                    } else if (model.getComment_type().contains("mountain")) {
                    }
                    holder.areward_subtitle.setText(row_type_title + "\"" + (model.getRow_title()) + "\"");
                    break;
            }

        }
    }

}
