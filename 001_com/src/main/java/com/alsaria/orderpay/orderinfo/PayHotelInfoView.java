/*
 * Shows hotel booking details from payment_hotel_info: product, brand, room quantity, check-in and
 * check-out times, residents and contact phone. bindOrder prefers the main client order item for
 * the product-level rows. When that item is absent it substitutes order-level values, and brand
 * and room content cannot be obtained. Residents and phone are always read from the order itself.
 * Their rows, like the brand text, are hidden when there is nothing to show.
 */
package com.alsaria.orderpay.orderinfo;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.android.pay.pbc.bean.RopOrderItemBaseVo;
import com.alsaria.orderpay.R;

/**
 * 订单信息：酒店
 */
public class PayHotelInfoView extends OrderInfoView {

    private TextView productNameText;
    private TextView supplierNameText;
    private TextView visitDateText;
    private TextView leaveDateText;
    private TextView roomContentText;
    private LinearLayout residentsLayout;
    private TextView residentsNameText;
    private LinearLayout phoneLayout;
    private TextView phoneContentText;

    public PayHotelInfoView(Context context) {
        super(context);
    }

    public PayHotelInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PayHotelInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId(){
        return R.layout.payment_hotel_info;
    }

    @Override
    protected void initViews(Context context) {
        super.initViews(context);

        // Called from the superclass constructor. Because these fields have no initializers, the
        // references stored here remain after this class's constructor runs.
        productNameText = findView(this, R.id.hotel_productName);
        supplierNameText = findView(this, R.id.hotel_suppGoodsName);
        visitDateText = findView(this, R.id.hotel_visit_date);    // 入住时间
        leaveDateText = findView(this, R.id.hotel_leave_date);    // 离店时间
        roomContentText = findView(this, R.id.hotel_room_content);    // 房型房量
        residentsLayout = findView(this, R.id.hotel_residents_layout);
        residentsNameText = findView(this, R.id.hotel_residents_name);    // 入住人姓名
        phoneLayout = findView(this, R.id.hotel_phone_layout);
        phoneContentText = findView(this, R.id.hotel_phone_content);
    }

    @Override
    protected void bindOrder(RopBaseOrderResponse order) {
        // 信息需要从订单详情中获取！！！
        RopOrderItemBaseVo orderItemMain = order.getMainClientOrderItemBaseVo();
        if (orderItemMain != null) {
            // 产品名称
            String productName = orderItemMain.getProductName();
            productNameText.setText(productName);

            // 品牌名称
            String suppGoodsName = orderItemMain.getBranchName();
            // The brand text takes the item's branch name. An empty or null name hides the view
            // rather than leaving a blank line.
            if(!TextUtils.isEmpty(suppGoodsName)){
                supplierNameText.setText(suppGoodsName);
            }
            else{
                supplierNameText.setVisibility(View.GONE);
            }

            // 房型内容
            String roomContent = orderItemMain.getQuantity();
            // Empty item values are shown as "--" instead of being hidden, so the room and date
            // rows keep their place in the layout.
            if (!TextUtils.isEmpty(roomContent)) {
                roomContentText.setText(roomContent);
            } else {
                roomContentText.setText("--");
            }


            // 入住时间
            if(!TextUtils.isEmpty(orderItemMain.hotelVisitTimeStr)){
                visitDateText.setText(orderItemMain.hotelVisitTimeStr);
            }
            else{
                visitDateText.setText("--");
            }

            // 离店时间
            if(!TextUtils.isEmpty(orderItemMain.hotelLeaveTimeStr)){
                leaveDateText.setText(orderItemMain.hotelLeaveTimeStr);
            }
            else{
                leaveDateText.setText("--");
            }
        }
        else{
            // 产品名称
            productNameText.setText(order.getProductNameForPay());

            // 品牌名称：获取不到
            supplierNameText.setVisibility(View.GONE);

            // 房型内容：获取不到
            roomContentText.setText("--");

            // In this fallback the dates are shown as the order returns them, with no "--"
            // substitute for empty values.
            visitDateText.setText(order.getVisitTime());

            leaveDateText.setText(order.getLeaveTime());
        }


        // 入住人
        if (CollectionUtils.isNotEmpty(order.hotelPersonList)) {
            // Each non-empty name is followed by one space, and empty entries are skipped: ["A",
            // "", "B"] gives "A B " with a trailing space.
            StringBuilder sb = new StringBuilder();
            for (String item : order.hotelPersonList) {
                if(TextUtils.isEmpty(item))
                    continue;
                sb.append(item);
                sb.append(" ");
            }
            residentsNameText.setText(sb.toString());
        } else {
            residentsLayout.setVisibility(View.GONE);
        }


        // 电话信息直接取
        String telephone = order.hotelContactMobile;
        // The contact phone comes from order.hotelContactMobile no matter which branch filled the
        // rows above. An empty or null value hides the phone row.
        if (!TextUtils.isEmpty(telephone)) {
            phoneContentText.setText(telephone);
        } else {
            phoneLayout.setVisibility(View.GONE);
        }
    }
}
