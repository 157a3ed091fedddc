/*
 * Builds the hotel-package section of an order form: a titled container with one row per package
 * group that has details, each row showing the chosen detail's hotel, room branch, stay dates,
 * cancellation text and price difference. getView2 filters the groups into packageGroups and fills
 * the per-group lists (stay texts, category ids, group types, default prices, details, row views).
 * It then calls bindDetails, which fills the rows and records one Params per row in paramsMap. The
 * change button opens a hotel change screen with these lists. onActivityResult takes the details
 * chosen there, clears paramsMap, rebinds and asks the fragment to reprice. Every per-row list is
 * read by the same index as packageGroups, so they must stay aligned.
 */
package com.alsaria.route.order.business;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.GoodsBaseVo;
import com.alsaria.route.bean.PackageData;
import com.alsaria.route.bean.Params;
import com.alsaria.route.bean.ProdPackageDetailVo;
import com.alsaria.route.bean.ProdPackageGroupVo;
import com.alsaria.route.bean.ProductBranchBaseVo;
import com.alsaria.route.order.activity.HolidayChangeHotelActivityNew;
import com.alsaria.route.order.business.a.OrderItem;
import com.alsaria.route.order.business.detail.HotelBranchClickListener;
import com.alsaria.route.order.fragment.HolidayFillOrderFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Order item whose getView2 must run before onActivityResult or getParams have data, because
 * bindDetails reads itemViews and packageGroups, which only getView2 fills.
 */
public class HolidayHotelCombPresenter implements OrderItem {

    private List<ProdPackageDetailVo> packageDetails = new ArrayList<>();// 详细 信息
    private List<View> itemViews = new ArrayList<>();//条目
    private List<String> stayTexts = new ArrayList<>();//第几天第几天
    private List<String> suppGoodsIds = new ArrayList<>();//每个产品的id，
    private List<Long> categoryIds = new ArrayList<>();//品类ID
    private ArrayList<Integer> counts = new ArrayList<>();//格式化成为订单列表，出行人数
    /**
     * Group type of each shown group, at the same index as packageGroups; sent to the change
     * screen.
     */
    private ArrayList<String> groupTypes = new ArrayList<>();
    /**
     * Lowest daily price of each group's first detail, the baseline that later rows show their
     * price difference against.
     */
    private List<Double> defaultPrices = new ArrayList<>();
    private List<String> stayInfos = new ArrayList<>();//x月x月 x天x晚
    private List<ProdPackageGroupVo> packageGroups = new ArrayList<>();// groups shown as items
    private HolidayFillOrderFragment fragment;
    private PackageData packageData;
    private int adultCount;
    private int childCount;
    private int roomCount;//房间数

    private Context context;
    /**
     * Base request code; the constructor adds the package category id, and onActivityResult
     * ignores any result whose code differs, e.g. category 18 gives 1134.
     */
    private int requestCode = 1116;
    /**
     * Keyed by row index and first goods id, e.g. "0_123"; rebuilt from scratch after each hotel
     * change.
     */
    private Map<String, Params> paramsMap = new HashMap<>();

    public HolidayHotelCombPresenter(HolidayFillOrderFragment fragment, PackageData data) {
        this.fragment = fragment;
        context = fragment.getActivity();
        this.packageData = data;

        adultCount = fragment.getAdultNum();
        childCount = fragment.getChildNum();
        roomCount = fragment.getProductNum();
        // Packages whose group type is CHANGE take one room per traveller instead of the
        // fragment's product number, e.g. 2 adults and 1 child give 3.
        if (!StringUtils.isEmpty(data.groupType) && data.groupType.equals(EnumCategoryCodeType.CHANGE.getCode())) {
            roomCount = adultCount + childCount;
        }

        requestCode += data.categoryId.intValue();
    }

    @Override
    public View getView2() {
        View view = LayoutInflater.from(context).inflate(R.layout.holiday_abroad_order_title_layout, null);
        ImageView ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        LinearLayout llContainer = (LinearLayout) view.findViewById(R.id.llContainer);
        ivIcon.setImageResource(R.drawable.holiday_order_hotel_package);
        String title = packageData.groupName;
        // CHANGE packages get a fixed title instead of the group name.
        if(EnumCategoryCodeType.CHANGE.getCode().equals(packageData.groupType)){
            tvTitle.setText("可换酒店");
        }else {
            tvTitle.setText(title);
        }

        // The local name points at the packageGroups field, so groups added here are the ones
        // bindDetails and the change screen later read.
        final List<ProdPackageGroupVo> packageDataList = packageGroups;
        // With no groups only the header view comes back, and every list stays empty.
        if (!CollectionUtils.isNotEmpty(packageData.packageDataList)) {
            return view;
        }
        // Groups without details get no item, so they are left out to keep every index aligned.
        for (ProdPackageGroupVo group : packageData.packageDataList) {
            if (group == null || CollectionUtils.isNotEmpty(group.prodPackageDetails)) {
                packageDataList.add(group);
            }
        }
        //获取第几天到 第几天
        for (ProdPackageGroupVo vo: packageDataList) {
            String stayText = "";
            if (EnumCategoryCodeType.CHANGE.getCode().equals(vo.groupType)) {
                // stayDays is a comma list of nights; only its first and last entries are read,
                // e.g. "2,3,4" gives 第2~4晚 and "3" gives 第3晚.
                String[] stays = vo.prodPackageGroupHotelVo != null && StringUtils.isNotEmpty(vo.prodPackageGroupHotelVo.stayDays) ? vo.prodPackageGroupHotelVo.stayDays.split(",") : null;
                if(stays != null){
                    int length = stays.length;
                    stayText = length == 1 ? "第" + stays[0] + "晚" : "第" + stays[0] + "~" + stays[length - 1] + "晚";
                }
            } else {
                // Groups that are not CHANGE show their first day instead of a night range.
                stayText = "第" + vo.getFirstDay() + "天";
            }
            stayTexts.add(stayText);
            categoryIds.add(vo.categoryId);
            groupTypes.add(vo.groupType);
        }
        // Details and default prices are added only for groups that have details, which are the
        // only groups packageDataList holds, so their indexes match.
        for (int i = 0; i < packageDataList.size(); i++) {
            ProdPackageGroupVo vo = packageDataList.get(i);
            // A null group stops the build, and the caller gets null instead of a view.
            if (vo == null) return null;
            List<ProdPackageDetailVo> prodPackageDetails = vo.prodPackageDetails;
            //默认选中0
            if (CollectionUtils.isNotEmpty(prodPackageDetails)) {
                // The first detail is the default choice, and its lowest price becomes the
                // baseline for later differences.
                ProdPackageDetailVo prodPackageDetailVo = prodPackageDetails.get(0);
                double price = getLowestPrice(prodPackageDetailVo);
                defaultPrices.add(price);
                packageDetails.add(prodPackageDetailVo);
            }
        }
        // One row per default detail, so row i, detail i and group i line up.
        int length = packageDetails.size();
        for (int i = 0; i < length; i++) {
            View item = LayoutInflater.from(context).inflate(R.layout.holiday_abroad_order_hotel_comb_item, null);
            TextView tvChange = (TextView) item.findViewById(R.id.tvChange);
            View changeLine = item.findViewById(R.id.changeLine);
            if(isHotelComb()){
                tvChange.setText("更换酒店套餐");
            }else{
                tvChange.setText("更换");
            }
            // The change button shows only when the group offers more than one detail; with a
            // single detail there is nothing to switch to.
            boolean b = CollectionUtils.isNotEmpty(packageDataList.get(i).prodPackageDetails) && packageDataList.get(i).prodPackageDetails.size() > 1;
            if(b){
                tvChange.setVisibility(View.VISIBLE);
                changeLine.setVisibility(View.VISIBLE);
            }else{
                tvChange.setVisibility(View.GONE);
                changeLine.setVisibility(View.GONE);
            }
            try {
                // Fills an empty product name on the first branch with the fragment's product
                // name; a detail without branches throws here, and the exception is only printed.
                ProductBranchBaseVo productBranchBaseVo=packageDetails.get(i).productBranchList.get(0);
                if (TextUtils.isEmpty(productBranchBaseVo.productName)) {
                    productBranchBaseVo.productName=fragment.getProductName();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A copy of the loop index is captured so each button tells the change screen which
            // row it belongs to.
            final int index = i;
            tvChange.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    Intent intent = new Intent(context, HolidayChangeHotelActivityNew.class);

                    // The lists are passed as they are at click time, so suppGoodsIds, counts and
                    // stayInfos hold whatever bindDetails last put in them; the ArrayList casts
                    // hold because the fields are created as ArrayLists.
                    intent.putExtra("hotelList", (Serializable) packageDataList);
                    intent.putStringArrayListExtra("stayList", (ArrayList<String>) stayTexts);
                    intent.putStringArrayListExtra("suppIdList", (ArrayList<String>) suppGoodsIds);
                    intent.putExtra("categoryIdList", (Serializable)categoryIds );
                    intent.putStringArrayListExtra("groupTypeList", groupTypes);
                    intent.putIntegerArrayListExtra("countList", counts);
                    intent.putExtra("defaultPriceList", (Serializable) defaultPrices);
                    intent.putExtra("stayInfoList", (Serializable) stayInfos);
                    intent.putExtra("isHotelPackage", true);
                    intent.putExtra("index", index);
                    intent.putExtra("productNum",fragment.getProductNum());

                    // Started with this presenter's request code, which onActivityResult checks
                    // before rebinding.
                    fragment.startActivityForResult(intent, requestCode);
                    fragment.getActivity().overridePendingTransition(R.anim.dt_in_from_right, R.anim.dt_out_to_left);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            llContainer.addView(item);
            itemViews.add(item);
        }
        //显示
        bindDetails(packageDetails);
        return view;
    }

    private boolean isHotelComb(){
        // True when the package category equals the key of either hotel-combo category.
        return EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(packageData.categoryId) ||
                EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(packageData.categoryId);
    }

    private void bindDetails(List<ProdPackageDetailVo> pdvList) {//点击换完之后，就是要调用它
        // Cleared first because this also runs after each hotel change; the lists are then rebuilt
        // in row order.
        suppGoodsIds.clear();//每个产品的id，
        counts.clear();//每个产品入住的人数！
        stayInfos.clear();

        // An empty or null list leaves the three lists empty and the rows unchanged.
        if(!CollectionUtils.isNotEmpty(pdvList)) return;
        int size = pdvList.size();
        for (int i = 0; i < size; i++) {
            ProdPackageDetailVo pdv = pdvList.get(i);
            // Copies each group's category onto its detail, so details returned by the change
            // screen carry the right category.
            pdv.categoryId = packageGroups.get(i).categoryId;
            suppGoodsIds.add(pdv.getSuppGoodsId());//加入ids
            View view = itemViews.get(i);
            TextView tvStay = (TextView) view.findViewById(R.id.tvStay);
            TextView tvProductName = (TextView) view.findViewById(R.id.tvProductName);
            TextView tvBranchName = (TextView) view.findViewById(R.id.tvBranchName);
            TextView cancelStrategy = (TextView) view.findViewById(R.id.tvCancelStrategy);
            TextView tvInstruction = (TextView) view.findViewById(R.id.tvInstruction);
            TextView tvPrice = (TextView) view.findViewById(R.id.tvPrice);
            //绑定点击订单事件
            LinearLayout llContainerLayout = (LinearLayout) view.findViewById(R.id.llContainerLayout);

            String strategy = "";
            // The strategy text comes from the first branch's first recommended or goods entry,
            // depending on special sale, and only for around products; the click listeners below
            // receive it.
            if(pdv.productBranchList != null && pdv.productBranchList.size() > 0 && fragment.isAroundProduct()){
                if(fragment.isSpecialSell()){
                    if(pdv.productBranchList.get(0) != null && pdv.productBranchList.get(0).recommendBaseVoList != null && pdv.productBranchList.get(0).recommendBaseVoList.size() > 0){
                        strategy = pdv.productBranchList.get(0).recommendBaseVoList.get(0).cancelStrategyContent;
                    }
                }else{
                    if(pdv.productBranchList.get(0) != null && pdv.productBranchList.get(0).goodsBaseVoList != null && pdv.productBranchList.get(0).goodsBaseVoList.size() > 0){
                        strategy = pdv.productBranchList.get(0).goodsBaseVoList.get(0).cancelStrategyContent;
                    }
                }
            }
            List<ProductBranchBaseVo> productBranchList = pdv.productBranchList;
            // An item with no branch is skipped and its params stay unset. Its count and stay
            // info get placeholders so later items keep their indexes.
            if(CollectionUtils.isEmpty(productBranchList)) {
                counts.add(roomCount);
                stayInfos.add("");
                continue;
            }

            String stay = "";
            // The bounds check leaves an empty stay label if stayTexts is shorter than the detail
            // list.
            if (CollectionUtils.isNotEmpty(stayTexts) && i>=0 && i< stayTexts.size()) {
                stay = stayTexts.get(i);
            }
            // CHANGE packages hide the per-row stay label, since the stay info line already
            // carries the dates.
            if(EnumCategoryCodeType.CHANGE.getCode().equals(packageData.groupType)){
                tvStay.setVisibility(View.GONE);
            }else{
                tvStay.setText(stay);
            }

            ProductBranchBaseVo productBranchBaseVo = productBranchList.get(0);
            long categoryId = packageGroups.get(i).categoryId;
            String groupType = packageGroups.get(i).groupType;

            //绑定 酒店名称和物品名称
            tvProductName.setText(productBranchBaseVo.productName);
            tvBranchName.setText(productBranchBaseVo.branchName);

            if(fragment.isAroundProduct()){
                String instruction = "";
                if(fragment.isSpecialSell()){
                    if(CollectionUtils.isNotEmpty(productBranchBaseVo.recommendBaseVoList)){
                        instruction = productBranchBaseVo.recommendBaseVoList.get(0).cancelStrategyType;
                    }
                }else{
                    if(CollectionUtils.isNotEmpty(productBranchBaseVo.goodsBaseVoList)){
                        instruction = productBranchBaseVo.goodsBaseVoList.get(0).cancelStrategyType;
                    }
                }

                // INVISIBLE rather than GONE keeps the label's space in the row layout.
                if(StringUtils.isEmpty(instruction)){
                    cancelStrategy.setVisibility(View.INVISIBLE);
                } else {
                    cancelStrategy.setVisibility(View.VISIBLE);
                    cancelStrategy.setText(instruction);
                }
                // CHANGE groups open the listener with the supp goods id; other groups pass the
                // branch and product ids of the first branch.
                if(EnumCategoryCodeType.CHANGE.getCode().equals(groupType)){
                    HotelBranchClickListener listener = new HotelBranchClickListener(2, pdv.getSuppGoodsId(), null, strategy, fragment.getActivity());
                    listener.setScrollToBottom(true);
                    cancelStrategy.setOnClickListener(listener);
                }else{
                    HotelBranchClickListener listener = new HotelBranchClickListener(7, pdv.getProductBranchId(0), pdv.getProductId(0), strategy, fragment.getActivity());
                    listener.setScrollToBottom(true);
                    cancelStrategy.setOnClickListener(listener);
                }
            }else{
                cancelStrategy.setVisibility(View.INVISIBLE);
            }

            ProdPackageGroupVo vo = packageGroups.get(i);
            String s = "第" + vo.getFirstDay() + "天";
            String travelDays = "" + fragment.getRouteNum();
            String stayDays = "" + fragment.getStayNum();
            // Travel and stay days fall back to the fragment's route and stay numbers unless the
            // group line has both values.
            if (vo.prodPackageGroupLineVo != null && !TextUtils.isEmpty(vo.prodPackageGroupLineVo.travelDays) && !TextUtils.isEmpty(vo.prodPackageGroupLineVo.stayDays)) {
                travelDays = vo.prodPackageGroupLineVo.travelDays;
                stayDays = vo.prodPackageGroupLineVo.stayDays;
            }
            // CHANGE groups count nights from the group's own total instead.
            if (EnumCategoryCodeType.CHANGE.getCode().equals(groupType)) {//可换住离游玩
                stayDays = "" + vo.getTotalNight();
            }
            // Start day, two spaces, then days and nights, e.g. travelDays 3 and stayDays 2 give
            // 3天2晚 after the date.
            String stayInfo = String.format("%s  %s天%s晚" , vo.getStartDay(fragment.getVisitDate()), travelDays, stayDays);
            // The hotel-combo app category shows only days and nights, without the start day.
            if (EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(packageData.categoryId)) {
                stayInfo = String.format("%s天%s晚", travelDays, stayDays);
            }
            // A CHANGE group with a visit date shows its start and end days and the total nights,
            // replacing both formats above.
            if (EnumCategoryCodeType.CHANGE.getCode().equals(groupType) && fragment != null && !StringUtils.isEmpty(fragment.getVisitDate())) {
                stayInfo = vo.getStartDay(fragment.getVisitDate()) + "至" + vo.getEndDay(fragment.getVisitDate()) + "    共" + stayDays + "晚";
            }

            tvInstruction.setText(stayInfo);
            stayInfos.add(stayInfo);

            // Price shown against the group's default, e.g. default 500 and new 650 give a plus
            // sign, ¥ and the formatted 150; the default detail itself shows a zero difference.
            double defaultPrice = defaultPrices.get(i);
            double lowestPrice = getLowestPrice(pdv);
            String p = formatPriceDiff(lowestPrice, defaultPrice);
            tvPrice.setText(p);

            // Inbound and outbound lines hide the price block completely.
            if(fragment.isInboundLine() || fragment.isOutboundLine()){
                view.findViewById(R.id.price_layout).setVisibility(View.GONE);
            }
            if (!fragment.isAroundLine() && EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(fragment.bizCategoryId)) {//非周边
                view.findViewById(R.id.productNameLayout).setVisibility(View.GONE);
            }

            // Rows whose first branch has no product name get no click handler.
            if(StringUtils.isNotEmpty(productBranchBaseVo.productName)){
                if(EnumCategoryCodeType.CHANGE.getCode().equals(groupType)){
                    llContainerLayout.setOnClickListener(new HotelBranchClickListener(2, pdv.getSuppGoodsId(0),fragment.getActivity()));
                }else {
                    llContainerLayout.setOnClickListener(new HotelBranchClickListener(7, pdv.getProductBranchId(0), pdv.getProductId(0),strategy,fragment.getActivity()));
                }
            }

            // Added per bound row so counts keeps the same index as suppGoodsIds and stayInfos.
            counts.add(roomCount);

            long cateIdm = packageGroups.get(i).categoryId;
            long cateIdApp = 0L;
            if (packageGroups.get(i).categoryIdApp != null) {
                cateIdApp = packageGroups.get(i).categoryIdApp;
            }
            // Relation type is 0 when the group category is hotel combo, 1 when its app category
            // is the app hotel combo, otherwise -1; saveParams passes it to getSuppGoodsId.
            int itemRelationType =-1;
            if(EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(Long.valueOf(cateIdm))){
                itemRelationType = 0;
            }else if(EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(Long.valueOf(cateIdApp))){
                itemRelationType = 1;
            }

            String fromDay = vo.getStartDay(fragment.getVisitDate());
            String toDay = vo.getEndDay(fragment.getVisitDate());
            /** 记录有效参数 **/
            dispatchParams(i, roomCount, fromDay, toDay, pdv, packageGroups.get(i).groupType, cateIdm, cateIdApp, itemRelationType);
        }
    }

    private void dispatchParams(int index, int productNum, String visitTime, String visitEndTime, ProdPackageDetailVo prodPackageDetailVo, String groupType, long categoryId, long categoryIdApp, int itemRelationType) {
        // Only reorders the arguments: the relation type moves ahead of the two category ids.
        saveParams(index, productNum, visitTime, visitEndTime, prodPackageDetailVo, groupType, itemRelationType, categoryId, categoryIdApp);
    }

    private String formatPriceDiff(double newPrice, double defaultPrice) {
        // The sign comes from the difference and the size goes through formatPrice, so a zero
        // difference gets "+".
        double p = newPrice - defaultPrice;
        String b = p < 0 ? "-" : "+";
        return b + "¥" + StringUtils.formatPrice("" + Math.abs(p));
    }

    private void saveParams(int index, int productNum, String visitTime, String visitEndTime, ProdPackageDetailVo pdv, String groupType, int relationType, long categoryId, long categoryIdApp) {
        // A detail without a supp goods id for this relation type records no params, so that row
        // stays out of the order.
        if(pdv == null || StringUtils.isEmpty(pdv.getSuppGoodsId(relationType))){
            return;
        }
        // The key stays empty when the goods list is empty, so all such rows share the "" entry.
        String key = "";
        List<GoodsBaseVo> goodsList = getGoodsList(pdv, categoryId);
        if (goodsList != null && goodsList.size() > 0) {
            key = index+"_"+goodsList.get(0).suppGoodsId;
        }
        // Details are marked PACK by default and MAIN for the app hotel-combo category.
        pdv.itemRelationvo="PACK";
        if(EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(categoryId)){
            pdv.itemRelationvo="MAIN";
        }
        pdv.categoryIdApp=categoryIdApp;
        pdv.categoryId = categoryId;
        Params p =paramsMap.get(key);
        // A new entry gets the group type, and gets it as goods type too only for CHANGE groups;
        // an existing entry keeps what it has.
        if(p==null) {
            p = new Params(productNum,pdv);
            paramsMap.put(key,p);
            p.setGroupType(groupType);
            if(EnumCategoryCodeType.CHANGE.getCode().equals(groupType)){
                p.setGoodsType(groupType);
            }
        }
        // For inbound hotel combos with a time price, the adult and child amounts come from the
        // first time price through formatPrice and are parsed as longs; a parse failure leaves
        // that amount at 0.
        if(fragment.isInboundLine() && EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryId) && CollectionUtils.isNotEmpty(pdv.productBranchList) && CollectionUtils.isNotEmpty(pdv.productBranchList.get(0).goodsBaseVoList
        ) && CollectionUtils.isNotEmpty(pdv.productBranchList.get(0).goodsBaseVoList.get(0).suppGoodsBaseTimePriceVoList)) {
                long amt = 0;
                try {
                    amt = Long.valueOf(StringUtils.formatPrice("" + pdv.productBranchList.get(0).goodsBaseVoList.get(0).suppGoodsBaseTimePriceVoList.get(0).auditPrice));
                } catch (Exception e) {

                }
                long childAmt = 0;
                try {
                    childAmt = Long.valueOf(StringUtils.formatPrice("" + pdv.productBranchList.get(0).goodsBaseVoList.get(0).suppGoodsBaseTimePriceVoList.get(0).childPrice));
                } catch (Exception e) {

                }
                p.adultAmt = amt;
                p.childAmt = childAmt;
        }
        // Quantities, count and dates are written every time, new entry or existing.
        p.setAdultQuantitie(adultCount);
        p.setChildQuantitie(childCount);
        p.setCount(productNum);
        p.setVisitDate(visitTime);
        p.setEndDate(visitEndTime);
    }
    //获取房间
    private List<GoodsBaseVo> getGoodsList(ProdPackageDetailVo pdv, long categoryId) {
        List<GoodsBaseVo> goodsList = null;
        // The app hotel-combo category reads the first branch's goods list and every other
        // category reads its recommended list; a first branch must exist.
        if(EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(Long.valueOf(categoryId))){
            goodsList = pdv.productBranchList.get(0).goodsBaseVoList;//房间
        }else{
            goodsList = pdv.productBranchList.get(0).recommendBaseVoList;
        }
        return goodsList;
    }
    //最低 价格
    private double getLowestPrice(ProdPackageDetailVo pdv) {
        double price = 0;
        // A detail without branches prices at 0, so its difference equals the negative default.
        if (pdv.productBranchList != null && pdv.productBranchList.size() > 0) {
            price = pdv.productBranchList.get(0).dailyLowestPriceYuan;
        }
        return price;
    }
    @Override
    public Map<String, Params> getParams() {
        // The live map is returned, so callers see the changes that later rebinds make.
        return paramsMap;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results started by other presenters carry other codes and are ignored here.
        if (requestCode != this.requestCode)
            return;
        @SuppressWarnings("unchecked")
        List<ProdPackageDetailVo> detailVoList = (List<ProdPackageDetailVo>) data.getSerializableExtra("detailVoList");
        // Cleared before rebinding so params keyed by replaced goods do not remain.
        paramsMap.clear();
        bindDetails(detailVoList);
        // Repricing comes after the rebind, so it reads the params rebuilt for the new details.
        fragment.requestPrice();
    }
}
