/*
 * Adapts a list of weibo posts into rows of the people-dynamic layout without background.
 * AppendWeibo, built with this adapter and the click listener, creates each row's HolderSociax and
 * fills it with the post's data. Taps on a post's content are forwarded to the ListView as item
 * clicks, and delete taps go to an optional ClickCallbackView. It also provides position lookup by
 * weibo id and a paging cursor taken from the last post.
 */
package com.cydenia.duojiao.v1.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.data.AppendWeibo;
import com.cydenia.duojiao.t4.android.interfaces.WeiboListViewClickListener;
import com.cydenia.duojiao.t4.component.HolderSociax;
import com.cydenia.duojiao.t4.model.ModelWeibo;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.v1.adata.ClickCallbackView;

public class AdapterPepoleDynamic extends ListBaseAdapter<ModelWeibo> {
    /**
     * This list receives the forwarded item clicks when a post's content is tapped.
     */
    protected ListView mListView;
    private ClickCallbackView clickCallbackView;

    protected AppendWeibo append;
    private static final int TYPE_2 = 1;

    public AdapterPepoleDynamic(Context context, WeiboListViewClickListener listener, ListView listView) {
        super(context);
        this.mListView = listView;
        append = new AppendWeibo(context, this, listener);
    }


    /**
     * The callback is optional; until it is set, delete taps are ignored.
     */
    public void setClickCallbackView(ClickCallbackView clickCallbackView) {
        this.clickCallbackView = clickCallbackView;
    }

    @Override
    public int getItemForPosition(ModelWeibo obj) {
        int i;
        // A linear scan compares weibo ids and skips null entries, returning the first index that
        // matches.
        for (i = 0; i < mDatas.size(); i++) {
            ModelWeibo item = mDatas.get(i);
            if (null == item) continue;
            if (item.getWeiboId() == obj.getWeiboId()) {
                return i;
            }
        }
        // When no entry matches, the loop ends with i equal to the size, so the method returns -1.
        return i == mDatas.size() ? -1 : i;
    }


    @Override
    public int getMaxId() {
        // The paging cursor is the last post's weibo id, or 0 when nothing is loaded.
        return mDatas.size() == 0 ? 0 : mDatas.get(mDatas.size() - 1).getWeiboId();
    }

    @Override
    protected View getRealView(final int position, View convertView, ViewGroup parent) {
        HolderSociax holder;
        // A recycled view is reused only when it carries a holder under tag_viewholder; otherwise
        // a new row is inflated and its holder comes from AppendWeibo.
        if (convertView == null || convertView.getTag(R.id.tag_viewholder) == null) {
            convertView = getLayoutInflater(mContext).inflate(R.layout.layout_v1_find_pepole_dynamic_detial_listitem_nobackground, null);

            holder = append.initHolder(convertView);
            convertView.setTag(R.id.tag_viewholder, holder);
        } else {
            holder = (HolderSociax) convertView.getTag(R.id.tag_viewholder);
        }
        ModelWeibo modelWeibo = getItem(position);
        // The post is stored on the row under tag_weibo, so code that has only the view can read
        // its post back.
        convertView.setTag(R.id.tag_weibo, modelWeibo);


        holder.ll_from_weibo_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is passed as both the position and the id, so the list's item-click
                // listener handles the tap as if the whole row were clicked.
                mListView.performItemClick(mListView, position, position);
            }
        });
        holder.delete_feed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickCallbackView != null) {
                    clickCallbackView.onViewClick(position, "delete");
                }
            }
        });

        // AppendWeibo fills the holder with this post's content in its no-background style.
        append.appendWeiboItemDataWithNoBackGround(position, holder, modelWeibo);
        return convertView;

    }
}
