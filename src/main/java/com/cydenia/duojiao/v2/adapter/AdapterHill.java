/*
 * Adapter for a list of the signed-in user's hills. The constructor asks the application's hill
 * data for them, with this adapter as the callback; loadInfoComplete swaps the result in through
 * changeListData, and loadInfoError shows the message as a toast or snackbar. Each row shows the
 * hill's name, its member count followed by 个成员, and its icon.
 */
package com.cydenia.duojiao.v2.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.adapter.AdapterSociaxList;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.widget.roundimageview.RoundedImageView;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.v1.model.ModelFindHill;
import com.cydenia.duojiao.v1.util.GildeUtil;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.duojiao.v1.view.IUHillView;

/**
 * 动态页头部：我的山头（登录后取 getMeHillList）
 */
public class AdapterHill extends AdapterSociaxList implements IUHillView {

    public AdapterHill(FragmentActivity context) {
        super(context, null);
        // With no signed-in user no request is sent, so no rows arrive from here.
        if (Thinksns.getMy() != null) {
            Thinksns.getApplication().getHillData().getMeHillList("", this);
        }
    }

    @Override
    public int getMaxid() {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_v2_mehill_item, parent, false);
        }
        // Each item is cast to ModelFindHill, so the loaded data must hold only that type.
        ModelFindHill hill = (ModelFindHill) list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_center)).setText(hill.getName());
        ((TextView) convertView.findViewById(R.id.tv_bottom)).setText(hill.getMem_cnt() + "个成员");
        // The placeholder image stands in while the icon loads.
        GildeUtil.GildeWith(context).load(hill.getIcon()).placeholder(R.drawable.image80x80).dontAnimate()
                .into((RoundedImageView) convertView.findViewById(R.id.img_head));
        return convertView;
    }

    @Override
    public void loadInfoComplete(ListData data) {
        changeListData(data);
    }

    @Override
    public void loadInfoError(String errorMsg) {
        ToastUtil.getInstens().showToastOrSnackbar(context, errorMsg, null);
    }
}
