/*
 * Serializable record of a hotel order's state: identity, status texts, payment and guarantee
 * rules, cancellation limits, stay dates, contact and sharing data. Only orderId and
 * userRegisterResponse have getters and setters here; every other private field can be reached
 * only through reflection. Several dates appear twice, as a raw value and a formatted "Str" value,
 * kept as separate strings with no conversion between them in this class.
 */
package com.tellevio.android.hotel.model;

import com.alsaria.base.user.bean.UserInfo;

import java.io.Serializable;

public class HotelOrderResponse implements Serializable {
	private String orderId;
	private String elongOrderStatus;
	private String viewPaymentStatus;
	private String elongOrderStatusCode;
	private String cancelStrategy;
	private String guarantee;//是否需要担保（”Y”是，”N”否）
	private String paymentType;//支付类型（”1”现付,”2”预付）
	/**
	 * Primitive booleans here default to false, so an unset canToPay or canCancel means "not
	 * allowed".
	 */
	private boolean canToPay;//是否可以支付（true是，false否）
	private String paymentTarget;//订单支付的目标(PAYMENT:支付目标为全款,GUARANTEE:支付目标为担保)
	private String guaranteeDesc;//担保描述
	private String viewOrderStatus;

	private String paymentStatus;

	private String bookLimitType;//3:不可取消2:提前4天 1:无限制
	private String lastCancelTime;
	/**
	 * Array starts null; no copy is made when assigned, and a null check is needed before
	 * iterating.
	 */
	private String[] paymentChannels;
    private boolean hasWaitPaymentTime;
    private boolean isElong;

	private String contactName;
	private String contactMobile;
	
	private String telPhone;
	private String suppGoodsId;
	private String productId;
	private String placeType;
	/**
	 * Default 0.0 when unset, so coordinates of 0,0 mean no location was given.
	 */
	private double latitude;
	private double longitude;
	private String productAddress;
	
	private String userOrderId;
	private String images;//图片列表
	private String arrivalDateStr; //入住时间
	private String departureDateStr;//离店时间
	private String arrivalDate; //入住时间格式需要
	private String createTime; //下单时间
	private String createTimeStr; //下单时间格式化
	private String departureDate;//离店时间格式需要
	private String quantity; //房间数
	private String userId;//下单人
	private String oughtAmount;//订单支付金额
	private String productName; //产品名称
	private String paymentTime;//支付时间
	private String paymentTimeStr;//支付时间
	private String orderStatus; //订单状态 已支付等等

	private String lastCancelTimeStr; //最晚取消时间
	private String waitPaymentTime;//等待支付时间
	private String cancelTime; //订单取消时间
	private String cancelTimeStr;//订单取消时间格式化
	private String currencyCode; //币种
	/**
	 * Array starts null until assigned.
	 */
	private String[] customerNames; //客人姓名
	
	private String shareContentTitle;//分享内容标题
	private String shareWeiXinContent;//分享微信
	private String shareWeiBoContent;//分享微博
	private String wapUrl;
	private boolean canCancel;//该字段可取消


	/**
	 * The getter sits above the field declaration; Java lets methods refer to fields declared
	 * later in the class body.
	 */
	public UserInfo.LoginResultData getUserRegisterResponse() {
		return userRegisterResponse;
	}
	public void setUserRegisterResponse(UserInfo.LoginResultData userRegisterResponse) {
		this.userRegisterResponse = userRegisterResponse;
	}
	/**
	 * Serializing an order with this set needs UserInfo.LoginResultData to implement Serializable,
	 * or writeObject throws NotSerializableException.
	 */
	private UserInfo.LoginResultData userRegisterResponse;
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

}
