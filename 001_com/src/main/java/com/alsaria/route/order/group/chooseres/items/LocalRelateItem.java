/*
 * Builds an order-page section that lists related local products, with one inflated row per sale
 * line, and turns the user's choices into ticket parameters. Builder collects the host view and
 * the sale list and hands them to a new presenter. getRootView inflates the container and adds the
 * rows, binding each through bindSaleRow, and lets rows after the first be folded behind a toggle
 * button. bindSaleRow fills prices, shows or hides the adult, child and extra-bed parts, and wires
 * the three counters, the date grid and the checkboxes. The listeners write the current counts
 * through addRelationParam and then ask the host to refresh, with the checkboxes' checked state
 * serving as the selection flags they read.
 */
package com.alsaria.route.order.group.chooseres.items;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.base.view.WrapHeightGridView;
import com.alsaria.route.R;
import com.alsaria.route.bean.DateVo;
import com.alsaria.route.bean.GoodsBaseVo;
import com.alsaria.route.bean.ProductVo;
import com.alsaria.route.bean.SuppGoodsBaseTimePriceVo;
import com.alsaria.route.bean.SuppGoodsSaleReVo;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.order.group.base.SpanStyleBuilder;
import com.alsaria.route.order.group.chooseres.base.BaseChooseResPresenter;
import com.alsaria.route.order.group.chooseres.base.BaseDatePresenter;
import com.alsaria.route.order.group.chooseres.base.ChooseResHostView;
import com.alsaria.route.order.group.chooseres.base.PresenterHost;
import com.alsaria.route.order.group.chooseres.base.a.DateAdapter;
import com.alsaria.route.order.group.chooseres.base.param.TicketItemParam;
import com.alsaria.route.order.view.PlusAndMinusView2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Presenter for the related-local section; container and moreButton are filled by getRootView, so
 * they stay null until it runs with a non-empty list.
 */
public class LocalRelateItem extends BaseDatePresenter implements View.OnClickListener {
    /**
     * Sale lines to show, one row each; assigned only by Builder.bindPresenter.
     */
    private List<SuppGoodsSaleReVo> saleList;
    /**
     * Parent the item rows are added to; getContainer also returns it.
     */
    private LinearLayout container;
    /**
     * Toggle that folds or unfolds rows after the first; only given a listener when more than one
     * item exists.
     */
    private TextView moreButton;

    /**
     * Nothing to prepare here; all view lookup happens in getRootView.
     */
    @Override
    public void initViews() {
    }

    /**
     * Returns null when saleList is empty, so the section adds no view. Otherwise the container is
     * inflated with attachToRoot false, so it is not attached to the host container and the caller
     * receives it as the return value.
     */
    @Override
    public View getRootView() {
        if (CollectionUtils.isNotEmpty(saleList)) {
            View rootView = LayoutInflater.from(context).inflate(R.layout.holiday_group_container, host.getContainerView(), false);
            TextView title = findChildView(rootView, R.id.tv_name);
            container = findChildView(rootView, R.id.container);
            View changeLine = findChildView(rootView, R.id.change_line);
            moreButton = findChildView(rootView, R.id.tv_check_more);
            title.setText("");
            // One row is inflated per sale line; each row is bound at date index 0, and
            // bindSaleRow walks the whole sale list against that row.
            int count = saleList.size();
            for (int i = 0; i < count; i++) {
                View view = inflateItemView();
                bindSaleRow(0, view);
                container.addView(view);
            }
            // With more than one item, the first toggleMore call flips the visibility of every row
            // after the first. With a single item the divider and the button are hidden instead.
            if (getItemCount() > 1) {
                moreButton.setOnClickListener(this);
                toggleMore();
            } else {
                changeLine.setVisibility(View.GONE);
                moreButton.setVisibility(View.GONE);
            }
            return rootView;
        }
        return null;
    }

    @Override
    public int getLayoutId() {
        // Layout id this presenter reports to its base class.
        return R.layout.holiday_group_relate_local;
    }

    @Override
    public ViewGroup getContainer() {
        // Null until getRootView has inflated the section.
        return container;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the more button is registered with this listener; the analytics call runs for every
        // click, after the toggle.
        if (v.getId() == R.id.tv_check_more) {
            toggleMore();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public LocalRelateItem(ChooseResHostView chooseResView) {
        super(chooseResView);
    }

    /**
     * Collects the host view and the sale list, then produces the presenter through
     * createPresenter.
     */
    public static class Builder extends PresenterHost {
        private List<SuppGoodsSaleReVo> saleList;

        @Override
        protected BaseChooseResPresenter createPresenter() {
            return bindPresenter();
        }

        public Builder(ChooseResHostView chooseResHost) {
            // chooseView is inherited from PresenterHost and is passed on to the presenter in
            // bindPresenter.
            chooseView = chooseResHost;
        }

        public Builder withSaleList(List<SuppGoodsSaleReVo> saleList) {
            // Stores the reference as given; the presenter later holds this same list object.
            this.saleList = saleList;
            return this;
        }


        /**
         * The presenter's saleList is assigned directly, so withSaleList must run before
         * createPresenter, or saleList stays null.
         */
        protected LocalRelateItem bindPresenter() {
            LocalRelateItem item = new LocalRelateItem(chooseView);
            item.saleList = saleList;
            return item;
        }
    }

    /**
     * Binds sale lines to one row for the sale date at daysPositon, which indexes both the goods'
     * time-price list and the sale-date list. The date grid also calls it again with a newly
     * chosen index, so each step must cope with rebinding a row that already has listeners and
     * checkbox state.
     */
    private void bindSaleRow(final int daysPositon, final View row) {
        int size = saleList.size();
        for (int i = 0; i < size; i++) {
            final SuppGoodsSaleReVo salesline = saleList.get(i);
            // All widgets are looked up inside the given row, so each pass of the loop works on
            // the same set of views.
            View divideLine = findChildView(row, R.id.divide_line);
            TextView tvName = findChildView(row, R.id.tv_name);
            TextView tvAdultPrice = findChildView(row, R.id.tv_adult_price);
            CheckBox cbAdultCheck = findChildView(row, R.id.cb_adult_check);
            final PlusAndMinusView2 pamNum = findChildView(row, R.id.adult_num);
            TextView tvHotelPrice = findChildView(row, R.id.tv_hotel_extra_price);
            final PlusAndMinusView2 pamGapNum = findChildView(row, R.id.hotel_extra_num);
            WrapHeightGridView gridView = findChildView(row, R.id.dateSelect);
            TextView tvAdultDate = findChildView(row, R.id.tv_adult_date);
            TextView tvChildPrice = findChildView(row, R.id.tv_child_price);
            final CheckBox cbChildCheck = findChildView(row, R.id.cb_child_check);
            final PlusAndMinusView2 pamChildNum = findChildView(row, R.id.child_num);
            TextView tvChildDate = findChildView(row, R.id.tv_child_date);
            final String type = salesline.reType;
            final ProductVo product = salesline.reProduct;
            final GoodsBaseVo goods = getFirstGoods(salesline);
            final SuppGoodsBaseTimePriceVo timePrice = getTimePrice(daysPositon, salesline);
            // This return ends the whole method, not just this pass, when the first goods or the
            // time price for this index is missing; getTimePrice gives null for an index outside
            // its list, such as -1.
            if (goods == null || timePrice == null) {
                return;
            }
            // Quantity limits for this date; a max of 0 makes the checks below hide that part.
            final int maxNum = timePrice.maxLocalAdultQuantity;
            final int minNum = timePrice.minLocalAdultQuantity;
            final int maxChildNum = timePrice.maxLocalChildQuantity;
            final int minChildNum = timePrice.minLocalChildQuantity;
            final int maxGapNum = timePrice.maxLocalGapQuantity;
            final int minGapNum = timePrice.minLocalGapQuantity;
            final List<String> allDateList = HolidayOrderUtils.getGoodsSaleDates(salesline);
            // True only with two or more dates; it chooses between the date grid and a plain date
            // text.
            final boolean multiSaleDate = allDateList != null && allDateList.size() > 1;
            // The first line gets no divider above it.
            if (i == 0) {
                divideLine.setVisibility(View.GONE);
            }
            if (product != null) {
                tvName.setText(product.productName);
            }
            setPriceTexts(tvAdultPrice, tvHotelPrice, tvChildPrice, timePrice);
            // Order matters here: showAdultRow and hideAdultRow set the adult checkbox, and the
            // child and extra-bed checks below read that state. For type AMOUNT with maxNum 2 the
            // adult part is shown and checked, while with maxNum 0 it is hidden and unchecked,
            // which then hides child and extra beds too unless the type is AMOUNT.
            if ((isAdultChecked(row) || "AMOUNT".equals(type)) && maxNum > 0) {
                showAdultRow(row, type, multiSaleDate);
            } else {
                hideAdultRow(row);
            }
            if (("AMOUNT".equals(type) || isAdultChecked(row)) && maxChildNum > 0) {
                showChildRow(row, type);
            } else {
                hideChildRow(row);
            }
            if (("AMOUNT".equals(type) || isAdultChecked(row)) && maxGapNum > 0) {
                showHotelExtra(row);
            } else {
                hideHotelExtra(row);
            }
            // The adult counter is bound first because the child counter reads the adult value
            // when it sets its own range.
            bindAdultCounter(row, pamNum, pamGapNum, pamChildNum, type, maxNum, minNum, maxChildNum, minChildNum, maxGapNum, allDateList, daysPositon, salesline);
            bindOptionCounter(row, pamNum, pamChildNum, type, maxChildNum, minChildNum, pamGapNum, allDateList, daysPositon, salesline);
            bindGapCounter(row, pamNum, pamGapNum, maxGapNum, minGapNum, pamChildNum, allDateList, daysPositon, salesline);
            if (CollectionUtils.isNotEmpty(allDateList)) {
                // daysPositon is also used as an index into the date list here, so it must fall
                // inside allDateList as well.
                final String initDate = allDateList.get(daysPositon);
                // Several dates: each gets a grid entry and the one equal to initDate is marked;
                // with dates a, b, c and index 1 only b gets isCheck true, and a repeated copy of
                // b would be marked too.
                if (allDateList.size() > 1) {
                    List<DateVo> dateList = new ArrayList<>();
                    for (String iDate : allDateList) {
                        DateVo dateVo = new DateVo();
                        dateVo.date = iDate;
                        dateVo.isCheck = iDate.equals(initDate);
                        dateList.add(dateVo);
                    }
                    // The grid shows the grouped and sorted copy, while a selection is mapped back
                    // through allDateList, so the grid order does not change which index is used.
                    List<DateVo> sortedList = groupAndSortDates(dateList);
                    DateAdapter dateAdapter = new DateAdapter(context, sortedList);
                    dateAdapter.setListener(new DateAdapter.DateSelectListener() {
                        @Override
                        public void onDateSelected(String yearMonth) {
                            // rebind the row with the price data of the chosen date
                            int newSelectedIndex = allDateList.indexOf(yearMonth);
                            // indexOf returns -1 for a string missing from allDateList;
                            // getTimePrice then returns null and the rebind stops before changing
                            // any view.
                            bindSaleRow(newSelectedIndex, row);
                            host.refresh();
                        }
                    });
                    gridView.setAdapter(dateAdapter);
                } else {
                    // Single date: shown as text instead of a grid.
                    tvAdultDate.setText(initDate);
                }
                tvChildDate.setText(initDate);
                // Adult and extra-bed counts are sent only when the adult box is checked, and the
                // child count only when the child box is checked; otherwise 0 is passed for them.
                int quantity = 0;
                int gapQuantity = 0;
                if (isAdultChecked(row)) {
                    quantity = pamNum.getValue();
                    gapQuantity = pamGapNum.getValue();
                }
                // The same date is passed as both check-in and check-out.
                addRelationParam(initDate, initDate, quantity, isChildChecked(row) ? pamChildNum.getValue() : 0, gapQuantity, salesline);
            }
            // Final aliases of this pass's values, captured by the listeners below.
            final int maxAdultNum = maxNum;
            final int gapNum = maxGapNum;
            final int childNum = maxChildNum;
            final SuppGoodsBaseTimePriceVo priceVo = timePrice;
            final String typeS = type;
            final List<String> dateList = allDateList;
            final SuppGoodsSaleReVo saleReVo = salesline;
            final CheckBox adultCb = cbAdultCheck;
            final CheckBox childCb = cbChildCheck;
            // setOnClickListener replaces any earlier listener on this checkbox, so after the loop
            // the row keeps the listeners set in the last completed pass.
            cbAdultCheck.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // isChecked already holds the new state, because a CheckBox toggles itself
                    // before calling its click listener.
                    if (adultCb.isChecked()) {
                        if (maxAdultNum > 0) {
                            showAdultRow(row, typeS, multiSaleDate);
                        }
                        if (gapNum > 0) {
                            showHotelExtra(row);
                        }
                        // Nothing is sent while the adult counter is 0.
                        if (pamNum.getValue() > 0 && CollectionUtils.isNotEmpty(dateList)) {
                            addRelationParam(dateList.get(daysPositon), dateList.get(daysPositon), pamNum.getValue(), pamChildNum.getValue(), pamGapNum.getValue(), saleReVo);
                            host.refresh();
                        }
                    } else {
                        hideAdultRow(row);
                        hideHotelExtra(row);
                        // Deselecting sends zeros for all three quantities, but only when an adult
                        // count had been set.
                        if (pamNum.getValue() > 0 && CollectionUtils.isNotEmpty(dateList)) {
                            addRelationParam(dateList.get(daysPositon), dateList.get(daysPositon), 0, 0, 0, saleReVo);
                            host.refresh();
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            cbChildCheck.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    if (childCb.isChecked()) {
                        // The toast tells the user to choose adults first because children cannot
                        // be bought alone; the child box is then unchecked again.
                        if (isAdultChecked(row)) {
                            if (childNum > 0) {
                                showChildRow(row, typeS);
                            }
                            if (pamChildNum.getValue() > 0 && CollectionUtils.isNotEmpty(dateList)) {
                                addRelationParam(dateList.get(daysPositon), dateList.get(daysPositon), pamNum.getValue(), pamChildNum.getValue(), pamGapNum.getValue(), saleReVo);
                                host.refresh();
                            }
                        } else {
                            AppToast.showLong(context, "请先选择成人,儿童不可单独购买");
                            childCb.setChecked(false);
                        }
                    } else {
                        // Unchecking the child box calls hideAdultRow, which hides the adult part
                        // and unchecks the adult box; all three quantities are zeroed when a child
                        // count was set.
                        hideAdultRow(row);
                        if (pamChildNum.getValue() > 0 && CollectionUtils.isNotEmpty(dateList)) {
                            addRelationParam(dateList.get(daysPositon), dateList.get(daysPositon), 0, 0, 0, saleReVo);
                            host.refresh();
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            tvName.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // The detail page opens only when this date's price data carries a URL.
                    if (StringUtils.isNotEmpty(priceVo.localDetailUrl)) {
                        Intent intent = new Intent();
                        intent.putExtra("url", priceVo.localDetailUrl);
                        intent.putExtra("title", "");
                        intent.putExtra("isShowActionBar", true);
                        intent.putExtra("isShowCloseView", false);
                        // The extras configure the web view route; the cast that follows requires
                        // the host context to be an Activity, or a ClassCastException is thrown.
                        SchemaRouter.openSchemaWithIntent(host.getContext2(), "hybrid/WebViewActivity", intent);
                        ((Activity) host.getContext2()).overridePendingTransition(R.anim.push_bottom_in,
                                R.anim.lvmm_base_fade_out);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Configures the adult counter from one date's limits and installs listeners that keep the
     * child and extra-bed counters in line with the adult count. With maxNum 0 the adult,
     * extra-bed and child areas, including the child header, are hidden and no listener is set.
     */
    private void bindAdultCounter(View row, final PlusAndMinusView2 pamNum, final PlusAndMinusView2 pamGapNum, final PlusAndMinusView2 pamChildNum, final String type, int maxNum, final int minNum, final int maxChildNum, final int minChildNum, final int maxGapNum, final List<String> allDateList, final int daysPosition, final SuppGoodsSaleReVo salesline) {
        if (maxNum > 0) {
            pamNum.setRange(minNum, maxNum);
            // OPTION sets the step to the whole span, so range 1..3 gives step 2; OPTIONAL steps
            // by one; AMOUNT fixes the value at maxNum and sets both button states to 1.
            if ("OPTION".equals(type)) {
                pamNum.setStep(pamNum.getMaxValue() - pamNum.getMinValue());
            } else if ("OPTIONAL".equals(type)) {
                pamNum.setStep(1);
            } else if ("AMOUNT".equals(type)) {
                pamNum.setValue(maxNum);
                pamNum.setMinusState(1);
                pamNum.setPlusState(1);
            }
            // Clamping after the type setup keeps a value left from an earlier binding inside
            // minNum..maxNum; a value of 5 with range 1..3 becomes 3.
            int value1 = pamNum.getValue();
            if (value1 > maxNum) {
                pamNum.setValue(maxNum);
            } else if (value1 < minNum) {
                pamNum.setValue(minNum);
            }
            pamNum.setListener(new PlusAndMinusView2.OnPlusMinusChangeListener() {
                @Override
                public void onPlus() {
                    pamNum.increase();
                    // Restores the child limit, which onMinus collapses to 0 when the adult count
                    // reaches 0.
                    pamChildNum.setMaxValue(maxChildNum);
                    if ("OPTION".equals(type)) {
                        pamChildNum.setStep(pamChildNum.getMaxValue() - pamChildNum.getMinValue());
                    }
                    // extra beds may not exceed the number of adults
                    if (maxGapNum > pamNum.getValue()) {
                        // With maxGapNum 3, two adults cap extra beds at 2 and four adults keep
                        // the cap at 3; a current value above the new cap is lowered to it.
                        pamGapNum.setMaxValue(pamNum.getValue());
                        if (pamGapNum.getValue() > pamGapNum.getMaxValue()) {
                            pamGapNum.setValue(pamGapNum.getMaxValue());
                        }
                    } else {
                        pamGapNum.setMaxValue(maxGapNum);
                        if (pamGapNum.getValue() > pamGapNum.getMaxValue()) {
                            pamGapNum.setValue(pamGapNum.getMaxValue());
                        }
                    }
                    // allDateList must hold an entry at daysPosition here, or get throws
                    // IndexOutOfBoundsException.
                    addRelationParam(allDateList.get(daysPosition), allDateList.get(daysPosition), pamNum.getValue(), pamChildNum.getValue(), pamGapNum.getValue(), salesline);
                    host.refresh();
                }

                @Override
                public void onTextChange(String value1) {
                }

                @Override
                public void onMinus() {
                    pamNum.decrease();
                    // without adults no children can be booked
                    if (pamNum.getValue() == 0) {
                        pamChildNum.setMaxValue(0);
                        pamChildNum.setMinValue(0);
                        pamChildNum.setValue(0);
                    } else {
                        // Adults remain, so the child counter gets date limits back through
                        // setRange.
                        pamChildNum.setRange(maxChildNum, minChildNum);
                        if ("OPTION".equals(type)) {
                            pamChildNum.setStep(pamChildNum.getMaxValue() - pamChildNum.getMinValue());
                        }
                    }
                    // Lowers the extra-bed cap to the new adult count: a cap of 2 with adults
                    // dropping to 1 gives a cap of 1, and a value of 2 becomes 1. When the cap is
                    // already within the adult count it is reset to maxGapNum.
                    if (pamGapNum.getMaxValue() > pamNum.getValue()) {
                        pamGapNum.setMaxValue(pamNum.getValue());
                        if (pamGapNum.getValue() > pamGapNum.getMaxValue()) {
                            pamGapNum.setValue(pamGapNum.getMaxValue());
                        }
                    } else {
                        pamGapNum.setMaxValue(maxGapNum);
                        if ("OPTION".equals(type)) {
                            pamGapNum.setStep(pamGapNum.getMaxValue() - pamGapNum.getMinValue());
                        }
                    }
                    addRelationParam(allDateList.get(daysPosition), allDateList.get(daysPosition), pamNum.getValue(), pamChildNum.getValue(), pamGapNum.getValue(), salesline);
                    host.refresh();
                }
            });
        } else {
            hideAdultRow(row);
            hideHotelExtra(row);
            hideChildRowWithHeader(row);
        }
    }

    /**
     * Configures the child counter with the same type rules as the adult counter, then restricts
     * it while the adult count is 0; with maxChildNum 0 the child area and its header are hidden.
     */
    private void bindOptionCounter(View row, final PlusAndMinusView2 pamNum, final PlusAndMinusView2 pamChildNum, final String type, final int maxChildNum, final int minChildNum, final PlusAndMinusView2 pamGapNum, final List<String> allDateList, final int daysPosition, final SuppGoodsSaleReVo salesline) {
        if (maxChildNum > 0) {
            pamChildNum.setRange(minChildNum, maxChildNum);
            if ("OPTION".equals(type)) {
                pamChildNum.setStep(pamChildNum.getMaxValue() - pamChildNum.getMinValue());
            } else if ("OPTIONAL".equals(type)) {
                pamChildNum.setStep(1);
            } else if ("AMOUNT".equals(type)) {
                pamChildNum.setValue(maxChildNum);
                pamChildNum.setMinusState(1);
                pamChildNum.setPlusState(1);
            }
            // Relies on bindAdultCounter having set the adult value: with 0 adults the child range
            // collapses to 0..0 and the step becomes 0.
            if (pamNum.getValue() == 0) {
                pamChildNum.setRange(0, 0);
                pamChildNum.setStep(pamChildNum.getMaxValue() - pamChildNum.getMinValue());
            }
            // Clamps against the counter's current bounds, not the raw arguments, so the 0..0
            // collapse above wins: a value of 2 becomes 0.
            int value1 = pamChildNum.getValue();
            if (value1 > pamChildNum.getMaxValue()) {
                pamChildNum.setValue(pamChildNum.getMaxValue());
            } else if (value1 < pamChildNum.getMinValue()) {
                pamChildNum.setValue(pamChildNum.getMinValue());
            }
            pamChildNum.setListener(new PlusAndMinusView2.OnPlusMinusChangeListener() {
                @Override
                public void onPlus() {
                    pamChildNum.increase();
                    // Each change rewrites the full parameter with all three current counts.
                    addRelationParam(allDateList.get(daysPosition), allDateList.get(daysPosition), pamNum.getValue(), pamChildNum.getValue(), pamGapNum.getValue(), salesline);
                    host.refresh();
                }

                @Override
                public void onTextChange(String value1) {
                }

                @Override
                public void onMinus() {
                    pamChildNum.decrease();
                    addRelationParam(allDateList.get(daysPosition), allDateList.get(daysPosition), pamNum.getValue(), pamChildNum.getValue(), pamGapNum.getValue(), salesline);
                    host.refresh();
                }
            });
        } else {
            hideChildRowWithHeader(row);
        }
    }

    /**
     * Configures the extra-bed counter with step 1 and listeners that send each change; with
     * maxGapNum 0 the extra-bed views are hidden instead.
     */
    private void bindGapCounter(final View row, final PlusAndMinusView2 pamNum, final PlusAndMinusView2 pamGapNum, int maxGapNum, final int minGapNum, final PlusAndMinusView2 pamChildNum, final List<String> allDateList, final int daysPosition, final SuppGoodsSaleReVo salesline) {
        if (maxGapNum > 0) {
            pamGapNum.setRange(minGapNum, maxGapNum);
            pamGapNum.setStep(1);
            // If the value read after setRange is below maxGapNum, the upper bound is lowered to
            // that value: with range 0..3 and value 1 the max becomes 1.
            int value1 = pamGapNum.getValue();
            if (value1 < maxGapNum) {
                pamGapNum.setMaxValue(value1);
            }
            // Re-read after the bound change, then clamped into the counter's current min..max.
            value1 = pamGapNum.getValue();
            if (value1 > pamGapNum.getMaxValue()) {
                pamGapNum.setValue(pamGapNum.getMaxValue());
            } else if (value1 < pamGapNum.getMinValue()) {
                pamGapNum.setValue(pamGapNum.getMinValue());
            }
            pamGapNum.setListener(new PlusAndMinusView2.OnPlusMinusChangeListener() {
                @Override
                public void onPlus() {
                    pamGapNum.increase();
                    addRelationParam(allDateList.get(daysPosition), allDateList.get(daysPosition), pamNum.getValue(), pamChildNum.getValue(), pamGapNum.getValue(), salesline);
                    host.refresh();
                }

                @Override
                public void onTextChange(String value1) {

                }

                @Override
                public void onMinus() {
                    pamGapNum.decrease();
                    addRelationParam(allDateList.get(daysPosition), allDateList.get(daysPosition), pamNum.getValue(), pamChildNum.getValue(), pamGapNum.getValue(), salesline);
                    host.refresh();
                }
            });
        } else {
            hideHotelExtra(row);
        }
    }

    private GoodsBaseVo getFirstGoods(SuppGoodsSaleReVo salesline) {
        // Null when the sale line has no goods; only the first goods entry is used in this class.
        return CollectionUtils.isNotEmpty(salesline.goodsVOList) ? salesline.goodsVOList.get(0) : null;
    }

    @Nullable
    private SuppGoodsBaseTimePriceVo getTimePrice(int daysPositon, SuppGoodsSaleReVo salesline) {
        if (CollectionUtils.isNotEmpty(salesline.goodsVOList)) {
            GoodsBaseVo goods = salesline.goodsVOList.get(0);
            List<SuppGoodsBaseTimePriceVo> list = goods.suppGoodsBaseTimePriceVoList;
            if (CollectionUtils.isNotEmpty(list)) {
                if (daysPositon >= 0 && daysPositon <= list.size() - 1) {
                    return list.get(daysPositon);
                }
            }
        }
        return null;
    }

    private void setPriceTexts(TextView tvAdultPrice, TextView tvHotelPrice, TextView tvChildPrice, SuppGoodsBaseTimePriceVo timePrice) {
        // Formats the adult, child and extra-bed prices of one date into the three price views;
        // the adult view uses auditPriceYuan.
        String rmb = "" + StringUtils.formatPrice(timePrice.auditPriceYuan + "") + "";
        String rmbPrice = StringUtils.formatPrice(timePrice.auditPriceYuan + "");
        String rmb1 = "" + StringUtils.formatPrice(timePrice.childPriceYuan + "") + "";
        String rmbChildPrice = StringUtils.formatPrice(timePrice.childPriceYuan + "");
        String rmb2 = "" + StringUtils.formatPrice(timePrice.gapPriceYuan + "") + "";
        String rmbGapPrice = StringUtils.formatPrice(timePrice.gapPriceYuan + "");
        tvAdultPrice.setText(buildPriceText(rmb, rmbPrice));
        tvChildPrice.setText(buildPriceText(rmb1, rmbChildPrice));
        tvHotelPrice.setText(buildPriceText(rmb2, rmbGapPrice));
    }

    private SpannableStringBuilder buildPriceText(String rmb, String price) {
        // Styles the characters from index 1 up to the price length plus one at size 15; for a
        // price string of length 3 the span covers 1..4.
        return new SpanStyleBuilder().setText(rmb).setColor("").setTextSize(15).setStart(1).setEnd(StringUtils.safeString(price).length() + 1).build();
    }

    /**
     * Unchecking here is what later isAdultChecked calls see, so hiding also deselects the adult
     * part; the date grid and the date text are hidden with it.
     */
    private void hideAdultRow(View row) {
        findChildView(row, R.id.adult_line).setVisibility(View.GONE);
        findChildView(row, R.id.tv_adult_num).setVisibility(View.GONE);
        findChildView(row, R.id.adult_num).setVisibility(View.GONE);
        findChildView(row, R.id.hotel_extra_line).setVisibility(View.GONE);
        findChildView(row, R.id.tv_date).setVisibility(View.GONE);
        findChildView(row, R.id.dateSelect).setVisibility(View.GONE);
        findChildView(row, R.id.tv_adult_date).setVisibility(View.GONE);
        CheckBox cbAdultCheck = findChildView(row, R.id.cb_adult_check);
        cbAdultCheck.setChecked(false);
    }

    private void showAdultRow(View row, String type, boolean multiSaleDate) {
        // AMOUNT hides the checkbox so the user cannot deselect the adult part; the box is still
        // set checked, which the child and extra-bed checks read.
        if ("AMOUNT".equals(type)) {
            findChildView(row, R.id.cb_adult_check).setVisibility(View.GONE);
        }
        findChildView(row, R.id.adult_line).setVisibility(View.VISIBLE);
        findChildView(row, R.id.tv_adult_num).setVisibility(View.VISIBLE);
        findChildView(row, R.id.adult_num).setVisibility(View.VISIBLE);
        findChildView(row, R.id.hotel_extra_line).setVisibility(View.VISIBLE);
        findChildView(row, R.id.tv_date).setVisibility(View.VISIBLE);
        if (multiSaleDate) {
            findChildView(row, R.id.dateSelect).setVisibility(View.VISIBLE);
            findChildView(row, R.id.tv_adult_date).setVisibility(View.GONE);
        } else {
            findChildView(row, R.id.dateSelect).setVisibility(View.GONE);
            findChildView(row, R.id.tv_adult_date).setVisibility(View.VISIBLE);
        }
        CheckBox cbAdultCheck = findChildView(row, R.id.cb_adult_check);
        cbAdultCheck.setChecked(true);
    }

    /**
     * Hides the child counter and date views but leaves the rl_child header alone; bindSaleRow
     * uses it when the child part is not selected.
     */
    private void hideChildRow(View row) {
        findChildView(row, R.id.child_line).setVisibility(View.GONE);
        findChildView(row, R.id.tv_child_num).setVisibility(View.GONE);
        findChildView(row, R.id.child_num).setVisibility(View.GONE);
        findChildView(row, R.id.child_num_line).setVisibility(View.GONE);
        findChildView(row, R.id.child_date).setVisibility(View.GONE);
        findChildView(row, R.id.tv_child_date).setVisibility(View.GONE);
        CheckBox cbChildCheck = findChildView(row, R.id.cb_child_check);
        cbChildCheck.setChecked(false);
    }

    /**
     * Like hideChildRow but also hides the rl_child header; the counter binders use it when a max
     * of 0 leaves no children to offer.
     */
    private void hideChildRowWithHeader(View row) {
        findChildView(row, R.id.rl_child).setVisibility(View.GONE);
        findChildView(row, R.id.child_line).setVisibility(View.GONE);
        findChildView(row, R.id.tv_child_num).setVisibility(View.GONE);
        findChildView(row, R.id.child_num).setVisibility(View.GONE);
        findChildView(row, R.id.child_num_line).setVisibility(View.GONE);
        findChildView(row, R.id.child_date).setVisibility(View.GONE);
        findChildView(row, R.id.tv_child_date).setVisibility(View.GONE);
        CheckBox cbChildCheck = findChildView(row, R.id.cb_child_check);
        cbChildCheck.setChecked(false);
    }

    private void showChildRow(View row, String type) {
        // Mirrors showAdultRow for the child part; the checked box lets the child count be sent
        // later.
        if ("AMOUNT".equals(type)) {
            findChildView(row, R.id.cb_child_check).setVisibility(View.GONE);
        }
        findChildView(row, R.id.child_line).setVisibility(View.VISIBLE);
        findChildView(row, R.id.tv_child_num).setVisibility(View.VISIBLE);
        findChildView(row, R.id.child_num).setVisibility(View.VISIBLE);
        findChildView(row, R.id.child_num_line).setVisibility(View.VISIBLE);
        findChildView(row, R.id.child_date).setVisibility(View.VISIBLE);
        findChildView(row, R.id.tv_child_date).setVisibility(View.VISIBLE);
        CheckBox cbChildCheck = findChildView(row, R.id.cb_child_check);
        cbChildCheck.setChecked(true);
    }

    /**
     * The four extra-bed views are always shown or hidden together.
     */
    private void hideHotelExtra(View row) {
        findChildView(row, R.id.adult_num_line).setVisibility(View.GONE);
        findChildView(row, R.id.tv_hotel_extra).setVisibility(View.GONE);
        findChildView(row, R.id.tv_hotel_extra_price).setVisibility(View.GONE);
        findChildView(row, R.id.hotel_extra_num).setVisibility(View.GONE);
    }

    private void showHotelExtra(View row) {
        findChildView(row, R.id.adult_num_line).setVisibility(View.VISIBLE);
        findChildView(row, R.id.tv_hotel_extra).setVisibility(View.VISIBLE);
        findChildView(row, R.id.tv_hotel_extra_price).setVisibility(View.VISIBLE);
        findChildView(row, R.id.hotel_extra_num).setVisibility(View.VISIBLE);
    }

    /**
     * The checkbox state is the adult selection flag, shared by binding and by every listener of
     * the row.
     */
    private boolean isAdultChecked(View row) {
        CheckBox cbAdultCheck = findChildView(row, R.id.cb_adult_check);
        return cbAdultCheck.isChecked();
    }

    private boolean isChildChecked(View row) {
        CheckBox cbChildCheck = findChildView(row, R.id.cb_child_check);
        return cbChildCheck.isChecked();
    }

    /**
     * Needs at least two item views, since it reads item 1 to pick the arrow; the button is only
     * wired, and this only called, when getItemCount() is above 1.
     */
    private void toggleMore() {
        // shows or hides every item row after the first one
        forEachItemView(new Action1() {
            @Override
            public void call(Object obj) {
                toggleVisibility((View) obj);
            }

            public void toggleVisibility(View obj) {
                int position = indexOfItemView(obj);
                // Index 0 is skipped, so the first row never changes visibility here.
                if (position >= 1) {
                    obj.setVisibility(obj.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            }
        });
        String checkMoreText = getItemView(1).getVisibility() == View.VISIBLE ? "" : "";
        // The arrow reflects the state after the flip: up when row 1 is now visible, down when it
        // is folded.
        int drawableId = getItemView(1).getVisibility() == View.VISIBLE ? R.drawable.holiday_group_ic_blue_arrow_up : R.drawable.holiday_group_ic_blue_arrow_down;
        moreButton.setText(checkMoreText);
        moreButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
        moreButton.setCompoundDrawablePadding(DisplayUtils.dpToPx(5));
    }

    private void addRelationParam(String checkIn, String checkOut, int adultQuantity, int childQuantity, int gapQuantity, SuppGoodsSaleReVo saleReVo) {
        // A null sale line is ignored.
        if (saleReVo == null) {
            return;
        }
        // Uses the first goods entry's id, so the sale line must hold at least one goods entry.
        String goodsId = saleReVo.goodsVOList.get(0).suppGoodsId;
        // The total quantity is the sum of the three counts: 2 adults, 1 child and 1 extra bed
        // give 4.
        TicketItemParam param = updateParam(goodsId, saleReVo.categoryId + "", "0", goodsId, adultQuantity + childQuantity + gapQuantity, checkIn, checkOut, adultQuantity, childQuantity);
        if (param != null) {
            // The extra-bed count is not among updateParam's arguments, so it is set on the
            // returned parameter afterwards.
            param.gapQuantity = gapQuantity;
        }
        // Marks the parameter as a relation item.
        param.itemRelationVo = "RELATION";
    }
}
