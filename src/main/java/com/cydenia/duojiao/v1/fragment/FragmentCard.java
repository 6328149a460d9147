/*
 * Lists the user's service cards and, when opened with a positive order total, lets the user pick
 * one card to hand back to the ordering screen. initPresenter copies the "sumprice", "type", "sid"
 * and "service" arguments into fields, and the adapter choice and every network request then read
 * those fields. The inner presenter asks the service data API for pages of 10 cards and turns each
 * response into ModelCard items through ServiceData.buildJson. onItemClick compares the tapped
 * card's threshold with sumprice. It either shows a toast, or finishes the host activity with
 * result code 101 and the card attached.
 */
package com.cydenia.duojiao.v1.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.thinksnsbase.base.BaseListPresenter;
import com.cydenia.duojiao.thinksnsbase.base.IBaseListView;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;
import com.cydenia.duojiao.thinksnsbase.exception.ApiException;
import com.cydenia.duojiao.v1.activity.home.ActivityServiceOrder;
import com.cydenia.duojiao.v1.adapter.CardAdapter;
import com.cydenia.duojiao.v1.adata.BuildJsonCallBack;
import com.cydenia.duojiao.v1.adata.ServiceData;
import com.cydenia.duojiao.v1.model.ModelCard;
import com.cydenia.duojiao.v1.model.ModelServiceUser;
import com.cydenia.duojiao.v1.util.ToastUtil;

import java.io.Serializable;

import org.json.JSONArray;

public class FragmentCard extends BaseFragmentHeadView<SociaxItem> {


    /**
     * "history" selects the adapter with an end-of-list message and requests status "0"; any other
     * value, including the default empty string, requests status "1".
     */
    private String type;
    private String sid;
    /**
     * Optional. When present and no sid was passed, its sid scopes the card request.
     */
    private ModelServiceUser serviceUser;
    /**
     * Order total passed in by the caller; the default 0 turns off card selection in onItemClick.
     */
    private float sumprice;


    @Override
    protected ListBaseAdapter getListAdapter() {
        // The history list gets an adapter with a "no more cards" message. type must already be
        // set, since equals is called on it.
        if (type.equals("history")) {
            return new CardAdapter(getActivity(), "没有更多卡券了");
        } else {
            return new CardAdapter(getActivity());
        }
    }

    @Override
    protected boolean loadingInPageCenter() {
        return false;
    }

    @Override
    protected void initListViewAttrs() {
        super.initListViewAttrs();
        mListView.setDivider(null);
        mListView.setDividerHeight(0);
    }

    @Override
    protected View getHeaderView() {
        return null;
    }

    @Override
    protected boolean hasHeaderView() {
        return false;
    }

    @Override
    protected void initHeaderView(View header) {
        super.initHeaderView(header);
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // getArguments() is dereferenced without a check, so this fragment must be created with an
        // arguments bundle.
        sumprice = getArguments().getFloat("sumprice", 0f);
        type = getArguments().getString("type", "");
        sid = getArguments().getString("sid");
        serviceUser = (ModelServiceUser) getArguments().getSerializable("service");
        mPresenter = new MyDraftPresenter(getActivity(), this);
        mPresenter.setCacheKey("service_card");
    }

    private class MyDraftPresenter extends BaseListPresenter<ModelCard> {

        public MyDraftPresenter(Context context, IBaseListView baseListView) {
            super(context, baseListView);
            // Cache reading is turned off, so the list is filled from the network rather than from
            // the "service_card" cache.
            isReadCache = false;
        }

        @Override
        public ListData<ModelCard> parseList(String s) {
            ListData<ModelCard> cards = new ListData<>();

            // An empty response yields null rather than an empty list.
            if (TextUtils.isEmpty(s)) {
                cards = null;
            } else {

                // The callback fills this alias of the same list object that parseList returns.
                // Cards are added only while the callback runs.
                final ListData<ModelCard> finalCards = cards;
                ServiceData.buildJson(s, new BuildJsonCallBack() {
                    @Override
                    public ListData onSuccess(String data) {

                        Gson gson = new Gson();

                        try {

                            // data must be a JSON array. Each element is read back as a string and
                            // mapped by Gson. If an element fails, the cards added before it stay
                            // in the list.
                            JSONArray datas = new JSONArray(data);
                            for (int i = 0; i < datas.length(); i++) {
                                String s = datas.getString(i);
                                ModelCard card = gson.fromJson(s, ModelCard.class);
                                finalCards.add(card);
                            }

                        } catch (Exception e) {

                        }

                        return finalCards;
                    }

                    @Override
                    public void onFail(String msg) {
                        // Only a non-empty failure message is shown to the user.
                        if (!TextUtils.isEmpty(msg))
                            ToastUtil.getInstens().showToastOrSnackbar(FragmentCard.this.getActivity(), msg, null);

                    }
                });
            }
            return cards;


        }

        @Override
        protected ListData<ModelCard> readList(Serializable seri) {

            return (ListData<ModelCard>) seri;
        }

        @Override
        public String getCachePrefix() {
            return "home_card_list";
        }

        @Override
        public void loadNetData() {

            try {
                // Example: with no service user, no sid and type "history", the request is
                // getServiceCard("", "0", page, 10). With a sid or a service user, it is
                // getServiceCard(sid, "1", page, 10).
                if (serviceUser == null && TextUtils.isEmpty(sid)) {
                    if (type.equals("history")) {
                        Thinksns.getApplication().getSerViceData().getServiceCard("",
                                "0", mCurrentPage, 10, mHandler);
                    } else
                        Thinksns.getApplication().getSerViceData().getServiceCard("",
                                "1", mCurrentPage, 10, mHandler);
                } else {
                    // The sid taken from serviceUser is stored in the field, so later pages reuse
                    // it without reading serviceUser again.
                    if (TextUtils.isEmpty(sid))
                        sid = serviceUser.getSid();
                    Thinksns.getApplication().getSerViceData().getServiceCard(sid, "1",
                            mCurrentPage, 10, mHandler);


                }


            } catch (ApiException e) {
                // On ApiException nothing is requested and the error is only printed.
                e.printStackTrace();
            }


        }
    }


    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // The adapter index is position - 1, so tapping position 3 reads item 2. Selection is only
        // possible when an order total greater than 0 was passed.
        if (sumprice > 0 && position - 1 < mAdapter.getData().size()) {
            ModelCard item = (ModelCard) mAdapter.getItem(position - 1);

            if (item != null) {

                float cardprice = 0f;

                // An empty threshold leaves cardprice at 0, so the card fits any order. A
                // non-numeric threshold makes parseFloat throw.
                if (!TextUtils.isEmpty(item.getThreshold())) {
                    cardprice = Float.parseFloat(item.getThreshold());
                }

                // Example: with sumprice 80 and threshold "100", a toast reads "订单必须满100.0元才能使用".
                // With threshold "50", the card is returned.
                if (sumprice < cardprice) {

                    ToastUtil.getInstens().showToastOrSnackbar(getActivity(), "订单必须满" + cardprice + "元才能使用", null);

                } else {
                    Intent intent = new Intent(getActivity(), ActivityServiceOrder.class);
                    intent.putExtra("card", item);
                    // The caller receives result code 101 with the chosen card under the "card"
                    // extra, and this activity closes.
                    getActivity().setResult(101, intent);
                    getActivity().finish();
                }
            }


        }

    }
}
