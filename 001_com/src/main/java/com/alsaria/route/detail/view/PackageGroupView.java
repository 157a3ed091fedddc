/*
 * Builds a titled card with one row per package group, using each group's first detail as the
 * default choice, and opens a detail screen when a row's change link is tapped. getView2 first
 * collects a stay label, category ID and group type for every group. It then picks the first
 * detail of each group that has details, records that group's position, inflates one row per pick
 * and binds the rows through bindDetails. bindDetails rebuilds suppGoodsIds and stayInfos from the
 * details it is given, and onActivityResult runs it again with a returned list when the request
 * code is 1116. The click listener reads these shared lists when the tap happens, so it sends
 * whatever the last binding wrote.
 */
package com.alsaria.route.detail.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.Params;
import com.alsaria.route.bean.ProdPackageDetailVo;
import com.alsaria.route.bean.ProdPackageGroupVo;
import com.alsaria.route.bean.ProductBranchBaseVo;
import com.alsaria.route.detail.activity.HolidayHotelDetailActivity;
import com.alsaria.route.order.business.a.OrderItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PackageGroupView implements OrderItem {

    private Activity activity;
    private List<ProdPackageDetailVo> packageDetails = new ArrayList<>();
    private List<ProdPackageGroupVo> groupVos;
    private List<View> itemViews = new ArrayList<>();
    private String packageType;
    private boolean isHotelPackage;
    private List<String> stayLabels = new ArrayList<>(); // 停留描述列表
    private List<String> suppGoodsIds = new ArrayList<>(); // 变更产品ID列表
    private List<Long> categoryIds = new ArrayList<>(); // 变更产品品类ID列表
    private ArrayList<Integer> counts = new ArrayList<>();
    private ArrayList<String> groupTypes = new ArrayList<>();
    private List<String> stayInfos = new ArrayList<>();
    private List<Integer> groupIndexes = new ArrayList<>();
    private String cityCode;
    private Map<String, Params> paramsMap;

    private int requestCode = 1116;

    public PackageGroupView(String cityCode, List<ProdPackageGroupVo> groupVos, Activity activity, String packageType) {
        this.paramsMap = new HashMap<>();
        this.cityCode = cityCode;
        this.groupVos = groupVos;
        this.activity = activity;
        this.packageType = packageType;
        // The literal is the receiver, so a null packageType gives false instead of throwing.
        this.isHotelPackage = "酒店套餐".equals(packageType);
    }

    @Override
    public View getView2() {
        // Inflated with a null parent; the caller attaches the returned card itself.
        View mView = LayoutInflater.from(activity).inflate(R.layout.holiday_abroad_free_title_layout, null);
        mView.setBackground(activity.getResources().getDrawable(R.drawable.border_dddddd_corner));
        ImageView ivIcon = (ImageView) mView.findViewById(R.id.ivIcon);
        TextView tvTitle = (TextView) mView.findViewById(R.id.tvTitle);
        LinearLayout llContainerLayout = (LinearLayout) mView.findViewById(R.id.llContainer);
        ivIcon.setVisibility(View.GONE);
        tvTitle.setText(packageType);

        // With no groups the card keeps only its title and has no rows.
        if (CollectionUtils.isNotEmpty(groupVos) == false) {
            return mView;
        }

        // 遍历绑定GroupVos
        for (ProdPackageGroupVo mGroup : groupVos) {
            String days = "";
            // A HOTEL group's comma-separated stayDays becomes a night range built from its first
            // and last pieces, in the order given: "2,3,4" gives "第2~4晚" and "3" gives "第3晚".
            // Other groups use their first day.
            if ("HOTEL".equals(mGroup.groupType)) {
                String[] staySet = null;
                if (mGroup.prodPackageGroupHotelVo != null && StringUtils.isNotEmpty(mGroup.prodPackageGroupHotelVo.stayDays)) {
                    staySet = mGroup.prodPackageGroupHotelVo.stayDays.split(",");
                }
                if (staySet != null) {
                    if (staySet.length == 1) {
                        days = "第" + staySet[0] + "晚";
                    } else {
                        days = "第" + staySet[0] + "~" + staySet[staySet.length - 1] + "晚";
                    }
                }
            } else {
                days = "第" + mGroup.getFirstDay() + "天";
            }

            // These three lists get one entry per group, in groupVos order, including groups that
            // have no details. They are indexed by group position, not row position, and they are
            // appended to without being cleared first.
            stayLabels.add(days); // 停留描述
            categoryIds.add(mGroup.categoryId); // 变更产品品类ID
            groupTypes.add(mGroup.groupType);
        }

        // 每个分组取第一个明细作为默认选中项
        for (int i = 0; i < groupVos.size(); i++) {
            ProdPackageGroupVo mGroup = groupVos.get(i);
            // A null group makes getView2 return null instead of the card.
            if (mGroup == null) {
                return null;
            }
            List<ProdPackageDetailVo> mDetails = mGroup.prodPackageDetails;
            // Groups with no details get no row, so groupIndexes maps row position to group
            // position. For example, groups [A with no details, B, C] give packageDetails [B0, C0]
            // and groupIndexes [1, 2].
            if (CollectionUtils.isNotEmpty(mDetails) == true) {
                ProdPackageDetailVo mDetail = mDetails.get(0);
                packageDetails.add(mDetail);
                groupIndexes.add(i);
            }
        }


        // 根据绑定好数据的Details创建View
        int size = packageDetails.size();
        // Row j, packageDetails j and groupIndexes j describe the same group; bindDetails depends
        // on this.
        for (int j = 0; j < size; j++) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.holiday_abroad_detail_free_hotel_item, null);
            TextView tvChange = (TextView) itemView.findViewById(R.id.tvChange);
            View vChangeLine = itemView.findViewById(R.id.changeLine);
            // Copied to a final local so each listener sends its own row's group position as "index".
            final int index = j;
            tvChange.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // The lists are read here, at tap time, not when the listener is created, so a
                    // rebind from onActivityResult is reflected in what is sent.
                    Intent intent = new Intent(activity, HolidayHotelDetailActivity.class);
                    intent.putExtra("hotelList", (Serializable) groupVos);
                    intent.putStringArrayListExtra("stayList", (ArrayList<String>) stayLabels);
                    intent.putStringArrayListExtra("suppIdList", (ArrayList<String>) suppGoodsIds);
                    intent.putExtra("categoryIdList", (Serializable) categoryIds);
                    intent.putStringArrayListExtra("groupTypeList", groupTypes);
                    intent.putIntegerArrayListExtra("countList", counts);
                    intent.putExtra("stayInfoList", (Serializable) stayInfos);
                    intent.putExtra("isHotelPackage", isHotelPackage);
                    intent.putExtra("index", groupIndexes.get(index));
                    // justShow is always true from this view.
                    intent.putExtra("justShow", true);

                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.dt_in_from_right, R.anim.dt_out_to_left);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }

            });
            llContainerLayout.addView(itemView);
            // Rows go into the container and into itemViews in the same order, so bindDetails can
            // reach row i through itemViews.get(i).
            itemViews.add(itemView);
        }

        bindDetails(packageDetails);
        return mView;
    }

    /**
     * 绑定数据到View
     */
    private void bindDetails(List<ProdPackageDetailVo> detailVos) {
        // These lists are cleared first so that a second binding from onActivityResult replaces
        // their contents instead of adding to them. They stay empty when the input is empty, while
        // the rows keep their old text.
        suppGoodsIds.clear();
        counts.clear();
        stayInfos.clear();
        if (CollectionUtils.isNotEmpty(detailVos) == false) {
            return;
        }

        for (int i = 0, iterator = detailVos.size(); i < iterator; i++) {
            ProdPackageDetailVo mDetail = detailVos.get(i);

            // If the first branch or its first goods entry is missing, the exception is swallowed
            // and that detail adds no ID. suppGoodsIds can then be shorter than the detail list,
            // and later IDs shift to lower positions.
            try {
                suppGoodsIds.add(mDetail.productBranchList.get(0).goodsBaseVoList.get(0).suppGoodsId); // 变更产品ID
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Precondition: detailVos must not have more entries than there are rows. Entry i is
            // written into row i and read against the group in groupIndexes at i.
            View child = itemViews.get(i);
            int groupIndex = groupIndexes.get(i);
            TextView tvStay = (TextView) child.findViewById(R.id.tvStay); // 停留描述
            TextView tvPackageName = (TextView) child.findViewById(R.id.tvProductName);
            TextView tvGoodsName = (TextView) child.findViewById(R.id.tvBranchName);
            TextView tvDate = (TextView) child.findViewById(R.id.tvInstruction);
            TextView tvNights = (TextView) child.findViewById(R.id.nightsTV);
            TextView tvPrice = (TextView) child.findViewById(R.id.tvPrice);
            TextView tvChange = (TextView) child.findViewById(R.id.tvChange);
            LinearLayout llContainerLayout = (LinearLayout) child.findViewById(R.id.llContainerLayout);

            if (mDetail.productBranchList != null && mDetail.productBranchList.size() > 0
                    && mDetail.productBranchList.get(0) != null
                    && mDetail.productBranchList.get(0).goodsBaseVoList != null
                    && mDetail.productBranchList.get(0).goodsBaseVoList.size() > 0) {
                String cancelStrategyContent = mDetail.productBranchList.get(0).goodsBaseVoList.get(0).cancelStrategyContent; // 取消策略暂时不用
            }

            List<ProductBranchBaseVo> productBranchList = mDetail.productBranchList;
            // This skips only this row, which gets no stayInfos entry.
            if (CollectionUtils.isEmpty(productBranchList)) {
                continue;
            }
            String stayDesc = "";
            // A group position outside stayLabels leaves the stay text empty instead of throwing.
            if (CollectionUtils.isNotEmpty(stayLabels) && groupIndex >= 0 && groupIndex < stayLabels.size()) {
                stayDesc = stayLabels.get(groupIndex);
            }

            tvStay.setText(stayDesc); // 停留描述
            ProductBranchBaseVo branchBaseVo = productBranchList.get(0);

            // The row's own group supplies the type, dates and nights for detail i.
            String groupType = groupVos.get(groupIndex).groupType;

            tvPackageName.setText(branchBaseVo.productName);
            tvGoodsName.setText(branchBaseVo.branchName);

            ProdPackageGroupVo mPackageGroupVo = groupVos.get(groupIndex);
            String travelDays = "";
            String nightsDays = "";
            // The line's travel days and stay days are used only when both are non-empty;
            // otherwise both stay empty.
            if (mPackageGroupVo.prodPackageGroupLineVo != null && !TextUtils.isEmpty(mPackageGroupVo.prodPackageGroupLineVo.travelDays) && !TextUtils.isEmpty(mPackageGroupVo.prodPackageGroupLineVo.stayDays)) {
                travelDays = mPackageGroupVo.prodPackageGroupLineVo.travelDays;
                nightsDays = mPackageGroupVo.prodPackageGroupLineVo.stayDays;
            }
            // For HOTEL groups the night count always comes from getTotalNight, whether or not
            // line data was found.
            if (groupType.equals("HOTEL")) {
                nightsDays = "" + mPackageGroupVo.getTotalNight();
            }

            if (groupType.equals("HOTEL")) {
                tvChange.setText("查看其他酒店");
            } else {
                tvChange.setText("查看其他套餐");
            }

            String startText = mPackageGroupVo.getStartDay(cityCode);
            String endText = mPackageGroupVo.getEndDay(cityCode);
            // Non-hotel packages show "start 至 end", while hotel packages show only the start day.
            // The same text also goes into stayInfos below.
            if (isHotelPackage == false) {
                startText = startText + " 至 " + endText;
            }

            // For example, travelDays "5" and nightsDays "4" give "5天4晚". A HOTEL group with no
            // line data and a total of 3 nights gives "3晚".
            StringBuilder strDays = new StringBuilder();
            if (TextUtils.isEmpty(travelDays) == false) {
                strDays.append(travelDays);
                strDays.append("天");
            }
            if (TextUtils.isEmpty(nightsDays) == false) {
                strDays.append(nightsDays);
                strDays.append("晚");
            }
            tvDate.setText(startText);
            tvNights.setText(strDays.toString());

            // Rows skipped by the continue above add nothing here, so stayInfos can be shorter
            // than the list of rows.
            stayInfos.add(startText + " 入住");
        }


    }

    @Override
    public Map<String, Params> getParams() {
        // No entries are added to this map in this class; onActivityResult only clears it.
        return paramsMap;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only code 1116 is handled. The returned "detailVoList" is rebound into the existing rows
        // without rebuilding any views.
        if (requestCode == this.requestCode) {
            List<ProdPackageDetailVo> detailVos = (List<ProdPackageDetailVo>) data.getSerializableExtra("detailVoList");
            paramsMap.clear();
            bindDetails(detailVos);
        }
    }


}
