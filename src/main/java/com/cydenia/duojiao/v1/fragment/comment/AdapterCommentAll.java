/*
 * List adapter that shows ModelWeibo items as comment rows without a background. Each row gets a
 * HolderSociax that is cached on the view and filled by an AppendComment helper, and taps on the
 * row's content area are passed back to the owning ListView as ordinary item clicks.
 */
package com.cydenia.duojiao.v1.fragment.comment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.interfaces.WeiboListViewClickListener;
import com.cydenia.duojiao.t4.component.HolderSociax;
import com.cydenia.duojiao.t4.model.ModelWeibo;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;

/**
 * 评论全部
 */

public class AdapterCommentAll extends ListBaseAdapter<ModelWeibo> {

	protected AppendComment append;
	protected ListView mListView;
	 

	public AdapterCommentAll(Context context,
			WeiboListViewClickListener listViewClickListener,ListView listView) {
		super(context);
		// The ListView is kept so the click listener set on each row can forward taps to it
		// through performItemClick.
		this.mListView = listView;
		append = new AppendComment(context, this,
				listViewClickListener);
	}
	
	@Override
	public int getItemForPosition(ModelWeibo obj) {
		// Scans mDatas in order, skips null entries and compares weibo ids, so the lowest matching
		// index wins when ids repeat. If nothing matches, the loop ends with i equal to the size
		// and -1 is returned.
		int i = 0;
		for (; i < mDatas.size(); i++) {
			ModelWeibo item = mDatas.get(i);
			if (item != null && item.getWeiboId() == obj.getWeiboId())
				return i;
		}
		if (i == mDatas.size())
			return -1;

		return i;
	}
	
	@Override
	public int getMaxId() {
		// Returns 0 for an empty list; otherwise returns the weibo id of the last item, narrowed
		// to int.
		return mDatas.size() == 0 ? 0 : (int) mDatas.get(
				mDatas.size() - 1).getWeiboId();
	}

	@Override
	protected View getRealView(final int position, View convertView,
			ViewGroup parent) {
		 
		HolderSociax holder = null;

		// A recycled view is reused only if it already carries a holder under tag_viewholder;
		// otherwise a fresh row is inflated.
		if (null == convertView || null == convertView.getTag(R.id.tag_viewholder)) {
			 
			convertView = getLayoutInflater(
					mContext).inflate(
					R.layout.layout_v1_comment_listitem_nobackground, null);
			holder =  append.initHolder(convertView);  
			convertView.setTag(R.id.tag_viewholder, holder);

		} else {
			holder = (HolderSociax) convertView.getTag(R.id.tag_viewholder);
		}
		ModelWeibo modelWeibo = (ModelWeibo) getItem(position);
		
		// The item is re-tagged on every bind, so a recycled view always carries its current item
		// rather than a stale one.
		convertView.setTag(R.id.tag_weibo, modelWeibo);
		

		/**
		 * 点击事件
		 */
		 
		holder.ll_from_weibo_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The adapter position is passed both as the position and as the item id.
				mListView.performItemClick(mListView, position, position);
			}
		});
		
		 
		/**
		 * 添加数据
		 */
		append.appendWeiboItemDataWithNoBackGround(position, holder, modelWeibo);

		return convertView;
	}

	 

}
