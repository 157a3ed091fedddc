/*
 * A payment-method list view: initView inflates a layout with three containers (instalment,
 * third-party, more methods) that callers fill through the getters, and the public fields hold the
 * selection state of the row last handled. getPayStateForCode maps a payment code to an integer
 * state. updatePayCheckState and updateCheckState each test a flag against the same code-to-number
 * pairs, so a change to one pair must be made in all three methods. updatePayCheckState can reset
 * the state to -1 or record the chosen bank row, and updateCheckState draws the selected or
 * unselected check and stores promotion data for the matching row. updateBtPayState switches the
 * Z_BTPAY_TWO row between its check icon and an activation label.
 */
package com.alsaria.orderpay.vstpaylvmm.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.pay.pbc.bean.RopBtPayResponseBean;
import com.alsaria.android.pay.pbc.bean.RopPromotionInfo;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.vstpaybase.VstPayBaseView;

import java.util.List;

/**
 * 支付方式View
 */
public class VstPayPaymentMethodView extends VstPayBaseView{
    /**
     * Each public text field starts as an empty string, and clearPaymentFields sets all eighteen
     * of them back to empty strings.
     */
    public String payDesc="";
    public String payLabel="";
    public String payTip="";
    public String payAmount="";
    public String payRemark = "";

    public String payBankName="";
    public String payBankCode="";

    public String payCardNo="";
    public String payStateText="";
    public String payTimeText="";
    public String payOrderId="";
    public String payChannel="";
    public String payNote="";

    public String payBankHint="";

    public String payExtra="";

    public String payHint="";

    public String payTag="";
    public String payTagTwo="";



    /**
     * 是否已选中促销代金券对应的支付方式
     */
    public boolean promotionApplied =false;

    /**
     * 支付状态，重置时为-1
     */
    public int payStateFlag =0;
    /**
     * markPayStateReset sets this field and payStateFlag to -1 together; no other method in this
     * class writes either field.
     */
    public int payStateBackup =0;
    /**
     * 支付状态是否已重置为-1
     */
    public boolean payStateReset = false;
    /**
     * 银行卡是否选中，默认为false
     * */
    public boolean bankSelected =false;
    /**
     * 当前选中的银行卡Layout
     */
    public RelativeLayout bankLayout;

    //跟促销代金券有关
    public ImageView checkImage;  //保存选中的payCheck
    /**
     * showPromotionCheck sets this list together with checkImage and bankLayout, so the three
     * describe the same matched row, and each later match overwrites them.
     */
    public List<RopPromotionInfo> promotionList;


    public VstPayPaymentMethodView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        super.initView();
        // Passing this as the root attaches the inflated layout to this view, so the findView
        // lookups below search its children and must run after it.
        inflate(getContext(), R.layout.vstpaytolvmm_paymentmethod_layout, this);
        gradationLayout=findView(this,R.id.pay_gradation_layout);
        thirdPartyLayout=findView(this,R.id.pay_thirdparty_layout);
        morePaymentLayout=findView(this,R.id.more_payment_alllayout);
    }

    /**
     * These containers are assigned only in initView, so the getters return null until it has run.
     */
    private LinearLayout gradationLayout;       //分期
    private LinearLayout thirdPartyLayout;      //第三方
    private LinearLayout morePaymentLayout;     //更多支付方式

    public LinearLayout getGradationLayout() {
        return gradationLayout;
    }
    public LinearLayout getThirdPartyLayout() {
        return thirdPartyLayout;
    }
    public LinearLayout getMorePaymentLayout() {
        return morePaymentLayout;
    }


    //清除bean数据
    public void clearPaymentFields(){
        // Only the string fields are reset; the flags, bankSelected, bankLayout, checkImage and
        // promotionList keep their values.
        payDesc="";  payLabel="";  payTip="";  payAmount="";  payRemark="";
        payBankName="";
        payBankCode="";
        payBankHint="";  payExtra="";
        payCardNo="";  payTimeText="";  payOrderId="";  payChannel="";  payStateText="";
        payNote="";  payHint="";
        payTag="";  payTagTwo="";
    }


    /**
     * 根据code确认bt支付状态 展示激活
     */
    public void updateBtPayState(RopBtPayResponseBean btPayResponseBean , String paymentCode, ImageView payCheck,
                                 TextView btCheckTv, TextView payTitleShow){
        // Only Z_BTPAY_TWO is handled, and a null bean also leaves payCheck, btCheckTv and
        // payTitleShow unchanged.
        if ("Z_BTPAY_TWO".equals(paymentCode)){
            if(btPayResponseBean!=null){
                // If the account is not activated, the check icon is hidden and the label is shown
                // instead: "审核中" in grey while inApprove is true, otherwise "激活" in white on
                // orange, plus btContent in payTitleShow when it is non-empty.
                if(!btPayResponseBean.activation){
                    payCheck.setVisibility(View.GONE);
                    btCheckTv.setVisibility(View.VISIBLE);
                    if(btPayResponseBean.inApprove){
                        btCheckTv.setText("审核中");
                        btCheckTv.setTextColor(Color.parseColor("#333333"));
                    }else{
                        btCheckTv.setText("激活");
                        btCheckTv.setTextColor(Color.parseColor("#ffffff"));
                        btCheckTv.setBackgroundColor(Color.parseColor("#FF740D"));
                        if(!TextUtils.isEmpty(btPayResponseBean.btContent)){
                            payTitleShow.setVisibility(View.VISIBLE);
                            payTitleShow.setText(btPayResponseBean.btContent);
                        }
                    }
                }else{
                    // If the account is activated, the check icon is shown again and the label is
                    // hidden.
                    payCheck.setVisibility(View.VISIBLE);
                    btCheckTv.setVisibility(View.GONE);
                }
            }
        }
    }

    /**********************************  确定支付  **************************************/
    /**
     * 支付信息
     * @param paymentCode  选中的支付方式code
     * @param payCheck     选中的payCheck
     * @param payStateFlag 支付状态
     * @param payBankLayout 银行卡Layout
     */
    public void updatePayCheckState(String paymentCode,ImageView payCheck,int payStateFlag,RelativeLayout payBankLayout ){
        // The payStateFlag tested here is the parameter, which shadows the field. A branch resets
        // only when the icon is INVISIBLE and the flag equals the number getPayStateForCode gives
        // for that code. For example, WEIXIN_APP with flag 6 resets, but with flag 1 it does not.
        // Because markBankSelected needs VISIBLE, a single call can either reset or record the
        // bank, never both. An unlisted code does nothing.
        if("ALIPAY_APP".equals(paymentCode)){
            if(payCheck.getVisibility() == View.INVISIBLE && payStateFlag == 1){
                markPayStateReset();
            }
            markBankSelected(payCheck, payBankLayout);
        }else if("UPOMP1_5".equals(paymentCode)){
            if(payCheck.getVisibility() == View.INVISIBLE && payStateFlag == 4){
                markPayStateReset();
            }
            markBankSelected(payCheck, payBankLayout);
        }else if("UPOMP_OTHER".equals(paymentCode)){
            if(payCheck.getVisibility() == View.INVISIBLE && payStateFlag == 5){
                markPayStateReset();
            }
            markBankSelected(payCheck, payBankLayout);
        }else if("WEIXIN_APP".equals(paymentCode)){
            if(payCheck.getVisibility() == View.INVISIBLE ){
                if(payStateFlag == 6){
                    markPayStateReset();
                }
            }
            markBankSelected(payCheck, payBankLayout);
        }else if("ICCB".equals(paymentCode)){
            if(payCheck.getVisibility() == View.INVISIBLE && payStateFlag == 9){
                markPayStateReset();
            }
            markBankSelected(payCheck, payBankLayout);
        }else if("BILL99PAY".equals(paymentCode)){
            if(payCheck.getVisibility() == View.INVISIBLE && payStateFlag == 10){
                markPayStateReset();
            }
            markBankSelected(payCheck, payBankLayout);
        }else if("ICBC".equals(paymentCode)){
            if(payCheck.getVisibility() == View.INVISIBLE && payStateFlag == 12){
                markPayStateReset();
            }
            markBankSelected(payCheck, payBankLayout);
        }else if("YEEPAY".equals(paymentCode)){
            if(payCheck.getVisibility() == View.INVISIBLE && payStateFlag == 13){
                markPayStateReset();
            }
            markBankSelected(payCheck, payBankLayout);
        }else if("BBC_UPOMP".equals(paymentCode)){
            if(payCheck.getVisibility() == View.INVISIBLE && payStateFlag == 14){
                markPayStateReset();
            }
            markBankSelected(payCheck, payBankLayout);
        }else if("BOCCREDIT_APP".equals(paymentCode)){
            if(payCheck.getVisibility() == View.INVISIBLE && payStateFlag == 15){
                markPayStateReset();
            }
            markBankSelected(payCheck, payBankLayout);
        }else if("Z_BTPAY_TWO".equals(paymentCode)){
            if(payCheck.getVisibility() == View.INVISIBLE && payStateFlag == 16){
                markPayStateReset();
            }
            markBankSelected(payCheck, payBankLayout);
        }else if("LIANLIANPAY".equals(paymentCode)){
            if(payCheck.getVisibility() == View.INVISIBLE && payStateFlag == 17){
                markPayStateReset();
            }
            markBankSelected(payCheck, payBankLayout);
        }else if("CEB_CREDIT".equals(paymentCode)){
            if(payCheck.getVisibility() == View.INVISIBLE && payStateFlag == 18){
                markPayStateReset();
            }
            markBankSelected(payCheck, payBankLayout);
        }
    }
    /**  支付状态*****************************************************/
    /**
     * 根据支付方式的code返回对应的支付状态
     * @param paymentCode 支付方式的code
     * @return 对应的支付状态，未知的code返回-1
     */
    public int getPayStateForCode(String paymentCode){
        // The code is compared as the argument of the literal's equals, so a null code does not
        // throw and returns -1 like any unknown code. For example, "ICCB" gives 9 and "ICBC" gives
        // 12, and the numbers 2, 3, 7, 8 and 11 are never returned.
        int payState = -1;
        if("ALIPAY_APP".equals(paymentCode)){
            payState =1;
        }else if("UPOMP1_5".equals(paymentCode)){
            payState =4;
        }else if("UPOMP_OTHER".equals(paymentCode)){
            payState =5;
        }else if("WEIXIN_APP".equals(paymentCode)){
            payState =6;
        }else if("ICCB".equals(paymentCode)){
            payState =9;
        }else if("BILL99PAY".equals(paymentCode)){
            payState =10;
        }else if("ICBC".equals(paymentCode)){
            payState =12;
        }else if("YEEPAY".equals(paymentCode)){
            payState =13;
        }else if("BBC_UPOMP".equals(paymentCode)){
            payState =14;
        }else if("BOCCREDIT_APP".equals(paymentCode)){
            payState =15;
        }else if("Z_BTPAY_TWO".equals(paymentCode)){
            payState =16;
        }else if("LIANLIANPAY".equals(paymentCode)){
            payState = 17;
        }else if("CEB_CREDIT".equals(paymentCode)){
            payState = 18;
        }
        return payState;
    }
    //支付状态reset
    private void markPayStateReset(){
        // payStateReset only ever becomes true in this class; nothing here sets it back to false.
        payStateFlag = -1; payStateBackup = -1; payStateReset = true;
    }
    //如果选中的是银行卡，确定银行卡的引用
    private void markBankSelected(ImageView payCheck,RelativeLayout payBankLayout){
        // When the icon is not visible, the earlier bankLayout and bankSelected stay as they were,
        // and bankSelected is never set to false here.
        if(payCheck.getVisibility() == View.VISIBLE){
            bankLayout = payBankLayout;
            bankSelected =true;
        }
    }

    /***************************  促销代金券优惠活动   **********************************/
    /**
     * 显示选中促销代金券的check
     */
    private void showPromotionCheck(ImageView payCheck,RelativeLayout payBankLayout,List<RopPromotionInfo> promotionList){
        // Only this row's icon is changed; a previously selected row keeps its checked drawable
        // until updateCheckState is called for it.
        DisplayUtils.setDrawable(payCheck, R.drawable.comm_pay_choose_ischeck); //设置选中check
        checkImage=payCheck;
        bankLayout = payBankLayout;
        this.promotionList=promotionList;
        promotionApplied =true;
    }

    /**
     * 支付状态与code匹配时显示选中check，否则显示未选中check
     */
    public void updateCheckState(int payStateFlag , String paymentCodeStr , ImageView payCheck ,
                                        RelativeLayout payBankLayout ,List<RopPromotionInfo> promotionList ,double paidAmount){
        // A row counts as selected only when the flag parameter (which shadows the field) and the
        // code form one of the pairs used by getPayStateForCode. For example, flag 16 with
        // "Z_BTPAY_TWO" shows the selected check.
        if(payStateFlag == 1 && "ALIPAY_APP".equals(paymentCodeStr)){
            showPromotionCheck(payCheck,payBankLayout,promotionList);
        }else if(payStateFlag == 4 && "UPOMP1_5".equals(paymentCodeStr)) {
            showPromotionCheck(payCheck,payBankLayout,promotionList);
        }else if(payStateFlag == 5  && "UPOMP_OTHER".equals(paymentCodeStr)){
            showPromotionCheck(payCheck,payBankLayout,promotionList);
        }else if(payStateFlag == 6  && "WEIXIN_APP".equals(paymentCodeStr)){
            showPromotionCheck(payCheck,payBankLayout,promotionList);
        }else if(payStateFlag == 9 && "ICCB".equals(paymentCodeStr)){
            showPromotionCheck(payCheck,payBankLayout,promotionList);
        }else if(payStateFlag == 10  && "BILL99PAY".equals(paymentCodeStr)){
            showPromotionCheck(payCheck,payBankLayout,promotionList);
        }else if(payStateFlag == 12 && "ICBC".equals(paymentCodeStr)){
            showPromotionCheck(payCheck,payBankLayout,promotionList);
        }else if(payStateFlag == 13  && "YEEPAY".equals(paymentCodeStr)){
            showPromotionCheck(payCheck,payBankLayout,promotionList);
        }else if(payStateFlag == 14 && "BBC_UPOMP".equals(paymentCodeStr)){
            showPromotionCheck(payCheck,payBankLayout,promotionList);
        }else if(payStateFlag == 15 && "BOCCREDIT_APP".equals(paymentCodeStr)){
            showPromotionCheck(payCheck,payBankLayout,promotionList);
        }else if(payStateFlag == 16  && "Z_BTPAY_TWO".equals(paymentCodeStr)){
            showPromotionCheck(payCheck,payBankLayout,promotionList);
        }else if(payStateFlag == 17 && "LIANLIANPAY".equals(paymentCodeStr)){
            showPromotionCheck(payCheck,payBankLayout,promotionList);
        }else if(payStateFlag ==18  && "CEB_CREDIT".equals(paymentCodeStr)){
            showPromotionCheck(payCheck,payBankLayout,promotionList);
        }else {
            // paidAmount is used only for an unmatched Z_BTPAY_TWO row: any amount above zero,
            // such as 0.01, gives the grey unchecked icon, and 0 or less gives the normal one.
            if("Z_BTPAY_TWO".equals(paymentCodeStr)){
                if(paidAmount>0){
                    DisplayUtils.setDrawable(payCheck, R.drawable.pay_choose_nocheck_gray);
                }else{
                    DisplayUtils.setDrawable(payCheck, R.drawable.comm_pay_choose_nocheck);
                }
            }else{
                DisplayUtils.setDrawable(payCheck, R.drawable.comm_pay_choose_nocheck);
            }
        }
    }

}
