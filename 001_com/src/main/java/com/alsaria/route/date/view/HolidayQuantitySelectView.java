/*
 * Builds the traveller-count picker for a holiday product: it inflates a layout, reads quantity
 * limits and defaults from a Bundle, then wires either one package-count picker (hotel combo) or
 * separate adult and child pickers. selectedItem, the chosen date's price item, is shared by all
 * click handlers, checkStock and the price getters; each of them refuses to act while it is null.
 * updatePriceInfo sets that item and refreshes the date, route, seat and price labels. Every
 * accepted count change and every non-null date update sends the recomputed total text and number
 * to SelectionListener. The constructor must get a non-null Activity, because every view field is
 * assigned only after that check.
 */
package com.alsaria.route.date.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.uikit.dialog.ConfirmDialogHelper;
import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientQuantity;
import com.alsaria.route.bean.RopHolidayTimePriceResponse;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.common.activity.HolidayTextPopActivity;
import com.alsaria.route.order.view.PlusAndMinusView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Map;

/**
 * 人数选择的View
 *
 */
public class HolidayQuantitySelectView {

    private View rootView;
    private LinearLayout numberLayout;
    private PlusAndMinusView numberSelect;
    private TextView productDetail;
    private TextView numberPrice;
    private RelativeLayout adultAndChildLayout;
    private LinearLayout adultNumLayout;
    private TextView adultPrice;
    private LinearLayout childNumLayout;
    private TextView childExplain;
    private TextView childPrice;
    private PlusAndMinusView adultNumSelect;
    private PlusAndMinusView childNumSelect;
    private RelativeLayout bottomInfoLayout;
    private TextView dateSelect;
    private LinearLayout routeLayout;
    private TextView remainText;
    private TextView tripType;
    private TextView detailText;
    private TextView priceExplanation;

    private Bundle arguments;
    private ClientQuantity clientQuantity;
    /**
     * Adults contained in one package in hotel combo mode; the package count is multiplied by it
     * to give the adult picker's value.
     */
    private int baseAdultQuantity;
    /**
     * Children contained in one package; multiplied by the package count in the same way as
     * baseAdultQuantity.
     */
    private int baseChildQuantity = 0;

    /**
     * Keyed by a date item's lineRouteId; only a true entry makes the route detail link visible in
     * updatePriceInfo.
     */
    private Map<String, Boolean> routeFlags;

    private boolean lineFlag;
    private boolean hotelCombFlag;

    private String fromSource;

    /**
     * Preferred starting adult count; it replaces the minimum only when it is above the minimum
     * and no more than the maximum.
     */
    private int defaultAdultFromHoliday = 0;
    private int defaultChildFromHoliday = 0;

    private String productType;

    private String lineType;

    /**
     * Compared with the free-travel and hotel-combo category keys to decide whether the
     * remaining-seat text is suppressed for outbound lines.
     */
    private int categoryCode;

    /**
     * Joined directly to the selected item's lineRouteId to build the route detail URL; while
     * empty, route clicks do nothing.
     */
    private String detailUrlPrefix;

    /**
     * Null until updatePriceInfo receives an item, and reset to null when it receives null, so the
     * pickers then show the "choose a date" toast again.
     */
    private RopHolidayTimePriceResponse.RopHolidayTimePriceItem selectedItem;

    private SelectionListener selectionListener;

    private Activity activity;

    private String productId;

    private String childPriceTip;

    /**
     * Still false while the constructor runs, so only setNoChild, called after construction, can
     * hide the child row.
     */
    private boolean noChild;

    private String priceExplanationText;


    /**
     * Read only by updatePriceInfo, so it must be set before a date item arrives for the outbound
     * or inbound layout branch to apply.
     */
    public void setLineType(String lineType) {
        this.lineType = lineType;
    }

    /**
     * A null text hides the explanation label. Any other text shows it and makes a click open
     * HolidayTextPopActivity with the text as its second content. updatePriceInfo may later show
     * or hide the label again, depending on lineType.
     */
    public void setPriceExplanation(final String text) {
        this.priceExplanationText = text;
        if (text == null) {
            priceExplanation.setVisibility(View.GONE);
        } else {
            priceExplanation.setVisibility(View.VISIBLE);

            priceExplanation.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    Intent intent = new Intent(activity, HolidayTextPopActivity.class);
                    intent.putExtra("title", "起价说明");
                    intent.putExtra("firstContent", "");
                    intent.putExtra("secondContent", text);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.lvmm_base_fade_out);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

    }


    /**
     * 创建人数选择View
     *
     */
    public HolidayQuantitySelectView(Activity activity, Bundle arguments, Map<String, Boolean> routeFlags, String productType, SelectionListener selectionListener, int categoryCode, String fromSource) {
        // Arguments and callbacks are stored before the null check, but if the activity is null
        // nothing is inflated, and getView returns null.
        this.arguments = arguments;
        this.routeFlags = routeFlags;
        this.productType = productType;
        this.categoryCode = categoryCode;
        this.selectionListener = selectionListener;
        this.activity = activity;
        this.fromSource = fromSource;
        if (this.activity == null) {
            return;
        }
        rootView = LayoutInflater.from(this.activity).inflate(R.layout.holiday_abroad_perple_number_select_view_module, null, false);

        // Order matters: initViews reads lineFlag, and setupQuantityPickers reads clientQuantity,
        // hotelCombFlag and the defaults, all of which initFromArguments loads first.
        initFromArguments();
        initViews();
        setupQuantityPickers();

    }

    public View getView() {
        return rootView;
    }

    private void initFromArguments() {
        clientQuantity = (ClientQuantity) arguments.getSerializable("clientQuantity");
        baseAdultQuantity = arguments.getInt("baseAdultQuantity");
        baseChildQuantity = arguments.getInt("baseChildQuantity");
        // These defaults are stored in the Bundle as longs and narrowed to int; a missing key
        // reads as 0, which never beats a non-negative minimum.
        defaultAdultFromHoliday = (int) arguments.getLong("from_holiday_default_adult");
        defaultChildFromHoliday = (int) arguments.getLong("from_holiday_default_child");
        lineFlag = arguments.getBoolean("lineFlag");
        productId = arguments.getString("productId");
        hotelCombFlag = arguments.getBoolean("category_route_hotelcomb");
    }


    protected void initViews() {
        numberLayout = (LinearLayout) rootView.findViewById(R.id.llNumber);
        numberSelect = (PlusAndMinusView) rootView.findViewById(R.id.number);
        productDetail = (TextView) rootView.findViewById(R.id.tvProductDetail);
        numberPrice = (TextView) rootView.findViewById(R.id.tvNumberPrice);
        adultAndChildLayout = (RelativeLayout) rootView.findViewById(R.id.rlAdultAndChild);
        adultNumLayout = (LinearLayout) rootView.findViewById(R.id.llAdultNum);
        adultPrice = (TextView) rootView.findViewById(R.id.tvAdultPrice);
        childNumLayout = (LinearLayout) rootView.findViewById(R.id.llChildNum);
        childExplain = (TextView) rootView.findViewById(R.id.tvChildExplain);
        childPrice = (TextView) rootView.findViewById(R.id.tvChildrenPrice);
        adultNumSelect = (PlusAndMinusView) rootView.findViewById(R.id.adaultNumSelect);
        childNumSelect = (PlusAndMinusView) rootView.findViewById(R.id.childNumSelect);
        bottomInfoLayout = (RelativeLayout) rootView.findViewById(R.id.rlBottomInfo);
        dateSelect = (TextView) rootView.findViewById(R.id.tvDateSelect);
        routeLayout = (LinearLayout) rootView.findViewById(R.id.llRoute);
        remainText = (TextView) rootView.findViewById(R.id.tvRemain);
        tripType = (TextView) rootView.findViewById(R.id.tvTripType);
        detailText = (TextView) rootView.findViewById(R.id.tvDetail);
        priceExplanation = (TextView) rootView.findViewById(R.id.priceExplanation);

        // The route row is visible only when lineFlag is set; its click handler below is further
        // gated by clickability in updatePriceInfo.
        if (lineFlag) {
            routeLayout.setVisibility(View.VISIBLE);
        } else {
            routeLayout.setVisibility(View.GONE);
        }
        // Price labels, the bottom info and the price explanation stay hidden until
        // updatePriceInfo has a date item to fill them from.
        numberPrice.setVisibility(View.GONE);
        adultPrice.setVisibility(View.GONE);
        childPrice.setVisibility(View.GONE);
        bottomInfoLayout.setVisibility(View.GONE);
        priceExplanation.setVisibility(View.GONE);

        routeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                openRouteDetail();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Shows a toast when no date is chosen and returns silently when no URL prefix is set.
     * Otherwise it opens the web page for prefix plus lineRouteId, with the action bar hidden and
     * a close view shown.
     */
    public void openRouteDetail() {
        if (selectedItem == null) {
            AppToast.showLong(activity, "请选择游玩日期");
            return;
        }
        if (StringUtils.isEmpty(detailUrlPrefix)) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("url", detailUrlPrefix + selectedItem.lineRouteId);
        intent.putExtra("isShowActionBar", false);
        intent.putExtra("isShowCloseView", true);
        SchemaRouter.openSchemaWithIntent(activity, "hybrid/WebViewActivity", intent);
        activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.lvmm_base_fade_out);
    }

    private void setupQuantityPickers() {


        // Hotel combo mode: only the package picker is visible, but the hidden adult and child
        // pickers still hold the derived counts that the price getters read. Example: base adult
        // 2, base child 1, minimum 1 package gives adult 2 and child 1.
        if (hotelCombFlag) {
            adultAndChildLayout.setVisibility(View.GONE);
            numberLayout.setVisibility(View.VISIBLE);
            this.numberSelect.setMaxValue("" + clientQuantity.getMaxQuantity());
            this.numberSelect.setMinValue("" + clientQuantity.getMinQuantity());
            this.numberSelect.setValue("" + clientQuantity.getMinQuantity());


            String adultQuantity = "" + baseAdultQuantity * clientQuantity.getMinQuantity();
            String childQuantity = "" + baseChildQuantity * clientQuantity.getMinQuantity();
            adultNumSelect.setValue(adultQuantity);
            childNumSelect.setValue(childQuantity);

            StringBuilder sb = new StringBuilder();
            if (baseAdultQuantity > 0) {
                sb.append("每份含:成人" + baseAdultQuantity);
            }
            if (baseChildQuantity > 0) {
                sb.append(" 儿童" + baseChildQuantity);
            }
            productDetail.setText(sb.toString());

            // Each accepted plus or minus recomputes the hidden counts from the new package value.
            // Example: base adult 2, base child 1, 3 packages gives adult 6 and child 3; then the
            // listener is notified.
            this.numberSelect.setListener(new PlusAndMinusView.OnPlusMinusClickListener() {
                @Override
                public void onMinus() {
                    if (selectedItem == null) {
                        AppToast.showLong(activity, "请选择游玩日期");
                        return;
                    }

                    // The picker is decreased first, so the derived counts below are read from the
                    // new value.
                    numberSelect.decrease();
                    String adultQuantity = "" + baseAdultQuantity * HolidayUtils.parseIntOrZero(numberSelect.getValue());
                    String childQuantity = "" + baseChildQuantity * HolidayUtils.parseIntOrZero(numberSelect.getValue());
                    adultNumSelect.setValue(adultQuantity);
                    childNumSelect.setValue(childQuantity);
                    selectionListener.onSelectionChanged(getTotalPriceText(), getTotalPrice());
                }

                @Override
                public void onPlus() {
                    if (selectedItem == null) {
                        AppToast.showLong(activity, "请选择游玩日期");
                        return;
                    }
                    // 库存为负数时
                    if (HolidayUtils.parseIntOrZero(selectedItem.getStock()) < 0) {
                        numberSelect.increase();
                        String adultQuantity = "" + baseAdultQuantity * HolidayUtils.parseIntOrZero(numberSelect.getValue());
                        String childQuantity = "" + baseChildQuantity * HolidayUtils.parseIntOrZero(numberSelect.getValue());
                        adultNumSelect.setValue(adultQuantity);
                        childNumSelect.setValue(childQuantity);
                        selectionListener.onSelectionChanged(getTotalPriceText(), getTotalPrice());
                        return;
                    }
                    // Compares the would-be next value with stock without changing the picker.
                    // Example: stock "3" and 3 packages: next is 4 > 3, so a dialog appears and
                    // the value stays 3. Stock "0" blocks every plus.
                    if (HolidayUtils.parseIntOrZero(numberSelect.getNextValue()) > HolidayUtils.parseIntOrZero(selectedItem.getStock())) {
                        ConfirmDialogHelper.showDialog(activity, "库存不足", "对不起，当前出发日期最多可选" + selectedItem.getStock() + "份");
                    } else {
                        numberSelect.increase();
                        String adultQuantity = "" + baseAdultQuantity * HolidayUtils.parseIntOrZero(numberSelect.getValue());
                        String childQuantity = "" + baseChildQuantity * HolidayUtils.parseIntOrZero(numberSelect.getValue());
                        adultNumSelect.setValue(adultQuantity);
                        childNumSelect.setValue(childQuantity);
                        selectionListener.onSelectionChanged(getTotalPriceText(), getTotalPrice());
                    }
                }
            });
        } else {
            // Separate mode: the package picker is hidden and set to "0", which getNumberValue
            // returns unless a restored productNum overwrites it later.
            numberLayout.setVisibility(View.GONE);
            numberSelect.setValue("0");
            adultAndChildLayout.setVisibility(View.VISIBLE);
            if (noChild) {
                childNumLayout.setVisibility(View.GONE);
            }
            adultNumSelect.setMaxValue("" + clientQuantity.getMaxAdultQuantity());
            adultNumSelect.setMinValue("" + clientQuantity.getMinAdultQuantity());
            //默认的成人数量大于可选成人最小值且不超过可选成人最大值时，使用默认的成人数量，否则使用可选成人最小值
            int adult = clientQuantity.getMinAdultQuantity();
            if (adult < defaultAdultFromHoliday && clientQuantity.getMaxAdultQuantity() >= defaultAdultFromHoliday) {
                adult = defaultAdultFromHoliday;
            }
            adultNumSelect.setValue("" + adult);

            childNumSelect.setMaxValue("" + clientQuantity.getMaxChildQuantity());
            childNumSelect.setMinValue("" + clientQuantity.getMinChildQuantity());
            //默认的儿童数量大于可选儿童最小值且不超过可选儿童最大值时，使用默认的儿童数量，否则使用可选儿童最小值
            int child = clientQuantity.getMinChildQuantity();
            if (child < defaultChildFromHoliday && clientQuantity.getMaxChildQuantity() >= defaultChildFromHoliday) {
                child = defaultChildFromHoliday;
            }
            childNumSelect.setValue("" + child);

            adultNumSelect.setListener(new PlusAndMinusView.OnPlusMinusClickListener() {
                @Override
                public void onMinus() {
                    if (selectedItem == null) {
                        AppToast.showLong(activity, "请选择游玩日期");
                        return;
                    }
                    // Decreasing is never checked against stock; only the selected-date check
                    // applies.
                    adultNumSelect.decrease();
                    selectionListener.onSelectionChanged(getTotalPriceText(), getTotalPrice());

                }

                @Override
                public void onPlus() {

                    if (selectedItem == null) {
                        AppToast.showLong(activity, "请选择游玩日期");
                        return;
                    }
                    // 库存为负数时
                    if (HolidayUtils.parseIntOrZero(selectedItem.getStock()) < 0) {
                        adultNumSelect.increase();
                        selectionListener.onSelectionChanged(getTotalPriceText(), getTotalPrice());
                        return;
                    }
                    // Stock covers adults and children together. Example: stock "4", 2 adults, 2
                    // children: the next adult value 3 plus 2 is 5 > 4, so a dialog appears and
                    // the count is unchanged.
                    if (HolidayUtils.parseIntOrZero(adultNumSelect.getNextValue()) + HolidayUtils.parseIntOrZero(childNumSelect.getValue()) >
                            HolidayUtils.parseIntOrZero(selectedItem.getStock())) {
                        ConfirmDialogHelper.showDialog(activity, "库存不足", "对不起，当前出发日期最多可选" + selectedItem.getStock() + "人");
                    } else {
                        adultNumSelect.increase();
                        selectionListener.onSelectionChanged(getTotalPriceText(), getTotalPrice());
                    }
                }
            });

            childNumSelect.setListener(new PlusAndMinusView.OnPlusMinusClickListener() {
                @Override
                public void onMinus() {
                    if (selectedItem == null) {
                        AppToast.showLong(activity, "请选择游玩日期");
                        return;
                    }
                    childNumSelect.decrease();
                    selectionListener.onSelectionChanged(getTotalPriceText(), getTotalPrice());
                }

                @Override
                public void onPlus() {
                    if (selectedItem == null) {
                        AppToast.showLong(activity, "请选择游玩日期");
                        return;
                    }
                    // When isChildOnSaleFlag is true, the child count is forced to 0 and a toast
                    // says children cannot be booked on that date; no listener callback follows.
                    if (selectedItem.isChildOnSaleFlag()) {
                        childNumSelect.setValue("0");
                        AppToast.showLong(activity, "抱歉," + selectedItem.getSpecDate() + "儿童不可售,请重新选择日期!");
                    } else {
                        // 库存为负数时
                        if (HolidayUtils.parseIntOrZero(selectedItem.getStock()) < 0) {
                            childNumSelect.increase();
                            selectionListener.onSelectionChanged(getTotalPriceText(), getTotalPrice());
                            return;
                        }

                        // Mirrors the adult check with the child's next value. Example: stock "3",
                        // 2 adults, 1 child: 2 + 2 is 4 > 3, so the dialog appears.
                        if (HolidayUtils.parseIntOrZero(adultNumSelect.getValue()) + HolidayUtils.parseIntOrZero(childNumSelect.getNextValue()) >
                                HolidayUtils.parseIntOrZero(selectedItem.getStock())) {
                            ConfirmDialogHelper.showDialog(activity, "库存不足", "对不起，当前出发日期最多可选" + selectedItem.getStock() + "人");
                        } else {
                            childNumSelect.increase();
                            selectionListener.onSelectionChanged(getTotalPriceText(), getTotalPrice());
                        }
                    }
                }
            });
        }

        // Restores an earlier selection from the arguments, but only when date, adultNum and
        // childNum are all non-empty; otherwise the defaults set above remain.
        String adultNum = arguments.getString("adultNum");
        String childNum = arguments.getString("childNum");
        String productNum = arguments.getString("productNum");
        String date = arguments.getString("date");

        if (!(StringUtils.isNotEmpty(date) && StringUtils.isNotEmpty(adultNum) && StringUtils.isNotEmpty(childNum))) {
            return;
        }
        dateSelect.setText(date);
        this.numberSelect.setValue(productNum);

        int adult = 0;
        int child = 0;
        // If either number fails to parse, both adult and child are recomputed from the bounds and
        // defaults, so a valid adultNum is also discarded.
        try {
            adult = Integer.parseInt(adultNum);
            child = Integer.parseInt(childNum);
        } catch (NumberFormatException e) {
            // Fallback to default values

            adult = clientQuantity.getMinAdultQuantity();
            if (adult < defaultAdultFromHoliday && clientQuantity.getMaxAdultQuantity() >= defaultAdultFromHoliday) {
                adult = defaultAdultFromHoliday;
            }

            child = clientQuantity.getMinChildQuantity();
            if (child < defaultChildFromHoliday && clientQuantity.getMaxChildQuantity() >= defaultChildFromHoliday) {
                child = defaultChildFromHoliday;
            }
        }
        // These restored values replace the counts set above in both modes, including the derived
        // counts in hotel combo mode.
        adultNumSelect.setValue("" + adult);
        childNumSelect.setValue("" + child);

    }

    /**
     * Stores the item even when it is null, so later clicks see no date. A null item returns
     * before any label refresh and without a listener callback.
     */
    public void updatePriceInfo(RopHolidayTimePriceResponse.RopHolidayTimePriceItem timePriceItem) {
        selectedItem = timePriceItem;
        if (timePriceItem == null) {
            return;
        }

        //海外的日期后面会展示起价说明
        if (HolidayUtils.isOutboundLine(lineType)) {
            bottomInfoLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(priceExplanationText)) {
                priceExplanation.setVisibility(View.VISIBLE);
            }
        } else if (HolidayUtils.isInboundLine(lineType)) {
            bottomInfoLayout.setVisibility(View.GONE);
            priceExplanation.setVisibility(View.GONE);
        }
        if (StringUtils.isNotEmpty(timePriceItem.getSpecDate())) {
            String date = StringUtils.formatDate(timePriceItem.getSpecDate());
            dateSelect.setText("已选: " + date);
        }

        if (StringUtils.isNotEmpty(timePriceItem.routeName)) {
            tripType.setText("适用" + timePriceItem.routeName);
        }

        // The detail link shows only when routeFlags maps this item's lineRouteId to true and
        // productType is not "181". Clickability is switched with it, which enables or disables
        // the route row's click handler.
        if (routeFlags != null && routeFlags.size() > 0 && routeFlags.get(timePriceItem.lineRouteId) != null && routeFlags.get(timePriceItem.lineRouteId) && !"181".equals(productType)) {
            detailText.setVisibility(View.VISIBLE);
            routeLayout.setClickable(true);
        } else {
            detailText.setVisibility(View.GONE);
            routeLayout.setClickable(false);
        }
        //海外非成团的自由行和酒店套餐不显示余位，其余情况库存在1到10之间时显示余位
        if (HolidayUtils.isOutboundLine(this.lineType) && !"from_group_holiday".equals(fromSource) && (EnumCategoryCodeType.category_route_freedom.getKey().intValue() == this.categoryCode || EnumCategoryCodeType.category_route_hotelcomb.getKey().intValue() == this.categoryCode)) {
            remainText.setText("");
        } else if (HolidayUtils.parseIntOrZero(timePriceItem.getStock()) <= 10 && HolidayUtils.parseIntOrZero(timePriceItem.getStock()) > 0) {
            String numText = "当日仅剩" + timePriceItem.getStock() + "席";
            SpannableStringBuilder builder = new SpannableStringBuilder(numText);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(0xffd30775);

            // The span starts at index 4, right after the four-character prefix, and covers the
            // stock digits, so only the number is coloured. Example: stock "7" gives "当日仅剩7席" with
            // the span from 4 to 5.
            builder.setSpan(redSpan, 4, 4 + timePriceItem.getStock().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            remainText.setText(builder);
        } else {
            remainText.setText("");
        }

        if (hotelCombFlag) {
            numberPrice.setVisibility(View.VISIBLE);
            numberPrice.setText("¥" + StringUtils.formatPrice(timePriceItem.getSellPrice()) + "起/份");
        } else {
            adultPrice.setVisibility(View.VISIBLE);
            childPrice.setVisibility(View.VISIBLE);
            adultPrice.setText("¥" + StringUtils.formatPrice(timePriceItem.getSellPrice()) + "起/人");
            // An unparseable or non-positive child price leaves this at 0, which blanks the child
            // price label below.
            double price = 0.00;
            try {
                price = Double.parseDouble(StringUtils.formatPrice(timePriceItem.getChildSellPrice()));
            } catch (Exception e) {

            }

            if (price > 0) {
                childPrice.setText("¥" + StringUtils.formatPrice(timePriceItem.getChildSellPrice()) + "起/人");
            } else {
                childPrice.setText("");
            }
            //判断是儿童不可售的默认点亮儿童，和产品无儿童的区分开
            if (timePriceItem.isChildOnSaleFlag() || noChild) {
                if (HolidayUtils.parseIntOrZero(childNumSelect.getValue()) > 0) {
                    if (!hotelCombFlag) {
                        ConfirmDialogHelper.showDialog(activity, "", "抱歉" + timePriceItem.getSpecDate() + "儿童不可售!");
                    }
                }
            }
            // When children are sellable, bound checks are re-enabled and a zero child count is
            // raised to the minimum child quantity. Otherwise checks are disabled and the count is
            // forced to 0.
            if (!timePriceItem.isChildOnSaleFlag() && !noChild) {
                // 儿童可售由0点亮
                childNumSelect.setMaxCheckEnabled(true);
                childNumSelect.setMinCheckEnabled(true);
                try {
                    if (0 == Integer.parseInt(childNumSelect.getValue())) {
                        childNumSelect.setValue("" + clientQuantity.getMinChildQuantity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // 儿童不可售
                childNumSelect.setMaxCheckEnabled(false);
                childNumSelect.setMinCheckEnabled(false);
                childNumSelect.setValue("0");
            }
        }

        // Runs for every non-null item, so the listener always gets a total that matches the newly
        // selected date.
        selectionListener.onSelectionChanged(getTotalPriceText(), getTotalPrice());
    }

    /**
     * Used as a gate before proceeding: it returns false with a toast when no date is chosen, and
     * false with a dialog when the count exceeds positive stock. Stock of zero or below passes
     * unchecked. Example: stock "5", 4 adults, 2 children: 6 > 5, so it returns false.
     */
    public boolean checkStock() {
        if (selectedItem == null) {
            AppToast.showLong(activity, "请选择游玩日期");
            return false;
        }

        if (HolidayUtils.parseIntOrZero(selectedItem.getStock()) > 0) {
            if (hotelCombFlag) {
                if (HolidayUtils.parseIntOrZero(numberSelect.getValue()) > HolidayUtils.parseIntOrZero(selectedItem.getStock())) {
                    ConfirmDialogHelper.showDialog(activity, "库存不足", "对不起，当前出发日期最多可选" + selectedItem.getStock() + "份");
                    return false;
                }
            } else {
                if (HolidayUtils.parseIntOrZero(adultNumSelect.getValue()) + HolidayUtils.parseIntOrZero(childNumSelect.getValue()) >
                        HolidayUtils.parseIntOrZero(selectedItem.getStock())) {
                    ConfirmDialogHelper.showDialog(activity, "库存不足", "对不起，当前出发日期最多可选" + selectedItem.getStock() + "人");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * An unparseable sell price counts as 0. In hotel combo mode the result is price times
     * packages. In separate mode, a missing or zero child price returns a fixed "prices are
     * starting prices" text instead of a number. Example: 100 and 50 with 2 adults and 1 child
     * gives 250.0, passed to formatPrice.
     */
    private String getTotalPriceText() {
        if (selectedItem == null) {
            return "";
        }
        double firstPrice = 0.00d;
        try {
            firstPrice = Double.parseDouble(selectedItem.getSellPrice());
        } catch (Exception e) {
        }

        if (hotelCombFlag) {
            double totalPrice = firstPrice * HolidayUtils.parseIntOrZero(numberSelect.getValue());
            return StringUtils.formatPrice(totalPrice + "");
        } else {
            double secondPrice = 0.00d;
            try {
                secondPrice = Double.parseDouble(selectedItem.getChildSellPrice());
            } catch (Exception e) {
            }
            int adultCount = HolidayUtils.parseIntOrZero(adultNumSelect.getValue());
            int childCount = HolidayUtils.parseIntOrZero(childNumSelect.getValue());
            if (secondPrice > 0) {
                double totalPrice = firstPrice * adultCount + secondPrice * childCount;
                return StringUtils.formatPrice(totalPrice + "");
            } else {
                return "以上价格均为起价";
            }
        }
    }

    /**
     * Same arithmetic as getTotalPriceText, but always numeric. When the child price is missing,
     * children add 0, so the number can be adult-only while the text shows the starting-price
     * note.
     */
    private double getTotalPrice() {
        if (selectedItem == null) {
            return 0.0;
        }
        double firstPrice = 0.00d;
        try {
            firstPrice = Double.parseDouble(selectedItem.getSellPrice());
        } catch (Exception e) {
        }

        if (hotelCombFlag) {
            return firstPrice * HolidayUtils.parseIntOrZero(numberSelect.getValue());
        } else {
            double secondPrice = 0.00d;
            try {
                secondPrice = Double.parseDouble(selectedItem.getChildSellPrice());
            } catch (Exception e) {
            }
            int adultCount = HolidayUtils.parseIntOrZero(adultNumSelect.getValue());
            int childCount = HolidayUtils.parseIntOrZero(childNumSelect.getValue());
            double totalPrice = firstPrice * adultCount + secondPrice * childCount;
            return totalPrice;
        }
    }


    /**
     * 设置儿童价说明，点击时弹窗展示
     *
     * @param childTip 儿童价标准说明
     */
    public void setChildPriceTip(final String childTip) {
        childPriceTip = childTip;
        if (StringUtils.isEmpty(childTip)) {
            childExplain.setCompoundDrawables(null, null, null, null);
        } else {
            childExplain.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    ConfirmDialogHelper.showDialog(activity, "儿童价标准", childTip);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }


    /**
     * Passing false does not re-show the child row or price; it only changes how updatePriceInfo
     * treats the child picker.
     */
    public void setNoChild(boolean noChild) {
        this.noChild = noChild;
        if (noChild) {
            childNumLayout.setVisibility(View.GONE);
            childPrice.setVisibility(View.GONE);
        }
    }


    public void setDetailUrlPrefix(String detailUrlPrefix) {
        this.detailUrlPrefix = detailUrlPrefix;
    }

    public String getNumberValue() {
        return numberSelect.getValue();
    }




    /**
     * Hotel combo mode derives the adult count from packages times the per-package adults.
     * Example: 3 packages at 2 adults each returns "6". Separate mode returns the adult picker
     * text as is.
     */
    public String getAdultQuantityText() {
        if (hotelCombFlag) {
            return "" + HolidayUtils.parseIntOrZero(numberSelect.getValue()) * baseAdultQuantity;
        } else {
            return adultNumSelect.getValue();
        }
    }

    /**
     * Counterpart of getAdultQuantityText for children, using baseChildQuantity in hotel combo
     * mode.
     */
    public String getChildQuantityText() {
        if (hotelCombFlag) {
            return "" + HolidayUtils.parseIntOrZero(numberSelect.getValue()) * baseChildQuantity;
        } else {
            return childNumSelect.getValue();
        }
    }

    public RopHolidayTimePriceResponse.RopHolidayTimePriceItem getSelectedItem() {
        return selectedItem;
    }

    /**
     * 选择部分数据改变回调
     */
    public interface SelectionListener {
        /**
         * 数量改变回调
         *
         * @param totalPriceText 总价text
         * @param totalPrice     总价
         */
        void onSelectionChanged(String totalPriceText, double totalPrice);
    }
}
