/*
 * Adapter for the goods rows on the order fill screen: each row shows name, price, refund text,
 * pass limit, orange tag chips, a blue free-insurance chip and a check box. getView rebuilds the
 * tag area on every bind because rows are recycled. selectedGoods is the adapter's running
 * selection: goods that arrive with isChecked are added once, and the check box mirrors
 * membership. The row, description and check box listeners are each given this adapter, and
 * getSelectedGoods hands the same list to callers.
 */
package com.alsaria.ticket.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alsaria.route.ns.base.FlowLayout;
import com.alsaria.resource.ticket.ClientTicketGoodsTagItems;
import com.alsaria.ticket.R;
import com.alsaria.ticket.bean.TicketBookGoodsVo;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TicketOrderFillAdapter extends TicketBasicAdapter<TicketBookGoodsVo> {
    /**
     * Selection shared across rows. Membership is tested with contains, so it relies on
     * TicketBookGoodsVo equality, and getView adds each goods at most once.
     */
    ArrayList<TicketBookGoodsVo> selectedGoods = new ArrayList<>();

    public TicketOrderFillAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Views are looked up once when a row is created and cached in a TicketItemHolder set
            // as the tag; recycled rows reuse that holder.
            convertView = View.inflate(context, R.layout.ticket_order_fill_item, null);
            TicketItemHolder holder = new TicketItemHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.title_view);
            holder.sellPriceView = (TextView) convertView.findViewById(R.id.sell_price_view);
            holder.todayTicketView = (TextView) convertView.findViewById(R.id.today_ticket_view);
            holder.refundAnytimeView = (TextView) convertView.findViewById(R.id.refund_anytime);
            holder.tagLayout = (FlowLayout) convertView.findViewById(R.id.tag_item_layout);
            holder.descView = (TextView) convertView.findViewById(R.id.desc_view);
            holder.passLimitView = (TextView) convertView.findViewById(R.id.passlimit);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checked_view);
            convertView.setOnClickListener(new TicketItemClickListener(this));
            convertView.setTag(holder);
        }
        TicketItemHolder holder = (TicketItemHolder) convertView.getTag();
        TicketBookGoodsVo goods = getItem(position);
        holder.titleView.setText(goods.supGoodsName);
        holder.sellPriceView.setText(String.valueOf(goods.sellPrice));
        // Hidden by default on each bind so a recycled row does not keep an old label; addTagViews
        // shows it again if a "today" tag has a name.
        holder.todayTicketView.setVisibility(View.GONE);
        if (StringUtils.isEmpty(goods.refundType)) {
            holder.refundAnytimeView.setVisibility(View.INVISIBLE);
        } else {
            holder.refundAnytimeView.setVisibility(View.VISIBLE);
            holder.refundAnytimeView.setText(goods.refundType);
        }
        // Clears chips left over from the previously bound goods before adding this one's.
        holder.tagLayout.removeAllViews();
        boolean showTag = false;
        // Second-level tags are added before first-level ones, and the tag area is shown if either
        // call added a chip.
        showTag |= addTagViews(holder, goods.secondTagItems, holder.tagLayout);
        showTag |= addTagViews(holder, goods.firstTagItems, holder.tagLayout);

        //添加保险标签
        if (goods.hasFreeInsurance) {
            showTag = true;
            // Inflating with a parent attaches the chip to tagLayout and returns tagLayout itself,
            // so the new chip is its last child.
            FlowLayout insuranceLayout = (FlowLayout) View.inflate(context, R.layout.ticket_tag, holder.tagLayout);
            TextView insuranceView = (TextView) insuranceLayout.getChildAt(insuranceLayout.getChildCount() - 1);
            insuranceView.setTextColor(context.getResources().getColor(R.color.color_5598dc));
            DisplayUtils.setBackground(insuranceView, DisplayUtils.createStrokeDrawable(0, 1, 0xff5598dc));
            insuranceView.setText(context.getResources().getString(R.string.has_free_insurance));
        }

        if (showTag) {
            holder.tagLayout.setVisibility(View.VISIBLE);
        } else {
            holder.tagLayout.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(goods.passLimit)) {
            holder.passLimitView.setVisibility(View.VISIBLE);
            holder.passLimitView.setText(goods.passLimit);
        } else {
            holder.passLimitView.setVisibility(View.GONE);
        }
        // Goods flagged isChecked join the selection on their first bind; this method only ever
        // adds to the selection, never removes.
        if (goods.isChecked && !selectedGoods.contains(goods)) {
            selectedGoods.add(goods);
        }
        // The check box shows selection membership, not the isChecked flag alone.
        holder.checkBox.setChecked(selectedGoods.contains(goods));
        holder.descView.setOnClickListener(new TicketGoodsClickListener(this, goods));
        // The check box listener gets the row position, while the description listener gets the
        // goods object.
        holder.checkBox.setOnClickListener(new TicketCheckClickListener(this, position));
        return convertView;
    }

    /**
     * Adds one orange chip per tag whose name is non-empty and whose type is neither "refund" nor
     * "today", and returns true only if at least one chip was added. A "today" tag instead fills
     * todayTicketView. Example: tags [refund "A", today "B", other "C"] add one chip for "C", show
     * "B" in the today label and return true. A null or empty list returns false.
     */
    private boolean addTagViews(TicketItemHolder holder, List<ClientTicketGoodsTagItems> tagItems, FlowLayout tagLayout) {
        boolean showTag;
        if (tagItems != null && tagItems.size() > 0) {
            showTag = false;
            for (ClientTicketGoodsTagItems item : tagItems) {
                if (StringUtils.isEmpty(item.getName())) continue;
                if ("refund".equals(item.getTagType()) && !StringUtils.isEmpty(item.getName())) {
                    continue;
                }
                if ("today".equals(item.getTagType())) {
                    if (!StringUtils.isEmpty(item.getName())) {
                        holder.todayTicketView.setVisibility(View.VISIBLE);
                        holder.todayTicketView.setText(item.getName());
                    }
                    continue;
                }
                FlowLayout rl = (FlowLayout) View.inflate(context, R.layout.ticket_tag, tagLayout);
                TextView tv = (TextView) rl.getChildAt(rl.getChildCount() - 1);
                tv.setTextColor(context.getResources().getColor(R.color.color_ff8a00));
                DisplayUtils.setBackground(tv, DisplayUtils.createStrokeDrawable(0, 1, 0xffff8a00));
                tv.setText(item.getName());
                showTag = true;
            }
        } else {
            showTag = false;
        }
        return showTag;
    }

    private class TicketItemHolder {
        public TextView titleView;
        public TextView sellPriceView;
        public TextView todayTicketView;
        public TextView refundAnytimeView;
        public FlowLayout tagLayout;
        public TextView passLimitView;
        public TextView descView;
        public CheckBox checkBox;
    }

    /**
     * Returns the live selection list rather than a copy, so changes made by the caller affect the
     * adapter.
     */
    public ArrayList<TicketBookGoodsVo> getSelectedGoods() {
        return selectedGoods;
    }

}
