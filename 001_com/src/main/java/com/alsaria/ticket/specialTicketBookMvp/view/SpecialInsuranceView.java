/*
 * Shows up to two optional insurance rows on a booking form, each with a checkbox, a name, a price
 * and an info icon, plus a link that opens a separate screen for choosing other options. bindData
 * takes the offered goods lists, sorts them, shows the rows that have entries, and then either
 * keeps the previous selection (if its suppGoodsId is still offered) or falls back to the cheapest
 * priced entry. Each name view's tag holds the option currently displayed in that row. The
 * selected fields hold the chosen option, and the checkboxes say whether it is actually bought.
 * Clicks and the other screen's result update this shared state and notify the BookingActions
 * callback. Request, cost and total methods then read it.
 */
package com.alsaria.ticket.specialTicketBookMvp.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alsaria.android.foundation.utils.ActivityResultRequester;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.tellevio.android.view.CheckableLinearLayout;
import com.alsaria.android.ui.layout.DividerLinearLayout;
import com.alsaria.ticket.R;
import com.alsaria.ticket.activity.TicketMoreInsuranceActivity;
import com.alsaria.ticket.bean.ClientInsuranceGoodsVo;
import com.alsaria.ticket.bean.CostDetailVo;
import com.alsaria.ticket.bean.RopTicketCountPriceResponse;
import com.alsaria.ticket.bean.TicketInsuranceVo;
import com.alsaria.ticket.bean.TicketTypeVo;
import com.alsaria.ticket.dialog.InsuranceDescDialog;
import com.alsaria.ticket.specialTicketBookMvp.view.actions.BookingActions;
import com.alsaria.share.sdk.ui.widget.DrawableTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SpecialInsuranceView extends DividerLinearLayout {
    private CheckableLinearLayout retirementLayout;
    private CheckableLinearLayout accidentLayout;
    private CheckBox retirementCheck;
    private CheckBox accidentCheck;
    private DrawableTextView retirementNameView;
    private TextView retirementPriceView;
    private DrawableTextView accidentNameView;
    private TextView accidentPriceView;
    private TextView changeInsuranceView;
    /**
     * Set by updateListVisibility: true when the matching list is non-null and non-empty.
     * updateChangeVisibility reads these two flags, so they must be updated before it runs.
     */
    private boolean hasRetirement;
    private boolean hasAccident;
    /**
     * Can stay non-null while its checkbox is unchecked, because default selection does not check
     * the box. Consumers therefore test both this field and the checkbox.
     */
    private TicketInsuranceVo selectedRetirement;
    private TicketInsuranceVo selectedAccident;
    private List<TicketInsuranceVo> retirementList;
    private List<TicketInsuranceVo> accidentList;
    private InsuranceDescDialog descDialog;
    /**
     * Assigned only in bindData with a non-null vo. The click and result handlers dereference it
     * directly, so bindData must have run before any user interaction.
     */
    private BookingActions callback;
    /**
     * Set when a default choice replaced an option the user had checked. Cleared by
     * consumeChanged.
     */
    private boolean selectionChanged;
    /**
     * Recorded by reset. The retirement default path reads it once and then clears it, so only the
     * first default pick after reset(true) may uncheck the box.
     */
    private boolean autoSelect;

    public SpecialInsuranceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initAttributes() {
        super.initAttributes();
        // Starts hidden; bindData makes it visible once insurance data arrives.
        setVisibility(GONE);
        setOrientation(VERTICAL);
        setDrawDivider(true);
        setDrawTop(false);
        setDrawMiddle(true);
        setDrawBottom(false);
        setStartIndex(1);
        setDividerLeftMargin(DisplayUtils.dpToPx(14));
        setDividerRightMargin(DisplayUtils.dpToPx(14));
        // Must run before bindViews, because the lookups search the children this inflation adds.
        inflate(getContext(), R.layout.specialticket_book_insurance_view, this);
        bindViews(this);
    }

    private void bindViews(final View view) {
        retirementLayout = (CheckableLinearLayout) findChildIn(view, R.id.retirement_insurance_layout);
        accidentLayout = (CheckableLinearLayout) findChildIn(view, R.id.accident_insurance_layout);
        retirementCheck = (CheckBox) findChildIn(view, R.id.retirement_check_view);
        accidentCheck = (CheckBox) findChildIn(view, R.id.accident_check_view);
        retirementNameView = (DrawableTextView) findChildIn(view, R.id.retirement_name_view);
        retirementPriceView = (TextView) findChildIn(view, R.id.retirement_price_view);
        accidentNameView = (DrawableTextView) findChildIn(view, R.id.accident_name_view);
        accidentPriceView = (TextView) findChildIn(view, R.id.accident_price_view);
        changeInsuranceView = (TextView) findChildIn(view, R.id.change_insurance);
        setListeners();
    }

    private void setListeners() {
        retirementLayout.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                toggleInsurance(retirementCheck, retirementNameView);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        accidentLayout.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                toggleInsurance(accidentCheck, accidentNameView);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        retirementNameView.setOnDrawableClickListener(DrawableTextView.ClickWhich.RIGHT, new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                showInsuranceDesc(selectedRetirement, retirementNameView);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        accidentNameView.setOnDrawableClickListener(DrawableTextView.ClickWhich.RIGHT, new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                showInsuranceDesc(selectedAccident, accidentNameView);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        changeInsuranceView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                openMoreInsurance();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Flips the box first and then reads its new state. Checking adopts the option shown in the
     * row's tag; if the tag is null, the previous selection is kept. Unchecking clears the
     * selection. Either way, the callback is told to re-evaluate the order.
     */
    private void toggleInsurance(CheckBox checkBox, TextView nameView) {
        checkBox.toggle();
        // Reference comparison tells which row was clicked, since both rows share this handler.
        boolean isRetirement = checkBox == retirementCheck;
        if (checkBox.isChecked()) {
            if (nameView.getTag() != null) {
                if (isRetirement) {
                    selectedRetirement = (TicketInsuranceVo) nameView.getTag();
                } else {
                    selectedAccident = (TicketInsuranceVo) nameView.getTag();
                }
            }
        } else if (isRetirement) {
            selectedRetirement = null;
        } else {
            selectedAccident = null;
        }
        callback.submitOrder(false);
        callback.submitChecked(false);
    }

    /**
     * The dialog is created lazily once and reused. It prefers the selected option when that
     * option has a goods id, and otherwise uses the row's displayed tag. If neither exists, it
     * shows whatever content the dialog held from an earlier call.
     */
    private void showInsuranceDesc(TicketInsuranceVo selectedInsurance, TextView nameView) {
        TicketInsuranceVo descInsurance = null;
        if (descDialog == null) {
            descDialog = new InsuranceDescDialog(getContext());
        }
        if (selectedInsurance != null && !TextUtils.isEmpty(selectedInsurance.suppGoodsId)) {
            descInsurance = selectedInsurance;
        } else if (nameView.getTag() != null) {
            descInsurance = (TicketInsuranceVo) nameView.getTag();
        }
        if (descInsurance != null) {
            descDialog.setInsuranceVo(descInsurance);
        }
        descDialog.show();
    }

    /**
     * Passes each selection only when its box is checked, along with both full lists. The context
     * must be a FragmentActivity, or the cast throws ClassCastException. The callback handles the
     * result without looking at resultCode.
     */
    private void openMoreInsurance() {
        Intent gotoIntent = new Intent(getContext(), TicketMoreInsuranceActivity.class);
        Bundle args = new Bundle();
        if (retirementCheck.isChecked()) {
            args.putSerializable("retirement", selectedRetirement);
        }
        if (accidentCheck.isChecked()) {
            args.putSerializable("accident", selectedAccident);
        }
        // The lists are cast to Serializable, so the list objects supplied through bindData must
        // be serializable; a null list is stored as null.
        args.putSerializable("retirement_list", (Serializable) retirementList);
        args.putSerializable("accident_list", (Serializable) accidentList);
        gotoIntent.putExtra("bundle", args);
        ActivityResultRequester arr = new ActivityResultRequester((FragmentActivity) getContext());
        arr.startForResult(gotoIntent, 107, new ActivityResultRequester.ResultCallback() {
            @Override
            public void onResult(int requestCode, int resultCode, Intent resultIntent) {
                onMoreInsuranceResult(resultIntent);
            }
        });
    }

    /**
     * Both selections are replaced from the returned bundle. An entry with an empty suppGoodsId
     * unchecks its row. An entry that has an id checks the row and redraws its name, tag and
     * price. A missing entry leaves the checkbox as it was, but the selection field becomes null.
     */
    private void onMoreInsuranceResult(Intent resultIntent) {
        // Without a bundle, nothing changes and the callback is not notified.
        if (resultIntent.getBundleExtra("bundle") == null) {
            return;
        }
        Bundle arr = resultIntent.getBundleExtra("bundle");
        selectedRetirement = (TicketInsuranceVo) arr.getSerializable("retirement");
        selectedAccident = (TicketInsuranceVo) arr.getSerializable("accident");
        if (selectedRetirement != null) {
            if (TextUtils.isEmpty(selectedRetirement.suppGoodsId)) {
                retirementCheck.setChecked(false);
            } else {
                retirementCheck.setChecked(true);
                retirementNameView.setTag(selectedRetirement);
                retirementNameView.setText(selectedRetirement.insuranceName);
                showPrice(selectedRetirement, retirementPriceView, true);
            }
        }
        if (selectedAccident != null) {
            if (TextUtils.isEmpty(selectedAccident.suppGoodsId)) {
                accidentCheck.setChecked(false);
            } else {
                accidentCheck.setChecked(true);
                accidentNameView.setTag(selectedAccident);
                accidentNameView.setText(selectedAccident.insuranceName);
                showPrice(selectedAccident, accidentPriceView, false);
            }
        }
        callback.submitOrder(false);
        callback.submitChecked(false);
    }

    /**
     * Only reset(true) clears the lists and selections and hides everything. reset(false) keeps
     * the previous selections, so the next bindData can match and preserve them.
     */
    public void reset(boolean autoSelect) {
        this.autoSelect = autoSelect;
        if (!autoSelect) {
            return;
        }
        setVisibility(GONE);
        hasRetirement = false;
        hasAccident = false;
        retirementList = null;
        accidentList = null;
        selectedRetirement = null;
        selectedAccident = null;
        retirementLayout.setVisibility(GONE);
        accidentLayout.setVisibility(GONE);
    }

    /**
     * A null vo hides the view and leaves the callback and lists untouched. The order of steps
     * matters: row visibility sets the has-flags, selection checking may need the callback, and
     * the change link reads the flags.
     */
    public void bindData(ClientInsuranceGoodsVo vo, BookingActions callback) {
        if (vo == null) {
            setVisibility(GONE);
            return;
        }
        this.callback = callback;
        retirementList = vo.retirementInsurance;
        accidentList = vo.accidentInsurance;
        if (retirementList != null && retirementList.size() > 1) {
            // Sorts the caller's list in place using TicketInsuranceVo's natural ordering.
            Collections.sort(retirementList);
        }
        if (accidentList != null && accidentList.size() > 1) {
            Collections.sort(accidentList);
        }
        setVisibility(VISIBLE);
        updateListVisibility(retirementList, true);
        updateListVisibility(accidentList, false);
        checkSelectedInsurance();
        updateChangeVisibility();
    }

    private void updateListVisibility(List<TicketInsuranceVo> list, boolean isRetirement) {
        if (list == null || list.isEmpty()) {
            if (isRetirement) {
                hasRetirement = false;
                retirementLayout.setVisibility(GONE);
            } else {
                hasAccident = false;
                accidentLayout.setVisibility(GONE);
            }
        } else if (isRetirement) {
            hasRetirement = true;
            retirementLayout.setVisibility(VISIBLE);
        } else {
            hasAccident = true;
            accidentLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * A selection is kept when any list entry has an equal suppGoodsId, and the row's labels are
     * then left as previously drawn. Otherwise a default is chosen. For example, with selected id
     * "A", the list ["B","A"] keeps it, while ["B"] or a null list picks the cheapest entry. Both
     * list entries and the selection need a non-null id for the equals call.
     */
    private void checkSelectedInsurance() {
        boolean selectedRetirementExists;
        boolean selectedAccidentExists = false;
        if (selectedRetirement != null && retirementList != null) {
            selectedRetirementExists = false;
            for (TicketInsuranceVo insuranceVo : retirementList) {
                if (insuranceVo.suppGoodsId.equals(selectedRetirement.suppGoodsId)) {
                    selectedRetirementExists = true;
                    setVisibility(VISIBLE);
                    break;
                }
            }
        } else {
            selectedRetirementExists = false;
        }
        if (!selectedRetirementExists) {
            selectDefaultRetirement();
        }
        if (selectedAccident != null && accidentList != null) {
            for (TicketInsuranceVo insuranceVo2 : accidentList) {
                if (insuranceVo2.suppGoodsId.equals(selectedAccident.suppGoodsId)) {
                    selectedAccidentExists = true;
                    setVisibility(VISIBLE);
                    break;
                }
            }
        }
        if (!selectedAccidentExists) {
            selectDefaultAccident();
        }
    }

    /**
     * The link is visible whenever at least one list has entries, and hidden only when both rows
     * are hidden.
     */
    private void updateChangeVisibility() {
        if (hasRetirement && hasAccident) {
            changeInsuranceView.setVisibility(VISIBLE);
        } else if (hasRetirement) {
            changeInsuranceView.setVisibility(retirementList.isEmpty() ? GONE : VISIBLE);
        } else if (hasAccident) {
            changeInsuranceView.setVisibility(accidentList.isEmpty() ? GONE : VISIBLE);
        } else {
            changeInsuranceView.setVisibility(GONE);
        }
    }

    /**
     * Shows the cheapest entry in the row but does not check the box. With autoSelect on (consumed
     * here), the box is unchecked when all of these hold: an old selection existed, its id differs
     * from the new one, and the box was checked. For example, old "A" checked and cheapest now "B"
     * leaves "B" unchecked, sets selectionChanged and notifies the callback.
     */
    private void selectDefaultRetirement() {
        TicketInsuranceVo oldVo = selectedRetirement;
        selectedRetirement = findCheapest(retirementList, true);
        setVisibility(VISIBLE);
        if (selectedRetirement == null) {
            return;
        }
        retirementLayout.setVisibility(VISIBLE);
        retirementNameView.setTag(selectedRetirement);
        retirementNameView.setText(selectedRetirement.insuranceName);
        showPrice(selectedRetirement, retirementPriceView, true);
        if (!autoSelect) {
            return;
        }
        autoSelect = false;
        if (oldVo == null) {
            return;
        }
        if (selectedRetirement.suppGoodsId.equals(oldVo.suppGoodsId)) {
            return;
        }
        if (!retirementCheck.isChecked()) {
            return;
        }
        retirementCheck.toggle();
        selectionChanged = true;
        callback.submitOrder(false);
        callback.submitChecked(false);
    }

    /**
     * Same as the retirement default, except that it does not depend on autoSelect. A checked
     * option whose id changed is always unchecked and reported.
     */
    private void selectDefaultAccident() {
        TicketInsuranceVo oldVo = selectedAccident;
        selectedAccident = findCheapest(accidentList, false);
        setVisibility(VISIBLE);
        if (selectedAccident == null) {
            return;
        }
        accidentLayout.setVisibility(VISIBLE);
        accidentNameView.setTag(selectedAccident);
        accidentNameView.setText(selectedAccident.insuranceName);
        showPrice(selectedAccident, accidentPriceView, false);
        if (oldVo == null) {
            return;
        }
        if (selectedAccident.suppGoodsId.equals(oldVo.suppGoodsId)) {
            return;
        }
        if (!accidentCheck.isChecked()) {
            return;
        }
        accidentCheck.toggle();
        selectionChanged = true;
        callback.submitOrder(false);
        callback.submitChecked(false);
    }

    /**
     * Entries without a goods id are skipped, but the first element is the fallback, so a list of
     * only id-less entries returns its first item. Strict comparison keeps the earliest of equal
     * prices. For example, prices "30","20","20" pick the first "20". A null or unparsable
     * sellPrice ends the search with the best found so far, and the row-visibility step is
     * skipped.
     */
    private TicketInsuranceVo findCheapest(List<TicketInsuranceVo> list, boolean isRetirement) {
        TicketInsuranceVo result = null;
        if (list == null || list.isEmpty()) {
            return null;
        }
        double minPrice = Double.MAX_VALUE;
        result = list.get(0);
        try {
            for (TicketInsuranceVo vo : list) {
                if (!TextUtils.isEmpty(vo.suppGoodsId)) {
                    if (minPrice > Double.valueOf(vo.sellPrice).doubleValue()) {
                        minPrice = Double.valueOf(vo.sellPrice).doubleValue();
                        result = vo;
                    }
                }
            }
        } catch (Exception e) {
            // an unparsable price stops the search with the cheapest found so far
            return result;
        }
        if (isRetirement) {
            retirementLayout.setVisibility(VISIBLE);
        } else {
            accidentLayout.setVisibility(VISIBLE);
        }
        return result;
    }

    /**
     * A paid option shows the formatted sellPrice, with a unit suffix that differs between the two
     * rows, unless retreatFlag is set. A free option with a goods id shows a zero price, always
     * with the retirement-row suffix when retreatFlag is false. A free option without an id hides
     * the price view.
     */
    private void showPrice(TicketInsuranceVo ticketInsuranceVo, TextView textView, boolean isRetirement) {
        String str;
        if (!ticketInsuranceVo.freeFlag) {
            str = "¥" + StringUtils.formatPrice(ticketInsuranceVo.sellPrice);
            if (!ticketInsuranceVo.retreatFlag) {
                str = str + (isRetirement ? "/份" : "/人");
            }
            textView.setVisibility(VISIBLE);
            DisplayUtils.setText(textView, str);
        } else if (!TextUtils.isEmpty(ticketInsuranceVo.suppGoodsId)) {
            str = "¥0";
            if (!ticketInsuranceVo.retreatFlag) {
                str = str + "/份";
            }
            DisplayUtils.setText(textView, str);
            textView.setVisibility(VISIBLE);
        } else {
            textView.setVisibility(GONE);
        }
    }

    /**
     * Adds nothing unless the whole view is visible. Each id is sent only when its selection
     * exists, has a goods id and its box is checked.
     */
    public void fillRequestParams(HttpRequestParams requestParams) {
        if (getVisibility() != VISIBLE) {
            return;
        }
        if (selectedRetirement != null && !TextUtils.isEmpty(selectedRetirement.suppGoodsId) && retirementCheck.isChecked()) {
            requestParams.addParam("retreatInsurId", selectedRetirement.suppGoodsId);
        }
        if (selectedAccident != null && !TextUtils.isEmpty(selectedAccident.suppGoodsId) && accidentCheck.isChecked()) {
            requestParams.addParam("unExpInsurId", selectedAccident.suppGoodsId);
        }
    }

    /**
     * The accident quantity is added only when priceData is non-null. Both ids come from
     * fillRequestParams under its own conditions.
     */
    public void fillPriceParams(HttpRequestParams requestParams, RopTicketCountPriceResponse.ClientPriceInfoVo priceData) {
        if (getVisibility() != VISIBLE) {
            return;
        }
        fillRequestParams(requestParams);
        if (priceData != null) {
            requestParams.addIntParam("unExpInsurQuantity", priceData.getIsurQuantity());
        }
    }

    /**
     * Builds a throwaway list only to test whether any checked insurance would produce a cost
     * line.
     */
    public boolean hasCostDetails(RopTicketCountPriceResponse.ClientPriceInfoVo priceData) {
        List<CostDetailVo> costDetails = new ArrayList();
        collectCostDetails(costDetails, priceData);
        return !costDetails.isEmpty();
    }

    public void collectCostDetails(List<CostDetailVo> costDetails, RopTicketCountPriceResponse.ClientPriceInfoVo priceData) {
        addCostDetail(retirementCheck.isChecked(), costDetails, selectedRetirement, priceData);
        addCostDetail(accidentCheck.isChecked(), costDetails, selectedAccident, priceData);
    }

    /**
     * Skips unchecked rows, a hidden view, null options and options without an id. Non-retreat
     * items take their quantity from priceData, so without priceData only retreat items (quantity
     * 1) produce a line. The total is quantity × price; for example, quantity 3 at "25.00" gives
     * 75, then formatted. Free items use "0".
     */
    private void addCostDetail(boolean isChecked, List<CostDetailVo> costDetails, TicketInsuranceVo insuranceVo, RopTicketCountPriceResponse.ClientPriceInfoVo priceData) {
        if (!isChecked) {
            return;
        }
        if (getVisibility() == GONE) {
            return;
        }
        if (insuranceVo == null) {
            return;
        }
        if (TextUtils.isEmpty(insuranceVo.suppGoodsId)) {
            return;
        }
        if (insuranceVo.retreatFlag || priceData != null) {
            CostDetailVo detail = new CostDetailVo();
            detail.categoryName = "保险";
            TicketTypeVo vo = new TicketTypeVo();
            vo.supGoodsName = insuranceVo.insuranceName;
            vo.sellPrice = insuranceVo.freeFlag ? "0" : StringUtils.formatPrice(insuranceVo.sellPrice);
            if (insuranceVo.retreatFlag) {
                vo.quantity = "1";
            } else {
                vo.quantity = priceData.getIsurQuantity() + "";
            }
            if (!insuranceVo.retreatFlag) {
                // Set only for non-retreat items. Reference equality marks whether this item is
                // the current retirement selection.
                vo.isRetirement = insuranceVo == selectedRetirement;
            }
            double quantity = Integer.parseInt(vo.quantity);
            // Parses the value produced by StringUtils.formatPrice. If that output is not a plain
            // number, NumberFormatException propagates to the caller.
            double sellPrice = Double.parseDouble(vo.sellPrice);
            detail.totalPrice = StringUtils.formatPrice((quantity * sellPrice) + "");
            detail.goodsList = Collections.singletonList(vo);
            costDetails.add(detail);
        }
    }

    /**
     * Sums the same cost lines that collectCostDetails builds, so it returns 0.0 when nothing
     * qualifies.
     */
    public double getTotalPrice(RopTicketCountPriceResponse.ClientPriceInfoVo priceData) {
        List<CostDetailVo> costDetails = new ArrayList();
        collectCostDetails(costDetails, priceData);
        double result = 0.0d;
        for (CostDetailVo vo : costDetails) {
            result += Double.parseDouble(vo.totalPrice);
        }
        return result;
    }

    /**
     * Returns true at most once per automatic unchecking, then resets the flag.
     */
    public boolean consumeChanged() {
        if (!selectionChanged) {
            return false;
        }
        selectionChanged = false;
        return true;
    }
}
