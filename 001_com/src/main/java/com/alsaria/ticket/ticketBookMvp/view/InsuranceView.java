/*
 * Shows up to two optional insurance rows, one retirement product and one accident product, each
 * with a checkbox, a name with an info icon and a price, and turns the checked ones into ids,
 * request parameters and cost lines. bindData takes the product lists, sorts them and shows a row
 * for each non-empty list. It keeps a previous choice only if its suppGoodsId is still offered and
 * otherwise defaults to the cheapest product. Toggling a row, picking in
 * TicketMoreInsuranceActivity, or an automatic uncheck after a default change calls the callback's
 * requestPrice and checkInsurance. The shown products live in selectedRetirement and
 * selectedAccident and are copied into each name view's tag, which toggling reads back. bindData
 * must run before any interaction because it stores the callback.
 */
package com.alsaria.ticket.ticketBookMvp.view;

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
import com.alsaria.ticket.ticketBookMvp.view.callback.TicketBookCallback;
import com.alsaria.share.sdk.ui.widget.DrawableTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InsuranceView extends DividerLinearLayout {


    private CheckableLinearLayout retirementLayout;
    private CheckableLinearLayout accidentLayout;
    private CheckBox retirementCheck;
    private CheckBox accidentCheck;
    private DrawableTextView retirementName;
    private TextView retirementPrice;
    private DrawableTextView accidentName;
    private TextView accidentPrice;
    private TextView changeInsurance;

    /**
     * Lists from the last bindData call, sorted in place when they hold more than one item. They
     * are searched for defaults and passed in full to the more-insurance screen.
     */
    private List<TicketInsuranceVo> retirementList;
    private List<TicketInsuranceVo> accidentList;

    /**
     * True when the matching list was non-empty at the last bind; updateChangeButton reads these
     * flags.
     */
    private boolean hasRetirementOptions;
    private boolean hasAccidentOptions;

    /**
     * The product currently shown in each row. A non-null value does not mean the product is
     * bought: the row's checkbox decides whether it is sent or costed.
     */
    private TicketInsuranceVo selectedRetirement;
    private TicketInsuranceVo selectedAccident;

    /**
     * Created on the first info-icon tap and reused afterwards.
     */
    private InsuranceDescDialog insuranceDescDialog;

    //是否选中状态被改变
    private boolean selectionChanged;

    /**
     * Set by reset(true) and cleared by selectDefaultRetirement once it finds a default. Only
     * while this flag is set can that method uncheck the retirement box automatically.
     */
    private boolean resetPending;

    /**
     * Stored by bindData and called from clicks, picker results and automatic unchecks.
     */
    private TicketBookCallback callback;

    public InsuranceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Starts hidden, and bindData or a default selection makes the view visible. The divider setup
     * matches the other booking sections: middle dividers only, from index 1, with 14dp insets.
     */
    @Override
    protected void initAttributes() {
        super.initAttributes();
        setVisibility(GONE);
        setOrientation(DividerLinearLayout.VERTICAL);
        setDrawDivider(true);
        setDrawTop(false);
        setDrawMiddle(true);
        setDrawBottom(false);
        setStartIndex(1);
        setDividerLeftMargin(DisplayUtils.dpToPx(14));
        setDividerRightMargin(DisplayUtils.dpToPx(14));
        inflate(getContext(), R.layout.ticket_book_insurance_view, this);
        bindViews(this);
    }

    private void bindViews(View view) {
        retirementLayout = (CheckableLinearLayout) findChildIn(view, R.id.retirement_insurance_layout);
        accidentLayout = (CheckableLinearLayout) findChildIn(view, R.id.accident_insurance_layout);
        retirementCheck = (CheckBox) findChildIn(view, R.id.retirement_check_view);
        accidentCheck = (CheckBox) findChildIn(view, R.id.accident_check_view);
        retirementName = (DrawableTextView) findChildIn(view, R.id.retirement_name_view);
        retirementPrice = (TextView) findChildIn(view, R.id.retirement_price_view);
        accidentName = (DrawableTextView) findChildIn(view, R.id.accident_name_view);
        accidentPrice = (TextView) findChildIn(view, R.id.accident_price_view);
        changeInsurance = (TextView) findChildIn(view, R.id.change_insurance);
        bindClickListeners();
    }

    /**
     * Each handler runs the row behaviour first and then reports the click to the analytics
     * helper.
     */
    private void bindClickListeners() {
        retirementLayout.setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                toggleInsurance(retirementCheck, retirementName);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        accidentLayout.setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                toggleInsurance(accidentCheck, accidentName);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // A tap on the right-hand drawable of a name opens the description for that row.
        retirementName.setOnDrawableClickListener(DrawableTextView.ClickWhich.RIGHT, new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                showInsuranceDesc(selectedRetirement, retirementName);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        accidentName.setOnDrawableClickListener(DrawableTextView.ClickWhich.RIGHT, new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                showInsuranceDesc(selectedAccident, accidentName);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        changeInsurance.setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                openMoreInsurance();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Flips the box first, then acts on the new state. Checking restores the product from the
     * row's tag, which selectDefault or onInsuranceResult set. Unchecking clears the selection,
     * but the name and price stay on screen. A reprice and an insurance check are requested in
     * both cases.
     */
    private void toggleInsurance(CheckBox checkBox, TextView nameTextView) {
        checkBox.toggle();
        // The rows are told apart by checkbox identity.
        boolean isRetirement = checkBox == retirementCheck;
        if (checkBox.isChecked()) {
            if (nameTextView.getTag() != null) {
                if (isRetirement) {
                    selectedRetirement = (TicketInsuranceVo) nameTextView.getTag();
                } else {
                    selectedAccident = (TicketInsuranceVo) nameTextView.getTag();
                }
            }
        } else {
            if (isRetirement) {
                selectedRetirement = null;
            } else {
                selectedAccident = null;
            }
        }
        callback.requestPrice(false);
        callback.checkInsurance(false);
    }

    /**
     * A selection without suppGoodsId falls back to the product in the label's tag. If neither
     * exists, the dialog shows whatever product it was last given.
     */
    private void showInsuranceDesc(TicketInsuranceVo vo, TextView labelView) {
        if (insuranceDescDialog == null) {
            insuranceDescDialog = new InsuranceDescDialog(getContext());
        }
        if (vo != null && !TextUtils.isEmpty(vo.suppGoodsId)) {
            insuranceDescDialog.setInsuranceVo(vo);
        } else {
            if (labelView.getTag() != null) {
                insuranceDescDialog.setInsuranceVo((TicketInsuranceVo) labelView.getTag());
            }
        }
        insuranceDescDialog.show();
    }

    /**
     * Only checked selections go into the bundle, so unchecked rows open in the picker with
     * nothing chosen. Both full lists go along so the picker can offer alternatives. The result
     * returns through ActivityResultRequester under request code 107, which requires getContext to
     * be a FragmentActivity for the cast.
     */
    private void openMoreInsurance() {
        Intent intent = new Intent(getContext(), TicketMoreInsuranceActivity.class);
        Bundle bundle = new Bundle();
        if (retirementCheck.isChecked()) {
            bundle.putSerializable("retirement", selectedRetirement);
        }
        if (accidentCheck.isChecked()) {
            bundle.putSerializable("accident", selectedAccident);
        }
        // The casts require the list implementations to be Serializable.
        bundle.putSerializable("retirement_list", (Serializable) retirementList);
        bundle.putSerializable("accident_list", (Serializable) accidentList);
        intent.putExtra("bundle", bundle);
        ActivityResultRequester rr = new ActivityResultRequester((FragmentActivity) getContext());
        rr.startForResult(intent, 107, new ActivityResultRequester.ResultCallback() {
            @Override
            public void onResult(int requestCode, int resultCode, Intent data) {
                onInsuranceResult(data);
            }
        });
    }

    /**
     * Both fields are overwritten with what the picker returned. An entry with an empty
     * suppGoodsId unchecks its row but leaves the old name and price. A missing entry nulls the
     * field without touching the checkbox, so the ids, parameters and costs then skip that row.
     */
    private void onInsuranceResult(Intent data) {
        if (data.getBundleExtra("bundle") == null) {
            return;
        }
        Bundle bundle = data.getBundleExtra("bundle");

        selectedRetirement = (TicketInsuranceVo) bundle.getSerializable("retirement");
        selectedAccident = (TicketInsuranceVo) bundle.getSerializable("accident");

        if (selectedRetirement != null) {
            if (TextUtils.isEmpty(selectedRetirement.suppGoodsId)) {
                retirementCheck.setChecked(false);
            } else {
                retirementCheck.setChecked(true);
                retirementName.setTag(selectedRetirement);
                retirementName.setText(selectedRetirement.insuranceName);
                showPrice(selectedRetirement, retirementPrice, true);
            }
        }

        if (selectedAccident != null) {
            if (TextUtils.isEmpty(selectedAccident.suppGoodsId)) {
                accidentCheck.setChecked(false);
            } else {
                accidentCheck.setChecked(true);
                accidentName.setTag(selectedAccident);
                accidentName.setText(selectedAccident.insuranceName);
                showPrice(selectedAccident, accidentPrice, false);
            }
        }

        // Repricing is requested whatever came back, as long as the bundle was present.
        callback.requestPrice(false);
        callback.checkInsurance(false);
    }

    /**
     * 默认false，当保险筛选的时候变为true,当保险变化后变为false
     * 下一次发起请求的时候重新选择默认选中的保险选项
     */
    public void reset(boolean flag) {
        resetPending = flag;
        //表示没有筛选后的重新选择保险计算最低保险
        if (!flag) {
            return;
        }
        // Clearing the lists and selections makes the next bindData see no previous choice, so
        // both rows get fresh cheapest defaults. resetPending stays true until
        // selectDefaultRetirement consumes it.
        setVisibility(GONE);
        hasRetirementOptions = false;
        hasAccidentOptions = false;
        selectedRetirement = null;
        selectedAccident = null;
        retirementList = null;
        accidentList = null;
        retirementLayout.setVisibility(GONE);
        accidentLayout.setVisibility(GONE);
    }

    public void bindData(ClientInsuranceGoodsVo data, TicketBookCallback callback) {
        // Null data hides the view but keeps the previous callback, lists and selections.
        if (data == null) {
            setVisibility(GONE);
            return;
        }
        this.callback = callback;
        retirementList = data.retirementInsurance;
        accidentList = data.accidentInsurance;
        // Sorting uses TicketInsuranceVo's natural ordering and reorders the same list objects
        // that data holds.
        if (retirementList != null && retirementList.size() > 1) {
            Collections.sort(retirementList);
        }
        if (accidentList != null && accidentList.size() > 1) {
            Collections.sort(accidentList);
        }

        setVisibility(VISIBLE);

        // Order matters. The lists and row visibility are set first, so validateSelection can
        // search the lists, and updateChangeButton then reads the flags that updateGroupVisibility
        // just set.
        updateGroupVisibility(retirementList, true);
        updateGroupVisibility(accidentList, false);

        validateSelection();
        updateChangeButton();
    }

    private void updateGroupVisibility(List<TicketInsuranceVo> list, boolean isRetirement) {
        if (list == null || list.isEmpty()) {
            if (isRetirement) {
                hasRetirementOptions = false;
                retirementLayout.setVisibility(GONE);
            } else {
                hasAccidentOptions = false;
                accidentLayout.setVisibility(GONE);
            }
        } else {
            if (isRetirement) {
                hasRetirementOptions = true;
                retirementLayout.setVisibility(VISIBLE);
            } else {
                hasAccidentOptions = true;
                accidentLayout.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * A previous selection survives a rebind only when an item with the same suppGoodsId is in the
     * new list. Otherwise, including when nothing was selected, the cheapest product becomes the
     * default. Example: previous id A and a new list of B and C selects the cheaper of B and C.
     * Every list item needs a non-null suppGoodsId for the equals call.
     */
    private void validateSelection() {
        boolean isRetirementInList = false;

        if (selectedRetirement != null && retirementList != null) {
            for (TicketInsuranceVo goodsVo : retirementList) {
                if (goodsVo.suppGoodsId.equals(selectedRetirement.suppGoodsId)) {
                    setVisibility(VISIBLE);
                    isRetirementInList = true;
                    break;
                }
            }
        }

        if (!isRetirementInList) {
            selectDefaultRetirement();
        }

        boolean isAccidentInList = false;

        if (selectedAccident != null && accidentList != null) {
            for (TicketInsuranceVo goodsVo : accidentList) {
                if (goodsVo.suppGoodsId.equals(selectedAccident.suppGoodsId)) {
                    setVisibility(VISIBLE);
                    isAccidentInList = true;
                    break;
                }
            }
        }
        if (!isAccidentInList) {
            selectDefaultAccident();
        }
    }

    /**
     * The button shows whenever at least one row has options. The isEmpty checks agree with the
     * flags, since a flag is only true for a non-empty list.
     */
    private void updateChangeButton() {
        if ((hasRetirementOptions && hasAccidentOptions)) {
            changeInsurance.setVisibility(VISIBLE);
        } else if (hasRetirementOptions) {
            changeInsurance.setVisibility(retirementList.isEmpty() ? GONE : VISIBLE);
        } else if (hasAccidentOptions) {
            changeInsurance.setVisibility(accidentList.isEmpty() ? GONE : VISIBLE);
        } else {
            changeInsurance.setVisibility(GONE);
        }
    }

    /**
     * Replaces the retirement selection with the cheapest product and shows its name and price.
     * The checkbox is left as it is, so a new default appears unchecked unless the box was already
     * checked. With an empty or null list, the field becomes null and the method stops after
     * making the whole view visible.
     */
    private void selectDefaultRetirement() {
        TicketInsuranceVo previousSelection = selectedRetirement;
        selectedRetirement = findCheapest(retirementList, true);
        setVisibility(VISIBLE);
        if (selectedRetirement == null) {
            return;
        }
        retirementLayout.setVisibility(VISIBLE);
        retirementName.setTag(selectedRetirement);
        retirementName.setText(selectedRetirement.insuranceName);
        showPrice(selectedRetirement, retirementPrice, true);
        // resetPending is consumed only when a default was found, and the automatic uncheck below
        // can only happen while it is set.
        if (resetPending) {
            resetPending = false;
        } else {
            return;
        }
        // The box is unchecked only if there was a previous product, the new default has a
        // different id and the box was checked. In that case the checked state does not carry over
        // to a different product: selectionChanged is raised and repricing is requested.
        if (previousSelection == null) {
            return;
        }
        if (selectedRetirement.suppGoodsId.equals(previousSelection.suppGoodsId)) {
            return;
        }
        if (!retirementCheck.isChecked()) {
            return;
        }
        retirementCheck.toggle();
        selectionChanged = true;
        callback.requestPrice(false);
        callback.checkInsurance(false);
    }

    /**
     * Same flow as selectDefaultRetirement but without the resetPending gate. Whenever a previous
     * accident product is replaced by a default with another id while its box is checked, the box
     * is unchecked and repricing is requested.
     */
    private void selectDefaultAccident() {
        TicketInsuranceVo previousSelection = selectedAccident;
        selectedAccident = findCheapest(accidentList, false);
        setVisibility(VISIBLE);
        if (selectedAccident == null) {
            return;
        }
        accidentLayout.setVisibility(VISIBLE);
        accidentName.setTag(selectedAccident);
        accidentName.setText(selectedAccident.insuranceName);
        showPrice(selectedAccident, accidentPrice, false);
        if (previousSelection == null) {
            return;
        }
        if (selectedAccident.suppGoodsId.equals(previousSelection.suppGoodsId)) {
            return;
        }
        if (!accidentCheck.isChecked()) {
            return;
        }
        accidentCheck.toggle();
        selectionChanged = true;
        callback.requestPrice(false);
        callback.checkInsurance(false);
    }

    /**
     * Entries without suppGoodsId are skipped, and when none qualify the first entry is returned.
     * Only a strictly lower price replaces the current best, so ties keep the earlier item.
     * Example: prices 30, 20, 20 return the second item.
     */
    private TicketInsuranceVo findCheapest(List<TicketInsuranceVo> list, boolean isRetirement) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        TicketInsuranceVo result = null;
        try {
            double cheapestPrice = Double.MAX_VALUE;
            result = list.get(0);
            for (TicketInsuranceVo goodsVo : list) {
                if (!TextUtils.isEmpty(goodsVo.suppGoodsId)) {
                    if (cheapestPrice > Double.valueOf(goodsVo.sellPrice)) {
                        result = goodsVo;
                        cheapestPrice = Double.valueOf(goodsVo.sellPrice);
                    }
                }
            }
            // When a price fails to parse, the exception skips this step, so the row's visibility
            // is not changed here.
            if (isRetirement) {
                retirementLayout.setVisibility(View.VISIBLE);
            } else {
                accidentLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // an unparsable price keeps the cheapest one found so far
        }
        return result;
    }

    /**
     * Paid products show ¥ plus StringUtils.formatPrice of sellPrice, followed by /份 on the
     * retirement row or /人 on the accident row unless retreatFlag is set. Free products show ¥0,
     * with /份 unless retreatFlag is set. A free product without suppGoodsId hides the price.
     */
    private void showPrice(TicketInsuranceVo vo, TextView view, boolean isRetirement) {
        if (!vo.freeFlag) {
            String text = "¥" + StringUtils.formatPrice(vo.sellPrice);
            if (!vo.retreatFlag) {
                text += isRetirement ? "/份" : "/人";
            }
            view.setVisibility(VISIBLE);
            DisplayUtils.setText(view, text);
        } else {

            if (!TextUtils.isEmpty(vo.suppGoodsId)) {
                String text = "¥0";
                if (!vo.retreatFlag) {
                    text += "/份";
                }
                DisplayUtils.setText(view, text);
                view.setVisibility(VISIBLE);
            } else {
                view.setVisibility(GONE);
            }
        }
    }

    /**
     * An id is added only when the view is visible, the box is checked and suppGoodsId is
     * non-empty. Retirement comes first, so the list holds zero to two ids.
     */
    public List<String> getSelectedIds() {
        List<String> result = new ArrayList<>();
        if (getVisibility() != VISIBLE) {
            return result;
        }
        if (selectedRetirement != null && !TextUtils.isEmpty(selectedRetirement.suppGoodsId) && retirementCheck.isChecked()) {
            result.add(selectedRetirement.suppGoodsId);
        }
        if (selectedAccident != null && !TextUtils.isEmpty(selectedAccident.suppGoodsId) && accidentCheck.isChecked()) {
            result.add(selectedAccident.suppGoodsId);
        }
        return result;
    }

    /**
     * Uses the same three conditions as getSelectedIds and adds retreatInsurId and unExpInsurId
     * only for chosen products.
     */
    public void fillParams(HttpRequestParams params) {
        if (getVisibility() != VISIBLE) {
            return;
        }
        if (selectedRetirement != null && !TextUtils.isEmpty(selectedRetirement.suppGoodsId) && retirementCheck.isChecked()) {
            params.addParam("retreatInsurId", selectedRetirement.suppGoodsId);
        }

        if (selectedAccident != null && !TextUtils.isEmpty(selectedAccident.suppGoodsId) && accidentCheck.isChecked()) {
            params.addParam("unExpInsurId", selectedAccident.suppGoodsId);
        }
    }

    /**
     * The quantity from info is added whenever info is non-null and the view is visible, even if
     * no accident product is checked.
     */
    public void fillParamsWithQuantity(HttpRequestParams params, RopTicketCountPriceResponse.ClientPriceInfoVo info) {
        if (getVisibility() != View.VISIBLE) {
            return;
        }

        fillParams(params);
        if (info != null) {
            params.addParam("unExpInsurQuantity", info.getIsurQuantity());
        }
    }

    /**
     * Builds the cost lines into a throwaway list and reports whether at least one checked product
     * would be costed.
     */
    public boolean hasCost(RopTicketCountPriceResponse.ClientPriceInfoVo info) {
        List<CostDetailVo> costDetailVo = new ArrayList<>();
        collectCosts(costDetailVo, info);

        return !costDetailVo.isEmpty();
    }

    /**
     * Appends at most one CostDetailVo per checked row to the caller's list, retirement first.
     */
    public void collectCosts(List<CostDetailVo> cost_detail, RopTicketCountPriceResponse.ClientPriceInfoVo info) {
        addCostDetail(retirementCheck.isChecked(), cost_detail, selectedRetirement, info);
        addCostDetail(accidentCheck.isChecked(), cost_detail, selectedAccident, info);
    }

    /**
     * Products with retreatFlag count once; others take their quantity from info and are skipped
     * when info is null. Free products cost 0. Example: no retreatFlag, sellPrice 15 and
     * getIsurQuantity 3 give quantity 3 and a total of 45 before formatPrice. Both quantity and
     * the formatted price must parse as numbers.
     */
    private void addCostDetail(boolean selected, List<CostDetailVo> costList,
                               TicketInsuranceVo selectedInsuranceVo, RopTicketCountPriceResponse.ClientPriceInfoVo info) {
        if (!selected) {
            return;
        }
        if (getVisibility() == GONE) {
            return;
        }
        if (selectedInsuranceVo == null) {
            return;
        }
        if (TextUtils.isEmpty(selectedInsuranceVo.suppGoodsId)) {
            return;
        }
        if (!selectedInsuranceVo.retreatFlag && info == null) {
            return;
        }
        TicketTypeVo ticketTypeVo = new TicketTypeVo();
        ticketTypeVo.supGoodsName = selectedInsuranceVo.insuranceName;
        ticketTypeVo.sellPrice = selectedInsuranceVo.freeFlag ? "0" : StringUtils.formatPrice(selectedInsuranceVo.sellPrice);
        if (selectedInsuranceVo.retreatFlag) {
            ticketTypeVo.quantity = "1";
        } else {
            ticketTypeVo.quantity = info.getIsurQuantity() + "";
        }
        if (!selectedInsuranceVo.retreatFlag) {
            // isRetirement is set only for non-retreat products, by identity with
            // selectedRetirement.
            ticketTypeVo.isRetirement = selectedInsuranceVo == selectedRetirement;
        }
        double totalCost = Integer.parseInt(ticketTypeVo.quantity) * Double.parseDouble(ticketTypeVo.sellPrice);
        CostDetailVo costDetailVo = new CostDetailVo();
        costDetailVo.categoryName = "保险";
        costDetailVo.goodsList = Collections.singletonList(ticketTypeVo);
        costDetailVo.totalPrice = StringUtils.formatPrice(totalCost + "");
        costList.add(costDetailVo);
    }


    /**
     * Sums the totalPrice of each line from collectCosts, so the result is 0 when nothing is
     * checked or the view is hidden.
     */
    public double getTotalCost(RopTicketCountPriceResponse.ClientPriceInfoVo info) {
        List<CostDetailVo> costDetailVo = new ArrayList<>();
        collectCosts(costDetailVo, info);
        double totalCost = 0;
        for (CostDetailVo CostDetailVo : costDetailVo) {
            totalCost += Double.parseDouble(CostDetailVo.totalPrice);
        }
        return totalCost;
    }

    /**
     * Read-and-clear: returns true once after an automatic uncheck in either selectDefault method,
     * then false until the next one.
     */
    public boolean consumeSelectionChanged() {
        if (selectionChanged) {
            selectionChanged = false;
            return true;
        }
        return false;
    }
}
