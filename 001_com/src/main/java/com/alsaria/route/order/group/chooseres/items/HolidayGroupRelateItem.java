/*
 * Builds the add-on purchase section of the resource chooser. Each related sale entry in goods
 * becomes a row with its name, a branch detail link, a unit price, a date choice and a quantity
 * control, and rows past the second can be collapsed behind a toggle button. RelateItemBuilder
 * fills goods and counts before getRootView runs, and every row listener reads counts, so both
 * must be set first. Each date pick, stepper press or checkbox change goes through
 * submitSelection, which writes the quantity and dates into updateParam marked RELATION, and the
 * host is then asked to refresh. hasExpressTicket scans the rows later to report chosen express
 * tickets.
 */
package com.alsaria.route.order.group.chooseres.items;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.base.view.WrapHeightGridView;
import com.alsaria.route.R;
import com.alsaria.route.bean.DateVo;
import com.alsaria.resource.other.FlatClientProdPackageGroupVo.AddtionRelationType;
import com.alsaria.route.bean.GoodsBaseVo;
import com.alsaria.route.bean.SuppGoodsBaseTimePriceVo;
import com.alsaria.route.bean.SuppGoodsSaleReVo;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.order.group.base.SpanStyleBuilder;
import com.alsaria.route.order.group.chooseres.base.BaseChooseResPresenter;
import com.alsaria.route.order.group.chooseres.base.BaseDatePresenter;
import com.alsaria.route.order.group.chooseres.base.ChooseResHostView;
import com.alsaria.route.order.group.chooseres.base.a.DateAdapter;
import com.alsaria.route.order.group.chooseres.base.PresenterHost;
import com.alsaria.route.order.group.detail.ticket.HolidayGroupTicketDetail;
import com.alsaria.route.order.group.detail.visa.HolidayGroupVisaDetail;
import com.alsaria.route.order.view.PlusAndMinusView2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * The "选购" (add-on purchase) group section: a list of related goods, each with a
 * specification row, a date selector and quantity stepper.
 */
public class HolidayGroupRelateItem extends BaseDatePresenter implements View.OnClickListener {

    /** Participant counts needed to compute the selectable ranges. */
    public static class ParticipantCounts {
        /**
         * Adult and child counts are always summed into the party size. That sum is the fixed
         * quantity for AMOUNT entries and the stepper maximum for the others.
         */
        public int adultNum;
        public int childNum;
        public String label;
    }

    /**
     * Related sale entries, one row each. Rows are added in list order, so hasExpressTicket and
     * the last-row divider check both treat a row's position as its index in this list.
     */
    private List<SuppGoodsSaleReVo> goods;
    private ParticipantCounts counts;

    /**
     * Assigned in getRootView before addItemRows fills it. getContainer returns it, so it stays
     * null until the root view has been built.
     */
    private LinearLayout container;
    /**
     * Wired to the click handler only when there are more than two items; otherwise it is hidden
     * along with the change line.
     */
    private TextView moreButton;

    public HolidayGroupRelateItem(ChooseResHostView host) {
        super(host);
    }

    @Override
    public int getLayoutId() {
        return R.layout.holiday_group_relate;
    }

    @Override
    public View getRootView() {
        // With no related goods the section is not shown at all. Null is returned before anything
        // is inflated, so container and moreButton stay null.
        if (!CollectionUtils.isNotEmpty(goods)) {
            return null;
        }
        View root = LayoutInflater.from(context)
                .inflate(R.layout.holiday_group_container, host.getContainerView(), false);

        TextView title = (TextView) findChildView(root, R.id.tv_name);
        container = (LinearLayout) findChildView(root, R.id.container);
        View changeLine = findChildView(root, R.id.change_line);
        moreButton = (TextView) findChildView(root, R.id.tv_check_more);

        title.setText("选购");
        // This must follow the container lookup above, because every row is appended to container.
        addItemRows();

        // The first two rows always stay as built. With more items, toggleMore runs once here to
        // flip the visibility of the rows from index 2 on, which collapses them if they start
        // visible.
        if (getItemCount() > 2) {
            moreButton.setOnClickListener(this);
            toggleMore();
        } else {
            moreButton.setVisibility(View.GONE);
            changeLine.setVisibility(View.GONE);
        }

        return root;
    }

    @Override
    public void initViews() {
    }

    @Override
    public ViewGroup getContainer() {
        return container;
    }

    //==============================================================================================
    //  Item rows
    //==============================================================================================

    private void addItemRows() {
        // Rows are built and added in goods order, keeping each row's position aligned with its
        // index in goods.
        for (int index = 0; index < goods.size(); index++) {
            final SuppGoodsSaleReVo sale = goods.get(index);
            final View itemView = inflateItemView();
            bindItem(itemView, sale, index);
            container.addView(itemView);
        }
    }

    /**
     * Fills one row and wires its listeners. When the entry has sale dates, the default date and
     * quantity are pushed to the order parameters right away, before the user touches anything.
     */
    private void bindItem(final View itemView, final SuppGoodsSaleReVo sale, int position) {
        TextView nameText = (TextView) findChildView(itemView, R.id.tv_name);
        TextView branchText = (TextView) findChildView(itemView, R.id.tv_branch_name);
        TextView priceText = (TextView) findChildView(itemView, R.id.tv_price);
        final CheckBox checkBox = (CheckBox) findChildView(itemView, R.id.cb_check);
        final PlusAndMinusView2 numberView = (PlusAndMinusView2) findChildView(itemView, R.id.number);
        TextView numNumText = (TextView) findChildView(itemView, R.id.tv_num);
        final WrapHeightGridView dateSelect = (WrapHeightGridView) findChildView(itemView, R.id.dateSelect);
        final TextView dateText = (TextView) findChildView(itemView, R.id.tv_date);
        View divideLine = findChildView(itemView, R.id.divide_line);

        // Visa entries use one unit string and every other category uses another. The unit is
        // appended to the price text and to the fixed count text.
        final String unit = EnumCategoryCodeType.category_visa.getKey().equals(sale.categoryId) ? "\u4efd" : "\u5f20";

        if (sale.reProduct != null) {
            nameText.setText(sale.reProduct.productName);
        }
        // The branch name is followed by a grey separator and a detail hint written as HTML. A
        // null branch name becomes empty text rather than the word null.
        if (sale.reProductBranchBaseVo != null) {
            branchText.setText(Html.fromHtml(StringUtils.nullToEmpty(sale.reProductBranchBaseVo.branchName)
                    + " <font color=#999999><small>|</small> 详情 ></font>"));
        }

        // Date selection
        final DateAdapter dateAdapter;
        final boolean isMultiDate;
        // Dates keep the order in which they are returned, and the first one is the default.
        final List<String> availableDates = HolidayOrderUtils.getGoodsSaleDates(sale);
        if (CollectionUtils.isNotEmpty(availableDates)) {
            String defaultDate = availableDates.get(0);
            // A single date needs no picker, so the grid is hidden and the date is shown as plain
            // month-day text.
            if (availableDates.size() == 1) {
                isMultiDate = false;
                dateAdapter = null;
                showSingleDate(dateSelect, dateText);
                dateText.setText(extractMonthDay(availableDates.get(0)));
            } else {
                // Every date becomes a DateVo, and only the default date is marked checked, so the
                // adapter starts with that date selected. Marking happens before grouping and
                // sorting, so the flag travels with its date.
                isMultiDate = true;
                List<DateVo> dateList = new ArrayList<>();
                for (String item : availableDates) {
                    DateVo date = new DateVo();
                    date.date = item;
                    date.isCheck = defaultDate.equals(item);
                    dateList.add(date);
                }
                List<DateVo> grouped = groupAndSortDates(dateList);
                dateAdapter = new DateAdapter(context, grouped);
                dateAdapter.setListener(new DateAdapter.DateSelectListener() {
                    @Override
                    public void onDateSelected(String date) {
                        // AMOUNT entries always use the whole party size; other entries use the
                        // stepper's current value. The picked date is sent as both start and end
                        // date, and the refresh is skipped while the quantity is 0.
                        int num = AddtionRelationType.AMOUNT.getKey().equals(sale.reType)
                                ? counts.adultNum + counts.childNum : numberView.getValue();
                        submitSelection(num, date, date, sale);
                        if (num > 0) {
                            host.refresh();
                        }
                    }
                });
                dateSelect.setAdapter(dateAdapter);
            }

            // Default selection
            int defaultNum = AddtionRelationType.AMOUNT.getKey().equals(sale.reType)
                    ? counts.adultNum + counts.childNum : numberView.getValue();
            // This runs before the stepper's range and value are set below, so a non-AMOUNT entry
            // submits whatever value the stepper holds at this moment.
            submitSelection(defaultNum, defaultDate, defaultDate, sale);
        } else {
            // With no sale dates, nothing is submitted here. isMultiDate stays true with no
            // adapter, so the later listeners find no selected date and submit nothing.
            isMultiDate = true;
            dateAdapter = null;
        }

        // Specification and pricing
        final boolean multiDateFinal = isMultiDate;
        // Final copies let the anonymous listeners below capture the date mode and the adapter.
        final DateAdapter adapterFinal = dateAdapter;
        // Without goods specs, the price, stepper range and quantity listeners are never set.
        if (CollectionUtils.isNotEmpty(sale.goodsVOList)) {
            // Only the first spec drives the price and the quantity, and submitSelection takes its
            // id from this same first entry.
            final GoodsBaseVo publicSpec = sale.goodsVOList.get(0);
            showPrice(publicSpec, priceText, unit);

            // AMOUNT entries offer no choice of quantity. The checkbox and stepper are hidden and
            // the party size is shown instead, e.g. 2 adults and 1 child show 3 followed by the
            // unit.
            if (AddtionRelationType.AMOUNT.getKey().equals(sale.reType)) {
                showTotalOnly(itemView);
                numNumText.setText(String.valueOf(counts.adultNum + counts.childNum) + unit);
            } else {
                // The spec is edited in place. The stepper now runs from 0 to the party size, and
                // the original minimum is kept in minReal as the smallest non-zero amount that can
                // be bought.
                publicSpec.maxQuantity = counts.adultNum + counts.childNum;
                publicSpec.minReal = publicSpec.minQuantity;
                publicSpec.minQuantity = 0;

                numberView.setRange(publicSpec.minQuantity, publicSpec.maxQuantity);
                // The stepper starts at the zeroed minimum, so nothing is bought until the user
                // steps up.
                numberView.setValue(publicSpec.minQuantity);

                numberView.setListener(new PlusAndMinusView2.OnPlusMinusChangeListener() {
                    @Override
                    public void onMinus() {
                        // From the maximum, a minus press on an OPTION entry jumps straight to 0.
                        // Other entries jump from minReal to 0, e.g. with minReal 2 and value 2,
                        // the step becomes 2 and the value drops to 0.
                        if (AddtionRelationType.OPTION.getKey().equals(sale.reType)) {
                            if (numberView.getValue() == publicSpec.maxQuantity) {
                                numberView.setStep(publicSpec.maxQuantity - publicSpec.minQuantity);
                            }
                        } else {
                            if (numberView.getValue() == publicSpec.minReal) {
                                numberView.setStep(publicSpec.minReal);
                            }
                        }
                        numberView.decrease();
                        // The step goes back to 1 after every press, so the larger jump applies
                        // only at these boundary values.
                        numberView.setStep(1);

                        int value = numberView.getValue();
                        // The new value is submitted with the single date or the adapter's
                        // selected date. If there is neither, the value is not submitted.
                        if (!multiDateFinal) {
                            submitSelection(value, availableDates.get(0),
                                    availableDates.get(0), sale);
                        } else if (adapterFinal != null && adapterFinal.getSelectedDate() != null) {
                            submitSelection(value, adapterFinal.getSelectedDate().date,
                                    adapterFinal.getSelectedDate().date, sale);
                        }
                        // The refresh runs even when the new value is 0, unlike in onPlus.
                        host.refresh();
                    }

                    @Override
                    public void onPlus() {
                        if (AddtionRelationType.OPTION.getKey().equals(sale.reType)) {
                            // From 0, a plus press on an OPTION entry jumps to the full party
                            // size. Other entries jump from 0 to minReal, e.g. with a party of 4
                            // and minReal 2, OPTION goes 0 to 4, while others go 0, 2, 3, 4.
                            if (numberView.getValue() == publicSpec.minQuantity) {
                                numberView.setStep(publicSpec.maxQuantity - publicSpec.minQuantity);
                            }
                        } else {
                            if (numberView.getValue() == 0) {
                                numberView.setStep(publicSpec.minReal);
                            }
                        }
                        numberView.increase();
                        numberView.setStep(1);

                        int value = numberView.getValue();
                        if (!multiDateFinal) {
                            submitSelection(value, availableDates.get(0),
                                    availableDates.get(0), sale);
                        } else if (adapterFinal != null && adapterFinal.getSelectedDate() != null) {
                            submitSelection(value, adapterFinal.getSelectedDate().date,
                                    adapterFinal.getSelectedDate().date, sale);
                        }
                        if (value > 0) {
                            host.refresh();
                        }
                    }

                    @Override
                    public void onTextChange(String s) {
                    }
                });

                // Quantity and date controls start hidden and appear only after the checkbox is
                // ticked.
                hideQuantityControls(itemView);
            }
        }

        // The last row hides its divider but keeps the divider's space, because it is set to
        // INVISIBLE rather than GONE.
        if (position == goods.size() - 1) {
            divideLine.setVisibility(View.INVISIBLE);
        }

        branchText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Ticket categories open the ticket detail and visa opens the visa detail. Any
                // other category only records the click.
                if (EnumCategoryCodeType.category_single_ticket.getKey().equals(sale.categoryId)
                        || EnumCategoryCodeType.category_other_ticket.getKey().equals(sale.categoryId)) {
                    new HolidayGroupTicketDetail(context).loadFromSaleVo(sale);
                } else if (EnumCategoryCodeType.category_visa.getKey().equals(sale.categoryId)) {
                    new HolidayGroupVisaDetail(context).handleSaleInfo(sale);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int value;
                if (isChecked) {
                    // Ticking shows the controls, picking the date grid or the single date text to
                    // match the date mode, then resubmits the current quantity and date.
                    showQuantityControls(itemView, multiDateFinal);

                    value = AddtionRelationType.AMOUNT.getKey().equals(sale.reType)
                            ? counts.adultNum + counts.childNum : numberView.getValue();
                    if (!multiDateFinal) {
                        submitSelection(value, availableDates.get(0),
                                availableDates.get(0), sale);
                    } else if (adapterFinal != null && adapterFinal.getSelectedDate() != null) {
                        submitSelection(value, adapterFinal.getSelectedDate().date,
                                adapterFinal.getSelectedDate().date, sale);
                    }
                    if (value > 0) {
                        host.refresh();
                    }
                } else {
                    // Unticking submits quantity 0 with empty dates. The refresh check that
                    // follows still uses the party size or the stepper value, not the 0 that was
                    // submitted.
                    hideQuantityControls(itemView);
                    submitSelection(0, "", "", sale);

                    value = AddtionRelationType.AMOUNT.getKey().equals(sale.reType)
                            ? counts.adultNum + counts.childNum : numberView.getValue();
                    if (value > 0) {
                        host.refresh();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
    }

    private void showSingleDate(WrapHeightGridView dateSelect, TextView dateText) {
        dateSelect.setVisibility(View.GONE);
        dateText.setVisibility(View.VISIBLE);
    }

    /**
     * Used for AMOUNT entries, where the user can neither opt out nor change the count.
     */
    private void showTotalOnly(View itemView) {
        CheckBox checkBox = (CheckBox) findChildView(itemView, R.id.cb_check);
        PlusAndMinusView2 numberView = (PlusAndMinusView2) findChildView(itemView, R.id.number);
        TextView numNumText = (TextView) findChildView(itemView, R.id.tv_num);
        checkBox.setVisibility(View.GONE);
        numberView.setVisibility(View.GONE);
        numNumText.setVisibility(View.VISIBLE);
    }

    /**
     * Renders the price of the first time-price entry of the spec. If that list is empty, the
     * filter ends the chain and the price text is left as it was, and take(1) keeps any later
     * entries from overwriting the first.
     */
    public void showPrice(final GoodsBaseVo publicSpec, final TextView priceText, final String unit) {
        Observable.just(publicSpec)
                .filter(new Func1<GoodsBaseVo, Boolean>() {
                    @Override
                    public Boolean call(GoodsBaseVo goodsBaseSpecificationVo) {
                        return CollectionUtils.isNotEmpty(goodsBaseSpecificationVo.suppGoodsBaseTimePriceVoList);
                    }
                })
                .flatMap(new Func1<GoodsBaseVo, Observable<SuppGoodsBaseTimePriceVo>>() {
                    @Override
                    public Observable<SuppGoodsBaseTimePriceVo> call(GoodsBaseVo goodsBaseSpecificationVo) {
                        return Observable.from(goodsBaseSpecificationVo.suppGoodsBaseTimePriceVoList);
                    }
                })
                .take(1)
                .subscribe(new Action1<SuppGoodsBaseTimePriceVo>() {
                    @Override
                    public void call(SuppGoodsBaseTimePriceVo timePriceVo) {
                        String price = StringUtils.formatPrice("" + timePriceVo.priceYuan);
                        // The text is a one-character currency sign, the price, a slash and the
                        // unit. The span runs from index 1 to the price length plus 1, so it
                        // covers just the digits, e.g. for price 128 it covers indices 1 to 4.
                        String priceString = "\u00a5" + price + "/" + unit;
                        SpannableStringBuilder spannable = new SpanStyleBuilder()
                                .setText(priceString)
                                .setColor("#333333")
                                .setTextSize(14)
                                .setStart(1)
                                .setEnd(StringUtils.nullToEmpty(price).length() + 1)
                                .build();
                        priceText.setText(spannable);
                    }
                });
    }

    /**
     * isMultiDate chooses between showing the date grid and showing the single date text.
     */
    private void showQuantityControls(View itemView, boolean isMultiDate) {
        findChildView(itemView, R.id.ll_num_container).setVisibility(View.VISIBLE);
        findChildView(itemView, R.id.branch_line).setVisibility(View.VISIBLE);
        findChildView(itemView, R.id.number_line).setVisibility(View.VISIBLE);
        findChildView(itemView, R.id.ll_date_container).setVisibility(View.VISIBLE);
        if (isMultiDate) {
            findChildView(itemView, R.id.dateSelect).setVisibility(View.VISIBLE);
            findChildView(itemView, R.id.tv_date).setVisibility(View.GONE);
        } else {
            findChildView(itemView, R.id.dateSelect).setVisibility(View.GONE);
            findChildView(itemView, R.id.tv_date).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the same four containers that showQuantityControls reveals. The date grid and date
     * text keep their own visibility, which applies again when the containers reappear.
     */
    private void hideQuantityControls(View itemView) {
        findChildView(itemView, R.id.ll_num_container).setVisibility(View.GONE);
        findChildView(itemView, R.id.branch_line).setVisibility(View.GONE);
        findChildView(itemView, R.id.number_line).setVisibility(View.GONE);
        findChildView(itemView, R.id.ll_date_container).setVisibility(View.GONE);
    }

    //==============================================================================================
    //  Check more / less
    //==============================================================================================

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only moreButton is registered with this listener, and the id check limits toggling to
        // that button.
        if (v.getId() == R.id.tv_check_more) {
            toggleMore();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Flips the visibility of every row from index 2 on, then reads row 2's new state to set the
     * label and arrow. Rows 0 and 1 are never touched, and the method is called only after more
     * than two items are known to exist.
     */
    private void toggleMore() {
        forEachItemView(new Action1<View>() {
            @Override
            public void call(View itemView) {
                int index = indexOfItemView(itemView);
                if (index < 2) {
                    return;
                }
                itemView.setVisibility(itemView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        // A visible row 2 means the list is expanded, so the button offers to collapse with an up
        // arrow; otherwise it offers more with a down arrow.
        String title = getItemView(2).getVisibility() == View.VISIBLE ? "收起" : "查看更多";
        int iconId = getItemView(2).getVisibility() == View.VISIBLE
                ? R.drawable.holiday_group_ic_blue_arrow_up : R.drawable.holiday_group_ic_blue_arrow_down;
        moreButton.setText(title);
        moreButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconId, 0);
        moreButton.setCompoundDrawablePadding(DisplayUtils.dpToPx(5));
    }

    //==============================================================================================
    //  Express ticket check
    //==============================================================================================

    /**
     * @return true if any selected ticket entry has goods of type EXPRESSTYPE_DISPLAY.
     */
    public boolean hasExpressTicket() {
        // The list only collects matches, and its being non-empty is the result. An entry with
        // several matching specs is added once per match, which does not change the answer.
        final List<SuppGoodsSaleReVo> result = new ArrayList<>();
        forEachItemView(new Action1<View>() {
            @Override
            public void call(View itemView) {
                CheckBox checkBox = (CheckBox) findChildView(itemView, R.id.cb_check);
                PlusAndMinusView2 numberView = (PlusAndMinusView2) findChildView(itemView, R.id.number);
                TextView numNumText = (TextView) findChildView(itemView, R.id.tv_num);

                // A row counts as chosen when it is ticked with a quantity above 0, or when its
                // count text is non-empty, which bindItem sets for AMOUNT entries.
                if (((checkBox.isChecked() && numberView.getValue() > 0)
                        || StringUtils.isNotEmpty(numNumText.getText().toString()))) {
                    SuppGoodsSaleReVo suppGoodsSaleReVo = goods.get(indexOfItemView(itemView));
                    if (EnumCategoryCodeType.category_single_ticket.getKey().equals(suppGoodsSaleReVo.categoryId)
                            || EnumCategoryCodeType.category_other_ticket.getKey().equals(suppGoodsSaleReVo.categoryId)) {
                        // Any spec whose goodsType equals EXPRESSTYPE_DISPLAY, ignoring case,
                        // marks the entry. Null specs are skipped.
                        for (int index = 0; index < suppGoodsSaleReVo.goodsVOList.size(); index++) {
                            GoodsBaseVo goodsBaseSpecificationVo = suppGoodsSaleReVo.goodsVOList.get(index);
                            if (goodsBaseSpecificationVo != null
                                    && "EXPRESSTYPE_DISPLAY".equalsIgnoreCase(goodsBaseSpecificationVo.goodsType)) {
                                result.add(suppGoodsSaleReVo);
                            }
                        }
                    }
                }
            }
        });
        return CollectionUtils.isNotEmpty(result);
    }

    private void submitSelection(int quantity, String startDate, String endDate, SuppGoodsSaleReVo sale) {
        // goodsVOList must hold at least one entry. The first spec's suppGoodsId is passed as both
        // id arguments of updateParam, along with the category id as text, a fixed 0, the dates
        // and the party counts, and the returned record is marked RELATION.
        String branchId = sale.goodsVOList.get(0).suppGoodsId;
        updateParam(branchId, sale.categoryId + "", "0", branchId, quantity,
                startDate, endDate, counts.adultNum, counts.childNum).itemRelationVo = "RELATION";
    }

    /** Fluent builder for this item. */
    public static class RelateItemBuilder extends PresenterHost {

        /**
         * Held until bindPresenter copies them into the new item. Both setters must be called
         * before the presenter is created, because getRootView and the row listeners read these
         * values.
         */
        private List<SuppGoodsSaleReVo> goods;
        private ParticipantCounts counts;

        public RelateItemBuilder(ChooseResHostView host) {
            this.chooseView = host;
        }

        public RelateItemBuilder setGoods(List<SuppGoodsSaleReVo> goods) {
            this.goods = goods;
            return this;
        }

        public RelateItemBuilder setCounts(ParticipantCounts counts) {
            this.counts = counts;
            return this;
        }

        @Override
        protected BaseChooseResPresenter createPresenter() {
            return bindPresenter();
        }

        /**
         * Each call makes a new item that shares the same list and counts objects. bindItem later
         * edits the GoodsBaseVo objects in that list in place.
         */
        protected HolidayGroupRelateItem bindPresenter() {
            HolidayGroupRelateItem presenter = new HolidayGroupRelateItem(chooseView);
            presenter.goods = goods;
            presenter.counts = counts;
            return presenter;
        }
    }
}
