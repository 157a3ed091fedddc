/*
 * Carries the result of a hotel order as one flat object: identifiers, amounts, stay dates,
 * guarantee and payment state, contact details, cancellation times, sharing text and a nested
 * login result. Only orderId and userRegisterResponse have both getter and setter, and betterFlag
 * and changeMessage have only getters. Every other field can be reached only from inside this
 * class or by reflection.
 */
package com.alsaria.hotel.bean;

import com.alsaria.android.foundation.bean.UserInfo;

import java.io.Serializable;

public class HotelOrderResponse implements Serializable {
	private String productId;
	private String productName;
	private String quantity;
	private String orderId;
	private String oughtAmount;// 元 应付金额
	private String arrivalDate;//入住日期，时间戳
	private String departureDate;//离店时间
	private String guarantee;
	private String guaranteeDesc;
	private String[] paymentChannels;
	private String telPhone;//订单联系电话
	private String contactMobile;
	private String contactName;//订单联系人
	/**
	 * Like every boolean field here, canCancel and canToPay read false when never assigned, which
	 * cannot be told apart from an explicit false.
	 */
	private boolean canCancel;
	private boolean canToPay;
	private String placeType;//下单时携带的参数
	private String[] customerNames;//客人姓名
	private String images;//酒店图片
	private boolean isElong;
	private String suppGoodsId;
	private String paymentStatus;
	private String elongOrderStatus;
	private String orderStatus;
	private String viewPaymentStatus;
	private String viewOrderStatus;
	private String waitPaymentTime;//最迟付款时间  时间戳
	private boolean hasWaitPaymentTime;
	/**
	 * Unassigned doubles read 0.0, so a missing latitude or longitude looks the same as a real
	 * coordinate of 0.
	 */
	private double latitude;
	private double longitude;
	private String productAddress;//酒店所在地址
	
	private String arrivalDateStr;
	private String departureDateStr;

	
	//订单状态
	private String paymentType;//以此字段判断 预订返现等订单的支付类型
	
	//用于维度下单的数据参数 
	private String paymentTime;
	private String paymentTimeStr;
	private String cancelStrategy;
	private String cancelTime;
	private String cancelTimeStr;//取消截止时间字符串
	private String lastCancelTime;
	private String lastCancelTimeStr;
	
	private String shareContentTitle;
	private String shareWeiXinContent;
	private String shareWeiBoContent;
	
	/**
	 * The nested login result is stored by reference: getUserRegisterResponse hands back the same
	 * object that setUserRegisterResponse received, or null if none was set.
	 */
	private UserInfo.LoginResultData userRegisterResponse;
	
	private String userId;
	private String betterFlag;//更好选择标示，Y代表，其它为不是，第二选择数据不取
	private String changeMessage;
	private String bookLimitType;//是否实名制，Y代表实名制，其它非实名制
	
	private String wapUrl;//线上礼品卡支付链接
	private String paymentTarget;//产品类型（门票或者酒店）
	private String userOrderId;//当支付类型为电子卡支付 特有的值
	private String currencyCode;
	
	private String createTime;
	private String createTimeStr;
	
	private String elongOrderStatusCode;
	
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	
	/**
	 * betterFlag and changeMessage are read-only from outside, so they can be assigned only inside
	 * this class or by reflection.
	 */
	public String getBetterFlag() {
		return betterFlag;
	}
	public String getChangeMessage() {
		return changeMessage;
	}
	
	public UserInfo.LoginResultData getUserRegisterResponse() {
		return userRegisterResponse;
	}
	public void setUserRegisterResponse(UserInfo.LoginResultData userRegisterResponse) {
		this.userRegisterResponse = userRegisterResponse;
	}
}
