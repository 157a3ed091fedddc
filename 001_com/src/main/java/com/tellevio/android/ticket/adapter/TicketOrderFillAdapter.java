/*
 * Builds the goods rows on the ticket order fill page: name, price, refund text, pass limit, a
 * checkbox and a flow of coloured tags. Rows are recycled, so getView resets every per-row view on
 * each bind. It then rebuilds the tags from the item's second and first tag lists, plus a
 * free-insurance tag. Items found checked while binding are collected in selectedItems, which
 * getSelectedItems returns as the live list.
 */
package com.tellevio.android.ticket.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.Utils;
import com.alsaria.route.ns.base.FlowLayout;
import com.alsaria.base.adapter.abslistview.BasicAdapter;
import com.alsaria.ticket.bean.ClientTicketGoodsDetailVo;
import com.alsaria.base.bean.goods.ClientTicketGoodsTagItems;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TicketOrderFillAdapter extends BasicAdapter<ClientTicketGoodsDetailVo> {
    /**
     * Both flags come from the constructor and are kept on the adapter; getView and fillTags do
     * not read them.
     */
    String sourceTag;
    boolean checkable;

    /**
     * Grows as checked items are bound. An item is added only once, with duplicates detected by
     * contains, that is, by equals.
     */
    ArrayList<ClientTicketGoodsDetailVo> selectedItems = new ArrayList<ClientTicketGoodsDetailVo>();

    public TicketOrderFillAdapter(Context context, String sourceTag, boolean checkable) {
        super(context);
        this.sourceTag = sourceTag;
        this.checkable = checkable;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.ticket_order_fill_item, null);
            OrderFillHolder orderFillHolder = new OrderFillHolder();
            orderFillHolder.titleView = (TextView) convertView.findViewById(R.id.title_view);
            orderFillHolder.sellPriceView = (TextView) convertView.findViewById(R.id.sell_price_view);
            orderFillHolder.todayView = (TextView) convertView.findViewById(R.id.today_ticket_view);
            orderFillHolder.refundView = (TextView) convertView.findViewById(R.id.refund_anytime);
            orderFillHolder.tagLayout = (FlowLayout) convertView.findViewById(R.id.tag_item_layout);
            orderFillHolder.descView = (TextView) convertView.findViewById(R.id.desc_view);
            orderFillHolder.passLimitView = (TextView) convertView.findViewById(R.id.passlimit);
            orderFillHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checked_view);
            // The row click listener is attached once, when the row is created, and it holds only
            // the adapter, not a position.
            convertView.setOnClickListener(new TicketOrderFillItemClickListener(this));
            convertView.setTag(orderFillHolder);
        }
        OrderFillHolder holder = (OrderFillHolder) convertView.getTag();
        final ClientTicketGoodsDetailVo item = getItem(position);
        holder.titleView.setText(item.getGoodsName());
        holder.sellPriceView.setText(String.valueOf(item.getSellPrice()));
        // todayView is hidden first so that a recycled row drops an earlier item's today label;
        // fillTags shows it again if a "today" tag has a name.
        holder.todayView.setVisibility(View.GONE);
        if (StringUtils.isEmpty(item.getRefundType())) {
            holder.refundView.setVisibility(View.INVISIBLE);
        } else {
            holder.refundView.setVisibility(View.VISIBLE);
            holder.refundView.setText(item.getRefundType());
        }
        // Clearing the flow layout keeps the tags of a previously bound item from piling up in a
        // recycled row.
        holder.tagLayout.removeAllViews();
        boolean hasTag = false;
        // Second tags are added before first tags, and |= keeps hasTag true once either list has
        // added a tag.
        hasTag |= fillTags(holder, item.getSecondTagItems(), holder.tagLayout);
        hasTag |= fillTags(holder, item.getFirstTagItems(), holder.tagLayout);

        // 有免费保险时追加赠送保险标签
        if (item.isHasFreeInsurance()) {
            hasTag = true;
            // View.inflate with a root attaches the tag to that root and returns the root, so the
            // new tag is its last child.
            FlowLayout flowLayout = (FlowLayout) View.inflate(context, R.layout.ticket_tag, holder.tagLayout);
            TextView textView = (TextView) flowLayout.getChildAt(flowLayout.getChildCount() - 1);
            textView.setTextColor(context.getResources().getColor(R.color.color_5598dc));
            DisplayUtils.setBackground(textView, Utils.createGradientDrawable(0, 1, 0xff5598dc));
            textView.setText(context.getResources().getString(R.string.has_free_insurance));
        }
        // The tag area takes no space when no tag was added.
        if (hasTag) {
            holder.tagLayout.setVisibility(View.VISIBLE);
        } else {
            holder.tagLayout.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(item.getPassLimit())) {
            holder.passLimitView.setVisibility(View.VISIBLE);
            holder.passLimitView.setText(item.getPassLimit());
        } else {
            holder.passLimitView.setVisibility(View.GONE);
        }
        // The checkbox mirrors the item's checked state on each bind.
        holder.checkBox.setChecked(item.isChecked());
        if (item.isChecked() && !selectedItems.contains(item)) {
            selectedItems.add(item);
        }

        // The description and checkbox listeners are replaced on every bind, so they refer to the
        // item and position now shown.
        holder.descView.setOnClickListener(new TicketOrderFillDescClickListener(this,item));

        holder.checkBox.setOnClickListener(new TicketOrderFillCheckClickListener(this,position));

        return convertView;
    }

    /**
     * Adds one tag view to parent for each tag that belongs in the flow and returns whether any
     * was added; a null or empty list adds nothing and returns false.
     */
    private boolean fillTags(OrderFillHolder holder, List<ClientTicketGoodsTagItems> tags, FlowLayout parent) {
        if (tags == null || tags.size() <= 0) {
            return false;
        }
        boolean hasTag = false;
        for (ClientTicketGoodsTagItems tag : tags) {
            // Tags without a name are skipped, and so are named "refund" tags. "today" tags go to
            // todayView instead of the flow and do not count as a tag.
            if (StringUtils.isEmpty(tag.getName())) {
                continue;
            }
            if ("refund".equals(tag.getTagType()) && !StringUtils.isEmpty(tag.getName())) {
                continue;
            }

            if ("today".equals(tag.getTagType())) {
                if (!StringUtils.isEmpty(tag.getName())) {
                    holder.todayView.setVisibility(View.VISIBLE);
                    holder.todayView.setText(tag.getName());
                }
                continue;
            }

            hasTag = true;
            FlowLayout flowLayout = (FlowLayout) View.inflate(context, R.layout.ticket_tag, parent);
            TextView textView = (TextView) flowLayout.getChildAt(flowLayout.getChildCount() - 1);
            // 按标签颜色设置文字颜色和边框
            if ("orange".equals(tag.getColor())) {
                textView.setTextColor(context.getResources().getColor(R.color.color_ff8a00));
                DisplayUtils.setBackground(textView, Utils.createGradientDrawable(0, 1, 0xffff8a00));
            } else if ("red".equals(tag.getColor())) {
                textView.setTextColor(context.getResources().getColor(R.color.color_d30775));
                DisplayUtils.setBackground(textView, Utils.createGradientDrawable(0, 1, 0xffd30775));
            } else if ("blue".equals(tag.getColor())) {
                textView.setTextColor(context.getResources().getColor(R.color.color_5598dc));
                DisplayUtils.setBackground(textView, Utils.createGradientDrawable(0, 1, 0xff5598dc));
            }
            // Colours other than orange, red and blue keep the ticket_tag layout's own text colour
            // and background.
            textView.setText(tag.getName());
        }
        return hasTag;
    }

    private class OrderFillHolder {
        public TextView titleView;
        public TextView sellPriceView;
        public TextView todayView;
        public TextView refundView;
        public FlowLayout tagLayout;
        public TextView descView;
        public CheckBox checkBox;
        public TextView passLimitView;
    }

    public ArrayList<ClientTicketGoodsDetailVo> getSelectedItems() {
        return selectedItems;
    }
}
