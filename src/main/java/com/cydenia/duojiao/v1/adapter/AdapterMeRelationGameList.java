/*
 * Lists games the user can link to their account. Each row has a toggle that links or unlinks the
 * game through HillDataApi and then reorders the rows locally. getRealView binds the recycled row,
 * attaches the click handlers and hands off to setDataView. Linked games (isSlected == 1) are kept
 * ahead of unlinked ones: a row moves to the front when linked and to the end when unlinked.
 * setDataView relies on that order to place the two section headers, and one confirmation dialog
 * is reused by every row.
 */
package com.cydenia.duojiao.v1.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.widget.roundimageview.RoundedImageView;
import com.cydenia.duojiao.t4.unit.UnitSociax;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.v1.activity.game.ActivityGameTabDetail;
import com.cydenia.duojiao.v1.api.HillDataApi;
import com.cydenia.duojiao.v1.component.HolderSociaxV1;
import com.cydenia.duojiao.v1.component.webview.CustomRelationGameDialog2;
import com.cydenia.duojiao.v1.model.ModelGame;
import com.cydenia.tschat.api.RequestResponseHandler;

public class AdapterMeRelationGameList extends ListBaseAdapter<ModelGame> {
    private Context context;
    /**
     * Created once in the constructor and shared by every row's unlink request, so each unlink
     * reopens the same dialog object.
     */
    private CustomRelationGameDialog2 customRelationGameDialog;

    public AdapterMeRelationGameList(Context context) {
        super(context);
        this.context = context;
        customRelationGameDialog = new CustomRelationGameDialog2(context);
    }

    @Override
    protected boolean hasFooterView() {
        return false;
    }

    @Override
    public View getRealView(final int position, View convertView, ViewGroup parent) {
        HolderSociaxV1 holder;
        // A view that is null or lacks this tag is inflated fresh, so initItemView runs once per
        // inflated row; otherwise the holder stored under the tag is reused.
        if (convertView == null || convertView.getTag(R.id.tag_a_list_me_list_item) == null) {
            holder = new HolderSociaxV1();
            convertView = getLayoutInflater(mContext).inflate(R.layout.layout_v1_me_relation_game_list_item, null);
            initItemView(holder, convertView);
            convertView.setTag(R.id.tag_a_list_me_list_item, holder);
        } else {
            holder = (HolderSociaxV1) convertView.getTag(R.id.tag_a_list_me_list_item);
        }
        //跳转游戏详情
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ActivityGameTabDetail.class);
                ModelGame modelGame = mDatas.get(position);
                Bundle bundle = new Bundle();
                bundle.putCharSequence("gameID", modelGame.getId());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        holder.itme_me_game_relation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The model is read from mDatas at click time, so it is whatever currently sits at
                // the captured position.
                final ModelGame modelGame = mDatas.get(position);

                // A game with isSlected == 1 needs confirmation before unlinking; any other value
                // is linked straight away without a dialog.
                if (modelGame.getIsSlected() == 1) {
                    //取消关联
                    customRelationGameDialog.creatDialog(R.layout.layout_v1_dialog_follow, "MeRelationGame", new CustomRelationGameDialog2.MyListenner() {
                        @Override
                        public void click_ok() {
                            new HillDataApi().unBindGame(modelGame.getId(), new RequestResponseHandler() {
                                @Override
                                public void onSuccess(Object result) {
                                    Toast.makeText(context, result.toString(), Toast.LENGTH_SHORT).show();
                                    // Appending and then removing the first match moves the game
                                    // to the end: with [A, B, C] and A unlinked, add gives [A, B,
                                    // C, A], indexOf(A) is 0, and removing index 0 leaves [B, C,
                                    // A].
                                    modelGame.setIsSlected(-1);
                                    mDatas.add(modelGame);
                                    mDatas.remove(mDatas.indexOf(modelGame));
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void onFailure(Object errorResult) {
                                    Toast.makeText(context, errorResult.toString(), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                } else {
                    //未关联，进行关联
                    new HillDataApi().bindGame(modelGame.getId(), new RequestResponseHandler() {
                        @Override
                        public void onSuccess(Object result) {

                            Toast.makeText(context, result.toString(), Toast.LENGTH_SHORT).show();
                            // Moving the newly linked game to index 0 keeps linked games at the
                            // top, which the header placement in setDataView depends on.
                            modelGame.setIsSlected(1);
                            mDatas.remove(modelGame);
                            mDatas.add(0, modelGame);
                            notifyDataSetChanged();
                        }


                        @Override
                        public void onFailure(Object errorResult) {
                            Toast.makeText(context, errorResult.toString(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

        });


        setDataView(holder, position);
        return convertView;
    }

    @Override
    public int getMaxId() {
        // The last item's string id is parsed as the paging key; an empty id gives 0, and any
        // other id must be numeric for Integer.parseInt to succeed.
        return !TextUtils.isEmpty(getLast().getId()) ? Integer.parseInt(getLast().getId()) : 0;
    }

    public void initItemView(HolderSociaxV1 holder, View convertView) {
        holder.find_hill_pic = (RoundedImageView) convertView.findViewById(R.id.find_hill_pic);
        holder.item_me_relation_game_name = (TextView) convertView.findViewById(R.id.item_me_relation_game_name);
        holder.itme_me_game_relation = (TextView) convertView.findViewById(R.id.itme_me_game_relation);
        holder.item_me_relation_game_describe = (TextView) convertView.findViewById(R.id.item_me_relation_game_describe);
        holder.item_me_relation_game_type = (TextView) convertView.findViewById(R.id.item_me_relation_game_type);
    }

    /**
     * Both header views get their visibility set in every branch, because a recycled row keeps
     * whatever state it had before.
     */
    public void setDataView(HolderSociaxV1 holder, int postion) {
        if (holder != null) {
            ModelGame model = mDatas.get(postion);
            holder.item_me_relation_game_name.setText(model.getName());
            UnitSociax.loadImageHasAnim(Thinksns.getContext(), holder.find_hill_pic, model.getIcon(), R.drawable.image120x120);
            if (model.getIsSlected() == 1) {
                //已选择过
                holder.itme_me_game_relation.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_c2);
                holder.itme_me_game_relation.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.itme_me_game_relation.setText("取消关联");
                // Only a linked game at index 0 shows the linked-games header, since linked games
                // are expected to start the list.
                if (postion == 0) {
                    holder.item_me_relation_game_type.setText("已关联的游戏");
                    holder.item_me_relation_game_type.setVisibility(View.VISIBLE);
                    holder.item_me_relation_game_describe.setVisibility(View.GONE);
                } else {
                    holder.item_me_relation_game_type.setVisibility(View.GONE);
                    holder.item_me_relation_game_describe.setVisibility(View.GONE);
                }


            } else {
                //未选择过
                holder.itme_me_game_relation.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_orange);
                holder.itme_me_game_relation.setTextColor(mContext.getResources().getColor(R.color.duojiao_orange));
                holder.itme_me_game_relation.setText("立即关联");

                // An unlinked row directly after a linked one starts the add-games section, with
                // header and description; e.g. with [linked, linked, unlinked, unlinked] only
                // index 2 shows them.
                if (postion != 0) {
                    ModelGame model_pre = mDatas.get(postion - 1);
                    if (model_pre.getIsSlected() == 1) {
                        holder.item_me_relation_game_type.setVisibility(View.VISIBLE);
                        holder.item_me_relation_game_describe.setVisibility(View.VISIBLE);
                        holder.item_me_relation_game_type.setText("添加关联游戏");
                    } else {
                        holder.item_me_relation_game_type.setVisibility(View.GONE);
                        holder.item_me_relation_game_describe.setVisibility(View.GONE);
                    }
                } else {
                    holder.item_me_relation_game_type.setText("添加关联游戏");
                    holder.item_me_relation_game_type.setVisibility(View.VISIBLE);
                    holder.item_me_relation_game_describe.setVisibility(View.GONE);
                }


            }

        }
    }
}
