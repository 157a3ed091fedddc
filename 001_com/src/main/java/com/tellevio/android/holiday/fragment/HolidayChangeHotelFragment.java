/*
 * Lists the hotel options of one package group, grouped by their first branch, with a radio button
 * and a price difference on each row. It returns the chosen goods id through the activity's own
 * intent. onCreate reads the arguments and sends a tracking label before any view exists;
 * onCreateView then builds the title, the header and the grouped rows. basePrice starts from the
 * "defaultPrice" argument and is replaced by the first option's daily price for the hotel-combo
 * category or a CHANGE group. Each row's difference comes from computePrice and
 * formatPriceDifference, and row clicks move the check and update suppId, which confirm sends back
 * with count.
 */
package com.tellevio.android.holiday.fragment;

import android.app.Activity;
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
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 更换酒店/套餐
 */
public class HolidayChangeHotelFragment extends LvmmBaseFragment implements View.OnClickListener {

    private LinearLayout layoutContainer;
    /**
     * Reference price for every row's difference; groupDetailsByBranch decides when the argument
     * value is replaced.
     */
    private double basePrice;
    private String visitDate;
    /**
     * Selected goods id. It starts from the "id" argument, changes on row clicks and is returned
     * on confirm.
     */
    long suppId;

    /**
     * Party size as text. It is parsed as a number and also used as the selectPriceMap key, so it
     * must be a decimal integer string.
     */
    String count;

    private String groupType;

    private ProdPackageGroupVo packageGroup;
    private TopBarHelper titleBar;
    private TextView topTextView;

    /**
     * Radio button of the currently chosen row, kept so the next click can uncheck it.
     */
    RadioButton selectedRadio;
    private long categoryId;
    /**
     * The group's own type; when it equals the CHANGE code, the CHANGE pricing path is used.
     */
    private String packageGroupType;
    private String cancelStrategyContent;

    /**
     * Details keyed by first branch id in first-seen order; bindViews fills the map and
     * buildGroupRows reads it.
     */
    private Map<String, List<ProdPackageDetailVo>> groupedDetails = new LinkedHashMap<String, List<ProdPackageDetailVo>>();
    /**
     * Source line from the "from" argument; it decides the tracking labels and whether prices are
     * per unit.
     */
    private String fromSource = null;

    public HolidayChangeHotelFragment() {
        // Touches AntilazyLoad only when ClassVerifier.PREVENT_VERIFY is set.
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are read here, so categoryId and fromSource are set before tracking and before
        // onCreateView builds the title.
        readArguments();
        showOriginToast();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.holiday_change_hotel, null);

        setupTitleBar();
        bindViews(view);
        buildGroupRows();

        return view;
    }

    private void readArguments() {
        Bundle arguments = getArguments();

        // Every other field is read only when the group is present; otherwise the fields keep
        // their defaults.
        packageGroup = (ProdPackageGroupVo) arguments.getSerializable("flatGroup");

        if (packageGroup != null) {

            count = arguments.getString("count");
            suppId = arguments.getLong("id");
            groupType = arguments.getString("groupType");
            visitDate = arguments.getString("visDate");
            // Starting reference price, which groupDetailsByBranch may replace.
            basePrice = arguments.getDouble("defaultPrice");
            fromSource = arguments.getString("from");
            categoryId = arguments.getLong("categoryId");
            cancelStrategyContent = arguments.getString("cancelStrategyContent");
            packageGroupType = packageGroup.groupType;
        }
    }
    
    /**
     * Only sends a tracking label, chosen by fromSource and by whether categoryId is the CHANGE or
     * hotel category. Other categories and empty or unknown sources send nothing.
     */
    private void showOriginToast() {
        if (!StringUtils.isEmpty(fromSource)) {
            if (fromSource.equals("INBOUNDLINE")) {// 国内游
                if (categoryId == EnumCategoryCodeType.CHANGE
                        .getKey()) {
                    showToast("可换_国内游");
                } else if (categoryId == EnumCategoryCodeType.category_hotel
                        .getKey()) {
                    showToast("酒店_国内游");
                }
            } else if (fromSource.equals("OUTBOUNDLINE")) {// 出境
                if (categoryId == EnumCategoryCodeType.CHANGE
                        .getKey()) {
                    showToast("可换_出境游");
                } else if (categoryId == EnumCategoryCodeType.category_hotel
                        .getKey()) {
                    showToast("酒店_出境游");
                }
            } else if (fromSource.equals("AROUNDLINE")) {
                if (categoryId == EnumCategoryCodeType.CHANGE
                        .getKey()) {
                    showToast("可换_周边游");
                } else if (categoryId == EnumCategoryCodeType.category_hotel
                        .getKey()) {
                    showToast("酒店_周边游");
                }
            }
        }
    }
    
    private void showToast(String origin) {
        // Forwards the label to EventTracker with the host activity; nothing is displayed.
        EventTracker.trackEvent(this.getActivity(), origin);
    }

    private void setupTitleBar() {
        // The host activity must be an LvmmBaseActivity, or this cast throws.
        TopBarHelper helper = new TopBarHelper((LvmmBaseActivity) getActivity(), true);
        this.titleBar = helper;

        String title = "更换酒店";
        // Only category_route_hotelcomb gets the package title; the _app variant keeps the hotel
        // title.
        if (categoryId == EnumCategoryCodeType.category_route_hotelcomb.getKey()) {
            title = "更换酒店套餐";
        }

        titleBar.getTitleView().setText(title);
        titleBar.setupViews();
        titleBar.getRightView().setVisibility(View.INVISIBLE);
    }

    private void bindViews(View view) {
        View confirmBtn = view.findViewById(R.id.confirm);
        confirmBtn.setOnClickListener(this);

        topTextView = (TextView) view.findViewById(R.id.tv_top);
        layoutContainer = (LinearLayout) view.findViewById(R.id.holiday_change_hotel_layout);

        // Header reads as start day, 至, end day, then the night count after 入住.
        String dates = packageGroup.getStartDay(visitDate) + "至" + packageGroup.getEndDay(visitDate);
        dates += "    入住" + packageGroup.getTotalNight() + "晚";
        topTextView.setText(dates);

        groupDetailsByBranch(packageGroup);

    }

    /**
     * 按第一层酒店Id分组
     */
    private void groupDetailsByBranch(ProdPackageGroupVo groupVo) {
        // Buckets non-null details that have at least one branch by their first branch's
        // productBranchId, in first-seen order. Example: A(branch "11"), B("12") and C("11") give
        // "11"→[A, C] and "12"→[B].
        List<ProdPackageDetailVo> freeDetails = groupVo.prodPackageDetails;

        if (freeDetails != null && freeDetails.size() >= 1) {
            for (int j = 0; j < freeDetails.size(); j++) {
                ProdPackageDetailVo vo = freeDetails.get(j);
                if (vo != null) {
                    if (vo.productBranchList != null && vo.productBranchList.size() >= 1) {
                        // 计算基础价
                        if (j == 0) {
                            // 酒店套餐或可换组以首项的dailyLowestPriceYuan为基础价
                            if (categoryId == EnumCategoryCodeType.category_route_hotelcomb.getKey()
                            		|| EnumCategoryCodeType.CHANGE.getCode().equals(packageGroupType)) {
                                // Only index 0 can replace the argument price, and only for the
                                // hotel-combo category or a CHANGE group; if the first detail is
                                // null or has no branches, the argument price stays.
                                this.basePrice = vo.productBranchList.get(0).dailyLowestPriceYuan;
                            } 
                        }
                      
                        
                        String hotelId = vo.productBranchList.get(0).productBranchId;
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
     * 动态添加每个组内容
     */
    private void buildGroupRows() {
        Set<String> keys = groupedDetails.keySet();
        // 5dp converted to pixels for the current display.
        int padding = DisplayUtils.dip2px(getActivity(), 5);
        for (String key : keys) {

            View content = LayoutInflater.from(getActivity()).inflate(R.layout.holiday_change_hotel_layout, null);
            TextView titleView = (TextView) content.findViewById(R.id.tv_item_name);
            LinearLayout layoutItems = (LinearLayout) content.findViewById(R.id.holiday_change_hotel_item);
            List<ProdPackageDetailVo> detailVos = groupedDetails.get(key);

            if (detailVos != null && detailVos.size() > 0) {
                // The block title comes from the first detail's first branch, which grouping
                // guarantees exists.
                titleView.setText(detailVos.get(0).productBranchList.get(0).productName);
                for (int i = 0; i < detailVos.size(); i++) {
                    ProdPackageDetailVo vo = detailVos.get(i);

                    if (vo != null) {
                        View item = createDetailItem(vo);
                        layoutItems.addView(item);
                        // Padding is reset on every item, so the last item decides it: bottom
                        // padding is added only when the item at the final index is non-null.
                        if (i < detailVos.size() - 1) {
                            content.setPadding(0, padding, 0, 0);
                        } else {
                            content.setPadding(0, padding, 0, padding);
                        }
                    }
                }
            }
            layoutContainer.addView(content);
        }
    }

    /**
     * 构造每个item
     */
    private View createDetailItem(ProdPackageDetailVo vo) {
        View content = LayoutInflater.from(getActivity()).inflate(R.layout.holiday_change_hotel_item, null);

        TextView remartView = (TextView) content.findViewById(R.id.tv_left_1);
        TextView titleView = (TextView) content.findViewById(R.id.tv_left_2);
        final TextView priceView = (TextView) content.findViewById(R.id.tv_left_3);

        TextView priceUnit = (TextView) content.findViewById(R.id.tv_left_3_unit);
        // Unit-priced sources show a unit label, "/份" for hotel combos and "/间" otherwise.
        if (RouteTypeChecker.isUnitPriced(fromSource)) {
            priceUnit.setVisibility(View.VISIBLE);
            if (categoryId == EnumCategoryCodeType.category_route_hotelcomb.getKey()) {
                priceUnit.setText("/份");
            } else {
                priceUnit.setText("/间");
            }
        }

        final RadioButton radioBtn = (RadioButton) content.findViewById(R.id.is_check);
        // The radio button is not clickable, so only the row listener changes the check.
        radioBtn.setClickable(false);

        TextView detailView = (TextView) content.findViewById(R.id.product_detail);
        // The detail popup gets type 0, the first branch's branch and product ids, and the
        // cancellation text.
        detailView.setOnClickListener(new OnClickPopWindowListener(0, vo
                .getProductBranchId(0), vo.getProductId(0), cancelStrategyContent, getActivity()));

        String productName = "";
        String branchName = "";
        if (vo.productBranchList != null && vo.productBranchList.size() > 0 ) {
            productName = vo.productBranchList.get(0).productName;
            branchName = vo.productBranchList.get(0).branchName;
            // recommendBaseVoList must be non-null here; only its first entry is read.
            if (vo.productBranchList.get(0).recommendBaseVoList.size() > 0) {
                int currentCount = vo.productBranchList.get(0).recommendBaseVoList.get(0).maxQuantity;
                String oversell = vo.productBranchList.get(0).recommendBaseVoList.get(0).oversellFlag;
                // 无超卖
                if (currentCount <= 9 && (TextUtils.isEmpty(oversell) || oversell.equals("N"))
                        && categoryId != EnumCategoryCodeType.category_route_hotelcomb.getKey()) {
                    branchName += "　(剩<font color='#eb1684'>" + currentCount + "</font>间)";
                }
            }
        }
        long itemID = 0;
        try {
            // A matching id checks this radio button and makes it the selection; an id that fails
            // to parse just skips the match.
            itemID = Long.parseLong(vo.getSuppGoodsId());
            if (itemID == suppId) {
                radioBtn.setChecked(true);
                selectedRadio = radioBtn;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String title = productName;
        remartView.setText(title);
        remartView.setVisibility(View.GONE);

        titleView.setText(Html.fromHtml(branchName));

        // The raw daily price is kept in the price view's tag.
        priceView.setTag(vo.productBranchList.get(0).dailyLowestPriceYuan);

        bindPriceText(count, vo, priceView);

        // The row's tag holds the trimmed goods id.
        content.setTag(vo.getSuppGoodsId().trim());

        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Identity comparison means clicking the already selected row does nothing.
                if (selectedRadio != radioBtn) {
                    if (selectedRadio != null) {
                        selectedRadio.setChecked(false);
                    }

                    radioBtn.setChecked(true);
                    // getSuppGoodsId must be numeric here; parseLong throws NumberFormatException
                    // otherwise, and nothing catches it.
                    long id = Long.parseLong(vo.getSuppGoodsId());
                    suppId = id;
                    selectedRadio = radioBtn;
                }
            }
        });

        return content;
    }

    private void bindPriceText(String count, ProdPackageDetailVo vo, TextView priceView) {
        // For unit-priced sources the reference is scaled by count (0 or less counts as 1) and the
        // difference is divided back by that count. Other sources compare the full computed price
        // with the unscaled base. Example: combo, base 300, row 350, count "2": unit-priced gives
        // (700-600)/2 = +50, otherwise 700-300 = +400.
        double fromPrice = basePrice;

        int memberCount = Integer.parseInt(count);
        if (RouteTypeChecker.isUnitPriced(fromSource)) {
            if (memberCount <= 0) {
                memberCount = 1;
            }
            fromPrice *= memberCount;
        }
        String diff = formatPriceDifference(computePrice(vo, count), fromPrice, memberCount);
        priceView.setText(diff);
    }

    private String formatPriceDifference(double toPrice, double fromPrice, int memberCount) {
        double diff = toPrice - fromPrice;
        if (RouteTypeChecker.isUnitPriced(fromSource)) {
            // memberCount is at least 1 on this path, because bindPriceText raised it before
            // passing it in.
            diff = diff / memberCount;
        }
        // Negative differences become 0, so every row shows a plus sign; a row 20 cheaper than the
        // base shows +￥ with zero.
        if (diff < 0) {
            diff = 0d;
        }
        String diffStr = ((diff < 0) ? "-" : "+") + "￥" + StringUtils.formatPrice("" + Math.abs(diff));
        return diffStr;
    }

    /**
     * Chooses the row price by path. A hotel combo multiplies the daily price by count (at least
     * 1); a CHANGE group takes the daily price as it is; anything else looks up selectPriceMap by
     * the count text and divides by 100.
     */
    private double computePrice(ProdPackageDetailVo vo, String strCount) {
        double price = 0d;
        if (categoryId == EnumCategoryCodeType.category_route_hotelcomb.getKey()) {
            int count = Integer.parseInt(strCount);
            if (count <= 0) {
                count = 1;
            }
            price = vo.productBranchList.get(0).dailyLowestPriceYuan * count;
        } else if (EnumCategoryCodeType.CHANGE.getCode().equals(packageGroupType)) {
            price = vo.productBranchList.get(0).dailyLowestPriceYuan;
        } else {
            if (vo.productBranchList != null && vo.productBranchList.size() > 0) {
                Map<String, String> priceMap = vo.productBranchList.get(0).selectPriceMap;
                // A missing key, a null map or a non-numeric value lands in the catch and gives 0.
                // Example: key "2" mapped to "45000" yields 450.
                try {
                    price = Double.parseDouble(priceMap.get(strCount));
                } catch (Exception e) {
                    price = 0;
                    e.printStackTrace();
                }
            }
            price = price / 100;
        }
        return price;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view,this);
        // Reuses the activity's launching intent, so the result also carries whatever extras the
        // activity was started with.
        Intent intent = this.getActivity().getIntent();
        intent.putExtra("suppId", suppId);
        intent.putExtra("count", count);
        // Set with RESULT_CANCELED and these extras, and then the activity finishes; no price is
        // returned.
        this.getActivity().setResult(Activity.RESULT_CANCELED, intent);
        this.getActivity().finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
