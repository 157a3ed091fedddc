package com.alsaria.ticket.ticketBookMvp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.tellevio.android.model.OrderContactModel;
import com.alsaria.ticket.R;
import com.alsaria.ticket.adapter.TicketBookCostDetailAdapter;
import com.alsaria.ticket.bean.ClientOrderBaseVo;
import com.alsaria.ticket.bean.CostDetailVo;
import com.alsaria.ticket.bean.RopTicketCheckOrderResponse;
import com.alsaria.ticket.bean.RopTicketCountPriceResponse;
import com.alsaria.ticket.ticketBookMvp.support.TicketBookParams;
import com.alsaria.ticket.ticketBookMvp.view.callback.TicketBookCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class SubmitOrderView extends DividerLinearLayout implements View.OnClickListener {
    private View costLayout;
    private TextView amountView;
    private TextView savedView;
    private ImageView arrowView;
    private TextView loadingPriceView;
    private View unsubmitView;
    private View submitBottomLine;
    private View submitBtn;

    private TicketBookCallback callback;
    private CommonListViewPopupWindow costPopup;
    private TicketBookCostDetailAdapter costAdapter;

    private CouponInfoView couponView;
    private int[] location;
    private String amountText;

    public SubmitOrderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setOrientation(LinearLayout.HORIZONTAL);
        setDrawDivider(true);
        setDrawBottom(false);
        inflate(getContext(), R.layout.ticket_book_submit_view,this);
        costLayout=findChildIn(this,R.id.cost_layout);
        amountView=(TextView) findChildIn(this,R.id.amount_view);
        savedView=(TextView) findChildIn(this,R.id.saved_view);
        arrowView=(ImageView) findChildIn(this,R.id.arrow_view);
        loadingPriceView=(TextView) findChildIn(this,R.id.loading_price_view);
        unsubmitView=findChildIn(this,R.id.unsumbit_view);
        submitBottomLine=findChildIn(this,R.id.submit_bottom_line);
        submitBtn=findChildIn(this,R.id.submit_btn);
        costLayout.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        // Reads the screen position after a layout pass; before layout it would come back as
        // zeros. Until this runs, location stays null. It is handed to the popup only once, when
        // the popup is first built.
        costLayout.post(new Runnable(){
            @Override
            public void run() {
                location=new int[2];
                getLocationOnScreen(location);
            }
        });
    }

    public void setCallback(TicketBookCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns without showing anything when the callback gives an empty list. The popup and
     * adapter are built once and reused, so the anchor location is fixed at the first show.
     */
    private void showCostDetail(){
        List<CostDetailVo> details=callback.getCostDetails();
        if(details.isEmpty()){
            return;
        }
        if(costPopup ==null){
            costPopup =new CommonListViewPopupWindow(getContext(),true){

                @Override
                public int getLayoutId() {
                    return R.layout.ticket_listview_poplayout;
                }

                @Override
                public int getPopupHeight() {
                    // Height is the screen height minus the top of the visible area minus 43dp.
                    // For example, a 1920px screen with top 72 at density 3 gives 1920 - 72 - 129
                    // = 1719px.
                    return DisplayUtils.getScreenMetrics(SubmitOrderView.this.getContext()).heightPixels
                            - DisplayUtils.getVisibleRect(SubmitOrderView.this.getContext()).top
                            - DisplayUtils.dpToPx(43);
                }
            };
            costPopup.setTitle(getResources().getString(R.string.cost_detail));
            costAdapter=new TicketBookCostDetailAdapter(getContext());
            costPopup.setAdapter(costAdapter);
            costPopup.setAnchorView(this);
            costPopup.setAnchorLocation(location);
            // Dismissing by any route resets the arrow to folded; onClick sets it to unfolded only
            // while the popup is showing.
            costPopup.setOnDismissListener(new PopupWindow.OnDismissListener(){

                @Override
                public void onDismiss() {
                    arrowView.setImageResource(R.drawable.fold_ic);
                }
            });
        }
        costAdapter.replaceItems(details);
        costPopup.showInDirection(CommonListViewPopupWindow.SHOW_DIRECTION.SHOW_TOP);
    }

    /**
     * While loading, the submit listener is removed and unsubmitView shown. onClick also checks
     * unsubmitView, so both guards must change together.
     */
    public void setLoadingState(boolean showLoading,boolean hasSelectedDate){
        if(showLoading){
            costLayout.setVisibility(GONE);
            loadingPriceView.setText(hasSelectedDate?"为您计价中":"您还未选择游玩日期");
            loadingPriceView.setVisibility(VISIBLE);
            unsubmitView.setVisibility(VISIBLE);
            submitBtn.setOnClickListener(null);
        }else{
            costLayout.setVisibility(VISIBLE);
            loadingPriceView.setVisibility(GONE);
            unsubmitView.setVisibility(GONE);
            submitBtn.setOnClickListener(this);
        }
    }

    /**
     * The coupon view is looked up once under the root view and cached. Amounts are read from it,
     * not from data.
     */
    public void updatePrice(RopTicketCountPriceResponse.ClientPriceInfoVo data){
        if(couponView==null){
            couponView=(CouponInfoView) findChildIn(getRootView(),R.id.coupon_view);
        }
        setAmount(couponView.getPayableAmount());
        showSaved(couponView.getTotalDiscount());
    }

    /**
     * This must run after updatePrice has cached couponView. Both strings must parse: "80.5" and
     * "19.5" give 100.0.
     */
    public double getTotalAmount(){
        return Double.parseDouble(couponView.getPayableAmount())+Double.parseDouble(couponView.getTotalDiscount());
    }

    /**
     * An unparseable amount falls back to 0. amountText is kept for getAmountText, which
     * goToPlayerInfo sends on as price.
     */
    public void setAmount(String amount){
        double p=0;
        try {
            p = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        amountText = StringUtils.formatMoney("" + ArithmeticUtils.divide2(p, 1, 2));
        DisplayUtils.setTextSafely(amountView,amountText);
    }

    /**
     * The label is hidden first and shown only when saved parses to a nonzero value. Blank,
     * unparseable or zero input keeps it hidden.
     */
    private void showSaved(String saved){
        savedView.setVisibility(GONE);
        if(StringUtils.isBlank(saved)){
            return;
        }
        double p;
        try{
            p=Double.parseDouble(saved);
        }catch (Exception e){
            return;
        }
        if(p==0){
            return;
        }
        String s="已省¥"+StringUtils.formatMoney("" + ArithmeticUtils.divide2(p, 1, 2));
        savedView.setVisibility(VISIBLE);
        savedView.setText(s);
    }

    public void goToPlayerInfo(RopTicketCheckOrderResponse.RopTicketCheckOrderData entity, String unLoginSessionId, OrderContactModel contact,
                               HashMap<String, Object> sensorMap, HttpRequestParams post){
        TicketBookParams p=TicketBookParams.getInstance();
        Intent intent=new Intent();
        Bundle bundle=new Bundle();
        bundle.putSerializable("sensorMap", sensorMap);
        bundle.putBoolean("is_losc", p.losc);
        bundle.putString("from", p.from);
        bundle.putSerializable("checkOrderEntity", entity);
        bundle.putParcelable("request_params", post);
        bundle.putString("productId", p.productId);
        bundle.putString("unLoginSessionId", unLoginSessionId);
        bundle.putString("price", getAmountText());
        // Null when no saving is shown, so the next page can tell that nothing was saved.
        bundle.putString("saveMoney", savedView.getVisibility() == View.VISIBLE ? savedView.getText().toString() : null);
        // The cast throws ClassCastException if the returned list is not Serializable.
        bundle.putSerializable("CostList", (Serializable) callback.getCostDetails());
        bundle.putSerializable("orderContact", contact);
        intent.putExtra("bundle",bundle);
        SchemaRouter.openSchemaWithIntent(getContext(), "ticket/TicketOrderPlayerActivity",intent);
    }

    public void goToPay(ClientOrderBaseVo data){
        TicketBookParams p=TicketBookParams.getInstance();
        if(p.losc){
            LoscUploader.uploadLosc(getContext(),data.getOrderId());
        }
        // The order is reported only when both the matched id and the order id are non-empty.
        String mpId = LoscManager.matchHomeTabProductId2(getContext(), p.productId, "TICKET");
        if (!TextUtils.isEmpty(mpId) && !TextUtils.isEmpty(data.getOrderId())) {
            LoscManager.reportOrderLosc(getContext(), data.getOrderId(), mpId);
        }
        Intent intent=new Intent();
        Bundle bundle=new Bundle();
        bundle.putString("from", p.from);
        bundle.putString("orderId", data.getOrderId());
        bundle.putString("productId", p.productId);
        intent.putExtra("bundle", bundle);
        SchemaRouter.openSchemaWithIntent(getContext(),"orderpay/BookOrderPayVSTActivity",intent);
        ((Activity)getContext()).finish();
    }

    public String getAmountText() {
        return amountText;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if(v.getId()==R.id.cost_layout){
            // Cost details open only with a valid selection and a non-empty amount.
            if(!callback.isSelectionValid()){
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if(TextUtils.isEmpty(amountView.getText().toString())){
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            EventTracker.trackEvent(getContext(), EventIdsVo.MP063);
            showCostDetail();
            // The arrow follows the real popup state, because showCostDetail may return without
            // showing.
            if(costPopup !=null && costPopup.isShowing()){
                arrowView.setImageResource(R.drawable.unfold_ic);
            }else{
                arrowView.setImageResource(R.drawable.fold_ic);
            }
        }else if(v.getId()==R.id.submit_btn){
            // This second guard stays in place even if a listener is still attached during
            // loading.
            if(unsubmitView.getVisibility()==VISIBLE){
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            EventTracker.trackEvent(getContext(), EventIdsVo.MP058);
            callback.submitOrder();
        }
        // Every path calls trackViewOnClick exactly once per click.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public View getBottomLine() {
        return submitBottomLine;
    }
}
