/*
 * Builds one fill-order section for a package. It shows one row per entry in packageDataList, each
 * with that group's first detail as the default product, a quantity stepper, a price difference
 * against that default, cancellation text and a button to swap the product. getView2 inflates the
 * rows and records each row's default price, and bindModuleItem fills a row and wires its
 * listeners. Stepper clicks and swap results both pass through bindPriceText, updateButtons and
 * saveParams, which maintain paramsMap, exposed by getParams. A swap starts another activity with
 * request code 1015, and onActivityResult later rebinds the row remembered from that click.
 */
package com.alsaria.route.order.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.PackageData;
import com.alsaria.route.bean.Params;
import com.alsaria.route.bean.ProdPackageDetailVo;
import com.alsaria.route.bean.ProdPackageGroupVo;
import com.alsaria.route.bean.ProductBranchBaseVo;
import com.alsaria.route.order.activity.HolidayChangeHotelActivityNew;
import com.alsaria.route.order.business.detail.HotelBranchClickListener;
import com.alsaria.route.order.business.a.OrderItem;
import com.alsaria.route.order.fragment.HolidayFillOrderFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HolidayFillOrderModule3 implements OrderItem {
    /**
     * Shared by every bindModuleItem call and overwritten on each one, so click handlers copy it
     * into a final local instead of reading the field later.
     */
    private String cancelStrategy = "";
    private Context context;
    private HolidayFillOrderFragment fragment;
    /**
     * Price of each row's default detail at its minimum quantity, already divided by 100, keyed by
     * group index. bindPriceText unboxes it, so a position must be stored here before it is bound.
     */
    private Map<Integer, Double> defaultPrices = new HashMap<>();
    /**
     * Order parameters keyed as "position_suppGoodsId". Entries are reused by saveParams and
     * removed only when a row's product is swapped.
     */
    private Map<String, Params> paramsMap = new HashMap<>();
    private PackageData packageData;
    /**
     * selectedView, selectedIndex and selectedDetail record the row whose change button was
     * tapped, so onActivityResult knows which row to rebind.
     */
    private View selectedView;
    private int selectedIndex;
    private long categoryId;
    private String groupType;
    private ProdPackageDetailVo selectedDetail;
    /**
     * The adult and child counts are read once in the constructor and copied into every Params.
     * Later changes on the fragment are not picked up here.
     */
    private int adultQuantity;
    private int childQuantity;

    public HolidayFillOrderModule3(HolidayFillOrderFragment fragment, PackageData data) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
        this.packageData = data;
        this.categoryId =  data.categoryId;
        this.groupType =  data.groupType;
        this.adultQuantity =  fragment.getAdultNum();
        this.childQuantity = fragment.getChildNum();
    }

    @Override
    public View getView2() {
        // Group entries are inflated into updateLayout in list order, so a row's position equals
        // its group index, and that index keys both defaultPrices and paramsMap.
        View contentView = LayoutInflater.from(context).inflate(R.layout.holiday_fill_order_module_layout, null);
        final LinearLayout updateLayout = (LinearLayout) contentView.findViewById(R.id.module_update_layout);
        TextView moduleUpdateModuleName = (TextView) contentView.findViewById(R.id.module_update_module_name);
        moduleUpdateModuleName.setText(packageData.groupName);
        List<ProdPackageGroupVo> groupList = packageData.packageDataList;
        if(groupList != null && groupList.size() > 0) {
            for (int i = 0; i < groupList.size(); i++) {
                final ProdPackageGroupVo flatGroup = groupList.get(i);
                if(flatGroup == null) {
                    // A single null group abandons the whole build and returns null instead of
                    // skipping that group, so callers receive no view at all in that case.
                    return null;
                }
                final View itemView = LayoutInflater.from(context).inflate(R.layout.holiday_fill_order_module_update_item, null);

                final List<ProdPackageDetailVo> details = flatGroup.prodPackageDetails;
                if(details != null && details.size() > 0) {
                    // The first detail of each group is the default product, and the minimum
                    // quantity of its first recommend entry becomes the initial count and the
                    // basis of the default price.
                    ProdPackageDetailVo detail = details.get(0);
                    int minQuantity = 0;
                    if(detail.productBranchList != null && detail.productBranchList.size() > 0 && detail.productBranchList.get(0).recommendBaseVoList != null && detail.productBranchList.get(0).recommendBaseVoList.size() > 0)
                        minQuantity = detail.productBranchList.get(0).recommendBaseVoList.get(0).minQuantity;
                    // Overwritten on every group, so after the loop this holds the last group's
                    // default. The change-button click replaces it before onActivityResult reads
                    // it.
                    selectedDetail = detail;
                    double price = getPrice(detail, minQuantity);
                    defaultPrices.put(i, price);
                    bindModuleItem(itemView, flatGroup, detail, i, minQuantity);
                }
                // The divider is hidden only under the last row. A group with no details still
                // gets an unbound row, with no default price stored for its index.
                if(i == groupList.size() - 1) {
                    View line = itemView.findViewById(R.id.line);
                    line.setVisibility(View.GONE);
                }
                updateLayout.addView(itemView);
            }
        }
        return contentView;
    }

    /**
     * Returns a signed difference such as "+" followed by StringUtils.formatNumber of 40.5 for
     * a=520.5 and b=480. A zero difference is shown with "+".
     */
    private String formatDiff(double a, double b) {
        double diff = a - b;
        String prefix = diff < 0 ? "-" : "+";
        return prefix + "" + StringUtils.formatNumber(Math.abs(diff) + "");
    }

    /**
     * Looks up the first branch's selectPriceMap by the count as a string and divides by 100. For
     * example, count 2 mapped to "52000" gives 520.0. A missing map, missing key or non-numeric
     * value is caught and yields 0.
     */
    private double getPrice(ProdPackageDetailVo d, int count) {
        double price = 0;
        if(d.productBranchList != null && d.productBranchList.size() > 0) {
            Map priceMap = d.productBranchList.get(0).selectPriceMap;
            try {
                price = Double.parseDouble((String) priceMap.get(count + ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return price / 100.0;
    }

    /**
     * Fills one row for the given detail and count and replaces its click listeners. It is called
     * by getView2 for the initial rows and again by onActivityResult on the same view after a
     * swap.
     */
    private void bindModuleItem(final View itemView, final ProdPackageGroupVo flatGroup, final ProdPackageDetailVo detail, final int position, final int count) {
        if(flatGroup == null) {
            return;
        }
        final LinearLayout changeLayout = (LinearLayout) itemView.findViewById(R.id.module_line_update_change_layout);
        final TextView change = (TextView) itemView.findViewById(R.id.change_text);
        if(fragment.isAroundLine() && EnumCategoryCodeType.category_hotel.getKey().equals(categoryId)) {
            change.setText("");
        }
        TextView hotelName = (TextView) itemView.findViewById(R.id.module_line_update_name);
        TextView hotelType = (TextView) itemView.findViewById(R.id.module_line_update_desc);
        TextView time = (TextView) itemView.findViewById(R.id.module_line_update_group);
        final TextView countText = (TextView) itemView.findViewById(R.id.produce_number);
        final TextView priceText = (TextView) itemView.findViewById(R.id.layout_price);

        //取取消规则
        cancelStrategy = "";
        // Cancellation content comes from the first recommend entry for around products and from
        // the first goods entry otherwise. CHANGE groups always end with none.
        if (fragment.isShowCancelStrategy()) {
            if(detail.productBranchList != null && detail.productBranchList.size() > 0) {
                if (fragment.isAroundProduct()) {
                    if (detail.productBranchList.get(0) != null
                            && detail.productBranchList.get(0).recommendBaseVoList != null
                            && detail.productBranchList.get(0).recommendBaseVoList.size() > 0) {
                        cancelStrategy = detail.productBranchList.get(0).recommendBaseVoList.get(0).cancelStrategyContent;
                    }
                } else {
                    if (detail.productBranchList.get(0) != null
                            && detail.productBranchList.get(0).goodsBaseVoList != null
                            && detail.productBranchList.get(0).goodsBaseVoList.size() > 0) {
                        cancelStrategy = detail.productBranchList.get(0).goodsBaseVoList.get(0).cancelStrategyContent;
                    }
                }
            }
        }
        if (EnumCategoryCodeType.CHANGE.getCode().equals(groupType)) {
            cancelStrategy = "";
        }


        //酒店详情
        TextView hotelStatus = (TextView) itemView.findViewById(R.id.product_detail);
        // The detail link gets the cancellation content computed just above for this row.
        HotelBranchClickListener hotelBranchClickListener = new HotelBranchClickListener(0, detail.getProductBranchId(0), detail.getProductId(0), cancelStrategy, fragment.getActivity());
        hotelStatus.setOnClickListener(hotelBranchClickListener);

        final ImageView plus = (ImageView) itemView.findViewById(R.id.produce_number_plus);
        final ImageView minus = (ImageView) itemView.findViewById(R.id.produce_number_minus);
        TextView tvCancelStrategy = (TextView) itemView.findViewById(R.id.tvCancelStrategy);

        //如果是打包购买，显示打包描述信息
        View buyDescLayout = itemView.findViewById(R.id.hotel_buy_desc);
        // The bundle description is shown only when the group carries non-empty hotelCombContent.
        // Otherwise the layout keeps its inflated visibility.
        if(flatGroup.prodPackageGroupHotelVo != null) {
            String hotelCombContent = flatGroup.prodPackageGroupHotelVo.hotelCombContent;
            if(!StringUtils.isEmpty(hotelCombContent)) {
                TextView buyDescText = (TextView) itemView.findViewById(R.id.hotel_buy_desc_str);
                buyDescText.setText(hotelCombContent);
                buyDescLayout.setVisibility(View.VISIBLE);
            }
        }


        // Rows without details or branches stop here, keeping names, stepper and listeners
        // unbound. Everything below may therefore use productBranchList.get(0).
        if(flatGroup.prodPackageDetails == null || flatGroup.prodPackageDetails.size() < 1) {
            return;
        }
        List<ProductBranchBaseVo> productBranchList = detail.productBranchList;
        if(productBranchList == null || productBranchList.size() < 1) {
            return;
        }
        ProductBranchBaseVo branch = productBranchList.get(0);
        hotelName.setText(branch.productName);
        hotelType.setText(branch.branchName);

        // The short cancellation type follows the same source choice as the content above: the
        // recommend list for around products and the goods list otherwise.
        if(fragment.isShowCancelStrategy() && !EnumCategoryCodeType.CHANGE.getCode().equals(groupType)) {
            if (fragment.isAroundProduct()) {
                if (CollectionUtils.isNotEmpty(branch.recommendBaseVoList)) {
                    tvCancelStrategy.setText(branch.recommendBaseVoList.get(0).cancelStrategyType);
                }
            } else {
                if (CollectionUtils.isNotEmpty(branch.goodsBaseVoList)) {
                    tvCancelStrategy.setText(branch.goodsBaseVoList.get(0).cancelStrategyType);
                }
            }
        }

        // With one detail or fewer there is nothing to swap to, so the change button is hidden.
        if(flatGroup.prodPackageDetails == null || flatGroup.prodPackageDetails.size() <= 1) {
            changeLayout.setVisibility(View.GONE);
        }

        String visitDate = "";
        String startDay = "";
        String endDay = "";

        // Dates stay empty unless the fragment has a visit date. startDay and endDay are also
        // passed to the stepper and stored in Params as visit and end dates.
        if(fragment != null) {
            if(!StringUtils.isEmpty(fragment.getVisitDate())) {
                startDay = flatGroup.getStartDay(fragment.getVisitDate());
                endDay = flatGroup.getEndDay(fragment.getVisitDate());
                visitDate = startDay + "" + endDay
                        + "" + flatGroup.getTotalNight() + "";
            }
        }


        time.setText(visitDate);

        if(fragment.isAroundLine()) {
            priceText.setVisibility(View.GONE);
        }

        // Sets the initial count text and price, and records Params when the count is positive.
        updateCount(position, count, countText, priceText, startDay, endDay, detail);

        //点击处理
        final String itemCancelStrategy = cancelStrategy;
        changeLayout.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                trackHotelClick();
                // Remembering the row before launching lets onActivityResult rebind exactly this
                // view and drop this detail's Params entry.
                selectedView = itemView;
                selectedIndex = position;
                selectedDetail = detail;
                Intent intent = new Intent(context, HolidayChangeHotelActivityNew.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("flatGroup", flatGroup);
                bundle.putString("count", countText.getText().toString());
                bundle.putString("groupType", groupType);
                bundle.putString("", fragment.getVisitDate());
                bundle.putLong("", Long.parseLong(detail.getSuppGoodsId().trim()));
                //默认金额
                bundle.putDouble("defaultPrice", defaultPrices.get(position));
                bundle.putString("from", fragment.getRouteType());
                bundle.putLong("categoryId", categoryId);
                bundle.putString("cancelStrategyContent",itemCancelStrategy);
                intent.putExtra("bundle", bundle);
                LvmmBaseActivity activity = (LvmmBaseActivity) context;
                AppLogger.logInfo("activity is:" + activity);
                // Request code 1015 is the only code onActivityResult handles.
                activity.startActivityForResult(intent, 1015);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        //点击加减按钮
        plus.setOnClickListener(new QuantityClickListener(priceText, minus, countText, 0, startDay, endDay, detail, position));
        minus.setOnClickListener(new QuantityClickListener(priceText, plus, countText, 1, startDay, endDay, detail, position));

        updateButtons(plus, minus, count, detail);
    }

    /**
     * CHANGE and UPDATE groups always start at 0, so optional items are unselected and get no
     * Params entry until the user raises the count.
     */
    private void updateCount(int position, int count, TextView countText, TextView priceText, String startDay, String endDay, ProdPackageDetailVo detail) {
        if(groupType.equals(EnumCategoryCodeType.CHANGE.getCode()) || groupType.equals(EnumCategoryCodeType.UPDATE.getCode())) {
            count = 0;
        }
        bindPriceText(count, detail, priceText, position);
        countText.setText(count + "");

        if(count > 0)
            saveParams(position, count, startDay, endDay, detail);
    }

    /**
     * Shows the price at this count minus the stored default. For example, 900 at count 3 against
     * a default of 600 shows "+" with 300.
     */
    private void bindPriceText(int count, ProdPackageDetailVo detail, TextView priceText, int position) {
        double defaultPrice = defaultPrices.get(position);
        double price = getPrice(detail, count);
        priceText.setText(formatDiff(price, defaultPrice));
    }

    /**
     * Creates or updates this row's Params. It also mutates the detail itself by setting
     * itemRelationvo to "PACK" and copying the module's categoryId. An existing entry keeps its
     * group and goods type and only has count, quantities and dates overwritten.
     */
    private void saveParams(int position, int count, String startDay, String endDay, ProdPackageDetailVo detail) {
        if(detail == null || detail.productBranchList == null || detail.productBranchList.size() < 1) {
            return;
        }
        String key = "";
        if(detail.productBranchList.get(0).recommendBaseVoList != null && detail.productBranchList.get(0).recommendBaseVoList.size() > 0)
            key = position + "_" + detail.productBranchList.get(0).recommendBaseVoList.get(0).suppGoodsId;
        detail.itemRelationvo = "PACK";
        detail.categoryId = categoryId;
        Params existParams = paramsMap.get(key);
        Params params = null;
        if(existParams == null) {
            params = new Params(count, detail);
            paramsMap.put(key, params);
            params.setGroupType(groupType);
            // Only CHANGE groups also record the group type as the goods type.
            if(EnumCategoryCodeType.CHANGE.getCode().equals(groupType)) {
                params.setGoodsType(groupType);
            }
        } else {
            params = existParams;
        }
        // For per-person pricing, the iterator's first entry of the recommend price map is read as
        // adult quantity to total price. For example, "2" to "1000" gives adultAmt 500. A
        // non-positive quantity or any parse failure leaves 0.
        if(fragment.isPricedPerPerson() && CollectionUtils.isNotEmpty(detail.productBranchList) && CollectionUtils.isNotEmpty(detail.productBranchList.get(0).recommendBaseVoList) && detail.productBranchList.get(0).recommendBaseVoList.get(0).selectPriceMap != null && detail.productBranchList.get(0).recommendBaseVoList.get(0).selectPriceMap.size() > 0) {
            String adultQuantityStr = "";
            String priceStr = "";
            Iterator<Map.Entry<String, String>> it = detail.productBranchList.get(0).recommendBaseVoList.get(0).selectPriceMap.entrySet().iterator();
            if (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                adultQuantityStr = entry.getKey();
                priceStr = entry.getValue();
            }
            long priceAmt = 0;
            try {
                // This local shadows the field, and the field is still what setAdultQuantitie
                // receives below.
                long adultQuantity = Long.valueOf(adultQuantityStr);
                if (adultQuantity > 0) {
                    priceAmt = Long.valueOf(StringUtils.formatNumber(priceStr)) / adultQuantity;
                }
            } catch (Exception e) {
            }
            params.adultAmt = priceAmt;
            params.childAmt = 0;
        }

        params.setCount(count);
        params.setAdultQuantitie(adultQuantity);
        params.setChildQuantitie(childQuantity);
        params.setVisitDate(startDay);
        params.setEndDate(endDay);
    }

    /**
     * Handles plus (direction 0) and minus (direction 1) for one row. The count shown in countView
     * is the source of truth and is re-read on each click.
     */
    class QuantityClickListener implements View.OnClickListener {
        //0加，1减
        private int direction;
        private TextView countView;
        private TextView priceView;
        private ImageView minusButton;
        private ImageView plusButton;
        private ProdPackageDetailVo detail;
        private String startDay;
        private String endDay;
        private int position;

        public QuantityClickListener(TextView priceView, ImageView view, TextView textView, int direction, String startDay, String endDay, ProdPackageDetailVo detail, int position) {
            this.countView = textView;
            this.priceView = priceView;
            this.direction = direction;
            this.detail = detail;
            this.startDay = startDay;
            this.endDay = endDay;
            this.position = position;
            if(direction == 0) {
                minusButton = view;
            } else {
                plusButton = view;
            }
        }
        @SensorsDataInstrumented
        @Override
        public void onClick(View view) {
            trackChangeClick();
            AppLogger.logInfo("className is:" + this);
            if(countView == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if(direction == 0) {
                plusButton = (ImageView) view;
            } else {
                minusButton = (ImageView) view;
            }
            if(detail == null || detail.productBranchList == null || detail.productBranchList.size() < 1) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // Limits come from the first recommend entry. Without one, both stay 0 and plus is
            // always refused because count is never below max.
            long max = 0, min = 0;
            if(detail.productBranchList.get(0).recommendBaseVoList != null && detail.productBranchList.get(0).recommendBaseVoList.size() > 0) {
                max = detail.productBranchList.get(0).recommendBaseVoList.get(0).maxQuantity;
                min = detail.productBranchList.get(0).recommendBaseVoList.get(0).minQuantity;
            }
            int count = Integer.parseInt(countView.getText().toString());

            // 可换/升级时数量在0与最小数量之间切换
            long lowerLimit = 0;
            int step = 1;
            // Ordinary groups step by 1 down to min. CHANGE or UPDATE groups may reach 0 and jump
            // between 0 and min. With min 2 and max 4, plus from 0 goes to 2, minus from 3 goes to
            // 2, and minus from 2 goes to 0.
            if(!groupType.equals(EnumCategoryCodeType.CHANGE.getCode()) && !groupType.equals(EnumCategoryCodeType.UPDATE.getCode())) {
                lowerLimit = min;
            } else if(direction == 1 && count == min) {
                step = (int) min;
            } else if (direction == 0 && count == 0) {
                step = (int) Math.max(min, 1);
            }

            // Limit checks run before stepping, so the count is left unchanged when a toast is
            // shown.
            if(count >= max && direction == 0) {
                ToastUtils.showToast(context, R.drawable.comm_face_fail, "\u5df2\u5230\u6700\u5927\u9884\u8ba2\u6570\u91cf", 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            } else if(count <= lowerLimit && direction == 1) {
                ToastUtils.showToast(context, R.drawable.comm_face_fail, "\u5df2\u5230\u6700\u5c0f\u9884\u8ba2\u6570\u91cf", 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            } else {
                if(direction == 0) {
                    count += step;
                } else {
                    count -= step;
                }
                // After stepping, the text, price, icons and Params are updated in that order
                // before the total is requested. Reaching 0 keeps the Params entry with count 0.
                countView.setText(count + "");
                //价格显示
                bindPriceText(count, detail, priceView, position);
                updateButtons(plusButton, minusButton, count, detail);
                saveParams(position, count, startDay, endDay, detail);
                fragment.requestPrice();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
        }
    }

    /**
     * Hands out the module's own map, so later clicks and swaps change what the caller holds.
     */
    @Override
    public Map<String, Params> getParams() {
        return paramsMap;
    }

    /**
     * Callers have already ensured productBranchList is non-empty. Each icon switches to its
     * normal image at its limit and to its pressed image otherwise, with the lower limit forced to
     * 0 for CHANGE and UPDATE.
     */
    private void updateButtons(ImageView plus, ImageView minus, int count, ProdPackageDetailVo detail) {
        long max = 0;
        long min = 0;
        if(detail.productBranchList.get(0).recommendBaseVoList != null && detail.productBranchList.get(0).recommendBaseVoList.size() > 0) {
            max = detail.productBranchList.get(0).recommendBaseVoList.get(0).maxQuantity;
            min = detail.productBranchList.get(0).recommendBaseVoList.get(0).minQuantity;
        }
        AppLogger.logInfo("max is:" + max + "  count is:" + count);
        if(groupType.equals(EnumCategoryCodeType.CHANGE.getCode()) || groupType.equals(EnumCategoryCodeType.UPDATE.getCode())) {
            min = 0;
        }
        if(count <= min)
            minus.setImageResource(R.drawable.comm_minus_ic_normal);
        else
            minus.setImageResource(R.drawable.comm_minus_ic_pressed);
        if(count >= max)
            plus.setImageResource(R.drawable.comm_plus_icon);
        else
            plus.setImageResource(R.drawable.comm_plus_ic_pressed);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only 1015, the code used by the change button, is handled. Other results are ignored.
        switch(requestCode) {
            case 1015:
                break;
            default:
                return;
        }
        // Requires a prior change-button click. Otherwise there is no row to rebind.
        if(selectedView == null)
            return;
        if(data == null)
            return;
        if(packageData == null)
            return;
        List<ProdPackageGroupVo> flatGroupList = packageData.packageDataList;
        if(flatGroupList != null && flatGroupList.size() > selectedIndex) {
            ProdPackageGroupVo flatGroup = flatGroupList.get(selectedIndex);
            List<ProdPackageDetailVo> details = flatGroup.prodPackageDetails;
            if(details == null) {
                return;
            }
            // An unparsable count falls back to 0. For CHANGE or UPDATE groups, updateCount
            // replaces any returned count with 0 anyway.
            String countStr = data.getStringExtra("count");
            int count = 0;
            try {
                count = Integer.parseInt(countStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            long suppId = data.getLongExtra("suppId", 0L);
            ProdPackageDetailVo targetDetail = null;
            // Finds the detail whose supplier goods id string equals the returned suppId. If none
            // matches, the row and Params are left as they were.
            for(int i = 0; i < details.size(); i++) {
                targetDetail = details.get(i);
                if(!StringUtils.isEmpty(targetDetail.getSuppGoodsId()) && (suppId + "").equals(targetDetail.getSuppGoodsId())) {
                    break;
                }
                targetDetail = null;
            }
            if(targetDetail == null) {
                return;
            }
            // Drops the previous selection's entry, built with the same "index_id" pattern as
            // saveParams, before the rebind stores the new one.
            if(selectedDetail != null) {
                String key = selectedIndex + "_" + selectedDetail.getSuppGoodsId();
                paramsMap.remove(key);
            }
            // Rebinding reuses the same row view and replaces its listeners with ones bound to the
            // new detail. selectedDetail is updated afterwards so the next swap removes the right
            // key.
            bindModuleItem(selectedView, flatGroup, targetDetail, selectedIndex, count);
            fragment.requestPrice();
            selectedDetail = targetDetail;
        }
    }

    /**
     * Runs first in the change-button handler. It picks an event key from the route type only for
     * hotel groups and logs only when the key is non-empty.
     */
    private void trackHotelClick() {
        if(groupType.equals(EnumCategoryCodeType.category_hotel.getCode())) {
            String cat = fragment.getRouteType();
            if(!TextUtils.isEmpty(cat)) {
                String key = "";
                if (cat.equals("INBOUNDLINE")) {
                    key = "";
                } else if (cat.equals("OUTBOUNDLINE")) {
                    key = "";
                } else if (cat.equals("AROUNDLINE")) {
                    key = "";
                }
                if (!TextUtils.isEmpty(key))
                    Analytics.logEvent(context, key);
            }
        }
    }

    /**
     * Runs first in each stepper click. It picks an event key from the route type only for CHANGE
     * groups and logs only when the key is non-empty.
     */
    private void trackChangeClick() {
        if(groupType.equals(EnumCategoryCodeType.CHANGE.getCode())) {
            String cat = fragment.getRouteType();
            if(!TextUtils.isEmpty(cat)) {
                String key = "";
                if(cat.equals("INBOUNDLINE")) {
                    key = "";
                } else if(cat.equals("OUTBOUNDLINE")) {
                    key = "";
                }
                if(!TextUtils.isEmpty(key))
                    Analytics.logEvent(context, key);
            }
        }
    }
}
