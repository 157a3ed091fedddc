/*
 * Builds the package-selection section of the fill-order screen, with one row per package group
 * showing that group's first detail and branch, a 0/1 quantity stepper and a link to switch
 * details. Stepper clicks and results from the switch screen both write into paramsMap, keyed by
 * group id, and then ask the fragment to reprice. getParams hands that map to the caller. The
 * switch flow depends on call order: clicking a row's change link stores that row and its index,
 * and onActivityResult with request code 1737 reads them back to rebind the same row.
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

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.route.R;
import com.alsaria.route.bean.PackageData;
import com.alsaria.route.bean.Params;
import com.alsaria.route.bean.ProdPackageDetailVo;
import com.alsaria.route.bean.ProdPackageGroupVo;
import com.alsaria.route.bean.ProductBranchBaseVo;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.order.activity.HolidayChangeUpdateActivity;
import com.alsaria.route.order.business.detail.HotelBranchClickListener;
import com.alsaria.route.order.business.a.OrderItem;
import com.alsaria.route.order.fragment.HolidayFillOrderFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 套餐选择
 */
public class PackageSelectModule implements OrderItem {
    /**
     * Row whose change link was clicked last; onActivityResult does nothing while this is null.
     */
    private View moduleView;
    private HolidayFillOrderFragment fragment;
    private Context context;
    /**
     * Formatted price shown in a row. It is shared by all rows, so a row binds with whatever value
     * was written last.
     */
    private String defaultPrice = "";
    private String groupType;
    private long categoryId;
    /**
     * Adult, child and infant counts are read once in the constructor, so later changes in the
     * fragment are not seen here.
     */
    private int adultCount;
    private int childCount;
    private int infantCount;
    /**
     * Keyed by group id string. An entry exists only while that group's row shows quantity 1.
     */
    private Map<String, Params> paramsMap = new HashMap<String, Params>();
    private PackageData packageData;
    /**
     * Position of the row whose change link was clicked last; it picks the group in
     * onActivityResult.
     */
    private int clickedIndex;

    public PackageSelectModule(HolidayFillOrderFragment fragment, PackageData packageData) {
        this.fragment = fragment;
        context = fragment.getActivity();
        this.packageData = packageData;
        groupType = packageData.groupType;
        categoryId = packageData.categoryId;
        adultCount = fragment.getAdultNum();
        childCount = fragment.getChildNum();
        infantCount = fragment.getProductNum();

    }

    @Override
    public View getView2() {
        // Inflates the container and adds one row per group. With a null or empty group list it
        // returns the container with no rows.
        View moudleView = LayoutInflater.from(context).inflate(R.layout.holiday_fill_order_module_layout, null);
        LinearLayout moduleLayout = moudleView.findViewById(R.id.module_update_layout);
        TextView moduleType = moudleView.findViewById(R.id.module_update_module_name);
        moduleType.setText(packageData.groupName);
        List<ProdPackageGroupVo> prodPackageGroups = packageData.packageDataList;
        if (prodPackageGroups != null && prodPackageGroups.size() > 0) {
            for (int i = 0; i < prodPackageGroups.size(); i++) {
                final ProdPackageGroupVo pd = prodPackageGroups.get(i);
                final int position = i;
                View moduleLayou = LayoutInflater.from(context).inflate(R.layout.holiday_fill_module_update, null);

                List<ProdPackageDetailVo> flats = pd.prodPackageDetails;
                // The change link is hidden when a group has zero or one details, since there is
                // nothing to switch to.
                if (flats == null || 1 >= flats.size()) {
                    moduleLayou.findViewById(R.id.module_layout_change).setVisibility(View.GONE);
                }
                if (flats != null && flats.size() > 0) {
                    ProdPackageDetailVo pk = flats.get(0);
                    if (pk.productBranchList != null && pk.productBranchList.size() > 0) {
                        // Set just before bindPackageItem so this row shows its own price. If the
                        // first detail has no branches, the previous group's price stays.
                        defaultPrice = StringUtils.formatPrice("" + pk.productBranchList.get(0).dailyLowestPriceYuan) + "";
                    }
                    bindPackageItem(moduleLayou, pd, pk, position);
                }
                // Only the last row drops its divider line.
                if (i == prodPackageGroups.size() - 1) {
                    View line = moduleLayou.findViewById(R.id.line);
                    line.setVisibility(View.GONE);
                }
                moduleLayout.addView(moduleLayou);
            }
        }
        return moudleView;
    }

    /**
     * Called from getView2 and again after a switch result. Rebinding replaces the row's
     * listeners, so the stepper and change link then act on the new detail pk.
     */
    private void bindPackageItem(final View moduleLayou, final ProdPackageGroupVo pd, ProdPackageDetailVo pk, final int position) {
        TextView moduleTitle = moduleLayou.findViewById(R.id.module_layout_name);
        View moduleChange = moduleLayou.findViewById(R.id.module_layout_change);
        TextView infoPrice = moduleLayou.findViewById(R.id.module_layout_price);
        TextView tv1 = moduleLayou.findViewById(R.id.module_layout_tv1);
        TextView tv2 = moduleLayou.findViewById(R.id.module_layout_tv2);

        TextView productDetail = moduleLayou.findViewById(R.id.product_detail);
        productDetail.setOnClickListener(new HotelBranchClickListener(1, pk.getSuppGoodsId(), fragment.getActivity()));
        ImageView plusIcon = moduleLayou.findViewById(R.id.produce_number_plus);
        ImageView minusIcon = moduleLayou.findViewById(R.id.produce_number_minus);
        TextView tvCount = moduleLayou.findViewById(R.id.produce_number);
        // The first argument is 0 for plus and 1 for minus; QuantityClickListener treats anything
        // other than 0 as minus.
        plusIcon.setOnClickListener(new QuantityClickListener(0, plusIcon, minusIcon, tvCount, pd, pk));
        minusIcon.setOnClickListener(new QuantityClickListener(1, plusIcon, minusIcon, tvCount, pd, pk));


        String name = "";
        String type = "";
        if (pk.productBranchList != null && pk.productBranchList.size() > 0) {
            name = pk.productBranchList.get(0).branchName;
            type = pk.productBranchList.get(0).projectTypeName;
        }

        tv1.setText(name);
        tv2.setText(pd.getStartAndEndDays() + "");
        List<ProductBranchBaseVo> productBranchBaseVos = pk.productBranchList;
        // Title, price and change link are set only when the detail has at least one branch;
        // otherwise the views keep their previous content.
        if (productBranchBaseVos != null && productBranchBaseVos.size() >= 1) {
            moduleTitle.setText(type);
            infoPrice.setText(defaultPrice);
            moduleChange.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Records which row opened the switch screen; a click on another row
                    // overwrites both values before the result arrives.
                    moduleView = moduleLayou;
                    PackageSelectModule.this.clickedIndex = position;
                    Intent intent = new Intent(context, HolidayChangeUpdateActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("flatGroup", pd);
                    // The current goods id is sent only when the row is selected, meaning its
                    // count reads 1. Long.parseLong throws if the id is not numeric.
                    if (1 == HolidayUtils.parseIntOrZero(tvCount.getText().toString())) {
                        bundle.putLong("id", Long.parseLong(pk.getSuppGoodsId()));
                    }
                    bundle.putString("from", fragment.getRouteType());
                    intent.putExtra("bundle", bundle);
                    ((LvmmBaseActivity) context).startActivityForResult(intent, 1737);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public Map<String, Params> getParams() {
        return this.paramsMap;
    }

    /**
     * 参数设置
     */
    private void updateParams(TextView tv_count, String start, String end, ProdPackageDetailVo flat, String packId) {
        // Creates or refreshes the entry for group packId. If an entry already exists and tv_count
        // reads 0, the entry is removed instead. The count is read as the caller left it at the
        // moment of the call.
        if (flat == null || flat.getSuppGoodsId() == null) {
            return;
        }

        int yourchioce = HolidayUtils.parseIntOrZero(tv_count.getText().toString());
        // Mutates the passed detail object, tagging it as a package item and stamping this
        // module's category.
        flat.itemRelationvo = "PACK";
        flat.categoryId = categoryId;

        Params params = paramsMap.get(packId);
        if (params == null) {
            params = new Params(0, flat);
            params.setGroupType(groupType);
            params.setGoodsType(groupType);
            paramsMap.put(packId, params);
        } else {
            if (yourchioce == 0) {
                paramsMap.remove(packId);
                return;
            }
        }
        params.setDetailVo(flat);

        String date = start;
        if (!StringUtils.isEmpty("")) {
            date = "";
        }

        params.setAdultQuantitie(adultCount);
        params.setChildQuantitie(childCount);
        // The count covers adults and children only; for example, 2 adults and 1 child give 3, and
        // infants are not added.
        params.setCount(adultCount + childCount);
        params.setVisitDate(date);
        params.setEndDate(end);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1737:
                if (moduleView == null) {
                    return;
                }

                if (data == null) {
                    return;
                }
                if (packageData == null) {
                    return;
                }

                List<ProdPackageGroupVo> prodPackageGroups = packageData.packageDataList;
                if (prodPackageGroups != null && prodPackageGroups.size() > this.clickedIndex) {
                    final ProdPackageGroupVo pd = prodPackageGroups.get(this.clickedIndex);
                    List<ProdPackageDetailVo> flats = pd.prodPackageDetails;
                    if (flats == null) {
                        return;
                    }
                    ProdPackageDetailVo flat = null;
                    flat = (ProdPackageDetailVo) data.getSerializableExtra("flat");
                    if (flat == null) {
                        return;
                    }
                    // A missing "isCheck" extra counts as checked.
                    boolean isCheck = data.getBooleanExtra("isCheck", true);
                    final ImageView plusIcon = moduleView.findViewById(R.id.produce_number_plus);
                    final ImageView minusIcon = moduleView.findViewById(R.id.produce_number_minus);
                    final TextView tvCount = moduleView.findViewById(R.id.produce_number);
                    // The count view is updated before updateParams, so updateParams reads the new
                    // 0 or 1 rather than the old value.
                    if (!isCheck) {
                        updateCountViews( 0, tvCount, plusIcon, minusIcon);
                    } else {
                        updateCountViews( 1, tvCount, plusIcon, minusIcon);
                    }

                    // Replaced before rebinding so the row shows the returned price; it becomes
                    // null if the extra is absent.
                    defaultPrice = data.getStringExtra("defaultPrice");
                    if (isCheck) {
                        updateParams(tvCount, pd.getStartDay(fragment.getVisitDate()), pd.getEndDay(fragment.getVisitDate()), flat, pd.groupId.toString());
                    } else {
                        paramsMap.remove(pd.groupId.toString());
                    }
                    fragment.requestPrice();

                    // Rebinds with the returned detail, so the title, stepper and change link all
                    // use the switched detail.
                    bindPackageItem(moduleView, pd, flat, this.clickedIndex);
                }else{
                    return;
                }
                break;
        }
    }

    /**
     * Caps the display at one: any count of 1 or more shows "1", and anything else shows "0". The
     * plus and minus icons switch to match.
     */
    private void updateCountViews(int count, TextView countText,  ImageView plusIcon, ImageView minusIcon) {
        if(count >= 1){
            plusIcon.setImageResource(R.drawable.comm_plus_icon);
            minusIcon.setImageResource(R.drawable.comm_minus_ic_pressed);
            countText.setText("1");
        }else{
            plusIcon.setImageResource(R.drawable.comm_plus_ic_pressed);
            minusIcon.setImageResource(R.drawable.comm_minus_ic_normal);
            countText.setText("0");
        }
    }

    /**
     * Maps the fragment's route type to an event tag and logs only a non-empty tag.
     */
    private void trackLineType(){
        final String routeType = fragment.getRouteType();
        if(!TextUtils.isEmpty(routeType)) {
            String eventTag = "";

            if(routeType.equals("INBOUNDLINE")){
                eventTag = "";
            }else if(routeType.equals("OUTBOUNDLINE")){
                eventTag = "";
            }
            if(!TextUtils.isEmpty(eventTag)) {
                Analytics.logEvent(context, eventTag);
            }
        }
    }

    /**
     * One instance per stepper button, holding the group and detail that were bound when the row
     * was last bound.
     */
    private class QuantityClickListener implements View.OnClickListener {
        private int isAdd = 0;
        private ProdPackageGroupVo pd = null;
        private ProdPackageDetailVo flat = null;
        private ImageView plusIcon = null;
        private ImageView minusIcon = null;
        private TextView tvCount = null;

        public QuantityClickListener(int isAdd, ImageView plusIcon, ImageView minusIcon, TextView tvCount, ProdPackageGroupVo pd, ProdPackageDetailVo flat) {
            this.pd = pd;
            this.flat = flat;
            this.isAdd = isAdd;
            this.plusIcon = plusIcon;
            this.minusIcon = minusIcon;
            this.tvCount = tvCount;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            trackLineType();

            int count = 0;
            try {
                // Text that cannot be parsed counts as 0.
                count = Integer.parseInt(tvCount.getText().toString().trim());
            } catch (NumberFormatException e) {
            }

            if (isAdd == 0) {
                // A group allows at most one; a further plus shows a toast and changes nothing.
                if (count >= 1) {
                    ToastUtils.showToast(context, R.drawable.comm_face_fail, "已到最大预订数量", 0);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                ++count;
                String start = pd.getStartDay(fragment.getVisitDate());
                String end = pd.getEndDay(fragment.getVisitDate());
                // updateParams runs before updateCountViews, so it sees the count text as it was
                // before this click.
                updateParams(tvCount, start, end, flat, pd.groupId.toString());
            } else {
                if (count <= 0) {
                    ToastUtils.showToast(context, R.drawable.comm_face_fail, "已到最小预订数量", 0);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                --count;
                // Going from 1 to 0 drops the group's entry directly, without going through
                // updateParams.
                paramsMap.remove(pd.groupId.toString());
            }
           fragment.requestPrice();

            updateCountViews(count, tvCount, plusIcon, minusIcon);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
