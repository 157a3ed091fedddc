/*
 * Keeps a fixed catalogue of tracking identifiers. Each enum constant pairs a page or event ID
 * with a category ID, and some also carry product fields. Which fields a constant fills depends
 * only on how many strings it passes, because every constructor takes only Strings and they differ
 * in argument count alone. Many values hold %s placeholders that nothing here fills in, so a
 * getter hands back a template and the caller must put the dynamic parts in. Only the constructors
 * assign fields, so a constant's values stay as written after the enum class is initialised.
 */
package com.alsaria.resource.other;

import com.alsaria.base.util.ClassVerifier;

/**
 * 记录所有CMVIEW统计常量
 * 
 **/
public enum CmViews {
	 //签证
     ORDERFILLVISA("AD_签证_预订_填写订单", "AD_VisaBooking"),
     /**
      * Two strings select the (pageID, categoryID) constructor, so getProductID and getProductName
      * return null for this constant and every other two-string constant. Category strings repeat
      * freely: both visa constants share "AD_VisaBooking" and differ only in page ID.
      */
     ORDERCONTACT_VISA("AD_签证_预订_游玩人填写页", "AD_VisaBooking"),
     //出境游
     ORDERCONTACT_OUTBOUND("AD_出境游_%s_预订_填写订单_游玩人填写页", "AD_AbraodBooking"),
     //周边游
     ORDERFILLHOLIDAY_AROUND("AD_周边游_%s_%s_预订_订单填写页", "AD_AroundBooking"),
     //国内游
     HOLIDAYORDERFRAGMENT_INBOUNDLINE("AD_国内游_%s_%s_预订_填写订单", "AD_TravelBooking"),
     /**
      * This page ID has no %s marker, so it is complete as written. The domestic order-fill ID
      * just above has two markers, and String.format fills them left to right, so the argument
      * order matters.
      */
     ORDERCONTACT_INBOUND("AD_国内游_预订_填写订单_游玩人填写页", "AD_TravelBooking"),               //游玩人填写页导航
     INBOUNDLINE_UPDATETRAFFIC_RECOMMEND_PAV760("AD_国内游_预订_选择产品_更换交通_组合", "AD_TravelBooking"),
     INBOUNDLINE_UPDATETRAFFIC_FREEDOM_PAV760("AD_国内游_预订_选择产品_更换交通_搭配", "AD_TravelBooking"),
    //门票
     TICKETDETAIL_PRODUCT792("AD_景区玩乐_产品详情_%s","AD_景区玩乐_产品详情_%s","%s","AD_TicketDetail"),
     /**
      * This constant passes only two strings, unlike the ticket product constant above. That one
      * passes four, which puts a template in productID and a bare "%s" in productName. Here both
      * product fields stay null.
      */
     TICKETDETAIL_FOOTBRAN("AD_门票_门票详情页_%s", "AD_TicketElm"),
     TICKETDETAIL_FOOTROUT("AD_门票-产品详情页-景+酒-%s", "AD_TicketHotelList"),
     TICKETLOCATIONMAP("AD_门票_景点地图页", "AD_TicketElm"),
     TICKETNEARBYMAP("AD_门票_周边景点", "AD_TicketNearScenic"),
     TICKETZHUTIYOU("AD_门票_主题列表页", "AD_CategoryList"),
     /**
      * One %s is filled at run time. For example, String.format(getPageID(), "x") gives
      * "AD_门票_首页_x". Calling String.format with no argument for the marker throws
      * MissingFormatArgumentException.
      */
     TICKETFINDFRAGMENT("AD_门票_首页_%s", "AD_TicketHomepage"),
     ORDERCONTACT_TICKET("AD_门票_预订_游玩人填写页", "AD_TicketBooking"),
     //我的
     MINELOGINACTIVITY("AD_登录页", "AD_Login"),            //login		登录页
    
     MINEFAVORITEFRAGMENT("AD_我的_收藏列表_%s","AD_MyCollect"),
     MINEBONUSACCOUNT("AD_我的_我的钱包", "AD_MyWallet"),
     MINEBONUSACCOUNTSHOURU("AD_我的_收入记录列表", "AD_MyWallet"),
     MINEBONUSACCOUNTTUIKUAN("AD_我的_退款记录列表", "AD_MyWallet"),
     MINEBONUSACCOUNTZHICHU("AD_我的_支出记录列表", "AD_MyWallet"),
     MINECUNKUANBINDING("AD_我的_绑定手机","AD_MyAccountOther"),
     MINECUNKUANBINDING_UPDATEMOBILE("AD_我的_修改绑定手机", "AD_MyAccount"),
     /**
      * The edit and add variants share the category "AD_MyFreqUsedInfo" and differ only in page ID
      * text. Each still needs one value for its %s.
      */
     MINECOMMONADDRESS_EDIT("AD_常用地址编辑页_%s","AD_MyFreqUsedInfo"),                  //contact    常用地址编辑页
     MINECOMMONADDRESS_ADD("AD_常用地址新增页_%s","AD_MyFreqUsedInfo"), 
     MINECOMMONETRAVER_EDIT("AD_游玩人编辑页_%s","AD_MyFreqUsedInfo"),
     MINECOMMONETRAVER_ADD("AD_游玩人新增页_%s","AD_MyFreqUsedInfo"),
     MINEEDITUSERINFO("AD_我的_编辑个人资料", "AD_MyAccountOther"),
     
     /**
      * Both dynamic-password screens reuse the "AD_Login" category of the login page constant.
      * Only the page ID separates these three login events.
      */
     MINELOGINFRAGMENT_CHECK("AD_动态密码验证页", "AD_Login"),             //login       动态密码验证页
     MINELOGINFRAGMENT_MOBILE("AD_动态密码登陆", "AD_Login"),              //login        动态密码登陆
     MINECOUPON("AD_我的_优惠券列表", "AD_MyQuan"),
     MINEMINEFRAGMENT("AD_我的驴妈妈", "AD_MyAccount"),
     MINEHISTORY("AD我的_历史浏览","MyAccountLS"),
     MINEUSERALTERPASS("AD_我的_修改密码", "AD_MyAccountOther"),
     MINEUSERSET("AD_我的_详细资料", "AD_MyAccountOther"),
     MINEMOREABOUT("AD_我的_关于驴妈妈", "AD_MyAccountAbout"),
     MINEFEEDBACK("AD_关于驴妈妈_意见反馈", "AD_MyAccount"),
     /**
      * Nearby ticket and hotel recommendations use the "AD_TicketElm" category, the same one as
      * the ticket detail and ticket map constants. That category spans several screens.
      */
     MINENEARBY_TICKET("AD_门票_周边景点推荐", "AD_TicketElm"),	
     MINENEARBY_HOTEL("AD_门票_周边酒店推荐", "AD_TicketElm"),								//周边购游列表页（酒店、景点）
     MINEREGISTERFRAGMENT("AD_注册", "AD_reg"), 
     MINEREGISTER_NORMAL792("AD_正常注册_注册成功","AD_regSucceed"),								//register	注册
     
     SPLASHACTIVITY("AD_关于驴妈妈_新功能介绍", "AD_MyAccount"), 
     
     /**
      * The coupon page ID is only a prefix plus one %s. The category "AD_UseQuan" is fixed and
      * needs no formatting.
      */
     USECOUPON_QUANPAV("AD_优惠券_%s", "AD_UseQuan"),
     //签证
     VISAALLCOUNTRY("AD_签证_全部国家列表页", "AD_VisaCountryList"),         //allcountry所有国家页面
     VISADETAILFRAGMENT("AD_签证_产品详情页_%s", "AD_VisaDetail"),   //view签证详情页面
     /**
      * Four strings select the four-argument constructor, where the category comes last. The
      * result is pageID and productID set to "AD_出境游_产品详情_%s", productName set to "%s", and
      * categoryID set to "AD_VisaDetail".
      */
     VISADETAIL_PRODUCT792("AD_出境游_产品详情_%s","AD_出境游_产品详情_%s","%s","AD_VisaDetail"),
     VISAINDEXFRAGMENT("AD_签证_首页_%s", "AD_VisaHomepage"),                //index	签证首页
     //邮轮
     ORDERCONTACT_SHIP792("AD_出境游_填写游玩人_邮轮_%s", "AD_Abroad_Tourist_Cruise"),
     SHIPDETAILACTIVITY_PRODUCT792("AD_出境游_产品详情_%s", "AD_出境游_产品详情_%s","%s", "AD_CruiseDetail"),
     SHIPYOULUNFRAGMENT792("AD_邮轮频道页_%s", "AD_HomepageCruise"),
    
     /**
      * The cabin-selection page keeps its own category, although its page ID follows the same
      * "AD_出境游_..._邮轮_%s" pattern as the cruise tourist page above.
      */
     SHIPBARSELECTFRAGMENT792("AD_出境游_选择舱房_邮轮_%s", "AD_Abroad_Chooseroom_Cruise"),
     
     SHIPCOMPANY_YOULUN("AD_邮轮_产品详情页_简介", "AD_CruiseDetailElm"),
     SHIPCOMPANY_SPECIAL("AD_特卖会_邮轮详情_邮轮简介", "AD_TuanCruiseDetailElm"),
     //电子券
     QRCODEDETAILFRAGMENT("AD_我的_门票详情_电子票详情", "AD_MyAccountDpiao"),             //qr     电子票详情
     QRCODELISTFRAGMENT("AD_我的_电子票_电子票列表", "AD_MyAccountDpiao"),
     QRCODEDETAILADDRESS("AD_我的-电子票详情-取票地址图片","AD_MyAccountDpiao"),                       //qr     电子票详情图
     //订单支付
     BOOKORDERPAYSUCCESS_BALANCE("%s", "AD_PayPickWeikuan"),
     BOOKORDERPAYSUCCESS_NEW762("%s", "AD_PaySuccess"),
     /**
      * The category is also a template here. With "x", getCategoryID formatted gives
      * "AD_Scenic_Purchased_x", while the page ID is wholly supplied by the caller.
      */
     BOOKORDERPAYSUCCESS_SCENIC_PAV790("%s", "AD_Scenic_Purchased_%s"),//门票支付成功页
     BOOKORDERPAY_GOPAY_NEW762("%s", "AD_PayPick"),												//order	去支付
     BOOKORDERPAY_SCENIC_PAV790("%s", "AD_Scenic_Pay_%s"),				//门票去支付页
 	TRAVELHOTEL_GOPAY_PAV("AD_度假酒店-新支付页面（常规+预授权）-访问", "AD_HotelDJNewRoutinePayment"),//支付页
 	/**
 	 * The train and flight payment screens both fall under "AD_PayPick", the same category as the
 	 * go-pay constant above. Only their page ID text tells them apart.
 	 */
 	BOOKORDERPAY_PAYMENT_TRAIN("AD_火车票_选择支付(Native支付页面)", "AD_PayPick"),//火车票选择支付
 	BOOKORDERPAY_PAYMENT_FLIGHT("AD_机票_选择支付(Native支付页面)", "AD_PayPick"),//机票选择支付
 	BOOKORDERPAY_PAYCARD("AD_预订_信用卡支付_%s", "AD_PayPick"),//门票 HOTEL 支付成功页（支付资源）
 	TRAVELHOTEL_CARDRESOURCE_PAV("AD_度假酒店-信用卡预授权支付页面-访问", "AD_PayPick"),//支付资源
 	TRAVELHOTEL_CARDPAYMENT_PAV("AD_度假酒店-信用卡预授权支付页面-预授权页面-访问", "AD_PayPick"),//预授权页面
 	TRAVELHOTEL_CARDGUAR_PAV("AD_度假酒店-担保订单提交页面-访问", "AD_PayPick"),//提交页
 	TRAVELHOTEL_CARDGUAR_CHOCA_PAV("AD_度假酒店-担保订单提交页面-选择信用卡-访问", "AD_PayPick"),//信用卡 
 	TRAVELHOTEL_CARDYUFU_PAV("AD_度假酒店-订单提交成功页-预付-访问", "AD_PayPick"),//支付页(预付)
 	/**
 	 * The marker sits in the middle of the ID. Formatting with "x" gives "AD_x_审核".
 	 */
 	CHECKORDER_PAV750("AD_%s_审核","AD_BookAuditing"),   //审核页面
 	//我的
 	MINEORDER_HOTELDJORDER("AD_度假酒店_首页_酒店订单", "AD_HotelDJOrder"),
     MINEORDERDETAIL_TRACK("AD_我的-全部订单-%s-订单详情-订单追踪","AD_MyOrderTrack"),//orderlip	订单追踪
     MINEORDERDETAIL("AD_我的_订单详情_%s","AD_MyOrderDetail"),//order	订单详情
     MINEORDERLIST("AD_我的_订单列表_%s", "AD_MyOrder"),//order	订单列表
     MINEORDERLIST_REFUND_PROCESSING("AD_我的_退款订单列表", "AD_MyOrderTuikuanlist"),//order	退款订单列表
     MINEORDERLIST_WAIT_PERFORM("AD_我的_待出行订单列表", "AD_MyOrderStatusList"),//order	订单列表(待出行)
     MINEORDERLIST_WAIT_PAY("AD_我的_待支付订单列表", "AD_MyOrderStatusList"),//order	订单列表（待支付）
     MINEORDERLIST_WAIT_APPROVE("AD_我的_待审核订单列表", "AD_MyOrderStatusList"),//order	订单列表(待审核)
     //酒店
     HOTELCITYSELECTFRAGMENT("AD_酒店_城市列表页", "AD_Hoomepage"),	
     HOTELINEXSEARCH("AD_酒店_首页_%s", "AD_HotelHomepage"),//首页
     HOTELKEYWORDFRAG("AD_酒店_关键字输入页", "AD_HotelHomepage"),								//keyword 搜索-关键字
     HOTELNEARBYFRAG("AD_酒店_周边列表页", "AD_HotelHomepage"),									//hotelnear	搜索-附近
     HOTELORDERCONTACEFRAG("AD_酒店_预订_选择入住人", "AD_HotelBooking"), //游玩人填写页
     HOTELORDERFILLFRAG("AD_酒店_预订_填写订单", "AD_HotelBooking"), //订单填写页选择房间列表页跳转至预订订单填写页（或返回本页）列表页选择房间
     APPINDEXFRAGMENT("AD_首页_%s", "AD_Homepage"),			//首页
     /**
      * The page ID here is the bare marker, so every booking-change event under
      * "AD_BookProductChange" takes its full page ID from the caller.
      */
     APPBOOKING("%s", "AD_BookProductChange"),//分销产品选择及订单预填写(重定义)
     /**
      * The display constant and the click constant below share the category "AD弹出广告" and differ
      * only in the text before the %s. Reporting one category therefore covers both events.
      */
     APPBOOTADPOPUPWINDOW("APP_首页弹出广告_展现%s", "AD弹出广告"),//首页弹出广告
     APPBOOTADPOPUPWINDOW_CLICK("APP_首页弹出广告_点击%s", "AD弹出广告"),//首页弹出广告
     APPACTION("AD_活动_%s", "AD_Campaign"),//活动
     /**
      * The "AD_" prefix is fixed and everything after it comes from the single %s. The button
      * category stays constant.
      */
     BOOKNOW_BTN794("AD_%s", "AD_立即预订按钮"),
     TRAVELHOTEL_LIST_BTNEID("AD度假酒店_房型列表_预订_%s", "AD_度假酒店_房型列表"),
     TRAVELHOTEL_DETAIL_BTNEID("AD度假酒店_房型详情_预订_%s", "AD_度假酒店_房型详情"),
     TRAVELHOTEL_GOPAY_BTNEID("AD度假酒店_常规支付_确认支付_%s", "AD_度假酒店_常规支付"),
     //周边游
     HOLIDAYDETAIL_AROUNDLINE_PRODUCT792("AD_国内度假_产品详情_%s","AD_国内度假_产品详情_%s","%s","AD_AroundDetail"),
     //国内游
     HOLIDAYDETAIL_INBOUNDLINE_PRODUCT792("AD_国内度假_产品详情_%s","AD_国内度假_产品详情_%s","%s","AD_TravelDetail"),
     //出境游
     HOLIDAYDETAIL_OUTBOUNDLINE_PRODUCT792("AD_出境游_产品详情_%s","AD_出境游_产品详情_%s","%s","AD_AbraodDetail"),
     //周边游
     HOLIDAYDETAILPAGEVIEW_AROUNDLINE("%s","AD_AroundDetail"),
     //国内游
     HOLIDAYDETAILPAGEVIEW_INBOUNDLINE("%s","AD_TravelDetail"),
     //出境游
     HOLIDAYDETAILPAGEVIEW_OUTBOUNDLINE("%s","AD_AbraodDetail"),
     
     ADTICKET_DETAIL_NEWPAV790("AD_景区玩乐_产品详情_%s","AD_Scenic_ProductDetail_Ticket"),//门票产品详情通折
     /**
      * This has the same page ID template as the constant above, but its category has its own %s.
      * Both getPageID and getCategoryID need a value before either is complete.
      */
     ADTICKET_DETAIL_ONEDAYV795("AD_景区玩乐_产品详情_%s","AD_Scenic_ProductDetail_%s"),//门票产品详情通折
     ADABROAD_DETAIL_NEWPAV790("AD_出境游_产品详情_%s","AD_Abroad_ProductDetail_%s"),//出境游产品详情
     ADDOMESTIC_DETAIL_NEWPAV790("AD_国内度假_产品详情_%s","AD_Domestic_ProductDetail_%s"),//国内度假产品详情
     ADABROAD_CALENDAR_NEWPAV790("AD_出境游_时间价格表_%s","AD_Abroad_Calendar_%s"),//出境游时间价格表
     ADDOMESTIC_CALENDAR_NEWPAV790("AD_国内度假_时间价格表_%s","AD_Domestic_Calendar_%s"),//国内度假时间价格表
     /**
      * The page ID is entirely dynamic, while the category "AD_Scenic_Booking_%s" still needs its
      * own value. That gives two independent substitutions for one constant.
      */
     ORDERFILLTICKET_NEWPAV790("%s","AD_Scenic_Booking_%s"),//门票订单填写页
     ADABROAD_BOOKING_NEWPAV790("AD_出境游_预订_%s","AD_Abroad_Booking_%s"),//出境游订单填写页
     ADDOMESTIC_BOOKING_NEWPAV790("AD_国内度假_预订_%s","AD_Domestic_Booking_%s"),//国内度假订单填写页
     ADABROAD_GOPAY_NEWPAV790("AD_出境游_待支付_%s","AD_Abroad_Pay_%s"),//出境游支付页
     ADDOMESTIC_GOPAY_NEWPAV790("AD_国内度假_待支付_%s","AD_Domestic_Pay_%s"),//国内度假支付页
     ADABROAD_PURCHASED_NEWPAV790("AD_出境游_预订完成_%s","AD_Abroad_Purchased_%s"),//出境游支付成功页
     ADDOMESTIC_PURCHASED_NEWPAV790("AD_国内度假_预订完成_%s","AD_Domestic_Purchased_%s"),//国内度假支付成功页
     //出境游
     HOLIDAYABROADFRAGMENT("AD_出境游_首页_%s", "AD_AbraodHomepage"),//首页
     //国内游
     HOLIDAYDOMESTICFRAG("AD_国内游_首页_%s", "AD_TravelHomepage"),	//首页	
     //国内游_全部热门地区
     HOLIDAYDOMESTIC_MOREFRAG("AD_国内游_首页_全部热门地区", "AD_TravelHomepage"),//全部热门地区	        
     //周边游	
     HOLIDAYNEARBYFRAGMENT("AD_周边游_首页_%s", "AD_AroundHomepage"),//首页 
     /**
      * The new and old nearby channel pages report under the same "AD_AroundHomepage" category, so
      * only the page ID prefix distinguishes them.
      */
     HOLIDAYNEARBYFRAGMENT_793("AD_周边游新频道页_%s", "AD_AroundHomepage"),//首页 
     HOLIDAYINTENTIONORDERFINISH("AD_出境游_预订_意向单提交成功", "AD_AbraodIntend"),//订单填写页 
     SPECIALPRICESFRAGMENT("AD_特卖会_爆款列表", "AD_GroupList"),
     SPECIALSALEPRODUCTLISTACTIVITY("AD_特卖会_超值团购列表", "AD_GrouppurchaseList"),
     SPECIALSALESECKILLACTIVITY("AD_特卖会_精品秒杀列表", "AD_SecKillList"),
     SPECIALSALEINDEX("AD_特卖会_首页_%s", "AD_GroupHomepage"),
     SPECIALDETAILBASE_PTODUCT_TICKET("AD_景区玩乐_产品详情_%s","AD_景区玩乐_产品详情_%s","%s","AD_TuanTicketDetail"),
     SPECIALDETAILBASE_PTODUCT_SHIPS("AD_出境游_产品详情_%s","AD_出境游_产品详情_%s","%s","AD_TuanCruiseDetail"),
     /**
      * As in the other four-string constants, pageID and productID receive the same template and
      * productName is the bare "%s". "AD_TuanTravelDetail" lands in categoryID as the fourth
      * argument.
      */
     SPECIALDETAILBASE_PTODUCT_HOLIDAY("AD_特卖会_线路_%s","AD_特卖会_线路_%s","%s","AD_TuanTravelDetail"),
     SPECIALDETAILBASE_PTODUCT_AROUND_INBOUNDLINE("AD_国内度假_产品详情_%s","AD_国内度假_产品详情_%s","%s","AD_TuanTravelDetail"),
     /**
      * Its first three arguments match those of SPECIALDETAILBASE_PTODUCT_SHIPS exactly. Only the
      * category differs, so the page and product templates alone cannot tell these two constants
      * apart.
      */
     SPECIALDETAILBASE_PTODUCT_OUTBOUNDLINE("AD_出境游_产品详情_%s","AD_出境游_产品详情_%s","%s","AD_TuanTravelDetail"),
     SPECIALDETAILBASEMIDFRAGMENT_TICKET("AD_特卖会_门票产品详情页_%s", "AD_TuanTicketDetail"),	
     SPECIALDETAILBASEMIDFRAGMENT_SHIPS("AD_出境游_产品详情_%s", "AD_TuanCruiseDetail"),	
     SPECIALDETAILBASEMIDFRAGMENT_HOLIDAY("AD_特卖会_线路产品详情页_%s", "AD_TuanTravelDetail"),	
     SPECIALDETAILBASEMIDFRAGMENT_AROUNDLINE("AD_特卖会_周边游_产品详情页_%s", "AD_TuanTravelDetail"),	
     SPECIALDETAILBASEMIDFRAGMENT_INBOUNDLINE("AD_特卖会_国内游_产品详情页_%s", "AD_TuanTravelDetail"),	
     /**
      * This is the two-string counterpart of the outbound special-sale detail. It leaves productID
      * and productName null but shares "AD_TuanTravelDetail" with the holiday, around and inbound
      * variants above.
      */
     SPECIALDETAILBASEMIDFRAGMENT_OUTBOUNDLINE("AD_特卖会_出境游_产品详情页_%s", "AD_TuanTravelDetail"),	
   //游记
     TRAVELDETAILINFOACTIVITY_PRODUCT("微游_目的地产品详情页_%s","AD_微游_%s","%s","AD_DestDetail"),
     /**
      * This constant and the next one carry the identical page ID template and differ only in
      * category.
      */
     TRAVELMINEVIEW("AD_游记类_我的_我的游记%s", "AD_TrwapMyPage"),
     TRAVELMINEVIEW_YOUBAO("AD_游记类_我的_我的游记%s", "AD_TrwapLvyoubao"),
     TRAVELEDITTRAVELFRAG("AD_游记类_微游_写游记_微游首页入口", "AD_TrwapYjWrite"),
     TRAVELOFFLINETRAVELFRAG("AD_游记类_我的_离线游记列表", "AD_MyAccountYj"),  
     TRAVELSETTINGFRAG("AD_我_设置", "AD_MyAccountOther"), 
     TRAVELDETAILFRAGMENT("AD_游记类_微游_游记详情_%s", "AD_TrwapYjDetail"),
     /**
      * Here productID "AD_微游_%s" is not a copy of pageID "微游_游记产品详情页_%s". Each template needs its
      * own fill, and productName is again a bare "%s".
      */
     TRAVELDETAILFRAGMENT_PRODUCT("微游_游记产品详情页_%s","AD_微游_%s","%s","AD_TripDetail"),
     TRAVELDETAILINFOPERSONAL("AD_游记类_微游_个人主页_ta的游记", "AD_TrwapUserPage"),
     TRAVELDETAILINFOPERSONAL_LIKE("AD_游记类_微游_个人主页_ta的收藏", "AD_TrwapUserPage"),
     //我的	
     MINEORDERREFUND("AD_我的_申请退款页","AD_MyAccountTuikuan"),//申请退款
     MINEORDERREFUNDDETAIL("AD_我的_退款详情页","AD_MyAccountTuikuan"),//退款详情
     
     //分次支付
     //AD分次支付出错后的公用类型
     GRADATIONPAY("AD_分次支付_%s","AD_MultPay"),
     MINE_CREDITACTIVITY("AD_我的_积分商城页面", "AD_MyAccount"),
     //门票
     TICKET_NEARBYCITIES("AD_门票_周边城市列表","AD_TicketNearCity"),
     TICKET_IMAGESLIST("AD_门票_图片列表","AD_TicketPicture"),
     //线路
     SPECIALDETAIL_RECOMMENT("AD_特卖会_线路详情_更多点评", "AD_TuanTravelDetail_Comment"),
     TRAVELHOTEL_LIST_PAV("AD_度假酒店-房型列表页面-访问%s", "AD_HotelDJRoom"),
     /**
      * This is a four-string constant: pageID "度假酒店_房型列表页_%s", productID "AD_度假酒店_%s", productName
      * "%s" and categoryID "AD_HotelDetail". The product fields are set here but null for the
      * two-string list constant just above.
      */
     TRAVELHOTEL_LIST_PRV("度假酒店_房型列表页_%s", "AD_度假酒店_%s", "%s", "AD_HotelDetail"),
     TRAVELHOTEL_DETAIL_PAV("AD_度假酒店-房型详情页面-访问_%s", "AD_HotelDJRoomDetails"),
     HOTELDJBOOKING_PAV("AD_度假酒店-订单填写页-房型详情", "AD_HotelDJBooking"),
     //度假酒店
     TRAVELHOTEL_CARDDAOFU_PAV("AD_度假酒店_预订_预订成功NoPay", "AD_BookSuccessNoPay"),//(预付，担保) 预订成功
     TRAVELHOTEL_HOTHOTELS_PAV("AD_度假酒店-附近热卖酒店-访问", "AD_HotelDJHot"),
     TRAVELHOTEL_HOTELNEAR_PAV("AD_度假酒店-周边景点套餐-访问", "AD_HotelDJNear"),
     TRAVELHOTEL_ORDERFILL_PAV("AD_度假酒店-订单填写页-访问", "AD_HotelDJBooking"),
     TRAVELHOTEL_PLUSMAXQUANTITY_PAV("AD_度假酒店-订单填写页-最多订购*件图层-访问%s", "AD_HotelDJBooking"),
     TRAVELHOTEL_COUPON_PAV("AD_度假酒店-订单填写页-活动优惠信息页面-访问", "AD_HotelDJBooking"),
     TRAVELHOTEL_CONTACT_PAV("AD_度假酒店-订单填写页-选择己有入住人页面-访问", "AD_HotelDJBooking"),
     SPECIALENDPRODUCT_PAV("AD_特卖会_限时低价列表页", "AD_MarkdownList"),
     OUTBOUNDLINE_PRODUCT_PAV740("AD_出境游_产品详情页(当地)_%s", "AD_AbraodDetail"),
     OUTBOUNDLINE_FILL_PAV740("AD_出境游_预订_订单填写页(当地)", "AD_AbraodDBooking"),
     OUTBOUNDLINE_CONTACTS_PAV740("AD_出境游_预订_填写订单_游玩人填写页(当地)", "AD_AbraodDBooking"),
     OUTBOUNDLINE_TOPAY_PAV740("AD_出境游_去支付(当地)", "AD_AbraodPay"),
     //目的地频道
     DESTINATION_HOME_PAV740("AD_目的地频道", "AD_DestChannelHome"),
     DESTINATION_ABOARD_PAV740("AD_目的地频道_国外", "AD_DestChannelHome"),
     DESTINATION_DOMESTIC_PAV740("AD_目的地频道_国内", "AD_DestChannelHome"),
     DESTINATION_THEME_PAV740("AD_目的地频道_主题", "AD_DestChannelHome"),
     DESTINATION_SEARCH_PAV740("AD_目的地频道_搜索", "AD_DestChannelSearch"),
     //搜索
     INDEXSEARCH_PAV741("AD_首页_搜索_搜索补全_%s", "AD_SearchSupplement"),
     INDEXSEARCH_PAGENUM_NORESULT_PAV741("AD_首页_搜索结果页_%s_无结果", "AD_SearchResult"),
     TICKETSEARCH_ACCESS_PAV750("AD_门票_搜索页", "AD_TicketSearch"),
     /**
      * The result page and the no-result page below share a category. The no-result ID keeps the
      * %s in the middle and appends "_无结果", so "x" gives "AD_门票_搜索结果页_x_无结果".
      */
     TICKETFRAGMENT_SEARCH("AD_门票_搜索结果页_%s", "AD_TicketSearchResult"),
     TICKETFRAGMENT_SEARCHRESULT("AD_门票_搜索结果页_%s_无结果", "AD_TicketSearchResult"),
     HOTELLISTACTIVITY_SEARCH("AD_酒店_搜索结果列表页_%s", "AD_HotelSearch"),
     HOTELLISTACTIVITY_SEARCHRESULT("AD_酒店_搜索结果失败页%s", "AD_HotelSearch"),
     HOTELLISTACTIVITY_SEARCH_MAP("AD_酒店_搜索结果页_地图展示", "AD_HotelSearch"),
     DOMESTICSEARCH_PAV741("AD_国内游_搜索页", "AD_TravelSearch"),
     HOLIDAYNEWLISTFRAG_SEARCHRESULT_INBOUNDLINE("AD_国内游_搜索结果页_%s_无结果", "AD_TravelSearchResult"),
     AROUNDSEARCH_PAV741("AD_周边游_搜索页", "AD_AroundSearch"),
     HOLIDAYNEWLISTFRAG_SEARCHRESULT_AROUNDLINE("AD_周边游_搜索结果页_%s_无结果", "AD_AroundSearchResult"),
     ABRAODSEARCH_PAV741("AD_出境游_搜索页", "AD_AbraodSearch"),
     HOLIDAYNEWLISTFRAG_SEARCHRESULT_OUTBOUNDLINE("AD_出境游_搜索结果页_%s_无结果", "AD_AbraodSearchResult"),
     VISALISTFRAGMENT_SEARCH("AD_签证_搜索结果页_%s", "AD_VisaSearchResult"),
     VISALISTFRAGMENT_SEARCHRESULT("AD_签证_搜索结果页_%s_无结果", "AD_VisaSearchResult"),
     SHIPSEARCH_PAV750("AD_邮轮_搜索页", "AD_CruiseSearch"),
     SHIPLISTFRAGMENT_SEARCH("AD_邮轮_搜索结果页_%s", "AD_CruiseSearchResult"),
     SHIPLISTFRAGMENT_SEARCHRESULT("AD_邮轮_搜索结果页_%s_无结果", "AD_CruiseSearchResult"),
     /**
      * Both the page ID and the category end in %s, so one search event needs two substituted
      * values.
      */
     ADINDEX_SEARCH_NEWPAV790("AD_搜索_首页搜索_%s","AD_Search_Homepage_%s"),
     ADTICKET_SEARCH_NEWPAV790("AD_搜索_门票首页搜索_%s","AD_Search_ScenicHomepage_%s"),
     ADINBOUND_SEARCH_NEWPAV790("AD_搜索_国内游首页搜索_%s","AD_Search_InboundHomepage_%s"),
     ADAROUND_SEARCH_NEWPAV790("AD_搜索_周边游首页搜索_%s","AD_Search_AroundHomepage_%s"),
     ADABROAD_SEARCH_NEWPAV790("AD_搜索_出境游首页搜索_%s","AD_Search_AbroadHomepage_%s"),
     //日历选择
     DATESELECT_PAV750("AD_%s_选择日期", "AD_DatePick"),
     PAYMENTCHANNEL_BTN750("AD_%s", "AD支付方式"),
     PRODUCTSHARE_BTN750("AD_%s_详情_分享", "AD分享"),
     OTHERSHARE_BTN750("AD_%s_分享", "AD分享"),
     /**
      * There is no separator after "AD", so formatting with "x" gives "ADx". The caller's value
      * must include any underscore it needs.
      */
     CAMPAIGNLIST_PAV750("AD%s", "AD_MyMessageList"),
     CAMPAIGNLISTITEM_BTN750("AD_我的-消息列表项按钮_%s", "AD我的"),
     //常用联系人
     MINECOMMONINFO_CONTACE_PAV741("AD_我的_常用联系人列表页", "AD_Tourist"),
     MINECOMMONINFO_ADDRESS_PAV741("AD_我的_常用地址列表页", "AD_Tourist"),
     MINECOMMONINFO("AD_游玩人选择页_%s", "AD_Tourist"),
   //周边频道
     NEARBY_TICKET_PAV750("AD_周边频道_门票-列表", "AD_NearHome"),
     NEARBY_HOTEL_PAV750("AD_周边频道-酒店-列表", "AD_NearHome"),
     NEARBY_HOLIDAY_PAV750("AD_周边频道-度假-列表", "AD_NearHome"),
     NEARBY_TICKETMAP_PAV750("AD_周边频道_门票-地图", "AD_NearHome"),
     NEARBY_HOTELMAP_PAV750("AD_周边频道-酒店-地图", "AD_NearHome"),
     NEARBY_HOLIDAYMAP_PAV750("AD_周边频道-度假-地图", "AD_NearHome"),
     //点评
     MINE_COMMENT("AD_点评类_我的_我的点评", "AD_MyComment"),
     MINECOMMONWAIT_HAVECOMMENT("AD_点评类_我的_我的点评_已点评列表", "AD_HaveCommentedList"),
     MINECOMMONWAIT_COMMENT("AD_点评类_我的_待点评订单列表", "AD_WaitCommentList"),
     MINECOMMENT_ORDERPAV750("AD_点评类_我的-我的点评-写订单点评_", "AD_WriteOrderReviews"),
     MINECOMMENT_ORDERSUCCESSPAV750("AD_点评类_我的-我的点评-写订单点评_点评成功_", "AD_WriteOrderReviewsSuccess"),
     //特卖会
     SPECIALENTRANCE_GWPAV750("AD_特卖会_周爆款列表页", "AD_GroupWeekList"),
     SPECIALENTRANCE_TLPAV750("AD_特卖会_限时抢列表页", "AD_TimeLimitList"),
     SPECIALENTRANCE_SLPAV750("AD_特卖会_清仓价列表页", "AD_SaleList"),
     /**
      * This carries exactly the same page ID and category as TRAVELHOTEL_GOPAY_PAV. A lookup by
      * these strings alone would match two constants.
      */
     DUJIAHOTEL_NEWPAY_PAV750("AD_度假酒店-新支付页面（常规+预授权）-访问", "AD_HotelDJNewRoutinePayment"),
     TICKETBOOKOK_NOPAY_PAV750("AD_门票_预订_预订成功NoPay", "AD_BookSuccessNoPay"),//门票预付 预订成功 发短信
     MINEWALLET_MONEY_PAV750("AD_我的-钱包充值", "AD_MyWallet"),
     /**
      * Formatting this template with "门票" gives "AD_门票_预订_预订成功NoPay", the fixed page ID of
      * TICKETBOOKOK_NOPAY_PAV750. Both constants also share the category "AD_BookSuccessNoPay".
      */
     BOOKOK_NOPAY_PAV750("AD_%s_预订_预订成功NoPay", "AD_BookSuccessNoPay"),//预付 预订成功
     INBOUNDLINE_DETAIL_TICKETEPAV750("AD_国内游_门票介绍", "AD_TravelDetailElm"),
     INBOUNDLINE_DETAIL_HOTELPAV750("AD_国内游_酒店介绍", "AD_TravelDetailElm"),
     INBOUNDLINE_DETAIL_REFUNDPAV750("AD_国内游_产品详情页_退改说明", "AD_TravelDetailElm"),
     INBOUNDLINE_DETAIL_TOASTPAV750("AD_国内游_产品详情页_温馨提示", "AD_TravelDetailElm"),
     INBOUNDLINE_DETAIL_NOTEPAV750("AD_国内游_产品详情页_预订须知", "AD_TravelDetailElm"),
     ORDERPAYOK_SHARE_BTNEID("AD_%s-支付完成奖金分享" ,"AD支付完成分享"),
     ORDERDETAIL_SHARE_BTNEID("AD_%s-订单详情奖金分享" ,"AD订单详情奖金分享"),
     MINEPHONE_DIALOGPAV750("AD_我的_客服电话", "AD_MyAccountPhone"),
     INBOUNDLINE_DETAIL_ACTIVITYPAV750("AD_国内游_产品促销信息页", "AD_TravelDetailElm"),
     BUSINESSINDEX_PAV750("AD_%s_首页_城市选择", "AD_CityPick"),
     SEARCH_RESULTLIST_BTN760("AD_%s", "AD搜索结果"),
     /**
      * The page ID is wholly dynamic and the category "AD_ProductDetailRelatedReviewsList_%s" has
      * its own marker. The two related-review constants below follow the same pattern.
      */
     RECOMMENT_RELETED_PRODUCT_PAV763("%s", "AD_ProductDetailRelatedReviewsList_%s"),
     RECOMMENT_RELETED_USER_PAV763("%s", "AD_UserRelatedReviewsList_%s"),
     RECOMMENT_USERREVIEWS_PAV763("%s", "AD_UserDetailReviewsList_%s"),
     PRODUCTDETAIL_RECOMMENT("AD_点评类_产品详情点评_%s", "AD_ProductDetailReviewsList_%s"),
     APPBOOTADSPLASHTWO("APP_开机广告_展现%s","AD启动广告"),
      
     /**
      * This pairs with the display constant above under the shared category "AD启动广告". Only the
      * "点击" text separates the click event from the display event.
      */
     APPBOOTADSPLASHTWO_CLICK("APP_开机广告_点击%s","AD启动广告"),
     TICKETDETAIL_ADSPOP("AD_门票_产品广告","AD_Notice"),
     MAINRECOMMORE_PAV761("AD_首页_更多推荐","AD_Homepage"),
     NEARBYHOTELPACKAGE_PAV761("AD_周边游_酒店套餐列表","AD_HotelPackageList"),
     MINE_QUESTIONNAIRE_BTNEID("AD_我的-问卷调查按钮%s", "AD我的"),
     MINE_LOGIN_BTNEID("AD_会员登录-%s", "AD登录"),
     MINE_REGISTER_BTNEID("AD_会员登录-完成注册%s", "AD注册"),
     INBOUNDLINE_DETAILPHONE_BTNEID("AD_国内游-客服%s", "AD国内游客服拨打"),
     ABRAODSEARCH_DETAILPHONE_BTNEID("AD_出境游-客服%s", "AD出境游客服拨打"),
     /**
      * These two home-page area buttons take their whole page ID from the caller and differ only
      * in category.
      */
     INDEXTUIJIAN_AREAS_BTNEID("%s", "AD首页推荐"),
     INDEXFRAGMENT_AREAS_BTNEID("%s", "AD_首页"),
     ORDERFILL_TICKET_INSURANCE("AD_门票_预订_订单填写页_保险","AD_TicketBooking"),
     ORDERDETAIL_PLAY_BTNEID("AD_%s-订单详情-游玩人填写" ,"AD游玩人填写"),
     PAYSUCCESS_PLAY_BTNEID("AD_%s-支付完成-游玩人填写" ,"AD游玩人填写"),
     TICKET_INDEXAREAS_BTNEID("%s", "AD门票首页"),
     AROUNDLINE_INDEXAREAS_BTNEID("%s", "AD周边游首页"),
     INBOUNDLINE_INDEXAREAS_BTNEID("%s", "AD国内游首页"),
     OUTBOUNDLINE_INDEXAREAS_BTNEID("%s", "AD出境游首页"),
     MINEORDER_PRESELLLIST_BTNEID("AD_预售券订单列表-%s", "AD预售"),//预售券订单列表按钮
     MINEORDER_PRESELLDETAIL_BTNEID("AD_预售券订单详情页-%s", "AD预售"),//预售券订单详情按钮 
     PRODUCT_DETAIL_VIDEO("APP_周边游详情视频_展现%s", "AD周边游视频") ,
     PRODUCT_DETAIL_VIDEO_CLICK("APP_周边游详情视频_点击%s", "AD周边游视频") ,
     PRODUCTDETAIL_PRESELL_BTNEID("AD_%s_预售产品按钮点击" , "AD预售") ,
     //绑定手机
     MINELOGIN_BINDING_GUIDEPAGES_PAV("AD_我的-绑定手机引导页", "AD_BangdingshoujiGuide"),
     MINELOGIN_BINDING_ACCOUNT_PAV("AD_我的-绑定已有账号", "AD_BangdingAccount"),
     MINELOGIN_BINDING_MOBILE_PAV("AD_我的-绑定手机号", "AD_Bangdingshoujihao"),
     MINELOGIN_BINDING_BTNEID("AD_绑定%s" , "AD登录"),
     /**
      * The category "AD_LocalNear%s" has no separator before the marker, so "x" gives
      * "AD_LocalNearx".
      */
     NEARBYMAP_H5_PAV("AD_当地频道-附近列表_%s（地图模式）", "AD_LocalNear%s"),
     HOLIDAY_SUBMIT_BTNEID("AD_%s-直接提交" ,"AD直接提交"),
     HOLIDAY_CHOICE_BTNEID("AD_%s-选择产品" ,"AD选择产品"),
     CUSTOMER_SERVICE_BTNEID("AD_%s", "AD_客服中心"),
     /**
      * The customer-service page formats both fields. The button constant above fixes its category
      * and leaves only the page ID dynamic.
      */
     CUSTOMER_SERVICE_PAV("AD_客服中心_%s", "AD_Kefu%s"),
     MINEFRAGMENT_BTNEID("%s", "AD_我的"),
     PRODUCTDETAIL_BTNEID("%s", "AD_小驴分期"),
     
     TRWAPYJCOMMENT_772PAV("%s", "AD_TrwapYjComment"),
     ORDERPAYSUCCESS_BTNEID("%s", "AD_支付完成"),
     TICKETDETAIL_INTRO780_PAV("AD_门票-详情-%s", "AD_TicketIntroduction"),
     /**
      * This has the same page ID template as the intro constant above. Only the category separates
      * the notice view from the introduction view.
      */
     TICKETDETAIL_NOTICE780_PAV("AD_门票-详情-%s", "AD_TicketNotice"),
     
     MAINHOME_SEARCH_BTNEID("%s_搜索框", "AD_首页"),
     
     /**
      * All six sub-channel search boxes share the page ID template "%s子频道_搜索框". The category alone
      * says which channel the event came from.
      */
     TICKETCHANNEL_SEARCH_BTNEID("%s子频道_搜索框", "AD_门票子频道"),
     NEARBYCHANNEL_SEARCH_BTNEID("%s子频道_搜索框", "AD_周边游子频道"),
     ABROADCHANNEL_SEARCH_BTNEID("%s子频道_搜索框", "AD_出境游子频道"),
     DOMESTICCHANNEL_SEARCH_BTNEID("%s子频道_搜索框", "AD_国内游子频道"),
     SHIPCHANNEL_SEARCH_BTNEID("%s子频道_搜索框", "AD_邮轮子频道"),
     VISACHANNEL_SEARCH_BTNEID("%s子频道_搜索框", "AD_签证子频道"),
     
     HOMESEARCH_RESULTLIST_BTNEID("AD_首页综合搜索补全面板_%s", "AD_首页综合搜索补全面板"),
     
     SEARCHLIST_HOMETAB781_BTNID("AD_首页综合搜索_%s", "AD_首页综合搜索"),
     SEARCHLIST_NEARBYTAB781_BTNID("AD_周边游子频道搜索_%s", "AD_周边游子频道搜索"),
     SEARCHLIST_ABROADTAB781_BTNID("AD_出境游子频道搜索_%s", "AD_出境游子频道搜索"),
     SEARCHLIST_DOMESTICTAB781_BTNID("AD_国内游子频道搜索_%s", "AD_国内游子频道搜索"),
     //消息中心
     MINEINFO_TRIPS_782BTNID("%s", "AD_消息中心"),
     
     /**
      * The three trip-message pages share the "AD%s" page ID, whose marker has no separator after
      * "AD". Their categories grow longer from the account page to the list and detail pages.
      */
     MINEINFO_TRIPS_782PAV("AD%s", "AD_MyAccount_MyIfo"),
     MINEINFO_TRIPSLIST_782PAV("AD%s", "AD_MyAccount_MyIfo_MyTripList"),
     MINEINFO_TRIPSDETAIL_782PAV("AD%s", "AD_MyAccount_MyIfo_MyTripDetail"),
     TICKET_DETAIL("%s", "AD_门票产品详情页"),
     REACTNATIVE_785PAV("AD_关联推送页面", "AD_Recommend"),
     MINECOMMENT_ONEBUY_BTNID("AD_我的_待点评_%s_再次预订", "AD_点评"),
     
     NEARBY_CHANNEL_INDEX("AD_周边游_首页_%s", "周边游-首页"),
     NEARBY_CHANNEL_SEARCH("AD_周边游_搜索页_%s", "周边游-搜索页"),
     
     //首页弹窗 门票
     MAINPAGE_TICKETINFO_PAV("AD_首页弹窗_门票详情引导窗",  "AD_MainPageInfo_TicketInfo"),
     
     //首页
     MAINPAGE_BPAV790("AD_首页_B_%s", "AD_HomePage_B"),
     
     //机酒自由行
     HOLIDAY_FREE_TOUR_CHANNEL("AD_机酒自由行_频道_%s_", "AD_机酒自由行"),
     
     //频道页
     SHIP_HOMEPAGE793("%s", "AD_邮轮频道页"),
     VISA_HOMEPAGE793("%s", "AD_签证首页"),
     TICKET_HOMEPAGE793("%s", "AD_门票频道页"),
     FREETOUR_HOMEPAGE793("%s", "AD_机酒频道页"),
     ABROAD_HOMEPAGE793("%s", "AD_出境游频道页"),  
     DOMESTIC_HOMEPAGE793("%s", "AD_国内游频道页"),
     NEARBY_HOMEPAGE793("%s", "AD_周边游新频道页"),
     SPECIAL_HOMEPAGE793("%s", "AD_特卖会频道页"),
     /**
      * The semicolon ends the constant list. A new constant must go before it, with a comma after
      * the previous constant.
      */
     OLDNEARBY_HOMEPAGE793("%s", "AD_周边游频道页");

    /**
     * Holds a page ID or a %s template for one. It is set by every constructor except the
     * three-argument one.
     */
    private String pageID;

    /**
     * This is the second argument in the two- and five-argument constructors but the fourth in the
     * four- and eight-argument ones.
     */
    private String categoryID;

    /**
     * Only the three-argument constructor sets this, so it stays null for constants built with two
     * or four strings.
     */
    private String eid;

    private String ecat;

    /**
     * This is set only by the three-argument constructor, together with eid and ecat.
     */
    private String attributes;
    
    /**
     * Set by the four- and eight-argument constructors. In the four-string constants above it
     * usually holds a %s template.
     */
    private String productID;
    
    private String productName;

    /**
     * The five-argument constructor is the only place that sets this, together with citys and
     * pageAttribute.
     */
    private String province;
    
    private String citys;
    
    private String pageAttribute;
    
    /**
     * The eight-argument constructor is the only place that sets this, together with departure,
     * ddstination and bu.
     */
    private String price;
    
    private String departure;
    
    private String ddstination;
    
    private String bu;
    
    /**
     * Used by every constant written with exactly two strings. All fields other than pageID and
     * categoryID keep their default null.
     */
    private CmViews(String pageID, String categoryID) {
    	if(ClassVerifier.a){}
        this.pageID = pageID;
        this.categoryID = categoryID;
    }
    
    /**
     * Sets only eid, ecat and attributes, so pageID and categoryID stay null. Every constructor
     * takes only Strings, so argument count alone picks the overload: adding or dropping one
     * string silently moves a constant to another constructor.
     */
    private CmViews(String eid, String ecat, String attributes) {
        this.eid = eid;
        this.ecat = ecat;
        this.attributes = attributes;
    }
    
    /**
     * The category comes last here. VISADETAIL_PRODUCT792, for example, yields pageID and
     * productID "AD_出境游_产品详情_%s", productName "%s" and categoryID "AD_VisaDetail".
     */
    private CmViews(String pageID, String productID, String productName, String categoryID) {
    	this.pageID = pageID;
        this.productID = productID;
        this.productName = productName;
        this.categoryID = categoryID;
    }
    
    /**
     * The order differs from the four-argument form: categoryID is second here, not fourth. Moving
     * a constant between these forms means reordering its arguments.
     */
    private CmViews(String pageID, String categoryID,
	    String province, String citys, String pageAttribute) {
    	this.pageID = pageID;
        this.categoryID = categoryID;
        this.province = province;
        this.citys = citys;
        this.pageAttribute = pageAttribute;
    }
    
    /**
     * The first four parameters follow the order of the four-argument form, and the trailing four
     * fill the travel details.
     */
    private CmViews(String pageID, String productID, String productName, String categoryID,
    		String price, String departure, String ddstination, String bu) {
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
     * @return the pageID
     */
    public String getPageID() {
        // Returns the stored string as written, with any %s markers left in place for the caller
        // to fill.
        return pageID;
    }

    /**
     * @return the categoryID
     */
    public String getCategoryID() {
        // The category can itself contain a %s, as in "AD_Scenic_Pay_%s", so it is not always a
        // final value.
        return categoryID;
    }

	/**
	 * @return the productID
	 */
	public String getProductID() {
		// Returns null for any constant built with two strings. The four-string constants return
		// their template.
		return productID;
	}

	/**
	 * @return the productName
	 */
	public String getProductName() {
		// For the four-string constants above this is the bare "%s", so the whole name comes from
		// the caller.
		return productName;
	}

	/**
	 * @return the ecat
	 */
	public String getEcat() {
		// Returns null for any constant built by the two- or four-argument constructor, since only
		// the three-argument form sets ecat.
		return ecat;
	}

	/**
	 * @return the eid
	 */
	public String getEid() {
		// Like ecat, this is null unless the constant was built with exactly three strings.
		return eid;
	}

	/**
	 * @return the attributes
	 */
	public String getAttributes() {
		// This is null unless the three-argument constructor was used.
		return attributes;
	}
}
