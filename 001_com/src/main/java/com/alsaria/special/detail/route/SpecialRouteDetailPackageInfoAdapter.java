/*
 * Binds the package rows of a route detail list. Each row shows a numbered title, up to three
 * travel dates, the traffic, ticket, hotel and route names when showDetails is on, a styled price,
 * and a buy button. The button's look comes from state shared by all rows through setButton, and a
 * click hands that row's item to the listener. Until setExpanded(true) only the first three
 * packages are counted.
 */
package com.alsaria.special.detail.route;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.special.R;
import com.alsaria.special.model.RopSellPackage4RouteDetail;
import com.alsaria.special.util.SpecialUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class SpecialRouteDetailPackageInfoAdapter extends BaseRVAdapter<RopSellPackage4RouteDetail> {

    public interface OnPackageClickListener {
        void onPackageSelected(RopSellPackage4RouteDetail data);
    }

    /**
     * Starts collapsed; setExpanded changes it and rebinds every row.
     */
    private boolean expanded = false;
    private int buttonState = 0;
    private String buttonText;
    private SpecialRouteDetailPackageInfoAdapter.OnPackageClickListener listener;
    /**
     * Fixed at construction and applied to every row: false hides all four name lines.
     */
    private boolean showDetails = false;
    private int textLimit;

    public SpecialRouteDetailPackageInfoAdapter(Context context, List<RopSellPackage4RouteDetail> data, boolean showDetails, SpecialRouteDetailPackageInfoAdapter.OnPackageClickListener listener) {
        super(context, data, R.layout.special_route_detail_package_item);
        this.listener = listener;
        this.textLimit = 12;
        this.showDetails = showDetails;
    }

    // buttonState: 0 disabled, 1 clickable, anything else hides the button
    public void setButton(int buttonState, String buttonText) {
        // Does not notify the adapter, so rows already bound keep their old button until they are
        // bound again.
        this.buttonState = buttonState;
        this.buttonText = buttonText;
    }

    @Override
    public void bind(final CommonViewHolder holder, int position, final RopSellPackage4RouteDetail item) {

        TextView packageTitle = (TextView) holder.findView(R.id.tv_combo_name);

        // 以下是显示的部分信息
        LinearLayout ll_date = (LinearLayout) holder.findView(R.id.rl_date);
        TextView tv_date = (TextView) holder.findView(R.id.tv_date);
        TextView tv_traffic = (TextView) holder.findView(R.id.tv_traffic);
        TextView tv_hotel = (TextView) holder.findView(R.id.tv_hotel);
        TextView tv_route = (TextView) holder.findView(R.id.tv_route);
        TextView tv_ticket = (TextView) holder.findView(R.id.tv_ticket);
        TextView tv_price = (TextView) holder.findView(R.id.tv_price);
        TextView buy = (TextView) holder.findView(R.id.tv_buy);

        String packageName = item.getPackageName();
        // position is 0-based, so the first row passes 1 to toChineseNumber.
        packageTitle.setText("套餐" + SpecialUtil.toChineseNumber(position + 1) + "：" + packageName);

        StringBuilder ticketBuilder = new StringBuilder();

        List<String> travelDates = item.getTravelDates();
        if (travelDates != null && !travelDates.isEmpty()) {
            // At most three dates are listed
            for (int i = 0; i < travelDates.size(); i++) {
                String d = travelDates.get(i);
                String ld = DateUtils.formatDate(d);
                // Drops the first five characters of the formatted date and turns dots into
                // slashes; a formatted date shorter than five characters throws
                // StringIndexOutOfBoundsException.
                ld = ld.substring(5).replace(".", "/");
                ticketBuilder.append(ld);
                // The break comes after appending but before the separator, so five dates give
                // "d0、d1、d2" with no trailing separator, and two dates give "d0、d1".
                if (i > 1) {
                    break;
                }
                if (i != travelDates.size() - 1) {
                    ticketBuilder.append("、");
                }
            }
            ll_date.setVisibility(View.VISIBLE);
            tv_date.setText(buildLabel("• 出游日期：", ticketBuilder.toString()));
        } else {
            ll_date.setVisibility(View.GONE);
        }

        // The builder is reused for the name lists; joinNames resets it again on each call.
        ticketBuilder.setLength(0);

        if (showDetails) {
            List<String> trafficNames = item.getTrafficNames();
            if (trafficNames != null && !trafficNames.isEmpty()) {
                tv_traffic.setVisibility(View.VISIBLE);
                tv_traffic.setText(buildLabel("• 交通：", joinNames(trafficNames, ticketBuilder)));
            } else {
                tv_traffic.setVisibility(View.GONE);
            }

            List<String> ticketNames = item.getTicketNames();
            if (ticketNames != null && !ticketNames.isEmpty()) {
                tv_ticket.setVisibility(View.VISIBLE);
                tv_ticket.setText(buildLabel("• 门票：", joinNames(ticketNames, ticketBuilder)));
            } else {
                tv_ticket.setVisibility(View.GONE);
            }

            List<String> hotelNames = item.getHotelNames();
            if (hotelNames != null && !hotelNames.isEmpty()) {
                tv_hotel.setVisibility(View.VISIBLE);
                tv_hotel.setText(buildLabel("• 酒店：", joinNames(hotelNames, ticketBuilder)));
            } else {
                tv_hotel.setVisibility(View.GONE);
            }

            List<String> routeNames = item.getRouteNames();
            if (routeNames != null && !routeNames.isEmpty()) {
                tv_route.setVisibility(View.VISIBLE);
                tv_route.setText(buildLabel("• 线路：", joinNames(routeNames, ticketBuilder)));
            } else {
                tv_route.setVisibility(View.GONE);
            }
        } else {
            tv_traffic.setVisibility(View.GONE);
            tv_ticket.setVisibility(View.GONE);
            tv_hotel.setVisibility(View.GONE);
            tv_route.setVisibility(View.GONE);
        }

        // For a sellPrice of 199 the text is "¥ 199 起", 7 characters long: indices 0–2 hold "¥ "
        // at 14dp, 2–5 hold the bold 20dp number, and 5–7 hold " 起" in grey at 11dp.
        String priceText = "¥ " + item.sellPrice + " 起";
        SpannableString priceSpan = SpannableString.valueOf(priceText);
        // Passing true to AbsoluteSizeSpan makes the size count in dp instead of pixels.
        priceSpan.setSpan(new AbsoluteSizeSpan(14, true), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceSpan.setSpan(new AbsoluteSizeSpan(20, true), 2, priceText.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceSpan.setSpan(new StyleSpan(Typeface.BOLD), 2, priceText.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_aaaaaa)), priceText.length() - 2, priceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceSpan.setSpan(new AbsoluteSizeSpan(11, true), priceText.length() - 2, priceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_price.setText(priceSpan);

        // State 0 shows the text on a grey background and turns clicking off.
        if (buttonState == 0) {
            buy.setVisibility(View.VISIBLE);
            buy.setText(buttonText);
            buy.setBackgroundResource(R.drawable.shape_aaaaaa_with_radius);
            buy.setClickable(false);
        } else if (buttonState == 1) {
            buy.setVisibility(View.VISIBLE);
            buy.setClickable(true);
            buy.setText(buttonText);
            buy.setBackgroundResource(R.drawable.round_fe3e71g_bg);
            // The click hands over the item bound to this row, because the anonymous listener
            // captures the final item parameter.
            buy.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPackageSelected(item);
                    }
                    // Reports the click to the Sensors Data analytics SDK after the listener has
                    // run.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            buy.setVisibility(View.GONE);
        }
    }

    // Only the first three packages are shown until expanded
    @Override
    public int getItemCount() {
        // With five items the list shows 3 rows while collapsed and all 5 once expanded; with two
        // items it shows 2 either way.
        if (expanded) {
            return items.size();
        } else {
            return items.size() > 3 ? 3 : items.size();
        }
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        notifyDataSetChanged();
    }

    /**
     * Makes the first character, the bullet in every label passed here, 18dp and the rest 12dp;
     * the label and the value each get their own span in the same colour_999999.
     */
    private CharSequence buildLabel(String label, String value) {
        String info = label + value;
        SpannableString spannableString = SpannableString.valueOf(info);
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), 1, info.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_999999)), 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_999999)),
                label.length(), info.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Resets the builder first, then joins the names with "、" and no trailing separator, so ["A",
     * "B"] gives "A、B"; the builder is left holding that result.
     */
    private String joinNames(List<String> names, StringBuilder builder) {
        builder.setLength(0);
        for (int i = 0; i < names.size(); i++) {
            builder.append(names.get(i));
            if (i != names.size() - 1) {
                builder.append("、");
            }
        }
        return builder.toString();
    }
}
