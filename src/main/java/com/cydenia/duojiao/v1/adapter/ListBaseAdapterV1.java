/*
 * A generic subclass of the raw ListBaseAdapter whose getItem and clickFooterView overrides only
 * call the base versions; T is bounded to SociaxItem.
 */
package com.cydenia.duojiao.v1.adapter;

import android.content.Context;

import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;

public class ListBaseAdapterV1<T extends SociaxItem> extends ListBaseAdapter   {

    public ListBaseAdapterV1(Context context) {
        super(context);
    }

    @Override
    public SociaxItem getItem(int i) {
        return super.getItem(i);
    }

    @Override
    public void clickFooterView() {
        super.clickFooterView();
    }
}
