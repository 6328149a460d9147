/*
 * Discover tab. Its entries come from the local "HomeFind.json" through JsonUtil, are parsed into
 * ModelFind items, and are shown in a list whose first four positions open find screens. One
 * static instance is shared through newInstance and released in onDestroy. The weiba unread count
 * is read from the "unread" argument in onAttach, replaced by setWeibaUnreadCount and zeroed by
 * clearUnreadMsg. onCreateView requires the host to be ActivityHome, whose background it sets to
 * white.
 */
package com.cydenia.duojiao.v1.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.ActivityHome;
import com.cydenia.duojiao.t4.android.fragment.FragmentSociax;
import com.cydenia.duojiao.t4.model.ModelNotification;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.v1.activity.find.ActivityFindDynamic;
import com.cydenia.duojiao.v1.activity.find.ActivityFindMyHill;
import com.cydenia.duojiao.v1.activity.find.ActivityFindNearPepole;
import com.cydenia.duojiao.v1.activity.find.ActivityFindNearbyHill;
import com.cydenia.duojiao.v1.adapter.AdapterFindList;
import com.cydenia.duojiao.v1.adata.JsonUtil;
import com.cydenia.duojiao.v1.model.ModelFind;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentFind extends FragmentSociax {
    /**
     * 默认的论坛未读条数
     */
    private int weibaUnread = 0;
    private ListView listview;
    private ImageView iv_game_search;
    private TextView tv_title_center;

    private ListData listdata;

    /**
     * One shared instance until it is destroyed. newInstance returns that fragment and replaces its
     * arguments only while it is not added; otherwise the new unread count is ignored.
     */
    private static FragmentFind fragmentFind;
    public static FragmentFind newInstance(int weibaunread) {
        if(fragmentFind==null) fragmentFind=new FragmentFind();

        // Arguments are replaced only while the fragment is not added. Example: newInstance(3) on
        // a new instance stores 3, and a later newInstance(5) while it is shown changes nothing.
        if (!fragmentFind.isAdded()) {
            Bundle args = new Bundle();
            args.putInt("unread", weibaunread);
            fragmentFind.setArguments(args);
        }
        return fragmentFind;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_v1_find;
    }
    @Override
    public void initView() {
        iv_game_search=(ImageView)findViewById(R.id.iv_game_search);
        // The search icon is hidden and the title reads "发现".
        iv_game_search.setVisibility(View.GONE);
        tv_title_center=(TextView) findViewById(R.id.tv_title_center);
        tv_title_center.setText("发现");
        listview=(ListView)findViewById(R.id.listview);
        inItListview();
    }

    public void inItListview(){
        listview.setDivider(new ColorDrawable(getResources().getColor(R.color.white)));

        // The white divider has height 0, so rows sit flush.
        listview.setDividerHeight(0);
    }

    @Override
    public void initIntentData() {

    }

    @Override
    public void initListener() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Positions map straight to screens. Position 0 opens the dynamic feed, and
                // positions above 3 do nothing, so the order in HomeFind.json must match this
                // mapping.
                if (i==0){
                    Intent intent=new Intent(getActivity(), ActivityFindDynamic.class);
                    startActivity(intent);

                }
                //我的游圈
                else if (i==1){
                    Intent intent=new Intent(getActivity(), ActivityFindMyHill.class);
                    startActivity(intent);
                }
                //周边种友
                else if (i==2){
                    Intent intent=new Intent(getActivity(), ActivityFindNearPepole.class);
                    startActivity(intent);
                }
                //附近游圈
                else if (i==3){
                    Intent intent=new Intent(getActivity(), ActivityFindNearbyHill.class);
                    startActivity(intent);
                }
            }

        });
    }

    @Override
    public void initData() {
        String json= JsonUtil.getJson(getActivity(),"HomeFind.json");

        // getData returns null for an empty file or a status other than 0, and that null is passed
        // to the adapter as is.
        listdata=getData(json);

        // The adapter starts with an empty list and is then filled through changeListData.
        AdapterFindList findadapter=new AdapterFindList(this,new ListData< ModelFind>());
        listview.setAdapter(findadapter);
        findadapter.changeListData(listdata);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

       }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((ActivityHome)getActivity()).setbackgroud("white");
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (getArguments() != null) {
            // Defaults to 0 when "unread" is missing. It is read at attach time, so arguments set
            // after attach are not seen.
            weibaUnread = getArguments().getInt("unread", 0);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared reference only if it still points to this instance, so a newer
        // instance is kept.
        if (fragmentFind == this) fragmentFind = null;
    }




    public void setWeibaUnreadCount(ModelNotification data) {

        // The unread count is taken from the notification's weiba comment total and overwrites the
        // previous value.
        int count = data.getWeibaComment();

        weibaUnread = count;
    }



    public void clearUnreadMsg() {
        weibaUnread = 0;

    }




    public ListData getData(String response) {

        ListData modelhomegame = null;
        // Status 0 means success here. Example: {"status":0,"data":[...]} gives a list, while
        // {"status":1} gives null. A JSON error after the list is created returns the rows parsed
        // so far.
        if (TextUtils.isEmpty(response)) {
            modelhomegame = null;
        } else {
            try {
                JSONObject jsonobject = new JSONObject(response);
                int status = jsonobject.getInt("status");
                if (status == 0) {

                    modelhomegame = new ListData< ModelFind>();
                    JSONArray jsonArray = jsonobject.getJSONArray("data");
                    Gson gson = new Gson();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String json = jsonArray.getString(i);

                        ModelFind modelfind = gson.fromJson(json, ModelFind.class);
                        modelhomegame.add(modelfind);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return modelhomegame;
    }


}
