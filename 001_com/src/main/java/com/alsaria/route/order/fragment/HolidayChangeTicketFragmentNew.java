/*
 * Shows the package group's alternative ticket products in an expandable list and lets the user
 * pick one, then reports the picked goods id and its price difference to the host. onCreateView
 * reads the arguments and fixes a base price, then setupList groups the details by product,
 * buildGroups and applyFoldState cut each group to its shown rows, and TicketListAdapter2 draws
 * them. The fragment and adapter share suppId, priceMap and groupedDetails. Row clicks change
 * suppId, drawing a row stores its spread in priceMap, and the more row rebuilds the adapter's
 * child lists from groupedDetails. readArguments must run before initViews, because setupList
 * reads packageGroup and suppId.
 */
package com.alsaria.route.order.fragment;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.ui.textview.TextViewUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.GoodsBaseVo;
import com.alsaria.route.bean.ProdPackageDetailVo;
import com.alsaria.route.bean.ProdPackageGroupVo;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.order.business.detail.HotelBranchClickListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HolidayChangeTicketFragmentNew extends LvmmBaseFragment {
    private Context context;
    private ProdPackageGroupVo packageGroup;
    private List<ProdPackageDetailVo> packageDetails;
    private long categoryId;
    private int adultCount, childCount, productNum;
    private boolean combHotelFlag;
    private String currentDate;
    private String suppId;
    private double basePrice;
    private boolean showGoodsName;
    /**
     * Price difference against basePrice, keyed by suppGoodsId; getChildView fills it as rows are
     * drawn and getSelectedPrice reads it.
     */
    private Map<String, Double> priceMap = new HashMap<>();
    private ExpandableListView listView;
    /**
     * Product id to its package details, with the group holding the initially selected goods
     * first; the source of every rebuilt or unfolded group.
     */
    private Map<String, List<ProdPackageDetailVo>> groupedDetails;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.holiday_order_wine_scene_change_fragment, container, false);
        context = getActivity();
        // Must come before initViews, which builds the list from packageGroup and compares rows
        // against suppId.
        readArguments();
        initViews(root);
        return root;
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            packageGroup = (ProdPackageGroupVo) args.getSerializable("prodPackageGroupVo");
            // Kept in the server's original order; initBasePrice and getSelectedPrice use this
            // list, not the grouped one.
            packageDetails = packageGroup.prodPackageDetails;
            categoryId = packageGroup.categoryId;
            adultCount = args.getInt("adultCount");
            childCount = args.getInt("childCount");
            productNum = args.getInt("productNum");
            combHotelFlag = args.getBoolean("isCombHotelFlag");
            currentDate = args.getString("currentDate");
            suppId = args.getString("suppId");
            showGoodsName = args.getBoolean("isShowGoodsName");
        }
        // Runs after the fields it reads (packageDetails, categoryId, currentDate) are assigned.
        initBasePrice();
    }

    private void initViews(View root) {
        listView = (ExpandableListView) root.findViewById(R.id.elvTicket);
        setupList(packageGroup);
    }

    /**
     * Buckets details by the productId of their first branch, keeping first-seen order through
     * LinkedHashMap, then moves the bucket holding the selected goods to the front. It builds
     * folded child lists, titles each group and expands every group.
     */
    private void setupList(ProdPackageGroupVo packageGroup) {
        List<String> groupNames = new ArrayList<>();
        groupedDetails = new LinkedHashMap<>();
        String selectedSuppId = "";
        List<ProdPackageDetailVo> packageDetails = packageGroup.prodPackageDetails;
        Map<String, List<ProdPackageDetailVo>> tempMap = new LinkedHashMap();
        for (int i = 0; i < packageDetails.size(); i++) {
            ProdPackageDetailVo product = packageDetails.get(i);
            // Details with no branch belong to no group and are never shown.
            if (product.productBranchList != null && product.productBranchList.size() > 0) {
                String productId = product.productBranchList.get(0).productId;
                if (StringUtils.nullToEmpty(suppId).equals(product.getSuppGoodsId())) {
                    // Records the product (not the goods) of the selected item; if several details
                    // match, the last one wins.
                    selectedSuppId = productId;
                }
                if (tempMap.get(productId) == null) {
                    List<ProdPackageDetailVo> temp = new ArrayList<>();
                    temp.add(product);
                    tempMap.put(productId, temp);
                } else {
                    tempMap.get(productId).add(product);
                }
            }
        }
        // Example: buckets P1, P2, P3 with the selection in P3 end up as P3, P1, P2. The remove
        // stops P3 being re-added by the loop below; when nothing matched, the empty key is simply
        // absent.
        if (tempMap.get(selectedSuppId) != null) {
            groupedDetails.put(selectedSuppId, tempMap.get(selectedSuppId));
        }
        tempMap.remove(selectedSuppId);
        for (Map.Entry<String, List<ProdPackageDetailVo>> entry : tempMap.entrySet()) {
            groupedDetails.put(entry.getKey(), entry.getValue());
        }
        // Starts folded, so at most three rows per group are shown.
        List<List<ProdPackageDetailVo>> childList = buildGroups(true);
        if (CollectionUtils.isNotEmpty(childList)) {
            for (List<ProdPackageDetailVo> child : childList) {
                if (CollectionUtils.isNotEmpty(child)) {
                    // The group title is the product name of the first row's first branch.
                    groupNames.add(child.get(0).productBranchList.get(0).productName);
                }
            }
        }
        TicketListAdapter2 tickListAdapter = new TicketListAdapter2(groupNames, childList);
        listView.setAdapter(tickListAdapter);
        for (int i = 0; i < tickListAdapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
        // Consume group clicks so the groups stay expanded
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {


            @Override
            @SensorsDataInstrumented
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(parent, v, groupPosition);
                return true;
            }
        });
    }

    /**
     * Rebuilds one child list per entry of groupedDetails in its order. Inside each group the row
     * matching suppId is moved to index 0 while the others keep their order, so when folding to
     * three rows the selected one stays visible. isFold applies to every group at once.
     */
    private List<List<ProdPackageDetailVo>> buildGroups(boolean isFold) {
        List<List<ProdPackageDetailVo>> childList = new ArrayList<List<ProdPackageDetailVo>>();
        for (Map.Entry<String, List<ProdPackageDetailVo>> entry : groupedDetails.entrySet()) {
            List<ProdPackageDetailVo> list = entry.getValue();
            List<ProdPackageDetailVo> temp = new ArrayList<>();
            Iterator<ProdPackageDetailVo> it = list.iterator();
            while (it.hasNext()) {
                ProdPackageDetailVo info = it.next();
                if (StringUtils.nullToEmpty(suppId).equals(info.getSuppGoodsId())) {
                    temp.add(0, info);
                } else {
                    temp.add(info);
                }
            }
            childList.add(applyFoldState(temp, isFold));


        }
        return childList;
    }

    /**
     * True when the shown list is as long as the product's full group in groupedDetails. A group
     * of two or three rows therefore counts as full even while folded, and a group of five shown
     * as three does not.
     */
    private boolean isFullGroup(List<ProdPackageDetailVo> list) {
        boolean flag = false;
        if (CollectionUtils.isNotEmpty(list)) {
            String productId = list.get(0).productBranchList.get(0).productId;
            if (groupedDetails != null && groupedDetails.size() > 0) {
                List<ProdPackageDetailVo> source = groupedDetails.get(productId);
                if (CollectionUtils.isNotEmpty(source)) {
                    if (source.size() == list.size()) {
                        flag = true;
                    }
                }
            }
        }
        return flag;
    }


    /**
     * Folds to the first three rows or unfolds to the whole group, then marks which row carries
     * the more/less control.
     */
    private List<ProdPackageDetailVo> applyFoldState(List<ProdPackageDetailVo> temp, boolean isFold) {
        if (CollectionUtils.isNotEmpty(temp)) {
            List<ProdPackageDetailVo> source = new ArrayList<>();
            String productId = temp.get(0).productBranchList.get(0).productId;
            if (groupedDetails != null && groupedDetails.size() > 0) {
                source = groupedDetails.get(productId);
            }
            if (isFold) {
                if (temp.size() > 3) {
                    // subList is a view over temp, which is a fresh list, so the group in
                    // groupedDetails is untouched.
                    temp = temp.subList(0, 3);
                }
            } else {
                // Unfolding refills from groupedDetails in its stored order, so the selected row
                // is not moved to the top in this state.
                temp.clear();
                if (CollectionUtils.isNotEmpty(source)) {
                    for (ProdPackageDetailVo item : source) {
                        temp.add(item);
                    }
                }
            }
            // The control depends on the full group size, not the shown size. A group of five gets
            // it on the third row when folded and on the fifth when unfolded, and a group of three
            // never gets it.
            if (CollectionUtils.isNotEmpty(source) && source.size() > 3) {
                setVisibleFlags(temp, true);
            } else {
                setVisibleFlags(temp, false);
            }

        }
        return temp;
    }


    /**
     * Clears isVisible on every row and, when visible is true, sets it only on the last row. These
     * are the same objects held in groupedDetails, so the flags persist until the next rebuild.
     */
    private void setVisibleFlags(List<ProdPackageDetailVo> source, boolean visible) {
        if (CollectionUtils.isNotEmpty(source)) {
            int size = source.size();
            for (int i = 0; i < size; i++) {
                ProdPackageDetailVo packageDetailVo = source.get(i);
                packageDetailVo.isVisible = false;
                if (visible) {
                    if (i == size - 1) {
                        packageDetailVo.isVisible = true;
                    }

                }
            }
        }
    }

    /**
     * Returns the name of the first goods entry with at least one adult. If none has an adult (or
     * that name is empty), it falls back to the first entry's name. It returns an empty string for
     * an empty list.
     */
    private String pickGoodsName(List<GoodsBaseVo> list) {
        String goodsName = "";
        if (CollectionUtils.isNotEmpty(list)) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                GoodsBaseVo goodsBaseVo = list.get(i);
                if (goodsBaseVo.adult > 0) {
                    goodsName = goodsBaseVo.goodsName;
                    break;
                }
            }
            if (StringUtils.isEmpty(goodsName)) {
                goodsName = list.get(0).goodsName;
            }
        }
        return goodsName;
    }

    /**
     * The first detail's price becomes the baseline that every row's spread is measured against,
     * so that row shows as +¥0.
     */
    private void initBasePrice() {
        if (CollectionUtils.isNotEmpty(packageDetails)) {
            ProdPackageDetailVo prodPackageDetail = packageDetails.get(0);
            double price = calculatePrice(currentDate, prodPackageDetail);
            basePrice = price;
        }
    }

    /**
     * When no date is given, it takes the first sellable date from HolidayOrderUtils. For the four
     * ticket-like categories it looks up that date in the first branch's selectPriceMap and
     * divides by 100, so "12800" gives 128.0. In all other cases, or when the date is missing from
     * the map, it returns dailyLowestPriceYuan if recommended goods exist, else 0.
     */
    private double calculatePrice(String defaultDate, ProdPackageDetailVo detailVo) {
        List<String> validDays = null;
        if (StringUtils.isEmpty(defaultDate)) {
            validDays = HolidayOrderUtils.getSelectPriceDates(detailVo);
            if (CollectionUtils.isNotEmpty(validDays)) {
                defaultDate = validDays.get(0);
            }
        }
        if (EnumCategoryCodeType.category_route_local.getKey().equals(categoryId)
                || EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId)
                || EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId)
                || EnumCategoryCodeType.category_comb_ticket.getKey().equals(categoryId)) {
            if (!StringUtils.isEmpty(defaultDate)) {
                if (detailVo.productBranchList != null && detailVo.productBranchList.size() > 0) {
                    Map<String, String> priceMap = detailVo.productBranchList.get(0).selectPriceMap;
                    if (priceMap != null) {
                        for (Map.Entry<String, String> entry : priceMap.entrySet()) {
                            String key = entry.getKey();
                            if (key.equals(defaultDate)) {
                                String basePrice = entry.getValue();
                                double max = 0;
                                try {
                                    max = Double.parseDouble(basePrice);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // An unparseable price skips this entry; with no other
                                    // matching key the method drops to the daily-lowest fallback.
                                    continue;
                                }
                                return max / 100;
                            }
                        }
                    }
                }
            }
        }
        if (detailVo.productBranchList != null && detailVo.productBranchList.size() > 0 && detailVo.productBranchList.get(0).recommendBaseVoList != null && detailVo.productBranchList.get(0).recommendBaseVoList.size() > 0) {
            return detailVo.productBranchList.get(0).dailyLowestPriceYuan;
        }
        return 0;
    }

    /**
     * Overwrites the count text with "x" plus calcCount for every recommended goods covering more
     * than one person. When several do, the last one decides the text.
     */
    private void showCount(ProdPackageDetailVo data, TextView testView) {
        if (data != null && data.productBranchList.get(0).recommendBaseVoList != null) {
            for (int i = 0; i < data.productBranchList.get(0).recommendBaseVoList.size(); i++) {
                GoodsBaseVo goodsBaseVo = data.productBranchList.get(0).recommendBaseVoList.get(i);
                int count = calcCount(goodsBaseVo);
                int totalPerson = goodsBaseVo.adult + goodsBaseVo.child;
                if (totalPerson > 1) {
                    testView.setText("x" + count);
                }
            }
        }
    }

    /**
     * Multi-person goods: with combHotelFlag it returns productNum; otherwise it divides the
     * travellers by the persons per goods using integer division, adults first. For example, 4
     * adults with 2 adults per goods gives 2, and 3 adults gives 1. Single-person goods return the
     * child count for child goods, else the adult count.
     */
    private int calcCount(GoodsBaseVo goodsBaseVo) {
        int countTime = 0;
        int totalPerson = goodsBaseVo.adult + goodsBaseVo.child;
        if (totalPerson > 1) {
            if (combHotelFlag) {
                countTime = productNum;
            } else {
                if (goodsBaseVo.adult > 0 && adultCount > 0) {
                    countTime = adultCount / goodsBaseVo.adult;
                } else if (goodsBaseVo.child > 0 && childCount > 0) {
                    countTime = childCount / goodsBaseVo.child;
                }
            }
        } else {
            if (goodsBaseVo.child > 0) {
                countTime = childCount;
            } else {
                countTime = adultCount;
            }
        }
        return countTime;
    }


    /**
     * Reflects the last row the user tapped, or the argument value if none was tapped.
     */
    public String getSuppId() {
        return suppId;
    }

    /**
     * Uses the spread cached when the selected row was drawn. If that row was never drawn, it
     * computes the spread from packageDetails. It returns 0 when no detail matches.
     */
    public double getSelectedPrice() {
        Double spread = priceMap.get(suppId);
        if (spread == null && packageDetails != null) {
            for (ProdPackageDetailVo detail : packageDetails) {
                if (detail.getSuppGoodsId().equals(suppId)) {
                    return calculatePrice(currentDate, detail) - basePrice;
                }
            }
        }
        return spread == null ? 0 : spread;
    }

    /**
     * Receives one title per group and one row list per group in the same order; childLists is
     * replaced whenever the more/less control is tapped.
     */
    public class TicketListAdapter2 extends BaseExpandableListAdapter {

        private List<String> groupNames;
        private List<List<ProdPackageDetailVo>> childLists;

        public TicketListAdapter2(List<String> groupNames, List<List<ProdPackageDetailVo>> childLists) {
            this.groupNames = groupNames;
            this.childLists = childLists;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
        }

        @Override
        public int getGroupCount() {
            return groupNames == null ? 0 : groupNames.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            if (CollectionUtils.isNotEmpty(childLists.get(groupPosition))) {
                return childLists.get(groupPosition).size();
            }
            return 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupNames.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return childLists.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        /**
         * Builds a new plain TextView for the title on every call; it does not reuse convertView.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            TextView tv = new TextView(context);
            TextViewUtils.setTextSize(tv, 16f);
            tv.setTextColor(context.getResources().getColor(R.color.color_333333));
            tv.setPadding(DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(10));
            String groupName = groupNames.get(groupPosition);
            tv.setText(groupName);
            tv.setBackground(context.getResources().getDrawable(R.color.color_ffffff));
            return tv;
        }

        /**
         * Besides binding the row, it has side effects: it stores the row's spread in priceMap and
         * installs the click handlers that change suppId or refold the groups.
         */
        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolder2 holder;
            if (convertView == null) {
                holder = new ViewHolder2();
                convertView = LayoutInflater.from(context).inflate(R.layout.holiday_change_ticket_item_new, null);
                holder.nameText = (TextView) convertView.findViewById(R.id.ticket_text2);
                holder.dateText = (TextView) convertView.findViewById(R.id.ticket_text3);
                holder.priceText = (TextView) convertView.findViewById(R.id.ticket_text4);
                holder.checkIcon = (ImageView) convertView.findViewById(R.id.choose_iv);
                holder.countText = (TextView) convertView.findViewById(R.id.count);
                holder.moreLayout = (LinearLayout) convertView.findViewById(R.id.llMore);
                holder.moreText = (TextView) convertView.findViewById(R.id.tvMore);
                holder.divider = convertView.findViewById(R.id.line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder2) convertView.getTag();
            }
            final ProdPackageDetailVo child = childLists.get(groupPosition).get(childPosition);
            String goodsName = "";
            String validDay = "";
            if (child.productBranchList != null && child.productBranchList.size() > 0 && child.productBranchList.get(0).recommendBaseVoList != null && child.productBranchList.get(0).recommendBaseVoList.size() > 0) {
                validDay = child.productBranchList.get(0).recommendBaseVoList.get(0).certValidDay;
                if (showGoodsName) {
                    goodsName = pickGoodsName(child.productBranchList.get(0).goodsBaseVoList);
                } else {
                    goodsName = child.productBranchList.get(0).branchName;
                }
            }

            // A missing or zero validity is shown as one day.
            if (StringUtils.isEmpty(validDay) || validDay.equals("0")) {
                validDay = "1";
            }
            // Default count is all travellers; showCount may replace it for single and other
            // ticket categories.
            holder.countText.setText("x" + (adultCount + childCount));
            if (EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId) || EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId)) {
                showCount(child, holder.countText);
            }

            String date = validDay + "天内有效";
            if (child.getSuppGoodsId().equals(suppId)) {
                holder.checkIcon.setImageResource(R.drawable.comm_pay_choose_ischeck);
            } else {
                holder.checkIcon.setImageResource(R.drawable.comm_pay_choose_nocheck);
            }
            holder.nameText.setText(goodsName);
            holder.dateText.setText(date);
            // Example: basePrice 100 and a row priced 80 give a spread of -20, cached as -20 and
            // shown with a "-" prefix and the absolute value 20.
            double spread = calculatePrice(currentDate, child) - basePrice;
            priceMap.put(child.getSuppGoodsId(), spread);
            String prefix = "+";
            if (spread < 0) {
                prefix = "-";
            }
            spread = Math.abs(spread);
            holder.priceText.setText(prefix + "¥" + StringUtils.formatPrice(spread + ""));
            // A divider follows the last row of each group except the final group.
            if (childPosition == childLists.get(groupPosition).size() - 1 && groupPosition != groupNames.size() - 1) {
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.divider.setVisibility(View.GONE);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Writes straight to the fragment's selection, then redraws so only the tapped
                    // row shows the checked icon; buildGroups will also put it first on the next
                    // rebuild.
                    suppId = child.getSuppGoodsId();
                    notifyDataSetChanged();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            if (CollectionUtils.isNotEmpty(child.productBranchList) && CollectionUtils.isNotEmpty(child.productBranchList.get(0).goodsBaseVoList)) {
                // Only single-ticket and other-ticket rows with goods get a clickable, highlighted
                // name wired to HotelBranchClickListener with the first goods' cancel text; other
                // rows show a grey name.
                if (EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId)) {

                    final HotelBranchClickListener hotelbranchClickListener = new HotelBranchClickListener(3, child.getSuppGoodsId(), null, child.productBranchList.get(0).goodsBaseVoList.get(0).cancelStrategyContent, getActivity());
                    holder.nameText.setOnClickListener(hotelbranchClickListener);
                    hotelbranchClickListener.setGoodsId(true);
                    holder.nameText.setTextColor(context.getResources().getColor(R.color.color_66B7fb));
                } else if (EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId)) {
                    final HotelBranchClickListener otherTicketBranchClickListener = new HotelBranchClickListener(4, child.getSuppGoodsId(), null, child.productBranchList.get(0).goodsBaseVoList.get(0).cancelStrategyContent, getActivity());
                    holder.nameText.setOnClickListener(otherTicketBranchClickListener);
                    otherTicketBranchClickListener.setGoodsId(true);
                    holder.nameText.setTextColor(context.getResources().getColor(R.color.color_66B7fb));
                } else {
                    holder.nameText.setTextColor(context.getResources().getColor(R.color.color_999999));
                }
            } else {
                holder.nameText.setOnClickListener(null);
                holder.nameText.setClickable(false);
                holder.nameText.setTextColor(context.getResources().getColor(R.color.color_999999));
            }

            // isVisible was set by setVisibleFlags on the last shown row of groups larger than
            // three.
            if (child.isVisible) {
                holder.moreLayout.setVisibility(View.VISIBLE);
            } else {
                holder.moreLayout.setVisibility(View.GONE);
            }
            // Decides both the label and the action. A full group shows the up arrow and, when
            // tapped, folds every group. Otherwise the down arrow unfolds every group.
            final boolean expanded = isFullGroup(childLists.get(groupPosition));
            if (expanded) {
                holder.moreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_top_arrow, 0);
                holder.moreText.setText("收起");
            } else {
                holder.moreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_bottom_down_arrow, 0);
                holder.moreText.setText("查看更多");
            }


            holder.moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Rebuilds all groups from groupedDetails, so tapping in one group changes the
                    // fold state of every group.
                    childLists = buildGroups(expanded);
                    notifyDataSetChanged();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEmpty() {
            return false;
        }

        @Override
        public void onGroupExpanded(int groupPosition) {

        }

        @Override
        public void onGroupCollapsed(int groupPosition) {

        }

        @Override
        public long getCombinedChildId(long groupId, long childId) {
            return 0;
        }

        @Override
        public long getCombinedGroupId(long groupId) {
            return 0;
        }

        class ViewHolder2 {
            TextView nameText;
            TextView dateText;
            TextView priceText;
            ImageView checkIcon;
            TextView countText;
            TextView moreText;
            LinearLayout moreLayout;
            View divider;
        }

    }

}
