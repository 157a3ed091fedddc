/*
 * Flattened view of one order for list and detail screens: ids, amounts, trip and travel times,
 * status codes, capability flags and URLs for follow-up pages. Most boolean flags start false and
 * cmtValid starts true. orderPayedComplete is its only behaviour, deriving a paid-or-finished
 * check from viewOrderStatus.
 */
package com.alsaria.mine.order.model;

import com.alsaria.android.pay.pbc.bean.RopOrderItemBaseVo;

public class BasicOrderVo {
    public String orderId;
    public String arrivedate;
    public String zhTripType;
    public String oughtAmount;//应付总金额
    public String oughtAmountYuan;//应付总金额
    public String orderIdShow;
    /**
     * Amounts come in several types: totalAmount is an int, oughtAmount a String and actualPay a
     * boxed Long, so they cannot be compared directly.
     */
    public int totalAmount;
    public String productName;
    public String quantityForShow;
    public int tripType;
    public String zhViewOrderStatus; // 订单状态, 展示用
    public String viewOrderStatus;//订单状态 CONFIRM("confirm","待确认"), 待确认的前端表现给"待支付" PAYED("payed","待出游") COMPLETE("complete","已完成")
    public String zhOrderViewState; // 订单状态, 品类详情里展示用
    public String waitPayAmout;
    public boolean isCanCancel;//可否取消
    public String leaveTime;
    public String arrvCity;
    public String deptStation;
    public String arrvStation;
    public String orderNo;
    public String createTime;
    public String deptCity;
    public String createTimeForSort; // 订单时间 and 排序的时间
    public String travelShow;
    public String payType;//支付方式
    public String categoryCode;
    public String fatherCategoryCode;
    public String bizType;
    public String productType;//产品类型
    public boolean canConfirm; // 订单是否可以审核
    public boolean canToPay;//是否可以支付
    public String productDestId; // 目的地ID
    public String visitTime;
    public String visitTimeStr;
    public String visitTimeForShow;
    public String takeOffTime;
    /**
     * fromTime and fromtime are two separate fields, because Java names are case-sensitive.
     */
    public String fromTime;
    public String fromtime;
    public String totime;
    public String orderMainId;
    public String orderDetailUrl;
    /**
     * Boxed Long, so it is null when no value was set; unboxing it without a check throws
     * NullPointerException.
     */
    public Long actualPay;
    public String flightNo;
    public String orderConfirmUrl;
    public String ticketDetailUrl;
    public String wifiPhoneDetailUrl;
    public String paymentStatus; //UNPAY  PAYED CANCEL REFUNDED
    public String resourceStatus; //AMPLE NOTCONFIRM CONFIRM
    public String flightFrontRouteName;
    public String cancelOrderUrl;
    public boolean tempCloseCashAccountPay; //临时关闭分期
    public boolean needPayMentType;
    public String passCodeId;
    public String fileId;
    public String paymentTarget;//支付方式 PAYMENT 有效支付 PREPAID 预付 PARTPAYMENT 分期付款预付 GUARANTEE 担保 DISTRIBUTION 分销
    public String destBuOrdviewOrderStatus;//目的地事业部订单状态
    public String paySuccessUrl;
    public boolean canSplitToPay;
    public boolean canIntlLvfPay;
    public boolean canIntlLvfCancel;
    public String preSellOrderRefundStatus;// 预售订单退款状态 REFUNDING：退款中，REFUND_FINISHED：已退款，REFUND_FAILED：退款失败
    public boolean isPreSellOrder=false;//是否预售
    public String orderStatus; //订单状态 INAUDIT:待审核， WAITPAYMENT：待支付
    public boolean preSellDownHasPayed =false;//预售支付完定金
    public boolean isBusinessBuOrder=false;
    public boolean desBuOrderCanCancel =false;//目的地事业部订单是否能取消
    public boolean showRepurchaseForComment=false;// 是否展示评论再次购买标签
    public boolean cmtValid=true;// true 是可点击 false 已评论(不可点击)
    /**
     * Also a boxed Long that may be null.
     */
    public Long cashRefund;//退返现
    public boolean isOfflineBuOrOTO=false;//是否线下事业部订单或OTO订单
    public boolean imagePdfFlag;   //是否开启硬凭证下载（仅企业采购订单需判断此项）

    /**
     * userNo and OrCodeUserId are boxed as well and start as null.
     */
    public Long userNo;
    public String userId;
    public Long OrCodeUserId; // 二维码

    public boolean isOrCodeOrder = false;
    public boolean hasResourceAmple;

    public boolean cardKangLvFlag; // 卡客中心订单跳转按钮显示状态
    public boolean isFreeRefund=false; // 是不是免费退的订单
    public boolean isStampProd=false;//是否券订单
    public boolean promotedOrder=false;//是否推客订单
    public RopOrderItemBaseVo mainBasicOrderItem;//订单明细

    /**
     * 订单是否已支付或已完成
     */
    public boolean orderPayedComplete(){
        // Case-sensitive match on the upper-case codes PAYED and COMPLETE only; the constant is
        // the receiver, so a null viewOrderStatus gives false rather than throwing. For example
        // "PAYED" returns true, while "payed" or "CONFIRM" return false.
        return "PAYED".equals(viewOrderStatus)||"COMPLETE".equals(viewOrderStatus);
    }
}
