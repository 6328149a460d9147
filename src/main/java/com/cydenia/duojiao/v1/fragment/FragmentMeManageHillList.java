/*
 * Builds a grouped list of the hills the current user owns or has joined, backed by
 * AdapterMeManageHillList. getData puts a fresh adapter over the group list and asks the hill data
 * service for the user's hills; the service answers through loadInfoComplete or loadInfoError.
 * loadInfoComplete splits the result into the own hill and the joined hills, adds group titles,
 * and builds two child lists: four summary rows for the own hill, and the joined hills themselves.
 * updateListView, updateMyHill and updateJoinHill change that state after an action elsewhere and
 * refresh the adapter, either in place or by loading everything again.
 */
package com.cydenia.duojiao.v1.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.fragment.FragmentSociax;
import com.cydenia.duojiao.t4.model.ModelUser;
import com.cydenia.duojiao.thinksnsbase.activity.widget.LoadingView;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;
import com.cydenia.duojiao.thinksnsbase.exception.ApiException;
import com.cydenia.duojiao.v1.adapter.AdapterMeManageHillList;
import com.cydenia.duojiao.v1.model.ModelFindHill;
import com.cydenia.duojiao.v1.presenter.GamePresenter;
import com.cydenia.duojiao.v1.view.IUHillView;

public class FragmentMeManageHillList extends FragmentSociax implements IUHillView {
    private String TAG = "";
    private ListView listview;
    private ListData<SociaxItem> modelServiceTagListData = new ListData<SociaxItem>();
    private AdapterMeManageHillList adapterMeManageHillList;
    private GamePresenter mPrenster;
    private ListData<SociaxItem> childlistData = null;
    private ListData<SociaxItem> childlistData1 = null;
    /**
     * The hill flagged as the user's own in the last result (the last one if several are flagged);
     * it is null when none is flagged or after updateListView drops it.
     */
    private ModelFindHill myHill;
    /**
     * Joined hills in the order the server returned them; childlistData1 is built from this list
     * in the same order, so an index in one matches the other.
     */
    private ListData<ModelFindHill> joinHills = new ListData<>();

    @Override
    public int getLayoutId() {
        return R.layout.layout_v1_listview;
    }

    @Override
    public void initView() {
        loadingView = (LoadingView) findViewById(R.id.loading);
        listview = (ListView) findViewById(R.id.listview1);
        listview.setVisibility(View.VISIBLE);
    }

    @Override
    public void initIntentData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        loadingView.show(null);
        getData();
    }

    private void getData() {

        // A new adapter is created on every call, including the reload from updateListView, and it
        // wraps the same group list object each time.
        adapterMeManageHillList = new AdapterMeManageHillList(this, modelServiceTagListData);
        listview.setAdapter(adapterMeManageHillList);
        try {
            ModelUser user;
            user = Thinksns.getMy();
            // Without a logged-in user no request is sent and the loading view stays visible.
            if (user != null)
                Thinksns.getApplication().getHillData().getMeHillList("" + user.getUid(), this);
        } catch (ApiException e) {
            e.printStackTrace();
            loadInfoError(e.getMessage());
        }
    }

    ModelFindHill modelFind;

    @Override
    public void loadInfoComplete(ListData list) {

        loadingView.hide(null);
        for (int i = 0; i < list.size(); i++) {
            ModelFindHill modelFindHill = (ModelFindHill) list.get(i);
            int ismyhill = modelFindHill.getIsMyHill();//1 是自己的山头
            if (ismyhill == 1) {
                myHill = modelFindHill;
                // The own hill's mid is copied onto the current user, which is where the member
                // and game lists read the mid from.
                if (Thinksns.getMy() != null) Thinksns.getMy().setMid("" + myHill.getMid());
                adapterMeManageHillList.setMyHill(myHill);
            } else {
                joinHills.add(modelFindHill);
            }
        }
        String[] title;
        // Only a certification status of exactly "1" adds both the created-hills and joined-hills
        // titles; any other status adds only the joined-hills title.
        String certtype = Thinksns.getMy().getCertstatus();
        if (certtype != null && !certtype.equals("") && certtype.equals("1")) {
            title = new String[]{"我创建的山头", "我加入的山头"};
        } else {
            title = new String[]{"我加入的山头"};
        }
        for (int i = 0; i < title.length; i++) {
            ModelFindHill modelFindHill = new ModelFindHill();
            modelFindHill.setName(title[i]);
            modelServiceTagListData.add(modelFindHill);
        }
        if (myHill != null) {
            // The own hill is shown as four label and value rows: name, member count, topic count
            // and game income, each value with its unit appended, so a member count of 12 gives
            // "12人".
            childlistData = new ListData<SociaxItem>();

            modelFind = new ModelFindHill();
            modelFind.setName("山头");
            modelFind.setNickname(myHill.getName());
            childlistData.add(modelFind);

            modelFind = new ModelFindHill();
            modelFind.setName("成员管理");
            modelFind.setNickname(myHill.getMem_cnt() + "人");
            childlistData.add(modelFind);

            modelFind = new ModelFindHill();
            modelFind.setName("内容管理");
            modelFind.setNickname(myHill.getTopic_cnt() + "条");
            childlistData.add(modelFind);

            modelFind = new ModelFindHill();
            modelFind.setName("游戏推广收入累计");
            modelFind.setNickname(myHill.getGame_income() + "元");
            childlistData.add(modelFind);
        }
        // childlistData1 stays null when nothing was joined, and the adapter is given that null.
        if (joinHills.size() > 0) {
            childlistData1 = new ListData<SociaxItem>();
            for (int j = 0; j < joinHills.size(); j++) {
                ModelFindHill modelFindHill1 = joinHills.get(j);
                childlistData1.add(modelFindHill1);
            }

        }

        if (adapterMeManageHillList != null) {
            adapterMeManageHillList.setList(modelServiceTagListData);
            adapterMeManageHillList.setChildList(childlistData);
            adapterMeManageHillList.setChildList1(childlistData1);
            // The adapter is only notified when at least one group title exists.
            if (adapterMeManageHillList.getList() != null && adapterMeManageHillList.getList().size() > 0) {
                adapterMeManageHillList.notifyDataSetChanged();
            }
        }
    }

    public void updateListView(ModelFindHill modelFindHill) {
        // For a hill not flagged as own, the entry is removed at the same index from joinHills and
        // childlistData1, which keeps the two lists aligned; for the own hill, all state is
        // dropped and loaded again.
        if (modelFindHill.getIsMyHill() != 1) {
            int pos = 0;
            for (int i = 0; i < joinHills.size(); i++) {
                ModelFindHill hill = joinHills.get(i);
                if (modelFindHill.getMid() == hill.getMid()) {
                    pos = i;
                    break;
                }
            }
            joinHills.remove(pos);
            childlistData1.remove(pos);
            adapterMeManageHillList.setChildList1(childlistData1);
            adapterMeManageHillList.notifyDataSetChanged();
        } else {
            myHill = null;
            childlistData = null;
            childlistData1 = null;
            getData();
            // The group titles and joined hills are cleared so loadInfoComplete can add them again
            // without duplicates.
            modelServiceTagListData.clear();
            joinHills.clear();
        }
    }


    public void updateMyHill(String str) {
        // Requires myHill to be set, that is, a result containing an own hill must already have
        // been loaded.
        myHill.setReceive_notify(str);
        adapterMeManageHillList.notifyDataSetChanged();
    }

    public void updateJoinHill(ModelFindHill modelFindHill) {
        // Only the first joined hill with the same mid has its receive_notify updated; the adapter
        // is notified even when no hill matches.
        for (int i = 0; i < joinHills.size(); i++) {
            ModelFindHill hill = joinHills.get(i);
            if (modelFindHill.getMid() == hill.getMid()) {
                hill.setReceive_notify(modelFindHill.getReceive_notify());
                break;
            }
        }
        adapterMeManageHillList.notifyDataSetChanged();
    }

    @Override
    public void loadInfoError(String msg) {
        // Hides the loading view and shows the message; the list keeps whatever it already held.
        loadingView.hide(null);
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

}
