/*
 * Binds a cruise product (ShipList) into a list card. The card shows company and title, the first
 * sailing date plus a one-line list of the other dates, the boarding port and departure city, tag
 * chips and a per-person price. Most fields are hidden with GONE when empty, and the date and
 * price are set to empty text, so a recycled row does not keep the previous product's values. Tag
 * chips are rebuilt on every bind through addTagView, which also makes the tag row visible.
 * bindViewHolder casts its holder, so it must come from createViewHolder.
 */
package com.alsaria.search.holdview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsaria.route.ns.base.FlowLayout;
import com.alsaria.android.ui.textview.TextViewUtils;
import com.alsaria.base.util.SpannableHelper;
import com.alsaria.resource.ship.ShipList;
import com.alsaria.search.R;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;

public class HolidayListShipHolder {
    Context context;
    public HolidayListShipHolder(Context context) {
        this.context = context;
    }

    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.holiday_ship_list_item, parent, false);
        ShipViewHolder holder = new ShipViewHolder(view);
        return holder;
    }

    public void bindViewHolder(RecyclerView.ViewHolder holder, final ShipList vo) {

        // A null vo returns before anything is set, so the row keeps whatever the previous bind
        // left.
        if(vo == null) {
            return;
        }
        ShipViewHolder viewHolder = (ShipViewHolder) holder;
        if(!StringUtils.isEmpty(vo.routeCompany)) {
            viewHolder.companyView.setText(vo.routeCompany);
            viewHolder.companyView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.companyView.setVisibility(View.GONE);
        }

        if(!StringUtils.isEmpty(vo.productName)) {
            viewHolder.titleView.setText(vo.productName);
            viewHolder.titleView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.titleView.setVisibility(View.GONE);
        }

        if(!StringUtils.isEmpty(vo.leaveTime)) {
            // leaveTime is a comma-separated list. For "A/1,B/2,C/3" the date line shows "A-1",
            // since every "/" becomes "-", and extDates grows to "B-2、C-3、".
            String[] dates = vo.leaveTime.split(",");
            StringBuilder sb = new StringBuilder(dates[0]);
            viewHolder.dateView.setText(sb.toString().replace("/", "-"));
            String extDates = "";
            if(dates.length > 1) {
                sb.append(",").append(dates[1]).append(dates.length == 2 ? "" : "...");
                for(int i = 1; i < dates.length; i++) {
                    extDates += (dates[i].replace("/", "-") + "、");
                }
            }

            // The trailing 、 is cut before display, giving "更多班期：B-2、C-3". With a single date,
            // extDates stays empty and the line is hidden.
            if(!StringUtils.isEmpty(extDates)) {
                viewHolder.moreDateView.setVisibility(View.VISIBLE);
                // A single line with an end ellipsis keeps a long list of dates to one row.
                viewHolder.moreDateView.setSingleLine(true);
                viewHolder.moreDateView.setEllipsize(TextUtils.TruncateAt.END);
                viewHolder.moreDateView.setText(String.valueOf("更多班期：" + extDates.substring(0, extDates.length() - 1)));
            } else {
                viewHolder.moreDateView.setVisibility(View.GONE);
            }
        } else {
            viewHolder.dateView.setText("");
            viewHolder.moreDateView.setVisibility(View.GONE);
        }

        if(!StringUtils.isEmpty(vo.departure)) {
            viewHolder.aboardView.setText(String.valueOf(vo.departure+"上船"));
            viewHolder.aboardView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.aboardView.setVisibility(View.GONE);
        }

        if(!StringUtils.isEmpty(vo.districtName)) {
            viewHolder.departureView.setText(vo.districtName + "出发");
            viewHolder.departureView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.departureView.setVisibility(View.GONE);
        }

        // The tag row is emptied and hidden first; it only becomes visible again when addTagView
        // adds at least one chip.
        viewHolder.labelLayout.removeAllViews();
        viewHolder.labelLayout.setVisibility(View.GONE);

        // Chips appear in a fixed order: 优惠 when promotionFlag is set, then 秒杀 or 团购 by
        // shipPrdType, then each tagName entry. Only the exact values "SECKILL" and "TUANGOU" add
        // a sale-type chip.
        if(vo.promotionFlag) {
            addTagView("优惠", viewHolder.labelLayout, false);
        }

        if(!StringUtils.isEmpty(vo.shipPrdType)) {
            if("SECKILL".equals(vo.shipPrdType)) {
                // 秒杀
                addTagView("秒杀",viewHolder.labelLayout, false);
            } else if("TUANGOU".equals(vo.shipPrdType)) {
                addTagView("团购", viewHolder.labelLayout, false);
            }
        }

        if(vo.tagName != null &&vo.tagName.size() > 0) {
            for(String tag : vo.tagName) {
                addTagView(tag, viewHolder.labelLayout, true);
            }

        }

        if(!StringUtils.isEmpty(vo.price)) {
            // For price "1999" the text is "¥1999起/人", length 8, so the range 5 to 8 covers the
            // three-character suffix 起/人.
            String shortPrice = "¥" + vo.price + "起/人";
            SpannableHelper.getInstance().setPriceUnitSpan(context, viewHolder.priceView, shortPrice, shortPrice.length()-3, shortPrice.length());
        } else {
            viewHolder.priceView.setText("");
        }

        // A fresh listener, built with this holder and the current vo, replaces the previous one
        // on every bind.
        viewHolder.rootView.setOnClickListener(new ShipItemClickListener(this, vo));
    }

    /**
     * outColor true draws a chip in color_ff740d with its border; false uses color_d30775 with the
     * search border, as the promotion and sale-type chips do. Text size is set to 10 through
     * TextViewUtils, with 3dp padding on each side. Adding any chip makes the parent visible.
     */
    private void addTagView(String tag, FlowLayout parent, boolean outColor) {
        TextView tagView = (TextView) LayoutInflater.from(context).inflate(R.layout.single_textview_wrap, parent, false);
        tagView.setText(tag);
        TextViewUtils.setTextSize(tagView, 10f);
        tagView.setTextColor(ContextCompat.getColor(context, outColor ? R.color.color_ff740d: R.color.color_d30775));
        tagView.setPadding(DisplayUtils.dpToPx(3), 0, DisplayUtils.dpToPx(3), 0);
        tagView.setGravity(Gravity.CENTER);
        tagView.setBackgroundResource(outColor ? R.drawable.border_ff740d_corner : R.drawable.search_border_d30775_corner);
        parent.addView(tagView);
        parent.setVisibility(View.VISIBLE);
    }

    private class ShipViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private TextView titleView;
        private TextView dateView;
        private TextView aboardView;
        private TextView priceView;
        private TextView companyView;
        private TextView departureView;
        private TextView moreDateView;
        private FlowLayout labelLayout;


        public ShipViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            titleView = (TextView) itemView.findViewById(R.id.ship_list_title);
            dateView = (TextView) itemView.findViewById(R.id.ship_list_date);
            aboardView = (TextView) itemView.findViewById(R.id.ship_list_aboard);
            priceView = (TextView) itemView.findViewById(R.id.ship_list_price);
            companyView = (TextView) itemView.findViewById(R.id.ship_list_company);
            departureView = (TextView) itemView.findViewById(R.id.ship_list_departure);
            moreDateView = (TextView) itemView.findViewById(R.id.ship_list_more_date);
            labelLayout = (FlowLayout) itemView.findViewById(R.id.ship_list_label);
        }
    }
}
