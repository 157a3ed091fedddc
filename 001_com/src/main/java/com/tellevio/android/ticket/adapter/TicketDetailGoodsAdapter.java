/*
 * Builds an expandable list of tickets: each group is a ticket product and its children are the
 * goods that can be booked. The constructor keeps only groups that pass isValidGoods. It flattens
 * combination products, replacing each supplier package with its own child goods. getGroupView
 * draws the header's arrow, separator lines, lowest price and title. createChildView fills each
 * goods row: type icon, prices, refund and pass-limit text, tag chips, book button and detail
 * link. Binding changes the model objects themselves: it fills in a missing lowest price, creates
 * missing tag lists and inserts a buy-present tag.
 */
package com.tellevio.android.ticket.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.adapter.AbstractExpandableListViewAdapter;
import com.tellevio.android.ticket.model.goods.ClientTicketGoodsItemVo;
import com.tellevio.android.ticket.model.goods.TicketNameType;
import com.tellevio.android.ticket.model.response.RopTicketSearchBean;
import com.alsaria.route.ns.base.FlowLayout;
import com.alsaria.base.bean.ClientTicketCombProductVo;
import com.alsaria.base.bean.goods.ClientTicketGoodsTagItems;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class TicketDetailGoodsAdapter extends AbstractExpandableListViewAdapter<ClientTicketGoodsItemVo<ClientTicketCombProductVo>, ClientTicketCombProductVo> {
    private View.OnClickListener detailClickListener;
    /**
     * Kept as a field but not used by the methods here.
     */
    View.OnClickListener titleClickListener;

    public TicketDetailGoodsAdapter(Context context, List<ClientTicketGoodsItemVo<ClientTicketCombProductVo>> ticketProducts,
                                    View.OnClickListener titleClickListener, View.OnClickListener detailClickListener) {
        super(context, null, null);
        this.groups = new ArrayList<>();
        this.children = new ArrayList<>();
        this.titleClickListener = titleClickListener;
        this.detailClickListener = detailClickListener;
        // ticketProducts must not be null; every entry is checked, and only valid ones become
        // groups.
        for (ClientTicketGoodsItemVo<ClientTicketCombProductVo> ticketProduct : ticketProducts) {
            if (isValidGoods(ticketProduct)) {
                groups.add(ticketProduct);
                // Combination groups are flattened. For items [A (SUPPLIER, child goods x and y),
                // B], the child list becomes [x, y, B]. Here x and y are marked SUPPLIER and take
                // their goods name as the product name.
                if(ticketProduct.getComb()){
                    ArrayList<ClientTicketCombProductVo> valuableProducts = new ArrayList<>();
                    for(ClientTicketCombProductVo combProduct:ticketProduct.getItemDatas()){
                        if("SUPPLIER".equals(combProduct.getPackageType())){
                            List<ClientTicketCombProductVo> combChildProducts=combProduct.getClientTicketGoodsVos();
                            // A supplier package with no child list adds nothing.
                            if(combChildProducts==null) continue;
                            for(ClientTicketCombProductVo childProduct:combChildProducts){
                                childProduct.setPackageType("SUPPLIER");
                                childProduct.setProductName(childProduct.getGoodsName());
                            }
                            valuableProducts.addAll(combProduct.getClientTicketGoodsVos());
                        }else {
                            valuableProducts.add(combProduct);
                        }
                    }
                    // A combination group whose flattening gives nothing gets no child list,
                    // though the group is still added.
                    if(valuableProducts.size()>0) {
                        children.add(valuableProducts);
                    }
                }else{
                    // Plain groups use their item list object directly as the child list.
                    children.add(ticketProduct.getItemDatas());
                }

            }
        }
    }

    /**
     * A plain group is valid when its item list is not empty. A combination group also needs at
     * least one item with a non-empty child goods list. The ternary keeps true once it is set, so
     * with items [empty, {x}, empty] the result is true.
     */
    private boolean isValidGoods(ClientTicketGoodsItemVo<ClientTicketCombProductVo> ticketGoods) {
        boolean isValid = false;
        if (ticketGoods.getItemDatas() != null && ticketGoods.getItemDatas().size() > 0) {
            if (ticketGoods.getComb()) {
                for (ClientTicketCombProductVo combGoods : ticketGoods.getItemDatas()) {
                    isValid = combGoods.getClientTicketGoodsVos() != null && combGoods.getClientTicketGoodsVos().size() > 0 ? true : isValid;
                }
            } else {
                isValid = true;
            }
        }
        return isValid;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        LinearLayout groupLayout = (LinearLayout) convertView;
        if (groupLayout == null) {
            groupLayout = (LinearLayout) View.inflate(context, R.layout.ticket_goods_spec_title_item, null);
            groupLayout.setTag(new GroupHolder(groupLayout));
        }
        GroupHolder groupHolder = (GroupHolder) groupLayout.getTag();
        // The first group hides the solid line above it.
        if (groups.size() > 0 && groupPosition == 0) {
            groupHolder.solidLine.setVisibility(View.GONE);
        } else {
            groupHolder.solidLine.setVisibility(View.VISIBLE);
        }

        // Reset first because views are reused; only the last group shows the bottom line, and
        // only while collapsed.
        groupHolder.bottomLine.setVisibility(View.GONE);
        if (isExpanded) {
            groupHolder.arrow.setImageResource(R.drawable.v7_top_sanjiaoxing);
            groupHolder.dashedLine.setVisibility(View.VISIBLE);
        } else {
            groupHolder.arrow.setImageResource(R.drawable.v7_bottom_sanjiaoxing);
            groupHolder.dashedLine.setVisibility(View.GONE);
            if (groupPosition == groups.size() - 1) {
                groupHolder.bottomLine.setVisibility(View.VISIBLE);
            }
        }
        ClientTicketGoodsItemVo group = (ClientTicketGoodsItemVo) getGroup(groupPosition);
        // An empty lowest price is written back as "0" into the group itself, so it shows "¥0".
        if (StringUtils.isEmpty(group.getMinSellPrice())) {
            group.setMinSellPrice("0");
        }
        groupHolder.minPriceText.setText("¥" + group.getMinSellPrice());

        TicketNameType.setViewValues(groupHolder.titleText, group);
        return groupLayout;
    }

    /**
     * Left empty: the title is set through TicketNameType in getGroupView.
     */
    @Override
    public void bindGroupTitle(TextView textView, ClientTicketGoodsItemVo<ClientTicketCombProductVo> ticketProductCombJoinVo, int groupPosition, Integer[] integers) {
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // 0 only when there are no child lists at all; otherwise it reads the list at the group's
        // index.
        return children.size() == 0 ? 0 : children.get(groupPosition).size();
    }

    /**
     * Adds a buy-present tag only for goods that have one and only when the list has none yet, so
     * binding the same goods again adds no duplicate. The tag goes before the last promotion tag,
     * or at the end if there is none. [promotion, other, promotion] gives size 2 and becomes
     * [promotion, other, buyPresent, promotion].
     */
    private void addBuyPresentTag(ClientTicketCombProductVo goodsVo, List<ClientTicketGoodsTagItems> firstTagItems) {
        if (goodsVo.isHasBuyPresent()) {
            int size = firstTagItems.size();
            for (int i = 0; i < firstTagItems.size(); i++) {
                if (ClientTicketGoodsTagItems.TagTypeEnum.buyPresent.name().equals(firstTagItems.get(i).getTagType())) {
                    return;
                }
                if (ClientTicketGoodsTagItems.TagTypeEnum.promotion.name().equals(firstTagItems.get(i).getTagType())) {
                    size = i;
                }
            }
            ClientTicketGoodsTagItems tagItems = new ClientTicketGoodsTagItems();
            tagItems.setName(context.getResources().getString(R.string.ticket_zeng));
            tagItems.setTagType(ClientTicketGoodsTagItems.TagTypeEnum.buyPresent.name());
            tagItems.setColor("purple");
            firstTagItems.add(size, tagItems);
        }
    }

    @Override
    public View createChildView(View convertView, List<ClientTicketCombProductVo> list, int groupPosition, int childPosition) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.ticket_detail_single_title, null);
            // The holder is stored under the first_tag key. The book button's plain tag and the
            // second_tag key on the detail text carry other data.
            convertView.setTag(R.id.first_tag, new ChildHolder(convertView));
        }
        ChildHolder holder = (ChildHolder) convertView.getTag(R.id.first_tag);

        ClientTicketGoodsItemVo<ClientTicketCombProductVo> clientTicketGoodsItemVo = (ClientTicketGoodsItemVo) getGroup(groupPosition);
        ClientTicketCombProductVo goodsVo = getChild(groupPosition, childPosition);


        // Only the group-buy and flash-sale types set an image. Other non-empty types make the
        // icon visible but leave its image unchanged.
        if (!StringUtils.isEmpty(goodsVo.getClientGoodType())) {
            holder.typeIcon.setVisibility(View.VISIBLE);
            if (RopTicketSearchBean.TICKET_PRODUCT_TYPE.TUANGOU.name().equals(goodsVo.getClientGoodType())) {
                holder.typeIcon.setImageResource(R.drawable.v7_tuangou);
            } else if (RopTicketSearchBean.TICKET_PRODUCT_TYPE.SECKILL.name().equals(goodsVo.getClientGoodType())) {
                holder.typeIcon.setImageResource(R.drawable.v7_miaosha);
            }
        } else {
            holder.typeIcon.setVisibility(View.GONE);
        }

        // Combination rows show the product name, which for supplier children was set from the
        // goods name in the constructor.
        holder.studentPrice.setText(clientTicketGoodsItemVo.getComb() ? goodsVo.getProductName() : goodsVo.getGoodsName());

        // For a sell price of 88 this is "￥88起", length 4, so the range passed covers only the
        // last character, 3 to 4.
        String sellPrice = "￥" + goodsVo.getSellPrice() + "起";
        holder.newPrice.setText(Utils.buildPriceSpan(sellPrice, sellPrice.length() - 1, sellPrice.length(), true));

        Utils.setStrikeThrough(holder.oldPrice, true);
        holder.oldPrice.setText("¥" + goodsVo.getMarketPrice());
        // Hidden here, and shown again only if addTagViews finds a "today" tag.
        holder.todayText.setVisibility(View.GONE);

        if (!StringUtils.isEmpty(goodsVo.getRefundType())) {
            holder.specialTags.setVisibility(View.VISIBLE);
            holder.refundText.setVisibility(View.VISIBLE);
            holder.refundText.setText(goodsVo.getRefundType());
        } else {
            // INVISIBLE keeps the row's space, unlike the GONE used for pass limit.
            holder.specialTags.setVisibility(View.INVISIBLE);
            holder.refundText.setVisibility(View.INVISIBLE);
        }

        if (!StringUtils.isEmpty(goodsVo.getPassLimit())) {
            holder.passLimitText.setVisibility(View.VISIBLE);
            holder.passLimitText.setText(goodsVo.getPassLimit());
        } else {
            holder.passLimitText.setVisibility(View.GONE);
        }

        // Clears the recycled row's tag chips and cashback text before they are built again.
        holder.bottomTags.removeAllViews();
        holder.bottomTags.setVisibility(View.GONE);
        holder.cashbackText.setText("");
        holder.cashbackText.setVisibility(View.GONE);

        // A missing list is replaced on the goods itself so addBuyPresentTag can insert into it.
        if (goodsVo.getSecondTagItems() == null) {
            goodsVo.setSecondTagItems(new ArrayList<>());
        }
        addBuyPresentTag(goodsVo, goodsVo.getSecondTagItems());
        // The chips go in this order: free insurance, then second tags, then first tags. Only
        // added chips count; refund and "today" tags do not make the bottom row show.
        boolean hasTag = false;

        hasTag |= goodsVo.isHasFreeInsurance() ? addTagView(holder.bottomTags, R.color.color_ffffff, R.color.color_5598dc, R.string
                .has_free_insurance) : false;

        hasTag |= addTagViews(holder, goodsVo.getSecondTagItems(), holder.bottomTags);
        hasTag |= addTagViews(holder, goodsVo.getFirstTagItems(), holder.bottomTags);

        holder.bottomTags.setVisibility(hasTag ? View.VISIBLE : View.GONE);


        // "PAY" goods get one button image; every other pay target gets the other one.
        DisplayUtils.setBackground(holder.bookButton, context.getResources().getDrawable("PAY".equals(goodsVo.getPayTarget()) ?
                R.drawable.ticket_book_ticket : R.drawable.ticket_book_lvmm));

        // The group and goods go together as a pair, read back by the click listener made here and
        // by the outside detail listener through the second_tag key.
        holder.bookButton.setTag(new Object[]{clientTicketGoodsItemVo, goodsVo});
        holder.bookButton.setOnClickListener(new TicketBookClickListener(this));

        holder.detailText.setTag(R.id.second_tag, new Object[]{clientTicketGoodsItemVo, goodsVo});
        holder.detailText.setOnClickListener(detailClickListener);

        return convertView;
    }

    private class GroupHolder {
        public ImageView arrow;
        public TextView titleText;
        public TextView minPriceText;
        public View dashedLine;
        public View bottomLine;
        public View solidLine;

        public GroupHolder(View convertView) {
            arrow = (ImageView) convertView.findViewById(R.id.right_arrow);
            titleText = (TextView) convertView.findViewById(R.id.item_title);
            // The group layout's min-price block is hidden once, when the holder is built; only
            // min_price_view is kept.
            convertView.findViewById(R.id.group_min_price_layout).setVisibility(View.GONE);
            minPriceText = (TextView) convertView.findViewById(R.id.min_price_view);
            dashedLine = convertView.findViewById(R.id.dashed_line);
            bottomLine = convertView.findViewById(R.id.bottom_line);
            solidLine = convertView.findViewById(R.id.solid_line);
        }
    }

    private class ChildHolder {

        ImageView typeIcon;

        TextView studentPrice;

        TextView newPrice;

        TextView oldPrice;

        TextView cashbackText;

        ImageView bookButton;

        FlowLayout specialTags;
        TextView todayText;
        TextView refundText;
        TextView passLimitText;

        FlowLayout bottomTags;

        View divider;
        TextView detailText;

        public ChildHolder(View view) {
            typeIcon = (ImageView) view.findViewById(R.id.ticket_type_view);
            studentPrice = (TextView) view.findViewById(R.id.ticket_single_stu);
            newPrice = (TextView) view.findViewById(R.id.ticket_single_new);
            oldPrice = (TextView) view.findViewById(R.id.ticket_single_old);
            cashbackText = (TextView) view.findViewById(R.id.ticket_cashback);
            bookButton = (ImageView) view.findViewById(R.id.ticket_single_book);
            specialTags = (FlowLayout) view.findViewById(R.id.special_tag_layout);
            todayText = (TextView) view.findViewById(R.id.today_ticket_view);
            refundText = (TextView) view.findViewById(R.id.refund_anytime);
            passLimitText = (TextView) view.findViewById(R.id.passlimit);
            bottomTags = (FlowLayout) view.findViewById(R.id.ticket_botton_layout);
            divider = view.findViewById(R.id.solid_line);
            detailText = (TextView) view.findViewById(R.id.ticket_detail_view);

            Utils.setStrikeThrough(oldPrice, true);
        }
    }

    /**
     * Names that are empty are skipped. Refund tags set the cashback text, so the last refund tag
     * wins. "Today" tags show the today text and the special-tag row. Every other tag is inflated
     * into tagsLayout as an orange-bordered chip, and only these make the result true.
     */
    private boolean addTagViews(ChildHolder holder, List<ClientTicketGoodsTagItems> tagItems, FlowLayout tagsLayout) {
        boolean hasTag = false;
        if (tagItems != null && tagItems.size() > 0) {
            for (ClientTicketGoodsTagItems tagItem : tagItems) {
                if (!StringUtils.isEmpty(tagItem.getName())) {
                    if ("refund".equals(tagItem.getTagType()) && !StringUtils.isEmpty(tagItem
                            .getName())) {
                        holder.cashbackText.setText(tagItem.getName());
                        holder.cashbackText.setVisibility(View.VISIBLE);
                    } else if ("today".equals(tagItem.getTagType())) {
                        holder.specialTags.setVisibility(View.VISIBLE);
                        holder.todayText.setVisibility(View.VISIBLE);
                        holder.todayText.setText(tagItem.getName());
                    } else {
                        // Inflating with a root attaches the chip and returns the root, so the new
                        // chip is the root's last child.
                        FlowLayout tagLayout = (FlowLayout) View.inflate(context, R.layout.ticket_tag, tagsLayout);
                        TextView textView = (TextView) tagLayout.getChildAt(tagLayout.getChildCount() - 1);
                        textView.setTextColor(context.getResources().getColor(R.color.color_ff8a00));
                        DisplayUtils.setBackground(textView, context.getResources().getDrawable(R.drawable.ff8a00_border));
                        textView.setText(tagItem.getName());
                        hasTag = true;
                    }
                }
            }
        }
        return hasTag;
    }

    /**
     * Adds one chip with the given string to bottomTags and always returns true.
     */
    private boolean addTagView(FlowLayout bottomTags, int textColor, int bgDrawableId, int textStrId) {
        FlowLayout tagLayout = (FlowLayout) View.inflate(context, R.layout.ticket_tag, bottomTags);
        TextView textView = (TextView) tagLayout.getChildAt(tagLayout.getChildCount() - 1);
        textView.setTextColor(context.getResources().getColor(textColor));
        textView.setTextColor(context.getResources().getColor(R.color.color_ff8a00));
        DisplayUtils.setBackground(textView, context.getResources().getDrawable(R.drawable.ff8a00_border));
        textView.setText(context.getResources().getString(textStrId));
        return true;
    }
}
