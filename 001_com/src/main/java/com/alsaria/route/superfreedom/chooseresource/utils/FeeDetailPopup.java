/*
 * Shows a popup, animated from the bottom, that lists price groups, each with a name, an optional
 * sign before the formatted total, an optional description and its detail rows. The constructor
 * inflates the content, wires the blank-area tap and renders at once; setGroups swaps in a new
 * list and renders again from scratch. Groups whose name ends with 机票 get flight rows with a 去 or
 * 返 tag and one line per adult and child fare, while other groups get one text line per detail.
 * Tapping the blank area dismisses the popup and resets the arrow on the view passed to
 * setArrowView.
 */
package com.alsaria.route.superfreedom.chooseresource.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.SuperFreeCalculatePriceModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class FeeDetailPopup extends PopupWindow {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Price groups to render; null or empty leaves the container empty.
     */
    private List<SuperFreeCalculatePriceModel.SuperFreeCalculatePriceData.PriceDetailGroupsBean> groups;
    private LinearLayout emptyLayout;
    private LinearLayout containerLayout;
    private View contentView;
    /**
     * Optional view whose right-hand icon is set back to the top arrow when the blank area closes
     * the popup; stays null until setArrowView is called.
     */
    private TextView arrowView;


    public FeeDetailPopup(Context context, List<SuperFreeCalculatePriceModel.SuperFreeCalculatePriceData.PriceDetailGroupsBean> groups) {
        this.context = context;
        this.groups = groups;
        inflater = LayoutInflater.from(this.context);
        contentView = inflater.inflate(R.layout.super_free_fee_detail_view, null);
        setContentView(contentView);
        // Closing is left to the blank-area listener set up in initViews.
        setOutsideTouchable(false);
        setAnimationStyle(R.style.AnimBottom);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // initViews must run before renderGroups, which clears and fills containerLayout.
        initViews();
        renderGroups();
    }

    /**
     * Re-renders at once; old rows are removed first, so repeated calls do not stack rows.
     */
    public void setGroups(List<SuperFreeCalculatePriceModel.SuperFreeCalculatePriceData.PriceDetailGroupsBean> groups) {
        this.groups = groups;
        renderGroups();
    }

    private void initViews() {
        emptyLayout = (LinearLayout) contentView.findViewById(R.id.llEmpty);
        containerLayout = (LinearLayout) contentView.findViewById(R.id.llContainer);
        // 点击空白处收起弹层
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Only a popup that is showing is dismissed and has its arrow reset; the click is
                // tracked either way.
                if (isShowing()) {
                    dismiss();
                    if (arrowView != null) {
                        Drawable bottomDraw = context.getResources().getDrawable(R.drawable.comm_top_arrow);
                        arrowView.setCompoundDrawablesWithIntrinsicBounds(null, null, bottomDraw, null);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void renderGroups() {
        // Clearing first keeps repeated renders from adding rows twice.
        containerLayout.removeAllViews();
        if (groups != null && groups.size() > 0) {
            int size = groups.size();
            for (int i1 = 0; i1 < size; i1++) {
                SuperFreeCalculatePriceModel.SuperFreeCalculatePriceData.PriceDetailGroupsBean groupsBean = groups.get(i1);
                // Null groups are skipped, but the divider check uses the list index, so when the
                // last group is null the last shown group keeps its line.
                if (groupsBean == null) {
                    continue;
                }
                View convertView = inflater.inflate(R.layout.super_free_fee_detail_container, containerLayout, false);
                if (convertView == null)
                    continue;
                TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
                TextView tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
                LinearLayout llDetail = (LinearLayout) convertView.findViewById(R.id.llDetail);
                TextView tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
                View lineView = convertView.findViewById(R.id.detailLine);
                // Only the group at the last list index hides its divider line.
                if (i1 == size - 1) {
                    lineView.setVisibility(View.GONE);
                }
                if (StringUtils.isNotEmpty(groupsBean.desc)) {
                    tvDesc.setVisibility(View.VISIBLE);
                    tvDesc.setText(groupsBean.desc);
                } else {
                    tvDesc.setVisibility(View.GONE);
                }

                tvName.setText(groupsBean.name);
                // With sign "-" and total "50", the price reads "-¥" followed by the formatted 50;
                // an empty total leaves the price text as the layout has it.
                if (StringUtils.isNotEmpty(groupsBean.totalAmount)) {
                    if (StringUtils.isNotEmpty(groupsBean.sign)) {
                        tvPrice.setText(groupsBean.sign + "¥" + StringUtils.formatPrice(groupsBean.totalAmount));
                    } else {
                        tvPrice.setText("¥" + StringUtils.formatPrice(groupsBean.totalAmount));
                    }
                }
                List<SuperFreeCalculatePriceModel.SuperFreeCalculatePriceData.PriceDetailGroupsBean.DetailsBean> detailBeans = groupsBean.details;
                if (detailBeans != null && detailBeans.size() > 0) {
                    int size1 = detailBeans.size();
                    for (int i2 = 0; i2 < size1; i2++) {
                        SuperFreeCalculatePriceModel.SuperFreeCalculatePriceData.PriceDetailGroupsBean.DetailsBean detailsBean = detailBeans.get(i2);
                        if (detailsBean == null) continue;
                        View itemView = null;
                        // True when the name ends with "机票".
                        if (groupsBean.name != null && groupsBean.name.endsWith("机票")) {
                            // 机票的detailItemView
                            boolean dashShowFlag = i2 != size1 - 1;
                            // Every flight row except the group's last shows a dashed line below
                            // it; for example, with three details the first two do.
                            itemView = createFlightItem(llDetail, detailsBean, dashShowFlag);
                        } else {
                            itemView = createDetailItem(llDetail, detailsBean);
                        }
                        // Rows are added to llDetail inside the group view, which is attached only
                        // after all of its rows are built.
                        llDetail.addView(itemView);
                    }
                } else {
                    // INVISIBLE rather than GONE keeps the detail area's space in the layout.
                    llDetail.setVisibility(View.INVISIBLE);
                }
                containerLayout.addView(convertView);
            }
        }
    }

    /**
     * Builds the right-hand text from sign, unit price, quantity with unit and nights with unit,
     * each only when present; for example, price "300", quantity 2 with unit 人 and 3 nights with
     * unit 晚 gives "¥300 x 2人 x 3晚".
     */
    @NonNull
    private View createDetailItem(LinearLayout llDetail, SuperFreeCalculatePriceModel.SuperFreeCalculatePriceData.PriceDetailGroupsBean.DetailsBean detailsBean) {
        View detailView = inflater.inflate(R.layout.super_free_fee_detail_item, llDetail, false);
        TextView tvItemName = (TextView) detailView.findViewById(R.id.tvItemName);
        TextView tvFeeDetail = (TextView) detailView.findViewById(R.id.tvFeeDetail);
        tvItemName.setText(detailsBean.name);
        StringBuilder builder = new StringBuilder();
        builder.append(StringUtils.nullToEmpty(detailsBean.sign));
        if (StringUtils.isNotEmpty(detailsBean.unitPriceYuan)) {
            builder.append("¥" + detailsBean.unitPriceYuan);
        }
        if (detailsBean.quantity > 0) {
            builder.append(" x " + detailsBean.quantity);
            if (StringUtils.isNotEmpty(detailsBean.unit)) {
                builder.append(detailsBean.unit);
            }
        }
        if (detailsBean.nightQuantity > 0) {
            builder.append(" x " + detailsBean.nightQuantity);
            if (StringUtils.isNotEmpty(detailsBean.nightUnit)) {
                builder.append(detailsBean.nightUnit);
            }
        }
        tvFeeDetail.setText(builder.toString());
        return detailView;
    }

    /**
     * Builds a flight detail with the trip tag, the city pair and up to two fare lines, adult then
     * child, each only when its unit price is non-empty and its quantity is above 0.
     */
    @NonNull
    private View createFlightItem(LinearLayout llDetail, SuperFreeCalculatePriceModel.SuperFreeCalculatePriceData.PriceDetailGroupsBean.DetailsBean detailsBean, boolean dashShowFlag) {
        View detailView = inflater.inflate(R.layout.super_free_fee_detail_flight_item, llDetail, false);
        // 去 / 返
        TextView tvFlightType = (TextView) detailView.findViewById(R.id.tv_flight_type);
        // 出发城市 - 到达城市
        TextView tvFlightAddress = (TextView) detailView.findViewById(R.id.tv_flight_address);
        // 各个人机
        LinearLayout llFlightDetails = (LinearLayout) detailView.findViewById(R.id.ll_flight_detail_container);
        // 虚线
        View dashedLine = detailView.findViewById(R.id.dashed_line);
        if (dashShowFlag) {
            dashedLine.setVisibility(View.VISIBLE);
            dashedLine.setBackgroundResource(R.drawable.route_dotted_line_bm);
        } else {
            dashedLine.setVisibility(View.GONE);
        }
        String type = "";
        int colorResId = 0;
        // Only "GO_WAY" gives the 去 tag; any other value, null included, gives 返.
        if ("GO_WAY".equals(detailsBean.trafficTripType)) {
            type = "去";
            colorResId = R.color.color_ffb232;
        } else {
            type = "返";
            colorResId = R.color.color_53d4a2;
        }
        tvFlightType.setText(type);
        tvFlightType.setBackgroundColor(context.getResources().getColor(colorResId));
        tvFlightAddress.setText(detailsBean.departureCityName + " - " + detailsBean.arriveCityName);
        if (StringUtils.isNotEmpty(detailsBean.unitPriceYuan) && detailsBean.quantity > 0) {
            TextView peopleTextView = (TextView) inflater.inflate(R.layout.super_free_fee_detail_flight_people_item, llDetail, false);
            String content = formatPeople(detailsBean.unitPriceYuan, detailsBean.quantity, detailsBean.unit);
            peopleTextView.setText(content);
            llFlightDetails.addView(peopleTextView);
        }
        if (StringUtils.isNotEmpty(detailsBean.childUnitPriceYuan) && detailsBean.childQuantity > 0) {
            TextView peopleTextView = (TextView) inflater.inflate(R.layout.super_free_fee_detail_flight_people_item, llDetail, false);
            String content = formatPeople(detailsBean.childUnitPriceYuan, detailsBean.childQuantity, detailsBean.childUnit);
            peopleTextView.setText(content);
            llFlightDetails.addView(peopleTextView);
        }
        // Zeroes the bottom margin of the last fare line so no gap trails the list; with no fare
        // lines, getChildAt(-1) returns null and nothing changes.
        int childCount = llFlightDetails.getChildCount();
        View child = llFlightDetails.getChildAt(childCount - 1);
        if (child != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) child.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.bottomMargin = 0;
                child.setLayoutParams(layoutParams);
            }
        }
        return detailView;
    }

    /**
     * Gives "¥" plus the price, then " x " with the quantity and unit when the quantity is above
     * 0; for example, "800", 2, "人" gives "¥800 x 2人".
     */
    private String formatPeople(String unitPriceYuan, int quantity, String unit) {
        StringBuilder builder = new StringBuilder();
        builder.append(StringUtils.nullToEmpty("¥" + unitPriceYuan));
        if (quantity > 0) {
            builder.append(" x " + quantity);
            if (StringUtils.isNotEmpty(unit)) {
                builder.append(unit);
            }
        }
        return builder.toString();
    }

    /**
     * Only the blank-area dismissal uses this view; other ways of closing the popup leave its icon
     * as it is.
     */
    public void setArrowView(TextView tvDetail) {
        arrowView = tvDetail;
    }
}
