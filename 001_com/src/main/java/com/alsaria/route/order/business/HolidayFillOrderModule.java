/*
 * Builds the order-form section for one package group. getView2 inflates a header and one row per
 * group, and binds each group's first detail through bindItemView. bindItemView sets the day
 * label, hides the change button when there is nothing to choose, records a Params entry in a map
 * keyed by supplier goods id, and wires the change button to open the change-ticket screen with
 * request code 1737. onActivityResult finds the returned detail, swaps its Params entry, rebinds
 * the stored row with the returned date and price, and asks the fragment to reprice when the
 * chosen id differs. getParams returns the accumulated map.
 */
package com.alsaria.route.order.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.PackageData;
import com.alsaria.route.bean.Params;
import com.alsaria.route.bean.ProdPackageDetailVo;
import com.alsaria.route.bean.ProdPackageGroupVo;
import com.alsaria.route.bean.ProductBranchBaseVo;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.order.activity.HolidayChangeTicketActivity;
import com.alsaria.route.order.business.a.OrderItem;
import com.alsaria.route.order.fragment.HolidayFillOrderFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 便利组合公共模块（预定模块）
 */
public class HolidayFillOrderModule implements OrderItem {

    /**
     * The fragment's activity. The click handler casts it to LvmmBaseActivity to start the change
     * screen for a result.
     */
    private Context context;

    private HolidayFillOrderFragment fragment;

    private PackageData packageData;

    /**
     * Row whose change button was last tapped. While it is null, onActivityResult ignores every
     * result.
     */
    private View selectedItemView;

    private long categoryId;

    private String groupType;

    /**
     * Set to true after the first accepted change, for the whole module rather than per row. From
     * then on, day labels and the "currentDate" extra use currentDate.
     */
    private boolean ticketChanged;

    private int adultNum;
    private int childNum;
    private int productNum;

    /**
     * Price text shown in each bound row. It is replaced by the "defaultPrice" extra after a
     * change, so later binds show the returned value.
     */
    private String  defaultPrice = "+¥0";
    /**
     * Both dates start from the fragment's visit date. currentDate is replaced by the change
     * result, and visitDate is overwritten by the first price date when a local-route row is
     * bound.
     */
    private String currentDate;
    private String visitDate;

    /**
     * Detail whose Params entry currently stands for the selected row. After getView2 it holds the
     * first detail of the last group that has details.
     */
    private ProdPackageDetailVo selectedDetail;
    private int selectedGroupIndex;

    /**
     * Details sharing a supplier goods id share one Params: the first record creates it and later
     * records only update its fields.
     */
    private Map<String, Params> paramsBySuppGoodsId = new HashMap<String, Params>();

    /**
     * Counts and the visit date are read from the fragment once, here.
     */
    public HolidayFillOrderModule(HolidayFillOrderFragment fragment, PackageData packageData) {
        this.fragment = fragment;
        context = fragment.getActivity();
        this.packageData = packageData;
        categoryId = packageData.categoryId;
        groupType = packageData.groupType;

        adultNum = fragment.getAdultNum();
        childNum = fragment.getChildNum();
        productNum = fragment.getProductNum();
        currentDate = fragment.getVisitDate();
        visitDate = fragment.getVisitDate();
    }

    @Override
    public View getView2() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.holiday_fill_order_module_layout,null);
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.module_update_layout);
        TextView moduleNameTv = (TextView) rootView.findViewById(R.id.module_update_module_name);
        moduleNameTv.setText(packageData.groupName);

        List<ProdPackageGroupVo> packageDataList = packageData.packageDataList;
        if (packageDataList != null && packageDataList.size() > 0){
            ProdPackageGroupVo flatGroup;
            for (int i = 0; i < packageDataList.size(); i++){
                flatGroup = packageDataList.get(i);
                final View itemView = LayoutInflater.from(context).inflate(R.layout.holiday_fill_order_module_item_choose, null);
                List<ProdPackageDetailVo> prodPackageDetails = flatGroup.prodPackageDetails;
                // A group without details still gets a row, but the row is left unbound with no
                // click handler.
                if (prodPackageDetails != null && prodPackageDetails.size() > 0) {
                    final ProdPackageDetailVo detail = prodPackageDetails.get(0);
                    selectedDetail = detail;
                    final ProdPackageGroupVo group = flatGroup;
                    String startDay = group.getStartDay();
                    // Falls back to visitDate, which an earlier local-route row may already have
                    // replaced with its first price date.
                    if(StringUtils.isEmpty(startDay))
                        startDay = visitDate;
                    final String useDate = startDay;
                    final int groupIndex = i;
                    final int productCount = productNum;
                    bindItemView(itemView,group,detail,useDate,groupIndex,productCount);
                }
                // The last row hides its divider line.
                if(i==packageDataList.size()-1){
                    itemView.findViewById(R.id.line).setVisibility(View.GONE);
                }
                layout.addView(itemView);
            }
        }


        return rootView;
    }

    /**
     * Fills one row from a group and its chosen detail, then records that detail's Params. The
     * date is the row's start date, or the returned date when rebinding after a change.
     */
    private void bindItemView(final View itemView,final ProdPackageGroupVo group,final ProdPackageDetailVo detail,final String date,final int groupIndex,final int productCount){
        TextView moduleLayoutNameTv = (TextView) itemView.findViewById(R.id.module_layout_name);
        View changeBtn = itemView.findViewById(R.id.module_layout_change);
        View branchLayout = itemView.findViewById(R.id.branch_layout);
        TextView priceTv = (TextView) itemView.findViewById(R.id.module_layout_tv_price);
        TextView tv2Tv = (TextView) itemView.findViewById(R.id.module_layout_tv2);
        branchLayout.setVisibility(View.GONE);
        tv2Tv.setVisibility(View.GONE);
        TextView bottomTv = (TextView) itemView.findViewById(R.id.module_layout_tv3);

        if (group != null && group.prodPackageGroupLineVo != null) {
            String targetDate = ticketChanged ? currentDate : date;
            long dayDifference = DateUtils.daysBetween(fragment.getVisitDate(), targetDate,null);
            // The day number is one more than the difference, so a difference of 0 reads as day 1
            // and a difference of 2 reads as day 3.
            long dayCount = dayDifference + 1;
            String text = "第" + dayCount + "天";
            if(EnumCategoryCodeType.category_route_local.getKey().equals(categoryId)) {
                bottomTv.setText(String.format(text+"(%s天)", group.prodPackageGroupLineVo.travelDays + ""));
            } else {
                bottomTv.setText(String.format(text+"(%s天%s晚)", group.prodPackageGroupLineVo.travelDays+"",group.prodPackageGroupLineVo.stayDays+""));
            }
        }

        if (EnumCategoryCodeType.category_route_local.getKey().equals(categoryId)){
            // The first selectable price date overwrites the module-wide visitDate, which later
            // rows and the recordParams fallback then see.
            List<String> dates = HolidayOrderUtils.getSelectPriceDates(detail);
            if (dates != null && dates.size() > 0){
                visitDate = dates.get(0);
            }
            // && binds tighter than ||, so the button hides when there are no details, or when
            // there are at most one detail and at most one date. With one detail and three dates,
            // it stays visible.
            if (group.prodPackageDetails == null || group.prodPackageDetails.size() <= 1 && dates != null && dates.size() <= 1) {
                changeBtn.setVisibility(View.GONE);
            }

        } else {
            if (group.prodPackageDetails == null || group.prodPackageDetails.size() <= 1) {
                changeBtn.setVisibility(View.GONE);
            }
        }

        List<ProductBranchBaseVo> productBranchList = detail.productBranchList;

        // Without branches the row gets no name, price, Params entry or click handler.
        if (productBranchList == null || productBranchList.size() < 1){
            return;
        }

        moduleLayoutNameTv.setText(productBranchList.get(0).productName);
        priceTv.setText(defaultPrice);

        String endDate = group.getEndDay();
        if(StringUtils.isEmpty(endDate))
            endDate = visitDate;
        // The product count is passed as the Params index argument.
        recordParams(productCount,date,endDate,detail);

        changeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The row, index and detail are stored before launching, so the result can be
                // applied to this row.
                selectedItemView = itemView;
                selectedGroupIndex = groupIndex;
                selectedDetail = detail;

                Intent newIntent = new Intent(context,HolidayChangeTicketActivity.class);
                Bundle extra = new Bundle();
                extra.putSerializable("flatGroup", group);
                extra.putString("groupType", groupType);
                // Long.parseLong throws NumberFormatException if the supplier goods id is not
                // numeric.
                extra.putLong("id", Long.parseLong(detail.getSuppGoodsId()));
                if (ticketChanged)
                    extra.putString("currentDate", currentDate);
                else
                    extra.putString("currentDate", visitDate);
                extra.putInt("adultNum", adultNum);
                extra.putInt("childNum", childNum);
                extra.putInt("productNum", productNum);
                extra.putBoolean("isCombHotelFlag", fragment.isCombHotel());
                extra.putString("visDate", visitDate);
                extra.putString("from", fragment.getRouteType());
                extra.putLong("CATEGORYID",categoryId);
                newIntent.putExtra("bundle",extra);
                LvmmBaseActivity activity = (LvmmBaseActivity) context;
                AppLogger.logInfo("activity is:"+activity);
                // onActivityResult below accepts only this same request code.
                activity.startActivityForResult(newIntent,1737);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public Map<String,Params> getParams(){
        return paramsBySuppGoodsId;
    }
    /**
     * Creates or updates the Params for a detail. It also stamps the detail itself with "PACK" and
     * the module's category id.
     */
    private void recordParams(int index,String visitDate, String endDate, ProdPackageDetailVo detail) {
        if(detail == null || detail.getSuppGoodsId() == null)
            return;

        detail.itemRelationvo = "PACK";
        detail.categoryId = categoryId;

        String suppGoodsId = detail.getSuppGoodsId();
        // groupType is set only when the entry is first created.
        Params params = paramsBySuppGoodsId.get(suppGoodsId);

        if (params == null){
            params = new Params(index, detail);
            paramsBySuppGoodsId.put(suppGoodsId,params);
            params.setGroupType(groupType);
        }

        // An empty date falls back to the module-wide visitDate.
        if(StringUtils.isEmpty(visitDate))
            visitDate = this.visitDate;

        // For inbound local routes, adult and child amounts come from the first time-price of the
        // first recommendation of the first branch.
        if (fragment.isInboundLine() && EnumCategoryCodeType.category_route_local.getKey().equals(categoryId)
                && CollectionUtils.isNotEmpty(detail.productBranchList)
                && CollectionUtils.isNotEmpty(detail.productBranchList.get(0).recommendBaseVoList)
                && CollectionUtils.isNotEmpty(detail.productBranchList.get(0).recommendBaseVoList.get(0).suppGoodsBaseTimePriceVoList)
                ) {

            // A value that fails to parse leaves the amount as it was.
            try {
                params.adultAmt = Long.valueOf(StringUtils.toPriceValue("" + detail.productBranchList
                        .get(0).recommendBaseVoList.get(0).suppGoodsBaseTimePriceVoList.get(0).auditPrice));
            } catch (Exception e) {
            }

            try {
                params.childAmt = Long.valueOf(StringUtils.toPriceValue("" + detail.productBranchList
                        .get(0)
                        .recommendBaseVoList.get(0).suppGoodsBaseTimePriceVoList.get(0).childPrice));

            } catch (Exception e) {

            }
        }

        // Quantities are overwritten on each call. The count is adults plus children, so 2 adults
        // and 1 child give 3, independent of productNum.
        params.setAdultQuantitie(adultNum);
        params.setChildQuantitie(childNum);
        params.setCount(adultNum+childNum);
        params.setVisitDate(visitDate);
        params.setEndDate(endDate);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from other requests are ignored, and so are results that arrive when state is
        // missing.
        if (requestCode != 1737)
            return;

        if (selectedItemView == null)
            return;

        if (data == null)
            return;

        if (packageData == null)
            return;

        List<ProdPackageGroupVo> packageDataList = packageData.packageDataList;
        // Guards against a stored index beyond the current list.
        if (packageDataList == null || packageDataList.size() <= selectedGroupIndex)
            return;

        final ProdPackageGroupVo group = packageDataList.get(selectedGroupIndex);
        final List<ProdPackageDetailVo> prodPackageDetails = group.prodPackageDetails;
        if (prodPackageDetails == null)
            return;

        // A missing extra reads as 0. The id is compared as decimal text against each detail's id,
        // and the first match wins.
        long fillOrderSuppId = data.getLongExtra("suppId", 0);
        ProdPackageDetailVo detail = null;
        for (int i = 0; i < prodPackageDetails.size(); ++i){
            detail = prodPackageDetails.get(i);
            if (!StringUtils.isEmpty(detail.getSuppGoodsId())
                    && (fillOrderSuppId + "").equals(detail.getSuppGoodsId())) {
                break;
            }
            // Cleared on each mismatch so that detail is null when nothing matched.
            detail = null;
        }

        if(detail == null)
            return;

        // The old entry is removed before bindItemView records the new one. If both share an id,
        // the entry is recreated with fresh fields.
        if(selectedDetail != null)
            paramsBySuppGoodsId.remove(selectedDetail.getSuppGoodsId());

        // Set before rebinding so the row's day label uses the returned currentDate.
        ticketChanged = true;

        defaultPrice = data.getStringExtra("defaultPrice");

        // 重新计算日期
        currentDate = data.getStringExtra("currentDate");
        final int groupIndex = selectedGroupIndex;
        final int productCount = productNum;
        // Rebinding replaces the row's click listener with one bound to the new detail and date.
        bindItemView(selectedItemView,group,detail,currentDate,groupIndex,productCount);

        // A reprice is requested only when the chosen id differs from the previous one. An
        // unparsable previous id also triggers it.
        if (selectedDetail != null) {
            try {
                if (fillOrderSuppId != Long.parseLong(selectedDetail.getSuppGoodsId())) {
                    fragment.requestPrice();
                }
            }catch (Exception e){
                e.printStackTrace();
                fragment.requestPrice();
            }
        }

        // Updated only after the comparison, because the comparison needs the previous id.
        selectedDetail = detail;

    }
}
