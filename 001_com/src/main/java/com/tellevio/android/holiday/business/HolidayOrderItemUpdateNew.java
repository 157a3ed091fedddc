/*
 * Builds the order section for a package's upgrades, showing only the first upgrade group with its
 * first product option as the default. bindPackageItem fills that row, wires the plus, minus and
 * detail controls, and records the bound option in selectedDetail. The title's change control gets
 * an UpgradeClickListener for the row. Plus and minus keep the count at 0 or 1, add or remove the
 * group's Params in paramsMap (read through getParamsMap), and then the fragment recomputes the
 * price. onActivityResult applies an option returned to it to the row held in itemView and
 * groupIndex and rebinds that row.
 */
package com.tellevio.android.holiday.business;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.holiday.business.base.HolidayOrderItem;
import com.tellevio.android.holiday.business.goodsdetail.OnClickPopWindowListener;
import com.tellevio.android.holiday.fragment.HolidayFillOrderFragment;
import com.tellevio.android.holiday.model.Params;
import com.tellevio.android.holiday.model.v6.PackageData;
import com.tellevio.android.holiday.model.v6.ProdPackageDetailVo;
import com.tellevio.android.holiday.model.v6.ProdPackageGroupVo;
import com.alsaria.base.util.StatisticsUtil;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HolidayOrderItemUpdateNew implements HolidayOrderItem {

    HolidayFillOrderFragment fragment;
    Context context;
    /**
     * Shared between steps: getView2 and onActivityResult assign it before bindPackageItem reads
     * it for the price label.
     */
    private String priceText = "+￥0";
    private int adultCount;
    private int childCount;
    private int infantCount;
    private String groupType;//打包类型
    private long categoryId;//产品类型
    private PackageData packageData;
    // view and group index of the item whose product is being changed
    View itemView;
    int groupIndex;

    /**
     * The detail most recently bound by bindPackageItem. Each bind replaces it, including the
     * rebind in onActivityResult, so afterwards it holds the returned option.
     */
    ProdPackageDetailVo selectedDetail;

    /**
     * Holds one Params per group, keyed by the group id string. Plus clicks add or refresh an
     * entry and minus clicks remove it.
     */
    private Map<String, Params> paramsMap = new HashMap<String, Params>();

    public HolidayOrderItemUpdateNew(HolidayFillOrderFragment fragment, PackageData dataList) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
        this.packageData = dataList;
        this.groupType = dataList.groupType;
        this.categoryId = dataList.categoryId;
        // Passenger counts are captured once here and used by every Params built later, whatever
        // the fragment's counts become.
        this.adultCount = fragment.getAdultCount();
        this.childCount = fragment.getChildCount();
        this.infantCount = fragment.getProductNum();
    }

    @Override
    public Map<String, Params> getParamsMap() {
        return paramsMap;
    }

    @Override
    public View getView2() {
        // The header uses a fixed icon and title; the single upgrade row is added into
        // llContainer.
        View view = LayoutInflater.from(context).inflate(R.layout.holiday_abroad_order_title_layout, null);

        LinearLayout llContainer = (LinearLayout) view.findViewById(R.id.llContainer);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        TextView tvChange = (TextView) view.findViewById(R.id.tvChange);
        ImageView ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
        ivIcon.setImageResource(R.drawable.icon_holiday_order_update);
        tvTitle.setText("升级其他");

        List<ProdPackageGroupVo> dataList = packageData.packageDataList;
        // Only the first group is shown. With a null or empty list, just the header comes back and
        // no change listener is attached.
        if (CollectionUtils.isNotEmpty(dataList)) {
            ProdPackageGroupVo vo = dataList.get(0);
            List<ProdPackageDetailVo> detailVos = vo.prodPackageDetails;
            // With zero or one options the change control is hidden, but its text is still set and
            // its listener still attached below.
            if (detailVos == null || detailVos.size() <= 1) {
                tvChange.setVisibility(View.GONE);
            }
            tvChange.setText("更换升级");

            // This is the same first group as vo above.
            ProdPackageGroupVo groupVo = dataList.get(0);
            //绑定打包子项
            View priceView = LayoutInflater.from(context).inflate(R.layout.holiday_abroad_fill_order_update_item, null);
            List<ProdPackageDetailVo> detailVo = groupVo.prodPackageDetails;
            if (detailVo != null && detailVo.size() > 0) { //一个打包项里可能有很多的产品选择，但这里只取了第一个做为默认选择项。
                ProdPackageDetailVo prodPackageDetailVo = detailVo.get(0);
                // Without branches, priceText keeps whatever it held before, which is initially
                // "+￥0".
                if (CollectionUtils.isNotEmpty(prodPackageDetailVo.productBranchList)) {
                    priceText = "+￥" + StringUtils.formatPrice(prodPackageDetailVo.productBranchList.get(0).dailyLowestPriceYuan + "");
                }
                bindPackageItem(priceView, groupVo, prodPackageDetailVo, 0);
            }
            llContainer.addView(priceView);

            // The listener receives this item, the row view and its group, so it can act on the
            // displayed row.
            tvChange.setOnClickListener(new UpgradeClickListener(this, priceView, groupVo));
        }
        return view;
    }

    /**
     * Fills the row from the given option and attaches new plus, minus and detail listeners.
     * Calling it again with another option makes later clicks act on that option.
     */
    private void bindPackageItem(View priceView, ProdPackageGroupVo groupVo, ProdPackageDetailVo prodPackageDetailVo, int index) {

        TextView moduleLayoutName = (TextView) priceView.findViewById(R.id.module_layout_name);
        TextView module_layout_price = (TextView) priceView.findViewById(R.id.module_layout_price);
        TextView module_layout_tv1 = (TextView) priceView.findViewById(R.id.module_layout_tv1);
        TextView module_layout_tv2 = (TextView) priceView.findViewById(R.id.module_layout_tv2);

        LinearLayout llDetail = (LinearLayout) priceView.findViewById(R.id.llDetail);
        // The whole llDetail area opens the popup for the bound option's supplier goods id.
        llDetail.setOnClickListener(new OnClickPopWindowListener(1, prodPackageDetailVo.getSuppGoodsId(), fragment.getActivity()));

        final ImageView plus = (ImageView) priceView.findViewById(R.id.produce_number_plus);
        final ImageView minus = (ImageView) priceView.findViewById(R.id.produce_number_minus);
        final TextView produce_number = (TextView) priceView.findViewById(R.id.produce_number);
        plus.setOnClickListener(new QuantityClickListener(0, plus, minus, produce_number, groupVo, prodPackageDetailVo));
        minus.setOnClickListener(new QuantityClickListener(1, plus, minus, produce_number, groupVo, prodPackageDetailVo));

        selectedDetail = prodPackageDetailVo;

        String branchName = "";
        String projectTypeName = "";
        if (prodPackageDetailVo.productBranchList != null && prodPackageDetailVo.productBranchList.size() > 0) {
            branchName = prodPackageDetailVo.productBranchList.get(0).branchName;
            projectTypeName = prodPackageDetailVo.productBranchList.get(0).projectTypeName;
        }
        module_layout_tv1.setText(branchName);
        module_layout_tv2.setText("第" + groupVo.getStartAndEndDays() + "天");

        // Type name and price label are set only when the option has at least one branch;
        // otherwise they keep their previous text.
        if (prodPackageDetailVo.productBranchList != null && prodPackageDetailVo.productBranchList.size() >= 1) {
            moduleLayoutName.setText(projectTypeName);
            module_layout_price.setText(priceText);
        }
    }


    /**
     * Handles the row's plus (action 0) or minus (action 1) button and caps the count between 0
     * and 1.
     */
    private class QuantityClickListener implements View.OnClickListener {

        private int action = 0;    //0:"+" 1:"-"
        private ProdPackageGroupVo packageGroup = null;
        private ProdPackageDetailVo detailVo = null;
        private ImageView plusImage = null;
        private ImageView minusImage = null;
        private TextView countText = null;

        public QuantityClickListener(int action, ImageView plus, ImageView minus, TextView count, ProdPackageGroupVo packageGroup, ProdPackageDetailVo detailVo) {
            this.packageGroup = packageGroup;
            this.detailVo = detailVo;
            this.action = action;
            this.plusImage = plus;
            this.minusImage = minus;
            this.countText = count;
        }


        @Override
        public void onClick(View v) {
            showBookingTip();
            int number = 0;
            try {
                // Text that is not a valid integer is treated as 0.
                number = Integer.parseInt(countText.getText().toString().trim());
            } catch (NumberFormatException nfe) {
            }

            if (action == 0) {
                // Example: the text reads "0" and plus is clicked. updateParams runs while the
                // text still shows "0", number becomes 1, and the row is redrawn showing "1".
                if (number >= 1) {
                    ToastUtil.showToast(context, R.drawable.face_fail, "已到最大预订数量", 0);
                    return;
                }
                String startDay = packageGroup.getStartDay(fragment.getVisitDate());
                String endDay = packageGroup.getEndDay(fragment.getVisitDate());
                updateParams(countText, startDay, endDay, detailVo, packageGroup.groupId.toString());
                number += 1;
            } else {
                if (number <= 0) {
                    ToastUtil.showToast(context, R.drawable.face_fail, "已到最小预订数量", 0);
                    return;
                }
                // Going from 1 to 0 removes the group's entry directly from the map.
                number -= 1;
                paramsMap.remove(packageGroup.groupId.toString());
            }

            // The price is recomputed after the map change, and the views are redrawn afterwards.
            fragment.computePrice();
            updateQuantityViews(number, countText, plusImage, minusImage);
        }
    }


    /**
     * Creates or refreshes the group's Params from the given detail. The count is read from the
     * row text at call time, so it reflects whatever the caller has already displayed.
     */
    private void updateParams(TextView produce_Number, String visitDate, String endDate, ProdPackageDetailVo detailVo, String groupId) {
        if (detailVo == null || detailVo.getSuppGoodsId() == null) {
            return;
        }
        int price = StringUtils.toInt(produce_Number.getText().toString());
        // Mutates the passed detail, tagging it as a package item with this package's category.
        detailVo.itemRelationvo = "PACK";
        detailVo.categoryId = categoryId;
        Params params = paramsMap.get(groupId);
        if (params == null) {
            params = new Params(0, detailVo);
            params.setGroupType(groupType);
            params.setGoodsType(groupType);
        } else if (price == 0) { //如果数量为0，清空表单数据
            paramsMap.remove(groupId);
            return;
        }

        // Both new and existing entries are put back under the group id before their fields are
        // refreshed.
        paramsMap.put(groupId, params);
        params.setDetailVo(detailVo);

        // A null or blank start day becomes an empty string; the end day is kept as given.
        if (!StringUtils.hasText(visitDate)) {
            visitDate = "";
        }
        params.setAdultQuantitie(adultCount);
        params.setChildQuantitie(childCount);
        // The count is adults plus children, e.g. 2 adults and 1 child give 3.
        params.setCount(adultCount + childCount);
        params.setVisitDate(visitDate);
        params.setEndDate(endDate);
    }

    /**
     * @param tag           0:不生成，1：生成
     */
    private void updateQuantityViews(int tag, TextView produceNumber, ImageView plus, ImageView minus) {
        // A tag of 1 or more shows "1" and anything else shows "0"; the plus and minus icons swap
        // between their normal and pressed drawables to match.
        if (tag >= 1) {
            plus.setImageResource(R.drawable.icon_plus_normal);
            minus.setImageResource(R.drawable.icon_minus_press);
            produceNumber.setText("1");
        } else {
            plus.setImageResource(R.drawable.icon_plus_press);
            minus.setImageResource(R.drawable.icon_minus_normal);
            produceNumber.setText("0");
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on request code 1737 and only while itemView is non-null. Each guard below
        // returns without changing the views or the map.
        if (requestCode == 1737 && itemView != null) {
            if (data == null) {
                return;
            }
            if (packageData == null) {
                return;
            }
            List<ProdPackageGroupVo> dataList = packageData.packageDataList;
            // groupIndex must be a valid index into the package's groups.
            if (dataList == null || dataList.size() <= groupIndex) {
                return;
            }
            ProdPackageGroupVo upgradPackageGroupVo = dataList.get(groupIndex);
            if (upgradPackageGroupVo.prodPackageDetails == null) {
                return;
            }
            ProdPackageDetailVo detailvo = null;
            detailvo = (ProdPackageDetailVo) data.getSerializableExtra("flat");
            if (detailvo == null) {
                return;
            }
            // A missing "isCheck" extra counts as selected.
            boolean isCheck = data.getBooleanExtra("isCheck", true);
            ImageView plusImage = (ImageView) itemView.findViewById(R.id.produce_number_plus);
            ImageView minusImage = (ImageView) itemView.findViewById(R.id.produce_number_minus);
            TextView countText = (TextView) itemView.findViewById(R.id.produce_number);
            // The count text is set before updateParams, so a selected option reads "1" there and
            // its existing entry is refreshed rather than removed.
            if (!isCheck) {
                updateQuantityViews(0, countText, plusImage, minusImage);
            } else {
                updateQuantityViews(1, countText, plusImage, minusImage);
            }
            // The returned "defaultPrice" becomes the label shown by the rebind below.
            priceText = data.getStringExtra("defaultPrice");
            String startDay = upgradPackageGroupVo.getStartDay(fragment.getVisitDate());
            String endDay = upgradPackageGroupVo.getEndDay(fragment.getVisitDate());
            if (isCheck) {
                updateParams(countText, startDay, endDay, detailvo, upgradPackageGroupVo.groupId.toString());
            } else {
                paramsMap.remove(upgradPackageGroupVo.groupId.toString());
            }
            fragment.computePrice();
            // Rebinding shows the returned option's names and price, points the listeners at it
            // and stores it in selectedDetail.
            bindPackageItem(itemView, upgradPackageGroupVo, detailvo, groupIndex);


        }

    }

    /**
     * Logs a statistics event on each quantity click for the two listed route types. An empty or
     * any other route type logs nothing.
     */
    private void showBookingTip() {
        String routeType = fragment.getRouteType();
        if (TextUtils.isEmpty(routeType)) {
            return;
        }
        String code = "";
        if (routeType.equals("INBOUNDLINE")) {//国内
            code = "GN268";
        } else if (routeType.equals("OUTBOUNDLINE")) {
            code = "CJY368";
        }
        if (!TextUtils.isEmpty(code)) {
            StatisticsUtil.onEvent(context, code);
        }
    }
}
