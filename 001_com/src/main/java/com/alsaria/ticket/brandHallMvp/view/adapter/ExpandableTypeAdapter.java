/*
 * Renders a list of ticket sub-categories as rows in a parent layout. Each row shows a category
 * label, a "from" price and a fold icon, and has a goods list that is filled lazily through
 * RecommendGoodsAdapter. A tap on the label, price or icon toggles the goods list with animation
 * and flips the item's isExpand flag on its TicketTypeVo. Created rows are kept in creation order
 * so that setRowExpanded, isRowExpanded, toggleRow and refreshGoods can reach a row by position
 * after it has been built. refreshGoods re-binds each row and then asks each goods adapter to
 * refresh its cards.
 */
package com.alsaria.ticket.brandHallMvp.view.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.ticket.R;
import com.alsaria.ticket.bean.TicketTypeVo;
import com.alsaria.ticket.view.GradientLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ExpandableTypeAdapter extends BaseAdapter {

    private Context context;

    private List<TicketTypeVo> ticketTypes;

    /**
     * Not used by the rows themselves; they are handed unchanged to each RecommendGoodsAdapter
     * that fillGoods creates.
     */
    private View.OnClickListener goodsClickListener, detailClickListener;
    /** 是否自动展开 **/
    private boolean autoExpand;

    /**
     * Index i holds the i-th row created, which matches position i when positions are requested in
     * ascending order. The position-based methods below index this list directly, so they need
     * getView to have run for that position first.
     */
    private List<View> rowViews;

    @Override
    public Object getItem(int position) {
        return getTicket(position);
    }

    public ExpandableTypeAdapter(Context context, List<TicketTypeVo> items,
                                 boolean autoExpand,
                                 View.OnClickListener goodsClick,
                                 View.OnClickListener detailClick) {
        this.context = context;
        this.ticketTypes = items;
        this.autoExpand = autoExpand;
        this.goodsClickListener = goodsClick;
        this.detailClickListener = detailClick;

        rowViews = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return ticketTypes.size();
    }

    public TicketTypeVo getTicket(int position) {
        return ticketTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            ExpandHolder expandHolder;
            // Inflating with a parent attaches the new row to that parent and returns the parent,
            // so the row is read back as the parent's last child. When convertView is null, parent
            // must therefore be non-null.
            View.inflate(context, R.layout.expandable_item, parent);
            convertView = parent.getChildAt(parent.getChildCount() - 1);
            // The holder captures this position for its toggle listener, so a row stays tied to
            // the item it was first built for.
            expandHolder = new ExpandHolder(convertView, position);
            // 只有一个二级分类，一二级分类名称都隐藏
            if (autoExpand && position == 0) {
                // Sets the goods list height to WRAP_CONTENT so the first row opens fully at once,
                // without an expand animation.
                resetHeight(expandHolder);
                fillGoods(expandHolder, position);
                expandHolder.categoryView.setVisibility(getCount() == 1 ? View.GONE : View.VISIBLE);
                // Recording the open state here means the first tap on this row runs the collapse
                // branch of the toggle listener.
                getTicket(position).isExpand = true;
            } else if (getCount() == 1) {
                expandHolder.categoryView.setVisibility(View.GONE);
                fillGoods(expandHolder, position);
            }
            // The price and fold icon follow the category label. A GONE label makes bindPrice
            // return early on every later bind.
            expandHolder.sellPriceView.setVisibility(expandHolder.categoryView.getVisibility());
            expandHolder.foldIcon.setVisibility(expandHolder.categoryView.getVisibility());
            convertView.setTag(expandHolder);
            rowViews.add(convertView);
        }
        // Runs for new and reused rows alike. refreshGoods relies on this path to re-bind the
        // label and price without inflating anything.
        TicketTypeVo vo = getTicket(position);
        ExpandHolder expandHolder = (ExpandHolder) convertView.getTag();
        expandHolder.categoryView.setText(vo.itemName);
        bindPrice(expandHolder, vo);

        return convertView;
    }

    private void resetHeight(ExpandHolder expandHolder) {
        ViewGroup.LayoutParams lp = expandHolder.goodsList.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        expandHolder.goodsList.setLayoutParams(lp);
    }

    /**
     * Writes a price such as "¥88起" when minSellPrice is set, and hides the price view otherwise.
     * Nothing is shown while the label is GONE, so single-category rows never show a price.
     */
    private void bindPrice(ExpandHolder holder, TicketTypeVo vo) {
        if (holder.categoryView.getVisibility() == View.GONE) {
            return;
        }

        if (!TextUtils.isEmpty(vo.minSellPrice)) {
            holder.sellPriceView.setVisibility(View.VISIBLE);

            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append("¥").append(vo.minSellPrice).append("起");

            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(12, true);

            TextAppearanceSpan appearanceSpan = new TextAppearanceSpan(context, R.style.style_20_ff6600_bold);
            TextAppearanceSpan appearanceSpan2 = new TextAppearanceSpan(context, R.style.style_10_999999);

            builder.setSpan(sizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // For "¥88起" (length 4), the currency sign takes [0,1) at 12dp, the number takes [1,3)
            // in the bold style, and the last character takes [3,4) in the small grey style.
            builder.setSpan(appearanceSpan, 1, builder.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(appearanceSpan2, builder.length() - 1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.sellPriceView.setText(builder);
        } else {
            holder.sellPriceView.setVisibility(View.GONE);
        }


    }

    /**
     * Passing null as parent is allowed here because the stored row is passed as convertView, so
     * getView skips inflation. Rows whose goods were never filled have no adapter tag and are
     * skipped.
     */
    public void refreshGoods() {
        for (int i = 0; i < rowViews.size(); i++) {
            getView(i, rowViews.get(i), null);
            RecommendGoodsAdapter adapter = (RecommendGoodsAdapter) ((ExpandHolder) rowViews.get(i).getTag()).goodsList.getTag();
            if (adapter != null) {
                adapter.refreshViews();
            }
        }
    }

    /**
     * Sets the open state directly without animation and without updating the item's isExpand flag
     * or the fold icon.
     */
    public void setRowExpanded(int position, boolean expanded) {
        ExpandHolder timeGoodsHolder = (ExpandHolder) rowViews.get(position).getTag();
        timeGoodsHolder.goodsList.setExpanded(expanded);
    }

    public boolean isRowExpanded(int position) {
        ExpandHolder timeGoodsHolder = (ExpandHolder) rowViews.get(position).getTag();
        return timeGoodsHolder.goodsList.isExpanded();
    }

    /**
     * Animates to the opposite of the current state. Like setRowExpanded, it does not touch
     * isExpand or the fold icon.
     */
    public void toggleRow(int position) {
        ExpandHolder timeGoodsHolder = (ExpandHolder) rowViews.get(position).getTag();
        timeGoodsHolder.goodsList.animateExpand(!timeGoodsHolder.goodsList.isExpanded());
    }


    /**
     * Fills the goods list only while it has no children, so repeated expands reuse the cards that
     * were built the first time. The adapter is stored as the list's tag, which is how
     * refreshGoods finds it later. The folded icon is set on every call, even when no filling
     * happens.
     */
    private void fillGoods(ExpandHolder expandHolder, int position) {
        expandHolder.foldIcon.setImageResource(R.drawable.spec_folded);
        if (expandHolder.goodsList.getChildCount() == 0) {
            TicketTypeVo vo = getTicket(position);
            RecommendGoodsAdapter recommendGoodsAdapter = new RecommendGoodsAdapter(context, vo,
                    goodsClickListener, detailClickListener);
            expandHolder.goodsList.setTag(recommendGoodsAdapter);
            for (int i = 0; i < recommendGoodsAdapter.getCount(); i++) {
                // Each call inflates one card directly into goodsList, so the loop builds every
                // card at once instead of letting a list view recycle them.
                recommendGoodsAdapter.getView(i, null, expandHolder.goodsList);
            }
        }
    }

    private class ExpandHolder {

        private TextView categoryView, sellPriceView;

        private ImageView foldIcon;

        private GradientLayout goodsList;

        public ExpandHolder(View view, final int position) {
            categoryView = (TextView) view.findViewById(R.id.category_view);
            sellPriceView = (TextView) view.findViewById(R.id.sell_price);
            foldIcon = (ImageView) view.findViewById(R.id.fold_view);
            goodsList = (GradientLayout) view.findViewById(R.id.goods_list);
            goodsList.setBackgroundColor(0xfffcfcfe);
            // The item's isExpand flag, not the view's own state, decides the direction.
            // Collapsing switches to the unfolded icon, while expanding first fills the goods,
            // which switches back to the folded icon.
            View.OnClickListener toggleListener = new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    TicketTypeVo ticketType = getTicket(position);
                    if (ticketType.isExpand) {
                        goodsList.animateExpand(false);
                        foldIcon.setImageResource(R.drawable.spec_unfolded);

                    } else {
                        fillGoods(ExpandHolder.this, position);
                        goodsList.animateExpand(true);
                    }
                    ticketType.isExpand = !ticketType.isExpand;
                    // Reports the tap to the Sensors Data analytics SDK after the state change.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            };
            categoryView.setOnClickListener(toggleListener);
            sellPriceView.setOnClickListener(toggleListener);
            foldIcon.setOnClickListener(toggleListener);
        }

    }
}
