/*
 * Lists remote API endpoints as ApiEndpoint constants, each pairing a method name with a version.
 * Each constant builds its request URL once, in its constructor, by passing its status number,
 * method and a signing flag to Urls.buildUrl. getUrl, getMethod and getVersion then return the
 * stored values. Static string fields alongside hold fixed web page addresses.
 */
package com.alsaria.mine.base;

import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.network.Urls;

/**
 * Url集合
 */
public enum MineUrls implements ApiEndpoint {

    /** [用户]提交意见 */
    MINE_SUBMIT_SUGGEST(9,"api.com.other.subSuggest","2.0.0"),

    /** [用户]获取维权机制信息 */
    MINE_GET_RIGHTS(9,"api.com.other.protectingRightsDescription","1.0.0"),

    /** [用户]兑吧短链接 */
    MINE_DUIBA_SHORT_URL(9, "api.com.duiba.nologin.url","1.0.0"),

    /** [客户服务]热门问题 */
    CUSTOMER_SERVICE_POPULAR_QUESTION(6,"api.com.robot.findCategories","1.0.0"),

    /** [客户服务]常见问题分类 */
    CUSTOMER_SERVICE_NORMAL_QUESTION(6,"api.com.robot.findFAQCategories","1.0.0"),

    /** [客户服务]按分类查询常见问题 */
    CUSTOMER_SERVICE_NORMAL_QUESTION_ANSWER(6,"api.com.robot.findFAQByCategoryId","1.0.0"),

    /** [客户服务] 聊天接口 */
    CUSTOMER_SERVICE_CHAT(6,"api.com.robot.chat","3.0.0"),

    /** [客户服务]获取常见问题详情 */
    CUSTOMER_SERVICE_QUESTION_DETAIL(6,"api.com.robot.showFAQ","1.0.0"),

    /** [客户服务]保存常见问题反馈评价 */
    CUSTOMER_SERVICE_EVALUATE_QUESTION(6,"api.com.robot.evaluateFAQ","2.0.0"),

    /** [客户服务]欢迎接口 */
    CUSTOMER_SERVICE_WELCOME(6,"api.com.robot.welcome","1.0.0"),

    /** [客户服务]根据标识查询下一级问题列表 */
    CUSTOMER_SERVICE_NEXT_LEVEL_QUESTIONS(6,"api.com.robot.findByGroupId","1.0.0"),

    /** [客户服务]满意度调查 */
    SATISFACTION_SURVEY(6,"api.com.robot.gatherSatisfaction","2.0.0"),

    /** [客户服务]关键字搜索接口 */
    CUSTOMER_SERVICE_SEARCH(6,"api.com.robot.searchKeywords","1.0.0"),

    /** [客户服务]订单专员接口 */
    CUSTOMER_ORDER_SERVICE(6,"api.com.robot.orderChat","1.0.0"),

    /** [客户服务]获取客服配置 */
    CUSTOMER_CONFIG(6,"api.com.robot.kf.getKfConfig","1.0.0"),

    /**
     * Built with the two-argument constructor, so the version is "" and signing is on. The method
     * string is a slash-separated path that already contains a method name and a version, and
     * getMethod returns that whole path.
     */
    CUSTOMER_KF_CATEGORY(11,"raindrop-kf/api.com.robot.kf.getKfCategory/1.0.0"),

    /** [用户]获取收藏列表 */
    MINE_FAVORITE_LIST(9,"api.com.favorite.getFavoriteList","1.0.0"),

    /** [会员]获取至尊会员信息 */
    MINE_GET_SUPER_VIP_LV_INFO(9,"api.com.user.superMember.getMemberInfo","1.0.0"),

    /** [用户] 获取个人首页 完善个人信息 信息百分比 */
    MINE_GET_COMP_PERCENT(9,"api.com.user.getCompletionPercent","1.0.0"),

    /** [积分]首次登录奖励 */
    MINE_LOGIN_BONUS(9,"api.com.user.firstLogIn","1.0.0"),

    /** [积分]待点评订单提醒 */
    MINE_WAIT_COMMENT_ORDER_REMIND(9,"api.com.csa.user.lvpound.waitCommentOrderRemind","1.0.0"),

    /** [用户]获取个人首页 信用等级 */
    MINE_LV_CREDIT(12,"api.com.order.getMyBTIndex","3.0.0"),

    /** [用户]取直播间跳转参数 */
    MINE_CREDIT_LIVE(9,"api.com.user.creditlive.loadPage","1.0.0"),

    /** [用户]获取个人信息订阅弹窗状态 */
    MINE_SUBSCRIPTION_STATUS(9,"api.com.user.getUserSubscriptionStatus","1.0.0"),

    /** [用户]是否有拼团订单 */
    MINE_PING_TUAN(9,"api.com.user.hasPinTuanOrder","1.0.0"),

    /** [积分]签到日历*/
    MINE_SIGN_CALENDAR(9,"api.com.user.lvpound.getSignCalendar","1.0.0"),

    /**
     * Uses the three-argument form like most entries, so its URL is built with signing on.
     */
    MINE_GET_TRAVEL_GLOBAL_ORDER(10, "api.com.order.getMatterOrderList","1.0.0"),

    /** [IT订单]获取未完成订单列表 */
    MINE_NOT_COMPLETE_ORDER(12, "api.com.order.getNotCompleteOrder","3.0.0"),

    /**
     * Another two-argument entry: the method is a path beginning with "/", the version is empty
     * and the signing flag is true.
     */
    CMS_MEMBER_CLUB_LABEL(2, "/MemberClub/getHomeTabInfo"),

    /** [IT订单]取消订单 */
    MINE_ORDER_CANCEL(12, "api.com.order.cancellOrder","2.0.0"),

    /** 获取私人订制取消原因*/
    MINE_DES_ORDER_CANCEL_REASONS(12, "api.com.order.getDesBuCancelReasons","2.0.0", true),

    /** [IT订单] 获取是否有新零售订单 */
    MINE_HAS_RETAIL(10, "api.com.newRetail.hasOrderlist","1.0.0"),

    /** [IT订单] 获取产品类型获取对应订单列表 */
    MINE_ORDER_BY_PRODUCT_TYPE(10, "api.com.order.getOrderByProductType","4.0.0", true),

    /** [IT订单]取消意向订单 */
    MINE_CANCEL_INTENTION_ORDER(3, "api.com.order.cancelIntentionOrder","1.0.0"),

    /** [IT订单]获取机票主订单金额 */
    FLIGHT_MAINORDER_AMOUNT(12, "api.com.order.getFlightMainOrderAmount","2.0.0"),

    /** [IT订单]取消火车票订单 */
    MINE_ORDER_TRAIN_CANCEL(3,"api.com.train.order.cancelorder","1.0.0"),

    /** 取消国内机票订单 */
    MINE_ORDER_PLANE_CANCEL(3,"api.com.flight.order.cancelOrder","1.0.0"),

    /** 取消汽车票订单 */
    MINE_ORDER_BUS_CANCEL(3,"api.com.bus.order.cancelOrder","1.0.0"),

    /** [IT订单]取消NS订单 */
    MINE_NS_ORDER_CANCEL(12, "api.com.order.cancelOrderByNs","1.0.0"),

    /** [IT订单] 可以删除订单 */
    ORDER_LIST_CAN_DELETE_ORDER(10, "api.com.order.canOrderDelete","1.0.0"),

    /** [IT订单] 删除订单 */
    ORDER_LIST_DELETE_ORDER(10, "api.com.order.deleteOrderByPlatform","1.0.0"),

    /** [IT订单] 授权押金冻结,解冻接口 */
    MINE_ORDER_AUTH_FREEZE(12, "api.com.order.authFreeze","1.0.0"),

    /** [IT订单] 订单支付成功分享 */
    MINE_ORDER_PAYSUCCESS_SHARESUCCESS(12, "api.com.order.activityShareSuccess","2.0.0"),

    /** [IT订单] 订单支付成功cms接口 */
    MINE_ORDER_PAYSUCCESS_CMS(12, "api.com.order.paySuccess","2.0.0"),

    /** [用户]联系人添加接口 */
    MINE_CONTACT_ORDERADD(9, "api.com.user.addOrderContact","1.0.0"),

    /** [IT订单] 退款进度详情 */
    MINE_ORDER_REFUND_PROGRESS_DETAILS(12, "api.com.order.getRefundProgressDetails","2.0.0", true),

    /** [IT订单] 退款原因 */
    MINE_ORDER_REFUND_REASONS(12, "api.com.order.getRefundReasons","2.0.0", true),

    /** [IT订单] 在线退款 */
    MINE_ORDER_COMMIT_ORD_REFUND_ONLINE(12, "api.com.order.commitOrdRefundOnline","2.0.0", true),

    /** [IT订单] 重发订单短信 */
    MINE_RESEND_VST_SMS_CERT(12,"api.com.order.reSendVstOrderSms","2.0.0"),

    /** [IT订单] 获取订单物流信息*/
    TICKET_ORDER_TRACK(12,"api.com.order.getOrderTrackingInfo","2.0.0"),

    /** [二维码] 获取PDF凭证*/
    MINE_QRCODE_GET_PDF(7, "api.com.csa.eticket.getVstPassPdf","1.0.0"),

    /**
     * Shares status 7 with the e-ticket entries around it; signing follows the three-argument
     * default.
     */
    MINE_ORDER_VST_PASS(7, "api.com.csa.eticket.getVstPassInfos","1.0.0"),

    /** [二维码] 电子票列表*/
    MINE_QRCODE_LISTURL(7, "api.com.csa.eticket.getETicket","1.0.0"),

    /** [二维码] 电子票详情*/
    MINE_QRCODE_DETAILTURL(7,"api.com.csa.eticket.getETicketDetail","1.0.0"),

    /** [用户] 上传用户头像 */
    MINE_USER_UPDATE_USERIMAGE(9, "api.com.user.updateImage","1.0.0"),

    /** [用户] 获取申请VIP状态接口 */
    MINE_USER_GET_APPLY_VIP_STATE(9, "api.com.user.checkVipApply","1.0.0"),

    /** [用户] 获取用户省市列表 */
    MINE_USER_GET_USER_PROVINCE_CITIES(9, "api.com.user.getUserProvinceCities","1.0.0"),

    /** [用户] 更新个人信息和账户安全 */
    MINE_USER_SAVE_DATA(9, "api.com.user.updateUserInfo","1.0.0"),

    /** [用户] 修改登录密码接口 */
    MINE_USER_UPDATE_PASS(9,"api.com.user.reset.password","1.0.0"),

    /** [用户] 收付款账户查询*/
    MINE_BONUS_ACCOUNTS_INFO(9, "api.com.user.getBonusInfo","1.0.0"),

    /** [用户] 收付款账户存款明细 */
    MINE_BONUSCUNKUAN(9, "api.com.user.getMoneyInfo","1.0.0"),

    /** [用户] 收付款账户收入明细 */
    MINE_BONUS_ACCOUNTS_SHOURUINFO(9, "api.com.user.getBonusIncome","1.0.0"),

    /** [用户] 收付款账户退款明细 */
    MINE_BONUS_ACCOUNTS_TUIKUANINFO(9, "api.com.user.getBonusRefund","1.0.0"),

    /** [用户] 收付款账户支出明细 */
    MINE_BONUS_ACCOUNTS_ZHICHUINFO(9, "api.com.user.getBonusPayment","1.0.0"),

    /** [用户] 获取绑定手机的信息 */
    MINE_BINDINGMOBILEINFO(9, "api.com.user.getBindingInfo","1.0.0"),

    /** [用户] 更换绑定手机 */
    MINE_CHANGEBINDMOBILE(9, "api.com.user.modify.mobile.bindingMobile","1.0.0"),

    /** [用户] 判断账户是否已经成功设置了支付密码 */
    MINE_BONUS_DECIDE_PAY_PASSWORD(12, "api.com.order.decidePayPassword","2.0.0"),

    /** [用户] 权益合计余额 */
    MINE_GET_QUAN_YI(9,  "api.com.user.rights.getRightsSumBalance","1.0.0"),

    /** [用户] 获取贝壳信息 */
    MINE_GET_SILVER_SHELL_INFO(9,  "api.com.user.getSilverShellInfo","1.0.0"),

    /** [用户] 获取验证码  */
    MINE_PAY_GET_MSG_CODE(9,  "api.com.user.pay.getMsgAuthCode","1.0.0"),

    /** [用户] 校验验证码 */
    MINE_PAY_VERIFY_MSG_CODE(9,  "api.com.user.pay.validate.msgauthcode","1.0.0"),

    /** [订单]添加支付密码*/
    ADD_PAY_PASSWORD(12,"api.com.order.addPayPassword","2.0.0"),

    /** [订单]修改支付密码*/
    UPDATE_PAY_PASSWORD(12,"api.com.order.updatePayPassword","2.0.0"),

    /** [取消延误订单] 获取相关的延误保险订单 */
    GET_ORDER_DELAY_INFO(8,"api.com.route.order.getDelayOrderInfo","1.0.0"),

    /** [取消延误订单] 取消延误险 */
    CANCEL_INSURANCE(8,"api.com.route.order.cancelDelayInsurance","1.0.0"),

    /** 获取延误险投保人(被保人)信息 getOrdDelayTravellerList*/
    GET_ORDER_DELAY_TRAVERS(8, "api.com.route.order.getOrdDelayTravellerList","1.0.0"),
    /** 完善投保信息 */
    SUPPLY_ORDER_DELAY_TRAVELLER(8, "api.com.route.order.supplyOrdDelayTraveller","1.0.0"),

    /** [用户] 提交付款*/
    MINE_COMMITPAYMENT(12,"api.com.user.commitPayment","2.0.0"),

    /** [用户] 判断购买何种产品 */
    MINE_BONUS_PAYMENTTARGET(12,"api.com.user.getPaymentTarget","2.0.0"),

    /**[IT订单]获取订单常旅客信息 */
    MINE_GET_ORDERPERSON_LIST(3,"api.com.order.getOrderPersonList","1.0.0"),

    /** [用户] 绑定礼品卡 */
    BINDING_GIFT_CARD(12,"api.com.gift.addGiftCard","2.0.0"),

    /** [用户] 查询礼品卡余额收支明细 */
    GIFT_CARD_DETAILS(12,"api.com.gift.giftCardMoneyList","2.0.0"),

    /** [用户] 礼品卡余额 */
    MINE_GIFT_CARD_ACCOUNT(12,"api.com.gift.giftCardMoneyNumber","2.0.0"),

    /** [用户] 查询礼品卡列表 */
    GIFT_CARD_LIST(12,"api.com.gift.giftCardList","3.0.0"),

    /**
     * Status 8 is also used by the delay-insurance entries; this one takes the default signing.
     */
    ROUTE_POSITION(8,"api.com.route.getRoutePosition","1.0.0"),

    /** [订单详情] 满意度评价开关, 提交评价 (NpsPresenter) */
    ORDER_NPS_STATUS(10, "api.com.order.getOrderScoreSwitch","1.0.0"),
    /**
     * Covered by the comment above ORDER_NPS_STATUS; both use status 10 and version "1.0.0" and
     * differ only in method.
     */
    ORDER_NPS_SUBMIT(10, "api.com.order.submitOrderScore","1.0.0"),

    /** [智慧银行】获取智慧银行首页地址 */
    MINE_ZBANK_URL(12, "api.com.wallet.getZBankUrl","1.0.0"),

    /** [IT订单] 订单列表--采购声明、发票 */
    MINE_ORDERDETAIL_INVOICE(12,"api.com.order.getInvoiceByOrder","2.0.0"),
    
    /**[用户] 获取用户常量值 */
    MINE_GET_USER_CONST_VALUE(9,"api.com.user.getUserConstValue","1.0.0"),

    /**
     * Same method string as MINE_ORDER_REFUND_REASONS with version "4.0.0". Both pass status 12
     * and signing true to buildUrl, so they get the same URL and differ only in what getVersion
     * returns.
     */
    MINE_ORDER_REFUND_KANGLV(12, "api.com.order.getRefundReasons","4.0.0"),

    /**
     * The method name itself ends in V300 while the version is "3.0.0"; both are stored exactly as
     * written.
     */
    MINE_ORDER_REFUND_KANGLV_ONLINE(12, "api.com.order.commitOrdRefundOnlineV300","3.0.0"),
    /**
     * 【收付款】查询白条相关信息
     */
    MINE_BAI_TIAO_INFO(9,"api.com.user.getBaitiaoInfo","1.0.0");

    /**
     * 常见问题
     */
    public static String COMMON_PROBLEM_URL = "https://m.tripshop.example/my/pages/about/help.html";

    /**
     * 供应商开户
     */
    public static String SUPPLIER_URL = "https://m.tripshop.example/webapp/MerchantsBank/homePage";

    /**
     * 担保单
     */
    public static String GUARANTEE_SLIP_URL = "https://m.tripshop.example/webapp/insurance/orderList/";

    /**
     * 任务中心
     */
    public static String TASK_CENTER_URL = "https://m.tripshop.example/webapp/my/memberTaskSystem";

    /**
     * 营业执照
     */
    public static String BUSINESS_LICENSE_URL = "https://m.tripshop.example/webapp/my/userAgreement/license/";

    /**
     * Computed once in the constructor and never recomputed, so it reflects what Urls.buildUrl
     * returned when the enum was first loaded.
     */
    private String url;
    /**
     * The method name or path as written in the constant, returned unchanged by getMethod.
     */
    private String method;
    /**
     * Empty for the entries built with two arguments.
     */
    private String version;

    /**
     * Kept from the first argument, which also feeds buildUrl.
     */
    private int status;

    MineUrls(int status, String method) {
        // Defaults to an empty version with signing on.
        this(status, method, "", true);
    }

    MineUrls(int status, String method, String version) {
        // Signing is on by default, so entries that pass true explicitly end up built the same
        // way.
        this(status, method, version, true);
    }

    MineUrls(int status, String method, String version, boolean isMakeSign) {
        this.status = status;
        // The signing flag reaches only buildUrl and is not stored, so it can't be read back from
        // a constant afterwards.
        url = Urls.buildUrl(status, method, isMakeSign);
        this.method = method;
        this.version = version;
    }

    @Override
    public String getUrl() {
        // The URL prepared at construction, not rebuilt on each call.
        return url;
    }

    @Override
    public String getMethod() {
        // Returned as stored, whether a dotted method name or a path.
        return method;
    }

    @Override
    public String getVersion() {
        // "" for two-argument entries, so callers must handle an empty version.
        return version;
    }
}
