/*
 * Lists the user's services as rows. Each row can be switched on or off, given a price from up to
 * four preset options, and given a start and end hour. setDataView paints a row from its
 * ModelService, and one Myclick per bind handles taps on the row, the time area and the four price
 * buttons, writing each choice back into that model. Toggling a row flips its open flag and
 * rebinds the whole list, while picking a price updates the buttons directly. Hours are chosen in
 * a three-column picker whose columns come from serviceData; while those columns are null the
 * picker is not shown.
 */
package com.cydenia.duojiao.v1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.adapter.AdapterSociaxList;
import com.cydenia.duojiao.t4.android.fragment.FragmentSociax;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.v1.adata.ServiceData;
import com.cydenia.duojiao.v1.component.HolderSociaxV1;
import com.cydenia.duojiao.v1.model.ModelService;
import com.cydenia.duojiao.v1.util.GildeUtil;

import java.util.List;

/**
 * Edits are made in place on the list's ModelService objects; serviceData holds the picker columns
 * and pvOptions holds the last picker built.
 */
public class AdapterMeOrderSettingList extends AdapterSociaxList {
    private ServiceData serviceData = new ServiceData(context);
    private OptionsPickerView pvOptions;

    public AdapterMeOrderSettingList(FragmentSociax fragmentSociax, ListData sociaxList) {
        super(fragmentSociax, sociaxList);
        // Called once here; initTimeDialog later reads serviceData's three option lists and skips
        // the picker while any of them is null.
        serviceData.getSettingTime(context);
    }

    @Override
    public int getMaxid() {
        // Always 0 for this list.
        return 0;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        com.cydenia.duojiao.v1.component.HolderSociaxV1 holder = null;

        // As in the order list, a recycled view is reused only if it holds a holder under this tag
        // key; otherwise this layout is inflated fresh.
        if (convertView == null || convertView.getTag(R.id.tag_a_list_me_list_item) == null) {
            holder = new com.cydenia.duojiao.v1.component.HolderSociaxV1();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_v1_me_order_setting_list_item, null);
            initItemView(holder, convertView);
            convertView.setTag(R.id.tag_a_list_me_list_item, holder);
        } else {
            holder = (com.cydenia.duojiao.v1.component.HolderSociaxV1) convertView.getTag(R.id.tag_a_list_me_list_item);
        }
        //注册事件监听器
        Myclick myclick = new Myclick(context, position, holder);
        // One Myclick serves all six views and picks its action by view id; a new one is made on
        // each bind so that it holds this row's position and holder, not those of the row the view
        // showed last.
        holder.item_view.setOnClickListener(myclick);
        holder.me_order_setting_lin.setOnClickListener(myclick);
        holder.rb_5.setOnClickListener(myclick);
        holder.rb_15.setOnClickListener(myclick);
        holder.rb_20.setOnClickListener(myclick);
        holder.rb_orther.setOnClickListener(myclick);

        // The listeners are set before binding; setDataView's setChecked calls do not fire them,
        // since click listeners react only to taps.
        setDataView(holder, position);


        return convertView;
    }


    /**
     * Caches the row's child views in the holder once for each inflated view, so later binds skip
     * findViewById.
     */
    public void initItemView(com.cydenia.duojiao.v1.component.HolderSociaxV1 holder, View convertView) {
// 订单
        holder.item_view = (LinearLayout) convertView.findViewById(R.id.item_view);
        holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
        holder.item_setting_inearlayout = (LinearLayout) convertView.findViewById(R.id.item_setting_inearlayout);
        holder.me_order_setting_lin = (LinearLayout) convertView.findViewById(R.id.me_order_setting_lin);

        holder.me_order_setting_start_time = (TextView) convertView.findViewById(R.id.me_order_setting_start_time);
        holder.me_order_setting_end_time = (TextView) convertView.findViewById(R.id.me_order_setting_end_time);
        holder.me_order_setting_end_time = (TextView) convertView.findViewById(R.id.me_order_setting_end_time);
        holder.tv_service_name = (TextView) convertView.findViewById(R.id.tv_service_name);
        holder.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);

        holder.iv_service_icon = (ImageView) convertView.findViewById(R.id.iv_service_icon);
        holder.rb_5 = (RadioButton) convertView.findViewById(R.id.rb_5);
        holder.rb_15 = (RadioButton) convertView.findViewById(R.id.rb_15);
        holder.rb_20 = (RadioButton) convertView.findViewById(R.id.rb_20);
        holder.rb_orther = (RadioButton) convertView.findViewById(R.id.rb_orther);

    }

    public void setDataView(final HolderSociaxV1 holder, int postion) {
        // 获取服务列表数据

        final ModelService model = (ModelService) getItem(postion);

        if (model != null) {
            holder.tv_service_name.setText(model.getSname());
            holder.tv_unit.setText("单价/" + model.getUnit());
            //设置 价格 选项
            List<String> pricelist = model.getPricelist();
            // Up to four prices fill rb_5, rb_15, rb_20 and rb_orther in list order, each with 元
            // appended, and buttons past the list's length are hidden; an entry after the fourth
            // has no button. For example, ["5","15"] shows "5元" and "15元" and hides rb_20 and
            // rb_orther.
            if (pricelist != null && pricelist.size() > 0) {
                if (pricelist.size() > 3) {
                    holder.rb_orther.setVisibility(View.VISIBLE);
                    holder.rb_orther.setText(pricelist.get(3) + "元");
                } else {
                    holder.rb_orther.setVisibility(View.GONE);
                }
                if (pricelist.size() > 2) {
                    holder.rb_20.setVisibility(View.VISIBLE);
                    holder.rb_20.setText(pricelist.get(2) + "元");
                } else {
                    holder.rb_20.setVisibility(View.GONE);
                }
                if (pricelist.size() > 1) {
                    holder.rb_15.setVisibility(View.VISIBLE);
                    holder.rb_15.setText(pricelist.get(1) + "元");
                } else {
                    holder.rb_15.setVisibility(View.GONE);
                }
                if (pricelist.size() > 0) {
                    holder.rb_5.setVisibility(View.VISIBLE);
                    holder.rb_5.setText(pricelist.get(0) + "元");
                } else {
                    holder.rb_5.setVisibility(View.GONE);
                }
            }
            // Checks the button of the first entry whose text equals the model's price; the match
            // is by string, so a price of 15 matches "15" but not "15.0". When nothing matches,
            // the checked states stay as they were.
            for (int i = 0; pricelist != null && i < pricelist.size(); i++) {
                String s = pricelist.get(i);
                if (s.equals(model.getPrice() + "")) {
                    switch (i) {
                        case 0:
                            holder.rb_5.setChecked(true);
                            holder.rb_15.setChecked(false);
                            holder.rb_20.setChecked(false);
                            holder.rb_orther.setChecked(false);
                            break;
                        case 1:
                            holder.rb_15.setChecked(true);
                            holder.rb_5.setChecked(false);
                            holder.rb_20.setChecked(false);
                            holder.rb_orther.setChecked(false);
                            break;
                        case 2:
                            holder.rb_20.setChecked(true);
                            holder.rb_5.setChecked(false);
                            holder.rb_15.setChecked(false);
                            holder.rb_orther.setChecked(false);
                            break;
                        case 3:
                            holder.rb_orther.setChecked(true);
                            holder.rb_5.setChecked(false);
                            holder.rb_15.setChecked(false);
                            holder.rb_20.setChecked(false);
                            break;
                        // Reached only when the match is at index four or later, which has no
                        // button, so all four are cleared.
                        default:
                            holder.rb_5.setChecked(false);
                            holder.rb_15.setChecked(false);
                            holder.rb_20.setChecked(false);
                            holder.rb_orther.setChecked(false);
                            break;
                    }
                    // Stops at the first match, so a later duplicate of the same price is ignored.
                    break;
                }
            }
            int start_h = model.getStart_h();
            int end_h = model.getEnd_h();
            String start_h_s;
            String end_h_s;
            // Hours are padded to two digits and shown on the hour; 9 becomes "09:00" and 18
            // becomes "18:00".
            if (start_h < 10) {
                start_h_s = "0" + start_h;
            } else {
                start_h_s = start_h + "";
            }
            if (end_h < 10) {
                end_h_s = "0" + end_h;
            } else {
                end_h_s = end_h + "";
            }
            holder.me_order_setting_start_time.setText(start_h_s + ":00");
            holder.me_order_setting_end_time.setText(end_h_s + ":00");
            GildeUtil.GildeWith(context).load(model.getIcon()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.image80x80).dontAnimate().into(holder.iv_service_icon);
            // An open value of 1 checks the box and shows the settings panel; any other value
            // unchecks the box and hides the panel.
            if (model.getOpen() == 1) {
                holder.checkBox.setChecked(true);
                holder.item_setting_inearlayout.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setChecked(false);
                holder.item_setting_inearlayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 设置服务时间的弹框
     * @param position
     */
    public void initTimeDialog(final HolderSociaxV1 holder, final int position) {
        // 弹出选择器
        //时间选择器
        pvOptions = new OptionsPickerView(context);
        //三级选择器
        if (serviceData.options1Items == null || serviceData.options2Items == null || serviceData.options3Items == null) {
            // Returns before show while any column is missing, so a tap on the time area then does
            // nothing, although the new picker is already stored in pvOptions.
            return;
        }
        // The true argument links the columns, so the lists in the second and third columns depend
        // on the earlier choices; this is why the end-time label below is read through
        // options3Items.get(options1).get(option2).
        pvOptions.setPicker(serviceData.options1Items, serviceData.options2Items, serviceData.options3Items, true);
        pvOptions.setTitle("选择时间");
        pvOptions.setCyclic(false, false, false);
        pvOptions.setCancelable(true);
        //设置默认选中的三级项目
        pvOptions.setSelectOptions(0, 0, 0);

        //点击确定按钮的监听器
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                if (holder != null) {
                    // The model is taken from list at the position captured when the dialog was
                    // opened.
                    ModelService model = (ModelService) list.get(position);

                    // The end hour must be strictly after the start hour; an equal value also
                    // shows the toast and keeps the hours the row had.
                    if(options3<= options1){
                        Toast.makeText(getContext(), "结束时间不能早于开始时间", Toast.LENGTH_SHORT).show();
                    }else{
                        // The chosen indices are stored directly as hours; first-column index 8
                        // and third-column index 18 give start_h 8 and end_h 18, which the next
                        // bind shows as "08:00" and "18:00".
                        model.setStart_h(options1); //开始时间的24小时内
                        model.setEnd_h(options3); //结束时间的24小时内
                        serviceData.options1Items.get(options1);
                        // The labels are updated right away from the picker's own texts, with no
                        // list rebind.
                        holder.me_order_setting_start_time.setText(serviceData.options1Items.get(options1).getPickerViewText());
                        holder.me_order_setting_end_time.setText(serviceData.options3Items.get(options1).get(option2).get(options3));

                    }
                }
            }
        });
        // A new picker is built on every tap, so it always opens at selection 0,0,0 rather than at
        // the row's current hours.
        pvOptions.show();

    }

    /**
     * Click handler tied to one row's position and holder; its own context field hides the
     * adapter's field of the same name.
     */
    class Myclick implements View.OnClickListener {
        private Context context;
        private int position;
        private com.cydenia.duojiao.v1.component.HolderSociaxV1 holder;


        public Myclick(Context context, int position, com.cydenia.duojiao.v1.component.HolderSociaxV1 holder) {
            this.context = context;
            this.position = position;
            this.holder = holder;

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //服务打开和关闭
                case R.id.item_view:   //打开和关闭
                    // The new open value is the opposite of what the box shows now;
                    // notifyDataSetChanged then rebinds, and setDataView sets the box and the
                    // panel from that value.
                    ModelService modelService = (ModelService) getItem(position);
                    if (holder.checkBox.isChecked()) {
                        modelService.setOpen(0);
                        notifyDataSetChanged();
                    } else {
                        modelService.setOpen(1);
                        notifyDataSetChanged();
                    }
                    break;
                // Each price case checks its own button, clears the other three by hand and saves
                // the label minus 元 as the price; "20元" becomes "20", which the matching loop in
                // setDataView then finds on the next bind.
                case R.id.rb_5:
                    holder.rb_5.setChecked(true);
                    holder.rb_15.setChecked(false);
                    holder.rb_20.setChecked(false);
                    holder.rb_orther.setChecked(false);
                    ModelService modelService1 = (ModelService) getItem(position);
                    modelService1.setPrice(holder.rb_5.getText().toString().replace("元", ""));
                    break;
                case R.id.rb_15:
                    holder.rb_15.setChecked(true);
                    holder.rb_5.setChecked(false);
                    holder.rb_20.setChecked(false);
                    holder.rb_orther.setChecked(false);
                    ModelService modelService2 = (ModelService) getItem(position);
                    modelService2.setPrice(holder.rb_15.getText().toString().replace("元", ""));
                    break;
                case R.id.rb_20:
                    holder.rb_20.setChecked(true);
                    holder.rb_5.setChecked(false);
                    holder.rb_15.setChecked(false);
                    holder.rb_orther.setChecked(false);
                    ModelService modelService3 = (ModelService) getItem(position);
                    modelService3.setPrice(holder.rb_20.getText().toString().replace("元", ""));
                    break;
                case R.id.rb_orther:
                    holder.rb_orther.setChecked(true);
                    holder.rb_5.setChecked(false);
                    holder.rb_15.setChecked(false);
                    holder.rb_20.setChecked(false);
                    ModelService modelService4 = (ModelService) getItem(position);
                    modelService4.setPrice(holder.rb_orther.getText().toString().replace("元", ""));
                    break;
                // A tap on the time area opens the hour picker for this row.
                case R.id.me_order_setting_lin:
                    initTimeDialog(holder, position);
                    break;

            }
        }
    }
}
