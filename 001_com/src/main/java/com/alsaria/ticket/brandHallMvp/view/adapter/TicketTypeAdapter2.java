/*
 * Builds the ticket-type section of a brand-hall page as a stack of rows, one for each top-level
 * TicketTypeVo. The list constructor keeps only types that have child items. Each row delegates
 * its sub-categories to an ExpandableTypeAdapter, which holds them in the row's goods layout. Four
 * sub-categories are built at first, and a "show the rest" button inflates the remainder on first
 * tap and then toggles their visibility, scrolling the page back up when they collapse. Before a
 * sub-category row is built, its minimum sell price is computed from its items, so the price label
 * has a value. refreshRows re-binds names and passes the refresh down through
 * ExpandableTypeAdapter to the goods cards.
 */
package com.alsaria.ticket.brandHallMvp.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.ui.layout.DividerLinearLayout;
import com.alsaria.ticket.R;
import com.alsaria.ticket.bean.TicketNameType;
import com.alsaria.ticket.bean.TicketTypeVo;
import com.alsaria.ticket.view.GradientLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class TicketTypeAdapter2 extends BaseAdapter {

    private Context context;
    /**可展示数据源*/
    private List<TicketTypeVo> visibleTypes;
    /**是否自动展开*/
    private boolean startExpanded;
    private View.OnClickListener clickListener, detailClickListener;
    /** 滚动条 **/
    private ScrollView scrollView;
    /**存储已创建row*/
    private List<View> rowViews;

    @Override
    public Object getItem(int position) {
        return getTicket(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     *
     * @param items 数据源打平，减掉不需要的数据
     * @param startExpanded 配置项，要不要折叠
     */
    public TicketTypeAdapter2(Context context,
                              List<TicketTypeVo> items,
                              boolean startExpanded,
                              View.OnClickListener clickListener,
                              View.OnClickListener detailClickListener) {
        this.context = context;
        //只展示有门票的
        visibleTypes = new ArrayList<>();
        for (TicketTypeVo data: items) {
            if (data.itemDatas != null && !data.itemDatas.isEmpty()) {
                visibleTypes.add(data);
            }
        }
        this.startExpanded = startExpanded;
        this.clickListener = clickListener;
        this.detailClickListener = detailClickListener;

        rowViews = new ArrayList<>();

        // The context must be an Activity for this cast. If the layout has no hall_scroll view,
        // scrollView stays null and collapsing never scrolls.
        scrollView = (ScrollView) ((Activity) context).findViewById(R.id.hall_scroll);
    }

    /**
     * Shows exactly the given type, without the non-empty filter. scrollView is never set, so
     * scrollContent always returns early for adapters built this way.
     */
    public TicketTypeAdapter2(Context context,
                              TicketTypeVo vo,
                              boolean startExpanded,
                              View.OnClickListener clickListener,
                              View.OnClickListener detailClickListener) {
        this.context = context;
        visibleTypes = new ArrayList<>();
        visibleTypes.add(vo);

        this.startExpanded = startExpanded;
        this.clickListener = clickListener;
        this.detailClickListener = detailClickListener;

        rowViews = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return visibleTypes.size();
    }

    public TicketTypeVo getTicket(int position) {
        return visibleTypes.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TicketTypeVo vo = getTicket(position);
        if (convertView == null) {
            TypeHolder holder;
            View.inflate(context, R.layout.ticket_type_item, parent);
            convertView = parent.getChildAt(parent.getChildCount() - 1);

            holder = new TypeHolder(convertView);
            convertView.setTag(holder);

            // Sub-rows and the fold icon are built only when the row is first created. On later
            // calls, only the name and left icon are re-bound.
            bindRow(holder, vo);
            rowViews.add(convertView);
        }
        TypeHolder holder = (TypeHolder) convertView.getTag();
        bindTypeName(holder, vo);
        return convertView;
    }

    /**
     * Replaces the left drawable with the icon for the ticket name type and keeps the right
     * drawable at index 2, which is the fold icon that bindRow may have set. For that reason
     * bindRow has to run before this method on a new row.
     */
    private void bindTypeName(TypeHolder holder, TicketTypeVo vo) {
        holder.typeNameView.setText(vo.itemName);
        TicketNameType ticketNameType = TicketNameType.getTicketNameType(vo);
        Drawable[] drawables = holder.typeNameView.getCompoundDrawables();
        holder.typeNameView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, ticketNameType.getDrawId()), null, drawables[2], null);
    }

    /**
     * Only one ExpandableTypeAdapter is created per row, and it is stored as the goods layout's
     * tag so that the button listener and refreshRows can reach it. A null itemDatas becomes an
     * empty list, so the row shows no sub-categories.
     */
    private void bindRow(final TypeHolder holder, final TicketTypeVo vo) {
        //参数依次是上下文，数据源，是否自动展开，点击回调，详情回调
        final ExpandableTypeAdapter typeAdapter = new ExpandableTypeAdapter(context, vo.itemDatas != null ? vo.itemDatas : new ArrayList<TicketTypeVo>(), startExpanded, clickListener, detailClickListener);
        // 只有一个下级的二级分类，默认展开，不绘制tab分割线
        if (typeAdapter.getCount() == 1) {
            holder.container.setDrawDivider(false);
            holder.goodsLayout.shouldDrawDividerAfter(0xffeeeef5);
            holder.goodsLayout.findNextVisibleChild(0x00ffffff);
            holder.goodsLayout.setGradientHeight(DisplayUtils.dpToPx(20));
            holder.typeNameView.setCompoundDrawablesWithIntrinsicBounds(0,0, startExpanded ? R.drawable.spec_folded : R.drawable.spec_unfolded, 0);
            holder.typeNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    Drawable[] drawables = holder.typeNameView.getCompoundDrawables();
                    // The icon is chosen from the state before toggleRow runs, so a row that is
                    // open now shows the unfolded icon after it closes.
                    holder.typeNameView.setCompoundDrawablesWithIntrinsicBounds(drawables[0], null, ContextCompat.getDrawable(context, typeAdapter.isRowExpanded(0) ? R.drawable.spec_unfolded : R.drawable.spec_folded), null);
                    typeAdapter.toggleRow(0);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else {
            holder.goodsLayout.setGradientHeight(0);
        }

        // Only the first four sub-categories are built now. computeMinPrice runs before getView,
        // so bindPrice sees minSellPrice already set.
        for (int i = 0; i < typeAdapter.getCount() && i < 4; i++) {
            computeMinPrice(typeAdapter.getTicket(i));
            typeAdapter.getView(i, null, holder.goodsLayout);
        }
        //单项默认展开
        if (typeAdapter.getCount() == 1 && startExpanded) {
            typeAdapter.setRowExpanded(0, true);
        }
        holder.goodsLayout.setTag(typeAdapter);
        bindMoreButton(typeAdapter, holder, vo);
        // Cleared after the first row is bound, so only the first row created can start expanded.
        startExpanded = false;
    }

    private void bindMoreButton(final ExpandableTypeAdapter typeAdapter, final TypeHolder holder, final TicketTypeVo vo) {
        if (vo.itemDatas != null && vo.itemDatas.size() > 4) {
            holder.leftView.setVisibility(View.VISIBLE);
            // With 7 sub-categories, the text reports 7 - 4 = 3 more items.
            holder.leftView.setText(String.format("展开其余%s个%s", vo.itemDatas.size() - 4, vo.itemName));

            holder.leftView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(final View view) {
                    boolean expand = false;
                    int scrollH = 0;
                    // When the layout holds only the four initial rows, this first tap builds the
                    // remaining rows. They are visible at once, expand stays false, and the label
                    // switches to the collapse text without any scrolling.
                    if (holder.goodsLayout.getChildCount() == 4) {
                        expand = false;
                        for (int i = 4; i < vo.itemDatas.size(); i++) {
                            computeMinPrice(vo.itemDatas.get(i));
                            typeAdapter.getView(i, null, holder.goodsLayout);
                        }
                    } else {
                        for (int i = 4; i < holder.goodsLayout.getChildCount(); i++) {
                            View child = holder.goodsLayout.getChildAt(i);
                            // After the loop, expand holds whether the last extra row was visible
                            // before this tap. True means this tap hid the rows, and scrollH then
                            // totals their heights, which are used to scroll back up.
                            expand = child.isShown();
                            child.setVisibility(child.isShown() ? View.GONE : View.VISIBLE);
                            scrollH += child.getHeight();
                        }
                    }
                    // Scrolls by minus the collapsed height only when rows were hidden. For
                    // example, three hidden rows of 100 px each scroll the page up by 300 px.
                    scrollContent(expand, -scrollH);
                    holder.leftView.setCompoundDrawablesWithIntrinsicBounds(0, 0, expand ? R.drawable.blue_unfold_ic : R.drawable.blue_fold_ic, 0);
                    int remain = holder.goodsLayout.getChildCount() - 4;
                    holder.leftView.setText(expand ? String.format("展开其余%s个%s", remain, vo.itemName) : "收起");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    private void scrollContent(boolean expanded, int scrollH) {
        // 仅在收起已展开部分时滚动
        if (scrollView == null) {
            return;
        }
        if (!expanded) {
            return;
        }
        scrollView.scrollBy(0, scrollH);
    }

    /**
     * Takes the lowest sell price among the item's children and stores it formatted as
     * minSellPrice. An empty price counts as 0, so a child with no price makes the minimum 0. A
     * non-numeric price makes Double.parseDouble throw NumberFormatException. Items with no
     * children keep their previous minSellPrice.
     */
    private void computeMinPrice(TicketTypeVo vo) {
        if (vo.itemDatas == null || vo.itemDatas.isEmpty()) {
            return;
        }
        double min = Double.MAX_VALUE;
        for (TicketTypeVo data : vo.itemDatas) {
            double price = TextUtils.isEmpty(data.getSellPrice()) ? 0 : Double.parseDouble(data.getSellPrice());
            if (min > price) {
                min = price;
            }
        }
        // Concatenating the double gives text such as "88.0" for a minimum of 88, and that text is
        // what formatPrice receives.
        vo.minSellPrice = StringUtils.formatPrice(min + "");
    }


    /**
     * Each stored row is passed back as convertView, so getView only re-binds the type name. The
     * row's ExpandableTypeAdapter is then found through the goods layout tag and refreshes its own
     * rows and cards.
     */
    public void refreshRows() {
        for (int i = 0; i < rowViews.size(); i++) {
            getView(i, rowViews.get(i), null);
            ExpandableTypeAdapter adapter = (ExpandableTypeAdapter) ((TypeHolder) rowViews.get(i).getTag()).goodsLayout.getTag();
            adapter.refreshGoods();
        }
    }

    private class TypeHolder {

        private DividerLinearLayout container;
        private TextView typeNameView;
        private GradientLayout goodsLayout;
        private TextView leftView;

        private TypeHolder(View convertView) {
            // The inflated root itself serves as the divider container, so ticket_type_item must
            // have a DividerLinearLayout as its root.
            container = (DividerLinearLayout) convertView;
            typeNameView = (TextView) convertView.findViewById(R.id.type_name);
            typeNameView.setTypeface(Typeface.DEFAULT_BOLD);
            goodsLayout = (GradientLayout) convertView.findViewById(R.id.goods_layout);
            leftView = (TextView) convertView.findViewById(R.id.left_view);
        }
    }
}
