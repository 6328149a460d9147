/*
 * Builds list rows that each show one service category: a title and icon, a "more" area that opens
 * ActivityServiceList for that category, and a block of up to four service users whose cells open
 * ActivityServiceDetial with the user's id. getRealView inflates a row and caches its views in a
 * HolderSociaxV1 under the tag_service key, then setDataView binds the ModelService for that
 * position. setItemData decides which rows and cells of the block are shown from the user count,
 * and setDataView1 to setDataView4 each fill one cell and store the user id as that cell's tag.
 * ItemClick reads that tag back on click, so a cell can open nothing until it has been bound.
 */
package com.cydenia.duojiao.v2.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.widget.roundimageview.RoundedImageView;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.v1.activity.home.ActivityServiceDetial;
import com.cydenia.duojiao.v1.activity.home.ActivityServiceList;
import com.cydenia.duojiao.v1.component.HolderSociaxV1;
import com.cydenia.duojiao.v1.model.ModelService;
import com.cydenia.duojiao.v1.model.ModelServiceUser;
import com.cydenia.duojiao.v1.util.GildeUtil;

public class AdapterService extends ListBaseAdapter<ModelService> {

    public AdapterService(Context context) {
        super(context);
    }

    @Override
    protected boolean hasFooterView() {
        return false;
    }

    @Override
    public View getRealView(int position, View convertView, ViewGroup parent) {
        HolderSociaxV1 holder;
        // A recycled view is reused only if it carries a holder under tag_service; a view that
        // lacks one is inflated afresh, so the cast in the else branch always gets a
        // HolderSociaxV1.
        if (convertView == null || convertView.getTag(R.id.tag_service) == null) {
            holder = new HolderSociaxV1();
            // Inflating with a null parent means the layout root's width and height attributes are
            // not turned into layout params.
            convertView = getLayoutInflater(mContext).inflate(R.layout.layout_v1_service_item, null);
            initItemView(holder, convertView,position);
            convertView.setTag(R.id.tag_service, holder);
        } else {
            holder = (HolderSociaxV1) convertView.getTag(R.id.tag_service);
        }

        ModelService modelService = getItem(position);

        // Binding runs on every call, new or recycled, so text, images, visibility and listeners
        // are overwritten for the current item.
        setDataView(holder, modelService);

        return convertView;
    }

    @Override
    public int getMaxId() {
        // Returns the id of the last loaded item as an int, or 0 when that id is empty; for
        // example a last id of "57" yields 57. Integer.parseInt throws NumberFormatException on
        // text that is not a number.
        return !TextUtils.isEmpty(getLast().getId()) ? Integer.parseInt(getLast().getId()) : 0;
    }

    /**
     * Looks up each view once per inflated row; the grid view is hidden and the linear block shown
     * here, so every row uses the fixed four-cell layout.
     */
    public void initItemView(HolderSociaxV1 holder, View convertView,int position) {
        holder.service_title = (TextView) convertView.findViewById(R.id.service_title);
        holder.service_title_img = (RoundedImageView) convertView.findViewById(R.id.service_title_img);
        holder.service_more_relative = (RelativeLayout) convertView.findViewById(R.id.service_more_relative);

        holder.service_gridview = (GridView) convertView.findViewById(R.id.service_gridview);
        holder.service_gridview.setVisibility(View.GONE);

        holder.service_lin = (LinearLayout) convertView.findViewById(R.id.service_lin);
        holder.service_lin.setVisibility(View.VISIBLE);


        holder.service_item_item_lin = (LinearLayout) convertView.findViewById(R.id.service_item_item_lin);

        holder.service_item_backgroud = (RelativeLayout) convertView.findViewById(R.id.service_item_backgroud);
        holder.service_user_pic1 = (RoundedImageView) convertView.findViewById(R.id.service_user_pic1);
        holder.service_user_name1 = (TextView) convertView.findViewById(R.id.service_user_name1);
        holder.service_user_origin_price1 = (TextView) convertView.findViewById(R.id.service_user_origin_price1);
        holder.service_user_origin_price1_type = (TextView) convertView.findViewById(R.id.service_user_origin_price1_type);
        holder.service_user_type1 = (TextView) convertView.findViewById(R.id.service_user_type1);
        holder.service_tag_txt1 = (TextView) convertView.findViewById(R.id.service_tag_txt1);
        holder.service_tag_relative1 = (RelativeLayout) convertView.findViewById(R.id.service_tag_relative1);


        holder.service_item_backgroud2 = (RelativeLayout) convertView.findViewById(R.id.service_item_backgroud2);
        holder.service_user_pic2 = (RoundedImageView) convertView.findViewById(R.id.service_user_pic2);
        holder.service_user_name2 = (TextView) convertView.findViewById(R.id.service_user_name2);
        holder.service_user_origin_price2 = (TextView) convertView.findViewById(R.id.service_user_origin_price2);
        holder.service_user_origin_price1_type2 = (TextView) convertView.findViewById(R.id.service_user_origin_price1_type2);
        holder.service_user_type2 = (TextView) convertView.findViewById(R.id.service_user_type2);
        holder.service_tag_txt2 = (TextView) convertView.findViewById(R.id.service_tag_txt2);
        holder.service_tag_relative2 = (RelativeLayout) convertView.findViewById(R.id.service_tag_relative2);


        holder.service_item_backgroud3 = (RelativeLayout) convertView.findViewById(R.id.service_item_backgroud3);
        holder.service_user_pic3 = (RoundedImageView) convertView.findViewById(R.id.service_user_pic3);
        holder.service_user_name3 = (TextView) convertView.findViewById(R.id.service_user_name3);
        holder.service_user_origin_price3 = (TextView) convertView.findViewById(R.id.service_user_origin_price3);
        holder.service_user_origin_price1_type3 = (TextView) convertView.findViewById(R.id.service_user_origin_price1_type3);
        holder.service_user_type3 = (TextView) convertView.findViewById(R.id.service_user_type3);
        holder.service_tag_txt3 = (TextView) convertView.findViewById(R.id.service_tag_txt3);
        holder.service_tag_relative3 = (RelativeLayout) convertView.findViewById(R.id.service_tag_relative3);


        holder.service_item_backgroud4 = (RelativeLayout) convertView.findViewById(R.id.service_item_backgroud4);
        holder.service_user_pic4 = (RoundedImageView) convertView.findViewById(R.id.service_user_pic4);
        holder.service_user_name4 = (TextView) convertView.findViewById(R.id.service_user_name4);
        holder.service_user_origin_price4 = (TextView) convertView.findViewById(R.id.service_user_origin_price4);
        holder.service_user_origin_price1_type4 = (TextView) convertView.findViewById(R.id.service_user_origin_price1_type4);
        holder.service_user_type4 = (TextView) convertView.findViewById(R.id.service_user_type4);
        holder.service_tag_txt4 = (TextView) convertView.findViewById(R.id.service_tag_txt4);
        holder.service_tag_relative4 = (RelativeLayout) convertView.findViewById(R.id.service_tag_relative4);


        // linh1 and linh2 are the two rows that setItemData shows or hides; the four linv views
        // are the cells that get the click listener and the user id tag.
        holder.service_item_item_linh1 = (LinearLayout) convertView.findViewById(R.id.service_item_item_linh1);
        holder.service_item_item_linh2 = (LinearLayout) convertView.findViewById(R.id.service_item_item_linh2);

        holder.service_item_item_linv11 = (LinearLayout) convertView.findViewById(R.id.service_item_item_linv11);
        holder.service_item_item_linv12 = (LinearLayout) convertView.findViewById(R.id.service_item_item_linv12);
        holder.service_item_item_linv21 = (LinearLayout) convertView.findViewById(R.id.service_item_item_linv21);
        holder.service_item_item_linv22 = (LinearLayout) convertView.findViewById(R.id.service_item_item_linv22);

    }

    /**
     * Returns without binding when either argument is null, leaving whatever a recycled row last
     * showed.
     */
    public void setDataView(HolderSociaxV1 holder, final ModelService modelService) {
        if (holder == null || modelService == null) {
            return;
        }

        // A new listener is set on each bind so that the captured modelService is the current
        // item, not the one a recycled row held before.
        holder.service_more_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(modelService!=null) {
                    Intent intent = new Intent(mContext, ActivityServiceList.class);
                    // The whole model goes in as an extra under "DataTag", which compiles only
                    // because ModelService is Serializable or Parcelable.
                    intent.putExtra("DataTag", modelService);
                    mContext.startActivity(intent);
                }
            }
        });

        holder.service_title.setText(modelService.getName());

        // Glide loads the icon asynchronously and shows image80x80 until it arrives; dontAnimate
        // turns off the fade, so a recycled row swaps images without a transition.
        GildeUtil.GildeWith(mContext).load(modelService.getIcon()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.image80x80)
                .dontAnimate()
                .into(holder.service_title_img);

        ListData<ModelServiceUser> listDatagod = modelService.getListDatagod();

        setItemData(holder, listDatagod);

        // One listener instance serves all four cells; it tells them apart by view id and reads
        // the user id from each cell's tag.
        ItemClick itemClick = new ItemClick();
        holder.service_item_item_linv11.setOnClickListener(itemClick);
        holder.service_item_item_linv12.setOnClickListener(itemClick);
        holder.service_item_item_linv21.setOnClickListener(itemClick);
        holder.service_item_item_linv22.setOnClickListener(itemClick);


    }

    /**
     * Visibility follows the user count n. With n = 0 both rows are hidden. With n = 1, row one
     * shows and linv12 is invisible; linh2 is first set visible, then hidden again by the third
     * check. With n = 2, both cells of row one are filled and row two is hidden. With n = 3, row
     * two shows and linv22 is invisible. With n of 4 or more, all four cells are filled and the
     * rest of the users are ignored. INVISIBLE keeps an empty cell's space in its row, while GONE
     * removes the row's space.
     */
    private void setItemData(HolderSociaxV1 holder, ListData<ModelServiceUser> listDatagod) {

        // A null list hides the whole block.
        if (holder == null || listDatagod == null) {
            holder.service_item_item_lin.setVisibility(View.GONE);

        } else {

            holder.service_item_item_lin.setVisibility(View.VISIBLE);

            if (listDatagod.size() >= 1) {
                holder.service_item_item_linh1.setVisibility(View.VISIBLE);
                holder.service_item_item_linh2.setVisibility(View.VISIBLE);
                ModelServiceUser modelGod = listDatagod.get(0);
                setDataView1(holder, modelGod);
            } else {
                holder.service_item_item_linh1.setVisibility(View.GONE);
                holder.service_item_item_linh2.setVisibility(View.GONE);
            }
            if (listDatagod.size() >= 2) {
                holder.service_item_item_linv12.setVisibility(View.VISIBLE);
                ModelServiceUser modelGod = listDatagod.get(1);
                setDataView2(holder, modelGod);
            } else {
                holder.service_item_item_linv12.setVisibility(View.INVISIBLE);

            }
            // This check runs after the first one, so its result is what finally decides linh2's
            // visibility.
            if (listDatagod.size() >= 3) {
                holder.service_item_item_linh2.setVisibility(View.VISIBLE);
                ModelServiceUser modelGod = listDatagod.get(2);
                setDataView3(holder, modelGod);
            } else {
                holder.service_item_item_linh2.setVisibility(View.GONE);
            }

            if (listDatagod.size() >= 4) {
                holder.service_item_item_linv22.setVisibility(View.VISIBLE);
                ModelServiceUser modelGod = listDatagod.get(3);
                setDataView4(holder, modelGod);
            } else {
                holder.service_item_item_linv22.setVisibility(View.INVISIBLE);
            }

        }

    }

    /**
     * Fills the first cell from one user; the other three methods do the same for cells two to
     * four with their own views.
     */
    public void setDataView1(HolderSociaxV1 holder, ModelServiceUser modelGod) {
        if (holder == null || modelGod == null) {
            return;
        }

        GildeUtil.GildeWith(mContext).load(modelGod.getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.image120x120)
                .dontAnimate()
                .into(holder.service_user_pic1);

        // Stores the user id on the clickable cell; ItemClick turns it into the "ID" extra.
        holder.service_item_item_linv11.setTag(modelGod.getId());

        holder.service_user_name1.setText(modelGod.getUname());

        holder.service_user_origin_price1.setText(modelGod.getPrice());

        // The unit is shown after a slash beside the price; for example price "50" with unit
        // "hour" shows "50" and "/hour".
        holder.service_user_origin_price1_type.setText("/" + modelGod.getUnit());

        // The rank label is hidden when the rank is empty and shown again when it is present, so
        // a recycled row matches its current user.
        if (TextUtils.isEmpty(modelGod.getRank_name())) {
            holder.service_user_type1.setVisibility(View.GONE);
        } else {
            holder.service_user_type1.setVisibility(View.VISIBLE);
            holder.service_user_type1.setText(modelGod.getRank_name());
        }

        // The same show-or-hide rule as the rank label, applied to the tag badge.
        if (TextUtils.isEmpty(modelGod.getTag())) {
            holder.service_tag_relative1.setVisibility(View.GONE);
        } else {
            holder.service_tag_relative1.setVisibility(View.VISIBLE);
            holder.service_tag_txt1.setText(modelGod.getTag());
        }

    }

    /**
     * Counterpart of setDataView1 for the second cell, bound to linv12 and the views numbered 2;
     * it is called only when at least two users exist.
     */
    public void setDataView2(HolderSociaxV1 holder, ModelServiceUser modelGod) {
        if (holder == null || modelGod == null) {
            return;
        }
        GildeUtil.GildeWith(mContext).load(modelGod.getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.image120x120)
                .dontAnimate()
                .into(holder.service_user_pic2);

        holder.service_item_item_linv12.setTag(modelGod.getId());

        holder.service_user_name2.setText(modelGod.getUname());

        holder.service_user_origin_price2.setText(modelGod.getPrice());

        holder.service_user_origin_price1_type2.setText("/" + modelGod.getUnit());

        if (TextUtils.isEmpty(modelGod.getRank_name())) {
            holder.service_user_type2.setVisibility(View.GONE);
        } else {
            holder.service_user_type2.setVisibility(View.VISIBLE);
            holder.service_user_type2.setText(modelGod.getRank_name());
        }

        if (TextUtils.isEmpty(modelGod.getTag())) {
            holder.service_tag_relative2.setVisibility(View.GONE);
        } else {
            holder.service_tag_relative2.setVisibility(View.VISIBLE);
            holder.service_tag_txt2.setText(modelGod.getTag());
        }

    }

    /**
     * Counterpart of setDataView1 for the third cell, bound to linv21 and the views numbered 3; it
     * is called only when at least three users exist.
     */
    public void setDataView3(HolderSociaxV1 holder, ModelServiceUser modelGod) {


        if (holder == null || modelGod == null) {
            return;
        }
        GildeUtil.GildeWith(mContext).load(modelGod.getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.image120x120)
                .dontAnimate()
                .into(holder.service_user_pic3);

        holder.service_item_item_linv21.setTag(modelGod.getId());

        holder.service_user_name3.setText(modelGod.getUname());

        holder.service_user_origin_price3.setText(modelGod.getPrice());

        holder.service_user_origin_price1_type3.setText("/" + modelGod.getUnit());

        if (TextUtils.isEmpty(modelGod.getRank_name())) {
            holder.service_user_type3.setVisibility(View.GONE);
        } else {
            holder.service_user_type3.setVisibility(View.VISIBLE);
            holder.service_user_type3.setText(modelGod.getRank_name());
        }

        if (TextUtils.isEmpty(modelGod.getTag())) {
            holder.service_tag_relative3.setVisibility(View.GONE);
        } else {
            holder.service_tag_relative3.setVisibility(View.VISIBLE);
            holder.service_tag_txt3.setText(modelGod.getTag());
        }





    }

    /**
     * Counterpart of setDataView1 for the fourth cell, bound to linv22 and the views numbered 4;
     * it is called only when at least four users exist.
     */
    public void setDataView4(HolderSociaxV1 holder, ModelServiceUser modelGod) {
        if (holder == null || modelGod == null) {
            return;
        }
        GildeUtil.GildeWith(mContext).load(modelGod.getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.image120x120)
                .dontAnimate()
                .into(holder.service_user_pic4);

        holder.service_item_item_linv22.setTag(modelGod.getId());

        holder.service_user_name4.setText(modelGod.getUname());

        holder.service_user_origin_price4.setText(modelGod.getPrice());

        holder.service_user_origin_price1_type4.setText("/" + modelGod.getUnit());

        if (TextUtils.isEmpty(modelGod.getRank_name())) {
            holder.service_user_type4.setVisibility(View.GONE);
        } else {
            holder.service_user_type4.setVisibility(View.VISIBLE);
            holder.service_user_type4.setText(modelGod.getRank_name());
        }

        if (TextUtils.isEmpty(modelGod.getTag())) {
            holder.service_tag_relative4.setVisibility(View.GONE);
        } else {
            holder.service_tag_relative4.setVisibility(View.VISIBLE);
            holder.service_tag_txt4.setText(modelGod.getTag());
        }


    }


    /**
     * Handles clicks on the four user cells; the intent field is overwritten on each click.
     */
    class ItemClick implements View.OnClickListener {
        Intent intent;

        @Override
        public void onClick(View v) {

            // A cell whose tag was never set is ignored, since there is no id to send.
            if (v.getTag() == null) return;
            // All four cases act the same way: they open ActivityServiceDetial with the tag turned
            // into a String under "ID", so a tag of 12 becomes "12".
            switch (v.getId()) {
                case R.id.service_item_item_linv11:
                    intent = new Intent(mContext, ActivityServiceDetial.class);
                    intent.putExtra("ID", v.getTag() + "");
                    mContext.startActivity(intent);
                    break;
                case R.id.service_item_item_linv12:
                    intent = new Intent(mContext, ActivityServiceDetial.class);
                    intent.putExtra("ID", v.getTag() + "");
                    mContext.startActivity(intent);
                    break;
                case R.id.service_item_item_linv21:
                    intent = new Intent(mContext, ActivityServiceDetial.class);
                    intent.putExtra("ID", v.getTag() + "");
                    mContext.startActivity(intent);
                    break;
                case R.id.service_item_item_linv22:

                    intent = new Intent(mContext, ActivityServiceDetial.class);
                    intent.putExtra("ID", v.getTag() + "");
                    mContext.startActivity(intent);
                    break;

            }


        }
    }
}
