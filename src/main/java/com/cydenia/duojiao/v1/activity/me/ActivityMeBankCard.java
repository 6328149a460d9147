/*
 * Lists the user's bank cards and lets the user pick one. The list comes from the cached user
 * object Thinksns.getMy(). Tapping a row returns that card to the caller as the "card" extra with
 * RESULT_OK. The add icon opens ActivityMeBindCard with request code 101, and when it returns OK
 * the cards are fetched again from the server, written back to the cached user and shown by
 * notifying the adapter. MyAdapter reads the activity's list field on each call, so replacing that
 * field and notifying the adapter is enough to refresh the rows.
 */
package com.cydenia.duojiao.v1.activity.me;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.t4.component.SmallDialog;
import com.cydenia.duojiao.v1.api.APIAccountImp;
import com.cydenia.duojiao.v1.model.ModelBankCard;
import com.cydenia.duojiao.v1.util.CommonUtils;
import com.cydenia.tschat.api.RequestResponseHandler;

import java.util.List;

public class ActivityMeBankCard extends ThinksnsAbscractActivity implements View.OnClickListener {

    private ListView bankcard_listview;
    private MyAdapter myAdapter;
    /**
     * Cards shown by MyAdapter; null when there is no cached user.
     */
    private List<ModelBankCard> list;

    private Intent intent;

    private SmallDialog smallDialog;

    private String TAG = "ActivityMeBankCard";


    public String getTitleCenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_v1_me_bank_card;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        inItTitleView(ActivityMeBankCard.this, "银行卡");
        initView();
        initListener();
        // initData runs after the adapter is attached. This still works because getCount reads
        // list on each call instead of copying it.
        initData();

    }

    @Override
    public void initView() {
        super.initView();
        smallDialog = new SmallDialog(ActivityMeBankCard.this, getString(R.string.please_wait));
        bankcard_listview = (ListView) findViewById(R.id.bankcard_listview);

        // The add icon gets this activity as its click handler, and onClick routes it by id.
        if (iv_title_right != null) {
            iv_title_right.setVisibility(View.VISIBLE);
            iv_title_right.setImageResource(R.drawable.duojiao_me_add);
            iv_title_right.setOnClickListener(this);
        }
        myAdapter = new MyAdapter();
        bankcard_listview.setAdapter(myAdapter);
    }

    @Override
    public void initListener() {
        bankcard_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list field that the adapter draws from.
                ModelBankCard modelBankCard = ActivityMeBankCard.this.list.get(position);
                Intent data = new Intent();
                data.putExtra("card", modelBankCard);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    private void initData() {
        // Without a cached user, list stays null and the adapter shows no rows.
        if (Thinksns.getMy() != null) {
            list = Thinksns.getMy().getCards();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_right://跳转银行卡绑定页面
                intent = new Intent(ActivityMeBankCard.this, ActivityMeBindCard.class);
                // Passes this screen's TAG string under the "TAG" extra to the bind screen.
                intent.putExtra("TAG", TAG);
                startActivityForResult(intent, 101);

                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A canceled or failed result from the bind screen is ignored, and only request 101 is
        // handled.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    //获取银行卡信息
                    smallDialog.show();
                    APIAccountImp bank = new APIAccountImp();
                    bank.getBankCards(new RequestResponseHandler() {
                        @Override
                        public void onSuccess(Object result) {
                            smallDialog.dismiss();
                            // The fresh list replaces the field and the cached user's cards, so
                            // later screens reading Thinksns.getMy() see the new card too.
                            list = (List<ModelBankCard>) result;

                            if (Thinksns.getMy() != null) {
                                Thinksns.getMy().setCards(list);
                            }
                            myAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(Object errorResult) {
                            smallDialog.dismiss();
                            Toast.makeText(ActivityMeBankCard.this, errorResult.toString(), Toast.LENGTH_SHORT).show();

                        }
                    });


                    break;
            }
        }
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return list != null ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The row id is the position itself.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Viewhoder viewhoder;
            // Holder pattern: a new row view is inflated only when none is recycled, and its child
            // views are found once and kept in the tag.
            if (convertView == null) {
                viewhoder = new Viewhoder();
                convertView = LayoutInflater.from(ActivityMeBankCard.this).inflate(R.layout.layout_v1_me_bank_card_item, null);
                viewhoder.bank_card_lin = (LinearLayout) convertView.findViewById(R.id.bank_card_lin);
                viewhoder.bank_card_name = (TextView) convertView.findViewById(R.id.bank_card_name);
                viewhoder.bank_card_type = (TextView) convertView.findViewById(R.id.bank_card_type);
                viewhoder.bank_card_numb = (TextView) convertView.findViewById(R.id.bank_card_numb);
                convertView.setTag(viewhoder);
            } else {
                viewhoder = (Viewhoder) convertView.getTag();
            }

            // View.setBackground exists only from API 16 (JELLY_BEAN). On older devices the row
            // keeps the background from its layout.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // The rounded background takes its colour from the card's bankcolor string, parsed
                // by Color.parseColor.
                viewhoder.bank_card_lin.setBackground(CommonUtils.createRoundCornerShapeDrawable(30, 1, Color.parseColor(list.get(position).getBankcolor())));
            }
            viewhoder.bank_card_name.setText(list.get(position).getBankname());
            viewhoder.bank_card_type.setText(list.get(position).getCardtype());
            viewhoder.bank_card_numb.setText(list.get(position).getCardNum());

            return convertView;
        }

        class Viewhoder {
            public LinearLayout bank_card_lin;
            public TextView bank_card_name;// 银行卡名称
            public TextView bank_card_type;// 银行卡类型
            public TextView bank_card_numb;// 银行卡号码
        }
    }


}
