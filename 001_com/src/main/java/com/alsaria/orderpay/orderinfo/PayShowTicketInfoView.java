/*
 * Shows a show-ticket order's product name and formatted amount, then one of two layouts chosen by
 * whether the order carries seat region strings. With seats, the per-item list and time row are
 * hidden, and a date row plus a newline-joined seat block are shown. Without seats, one inflated
 * row per order item goes into addLayout and the time row is shown. Both branches use the same
 * visit time text, and bindOrder runs the inherited bindOrder before using the views cached by
 * initViews.
 */
package com.alsaria.orderpay.orderinfo;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.android.pay.pbc.bean.RopOrderItemBaseVo;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.util.OrderPayUtils;

import java.util.List;

public class PayShowTicketInfoView extends OrderInfoView {
    private TextView productNameView;
    private TextView timeView;
    private TextView orderAmountView;
    private LinearLayout addLayout;
    private LinearLayout timeLayout;
    private LinearLayout dateLayout;
    private TextView dateView;
    private TextView seatView;
    private LinearLayout seatLayout;

    public PayShowTicketInfoView(Context context) {
        super(context);
    }

    public PayShowTicketInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PayShowTicketInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.payment_showticket_info;
    }

    @Override
    protected void initViews(Context context) {
        super.initViews(context);
        productNameView = findView(this, R.id.showticket_product_name);
        timeView = findView(this, R.id.showticket_time);
        orderAmountView = findView(this, R.id.showticket_order_amount);
        addLayout = findView(this, R.id.showticket_add_layout);
        timeLayout = findView(this, R.id.showticket_time_layout);
        dateLayout = findView(this, R.id.showticket_date_layout);
        dateView = findView(this, R.id.showticket_date);
        seatView = findView(this, R.id.showticket_seat);
        seatLayout = findView(this, R.id.showticket_seat_layout);
    }

    @Override
    protected void bindOrder(RopBaseOrderResponse order) {
        super.bindOrder(order);
        productNameView.setText(order.getProductNameForPay());
        orderAmountView.setText("¥" + ArithmeticUtils.formatPrice(order.getOughtAmountYuan()) + OrderPayUtils.getBlankText());
        // A non-empty showTicketSeatsRegionInfo selects the seat layout, and a null or empty list
        // selects the item list. Each branch sets the visibility of all four rows (add, time,
        // date, seat), so a reused view switches cleanly between modes.
        if (CollectionUtils.isNotEmpty(order.showTicketSeatsRegionInfo)) {
            addLayout.setVisibility(GONE);
            timeLayout.setVisibility(GONE);
            dateLayout.setVisibility(VISIBLE);
            dateView.setText(buildVisitTimeText(order));
            fillSeatInfo(order);
        } else {
            fillShowTicketItems(order);
            dateLayout.setVisibility(GONE);
            seatLayout.setVisibility(GONE);
            timeLayout.setVisibility(VISIBLE);
            timeView.setText(buildVisitTimeText(order));
        }
    }

    /**
     * visitTimeStr is preferred when non-empty; otherwise getVisitTime is used as is. The caller
     * places the same text in dateView or timeView depending on the mode.
     */
    private String buildVisitTimeText(RopBaseOrderResponse order) {

        String timeText = "";

        if (!TextUtils.isEmpty(order.visitTimeStr)) {
            timeText += order.visitTimeStr;
        } else {
            timeText += order.getVisitTime();
        }
        return timeText;
    }

    /**
     * A non-null list shows addLayout even if every item is null and no row gets added. Rows are
     * appended after earlier ones are removed.
     */
    private void fillShowTicketItems(RopBaseOrderResponse order) {
        addLayout.removeAllViews();
        List<RopOrderItemBaseVo> items = order.getOrderItemList();
        if (items != null) {
            addLayout.setVisibility(VISIBLE);

            int size = items.size();
            for (int i = 0; i < size; i++) {
                RopOrderItemBaseVo item = items.get(i);
                if (item == null) {
                    continue;
                }
                // Each row is inflated with no parent and attached by addView. Null items add no
                // row.
                View shoeTicketView = LayoutInflater.from(context).inflate(R.layout.payment_showticket_item, null);
                TextView itemName = shoeTicketView.findViewById(R.id.showticket_itemname);
                // Each row reads as the goods spec, a space, then the show region.
                itemName.setText(item.getGoodsSpec() + " " + item.getShowTicketRegion());
                addLayout.addView(shoeTicketView);
            }

        } else {
            addLayout.setVisibility(GONE);
        }
    }

    /**
     * Joins the seat strings with newlines, so A, B, C becomes three lines. A null or empty list
     * hides the seat row instead.
     */
    private void fillSeatInfo(RopBaseOrderResponse order) {
        List<String> seatList = order.showTicketSeatsRegionInfo;
        if (CollectionUtils.isNotEmpty(seatList)) {
            StringBuilder city = new StringBuilder();
            int size = seatList.size();
            for (int i = 0; i < size; i++) {
                // The separator goes before every entry except the first, so the text has no
                // leading or trailing newline.
                if (i > 0) {
                    city.append("\n");
                    city.append(seatList.get(i));
                } else {
                    city.append(seatList.get(i));
                }
            }
            seatLayout.setVisibility(VISIBLE);
            seatView.setText(city);
        } else {
            seatLayout.setVisibility(GONE);
        }
    }


}
