/*
 * Shows the coupon row of the ticket booking form. initView inflates the row and leaves it hidden.
 * A tap on the coupon strip checks that a play date is set, then bundles the current coupon state
 * with request params built from the presenter's order data and opens the coupon screen for a
 * result. handleCouponResult stores what comes back, asks the presenter to refresh, and shows
 * either a "不使用" hint or the saved amount.
 */
package com.alsaria.ticket.ticketBookMvp.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.business.BusinessConfig;
import com.alsaria.android.foundation.business.LoginUtils;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.ui.layout.DividerLinearLayout;
import com.alsaria.ticket.R;
import com.alsaria.ticket.ticketBookMvp.params.CouponParamsBuilder;
import com.alsaria.ticket.ticketBookMvp.view.presenter.CouponPresenter;
import com.alsaria.ticket.utils.IntentRouter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class CouponInfoViewBak extends DividerLinearLayout implements View.OnClickListener{

    private CouponPresenter couponPresenter;
    /**
     * Sent to the coupon screen and read back from its result; it is reset to false whenever a
     * non-empty coupon id comes back.
     */
    private boolean operateCoupon;
    /**
     * Id of the applied coupon; it is passed to the coupon screen and compared with the returned
     * code to skip repeat picks.
     */
    public String usedCouponId;
    private boolean isEditCoupon;
    private View couponJuanLayout, couponLine, selectedBox;
    private TextView editCouponView, selectView;
    private ImageView promotionBox, couponBox;
    private LinearLayout promotionsLayout, orderFillCouponAction;
    /**
     * True after the coupon screen returns an empty code, false after it returns a real one.
     */
    private boolean noCouponSelected;

    public CouponInfoViewBak(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        super.initView();
        // The row starts hidden; nothing in this class makes it visible again.
        setVisibility(GONE);
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.ticket_book_coupon_view_bak, this);
        couponJuanLayout = findView(this, R.id.coupon_juan_layout);
        couponLine = findView(this,R.id.coupon_line);
        editCouponView = (TextView) findView(this, R.id.edit_coupon);
        selectView = (TextView) findView(this, R.id.select_view);
        promotionBox = (ImageView) findView(this,R.id.promotion_box);
        couponBox = (ImageView) findView(this,R.id.coupon_box);
        promotionsLayout = (LinearLayout) findView(this,R.id.promotions_layout);
        orderFillCouponAction = (LinearLayout) findView(this, R.id.order_fill_coupon_action);

        couponJuanLayout.setOnClickListener(this);

        // Logged-out users get a hint and an "add code" label instead of account coupons.
        if(!LoginUtils.isLogin(getContext())) {
            editCouponView.setHint("未登录不可享受账户内优惠");
            selectView.setText("添加优惠券码");
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // 优惠券条
        if(v.getId() == R.id.coupon_juan_layout) {
            // Without a play date, a toast is shown and the click ends. onClickEventExit runs
            // before every return so each enter is paired with an exit.
            if(TextUtils.isEmpty(BusinessConfig.playDate)) {
                ToastUtils.showToast(getContext(), R.drawable.comm_face_fail, "请选择游玩时间", 0);
                NBSEventTraceEngine.onClickEventExit();
                return;
            }

            // While the coupon box is visible but is not the selected box, taps on the strip are
            // ignored.
            if(couponBox.getVisibility() == VISIBLE && selectedBox != couponBox) {
                NBSEventTraceEngine.onClickEventExit();
                return;
            }

            EventTracker.onEvent(getContext(), EventIdsVo.MP056);

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("usedCouponId", usedCouponId);
            bundle.putBoolean("isEditCoupon", isEditCoupon);
            bundle.putString("from", "from_ticket");
            // Request params are built from the presenter's current order data at tap time, so
            // they reflect the latest order.
            HttpRequestParams requestParams = CouponParamsBuilder.getInstance().buildParams(couponPresenter.getOrderData());
            bundle.putParcelable("requestParams", requestParams);
            bundle.putBoolean("operateCoupon", operateCoupon);
            intent.putExtra("bundle", bundle);
            // Opens the coupon screen with request code 104, and the callback passes the returned
            // Intent to handleCouponResult.
            new IntentRouter((FragmentActivity) getContext()).startForResult(intent, "coupon/UseCouponActivity", 104, new IntentRouter.ResultCallback() {
                @Override
                public void onResult(int requestCode, int resultCode, Intent data) {
                    handleCouponResult(data);
                }
            });
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void handleCouponResult(Intent data) {
        if (data.getExtras() != null) {
            Bundle bundle = data.getExtras();
            String mCode = bundle.getString("sendCouponCode");
            // If the returned non-null code equals the one already applied, nothing changes and no
            // refresh happens; a null code falls through.
            if (mCode != null && mCode.equals(usedCouponId))
                return;

            usedCouponId = mCode;
            isEditCoupon = bundle.getBoolean("isEditCoupon");
            String saveMoney = bundle.getString("saveMoney");
            operateCoupon = bundle.getBoolean("operateCoupon");
            // The presenter is refreshed with false on every changed result, before the label
            // below is updated.
            couponPresenter.refresh(false);
            // An empty code means no coupon: the price text is cleared and a grey "不使用" hint is
            // shown.
            if (StringUtils.isEmpty(usedCouponId)) {
                noCouponSelected = true;
                editCouponView.setHintTextColor(0xff666666);
                editCouponView.setText("");
                editCouponView.setHint("不使用");
            } else {
                noCouponSelected = false;
                // A chosen coupon always clears operateCoupon, whatever the screen returned for
                // it.
                operateCoupon = false;
                showCouponPrice(saveMoney);
            }
        }
    }

    private void showCouponPrice(String couponPrice){
        double totlePrice = 0;
        try{
            // A non-numeric string such as "abc" is caught and leaves the amount at 0.
            totlePrice = Double.parseDouble(couponPrice);
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        // The parsed amount is passed through ArithmeticUtils.multiply by 1.0 with argument 2,
        // formatted with formatPrice, and shown with a "-¥" prefix as a discount.
        DisplayUtils.setText(editCouponView, "-¥" + StringUtils.formatPrice("" + ArithmeticUtils.multiply(totlePrice, 1.0, 2)));
        editCouponView.setVisibility(VISIBLE);

    }
}
