/*
 * Shows the bottom bar of the special ticket booking page, with the payable amount, a cost-detail
 * popup and a submit button, and hands a checked order on to the contact screen or to payment. The
 * host supplies a BookingActions callback that returns cost details, reports whether goods are
 * selected and runs validation and booking. It must be set before clicks arrive, since onClick and
 * showCostDetail call it without a null check. showPriceState switches between a loading state
 * that blocks submission and a priced state. setPriceInfo stores the price data that
 * getTotalAmount reads and formats the amount text that startContactActivity forwards.
 */
package com.alsaria.ticket.specialTicketBookMvp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.business.losc.LoscManager;
import com.alsaria.android.foundation.business.losc.LoscUploader;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.uikit.popup.CommonListViewPopupWindow;
import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.ui.layout.DividerLinearLayout;
import com.alsaria.ticket.R;
import com.alsaria.ticket.activity.SpecialOrderContactActivity;
import com.alsaria.ticket.adapter.TicketBookCostDetailAdapter;
import com.alsaria.ticket.bean.ClientOrderBaseVo;
import com.alsaria.ticket.bean.CostDetailVo;
import com.alsaria.ticket.bean.RopTicketCheckOrderResponse;
import com.alsaria.ticket.bean.RopTicketCountPriceResponse;
import com.alsaria.ticket.specialTicketBookMvp.session.TicketBookSession;
import com.alsaria.ticket.specialTicketBookMvp.view.actions.BookingActions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;

/**
 * Desc: 预订提交
 */
public class SpecialSubmitView extends DividerLinearLayout implements View.OnClickListener {
    private View costLayout;
    private TextView amountView;
    private ImageView arrowView;
    private TextView loadingPriceView;
    private View unsubmitView;
    private View submitBottomLine;
    private View submitButton;

    private CommonListViewPopupWindow costDetailPopup;
    private BookingActions callback;
    private TicketBookCostDetailAdapter costDetailAdapter;
    /**
     * Screen position of this view, filled by a posted runnable after the first layout and used as
     * the popup's anchor.
     */
    private int[] screenLocation;
    /**
     * Last formatted amount from showAmount; it stays null until a non-empty amount is shown and
     * is sent as the price extra.
     */
    private String priceText;
    /**
     * Set by setPriceInfo; while it is null, getTotalAmount returns 0.0 because the resulting
     * exception is caught.
     */
    private RopTicketCountPriceResponse.ClientPriceInfoVo priceInfo;

    public SpecialSubmitView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public View getSubmitBottomLine() {
        return submitBottomLine;
    }

    @Override
    protected void initAttributes() {
        super.initAttributes();
        setOrientation(HORIZONTAL);
        setDrawDivider(true);
        setDrawBottom(false);
        // The layout must be inflated before the findChildIn lookups below can find the child
        // views.
        inflate(getContext(), R.layout.special_submit_view, this);

        costLayout = this.findChildIn(this, R.id.cost_layout);
        amountView = (TextView) this.findChildIn(this, R.id.amount_view);
        arrowView = (ImageView) this.findChildIn(this, R.id.arrow_view);
        loadingPriceView = (TextView) this.findChildIn(this, R.id.loading_price_view);
        unsubmitView = this.findChildIn(this, R.id.unsumbit_view);
        submitBottomLine = this.findChildIn(this, R.id.submit_bottom_line);
        submitButton = this.findChildIn(this, R.id.submit_btn);

        costLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // Posted so the location is read after the view has been laid out, when
        // getLocationOnScreen reflects its final position.
        costLayout.post(new Runnable() {
            @Override
            public void run() {
                screenLocation = new int[2];
                SpecialSubmitView.this.getLocationOnScreen(screenLocation);
            }
        });
    }

    public void setCallback(BookingActions callback) {
        this.callback = callback;
    }

    /**
     * Does nothing for an empty list; otherwise builds the popup and adapter on the first call,
     * reuses them afterwards, refreshes the items each time and shows the popup above the bar.
     */
    private void showCostDetail() {
        List<CostDetailVo> costDetails = callback.collectCostDetails();
        if (costDetails.isEmpty()) {
            return;
        }
        if (costDetailPopup == null) {
            costDetailPopup = new CommonListViewPopupWindow(getContext(), true) {
                @Override
                public int getLayoutId() {
                    return R.layout.ticket_listview_poplayout;
                }

                @Override
                public int getPopupHeight() {
                    // Height is the screen height minus the visible frame's top and 43dp: a 1920px
                    // screen with a 72px top and 43dp at density 3 (129px) gives 1719px.
                    return DisplayUtils.getDisplayMetrics(SpecialSubmitView.this.getContext()).heightPixels
                            - DisplayUtils.getVisibleFrame(SpecialSubmitView.this.getContext()).top
                            - DisplayUtils.dp2px(43);
                }
            };
            costDetailPopup.setTitle(getResources().getString(R.string.cost_detail));
            costDetailAdapter = new TicketBookCostDetailAdapter(getContext());
            costDetailPopup.setAdapter(costDetailAdapter);
            // Item clicks are routed into this view's onClick, which reacts only to the cost
            // layout and submit button ids.
            costDetailPopup.setItemClickListener((parent, view, position, id) -> onClick(view));
            costDetailPopup.setAnchorLocation(screenLocation);
            costDetailPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // However the popup is dismissed, the arrow returns to the folded icon.
                    arrowView.setImageResource(R.drawable.fold_ic);
                }
            });
        }
        costDetailAdapter.replaceItems(costDetails);
        costDetailPopup.showInDirection(CommonListViewPopupWindow.SHOW_DIRECTION.SHOW_TOP);
    }

    /**
     * The loading state removes the submit listener, shows unsubmitView and picks its text by
     * hasPlayDate; the priced state makes this view the listener again.
     */
    public void showPriceState(boolean loadingPrice, boolean hasPlayDate) {
        if (loadingPrice) {
            costLayout.setVisibility(GONE);
            loadingPriceView.setText(hasPlayDate ? "为您计价中" : "您还未选择游玩日期");
            loadingPriceView.setVisibility(VISIBLE);
            unsubmitView.setVisibility(VISIBLE);
            submitButton.setOnClickListener(null);
        } else {
            costLayout.setVisibility(VISIBLE);
            loadingPriceView.setVisibility(GONE);
            unsubmitView.setVisibility(GONE);
            submitButton.setOnClickListener(this);
        }
    }

    public void setPriceInfo(RopTicketCountPriceResponse.ClientPriceInfoVo priceInfo) {
        this.priceInfo = priceInfo;
        // priceInfo must be non-null, since getOughtPayToYuan is called on it directly.
        showAmount(priceInfo.getOughtPayToYuan());
    }

    public void showAmount(String amountText) {
        // Empty text clears the amount, and onClick then ignores taps on the cost layout.
        if (StringUtils.isEmpty(amountText)) {
            amountView.setText("");
            return;
        }
        double amount = 0.0;
        try {
            // Unparseable text leaves amount at 0.0, so a zero price is shown instead of an error.
            amount = Double.parseDouble(amountText);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        final int FULL = 1;
        // The amount goes through ArithmeticUtils.divide by one, with 2 as the third argument,
        // before price formatting; the result is kept in priceText.
        double format = ArithmeticUtils.divide(amount, FULL, 2);
        priceText = StringUtils.formatPrice(format + "");
        DisplayUtils.showPrice(amountView, priceText);
    }

    /**
     * Adds positive promotion and coupon amounts back onto the payable amount: payable 80,
     * promotion 15 and coupon 5 give 100. Any exception, including a null priceInfo, is caught,
     * and the sum reached so far is returned, e.g. 80 if the coupon text is not a number.
     */
    public double getTotalAmount() {
        double totalAmount = 0.00;

        try {
            totalAmount = Double.parseDouble(priceInfo.getOughtPayToYuan());

            if (!TextUtils.isEmpty(priceInfo.getPromotionAmountToYuan())
                    && Double.parseDouble(priceInfo.getPromotionAmountToYuan()) > 0) {
                totalAmount += Double.parseDouble(priceInfo.getPromotionAmountToYuan());
            }

            if (!TextUtils.isEmpty(priceInfo.getCouponToYuan())
                    && Double.parseDouble(priceInfo.getCouponToYuan()) > 0) {
                totalAmount += Double.parseDouble(priceInfo.getCouponToYuan());
            }
        } catch (Exception e) {
        }

        return totalAmount;
    }

    /**
     * Puts the session fields and the arguments into one Bundle under the "bundle" extra; the
     * price is priceText from the last showAmount call and is not recomputed.
     */
    public void startContactActivity(RopTicketCheckOrderResponse.RopTicketCheckOrderData checkOrderEntity, HashMap<String, Object> sensorMap, HttpRequestParams bookRequestParams) {
        TicketBookSession session = TicketBookSession.getInstance();
        Intent intent = new Intent(getContext(), SpecialOrderContactActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("sensorMap", sensorMap);
        bundle.putBoolean("is_losc", session.isLosc);
        bundle.putBoolean("from_ticket_special_detail", session.fromTicketDetail);
        bundle.putString("from", session.from);
        bundle.putSerializable("checkOrderEntity", checkOrderEntity);
        bundle.putParcelable("request_params", bookRequestParams);
        bundle.putString("productId", session.productId);
        bundle.putString("price", priceText);
        bundle.putString("bizCategoryId", session.getBizCategoryId());
        intent.putExtra("bundle", bundle);
        getContext().startActivity(intent);
    }

    public void gotoPay(ClientOrderBaseVo orderVo) {
        TicketBookSession session = TicketBookSession.getInstance();
        // The LOSC upload depends only on the session flag; the separate report below also needs a
        // matched product id and a non-empty order id.
        if (session.isLosc) {
            LoscUploader.uploadLosc(getContext(), orderVo.getOrderId());
        }

        // 上报LOSC
        String productId = LoscManager.matchHomeTabProductId2(getContext(), session.productId, "TICKET");
        if (!TextUtils.isEmpty(productId) && !TextUtils.isEmpty(orderVo.getOrderId())) {
            LoscManager.reportOrderLosc(getContext(), orderVo.getOrderId(), productId);
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_ticket_special_detail", session.fromTicketDetail);
        // The "from" value keeps the session's value only when opened from the ticket detail page;
        // otherwise a fixed marker is sent.
        if (session.fromTicketDetail) {
            bundle.putString("from", session.from);
        } else {
            bundle.putString("from", "FROM_SPECIAL_TICKET");
        }
        bundle.putString("orderId", orderVo.getOrderId());
        bundle.putString("productId", session.productId);
        intent.putExtra("bundle", bundle);
        // After routing to payment the host is finished, so getContext() must be an Activity or
        // the cast fails.
        SchemaRouter.openSchemaWithIntent(getContext(), "orderpay/BookOrderPayVSTActivity", intent);
        ((Activity) getContext()).finish();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Every path ends in exactly one trackViewOnClick call, which is why each early return
        // makes the call itself.
        if (v.getId() == R.id.cost_layout) {
            // Taps on the cost layout are ignored while no goods are selected or while the amount
            // text is empty.
            if (!callback.hasSelectedGoods()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            } else if (TextUtils.isEmpty(amountView.getText().toString())) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            EventTracker.trackEvent(getContext(), EventIdsVo.MP063);
            showCostDetail();
            // The arrow follows whether the popup ended up showing; with an empty detail list,
            // nothing is shown and the folded icon is set.
            if (costDetailPopup != null && costDetailPopup.isShowing()) {
                arrowView.setImageResource(R.drawable.unfold_ic);
            } else {
                arrowView.setImageResource(R.drawable.fold_ic);
            }
        } else if (v.getId() == R.id.submit_btn) {
            // unsubmitView is visible only in the loading-price state, so this blocks submission
            // even when a click arrives another way, such as through the popup's item listener.
            if (unsubmitView.getVisibility() == View.VISIBLE) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            EventTracker.trackEvent(getContext(), EventIdsVo.MP058);
            callback.validateAndBook();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
