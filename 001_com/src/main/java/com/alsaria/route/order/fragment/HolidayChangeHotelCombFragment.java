/*
 * Builds a screen listing alternative hotel package details from a ProdPackageGroupVo passed in
 * the fragment arguments, and returns the chosen one to the hosting activity. onCreateView reads
 * the arguments and groups the details by their first branch's productBranchId, in arrival order.
 * It then renders one section per group, with one row per detail showing that row's price
 * difference from the first detail. The row click listeners share fields that hold the choice: the
 * supplier goods id plus the row view, check icon and price view. The confirm button puts the
 * chosen id, the chosen row's price text and the count into a result intent and finishes the
 * activity. hotelCombFlag is set when categoryId matches either hotel-combination key; it hides
 * the header, swaps the separators and drops the detail link.
 */
package com.alsaria.route.order.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.ProdPackageDetailVo;
import com.alsaria.route.bean.ProdPackageGroupVo;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.order.business.detail.HotelBranchClickListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 更换酒店套餐
 */

public class HolidayChangeHotelCombFragment extends LvmmBaseFragment implements View.OnClickListener {

    private TextView topText;
    private LinearLayout container;
    private ActionBarView actionBar;
    private ProdPackageGroupVo packageGroup;
    /**
     * Detail groups are keyed by the first branch's productBranchId as a string; LinkedHashMap
     * keeps sections in the order each id first appears in prodPackageDetails.
     */
    private Map<String, List<ProdPackageDetailVo>> branchGroups = new LinkedHashMap<String, List<ProdPackageDetailVo>>();
    /**
     * Supplier goods id of the chosen row: it starts as the "id" argument, is replaced on each
     * accepted row click, and is what the confirm button returns.
     */
    private long selectedSuppId;
    private String visDate;
    /**
     * selectedView, selectedCheckIcon and selectedPriceView are set together for one row; they
     * stay null until a row matches the initial selectedSuppId or is clicked.
     */
    private View selectedView;
    private ImageView selectedCheckIcon;
    private long categoryId;
    /**
     * Daily lowest price of the first detail, used as the zero point of every row's price
     * difference; it stays 0.0 if the first detail has no branch.
     */
    private double basePrice ;
    private String groupType;
    private TextView selectedPriceView;
    private String count;
    private String cancelStrategyContent;
    /**
     * 1 for the two hotel-combination categories, 0 otherwise; it is also passed to getSuppGoodsId
     * for every row.
     */
    private int hotelCombFlag = 0;
    private String from=null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.holiday_change_hotel, null);
        // The order matters: readArguments sets packageGroup and hotelCombFlag, bindViews fills
        // branchGroups, and renderGroups only draws what is already grouped. With no "flatGroup"
        // argument the map stays empty and no sections are drawn.
        readArguments();
        setupActionBar();
        bindViews(view);
        renderGroups();
        return view;
    }

    private void readArguments() {
        Bundle args = getArguments();
        packageGroup = (ProdPackageGroupVo) args.getSerializable("flatGroup");
        if (packageGroup == null) return;
        selectedSuppId = args.getLong("id");
        visDate = args.getString("visDate");
        groupType = args.getString("groupType");
        categoryId = args.getLong("categoryId");
        count = args.getString("count");
        if(EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(categoryId) ||EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryId)){
            hotelCombFlag = 1;
        }
        from=args.getString("from");
        cancelStrategyContent = args.getString("cancelStrategyContent");
    }

    private void setupActionBar() {
        actionBar = new ActionBarView((LvmmBaseActivity) getActivity(), true);
        actionBar.showTitle().setText("更换酒店套餐");
        actionBar.showIcon();
        actionBar.showMenuOne().setVisibility(View.INVISIBLE);
    }

    private void bindViews(View view) {
        view.findViewById(R.id.confirm).setOnClickListener(this);
        topText = (TextView) view.findViewById(R.id.tv_top);
        container = (LinearLayout) view.findViewById(R.id.holiday_change_hotel_layout);
        if (packageGroup == null) return;
        // The header shows the start day, 至, the end day, then 共 with the total night count and 晚.
        String topDate = packageGroup.getStartDay(visDate) + "至" + packageGroup.getEndDay(visDate) + "    " + "共" + packageGroup.getTotalNight() + "晚";
        topText.setText(topDate);
        if(hotelCombFlag == 1){
            view.findViewById(R.id.layout_top).setVisibility(View.GONE);
        }
        groupDetailsByBranch(packageGroup);
    }

    private void groupDetailsByBranch(ProdPackageGroupVo packageGroup) {
        List<ProdPackageDetailVo> prodPackageDetails = packageGroup.prodPackageDetails;
        if (prodPackageDetails == null || prodPackageDetails.size() < 1) return;

        for (int i = 0; i < prodPackageDetails.size(); i++) {
            ProdPackageDetailVo vo = prodPackageDetails.get(i);
            if (vo == null || vo.productBranchList == null || vo.productBranchList.size() < 1) {continue;}
            // Only index 0 sets the base; if that detail is skipped by the check above, no later
            // detail replaces it.
            if (i==0){
                basePrice = vo.productBranchList.get(0).dailyLowestPriceYuan;
            }
            // Details sharing a branch id join one list, so one section lists every detail of that
            // branch.
            String branchId = "" + vo.productBranchList.get(0).productBranchId;
            if (branchGroups.get(branchId) == null) {
                List<ProdPackageDetailVo> list = new ArrayList<ProdPackageDetailVo>();
                list.add(vo);
                branchGroups.put(branchId, list);
            } else {
                branchGroups.get(branchId).add(vo);
            }
        }
    }

    private void renderGroups() {
        int tempFlag = hotelCombFlag;
        for (Map.Entry<String, List<ProdPackageDetailVo>> entry : branchGroups.entrySet()) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.holiday_change_hotel_layout, null);
            TextView title = (TextView) view.findViewById(R.id.tv_item_name);
            View sepView = view.findViewById(R.id.tv_title);
            // In combination mode each section hides its tv_title view and shows its top and
            // bottom separator layouts instead.
            if(tempFlag == 1){
                sepView.setVisibility(View.GONE);
                view.findViewById(R.id.sper_layout_btm).setVisibility(View.VISIBLE);
                view.findViewById(R.id.sper_layout_top).setVisibility(View.VISIBLE);
            }
            LinearLayout itemContainer = (LinearLayout) view.findViewById(R.id.holiday_change_hotel_item);
            List<ProdPackageDetailVo> list = entry.getValue();
            if (list != null && list.size() > 0) {
                title.setText(list.get(0).productBranchList.get(0).productName);
                for (int i=0;i<list.size();i++) {
                    ProdPackageDetailVo vo = list.get(i);
                    if (vo == null) continue;
                    View item = createItemView(vo);
                    // The last row of a section hides its divider line.
                    if(i == list.size()-1){
                        item.findViewById(R.id.line).setVisibility(View.GONE);
                    }
                    itemContainer.addView(item);
                }
            }
            container.addView(view);
        }
    }

    private View createItemView(final ProdPackageDetailVo vo) {
        View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.holiday_change_hotelcomb_item, null);
        TextView leftTv1 = (TextView) itemView.findViewById(R.id.tv_left_1);
        TextView productDetail = (TextView) itemView.findViewById(R.id.product_detail);
        TextView leftTv2 = (TextView) itemView.findViewById(R.id.tv_left_2);
        final TextView leftTv3 = (TextView) itemView.findViewById(R.id.tv_left_3);
        final ImageView checkIcon = (ImageView) itemView.findViewById(R.id.choose_iv);
        String branchName = vo.productBranchList.get(0).branchName + vo.productBranchList.get(0).productName;
        String productBranchName = vo.productBranchList.get(0).branchName;
        TextView tvUnit= (TextView) itemView.findViewById(R.id.tv_left_3_unit);
        if(HolidayUtils.isAroundLine(from)){
            tvUnit.setVisibility(View.VISIBLE);
        }
        // Example: base 300, row 450, count "2", source not around-line: (450-300)*2 = 300, shown
        // as +¥ and the formatted 300.0. A row at 250 gives -100, shown with - and the absolute
        // value. Around-line sources skip the multiplication and show the unit label instead.
        double costPrice = vo.productBranchList.get(0).dailyLowestPriceYuan-basePrice;
        // count must be a numeric string, as Integer.parseInt throws otherwise; a count of 0 or
        // less leaves the difference per unit.
        int travllerNum=Integer.parseInt(count);
        if(travllerNum>0){
            costPrice = costPrice*(HolidayUtils.isAroundLine(from) ? 1 : travllerNum);
        }
        leftTv3.setText((costPrice < 0 ? "-" : "+") + "¥" + StringUtils.formatPrice(""+Math.abs(costPrice)));
        long suppId = 0;
        // An id that does not parse leaves suppId at 0, so that row is marked only when
        // selectedSuppId is also 0.
        try{
            suppId = Long.parseLong(vo.getSuppGoodsId(hotelCombFlag));
        }catch (Exception e){
            e.printStackTrace();
        }
        if (suppId == selectedSuppId) {
            selectedView = itemView;
            selectedCheckIcon = checkIcon;
            checkIcon.setImageResource(R.drawable.comm_pay_choose_ischeck);
            selectedPriceView = leftTv3;
        }
        // Only non-combination mode shows the product detail link, passing the row's supplier
        // goods id and the cancel policy text.
        if(hotelCombFlag == 0 ){
            productDetail.setVisibility(View.VISIBLE);
            productDetail.setOnClickListener(new HotelBranchClickListener(2, vo.getSuppGoodsId(hotelCombFlag), null,cancelStrategyContent, getActivity()));
        }
        leftTv1.setText(branchName);
        leftTv1.setVisibility(View.GONE);
        leftTv2.setText(productBranchName);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Tapping the row that is already chosen changes nothing.
                if (view == selectedView) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // Stock check on the first goods entry: a count above its maxQuantity shows a
                // toast naming that quantity and keeps the previous selection.
                if (vo.productBranchList.get(0).goodsBaseVoList != null && vo.productBranchList.get(0).goodsBaseVoList.size() > 0) {
                    long maxQuantity = vo.productBranchList.get(0).goodsBaseVoList.get(0).maxQuantity;
                    if(Integer.parseInt(count) > maxQuantity){
                        String quantity = "当前产品库存为[" + maxQuantity + "]份，请重新选择";
                        ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, quantity, 0) ;
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                }
                selectedView = view;
                // The previously chosen icon is cleared before this row's icon is checked and
                // remembered.
                if (selectedCheckIcon != null) {
                    selectedCheckIcon.setImageResource(R.drawable.comm_pay_choose_nocheck);
                }
                checkIcon.setImageResource(R.drawable.comm_pay_choose_ischeck);
                selectedCheckIcon = checkIcon;
                selectedPriceView = leftTv3;
                // As in the initial match above, an id that does not parse gives 0.
                selectedSuppId = 0;
                try {
                    selectedSuppId = Long.parseLong(vo.getSuppGoodsId(hotelCombFlag).trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        return itemView;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A fresh intent carries the chosen id, the text of the chosen row's price view and the
        // unchanged count; defaultPrice is left out when no row was ever chosen.
        Intent intent = new Intent();
        intent.putExtra("suppId", selectedSuppId);
        if(selectedPriceView != null){
            intent.putExtra("defaultPrice", selectedPriceView.getText().toString());
        }
        intent.putExtra("count", count);
        // Result code 0 is the value of Activity.RESULT_CANCELED.
        getActivity().setResult(0, intent);
        getActivity().finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
