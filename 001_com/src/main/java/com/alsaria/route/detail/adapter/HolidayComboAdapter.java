/*
 * Binds a list of package combos into rows showing a numbered title with passenger counts, the
 * package name, a starting price and a description that can be opened and closed. getView reuses
 * row views through a ComboViewHolder kept in the view tag. It reads and flips each combo's
 * isShowDesc flag, so the open or closed state lives in the data rather than in the recycled view.
 * Tapping the purchase button records a booking event built from the arguments Bundle, writes the
 * chosen combo's id and stock into that same Bundle, and starts the order-filling activity with
 * it.
 */
package com.alsaria.route.detail.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsaria.android.foundation.uikit.view.TextSpanHelper;
import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.HolidayNearbyComboModel;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.common.point.RouteCollecter;
import com.alsaria.route.order.activity.HolidayFillOrderActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HolidayComboAdapter extends BaseAdapter {

    private Context context;
    private List<HolidayNearbyComboModel.Data> combos = null;
    /**
     * Product details read for tracking on a purchase tap. The same Bundle is changed and
     * forwarded to the order screen on each tap, so every row writes into one shared object.
     */
    private Bundle arguments;

    public HolidayComboAdapter(Context context, List<HolidayNearbyComboModel.Data> combos, Bundle arguments) {
        this.context = context;
        this.combos = combos;
        this.arguments = arguments;
    }

    @Override
    public int getCount() {
        return combos.size();
    }

    @Override
    public Object getItem(int position) {
        return combos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply list positions, which hasStableIds below reports as stable.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Caches the row's six text views so a recycled row skips the findViewById lookups. It is
     * stored as the row view's tag.
     */
    public final class ComboViewHolder {
        public TextView comboName;
        public TextView productName;
        public TextView productPrice;
        public TextView desc;
        public TextView quickPurchase;
        public TextView indicator;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ComboViewHolder holder;
        if (view == null) {
            // Inflated against parent without attaching, so the layout's params apply while the
            // ListView adds the row itself.
            view = LayoutInflater.from(context).inflate(R.layout.holiday_combo_view, parent, false);

            holder = new ComboViewHolder();
            holder.comboName = (TextView) view.findViewById(R.id.combo_name);
            holder.productName = (TextView) view.findViewById(R.id.product_name);
            holder.productPrice = (TextView) view.findViewById(R.id.product_price);
            holder.desc = (TextView) view.findViewById(R.id.desc);
            holder.quickPurchase = (TextView) view.findViewById(R.id.quick_purchase);
            holder.indicator = (TextView) view.findViewById(R.id.indicator);

            view.setTag(holder);
        } else {
            // A recycled row carries the holder that was set when it was first inflated.
            holder = (ComboViewHolder) view.getTag();
        }

        final HolidayNearbyComboModel.Data data = combos.get(position);

            // Example: at position 0 with adult "2" and child "1" this builds "套餐1（成人2 儿童1）". A
            // child of "0" is left out, and with an empty adult and child "1" the result is
            // "套餐1（儿童1）".
            String comboName = "套餐" + (position + 1);
            String combHolder = null;
            if (!StringUtils.isEmpty(data.adult)) {
                combHolder = "（成人" + data.adult;
            }
            if (!StringUtils.isEmpty(data.child) && Integer.parseInt(data.child) > 0) {
                combHolder = (combHolder == null ? "（" : combHolder + " ") + "儿童" + data.child;
            }
            // The bracket is only closed when a passenger part was started, so a combo with
            // neither count gets just the numbered title.
            if (StringUtils.isNotEmpty(combHolder)) {
                combHolder = combHolder + "）";
            }
            String fullComboName = comboName + StringUtils.nullToEmpty(combHolder);

            // The passenger part after the combo name is shown smaller and grey
            SpannableString spanComboName = new SpannableString(fullComboName);
            // With no passenger part, start and end are equal and the span range is empty.
            spanComboName.setSpan(new ForegroundColorSpan(0xffaaaaaa), comboName.length(), fullComboName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanComboName.setSpan(new AbsoluteSizeSpan(14, true), comboName.length(), fullComboName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.comboName.setText(spanComboName);


            //商品
            holder.productName.setText(data.packageName);


        // Example: a lowPriceYuan of 99 gives "¥99起/份". The last three characters, 起/份, are passed
        // as the suffix range.
        String price = "¥" + data.lowPriceYuan + "起/份";
            TextSpanHelper.getInstance().setSpecialSuffixSpan(this.context, holder.productPrice, price, price.length() - 3, price.length());

            // The row is rebuilt from the combo's own flag on every bind, because a recycled view
            // may still show another combo's open or closed state.
            if (data.isShowDesc) {
                holder.indicator.setText("收起");
                holder.desc.setVisibility(View.VISIBLE);
                holder.desc.setText(data.desc);
            } else {
                holder.indicator.setVisibility(View.VISIBLE);
                holder.indicator.setText("查看详情");
                holder.desc.setVisibility(View.GONE);
            }

            // holder is assigned in two branches, so a separate final copy is needed for the
            // anonymous listener to capture it.
            final ComboViewHolder comboViewHolder = holder;
            // The listener is replaced on every bind so it refers to this position's combo and
            // holder. A toggle changes only these views and the flag, without asking the list to
            // redraw.
            holder.indicator.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (!data.isShowDesc) {
                        comboViewHolder.indicator.setText("收起");
                        comboViewHolder.desc.setVisibility(View.VISIBLE);
                        comboViewHolder.desc.setText(data.desc);
                        data.isShowDesc = !data.isShowDesc;
                    } else {
                        comboViewHolder.indicator.setVisibility(View.VISIBLE);
                        comboViewHolder.indicator.setText("查看详情");
                        comboViewHolder.desc.setVisibility(View.GONE);
                        data.isShowDesc = !data.isShowDesc;
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });


            holder.quickPurchase.setOnClickListener(new View.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // The starting price is stored as a string in arguments and is converted with
                    // ArithmeticUtils.parseDouble. The first category is fixed, and the Bundle's
                    // product_first_category value is sent as the second category.
                    Map<String, Object> trackInfo = new HashMap<>();
                    trackInfo.put("current_page", RouteCollecter.PageName.CombDetailChoicePage.getName());
                    trackInfo.put("product_name", arguments.getString("product_name"));
                    trackInfo.put("product_id", arguments.getString("product_id"));
                    trackInfo.put("product_first_category","线路");
                    trackInfo.put("product_second_category", arguments.getString("product_first_category"));
                    trackInfo.put("product_starting_price", ArithmeticUtils.parseDouble(arguments.getString("product_starting_price")));
                    trackInfo.put("package_id", data.suppGoodsId);
                    trackInfo.put("package_name", data.packageName);
                    RouteCollecter.trackEvent(RouteCollecter.Event.FreetourBookingAction.getName(), trackInfo);

                    Intent intent = new Intent();
                    // These keys overwrite earlier values in the shared Bundle, so a later tap on
                    // another row replaces them before that launch.
                    arguments.putString("supperGoodsId", data.suppGoodsId);
                    arguments.putInt("stock", HolidayUtils.parseIntOrZero(data.stock));
                    intent.putExtra("bundle", arguments);
                    intent.setClass(context, HolidayFillOrderActivity.class);
                    context.startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            return view;
    }
}
