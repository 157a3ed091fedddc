/*
 * Shows the hotel alternatives of a ProdPackageGroupVo from the fragment arguments, grouped by
 * branch, and returns the chosen supplier goods id to the hosting activity. Each row shows its
 * price difference from a base price. onCreate reads the arguments first, so onCreateView can
 * group the details in arrival order and render one section per branch id. The row click listeners
 * share selectedSuppId and selectedRadio, and the confirm button sends selectedSuppId and count
 * back on the activity's own intent. calcPrice chooses its pricing rule by three cases: categoryId
 * is the hotel-combination key, the group type is CHANGE, or neither. For around-line sources,
 * bindPriceText turns the difference into a per-unit amount.
 */
package com.alsaria.route.order.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.DisplayUtils;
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
 * 更换酒店
 *
 */
public class HolidayChangeHotelFragment extends LvmmBaseFragment implements View.OnClickListener {

    private TextView topText;
    private LinearLayout container;
    private ActionBarView actionBar;
    private ProdPackageGroupVo packageGroup;
    private Map<String, List<ProdPackageDetailVo>> branchGroups = new LinkedHashMap<String, List<ProdPackageDetailVo>>();
    private RadioButton selectedRadio;
    /**
     * Starts as the "defaultPrice" argument; for the hotel-combination category or a CHANGE group,
     * it is replaced by the first detail's daily lowest price.
     */
    private double basePrice ;
    private long selectedSuppId;
    private String visDate;
    private String count;
    private long categoryId;
    private String groupType;
    private String packageGroupType;
    private String cancelStrategyContent;
    private String from=null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here, before onCreateView, because bindViews, the title and the price
        // rules all need packageGroup, categoryId and packageGroupType.
        readArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.holiday_change_hotel, null);
        setupActionBar();
        bindViews(view);
        renderGroups();
        return view;
    }

    private void readArguments() {
        Bundle args = getArguments();
        packageGroup = (ProdPackageGroupVo) args.getSerializable("flatGroup");
        if (packageGroup == null) return;
        count = args.getString("count");
        selectedSuppId = args.getLong("id");
        groupType = args.getString("groupType");
        visDate = args.getString("visDate");
        basePrice = args.getDouble("defaultPrice");
        from=args.getString("from");
        categoryId = args.getLong("categoryId");
        cancelStrategyContent = args.getString("cancelStrategyContent");
        // The package group's own type is compared with the CHANGE code; the "groupType" argument
        // is kept separately.
        packageGroupType = packageGroup.groupType;
    }

    private void setupActionBar() {
        actionBar = new ActionBarView((LvmmBaseActivity) getActivity(), true);
        // Only category_route_hotelcomb gets the package title; every other category gets the
        // plain hotel title.
        String actionBarName = EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryId) ? "更换酒店套餐" : "更换酒店";
        actionBar.showTitle().setText(actionBarName);
        actionBar.showIcon();
        actionBar.showMenuOne().setVisibility(View.INVISIBLE);
    }

    private void bindViews(View view) {
        view.findViewById(R.id.confirm).setOnClickListener(this);
        topText = (TextView) view.findViewById(R.id.tv_top);
        container = (LinearLayout) view.findViewById(R.id.holiday_change_hotel_layout);
        // The header shows the start day, 至, the end day, then 入住 with the total night count and
        // 晚.
        String topDate = packageGroup.getStartDay(visDate) + "至" + packageGroup.getEndDay(visDate) + "    " + "入住" + packageGroup.getTotalNight() + "晚";
        topText.setText(topDate);
        groupDetailsByBranch(packageGroup);
    }

    private void groupDetailsByBranch(ProdPackageGroupVo packageGroup) {
        List<ProdPackageDetailVo> prodPackageDetails = packageGroup.prodPackageDetails;
        if (prodPackageDetails == null || prodPackageDetails.size() < 1) return;

        for (int i = 0; i < prodPackageDetails.size(); i++) {
            ProdPackageDetailVo vo = prodPackageDetails.get(i);
            if (vo == null || vo.productBranchList == null || vo.productBranchList.size() < 1) continue;
            // Only index 0 can replace the argument base price, and only for the hotel-combination
            // category or a CHANGE group; otherwise the passed defaultPrice stays.
            if (i==0&&(EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryId) || EnumCategoryCodeType.CHANGE.getCode().equals(packageGroupType))){
                basePrice = vo.productBranchList.get(0).dailyLowestPriceYuan;
            }
            // productBranchId is used as the key directly, so details with the same id share one
            // section.
            String branchId = vo.productBranchList.get(0).productBranchId;
            if (branchGroups.get(branchId) == null) {
                List<ProdPackageDetailVo> list = new ArrayList<>();
                list.add(vo);
                branchGroups.put(branchId, list);
            } else {
                branchGroups.get(branchId).add(vo);
            }
        }
    }

    private void renderGroups() {
        // 5dp converted to pixels, used as the section padding.
        final int itemHeight = DisplayUtils.dpToPx(getActivity(),5);
        for (Map.Entry<String, List<ProdPackageDetailVo>> entry : branchGroups.entrySet()) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.holiday_change_hotel_layout, null);
            TextView title = (TextView) view.findViewById(R.id.tv_item_name);
            LinearLayout itemContainer = (LinearLayout) view.findViewById(R.id.holiday_change_hotel_item);
            List<ProdPackageDetailVo> list = entry.getValue();
            if (list != null && list.size() > 0) {
                title.setText(list.get(0).productBranchList.get(0).productName);
                for (int i = 0; i < list.size(); i++) {
                    ProdPackageDetailVo vo = list.get(i);
                    if (vo == null) continue;
                    View item = createItemView(vo);
                    itemContainer.addView(item);
                    // Padding is reset on the section for every item, so only the last processed
                    // item's call lasts: 5dp on top, plus 5dp at the bottom when that item is the
                    // list's last.
                    if(i < list.size()-1){
                        view.setPadding(0,itemHeight,0,0);
                    }else{
                        view.setPadding(0,itemHeight,0,itemHeight);
                    }
                }
            }
            container.addView(view);
        }
    }

    private View createItemView(final ProdPackageDetailVo vo) {
        View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.holiday_change_hotel_item, null);
        TextView leftTv1 = (TextView) itemView.findViewById(R.id.tv_left_1);
        TextView leftTv2 = (TextView) itemView.findViewById(R.id.tv_left_2);
        TextView leftTv3 = (TextView) itemView.findViewById(R.id.tv_left_3);
        TextView tvUnit = (TextView) itemView.findViewById(R.id.tv_left_3_unit);
        // Around-line sources show a unit after the price: /份 for the hotel-combination category,
        // /间 otherwise.
        if(HolidayUtils.isAroundLine(this.from)){
            tvUnit.setVisibility(View.VISIBLE);
            if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryId)){
                tvUnit.setText("/份");
            }else{
                tvUnit.setText("/间");
            }
        }
        RadioButton isCheck = (RadioButton) itemView.findViewById(R.id.is_check);
        // The radio is not clickable, so a row click is the only way to change the choice.
        isCheck.setClickable(false);
        TextView productDetail = (TextView) itemView.findViewById(R.id.product_detail);
        //酒店套餐
        if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryId)){
            // Both branches pass the row's branch id, product id and cancel policy text; only the
            // first argument differs, 7 here and 0 below.
            productDetail.setOnClickListener(new HotelBranchClickListener(7, vo.getProductBranchId(0),vo.getProductId(0),cancelStrategyContent, getActivity()));
        }else {
            productDetail.setOnClickListener(new HotelBranchClickListener(0, vo.getProductBranchId(0),vo.getProductId(0),cancelStrategyContent, getActivity()));
        }
        String branchName = "";
        String productBranchName = "";
        if (vo.productBranchList != null && vo.productBranchList.size() > 0) {
            branchName = vo.productBranchList.get(0).productName;
            productBranchName = vo.productBranchList.get(0).branchName;
            if (vo.productBranchList.get(0).recommendBaseVoList != null && vo.productBranchList.get(0).recommendBaseVoList.size() > 0) {
                int maxQuantity = vo.productBranchList.get(0).recommendBaseVoList.get(0).maxQuantity;
                String overselfFlag = vo.productBranchList.get(0).recommendBaseVoList.get(0).oversellFlag;
                // Low stock note: take a first recommend entry with maxQuantity 3, an empty or "N"
                // oversell flag and a category other than hotel combination. The name then gains a
                // full-width space and (剩3间), with 3 in a colored font tag that Html.fromHtml
                // renders below.
                if (maxQuantity <= 9 && (TextUtils.isEmpty(overselfFlag) || overselfFlag.equals("N")) && categoryId != EnumCategoryCodeType.category_route_hotelcomb.getKey()) {
                    productBranchName += "\u3000(剩<font color='#eb1684'>" + maxQuantity + "</font>间)";
                }
            }
        }
        try {
            // An id that fails to parse is logged and leaves the row unchecked.
            if (Long.parseLong(vo.getSuppGoodsId()) == selectedSuppId) {
                isCheck.setChecked(true);
                selectedRadio = isCheck;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        leftTv1.setText(branchName);
        leftTv1.setVisibility(View.GONE);
        leftTv2.setText(Html.fromHtml(productBranchName));
        leftTv3.setTag(vo.productBranchList.get(0).dailyLowestPriceYuan);
        bindPriceText(this.count, vo, leftTv3);
        // The click listener parses this trimmed supplier goods id tag into selectedSuppId.
        itemView.setTag(vo.getSuppGoodsId().trim());
        itemView.setOnClickListener(new View.OnClickListener() {
            RadioButton currentRadioButton = null;
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                try {
                    // Stock check against the first recommend entry: a count above its maxQuantity
                    // shows a toast and keeps the old choice. Any exception in the check, such as
                    // a non-numeric count, is logged and the selection goes ahead.
                    if(vo.productBranchList.get(0).recommendBaseVoList != null && vo.productBranchList.get(0).recommendBaseVoList.size() > 0){
                        long maxQuantity = vo.productBranchList.get(0).recommendBaseVoList.get(0).maxQuantity;
                        long count1 = Long.parseLong(count);
                        if(count1 > maxQuantity){
                            String text = "您所选择的资源不足,请重新选择！";
                            ToastUtils.showToast(getActivity(),R.drawable.comm_face_fail,text,0);
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            return;
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                selectedSuppId = Long.parseLong((String) view.getTag());
                currentRadioButton = (RadioButton) view.findViewById(R.id.is_check);
                // The previous radio is unchecked unless this row is already the chosen one.
                if (selectedRadio != null && currentRadioButton != selectedRadio) {
                    selectedRadio.setChecked(false);
                }
                selectedRadio = currentRadioButton;
                selectedRadio.setChecked(true);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        return itemView;
    }

    private void bindPriceText(String count, ProdPackageDetailVo vo, TextView tv) {

        // Worked example for an around-line hotel-combination row: base 300, count "2" and row
        // price 400 give defaultPrice 600 and calcPrice 800. The difference of 200 divided by 2 is
        // 100, shown as +¥ and the formatted 100.0.
        double defaultPrice = this.basePrice;
        // count must be numeric, as Integer.parseInt throws otherwise.
        int  travllerNum=Integer.parseInt(count);
        if(HolidayUtils.isAroundLine(from)){
            if (travllerNum<=0){
                travllerNum=1;
            }
            defaultPrice = defaultPrice*travllerNum;
        }

        double priceDes = calcPrice(vo,count)-defaultPrice;
        if(HolidayUtils.isAroundLine(from)){//如果是周边，必须这个计算方式
           priceDes = priceDes/travllerNum;
        }
        // Negative differences are clamped to 0, so a row cheaper than the base shows +¥ and zero,
        // and no row gets a minus sign.
        if(priceDes<0){
            priceDes = 0;
        }
        tv.setText((priceDes < 0 ? "-" : "+") + "¥" + StringUtils.formatPrice(""+Math.abs(priceDes)));
    }

    private double calcPrice(ProdPackageDetailVo vo, String count) {
        // Hotel combination: the daily lowest price times the quantity, with 0 or less counted as
        // 1.
        if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryId)){
            int quantity = Integer.parseInt(count);
            if (quantity <= 0) quantity = 1;
            return quantity * vo.productBranchList.get(0).dailyLowestPriceYuan;
        }

        // CHANGE groups use the daily lowest price once, whatever the count.
        if (EnumCategoryCodeType.CHANGE.getCode().equals(packageGroupType)){
            return vo.productBranchList.get(0).dailyLowestPriceYuan;
        }
        double price = 0;
        if (vo.productBranchList != null && vo.productBranchList.size() > 0) {
            // Otherwise the price is looked up in selectPriceMap under the count string and
            // divided by 100, so "90000" under key "2" gives 900.0. A missing map, a missing key
            // or a non-numeric value is logged and yields 0.0.
            Map<String, String> selectPriceMap = vo.productBranchList.get(0).selectPriceMap;
            try {
                price = Double.parseDouble(selectPriceMap.get(count));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return price / 100.0;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The activity's own launching intent is reused, so its existing extras return along with
        // suppId and count; no price text is added, and result code 0 equals
        // Activity.RESULT_CANCELED.
        Intent intent = getActivity().getIntent();
        intent.putExtra("suppId", selectedSuppId);
        intent.putExtra("count", count);
        getActivity().setResult(0, intent);
        getActivity().finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
