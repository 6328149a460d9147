/*
 * Lets the user pick games to link, loaded from HillDataApi, and returns the choice as
 * comma-joined ids and icon strings. Games whose ids appear in the "selectedGame" extra start
 * marked with isSlected set to 1. A tap negates that value, and getView and onClick treat only 1
 * as selected. The title-bar right text builds the result from the current list and finishes with
 * RESULT_OK. The screen reuses the occupation layout and only changes its prompt text.
 */
package com.cydenia.duojiao.v1.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.t4.android.widget.roundimageview.RoundedImageView;
import com.cydenia.duojiao.v1.api.HillDataApi;
import com.cydenia.duojiao.v1.model.ModelGame;
import com.cydenia.tschat.api.RequestResponseHandler;
import com.cydenia.tschat.widget.UIImageLoader;

import java.util.Arrays;
import java.util.List;

/**
 * 选择山头需要联运的游戏
 */

public class ActivitySelectGame extends ThinksnsAbscractActivity implements View.OnClickListener {
    private ListView listview;

    /**
     * Null until the request succeeds. The adapter and onClick both check for null, while the
     * item-click listener relies on rows existing only after the list is set.
     */
    private List<ModelGame> list;
    private AdapterOccupation adapterOccupation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        inItTitleView(this, "关联游戏");
        initView();
        initLinsner();
        initData();
    }

    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_v1_me_edit_occupation;
    }

    @Override
    public void initView() {
        super.initView();
        listview = (ListView) findViewById(R.id.me_listview);
        if (iv_title_right_txt != null)
            iv_title_right_txt.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_select_text)).setText("选择山头需要联运的游戏");

    }

    public void initLinsner() {
        if (iv_title_right_txt != null)
            iv_title_right_txt.setOnClickListener(this);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                int flag = list.get(position).getIsSlected();
                // Negation toggles a marked game: 1 becomes -1 and -1 becomes 1, so a row that was
                // 1 loses the mark and a row at -1 regains it.
                flag = -flag;
                list.get(position).setIsSlected(flag);

                adapterOccupation.notifyDataSetChanged();
            }
        });
    }

    public void initData() {
        // The adapter is attached before the request, so the list shows zero rows until data
        // arrives.
        adapterOccupation = new AdapterOccupation();
        listview.setAdapter(adapterOccupation);
        // Expected as comma-separated game ids, the same format this screen returns under "input".
        String seletedGame = getIntent().getStringExtra("selectedGame");
        new HillDataApi().getAllGame(new RequestResponseHandler() {
            @Override
            public void onSuccess(Object obj) {
                if (obj instanceof List) {
                    list = (List) obj;
                    // Marking is skipped when no ids were passed in, and every fetched game then
                    // keeps the isSlected value the response gave it.
                    if (!TextUtils.isEmpty(seletedGame)) {
                        for (ModelGame game : list) {
                            // Each comma-separated id in the extra is compared whole. For
                            // example, id "1" does not match a value of "12,30".
                            if (Arrays.asList(seletedGame.split(",")).contains(game.getId()))
                                game.setIsSlected(1);
                        }
                    }
                    // Refreshing after marking makes the preselected games show their check marks.
                    adapterOccupation.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Object obj) {
                Toast.makeText(ActivitySelectGame.this, obj.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_right_txt://添加游戏值
                StringBuilder sb = new StringBuilder();
                StringBuilder iconUrl = new StringBuilder();
                // i only marks the first selected game, which is appended bare while each later
                // one gets a leading comma. So selected ids 3 and 8 with icons a.png and b.png
                // give "3,8" and "a.png,b.png".
                int i = 1;
                // With no list loaded, both strings stay empty and the result is still returned as
                // RESULT_OK.
                if (list != null) {
                    for (ModelGame game : list) {
                        if (game.getIsSlected() == 1) {
                            if (i == 1) {
                                sb.append(game.getId());
                                iconUrl.append(game.getIcon());
                                i++;
                            } else {
                                sb.append("," + game.getId());
                                iconUrl.append("," + game.getIcon());
                            }
                        }
                    }
                }
                Intent intent1 = new Intent();
                intent1.putExtra("input", sb.toString());
                // Both strings are built in the same loop, so the n-th icon belongs to the n-th
                // id.
                intent1.putExtra("gameIcon", iconUrl.toString());
                setResult(RESULT_OK, intent1);
                finish();
                break;
        }
    }

    class AdapterOccupation extends BaseAdapter {
        @Override
        public int getCount() {
            // Guards the window before the request completes, while list is still null.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(ActivitySelectGame.this)
                        .inflate(R.layout.item_me_create_hill_games, null);
                holder.tv_game_name = (TextView) convertView
                        .findViewById(R.id.tv_game_name);
                holder.riv_game_icon = (RoundedImageView) convertView
                        .findViewById(R.id.riv_game_icon);
                holder.occupa_img = (ImageView) convertView
                        .findViewById(R.id.occupa_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ModelGame game = list.get(position);
            holder.tv_game_name.setText(game.getGame_name());

            // Only the value 1 shows the check mark, so -1 and any other value look unselected.
            if (list.get(position).getIsSlected() == 1) {
                holder.occupa_img.setVisibility(View.VISIBLE);
            } else {
                holder.occupa_img.setVisibility(View.GONE);
            }
            // The icon is requested on every bind, including for recycled rows, using this game's
            // icon string.
            UIImageLoader.getInstance(ActivitySelectGame.this).displayImage(game.getIcon(), holder.riv_game_icon);
            return convertView;
        }

        class ViewHolder {
            public TextView occupa_name;
            private ImageView occupa_img;
            public RoundedImageView riv_game_icon;//游戏icon
            public TextView tv_game_name;// 游戏名称
        }
    }

}
