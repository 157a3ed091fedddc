/*
 * Holds a fixed catalogue of analytics identifiers: each enum constant is created once when the
 * enum is initialised and stores a few strings that other code reads back through getters. The
 * number of strings in a constant's declaration picks its constructor, and that choice decides
 * which fields get filled. Two strings give a page ID and category ID, three give an event ID,
 * event category and attribute template, and four give a page ID, product ID, product name and
 * category ID. Fields the chosen constructor does not set stay null, so what a getter returns
 * depends on which shape the constant used. Many values contain a %s placeholder that is returned
 * unfilled; substituting it is up to whoever reads the value.
 */
package com.alsaria.base.bean;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

/**
 * All constructor parameters are Strings, so Java picks the constructor by argument count alone.
 * Adding or removing one argument on an existing constant silently moves its values into different
 * fields. For example, giving a two-string page constant a third string would turn its page ID
 * into an event ID and leave getPageID returning null. No method here reassigns a field after
 * construction.
 */
public enum CmViews {

    /**
     * 门票模块
     **/
    ORDERCONTACT_TICKET("AD_门票_预订_游玩人填写页","AD_TicketBooking"),
    /**
     * Shares the category with ORDERFILLSHIP below, so only the page ID tells the contact page and
     * the order-fill page apart.
     */
    ORDERCONTACT_SHIP("AD_邮轮_预订_游玩人填写页","AD_CruiseBooking"),
    ORDERCONTACT_VISA("AD_签证_预订_游玩人填写页","AD_VisaBooking"),

    //订单填写页
    ORDERFILLTICKET("AD_门票_预订_订单填写页","AD_TicketBooking"),
    ORDERFILLSHIP("AD_邮轮_预订_填写订单","AD_CruiseBooking"),
    ORDERFILLVISA("AD_签证_预订_填写订单","AD_VisaBooking"),

    //度假模块
    HOLIDAYORDERFRAGMENT_OUTBOUNDLINE("AD_出境游_%s_预订_填写订单","AD_AbraodBooking"),

    ORDERCONTACT_OUTBOUND("AD_出境游_%s_预订_填写订单_游玩人填写页","AD_AbraodBooking"),
    ORDERFILLHOLIDAY_AROUND("AD_周边游_%s_预订_订单填写页","AD_AroundBooking"),

    HOLIDAYORDERFRAGMENT_INBOUNDLINE("AD_国内游_%s_预订_填写订单","AD_TravelBooking"),

    /**
     * Unlike the outbound counterpart above, this page ID has no placeholder. Passing it to
     * String.format with an argument returns it unchanged, because extra arguments are ignored.
     */
    ORDERCONTACT_INBOUND("AD_国内游_预订_填写订单_游玩人填写页","AD_TravelBooking"),
    INBOUNDLINE_UPDATETRAFFIC_RECOMMEND_PAV760("AD_国内游_预订_选择产品_更换交通_组合","AD_TravelBooking"),
    INBOUNDLINE_UPDATETRAFFIC_FREEDOM_PAV760("AD_国内游_预订_选择产品_更换交通_搭配","AD_TravelBooking"),
    /**
     * 门票*
     */
    TICKETDETAIL("AD_门票_产品详情页_%s","AD_TicketDetail"),
    /**
     * Uses the same category as TICKETDETAIL; the two differ only in the fixed text in front of
     * the placeholder.
     */
    TICKETDETAIL_FOOTBRAN("AD_门票_门票详情页_%s","AD_TicketDetail"),

    /**
     * This is the first four-string constant, so it goes through the product constructor. Page ID,
     * product ID and product name are each templates, and a caller has to fill each one
     * separately. The page ID has no AD_ prefix, while the product ID does.
     */
    TICKETDETAIL_PRODUCT("门票_产品详情页_%s","AD_门票_%s", "%s","AD_TicketDetail"),
    TICKETDETAIL_FOOTROUT("AD_门票-产品详情页-景+酒-%s","AD_TicketHotelList"),


    TICKETLOCATIONMAP("AD_门票_景点地图页","AD_TicketElm"),
    TICKETNEARBYMAP("AD_门票_周边景点","AD_TicketNearScenic"),
    TICKETZHUTIYOU("AD_门票_主题列表页","AD_CategoryList"),
    TICKETFINDFRAGMENT("AD_门票_首页_%s","AD_TicketHomepage"),

    /*我的模块*/
    //账号登录页面
    MINELOGINACTIVITY("AD_登录页","AD_Login"),
    //我的_收藏列表
    MINEFAVORITEFRAGMENT("AD_我的_收藏列表_%s","AD_MyCollect"),
    //我的钱包
    MINEBONUSACCOUNT("AD_我的_我的钱包","AD_MyWallet"),

    MINEBONUSACCOUNTSHOURU("AD_我的_收入记录列表","AD_MyWallet"),
    MINEBONUSACCOUNTTUIKUAN("AD_我的_退款记录列表","AD_MyWallet"),
    MINEBONUSACCOUNTZHICHU("AD_我的_支出记录列表","AD_MyWallet"),

    //绑定手机号
    MINECUNKUANBINDING("AD_我的_绑定手机","AD_MyAccountOther"),
    MINECUNKUANBINDING_UPDATEMOBILE("AD_我的_修改绑定手机","AD_MyAccount"),

    //常用地址/常用地址编辑
    MINECOMMONADDRESS_EDIT("AD_常用地址编辑页_%s","AD_MyFreqUsedInfo"),
    MINECOMMONADDRESS_ADD("AD_常用地址新增页_%s","AD_MyFreqUsedInfo"),

    //常用游玩人
    MINECOMMONETRAVER_EDIT("AD_游玩人编辑页_%s","AD_MyFreqUsedInfo"),
    MINECOMMONETRAVER_ADD("AD_游玩人新增页_%s","AD_MyFreqUsedInfo"),
    //编辑个人资料
    MINEEDITUSERINFO("AD_我的_编辑个人资料","AD_MyAccountOther"),

    MINELOGINFRAGMENT_CHECK("AD_动态密码验证页","AD_Login"),
    MINELOGINFRAGMENT_MOBILE("AD_动态密码登陆","AD_Login"),
    //点评类_我的_待点评订单列表
    MINECOMMONWAIT_COMMENT("AD_点评类_我的_待点评订单列表","AD_MyComment"),

    //优惠券
    MINECOUPON("AD_我的_优惠券列表","AD_MyQuan"),
    //我的
    MINEMINEFRAGMENT("AD_我的驴妈妈","AD_MyAccount"),

    MINEHISTORY("AD我的_历史浏览","MyAccountLS"),
    MINEUSERALTERPASS("AD_我的_修改密码","AD_MyAccountOther"),
    MINEUSERSET("AD_我的_详细资料","AD_MyAccountOther"),
    MINEMOREABOUT("AD_我的_关于驴妈妈","AD_MyAccountAbout"),
    MINEFEEDBACK("AD_关于驴妈妈_意见反馈","AD_MyAccount"),
    MINENEARBY_TICKET("AD_门票_周边景点推荐","AD_TicketElm"),
    MINENEARBY_HOTEL("AD_门票_周边酒店推荐","AD_TicketElm"),
    MINEREGISTERFRAGMENT("AD_注册","AD_reg"),

    SPLASHACTIVITY("AD_关于驴妈妈_新功能介绍","AD_MyAccount"),
    USECOUPON_QUANPAV("AD_优惠券_%s","AD_UseQuan"),

    /**
     * 签证
     */
    VISAALLCOUNTRY("AD_签证_全部国家列表页","AD_VisaCountryList"),
    VISADETAILFRAGMENT("AD_签证_产品详情页_%s","AD_VisaDetail"),

    VISADETAIL_PRODUCT("签证_产品详情页_%s","AD_签证_%s","%s", "AD_VisaDetail"),

    VISAINDEXFRAGMENT("AD_签证_首页_%s","AD_VisaHomepage"),


    /**
     * 邮轮*
     */
    SHIPDETAILACTIVITY("AD_邮轮_产品详情页_%s","AD_CruiseDetail"),
    SHIPDETAILACTIVITY_PRODUCT("邮轮_产品详情页_%s","AD_邮轮_%s", "%s","AD_CruiseDetail"),
    SHIPYOULUNFRAGMENT("AD_邮轮_首页_%s","AD_CruiseHomepage"),
    SHIPBARSELECTFRAGMENT("AD_邮轮_预订_选择舱房","AD_CruiseBooking"),


    SHIPCOMPANY_YOULUN("AD_邮轮_产品详情页_简介","AD_CruiseDetailElm"),

    SHIPCOMPANY_SPECIAL("AD_特卖会_邮轮详情_邮轮简介","AD_TuanCruiseDetailElm"),
    /**
     * 我的二维码*
     */
    QRCODEDETAILFRAGMENT("AD_我的_门票详情_电子票详情","AD_MyAccountDpiao"),

    QRCODELISTFRAGMENT("AD_我的_电子票_电子票列表","AD_MyAccountDpiao"),

    QRCODEDETAILADDRESS("AD_我的-电子票详情-取票地址图片","AD_MyAccountDpiao"),

    /**
     * The whole page ID is just %s, so the visible page name comes entirely from the argument.
     * String.format("%s", "x") yields "x", and only the category is fixed.
     */
    BOOKORDERPAYSUCCESS_BALANCE("%s","AD_PayPickWeikuan"),
    BOOKORDERPAYSUCCESS_NEW762("%s","AD_PaySuccess"),

    //订单支付页
    BOOKORDERPAY_GOPAY_NEW762("%s","AD_PayPick"),


    //------------------------------------------度假模块分割线---------------------------------------
    TRAVELHOTEL_GOPAY_PAV("AD_度假酒店-新支付页面（常规+预授权）-访问","AD_HotelDJNewRoutinePayment"),

    /**
     * The train and flight constants share the AD_PayPick category with several other payment
     * constants below, so the category alone does not identify which payment page was shown.
     */
    BOOKORDERPAY_PAYMENT_TRAIN("AD_火车票_选择支付(Native支付页面)","AD_PayPick"),//（Native支付页面）
    BOOKORDERPAY_PAYMENT_FLIGHT("AD_机票_选择支付(Native支付页面)","AD_PayPick"),//（Native支付页面）
    BOOKORDERPAY_PAYCARD("AD_预订_信用卡支付_%s","AD_PayPick"),//信用卡支付（Native支付页面）
    TRAVELHOTEL_CARDRESOURCE_PAV("AD_度假酒店-信用卡预授权支付页面-访问","AD_PayPick"),//信用卡预授权支付页面
    TRAVELHOTEL_CARDPAYMENT_PAV("AD_度假酒店-信用卡预授权支付页面-预授权页面-访问","AD_PayPick"),//信用卡预授权支付页面
    TRAVELHOTEL_CARDGUAR_PAV("AD_度假酒店-担保订单提交页面-访问","AD_PayPick"),//担保订单提交页面
    TRAVELHOTEL_CARDGUAR_CHOCA_PAV("AD_度假酒店-担保订单提交页面-选择信用卡-访问","AD_PayPick"),//信用卡
    TRAVELHOTEL_CARDYUFU_PAV("AD_度假酒店-订单提交成功页-预付-访问","AD_PayPick"),//订单提交成功页落地页
    /**
     * Here the placeholder sits between fixed text, so the argument becomes the middle of the ID:
     * with "x" the result is "AD_x_审核".
     */
    CHECKORDER_PAV750("AD_%s_审核","AD_BookAuditing"),//各品类审核页

    //------------------------------------------度假结束---------------------------------------

    //我的-订单列表-点击订单-酒店套餐订单
    MINEORDER_HOTELDJORDER("AD_度假酒店_首页_酒店订单","AD_HotelDJOrder"),

    //我的—全部-订单列表-点击-订单详情-订单追踪
    MINEORDERDETAIL_TRACK("AD_我的-全部订单-%s-订单详情-订单追踪","AD_MyOrderTrack"),




    /**
     * 我的订单*
     */
    MINEORDERDETAIL("AD_我的_订单详情_%s","AD_MyOrderDetail"),
    MINEORDERLIST("AD_我的_订单列表_%s","AD_MyOrder"),

    MINEORDERLIST_REFUND_PROCESSING("AD_我的_退款订单列表","AD_MyOrderTuikuanlist"),
    MINEORDERLIST_WAIT_PERFORM("AD_我的_待出行订单列表","AD_MyOrderStatusList"),

    MINEORDERLIST_WAIT_PAY("AD_我的_待支付订单列表","AD_MyOrderStatusList"),

    MINEORDERLIST_WAIT_APPROVE("AD_我的_待审核订单列表","AD_MyOrderStatusList"),

    /**
     * 酒店*
     */
    HOTELCITYSELECTFRAGMENT("AD_酒店_城市列表页","AD_Hoomepage"),//切换城市
    HOTELINEXSEARCH("AD_酒店_首页_%s","AD_HotelHomepage"),//首页
    HOTELKEYWORDFRAG("AD_酒店_关键字输入页","AD_HotelHomepage"),//首页_关键字搜索Fragment
    HOTELNEARBYFRAG("AD_酒店_周边列表页","AD_HotelHomepage"),//首页_周边列表fragment
    HOTELORDERCONTACEFRAG("AD_酒店_预订_选择入住人","AD_HotelBooking"),//选择入住人
    HOTELORDERFILLFRAG("AD_酒店_预订_填写订单","AD_HotelBooking"),//填写订单


    /**
     * 应用首页*
     */
    APPINDEXFRAGMENT("AD_首页","AD_Homepage"),
    /**
     * As with the payment-success constants, the entire page ID is supplied by the caller, and the
     * constant contributes only its category.
     */
    APPBOOKING("%s","AD_BookProductChange"),//填写订单修改预订信息成功

    APPBOOTADPOPUPWINDOW("APP_首页弹出广告_展现%s","AD弹出广告"),
    APPBOOTADPOPUPWINDOW_CLICK("APP_首页弹出广告_点击%s","AD弹出广告"),

    APPACTION("AD_活动_%s","AD_Campaign"),



    /**
     * 立即预定按钮*
     */
    TICKETDETAIL_FOOTBRAN_BTN("AD门票_立即预定","AD_立即预定按钮","%s"),

    /**
     * This and the other button constants use the three-string constructor. getEid and getEcat
     * return their first two strings, getAttributes returns "%s", and getPageID and getCategoryID
     * return null.
     */
    HOTELDETAIL_BOOKBTN("AD酒店_立即预定","AD_立即预定按钮", "%s"),

    HOLIDAYDETAIL_INBOUNDLINE("AD国内游_立即预定","AD_立即预定按钮", "%s"),
    HOLIDAYDETAIL_AROUNDLINE("AD周边游_立即预定","AD_立即预定按钮", "%s"),
    HOLIDAYDETAIL_OUTBOUNDLINE("AD出境游_立即预定","AD_立即预定按钮","%s"),

    SPECIALDETAILBASE_FILLBTN_INBOUNDLINE("AD特卖会_国内游_立即预定","AD_立即预定按钮", "%s"),
    SPECIALDETAILBASE_FILLBTN_AROUNDLINE("AD特卖会_周边游_立即预定","AD_立即预定按钮", "%s"),
    SPECIALDETAILBASE_FILLBTN_OUTBOUNDLINE("AD特卖会_出境游_立即预定","AD_立即预定按钮", "%s"),
    SPECIALDETAILBASE_FILLBTN_TICKET("AD特卖会_门票_立即预定","AD_立即预定按钮", "%s"),
    SPECIALDETAILBASE_FILLBTN_SHIPS("AD特卖会_邮轮_立即预定","AD_立即预定按钮", "%s"),

    SHIPCABINFOADAPTER("AD邮轮_立即预定","AD_立即预定按钮", "%s"),
    VISADETAILFILL_BTN("AD签证_立即预定","AD_立即预定按钮", "%s"),

    /**
     * 度假*
     */
    HOLIDAYDETAIL_AROUNDLINE_PRODUCT("周边游_产品详情页_%s","AD_周边游_%s","%s", "AD_AroundDetail"),
    HOLIDAYDETAIL_INBOUNDLINE_PRODUCT("国内游_产品详情页_%s","AD_国内游_%s","%s", "AD_TravelDetail"),
    HOLIDAYDETAIL_OUTBOUNDLINE_PRODUCT("出境游_产品详情页_%s","AD_出境游_%s","%s", "AD_AbraodDetail"),


    /**
     * These three detail constants all have %s as the page ID. They can only be told apart by
     * their category, which varies by line type.
     */
    HOLIDAYDETAILPAGEVIEW_AROUNDLINE("%s","AD_AroundDetail"),
    HOLIDAYDETAILPAGEVIEW_INBOUNDLINE("%s","AD_TravelDetail"),
    HOLIDAYDETAILPAGEVIEW_OUTBOUNDLINE("%s","AD_AbraodDetail"),

    HOLIDAYABROADFRAGMENT("AD_出境游_首页_%s","AD_AbraodHomepage"),
    HOLIDAYDOMESTICFRAG("AD_国内游_首页_%s","AD_TravelHomepage"),
    HOLIDAYDOMESTIC_MOREFRAG("AD_国内游_首页_全部热门地区","AD_TravelHomepage"),

    HOLIDAYNEARBYFRAGMENT("AD_周边游_首页_%s","AD_AroundHomepage"),


    HOLIDAYINTENTIONORDERFINISH("AD_出境游_预订_意向单提交成功","AD_AbraodIntend"),
    /**
     * 特卖会*
     */
    SPECIALPRICESFRAGMENT("AD_特卖会_爆款列表","AD_GroupList"),
    SPECIALSALEPRODUCTLISTACTIVITY("AD_特卖会_超值团购列表","AD_GrouppurchaseList"),
    SPECIALSALESECKILLACTIVITY("AD_特卖会_精品秒杀列表","AD_SecKillList"),
    SPECIALSALEINDEX("AD_特卖会_首页_%s","AD_GroupHomepage"),

    SPECIALDETAILBASE_PTODUCT_TICKET("特卖会_门票_产品详情页_%s","AD_特卖会_门票_%s","%s", "AD_TuanTicketDetail"),
    SPECIALDETAILBASE_PTODUCT_SHIPS("特卖会_邮轮_产品详情页_%s","AD_特卖会_邮轮_%s", "%s","AD_TuanCruiseDetail"),
    SPECIALDETAILBASE_PTODUCT_HOLIDAY("特卖会_线路_产品详情页_%s","AD_特卖会_线路_%s", "%s","AD_TuanTravelDetail"),
    /**
     * The product ID template here is identical to the one used by the holiday, inbound and
     * outbound lines around it. A formatted product ID therefore cannot tell these products apart,
     * though the page ID can.
     */
    SPECIALDETAILBASE_PTODUCT_AROUNDLINE("特卖会_周边游_产品详情页_%s","AD_特卖会_线路_%s", "%s","AD_TuanTravelDetail"),
    SPECIALDETAILBASE_PTODUCT_INBOUNDLINE("特卖会_国内游_产品详情页_%s","AD_特卖会_线路_%s","%s", "AD_TuanTravelDetail"),
    SPECIALDETAILBASE_PTODUCT_OUTBOUNDLINE("特卖会_出境游_产品详情页_%s","AD_特卖会_线路_%s","%s", "AD_TuanTravelDetail"),

    SPECIALDETAILBASEMIDFRAGMENT_TICKET("AD_特卖会_门票产品详情页_%s","AD_TuanTicketDetail"),
    SPECIALDETAILBASEMIDFRAGMENT_SHIPS("AD_特卖会_邮轮产品详情页_%s","AD_TuanCruiseDetail"),
    SPECIALDETAILBASEMIDFRAGMENT_HOLIDAY("AD_特卖会_线路产品详情页_%s","AD_TuanTravelDetail"),
    SPECIALDETAILBASEMIDFRAGMENT_AROUNDLINE("AD_特卖会_周边游_产品详情页_%s","AD_TuanTravelDetail"),
    SPECIALDETAILBASEMIDFRAGMENT_INBOUNDLINE("AD_特卖会_国内游_产品详情页_%s","AD_TuanTravelDetail"),
    SPECIALDETAILBASEMIDFRAGMENT_OUTBOUNDLINE("AD_特卖会_出境游_产品详情页_%s","AD_TuanTravelDetail"),


    /**
     * 目的地*
     */
    TRAVELDETAILINFOACTIVITY_PRODUCT("微游_目的地产品详情页_%s","AD_微游_%s","%s", "AD_DestDetail"),

    /**
     * 微游*
     */

    // 我的微游
    TRAVELMINEVIEW("AD_游记类_我的_我的游记%s","AD_TrwapMyPage"),

    // 我的微游
    TRAVELMINEVIEW_YOUBAO("AD_游记类_我的_我的游记%s","AD_TrwapLvyoubao"),
    // 写游记
    TRAVELEDITTRAVELFRAG("AD_游记类_微游_写游记_微游首页入口","AD_TrwapYjWrite"),
    // 离线游记
    TRAVELOFFLINETRAVELFRAG("AD_游记类_我的_离线游记列表","AD_MyAccountYj"),

    //设置
    TRAVELSETTINGFRAG("AD_我_设置","AD_MyAccountOther"),

    // 微游详情
    TRAVELDETAILFRAGMENT("AD_游记类_微游_游记详情_%s","AD_TrwapYjDetail"),
    // 微游详情
    TRAVELDETAILFRAGMENT_PRODUCT("微游_游记产品详情页_%s", "AD_微游_%s", "%s", "AD_TripDetail"),

    //个人首页
    TRAVELDETAILINFOPERSONAL("AD_游记类_微游_个人主页_ta的游记","AD_TrwapUserPage"),

    //个人首页
    TRAVELDETAILINFOPERSONAL_LIKE("AD_游记类_微游_个人主页_ta的收藏","AD_TrwapUserPage"),



    //我的订单-申请退款页
    MINEORDERREFUND("AD_我的_申请退款页","AD_MyAccountTuikuan"),

    //我的订单-退款详情页
    MINEORDERREFUNDDETAIL("AD_我的_退款详情页","AD_MyAccountTuikuan"),

    GRADATIONPAY("AD_分次支付_%s","AD_MultPay"),
    MINE_CREDITACTIVITY("AD_我的_积分商城页面","AD_MyAccount"),

    TICKET_NEARBYCITIES("AD_门票_周边城市列表","AD_TicketNearCity"),//-------附近城市列表
    TICKET_IMAGESLIST("AD_门票_图片列表","AD_TicketPicture"),//图片列表
    //------------评论列表------------
    //特卖会_线路详情_更多点评
    SPECIALDETAIL_RECOMMENT("AD_特卖会_线路详情_更多点评","AD_TuanTravelDetail_Comment"),
    /**
     * 度假酒店*
     */

    TRAVELHOTEL_LIST_PAV("AD_度假酒店-房型列表页面-访问%s","AD_HotelDJRoom"),
    /**
     * This four-string constant yields page ID "度假酒店_房型列表页_%s", product ID "AD_度假酒店_%s", product
     * name "%s" and category "AD_HotelDetail". Its event fields stay null.
     */
    TRAVELHOTEL_LIST_PRV("度假酒店_房型列表页_%s","AD_度假酒店_%s","%s", "AD_HotelDetail"),

    TRAVELHOTEL_DETAIL_PAV("AD_度假酒店-房型详情页面-访问_%s","AD_HotelDJRoomDetails"),



    /**
     * The event ID ends with an underscore and holds no placeholder; the %s exists only in the
     * attributes string. Formatting the event ID itself therefore adds nothing.
     */
    TRAVELHOTEL_LIST_BTNEID("AD度假酒店_房型列表_预订_","AD_度假酒店_房型列表","%s"),
    TRAVELHOTEL_DETAIL_BTNEID("AD度假酒店_房型详情_预订_","AD_度假酒店_房型详情","%s"),

    TRAVELHOTEL_GOPAY_BTNEID("AD度假酒店_常规支付_确认支付","AD_度假酒店_常规支付","%s"),

    HOTELDJBOOKING_PAV("AD_度假酒店-订单填写页-房型详情","AD_HotelDJBooking"),


    //------------------度假的

    TRAVELHOTEL_CARDDAOFU_PAV("AD_度假酒店_预订_预订成功NoPay","AD_BookSuccessNoPay"),//信用卡-到付
    TRAVELHOTEL_HOTHOTELS_PAV("AD_度假酒店-附近热卖酒店-访问","AD_HotelDJHot"),
    TRAVELHOTEL_HOTELNEAR_PAV("AD_度假酒店-周边景点套餐-访问","AD_HotelDJNear"),
    TRAVELHOTEL_ORDERFILL_PAV("AD_度假酒店-订单填写页-访问","AD_HotelDJBooking"),
    /**
     * The asterisk is not a format character, so String.format leaves it as is and only the
     * trailing %s is substituted.
     */
    TRAVELHOTEL_PLUSMAXQUANTITY_PAV("AD_度假酒店-订单填写页-最多订购*件图层-访问%s","AD_HotelDJBooking"),
    TRAVELHOTEL_COUPON_PAV("AD_度假酒店-订单填写页-活动优惠信息页面-访问","AD_HotelDJBooking"),
    //入住人选择
    TRAVELHOTEL_CONTACT_PAV("AD_度假酒店-订单填写页-选择己有入住人页面-访问","AD_HotelDJBooking"),
    //特卖会-限时低价
    SPECIALENDPRODUCT_PAV("AD_特卖会_限时低价列表页","AD_MarkdownList"),
    //出境游
    OUTBOUNDLINE_PRODUCT_PAV740("AD_出境游_产品详情页(当地)_%s","AD_AbraodDetail"),
    OUTBOUNDLINE_FILL_PAV740("AD_出境游_预订_订单填写页(当地)","AD_AbraodDBooking"),
    OUTBOUNDLINE_CONTACTS_PAV740("AD_出境游_预订_填写订单_游玩人填写页(当地)","AD_AbraodDBooking"),
    OUTBOUNDLINE_TOPAY_PAV740("AD_出境游_去支付(当地)","AD_AbraodPay"),

    DESTINATION_HOME_PAV740("AD_目的地频道","AD_DestChannelHome"),
    DESTINATION_ABOARD_PAV740("AD_目的地频道_国外","AD_DestChannelHome"),
    DESTINATION_DOMESTIC_PAV740("AD_目的地频道_国内","AD_DestChannelHome"),
    DESTINATION_THEME_PAV740("AD_目的地频道_主题","AD_DestChannelHome"),
    DESTINATION_SEARCH_PAV740("AD_目的地频道_搜索","AD_DestChannelSearch"),

    INDEXSEARCH_ACCESS_PAV750("AD_首页_搜索","AD_HomeSearch"),
    INDEXSEARCH_PAV741("AD_首页_搜索_搜索补全_%s","AD_SearchSupplement"),
    INDEXSEARCH_PAGENUM_PAV741("AD_首页_搜索结果页_%s","AD_SearchResult"),
    /**
     * Differs from the line above only by a fixed suffix after the placeholder, and both share one
     * category. The same argument yields two distinct IDs, one for results and one for no results.
     */
    INDEXSEARCH_PAGENUM_NORESULT_PAV741("AD_首页_搜索结果页_%s_无结果","AD_SearchResult"),

    //门票搜索结果页
    TICKETSEARCH_ACCESS_PAV750("AD_门票_搜索页","AD_TicketSearch"),
    TICKETFRAGMENT_SEARCH("AD_门票_搜索结果页_%s","AD_TicketSearchResult"),
    TICKETFRAGMENT_SEARCHRESULT("AD_门票_搜索结果页_%s_无结果","AD_TicketSearchResult"),

    //酒店-搜索结果页
    HOTELLISTACTIVITY_SEARCH("AD_酒店_搜索结果列表页_%s","AD_HotelSearch"),//定位搜索关键字
    HOTELLISTACTIVITY_SEARCHRESULT("AD_酒店_搜索结果失败页%s","AD_HotelSearch"),//定位搜索关键字
    HOTELLISTACTIVITY_SEARCH_MAP("AD_酒店_搜索结果页_地图展示","AD_HotelSearch"),//地图展示

    DOMESTICSEARCH_PAV741("AD_国内游_搜索页","AD_TravelSearch"),
    HOLIDAYNEWLISTFRAG_SEARCH_INBOUNDLINE("AD_国内游_搜索结果页_%s","AD_TravelSearchResult"),
    HOLIDAYNEWLISTFRAG_SEARCHRESULT_INBOUNDLINE("AD_国内游_搜索结果页_%s_无结果","AD_TravelSearchResult"),
    //周边游搜索页
    AROUNDSEARCH_PAV741("AD_周边游_搜索页","AD_AroundSearch"),
    HOLIDAYNEWLISTFRAG_SEARCH_AROUNDLINE("AD_周边游_搜索结果页_%s","AD_AroundSearchResult"),
    HOLIDAYNEWLISTFRAG_SEARCHRESULT_AROUNDLINE("AD_周边游_搜索结果页_%s_无结果","AD_AroundSearchResult"),
    //出境游搜索页
    ABRAODSEARCH_PAV741("AD_出境游_搜索页","AD_AbraodSearch"),
    HOLIDAYNEWLISTFRAG_SEARCH_OUTBOUNDLINE("AD_出境游_搜索结果页_%s","AD_AbraodSearchResult"),
    HOLIDAYNEWLISTFRAG_SEARCHRESULT_OUTBOUNDLINE("AD_出境游_搜索结果页_%s_无结果","AD_AbraodSearchResult"),
    //签证的搜索结果页
    VISALISTFRAGMENT_SEARCH("AD_签证_搜索结果页_%s","AD_VisaSearchResult"),
    VISALISTFRAGMENT_SEARCHRESULT("AD_签证_搜索结果页_%s_无结果","AD_VisaSearchResult"),
    //搜索轮船
    SHIPSEARCH_PAV750("AD_邮轮_搜索页","AD_CruiseSearch"),
    SHIPLISTFRAGMENT_SEARCH("AD_邮轮_搜索结果页_%s","AD_CruiseSearchResult"),
    SHIPLISTFRAGMENT_SEARCHRESULT("AD_邮轮_搜索结果页_%s_无结果","AD_CruiseSearchResult"),

    //日历组件
    DATESELECT_PAV750("AD_%s_选择日期","AD_DatePick"),
    //更多支付方式
    PAYMENTCHANNEL_BTN750("AD_%s","AD支付方式"),
    //分享
    PRODUCTSHARE_BTN750("AD_%s_详情_分享","AD分享"),

    OTHERSHARE_BTN750("AD_%s_分享","AD分享"),

//**************************下面是我的类*****************************************************
    //活动右下角消息列表
    CAMPAIGNLIST_PAV750("AD%s","AD_MyMessageList"),
  //我的_消息列表项按钮点击
    CAMPAIGNLISTITEM_BTN750("AD_我的-消息列表项按钮_%s","AD我的"),
    //我的_常用联系人列表页
    MINECOMMONINFO_CONTACE_PAV741("AD_我的_常用联系人列表页","AD_Tourist"),
    //我的_常用地址列表页
    MINECOMMONINFO_ADDRESS_PAV741("AD_我的_常用地址列表页","AD_Tourist"),

    //游玩人选择
    MINECOMMONINFO("AD_游玩人选择页_%s","AD_Tourist"),

    //附近产品三个频道首页
    NEARBY_TICKET_PAV750("AD_周边频道_门票-列表","AD_NearHome"),
    NEARBY_HOTEL_PAV750("AD_周边频道-酒店-列表","AD_NearHome"),
    NEARBY_HOLIDAY_PAV750("AD_周边频道-度假-列表","AD_NearHome"),
    //地图模式
    NEARBY_TICKETMAP_PAV750("AD_周边频道_门票-地图","AD_NearHome"),
    NEARBY_HOTELMAP_PAV750("AD_周边频道-酒店-地图","AD_NearHome"),
    NEARBY_HOLIDAYMAP_PAV750("AD_周边频道-度假-地图","AD_NearHome"),

    //评价类订单评论
    MINECOMMENT_ORDERPAV750("AD_点评类_我的-我的点评-写订单点评_","AD_WriteOrderReviews"),
    //评分点评
    MINECOMMENT_ORDERSUCCESSPAV750("AD_点评类_我的-我的点评-写订单点评_点评成功_","AD_WriteOrderReviewsSuccess"),
    //特卖会入口点击周爆款，限时抢，清仓价
    SPECIALENTRANCE_GWPAV750("AD_特卖会_周爆款列表页","AD_GroupWeekList"),
    SPECIALENTRANCE_TLPAV750("AD_特卖会_限时抢列表页","AD_TimeLimitList"),
    SPECIALENTRANCE_SLPAV750("AD_特卖会_清仓价列表页","AD_SaleList"),
    //度假订单新的页面(酒店)
    DUJIAHOTEL_NEWPAY_PAV750("AD_度假酒店-新支付页面（常规+预授权）-访问","AD_HotelDJNewRoutinePayment"),
    /**
     * Shares its category with the other no-pay success constants, so that category groups page
     * views from several product lines.
     */
    TICKETBOOKOK_NOPAY_PAV750("AD_门票_预订_预订成功NoPay","AD_BookSuccessNoPay"),//------到付
    //我的-钱包-充值
    MINEWALLET_MONEY_PAV750("AD_我的-钱包充值","AD_MyWallet"),
    //预订成功页NOPAY
    BOOKOK_NOPAY_PAV750("AD_%s_预订_预订成功NoPay","AD_BookSuccessNoPay"),

    //国内游产品详情页-门票介绍
    INBOUNDLINE_DETAIL_TICKETEPAV750("AD_国内游_门票介绍","AD_TravelDetailElm"),
    //国内游产品详情页——酒店介绍
    INBOUNDLINE_DETAIL_HOTELPAV750("AD_国内游_酒店介绍","AD_TravelDetailElm"),
    //国内游产品详情页——退改说明
    INBOUNDLINE_DETAIL_REFUNDPAV750("AD_国内游_产品详情页_退改说明","AD_TravelDetailElm"),
    //国内游产品详情页——温馨提示
    INBOUNDLINE_DETAIL_TOASTPAV750("AD_国内游_产品详情页_温馨提示","AD_TravelDetailElm"),
   //国内游产品详情页——预定须知
    INBOUNDLINE_DETAIL_NOTEPAV750("AD_国内游_产品详情页_预定须知","AD_TravelDetailElm"),
    //支付成功页里面的分享
    ORDERPAYOK_SHARE_BTNEID("AD_%s-支付完成奖金分享","AD支付完成分享"),
    //订单详情页分享
    ORDERDETAIL_SHARE_BTNEID("AD_%s-订单详情奖金分享","AD订单详情奖金分享"),

    //我的中心_客服热线
    MINEPHONE_DIALOGPAV750("AD_我的_客服电话","AD_MyAccountPhone"),
    //国内游_产品优惠描述介绍
    INBOUNDLINE_DETAIL_ACTIVITYPAV750("AD_国内游_产品促销信息页","AD_TravelDetailElm"),
    //各频道首页_城市选择
    BUSINESSINDEX_PAV750("AD_%s_首页_城市选择","AD_CityPick"),
    // 搜索结果页
    SEARCH_RESULTLIST_BTN760("AD_%s","AD搜索结果"),
    /**
     * 点评（PAV763一级页面）
     */
    //相关产品
    RECOMMENT_RELETED_PRODUCT_PAV763("%s","AD_ProductDetailRelatedReviewsList_%s"),
    //相关用户
    RECOMMENT_RELETED_USER_PAV763("%s","AD_UserRelatedReviewsList_%s"),
    //用户点评
    RECOMMENT_USERREVIEWS_PAV763("%s","AD_UserDetailReviewsList_%s"),

    /**
     * Both the page ID and the category ID carry a placeholder. Each has to be formatted
     * separately, since filling one leaves the other's %s in place.
     */
    PRODUCTDETAIL_RECOMMENT("AD_点评类_产品详情点评_%s","AD_ProductDetailReviewsList_%s"),
    //开机广告展现和点击
    APPBOOTADSPLASHTWO("APP_开机广告_展现%s","AD启动广告"),
    APPBOOTADSPLASHTWO_CLICK("APP_开机广告_点击%s","AD启动广告"),
    //门票广告点击量
    TICKETDETAIL_ADSPOP("AD_门票_产品广告","AD_Notice"),
    MAINRECOMMORE_PAV761("AD_首页-更多推荐","AD_Homepage"),
    NEARBYHOTELPACKAGE_PAV761("AD_周边游_酒店套餐列表","AD_HotelPackageList"),
    MINE_QUESTIONNAIRE_BTNEID("AD_我的-问卷调查按钮%s","AD我的"),
    MINE_LOGIN_BTNEID("AD_会员登录-%s","AD登录"),
    MINE_REGISTER_BTNEID("AD_会员登录-完成注册%s","AD注册"),
    INBOUNDLINE_DETAILPHONE_BTNEID("AD_国内游-客服%s","AD国内游客服拨打"),
    ABRAODSEARCH_DETAILPHONE_BTNEID("AD_出境游-客服%s","AD出境游客服拨打"),
    INDEXTUIJIAN_AREAS_BTNEID("%s","AD首页推荐"),
    INDEXFRAGMENT_AREAS_BTNEID("%s","AD首页"),
    ORDERFILL_TICKET_INSURANCE("AD_门票_预订_订单填写页_保险","AD_TicketBooking"),
    ORDERDETAIL_PLAY_BTNEID("AD_%s-订单详情-游玩人填写","AD游玩人填写"),
    PAYSUCCESS_PLAY_BTNEID("AD_%s-支付完成-游玩人填写","AD游玩人填写"),
    TICKET_INDEXAREAS_BTNEID("%s","AD门票首页"),
    AROUNDLINE_INDEXAREAS_BTNEID("%s","AD周边游首页"),
    INBOUNDLINE_INDEXAREAS_BTNEID("%s","AD国内游首页"),
    OUTBOUNDLINE_INDEXAREAS_BTNEID("%s","AD出境游首页"),

    MINEORDER_PRESELLLIST_BTNEID("AD_预售券订单列表-%s","AD预售"),
    MINEORDER_PRESELLDETAIL_BTNEID("AD_预售券订单详情页-%s","AD预售"),

    PRODUCT_DETAIL_VIDEO("APP_周边游详情视频_展现%s","AD周边游视频"),
    PRODUCT_DETAIL_VIDEO_CLICK("APP_周边游详情视频_点击%s","AD周边游视频"),
    PRODUCTDETAIL_PRESELL_BTNEID("AD_%s_预售产品按钮点击","AD预售"),

    MINELOGIN_BINDING_GUIDEPAGES_PAV("AD_我的-绑定手机引导页","AD_BangdingshoujiGuide"),
    MINELOGIN_BINDING_ACCOUNT_PAV("AD_我的-绑定已有账号","AD_BangdingAccount"),
    MINELOGIN_BINDING_MOBILE_PAV("AD_我的-绑定手机号","AD_Bangdingshoujihao"),
    MINELOGIN_BINDING_BTNEID("AD_绑定%s","AD登录"),
    /**
     * The category here is also a template with %s at its end, so it is not a usable fixed
     * category until it is filled.
     */
    NEARBYMAP_H5_PAV("AD_当地频道-附近列表_%s（地图模式）","AD_LocalNear%s"),

    HOLIDAY_SUBMIT_BTNEID("AD_%s-直接提交","AD直接提交"),
    HOLIDAY_CHOICE_BTNEID("AD_%s-选择产品","AD选择产品"),


    CUSTOMER_SERVICE_BTNEID("AD_%s","AD_客服中心"),
    /**
     * As above, both strings are templates, and the category's placeholder is appended directly
     * with no separator.
     */
    CUSTOMER_SERVICE_PAV("AD_客服中心_%s","AD_Kefu%s"),
    MINEFRAGMENT_BTNEID("%s","AD_我的"),
    PRODUCTDETAIL_BTNEID("%s","AD_小驴分期"),
    TRWAPYJCOMMENT_772PAV("%s","AD_TrwapYjComment"),

    ORDERPAYSUCCESS_BTNEID("%s","AD_支付完成"),
    /**
     * 门票
     */
    TICKETDETAIL_INTRO780_PAV("AD_门票-详情-%s","AD_TicketIntroduction"),
    /**
     * Same page ID template as the constant just above; only the category distinguishes the two,
     * so any lookup by page ID alone is ambiguous.
     */
    TICKETDETAIL_NOTICE780_PAV("AD_门票-详情-%s","AD_TicketNotice"),
    //----新首页按钮点击事件
    MAINHOME_SEARCH_BTNEID("%s_搜索框","AD_首页"),
    /**
     * In these channel search constants the placeholder comes first in the page ID. The constants
     * differ only by category, so the same argument produces the same page ID for each of them.
     */
    TICKETCHANNEL_SEARCH_BTNEID("%s子频道_搜索框","AD_门票子频道"),
    NEARBYCHANNEL_SEARCH_BTNEID("%s子频道_搜索框","AD_周边游子频道"),
    ABROADCHANNEL_SEARCH_BTNEID("%s子频道_搜索框","AD_出境游子频道"),
    DOMESTICCHANNEL_SEARCH_BTNEID("%s子频道_搜索框","AD_国内游子频道"),
    SHIPCHANNEL_SEARCH_BTNEID("%s子频道_搜索框","AD_邮轮子频道"),
    VISACHANNEL_SEARCH_BTNEID("%s子频道_搜索框","AD_签证子频道"),
    //----首页综合搜索补全面板
    HOMESEARCH_RESULTLIST_BTNEID("AD_首页综合搜索补全面板_%s","AD_首页综合搜索补全面板"),
    //----综合搜索结果页面---------
    SEARCHLIST_HOMETAB781_BTNID("AD_首页综合搜索_%s","AD_首页综合搜索"),
    SEARCHLIST_NEARBYTAB781_BTNID("AD_周边游子频道搜索_%s","AD_周边游子频道搜索"),
    SEARCHLIST_ABROADTAB781_BTNID("AD_出境游子频道搜索_%s","AD_出境游子频道搜索"),
    SEARCHLIST_DOMESTICTAB781_BTNID("AD_国内游子频道搜索_%s","AD_国内游子频道搜索"),

    //----我的------------
    MINEINFO_TRIPS_782BTNID("%s","AD_消息中心"),
    //----消息中心列表
    MINEINFO_TRIPS_782PAV("AD%s","AD_MyIfo"),
    //----消息中心列表----行程列表
    MINEINFO_TRIPSLIST_782PAV("AD%s","AD_MyIfo_MyTripList"),
    //----消息中心列表----行程详情
    MINEINFO_TRIPSDETAIL_782PAV("AD%s","AD_MyIfo_MyTripDetail"),
    /**
     * This semicolon ends the constant list. New constants belong before it, and each one's
     * argument count chooses the constructor that fills its fields.
     */
    ;


    //页面ID
    private String pageID;
    /**
     * The event ID is set only by the three-string constructor and is null for every page or
     * product constant.
     */
    private String eid;
    /**
     * The event category is filled by the same constructor as eid, so the two are either both set
     * or both null.
     */
    private String ecat;
    //businessID
    private String categoryID;

    /**
     * The product ID is set only by the product constructors. Two-string and three-string
     * constants leave it null.
     */
    private String productID;
    /**
     * Every four-string constant listed above stores "%s" here, so the product name is entirely
     * caller-supplied text.
     */
    private String productName;

    /**
     * Every three-string constant listed above stores "%s" here.
     */
    private String attributes;
    private String province;
    private String citys;
    private String pageAttribute;

    private String price;
    private String departure;
    private String ddstination;
    private String bu;




    /**
     * This is the constructor used by most constants: it sets the page ID and category ID and
     * leaves every other field null. Only this constructor contains the flag check below, so
     * constants built by the others never reach that print.
     */
    private CmViews(String pageID, String categoryID) {
        // keeps the hotfix class reference so this class is not pre-verified
        if (ClassVerifier.a) {
            // When the flag is true, this prints the class object once for each constant built by
            // this constructor during enum initialisation.
            System.out.println(AntilazyLoad.class);
        }
        this.pageID = pageID;
        this.categoryID = categoryID;
    }
    /**
     * This is the event constructor. The page ID and category ID stay null, so code that reads
     * getPageID on a button constant such as HOTELDETAIL_BOOKBTN gets null rather than a string.
     */
    private CmViews(String eid, String ecat, String attributes){
        this.eid=eid;
        this.ecat=ecat;
        this.attributes=attributes;
    }
    /**
     * This is the product constructor. It fills the page ID and category ID like the two-string
     * form, and adds the product ID and name. Event fields stay null.
     */
    private CmViews(String pageID, String productID,String productName,String categoryID) {
        this.pageID = pageID;
        this.productID = productID;
        this.productName = productName;
        this.categoryID = categoryID;
    }


    private CmViews(String pageID, String categoryID, String province,String citys,String pageAttribute) {
        this.pageID = pageID;
        this.categoryID = categoryID;
        this.province = province;
        this.citys = citys;
        this.pageAttribute = pageAttribute;
    }

    private CmViews(String pageID, String productID, String productName,String categoryID,String price,String departure,String ddstination,String bu) {
        this.pageID = pageID;
        this.productID = productID;
        this.productName = productName;
        this.categoryID = categoryID;
        this.price = price;
        this.departure = departure;
        this.ddstination = ddstination;
        this.bu = bu;
    }

    /**
     * Returns the stored template as is, with any %s still unfilled. It is non-null for two-string
     * and four-string constants and null for three-string event constants. If it is passed to
     * String.format with no argument while it contains %s, the library throws a
     * MissingFormatArgumentException.
     */
    public String getPageID() {
        return pageID;
    }

    /**
     * Non-null for page and product constants, null for event constants. For a few constants, such
     * as the review-list ones, the category itself contains %s.
     */
    public String getCategoryID() {
        return categoryID;
    }

    /**
     * Non-null only for four-string constants. For them it is a template such as "AD_门票_%s" that
     * still needs its placeholder filled.
     */
    public String getProductID() {
        return productID;
    }

    /**
     * Non-null only for four-string constants, and for each of those listed it returns "%s".
     */
    public String getProductName() {
        return productName;
    }

    /**
     * Non-null only for three-string event constants. For example, HOTELDETAIL_BOOKBTN returns
     * "AD_立即预定按钮".
     */
    public String getEcat() {
        return ecat;
    }

    /**
     * Non-null only for three-string event constants. The value may or may not contain a
     * placeholder: TRAVELHOTEL_LIST_BTNEID has none, for instance.
     */
    public String getEid() {
        return eid;
    }

    /**
     * Returns "%s" for every three-string constant listed and null for all others, so a null here
     * means the constant is not an event constant.
     */
    public String getAttributes() {
        return attributes;
    }


}
