/*
 * Builds and runs one order-form row for the first package group of a holiday product. The user
 * can set one item to quantity 0 or 1, or swap it for another item on a separate change screen.
 * getView2 inflates the row and calls bindItemView, which wires the quantity listeners and records
 * the shown item in currentDetailVo. Quantity taps and change-screen results both write the shared
 * selectedParams map, keyed by group id, and then ask the fragment for a new price.
 * onActivityResult acts only after the row's change button was clicked, because it needs the
 * currentView and currentGroupIndex set by that click.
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
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.route.R;
import com.alsaria.route.bean.PackageData;
import com.alsaria.route.bean.Params;
import com.alsaria.route.bean.ProdPackageDetailVo;
import com.alsaria.route.bean.ProdPackageGroupVo;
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

public class HolidayOrderUpdateHelper implements OrderItem {

    private HolidayFillOrderFragment fragment;
    private String startDay;
    private String endDay;
    /**
     * Row whose change button was last clicked; onActivityResult ignores results while this is
     * null.
     */
    private View currentView;
    private long categoryId;
    private int adultCount;
    private int childCount;
    private int infantCount;
    private String groupType;
    /**
     * Item last bound by bindItemView; its goods id is sent to the change screen when the row's
     * count reads 1.
     */
    ProdPackageDetailVo currentDetailVo;
    /**
     * Index into packageDataList of the group being changed; getView2 only ever sets it to 0.
     */
    private int currentGroupIndex;
    /**
     * Formatted price text shown for the bound item, first taken from the first branch's lowest
     * daily price, later replaced by the change screen's result.
     */
    private String defaultPrice = "";
    /**
     * Order selections, one entry per group keyed by groupId.toString(); entries are added when a
     * group's item is chosen and removed when its count drops to 0 or it is unchecked.
     */
    private Map<String, Params> selectedParams = new HashMap<String, Params>();
    private Context context;
    private PackageData packageData;

    /**
     * Traveller counts are read from the fragment only once here, so every Params built later
     * carries the counts from when this helper was created. The fragment must already be attached,
     * since context comes from its activity and is used for inflating.
     */
    public HolidayOrderUpdateHelper(HolidayFillOrderFragment fragment, PackageData packageData) {
        this.fragment = fragment;
        context = fragment.getActivity();
        this.packageData = packageData;
        this.groupType = packageData.groupType;
        this.categoryId = packageData.categoryId;
        this.adultCount = fragment.getAdultNum();
        this.childCount = fragment.getChildNum();
        this.infantCount = fragment.getProductNum();
    }

    /**
     * Returns a titled container holding a row for the first group only; with no groups the
     * container is returned with no rows.
     */
    @Override
    public View getView2() {
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.holiday_abroad_order_title_layout, null);
        LinearLayout llContainer = (LinearLayout) itemView.findViewById(R.id.llContainer);
        TextView tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
        ImageView ivIcon = (ImageView) itemView.findViewById(R.id.ivIcon);
        ivIcon.setImageResource(R.drawable.holiday_order_update);
        tvTitle.setText("");
        final List<ProdPackageGroupVo> groups = packageData.packageDataList;
        if (CollectionUtils.isNotEmpty(groups)) {
            final ProdPackageGroupVo groupVo = groups.get(0);

            final View itemView2 = LayoutInflater.from(this.context).inflate(R.layout.holiday_abroad_fill_order_update_item, null);
            final TextView change = (TextView) itemView2.findViewById(R.id.tvChange);
            View changLine = itemView2.findViewById(R.id.changLine);
            // The change button and its divider stay visible only when the first group offers at
            // least two items, since one item leaves nothing to switch to.
            if (groups.get(0).prodPackageDetails == null || groups.get(0).prodPackageDetails.size() <= 1) {
                change.setVisibility(View.GONE);
                changLine.setVisibility(View.GONE);
            }
            final List<ProdPackageDetailVo> detailVos = groupVo.prodPackageDetails;
            if (detailVos != null && detailVos.size() > 0) {
                ProdPackageDetailVo detailVo = detailVos.get(0);
                if (CollectionUtils.isNotEmpty(detailVo.productBranchList)) {
                    // Price text comes from the first branch of the first item, for example a
                    // dailyLowestPriceYuan of 1299 passed through StringUtils.formatPrice; it must
                    // be set before bindItemView, which displays it.
                    defaultPrice = "" + StringUtils.formatPrice("" + detailVo.productBranchList.get(0).dailyLowestPriceYuan) + "";
                }
                bindItemView(itemView2, groupVo, detailVo, 0);
            }
            llContainer.addView(itemView2);
            change.setOnClickListener(new View.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    {
                        {
                            // Remembers which row and group the coming result belongs to;
                            // onActivityResult reads both.
                            currentView = itemView2;
                            currentGroupIndex = 0;
                            Intent intent = new Intent(context, HolidayChangeUpdateActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("flatGroup", groupVo);
                            TextView textView = (TextView) currentView.findViewById(R.id.produce_number);

                            // The current item's goods id is added only when the row's count text
                            // reads 1.
                            if (HolidayUtils.parseIntOrZero(textView.getText().toString()) == 1) {
                                bundle.putLong("id", Long.parseLong(currentDetailVo.getSuppGoodsId()));
                            }
                            bundle.putString("from", fragment.getRouteType());
                            // The bundle travels under the key "bundle", and the screen starts
                            // with request code 1737, the only code onActivityResult handles; the
                            // context is cast to LvmmBaseActivity to start it.
                            intent.putExtra("bundle", bundle);
                            ((LvmmBaseActivity) context).startActivityForResult(intent, 1737);

                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        return itemView;
    }

    /**
     * Fills a row from a group and item and installs fresh listeners bound to them, so rebinding
     * after a change puts the new item into every listener and into currentDetailVo.
     */
    private void bindItemView(View itemView2, ProdPackageGroupVo groupVo,
                              ProdPackageDetailVo detailVo, int index) {
        TextView tvName = (TextView) itemView2.findViewById(R.id.module_layout_name);
        TextView tvPrice = (TextView) itemView2.findViewById(R.id.module_layout_price);
        TextView tvAddress = (TextView) itemView2.findViewById(R.id.module_layout_tv1);
        TextView tvTime = (TextView) itemView2.findViewById(R.id.module_layout_tv2);
        LinearLayout llDetail = (LinearLayout) itemView2.findViewById(R.id.llDetail);
        llDetail.setOnClickListener(new HotelBranchClickListener(1, detailVo.getSuppGoodsId(), fragment.getActivity()));
        ImageView ivAdd = (ImageView) itemView2.findViewById(R.id.produce_number_plus);
        ImageView ivReduce = (ImageView) itemView2.findViewById(R.id.produce_number_minus);
        TextView tvNumber = (TextView) itemView2.findViewById(R.id.produce_number);
        // Both listeners share the same count view, group and item; operation 0 adds and 1
        // reduces.
        QuantityClickListener quantityAdd = new QuantityClickListener(0, ivAdd, ivReduce, tvNumber, groupVo, detailVo);
        QuantityClickListener quantityReduce = new QuantityClickListener(1, ivAdd, ivReduce, tvNumber, groupVo, detailVo);
        ivAdd.setOnClickListener(quantityAdd);
        ivReduce.setOnClickListener(quantityReduce);
        currentDetailVo = detailVo;
        String address = "";
        String projectName = "";
        if (detailVo.productBranchList != null && detailVo.productBranchList.size() > 0) {
            address = detailVo.productBranchList.get(0).branchName;
            projectName = detailVo.productBranchList.get(0).projectTypeName;
        }
        tvAddress.setText(address);
        String time = groupVo.getStartAndEndDays() + "";
        tvTime.setText(time + "");
        // Name and price are set only when the item has a branch; otherwise they keep their
        // earlier text.
        boolean isList = detailVo.productBranchList != null && detailVo.productBranchList.size() >= 1;
        if (isList) {
            tvName.setText(projectName);
            tvPrice.setText(defaultPrice);
        }
    }

    /**
     * Returns the live map itself, so the caller sees every later change made by taps and results.
     */
    @Override
    public Map<String, Params> getParams() {
        return selectedParams;
    }

    /**
     * Creates or refreshes the group's entry in selectedParams from the item and the counts
     * captured in the constructor. The count text is read as the quantity: a missing key is always
     * stored, while an existing key whose count reads 0 is removed instead. The add listener calls
     * this before it updates the count text, so there the value read is the pre-tap 0.
     */
    private void updateParams(TextView tvNumber, String startVisitDay, String endVisitDay,
                              ProdPackageDetailVo detailVo, String key) {
        if (detailVo == null || detailVo.getSuppGoodsId() == null)
            return;
        int number = HolidayUtils.parseIntOrZero(tvNumber.getText().toString());
        // This changes the passed item object itself, which the row's listeners also hold.
        detailVo.itemRelationvo = "PACK";
        detailVo.categoryId = categoryId;
        Params params = selectedParams.get(key);
        if (params == null) {
            params = new Params(0, detailVo);
            params.setGroupType(groupType);
            params.setGoodsType(groupType);
        } else if (number == 0) {
            selectedParams.remove(key);
            return;
        }
        selectedParams.put(key, params);
        params.setDetailVo(detailVo);
        String visitDate = "";
        if (StringUtils.isEmpty(visitDate)) {
            visitDate = startVisitDay;
        }
        params.setAdultQuantitie(adultCount);
        params.setChildQuantitie(childCount);
        // Count covers adults and children only; for example 2 adults and 1 child give 3.
        params.setCount(adultCount + childCount);
        params.setVisitDate(visitDate);
        params.setEndDate(endVisitDay);
    }

    /**
     * Applies the change screen's result: the item in extra "flat" replaces the row's item, and
     * extra "isCheck" (default true) sets the count to 1 or 0. A different request code, no
     * clicked row, no data, no group at currentGroupIndex or no returned item ends the call with
     * no changes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 1737)
            return;
        if (currentView == null)
            return;
        if (data == null)
            return;
        if (packageData == null)
            return;
        List<ProdPackageGroupVo> datas = packageData.packageDataList;

        if (datas != null) {
            if (datas.size() <= currentGroupIndex)
                return;
            ProdPackageGroupVo groupVo = datas.get(currentGroupIndex);
            if (groupVo.prodPackageDetails == null)
                return;
            ProdPackageDetailVo detailVo = (ProdPackageDetailVo) data.getSerializableExtra("flat");
            if (detailVo == null)
                return;
            boolean isCheck = data.getBooleanExtra("isCheck", true);
            ImageView ivAdd = (ImageView) currentView.findViewById(R.id.produce_number_plus);
            ImageView ivReduce = (ImageView) currentView.findViewById(R.id.produce_number_minus);
            TextView tvNumber = (TextView) currentView.findViewById(R.id.produce_number);
            // The count view is set before updateParams runs, so when checked it reads 1 and keeps
            // or creates the entry rather than removing it.
            if (!isCheck) {
                updateCountViews(0, tvNumber, ivAdd, ivReduce);
            } else {
                updateCountViews(1, tvNumber, ivAdd, ivReduce);
            }
            // Must be set before bindItemView below, which writes it into the price text.
            defaultPrice = data.getStringExtra("defaultPrice");

            if (isCheck) {
                updateParams(tvNumber, groupVo.getStartDay(fragment.getVisitDate()), groupVo.getEndDay(fragment.getVisitDate()), detailVo, groupVo.groupId.toString());
            } else {
                selectedParams.remove(groupVo.groupId.toString());
            }
            // The price is requested after selectedParams changes, and the row is rebound last so
            // its listeners and currentDetailVo hold the returned item.
            fragment.requestPrice();
            bindItemView(currentView, groupVo, detailVo, currentGroupIndex);

        }


    }

    /**
     * Limits the shown count to 1 or 0: any number of 1 or more shows "1", anything lower shows
     * "0", and the plus and minus icons switch to match.
     */
    private void updateCountViews(int number, TextView tvNumber, ImageView ivAdd, ImageView ivReduce) {
        if (number >= 1) {
            ivAdd.setImageResource(R.drawable.comm_icon_plus_normal);
            ivReduce.setImageResource(R.drawable.comm_icon_minus_press);
            tvNumber.setText("1");
        } else {
            ivAdd.setImageResource(R.drawable.comm_icon_plus_press);
            ivReduce.setImageResource(R.drawable.comm_icon_minus_normal);
            tvNumber.setText("0");
        }
    }

    /**
     * 页面打点统计
     */
    private void sendPageStatistic() {
        // An event is logged only when the route type is set and pageTag ends up non-empty.
        String routeType = fragment.getRouteType();
        if (!TextUtils.isEmpty(routeType)) {
            String pageTag = "";
            if (routeType.equals("INBOUNDLINE")) {
                pageTag = "";
            } else if (routeType.equals("OUTBOUNDLINE")) {
                pageTag = "";
            }
            if (!TextUtils.isEmpty(pageTag)) {
                Analytics.logEvent(context, pageTag);
            }
        }
    }

    /**
     * Handles a plus or minus tap on a row; the count moves only between 0 and 1, and each
     * accepted change updates selectedParams and asks for a new price.
     */
    private class QuantityClickListener implements View.OnClickListener {
        private int operation = 0;// 0 add;1 reduce


        private ProdPackageGroupVo groupVo = null;
        private ProdPackageDetailVo detailVo = null;
        private ImageView plusButton = null;
        private ImageView minusButton = null;
        private TextView countView = null;

        public QuantityClickListener(int operation, ImageView plusButton, ImageView minusButton, TextView countView, ProdPackageGroupVo vo,
                                     ProdPackageDetailVo detailVo) {

            this.groupVo = vo;
            this.detailVo = detailVo;
            this.operation = operation;
            this.plusButton = plusButton;
            this.minusButton = minusButton;
            this.countView = countView;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            {
                {
                    // Statistics are sent on every tap, including taps rejected below.
                    sendPageStatistic();
                    int number = 0;
                    try {
                        // Count text that is not a number is treated as 0.
                        number = Integer.parseInt(countView.getText().toString().trim());
                    } catch (NumberFormatException e) {

                    }
                    if (operation == 0) {// add
                        // Example: with count "1", a plus tap shows the maximum-quantity toast and
                        // changes nothing; with count "0" it becomes 1 and the group's entry is
                        // stored with start and end days taken from the fragment's visit date.
                        if (number >= 1) {
                            ToastUtils.showToast(context, R.drawable.comm_face_fail, "已到最大预订数量", 0);
                            // Tracking is called here because this return skips the call at the
                            // end.
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        } else {
                            number++;
                            String groupStartVisitDay = groupVo.getStartDay(fragment.getVisitDate());
                            String groupEndVisitDay = groupVo.getEndDay(fragment.getVisitDate());
                            updateParams(countView, groupStartVisitDay, groupEndVisitDay, detailVo, groupVo.groupId.toString());
                        }
                    } else {
                        if (number <= 0) {
                            ToastUtils.showToast(context, R.drawable.comm_face_fail, "已到最小预订数量", 0);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        } else {
                            number--;

                            // Going from 1 to 0 drops the group's entry, so the group leaves the
                            // order.
                            selectedParams.remove(groupVo.groupId.toString());

                        }
                    }
                    fragment.requestPrice();
                    // The count view is updated last, after updateParams has already read the old
                    // value.
                    updateCountViews(number, countView, plusButton, minusButton);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

    }

}
