/*
 * Lists an air-ticket order's segments as inflated payment_plane_item rows inside itemContainer.
 * bindOrder first stores the passenger names and a display amount in fields. addPlaneItems then
 * builds one row per non-null order item, setting a direction icon, route and cabin text, and an
 * optional departure date. bindPassengerAndAmount fills the passenger and amount lines from those
 * fields, on the single row or only on the last row when there are several. The fields must
 * therefore be set before the rows are built.
 */
package com.alsaria.orderpay.orderinfo;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.android.pay.pbc.bean.RopOrderItemBaseVo;
import com.alsaria.android.pay.pbc.utils.PayNavigationHelper;
import com.alsaria.orderpay.R;

import java.util.List;

/**
 * 机票基本信息
 */
public class PayPlaneInfoView extends OrderInfoView {
    private LinearLayout itemContainer;
    /**
     * Set by bindOrder from the order and read by bindPassengerAndAmount. A null or empty array
     * hides the passenger line.
     */
    private String[] passengerNames;
    /**
     * Display amount computed in bindOrder. A null or empty value hides the amount line.
     */
    private String amountText;

    public PayPlaneInfoView(Context context) {
        super(context);
    }

    public PayPlaneInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PayPlaneInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(Context context) {
        super.initViews(context);
        itemContainer = findView(this, R.id.plane_item_layout);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.payment_plane_info;
    }

    @Override
    protected void bindOrder(RopBaseOrderResponse order) {
        List<RopOrderItemBaseVo> orderItems = order.getOrderItemList();
        // With no item list, nothing is stored and no rows are added, so the container keeps
        // whatever it already holds.
        if (orderItems != null) {
            int itemSize = orderItems.size();
            passengerNames = order.passengerNameArray;
            amountText = order.oughtAmountYuanStr;
            // If the amount string contains 景区支付, it is kept with the literal (景区支付) removed.
            // Otherwise, a 单程 route type rebuilds it from getOughtAmountYuan via
            // PayNavigationHelper.formatPriceYuan. In any other case oughtAmountYuanStr is kept
            // unchanged.
            if (!TextUtils.isEmpty(amountText) && amountText.contains("景区支付")) {
                amountText = amountText.replace("(景区支付)", "");
            } else if ("单程".equals(order.routeType)) {
                amountText = PayNavigationHelper.formatPriceYuan(order.getOughtAmountYuan());
            }
            addPlaneItems(itemSize, orderItems);
        }
    }

    /**
     * Rows are appended to itemContainer, and this method does not remove rows added by an earlier
     * call. Null items are skipped but still count toward itemSize, which is the list size passed
     * from bindOrder.
     */
    private void addPlaneItems(int itemSize, List<RopOrderItemBaseVo> orderItems) {

        for (int i = 0; i < itemSize; i++) {
            RopOrderItemBaseVo item = orderItems.get(i);
            if (item == null) {
                continue;
            }

            // Each row is inflated without a parent and attached by addView at the end of the loop
            // body.
            View view = LayoutInflater.from(context).inflate(R.layout.payment_plane_item, null);
            ImageView wayImage = view.findViewById(R.id.plane_way_image);
            TextView wayName = view.findViewById(R.id.plane_way_name);
            TextView cabinDate = view.findViewById(R.id.cabin_date);
            LinearLayout dateLayout = view.findViewById(R.id.plane_date_layout);
            TextView planeDate = view.findViewById(R.id.plane_date);
            LinearLayout passengerLayout = view.findViewById(R.id.plane_passenger_layout);
            TextView passengerView = view.findViewById(R.id.plane_passenger);
            LinearLayout amountLayout = view.findViewById(R.id.plane_amount_layout);
            TextView amountView = view.findViewById(R.id.plane_amount);

            String stringDate = item.getChangeAddress();
            wayImage.setVisibility(VISIBLE);
            // getChangeAddress carries the segment direction here. The values 单程, 去程 and 返程 pick
            // the one-way, outbound and return icons, and any other value hides the icon.
            if ("单程".equals(stringDate)) {
                DisplayUtils.setImageResource(wayImage, R.drawable.pay_oneway);
            } else if ("去程".equals(stringDate)) {
                DisplayUtils.setImageResource(wayImage, R.drawable.pay_goway);
            } else if ("返程".equals(stringDate)) {
                DisplayUtils.setImageResource(wayImage, R.drawable.pay_returnway);
            } else {
                wayImage.setVisibility(GONE);
            }


            wayName.setText(item.getBranchName() + "-" + item.getBranchType());
            cabinDate.setText(item.getCancelStrategy() + " " + item.getGoodsSpec());
            if (!TextUtils.isEmpty(item.getDepTime())) {
                dateLayout.setVisibility(VISIBLE);
                planeDate.setText(item.getDepTime());
            } else {
                dateLayout.setVisibility(GONE);
            }

            // The passenger and amount lines appear once. For three items, rows 0 and 1 hide them
            // and row 2 shows them; a single item shows them on its only row. If the last item is
            // null it is skipped, and then no row shows them.
            if (itemSize > 1) {
                if (i == itemSize - 1) {
                    bindPassengerAndAmount(passengerLayout, passengerView, amountLayout, amountView);
                } else {
                    passengerLayout.setVisibility(GONE);
                    amountLayout.setVisibility(GONE);
                }
            } else {
                bindPassengerAndAmount(passengerLayout, passengerView, amountLayout, amountView);
            }

            itemContainer.addView(view);
        }
    }

    private void bindPassengerAndAmount(LinearLayout passengerLayout, TextView passengerView, LinearLayout amountLayout, TextView amountView) {
        //乘机人
        if (passengerNames != null && passengerNames.length > 0) {
            passengerLayout.setVisibility(VISIBLE);
            String passenger = "";
            for (String name : passengerNames) {
                passenger += ", " + name;
            }
            // The loop builds a string that starts with a comma, so names A and B give a leading
            // comma before A, B. Dropping the first character and trimming yields A, B.
            passengerView.setText(passenger.substring(1, passenger.length()).trim());
        } else {
            passengerLayout.setVisibility(GONE);
        }

        //金额
        if (!TextUtils.isEmpty(amountText)) {
            amountLayout.setVisibility(VISIBLE);
            amountView.setText(amountText);
        } else {
            amountLayout.setVisibility(GONE);
        }
    }
}
