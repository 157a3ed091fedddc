package com.alsaria.orderpay.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.callback.PayCallback;
import com.alsaria.orderpay.util.OrderPayUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import java.util.ArrayList;

@NBSInstrumented
public class OrderPayVstPayLvmmFragment extends LvmmBaseFragment implements PayCallback {
    private boolean isChooseBonus = true;
    private boolean isChooseDeposit = true;
    private boolean isPayToChooseMethod = true;
    private boolean isNoOnInitCunkuan = true;
    private RopBaseOrderResponse vstOrderDetailModel;
    private ArrayList<String> mCardNumbers = new ArrayList<>(5);//所选礼品卡的卡号集合
    private boolean isSetPayPassBool = false;//是否设置过支付密码

    private double mCheckedGiftCardBalance;//礼品卡使用金额

    private TextView bonus_money;//使用奖金
    private ImageView cunkuan_check;//存款选择
    private TextView cunkuan_money;//使用存款
    private TextView cunkuan_notice;//存款说明
    private RelativeLayout cunkuan_layout;//存款布局

    private RelativeLayout amusementLayout;    //玩币
    private View amusement_line;
    private double lastCunKuanMoney = 0;

    private boolean iChooseAmusement = true;//默认选中玩币
    private double chooseAmuseShowMoney = 0;  //玩币 显示金额

    // 银贝
    private LinearLayout pay_order_layout;//支付布局
    private RelativeLayout lvShellsLayout;
    private boolean iChooseLvShells = true;//默认选中
    private TextView lvShellsMoney;
    private ImageView lvShellsCheck;
    private TextView lvShellsNotice;//余额说明
    private View littleDonkeyIouLine;
    private View deposit_line;
    private double chooseLvShellsBottomPayMoney = 0;      //银贝计算后的底部支付金额

    // 小毛驴欠条 显示布局
    private LinearLayout littleDonkeyIouLayout;
    private double chooseLittleDonkeyIouShowMoney = 0;  //小毛驴欠条显示额度

    private RelativeLayout bonus_layout;
    private ImageView bonus_check;
    private TextView bonus_notice;//使用赠送金说明
    private View bonus_line;
    private ImageView currentImageView;


    private void initLvShells(boolean shellsSelect) {
        if ("".equals(vstOrderDetailModel.fintechIsShow)) {
            lvShellsLayout.setVisibility(View.VISIBLE);
            double shellsPrice = ArithmeticUtils.subtract(vstOrderDetailModel.getOughtAmountYuan(), vstOrderDetailModel.getActualPay());
            double payedLvShellsMoney = vstOrderDetailModel.fintechPayedMoneyYuan;
            double allMoney=vstOrderDetailModel.fintechMoneyYuan;
            double balanceMoney = vstOrderDetailModel.fintechBalanceYuan;
            LogUtil.debug("initLvShells() ,,shellsSelect:" + shellsSelect + ",,shellsPrice:" + shellsPrice+",,allMoney:"+allMoney + ",,balanceMoney=" + balanceMoney);
            DisplayUtils.setText(lvShellsNotice, "" + ArithmeticUtils.format(allMoney) + ", 不能与奖金/存款/权益/礼品卡同时使用");

            if ("".equals(vstOrderDetailModel.fintechIsAvailable) || lvShellsUnavailable()) {

                iChooseLvShells = false;

                if (vstOrderDetailModel.fintechPayedMoneyYuan > 0) {
                    lvShellsPayed(shellsPrice, payedLvShellsMoney,allMoney);
                } else {
                    lvShellsCheck.setVisibility(View.GONE);
                    DisplayUtils.setText(lvShellsMoney, "本单不可使用银贝抵扣");
                    setBottomOrderPayMoney(shellsPrice,0);
                }

                lvShellsLayout.setAlpha(0.35f);

            } else {

                if (vstOrderDetailModel.fintechPayedMoneyYuan > 0) {
                    iChooseLvShells = false;
                    lvShellsPayed(shellsPrice, payedLvShellsMoney,allMoney);
                } else {

                    double showPayMoney;
                    if (iChooseLvShells) {

                        DisplayUtils.setImageResource(lvShellsCheck, R.drawable.comm_rectangle_checked);

                        if (vstOrderDetailModel.discountsYuan > 0) {
                            // 当前使用优惠券。
                            showPayMoney = ArithmeticUtils.minus(vstOrderDetailModel.getOughtAmountYuan(), vstOrderDetailModel.discountsYuan);
                            showPayMoney = ArithmeticUtils.subtract(showPayMoney, vstOrderDetailModel.getActualPay());
                            showPayMoney = ArithmeticUtils.subtract(showPayMoney, balanceMoney);
                        } else {
                            showPayMoney = ArithmeticUtils.subtract(shellsPrice, balanceMoney);
                        }

                        if (!shellsSelect) {
                            isChooseBonus = false;
                            isChooseDeposit = false;
                            iChooseAmusement = false;
                        }

                    } else {

                        DisplayUtils.setImageResource(lvShellsCheck, R.drawable.comm_rectangle_unchecked);
                        showPayMoney = shellsPrice;
                    }

                    DisplayUtils.setText(lvShellsMoney, ("" + ArithmeticUtils.format(balanceMoney) + ""));


                    if (currentImageView != null && shellsPrice > 0) {
                        isPayToChooseMethod = true;
                        DisplayUtils.setImageResource(currentImageView, R.drawable.comm_pay_choose_ischeck);
                    } else if (currentImageView != null && shellsPrice <= 0) {
                        isPayToChooseMethod = false;
                        DisplayUtils.setImageResource(currentImageView, R.drawable.comm_pay_choose_nocheck);
                    }

                    chooseLvShellsBottomPayMoney = showPayMoney;
                    setBottomOrderPayMoney(showPayMoney,0);
                }
            }
        } else {
            iChooseLvShells = false;
            lvShellsLayout.setVisibility(View.GONE);
        }

    }

    private void initBonus(boolean fromInit) {

        double waitPayAmout = ArithmeticUtils.subtract(vstOrderDetailModel.getOughtAmountYuan() , vstOrderDetailModel.getActualPay());
        double bonusBalance = vstOrderDetailModel.bonusBalance;
        double actBonus = vstOrderDetailModel.getActBonus(); //光取当前使用的赠送金
        double product_actBonus = vstOrderDetailModel.getBonus();//全部可用的赠送金
        double BonusYuan = vstOrderDetailModel.getBonusPaidAmount();
        LogUtil.debug("initBonus() ,,price:" + waitPayAmout + ",,bonusBalance:" + bonusBalance + ",,actBonus:" + actBonus +
                ",,bonus:" + product_actBonus + ",,bonusPaidAmount:" + BonusYuan);

        if ((bonusBalance > 0||BonusYuan>0) && (actBonus > 0||BonusYuan>0)) {

            bonus_layout.setVisibility(View.VISIBLE);
            bonus_check.setVisibility(View.VISIBLE);

            if (BonusYuan > 0) {
                isChooseBonus = false;
                bonus_check.setImageBitmap(OrderPayUtil.getDrawableBitmap(R.drawable.comm_rectangle_checked,bonus_check));
                String name =   ArithmeticUtils.format(BonusYuan);
                DisplayUtils.setText(bonus_money, ("" + name + ""));
                DisplayUtils.setText(bonus_notice, ("" + ArithmeticUtils.format(bonusBalance) + ", 当前订单已抵扣¥" + name));

                setBottomOrderPayMoney(waitPayAmout,1);
                return;
            }else if(vstOrderDetailModel.isCashAccountValid()) {
                isChooseBonus = false;
                bonus_layout.setVisibility(View.GONE);

                setBottomOrderPayMoney(waitPayAmout,1);

                return;
            }

            StringBuilder tipBuild = new StringBuilder();//使用赠送金说明
            tipBuild.append("" + ArithmeticUtils.format(bonusBalance));
            double price;

            if (isChooseBonus) {
                price = ArithmeticUtils.sub(waitPayAmout,actBonus);
                price = ArithmeticUtils.round(price,2);
                DisplayUtils.setImageResource(bonus_check, R.drawable.comm_rectangle_checked);

                if(bonusBalance >= product_actBonus) {
                    tipBuild.append(", 当前订单用¥" + ArithmeticUtils.format(actBonus));
                } else {
                    tipBuild.append(", 当前订单可用¥" + ArithmeticUtils.format(product_actBonus));
                    tipBuild.append("" + ArithmeticUtils.format(actBonus));
                }

                DisplayUtils.setText(bonus_money, ("" + ArithmeticUtils.format(actBonus)));

            } else {
                price = waitPayAmout;
                DisplayUtils.setImageResource(bonus_check, R.drawable.comm_rectangle_unchecked);
                bonus_money.setText("");
                tipBuild.append("");
            }

            bonus_notice.setText(tipBuild.toString());

            if (currentImageView != null && price > 0) {
                isPayToChooseMethod = true;
                DisplayUtils.setImageResource(currentImageView, R.drawable.comm_pay_choose_ischeck);
            } else if (currentImageView != null && price <= 0) {
                isPayToChooseMethod = false;
                DisplayUtils.setImageResource(currentImageView, R.drawable.comm_pay_choose_nocheck);
            }

            setBottomOrderPayMoney(price,1);

            if (lvShellsLayout.getVisibility() == View.GONE) {
                bonus_line.setVisibility(View.GONE);
            }

            if (!fromInit) {
                if (isChooseDeposit && isSetPayPassBool) {
                    initDeposit(false, false , true, false);
                }

                if (iChooseAmusement && chooseAmuseShowMoney > 0) {
                    initAmusement(false);
                }


            }

        } else {
            isChooseBonus = false;
            bonus_layout.setVisibility(View.GONE);

            double price;

            if(vstOrderDetailModel.stampProd) {
                price = vstOrderDetailModel.getWaitPayAmoutYuan();
            } else {
                price = waitPayAmout;
            }

            setBottomOrderPayMoney(price,1);

        }
    }


    private void initDeposit(boolean isSelect, boolean isClickBouns, boolean isClickAmuse, boolean fromPayOrder) {
        LogUtil.debug("initDeposit() ,,depositSelect:" + isSelect + ",,isChooseBonus:" + isChooseBonus + ",,iChooseAmusement:" + iChooseAmusement+ ",,isChooseDeposit:" + isChooseDeposit);

        double showPrice = ArithmeticUtils.round(ArithmeticUtils.sub(vstOrderDetailModel.getOughtAmountYuan() , vstOrderDetailModel.getActualPay()), 2);
        double payedCashPaidMoney = vstOrderDetailModel.cashPaidAmountYuan;
        double balanceMoney = vstOrderDetailModel.getMaxPayMoney();         //存款余额

        if (payedCashPaidMoney <= 0 && (vstOrderDetailModel.isTempCloseCashAccountPay() || balanceMoney <= 0 || !vstOrderDetailModel.isCanToPay())) {

            isChooseDeposit = false;
            cunkuan_layout.setVisibility(View.GONE);

            if(bonus_layout.getVisibility() == View.GONE && cunkuan_layout.getVisibility() == View.GONE && amusementLayout.getVisibility() == View.GONE
                    && lvShellsLayout.getVisibility() == View.GONE && littleDonkeyIouLayout.getVisibility() == View.GONE) {
                pay_order_layout.setVisibility(View.GONE);
                OrderPayUtil.hideLayout(pay_order_layout);
            }

            if (vstOrderDetailModel.stampProd) {
                setBottomOrderPayMoney(vstOrderDetailModel.getWaitPayAmoutYuan(),2);
            } else {

                if (isChooseBonus) {
                    showPrice = ArithmeticUtils.round(ArithmeticUtils.sub(showPrice, vstOrderDetailModel.getActBonus()),2);
                }

                if (mCheckedGiftCardBalance > 0 && mCardNumbers.size() > 0) {
                    showPrice = ArithmeticUtils.subtract(showPrice, mCheckedGiftCardBalance);
                }

                if (fromPayOrder) {
                    // 需要考虑玩币以及小毛驴欠条
                    if (iChooseAmusement && chooseAmuseShowMoney > 0) {
                        showPrice = ArithmeticUtils.subtract(showPrice, chooseAmuseShowMoney);
                    }

                    if (littleDonkeyChoose()) {
                        showPrice = ArithmeticUtils.subtract(showPrice, chooseLittleDonkeyIouShowMoney);
                    }
                }

                LogUtil.debug(" initDeposit() gone price:" + showPrice);
                setBottomOrderPayMoney(showPrice,2);
            }
        } else {

            cunkuan_layout.setVisibility(View.VISIBLE);    //显示 存款布局
            cunkuan_check.setVisibility(View.VISIBLE);
            double realPrice = showPrice;

            if (isChooseBonus) {
                realPrice = ArithmeticUtils.round(ArithmeticUtils.sub(realPrice, vstOrderDetailModel.getActBonus()),2);
            }

            if (mCheckedGiftCardBalance > 0 && mCardNumbers.size() > 0) {
                realPrice = ArithmeticUtils.subtract(realPrice, mCheckedGiftCardBalance);
            }

            if (fromPayOrder) {
                // 需要考虑玩币以及小毛驴欠条
                if (iChooseAmusement && chooseAmuseShowMoney > 0) {
                    realPrice = ArithmeticUtils.subtract(realPrice, chooseAmuseShowMoney);
                }

                if (littleDonkeyChoose()) {
                    realPrice = ArithmeticUtils.subtract(realPrice, chooseLittleDonkeyIouShowMoney);
                }
            }

            double price = realPrice;
            LogUtil.debug(" initDeposit() show price:" + price);
            setBottomOrderPayMoney(price,2);


            if (lvShellsLayout.getVisibility() == View.GONE && bonus_layout.getVisibility() == View.GONE) {
                deposit_line.setVisibility(View.GONE);
            }

            amusement_line.setVisibility(amusementLayout.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
            littleDonkeyIouLine.setVisibility(littleDonkeyIouLayout.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);

            if (payedCashPaidMoney > 0) {
                //已用存款支付过

                isChooseDeposit = false;
                isNoOnInitCunkuan = false;

                cunkuan_check.setImageBitmap(OrderPayUtil.getDrawableBitmap(R.drawable.comm_rectangle_checked,cunkuan_check));
                String name =   ArithmeticUtils.format(payedCashPaidMoney);
                DisplayUtils.setText(cunkuan_money, ("" + name + ""));
                DisplayUtils.setText(cunkuan_notice, ("" + ArithmeticUtils.format(balanceMoney) + ", 当前订单已支付¥" + name));

            } else if(vstOrderDetailModel.isTempCloseCashAccountPay()) {

                isChooseDeposit = false;
                isNoOnInitCunkuan = false;
                cunkuan_check.setVisibility(View.GONE);
                cunkuan_money.setText("");
                cunkuan_notice.setText("");

            } else if(vstOrderDetailModel.isCashAccountValid()) {

                isChooseDeposit = false;
                isNoOnInitCunkuan = false;
                cunkuan_check.setVisibility(View.GONE);
                cunkuan_money.setText("");
                DisplayUtils.setText(cunkuan_notice, "");

            } else if (balanceMoney <= 0) {
                //存款余额为0 则【不显示勾选并给出提示】

                isChooseDeposit = false;
                isNoOnInitCunkuan = false;
                cunkuan_check.setVisibility(View.GONE);
                cunkuan_money.setText("");

                cunkuan_notice.setText("存款余额¥0, 存款支付记得要提前充值哦");

            } else if (balanceMoney > 0&&vstOrderDetailModel.isMobileCanChecked()) {
                //存款账户没有激活 则【不显示勾选并给出提示】

                isChooseDeposit = false;
                isNoOnInitCunkuan = false;
                cunkuan_check.setVisibility(View.GONE);
                cunkuan_money.setText("");

                DisplayUtils.setText(cunkuan_notice, ("" + ArithmeticUtils.format(balanceMoney) + ", 存款账户没有激活"));

            } else {

                StringBuilder tipBuilder = new StringBuilder();
                tipBuilder.append("" + ArithmeticUtils.format(balanceMoney));
                double needDepositMoney; // 需要花费的存款
                if (isSelect && realPrice <= 0) {
                    isChooseDeposit = false;
                    isPayToChooseMethod = false;
                    com.alsaria.android.pay.pbc.utils.PbcPayUtils.showMessage(getActivity(), "");
                    StringBuilder selectedBuilder = tipBuilder.append("");
                    cunkuan_money.setText(com.alsaria.android.pay.pbc.utils.PbcPayUtils.formatMoney(0.0));
                    cunkuan_notice.setText(selectedBuilder.toString());
                    return;
                } else if (isChooseDeposit) {
                    if (realPrice <= 0) {
                        //即使是默认勾选也没办法了，还是未勾选吧
                        isChooseDeposit = false;
                        isPayToChooseMethod = false;
                        DisplayUtils.setImageResource(cunkuan_check, R.drawable.comm_rectangle_unchecked);
                        tipBuilder.append("");
                        cunkuan_money.setText(com.alsaria.android.pay.pbc.utils.PbcPayUtils.formatMoney(0.0));

                        cunkuan_notice.setText(tipBuilder.toString());
                        realPrice = 0;
                        needDepositMoney = 0;

                    } else {
                        DisplayUtils.setImageResource(cunkuan_check, R.drawable.comm_rectangle_checked);
                        double rightMoney;
                        if (balanceMoney >= realPrice) {
                            tipBuilder.append(", 当前订单用¥" + ArithmeticUtils.format(realPrice));
                            needDepositMoney = realPrice;
                            rightMoney = 0;
                        } else {
                            //需要的金额比存款金额大
                            rightMoney = ArithmeticUtils.round(ArithmeticUtils.sub(realPrice, balanceMoney), 2);
                            needDepositMoney = balanceMoney;
                            tipBuilder.append(", 当前订单用¥" + ArithmeticUtils.format(balanceMoney));
                        }
                        realPrice = rightMoney;
                    }
                } else {
                    DisplayUtils.setImageResource(cunkuan_check, R.drawable.comm_rectangle_unchecked);
                    tipBuilder.append("");
                    needDepositMoney = 0;
                }
                LogUtil.debug(" initDeposit() payMoney:" + realPrice + ",,depositPayMoney:" + needDepositMoney + ",,depositBuilder:" + tipBuilder);
                cunkuan_money.setText(com.alsaria.android.pay.pbc.utils.PbcPayUtils.formatMoney(needDepositMoney));

                cunkuan_notice.setText(tipBuilder.toString());
                lastCunKuanMoney = needDepositMoney;

                if (currentImageView != null && realPrice > 0) {
                    isPayToChooseMethod = true;
                    DisplayUtils.setImageResource(currentImageView, R.drawable.comm_pay_choose_ischeck);
                } else if (currentImageView != null && realPrice <= 0) {
                    isPayToChooseMethod = false;
                    DisplayUtils.setImageResource(currentImageView, R.drawable.comm_pay_choose_nocheck);
                }

                setBottomOrderPayMoney(realPrice,2);

                if (!isClickBouns && !isClickAmuse ) {
                    if (iChooseAmusement && chooseAmuseShowMoney > 0) {
                        initAmusement(false);
                    }

                }
            }

        }
    }


    /**
     * 点击后发起 wap 支付
     */
    @NBSInstrumented
    private class WapPayClickListener implements View.OnClickListener {
        private String payUrl;

        WapPayClickListener(String mayUrl) {
            this.payUrl = mayUrl;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            wapPayPackaging(payUrl, "", "");
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

}
