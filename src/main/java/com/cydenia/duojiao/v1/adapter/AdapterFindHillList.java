/*
 * Turns ModelFindHill items into rows of a hill list. getRealView inflates
 * layout_v1_find_hill_list_item for a row, caches its child views in a HolderSociaxV1 under the
 * key tag_a_list_find_hill, and then calls setDataView to fill them. What a row shows depends on
 * the host context: on ActivityFindNearbyHill the follow field shows the distance text, while
 * elsewhere the row shows a hot marker and either today's update count or the member count. The
 * TAG passed to the constructor only decides whether a footer is shown.
 */
package com.cydenia.duojiao.v1.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.widget.roundimageview.RoundedImageView;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.v1.activity.find.ActivityFindNearbyHill;
import com.cydenia.duojiao.v1.component.HolderSociaxV1;
import com.cydenia.duojiao.v1.model.ModelFindHill;
import com.cydenia.duojiao.v1.util.GildeUtil;

public class AdapterFindHillList extends ListBaseAdapter<ModelFindHill> {
    /**
     * Compared with "Near" in hasFooterView; the constructor overwrites this empty default.
     */
    private String TAG = "";

    public AdapterFindHillList(Context context,String TAG) {
        super(context);
        this.TAG=TAG;
    }

    @Override
    protected boolean hasFooterView() {

        // Only the exact value "Near" gives a footer, so "near" or any other tag gives none; TAG
        // must be non-null because equals is called on it.
        return TAG.equals("Near");
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public View getRealView(int postion, View convertView, ViewGroup parent) {
        HolderSociaxV1 holder;
        // A recycled view is reused only if it carries a holder under tag_a_list_find_hill; any
        // other view is replaced by a fresh inflation.
        if (convertView == null || convertView.getTag(R.id.tag_a_list_find_hill) == null) {
            holder = new HolderSociaxV1();
            convertView = getLayoutInflater(mContext).inflate(
                    R.layout.layout_v1_find_hill_list_item, null);
            initItemView(holder, convertView);
            // The keyed setTag leaves the view's plain tag free for other uses.
            convertView.setTag(R.id.tag_a_list_find_hill, holder);
        } else {
            holder = (HolderSociaxV1) convertView.getTag(R.id.tag_a_list_find_hill);
        }
     // Binding runs for new and reused rows alike, so setDataView must set every visibility in
     // both branches to clear state left by an earlier item.
     setDataView(holder, postion);
        return convertView;
    }

    @Override
    public int getMaxId() {
        String maxId="";
        // String concatenation turns the id into text: an id of 42 gives "42", which passes the
        // empty check and parses back to 42; a non-numeric id makes parseInt throw
        // NumberFormatException.
        maxId = ""+getLast().getId();
        if (!TextUtils.isEmpty(maxId)) {
            return Integer.parseInt("" + getLast().getId());
        }
        return 0;
    }

    /**
     * Runs once per inflation so that later binds skip findViewById; an id missing from the layout
     * leaves its holder field null.
     */
    public void initItemView(HolderSociaxV1 holder, View convertView) {
        holder.find_hill_pic= (RoundedImageView) convertView.findViewById(R.id.find_hill_pic);
        holder.user_pic= (RoundedImageView) convertView.findViewById(R.id.user_pic);
        holder.hill_title= (TextView) convertView.findViewById(R.id.hill_title);
        holder.hill_subtitle= (TextView) convertView.findViewById(R.id.hill_subtitle);
        holder.user_name= (TextView) convertView.findViewById(R.id.user_name);
        holder.hill_update_num= (TextView) convertView.findViewById(R.id.hill_update_num);
        holder.hot_hill= (LinearLayout) convertView.findViewById(R.id.hot_hill);
        holder.hill_follow_num= (TextView) convertView.findViewById(R.id.hill_follow_num);

    }

    public void setDataView(HolderSociaxV1 holder, int postion) {
        ModelFindHill modelFindHill=getItem(postion);
        // Outside the nearby screen, the hot marker follows isHot == 1, and an isMyHill of 1 or 2
        // shows the update count instead of the member count; for example, isMyHill 2 makes update
        // visible and follow gone.
        if (!(mContext instanceof ActivityFindNearbyHill)) {
            if (holder != null&&modelFindHill.getIsHot()==1) {
                holder.hot_hill.setVisibility(View.VISIBLE);
            } else {
                holder.hot_hill.setVisibility(View.GONE);
            }
            if (modelFindHill.getIsMyHill()==1||modelFindHill.getIsMyHill()==2) {
                holder.hill_update_num.setVisibility(View.VISIBLE);
                holder.hill_follow_num.setVisibility(View.GONE);
            }else {
                holder.hill_update_num.setVisibility(View.GONE);
                holder.hill_follow_num.setVisibility(View.VISIBLE);
            }
        }else {
            // On the nearby screen there is no hot marker and no update count, and the follow
            // field carries the distance.
            holder.hot_hill.setVisibility(View.GONE);
            holder.hill_update_num.setVisibility(View.GONE);
            holder.hill_follow_num.setVisibility(View.VISIBLE);
        }


        if (modelFindHill!=null){
            holder.hill_title.setText(modelFindHill.getName());
            holder.hill_subtitle.setText(modelFindHill.getDescr());
            // kuname wins, and king_uname is used only when kuname is null or empty.
            if (TextUtils.isEmpty(modelFindHill.getKuname())) {
                holder.user_name.setText("大王："+modelFindHill.getKing_uname());
            }else {
                holder.user_name.setText("大王："+modelFindHill.getKuname());
            }
            // Each text is written only if its field was made visible above, so the visibility
            // decisions must stay before this block.
            if (holder.hill_update_num.getVisibility()==View.VISIBLE) {
                String up = modelFindHill.getToday_topic_cnt() + "条更新";
                holder.hill_update_num.setText(up);
            }
            if (holder.hill_follow_num.getVisibility()==View.VISIBLE) {
                String foll;
                // The same field shows distance here and members elsewhere; for example, mem_cnt
                // 12 gives "12个成员".
                if (mContext instanceof ActivityFindNearbyHill) {
                    foll = modelFindHill.getDistance_descr() ;
                }else {
                    foll = modelFindHill.getMem_cnt() + "个成员";
                }
                holder.hill_follow_num.setText(foll);
            }
            // Both images are cached on disk, show image80x80 until loaded, and skip the load
            // animation on recycled rows.
            GildeUtil.GildeWith(mContext)
                    .load(modelFindHill.getIcon())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.image80x80)
                    .dontAnimate()
                    .into(holder.find_hill_pic);
            GildeUtil.GildeWith(mContext)
                    .load(modelFindHill.getAvatar())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.image80x80)
                    .dontAnimate()
                    .into(holder.user_pic);
        }


    }
}
