package com.alsaria.orderpay.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.pay.pbc.bean.LittleDonkeyIouPayVo;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.callback.PayCallback;
import com.alsaria.orderpay.util.OrderPayUtil;
import com.alsaria.orderpay.view.LittleDonkeyIouStageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import java.util.List;

@NBSInstrumented
public class OrderPayVstPayLvmmFragment extends LvmmBaseFragment implements  PayCallback {

    /**
     * 红包和存款选择
     **/
    private boolean isChooseBonus = true;// 选择红包
    private boolean isChooseDeposit = true;// 选择存款

    /**
     * 剩余金额是否需要选择支付方式
     */
    private boolean isPayToChooseMethod = true;

    /**
     * 是否已设置支付密码
     */
    private boolean isSetPayPassBool = false;

    /**
     * 上次选择存款的金额
     **/
    private double lastCunKuanMoney = 0;

    private LayoutInflater mInflaterAll;
    private RopBaseOrderResponse vstOrderDetailModel;

    private ImageView currentImageView;//选择支付方式时点击的图标

    /**
     * 游乐币
     **/
    private RelativeLayout lvShellsLayout;
    private RelativeLayout bonus_layout;
    private RelativeLayout cunkuan_layout;
    private RelativeLayout amusementLayout;
    private View amusement_line;
    private TextView amusementNotice;
    private TextView amusementMoney;
    private ImageView amusementCheck;

    private boolean iChooseAmusement = true;
    private double chooseAmuseShowMoney = 0;


    /**是否选择了旅行股，默认选中*/
    private boolean iChooseLvShells = true;

    /**是否选择了小驴白条，默认选中*/
    private boolean iChooseLittleDonkeyIou = true;


    /**
     * 小驴白条
     **/
    private LinearLayout littleDonkeyTopTips;
    private LinearLayout littleDonkeyIouLayout;
    private RelativeLayout littleDonkeyIouShow;
    private View littleDonkeyIouLine;
    private TextView littleDonkeyIouNotice;
    private TextView littleDonkeyIouMoney;
    private RelativeLayout littleDonkeyIouClick;
    private TextView littleDonkeyIouClickBtn;
    private ImageView littleDonkeyIouCheck;
    //分期结构
    private HorizontalScrollView littleDonkeyIouStageView;
    private LinearLayout littleDonkeyIouStageAdd;
    private TextView littleDonkeyIouStageViewShowTv;


    private LittleDonkeyIouStageView stageView = null;

    /** 实际选择的小驴白条金额 */
    private double chooseLittleDonkeyIouShowMoney = 0.0;

    private String chooseAccountType= null;

    private boolean isLittleDonkeyIouMinPayAmount = false;


    /**
     * 游乐币
     */
    private void initAmusement(boolean savaAmuse) {
        LogUtil.log("initAmusement() ,,amuseSelect:" + savaAmuse + ",,isChooseBonus:" + isChooseBonus + ",,isChooseDeposit:" + isChooseDeposit);
        double totalMoney = ArithmeticUtils.round(ArithmeticUtils.sub(vstOrderDetailModel.getOughtAmountYuan(),
                vstOrderDetailModel.getActualPay()), 2);
        double amusementWeq = vstOrderDetailModel.hyconBalanceAllYuan;
        double amusementWeqShow = vstOrderDetailModel.hyconPayedMoneyYuan;
        double shengyuMoney = totalMoney;

        if (isChooseBonus) {
            double hongbaoMoney = ArithmeticUtils.round(ArithmeticUtils.sub(totalMoney, vstOrderDetailModel.getActBonus()), 2);
            shengyuMoney = hongbaoMoney;
        }

        if (isChooseDeposit && isSetPayPassBool) {
            shengyuMoney = shengyuMoney - lastCunKuanMoney;
        }
        if (amusementWeq <= 0 && amusementWeqShow <= 0) {
            amusementLayout.setVisibility(View.GONE);
            iChooseAmusement = false;
            setBottomOrderPayMoney(shengyuMoney,3);
            if (shengyuMoney <= 0) {
                isPayToChooseMethod = false;
            }
            return;
        }
        amusementLayout.setVisibility(View.VISIBLE);

        if(lvShellsLayout.getVisibility() == View.GONE
                && bonus_layout.getVisibility()== View.GONE
                && cunkuan_layout.getVisibility()==View.GONE){
            amusement_line.setVisibility(View.GONE);
        }
        if (amusementWeqShow > 0) {
            iChooseAmusement = false;
            amusementCheck.setImageBitmap(OrderPayUtil.getCheckBitmap(R.drawable.comm_rectangle_checked, amusementCheck));
            String amusementShow = ArithmeticUtils.formatMoney(amusementWeqShow);
            DisplayUtils.setText(amusementMoney, "" + amusementShow + "");
            DisplayUtils.setText(amusementNotice,"" + ArithmeticUtils.formatMoney(amusementWeq) + ", 当前订单已支付¥" + amusementShow);
            setBottomOrderPayMoney(shengyuMoney,3);
            if (shengyuMoney <= 0) {
                isPayToChooseMethod = false;
            }
            return;
        }

        StringBuilder builder = new StringBuilder();
        builder.append("" + ArithmeticUtils.formatMoney(amusementWeq));
        if (savaAmuse && shengyuMoney <= 0) {
            iChooseAmusement = false;
            isPayToChooseMethod = false;
            com.alsaria.android.pay.pbc.utils.PayUtils.showToast(getActivity(), "");
            builder.append("");
            amusementMoney.setText(com.alsaria.android.pay.pbc.utils.PayUtils.formatYuan(0.00));
            amusementNotice.setText(builder.toString());
            setBottomOrderPayMoney(shengyuMoney,3);
            return;
        }

        double chooseAmuseMoney;
        if (iChooseAmusement) {
            if (shengyuMoney <= 0) {
                iChooseAmusement = false;
                isPayToChooseMethod = false;
                DisplayUtils.setImage(amusementCheck, R.drawable.comm_rectangle_unchecked);
                builder.append("");
                amusementMoney.setText(com.alsaria.android.pay.pbc.utils.PayUtils.formatYuan(0.00));
                amusementNotice.setText(builder.toString());
                shengyuMoney = 0;
                chooseAmuseMoney = 0;
            } else {
                DisplayUtils.setImage(amusementCheck, R.drawable.comm_rectangle_checked);
                double amusementBalance = vstOrderDetailModel.hyconBalanceYuan;
                if (amusementBalance >= shengyuMoney) {
                    chooseAmuseMoney = shengyuMoney;
                    shengyuMoney = 0;
                } else {
                    shengyuMoney = ArithmeticUtils.round(ArithmeticUtils.sub(shengyuMoney, amusementBalance), 2);
                    chooseAmuseMoney = amusementBalance;
                }
                String amusement = ArithmeticUtils.formatMoney(amusementBalance);
                builder.append(", 当前订单可用权益¥" + amusement + "" + amusement);

            }
        } else {
            DisplayUtils.setImage(amusementCheck, R.drawable.comm_rectangle_unchecked);
            builder.append("");
            chooseAmuseMoney = 0;
        }
        LogUtil.log(" initAmusement() bottomPayMoney:" + shengyuMoney + ",,amuseShowPayMoney:" + chooseAmuseMoney);
        amusementMoney.setText(com.alsaria.android.pay.pbc.utils.PayUtils.formatYuan(chooseAmuseMoney));
        chooseAmuseShowMoney = chooseAmuseMoney;
        amusementNotice.setText(builder.toString());
        if (currentImageView != null && shengyuMoney > 0) {
            isPayToChooseMethod = true;
            DisplayUtils.setImage(currentImageView, R.drawable.comm_pay_choose_ischeck);
        } else if (currentImageView != null && shengyuMoney <= 0) {
            isPayToChooseMethod = false;
            DisplayUtils.setImage(currentImageView, R.drawable.comm_pay_choose_nocheck);
        }
        setBottomOrderPayMoney(shengyuMoney,3);
    }

    /**
     * 更新小驴白条界面
     * @param refreshType 刷新元素
     */
    private void littleDonkeyRefresh(String refreshType){
        //白条已选中且有金额，或待付金额低于白条最小支付金额
        if((iChooseLittleDonkeyIou && chooseLittleDonkeyIouShowMoney > 0) || isLittleDonkeyIouMinPayAmount){
            LogUtil.log("littleDonkeyRefresh() ,,iChooseLittle:" + iChooseLittleDonkeyIou + ",,minPayAmount="+isLittleDonkeyIouMinPayAmount+",,refreshType="+refreshType);
            if(isLittleDonkeyIouMinPayAmount){
                iChooseLittleDonkeyIou = !iChooseLittleDonkeyIou;
            }
            initLittleDonkeyIou(false);
        }
    }

    /**
     * 计算总的订单金额,完成旅行股抵扣
     */
    private double shellsDiscountOughtAmount(){
        double oughtAmount = vstOrderDetailModel.getOughtAmountYuan();
        if(iChooseLvShells && vstOrderDetailModel.fintechBalanceYuan > 0 && vstOrderDetailModel.discountsYuan > 0){
            return ArithmeticUtils.deduct(oughtAmount ,vstOrderDetailModel.discountsYuan);
        }else{
            return oughtAmount;
        }
    }



    private void controlVisibility(){
        littleDonkeyIouShow.setVisibility(View.VISIBLE);
        littleDonkeyIouClick.setVisibility(View.GONE);
        littleDonkeyIouNotice.setVisibility(View.VISIBLE);
        littleDonkeyIouMoney.setVisibility(View.VISIBLE);
    }

    /**
     * 小驴白条
     * @param savaXld 为true且无需支付时，提示并取消白条选择
     */
    private void initLittleDonkeyIou(boolean savaXld) {

        littleDonkeyTopTips.setVisibility(View.GONE);
        LittleDonkeyIouPayVo btPayVo = vstOrderDetailModel.btPayVo;
        LogUtil.log("initLittleDonkeyIou() ,,isChooseBonus:" + isChooseBonus + ",,isChooseDeposit:" + isChooseDeposit);
        if(null == btPayVo || !btPayVo.viewFlag) {
            littleDonkeyIouLine.setVisibility(View.GONE);
            littleDonkeyIouLayout.setVisibility(View.GONE);
            return;
        }
        littleDonkeyIouLayout.setVisibility(View.VISIBLE);
        if (amusementLayout.getVisibility() == View.GONE){
            if(cunkuan_layout.getVisibility() == View.VISIBLE){
                littleDonkeyIouLine.setVisibility(View.VISIBLE);
            }else if(bonus_layout.getVisibility() == View.VISIBLE){
                littleDonkeyIouLine.setVisibility(View.VISIBLE);
            }else if(lvShellsLayout.getVisibility() == View.VISIBLE){
                littleDonkeyIouLine.setVisibility(View.VISIBLE);
            }else {
                littleDonkeyIouLine.setVisibility(View.GONE);
            }
        }

        if(lvShellsLayout.getVisibility() == View.GONE
                && bonus_layout.getVisibility()== View.GONE
                && amusementLayout.getVisibility() == View.GONE
                && cunkuan_layout.getVisibility()==View.GONE){
            littleDonkeyIouLine.setVisibility(View.GONE);
        }

        /**需要支付的金额 = 旅行股抵扣后的订单金额 - 已支付金额*/
        double totalMoney = ArithmeticUtils.round(ArithmeticUtils.sub(shellsDiscountOughtAmount(),vstOrderDetailModel.getActualPay()), 2);
        LogUtil.log("initLittleDonkeyIou() ,select:"+savaXld+",actualPay="+totalMoney);
        StringBuilder builder = new StringBuilder();
        builder.append(ArithmeticUtils.formatMoney(btPayVo.getBaiTiaoTotalAmount()));

        double renWaitPayMoney;//需要支付的金额
        double bottomPayMoney = 0.0;
        if (btPayVo.getBaiTiaoPaidAmount() > 0) {
            //当前订单已使用小驴白条抵扣
            littleDonkeyTopTips.setVisibility(View.VISIBLE);
            controlVisibility();

            iChooseLittleDonkeyIou = false;
            chooseLittleDonkeyIouShowMoney = 0;
            littleDonkeyIouCheck.setImageBitmap(OrderPayUtil.getCheckBitmap(R.drawable.comm_rectangle_checked, littleDonkeyIouCheck));
            String littleDonkeyIouShow = ArithmeticUtils.formatMoney(btPayVo.getBaiTiaoPaidAmount());
            DisplayUtils.setText(littleDonkeyIouMoney, "" + littleDonkeyIouShow + "");//白条支付一定是大于0
            DisplayUtils.setText(littleDonkeyIouNotice, builder + ", 当前订单已抵扣¥" + littleDonkeyIouShow);

            setBottomOrderPayMoney(totalMoney,5);
            return;
        }

        if(btPayVo.disableFlag){
            littleDonkeyIouShow.setVisibility(View.VISIBLE);
            littleDonkeyIouMoney.setVisibility(View.GONE);
            littleDonkeyIouNotice.setVisibility(View.VISIBLE);
            DisplayUtils.setText(littleDonkeyIouNotice,TextUtils.isEmpty(btPayVo.reason)?"订单中出行人未包含开通银行本人，无法使用小驴白条":btPayVo.reason);
            //Gray Out
            littleDonkeyIouLayout.setOnClickListener(null);
            littleDonkeyIouLayout.setAlpha(0.35F);
            littleDonkeyIouCheck.setImageBitmap(OrderPayUtil.getCheckBitmap(R.drawable.comm_rectangle_checked, littleDonkeyIouCheck));
            return;
        }

        if(!btPayVo.openFlag || !btPayVo.activeFlag){
            littleDonkeyIouShow.setVisibility(View.GONE);
            littleDonkeyIouClick.setVisibility(View.VISIBLE);
            if(!btPayVo.openFlag){
                littleDonkeyIouClickBtn.setText("");
                littleDonkeyIouClickBtn.setOnClickListener(new WapPayClickListener(btPayVo.btnUrl));
                littleDonkeyIouLayout.setOnClickListener(null);
                return;
            }
            if(!btPayVo.activeFlag){
                littleDonkeyIouClickBtn.setText("");
                littleDonkeyIouClickBtn.setOnClickListener(new WapPayClickListener(btPayVo.btnUrl));
                littleDonkeyIouLayout.setOnClickListener(null);
                return;
            }
        }

        controlVisibility();
        double insureAmount = surplusWaitPayAmount(false,true);
        if (btPayVo.getOrderInsuranceAmount() > insureAmount){
            //订单保险金额大于剩余待付金额
            renWaitPayMoney = ArithmeticUtils.minus(totalMoney,btPayVo.getOrderInsuranceAmount());
            LogUtil.log("initLittleDonkeyIou() ,,00,,btPayWaitPayAmount:"+renWaitPayMoney);
        }else {
            double payMoney = shellsDiscountOughtAmount();
            renWaitPayMoney = ArithmeticUtils.minus(payMoney,insureAmount);
            LogUtil.log("initLittleDonkeyIou() ,,11,,btPayWaitPayAmount:"+renWaitPayMoney);
        }

        if(savaXld && (totalMoney<=0 || renWaitPayMoney<=0) ){
            // 选项修改，需总额大于0
            iChooseLittleDonkeyIou = false;
            isPayToChooseMethod = false;//待付金额不大于0
            chooseLittleDonkeyIouShowMoney = 0;
            littleDonkeyIouMoney.setVisibility(View.GONE);
            com.alsaria.android.pay.pbc.utils.PayUtils.showToast(getActivity(), "");
            DisplayUtils.setText(littleDonkeyIouNotice,builder);
            return;
        }

        //待付金额低于白条最小支付金额
        if (renWaitPayMoney < btPayVo.getMinPayAmount()){
            isLittleDonkeyIouMinPayAmount = true;
            iChooseLittleDonkeyIou = false;
            chooseLittleDonkeyIouShowMoney = 0;
            littleDonkeyIouMoney.setVisibility(View.GONE);
            DisplayUtils.setText(littleDonkeyIouNotice, TextUtils.isEmpty(btPayVo.minPayMsg)?"小驴白条最小支付金额为" + ArithmeticUtils.formatMoney(btPayVo.getMinPayAmount()) + "":btPayVo.minPayMsg);
            //Gray Out
            littleDonkeyIouLayout.setOnClickListener(null);
            littleDonkeyIouLayout.setAlpha(0.35F);
            littleDonkeyIouCheck.setImageBitmap(OrderPayUtil.getCheckBitmap(R.drawable.comm_rectangle_checked, littleDonkeyIouCheck));

            stageView = null;
            littleDonkeyIouStageView.setVisibility(View.GONE);
            littleDonkeyTopTips.setVisibility(View.GONE);
            littleDonkeyIouStageViewShowTv.setVisibility(View.GONE);
            LogUtil.log("initLittleDonkeyIou() ,,22,,btPayWaitPayAmount:"+renWaitPayMoney);
            setBottomOrderPayMoney(ArithmeticUtils.minus(totalMoney,insureAmount), 5);
            return;
        }

        LogUtil.log("initLittleDonkeyIou() ,,33,,btPayWaitPayAmount:"+renWaitPayMoney+",,iChooseLittleDonkeyIou="+iChooseLittleDonkeyIou);
        isLittleDonkeyIouMinPayAmount = false;
        littleDonkeyIouLayout.setOnClickListener(littleDonkeyClick);
        littleDonkeyIouLayout.setAlpha(1F);
        littleDonkeyIouCheck.setImageBitmap(null);

        if(iChooseLittleDonkeyIou){
            //显示选择框
            DisplayUtils.setImage(littleDonkeyIouCheck, R.drawable.comm_rectangle_checked);
            littleDonkeyIouMoney.setVisibility(View.VISIBLE);
            littleDonkeyIouNotice.setVisibility(View.VISIBLE);
            //显示文案
            String littleDonkeyIou;
            if (renWaitPayMoney > btPayVo.getBaiTiaoTotalAmount()) {
                //白条可用额度不足以支付待付金额
                littleDonkeyIou =  ""+ArithmeticUtils.formatMoney(btPayVo.getBaiTiaoTotalAmount())+"";
                bottomPayMoney = ArithmeticUtils.minus(renWaitPayMoney,btPayVo.getBaiTiaoTotalAmount());
                chooseLittleDonkeyIouShowMoney = btPayVo.getBaiTiaoTotalAmount();
                littleDonkeyTopTips.setVisibility(View.VISIBLE);
            }else{
                littleDonkeyIou = ""+ArithmeticUtils.formatMoney(renWaitPayMoney);
                chooseLittleDonkeyIouShowMoney = renWaitPayMoney;
                if(renWaitPayMoney < ArithmeticUtils.minus(totalMoney,insureAmount)){
                    littleDonkeyTopTips.setVisibility(View.VISIBLE);
                    littleDonkeyIou += "";
                    bottomPayMoney = ArithmeticUtils.subtractBoth(totalMoney, insureAmount, renWaitPayMoney);
                }else{
                    littleDonkeyTopTips.setVisibility(View.GONE);
                }
                LogUtil.log("initLittleDonkeyIou() ,,xxxx,,bottomPayMoney:"+bottomPayMoney);
            }

            DisplayUtils.setText(littleDonkeyIouMoney, littleDonkeyIou);
            littleDonkeyIouNotice.setText(builder.toString());

            chooseAccountType = btPayVo.accountType;

            List<LittleDonkeyIouPayVo.LittleDonkeyIouPayDetail> btPlanDetails = btPayVo.btPlanDetails;
            if(com.alsaria.android.foundation.utils.CollectionUtils.isNotEmpty(btPlanDetails) && chooseLittleDonkeyIouShowMoney>0){
                //显示分期展示
                littleDonkeyIouStageView.setVisibility(View.VISIBLE);
                littleDonkeyIouStageView.scrollTo(0, 0);

                int size = btPlanDetails.size();
                if(null == stageView){
                    stageView = new LittleDonkeyIouStageView(getActivity(),littleDonkeyIouStageAdd);
                }
                littleDonkeyIouStageAdd.removeAllViews();
                for (int i=0; i<size; i++){
                    LittleDonkeyIouPayVo.LittleDonkeyIouPayDetail detail = btPlanDetails.get(i);
                    if(null != detail){
                        stageView.addStageItem(mInflaterAll,detail,i,size,chooseLittleDonkeyIouShowMoney);
                    }
                }
                littleDonkeyIouStageViewShowTv.setVisibility(View.VISIBLE);
            }else{
                stageView = null;
                littleDonkeyIouStageView.setVisibility(View.GONE);
                littleDonkeyIouStageViewShowTv.setVisibility(View.GONE);
            }
        }else{
            //没有选择
            stageView = null;
            littleDonkeyIouStageView.setVisibility(View.GONE);
            littleDonkeyTopTips.setVisibility(View.GONE);
            littleDonkeyIouStageViewShowTv.setVisibility(View.GONE);

            DisplayUtils.setImage(littleDonkeyIouCheck, R.drawable.comm_rectangle_unchecked);
            littleDonkeyIouMoney.setVisibility(View.GONE);
            littleDonkeyIouNotice.setVisibility(View.GONE);
            bottomPayMoney = ArithmeticUtils.minus(totalMoney,insureAmount);
            chooseLittleDonkeyIouShowMoney = 0;
        }
        if(currentImageView != null && bottomPayMoney>0){
            isPayToChooseMethod = true;
            DisplayUtils.setImage(currentImageView, R.drawable.comm_pay_choose_ischeck);
        }else if(currentImageView != null && bottomPayMoney<=0){
            isPayToChooseMethod = false;
            DisplayUtils.setImage(currentImageView, R.drawable.comm_pay_choose_nocheck);
        }
        LogUtil.log("initLittleDonkeyIou() ,,bottomPayMoney:"+bottomPayMoney+",,isPayToChooseMethod="+isPayToChooseMethod+",,chooseLittleDonkeyIouShowMoney="+chooseLittleDonkeyIouShowMoney);
        setBottomOrderPayMoney(bottomPayMoney,5);
    }

    //小驴白条开通/激活
    @NBSInstrumented
    private class WapPayClickListener implements View.OnClickListener {
        private String payUrl;
        WapPayClickListener( String payUrl) {
            this.payUrl = payUrl;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            OrderPayVstPayLvmmFragment.this.wapPayPackaging(payUrl,"","");
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }
}
