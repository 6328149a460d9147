/*
 * Lists the games the user follows, with each row showing name, icon and follower count plus a
 * cancel control. Tapping cancel sends an unfollow request through GameDataApi. On success the
 * game is removed from the adapter's data and the list redraws, and on either outcome the server's
 * result is shown as a toast. initRecommendaqView binds each inflated row into a HolderSociaxV1
 * once, and getRealView fills it on every call.
 */
package com.cydenia.duojiao.v1.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.widget.roundimageview.RoundedImageView;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.v1.adata.HomeRecommendData;
import com.cydenia.duojiao.v1.api.GameDataApi;
import com.cydenia.duojiao.v1.component.HolderSociaxV1;
import com.cydenia.duojiao.v1.model.ModelGame;
import com.cydenia.duojiao.v1.util.GildeUtil;
import com.cydenia.tschat.api.RequestResponseHandler;

public class AdapterMeFollowGame extends ListBaseAdapter<ModelGame> {

    private HomeRecommendData recommenddata;
    /**
     * Kept for the toasts shown from the request callbacks.
     */
    private Context context;
	public AdapterMeFollowGame(Context context) {
		super(context);
		recommenddata=new HomeRecommendData(context);
		this.context = context;
	}


	@Override
    public View getRealView(int position, View convertView, ViewGroup parent) {
        HolderSociaxV1 holder;
        // The holder lives under the tag_recommend_aq key. A view without that tag is replaced by
        // a freshly inflated row.
        if (convertView != null && convertView.getTag(R.id.tag_recommend_aq) != null) {
            holder = (HolderSociaxV1) convertView.getTag(R.id.tag_recommend_aq);
        } else {
            holder = new HolderSociaxV1();
            convertView = getLayoutInflater(mContext).inflate(R.layout.item_me_follow_game,null);
            convertView.setTag(R.id.tag_recommend_aq, holder);
            initRecommendaqView(holder, convertView);
        }


        final ModelGame modelGame = getItem(position);
        if(modelGame!=null){
            holder.game_name1.setText(modelGame.getName());
            GildeUtil.GildeWith(mContext).load(modelGame.getIcon()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.image80x80)
                    .dontAnimate().into(holder.game_pic1);
            // A fixed label is appended after the follower count.
            holder.game_follow_cnt.setText(modelGame.getFollow_count()+"人关注");

            // A new listener replaces the previous one on every bind, so a tap acts on the game
            // the row currently shows.
            holder.game_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new GameDataApi().unFollowGame(modelGame.getId(), new RequestResponseHandler() {
                        @Override
                        public void onSuccess(Object successResult) {
                            // The response object is shown through its toString as it is.
                            Toast.makeText(context, successResult.toString(), Toast.LENGTH_SHORT).show();
                            // Removes the row holding this game, then redraws the whole list.
                            mDatas.remove(modelGame);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(Object failureResult) {
                            Toast.makeText(context, failureResult.toString(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });

        }

        return convertView;
    }






    // 没有更多项
    @Override
    protected boolean hasFooterView() {
        return false;
    }


	@Override
	public int getMaxId() {
		// The gid is turned into text so both checks can run on it. Text with a sign or any other
		// non-digit, such as -5, gives 0, while 42 gives 42.
		String gid = getLast().getGid() + "";
		return !TextUtils.isEmpty(gid) && TextUtils.isDigitsOnly(gid) ? Integer.parseInt(gid) : 0;
	}



	/**
	 * Does nothing when the holder or view is null. The casts expect these ids in
	 * item_me_follow_game to be a RoundedImageView and TextViews.
	 */
	public void initRecommendaqView(HolderSociaxV1 holder, View convertView) {
        if(convertView!=null&&holder!=null){
            holder.game_pic1 = (RoundedImageView)convertView.findViewById(R.id.game_pic);
            holder.game_name1 = (TextView)convertView.findViewById(R.id.game_name);
            holder.game_follow_cnt = (TextView)convertView.findViewById(R.id.game_follow_cnt);
            holder.game_cancel = (TextView)convertView.findViewById(R.id.game_cancel);
        }
    }




}
