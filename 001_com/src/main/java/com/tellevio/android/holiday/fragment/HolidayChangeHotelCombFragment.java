/*
 * Shows the hotels or hotel packages of one package group as rows the user can select, and prices
 * each row as a difference from the group's first option. It returns the chosen goods id to the
 * host activity. onCreateView runs readArguments, setupTitleBar, bindViews and buildGroupRows in
 * that order. The arguments fill packageGroup and the mode; bindViews buckets the group's details
 * by first branch id into groupedDetails and sets basePrice; buildGroupRows turns each bucket into
 * a titled block of rows built by createDetailItem. Row clicks update the shared selection fields
 * and suppId, and the confirm button hands suppId, the selected price text and count back before
 * finishing.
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
import com.tellevio.android.holiday.business.goodsdetail.OnClickPopWindowListener;
import com.tellevio.android.holiday.model.v6.ProdPackageDetailVo;
import com.tellevio.android.holiday.model.v6.ProdPackageGroupVo;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.base.route.RouteTypeChecker;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.android.foundation.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 更换酒店/酒店套餐
 */
public class HolidayChangeHotelCombFragment extends LvmmBaseFragment implements View.OnClickListener {

    /**
     * 更换酒店/酒店套餐列表
     */
    private LinearLayout layoutContainer;

    /**
     * 首个分枝的dailyLowestPriceYuan
     */
    private double basePrice;

    /**
     * 按productBranchId区分的子支酒店map
     */
    private Map<String, List<ProdPackageDetailVo>> groupedDetails = new LinkedHashMap<String, List<ProdPackageDetailVo>>();

    /**
     * Visit date from the "visDate" argument; the package group turns it into the start and end
     * days shown in the header.
     */
    private String visitDate;

    /**选中项*/
    long suppId;

    /**数量*/
    String count;

    private String groupType;

    /**
     * Group from the "flatGroup" argument; bindViews dereferences it, so it must be set before the
     * views are bound.
     */
    private ProdPackageGroupVo packageGroup;
    /**
     * Decides hotelCombMode and which tracking label is sent.
     */
    private long categoryId;

    private TopBarHelper titleBar;
    private TextView topTextView;

    View selectedView;
    /**
     * Check icon of the row currently shown as chosen; row clicks replace it.
     */
    ImageView selectedIcon;
    /**
     * Price label of the selected row. Its identity marks which row is selected, and confirm sends
     * its text as defaultPrice.
     */
    TextView selectedPriceView;

    int hotelCombMode = 0;// 0 - 更换酒店，1-更换酒店套餐 默认0

    /** INBOUNDLINE---国内游  OUTBOUNDLINE---出境游   AROUNDLINE---周边游 **/
    private String fromSource = null;

    /**
     * Passed unchanged to each row's detail popup in mode 0.
     */
    private String cancelStrategyContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.holiday_change_hotel, null);

        // Order matters. bindViews needs packageGroup and hotelCombMode from readArguments, and
        // buildGroupRows needs the groupedDetails and basePrice that bindViews fills.
        readArguments();
        setupTitleBar();
        bindViews(view);
        buildGroupRows();

        return view;
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        // Every other field is read only when the group is present; with a null group they keep
        // their defaults: mode 0, suppId 0 and count null.
        packageGroup = (ProdPackageGroupVo) arguments.getSerializable("flatGroup");
        if (packageGroup != null) {
            suppId = arguments.getLong("id");
            visitDate = arguments.getString("visDate");
            groupType = arguments.getString("groupType");
            categoryId = arguments.getLong("categoryId");
            count = arguments.getString("count");
            // Either hotel-combo category switches to mode 1, which hides the date header, shows
            // group separators and leaves out the per-row detail link.
            if(categoryId == EnumCategoryCodeType.category_route_hotelcomb_app.getKey().longValue() ||
            		categoryId == EnumCategoryCodeType.category_route_hotelcomb.getKey().longValue())
            {
            	hotelCombMode = 1;
            }
            fromSource = arguments.getString("from");
            cancelStrategyContent = arguments.getString("cancelStrategyContent");
            // Runs after fromSource and categoryId are set, since the label depends on both.
            showOriginToast();
        }

    }
    
    /**
     * Sends one tracking label, chosen by fromSource and by whether categoryId is a hotel-combo
     * category; an empty or unrecognised source sends nothing. Example: "OUTBOUNDLINE" with a
     * non-combo category sends the 可换 outbound label.
     */
    private void showOriginToast() {
        if (!StringUtils.isEmpty(fromSource)) {
            if (fromSource.equals("INBOUNDLINE")) {// 国内游
                if (categoryId == EnumCategoryCodeType.category_route_hotelcomb
                        .getKey() || categoryId == EnumCategoryCodeType.category_route_hotelcomb_app
                        .getKey()) {
                    EventTracker.trackEvent(this.getActivity(),  "酒店套餐_国内游");
                } else {
                    EventTracker.trackEvent(this.getActivity(),"可换_酒店套餐_国内游");
                }
            } else if (fromSource.equals("OUTBOUNDLINE")) {// 出境
                if (categoryId == EnumCategoryCodeType.category_route_hotelcomb
                        .getKey() || categoryId == EnumCategoryCodeType.category_route_hotelcomb_app
                        .getKey()) {
                    EventTracker.trackEvent(this.getActivity(), "酒店套餐_出境游");
                } else {
                    EventTracker.trackEvent(this.getActivity(), "可换_酒店套餐_出境游");
                }
            } else if (fromSource.equals("AROUNDLINE")) {
                if (categoryId == EnumCategoryCodeType.category_route_hotelcomb
                        .getKey() || categoryId == EnumCategoryCodeType.category_route_hotelcomb_app
                        .getKey()) {
                    EventTracker.trackEvent(this.getActivity(), "酒店套餐_周边游");
                } else {
                    EventTracker.trackEvent(this.getActivity(), "可换_酒店套餐_周边游");
                }
            }
        }
    }

    private void setupTitleBar() {
        // The host activity must be an LvmmBaseActivity, or this cast throws.
        TopBarHelper helper = new TopBarHelper((LvmmBaseActivity) getActivity(), true);
        this.titleBar = helper;
        helper.getTitleView().setText("更换酒店套餐");
        titleBar.setupViews();
        // INVISIBLE hides the right view while keeping its space in the bar.
        titleBar.getRightView().setVisibility(View.INVISIBLE);
    }

    private void bindViews(View view) {

        View confirmBtn = view.findViewById(R.id.confirm);
        // Only the confirm button uses the fragment's own onClick; each row gets its own listener.
        confirmBtn.setOnClickListener(this);

        topTextView = (TextView) view.findViewById(R.id.tv_top);
        // 动态添加
        layoutContainer = (LinearLayout) view.findViewById(R.id.holiday_change_hotel_layout);

        // Header reads as start day, 至, end day, then the night count, e.g. "X至Y    共2晚" for a
        // two-night group.
        String dates = packageGroup.getStartDay(visitDate) + "至" + packageGroup.getEndDay(visitDate);
        dates += "    共" + packageGroup.getTotalNight() + "晚";
        topTextView.setText(dates);

        if (hotelCombMode == 1)
        {
        	View layoutTop = view.findViewById(R.id.layout_top);
        	layoutTop.setVisibility(View.GONE);
        }
        
        // Grouping here must finish before buildGroupRows reads groupedDetails.
        groupDetailsByBranch(packageGroup);

    }

    /**
     * 按第一层酒店Id分组
     */
    private void groupDetailsByBranch(ProdPackageGroupVo groupVo) {
        // Buckets details by the productBranchId of their first branch, keeping first-seen order
        // through the LinkedHashMap, and skips null details and details without branches. Example:
        // A(branch 11, 300), B(12, 350) and C(11, 320) give "11"→[A, C] and "12"→[B], with
        // basePrice 300.
        List<ProdPackageDetailVo> freeDetails = groupVo.prodPackageDetails;

        if (freeDetails != null && freeDetails.size() >= 1) {
            for (int j = 0; j < freeDetails.size(); j++) {
                ProdPackageDetailVo vo = freeDetails.get(j);
                if (vo != null) {
                    if (vo.productBranchList != null && vo.productBranchList.size() >= 1) {
                        // 第一个分枝销售价
                        if (j == 0) {
                            basePrice = vo.productBranchList.get(0).dailyLowestPriceYuan;
                        }
                        // Concatenating with an empty string turns the id into the map key.
                        String hotelId = vo.productBranchList.get(0).productBranchId + "";
                        if (groupedDetails.get(hotelId) == null) {
                            List<ProdPackageDetailVo> groupDetails = new ArrayList<ProdPackageDetailVo>();
                            groupDetails.add(vo);
                            groupedDetails.put(hotelId, groupDetails);
                        } else {
                            List<ProdPackageDetailVo> groupDetails = groupedDetails.get(hotelId);
                            groupDetails.add(vo);
                        }
                    }
                }
            }
        }
    }

    /**
     * 动态添加每个酒店分类内容
     */
    private void buildGroupRows() {
        // One block per key in insertion order, so blocks follow the order in which their first
        // detail appeared.
        Set<String> keys = groupedDetails.keySet();
        for (String key : keys) {
            View content = LayoutInflater.from(getActivity()).inflate(R.layout.holiday_change_hotel_layout, null);
            TextView titleView = (TextView) content.findViewById(R.id.tv_item_name);
            View mViewTitle = content.findViewById(R.id.tv_title);
           
            // Mode 1 hides the block title and shows the separators above and below the block.
            if (hotelCombMode == 1) {
            	mViewTitle.setVisibility(View.GONE);
            	View viewTop = content.findViewById(R.id.sper_layout_btm);
            	viewTop.setVisibility(View.VISIBLE);
            	viewTop = content.findViewById(R.id.sper_layout_top);
            	viewTop.setVisibility(View.VISIBLE);
            }

            LinearLayout layoutItems = (LinearLayout) content.findViewById(R.id.holiday_change_hotel_item);

            List<ProdPackageDetailVo> detailVos = groupedDetails.get(key);
            if (detailVos != null && detailVos.size() > 0) {
                // The block title comes from the first detail's first branch; grouping only stored
                // details that have at least one branch.
                titleView.setText(detailVos.get(0).productBranchList.get(0).productName);
                for (int i = 0; i < detailVos.size(); i++) {
                    ProdPackageDetailVo vo = detailVos.get(i);
                    if (vo != null) {
                        View item = createDetailItem(vo);
                        // The test is on list position, so the divider is hidden on the row at the
                        // final index.
                        if (i == detailVos.size() - 1) {
                            item.findViewById(R.id.line).setVisibility(View.GONE);
                        }
                        layoutItems.addView(item);
                    }
                }
            }
            layoutContainer.addView(content);
        }
    }

    /**
     * 构造每个分枝item
     */
    private View createDetailItem(ProdPackageDetailVo vo) {
        View content = LayoutInflater.from(getActivity()).inflate(R.layout.holiday_change_hotelcomb_item, null);

        TextView remarkView = (TextView) content.findViewById(R.id.tv_left_1);
        TextView detailView = (TextView) content.findViewById(R.id.product_detail);
        TextView titleView = (TextView) content.findViewById(R.id.tv_left_2);
        final TextView priceView = (TextView) content.findViewById(R.id.tv_left_3);
        ImageView chooseView  = (ImageView) content.findViewById(R.id.choose_iv);
    
        // The combined title goes to remarkView, which is hidden below; the visible title is the
        // branch name alone.
        String title = vo.productBranchList.get(0).branchName + vo.productBranchList.get(0).productName;
        String title2 = vo.productBranchList.get(0).branchName  ;
        TextView unit = (TextView)content.findViewById(R.id.tv_left_3_unit) ;
        if (RouteTypeChecker.isUnitPriced(fromSource)) {
            unit.setVisibility(View.VISIBLE);
        }

        // 计算差价
        double newPrice = vo.productBranchList.get(0).dailyLowestPriceYuan;
        // Difference from the first option's daily lowest price, so the first option itself shows
        // +0.
        double diffPrice = newPrice - basePrice;
        
        
       
        // count must be a decimal integer string; parseInt throws on null or other text, and
        // nothing here catches it.
        int memberCount = Integer.parseInt(count);
        if(memberCount >0)
        {
            // Unit-priced sources keep the per-unit difference; other sources multiply it by
            // count. Example: base 300, this row 350, count "2" gives 100, or 50 when unit-priced.
            // A count of 0 or less leaves 50.
            int count1 = RouteTypeChecker.isUnitPriced(fromSource)?1:(memberCount);
            
            diffPrice = diffPrice * count1;
        }

        // The sign is taken before abs, so -40 shows with a minus and zero shows with a plus.
        String diffStr = (diffPrice < 0 ? "-" : "+") + "￥" + StringUtils.formatPrice("" + Math.abs(diffPrice));
        priceView.setText(diffStr);
        

        // 首先选中与suppId相同的项
        long itemID = 0;
        try {
            // An id that fails to parse leaves itemID at 0, so such a row is preselected when
            // suppId is also 0.
            itemID = Long.parseLong(vo.getSuppGoodsId(hotelCombMode));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (itemID == suppId) {
            selectedView = content;
            selectedIcon = chooseView;
            chooseView.setImageResource(R.drawable.pay_choose_ischeck);
             selectedPriceView = priceView;
        }
        // Only mode 0 shows the detail link; its popup gets type 2, this row's goods id and the
        // cancellation text.
        if (hotelCombMode == 0)
        {
        	detailView.setVisibility(View.VISIBLE);
        	detailView.setOnClickListener(new OnClickPopWindowListener(
                    2,
                    vo.getSuppGoodsId(hotelCombMode),  null, cancelStrategyContent, HolidayChangeHotelCombFragment.this.getActivity()));
        }

        remarkView.setText(title);
        remarkView.setVisibility(View.GONE);
        titleView.setText(title2);
       
        content.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Comparing price views by identity tells whether this row is already selected;
                // clicking the selected row does nothing.
                if (selectedPriceView != priceView) {// 选中的非当前
                    // Only mode 0 clears the previous row's check icon.
                    if(hotelCombMode == 0 && selectedIcon != null)
                    {
                    	selectedIcon.setImageResource(R.drawable.pay_choose_bg);
                    }
                    selectedIcon = chooseView;
                    // As in the initial match above, an id that does not parse is treated as 0.
                    long id = 0;
                    try {
                        id = Long.parseLong(vo.getSuppGoodsId(hotelCombMode));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    suppId = id;
                    
                    // An id of 0 still replaces suppId but leaves the icon unchanged.
                    if (id != 0l) {
                        selectedIcon.setImageResource(R.drawable.pay_choose_ischeck);
                    }
                    selectedPriceView = priceView;
                }
            }
        });

        return content;
    }

    @Override
    public void onClick(View view) {
        // The handler is bracketed by the trace engine's enter and exit calls.
        NBSEventTraceEngine.onClickEventEnter(view,this);
        Intent intent = new Intent();
        // Extras: the selected goods id, the selected row's signed price text (only if a row was
        // selected), and count as received.
        intent.putExtra("suppId", suppId);
        if (selectedPriceView != null) {
            intent.putExtra("defaultPrice", selectedPriceView.getText().toString());
        }
        intent.putExtra("count", count);
        // The result is set with RESULT_CANCELED plus these extras, and then the activity
        // finishes.
        this.getActivity().setResult(Activity.RESULT_CANCELED, intent);
        this.getActivity().finish();
        NBSEventTraceEngine.onClickEventExit();
    }

    public HolidayChangeHotelCombFragment() {
        // Touches AntilazyLoad only when ClassVerifier.PREVENT_VERIFY is set; otherwise the
        // constructor does nothing.
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
    }
}
