/*
 * Builds the dialog where the user picks how many product units, or how many adults and children,
 * to order. The Builder keeps a context, the fill-order fragment, an optional ProductInfoModel and
 * a confirm listener. create() reads them once, so the setters must be called first. It inflates
 * the layout and fills the name and day/night texts. It then shows either the product-count row or
 * the adult and child rows, sets each stepper's bounds, value and change listener, and wires the
 * confirm button. The dialog's three public count fields are left at zero by create().
 */
package com.tellevio.android.holiday.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.holiday.fragment.HolidayFillOrderFragment;
import com.tellevio.android.holiday.model.ProductInfoModel;
import com.tellevio.android.holiday.view.PlusAndMinusViewNew;

/**
 * 选择产品份数、人数的dialog.
 */
public class HolidayChooseProductNumDialog extends Dialog {

    /**
     * Public counts on the dialog itself; nothing in create() assigns them.
     */
    public int productCount;
    public int adultCount;
    public int childCount;
    
    public HolidayChooseProductNumDialog(Context context) {
        super(context);
    }
    
    public HolidayChooseProductNumDialog(Context context, int theme) {
        super(context, theme);
    }
    
    public static class Builder {
        Context context;
        OnClickListener confirmListener;
        HolidayFillOrderFragment fillOrderFragment;

        /** 当前productInfo的数据可能会为空. */
        ProductInfoModel productInfo;

        public Builder(Context context, HolidayFillOrderFragment fillOrderFragment) {
            this.context = context;
            this.fillOrderFragment = fillOrderFragment;
        }

        public Builder setProductInfo(ProductInfoModel productInfo) {
            this.productInfo = productInfo;
            return this;
        }
        
        /** 设置确认的监听器.   */
        public Builder setConfirmListener(OnClickListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }
        
        
        /** 创建整个dialog. */
        public HolidayChooseProductNumDialog create() {
            // The same inflated layout is added with addContentView here and passed to
            // setContentView again at the end, after every view has been bound.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final HolidayChooseProductNumDialog dialog = new HolidayChooseProductNumDialog(context,
                    R.style.alsariaDialog);
            View layout = inflater.inflate(R.layout.holiday_order_wine_scene_product_num_select_dialog,
                    null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            
            TextView tvProductName = (TextView) layout.findViewById(R.id.tvProductName);
            TextView tvDayNight = (TextView) layout.findViewById(R.id.tvDayNight);
            LinearLayout llProductNumLayout = (LinearLayout) layout.findViewById(R.id.llProductNumLayout);
            PlusAndMinusViewNew productNum = (PlusAndMinusViewNew) layout.findViewById(R.id.productNum);
            LinearLayout llAdultNumLayout = (LinearLayout) layout.findViewById(R.id.llAdultNumLayout);
            PlusAndMinusViewNew adultNum = (PlusAndMinusViewNew) layout.findViewById(R.id.adultNum);
            LinearLayout llChildNumLayout = (LinearLayout) layout.findViewById(R.id.llChildNumLayout);
            TextView tvChildBanSale = (TextView) layout.findViewById(R.id.tvChildBanSale);
            PlusAndMinusViewNew childNum = (PlusAndMinusViewNew) layout.findViewById(R.id.childNum);
            TextView tvIncludingInfo = (TextView) layout.findViewById(R.id.tvIncludingInfo);
            TextView tvIncluding = (TextView) layout.findViewById(R.id.tvIncluding);
            
            //初始化界面, 绑定监听器:
            if(productInfo != null) {
                tvProductName.setText(productInfo.productName);
                tvDayNight.setText(productInfo.dayNight);
                
                //根据传入的参数，设置界面:
                if(productInfo.combHotelFlag){
                    llProductNumLayout.setVisibility(View.VISIBLE);
                    llAdultNumLayout.setVisibility(View.GONE);
                    llChildNumLayout.setVisibility(View.GONE);
                    tvIncludingInfo.setText("含:");
                    //产品份数
                    productNum.setMinValue(productInfo.clientQuantity.getMinQuantity()+"");
                    productNum.setMaxValue(productInfo.clientQuantity.getMaxQuantity()+"");
                    productNum.setValue(productInfo.productNum+"");
                    productNum.setNumberChangeListener(new ProductNumListener(this, productNum));
                }else{
                    //选择份数、人数页面
                    llProductNumLayout.setVisibility(View.GONE);
                    llAdultNumLayout.setVisibility(View.VISIBLE);
                    llChildNumLayout.setVisibility(View.VISIBLE);
                    // The child row is hidden only when both child bounds are 0. For example, min
                    // 0 and max 2 keeps it visible.
                    if(productInfo.clientQuantity.getMinChildQuantity() == 0 && productInfo.clientQuantity.getMaxChildQuantity() == 0){
                        llChildNumLayout.setVisibility(View.GONE);
                    }
                    tvIncludingInfo.setText("含:");
                    //成人数量
                    adultNum.setMinValue(productInfo.clientQuantity.getMinAdultQuantity()+"");
                    adultNum.setMaxValue(productInfo.clientQuantity.getMaxAdultQuantity()+"");
                    adultNum.setValue(productInfo.adultNum+"");
                    adultNum.setNumberChangeListener(new AdultNumListener(this, adultNum, childNum));
                    //儿童数量
                    if(!productInfo.suppChildOnSaleFlag && !productInfo.isChildOnSaleFlag) {
                        tvChildBanSale.setVisibility(View.GONE);
                        childNum.setMinEnabled(true);
                        childNum.setMaxEnabled(true);
                        childNum.setMinValue(productInfo.clientQuantity.getMinChildQuantity()+"");
                        childNum.setMaxValue(productInfo.clientQuantity.getMaxChildQuantity()+"");
                        childNum.setValue(productInfo.childNum+"");
                        childNum.setNumberChangeListener(new ChildNumListener(this, childNum, adultNum));
                    }else{
                        tvChildBanSale.setVisibility(View.VISIBLE);
                        llChildNumLayout.setVisibility(View.VISIBLE);
                        childNum.setMinEnabled(false);
                        childNum.setMaxEnabled(false);
                        childNum.setValue("0");
                    }
                }
                tvIncluding.setText(productInfo.including);
            }
            
            //设置确认监听器
            if(confirmListener != null) {
                TextView tvConfirm = (TextView) layout.findViewById(R.id.tvConfirm);
                tvConfirm.setOnClickListener(new ConfirmClickListener(this, dialog, productNum, adultNum, childNum));
            }
            
            dialog.setContentView(layout);
            return dialog;
        }

    }

}
