/*
 * Renders a compact hotel order summary from an order response. It inflates the shared hotel
 * detail layout, hides the default order-id and hotel sections, and shows their _v750 variants
 * instead. It then fills in the order id, names and check-in time, and hides the pricing section
 * and right arrow. Only the two-argument constructor builds content.
 */
package com.tellevio.android.orderpay.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.base.bean.comment.RopBaseOrderResponse;
import com.alsaria.base.util.DialogUtil;

public class HotelOrderPayView extends LinearLayout {
    
    private Context context;

    private RopBaseOrderResponse orderResponse;
    
    public HotelOrderPayView(Context context) {
        super(context);
    }

    /**
     * The response is stored before initView, which reads it through bindData.
     */
    public HotelOrderPayView(Context context, RopBaseOrderResponse orderResponse) {
        super(context);
        this.context = context;
        this.orderResponse = orderResponse;
        initView();
    }

    private void initView() {
        this.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        View pView = inflater.inflate(R.layout.hotel_order_public_detail, null);
        LinearLayout orderidLine = (LinearLayout) pView.findViewById(R.id.hotel_orderid_line);
        TextView orderidTv = (TextView) pView.findViewById(R.id.hotel_orderid_tv);
        // The default order-id row, its text and the hotel block are hidden, so only the _v750 set
        // below is visible.
        orderidLine.setVisibility(View.GONE);
        orderidTv.setVisibility(View.GONE);
        RelativeLayout hotelLayout = (RelativeLayout) pView.findViewById(R.id.hotel_layout);
        hotelLayout.setVisibility(View.GONE);

        // 适配750V2
        orderidLine = (LinearLayout) pView.findViewById(R.id.hotel_orderid_line_v750);
        // The locals are reassigned here, so the orderidTv later handed to bindData is the visible
        // _v750 view, not the hidden one.
        orderidTv = (TextView) pView.findViewById(R.id.hotel_orderid_tv_v750);
        orderidLine.setVisibility(View.VISIBLE);
        orderidTv.setVisibility(View.VISIBLE);
        hotelLayout = (RelativeLayout) pView.findViewById(R.id.hotel_layout_v750);
        hotelLayout.setVisibility(View.VISIBLE);
        TextView ordernameTv1 = (TextView) pView.findViewById(R.id.hotel_ordername_tv1_v750);
        TextView ordernameTv2 = (TextView) pView.findViewById(R.id.hotel_ordername_tv2_v750);
        TextView ordernameTv3 = (TextView) pView.findViewById(R.id.hotel_ordername_tv3_v750);
        TextView ordernameTv4 = (TextView) pView.findViewById(R.id.hotel_ordername_tv4_v750);
        ImageView rightIv = (ImageView) pView.findViewById(R.id.hotel_layout_right_iv_v750);
        View hotelOrderLineView = pView.findViewById(R.id.hotel_orderline_two);
        RelativeLayout orderMoneyRel = (RelativeLayout) pView.findViewById(R.id.hotel_ordermoney_layout);

        // INVISIBLE keeps the arrow's space in the layout, while GONE on the divider and money
        // block removes theirs.
        rightIv.setVisibility(View.INVISIBLE);
        hotelOrderLineView.setVisibility(View.GONE);
        orderMoneyRel.setVisibility(View.GONE);
        orderMoneyRel.setPadding(0, -10, 0, 0);
        
        // Data is bound before the layout is added to this view.
        bindData(ordernameTv1, ordernameTv2, ordernameTv3, ordernameTv4, orderidTv);
        addView(pView);
    }

    private void bindData(TextView ordernameTv1, TextView ordernameTv2, TextView ordernameTv3, TextView ordernameTv4, TextView orderidTv) {
        orderidTv.setText(orderResponse.getOrderId());
        // DialogUtil fills the first three name views from the same response.
        DialogUtil.fillHotelOrderNames(orderResponse, ordernameTv1, ordernameTv2, ordernameTv3);
        // trim drops surrounding whitespace from the combined text, so an empty check-in value
        // leaves just the label.
        ordernameTv4.setText(("入住时间："+orderResponse.getCheckInTimeInfo()).trim());
    }
    
}
