/*
 * Builds the add-on purchase section of a holiday fill-order screen: a titled block with one row
 * per related sale item, where each row shows prices, adult, child and room-gap quantity steppers,
 * and a grid of sale dates. getView2 inflates the rows and binds each one through bindRelationItem
 * using the first entry of its sorted time-price list. A date tap records the date in
 * selectedDates and rebinds that row with the tapped index, so prices and limits follow the chosen
 * date. Every quantity or date change writes a Params entry, keyed by goods id, into paramsByGoods
 * and asks the fragment to reprice. getParams returns those entries ordered by row position, and a
 * row's quantities cannot change until a date is recorded for it.
 */
package com.alsaria.route.order.business;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.dialog.ConfirmDialogHelper;
import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.base.view.WrapHeightGridView;
import com.alsaria.android.ui.textview.TextViewUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.DateVo;
import com.alsaria.route.bean.GoodsBaseVo;
import com.alsaria.route.bean.Params;
import com.alsaria.route.bean.ProductVo;
import com.alsaria.route.bean.RelationSaleVo;
import com.alsaria.route.bean.SuppGoodsBaseTimePriceVo;
import com.alsaria.route.bean.SuppGoodsSaleReVo;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.order.business.a.OrderItem;
import com.alsaria.route.order.fragment.HolidayFillOrderFragment;
import com.alsaria.route.order.view.PlusAndMinusViewNew;
import com.alsaria.route.order.view.WheelSelectorDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RelationSaleViewHelper implements OrderItem {

    private HolidayFillOrderFragment fragment;
    private Context activity;
    private TextView titleView;
    private RelationSaleVo relationSale;
    private List<SuppGoodsSaleReVo> saleList;
    private View moreView;
    /**
     * Holds the action the next toggleMore call will perform, not the current state. It starts
     * false, so the first call from getView2 collapses the list and sets it to true, and the next
     * tap expands.
     */
    private boolean expanded;
    private String visitDate;
    private long categoryId;
    /**
     * Holds the fragment's adult count, and stockCount holds its child count; both are read once,
     * at construction.
     */
    private int travelerCount;
    private int stockCount;
    /**
     * Holds one Params per goods id, the suppGoodsId of a sale item's first goods. An entry exists
     * only while at least one of its three quantities is non-zero, because updateParams never
     * creates an all-zero entry and removes one when it falls to zero.
     */
    private Map<String, Params> paramsByGoods = new HashMap<>();
    private Map<String, String> pendingDates = new HashMap<>();
    /**
     * Row views in the same order as saleList, so an index here, in selectedDates and in
     * quantityByIndex always refers to the same sale item.
     */
    private List<View> itemViews = new ArrayList<>();
    /**
     * The latest wheel dialog opened from a more-dates cell; each tap on such a cell replaces it.
     */
    private WheelSelectorDialog dateDialog;
    /**
     * Date recorded per row position. A missing entry makes isDateChosen block every stepper tap
     * in that row.
     */
    private Map<Integer, String> selectedDates = new HashMap<>();
    /**
     * Adult count per row position. It is written only for rows whose price entry has a non-zero
     * adult maximum; toggleMore and refreshMoreVisibility read it to decide which rows stay
     * visible.
     */
    private Map<Integer, Integer> quantityByIndex = new HashMap<>();

    /**
     * Takes the activity, visit date and adult and child counts from the fragment once, so later
     * changes in the fragment are not seen here.
     */
    public RelationSaleViewHelper(HolidayFillOrderFragment fragment, RelationSaleVo vo) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.relationSale = vo;
        this.visitDate = fragment.getVisitDate();
        this.categoryId = vo.categoryId;
        this.travelerCount = fragment.getAdultNum();
        this.stockCount = fragment.getChildNum();
    }

    /**
     * Returns null when the sale group has no items, leaving the caller without this section.
     * Otherwise every row is added with check index 0 (the first time-price entry after
     * sortByDate), and with two or more rows a more/less footer follows them.
     */
    @Override
    public View getView2() {
        View view = LayoutInflater.from(activity).inflate(R.layout.holiday_abroad_order_title_layout, null);
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        ImageView imageView = (ImageView) view.findViewById(R.id.ivIcon);
        // Outbound lines label the section as local tours (当地游) with the local-line icon; other
        // lines use the add-on purchase title (附加选购).
        if (fragment.isOutboundLine()) {
            titleView.setText("当地游");
            imageView.setImageResource(R.drawable.holiday_order_local_line);
        } else {
            titleView.setText("附加选购");
            imageView.setImageResource(R.drawable.holiday_wine_scene_choose);
        }
        // Rows go into llContainer in saleList order, and itemViews keeps the same order so later
        // position lookups match.
        LinearLayout llContainer = (LinearLayout) view.findViewById(R.id.llContainer);
        saleList = relationSale.suppGoodsSaleReVos;
        if (saleList != null && saleList.size() > 0) {
            int count = saleList.size();
            for (int i = 0; i < count; i++) {
                SuppGoodsSaleReVo suppGoodsSaleReVo = saleList.get(i);
                View itemView = LayoutInflater.from(activity).inflate(R.layout.holiday_abroad_order_relation_local_item, null);
                itemViews.add(itemView);
                bindRelationItem(suppGoodsSaleReVo, itemView, i, 0);
                llContainer.addView(itemView);
            }
            // A single row gets no footer, so moreView stays null and refreshMoreVisibility
            // returns early for that case.
            if (saleList.size() > 1) {
                moreView = LayoutInflater.from(activity).inflate(R.layout.holiday_view_local_trip_check_more, null);
                final TextView tvMore = (TextView) moreView.findViewById(R.id.tvMore);
                llContainer.addView(moreView);
                // Runs once right away with expanded still false, so the list starts collapsed and
                // the footer shows 查看更多.
                toggleMore(expanded, tvMore);
                moreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        // Passes the flag as it stands; toggleMore flips it afterwards, so
                        // successive taps alternate between expanding and collapsing.
                        toggleMore(expanded, tvMore);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }
            return view;
        }
        return null;
    }

    /**
     * Expanding shows every row and turns the footer into a collapse control. Collapsing hides
     * rows by their adult counts: if every recorded count is zero, all rows after the first are
     * hidden; otherwise each row with a missing or zero count is hidden, so filled rows stay in
     * view. If quantityByIndex is empty, no row is hidden, but the footer still switches to its
     * collapsed look. Example: for counts {0:2, 1:0, 2:0}, rows 1 and 2 are hidden and row 0
     * stays.
     */
    private void toggleMore(boolean expand, TextView tvMore) {
        if (expand) {
            if (itemViews != null && itemViews.size() > 1) {
                int count = itemViews.size();
                for (int i = 0; i < count; i++) {
                    itemViews.get(i).setVisibility(View.VISIBLE);
                }
                tvMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_top_arrow, 0);
                tvMore.setText("收起");
            }
        } else {
            if (itemViews != null && itemViews.size() > 1) {
                if (quantityByIndex != null && quantityByIndex.size() > 0) {
                    boolean zero = true;
                    Iterator<Map.Entry<Integer, Integer>> iterator = quantityByIndex.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<Integer, Integer> next = iterator.next();
                        if (next.getValue() > 0) {
                            zero = false;
                            break;
                        }
                    }
                    if (zero) {
                        int count = itemViews.size();
                        // Starts at 1 so a collapsed list with nothing chosen still shows one
                        // item.
                        for (int i = 1; i < count; i++) {
                            itemViews.get(i).setVisibility(View.GONE);
                        }
                    } else {
                        int count = itemViews.size();
                        for (int i = 0; i < count; i++) {
                            Integer integer = quantityByIndex.get(i);
                            if (integer == null || integer == 0) {
                                itemViews.get(i).setVisibility(View.GONE);
                            }
                        }
                    }
                }
                tvMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_bottom_down_arrow, 0);
                tvMore.setText("查看更多");
            }
        }
        // Stores the opposite of what was just done, which is the action the next call performs.
        expanded = !expand;
    }

    /**
     * 刷新查看更多是否可见
     */
    private void refreshMoreVisibility() {
        // has stays true only when every row position has a non-zero adult count. In that case
        // collapsing could hide nothing, so the footer is hidden. Rows never written, such as
        // those without an adult stepper, count as zero. Example: for counts {0:1, 1:0} the footer
        // stays visible.
        boolean has = true;
        for (int i = 0; i < saleList.size(); i++) {
            Integer integer = quantityByIndex.get(i);
            if (integer == null || integer == 0) {
                has = false;
            }
        }
        // The rows are scanned before this check, so saleList must already be set. With a single
        // row there is no footer, and the method returns here.
        if (moreView == null) {
            return;
        }
        moreView.setVisibility(has ? View.GONE : View.VISIBLE);
    }

    /**
     * 绑定单个关联商品的价格、数量与日期
     */
    private void bindRelationItem(SuppGoodsSaleReVo saleVo, View itemView, final int position, int checkIndex) {
        // Called once per row from getView2 with check index 0, and again after each date tap with
        // the tapped grid index. That index then picks the entry at the same position in the
        // sorted time-price list. An out-of-range index, or missing goods or time prices, leaves
        // pricesVo null and skips all binding below, so the row keeps what it showed before. Each
        // call sets its listeners and adapter again on the same views.
        if (saleVo == null) {
            return;
        }
        // Copies the group's category id onto the item, so the item object later handed to Params
        // carries it.
        saleVo.categoryId = categoryId;
        final TextView tvName = (TextView) itemView.findViewById(R.id.tvName);
        WrapHeightGridView dateSelect = (WrapHeightGridView) itemView.findViewById(R.id.dateSelect);
        LinearLayout llAdultNum = (LinearLayout) itemView.findViewById(R.id.llAdultNum);
        final TextView tvAdultPrice = (TextView) itemView.findViewById(R.id.tvAdultPrice);
        final PlusAndMinusViewNew adultNumChoose = (PlusAndMinusViewNew) itemView.findViewById(R.id.adultNumChoose);
        LinearLayout llChildNum = (LinearLayout) itemView.findViewById(R.id.llChildNum);
        final TextView tvChildPrice = (TextView) itemView.findViewById(R.id.tvChildPrice);
        ImageView ivQuestion = (ImageView) itemView.findViewById(R.id.ivQuestion);
        final PlusAndMinusViewNew childNumChoose = (PlusAndMinusViewNew) itemView.findViewById(R.id.childNumChoose);
        LinearLayout llFangChaNum = (LinearLayout) itemView.findViewById(R.id.llFangChaNum);
        final TextView tvFangChaPrice = (TextView) itemView.findViewById(R.id.tvFangChaPrice);
        final PlusAndMinusViewNew fangChaNumChoose = (PlusAndMinusViewNew) itemView.findViewById(R.id.fangChaNumChoose);
        final String reType = saleVo.reType;
        final SuppGoodsBaseTimePriceVo pricesVo;
        final GoodsBaseVo mGoodsBaseVo;
        final ProductVo reProduct = saleVo.reProduct;
        if (reProduct != null) {
            tvName.setText(reProduct.productName);
        }
        List<GoodsBaseVo> goodsVOList = saleVo.goodsVOList;
        if (goodsVOList != null && goodsVOList.size() > 0) {
            final GoodsBaseVo goodsBaseVo = goodsVOList.get(0);
            mGoodsBaseVo = goodsBaseVo;
            if (goodsBaseVo != null) {
                List<SuppGoodsBaseTimePriceVo> timePriceList = goodsBaseVo.suppGoodsBaseTimePriceVoList;
                // Sorts the goods' own list in place, so the check index refers to positions after
                // this sort; sortByDate leaves a null list alone.
                sortByDate(timePriceList);
                if (timePriceList != null && timePriceList.size() > 0) {
                    // A check index of -1 comes from a date tap whose date matched no grid entry,
                    // and it leaves pricesVo null.
                    if (checkIndex >= 0 && checkIndex <= timePriceList.size() - 1) {
                        pricesVo = timePriceList.get(checkIndex);
                    } else {
                        pricesVo = null;
                    }
                } else {
                    pricesVo = null;
                }
            } else {
                pricesVo = null;
            }
        } else {
            pricesVo = null;
            mGoodsBaseVo = null;
        }
        // Without a price entry, none of the steppers, listeners, date grid or Params below are
        // touched.
        if (mGoodsBaseVo != null && pricesVo != null) {
            String person = "/人";
            // Each price is the matching Yuan field of the chosen entry, formatted and shown as a
            // per-person amount.
            tvAdultPrice.setText("¥" + StringUtils.formatPrice("" + pricesVo.auditPriceYuan) + person);
            tvChildPrice.setText("¥" + StringUtils.formatPrice("" + pricesVo.childPriceYuan) + person);
            tvFangChaPrice.setText("¥" + StringUtils.formatPrice("" + pricesVo.gapPriceYuan) + person);
            final int maxLocalAdultQuantity = pricesVo.maxLocalAdultQuantity;
            final int minLocalAdultQuantity = pricesVo.minLocalAdultQuantity;
            final int maxLocalChildQuantity = pricesVo.maxLocalChildQuantity;
            final int minLocalChildQuantity = pricesVo.minLocalChildQuantity;
            final int maxLocalGapQuantity = pricesVo.maxLocalGapQuantity;
            final int minLocalGapQuantity = pricesVo.minLocalGapQuantity;
            // An adult maximum of zero means the entry sells no adult places: the stepper is
            // hidden and set to 0, and the child and gap rules below then see an adult value of 0.
            if (maxLocalAdultQuantity != 0) {
                llAdultNum.setVisibility(View.VISIBLE);
                adultNumChoose.setMaxValue("" + maxLocalAdultQuantity);
                adultNumChoose.setMinValue("" + minLocalAdultQuantity);
                // reType decides how a stepper moves. OPTIONAL steps by one. OPTION steps by max
                // minus min, for example 2 when min is 0 and max is 2. AMOUNT sets the value to
                // the maximum and sets both button states to 1.
                if ("OPTIONAL".equals(reType)) {
                    adultNumChoose.setStep(1);
                } else if ("OPTION".equals(reType)) {
                    adultNumChoose.setStep(HolidayUtils.parseIntOrZero(adultNumChoose.getMaxValue())
                            - HolidayUtils.parseIntOrZero(adultNumChoose.getMinValue()));
                } else if ("AMOUNT".equals(reType)) {
                    adultNumChoose.setValue("" + maxLocalAdultQuantity);
                    adultNumChoose.setMinusState(1);
                    adultNumChoose.setPlusState(1);
                }
                // Clamps the value into the range just set: a value of 4 with max 3 becomes 3, and
                // a value of 0 with min 1 becomes 1. When the row is rebound for another date, the
                // stepper arrives with its previous value.
                int num = HolidayUtils.parseIntOrZero(adultNumChoose.getValue());
                if (num > HolidayUtils.parseIntOrZero(adultNumChoose.getMaxValue())) {
                    adultNumChoose.setValue(adultNumChoose.getMaxValue());
                } else if (num < HolidayUtils.parseIntOrZero(adultNumChoose.getMinValue())) {
                    adultNumChoose.setValue(adultNumChoose.getMinValue());
                }
                // Records this row's adult count for the footer logic.
                quantityByIndex.put(position, HolidayUtils.parseIntOrZero(adultNumChoose.getValue()));
                adultNumChoose.setListener(new PlusAndMinusViewNew.OnPlusMinusLimitListener() {
                    @Override
                    public void onMinus() {
                        // A tap before a date is recorded only shows the date toast and changes
                        // nothing.
                        if (!isDateChosen(position)) {
                            return;
                        }
                        adultNumChoose.decrease();
                        quantityByIndex.put(position, HolidayUtils.parseIntOrZero(adultNumChoose.getValue()));
                        // Refreshes the footer right after the count changes, so a row that drops
                        // to zero can bring the footer back.
                        refreshMoreVisibility();
                        int num = HolidayUtils.parseIntOrZero(adultNumChoose.getValue());
                        // Children are capped by adults. With no adults, the child maximum becomes
                        // 0 and any child count above it is pulled down; otherwise the cap goes
                        // back to the entry's own child maximum. For OPTION, the child step is
                        // recomputed from the new range.
                        if (num == 0) {
                            childNumChoose.setMaxValue(adultNumChoose.getValue());
                            int childNum = HolidayUtils.parseIntOrZero(childNumChoose.getValue());
                            int maxValue = HolidayUtils.parseIntOrZero(childNumChoose.getMaxValue());
                            if (childNum > maxValue) {
                                childNumChoose.setValue(childNumChoose.getMaxValue());
                            }
                            if ("OPTION".equals(reType)) {
                                childNumChoose.setStep(HolidayUtils.parseIntOrZero(childNumChoose.getMaxValue())
                                        - HolidayUtils.parseIntOrZero(childNumChoose.getMinValue()));
                            }
                        } else {
                            childNumChoose.setMaxValue("" + maxLocalChildQuantity);
                            int childNum = HolidayUtils.parseIntOrZero(childNumChoose.getValue());
                            int maxValue = HolidayUtils.parseIntOrZero(childNumChoose.getMaxValue());
                            if (childNum > maxValue) {
                                childNumChoose.setValue(childNumChoose.getMaxValue());
                            }
                            if ("OPTION".equals(reType)) {
                                childNumChoose.setStep(HolidayUtils.parseIntOrZero(childNumChoose.getMaxValue())
                                        - HolidayUtils.parseIntOrZero(childNumChoose.getMinValue()));
                            }
                        }
                        // The room-gap cap is the smaller of the adult count and the entry's gap
                        // maximum. With a gap maximum of 2, one adult gives a cap of 1 and three
                        // adults give 2. A gap value above the cap is pulled down to it.
                        int num2 = HolidayUtils.parseIntOrZero(adultNumChoose.getValue());
                        if (maxLocalGapQuantity > num2) {
                            fangChaNumChoose.setMaxValue(adultNumChoose.getValue());
                            int gapNum = HolidayUtils.parseIntOrZero(fangChaNumChoose.getValue());
                            int maxGapNum = HolidayUtils.parseIntOrZero(fangChaNumChoose.getMaxValue());
                            if (gapNum > maxGapNum) {
                                fangChaNumChoose.setValue(fangChaNumChoose.getMaxValue());
                            }
                        } else {
                            fangChaNumChoose.setMaxValue("" + maxLocalGapQuantity);
                            int gapNum = HolidayUtils.parseIntOrZero(fangChaNumChoose.getValue());
                            int maxGapNum = HolidayUtils.parseIntOrZero(fangChaNumChoose.getMaxValue());
                            if (gapNum > maxGapNum) {
                                fangChaNumChoose.setValue(fangChaNumChoose.getMaxValue());
                            }
                            if ("OPTION".equals(reType)) {
                                fangChaNumChoose.setStep(HolidayUtils.parseIntOrZero(fangChaNumChoose.getMaxValue())
                                        - HolidayUtils.parseIntOrZero(fangChaNumChoose.getMinValue()));
                            }
                        }
                        // The recorded row date fills both the visit date and the end date. After
                        // the Params update, the fragment reprices the whole order.
                        updateParams(position, selectedDates.get(position), selectedDates.get(position),
                                HolidayUtils.parseIntOrZero(adultNumChoose.getValue()),
                                HolidayUtils.parseIntOrZero(childNumChoose.getValue()),
                                HolidayUtils.parseIntOrZero(fangChaNumChoose.getValue()), saleVo);
                        fragment.requestPrice();
                    }

                    @Override
                    public void onPlus() {
                        if (!isDateChosen(position)) {
                            return;
                        }
                        // Mirrors onMinus after the increase, so raising adults from 0 restores
                        // the entry's child cap and widens the gap cap.
                        adultNumChoose.increase();
                        quantityByIndex.put(position, HolidayUtils.parseIntOrZero(adultNumChoose.getValue()));
                        refreshMoreVisibility();
                        int num = HolidayUtils.parseIntOrZero(adultNumChoose.getValue());
                        if (num == 0) {
                            childNumChoose.setMaxValue(adultNumChoose.getValue());
                            int childNum = HolidayUtils.parseIntOrZero(childNumChoose.getValue());
                            int maxValue = HolidayUtils.parseIntOrZero(childNumChoose.getMaxValue());
                            if (childNum > maxValue) {
                                childNumChoose.setValue(childNumChoose.getMaxValue());
                            }
                            if ("OPTION".equals(reType)) {
                                childNumChoose.setStep(HolidayUtils.parseIntOrZero(childNumChoose.getMaxValue())
                                        - HolidayUtils.parseIntOrZero(childNumChoose.getMinValue()));
                            }
                        } else {
                            childNumChoose.setMaxValue("" + maxLocalChildQuantity);
                            int childNum = HolidayUtils.parseIntOrZero(childNumChoose.getValue());
                            int maxValue = HolidayUtils.parseIntOrZero(childNumChoose.getMaxValue());
                            if (childNum > maxValue) {
                                childNumChoose.setValue(childNumChoose.getMaxValue());
                            }
                            if ("OPTION".equals(reType)) {
                                childNumChoose.setStep(HolidayUtils.parseIntOrZero(childNumChoose.getMaxValue())
                                        - HolidayUtils.parseIntOrZero(childNumChoose.getMinValue()));
                            }
                        }
                        int num2 = HolidayUtils.parseIntOrZero(adultNumChoose.getValue());
                        if (maxLocalGapQuantity > num2) {
                            fangChaNumChoose.setMaxValue(adultNumChoose.getValue());
                            int gapNum = HolidayUtils.parseIntOrZero(fangChaNumChoose.getValue());
                            int maxGapNum = HolidayUtils.parseIntOrZero(fangChaNumChoose.getMaxValue());
                            if (gapNum > maxGapNum) {
                                fangChaNumChoose.setValue(fangChaNumChoose.getMaxValue());
                            }
                        } else {
                            fangChaNumChoose.setMaxValue("" + maxLocalGapQuantity);
                            int gapNum = HolidayUtils.parseIntOrZero(fangChaNumChoose.getValue());
                            int maxGapNum = HolidayUtils.parseIntOrZero(fangChaNumChoose.getMaxValue());
                            if (gapNum > maxGapNum) {
                                fangChaNumChoose.setValue(fangChaNumChoose.getMaxValue());
                            }
                        }
                        updateParams(position, selectedDates.get(position), selectedDates.get(position),
                                HolidayUtils.parseIntOrZero(adultNumChoose.getValue()),
                                HolidayUtils.parseIntOrZero(childNumChoose.getValue()),
                                HolidayUtils.parseIntOrZero(fangChaNumChoose.getValue()), saleVo);
                        fragment.requestPrice();
                    }

                    @Override
                    public void onPlusLimit() {

                    }

                    @Override
                    public void onMinusLimit() {

                    }
                });
            } else {
                llAdultNum.setVisibility(View.GONE);
                adultNumChoose.setValue("" + 0);
            }
            // 儿童
            if (maxLocalChildQuantity != 0) {
                // Child places follow the same reType rules as adults, and then the adult value
                // caps them.
                llChildNum.setVisibility(View.VISIBLE);
                childNumChoose.setMaxValue("" + maxLocalChildQuantity);
                childNumChoose.setMinValue("" + minLocalChildQuantity);
                if ("OPTIONAL".equals(reType)) {
                    childNumChoose.setStep(1);
                } else if ("OPTION".equals(reType)) {
                    childNumChoose.setStep(HolidayUtils.parseIntOrZero(childNumChoose.getMaxValue())
                            - HolidayUtils.parseIntOrZero(childNumChoose.getMinValue()));
                } else if ("AMOUNT".equals(reType)) {
                    childNumChoose.setValue("" + maxLocalChildQuantity);
                    childNumChoose.setMinusState(1);
                    childNumChoose.setPlusState(1);
                }
                // Reads the adult value as bound above, so when adults are hidden or at 0 the
                // child maximum becomes 0 before clamping.
                if (HolidayUtils.parseIntOrZero(adultNumChoose.getValue()) == 0) {
                    childNumChoose.setMaxValue(adultNumChoose.getValue());
                    if ("OPTION".equals(reType)) {
                        childNumChoose.setStep(HolidayUtils.parseIntOrZero(childNumChoose.getMaxValue())
                                - HolidayUtils.parseIntOrZero(childNumChoose.getMinValue()));
                    }
                } else {
                    childNumChoose.setMaxValue("" + maxLocalChildQuantity);
                    if ("OPTION".equals(reType)) {
                        childNumChoose.setStep(HolidayUtils.parseIntOrZero(childNumChoose.getMaxValue())
                                - HolidayUtils.parseIntOrZero(childNumChoose.getMinValue()));
                    }
                }
                int num = HolidayUtils.parseIntOrZero(childNumChoose.getValue());
                if (num > HolidayUtils.parseIntOrZero(childNumChoose.getMaxValue())) {
                    childNumChoose.setValue(childNumChoose.getMaxValue());
                } else if (num < HolidayUtils.parseIntOrZero(childNumChoose.getMinValue())) {
                    childNumChoose.setValue(childNumChoose.getMinValue());
                }
                // Child taps only change and report the child value. The child cap is reset only
                // by adult taps and by rebinding.
                childNumChoose.setListener(new PlusAndMinusViewNew.OnPlusMinusLimitListener() {
                    @Override
                    public void onMinus() {
                        if (!isDateChosen(position)) {
                            return;
                        }
                        childNumChoose.decrease();
                        updateParams(position, selectedDates.get(position), selectedDates.get(position),
                                HolidayUtils.parseIntOrZero(adultNumChoose.getValue()),
                                HolidayUtils.parseIntOrZero(childNumChoose.getValue()),
                                HolidayUtils.parseIntOrZero(fangChaNumChoose.getValue()), saleVo);
                        fragment.requestPrice();
                    }

                    @Override
                    public void onPlus() {
                        if (!isDateChosen(position)) {
                            return;
                        }
                        childNumChoose.increase();
                        updateParams(position, selectedDates.get(position), selectedDates.get(position),
                                HolidayUtils.parseIntOrZero(adultNumChoose.getValue()),
                                HolidayUtils.parseIntOrZero(childNumChoose.getValue()),
                                HolidayUtils.parseIntOrZero(fangChaNumChoose.getValue()), saleVo);
                        fragment.requestPrice();
                    }

                    @Override
                    public void onPlusLimit() {

                    }

                    @Override
                    public void onMinusLimit() {

                    }
                });
                // Shows the product's child-price description in a dialog titled 儿童价标准. This
                // icon's click listener is set only when children can be booked.
                ivQuestion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        if (reProduct != null) {
                            ConfirmDialogHelper.showDialog(activity, "儿童价标准", reProduct.childPriceDesc, null, null);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            } else {
                llChildNum.setVisibility(View.GONE);
                childNumChoose.setValue("" + 0);
            }
            // 房差
            if (maxLocalGapQuantity != 0) {
                // Room-gap steps always go one at a time, whatever reType says. The cap starts as
                // the smaller of the adult count and the gap maximum, as in the adult listener.
                llFangChaNum.setVisibility(View.VISIBLE);
                fangChaNumChoose.setMaxValue("" + maxLocalGapQuantity);
                fangChaNumChoose.setMinValue("" + minLocalGapQuantity);
                fangChaNumChoose.setStep(1);
                int num = HolidayUtils.parseIntOrZero(adultNumChoose.getValue());
                if (num < maxLocalGapQuantity) {
                    fangChaNumChoose.setMaxValue(adultNumChoose.getValue());
                } else {
                    fangChaNumChoose.setMaxValue("" + maxLocalGapQuantity);
                }
                int num2 = HolidayUtils.parseIntOrZero(fangChaNumChoose.getValue());
                if (num2 > HolidayUtils.parseIntOrZero(fangChaNumChoose.getMaxValue())) {
                    fangChaNumChoose.setValue(fangChaNumChoose.getMaxValue());
                } else if (num2 < HolidayUtils.parseIntOrZero(fangChaNumChoose.getMinValue())) {
                    fangChaNumChoose.setValue(fangChaNumChoose.getMinValue());
                }
                // Gap taps report all three values, as child taps do, and leave the caps alone.
                fangChaNumChoose.setListener(new PlusAndMinusViewNew.OnPlusMinusLimitListener() {
                    @Override
                    public void onMinus() {
                        if (!isDateChosen(position)) {
                            return;
                        }
                        fangChaNumChoose.decrease();
                        updateParams(position, selectedDates.get(position), selectedDates.get(position),
                                HolidayUtils.parseIntOrZero(adultNumChoose.getValue()),
                                HolidayUtils.parseIntOrZero(childNumChoose.getValue()),
                                HolidayUtils.parseIntOrZero(fangChaNumChoose.getValue()), saleVo);
                        fragment.requestPrice();
                    }

                    @Override
                    public void onPlus() {
                        if (!isDateChosen(position)) {
                            return;
                        }
                        fangChaNumChoose.increase();
                        updateParams(position, selectedDates.get(position), selectedDates.get(position),
                                HolidayUtils.parseIntOrZero(adultNumChoose.getValue()),
                                HolidayUtils.parseIntOrZero(childNumChoose.getValue()),
                                HolidayUtils.parseIntOrZero(fangChaNumChoose.getValue()), saleVo);
                        fragment.requestPrice();
                    }

                    @Override
                    public void onPlusLimit() {

                    }

                    @Override
                    public void onMinusLimit() {

                    }
                });
            } else {
                llFangChaNum.setVisibility(View.GONE);
                fangChaNumChoose.setValue("" + 0);
            }
            // Final copy used by the click listener below; it is non-null here because this block
            // runs only when a price entry exists.
            final SuppGoodsBaseTimePriceVo capturedPriceVo = pricesVo;
            tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // Opens the entry's local detail page in the hybrid web view with an action
                    // bar, sliding it in from the bottom. Without a URL, nothing opens.
                    if (StringUtils.isNotEmpty(capturedPriceVo.localDetailUrl)) {
                        Intent in = new Intent();
                        in.putExtra("url", capturedPriceVo.localDetailUrl);
                        in.putExtra("title", "当地游详情");
                        in.putExtra("isShowActionBar", true);
                        in.putExtra("isShowCloseView", false);
                        SchemaRouter.openSchemaWithIntent(fragment.getActivity(), "hybrid/WebViewActivity", in);
                        fragment.getActivity().overridePendingTransition(R.anim.push_bottom_in,
                                R.anim.lvmm_base_fade_out);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            // 日期
            if (!fragment.isOutboundLine()) { // 非出境
                // For non-outbound lines, the row's date is set to the chosen entry's date on
                // every bind, so the first entry's date counts as chosen from the start and the
                // steppers work at once. Outbound rows keep only a date recorded by a tap and have
                // none after the first bind.
                selectedDates.put(position, capturedPriceVo.specDateStr);
            }
            // Grid cells come from the item's sale dates, each checked when it equals the row's
            // recorded date. An outbound item with exactly one sale date shows that date checked
            // even though selectedDates has no entry for it.
            List<String> saleDates = HolidayOrderUtils.getGoodsSaleDates(saleVo);
            if (CollectionUtils.isNotEmpty(saleDates)) {
                List<DateVo> dateList = new ArrayList<>();
                for (String date : saleDates) {
                    DateVo vo = new DateVo();
                    vo.date = date;
                    if (fragment.isOutboundLine()) {
                        if (saleDates.size() == 1) {
                            vo.isCheck = true;
                        } else {
                            if (date.equals(selectedDates.get(position))) {
                                vo.isCheck = true;
                            } else {
                                vo.isCheck = false;
                            }
                        }
                    } else {
                        if (date.equals(selectedDates.get(position))) {
                            vo.isCheck = true;
                        } else {
                            vo.isCheck = false;
                        }
                    }
                    dateList.add(vo);
                }
                // Every bind attaches a new adapter built from the freshly computed check marks.
                dateSelect.setAdapter(new DateGridAdapter(dateList, saleVo, position));
            }
            // Registers the initial quantities. If all three are 0 and no Params exists yet, none
            // is created.
            updateParams(position, selectedDates.get(position), selectedDates.get(position),
                    HolidayUtils.parseIntOrZero(adultNumChoose.getValue()),
                    HolidayUtils.parseIntOrZero(childNumChoose.getValue()),
                    HolidayUtils.parseIntOrZero(fangChaNumChoose.getValue()), saleVo);
        }
    }

    /**
     * 日期是否选择
     *
     * @param position 当前position
     */
    private boolean isDateChosen(int position) {
        // A row passes once selectedDates holds a value for its position; the toast is the only
        // feedback on a blocked tap.
        if (selectedDates.get(position) == null) {
            AppToast.showLong(activity, "请选择日期");
            return false;
        }
        return true;
    }

    /**
     * Exchange sort in place: for every pair i < j, it swaps the two entries when
     * DateUtils.compareDate returns -1 for (i, j). It makes O(n²) comparisons and reorders the
     * goods' own list, which later check indexes rely on.
     */
    private void sortByDate(List<SuppGoodsBaseTimePriceVo> vo) {
        if (vo != null && vo.size() > 0) {
            for (int i = 0; i < vo.size(); i++) {
                for (int j = i + 1; j < vo.size(); j++) {
                    boolean after = DateUtils.compareDate(vo.get(i).specDateStr,
                            vo.get(j).specDateStr) == -1 ? true : false;
                    if (after) {
                        SuppGoodsBaseTimePriceVo temp = vo.get(i);
                        vo.set(i, vo.get(j));
                        vo.set(j, temp);
                    }
                }
            }
        }
    }

    /**
     * 更新Params
     */
    private void updateParams(int position, String visitDate, String endDate, int adultNum, int childNum,
                              int gapNum, SuppGoodsSaleReVo vo) {
        // Does nothing for a null item. Params are keyed by the first goods' suppGoodsId, and a
        // new one is created only when some quantity is non-zero. An entry whose quantities all
        // fall to 0 is removed from the map, and the setters below then write to the detached
        // object. Count is adults plus children, with room-gap places excluded: 2 adults, 1 child
        // and 1 gap give a count of 3.
        if (vo == null) {
            return;
        }
        String key = vo.goodsVOList.get(0).suppGoodsId;
        Params params = paramsByGoods.get(key);
        if (params == null) {
            if (adultNum == 0 && childNum == 0 && gapNum == 0) {
                return;
            }
            params = new Params(0, vo);
            paramsByGoods.put(key, params);
        }
        if (adultNum == 0 && childNum == 0 && gapNum == 0) {
            paramsByGoods.remove(key);
        }
        // The row position stored here is the value getParams sorts by.
        params.setIndex(position);
        params.setVisitDate(visitDate);
        params.setAdultQuantitie(adultNum);
        params.setChildQuantitie(childNum);
        params.setGapQuantitie(gapNum);
        params.setVisitDate(visitDate);
        params.setEndDate(endDate);
        params.setCount(adultNum + childNum);
    }

    /**
     * Copies the entries into a LinkedHashMap sorted by stored row position, so callers iterate in
     * on-screen order; for example, positions 2 and 0 come out as 0 then 2. The map itself is new,
     * but it holds the same Params objects this helper keeps updating.
     */
    @Override
    public Map<String, Params> getParams() {
        Map<String, Params> result = new LinkedHashMap<>();
        List<Map.Entry<String, Params>> mappingList = new ArrayList<>(paramsByGoods.entrySet());
        Collections.sort(mappingList, new Comparator<Map.Entry<String, Params>>() {
            @Override
            public int compare(Map.Entry<String, Params> o1, Map.Entry<String, Params> o2) {
                return o1.getValue().getIndex() - o2.getValue().getIndex();
            }
        });
        for (Map.Entry<String, Params> mapping : mappingList) {
            result.put(mapping.getKey(), mapping.getValue());
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Feeds one row's date grid. At most eight cells are shown. When there are more than eight
     * dates, the eighth cell (index 7) becomes a more-dates control that opens a wheel dialog over
     * all sale dates. Both kinds of cell record the tapped date for the row and rebind it.
     */
    class DateGridAdapter extends BaseAdapter {

        public List<DateVo> dateList;
        public SuppGoodsSaleReVo saleVo;
        /**
         * Row position of the sale item this grid belongs to; it is the key into selectedDates,
         * saleList and itemViews.
         */
        private int position;

        public DateGridAdapter(List<DateVo> dateList, SuppGoodsSaleReVo saleVo, int position) {
            this.dateList = dateList;
            this.saleVo = saleVo;
            this.position = position;
        }

        @Override
        public int getCount() {
            if (dateList == null) {
                return 0;
            }
            // Caps the cell count at 8: five dates give five cells, and twelve give eight.
            return dateList.size() <= 8 ? dateList.size() : 8;
        }

        @Override
        public Object getItem(int i) {
            return dateList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int index, View convertView, ViewGroup viewGroup) {
            DateViewHolder holder;
            // Reuses a recycled cell through its holder tag, so the text view is looked up only
            // once per inflated cell.
            if (convertView == null) {
                holder = new DateViewHolder();
                convertView = LayoutInflater.from(activity)
                        .inflate(R.layout.holiday_order_date_item_normal, viewGroup, false);
                holder.dateText = (TextView) convertView.findViewById(R.id.tvDate);
                convertView.setTag(holder);
            } else {
                holder = (DateViewHolder) convertView.getTag();
            }
            DateVo dateVo = dateList.get(index);
            // With more than eight dates, cell 7 shows 更多日期 in the normal style when no date is
            // chosen or the chosen date is among the first seven. When the chosen date lies beyond
            // them, the cell shows that date, shortened and followed by an arrow, in the checked
            // style.
            if (index == 7 && dateList.size() > 8) {
                String currentSelectedDate = selectedDates.get(position);
                if (StringUtils.isNotEmpty(currentSelectedDate)) {
                    boolean contained = false;
                    for (int i = 0; i < 7; i++) {
                        if (dateList.get(i).date.equals(currentSelectedDate)) {
                            contained = true;
                            break;
                        }
                    }
                    if (contained) {
                        holder.dateText.setText("更多日期");
                        TextViewUtils.setTextSize(holder.dateText, 10.0F);
                        holder.dateText.setBackgroundDrawable(
                                activity.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_normal));
                        holder.dateText.setTextColor(activity.getResources().getColor(R.color.color_666666));
                    } else {
                        // A chosen date longer than six characters loses its first five characters
                        // before display; a shorter one is shown whole.
                        if (currentSelectedDate.length() > 6) {
                            holder.dateText.setText(currentSelectedDate.substring(5) + " >");
                        } else {
                            holder.dateText.setText(currentSelectedDate + " >");
                        }
                        TextViewUtils.setTextSize(holder.dateText, 10.0F);
                        holder.dateText.setBackgroundDrawable(
                                activity.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_choosed));
                        holder.dateText.setTextColor(activity.getResources().getColor(R.color.color_d30775));
                    }
                } else {
                    holder.dateText.setText("更多日期");
                    TextViewUtils.setTextSize(holder.dateText, 10.0F);
                    holder.dateText.setBackgroundDrawable(
                            activity.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_normal));
                    holder.dateText.setTextColor(activity.getResources().getColor(R.color.color_666666));
                }
            } else {
                // Date strings of six characters or fewer leave the cell's text as it was before.
                if (dateVo.date.length() > 6) {
                    holder.dateText.setText(dateVo.date.substring(5));
                }
                TextViewUtils.setTextSize(holder.dateText, 15.0F);
                // The checked style comes from isCheck, which bindRelationItem or the tap handlers
                // below set.
                if (dateVo.isCheck) {
                    holder.dateText.setBackgroundDrawable(
                            activity.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_choosed));
                    holder.dateText.setTextColor(activity.getResources().getColor(R.color.color_d30775));
                } else {
                    holder.dateText.setBackgroundDrawable(
                            activity.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_normal));
                    holder.dateText.setTextColor(activity.getResources().getColor(R.color.color_666666));
                }
            }
            holder.dateText.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The more-dates cell opens the wheel dialog; any other cell selects its own
                    // date at once.
                    if (index == 7 && dateList.size() > 8) {
                        //从第八天开始时间日历弹框选择
                        List<String> goodsSaleDates = HolidayOrderUtils.getGoodsSaleDates(saleVo);
                        dateDialog = new WheelSelectorDialog((LvmmBaseActivity) activity,
                                goodsSaleDates) {
                            @Override
                            public void onItemSelected(String date) {
                                // Matches against every date in dateList, not only the visible
                                // eight, so the chosen index can be 8 or more and still picks the
                                // time-price entry at that index when the row is rebound.
                                int chosenIndex = -1;
                                for (int i = 0, count = dateList.size(); i < count; i++) {
                                    DateVo v = dateList.get(i);
                                    if (StringUtils.normalize(date).equals(v.date)) {
                                        v.isCheck = true;
                                        chosenIndex = i;
                                    } else {
                                        v.isCheck = false;
                                    }
                                }
                                // Stores the date exactly as the dialog returned it, while the
                                // check marks compare its normalized form.
                                selectedDates.put(DateGridAdapter.this.position, date);
                                bindRelationItem(saleList.get(DateGridAdapter.this.position),
                                        itemViews.get(DateGridAdapter.this.position), DateGridAdapter.this.position,
                                        chosenIndex);
                                // Only an existing Params gets the new date and a price request. A
                                // row whose quantities are all 0 has no Params, so picking its
                                // date only rebinds it.
                                String key = DateGridAdapter.this.saleVo.goodsVOList.get(0).suppGoodsId;
                                Params params = paramsByGoods.get(key);
                                if (params != null) {
                                    params.setVisitDate(date);
                                    params.setEndDate(date);
                                    fragment.requestPrice();
                                }
                                notifyDataSetChanged();
                            }
                        };
                        dateDialog.showAtBottom(v);
                    } else {
                        // Same flow as the dialog path, for a date shown in the grid: mark it
                        // checked, record it, rebind the row with its index, then move an existing
                        // Params to the new date and reprice.
                        int chosenIndex = -1;
                        String date = dateVo.date;
                        for (int i = 0, count = dateList.size(); i < count; i++) {
                            DateVo item = dateList.get(i);
                            if (StringUtils.normalize(date).equals(item.date)) {
                                item.isCheck = true;
                                chosenIndex = i;
                            } else {
                                item.isCheck = false;
                            }
                        }
                        selectedDates.put(position, date);
                        bindRelationItem(saleList.get(position), itemViews.get(position), position, chosenIndex);
                        String key = saleVo.goodsVOList.get(0).suppGoodsId;
                        Params params = paramsByGoods.get(key);
                        if (params != null) {
                            params.setVisitDate(date);
                            params.setEndDate(date);
                            fragment.requestPrice();
                        }
                        notifyDataSetChanged();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            return convertView;
        }

        class DateViewHolder {
            TextView dateText;
        }
    }
}
