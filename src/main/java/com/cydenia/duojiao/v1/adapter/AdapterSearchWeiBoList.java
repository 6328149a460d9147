/*
 * Shows weibo search results in rows. Holder creation and content filling are handed to an
 * AppendWeibo built around this adapter and the given WeiboListViewClickListener. getRealView
 * reuses or inflates a row, tags it with the current weibo and wires the content area and delete
 * button. It then lets AppendWeibo fill the row without a background.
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

public class AdapterSearchWeiBoList extends ListBaseAdapter<ModelWeibo> {

    protected AppendWeibo append;
    protected ListView mListView;
    protected ClickCallbackView clickCallbackView;

    public void setClickCallbackView(ClickCallbackView clickCallbackView) {
        this.clickCallbackView = clickCallbackView;
    }

    public AdapterSearchWeiBoList(Context context, WeiboListViewClickListener listener, ListView listView) {
        super(context);
        mListView = listView;
        append = new AppendWeibo(context, this, listener);
    }

    @Override
    public View getRealView(final int position, View convertView, ViewGroup parent) {
        HolderSociax holder;
        if (convertView != null && convertView.getTag(R.id.tag_viewholder) != null) {
            holder = (HolderSociax) convertView.getTag(R.id.tag_viewholder);
        } else {
            convertView = getLayoutInflater(mContext).inflate(R.layout.layout_search_listitem_nobackground, null);
            holder = append.initHolder(convertView);
            convertView.setTag(R.id.tag_viewholder, holder);
        }
        ModelWeibo weibo = getItem(position);

        // The row is re-tagged on each bind so its tag_weibo always matches the weibo now shown,
        // even when the row is reused.
        convertView.setTag(R.id.tag_weibo, weibo);
        holder.ll_from_weibo_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes content taps to the ListView's own item click handling, passing the
                // position as both the position and the id.
                mListView.performItemClick(mListView, position, position);

            }
        });

        holder.delete_feed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete callback is optional; until setClickCallbackView is called, taps on
                // delete do nothing.
                if (clickCallbackView != null) {
                    clickCallbackView.onViewClick(position, "delete");
                }
            }
        });

        append.appendWeiboItemDataWithNoBackGround(position, holder, weibo);
        return convertView;
    }

    @Override
    public int getMaxId() {
        // Returns the last weibo's id when it is positive, else 0; for example 1024 stays 1024 and
        // 0 gives 0.
        return getLast().getWeiboId() > 0 ? getLast().getWeiboId() : 0;
    }


    @Override
    protected boolean hasFooterView() {
        return true;
    }
}
