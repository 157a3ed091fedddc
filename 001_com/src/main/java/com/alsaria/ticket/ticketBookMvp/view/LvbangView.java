/*
 * Shows an optional row for deducting points from the price and feeds that choice into requests
 * and the cost breakdown. update redraws the row from each price result. It hides and unchecks the
 * row when display is off, disables the checkbox when use is not allowed, or else lets a tap on
 * the row toggle it and ask the callback to recheck insurance. The checkbox state is what
 * addUseFlagParam, addDeductParams and addDiscountCost all read. addDeductParams also uses the
 * deduction values stored by the last update that showed the row.
 */
package com.alsaria.ticket.ticketBookMvp.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.ui.layout.DividerLinearLayout;
import com.alsaria.ticket.R;
import com.alsaria.ticket.bean.CostDetailVo;
import com.alsaria.ticket.bean.RopTicketCountPriceResponse;
import com.alsaria.ticket.ticketBookMvp.view.callback.TicketBookCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.swiftfintech.pay.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class LvbangView extends DividerLinearLayout {

    private View containerView;
    private View layoutView;
    private TextView nameView;
    private CheckBox checkBox;

    private String deductPoint;
    private String deductAmount;

    public LvbangView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initAttributes() {
        // Divider drawing is set before inflating: middle dividers only, inset 14dp on each side,
        // starting at index 1.
        super.initAttributes();
        setVisibility(GONE);
        setOrientation(VERTICAL);
        setDrawDivider(true);
        setDrawTop(false);
        setDrawMiddle(true);
        setDrawBottom(false);
        setStartIndex(1);
        setDividerLeftMargin(DisplayUtils.dpToPx(14));
        setDividerRightMargin(DisplayUtils.dpToPx(14));

        inflate(getContext(), R.layout.ticket_book_lvbang_view, this);
        // Child lookups need the inflated layout, so bindViews runs after inflate.
        bindViews(this);
    }

    private void bindViews(View view) {
        containerView = view.findViewById(R.id.lvbang_container_name);
        layoutView = view.findViewById(R.id.lvbang_layout);
        nameView = (TextView) view.findViewById(R.id.lvbang_name_view);
        checkBox = (CheckBox) view.findViewById(R.id.lvbang_check_view);
    }

    public void update(final RopTicketCountPriceResponse.ClientPriceInfoVo vo, final TicketBookCallback callback) {
        // A missing level or a false display flag hides the row and unchecks the box. No deduction
        // is then sent or listed until a later update shows it again.
        if (vo == null || vo.clientTicketLvpoundUseVO == null || !vo.clientTicketLvpoundUseVO.displayLvpound) {
            setVisibility(GONE);
            setLvbangVisible(false);
            checkBox.setChecked(false);
            return;
        }

        setVisibility(VISIBLE);
        setLvbangVisible(true);

        // Stored for addDeductParams and refreshed only when the row is displayed; a hidden row
        // leaves the previous values in place.
        deductPoint = vo.clientTicketLvpoundUseVO.deductPoint;
        deductAmount = vo.clientTicketLvpoundUseVO.deductAmount;

        if (!vo.clientTicketLvpoundUseVO.canUseFlag) {
            checkBox.setBackground(getResources().getDrawable(com.alsaria.android.foundation.R.drawable.comm_circle_unclickable));
            // Unusable: the box is unchecked, styled as disabled and the row's toggle listener is removed.
            checkBox.setChecked(false);
            checkBox.setClickable(false);
            layoutView.setOnClickListener(null);
        } else {
            checkBox.setBackground(getResources().getDrawable(com.alsaria.android.foundation.R.drawable.agreement_selector));
            // The box itself never takes taps; toggling goes through the whole row, which also
            // triggers checkInsurance with true.
            checkBox.setClickable(false);

            layoutView.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    checkBox.setChecked(!checkBox.isChecked());
                    callback.checkInsurance(true);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        nameView.setText(vo.clientTicketLvpoundUseVO.desc);

        // The name container opens the explanation dialog only when the deduction config exists.
        // vo is the object captured from this update call, not any later one.
        containerView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (vo != null && vo.clientTicketLvpoundUseVO != null && vo.clientTicketLvpoundUseVO.lvpoundDeductConfigBO != null) {
                    // The dialog height is 20% of the screen height, e.g. 400 px on a 2000 px
                    // screen; getContext() must be an Activity for the cast below.
                    BangDetailDialog detailDialog = new BangDetailDialog(getContext(), "驴镑抵现说明", (int) (DisplayUtil.getScreenHeight(getContext()) * 0.20)) {
                        @Override
                        public List<String> getDetailItems() {
                            // Lines come from lvpoundPopTextList. When a pop link exists, a
                            // numbered "如何赚驴镑?" line is appended: two items give "3.如何赚驴镑?". The
                            // append goes into the config's own list, so a later call finds it as
                            // the last item and returns without adding it twice.
                            List<String> detailItems = null;
                            if (vo.clientTicketLvpoundUseVO.lvpoundDeductConfigBO != null
                                    && vo.clientTicketLvpoundUseVO.lvpoundDeductConfigBO.lvpoundPopTextList != null) {
                                detailItems = vo.clientTicketLvpoundUseVO.lvpoundDeductConfigBO.lvpoundPopTextList;
                            }
                            if (!StringUtils.isEmpty(vo.clientTicketLvpoundUseVO.lvpoundDeductConfigBO.lvpoundPopLink)) {
                                if (detailItems == null) {
                                    detailItems = new ArrayList<String>();
                                }
                                if (detailItems.size() > 0) {
                                    String last = detailItems.get(detailItems.size() - 1);
                                    if (!StringUtils.isEmpty(last) && last.contains(".如何赚驴镑?")) {
                                        return detailItems;
                                    }
                                }
                                detailItems.add((detailItems.size() + 1) + ".如何赚驴镑?");
                            }
                            return detailItems;
                        }

                        @Override
                        public String getPageUrl() {
                            // The link is returned only when it is non-empty; otherwise the dialog
                            // gets null.
                            return vo.clientTicketLvpoundUseVO.lvpoundDeductConfigBO == null
                                    || StringUtils.isEmpty(vo.clientTicketLvpoundUseVO.lvpoundDeductConfigBO.lvpoundPopLink)
                                    ? null : vo.clientTicketLvpoundUseVO.lvpoundDeductConfigBO.lvpoundPopLink;
                        }
                    };

                    Activity activity = (Activity) getContext();
                    detailDialog.showAtLocation(activity.getWindow().getDecorView(), 0, 0, 0);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Both children are toggled together, and a null child is skipped.
     */
    private void setLvbangVisible(boolean visible) {
        if (visible) {
            if (layoutView != null) {
                layoutView.setVisibility(View.VISIBLE);
            }
            if (containerView != null) {
                containerView.setVisibility(View.VISIBLE);
            }
        } else {
            if (layoutView != null) {
                layoutView.setVisibility(View.GONE);
            }
            if (containerView != null) {
                containerView.setVisibility(View.GONE);
            }
        }
    }

    public void addUseFlagParam(HttpRequestParams params) {
        // The flag is always sent, and it is true only when the box is checked.
        if (checkBox != null && checkBox.isChecked()) {
            params.addBooleanParam("useLvpoundFlag", true);
        } else {
            params.addBooleanParam("useLvpoundFlag", false);
        }
    }

    public void addDeductParams(HttpRequestParams params) {
        // Deduction values go out only with a checked box; if the row was never displayed, they
        // are null.
        if (checkBox != null && checkBox.isChecked()) {
            params.addParam("deductLvpoundPoint", deductPoint);
            params.addParam("deductLvpoundAmount", deductAmount);
        }
    }

    public void addDiscountCost(List<CostDetailVo> costDetailVoList, RopTicketCountPriceResponse.ClientPriceInfoVo vo) {
        if (vo == null || vo.clientTicketLvpoundUseVO == null) {
            return;
        }

        // A discount line is added only for a checked box. It uses the yuan amount from this price
        // result rather than the stored fields.
        if (checkBox != null && checkBox.isChecked()) {
            CostDetailVo detail = new CostDetailVo();
            detail.categoryName = "驴镑抵现";
            detail.isDiscount = true;
            String deductAmountToYuan = vo.clientTicketLvpoundUseVO.deductAmountToYuan;
            // Falls back to "0" when StringUtils.isEmpty holds for the yuan amount.
            detail.totalPrice = StringUtils.isEmpty(deductAmountToYuan) ? "0" : deductAmountToYuan;
            costDetailVoList.add(detail);
        }
    }
}
