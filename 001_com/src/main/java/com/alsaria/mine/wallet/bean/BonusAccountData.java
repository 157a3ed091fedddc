package com.alsaria.mine.wallet.bean;

public class BonusAccountData {

	/**
	 * The balance is a double, while the three totals below arrive as strings.
	 */
	public double bonusBalanceYuan;//奖金余额
	public String incomeCount;//收入总额
	public String refundCount;//退款总额
	public String paymentCount;//支出总额
	public String helpUrl;//帮助中心
	public String bonusUrl;//奖金使用规则
}
