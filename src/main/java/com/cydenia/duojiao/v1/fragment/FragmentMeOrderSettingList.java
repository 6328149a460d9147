/*
 * Shows the current user's service entries and saves their open flag, price and hours. initData
 * loads the entries once behind a small loading dialog and hands the list to
 * AdapterMeOrderSettingList, which also receives this fragment. saveSetting serializes that same
 * list into a JSON array string and posts it. On a non-null success reply it shows the reply and
 * finishes the host activity.
 */
package com.cydenia.duojiao.v1.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.fragment.FragmentSociax;
import com.cydenia.duojiao.t4.component.SmallDialog;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.v1.adapter.AdapterMeOrderSettingList;
import com.cydenia.duojiao.v1.api.SerViceDataApi;
import com.cydenia.duojiao.v1.model.ModelService;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.tschat.api.RequestResponseHandler;

public class FragmentMeOrderSettingList extends FragmentSociax {
    private String TAG = "";
    private ListView listview1;
    /**
     * Set only by a successful load; saveSetting reads it, so it must not be called before the
     * load succeeds.
     */
    private ListData<ModelService> list;
    private SmallDialog smallDialog;

    @Override
    public int getLayoutId() {
        return R.layout.layout_v1_listview;
    }

    @Override
    public void initView() {
        smallDialog = new SmallDialog(getActivity(), "加载中");
        listview1 = (ListView) findViewById(R.id.listview1);
        listview1.setVisibility(View.VISIBLE);
    }

    @Override
    public void initIntentData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // Without a logged-in user only a notice is shown; no dialog or request is started.
        if (Thinksns.getMy() == null) {
            ToastUtil.getInstens().showToastOrSnackbar(getActivity(), "您没有登录", null);
        } else {
            smallDialog.show();
            new SerViceDataApi().getServiceUserService2("" + Thinksns.getMy().getUid(), new RequestResponseHandler() {
                @Override
                public void onSuccess(Object obj) {
                    // The reply object is cast to the service list, and the dialog is dismissed
                    // only after the adapter is attached.
                    list = (ListData<ModelService>) obj;
                    AdapterMeOrderSettingList adapterMeOrderSettingList = new AdapterMeOrderSettingList(FragmentMeOrderSettingList.this, list);
                    listview1.setAdapter(adapterMeOrderSettingList);
                    smallDialog.dismiss();
                }

                @Override
                public void onFailure(Object obj) {
                    smallDialog.dismiss();
                    if (obj != null) Toast.makeText(getActivity(), obj.toString(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public void saveSetting() {
        // The array is built by hand: each service becomes one object with id taken from suid, its
        // open flag, price and hours, and both minutes fixed at 0. Values are written unquoted, so
        // suid 5, open 1, price 20 and hours 9 to 18 give
        // {"id":5,"open":1,"price":20,"start_h":9,"end_h":18,"start_m":0,"end_m":0}.
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (int i = 0; i < list.size(); i++) {
            ModelService ms = list.get(i);
            sb.append("{");
            sb.append("\"id\":" + ms.getSuid() + ",");
            sb.append("\"open\":" + ms.getOpen() + ",");
            sb.append("\"price\":" + ms.getPrice() + ",");
            sb.append("\"start_h\":" + ms.getStart_h() + ",");
            sb.append("\"end_h\":" + ms.getEnd_h() + ",");
            sb.append("\"start_m\":" +"0"+ ",");
            sb.append("\"end_m\":" + "0");
            sb.append("}");
            // A comma follows every object except the last, so an empty list gives "[]" and a
            // single service gives one object with no trailing comma.
            if (i!=list.size()-1)
            sb.append(",");
        }
        sb.append("]");
        String str =sb.toString();
        new SerViceDataApi().updataUerService(str, new RequestResponseHandler() {
            @Override
            public void onSuccess(Object obj) {
                // The activity is closed only when the success reply is non-null.
                if (obj != null) {
                    Toast.makeText(getActivity(), obj.toString(), Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                }
            }

            @Override
            public void onFailure(Object obj) {
                if (obj != null) Toast.makeText(getActivity(), obj.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
