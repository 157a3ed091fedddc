/*
 * Lets the user swap the cruise insurance item. Each SuppGoodsSaleReVo from the relationSaleVo
 * argument is shown as one row whose tag holds that vo, and the row whose branch id equals the
 * productId argument starts checked. selectedView, shared by bindItem, ItemChoiceListener and
 * onClick, holds the single chosen row. Confirming returns that row's vo to the calling activity
 * as extra "data" with result code 105.
 */
package com.alsaria.ship.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.util.CmViewTracker;
import com.alsaria.base.view.ActionBarView;
import com.alsaria.android.foundation.uikit.dialog.CommLoadingDialog;
import com.alsaria.resource.holiday.ProductBranchBaseVo;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.resource.other.FlatClientProdPackageGroupVo;
import com.alsaria.resource.other.RelationSaleVo;
import com.alsaria.resource.other.SuppGoodsSaleReVo;
import com.alsaria.ship.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.List;

/**
 * 邮轮更换保险
 *
 */
@NBSInstrumented
public class ShipChangeInsuranceFragment extends LvmmBaseFragment implements
        View.OnClickListener {

    private long categoryId;
    private List<SuppGoodsSaleReVo> insuranceVos = null;
    private int adultCount, childCount;
    private String productBranchId = null;
    /**
     * Row currently chosen; null when no row matched the productId argument and none was tapped.
     */
    private View selectedView = null;

    CommLoadingDialog loadingDialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.ship_fragment_change_insurance, null);
        // The arguments must hold relationSaleVo, and productId is compared against in bindItem,
        // so both are read before initViews builds the rows.
        loadArguments();
        setupActionBar();
        initViews(rootView);
        return rootView;
    }

    private void loadArguments() {
        Bundle args = getArguments();
        RelationSaleVo relationSaleVo = (RelationSaleVo) args
                .getSerializable("relationSaleVo");
        categoryId = relationSaleVo.categoryId;
        insuranceVos = relationSaleVo.suppGoodsSaleReVos;
        adultCount = args.getInt("adultCount");
        childCount = args.getInt("childCount");
        productBranchId = args.getString("productId");

        trackPageView();
    }

    private void trackPageView() {
        CmViewTracker.trackPageView(getActivity(), "保险_邮轮");
    }

    private void setupActionBar() {
        ActionBarView actBarView = new ActionBarView((LvmmBaseActivity) getActivity(), true);
        actBarView.getTitleView().setText("更换保险");
        actBarView.init();
        actBarView.getRightView().setVisibility(View.INVISIBLE);
    }

    private void initViews(View rootView) {
        loadingDialog = new CommLoadingDialog(getActivity());
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.holiday_change_hotel_layout);
        rootView.findViewById(R.id.confirm).setOnClickListener(this);
        rootView.findViewById(R.id.layout_top).setVisibility(View.GONE);
        layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < insuranceVos.size(); i++) {
            View itemView = inflater.inflate(R.layout.ship_insurance_item_layout, null);
            SuppGoodsSaleReVo reVo = insuranceVos.get(i);
            // The tag is read back in onClick to return the chosen vo.
            itemView.setTag(reVo);
            bindItem(itemView, reVo, i);
            layout.addView(itemView);
        }

    }

    private void bindItem(View itemView, SuppGoodsSaleReVo reVo, int i) {
        ProductBranchBaseVo branch = reVo.reProductBranchBaseVo;
        TextView productNameTxt = (TextView) itemView.findViewById(R.id.product_name);
        TextView productDetailTxt = (TextView) itemView.findViewById(R.id.product_detail);
        TextView branchNameTxt = (TextView) itemView.findViewById(R.id.branch_name);
        TextView layoutTxt = (TextView) itemView.findViewById(R.id.layout_price);
        RadioButton isChooseBtn = (RadioButton) itemView.findViewById(R.id.is_choose);

        productNameTxt.setText(reVo.reProduct.productName);
        branchNameTxt.setText(branch.branchName);
        // The radio ignores taps so that a tap reaches the row's listener, which keeps only one
        // row checked.
        isChooseBtn.setClickable(false);

        // The last row hides its divider line.
        if (i == insuranceVos.size() - 1) {
            itemView.findViewById(R.id.line).setVisibility(View.GONE);
        }
        String reType = reVo.reType;
        if (reVo.goodsVOList != null && reVo.goodsVOList.size() > 0) {
            // The first goods may be ordered up to the number of travellers, for example 2 adults
            // plus 1 child gives 3.
            reVo.goodsVOList.get(0).maxQuantity = adultCount + childCount;
        }

        if ((categoryId == EnumCategoryCodeType.category_insurance.getKey()
                || categoryId == EnumCategoryCodeType.category_single_ticket.getKey()
                || categoryId == EnumCategoryCodeType.category_other_ticket.getKey()
                || categoryId == EnumCategoryCodeType.category_visa.getKey())
                && reVo.goodsVOList != null && reVo.goodsVOList.size() > 0) {
            // For these four categories the first goods' minimum is lowered to 0.
            reVo.goodsVOList.get(0).minReal = 0;
            reVo.goodsVOList.get(0).minQuantity = 0;
        }
        if (!StringUtils.isEmpty(reType)
                && !reType.equals(FlatClientProdPackageGroupVo.AddtionRelationType.DEFAULT.getKey())
                && !reType.equals(FlatClientProdPackageGroupVo.AddtionRelationType.OPTIONAL.getKey())
                && !reType.equals(FlatClientProdPackageGroupVo.AddtionRelationType.OPTION.getKey())
                && reType.equals(FlatClientProdPackageGroupVo.AddtionRelationType.AMOUNT.getKey())
                && reVo.goodsVOList != null && reVo.goodsVOList.size() > 0) {
            // Applies only when reType is the AMOUNT key, and the minimum becomes the traveller
            // count; because it runs later, it overrides the 0 set above.
            reVo.goodsVOList.get(0).minQuantity = adultCount + childCount;
        }


        // Preselects the row for the currently chosen branch.
        if (productBranchId.equals(reVo.reProductBranchBaseVo.productBranchId)) {
            selectedView = itemView;
            isChooseBtn.setChecked(true);
        }
        // A unit price of 35.0 shows as "¥", the formatted 35.0, then "/份".
        layoutTxt.setText("¥" + StringUtils.formatPrice("" + getUnitPrice(reVo)) + "/份");
        // Each row gets its own listener, but they all share selectedView, which is how the
        // previous row is unchecked.
        itemView.setOnClickListener(new ItemChoiceListener());
        productDetailTxt.setTag(reVo);
        productDetailTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SuppGoodsSaleReVo vo = (SuppGoodsSaleReVo) v.getTag();
            }
        });
    }

    /**
     * Price of the first time-price entry of the first goods; 0 when the vo is null or either list
     * is missing or empty.
     */
    private double getUnitPrice(SuppGoodsSaleReVo vo) {
        double price = 0;
        if (vo != null) {
            if (vo.goodsVOList == null || vo.goodsVOList.size() <= 0) {
                return 0;
            }
            if (vo.goodsVOList.get(0).suppGoodsBaseTimePriceVoList == null || vo.goodsVOList.get(0).suppGoodsBaseTimePriceVoList.size() <= 0) {
                return 0;
            }
            price = vo.goodsVOList.get(0).suppGoodsBaseTimePriceVoList.get(0).priceYuan;
        }
        return price;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Returns the activity's own intent; without a selection it goes back without a "data"
        // extra.
        Intent intent = getActivity().getIntent();
        if (selectedView != null) {
            intent.putExtra("data", (SuppGoodsSaleReVo) selectedView.getTag());
        }
        getActivity().setResult(105, intent);
        getActivity().finish();
        NBSEventTraceEngine.onClickEventExit();
    }

    @NBSInstrumented
    private class ItemChoiceListener implements View.OnClickListener {
        private RadioButton currentRadio = null;
        private RadioButton previousRadio = null;

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            currentRadio = (RadioButton) v.findViewById(R.id.is_choose);

            // The previous row is unchecked only when a different row is tapped; tapping the same
            // row just checks it again.
            if (selectedView != null && selectedView != v) {
                previousRadio = (RadioButton) selectedView.findViewById(R.id.is_choose);
                previousRadio.setChecked(false);
            }
            currentRadio.setChecked(true);
            selectedView = v;
            NBSEventTraceEngine.onClickEventExit();
        }
    }

}
