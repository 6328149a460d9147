/*
 * Shows a list of occupation names loaded from PeopleDataApi, lets the user mark one, and returns
 * it to the caller. The starting choice comes from the "name" extra. Tapping a row overwrites
 * selectname and refreshes the list, and the adapter marks whichever row equals selectname. The
 * title-bar right text closes the screen with RESULT_OK and puts the chosen name under "input".
 */
package com.cydenia.duojiao.v1.activity.me;

import android.content.Intent;
import android.os.Bundle;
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
import com.cydenia.duojiao.t4.component.SmallDialog;
import com.cydenia.duojiao.v1.api.PeopleDataApi;
import com.cydenia.tschat.api.RequestResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 *@ClassName: ActivityMeUpdateOccupation  
 *@Description: 编辑职位  
 */

public class ActivityMeUpdateOccupation extends ThinksnsAbscractActivity implements View.OnClickListener {
    private ListView listview;

    /**
     * Starts empty, so the adapter reports zero rows until the jobs request succeeds and this
     * field is replaced with the returned list.
     */
    private List<String> list = new ArrayList<>();
    private AdapterOccupation adapterOccupation;
    private SmallDialog smallDialog;
    /**
     * Name of the row that shows the check mark. It is set from the "name" extra and by taps, and
     * it may be null when the extra is absent.
     */
    private String selectname = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        inItTitleView(this, "职业");
        // The order matters: initView creates the list view and dialog that the listener setup and
        // initData then use.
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
        smallDialog = new SmallDialog(this, getString(R.string.please_wait));
        selectname = getIntent().getStringExtra("name");
        listview = (ListView) findViewById(R.id.me_listview);
        // The right title text acts as the confirm button for this screen.
        if (iv_title_right_txt != null)
            iv_title_right_txt.setVisibility(View.VISIBLE);

    }

    public void initLinsner() {
        if (iv_title_right_txt != null)
            iv_title_right_txt.setOnClickListener(this);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Only one name can be marked: a tap replaces the previous choice, and the refresh
                // moves the check mark through getView.
                selectname = list.get(position);
                adapterOccupation.notifyDataSetChanged();
            }
        });
    }

    public void initData() {
        smallDialog.show();
        new PeopleDataApi().getAllJobs(new RequestResponseHandler() {
            @Override
            public void onSuccess(Object obj) {
                // The response is used only when it is a List, which then becomes the adapter's
                // data.
                if (obj instanceof List) {
                    list = (List) obj;
                    adapterOccupation.notifyDataSetChanged();
                    smallDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Object obj) {
                smallDialog.dismiss();
                // On failure the list keeps its earlier contents and the response object's text is
                // shown to the user.
                Toast.makeText(ActivityMeUpdateOccupation.this, obj.toString(), Toast.LENGTH_SHORT).show();
            }
        });
        // The adapter reads the list field on every call, so notifyDataSetChanged picks up the new
        // list assigned in the callback.
        adapterOccupation = new AdapterOccupation();
        listview.setAdapter(adapterOccupation);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_right_txt:
                Intent intent1 = new Intent();
                // If no row was tapped, this returns the name that was passed in, so the caller
                // gets its old value back.
                intent1.putExtra("input", selectname);
                setResult(RESULT_OK, intent1);
                finish();
                break;
        }
    }

    class AdapterOccupation extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();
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
                convertView = LayoutInflater.from(ActivityMeUpdateOccupation.this)
                        .inflate(R.layout.layout_v1_me_edit_occupa, null);
                holder.occupa_name = (TextView) convertView
                        .findViewById(R.id.occupa_name);
                holder.occupa_img = (ImageView) convertView
                        .findViewById(R.id.occupa_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.occupa_name.setText(list.get(position));
            // The null check covers a missing "name" extra. Rows are matched by exact string
            // equality, so each name equal to selectname gets the mark.
            if (selectname != null&&selectname.equals(list.get(position))) {
                holder.occupa_img.setVisibility(View.VISIBLE);
            } else {
                holder.occupa_img.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ViewHolder {
            public TextView occupa_name;
            public ImageView occupa_img;
        }
    }

}
