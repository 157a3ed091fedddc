/*
 * Describes the bonus deposit page as a BaseModel payload: counts, limits, frozen and remaining
 * amounts, the help link, and flags saying whether depositing or withdrawing is allowed and
 * whether the account is in a normal state.
 */
package com.alsaria.mine.wallet.bean;

import com.alsaria.android.foundation.bean.BaseModel;

/**
 * 存奖金，页面信息
 *
 */
public class BonusDepositModel  extends BaseModel{
    
   
    DepositData data;

    public DepositData getData(){
        return this.data;
    }
    public void setData(DepositData data){
        this.data = data;
    }
    
    /**
     * Non-static inner class, so code that builds one needs an outer BonusDepositModel; counts and
     * yuan amounts are kept as strings, so callers parse them before any arithmetic.
     */
    public class DepositData{
    	
    	public String rechargeCount;//存奖金笔数
    	public String drawCount;//提奖金笔数
    	public String maxDrawMoney;//提取金额上限（元）
    	public String maxPayMoney;//支付金额上限（元）
    	public String refundCount;//退款笔数
    	public String payCount;//支付笔数
    	public String dongjieMoney;//冻结金额（元）
    	public String rechargeBalance;//存奖金余额（元）
    	public String helpUrl;//彩贝帮助更多说明
    	public boolean canRecharge;//是否可存
    	public boolean canDraw;//是否可提
    	public boolean valid;//账户是否正常状态
    	/**
    	 * Tells whether the phone number must pass its own verification code step.
    	 */
    	public boolean mobileCanChecked;//账户是否需要独立验证码验证手机号
    	public String mobileNumber;//手机号
    	
    }
    
}
