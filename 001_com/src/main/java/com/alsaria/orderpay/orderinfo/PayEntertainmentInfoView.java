/*
 * Shows an entertainment order's product name, ticket count, use time, payable amount and order id
 * from payment_entertainment_info. bindOrder has two sources. When the order carries a non-empty
 * item list, the name, count and use time come from a list entry. Otherwise they come from
 * order-level fields and the count row is hidden. The amount and order id are always taken from
 * the order itself.
 */
package com.alsaria.orderpay.orderinfo;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.android.pay.pbc.bean.RopOrderItemBaseVo;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.util.OrderPayUtils;

import java.util.List;

public class PayEntertainmentInfoView extends OrderInfoView{

    private TextView productNameText;
    private LinearLayout numberLayout;
    private TextView numberText;
    private TextView useTimeText;
    private TextView amountText;
    private TextView orderIdText;

    public PayEntertainmentInfoView(Context context) {

        super(context);
    }

    public PayEntertainmentInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PayEntertainmentInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId(){
        return R.layout.payment_entertainment_info;
    }

    @Override
    protected void initViews(Context context){
        super.initViews(context);

        // These six lookups run from the superclass constructor, before this class's constructor
        // body. The fields keep the values because they have no initializers.
        productNameText = findView(this, R.id.entertainment_product_name);
        numberLayout = findView(this, R.id.entertainment_number_layout);
        numberText = findView(this, R.id.entertainment_number);
        useTimeText = findView(this, R.id.entertainment_use_time);
        amountText = findView(this, R.id.entertainment_order_amount);
        orderIdText = findView(this, R.id.entertainment_order_id);
    }

    @Override
    protected void bindOrder(RopBaseOrderResponse order){
        super.bindOrder(order);
        List<RopOrderItemBaseVo> orderItemLists =  order.getOrderItemList();
        if(orderItemLists != null && orderItemLists.size() > 0){
           int mItemSize = orderItemLists.size();
           for(int i=0; i<mItemSize;i++){
               RopOrderItemBaseVo entertainmentVo = orderItemLists.get(0);
               if(entertainmentVo != null){
                   String temp = "";
                   String utime = entertainmentVo.getVisitTime();
                   // The use time gets the visit day in parentheses when one is present: a visit
                   // time of 10:00 with visitDay Sat becomes 10:00(Sat). Without a day, the visit
                   // time is shown alone.
                   if (!TextUtils.isEmpty(entertainmentVo.visitDay)){
                       utime = utime + "(" + entertainmentVo.visitDay + ")";
                   }
                   temp += utime;
                   useTimeText.setText(temp);
                   // The count row combines the entry's goods name and its quantity in one text.
                   numberText.setText(entertainmentVo.getSuppGoodsName() + "" + entertainmentVo.getQuantity());
                   productNameText.setText(entertainmentVo.getProductName());
               }
           }
        }else{
            productNameText.setText(order.getProductNameForPay());
            DisplayUtils.setText(useTimeText, order.getVisitTime());
            // With no item list there is no goods name or quantity to show, so the count row is
            // hidden. Nothing here makes it visible again on a later call.
            numberLayout.setVisibility(View.GONE);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("").append(ArithmeticUtils.formatPrice(order.getOughtAmountYuan())).append(OrderPayUtils.getBlankText());
        amountText.setText(sb);

        orderIdText.setText(order.getOrderId());
    }
}
