/*
 * Shows the ticket options of one package group in a list so the user can swap the ticket, with
 * each row priced relative to the first option. Bundle arguments fill the fragment's state, and
 * the first detail's price becomes basePrice. TicketAdapter then renders each detail and records
 * its difference in priceDiffMap, keyed by supplier goods id. Tapping a row stores that id in
 * selectedSuppId, refreshes the list and finishes the hosting activity. getSuppId and
 * getSelectedDiff read that shared state back, recomputing the difference for a row that was never
 * drawn.
 */
package com.tellevio.android.holiday.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.holiday.business.goodsdetail.OnClickPopWindowListener;
import com.tellevio.android.holiday.model.v6.ProdPackageDetailVo;
import com.tellevio.android.holiday.model.v6.ProdPackageGroupVo;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.base.bean.GoodsBaseVo;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 更换门票
 */
public class HolidayChangeTicketFragmentNew extends LvmmBaseFragment {

    private ProdPackageGroupVo packageGroup;
    private List<ProdPackageDetailVo> packageDetails;
    private long categoryId;
    private int adultCount;
    private int childCount;
    private boolean isCombHotelFlag;
    private int productNum;
    private Context activity;
    private ListView ticketListView;
    private String currentDate;
    /**
     * Price difference per supplier goods id, filled as rows are drawn in getView and read back by
     * getSelectedDiff.
     */
    private Map<String, Double> priceDiffMap = new HashMap<String, Double>();
    /**
     * Supplier goods id of the chosen ticket. It starts from the "suppId" argument and is replaced
     * when a row is tapped, and it decides which row shows the checked icon.
     */
    String selectedSuppId;
    /**
     * Price of the first detail on currentDate, subtracted from every row's price; it stays 0 when
     * there are no details.
     */
    private double basePrice;

    public HolidayChangeTicketFragmentNew() {
        super();
        if (ClassVerifier.enabled) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(
                R.layout.holiday_order_wine_scene_change_ticket_fragment,
                container, false);
        // Captured before the list is built because TicketAdapter inflates its rows with this
        // context.
        activity=getActivity();
        // Must run before initListView, because the adapter reads packageDetails, categoryId and
        // the counts that loadArguments sets.
        loadArguments();
        initListView(v);
        return v;
    }

    private void loadArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Precondition: the bundle carries a "prodPackageGroupVo" group. Its detail list and
            // category drive the whole screen.
            packageGroup = (ProdPackageGroupVo) bundle
                    .getSerializable("prodPackageGroupVo");
            packageDetails = packageGroup.prodPackageDetails;
            categoryId = packageGroup.categoryId;
            adultCount = bundle.getInt("adultCount");
            childCount = bundle.getInt("childCount");
            productNum  = bundle.getInt("productNum");
            isCombHotelFlag = bundle.getBoolean("isCombHotelFlag");
            currentDate = bundle.getString("currentDate");
            selectedSuppId = bundle.getString("suppId");
        }
        // Runs even when there are no arguments; then packageDetails is null and basePrice keeps
        // 0.
        initBasePrice();
    }

    /**
     * 初始化列表
     */
    private void initListView(View view) {
        ticketListView = (ListView) view.findViewById(R.id.lvTicket);
        ticketListView.setAdapter(new TicketAdapter());
    }

    /**
     * 以第一个门票的价格作为比较基准
     */
    private void initBasePrice() {
        // Example: if the first ticket costs 120 on currentDate and another costs 150, the second
        // row later shows +￥30.
        if (CollectionUtils.isNotEmpty(packageDetails)) {
            ProdPackageDetailVo detail = packageDetails.get(0);
            basePrice = getSelectedPrice(currentDate, detail);
        }
    }
    
    /**
     * 取所选日期的价格，取不到时用最低价
     */
    private double getSelectedPrice(String date, ProdPackageDetailVo detail) {
        // Only the local route, single ticket and other ticket categories look up a date-specific
        // price. Every other category goes straight to the lowest daily price.
        if (categoryId == EnumCategoryCodeType.category_route_local.getKey()
                || categoryId == EnumCategoryCodeType.category_single_ticket.getKey()
                || categoryId ==EnumCategoryCodeType.category_other_ticket.getKey()) {
            if (!StringUtils.isEmpty(date) && detail.productBranchList != null
                    && detail.productBranchList.size() > 0) {
                // Only the first branch's price map is consulted. Its keys are dates, compared to
                // the requested date by exact string equality.
                Map<String, String> selectPriceMap = detail.productBranchList.get(0).selectPriceMap;

                if (selectPriceMap != null) {
                    Iterator<String> iterator = selectPriceMap.keySet().iterator();

                    while (iterator.hasNext()) {
                        String selectDate = iterator.next();
                        if (selectDate.equals(date)) {
                            try {
                                // The stored text is divided by 100, so "12800" yields 128.0. If
                                // parsing fails, no other key can match, so the method falls
                                // through to the lowest price.
                                return Double.parseDouble(selectPriceMap.get(selectDate)) / 100;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }

        // Fallback is the first branch's dailyLowestPriceYuan, used only when that branch has at
        // least one recommended goods entry. Otherwise it returns 0, so that row shows the
        // negative of basePrice as its difference.
        return (detail.productBranchList != null && detail.productBranchList.size() > 0)
                && (detail.productBranchList.get(0).recommendBaseVoList != null && detail.productBranchList
                        .get(0).recommendBaseVoList.size() > 0) ? detail.productBranchList
                .get(0).dailyLowestPriceYuan : 0;
    }

    /**
     * 多人套餐时按份数设置数量
     */
    private void setCountText(ProdPackageDetailVo detail, TextView countText) {

        // A null detail leaves the text as the caller set it, which is the total passenger count.
        if (null == detail) {
            return;
        }

        int count = 0;
        // Each multi-person goods entry overwrites the text, so the last such entry in
        // recommendBaseVoList wins. If no entry covers more than one person, the text is left
        // untouched.
        for (int i = 0; i < detail.productBranchList.get(0).recommendBaseVoList.size(); i++) {

            GoodsBaseVo selectGoods = detail.productBranchList.get(0).recommendBaseVoList.get(i);
            count = calcPassengerCount(selectGoods);
            int adult = selectGoods.adult;
            int child = selectGoods.child;

            if ((adult + child) > 1) {
                countText.setText("x" + count);
            }
        }

    }

    /**
     * 份数计算
     */
    private int calcPassengerCount(GoodsBaseVo selectGoods) {

        int selectCount = 0;

        // Goods covering several people are counted in sets; single-person goods are counted per
        // traveller of their kind.
        if ((selectGoods.adult + selectGoods.child) > 1) { // 属于一个产品关联多个人
            if (isCombHotelFlag) {
                // With a combined hotel, the set count is simply the productNum argument.
                selectCount = productNum;
            } else {
                if (selectGoods.adult > 0 && adultCount > 0) {
                    // Integer division: goods for 2 adults with adultCount 5 gives 2 sets. The
                    // child branch is tried only when the adult branch does not apply, and the
                    // result is 0 when neither applies.
                    selectCount = adultCount / selectGoods.adult;
                } else if (selectGoods.child > 0 && childCount > 0) {
                    selectCount = childCount / selectGoods.child;
                }
            }

        } else if (selectGoods.child > 0) {
            // Child-only single goods use childCount. Anything else, including goods with zero
            // adults and zero children, uses adultCount.
            selectCount = childCount;
        } else {
            selectCount = adultCount;
        }

        return selectCount;
    }

    /**
     * 门票列表适配器
     */
    class TicketAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A missing detail list yields an empty list rather than failing.
            return packageDetails == null ? 0 : packageDetails.size();
        }

        @Override
        public Object getItem(int position) {
            return packageDetails.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled. The holder caching the child views is created only for a fresh
            // row and is reused through the view tag afterwards.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(activity).inflate(
                        R.layout.holiday_change_ticket_item, null);
                holder.nameText = (TextView) convertView.findViewById(R.id.ticket_text1);
                holder.branchText = (TextView) convertView.findViewById(R.id.ticket_text2);
                holder.validText = (TextView) convertView.findViewById(R.id.ticket_text3);
                holder.dateLabel = (TextView) convertView.findViewById(R.id.date_lable);
                holder.priceText = (TextView) convertView.findViewById(R.id.ticket_text4);
                holder.chooseIcon = (ImageView) convertView.findViewById(R.id.choose_iv);
                holder.countText = (TextView) convertView.findViewById(R.id.count);
                holder.detailText = (TextView) convertView.findViewById(R.id.product_detail);
                holder.dateSelectorLayout = (LinearLayout)convertView.findViewById(R.id.date_selector_layout);
                holder.divider = convertView.findViewById(R.id.line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final ProdPackageDetailVo detail = (ProdPackageDetailVo) packageDetails.get(position);
            // The date selector is hidden on every row, including recycled ones.
            holder.dateSelectorLayout.setVisibility(View.GONE);
            // These texts stay empty when the first branch has no recommended goods.
            String branchName = "";
            String productName = "";
            String certValidDay = "";
            if ((detail.productBranchList != null && detail.productBranchList.size() > 0)
                    && (detail.productBranchList.get(0).recommendBaseVoList != null && detail.productBranchList
                            .get(0).recommendBaseVoList.size() > 0)) {
                branchName = detail.productBranchList.get(0).branchName;
                productName = detail.productBranchList.get(0).productName;
                certValidDay = detail.productBranchList.get(0).recommendBaseVoList.get(0).certValidDay;
            }

            // A missing or "0" validity is displayed as 1 day.
            if (StringUtils.isEmpty(certValidDay) || certValidDay.equals("0")) {
                certValidDay = "1";
            }
            // The default count is all travellers; single and other ticket categories may replace
            // it with a set count from setCountText.
            holder.countText.setText("x" + (adultCount + childCount));
            if (EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId) || 
                    EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId) ) {
                setCountText(detail, holder.countText);
            }
            
            String vaildStr = certValidDay + "天内有效";

            // Both branches set the icon, because a recycled row would otherwise keep the previous
            // row's image. A null selectedSuppId never matches.
            if (detail.getSuppGoodsId().equals(selectedSuppId)) {
                holder.chooseIcon.setImageResource(R.drawable.pay_choose_ischeck);
            } else {
                holder.chooseIcon.setImageResource(R.drawable.pay_choose_nocheck);
            }
            holder.nameText.setText(productName);
            holder.branchText.setText(branchName);
            holder.validText.setText(vaildStr);

            // Worked example: basePrice 100 and a price of 80 give -20, which is stored in
            // priceDiffMap and shown as "-￥" followed by 20 formatted. A zero difference is shown
            // with a "+" sign.
            double price = getSelectedPrice(currentDate, detail);
            double diffPrice = price - basePrice;
            priceDiffMap.put(detail.getSuppGoodsId(), diffPrice);
            String addOrSplit = diffPrice < 0 ? "-" : "+";
            diffPrice = Math.abs(diffPrice);
            String unit = "￥";
            
            String showText = addOrSplit + unit + com.alsaria.android.foundation.utils.StringUtils.formatPrice("" + diffPrice);
            holder.priceText.setText(showText);

            // Only the last row hides its divider; the else branch restores it on recycled rows.
            if (position == getCount() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Selection updates the shared id and redraws the check icons, then closes the
                    // hosting activity. The new id is what getSuppId returns afterwards.
                    selectedSuppId = detail.getSuppGoodsId();
                    notifyDataSetChanged();
                    getActivity().finish();
                }
            });

            // The detail link is hidden only for combination tickets.
            if (EnumCategoryCodeType.category_comb_ticket.getKey().equals(categoryId)) {
                holder.detailText.setVisibility(View.GONE);
            } else {
                holder.detailText.setVisibility(View.VISIBLE);
            }

            // The pop-up listener is attached only when the first branch has goods entries, and it
            // passes the first entry's cancellation strategy text. Single tickets pass 3; every
            // other category passes 4.
            if (CollectionUtils.isNotEmpty(detail.productBranchList)
                    && CollectionUtils.isNotEmpty(detail.productBranchList.get(0).goodsBaseVoList)) {
                if (EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId)) {
                    holder.detailText.setOnClickListener(new OnClickPopWindowListener(
                            3, detail.getSuppGoodsId(),
                            null,
                            detail.productBranchList.get(0).goodsBaseVoList.get(0).cancelStrategyContent, 
                            getActivity()));
                } else {
                    holder.detailText.setOnClickListener(new OnClickPopWindowListener(
                            4, detail.getSuppGoodsId(),
                            null,
                            detail.productBranchList.get(0).goodsBaseVoList.get(0).cancelStrategyContent, 
                            getActivity()));
                }
            }

            return convertView;
        }

        class ViewHolder {
            TextView nameText;
            TextView branchText;
            TextView validText;
            TextView dateLabel;
            ImageView chooseIcon;
            TextView priceText;
            TextView countText;
            TextView detailText;
            LinearLayout dateSelectorLayout;
            View divider;
        }
    }

    public String getSuppId() {
        return selectedSuppId;
    }

    public double getSelectedDiff() {
        // Uses the difference cached when the row was drawn. For a selection whose row was never
        // drawn, the price is recomputed against basePrice. Returns 0 when nothing is selected or
        // the id matches no detail.
        Double diff = priceDiffMap.get(selectedSuppId);
        if (diff == null && packageDetails != null) {
            for (ProdPackageDetailVo detail : packageDetails) {
                if (detail.getSuppGoodsId().equals(selectedSuppId)) {
                    return getSelectedPrice(currentDate, detail) - basePrice;
                }
            }
        }
        return diff == null ? 0 : diff;
    }
}
