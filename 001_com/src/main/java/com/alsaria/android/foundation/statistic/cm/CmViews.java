/*
 * Maps each tracked screen, popup or button of the app to the strings reported for it: a page ID
 * and a category ID, plus a product ID and product name pattern for constants built with four
 * arguments. Most of these strings are format patterns with zero to four %s placeholders, and this
 * enum never fills them in. getPageID, getCategoryID, getProductID and getProductName hand back
 * the raw pattern for the caller to complete. Each constant is built once by one of two
 * constructors, and nothing here writes the fields afterwards. Many constants share one page ID
 * pattern, so only the pair of page ID and category ID tells them apart.
 */
package com.alsaria.android.foundation.statistic.cm;

/**
 * cm统计页面枚举类
 */
public enum CmViews {
    /*出游版首页*/
    TRAVEL_HOME("AD_出游版首页_%s", "AD_chuyoubanHomepage"),

    /*签证中心 预订 填写订单*/
    ORDERFILLVISA("AD_签证_预订_填写订单", "AD_VisaBooking"),

    /*签证中心 预订 游玩人填写页*/
    ORDERCONTACT_VISA("AD_签证_预订_游玩人填写页", "AD_VisaBooking"),

    /*出境游 预订 填写订单 游玩人填写页*/
    ORDERCONTACT_OUTBOUND("AD_出境游_%s_预订_填写订单_游玩人填写页", "AD_AbraodBooking"),

    /*出游版-周边游-预订-订单填写页*/
    ORDERFILLHOLIDAY_AROUND("AD_周边游_%s_%s_预订_订单填写页", "AD_AroundBooking"),

    /*出游版-国内游- 预订-自由行-专线-填写订单*/
    HOLIDAYORDERFRAGMENT_INBOUNDLINE("AD_国内游_%s_%s_预订_填写订单", "AD_TravelBooking"),

    /*国内游 游玩人填写页*/
    ORDERCONTACT_INBOUND("AD_国内游_预订_填写订单_游玩人填写页", "AD_TravelBooking"),

    /*出游版-国内游-预订-填写订单-选择产品-更换交通*/
    INBOUNDLINE_UPDATETRAFFIC_RECOMMEND_PAV760("AD_国内游_预订_选择产品_更换交通_组合", "AD_TravelBooking"),

    /**
     * Shares its category ID with the constant above and differs only in the last segment of the
     * page ID, so the two traffic-change variants group under one category but stay distinct by
     * page ID.
     */
    INBOUNDLINE_UPDATETRAFFIC_FREEDOM_PAV760("AD_国内游_预订_选择产品_更换交通_搭配", "AD_TravelBooking"),


    //门票
    /*景区玩乐 产品明细页*/
    TICKETDETAIL_PRODUCT792("AD_景区玩乐_产品详情_%s", "AD_景区玩乐_产品详情_%s", "%s", "AD_TicketDetail"),

    /* 门票 门票详情页*/
    TICKETDETAIL_FOOTBRAN("AD_门票_门票详情页_%s", "AD_TicketElm"),
    /*门票_ 产品详情页_景+酒*/
    TICKETDETAIL_FOOTROUT("AD_门票-产品详情页-景+酒-%s", "AD_TicketHotelList"),
    /*门票—详情页-每个产品的点击广告位*/
    TICKETDETAIL_AD("AD_景点门票_详情页_%s_商品列表banner", ""),
    /*门票详情页品牌按钮*/
    TICKET_BRAND("AD_门票_产品详情页_%s", "AD_TicketDetail"),
    /*门票_ 门票_地图*/
    TICKETLOCATIONMAP("AD_门票_景点地图页", "AD_TicketElm"),
    /*门票_ 门票_周边景点进入*/
    TICKETNEARBYMAP("AD_门票_周边景点", "AD_TicketNearScenic"),
    /*门票-主题游*/
    TICKETZHUTIYOU("AD_门票_主题列表页", "AD_CategoryList"),
    /*景区玩乐频道页*/
    TICKETFINDFRAGMENT("AD_景区玩乐_频道_景点门票_首页_%s", "AD_Scenic_Channel_Homepage"),
    /*门票预订 游玩人填写页*/
    ORDERCONTACT_TICKET("AD_门票_预订_游玩人填写页", "AD_TicketBooking"),

    /**
     * Page IDs without a placeholder, like this one, are already complete as getPageID returns
     * them. Passing such a pattern to String.format with extra arguments still leaves the text
     * unchanged, because surplus format arguments are ignored.
     */
    MINELOGINACTIVITY("AD_登录页", "AD_Login"),
    /**
     * Holds one %s, so String.format(pattern, "x") gives "AD_我的_收藏列表_x". Formatting it with no
     * argument at all throws MissingFormatArgumentException instead of returning the bare text.
     */
    MINEFAVORITEFRAGMENT("AD_我的_收藏列表_%s", "AD_MyCollect"),
    /**
     * Shares its category ID with the income, expense and refund record lists below, so wallet
     * screens report under a single category while keeping separate page IDs.
     */
    MINEBONUSACCOUNT("AD_我的_我的钱包", "AD_MyWallet"),
    //绑定手机
    MINECUNKUANBINDING("AD_我的_绑定手机", "AD_MyAccountOther"),
    //修改绑定手机
    MINECUNKUANBINDING_UPDATEMOBILE("AD_我的_修改绑定手机", "AD_MyAccount"),
    //收入记录
    MINEBONUSACCOUNTSHOURU("AD_我的_收入记录列表", "AD_MyWallet"),
    //支出记录
    MINEBONUSACCOUNTZHICHU("AD_我的_支出记录列表", "AD_MyWallet"),
    //退款记录
    MINEBONUSACCOUNTTUIKUAN("AD_我的_退款记录列表", "AD_MyWallet"),
    //新建联系人
    MINECOMMONETRAVER_ADD("AD_游玩人新增页_%s", "AD_MyFreqUsedInfo"),
    //修改联系人
    MINECOMMONETRAVER_EDIT("AD_游玩人编辑页_%s", "AD_MyFreqUsedInfo"),
    // 修改常用地址
    MINECOMMONADDRESS_EDIT("AD_常用地址编辑页_%s", "AD_MyFreqUsedInfo"),
    //新建常用地址
    MINECOMMONADDRESS_ADD("AD_常用地址新增页_%s", "AD_MyFreqUsedInfo"),
    //"基本信息详情页"
    MINEEDITUSERINFO("AD_我的_编辑个人资料", "AD_MyAccountOther"),

    /*动态密码验证页*/
    MINELOGINFRAGMENT_CHECK("AD_动态密码验证页", "AD_Login"),
    //动态密码登录界面
    MINELOGINFRAGMENT_MOBILE("AD_动态密码登录", "AD_Login"),

    /**
     * * 优惠券
     */
    //"我的_优惠券列表"
    MINECOUPON("AD_我的_优惠券列表", "AD_MyQuan"),
    MINEMINEFRAGMENT("AD_我的驴妈妈", "AD_MyAccount"),
    /**
     * 历史浏览
     */
    MINEHISTORY("AD我的_历史浏览", "MyAccountLS"),

    /**
     * 修改密码页
     */
    MINEUSERALTERPASS("AD_我的_修改密码", "AD_MyAccountOther"),

    /**
     * "我的_详情资料"
     */

    MINEUSERSET("AD_我的_详细资料", "AD_MyAccountOther"),

    /**
     * * "关于驴妈妈页"
     */
    MINEMOREABOUT("AD_我的_关于驴妈妈", "AD_MyAccountAbout"),
    /**
     * 意见反馈
     */
    MINEFEEDBACK("AD_关于驴妈妈_意见反馈", "AD_MyAccount"),

    /*门票 周边景点推荐*/
    MINENEARBY_TICKET("AD_门票_周边景点推荐", "AD_TicketElm"),
    /*门票 周边酒店推荐*/
    MINENEARBY_HOTEL("AD_门票_周边酒店推荐", "AD_TicketElm"),

    /*注册*/
    MINEREGISTERFRAGMENT("AD_注册", "AD_reg"),
    /*正常注册 注册成功*/
    MINEREGISTER_NORMAL792("AD_正常注册_注册成功", "AD_regSucceed"),

    /**
     * * "关于驴妈妈引导页"
     */
    SPLASHACTIVITY("AD_关于驴妈妈_新功能介绍", "AD_MyAccount"),

    /*优惠券"*/
    USECOUPON_QUANPAV("AD_优惠券_%s", "AD_UseQuan"),

    /**
     * 我的门票详情页 实物票详情
     */
    QRCODEDETAILFRAGMENT("AD_我的_门票详情_电子票详情", "AD_MyAccountDpiao"),

    /**
     * 我的门票  电子票列表
     */
    QRCODELISTFRAGMENT("AD_我的_电子票_电子票列表", "AD_MyAccountDpiao"),

    /**
     * 我的门票  电子票_取票地址图片
     */
    QRCODEDETAILADDRESS("AD_我的-电子票详情-取票地址图片", "AD_MyAccountDpiao"),

    /*签证--全部签证国家列表*/
    VISAALLCOUNTRY("AD_签证_全部国家列表页", "AD_VisaCountryList"),

    /*签证 产品详情页*/
    VISADETAILFRAGMENT("AD_签证_产品详情页_%s", "AD_VisaDetail"),

    /***
     * 出境-签证 把产品详细做到这里
     */
    VISADETAIL_PRODUCT792("AD_出境游_产品详情_%s", "AD_出境游_产品详情_%s", "%s", "AD_VisaDetail"),
    /*签证 首页*/
    VISAINDEXFRAGMENT("AD_签证_首页_%s", "AD_VisaHomepage"),

    /**
     * * 出国游-邮轮下面的游玩人填写
     */
    ORDERCONTACT_SHIP792("AD_出境游_填写游玩人_邮轮_%s", "AD_Abroad_Tourist_Cruise"),
    /***
     * 出境-邮轮 把产品详细做到这里
     */
    SHIPDETAILACTIVITY_PRODUCT792("AD_出境游_产品详情_%s", "AD_出境游_产品详情_%s", "%s", "AD_CruiseDetail"),

    /**
     * * 邮轮频道页
     */

    SHIPYOULUNFRAGMENT792("AD_邮轮频道页_%s", "AD_HomepageCruise"),
    /**
     * * 邮轮预订 选择舱房
     */
    SHIPBARSELECTFRAGMENT792("AD_出境游_选择舱房_邮轮_%s", "AD_Abroad_Chooseroom_Cruise"),

    /**
     * * 邮轮产品详情页 简介
     */
    SHIPCOMPANY_YOULUN("AD_邮轮_产品详情页_简介", "AD_CruiseDetailElm"),

    /**
     * * 特卖会 邮轮产品详情页 简介
     */
    SHIPCOMPANY_SPECIAL("AD_特卖会_邮轮详情_邮轮简介", "AD_TuanCruiseDetailElm"),

  /*订单支付成功*/
    BOOKORDERPAYSUCCESS_NEW762("%s", "AD_PaySuccess"),

    /*景点玩乐支付成功 790版本*/
    BOOKORDERPAYSUCCESS_SCENIC_PAV790("%s", "AD_Scenic_Purchased_%s"),
/*尾款支付成功*/
    BOOKORDERPAYSUCCESS_BALANCE("%s", "AD_PayPickWeikuan"),

    /*去支付*/
    BOOKORDERPAY_GOPAY_NEW762("%s", "AD_PayPick"),

    /*景点玩乐 去支付 790*/
    BOOKORDERPAY_SCENIC_PAV790("%s", "AD_Scenic_Pay_%s"),

    /*度假-酒店-新支付页面（常规+预授权）-访问*/
    TRAVELHOTEL_GOPAY_PAV("AD_度假酒店-新支付页面（常规+预授权）-访问", "AD_HotelDJNewRoutinePayment"),

    /*火车票-选择支付(Native支付页面)*/
    BOOKORDERPAY_PAYMENT_TRAIN("AD_火车票_选择支付(Native支付页面)", "AD_PayPick"),

    /*机票-选择支付(Native支付页面)*/
    BOOKORDERPAY_PAYMENT_FLIGHT("AD_机票_选择支付(Native支付页面)", "AD_PayPick"),

    /*预定_信用卡支付*/
    BOOKORDERPAY_PAYCARD("AD_预订_信用卡支付_%s", "AD_PayPick"),

    /*度假-酒店-信用卡预授权支付页面-访问*/
    TRAVELHOTEL_CARDRESOURCE_PAV("AD_度假酒店-信用卡预授权支付页面-访问", "AD_PayPick"),

    /*度假-酒店-信用卡预授权支付页面-预授权页面-访问*/
    TRAVELHOTEL_CARDPAYMENT_PAV("AD_度假酒店-信用卡预授权支付页面-预授权页面-访问", "AD_PayPick"),

    /*度假-酒店-担保订单提交页面-访问*/
    TRAVELHOTEL_CARDGUAR_PAV("AD_度假酒店-担保订单提交页面-访问", "AD_PayPick"),

    /*度假-酒店-担保订单提交页面-选择信用卡-访问*/
    TRAVELHOTEL_CARDGUAR_CHOCA_PAV("AD_度假酒店-担保订单提交页面-选择信用卡-访问", "AD_PayPick"),

    /*度假-酒店-订单提交成功页-预付-访问*/
    TRAVELHOTEL_CARDYUFU_PAV("AD_度假酒店-订单提交成功页-预付-访问", "AD_PayPick"),

    /*审核页*/
    CHECKORDER_PAV750("AD_%s_审核", "AD_BookAuditing"),

    /*度假酒店_首页_酒店订单*/
    MINEORDER_HOTELDJORDER("AD_度假酒店_首页_酒店订单", "AD_HotelDJOrder"),

    /*我的_全部订单_订单详情_订单追踪*/
    MINEORDERDETAIL_TRACK("AD_我的-全部订单-%s-订单详情-订单追踪", "AD_MyOrderTrack"),

    /*订单详情*/
    MINEORDERDETAIL("AD_我的_订单详情_%s", "AD_MyOrderDetail"),

    /*订单列表*/
    MINEORDERLIST("AD_我的_订单列表_%s", "AD_MyOrder"),

    /*退款订单列表*/
    MINEORDERLIST_REFUND_PROCESSING("AD_我的_退款订单列表", "AD_MyOrderTuikuanlist"),

    /*待出行订单列表*/
    MINEORDERLIST_WAIT_PERFORM("AD_我的_待出行订单列表", "AD_MyOrderStatusList"),

    /*带支付订单列表*/
    MINEORDERLIST_WAIT_PAY("AD_我的_待支付订单列表", "AD_MyOrderStatusList"),

    /*待审核订单列表*/
    MINEORDERLIST_WAIT_APPROVE("AD_我的_待审核订单列表", "AD_MyOrderStatusList"),

    /*申请退款页面*/
    MINEORDERREFUND("AD_我的_申请退款页", "AD_MyAccountTuikuan"),

    /*退款详情页面*/
    MINEORDERREFUNDDETAIL("AD_我的_退款详情页", "AD_MyAccountTuikuan"),

    /*分次支付页*/
    GRADATIONPAY("AD_分次支付_%s", "AD_MultPay"),

    /*积分商城页面*/
    MINE_CREDITACTIVITY("AD_我的_积分商城页面", "AD_MyAccount"),

    /*门票_ 门票_周边城市*/
    TICKET_NEARBYCITIES("AD_门票_周边城市列表", "AD_TicketNearCity"),

    /*门票_ 门票_图片列表*/
    TICKET_IMAGESLIST("AD_门票_图片列表", "AD_TicketPicture"),

    /*特卖会_线路详情_更多点评*/
    SPECIALDETAIL_RECOMMENT("AD_特卖会_线路详情_更多点评", "AD_TuanTravelDetail_Comment"),

    /*度假酒店-房型列表页面-访问*/
    TRAVELHOTEL_LIST_PAV("AD_度假酒店-房型列表页面-访问%s", "AD_HotelDJRoom"),

    /*度假酒店_房型列表页 产品*/
    TRAVELHOTEL_LIST_PRV("度假酒店_房型列表页_%s", "AD_度假酒店_%s", "%s", "AD_HotelDetail"),

    /*度假酒店-房型详情页面-访问*/
    TRAVELHOTEL_DETAIL_PAV("AD_度假酒店-房型详情页面-访问_%s", "AD_HotelDJRoomDetails"),

    /*度假酒店-订单填写页-房型详情*/
    HOTELDJBOOKING_PAV("AD_度假酒店-订单填写页-房型详情", "AD_HotelDJBooking"),

    /*度假酒店_预订_预订成功NoPay*/
    TRAVELHOTEL_CARDDAOFU_PAV("AD_度假酒店_预订_预订成功NoPay", "AD_BookSuccessNoPay"),

    /*度假酒店-附近热卖酒店-访问*/
    TRAVELHOTEL_HOTHOTELS_PAV("AD_度假酒店-附近热卖酒店-访问", "AD_HotelDJHot"),

    /*度假酒店-周边景点套餐-访问*/
    TRAVELHOTEL_HOTELNEAR_PAV("AD_度假酒店-周边景点套餐-访问", "AD_HotelDJNear"),

    /*度假酒店-订单填写页-访问*/
    TRAVELHOTEL_ORDERFILL_PAV("AD_度假酒店-订单填写页-访问", "AD_HotelDJBooking"),

    /*度假酒店-订单填写页-最多订购*件图层-访问*/
    TRAVELHOTEL_PLUSMAXQUANTITY_PAV("AD_度假酒店-订单填写页-最多订购*件图层-访问%s", "AD_HotelDJBooking"),

    /*度假酒店-订单填写页-活动优惠信息页面-访问*/
    TRAVELHOTEL_COUPON_PAV("AD_度假酒店-订单填写页-活动优惠信息页面-访问", "AD_HotelDJBooking"),

    /*度假酒店-订单填写页-选择入住人页面-访问*/
    TRAVELHOTEL_CONTACT_PAV("AD_度假酒店-订单填写页-选择己有入住人页面-访问", "AD_HotelDJBooking"),

    /*酒店选择城市页*/
    HOTELCITYSELECTFRAGMENT("AD_酒店_城市列表页", "AD_Hoomepage"),
    /*出游版--酒店--首页*/
    HOTELINEXSEARCH("AD_酒店_首页_%s", "AD_HotelHomepage"),
    /*出游版--酒店--关键字页面*/
    HOTELKEYWORDFRAG("AD_酒店_关键字输入页", "AD_HotelHomepage"),
    /*出游版--酒店--周边页面*/
    HOTELNEARBYFRAG("AD_酒店_周边列表页", "AD_HotelHomepage"),
    /*出游版--酒店--预定--选择入住人*/
    HOTELORDERCONTACEFRAG("AD_酒店_预订_选择入住人", "AD_HotelBooking"),
    /*出游版--酒店--预定--填写订单*/
    HOTELORDERFILLFRAG("AD_酒店_预订_填写订单", "AD_HotelBooking"),

    /*出游版--首页*/
    APPINDEXFRAGMENT("AD_首页_%s", "AD_Homepage"),
    /*出游版--预订产品变更*/
    APPBOOKING("%s", "AD_BookProductChange"),
    /**
     * The display entry here and the click entry on the next line differ only in the page ID
     * wording and share one category ID, so both events for the same popup group together.
     */
    APPBOOTADPOPUPWINDOW("APP_首页弹出广告_展现%s", "AD弹出广告"),
    APPBOOTADPOPUPWINDOW_CLICK("APP_首页弹出广告_点击%s", "AD弹出广告"),
    /*APP点击活动*/
    APPACTION("AD_活动_%s", "AD_Campaign"),

    /*立即预订按钮*/
    BOOKNOW_BTN794("AD_%s", "AD_立即预订按钮"),
    /*出游版-度假酒店-房型列表页*/
    TRAVELHOTEL_LIST_BTNEID("AD度假酒店_房型列表_预订_%s", "AD_度假酒店_房型列表"),
    /*出游版-度假酒店-房型详情页*/
    TRAVELHOTEL_DETAIL_BTNEID("AD度假酒店_房型详情_预订_%s", "AD_度假酒店_房型详情"),
    /*出游版-度假酒店-常规支付-确认支付*/
    TRAVELHOTEL_GOPAY_BTNEID("AD度假酒店_常规支付_确认支付_%s", "AD_度假酒店_常规支付"),

    /*景点玩乐 产品明细页  790 */
    ADTICKET_DETAIL_NEWPAV790("AD_景区玩乐_产品详情_%s", "AD_Scenic_ProductDetail_Ticket"),
    /*景点玩乐 一日游产品详情页*/
    ADTICKET_DETAIL_ONEDAYV795("AD_景区玩乐_产品详情_%s", "AD_Scenic_ProductDetail_%s"),
    /*出境游 产品详情页 790*/
    ADABROAD_DETAIL_NEWPAV790("AD_出境游_产品详情_%s", "AD_Abroad_ProductDetail_%s"),
    /*国内度假 产品详情页 790*/
    ADDOMESTIC_DETAIL_NEWPAV790("AD_国内度假_产品详情_%s", "AD_Domestic_ProductDetail_%s"),

    /*出境游 时间价格表 790*/
    ADABROAD_CALENDAR_NEWPAV790("AD_出境游_时间价格表_%s", "AD_Abroad_Calendar_%s"),
    /*国内度假 时间价格表 790*/
    ADDOMESTIC_CALENDAR_NEWPAV790("AD_国内度假_时间价格表_%s", "AD_Domestic_Calendar_%s"),

    /*景点玩乐 填写订单 新预订流程 790 */
    ORDERFILLTICKET_NEWPAV790("%s", "AD_Scenic_Booking_%s"),

    /*出境游 填写订单 新预订流程 790*/
    ADABROAD_BOOKING_NEWPAV790("AD_出境游_预订_%s", "AD_Abroad_Booking_%s"),
    /*国内度假 填写订单 新预订流程 790*/
    ADDOMESTIC_BOOKING_NEWPAV790("AD_国内度假_预订_%s", "AD_Domestic_Booking_%s"),

    /*出境游 待支付 新预订流程 790*/
    ADABROAD_GOPAY_NEWPAV790("AD_出境游_待支付_%s", "AD_Abroad_Pay_%s"),
    /*国内度假 待支付 新预订流程 790*/
    ADDOMESTIC_GOPAY_NEWPAV790("AD_国内度假_待支付_%s", "AD_Domestic_Pay_%s"),

    /*出境游 待支付 成功页 新预订流程 790*/
    ADABROAD_PURCHASED_NEWPAV790("AD_出境游_预订完成_%s", "AD_Abroad_Purchased_%s"),
    /*国内度假 待支付 成功页 新预订流程 790*/
    ADDOMESTIC_PURCHASED_NEWPAV790("AD_国内度假_预订完成_%s", "AD_Domestic_Purchased_%s"),

    /**
     * 新频道页
     */
    /*出游版—出境游首页*/
    HOLIDAYABROADFRAGMENT("AD_出境游_首页_%s", "AD_AbraodHomepage"),
    /*出游版—国内游 首页*/
    HOLIDAYDOMESTICFRAG("AD_国内游_首页_%s", "AD_TravelHomepage"),
    /*出游版—国内游 首页 全部热门地区*/
    HOLIDAYDOMESTIC_MOREFRAG("AD_国内游_首页_全部热门地区", "AD_TravelHomepage"),
    /*出游版—周边游 首页*/
    HOLIDAYNEARBYFRAGMENT("AD_周边游_首页_%s", "AD_AroundHomepage"),
    //7.9.3 周边游新频道页
    HOLIDAYNEARBYFRAGMENT_793("AD_周边游新频道页_%s", "AD_AroundHomepage"),
    /*出境游 意向单提交成功*/
    HOLIDAYINTENTIONORDERFINISH("AD_出境游_预订_意向单提交成功", "AD_AbraodIntend"),
    /*特卖会爆款列表*/
    SPECIALPRICESFRAGMENT("AD_特卖会_爆款列表", "AD_GroupList"),
    /*特卖会—精品秒杀列表*/
    SPECIALSALESECKILLACTIVITY("AD_特卖会_精品秒杀列表", "AD_SecKillList"),
    /*特卖会—超值团购列表*/
    SPECIALSALEPRODUCTLISTACTIVITY("AD_特卖会_超值团购列表", "AD_GrouppurchaseList"),
    /*特卖会—首页*/
    SPECIALSALEINDEX("AD_特卖会_首页_%s", "AD_GroupHomepage"),
    /*特卖会—A组 景点门票 产品详情*/
    SPECIALDETAILBASE_PTODUCT_TICKET("AD_景区玩乐_产品详情_%s", "AD_景区玩乐_产品详情_%s", "%s", "AD_TuanTicketDetail"),// 特卖会门票

    /*特卖会—A组 出境游 产品详情*/
    SPECIALDETAILBASE_PTODUCT_OUTBOUNDLINE("AD_出境游_产品详情_%s", "AD_出境游_产品详情_%s", "%s", "AD_TuanTravelDetail"),// 出境游

    /*特卖会—A组 周边游 产品详情*/
    SPECIALDETAILBASE_PTODUCT_AROUND_INBOUNDLINE("AD_国内度假_产品详情_%s", "AD_国内度假_产品详情_%s", "%s", "AD_TuanTravelDetail"),// 国内周边游线路

    /*特卖会—A组 邮轮 产品详情*/
    SPECIALDETAILBASE_PTODUCT_SHIPS("AD_出境游_产品详情_%s", "AD_出境游_产品详情_%s", "%s", "AD_TuanCruiseDetail"),// 邮轮

    /*特卖会—A组 国内游 产品详情*/
    SPECIALDETAILBASE_PTODUCT_HOLIDAY("AD_特卖会_线路_%s", "AD_特卖会_线路_%s", "%s", "AD_TuanTravelDetail"),// 国内游线路

    /*特卖会—门票 B 组 中间模块 产品详情*/
    SPECIALDETAILBASEMIDFRAGMENT_TICKET("AD_特卖会_门票产品详情页_%s", "AD_TuanTicketDetail"),
    /*特卖会—邮轮 B 组 中间模块 产品详情*/
    SPECIALDETAILBASEMIDFRAGMENT_SHIPS("AD_出境游_产品详情_%s", "AD_TuanCruiseDetail"),
    /*特卖会— 国内游 B 组 中间模块 产品详情*/
    SPECIALDETAILBASEMIDFRAGMENT_HOLIDAY("AD_特卖会_线路产品详情页_%s", "AD_TuanTravelDetail"),
    /*特卖会— 周边游 B 组 中间模块 产品详情*/
    SPECIALDETAILBASEMIDFRAGMENT_AROUNDLINE("AD_特卖会_周边游_产品详情页_%s", "AD_TuanTravelDetail"),
    /*特卖会— 国内游 B 组 中间模块 产品详情*/
    SPECIALDETAILBASEMIDFRAGMENT_INBOUNDLINE("AD_特卖会_国内游_产品详情页_%s", "AD_TuanTravelDetail"),
    /*特卖会— 出境游 B 组 中间模块 产品详情*/
    SPECIALDETAILBASEMIDFRAGMENT_OUTBOUNDLINE("AD_特卖会_出境游_产品详情页_%s", "AD_TuanTravelDetail"),
    /*微游—目的地产品详情页*/
    TRAVELDETAILINFOACTIVITY_PRODUCT("微游_目的地产品详情页_%s", "AD_微游_%s", "%s", "AD_DestDetail"),
    /*游记类—我的—全部游记*/
    TRAVELMINEVIEW("AD_游记类_我的_我的游记%s", "AD_TrwapMyPage"),
    /*游记类—我的—游记宝*/
    TRAVELMINEVIEW_YOUBAO("AD_游记类_我的_我的游记%s", "AD_TrwapLvyoubao"),
    /*游记类—微游—写游记*/
    TRAVELEDITTRAVELFRAG("AD_游记类_微游_写游记_微游首页入口", "AD_TrwapYjWrite"),
    /*游记类—我的—离线游记*/
    TRAVELOFFLINETRAVELFRAG("AD_游记类_我的_离线游记列表", "AD_MyAccountYj"),

    /*游记类—我的—游记设置页面*/
    TRAVELSETTINGFRAG("AD_我_设置", "AD_MyAccountOther"),
    /*游记类—微游—游记详情*/
    TRAVELDETAILFRAGMENT("AD_游记类_微游_游记详情_%s", "AD_TrwapYjDetail"),
    /*游记类—微游—详情—游记*/
    TRAVELDETAILFRAGMENT_PRODUCT("微游_游记产品详情页_%s", "AD_微游_%s", "%s", "AD_TripDetail"),
    /*游记类—微游—详情-个人主页*/
    TRAVELDETAILINFOPERSONAL("AD_游记类_微游_个人主页_ta的游记", "AD_TrwapUserPage"),
    /*游记类—微游—详情-个人主页*/
    TRAVELDETAILINFOPERSONAL_LIKE("AD_游记类_微游_个人主页_ta的收藏", "AD_TrwapUserPage"),

    /**
     * 搜索
     */
    /*出游版--搜索--推荐*/
    INDEXSEARCH_PAV741("AD_首页_搜索_搜索补全_%s", "AD_SearchSupplement"),

    /*出游版--搜索--无结果页面*/
    INDEXSEARCH_PAGENUM_NORESULT_PAV741("AD_首页_搜索结果页_%s_无结果", "AD_SearchResult"),

    /*门票搜索*/
    TICKETSEARCH_ACCESS_PAV750("AD_门票_搜索页", "AD_TicketSearch"),

    /*门票搜索列表*/
    TICKETFRAGMENT_SEARCH("AD_门票_搜索结果页_%s", "AD_TicketSearchResult"),

    /*门票搜索结果失败页*/
    TICKETFRAGMENT_SEARCHRESULT("AD_门票_搜索结果页_%s_无结果", "AD_TicketSearchResult"),

    /*酒店搜索*/
    HOTELLISTACTIVITY_SEARCH("AD_酒店_搜索结果列表页_%s", "AD_HotelSearch"),

    /*酒店搜索结果失败页*/
    HOTELLISTACTIVITY_SEARCHRESULT("AD_酒店_搜索结果失败页%s", "AD_HotelSearch"),

    /*酒店地图搜索*/
    HOTELLISTACTIVITY_SEARCH_MAP("AD_酒店_搜索结果页_地图展示", "AD_HotelSearch"),

    /*国内游搜索*/
    DOMESTICSEARCH_PAV741("AD_国内游_搜索页", "AD_TravelSearch"),

    /*国内游搜索列表*/
    HOLIDAYNEWLISTFRAG_SEARCHRESULT_INBOUNDLINE("AD_国内游_搜索结果页_%s_无结果", "AD_TravelSearchResult"),
    /*周边游搜索*/
    AROUNDSEARCH_PAV741("AD_周边游_搜索页", "AD_AroundSearch"),

    /*周边游搜索列表*/
    HOLIDAYNEWLISTFRAG_SEARCHRESULT_AROUNDLINE("AD_周边游_搜索结果页_%s_无结果", "AD_AroundSearchResult"),
    /*出境游搜索*/
    ABRAODSEARCH_PAV741("AD_出境游_搜索页", "AD_AbraodSearch"),

    /*出境游搜索列表*/
    HOLIDAYNEWLISTFRAG_SEARCHRESULT_OUTBOUNDLINE("AD_出境游_搜索结果页_%s_无结果", "AD_AbraodSearchResult"),

    /*签证搜索列表*/
    VISALISTFRAGMENT_SEARCH("AD_签证_搜索结果页_%s", "AD_VisaSearchResult"),

    /*签证搜索结果失败页*/
    VISALISTFRAGMENT_SEARCHRESULT("AD_签证_搜索结果页_%s_无结果", "AD_VisaSearchResult"),

    /*游轮搜索*/
    SHIPSEARCH_PAV750("AD_邮轮_搜索页", "AD_CruiseSearch"),

    /*邮轮搜索列表*/
    SHIPLISTFRAGMENT_SEARCH("AD_邮轮_搜索结果页_%s", "AD_CruiseSearchResult"),

    /*邮轮搜索结果失败页*/
    SHIPLISTFRAGMENT_SEARCHRESULT("AD_邮轮_搜索结果页_%s_无结果", "AD_CruiseSearchResult"),


    /*首页搜索类*/
    ADINDEX_SEARCH_NEWPAV790("AD_搜索_首页搜索_%s", "AD_Search_Homepage_%s"),

    /*门票首页搜索类*/
    ADTICKET_SEARCH_NEWPAV790("AD_搜索_门票首页搜索_%s", "AD_Search_ScenicHomepage_%s"),

    /*国内游首页搜索类*/
    ADINBOUND_SEARCH_NEWPAV790("AD_搜索_国内游首页搜索_%s", "AD_Search_InboundHomepage_%s"),

    /*周边游首页搜索类*/
    ADAROUND_SEARCH_NEWPAV790("AD_搜索_周边游首页搜索_%s", "AD_Search_AroundHomepage_%s"),

    /*出境游首页搜索类*/
    ADABROAD_SEARCH_NEWPAV790("AD_搜索_出境游首页搜索_%s", "AD_Search_AbroadHomepage_%s"),

    /*选择日期*/
    DATESELECT_PAV750("AD_%s_选择日期", "AD_DatePick"),

    /*支付方式*/
    PAYMENTCHANNEL_BTN750("AD_%s", "AD支付方式"),

    /*产品详情分享*/
    PRODUCTSHARE_BTN750("AD_%s_详情_分享", "AD分享"),

    /*普通分享*/
    OTHERSHARE_BTN750("AD_%s_分享", "AD分享"),

    /*消息列表*/
    CAMPAIGNLIST_PAV750("AD%s", "AD_MyMessageList"),

    /*我的-消息-消息列表-消息列表item*/
    CAMPAIGNLISTITEM_BTN750("AD_我的-消息列表项按钮_%s", "AD我的"),

    /*我的联系人-常用联系人列表 */
    MINECOMMONINFO_CONTACE_PAV741("AD_我的_常用联系人列表页", "AD_Tourist"),

    /*我的-常用地址列表*/
    MINECOMMONINFO_ADDRESS_PAV741("AD_我的_常用地址列表页", "AD_Tourist"),

    /*我的-游玩人选择*/
    MINECOMMONINFO("AD_游玩人选择页_%s", "AD_Tourist"),
    /**
     * 周边频道 门票
     */

    /*门票-列表*/
    NEARBY_TICKET_PAV750("AD_周边频道_门票-列表", "AD_NearHome"),

    /*门票-地图*/
    NEARBY_TICKETMAP_PAV750("AD_周边频道_门票-地图", "AD_NearHome"),

    /*度假-列表*/
    NEARBY_HOLIDAY_PAV750("AD_周边频道-度假-列表", "AD_NearHome"),

    /*度假-地图*/
    NEARBY_HOLIDAYMAP_PAV750("AD_周边频道-度假-地图", "AD_NearHome"),

    /**
     * 周边频道 酒店-列表
     */
    NEARBY_HOTEL_PAV750("AD_周边频道-酒店-列表", "AD_NearHome"),

    /*酒店-地图*/
    NEARBY_HOTELMAP_PAV750("AD_周边频道-酒店-地图", "AD_NearHome"),

    /**
     * 我的评价
     */
    MINE_COMMENT("AD_点评类_我的_我的点评", "AD_MyComment"),
    /**
     * Fixed page IDs with no placeholder; each comment-list screen in this run has a category ID
     * of its own.
     */
    MINECOMMONWAIT_COMMENT("AD_点评类_我的_待点评订单列表", "AD_WaitCommentList"),
    MINECOMMONWAIT_HAVECOMMENT("AD_点评类_我的_我的点评_已点评列表", "AD_HaveCommentedList"),
    /**
     * Ends in a bare underscore with no %s, so getPageID returns the text exactly as written and
     * formatting cannot add a suffix to it.
     */
    MINECOMMENT_ORDERPAV750("AD_点评类_我的-我的点评-写订单点评_", "AD_WriteOrderReviews"),
    MINECOMMENT_ORDERSUCCESSPAV750("AD_点评类_我的-我的点评-写订单点评_点评成功_", "AD_WriteOrderReviewsSuccess"),
    /**
     * The page ID and the category ID each carry their own %s, so they are two separate patterns;
     * a value formatted into one does not reach the other.
     */
    PRODUCTDETAIL_RECOMMENT("AD_点评类_产品详情点评_%s", "AD_ProductDetailReviewsList_%s"),

    /**
     * 特卖会频道
     */

    /*周爆款*/
    SPECIALENTRANCE_GWPAV750("AD_特卖会_周爆款列表页", "AD_GroupWeekList"),

    /*限时抢*/
    SPECIALENTRANCE_TLPAV750("AD_特卖会_限时抢列表页", "AD_TimeLimitList"),

    /*清仓价*/
    SPECIALENTRANCE_SLPAV750("AD_特卖会_清仓价列表页", "AD_SaleList"),

    /**
     * 支付与预定
     */

    /*度假酒店-新支付页面（常规+预授权）-访问*/
    DUJIAHOTEL_NEWPAY_PAV750("AD_度假酒店-新支付页面（常规+预授权）-访问", "AD_HotelDJNewRoutinePayment"),

    /*门票-订单提交成功页-不需要支付*/
    TICKETBOOKOK_NOPAY_PAV750("AD_门票_预订_预订成功NoPay", "AD_BookSuccessNoPay"),

    /*我的-钱包-充值*/
    MINEWALLET_MONEY_PAV750("AD_我的-钱包充值", "AD_MyWallet"),

    /*各品类-订单提交成功页-不需要支付 n*/
    BOOKOK_NOPAY_PAV750("AD_%s_预订_预订成功NoPay", "AD_BookSuccessNoPay"),

    /*国内游-产品详情页-门票介绍*/
    INBOUNDLINE_DETAIL_TICKETEPAV750("AD_国内游_门票介绍", "AD_TravelDetailElm"),

    /*国内游-产品详情页-酒店介绍*/
    INBOUNDLINE_DETAIL_HOTELPAV750("AD_国内游_酒店介绍", "AD_TravelDetailElm"),

    /*国内游-产品详情页-退改说明*/
    INBOUNDLINE_DETAIL_REFUNDPAV750("AD_国内游_产品详情页_退改说明", "AD_TravelDetailElm"),

    /*国内游-产品详情页-温馨提示*/
    INBOUNDLINE_DETAIL_TOASTPAV750("AD_国内游_产品详情页_温馨提示", "AD_TravelDetailElm"),

    /*国内游-产品详情页-预订须知*/
    INBOUNDLINE_DETAIL_NOTEPAV750("AD_国内游_产品详情页_预订须知", "AD_TravelDetailElm"),

    /*国内游-产品促销信息页*/
    INBOUNDLINE_DETAIL_ACTIVITYPAV750("AD_国内游_产品促销信息页", "AD_TravelDetailElm"),

    /*支付完成 奖金分享*/
    ORDERPAYOK_SHARE_BTNEID("AD_%s-支付完成奖金分享", "AD支付完成分享"),

    /*订单详情页 奖金分享*/
    ORDERDETAIL_SHARE_BTNEID("AD_%s-订单详情奖金分享", "AD订单详情奖金分享"),

    /*我的 客服电话*/
    MINEPHONE_DIALOGPAV750("AD_我的_客服电话", "AD_MyAccountPhone"),

    /*首页-城市选择*/
    BUSINESSINDEX_PAV750("AD_%s_首页_城市选择", "AD_CityPick"),

    /*首页-开机视频点击*/
    APPBOOTADELEMENT("首页_%s_开机视频_点击", "AD_首页广告"),

    /**
     * The page ID "AD_%s" is just a prefix plus one placeholder, and several other constants use
     * the same pattern, so only the category ID distinguishes them.
     */
    SEARCH_RESULTLIST_BTN760("AD_%s", "AD搜索结果"),

    /**
     * The page ID is only "%s", so the whole page ID comes from the formatted value. The category
     * ID has a second, independent placeholder.
     */
    RECOMMENT_USERREVIEWS_PAV763("%s", "AD_UserDetailReviewsList_%s"),
    RECOMMENT_RELETED_USER_PAV763("%s", "AD_UserRelatedReviewsList_%s"),
    RECOMMENT_RELETED_PRODUCT_PAV763("%s", "AD_ProductDetailRelatedReviewsList_%s"),
    /**
     * In this group the opening and click page IDs differ only in their last word and share one
     * category ID, so image and video splash events all land in the same category.
     */
    APPBOOTADSPLASHTWO("AD_首页_%s_开机图片_打开", "AD_首页-首页广告"),
    APPBOOTADSPLASHTWO_CLICK("AD_首页_%s_开机图片_点击", "AD_首页-首页广告"),
    APPBOOTADSPLASHMEDIA("AD_首页_%s_开机视频_打开", "AD_首页-首页广告"),
    APPBOOTADSPLASHMEDIA_CLICK("AD_首页_%s_开机视频_点击", "AD_首页-首页广告"),
    /**
     * Two placeholders, filled in argument order: String.format with "a" and "b" gives
     * "a_advertisment_openvideo_b".
     */
    APPBOOTADPAGE("%s_advertisment_openvideo_%s", "AD_Advertisement"),

    /**
     * The page ID is a bare "%s" paired with a fixed category ID, the same shape as the reviews
     * entries above.
     */
    TRWAPYJCOMMENT_772PAV("%s", "AD_TrwapYjComment"),

    TICKETDETAIL_ADSPOP("AD_门票_产品广告", "AD_Notice"),

    MAINRECOMMORE_PAV761("AD_首页_更多推荐", "AD_Homepage"),
    /**
     * Fixed page ID and category ID, so both getters return finished strings with nothing left to
     * fill.
     */
    NEARBYHOTELPACKAGE_PAV761("AD_周边游_酒店套餐列表", "AD_HotelPackageList"),


    /**
     * The %s follows the fixed text without a separator, so a formatted value is joined straight
     * onto it, e.g. "1" gives "AD_我的-问卷调查按钮1".
     */
    MINE_QUESTIONNAIRE_BTNEID("AD_我的-问卷调查按钮%s", "AD我的"),//按钮名称

    /**
     * The login and register button entries use different category IDs, even though both page IDs
     * start with the same fixed text.
     */
    MINE_LOGIN_BTNEID("AD_会员登录-%s", "AD登录"),//按钮名称
    MINE_REGISTER_BTNEID("AD_会员登录-完成注册%s", "AD注册"),//按钮名称


    /**
     * The domestic and outbound service-call buttons follow the same pattern shape, with no
     * separator before the placeholder, and differ only in their channel text and category ID.
     */
    INBOUNDLINE_DETAILPHONE_BTNEID("AD_国内游-客服%s", "AD国内游客服拨打"),//按钮名称

    ABRAODSEARCH_DETAILPHONE_BTNEID("AD_出境游-客服%s", "AD出境游客服拨打"),//按钮名称


    /**
     * Like the other button entries with page ID "%s", the formatted value becomes the whole page
     * ID, and only the fixed category ID marks where the click came from.
     */
    INDEXTUIJIAN_AREAS_BTNEID("%s", "AD首页推荐"), //按钮名称

    INDEXFRAGMENT_AREAS_BTNEID("%s", "AD_首页"), //按钮名称

    HOME_EIGHTVERSION_BTNEID("AD_首页_%s", "AD_首页"), //按钮名称

    /**
     * No placeholder. It shares its category ID with ORDERCONTACT_TICKET, so the insurance section
     * and the ticket contact page report under the same category.
     */
    ORDERFILL_TICKET_INSURANCE("AD_门票_预订_订单填写页_保险", "AD_TicketBooking"),//订单填写页_保险

    /**
     * These two entries put the placeholder before fixed text, so the formatted value leads the
     * page ID. They share one category ID and differ only in the middle segment.
     */
    ORDERDETAIL_PLAY_BTNEID("AD_%s-订单详情-游玩人填写", "AD游玩人填写"),//按钮名称
    PAYSUCCESS_PLAY_BTNEID("AD_%s-支付完成-游玩人填写", "AD游玩人填写"),//按钮名称

    /**
     * These four entries have identical page ID patterns, so the category ID alone tells which
     * channel's home page a click belongs to.
     */
    TICKET_INDEXAREAS_BTNEID("%s", "AD门票首页"), //按钮名称
    AROUNDLINE_INDEXAREAS_BTNEID("%s", "AD周边游首页"), //按钮名称
    INBOUNDLINE_INDEXAREAS_BTNEID("%s", "AD国内游首页"), //按钮名称
    OUTBOUNDLINE_INDEXAREAS_BTNEID("%s", "AD出境游首页"), //按钮名称


    /**
     * The list and detail entries share the category ID "AD预售", as does
     * PRODUCTDETAIL_PRESELL_BTNEID below, so all three report under one category.
     */
    MINEORDER_PRESELLLIST_BTNEID("AD_预售券订单列表-%s", "AD预售"), //按钮名称
    MINEORDER_PRESELLDETAIL_BTNEID("AD_预售券订单详情页-%s", "AD预售"), //按钮名称

    PRODUCTDETAIL_PRESELL_BTNEID("AD_%s_预售产品按钮点击", "AD预售"), //按钮名称

    /*周边游详情视频*/
    PRODUCT_DETAIL_VIDEO("APP_周边游详情视频_展现%s", "AD周边游视频"),

    /**
     * Pairs with PRODUCT_DETAIL_VIDEO above: same category ID, with the page IDs differing only in
     * the display or click word before the placeholder.
     */
    PRODUCT_DETAIL_VIDEO_CLICK("APP_周边游详情视频_点击%s", "AD周边游视频"),


    /**
     * Fixed page IDs for the binding flow, each with its own category ID; the binding button entry
     * below instead reuses the login category ID.
     */
    MINELOGIN_BINDING_GUIDEPAGES_PAV("AD_我的-绑定手机引导页", "AD_BangdingshoujiGuide"),

    MINELOGIN_BINDING_ACCOUNT_PAV("AD_我的-绑定已有账号", "AD_BangdingAccount"),

    MINELOGIN_BINDING_MOBILE_PAV("AD_我的-绑定手机号", "AD_Bangdingshoujihao"),

    /**
     * The placeholder directly follows fixed text, so formatting with "x" gives "AD_绑定x". It
     * shares its category ID with MINE_LOGIN_BTNEID.
     */
    MINELOGIN_BINDING_BTNEID("AD_绑定%s", "AD登录"), //按钮名称

    /*当地频道-附近列表 地图模式*/
    NEARBYMAP_H5_PAV("AD_当地频道-附近列表_%s（地图模式）", "AD_LocalNear%s"),

    /**
     * The placeholder leads the page ID, and the submit entry and the choose-product entry below
     * each have their own category ID.
     */
    HOLIDAY_SUBMIT_BTNEID("AD_%s-直接提交", "AD直接提交"),

    HOLIDAY_CHOICE_BTNEID("AD_%s-选择产品", "AD选择产品"),

    /**
     * The page ID is the same "AD_%s" shape used elsewhere, so this entry is known only by its
     * category ID.
     */
    CUSTOMER_SERVICE_BTNEID("AD_%s", "AD_客服中心"),

    /**
     * The page ID and the category ID each hold one placeholder; in the category ID it follows the
     * fixed text with no separator.
     */
    CUSTOMER_SERVICE_PAV("AD_客服中心_%s", "AD_Kefu%s"),

    MINEFRAGMENT_BTNEID("%s", "AD_我的"), //按钮名称

    PRODUCTDETAIL_BTNEID("%s", "AD_小驴分期"),//按钮名称产品详情页的小驴分期部分

    ORDERPAYSUCCESS_BTNEID("%s", "AD_支付完成"),//按钮名称

    /*门票详情 介绍*/
    TICKETDETAIL_INTRO780_PAV("AD_门票-详情-%s", "AD_TicketIntroduction"),
    /*门票详情 须知*/
    TICKETDETAIL_NOTICE780_PAV("AD_门票-详情-%s", "AD_TicketNotice"),

    /*各频道搜索框*/
    MAINHOME_SEARCH_BTNEID("%s_搜索框", "AD_首页"),
    /**
     * From here to VISACHANNEL_SEARCH_BTNEID the page ID pattern is identical, and only the
     * category ID changes per channel. The placeholder comes first, so "x" gives "x子频道_搜索框".
     */
    TICKETCHANNEL_SEARCH_BTNEID("%s子频道_搜索框", "AD_门票子频道"),
    NEARBYCHANNEL_SEARCH_BTNEID("%s子频道_搜索框", "AD_周边游子频道"),
    ABROADCHANNEL_SEARCH_BTNEID("%s子频道_搜索框", "AD_出境游子频道"),
    DOMESTICCHANNEL_SEARCH_BTNEID("%s子频道_搜索框", "AD_国内游子频道"),
    SHIPCHANNEL_SEARCH_BTNEID("%s子频道_搜索框", "AD_邮轮子频道"),
    VISACHANNEL_SEARCH_BTNEID("%s子频道_搜索框", "AD_签证子频道"),

    /*首页综合搜索补全面板*/
    HOMESEARCH_RESULTLIST_BTNEID("AD_首页综合搜索补全面板_%s", "AD_首页综合搜索补全面板"),

    /*各频道搜索结果tab*/
    SEARCHLIST_HOMETAB781_BTNID("AD_首页综合搜索_%s", "AD_首页综合搜索"),
    /**
     * These channel search-tab entries each put their own channel text in both the page ID and the
     * category ID, unlike the search-box entries above, which share one pattern.
     */
    SEARCHLIST_NEARBYTAB781_BTNID("AD_周边游子频道搜索_%s", "AD_周边游子频道搜索"),
    SEARCHLIST_ABROADTAB781_BTNID("AD_出境游子频道搜索_%s", "AD_出境游子频道搜索"),
    SEARCHLIST_DOMESTICTAB781_BTNID("AD_国内游子频道搜索_%s", "AD_国内游子频道搜索"),

    /*我的 消息中心 行程*/
    MINEINFO_TRIPS_782BTNID("%s", "AD_消息中心"),
    /**
     * These three share the pattern "AD%s", with no underscore after the prefix, and are told
     * apart only by category ID.
     */
    MINEINFO_TRIPS_782PAV("AD%s", "AD_MyAccount_MyIfo"),
    MINEINFO_TRIPSLIST_782PAV("AD%s", "AD_MyAccount_MyIfo_MyTripList"),
    MINEINFO_TRIPSDETAIL_782PAV("AD%s", "AD_MyAccount_MyIfo_MyTripDetail"),

    /**
     * Fixed page IDs with no placeholder; the first four share one category ID, and the search
     * entry has its own.
     */
    DESTINATION_HOME_PAV740("AD_目的地频道", "AD_DestChannelHome"),
    DESTINATION_ABOARD_PAV740("AD_目的地频道_国外", "AD_DestChannelHome"),
    DESTINATION_DOMESTIC_PAV740("AD_目的地频道_国内", "AD_DestChannelHome"),
    DESTINATION_THEME_PAV740("AD_目的地频道_主题", "AD_DestChannelHome"),
    DESTINATION_SEARCH_PAV740("AD_目的地频道_搜索", "AD_DestChannelSearch"),


    /**
     * Only the product-detail entry in this group takes a placeholder; the fill, contacts and
     * payment entries are complete strings, and fill and contacts share a category ID.
     */
    OUTBOUNDLINE_PRODUCT_PAV740("AD_出境游_产品详情页(当地)_%s", "AD_AbraodDetail"),
    OUTBOUNDLINE_FILL_PAV740("AD_出境游_预订_订单填写页(当地)", "AD_AbraodDBooking"),
    OUTBOUNDLINE_CONTACTS_PAV740("AD_出境游_预订_填写订单_游玩人填写页(当地)", "AD_AbraodDBooking"),
    OUTBOUNDLINE_TOPAY_PAV740("AD_出境游_去支付(当地)", "AD_AbraodPay"),

    /**
     * Fixed page ID and category ID, so both getters return the final strings.
     */
    SPECIALENDPRODUCT_PAV("AD_特卖会_限时低价列表页", "AD_MarkdownList"),

    /**
     * Uses the four-argument constructor, so the second and third arguments become productID and
     * productName: a pattern equal to the page ID, and a bare "%s". This entry and the next carry
     * identical strings except for the category ID.
     */
    HOLIDAYDETAIL_AROUNDLINE_PRODUCT792("AD_国内度假_产品详情_%s", "AD_国内度假_产品详情_%s", "%s", "AD_AroundDetail"),
    HOLIDAYDETAIL_INBOUNDLINE_PRODUCT792("AD_国内度假_产品详情_%s", "AD_国内度假_产品详情_%s", "%s", "AD_TravelDetail"),
    HOLIDAYDETAIL_OUTBOUNDLINE_PRODUCT792("AD_出境游_产品详情_%s", "AD_出境游_产品详情_%s", "%s", "AD_AbraodDetail"),

    /**
     * The page ID is only "%s". These three reuse the category IDs of the product-detail entries
     * just above, so both kinds of report land in the same category per line type.
     */
    HOLIDAYDETAILPAGEVIEW_AROUNDLINE("%s", "AD_AroundDetail"),
    HOLIDAYDETAILPAGEVIEW_INBOUNDLINE("%s", "AD_TravelDetail"),
    HOLIDAYDETAILPAGEVIEW_OUTBOUNDLINE("%s", "AD_AbraodDetail"),


    /**
     * 周边游
     */
    NEARBY_CHANNEL_INDEX("AD_周边游_首页_%s", "周边游-首页"),  //频道页
    /**
     * Both page IDs in this group have one trailing placeholder, and the category IDs are plain
     * text, not "AD_" codes.
     */
    NEARBY_CHANNEL_SEARCH("AD_周边游_搜索页_%s", "周边游-搜索页"),
    /**
     * Fixed page ID and category ID, with nothing to format.
     */
    MAINPAGE_TICKETINFO_PAV("AD_首页弹窗_门票详情引导窗", "AD_MainPageInfo_TicketInfo"),

    MAINPAGE_BPAV790("AD_首页_B_%s", "AD_HomePage_B"),  //首页B
    /**
     * The page ID ends with an underscore after the placeholder, so "x" gives "AD_机酒自由行_频道_x_",
     * keeping that trailing "_".
     */
    HOLIDAY_FREE_TOUR_CHANNEL("AD_机酒自由行_频道_%s_", "AD_机酒自由行"),        //机酒自由行

    /*各频道页*/
    SHIP_HOMEPAGE793("%s", "AD_邮轮频道页"),
    /**
     * Every entry in this block has page ID "%s", so the category ID is the only thing that tells
     * which channel page reported.
     */
    VISA_HOMEPAGE793("%s", "AD_签证首页"),
    TICKET_HOMEPAGE793("%s", "AD_门票频道页"),
    FREETOUR_HOMEPAGE793("%s", "AD_机酒频道页"),
    ABROAD_HOMEPAGE793("%s", "AD_出境游频道页"),
    DOMESTIC_HOMEPAGE793("%s", "AD_国内游频道页"),
    NEARBY_HOMEPAGE793("%s", "AD_周边游新频道页"),
    SPECIAL_HOMEPAGE793("%s", "AD_特卖会频道页"),
    OLDNEARBY_HOMEPAGE793("%s", "AD_周边游频道页"),

    HOME_COLOR_BLOCKS_PAV("AD_首页_色块_%s", "AD_Homepage_Colorblock_%s"),
    /**
     * Same page ID pattern as HOME_COLOR_BLOCKS_PAV above, but its category ID is fixed, while the
     * one above carries its own placeholder.
     */
    HOME_COLOR_BLOCKS_BTNEID("AD_首页_色块_%s", "AD_首页"),
    /*截屏事件*/
    SCREEN_SHOT("AD_截屏事件", "AD_截屏事件"),
    /**
     * The popover entries come in pairs: the page IDs differ in the final word, and each pair has
     * two different category IDs, one for the show event and one for the click.
     */
    USER_POPOVER_EXPOSE_PAV("AD_新用户弹窗_露出", "AD_NewUserPopover_Expose"),
    USER_POPOVER_EXPOSE_BTNEID("AD_新用户弹窗_点击", "AD_新用户弹窗"),
    POCKET_POPOVER_EXPOSE_PAV("AD_红包弹窗_露出", "AD_RedPocketPopover_Expose"),
    POCKET_POPOVER_EXPOSE_BTNEID("AD_红包弹窗_点击", "AD_红包弹窗"),
    /**
     * The category ID's placeholder follows the fixed text with no separator, while the page ID's
     * comes after an underscore.
     */
    SUPER_FREEDOM_PAV("AD_国内度假_频道_机酒频道_超级自由行_%s", "AD_SuperFreetour%s"),
    /**
     * Three placeholders filled left to right: String.format with "a", "1" and "b" gives
     * "AD_特卖会频道页_a_限时抢购_帧1_b".
     */
    SPECIAL_MAIN_LIMIT_BUY("AD_特卖会频道页_%s_限时抢购_帧%s_%s", "AD_特卖会频道页"),
    SPECIAL_MAIN_BANNER("AD_特卖会频道页_%s_BANNER_%s_%s", "AD_特卖会频道页"),
    SPECIAL_MAIN_SUPER_CLEARANCE("AD_特卖会频道页_%s_产品%s_%s", "AD_特卖会频道页"),
    SPECIAL_MAIN_SWITCH_BTN("AD_特卖会频道页_%s_换一换button", "AD_特卖会频道页"),
    /**
     * Four placeholders, two of them separated only by "_产品", so the argument order must match the
     * pattern exactly or values land in the wrong segment.
     */
    SPECIAL_MAIN_RECOMMEND("AD_特卖会频道页_%s_%s_产品%s_%s", "AD_特卖会频道页"),
    SPECIAL_MAIN_CATEGORY_TAB("AD_特卖会频道页_%s_A区_%s_%s", "AD_特卖会频道页"),
    /**
     * SPECIAL_MAIN_LIST_ITEM and SPECIAL_MAIN_SORT_TAB share the same four-placeholder pattern and
     * category ID, so identical arguments produce identical strings for both events.
     */
    SPECIAL_MAIN_LIST_ITEM("AD_特卖会频道页_%s_A区_%s_%s_%s", "AD_特卖会频道页"),
    SPECIAL_MAIN_SORT_TAB("AD_特卖会频道页_%s_A区_%s_%s_%s", "AD_特卖会频道页"),
    SPECIAL_MAIN_HOT_DEST("AD_特卖会频道页_%s_B区_%s_%s_%s", "AD_特卖会频道页"),
    /**
     * This entry and HOLIDAY_GROUPTOUR_CHANNEL_PAV below share the page ID pattern, but only the
     * latter's category ID takes a placeholder.
     */
    HOLIDAY_GROUPTOUR_CHANNEL("AD_跟团游_频道_%s", "AD_跟团游_频道"),        //跟团游
    HOLIDAY_GROUPTOUR_CHANNEL_SEARCH("AD_跟团游_频道_搜索页面_热门关键词_%s_%s", "AD_跟团游_频道_搜索页面"),        //跟团游-频道-搜索页面-热门关键词
    HOLIDAY_GROUPTOUR_CHANNEL_PAV("AD_跟团游_频道_%s", "AD_PackageTour_%s"),

    /**
     * Two placeholders around the fixed middle text; NEWHOME_BASIC below has the same shape with a
     * different middle segment and the same category ID.
     */
    HOME_800_BASIC("AD_%s_首页_%s", "AD_首页"),        // 首页
    NEWHOME_BASIC("AD_%s_首页（19）_%s", "AD_首页"),            //首页（19）
    /**
     * The page ID is a bare "%s" under the same category ID as the two home entries above, so only
     * the formatted value separates tab clicks from them.
     */
    HOME_800_BASIC_TABBTN("%s", "AD_首页"),               //首页tab按钮
    TICKET_DETAIL("%s", "AD_门票产品详情页"),
    /**
     * Fixed page ID and category ID.
     */
    REACTNATIVE_785PAV("AD_关联推送页面", "AD_Recommend"),
    /*我的 待点评 再次预订*/
    MINECOMMENT_ONEBUY_BTNID("AD_我的_待点评_%s_再次预订", "AD_点评"),
    CUSTOMER_SERVICE_818_BTNID("%s", "AD_自助服务"),
    /**
     * The two placeholders in the page ID are joined only by "_", and the category ID is plain
     * text containing "&", which String.format leaves as is.
     */
    ROUTE_HS_DETAIL("AD_国内度假_产品详情_新版酒景%s_%s", "AD_DOMESTIC_PRODUCTDETAIL_NEWSCENIC&HOTEL"),
    /**
     * Four-argument form with unusual argument values: the page ID is fixed text, productID and
     * productName are each "%s", and the category ID repeats the page ID.
     */
    ROUTE_HS_DETAIL_PRODUCT("AD_DOMESTIC_PRODUCTDETAIL_NEWSCENIC&HOTEL", "%s", "%s", "AD_DOMESTIC_PRODUCTDETAIL_NEWSCENIC&HOTEL"),  //模块埋点
    ROUTE_HS_ORDER("AD_国内度假_预订_新版酒景%s_%s", "AD_DOMESTIC_BOOKING_NEWSCENIC&HOTEL"),

    LEGO_TRAVEL_BEFORE_PAY("AD_先游后付-首页_%s", "AD_xianyouhoufuHomepage"), //首页
    /**
     * Unlike the entry above, this page ID has no "AD_" prefix and starts with fixed text before
     * the placeholder; it shares a category ID with the next two entries.
     */
    LEGO_TRAVEL_BEFORE_PAY_HOME("首页_%s", "AD_先游后付"),//首页
    LEGO_TRAVEL_BEFORE_PAY_BANNER("首页_%s_Banner_先游后付", "AD_先游后付"),//先游后付 Banner 点击次数
    LEGO_TRAVEL_BEFORE_PAY_BANNER_STAR("首页_%s_明星单品", "AD_先游后付"),//明星单品
    /**
     * The category ID is plain text, shared with the next entry, so search-box and input events
     * report under one category.
     */
    LEGO_TRAVEL_BEFORE_SEARCH("AD_先游后付-首页_%s_搜索框", "先游后付—搜索转化率"), //搜索
    /**
     * The semicolon ends the constant list. Every constant above must match either the
     * two-argument or the four-argument constructor, or the enum will not compile.
     */
    LEGO_TRAVEL_BEFORE_SEARCH_INPUT("AD_先游后付-首页_%s_搜索框输入", "先游后付—搜索转化率");//搜索框输入

    /**
     * Returns the stored page ID pattern with its placeholders intact. Each constant passes a
     * string literal, so the result is never null.
     */
    public String getPageID() {
        return pageID;
    }

    /**
     * Assigned by both constructors and nowhere else in this enum; may hold zero or more %s
     * markers.
     */
    private String pageID;

    //包的名字，例如自由行频道
    private String categoryID;


    /**
     * Returns the category pattern as stored. For TICKETDETAIL_AD this is the empty string, and
     * for some constants it contains a %s of its own.
     */
    public String getCategoryID() {
        return categoryID;
    }

    private String attributes;       //乐高编码
    private String bu;           //business Unit数据分析用的
    private String ecat;                   //ecatalog Taxonomy
    private String eid;                   //会搜集按关键词搜索list的pagview。同一个活动，因为搜索关键词不同，所以在这个指定的view_id不一样。
    private String pageAttribute;



    public String getAttributes() {
        return attributes;
    }

    private String departure;                   //出发地
    private String destination;                   //目的地
    private String province;                   //省份
    private String cityStr;                   //城市
    private String price;

    /**
     * Returns null for every constant built with the two-argument constructor, since only the
     * four-argument one assigns productID.
     */
    public String getProductID() {
        return productID;
    }

    private String productID;

    /**
     * Returns null for every constant built with two arguments. Where it is set, the value above
     * is the bare pattern "%s", so a caller must format it before use.
     */
    public String getProductName() {
        return productName;
    }

    private String productName;



    /**
     * Used by most constants; productID and productName keep their default null, which the two
     * product getters then return.
     */
    CmViews(String pageID, String categoryID) {
        this.pageID = pageID;
        this.categoryID = categoryID;
    }

    /**
     * Argument order is page ID, product ID, product name, then category ID. The category comes
     * last here but second in the two-argument form, so a new four-argument constant must keep it
     * at the end.
     */
    CmViews(String pageID, String productID, String productName, String categoryID) {
        this.pageID = pageID;
        this.productID = productID;
        this.productName = productName;

        this.categoryID = categoryID;
    }
}
