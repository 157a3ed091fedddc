/*
 * Builds the add-on purchase section of a holiday order form, with one row per related sale item,
 * each showing a name, a branch or goods label, a price, a cancel-policy link, an optional date
 * grid and a plus/minus counter. getView2 inflates the rows and binds each one through
 * bindTicketView, which adjusts the item's first-goods limits and then seeds the count with
 * initQuantity. The counter clicks and the date clicks share the quantities, selectedDates and
 * paramsMap maps. A count is written to paramsMap only once a date is known, and each such save
 * from a click is followed by fragment.requestPrice(). The fragment reads the result through
 * getParams, and checkDates and hasSelectedDisplay expose the validation state.
 */
package com.alsaria.route.order.business;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.base.view.WrapHeightGridView;
import com.alsaria.android.ui.textview.TextViewUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.DateVo;
import com.alsaria.resource.other.FlatClientProdPackageGroupVo;
import com.alsaria.route.bean.GoodsBaseVo;
import com.alsaria.route.bean.Params;
import com.alsaria.route.bean.ProductBranchBaseVo;
import com.alsaria.route.bean.RelationSaleVo;
import com.alsaria.route.bean.SuppGoodsBaseTimePriceVo;
import com.alsaria.route.bean.SuppGoodsSaleReVo;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.order.business.a.OrderItem;
import com.alsaria.route.order.business.detail.HotelBranchClickListener;
import com.alsaria.route.order.fragment.HolidayFillOrderFragment;
import com.alsaria.route.order.view.WheelSelectorDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FillOrderRelationSale implements OrderItem {
    private HolidayFillOrderFragment fragment;
    private RelationSaleVo relationSale;
    private Context context;
    /**
     * Set from relationSale in getView2. The counter click and updateMoreButton iterate it, so
     * they rely on getView2 having run first; checkDates treats a null list as nothing to check.
     */
    private List<SuppGoodsSaleReVo> saleVos;
    // 子票的储蓄容器
    private Map<String, Params> paramsMap = new HashMap<>();
    // 子票日期的储蓄容器
    private Map<String, String> selectedDates = new HashMap<String, String>();
    // 记录显示预收实际游玩人选择的情况
    private Map<String, DisplayState> displayGoods = null;

    /**
     * Taken from the fragment once, at construction. saveParams receives it as the end date on
     * every counter and date-grid save.
     */
    private String visitDate;
    /**
     * Category of the whole relation sale: every item in saleVos is handled by this one value,
     * which bindTicketView also copies onto each item.
     */
    private long categoryId;
    /**
     * Row views in the same order as saleVos, so index i here matches item i there.
     * updateMoreButton relies on that pairing when it hides rows by item count.
     */
    private List<View> ticketViews = new ArrayList<View>();
    /**
     * Current count per first-goods id. initQuantity puts an entry for every item that has goods,
     * and the counter click overwrites it. Readers elsewhere unbox the looked-up value directly.
     */
    private Map<String, Integer> quantities = new HashMap<String, Integer>();
    /**
     * Null when there is at most one item; the counter click checks for that before hiding or
     * showing it.
     */
    private View moreView;
    /**
     * See-more toggle state. updateMoreButton stores the opposite of the value it was called with,
     * so each call flips it.
     */
    private boolean expanded;

    /**
     * Counts applications of the long-line insurance default. Because it is an instance field,
     * only the first insurance item bound by this instance starts at its maximum.
     */
    int insuranceApplied = 0;
    private int adultQuantity;
    private int childQuantity;
    /**
     * When set, initQuantity takes the count already shown in the counter text instead of the
     * computed default.
     */
    private boolean manualInput;
    private WheelSelectorDialog dateDialog;

    /**
     * Visit date and traveller counts are copied from the fragment once. saveParams uses these
     * copies, while bindTicketView asks the fragment for fresh counts.
     */
    public FillOrderRelationSale(HolidayFillOrderFragment fragment, RelationSaleVo relationSale) {
        this.fragment = fragment;
        context = fragment.getActivity();
        this.relationSale = relationSale;
        visitDate = fragment.getVisitDate();
        categoryId = relationSale.categoryId;
        adultQuantity = fragment.getAdultNum();
        childQuantity = fragment.getChildNum();
    }

    @Override
    public View getView2() {
        // The title block is built first so that its llContainer can host the rows. Its default
        // title and icon stay unless the order is a route-hotel or wine order with a single-ticket
        // or other-ticket category.
        View child0 = LayoutInflater.from(context).inflate(R.layout.holiday_abroad_order_title_layout, null);
        ImageView ivIcon = (ImageView) child0.findViewById(R.id.ivIcon);
        TextView tvTitle = (TextView) child0.findViewById(R.id.tvTitle);
        LinearLayout llContainer = (LinearLayout) child0.findViewById(R.id.llContainer);
        String title = "附加选购";
        int iconRes = R.drawable.holiday_wine_scene_choose;
        //酒景区景点门票的单独处理
        if (fragment.isRouteHotelOrWine()) {
            if (EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId)) {
                title = "景点门票";
                iconRes = R.drawable.comm_wine_scene_ticket;
            } else if (EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId)) {
                title = "其它票";
                iconRes = R.drawable.comm_icon_holiday_order_other_ticket;
            }
        }
        ivIcon.setImageResource(iconRes);
        tvTitle.setText(title);

        saleVos = relationSale.suppGoodsSaleReVos;
        // With no items the method returns null rather than the inflated title view.
        if (saleVos == null || saleVos.size() <= 0) {
            return null;
        }

        // Each row is bound before it is added, and ticketViews is filled in step so that its
        // indexes match saleVos.
        for (int i = 0; i < saleVos.size(); i++) {
            // 第一步：铺layout，并設值,
            View child = LayoutInflater.from(context).inflate(R.layout.holiday_abroad_order_relation_ticket, null);
            if (child != null) {
                ticketViews.add(child);
            }
            bindTicketView(child, saleVos.get(i), i);
            llContainer.addView(child);
        }

        // The see-more row exists only with two or more items. Its first updateMoreButton call
        // runs after every row has set its count, with expanded false: it collapses the list and
        // sets expanded to true. The next click passes true, shows every row and sets expanded
        // back to false, and so on.
        if (saleVos.size() > 1) {
            moreView = LayoutInflater.from(context).inflate(R.layout.holiday_relation_sale_see_more, null);
            final TextView tvMore = (TextView) moreView.findViewById(R.id.tvMore);
            llContainer.addView(moreView);
            updateMoreButton(expanded, tvMore);
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // Passes the current expanded value, which the previous call has already
                    // flipped.
                    updateMoreButton(expanded, tvMore);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        return child0;
    }

    /**
     * Expanded mode makes every row visible and shows the up arrow. In collapsed mode, if every
     * count is zero only the first row stays visible; otherwise exactly the rows with a positive
     * count stay visible, so chosen items are not hidden. Example: counts 0, 2, 0 leave only the
     * second row shown. With one row or fewer nothing changes, yet expanded is still flipped.
     */
    private void updateMoreButton(boolean expanded1, TextView tvMore) {
        if (expanded1) {
            if (ticketViews != null && ticketViews.size() > 1) {
                int size = ticketViews.size();
                for (int i = 0; i < size; i++) {
                    ticketViews.get(i).setVisibility(View.VISIBLE);
                }
                tvMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_top_arrow, 0);
                tvMore.setText("收起");
            }
        } else {
            if (ticketViews != null && ticketViews.size() > 1) {
                if (CollectionUtils.isNotEmpty(saleVos)) {
                    // An empty quantities map changes no visibility, though the label and the down
                    // arrow are still set below.
                    if (quantities != null && quantities.size() > 0) {
                        boolean isAllZero = true;
                        for (Map.Entry<String, Integer> entry : quantities.entrySet()) {
                            if (entry.getValue() > 0) {
                                isAllZero = false;
                                break;
                            }
                        }
                        if (isAllZero) {
                            //所有都是0，第一个出现
                            ticketViews.get(0).setVisibility(View.VISIBLE);
                            int size = ticketViews.size();
                            for (int i = 1; i < size; i++) {
                                ticketViews.get(i).setVisibility(View.GONE);
                            }
                        } else {
                            int size = saleVos.size();
                            for (int i = 0; i < size; i++) {
                                SuppGoodsSaleReVo vo = saleVos.get(i);
                                // This relies on initQuantity having put every goods id into
                                // quantities; an item without goods counts as 0.
                                if (CollectionUtils.isEmpty(vo.goodsVOList) || quantities.get(vo.goodsVOList.get(0).suppGoodsId) == 0) {
                                    if (i > -1 && i < ticketViews.size()) {
                                        ticketViews.get(i).setVisibility(View.GONE);
                                    }
                                } else {
                                    if (i > -1 && i < ticketViews.size()) {
                                        ticketViews.get(i).setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    }
                }

                tvMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_bottom_down_arrow, 0);
                tvMore.setText("查看更多");
            }
        }
        // The flip happens after either branch, so the next click passes the other state.
        expanded = !expanded1;
    }

    /**
     * Fills one row and changes the item it shows. It stamps the relation's category on the item
     * and rewrites the first goods entry's maxQuantity, minReal and minQuantity before
     * initQuantity reads them, so the order of the steps below matters. Every rule looks only at
     * the first goods entry. The child passed in is also what is returned.
     */
    private View bindTicketView(View child, SuppGoodsSaleReVo vo, int i) {
        vo.categoryId = relationSale.categoryId;
        LinearLayout llDetail = (LinearLayout) child.findViewById(R.id.llDetail);
        TextView tvTicketName = (TextView) child.findViewById(R.id.tvTicketName);
        TextView tvPrice = (TextView) child.findViewById(R.id.tvPrice);
        TextView tvBranchName = (TextView) child.findViewById(R.id.tvBranchName);
        TextView tvCancelStrategy = (TextView) child.findViewById(R.id.tvCancelStrategy);

        RelativeLayout rlDateSelectLayout = (RelativeLayout) child.findViewById(R.id.rlDateSelectLayout);
        WrapHeightGridView dateSelect = (WrapHeightGridView) child.findViewById(R.id.dateSelect);

        final TextView tvNum = (TextView) child.findViewById(R.id.produce_number);
        final ImageView ivAdd = (ImageView) child.findViewById(R.id.produce_number_plus);
        final ImageView ivMins = (ImageView) child.findViewById(R.id.produce_number_minus);

        // 附加选购名称
        tvTicketName.setText(vo.reProduct.productName);
        ProductBranchBaseVo product = vo.reProductBranchBaseVo;
        String reType = vo.reType;
        // Outside route-hotel or wine orders the label is the product branch name. Inside them it
        // is set further down to the first goods name instead.
        if (!fragment.isRouteHotelOrWine()) {
            tvBranchName.setText(product.branchName);
        }
        if (vo.goodsVOList != null && vo.goodsVOList.size() > 0) {
            boolean isHotel = EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(fragment.bizCategoryId);
            boolean isWineTemple = EnumCategoryCodeType.category_route_freedom.getKey().equals(fragment.bizCategoryId)
                    && EnumCategoryCodeType.category_route_wine_scenery.getKey().equals(fragment.subCategoryId);
            boolean isNotDivide = EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId)
                    || EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId);
            // The purchase cap becomes the fragment's adult count plus child count. Single or
            // other tickets in a hotel-combination order, or in a freedom order of the
            // wine-scenery subcategory, keep their own max. Example: 2 adults and 1 child cap the
            // counter at 3.
            if (!((isHotel || isWineTemple) && isNotDivide)) {
                vo.goodsVOList.get(0).maxQuantity = fragment.getAdultNum() + fragment.getChildNum();
            }
            if (fragment.isRouteHotelOrWine()) {
                tvBranchName.setText(vo.goodsVOList.get(0).goodsName);
            }
        }

        // The cancel-policy text is read only when the fragment shows policies. Otherwise it stays
        // empty and is passed as empty to the click listeners below.
        String strategyContent = "";
        if (vo.goodsVOList != null && vo.goodsVOList.size() > 0) {
            if (fragment.isShowCancelStrategy()) {
                strategyContent = vo.goodsVOList.get(0).cancelStrategyContent;
            }
        }

        //单独处理 景点门票退改说明
        if (vo.goodsVOList != null && vo.goodsVOList.size() > 0) {
            //景点门票
            if (EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId)
                    || EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId)) {
                // For ticket categories, the policy label shows the first goods'
                // cancelStrategyType. It becomes INVISIBLE, keeping its space, when that type is
                // empty or when policies are hidden. Its click listener gets the first argument 3
                // for single tickets and 4 for other tickets, and scrolls to the bottom.
                if (fragment.isShowCancelStrategy()) {
                    String cancelStrategyType = vo.goodsVOList.get(0).cancelStrategyType;
                    if (StringUtils.isEmpty(cancelStrategyType)) {
                        tvCancelStrategy.setVisibility(View.INVISIBLE);
                    } else {
                        tvCancelStrategy.setText(cancelStrategyType);
                    }
                    if (EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId)) {

                        HotelBranchClickListener hotelBranchClickListener = new HotelBranchClickListener(3, vo.goodsVOList.get(0).suppGoodsId, null, strategyContent, fragment.getActivity());
                        hotelBranchClickListener.setScrollToBottom(true);
                        tvCancelStrategy.setOnClickListener(hotelBranchClickListener);
                    } else {
                        HotelBranchClickListener hotelBranchClickListener = new HotelBranchClickListener(4, vo.goodsVOList.get(0).suppGoodsId, null, strategyContent, fragment.getActivity());
                        hotelBranchClickListener.setScrollToBottom(true);
                        tvCancelStrategy.setOnClickListener(hotelBranchClickListener);
                    }

                } else {
                    tvCancelStrategy.setVisibility(View.INVISIBLE);
                }
            }

        }
        //景点门票详情单独处理
        if (EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId)
                || EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId)) {
            // The whole detail area gets the same kind of listener, with the same 3 or 4 argument
            // but without the scroll-to-bottom setting.
            if (vo.goodsVOList != null && vo.goodsVOList.size() > 0) {
                if (EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId)) {
                    llDetail.setOnClickListener(new HotelBranchClickListener(3, vo.goodsVOList.get(0).suppGoodsId, null, strategyContent, fragment.getActivity()));
                } else {
                    llDetail.setOnClickListener(new HotelBranchClickListener(4, vo.goodsVOList.get(0).suppGoodsId, null, strategyContent, fragment.getActivity()));
                }
            }

        }


        // 景点门票或者其它票变日期显示
        if (EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId)
                || EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId)) {
            // Only ticket categories get the date grid, built from
            // HolidayOrderUtils.getGoodsSaleDates with nothing pre-checked. When that list is
            // empty the layout stays visible but gets no adapter. Every other category hides it.
            // More than four dates add 10dp between grid rows.
            List<String> goodsSaleDates = HolidayOrderUtils.getGoodsSaleDates(vo);
            if (CollectionUtils.isNotEmpty(goodsSaleDates)) {
                List<DateVo> dates = new ArrayList<DateVo>();
                for (String str : goodsSaleDates) {
                    DateVo dateVo = new DateVo();
                    dateVo.date = str;
                    dateVo.isCheck = false;
                    dates.add(dateVo);
                }

                if (dates.size() > 4) {
                    dateSelect.setVerticalSpacing(DisplayUtils.dpToPx(10));
                } else {
                    dateSelect.setVerticalSpacing(0);
                }
                // The counter's text view is handed to the adapter so that a date pick can read a
                // count entered before any date was chosen.
                DateAdapter dateAdapter = new DateAdapter(dates, vo, tvNum);
                dateSelect.setAdapter(dateAdapter);
            }
        } else {
            rlDateSelectLayout.setVisibility(View.GONE);
        }

        // Items without goods stop here: they get no quantities entry, no counter listeners and no
        // params.
        if (CollectionUtils.isEmpty(vo.goodsVOList)) {
            return child;
        }
        // 记录真实最小数量，起始数量置为0
        if (EnumCategoryCodeType.category_insurance.getKey().equals(categoryId)
                || EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId)
                || EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId)
                || EnumCategoryCodeType.category_visa.getKey().equals(categoryId)) {
            // Example: a minQuantity of 2 becomes minReal 2 and minQuantity 0. These categories
            // can then start at zero, and the counter jumps between 0 and minReal (see
            // QuantityClickListener).
            vo.goodsVOList.get(0).minReal = vo.goodsVOList.get(0).minQuantity;
            vo.goodsVOList.get(0).minQuantity = 0;
        }

        // 附加金额，不可编辑
        if (FlatClientProdPackageGroupVo.AddtionRelationType.AMOUNT.getKey().equals(reType)
                && vo.goodsVOList != null && vo.goodsVOList.size() > 0) {
            // AMOUNT items pin both limits to the traveller count, so the counter starts there and
            // both buttons only show their limit toast. This runs after the minReal copy, so
            // minReal keeps the earlier minimum.
            vo.goodsVOList.get(0).minQuantity = fragment.getAdultNum() + fragment.getChildNum();
            vo.goodsVOList.get(0).maxQuantity = fragment.getAdultNum() + fragment.getChildNum();
        }


        // 设置数量与价格
        initQuantity("", "", tvPrice, tvNum, vo, ivAdd, ivMins);

        // 加减按钮
        QuantityClickListener plusClickListener = new QuantityClickListener(ivMins, tvNum, tvPrice, 0, vo);
        ivAdd.setOnClickListener(plusClickListener);

        QuantityClickListener minsClickListener = new QuantityClickListener(ivAdd, tvNum, tvPrice, 1, vo);
        ivMins.setOnClickListener(minsClickListener);
        return child;
    }

    /**
     * Returns 0.0 when the item, its first goods or that goods' time-price list is missing, and
     * the first entry's priceYuan when the date is empty. Otherwise it returns the first non-null
     * entry whose specDateStr contains the date or is contained in it, falling back to the first
     * entry's price. The two-way check lets a longer and a shorter form of the same date match.
     */
    private double getPriceForDate(String date, SuppGoodsSaleReVo vo) {
        double price = 0.0;
        if (vo == null) {
            return price;
        }
        if (vo.goodsVOList != null && vo.goodsVOList.size() > 0
                && vo.goodsVOList.get(0).suppGoodsBaseTimePriceVoList != null
                && vo.goodsVOList.get(0).suppGoodsBaseTimePriceVoList.size() > 0) {
            List<SuppGoodsBaseTimePriceVo> suppGoodsBaseTimePriceVoList = vo.goodsVOList.get(0).suppGoodsBaseTimePriceVoList;

            // 默认使用第一个价格
            price = suppGoodsBaseTimePriceVoList.get(0).priceYuan;
        } else {
            return price;
        }

        if (StringUtils.isEmpty(date)) {
            return price;
        }

        if (vo.goodsVOList != null && vo.goodsVOList.size() > 0 && vo.goodsVOList.get(0).suppGoodsBaseTimePriceVoList != null && vo.goodsVOList.get(0).suppGoodsBaseTimePriceVoList.size() > 0) {
            List<SuppGoodsBaseTimePriceVo> suppGoodsBaseTimePriceVoList = vo.goodsVOList.get(0).suppGoodsBaseTimePriceVoList;
            for (int i = 0; i < suppGoodsBaseTimePriceVoList.size(); i++) {
                SuppGoodsBaseTimePriceVo suppGoodsBaseTimePriceVo = suppGoodsBaseTimePriceVoList.get(i);
                if (suppGoodsBaseTimePriceVo == null) {
                    continue;
                }
                String specDate = suppGoodsBaseTimePriceVo.specDateStr;
                if (date.contains(specDate) || specDate.contains(date)) {
                    return suppGoodsBaseTimePriceVo.priceYuan;
                }
            }
        }
        return price;
    }

    /**
     * 初始化数量
     */
    private void initQuantity(String date, String endDate, TextView tvPrice, TextView tvNum,
                              SuppGoodsSaleReVo vo, ImageView ivAdd, ImageView ivMins) {
        // Starts from minQuantity, which bindTicketView has already lowered to 0 for insurance,
        // ticket and visa items. For INNERLONGLINE or FOREIGNLINE products, the first insurance
        // item instead starts at maxQuantity and bumps insuranceApplied, so later items keep their
        // minimum.
        int quantity = vo.goodsVOList.get(0).minQuantity;

        String productType = fragment.getProductType();
        if (!StringUtils.isEmpty(productType)) {

            // 长线产品首次初始化时保险默认取最大数量
            if ((productType.equals("INNERLONGLINE") || productType.equals("FOREIGNLINE"))
                    && insuranceApplied == 0) {
                if (EnumCategoryCodeType.category_insurance.getKey().equals(categoryId)) {
                    quantity = vo.goodsVOList.get(0).maxQuantity;
                    insuranceApplied++;
                }
            }
        }

        // 手动输入时取输入框中的数量
        if (manualInput) {
            // Text that does not parse is logged, and the computed default stays.
            try {
                quantity = Integer.parseInt(tvNum.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The button images reflect the starting value: plus shows its normal image at or above
        // max, and minus shows its pressed image above min. Example: min 0, max 3 and a start of 0
        // change neither image.
        int max = vo.goodsVOList.get(0).maxQuantity;
        int min = vo.goodsVOList.get(0).minQuantity;
        if (quantity >= max) {
            ivAdd.setImageResource(R.drawable.comm_icon_plus_normal);
            ivAdd.setClickable(false);
        }

        if (quantity > min) {
            ivMins.setImageResource(R.drawable.comm_icon_minus_press);
        }

        tvNum.setText(quantity + "");
        // Every item with goods gets a quantities entry here, even a zero one. updateMoreButton
        // and the counter click depend on that entry when they unbox it.
        quantities.put(vo.goodsVOList.get(0).suppGoodsId, quantity);
        registerDisplayGoods(vo, quantity);
        // 保存数据
        if (quantity > 0) {
            saveParams(quantity, date, endDate, vo);
        }
        showPrice(date, quantity, tvPrice, vo);
    }

    /**
     * Any exception while pricing or formatting is printed, and the label keeps its previous text.
     */
    private void showPrice(String date, int quantity, TextView tvPrice,
                           SuppGoodsSaleReVo produce) {
        if (tvPrice != null) {
            try {
                double price = getPriceForDate(date, produce);
                tvPrice.setText("¥" + StringUtils.formatPrice("" + price) + "/张");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Map<String, Params> getParams() {
        // Returns the map itself, keyed by first-goods id. saveParams adds entries to it and
        // removes them.
        return paramsMap;
    }

    // 记录显示预收实游登机情况
    public class DisplayState {
        public boolean selected = false;
        public int count = 0;

        public DisplayState(boolean selected, int count) {
            this.selected = selected;
            this.count = count;
        }
    }


    /**
     * 加减数量的点击事件
     */
    class QuantityClickListener implements View.OnClickListener {
        /**
         * 0 means plus and 1 means minus, as noted in onClick.
         */
        private int direction;
        private TextView countView;
        private TextView priceView;
        private SuppGoodsSaleReVo saleVo;
        private ImageView plusButton;
        private ImageView minusButton;
        private String date;

        /**
         * The button passed in is the opposite one: a plus listener stores it as minusButton, and
         * a minus listener stores it as plusButton.
         */
        public QuantityClickListener(ImageView view, TextView countView,
                                     TextView priceView, int direction, SuppGoodsSaleReVo saleVo) {
            this.countView = countView;
            this.direction = direction;
            this.saleVo = saleVo;
            this.priceView = priceView;
            if (direction == 0) {
                minusButton = view;
            } else {
                plusButton = view;
            }
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(final View v) {
            // Every exit below calls trackViewOnClick before returning, so the analytics hook sees
            // each click.
            AppLogger.logInfo("className is:" + this);

            if (countView == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            String suppGoodsId = saleVo.goodsVOList.get(0).suppGoodsId;
            ImageView iv = (ImageView) v;
            if (direction == 0) {
                plusButton = iv;
            } else {
                minusButton = iv;
            }

            // Limits are read fresh on each click, so the changes made by bindTicketView apply.
            // The current count comes from the counter's text, not from quantities.
            long max = saleVo.goodsVOList.get(0).maxQuantity;
            long min = saleVo.goodsVOList.get(0).minQuantity;
            // 真实的最小数量
            int realMin = saleVo.goodsVOList.get(0).minReal;

            int quantity = Integer.parseInt(countView.getText().toString());
            // At a bound the click only shows a toast, and nothing is saved or priced. For AMOUNT
            // items min equals max, so both buttons stop here.
            if (quantity >= max && direction == 0) {

                ToastUtils.showToast(context, R.drawable.comm_face_fail, "已到最大预订数量", 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            if (quantity <= min && direction == 1) {
                ToastUtils.showToast(context, R.drawable.comm_face_fail, "已到最小预订数量", 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            String reType = saleVo.reType;
            // reckon is the step size. OPTION items step by max minus min; max 4 and min 0 give
            // steps of 4, so the count toggles between none and all. OPTIONAL ticket and visa
            // items jump from below minReal straight up to it, drop from exactly minReal to 0 on
            // minus, and otherwise step by 1. Example with minReal 2: 0 to 2 on plus, 2 to 3 and 3
            // to 2, then 2 to 0 on minus. All other types step by 1.
            int reckon = 1;
            // 附加增值,1份几人，几份几人
            if (FlatClientProdPackageGroupVo.AddtionRelationType.OPTION.getKey().equals(reType)) {
                reckon = (int) max - (int) min;
            } else if (FlatClientProdPackageGroupVo.AddtionRelationType.OPTIONAL.getKey().equals(reType)) {
                if (EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId) || EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId)
                        || EnumCategoryCodeType.category_visa.getKey().equals(categoryId)) {
                    if (quantity < saleVo.goodsVOList.get(0).minReal) {
                        reckon = saleVo.goodsVOList.get(0).minReal - quantity;
                    } else if (direction == 1 && quantity == realMin) {
                        reckon = quantity;
                    } else {
                        reckon = 1;
                    }
                }
            }

            // 0是加号 1是减号
            if (direction == 0) {
                quantity = quantity + reckon;
            } else {
                quantity = quantity - reckon;
            }

            // The count is clamped at zero, since a large step can go below it.
            if (quantity < 0) {
                quantity = 0;
            }

            quantities.put(suppGoodsId, quantity);


            // When every item has a positive count the see-more row is hidden, since collapsing
            // would then hide nothing. A single zero count, or an item without goods, brings it
            // back.
            boolean isUseful = true;
            int size = saleVos.size();
            for (int i = 0; i < size; i++) {
                SuppGoodsSaleReVo vo = saleVos.get(i);
                int quantity1 = CollectionUtils.isEmpty(vo.goodsVOList) ? 0 : quantities.get(vo.goodsVOList.get(0).suppGoodsId);
                if (quantity1 == 0) {
                    isUseful = false;
                    break;
                }
            }
            if (moreView != null) {
                if (isUseful) {
                    moreView.setVisibility(View.GONE);
                } else {
                    moreView.setVisibility(View.VISIBLE);
                }
            }

            // 在门票的时候有效 --用来显示实游登机人配置情况
            updateDisplayCount(quantity, suppGoodsId);

            // The price shown uses the item's chosen date, or the first time-price entry while no
            // date is chosen.
            date = selectedDates.get(suppGoodsId);
            double price = getPriceForDate(date, saleVo);
            priceView.setText("¥" + StringUtils.formatPrice("" + price) + "/张");
            countView.setText(quantity + "");

            updateButtons(plusButton, minusButton, quantity, saleVo);

            // Without a chosen date, the count is only shown and not saved. The date grid saves it
            // later from the counter text, and checkDates flags positive counts that still have no
            // date.
            if (StringUtils.isEmpty(date)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // 保存数据
            saveParams(quantity, date, visitDate, saleVo);
            // 进行价格相关计算
            fragment.requestPrice();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * 点击加号或减号时，重新设置控件背景和颜色
     */
    private void updateButtons(ImageView ibtnAdd, ImageView ibtnMinus, int count, SuppGoodsSaleReVo product) {
        // Only changes images: minus looks inactive at or below min, and plus at or above max. It
        // enforces no limit.
        long min = product.goodsVOList.get(0).minQuantity;
        long max = product.goodsVOList.get(0).maxQuantity;

        if (count <= min) {
            ibtnMinus.setImageResource(R.drawable.comm_icon_minus_normal);
        } else {
            ibtnMinus.setImageResource(R.drawable.comm_icon_minus_press);
        }

        if (count >= max) {
            ibtnAdd.setImageResource(R.drawable.comm_icon_plus_normal);
        } else {
            ibtnAdd.setImageResource(R.drawable.comm_icon_plus_press);
        }
    }

    /**
     * 更新门票的显示数量
     */
    private void updateDisplayCount(int count, String suppGoodsId) {
        // Only goods registered by registerDisplayGoods change. Each change asks the fragment to
        // refresh its insurance view, and all other goods are ignored.
        if (EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId) || EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId)) {
            if (displayGoods != null) {
                DisplayState displayState = displayGoods.get(suppGoodsId);
                if (displayState != null) {
                    displayState.count = count;
                    fragment.updateInsuranceView();
                }
            }
        }
    }

    /**
     * 判断是否选择了预收展期的门票
     */
    public boolean hasSelectedDisplay() {
        // Returns true as soon as any recorded display goods has a positive count with selected
        // set. Returns false for non-ticket categories, when nothing was registered, or when no
        // recorded goods has both.
        if (displayGoods != null
                && (EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId) || EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId))) {
            boolean hasCheck = false;
            for (DisplayState displayState : displayGoods.values()) {
                if (!hasCheck) {
                    if (displayState != null && displayState.count > 0) {
                        if (displayState.selected) {
                            hasCheck = true;
                        } else {
                            hasCheck = false;
                        }

                        if (hasCheck) {
                            return hasCheck;
                        }
                    }
                }
            }
            return hasCheck;
        }
        return false;
    }

    /**
     * 为了预收实游登机需要记录产品
     */
    private void registerDisplayGoods(SuppGoodsSaleReVo vo, int quantity) {
        // An item counts as display-type when any of its goods has goodsType EXPRESSTYPE_DISPLAY,
        // ignoring case. The record is keyed by the first goods id even if another entry matched.
        // displayGoods is created for the first such item and stays null otherwise, which its
        // readers check.
        if (EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId) || EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId)) {
            List<GoodsBaseVo> goodsVOList = vo.goodsVOList;
            if (goodsVOList != null) {
                boolean isDisplay = false;
                for (int i = 0; i < goodsVOList.size(); i++) {
                    GoodsBaseVo goodsBaseVo = goodsVOList.get(i);
                    if (goodsBaseVo != null && !TextUtils.isEmpty(goodsBaseVo.goodsType) && !isDisplay) {
                        isDisplay = goodsBaseVo.goodsType.equalsIgnoreCase("EXPRESSTYPE_DISPLAY");
                        if (isDisplay) {
                            break;
                        }
                    }
                }
                String suppGoodsId = vo.goodsVOList.get(0).suppGoodsId;
                if (displayGoods == null && isDisplay) {
                    displayGoods = new HashMap<String, DisplayState>();
                }
                if (isDisplay) {
                    displayGoods.put(suppGoodsId, new DisplayState(isDisplay, quantity));
                }
            }
        }
    }

    /**
     * 保存paramsMap相关数据
     */
    private void saveParams(int quantity, String date, String endDate,
                            SuppGoodsSaleReVo vo) {
        // A quantity of -1 means keep the stored count; the date grid passes it only when an entry
        // already exists. A new entry is created only for a nonzero quantity. A zero quantity
        // removes the entry from paramsMap, so the setters below then touch an object that
        // getParams no longer returns.
        if (vo == null) {
            return;
        }
        String suppGoodsId = vo.goodsVOList.get(0).suppGoodsId;

        Params param = paramsMap.get(suppGoodsId);
        if (param == null) {
            if (quantity == 0) {
                return;
            }
            param = new Params(quantity, vo);
            paramsMap.put(suppGoodsId, param);
        }
        if (quantity == 0) {
            paramsMap.remove(suppGoodsId);
        }

        //其它票按所选日期设置价格
        if (fragment.isInboundLine()) {
            // For inbound-line other tickets, the adult amount is looked up in the first goods'
            // selectPriceMap by date. A missing or unparsable value leaves adultAmt unchanged,
            // while childAmt is set to 0 whenever the map is non-empty.
            if (EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId)) {
                if (CollectionUtils.isNotEmpty(vo.goodsVOList)) {
                    Map<String, String> selectPriceMap = vo.goodsVOList.get(0).selectPriceMap;
                    if (selectPriceMap != null && selectPriceMap.size() > 0) {
                        try {
                            param.adultAmt = Long.valueOf(selectPriceMap.get(date));
                        } catch (Exception e) {

                        }
                        param.childAmt = 0L;
                    }
                }
            }
        }

        // The visit date is rewritten on each save, so an empty date stored by initQuantity is
        // replaced once a date is picked.
        param.setVisitDate(date);
        boolean isPackage = fragment.isCombHotel();
        // For ADDITION goods outside a package, the chosen quantity becomes the adult count on a
        // single unit: quantity 3 gives count 1, adults 3, children 0. In a package, and for every
        // other category, the count is the quantity and travellers come from the fragment. A
        // quantity of -1 leaves the stored count, and outside a package the adults, unchanged.
        if (EnumCategoryCodeType.ADDITION.getKey().equals(categoryId)) {
            if (isPackage) {
                if (quantity != -1) {
                    param.setCount(quantity);
                }
                param.setAdultQuantitie(adultQuantity);
                param.setChildQuantitie(childQuantity);
            } else {
                if (quantity != -1) {
                    param.setCount(1);
                    param.setAdultQuantitie(quantity);
                }
                param.setChildQuantitie(0);
            }
        } else {
            if (quantity != -1) {
                param.setCount(quantity);
            }
            param.setAdultQuantitie(adultQuantity);
            param.setChildQuantitie(childQuantity);
        }
        param.setEndDate(endDate);
    }

    /**
     * 判断有没有选择使用日期
     */
    public boolean checkDates() {
        // Walks the items in order and stops at the first one with goods, a positive count and no
        // chosen date, showing a toast with its product name. Items without goods are skipped.
        if (CollectionUtils.isNotEmpty(saleVos)) {
            int size = saleVos.size();
            for (int i = 0; i < size; i++) {
                SuppGoodsSaleReVo vo = saleVos.get(i);
                if (CollectionUtils.isEmpty(vo.goodsVOList)) continue;
                String date = selectedDates.get(vo.goodsVOList.get(0).suppGoodsId);
                int quantity = quantities.get(vo.goodsVOList.get(0).suppGoodsId);
                if (quantity > 0 && StringUtils.isEmpty(date)) {
                    AppToast.showLong(context, "请选择" + vo.reProduct.productName + "选购票的使用日期");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * This section consumes nothing from results returned by other screens.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }



    /**
     * Grid adapter over one item's sale dates. The isCheck flags in the list and the shared
     * selectedDates map together decide how each cell is drawn. The counter text view is kept so
     * that a count entered before a date can be saved when a date is picked.
     */
    class DateAdapter extends BaseAdapter {
        public List<DateVo> dates;
        public SuppGoodsSaleReVo saleVo;
        private TextView hintView;

        public DateAdapter(List<DateVo> dates, SuppGoodsSaleReVo saleVo, TextView hintView) {
            this.dates = dates;
            this.saleVo = saleVo;
            this.hintView = hintView;
        }

        @Override
        public int getCount() {
            if (dates == null) {
                return 0;
            }
            // At most eight cells are shown. With more than eight dates, the eighth cell (position
            // 7) becomes the entry to the full list.
            return dates.size() <= 8 ? dates.size() : 8;
        }

        @Override
        public Object getItem(int position) {
            return dates.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            DateViewHolder holder;
            View view = convertView;
            if (view == null) {
                holder = new DateViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.holiday_order_date_item_normal, parent, false);
                holder.dateLabel = (TextView) view.findViewById(R.id.tvDate);
                view.setTag(holder);
            } else {
                // Reused cells carry the holder that was set as their tag when they were inflated.
                holder = (DateViewHolder) convertView.getTag();
            }

            final DateVo dateVo = dates.get(position);
            // The eighth cell shows the more-dates label unless the chosen date lies outside the
            // first seven. In that case it shows that date with an arrow in the selected style, so
            // a date picked in the dialog stays visible.
            if (position == 7 && dates.size() > 8) {
                String choosedDate = selectedDates.get(saleVo.goodsVOList.get(0).suppGoodsId);
                if (StringUtils.isNotEmpty(choosedDate)) {
                    // 判断选择的日期是否在前7个之中
                    boolean isIn = false;
                    for (int i = 0; i < 7; i++) {
                        DateVo vo = dates.get(i);
                        if (vo.date.equals(choosedDate)) {
                            isIn = true;
                            break;
                        }
                    }

                    if (isIn) {
                        holder.dateLabel.setText("更多日期");
                        TextViewUtils.setTextSize(holder.dateLabel, 10.0F);
                        holder.dateLabel.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_normal));
                        holder.dateLabel.setTextColor(context.getResources().getColor(R.color.color_666666));
                    } else {
                        if (choosedDate.length() > 6) {
                            holder.dateLabel.setText(choosedDate.substring(5) + " >");// 只显示月-日
                        } else {
                            holder.dateLabel.setText(choosedDate + " >");
                        }
                        TextViewUtils.setTextSize(holder.dateLabel, 10.0F);
                        holder.dateLabel.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_choosed));
                        holder.dateLabel.setTextColor(context.getResources().getColor(R.color.color_d30775));
                    }
                } else {
                    holder.dateLabel.setText("更多日期");
                    TextViewUtils.setTextSize(holder.dateLabel, 10.0F);
                    holder.dateLabel.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_normal));
                    holder.dateLabel.setTextColor(context.getResources().getColor(R.color.color_666666));
                }
            } else {
                // Strings longer than six characters lose their first five, so a yyyy-MM-dd value
                // keeps only MM-dd.
                if (dateVo.date.length() > 6) {
                    holder.dateLabel.setText(dateVo.date.substring(5));// 只显示月-日
                } else {
                    holder.dateLabel.setText(dateVo.date);
                }
                TextViewUtils.setTextSize(holder.dateLabel, 15.0F);
                if (dateVo.isCheck) {
                    holder.dateLabel.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_choosed));
                    holder.dateLabel.setTextColor(context.getResources().getColor(R.color.color_d30775));
                } else {
                    holder.dateLabel.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_normal));
                    holder.dateLabel.setTextColor(context.getResources().getColor(R.color.color_666666));
                }
            }
            // The listener is set again on every bind, because it captures this call's position
            // and dateVo.
            holder.dateLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The more-dates cell opens a wheel dialog with every sale date. Every other
                    // cell selects its own date directly.
                    if (position == 7 && dates.size() > 8) {
                        //日期选择器
                        dateDialog = new WheelSelectorDialog((LvmmBaseActivity) context, HolidayOrderUtils.getGoodsSaleDates(saleVo)) {
                            @Override
                            public void onItemSelected(String date) {
                                String suppGoodsId = saleVo.goodsVOList.get(0).suppGoodsId;
                                // Picking the date that is already chosen does nothing.
                                if (date.equals(selectedDates.get(suppGoodsId))) {
                                    return;
                                }

                                // Only the first eight entries in dates can be drawn with their
                                // isCheck flag; the more-dates cell takes its text from
                                // selectedDates instead.
                                for (DateVo dateVo : dates) {
                                    if (dateVo.date.equals(date)) {
                                        dateVo.isCheck = true;
                                    } else {
                                        dateVo.isCheck = false;
                                    }
                                }
                                selectedDates.put(suppGoodsId, date);
                                // An existing params entry is saved again for the new date, its
                                // price by that date included. Without one, a positive count
                                // chosen before any date was picked is saved now, because the
                                // quantity click skipped saving while no date was set.
                                Params params = paramsMap.get(suppGoodsId);
                                if (params != null) {
                                    saveParams(-1, date, visitDate, saleVo);
                                    fragment.requestPrice();
                                } else {
                                    // The counter text is read rather than quantities, because it
                                    // holds what the counter last displayed.
                                    if (HolidayUtils.parseIntOrZero(hintView.getText().toString()) > 0) {
                                        int quantity = HolidayUtils.parseIntOrZero((hintView.getText()).toString());
                                        saveParams(quantity, date, visitDate, saleVo);
                                        fragment.requestPrice();
                                    }
                                }
                                // Redraws the grid, including the more-dates cell, so that it
                                // reflects the new choice.
                                notifyDataSetChanged();
                            }
                        };
                        dateDialog.showAtBottom(v);
                    } else {
                        String newDate = dateVo.date;
                        String suppGoodsId = saleVo.goodsVOList.get(0).suppGoodsId;
                        // A click on the chosen date still reaches the analytics call before
                        // returning.
                        if (newDate.equals(selectedDates.get(suppGoodsId))) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        // Every check is cleared and then this one is set, so at most one shown
                        // cell is highlighted.
                        for (DateVo dateVo : dates) {
                            dateVo.isCheck = false;
                        }
                        selectedDates.put(suppGoodsId, newDate);
                        dateVo.isCheck = true;
                        // Same rule as the picker path: save an existing entry for the new date, or
                        // save a count chosen before the date.
                        Params params = paramsMap.get(suppGoodsId);
                        if (params != null) {
                            saveParams(-1, newDate, visitDate, saleVo);
                            fragment.requestPrice();
                        } else {
                            if (HolidayUtils.parseIntOrZero((hintView.getText()).toString()) > 0) {
                                int quantity = HolidayUtils.parseIntOrZero((hintView.getText()).toString());
                                saveParams(quantity, newDate, visitDate, saleVo);
                                fragment.requestPrice();
                            }
                        }
                        notifyDataSetChanged();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            return view;
        }

        class DateViewHolder {
            TextView dateLabel;
        }
    }
}
