/*
 * Fills each row of a list of collected answers. getRealView reuses or inflates a row. For a new
 * row, initRecommendaqView and initPublicView bind its child views into a HolderSociaxV1.
 * setDataView then copies one ModelAnswer into those views on every call. The holder travels with
 * the row as a view tag, so binding happens only when a row is first inflated, while the data copy
 * runs for every position.
 */
package com.cydenia.duojiao.v1.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.v1.component.HolderSociaxV1;
import com.cydenia.duojiao.v1.model.ModelAnswer;
import com.cydenia.duojiao.v1.util.GildeUtil;
import com.cydenia.duojiao.v1.util.TimeUtill;

public class AdapterMeAnswerCollectionList extends ListBaseAdapter<ModelAnswer> {

	public AdapterMeAnswerCollectionList(Context context) {
		super(context);
	}


	@Override
    public View getRealView(final int position, View view, ViewGroup viewGroup) {
        HolderSociaxV1 holder;
        // The holder is stored under the tag_a_list_game key. A recycled view without that tag is
        // treated as new, and a fresh row is inflated for it.
        if (view != null && view.getTag(R.id.tag_a_list_game) != null) {
            holder = (HolderSociaxV1) view.getTag(R.id.tag_a_list_game);
        } else {
            holder = new HolderSociaxV1();
            view = getLayoutInflater(mContext).inflate(R.layout.layout_v1_find_pepole_raiders_item,null);
            initRecommendaqView(holder, view);
            view.setTag(R.id.tag_a_list_game, holder);
        }
        setDataView(holder, position);
        return view;
    }



	@Override
	public int getMaxId() {
		// The value comes from getLast(), so it follows whichever answer sits at the end of the
		// current data, and it uses that item's collection id rather than an answer field.
		return getLast().getCollection_id();
	}



	/**
	 * Binds the views shared with the other row parts. It is called from initRecommendaqView after
	 * the raiders fields are bound. It has no null checks of its own, so it relies on that
	 * caller's check.
	 */
	public  void initPublicView(HolderSociaxV1 holder, View convertView) {
		holder.recommend_user_pic = convertView.findViewById(R.id.recommend_user_pic);
		holder.recommend_tag = convertView.findViewById(R.id.recommend_tag);
		holder.recommend_user_name = convertView.findViewById(R.id.recommend_user_name);
		holder.recommend_zan_count = convertView.findViewById(R.id.recommend_zan_count);
		holder.recommend_comment_count = convertView.findViewById(R.id.recommend_comment_count);
		holder.recommend_money_count = convertView.findViewById(R.id.recommend_money_count);
		holder.recommend_money_relative =  convertView.findViewById(R.id.recommend_money_relative);
		holder.recommend_user_relative  =  convertView.findViewById(R.id.recommend_user_relative);
		holder.recommend_time = convertView.findViewById(R.id.recommend_time);

		holder.delete_feed = convertView.findViewById(R.id.delete_feed);
	}

	public  void initRecommendaqView(HolderSociaxV1 holder, View convertView) {
		// A null holder or view skips all binding and leaves the holder fields unset.
		if(convertView!=null&&holder!=null) {
			holder.recommend_raiders_pic =convertView.findViewById(R.id.recommend_raiders_pic);
			holder.recommend_raiders_title = convertView.findViewById(R.id.recommend_raiders_title);
			holder.recommend_raiders_contont = convertView.findViewById(R.id.recommend_raiders_contont);
			initPublicView(holder, convertView);
		}

	}

	public  void setDataView(final HolderSociaxV1 holder, int position){

		ModelAnswer  modelAnswer = getItem(position);
		// A null item or holder changes nothing, so the row keeps whatever a recycled view last
		// showed.
		if(holder!=null&&modelAnswer!=null){

			// Glide caches the icon on disk with DiskCacheStrategy.ALL, shows image80x80 until the
			// image arrives, and skips the transition animation.
			GildeUtil.GildeWith(mContext).load(modelAnswer.getGame_icon()).diskCacheStrategy(DiskCacheStrategy.ALL) .placeholder(R.drawable.image80x80)
						.dontAnimate().into(holder.recommend_raiders_pic);




			holder.recommend_raiders_title.setText(modelAnswer.getQuestion_title());
			holder.recommend_raiders_contont.setText(modelAnswer.getContent_text());


			GildeUtil.GildeWith(mContext).load(modelAnswer.getAnswer_avatar()).diskCacheStrategy(DiskCacheStrategy.ALL) .placeholder(R.drawable.image80x80)
					.dontAnimate().into(holder.recommend_user_pic);

			holder.recommend_zan_count.setText(modelAnswer.getDigg_count());
			holder.recommend_user_name.setText(modelAnswer.getUname());
			holder.recommend_comment_count.setText(modelAnswer.getReply_count());
			// The money count is shown as 0 for every row, whatever the item holds.
			holder.recommend_money_count.setText("0");
			holder.recommend_time.setText(TimeUtill.getDatebetw(modelAnswer.getCtime()));


			// Every branch hides delete_feed. The delete control stays hidden whether or not
			// anyone is signed in and whoever wrote the answer.
			if(Thinksns.getMy()!=null){
				if(modelAnswer.getUid()==Thinksns.getMy().getUid()){
					holder.delete_feed.setVisibility(View.GONE);
				}else{
					holder.delete_feed.setVisibility(View.GONE);
				}

			}else{
				holder.delete_feed.setVisibility(View.GONE);
			}



		}

	}



}
