/*
 * Lets the user switch the long-distance transport of a package by picking one option among the
 * group's details. The argument group is split into groupedDetails by the first branch's
 * productBranchId, keeping arrival order. initViews then builds one card per group, with a
 * selectable row per detail priced against the first detail's lowest daily price. One selection
 * spans all cards, since every row listener shares selectedSuppId, selectedIcon and
 * selectedPriceText. The confirm button returns the chosen id and its price text through the
 * activity result and finishes the activity.
 */
package com.tellevio.android.holiday.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.holiday.business.HolidayOrderItemTraffic;
import com.tellevio.android.holiday.model.v6.ProdPackageDetailVo;
import com.tellevio.android.holiday.model.v6.ProdPackageGroupVo;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.android.foundation.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 更换大交通
 *
 */
public class HolidayChangeTrafficFragment extends LvmmBaseFragment implements View.OnClickListener {
    private ProdPackageGroupVo packageGroup;
    long selectedSuppId;
    /**
     * Insertion-ordered, so cards appear in the order their branch ids first occur.
     */
    private Map<String, List<ProdPackageDetailVo>> groupedDetails = new LinkedHashMap<String, List<ProdPackageDetailVo>>();
    private LinearLayout trafficLayout;
    /**
     * Icon and price text of the currently selected row, held so a later tap can uncheck it and
     * confirm can return its text.
     */
    ImageView selectedIcon;
    TextView selectedPriceText;
    /**
     * Lowest daily price of the first detail and the baseline for every row's difference. It stays
     * 0 if that detail has no branch.
     */
    private double firstPrice;
    private String fromType = null;

    public HolidayChangeTrafficFragment() {
        super();
        if (ClassVerifier.enabled) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.holiday_change_traffic, null);
        // Must run before initViews, which builds cards from the groups that loadArguments fills.
        loadArguments();
        initTitleBar();
        initViews(v);

        return v;
    }

    private void loadArguments() {
        Bundle bundle = getArguments();
        // Precondition: arguments are present. Without a "flatGroup" group, nothing is grouped and
        // no cards are added.
        packageGroup = (ProdPackageGroupVo) bundle
                .getSerializable("flatGroup");
        if (packageGroup != null) {
            selectedSuppId = bundle
                    .getLong("id");
            fromType = bundle
                    .getString("from");
            showFromToast();
            groupDetails(packageGroup);
        }
    }
    
    /**
     * 
     * 统计
     * @see
     */
    private void showFromToast() {
        // Logs one event per known source type; any other or empty value logs nothing.
        if(!StringUtils.isEmpty(fromType)) {
            if(fromType.equals("INBOUNDLINE")) {
                EventTracker.onEvent(getActivity(), "交通_国内游");
            } else if(fromType.equals("OUTBOUNDLINE")) {
                EventTracker.onEvent(getActivity(), "交通_出境游");
            } else if(fromType.equals("AROUNDLINE")) {
                EventTracker.onEvent(getActivity(), "交通_周边游");
            }
        }  
    }
    /**
     * 
     * 初始化标题
     * @see
     */
    private void initTitleBar() {
        TopBarHelper topBarHelper = new TopBarHelper(
                (LvmmBaseActivity) getActivity(), true);
        topBarHelper.getTitleView().setText("更换大交通");
        topBarHelper.setup();
        topBarHelper.getRightView().setVisibility(View.INVISIBLE);
    }

    /**
     * 
     * 按 productBranchId 分组
     * @see
     */
    private void groupDetails(ProdPackageGroupVo packageGroup) {
        List<ProdPackageDetailVo> prodPackageDetails = packageGroup.prodPackageDetails;
        if (prodPackageDetails != null && prodPackageDetails.size() >= 1) {
            // Example: first-branch ids 11, 12, 11 give group "11" with details 0 and 2, and group
            // "12" with detail 1. Details with no branch are skipped.
            for (int i = 0; i < prodPackageDetails.size(); i++) {
                ProdPackageDetailVo detail = prodPackageDetails.get(i);
                if (detail.productBranchList != null && detail.productBranchList.size() >= 1) {
                    if (i == 0) {
                        firstPrice = detail.productBranchList.get(0).dailyLowestPriceYuan;
                    }
                    String branchId = "" + detail.productBranchList.get(0).productBranchId;
                    List<ProdPackageDetailVo> groupPackages = groupedDetails.get(branchId);
                    if (groupPackages == null) {
                        groupPackages = new ArrayList<ProdPackageDetailVo>();
                        groupPackages.add(detail);
                        groupedDetails.put(branchId, groupPackages);
                    } else {
                        groupPackages.add(detail);
                    }
                }
            }
        }
    }

    private void initViews(View view) {
        view.findViewById(R.id.confirm).setOnClickListener(this);
        trafficLayout = (LinearLayout) view.findViewById(R.id.traffic_layout);
        
        // The running index lets only the first card keep its title.
        int count = 0;
        for (String key : groupedDetails.keySet()) {
            View groupView = createGroupView(groupedDetails.get(key), count++);
            if (groupView != null) {
                trafficLayout.addView(groupView);
            }
        }

    }

    private View createGroupView(List<ProdPackageDetailVo> details, int groupIndex) {
        View groupView = LayoutInflater.from(getActivity()).inflate(
                R.layout.holiday_fill_order_traffic, null);
        View titleLayout = groupView.findViewById(R.id.holiday_order_traffic_title_layout);
        if (groupIndex > 0) {
            titleLayout.setVisibility(View.GONE);
        }
        if (details != null && details.size() > 0) {
            ProdPackageDetailVo detail = details.get(0);
            // The card header is bound from the group's first detail; the rows below cover every
            // detail in the group.
            new HolidayOrderItemTraffic(getActivity()).bindGroupWithFlag(groupView, packageGroup, detail, 0, true);
            LinearLayout trafficChooseLayer = (LinearLayout) groupView
                    .findViewById(R.id.traffic_choose_layout);
            // Cleared first so that only the rows added below appear.
            trafficChooseLayer.removeAllViews();
            for (int i = 0; i < details.size(); i++) {
                final ProdPackageDetailVo packageDetail = details.get(i);
                View view = LayoutInflater.from(getActivity()).inflate(
                        R.layout.traffic_choose_layout, null);
                final TextView bottomType = (TextView) view
                        .findViewById(R.id.holiday_order_traffic_bottom_type);
                final TextView bottomPrice = (TextView) view.findViewById(R.id.holiday_order_botom_price);
                final ImageView chooseIV = (ImageView) view.findViewById(R.id.traffic_choose_iv);
                View padding = view.findViewById(R.id.choose_line);
                if (packageDetail.productBranchList != null && packageDetail.productBranchList.size() > 0) {
                    bottomType.setText(packageDetail.productBranchList.get(0).branchName);
                    // Example: firstPrice 500 and a branch price of 650 show +￥150; a cheaper
                    // branch shows a minus sign.
                    double price = packageDetail.productBranchList.get(0).dailyLowestPriceYuan - firstPrice;
                    String price_s = price < 0 ? "-" : "+";
                    price = Math.abs(price);
                    bottomPrice.setText(price_s + "￥" + com.alsaria.android.foundation.utils.StringUtils.formatPrice(price + ""));
                }
                chooseIV.setVisibility(View.VISIBLE);
                // suppGoodsId must be numeric text, since it is parsed as a long here and on tap.
                // The matching row is recorded as the selection, so confirm returns its price text
                // even without a tap.
                if (selectedSuppId == Long.parseLong(packageDetail.getSuppGoodsId())) {
                    selectedIcon = chooseIV;
                    selectedPriceText = bottomPrice;
                    chooseIV.setImageResource(R.drawable.pay_choose_ischeck);
                } else {
                    chooseIV.setImageResource(R.drawable.pay_choose_nocheck);
                }
                // The separator is made visible on every row except the last.
                if (i != details.size() - 1) {
                    padding.setVisibility(View.VISIBLE);
                }
                view.setOnClickListener(new OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        // Only the previously checked icon is reset, which keeps a single checked
                        // row across all cards.
                        selectedSuppId = Long.parseLong(packageDetail.getSuppGoodsId());
                        selectedPriceText = bottomPrice;
                        if (selectedIcon != null) {
                            selectedIcon.setImageResource(R.drawable.pay_choose_nocheck);
                        }
                        selectedIcon = chooseIV;
                        chooseIV.setImageResource(R.drawable.pay_choose_ischeck);
                    }
                });
                trafficChooseLayer.addView(view);
            }
        }
        return groupView;
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is registered with this listener, so any click here returns the
        // current selection.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        Intent data = new Intent();
        // suppId is always sent as a long. defaultPrice is sent only when some row is selected,
        // and it carries that row's displayed text, such as "+￥150".
        data.putExtra("suppId", selectedSuppId);
        if (selectedPriceText != null) {
            data.putExtra("defaultPrice",selectedPriceText.getText().toString() );
        }
        // The extras travel with result code RESULT_CANCELED.
        getActivity().setResult(Activity.RESULT_CANCELED, data);
        getActivity().finish();
        NBSEventTraceEngine.onClickEventExit();
    }

}
