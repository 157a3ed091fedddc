/*
 * Builds the hotel part of a holiday order form. It inflates one row per package group and shows
 * the first detail of each group. Each row has a plus/minus widget for its quantity, and the
 * chosen counts go into an order-parameter map keyed by row index and supplier goods id. getView2
 * must run first: it fills stayTexts, categoryIds, groupTypes, detailVoList and itemViews, then
 * calls bindDetails, which rebuilds the per-row lists suppGoodsIds, stayInfos, counts and
 * defaultPrices. The change-hotel screen receives these lists, and its result clears the map and
 * rebinds onto the same rows. Every quantity tap rewrites the row's entry and asks the fragment to
 * reprice.
 */
package com.alsaria.route.order.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.GoodsBaseVo;
import com.alsaria.route.bean.PackageData;
import com.alsaria.route.bean.Params;
import com.alsaria.route.bean.ProdPackageDetailVo;
import com.alsaria.route.bean.ProdPackageGroupVo;
import com.alsaria.route.bean.ProductBranchBaseVo;
import com.alsaria.route.bean.SuppGoodsBaseTimePriceVo;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.order.activity.HolidayChangeHotelActivityNew;
import com.alsaria.route.order.business.a.OrderItem;
import com.alsaria.route.order.business.detail.HotelBranchPopup;
import com.alsaria.route.order.fragment.HolidayFillOrderFragment;
import com.alsaria.route.order.view.PlusAndMinusViewNew;
import com.alsaria.route.superfreedom.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The owning fragment reads the collected order parameters through getParams and forwards activity
 * results to onActivityResult.
 */
public class HolidayHotelOrderPresenter implements OrderItem {
    private Context context;
    private PackageData packageData;
    /**
     * One entry per package group: the group's first detail, or null when the group has none.
     * Indexes match packageData.packageDataList and itemViews.
     */
    private List<ProdPackageDetailVo> detailVoList = new ArrayList<>();
    /**
     * Rows added in getView2. bindDetails reaches them by index, so a list passed to it must have
     * no more entries than there are rows.
     */
    private List<View> itemViews = new ArrayList<>();
    /**
     * Night-range label per group, such as "第2~4晚". It is built once in getView2 and is not
     * rebuilt when details change.
     */
    private List<String> stayTexts = new ArrayList<>();
    private List<String> suppGoodsIds = new ArrayList<>();
    private List<Long> categoryIds = new ArrayList<>();
    /**
     * Declared as ArrayList because it is sent through putIntegerArrayListExtra. Each entry is a
     * row's current quantity, or 0 for a skipped row.
     */
    private ArrayList<Integer> counts = new ArrayList<>();
    private ArrayList<String> groupTypes = new ArrayList<>();
    /**
     * Subtotal per row from calcPrice. It is 0 for hidden or skipped rows and is kept current by
     * the plus/minus listeners.
     */
    private List<Double> defaultPrices = new ArrayList<>();
    /**
     * Date text per row, shown in tvInstruction and passed to the change-hotel screen.
     */
    private List<String> stayInfos = new ArrayList<>();
    private HolidayFillOrderFragment fragment;
    /**
     * Order parameters keyed as "index_suppGoodsId". Entries are created on first save and updated
     * on later saves for the same key.
     */
    private Map<String, Params> paramsMap = new HashMap<>();
    /**
     * Adult and child counts are copied from the fragment once at construction. Every param save
     * writes these copies, so later changes in the fragment are not seen here.
     */
    private int adultCount;
    private int childCount;
    private int roomCount;
    /**
     * Offset by the package category id in the constructor, so presenters for different categories
     * use different request codes. For example, a categoryId of 17 gives 1032.
     */
    private int requestCode = 1015;

    public HolidayHotelOrderPresenter(HolidayFillOrderFragment fragment, PackageData packageData) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
        this.packageData = packageData;
        adultCount = fragment.getAdultNum();
        childCount = fragment.getChildNum();
        roomCount = fragment.getProductNum();
        // Unboxes packageData.categoryId, so the constructor needs a packageData with a categoryId
        // set.
        requestCode += packageData.categoryId;
    }

    /**
     * Builds the section view and fills the per-group lists, then binds each group's first detail.
     * It returns the root view, with an empty container when the package has no groups.
     */
    @Override
    public View getView2() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.holiday_abroad_order_title_layout, null);
        ImageView ivIcon = (ImageView) rootView.findViewById(R.id.ivIcon);
        TextView tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);
        LinearLayout llContainer = (LinearLayout) rootView.findViewById(R.id.llContainer);
        ivIcon.setImageResource(R.drawable.comm_wine_scene_hotel);
        // The title reads "酒店" only when the whole package is in the hotel category; every other
        // package gets "可换酒店".
        if (packageData != null && EnumCategoryCodeType.category_hotel.getKey().equals(packageData.categoryId)) {
            tvTitle.setText("酒店");
        } else {
            tvTitle.setText("可换酒店");
        }


        // Kept final so the change-hotel listener can send the full group list at click time.
        final List<ProdPackageGroupVo> list = packageData.packageDataList;

        if (CollectionUtils.isNotEmpty(list)) {
            String[] stayDays;
            for (ProdPackageGroupVo vo : list) {
                // For hotel groups, a stayDays string of "2,3,4" gives "第2~4晚" (first and last
                // value) and "3" gives "第3晚". For other groups, startDay 2 with stayDays 3 gives 2
                // to 2+3-1, so "第2~4晚". Unparsable numbers count as 0.
                String stay = "";
                if (EnumCategoryCodeType.category_hotel.getKey().equals(vo.categoryId)) {
                    stayDays = vo.prodPackageGroupHotelVo != null && StringUtils.isNotEmpty(vo.prodPackageGroupHotelVo.stayDays)? vo.prodPackageGroupHotelVo.stayDays.split(","):null;
                    if (stayDays != null) {
                        if (stayDays.length == 1) {
                            stay = "第" + stayDays[0] + "晚";
                        } else {
                            stay = "第" + stayDays[0] + "~" + stayDays[stayDays.length - 1] + "晚";
                        }
                    }
                } else {
                    if (vo.prodPackageGroupLineVo != null && StringUtils.isNotEmpty(vo.prodPackageGroupLineVo.stayDays) &&  StringUtils.isNotEmpty(vo.prodPackageGroupLineVo.startDay)){
                        int startDay = HolidayUtils.parseIntOrZero(vo.prodPackageGroupLineVo.startDay);
                        int stayDay = HolidayUtils.parseIntOrZero(vo.prodPackageGroupLineVo.stayDays);
                        if (stayDay == 1) {
                            stay = "第" + startDay + "晚";
                        } else {
                            stay = "第" + startDay + "~" + (startDay + stayDay - 1) + "晚";
                        }
                    }
                }
                // An empty label is still added, so stayTexts stays aligned with the group
                // indexes.
                stayTexts.add(stay);

                categoryIds.add(vo.categoryId);
                groupTypes.add(vo.groupType);
            }

            for (int i = 0; i < list.size(); i++) {
                ProdPackageGroupVo vo = list.get(i);
                if (vo == null) {
                    return null;
                }
                final List<ProdPackageDetailVo> prodPackageDetails = vo.prodPackageDetails;
                if (CollectionUtils.isNotEmpty(prodPackageDetails)) {
                    // Only the first detail is shown at first; the other choices are reached
                    // through the change-hotel screen.
                    ProdPackageDetailVo prodPackageDetailVo = prodPackageDetails.get(0);
                    detailVoList.add(prodPackageDetailVo);
                } else {
                    detailVoList.add(null);
                }
            }

            // One row is inflated for every group, even a group without details; bindDetails hides
            // those rows.
            int size = detailVoList.size();
            for (int i = 0; i < size; i++) {
                View itemView = LayoutInflater.from(context).inflate(R.layout.holiday_order_wine_scene_hotel_item, null);
                TextView numLabel = (TextView) itemView.findViewById(R.id.numLabel);
                numLabel.setText("数量");
                final View changeHotel = itemView.findViewById(R.id.changeHotel);
                final View changeLine = itemView.findViewById(R.id.changeLine);


                // The change button and its divider appear only when the group offers more than
                // one detail to choose from.
                boolean isChangeHotel = CollectionUtils.isNotEmpty(list.get(i).prodPackageDetails) && list.get(i).prodPackageDetails.size() > 1;

                if (isChangeHotel) {
                    changeHotel.setVisibility(View.VISIBLE);
                    changeLine.setVisibility(View.VISIBLE);
                } else {
                    changeHotel.setVisibility(View.GONE);
                    changeLine.setVisibility(View.GONE);
                }

                final int index = i;
                changeHotel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, HolidayChangeHotelActivityNew.class);
                        // The lists are read when the button is clicked, so counts, prices and
                        // stay infos carry the latest taps. The other screen is told which row to
                        // change through "index".
                        intent.putExtra("hotelList", (Serializable) list);
                        // The fields are declared as List but created as ArrayList, so these casts
                        // hold.
                        intent.putStringArrayListExtra("stayList", (ArrayList) stayTexts);
                        intent.putStringArrayListExtra("suppIdList", (ArrayList) suppGoodsIds);
                        intent.putExtra("categoryIdList", (Serializable) categoryIds);
                        intent.putStringArrayListExtra("groupTypeList", groupTypes);
                        intent.putIntegerArrayListExtra("countList", counts);
                        intent.putExtra("defaultPriceList", (Serializable) defaultPrices);
                        intent.putExtra("stayInfoList", (Serializable) stayInfos);
                        intent.putExtra("index", index);
                        // Started from the fragment with this presenter's requestCode;
                        // onActivityResult below acts only on that code.
                        fragment.startActivityForResult(intent, requestCode);
                        fragment.getActivity().overridePendingTransition(R.anim.dt_in_from_right, R.anim.dt_out_to_left);

                    }
                });

                llContainer.addView(itemView);
                itemViews.add(itemView);
            }

            // First binding pass. It fills suppGoodsIds, stayInfos, counts and defaultPrices and
            // saves the starting params.
            bindDetails(detailVoList);

        }
        return rootView;
    }


    /**
     * Clears and rebuilds the four per-row lists. Each index gets exactly one entry in each list,
     * whether the row is null, has no branches or is fully bound, so the listeners can set by
     * index.
     */
    private void bindDetails(List<ProdPackageDetailVo> detailVoList) {
        suppGoodsIds.clear();
        stayInfos.clear();
        counts.clear();
        defaultPrices.clear();
        // A null or empty list leaves the four lists empty and the rows unchanged.
        if (CollectionUtils.isNotEmpty(detailVoList)) {
            int size = detailVoList.size();
            for (int i = 0; i < size; i++) {
                ProdPackageDetailVo detailVo = detailVoList.get(i);
                if (detailVo == null) {
                    suppGoodsIds.add("");
                    stayInfos.add("");
                    counts.add(0);
                    defaultPrices.add(0d);
                    // A group without a detail gets zero placeholders and its row is hidden.
                    itemViews.get(i).setVisibility(View.GONE);
                    continue;
                }
                // Copies the group's category onto the detail, because calcPrice and the param
                // savers read detailVo.categoryId.
                detailVo.categoryId = packageData.packageDataList.get(i).categoryId;
                suppGoodsIds.add(detailVo.getSuppGoodsId());
                View itemView = itemViews.get(i);

                TextView tvStay = (TextView) itemView.findViewById(R.id.tvStay);
                TextView tvProductName = (TextView) itemView.findViewById(R.id.tvProductName);
                TextView tvBranchName = (TextView) itemView.findViewById(R.id.tvBranchName);
                TextView tvCancelStrategy = (TextView) itemView.findViewById(R.id.tvCancelStrategy);
                TextView tvInstruction = (TextView) itemView.findViewById(R.id.tvInstruction);
                final PlusAndMinusViewNew pamvn = (PlusAndMinusViewNew) itemView.findViewById(R.id.productNum);
                LinearLayout llProductNum = (LinearLayout) itemView.findViewById(R.id.llProductNum);
                LinearLayout llContainerLayout = (LinearLayout) itemView.findViewById(R.id.llContainerLayout);


                String content = "";
                if (detailVo.productBranchList != null && detailVo.productBranchList.size() > 0) {
                    if (fragment.isAroundProduct()) {
                        if (fragment.isSpecialSell()) {
                            if (detailVo.productBranchList.get(0) != null
                                    && detailVo.productBranchList.get(0).recommendBaseVoList != null
                                    && detailVo.productBranchList.get(0).recommendBaseVoList.size() > 0) {
                                content = detailVo.productBranchList.get(0).recommendBaseVoList.get(0).cancelStrategyContent;
                            }
                        } else {
                            if (detailVo.productBranchList.get(0) != null
                                    && detailVo.productBranchList.get(0).goodsBaseVoList != null
                                    && detailVo.productBranchList.get(0).goodsBaseVoList.size() > 0) {
                                content = detailVo.productBranchList.get(0).goodsBaseVoList.get(0).cancelStrategyContent;
                            }
                        }
                    }


                }

                final List<ProductBranchBaseVo> productBranchList = detailVo.productBranchList;
                if (CollectionUtils.isEmpty(productBranchList)) {
                    // Only this item is skipped; placeholders keep later items on their indexes.
                    stayInfos.add("");
                    counts.add(0);
                    defaultPrices.add(0d);
                    continue;
                }

                String stay = "";
                // The bounds check guards lists of different lengths, since stayTexts is built
                // once while detailVoList can come back from the change screen.
                if (CollectionUtils.isNotEmpty(stayTexts) && 0 <= i && i < stayTexts.size()) {
                    stay = stayTexts.get(i);
                }

                // The night label shows only for hotel-category packages; otherwise the view is
                // removed from the layout.
                if (packageData != null && EnumCategoryCodeType.category_hotel.getKey().equals(packageData.categoryId)) {
                    tvStay.setText(stay);
                } else {
                    tvStay.setVisibility(View.GONE);
                }

                // The first product branch supplies the row's names, limits, prices and popup
                // data.
                final ProductBranchBaseVo branch = productBranchList.get(0);

                //早餐
                StringBuilder builder = new StringBuilder();
                List<GoodsBaseVo> goodsBaseVoList;
                // Builds the breakfast text from the first goods entry's daily prices. Each entry
                // with a breakfast flag adds "MM-dd flag,", using the date one day after
                // specDateStr (dashes removed, month-day part kept). An entry without a date adds
                // just " flag,".
                if (branch != null && CollectionUtils.isNotEmpty(goodsBaseVoList = branch.goodsBaseVoList)) {
                    List<SuppGoodsBaseTimePriceVo> suppGoodsBaseTimePriceVoList = null;
                    if (goodsBaseVoList != null && CollectionUtils.isNotEmpty(suppGoodsBaseTimePriceVoList = goodsBaseVoList.get(0).suppGoodsBaseTimePriceVoList)) {
                        for (SuppGoodsBaseTimePriceVo vo : suppGoodsBaseTimePriceVoList) {
                            if (StringUtils.isNotEmpty(vo.breakfastFlag)) {
                                if (StringUtils.isNotEmpty(vo.specDateStr)) {
                                    // Characters 4 to 8 of the shifted date string are taken as
                                    // month and day, then split into "MM" and "dd" joined by "-".
                                    String breakfastDate = DateUtils.addDays(vo.specDateStr.replace("-", ""), 1).substring(4, 8);
                                    builder.append(breakfastDate.substring(0, 2).concat("-").concat(breakfastDate.substring(2, 4)));
                                }
                                builder.append(" ").append(vo.breakfastFlag).append(",");
                            }
                        }
                    }
                }
                // Final so both popup listeners can pass it.
                final String breakfastText = builder.toString();

                packageData.packageDataList.get(i).categoryId.longValue();
                final String groupType = packageData.packageDataList.get(i).groupType;

                // Tapping the row opens a centred popup showing the first goods entry's ids, its
                // cancellation text and the breakfast text.
                llContainerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HotelBranchPopup popup = new HotelBranchPopup((Activity) context);

                        popup.setParams(branch.goodsBaseVoList.get(0).suppGoodsId,
                                branch.goodsBaseVoList.get(0).productBranchId,
                                branch.goodsBaseVoList.get(0).productId,
                                0,
                                branch.goodsBaseVoList.get(0).cancelStrategyContent, breakfastText, false);
                        popup.showInCenter(v);
                    }
                });


                tvProductName.setText(branch.productName);
                tvBranchName.setText(branch.branchName);

                // The cancellation tag is shown only for around products. Special-sell products
                // take the first recommend entry's type; the others take the first goods entry's
                // type.
                if (fragment.isAroundProduct()) {
                    String cancelStrategy = "";
                    if (fragment.isSpecialSell()) {
                        if (CollectionUtils.isNotEmpty(branch.recommendBaseVoList)) {
                            cancelStrategy = branch.recommendBaseVoList.get(0).cancelStrategyType;
                        }
                    } else {
                        if (CollectionUtils.isNotEmpty(branch.goodsBaseVoList)) {
                            cancelStrategy = branch.goodsBaseVoList.get(0).cancelStrategyType;
                        }
                    }


                    if (StringUtils.isEmpty(cancelStrategy)) {
                        // INVISIBLE rather than GONE keeps the tag's space, so row layouts line up
                        // whether or not a strategy exists.
                        tvCancelStrategy.setVisibility(View.INVISIBLE);
                    } else {
                        tvCancelStrategy.setVisibility(View.VISIBLE);
                        tvCancelStrategy.setText(cancelStrategy);
                    }

                    tvCancelStrategy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HotelBranchPopup popup = new HotelBranchPopup((Activity) context);

                            popup.setParams(branch.goodsBaseVoList.get(0).suppGoodsId,
                                    branch.goodsBaseVoList.get(0).productBranchId,
                                    branch.goodsBaseVoList.get(0).productId,
                                    0,
                                    branch.goodsBaseVoList.get(0).cancelStrategyContent, breakfastText, false);
                            popup.showInCenter(v);
                        }
                    });

                } else {
                    tvCancelStrategy.setVisibility(View.INVISIBLE);
                }

                ProdPackageGroupVo vo = packageData.packageDataList.get(i);
                String instruction = "";
                String startDay = "";
                String endDay = "";
                // With a visit date the text reads "<start>至<end>   入住<n>晚", using the group's own
                // offsets from that date. Without one it stays empty, and empty dates are also
                // what gets saved into Params.
                if (this.fragment != null && !StringUtils.isEmpty(this.fragment.getVisitDate())) {
                    startDay = vo.getStartDay(this.fragment.getVisitDate());
                    endDay = vo.getEndDay(this.fragment.getVisitDate());
                    instruction = startDay + "至" + endDay + "   入住" + vo.getTotalNight() + "晚";
                }


                tvInstruction.setText(instruction);
                stayInfos.add(instruction);

                // Limits come from the first recommend entry. Without one both stay 0, so the
                // widget allows only 0.
                int maxQuantity = 0;
                int minQuantity = 0;
                if (detailVo.productBranchList.get(0).recommendBaseVoList != null
                        && detailVo.productBranchList.get(0).recommendBaseVoList.size() > 0) {
                    maxQuantity = detailVo.productBranchList.get(0).recommendBaseVoList.get(0).maxQuantity;
                    minQuantity = detailVo.productBranchList.get(0).recommendBaseVoList.get(0).minQuantity;
                }

                // Keeps the widget's current value if it is within limits, otherwise resets it to
                // the minimum. With min 1 and max 5, a shown 3 stays 3 and a shown 7 becomes 1.
                int count = HolidayUtils.parseIntOrZero(pamvn.getValue());
                if (count < minQuantity
                        || count > maxQuantity) {
                    count = minQuantity;
                }
                counts.add(count);
                double price = calcPrice(detailVo, count, detailVo.categoryId);

                defaultPrices.add(price);

                // Limits are set before the value, so the value is applied within the new range.
                pamvn.setMaxValue(maxQuantity + "");
                pamvn.setMinValue(minQuantity + "");
                pamvn.setValue(count + "");
                final int index = i;
                // Captured as finals for the listener. Starting dates come from this bind, so
                // later taps save the same dates.
                final int minLimit = minQuantity;
                final String startDate = startDay;
                final String endDate = endDay;
                pamvn.setListener(new PlusAndMinusViewNew.OnPlusMinusLimitListener() {
                    @Override
                    public void onMinus() {

                        int min = minLimit;
                        int itemNum = HolidayUtils.parseIntOrZero(pamvn.getValue());

                        int minNum = min;
                        int stepNum = 1;
                        // In CHANGE or UPDATE groups the minimum is dropped to 0 so the item can
                        // be removed. When the count sits at the minimum, the step becomes that
                        // minimum, so one tap jumps straight to zero (with a minimum of 2: 2 → 0).
                        // The lowered minimum stays on the widget, so both taps start from minLimit.
                        if (groupType.equals(EnumCategoryCodeType.CHANGE.getCode()) || groupType.equals(EnumCategoryCodeType.UPDATE.getCode())) {
                            if (itemNum == min) {
                                minNum = 0;
                                stepNum = min;
                            } else {
                                minNum = 0;
                            }
                        }

                        pamvn.setMinValue(HolidayUtils.intToString(minNum));
                        pamvn.setStep(stepNum);

                        pamvn.decrease();

                        // Writes the new value into counts and defaultPrices by index. This relies
                        // on bindDetails having given this index an entry in both lists.
                        counts.set(index, HolidayUtils.parseIntOrZero(pamvn.getValue()));
                        double price = calcPrice(detailVo, HolidayUtils.parseIntOrZero(pamvn.getValue()), detailVo.categoryId);
                        defaultPrices.set(index, price);

                        // type is 0 for a hotelcomb group, 1 when only the app category is
                        // hotelcomb_app, and otherwise -1. saveAppParams uses it to pick the
                        // supplier goods id.
                        long categoryId = packageData.packageDataList.get(index).categoryId;
                        long categoryIdApp = packageData.packageDataList.get(index).categoryIdApp != null ? packageData.packageDataList.get(index).categoryIdApp : 0;
                        int type = -1;
                        if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryId)) {
                            type = 0;
                        } else if (EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(categoryIdApp)) {
                            type = 1;
                        }

                        // Unlike dispatchParams, taps save even a count of 0, so dropping a CHANGE
                        // or UPDATE item to zero overwrites its stored count.
                        if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryId)
                                || EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(categoryId)) {
                            saveAppParams(index, HolidayUtils.parseIntOrZero(pamvn.getValue()), startDate, endDate, detailVo, packageData.packageDataList.get(index).groupType, type, categoryId, categoryIdApp);
                        } else {
                            saveParams(index, HolidayUtils.parseIntOrZero(pamvn.getValue()), startDate, endDate, detailVo, packageData.packageDataList.get(index).groupType);
                        }

                        // Only hotelcomb groups make the fragment refresh its quantities, and that
                        // happens before the price request.
                        if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryId)) {
                            fragment.refreshQuantities();
                        }

                        // Runs after the params are saved, so the price request sees the new
                        // count.
                        fragment.requestPrice();
                    }

                    @Override
                    public void onPlus() {
                        int min = minLimit;
                        int itemNum = HolidayUtils.parseIntOrZero(pamvn.getValue());

                        int minNum = min;
                        int stepNum = 1;
                        // The mirror of onMinus: from 0 in a CHANGE or UPDATE group, one tap jumps
                        // straight to the minimum (min 2: 0 → 2), and later taps step by 1.
                        if (groupType.equals(EnumCategoryCodeType.CHANGE.getCode()) || groupType.equals(EnumCategoryCodeType.UPDATE.getCode())) {
                            if (itemNum == 0) {
                                minNum = 0;
                                stepNum = min;
                            } else {
                                minNum = 0;
                            }
                        }

                        pamvn.setMinValue(HolidayUtils.intToString(minNum));
                        pamvn.setStep(stepNum);

                        // The widget raises its value by the step, within the maximum set during
                        // binding.
                        pamvn.increase();

                        counts.set(index, HolidayUtils.parseIntOrZero(pamvn.getValue()));
                        double price = calcPrice(detailVo, HolidayUtils.parseIntOrZero(pamvn.getValue()), detailVo.categoryId);
                        defaultPrices.set(index, price);

                        long categoryId = packageData.packageDataList.get(index).categoryId;
                        long categoryIdApp = packageData.packageDataList.get(index).categoryIdApp != null ? packageData.packageDataList.get(index).categoryIdApp : 0;
                        int type = -1;
                        if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryId)) {
                            type = 0;
                        } else if (EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(categoryIdApp)) {
                            type = 1;
                        }

                        if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryId)
                                || EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(categoryId)) {
                            saveAppParams(index, HolidayUtils.parseIntOrZero(pamvn.getValue()), startDate, endDate, detailVo, packageData.packageDataList.get(index).groupType, type, categoryId, categoryIdApp);
                        } else {
                            saveParams(index, HolidayUtils.parseIntOrZero(pamvn.getValue()), startDate, endDate, detailVo, packageData.packageDataList.get(index).groupType);
                        }
                        if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryId)) {
                            fragment.refreshQuantities();
                        }
                        fragment.requestPrice();

                    }

                    @Override
                    public void onPlusLimit() {
                        // Called by the widget when a tap would pass the maximum or minimum.
                        AppToast.showLong(context, "已到最大预订数量");
                    }

                    @Override
                    public void onMinusLimit() {
                        AppToast.showLong(context, "已到最小预订数量");
                    }
                });
                //根据不同的酒店类型保存不同的数量
                long categoryId = packageData.packageDataList.get(i).categoryId;
                // A null app category is treated as 0, so it matches neither hotelcomb key.
                long categoryIdApp = 0;
                if (packageData.packageDataList.get(i).categoryIdApp != null) {
                    categoryIdApp = packageData.packageDataList.get(i).categoryIdApp;
                }
                int type = -1;
                if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryId)) {
                    type = 0;
                } else if (EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(categoryIdApp)) {
                    type = 1;
                }
                // The saved starting count is normally the row's count. When the fragment's
                // business category is hotelcomb, the minimum is saved instead.
                int savePos = count;
                if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(Long.valueOf(fragment.bizCategoryId))) {
                    savePos = minQuantity;
                }
                // Saves the starting params for this row, subject to the group-type and zero-count
                // rules in dispatchParams.
                dispatchParams(i, savePos, startDay, endDay, detailVo,
                        packageData.packageDataList.get(i).groupType, categoryId, categoryIdApp, type);


            }
        }
    }


    //可换或升级分组不保存默认数量
    private void dispatchParams(int index, int count, String startDate, String endDate,
                                ProdPackageDetailVo detailVo,
                                String groupType, long categoryId, long categoryIdApp, int type) {
        // Starting counts for CHANGE or UPDATE groups are forced to 0, so those items only enter
        // paramsMap after a tap.
        if (groupType.equals(EnumCategoryCodeType.CHANGE.getCode()) || groupType.equals(EnumCategoryCodeType.UPDATE.getCode()))
            count = 0;
        // A zero count saves nothing; otherwise hotelcomb or hotelcomb_app categories go to
        // saveAppParams and the rest to saveParams.
        if (count > 0) {
            //根据不同的酒店类型保存不同的数量
            if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryId)
                    || EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(categoryId)) {
                saveAppParams(index, count, startDate, endDate, detailVo, groupType, type, categoryId, categoryIdApp);
            } else {
                saveParams(index, count, startDate, endDate, detailVo, groupType);
            }

        }
    }

    /**
     * Without a branch nothing is saved. The key is the row index plus the first recommend entry's
     * supplier goods id; when there is no recommend entry, every such item falls back to one
     * shared key.
     */
    private void saveParams(int index, int count, String startDate, String endDate, ProdPackageDetailVo detailVo, String groupType) {
        if (detailVo == null || detailVo.productBranchList == null || detailVo.productBranchList.size() < 1)
            return;
        String key = "";
        if (detailVo.productBranchList.get(0).recommendBaseVoList != null
                && detailVo.productBranchList.get(0).recommendBaseVoList.size() > 0) {
            key = index + "_" + detailVo.productBranchList.get(0).recommendBaseVoList.get(0).suppGoodsId;
        }
        // Every detail saved here is marked as a package item.
        detailVo.itemRelationvo = "PACK";
        Params params = paramsMap.get(key);
        // A Params object is created once per key, and its group type is set only then. Goods type
        // is set only for CHANGE groups. Later saves for the same key update counts and dates
        // only.
        if (params == null) {
            params = new Params(count, detailVo);
            paramsMap.put(key, params);
            //这里添加一个商品的分组类型
            params.setGroupType(groupType);
            if (EnumCategoryCodeType.CHANGE.getCode().equals(groupType)) {
                params.setGoodsType(groupType);
            }
        }

        //按第一个价格项计算成人单价
        if (fragment.isInboundLine() && CollectionUtils.isNotEmpty(detailVo.productBranchList)
                && CollectionUtils.isNotEmpty(detailVo.productBranchList.get(0).goodsBaseVoList)
                && detailVo.productBranchList.get(0).goodsBaseVoList.get(0).selectPriceMap != null
                && detailVo.productBranchList.get(0).goodsBaseVoList.get(0).selectPriceMap.size() > 0
                ) {
            Iterator<Map.Entry<String, String>> it = detailVo.productBranchList.get(0).goodsBaseVoList.get(0).selectPriceMap.entrySet().iterator();
            String totalPersonNum = "";
            String totalMoneyCent = "";
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                totalPersonNum = entry.getKey();
                totalMoneyCent = entry.getValue();
                break;
            }
            long unitPersonMoney = 0L;
            try {
                long people = Long.valueOf(totalPersonNum);
                if (people > 0) {
                    unitPersonMoney = Long.valueOf(StringUtils.toNumberString(totalMoneyCent)) / people;
                }
            } catch (Exception e) {
            }

            params.adultAmt = unitPersonMoney;
            params.childAmt = 0L;
        }


        // Count, people and dates are written on every save, including updates to an existing key.
        params.setCount(count);
        params.setAdultQuantitie(adultCount);
        params.setChildQuantitie(childCount);
        params.setVisitDate(startDate);
        params.setEndDate(endDate);
    }


    /**
     * Skips a detail with no supplier goods id for the given type. The key uses the first entry
     * from getGoodsBaseVos, and the relation is "MAIN" for hotelcomb_app and "PACK" otherwise. The
     * passed category ids are written onto the detail before the params are stored.
     */
    private void saveAppParams(int index, int count, String startDate, String endDate, ProdPackageDetailVo detailVo, String groupType, int type, long categoryId, long categoryIdApp) {
        if (detailVo == null || StringUtils.isEmpty(detailVo.getSuppGoodsId(type)))
            return;

        String key = "";
        List<GoodsBaseVo> goodsBaseVos = getGoodsBaseVos(detailVo, categoryId);
        if (goodsBaseVos != null && goodsBaseVos.size() > 0) {
            key = index + "_" + goodsBaseVos.get(0).suppGoodsId;
        }
        detailVo.itemRelationvo = "PACK";

        if (EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(categoryId)) {
            detailVo.itemRelationvo = "MAIN";
        }

        //把小分类id赋值上，作为接口提交的参数
        detailVo.categoryIdApp = categoryIdApp;
        detailVo.categoryId = categoryId;
        Params params = paramsMap.get(key);
        if (params == null) {
            params = new Params(count, detailVo);
            paramsMap.put(key, params);
            //这里添加一个商品的分组类型
            params.setGroupType(groupType);

            if (EnumCategoryCodeType.CHANGE.getCode().equals(groupType)) {
                params.setGoodsType(groupType);
            }

        }
        params.setAdultQuantitie(adultCount);
        params.setChildQuantitie(childCount);
        params.setCount(count);
        params.setVisitDate(startDate);
        params.setEndDate(endDate);
    }

    /**
     * hotelcomb_app details take the branch's goods list; every other category takes its recommend
     * list. Expects a detail with at least one branch.
     */
    private List<GoodsBaseVo> getGoodsBaseVos(ProdPackageDetailVo detailVo, long categoryId) {
        if (EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(categoryId)) {
            return detailVo.productBranchList.get(0).goodsBaseVoList;
        } else {
            return detailVo.productBranchList.get(0).recommendBaseVoList;
        }
    }

    /**
     * Hotel-category items look up selectPriceMap by the quantity as a string and divide by 100.
     * When the exact quantity is missing, the price is scaled from the first goods entry's
     * minimum: min 2 priced "40000", quantity 3 gives 40000/2*3 = 60000, then 600. Any parse or
     * lookup exception leaves 0. Other categories use the branch's daily lowest price whatever the
     * quantity.
     */
    private double calcPrice(ProdPackageDetailVo detailVo, int curQuantity, long categoryId) {
        // 计算酒店小计
        double price = 0;
        if (EnumCategoryCodeType.category_hotel.getKey().equals(categoryId)) {
            if (detailVo.productBranchList != null && detailVo.productBranchList.size() > 0) {
                Map<String, String> priceMap = detailVo.productBranchList.get(0).selectPriceMap;

                try {
                    if (priceMap.containsKey("" + curQuantity)) {
                        price = Double.parseDouble(priceMap.get("" + curQuantity));
                    } else if (CollectionUtils.isNotEmpty(detailVo.productBranchList) && CollectionUtils.isNotEmpty(detailVo.productBranchList.get(0).goodsBaseVoList)) {
                        int minQuantity = detailVo.productBranchList.get(0).goodsBaseVoList.get(0).minQuantity;
                        price = Double.parseDouble(priceMap.get("" + minQuantity)) / minQuantity * curQuantity;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                price = price / 100;
            }

        } else {
            if (detailVo.productBranchList != null && detailVo.productBranchList.size() > 0) {
                price = detailVo.productBranchList.get(0).dailyLowestPriceYuan;
            }
        }

        return price;
    }


    /**
     * Returns the live map, so the fragment sees later taps and the clearing done in
     * onActivityResult.
     */
    @Override
    public Map<String, Params> getParams() {
        return paramsMap;
    }

    /**
     * Acts only on this presenter's request code with RESULT_OK. It takes the chosen details from
     * "detailVoList" and clears paramsMap so the old choices leave no entries. It rebinds onto the
     * existing rows and reprices; the returned list must match the rows by index.
     */
    @Override
    public void onActivityResult(int requestCode2, int resultCode, Intent data) {
        if (requestCode2 == requestCode && resultCode == Activity.RESULT_OK) {
            List<ProdPackageDetailVo> detailVoList = (List<ProdPackageDetailVo>) data.getSerializableExtra("detailVoList");
            paramsMap.clear();
            bindDetails(detailVoList);
            fragment.requestPrice();
        }
    }

}
