/*
 * Shows collected strategy posts in a list that mixes four row layouts. getItemViewType picks a
 * layout from the post type and photo count. getRealView reuses or inflates a row of that layout
 * and hands its HolderSociaxV1 to one shared FeedData2. FeedData2's init method binds the child
 * views and its setRecommendData method fills them. Each row's delete control reports its position
 * to the ClickCallbackView given through setClickView.
 */
package com.cydenia.duojiao.v1.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.model.ModelWeibo;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.v1.adata.ClickCallbackView;
import com.cydenia.duojiao.v1.adata.FeedData2;
import com.cydenia.duojiao.v1.component.HolderSociaxV1;

public class AdapterMeCollectionFeeds extends ListBaseAdapter<ModelWeibo> {

    /**
     * One FeedData2 serves every row, and its type is set to COLLECTION once in the constructor.
     */
    protected FeedData2 feedData;

    /**
     * These are the layout ids that getItemViewType returns for known posts, running from 0 to 3.
     */
    private static final int TYPE_VIDEO = 0;
    private static final int TYPE_BOTTOM_IMG = 1;
    private static final int TYPE_RIGHT_IMG = 2;
    private static final int TYPE_NO_IMG = 3;

    private ClickCallbackView callbackView;


    private static final int TYPECOUNT = 4;

    public AdapterMeCollectionFeeds(Context context) {
        super(context);
        feedData=new FeedData2(context);
        feedData.setType("COLLECTION");
    }

    public void setClickView(ClickCallbackView callbackView){
        this.callbackView=callbackView;
    }


    @Override
    public View getRealView(int position, View convertView, ViewGroup viewGroup) {

        HolderSociaxV1 holder = null;
        View view = convertView;
        int type = getItemViewType(position);

        // Each layout keeps its holder under its own tag key. A recycled view of another layout
        // has no tag under this key, so a fresh row is inflated instead of reusing a holder whose
        // fields belong to a different layout.
        if (type == TYPE_VIDEO) {
            if (view != null && view.getTag(R.id.tag_recommend_video) != null) {
                holder = (HolderSociaxV1) view.getTag(R.id.tag_recommend_video);
            } else {
                holder = new HolderSociaxV1();
                view = getLayoutInflater(mContext).inflate(R.layout.layout_v1_home_video_item,null);
                view.setTag(R.id.tag_recommend_video, holder);
                // The init call runs only for a newly inflated row. A reused row already carries
                // bound views in its holder.
                feedData.initRecommendVideoView(holder, view);
            }


        }

        else if (type == TYPE_BOTTOM_IMG) {
            if (view != null && view.getTag(R.id.tag_recommend_bottom_img) != null) {
                holder = (HolderSociaxV1) view.getTag(R.id.tag_recommend_bottom_img);
            } else {
                holder = new HolderSociaxV1();
                view = getLayoutInflater(mContext).inflate(R.layout.layout_v1_home_news_item_bottom_img,null);
                view.setTag(R.id.tag_recommend_bottom_img, holder);
                feedData.initRecommendBottomImgView(holder, view);
            }
        }

        else if (type == TYPE_RIGHT_IMG) {
            if (view != null && view.getTag(R.id.tag_recommend_right_img) != null) {
                holder = (HolderSociaxV1) view.getTag(R.id.tag_recommend_right_img);
            } else {
                holder = new HolderSociaxV1();
                view = getLayoutInflater(mContext).inflate(R.layout.layout_v1_home_news_item_right_img,null);
                view.setTag(R.id.tag_recommend_right_img, holder);
                feedData.initRecommendRightImgView(holder, view);
            }
        }

        else if (type == TYPE_NO_IMG) {
            if (view != null && view.getTag(R.id.tag_recommend_no_img) != null) {
                holder = (HolderSociaxV1) view.getTag(R.id.tag_recommend_no_img);
            } else {
                holder = new HolderSociaxV1();
                view = getLayoutInflater(mContext).inflate(R.layout.layout_v1_home_news_item_no_img, null);
                view.setTag(R.id.tag_recommend_no_img, holder);
                feedData.initRecommendNoImgView(holder, view);
            }
        }



        // The switch uses the same type value as the inflate step, so the fill method always
        // matches the layout the holder was bound for.
        ModelWeibo modelWeibo = getItem(position);
        switch (type) {



            case TYPE_VIDEO:
                feedData.setRecommendDataVideo(holder, modelWeibo);
                break;


            case TYPE_BOTTOM_IMG:

                feedData.setRecommendDatabottomimg(holder, modelWeibo);

                break;
            case TYPE_RIGHT_IMG:
                feedData.setRecommendDatarightimg(holder, modelWeibo);
                break;
            case TYPE_NO_IMG:
                feedData.setRecommendDatanoimg(holder, modelWeibo);
                break;
            default:break;
        }


        // A new listener is attached on every bind, replacing the old one, so a recycled row
        // reports the position it shows now.
        holder.delete_feed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the row position with the action name delete. callbackView is used without
                // a null check, so setClickView has to be called before any delete tap.
                callbackView.onViewClick(position,"delete");
            }
        });

        return view;
    }


    @Override
    public int getItemViewType(int position) {
        // Only poststrategyvideo and poststrategy items get one of this adapter's layout ids here.
        ModelWeibo modelWeibo = getItem(position);
        if (modelWeibo != null) {

            //视频
            if(modelWeibo.getType().equals("poststrategyvideo")){
                return TYPE_VIDEO;
            }
           else if(modelWeibo.getType().equals("poststrategy")){
                // Photo count picks the layout: null or 0 gives no image, 1–2 gives a right image,
                // 3 or more gives a bottom strip. For example, 2 photos gives TYPE_RIGHT_IMG.
                if (modelWeibo.getPhotoList() == null || modelWeibo.getPhotoList().size() == 0) {
                    return TYPE_NO_IMG;
                } else if (modelWeibo.getPhotoList().size()<3) {
                    return TYPE_RIGHT_IMG;
                } else if (modelWeibo.getPhotoList().size()>=3) {
                    return TYPE_BOTTOM_IMG;
                }
            }

        }
        // A null item or any other post type falls through to the base adapter's view type.
        return super.getItemViewType(position);
    }


    @Override
    public int getMaxId() {
        // A collection id of zero or below yields 0. For example, -3 gives 0 while 12 gives 12.
        return getLast().getCollection_id()>0? getLast().getCollection_id():0;
    }



}
