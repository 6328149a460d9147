/*
 * getRealView asks getItemViewType for the row kind. It reuses a recycled view only when that view
 * carries the kind's own tag, and otherwise inflates the kind's layout and fills a new holder. It
 * then hands the holder and the item to the binder for that kind. HomeRecommendData fills the five
 * HolderSociaxV1 kinds, while weibo rows use a HolderSociax instead. getMaxId gives the paging
 * base class the last item's recommend_id.
 */
package com.cydenia.duojiao.v1.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.interfaces.WeiboListViewClickListener;
import com.cydenia.duojiao.t4.android.widget.roundimageview.RoundedImageView;
import com.cydenia.duojiao.t4.component.HolderSociax;
import com.cydenia.duojiao.t4.model.ModelComment;
import com.cydenia.duojiao.t4.model.ModelWeibo;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.v1.activity.home.ActivityComment;
import com.cydenia.duojiao.v1.adata.HomeRecommendData;
import com.cydenia.duojiao.v1.component.HolderSociaxV1;
import com.cydenia.duojiao.v1.fragment.findhill.AppendHillWeibo;
import com.cydenia.duojiao.v1.model.ModelRecommend;
import com.cydenia.duojiao.v1.util.ToastUtil;

/**
 * Mixed feed of recommended items. Each item's type string and photo count choose one of six row
 * layouts. TYPE_PLAIN rows are built and bound by AppendHillWeibo.
 */
public class HomeRecommendAdapter extends ListBaseAdapter<ModelRecommend> implements WeiboListViewClickListener {
    /**
     * Fills the video, three-image, side-image, no-image and question rows from a ModelRecommend.
     */
    private HomeRecommendData recommenddata;
    /**
     * Creates and binds the weibo row holders; it is built with this adapter passed for two of its
     * arguments, and the listener methods this adapter implements all have empty bodies.
     */
    protected AppendHillWeibo append;
    /**
     * Reported by getViewTypeCount; it must exceed every value getItemViewType can return,
     * including the base class's default, because ListView only accepts types from 0 to count
     * minus 1.
     */
    private static final int TYPECOUNT=7;
    /**
     * The six row kinds, 0 to 5; ListView keeps a separate recycle pool for each kind, so a kind's
     * views come back only for rows of that same kind.
     */
    private static final int TYPE_VIDEO = 0;//视频
    private static final int TYPE_BOTTOM_IMG = 1;//底下三张
    private static final int TYPE_RIGHT_IMG = 2;//左右 1张
    private static final int TYPE_NO_IMG = 3;//无图
    private static final int TYPE_PLAIN = 4;//无背景
    private static final int TYPE_QUESTION = 5;//问答


    public HomeRecommendAdapter(Context context) {
        super(context);
        recommenddata=new HomeRecommendData(context);
        append=new AppendHillWeibo(context, this, this);

    }

    @Override
    public View getRealView(int position, View convertView, ViewGroup parent) {
        // Each branch below uses a distinct tag id, so a view inflated for one kind is never taken
        // for another kind's holder, even if it is handed back for a different row.
        int type = getItemViewType(position);
        HolderSociaxV1 holder = null;
        HolderSociax holder_weibo=null;
        if (type == TYPE_VIDEO) {
            if (convertView != null && convertView.getTag(R.id.tag_recommend_video) != null) {
                holder = (HolderSociaxV1) convertView.getTag(R.id.tag_recommend_video);
            } else {
                holder = new HolderSociaxV1();
                convertView = getLayoutInflater(mContext).inflate(R.layout.layout_v1_home_video_item, null);
                convertView.setTag(R.id.tag_recommend_video, holder);
                initRecommendVideoView(holder, convertView);
            }
        }else if (type == TYPE_BOTTOM_IMG) {
            if (convertView != null && convertView.getTag(R.id.tag_recommend_bottom_img) != null) {
                holder = (HolderSociaxV1) convertView.getTag(R.id.tag_recommend_bottom_img);
            } else {
                holder = new HolderSociaxV1();
                convertView = getLayoutInflater(mContext).inflate(R.layout.layout_v1_home_news_item_bottom_img, null);
                convertView.setTag(R.id.tag_recommend_bottom_img, holder);
                initRecommendBottomImgView(holder, convertView);
            }
        } else if (type == TYPE_RIGHT_IMG) {
            if (convertView != null && convertView.getTag(R.id.tag_recommend_right_img) != null) {
                holder = (HolderSociaxV1) convertView.getTag(R.id.tag_recommend_right_img);
            } else {
                holder = new HolderSociaxV1();
                convertView = getLayoutInflater(mContext).inflate(R.layout.layout_v1_home_news_item_right_img, null);
                convertView.setTag(R.id.tag_recommend_right_img, holder);
                initRecommendRightImgView(holder, convertView);
            }
        }else if (type == TYPE_NO_IMG) {
            if (convertView != null && convertView.getTag(R.id.tag_recommend_no_img) != null) {
                holder = (HolderSociaxV1) convertView.getTag(R.id.tag_recommend_no_img);
            } else {
                holder = new HolderSociaxV1();
                convertView = getLayoutInflater(mContext).inflate(R.layout.layout_v1_home_news_item_no_img, null);
                convertView.setTag(R.id.tag_recommend_no_img, holder);
                initRecommendNoImgView(holder, convertView);
            }
        }else if (type == TYPE_PLAIN) {
            if (convertView != null && convertView.getTag(R.id.tag_recommend_weibo) != null) {
                holder_weibo = (HolderSociax) convertView.getTag(R.id.tag_recommend_weibo);
            } else {
                // Weibo rows use a HolderSociax that AppendHillWeibo builds from the inflated
                // view, so holder stays null for this kind.
                convertView = getLayoutInflater(mContext).inflate(R.layout.layout_v1_game_detial_listitem_nobackground, null);
                holder_weibo = append.initHolder(convertView);
                convertView.setTag(R.id.tag_recommend_weibo, holder_weibo);

            }
        }else if (type == TYPE_QUESTION) {
            if (convertView != null && convertView.getTag(R.id.tag_recommend_aq) != null) {
                holder = (HolderSociaxV1) convertView.getTag(R.id.tag_recommend_aq);
            } else {
                holder = new HolderSociaxV1();
                convertView = getLayoutInflater(mContext).inflate(R.layout.layout_v1_home_aq_item, null);
                convertView.setTag(R.id.tag_recommend_aq, holder);
                initRecommendaqView(holder, convertView);
            }
        }

        // For TYPE_PLAIN only holder_weibo is used. Every other type binds through holder.
        ModelRecommend recommendVideoModel = getItem(position);
        // A type that matches none of the cases binds nothing and returns convertView as it was
        // received.
        switch (type) {
            case TYPE_VIDEO:
                recommenddata.setRecommendDataVideo(holder,recommendVideoModel);
                break;
            case TYPE_BOTTOM_IMG:
                recommenddata.setRecommendDatabottomimg(holder,recommendVideoModel);
                break;
            case TYPE_RIGHT_IMG:
                recommenddata.setRecommendDatarightimg(holder,recommendVideoModel);
                break;
            case TYPE_NO_IMG:
                recommenddata.setRecommendDatanoimg(holder,recommendVideoModel);
                break;
            case TYPE_PLAIN:
                // Binding is skipped for a null item; otherwise the item's ModelWeibo goes to
                // AppendHillWeibo together with the row position.
                if (recommendVideoModel != null) {
                    ModelWeibo model= recommendVideoModel.getModelWeibo();
                    if (recommendVideoModel !=null){
                        append.appendWeiboItemDataWithNoBackGround(position,holder_weibo, model);
                    }
                }
                break;
            case TYPE_QUESTION:
                recommenddata.setRecommendDataaq(holder,recommendVideoModel);
                break;
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return TYPECOUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Starts from the base class's type, which is kept for a null item and for a post or
        // information item whose ModelWeibo is null.
        int  type=super.getItemViewType(position);;
        ModelRecommend recommendVideoModel=getItem(position);
        if (recommendVideoModel != null) {
            // getType() must not be null for a non-null item, or equals throws. "question" maps to
            // TYPE_QUESTION, the two video post types map to TYPE_VIDEO, and unrecognised types map
            // to TYPE_PLAIN (weibo row).
            if (recommendVideoModel.getType().equals("question")){
                type=TYPE_QUESTION;
            }else if (recommendVideoModel.getType().equals("poststrategyvideo")||recommendVideoModel.getType().equals("postmountainvideo")) {
                type=TYPE_VIDEO;
            }else if (recommendVideoModel.getType().equals("poststrategy")||recommendVideoModel.getType().equals("postmountain")||recommendVideoModel.getType().equals("information")) {
                ModelWeibo  model=recommendVideoModel.getModelWeibo();
                // Posts and information with no photo list, or an empty one, use the no-image
                // layout.
                if ( (model!= null && model.getPhotoList() == null) ||(model != null && model.getPhotoList().size() == 0)) {
                    type=TYPE_NO_IMG;
                }else if (model != null && model.getPhotoList().size() < 3){
                    type=TYPE_RIGHT_IMG;
                }else if (model != null && model.getPhotoList().size() >= 3){
                    type=TYPE_BOTTOM_IMG;
                }
            }else {
                type=TYPE_PLAIN;
            }
        }
        return type;
    }

    @Override
    public int getMaxId() {
        // Non-positive recommend ids are reported as 0, so the paging base class never receives a
        // negative id.
        return getLast().getRecommend_id() > 0 ? getLast().getRecommend_id() : 0;
    }


    /**
     * Looks up the author picture and name, the tag, the zan, comment and money counts, and the
     * delete and more controls that every HolderSociaxV1 layout here shares; each type-specific
     * init method calls it after finding its own views.
     */
    public void initPublicView(HolderSociaxV1 holder,View convertView){
        holder.recommend_user_pic= (RoundedImageView) convertView.findViewById(R.id.recommend_user_pic);
        holder.recommend_tag= (TextView) convertView.findViewById(R.id.recommend_tag);
        holder.recommend_user_name= (TextView) convertView.findViewById(R.id.recommend_user_name);
        holder.recommend_zan_count= (TextView) convertView.findViewById(R.id.recommend_zan_count);
        holder.recommend_comment_count= (TextView) convertView.findViewById(R.id.recommend_comment_count);
        holder.recommend_money_count= (TextView) convertView.findViewById(R.id.recommend_money_count);
        holder.recommend_money_relative= (RelativeLayout) convertView.findViewById(R.id.recommend_money_relative);
        holder.recommend_user_relative = (RelativeLayout) convertView.findViewById(R.id.recommend_user_relative);
        holder.delete_feed= (TextView) convertView.findViewById(R.id.delete_feed);
        holder.item_more = (ImageView) convertView.findViewById(R.id.item_more);
    }

    public void initRecommendVideoView(HolderSociaxV1 holder,View convertView){
        // Like the other init methods, this does nothing when the view or the holder is null,
        // which leaves the holder's fields unset.
        if (convertView != null && holder != null) {
            holder.recommend_video_img= (ImageView) convertView.findViewById(R.id.recommend_video_img);
            holder.recommend_video_pic= (ImageView) convertView.findViewById(R.id.recommend_video_img);
            holder.recommend_video_title= (TextView) convertView.findViewById(R.id.recommend_video_title);
            holder.recommend_video_time= (TextView) convertView.findViewById(R.id.recommend_video_time);
            holder.recommend_video_content= (TextView) convertView.findViewById(R.id.recommend_video_content);
            initPublicView(holder,convertView);
        }
    }

    /**
     * Wires the layout for items with three or more photos: a picture, three image slots, a title
     * and content.
     */
    public void initRecommendBottomImgView(HolderSociaxV1 holder,View convertView){
        if (convertView != null && holder != null) {
            holder.recommend_bottom_news_pic= (ImageView) convertView.findViewById(R.id.recommend_bottom_news_pic);
            holder.recommend_bottom_news_img1= (ImageView) convertView.findViewById(R.id.recommend_bottom_news_img1);
            holder.recommend_bottom_news_img2= (ImageView) convertView.findViewById(R.id.recommend_bottom_news_img2);
            holder.recommend_bottom_news_img3= (ImageView) convertView.findViewById(R.id.recommend_bottom_news_img3);
            holder.recommend_bottom_news_title= (TextView) convertView.findViewById(R.id.recommend_bottom_news_title);
            holder.recommend_bottom_news_content= (TextView) convertView.findViewById(R.id.recommend_bottom_news_content);
            initPublicView(holder,convertView);
        }
    }

    /**
     * Wires the layout for items with one or two photos: a picture, one side image, a title and
     * content.
     */
    public void initRecommendRightImgView(HolderSociaxV1 holder,View convertView){
        if (convertView != null && holder != null) {
            holder.recommend_right_news_pic= (ImageView) convertView.findViewById(R.id.recommend_right_news_pic);
            holder.recommend_right_news_img= (ImageView) convertView.findViewById(R.id.recommend_right_news_img);
            holder.recommend_right_news_title= (TextView) convertView.findViewById(R.id.recommend_right_news_title);
            holder.recommend_right_news_content= (TextView) convertView.findViewById(R.id.recommend_right_news_content);
            initPublicView(holder,convertView);
        }
    }

    /**
     * Wires the layout for items without photos: a picture view plus the title and content.
     */
    public void initRecommendNoImgView(HolderSociaxV1 holder,View convertView){
        if (convertView != null && holder != null) {
            holder.recommend_no_news_pic= (ImageView) convertView.findViewById(R.id.recommend_no_news_pic);
            holder.recommend_no_news_title= (TextView) convertView.findViewById(R.id.recommend_no_news_title);
            holder.recommend_no_news_content= (TextView) convertView.findViewById(R.id.recommend_no_news_content);
            initPublicView(holder,convertView);
        }
    }

    /**
     * Wires a recommend_dynamic layout and attaches its click handlers when called. The zan area
     * shows a toast reading 赞, and the comment area starts ActivityComment with an intent that
     * carries no extras.
     */
    public void initRecommendView(HolderSociaxV1 holder,View convertView){
        if (convertView != null && holder != null) {
            holder.recommend_dynamic_pic= (ImageView) convertView.findViewById(R.id.recommend_dynamic_pic);
            holder.recommend_dynamic_title= (TextView) convertView.findViewById(R.id.recommend_dynamic_title);
            holder.recommend_dynamic_subtitle= (TextView) convertView.findViewById(R.id.recommend_dynamic_subtitle);
            holder.recommend_dynamic_all= (TextView) convertView.findViewById(R.id.recommend_dynamic_all);
            holder.recommend_dynamic_zan_txt= (TextView) convertView.findViewById(R.id.recommend_dynamic_zan_txt);
            holder.recommend_dynamic_img=(ImageView) convertView.findViewById(R.id.recommend_dynamic_img);
            holder.recommend_dynamic_zan=(RelativeLayout) convertView.findViewById(R.id.recommend_dynamic_zan);
            holder.recommend_dynamic_comment=(RelativeLayout) convertView.findViewById(R.id.recommend_dynamic_comment);

            holder.recommend_dynamic_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.getInstens().showToastOrSnackbar(mContext,"赞",null);
                }
            });

            holder.recommend_dynamic_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(mContext, ActivityComment.class);
                    mContext.startActivity(intent);
                }
            });
            initPublicView(holder,convertView);
        }
    }

    public void initRecommendaqView(HolderSociaxV1 holder,View convertView){
        if (convertView != null && holder != null) {
            holder.recommend_aq_pic= (ImageView) convertView.findViewById(R.id.recommend_aq_pic);
            // The question row's picture is hidden at setup; because the holder is reused for
            // later question rows, the view keeps whatever visibility binding leaves it with.
            holder.recommend_aq_pic.setVisibility(View.GONE);
            holder.recommend_aq_title= (TextView) convertView.findViewById(R.id.recommend_aq_title);
            holder.recommend_aq_contont= (TextView) convertView.findViewById(R.id.recommend_aq_contont);
            initPublicView(holder,convertView);
        }
    }

    /**
     * The WeiboListViewClickListener callbacks from here to the end of the class have empty
     * bodies, so any weibo-row action reported to this adapter has no effect.
     */
    @Override
    public void onDeleteWeiboStatus(int index) {

    }

    @Override
    public void onDeleteWeiboComment(int index) {

    }

    @Override
    public void onDigWeiboStatus(int index) {

    }

    @Override
    public void onCommentWeiboStatus(int index) {

    }

    @Override
    public void onCollectWeiboStatus(int index) {

    }

    @Override
    public void onDigWeibo(int index) {

    }

    @Override
    public void onFollowWeiboStatus(int index) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onFollowWeibo(ModelWeibo modelWeibo) {

    }

    @Override
    public void onCommentWeibo(ModelWeibo modelWeibo, ModelComment modelComment) {

    }

    @Override
    public void onWeiboMoreClick(int index) {

    }



}
