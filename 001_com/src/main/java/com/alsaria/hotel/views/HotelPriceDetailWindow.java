/*
 * Shows a popup that breaks down a hotel order's price: a per-day list, the room sum, the total,
 * the payment type, and rows for promotion, coupon, delivery fee and insurance. The constructor
 * makes a tap on the backdrop dismiss the window, stops taps on the inner panel from reaching it,
 * and then fills every view from the order's money detail, so the views looked up in bindViews
 * must exist by then. Display goes through showWithDirection. It needs an anchor from
 * setAnchorView, measures that anchor once, sizes the window to the space above it, and lets a
 * SHOW_DIRECTION constant place or dismiss the window.
 */
package com.alsaria.hotel.views;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.bean.HotelEverydayDetailData;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.hotel.R;
import com.alsaria.hotel.adapter.EverydayDetailAdapter;
import com.alsaria.hotel.bean.OrderFillResponse;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * @Description:酒店每日房价详情弹出框
 */
public abstract class HotelPriceDetailWindow extends BasePopupWindow {
    /**
     * Assigned only in inflateContent. It has no initializer because an explicit one would run
     * after the super constructor returns and overwrite any value set during it.
     */
    private View contentView;
    private View anchorView;
    /**
     * Anchor's position on screen. It is measured on the first showWithDirection call and reused
     * by every later call, so a moved anchor keeps its old coordinates.
     */
    private int[] location;
    private LinearLayout insuranceDetailLayout,cancelInsuranceLayout,accidentInsuranceLayout;
    private TextView hotelSumPriceText,totalPriceText;
    private RelativeLayout expressFeeLayout,promotionLayout, couponLayout,totalCostLayout; // 优惠
    private TextView favorablePriceText,couponText, expressFeeText ,insurePriceTotalText, cancelInsurancePriceText , accidentInsurancePriceText,payTypeText;// 优惠 运费

    private String favorablePrice, couponPrice, expressFee,insurePriceTotal;

    private View innerView;
    private View couponLineView;

    private ListView everydayListView;
    private EverydayDetailAdapter everydayAdapter;

    public HotelPriceDetailWindow(Context context, OrderFillResponse.OrderFillModel orderFillModel) {
        super(context);
        // contentView is only assigned in inflateContent, so that must have run before this line
        // or the call throws NullPointerException.
        contentView.setOnClickListener(new View.OnClickListener(){

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				dismiss();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
            
        });

        // Setting even a null listener makes the inner panel clickable. Taps on it are consumed
        // there instead of reaching the backdrop listener above and closing the window.
        contentView.findViewById(R.id.ll_hotel_price_inner).setOnClickListener(null);

        // Runs last because it writes into the views found in bindViews.
        fillPriceDetail(orderFillModel);

    }
    
    @Override
    protected void inflateContent() {
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = mLayoutInflater.inflate(R.layout.hotel_price_detail, null);
        setContentView(contentView);
    }

    @Override
    protected View getAnimatedView() {
        innerView = contentView.findViewById(R.id.ll_hotel_price_inner);
        return innerView;
    }

    @Override
    protected void bindViews() {
        everydayListView = (ListView) contentView.findViewById(R.id.lv_hotel_everyday);
        promotionLayout = (RelativeLayout) contentView.findViewById(R.id.rl_promotion);
       
        expressFeeLayout = (RelativeLayout) contentView.findViewById(R.id.rl_express_fee);
        totalCostLayout = (RelativeLayout) contentView.findViewById(R.id.rl_total_cost);
        expressFeeText = (TextView) contentView.findViewById(R.id.txt_express_fee);
        hotelSumPriceText = (TextView) contentView.findViewById(R.id.txt_hotel_sum_price);
       
        insurePriceTotalText = (TextView) contentView.findViewById(R.id.txt_insure_price_total);
        insuranceDetailLayout=(LinearLayout) contentView.findViewById(R.id.ll_insurance_detail);
        cancelInsuranceLayout=(LinearLayout) contentView.findViewById(R.id.ll_cancel_insurance_money);
        accidentInsuranceLayout=(LinearLayout) contentView.findViewById(R.id.ll_accident_insurance_money);
        cancelInsurancePriceText=(TextView) contentView.findViewById(R.id.txt_cancel_insurance_money);
        accidentInsurancePriceText=(TextView) contentView.findViewById(R.id.txt_accident_insurance_money);
        
        totalPriceText = (TextView) contentView.findViewById(R.id.txt_hotel_total_price);
        payTypeText=(TextView) contentView.findViewById(R.id.txt_pay_type);
        
        couponLineView = contentView.findViewById(R.id.show_coupon_line);

        favorablePriceText = (TextView) contentView.findViewById(R.id.txt_hotel_everyday_promotion);
        couponLayout = (RelativeLayout) contentView.findViewById(R.id.rl_hotel_coupon);
        couponText = (TextView) contentView.findViewById(R.id.txt_hotel_everyday_coupon);
        
    }
    
    /**
     * Money strings are compared literally. A promotion, coupon, delivery fee or insurance-total
     * row is hidden only for null, empty, "0", "0.0" or "0.00", so a value such as "0.000" still
     * shows.
     */
    private void fillPriceDetail(OrderFillResponse.OrderFillModel orderFillModel){
       
        HotelEverydayDetailData moneyDetailForGoodsVo=orderFillModel.getMoneyDetailForGoodsVo();

        // A null or empty per-day list leaves the list view without an adapter.
        if (moneyDetailForGoodsVo.getList() != null && moneyDetailForGoodsVo.getList().size() > 0) {
            // The null check keeps a later call from replacing an adapter that is already
            // attached.
            if(everydayAdapter == null) {
                everydayAdapter = new EverydayDetailAdapter(moneyDetailForGoodsVo.getList(), context, true);
                everydayListView.setAdapter(everydayAdapter);
            }
        }
        
        String payTarget = orderFillModel.getPayTarget();
        // PREPAID and PAY each get their own label. Any other value, or an empty one, leaves the
        // text as the layout set it.
        if(!StringUtils.isEmpty(payTarget)){
            if("PREPAID".equals(payTarget))payTypeText.setText("在线支付");
            else if("PAY".equals(payTarget))payTypeText.setText("到店支付");
        }
        
        // The room sum gets a "¥" prefix but no formatPrice, and the total below is set as given,
        // so their format depends on the incoming strings.
        String hotelSumPrice = "¥" + moneyDetailForGoodsVo.getRoomPriceNum();
        hotelSumPriceText.setText(hotelSumPrice);
        totalPriceText.setText(moneyDetailForGoodsVo.getTotlePrice());

        favorablePrice = moneyDetailForGoodsVo.getFavorablePrice();
        couponPrice = moneyDetailForGoodsVo.getCouponPrice();
        insurePriceTotal = moneyDetailForGoodsVo.getInsurePriceTotal();
        expressFee = moneyDetailForGoodsVo.getExpressFee();

        if(StringUtils.isEmpty(favorablePrice) || favorablePrice.equals("0")
                || favorablePrice.equals("0.0") || favorablePrice.equals("0.00")){
            promotionLayout.setVisibility(View.GONE);
        }else{
            promotionLayout.setVisibility(View.VISIBLE);
            // Discounts are shown as negative amounts: a favorablePrice of "15" becomes "-¥"
            // followed by formatPrice("15").
            favorablePriceText.setText("-¥" + StringUtils.formatPrice(favorablePrice));
        }
        if(StringUtils.isEmpty(couponPrice) || couponPrice.equals("0")
                || couponPrice.equals("0.0") || couponPrice.equals("0.00")){
            couponLayout.setVisibility(View.GONE);

        }else{
            couponLayout.setVisibility(View.VISIBLE);
            couponText.setText("-¥" + StringUtils.formatPrice(couponPrice));
        }
        if(StringUtils.isEmpty(expressFee) || expressFee.equals("0")
                || expressFee.equals("0.0") || expressFee.equals("0.00")){
            expressFeeLayout.setVisibility(View.GONE);
        }else{
            expressFeeLayout.setVisibility(View.VISIBLE);
            expressFeeText.setText("¥" + StringUtils.formatPrice(expressFee));
        }
       
        // Only rows whose type name matches one of the two literals exactly are shown; other types
        // are skipped. These rows are only ever made visible here, so their hidden state comes
        // from the layout. Example: insurePrice "20" with insureNum 2 gives "¥" +
        // formatPrice("20") + "/份X2".
        for (HotelEverydayDetailData.ClientItemInsureVO inner : moneyDetailForGoodsVo.getInsurePriceList()) {
            if (inner.insureTypeName.equals("取消险")) {
                cancelInsuranceLayout.setVisibility(View.VISIBLE);
                cancelInsurancePriceText.setText("¥" + StringUtils.formatPrice(inner.insurePrice)+"/份X"+inner.insureNum);
            }
            if (inner.insureTypeName.equals("意外险")) {
                accidentInsuranceLayout.setVisibility(View.VISIBLE);
                accidentInsurancePriceText.setText("¥" + StringUtils.formatPrice(inner.insurePrice)+"/份X"+inner.insureNum);
            }
        }
        // As in the checks above, null and the empty string both hide the row.
        if(StringUtils.isEmpty(insurePriceTotal) || insurePriceTotal.equals("0")
                        || insurePriceTotal.equals("0.0") || insurePriceTotal.equals("0.00")){
            insuranceDetailLayout.setVisibility(View.GONE);
        }else{
            insuranceDetailLayout.setVisibility(View.VISIBLE);
            insurePriceTotalText.setText("¥" + StringUtils.formatPrice(insurePriceTotal));
        }
        
    }

    /**
     * Does nothing until setAnchorView has supplied an anchor. On the first call it sets the
     * window height to the distance from the top of the display frame to the anchor's top; for
     * example, an anchor at y=900 with frame top 72 gives 828. update() then applies the new
     * height if the window is already showing.
     */
    public void showWithDirection(SHOW_DIRECTION direction) {
        if (anchorView != null) {
            if (location == null) {
                location = new int[2];
                anchorView.getLocationOnScreen(location);
                setHeight(location[1] - DisplayUtils.getDisplayFrame(context).top);
                update();
            }
            // Each constant shows the window when it is hidden and dismisses it when it is
            // showing, so repeated calls toggle it.
            direction.showOrDismiss(anchorView, this, location);
        }
    }

    public enum SHOW_DIRECTION {
        SHOW_LEFT {

            @Override
            protected void showOrDismiss(View anchorView, PopupWindow windowHolder, int[] location) {
                if (!windowHolder.isShowing()) {
                    // The window's right edge meets the anchor's left edge: anchor x 400 with
                    // window width 300 gives x 100.
                    windowHolder.showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0] - windowHolder.getWidth(),
                            location[1]);
                } else {
                    windowHolder.dismiss();
                }
            }
        },
        SHOW_TOP {

            @Override
            protected void showOrDismiss(View anchorView, PopupWindow windowHolder, int[] location) {
                if (!windowHolder.isShowing()) {
                    // With the height set in showWithDirection, location[1] minus the height
                    // equals the display frame's top, e.g. 900 - 828 = 72. The window therefore
                    // fills the space above the anchor.
                    windowHolder.showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0], location[1] - windowHolder.getHeight());
                } else {
                    windowHolder.dismiss();
                }
            }
        },
        SHOW_RIGHT {

            @Override
            protected void showOrDismiss(View anchorView, PopupWindow windowHolder, int[] location) {
                if (!windowHolder.isShowing()) {
                    // Offset by the anchor's width so the window's left edge meets the
                    // anchor's right edge.
                    windowHolder.showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0] + anchorView.getWidth(),
                            location[1]);
                } else {
                    windowHolder.dismiss();
                }
            }
        },
        SHOW_BOTTOM {

            @Override
            protected void showOrDismiss(View anchorView, PopupWindow windowHolder, int[] location) {
                if (!windowHolder.isShowing()) {
                    // Ignores the cached location and lets PopupWindow place the window just below
                    // the anchor.
                    windowHolder.showAsDropDown(anchorView);
                } else {
                    windowHolder.dismiss();
                }
            }
        };

        protected abstract void showOrDismiss(View anchorView, PopupWindow windowHolder, int[] location);
    }

    /**
     * Must be called before showWithDirection. The first measurement is cached, so a different
     * anchor set later reuses the old position and height.
     */
    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }
}
