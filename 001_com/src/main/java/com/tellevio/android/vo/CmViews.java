/*
 * Holds fixed string labels for app pages and booking buttons, one enum constant per label. Each
 * constant is built by one of three private constructors, picked by argument count, and each
 * constructor fills a different subset of the seven String fields. The getters return those fields
 * as stored, so a field the chosen constructor skips reads as null. Many labels contain a %s slot
 * that nothing in this enum fills, so getters hand back the raw pattern with %s still in it.
 * Nothing shown writes the fields after construction.
 */
package com.tellevio.android.vo;

/**
 * Constants come in three shapes: two strings (pageName, adName), four strings (pageName,
 * appPattern, formatArg, adName), or three strings for button entries (buttonPageName,
 * buttonAppPattern, buttonFormatArg). Java picks the constructor from the argument count alone, so
 * adding or dropping one argument moves every value into a different set of fields without any
 * compile error.
 */
public enum CmViews {

    // 填写游玩人, 填写订单, 门票
    ORDERCONTACT_TICKET("App门票_预订_游玩人填写页", "AD_TicketBooking"),
    // 填写游玩人, 填写订单, 邮轮
    ORDERCONTACT_SHIP("App邮轮_预订_游玩人填写页", "AD_CruiseBooking"),
    // 填写游玩人, 填写订单, 签证
    ORDERCONTACT_VISA("App签证_预订_游玩人填写页", "AD_VisaBooking"),
    // 填写游玩人, 填写订单, 周边游
    ORDERCONTACT_AROUND("App周边游_预订_游玩人填写页", "AD_AroundBooking"),
    // 填写游玩人, 填写订单, 国内游
    ORDERCONTACT_INBOUND("App国内游_预订_游玩人填写页", "AD_TravelBooking"),
    // 填写游玩人, 填写订单, 出境游
    ORDERCONTACT_OUTBOUND("App出境游_预订_游玩人填写页", "AD_AbraodBooking"),

    // 填写订单, 邮轮
    ORDERFILLSHIP("App邮轮_预订_填写订单", "AD_CruiseBooking"),
    // 填写订单, 周边游
    ORDERFILLHOLIDAY_AROUND("App周边游_预订_订单填写页", "AD_AroundBooking"),
    // 填写订单, 国内游
    ORDERFILLHOLIDAY_INBOUND("App国内游_预订_选择产品页", "AD_TravelBooking"),
    // 填写订单, 出境游
    ORDERFILLHOLIDAY_OUTBOUND("App出境游_预订_选择产品", "AD_AbraodBooking"),
    // 填写订单, 门票
    ORDERFILLTICKET("App门票_预订_订单填写页", "AD_TicketBooking"),
    // 填写订单, 签证
    ORDERFILLVISA("App签证_预订_填写订单", "AD_VisaBooking"),

    /**
     * Two-argument form: getAppPattern, getFormatArg and the three button getters return null for
     * this constant, and getPageName returns the text with its %s unfilled.
     */
    TICKETDETAIL("App门票_产品详情页_%s", "AD_TicketDetail"),
    /**
     * Shares adName AD_TicketDetail with TICKETDETAIL, so adName alone does not tell these two
     * page names apart.
     */
    TICKETDETAIL_FOOTBRAN("App门票_门票详情页_%s", "AD_TicketDetail"),
    /**
     * Three-argument form: only the button fields are set, so getPageName and getAdName return
     * null here. buttonFormatArg is the bare "%s", as it is in every three-argument constant in
     * this enum.
     */
    TICKETDETAIL_FOOTBRAN_BTN("AD门票_立即预定", "App立即预定按钮", "%s"),
    /**
     * Four-argument form: pageName lacks the App prefix that appPattern keeps. Formatting both
     * with String.format and an argument such as "X" would give 门票_产品详情页_X and App门票_X. formatArg
     * is the bare "%s" in every four-argument constant here.
     */
    TICKETDETAIL_PRODUCT("门票_产品详情页_%s", "App门票_%s", "%s", "AD_TicketDetail"),
    /**
     * AD_TicketElm is shared by this entry, the map and nearby entries that follow, the two
     * MINENEARBY entries and the two TICKET_ list entries near the end.
     */
    TICKETDETAIL_FOOTROUT("App门票_自由行列表", "AD_TicketElm"),
    TICKETLOCATIONMAP("App门票_景点地图页", "AD_TicketElm"),

    TICKETNEARBYMAP("App门票_周边景点", "AD_TicketElm"),
    // 门票搜索结果
    TICKETFRAGMENT_SEARCH("App门票_搜索结果页_%s", "AD_TicketSearch"),
    /**
     * The search-failure page keeps the same adName as the search-result page above it; only
     * pageName separates the two.
     */
    TICKETFRAGMENT_SEARCHRESULT("App门票_搜索结果失败页_%s", "AD_TicketSearch"),
    TICKETZHUTIYOU("App门票_主题列表页", "AD_CategoryList"),
    // 门票首页
    TICKETFINDFRAGMENT("App门票_首页_%s", "AD_TicketHomepage"),
    // 点评页
    PRODUCTDETAIL_RECOMMENT("App点评页_%s", "AD_Comment"),

    // 用户登录页
    MINELOGINACTIVITY("App普通登录", "AD_Login"),
    // 我的Tab(收藏列表)
    MINEFAVORITEFRAGMENT("App我的_收藏列表_%s", "AD_MyAccount"),
    /**
     * The wallet and record-list pages take no %s and, like most 我的 pages, share AD_MyAccount.
     */
    MINEBONUSACCOUNT("App我的_我的钱包", "AD_MyAccount"),
    MINEBONUSACCOUNTSHOURU("App我的_收入记录列表", "AD_MyAccount"),// 收入记录
    MINEBONUSACCOUNTTUIKUAN("App我的_退款记录列表", "AD_MyAccount"),// 退款记录
    MINEBONUSACCOUNTZHICHU("App我的_支出记录列表", "AD_MyAccount"),// 支出记录
    MINECUNKUANBINDING("App我的_绑定手机", "AD_MyAccount"),// 绑定手机
    MINECUNKUANBINDING_UPDATEMOBILE("App我的_修改绑定手机", "AD_MyAccount"), // 修改绑定手机
    /**
     * Address and traveller pages keep a %s slot in their page names and all use AD_Tourist, which
     * also covers HOLIDAYNEARBYPLAYPEOPLE and the two common-info list pages further down.
     */
    MINECOMMONADDRESS_EDIT("App常用地址编辑页_%s", "AD_Tourist"),// 常用地址，编辑
    MINECOMMONADDRESS_ADD("App常用地址新增页_%s", "AD_Tourist"),// 常用地址，添加
    MINECOMMONINFO("App游玩人选择页_%s", "AD_Tourist"),// 常用游玩人
    MINECOMMONETRAVER_EDIT("App游玩人编辑页_%s", "AD_Tourist"),// 常用游玩人，编辑
    MINECOMMONETRAVER_ADD("App游玩人新增页_%s", "AD_Tourist"),// 常用游玩人，添加游玩人
    MINEEDITUSERINFO("App我的_编辑个人资料", "AD_MyAccount"),// 编辑个人信息
    /**
     * The SMS login pages use AD_MLogin, which differs from the AD_Login shared by
     * MINELOGINACTIVITY and MINEREGISTERFRAGMENT.
     */
    MINELOGINFRAGMENT_CHECK("App动态密码验证页", "AD_MLogin"),// 短信动态密码验证页
    MINELOGINFRAGMENT_MOBILE("App动态密码登陆", "AD_MLogin"),// 短信动态密码登陆

    // 待点评订单列表
    MINECOMMONWAIT_COMMENT("App我的_待点评订单列表", "AD_MyAccount"),

    // 优惠劵
    MINECOUPON("App我的_优惠券列表", "AD_MyAccount"),

    // 我的Tab
    MINEMINEFRAGMENT("App我的示例旅行", "AD_MyAccount"),

    // 浏览记录
    MINEHISTORY("App浏览记录", "AD_BHistory"),

    // 我的 ---设置列表
    MINEUSERALTERPASS("App我的_修改密码", "AD_MyAccount"),
    /**
     * These settings pages have fixed names with no slot and reuse AD_MyAccount.
     */
    MINEUSERSET("App我的_详细资料", "AD_MyAccount"),
    MINEMOREABOUT("App我的_关于示例旅行", "AD_MyAccount"),
    MINEFEEDBACK("App关于示例旅行_意见反馈", "AD_MyAccount"),

    /**
     * Reuses AD_TicketElm from the ticket detail entries, although the constant name starts with
     * MINE.
     */
    MINENEARBY_TICKET("App门票_周边景点推荐", "AD_TicketElm"),
    MINENEARBY_HOTEL("App门票_周边酒店推荐", "AD_TicketElm"),// 附近酒店
    MINEREGISTERFRAGMENT("App注册", "AD_Login"),
    SPLASHACTIVITY("App关于示例旅行_新功能介绍", "AD_MyAccount"),

    // 门票点击出发地
    SELECTCITYFRAGMENT_TICKET("App门票_门票站点选择页", "AD_TicketSite"),
    // Home Tab的点击出发地
    SELECTCITYFRAGMENT_INDEX("App出发地_首页", "AD_Depart"),
    // 国内游点击
    SELECTCITYFRAGMENT_GNY("App出发地_国内游", "AD_Depart"),

    /**
     * All departure-city pages share AD_Depart. The ticket city picker above is the only
     * SELECTCITYFRAGMENT entry with a different adName, AD_TicketSite.
     */
    SELECTCITYFRAGMENT_SALEMAIN("App出发地_特卖会", "AD_Depart"),
    SELECTCITYFRAGMENT_SALEPRODUCT("App出发地_更多特卖产品", "AD_Depart"),

    SELECTCITYFRAGMENT_CJY("App出发地_出境游", "AD_Depart"),
    SELECTCITYFRAGMENT_ZBY("App出发地_周边游", "AD_Depart"),
    // 邮轮出发地
    SELECTCITYFRAGMENT_SHIPINDEX("App出发地_邮轮", "AD_Depart"),

    // 优惠券
    USECOUPON_TICKET("App优惠券_门票", "AD_AroundBounce"),
    /**
     * All three coupon entries share AD_AroundBounce, whatever the product line.
     */
    USECOUPON_SHIP("App优惠券_邮轮","AD_AroundBounce"),
    USECOUPON_HOLIDAY("App优惠券_线路","AD_AroundBounce"),

    // 门票的选择日历
    DATESELECTFRAGMENT_TICKET("App门票_选择日期","AD_TicketCY"),
    //国内游的选择日历
    DATESELECTFRAGMENT_INBOUNDLINE("App国内游_选择日期","AD_TravelCY"),
    //出境游的选择日历
    DATESELECTFRAGMENT_OUTBOUNDLINE("App出境游_选择日期","AD_AbraodCY"),
    //周边游选择日期的日历
    DATESELECTFRAGMENT_AROUNDLINE("App周边游_选择日期","AD_AroundCY"),

    // 签证所有国家列表
    VISAALLCOUNTRY("App签证_全部国家列表页","AD_VisaReside"),
    // 签证产品日期选择
    VISADATESELECT("App签证_选择日期","AD_VisaCY"),
    // 签证产品详情页
    VISADETAILFRAGMENT("App签证_产品详情页_%s", "AD_VisaDetail"),
    /**
     * Four-argument visa detail entry. Its adName matches VISADETAILFRAGMENT, and pageName drops
     * the App prefix that appPattern keeps.
     */
    VISADETAIL_PRODUCT("签证_产品详情页_%s", "App签证_%s", "%s", "AD_VisaDetail"),
    /**
     * Button entry: pageName and adName stay null, and buttonAppPattern is the same 立即预定 text used
     * by the other booking buttons.
     */
    VISADETAILFILL_BTN("AD签证_立即预定","App立即预定按钮","%s"),
    // 签证首页
    VISAINDEXFRAGMENT("App签证_首页_%s", "AD_VisaHomepage"),
    // 签证搜索结果
    VISALISTFRAGMENT_SEARCH("App签证_搜索结果页_%s", "AD_VisaSearch"),
    /**
     * Failure page paired with VISALISTFRAGMENT_SEARCH under the same adName.
     */
    VISALISTFRAGMENT_SEARCHRESULT("App签证_搜索结果失败页_%s", "AD_VisaSearch"),
    /**
     * Reside-province page shares AD_VisaReside with VISAALLCOUNTRY, but unlike that entry it
     * keeps a %s slot.
     */
    VISAPROVINCESELECT("App签证_长住地_%s", "AD_VisaReside"),
    // 产品详情页，
    SHIPDETAILACTIVITY("App邮轮_产品详情页_%s", "AD_CruiseDetail"),
    // 产品详情页
    SHIPDETAILACTIVITY_PRODUCT("邮轮_产品详情页_%s", "App邮轮_%s", "%s", "AD_CruiseDetail"),

    // 邮轮首页
    SHIPYOULUNFRAGMENT("App邮轮_首页_%s", "AD_CruiseHomepage"),
    // 邮轮搜索结果
    SHIPLISTFRAGMENT_SEARCH("App邮轮_搜索结果页_%s", "AD_CruiseSearch"),
    /**
     * Cruise search-failure page, paired with the result page under AD_CruiseSearch.
     */
    SHIPLISTFRAGMENT_SEARCHRESULT("App邮轮_搜索结果失败页_%s", "AD_CruiseSearch"),
    // 选择舱位的fragment
    SHIPBARSELECTFRAGMENT("App邮轮_预订_选择舱房", "AD_CruiseBooking"),
    // 邮轮简介
    SHIPCOMPANY_YOULUN("App邮轮_产品详情页_简介", "AD_CruiseDetailElm"),
    /**
     * The sale-event cruise intro uses AD_TuanCruiseDetailElm, while the regular cruise intro
     * above uses AD_CruiseDetailElm.
     */
    SHIPCOMPANY_SPECIAL("App特卖会_邮轮详情_邮轮简介", "AD_TuanCruiseDetailElm"),
    // 邮轮预订按钮统计
    SHIPCABINFOADAPTER("AD邮轮_立即预定","App立即预定按钮","%s"),
    //门票订单详情页-电子票详情页
    QRCODEDETAILFRAGMENT("App我的_门票详情_电子票详情","AD_MyAccount"),
    //门票订单详情页-电子票列表
    QRCODELISTFRAGMENT("App我的_电子票_电子票列表","AD_MyAccount"),
    //门票订单填写页面-支付成功界面
    BOOKORDERPAYSUCCEST_TICKET("App门票_支付成功","AD_TicketSucd"),
   	//邮轮订单填写页面-支付成功界面
    BOOKORDERPAYSUCCEST_SHIP("App邮轮_支付成功","AD_CruiseSucd"),
  	//签证订单填写页面-支付成功界面
    BOOKORDERPAYSUCCEST_VISA("App签证_支付成功","AD_VisaSucd"), 
  	//周边游订单填写页面-支付成功界面
    BOOKORDERPAYSUCCEST_ARBOUND("App周边游_支付成功","AD_AroundSucd"),       
  	//国内游订单填写页面-支付成功界面
    BOOKORDERPAYSUCCEST_INBOUND("App国内游_支付成功","AD_TravelSucd"),  
  	//出境游订单填写页面-支付成功界面
    BOOKORDERPAYSUCCEST_OUTBOUND("App出境游_支付成功","AD_AbraodSucd"),  
	//pay Native支付页面-选择支付页面
    BOOKORDERPAY_PAYMENT_TRAIN("App_火车票_选择支付(Native支付页面)","AD_PayPick"),  
	//机票支付 
    BOOKORDERPAY_PAYMENT_FLIGHT("App_机票_选择支付(Native支付页面)","AD_PayPick"),  
	//pay  
    BOOKORDERPAY_GOTOPAY_TICKET("App门票_去支付","AD_TicketPay"),  
    /**
     * In this block each GOTOPAY entry has its own adName per product, but every CHECK entry,
     * including hotel and ship, uses AD_TicketAudit.
     */
    BOOKORDERPAY_CHECK_TICKET("App审核_门票","AD_TicketAudit"), 
    BOOKORDERPAY_GOTOPAY_HOTEL("App酒店_去支付","AD_HotelPay"),  
    BOOKORDERPAY_CHECK_HOTEL("App审核_酒店","AD_TicketAudit"),     
    BOOKORDERPAY_GOTOPAY_SHIP("App邮轮_去支付","AD_CruisePay"),  
    BOOKORDERPAY_CHECK_SHIP("App审核_邮轮","AD_TicketAudit"),   
    BOOKORDERPAY_GOTOPAY_VISA("App签证_去支付","AD_VisaPay"), 
    BOOKORDERPAY_CHECK_VISA("App审核_签证","AD_TicketAudit"),   
    BOOKORDERPAY_GOTOPAY_ARBOUND("App周边游_去支付","AD_AroundPay"), 
    BOOKORDERPAY_CHECK_ARBOUND("App审核_周边游","AD_TicketAudit"), 
    BOOKORDERPAY_GOTOPAY_INBOUND("App国内游_去支付","AD_TravelPay"), 
    BOOKORDERPAY_CHECK_INBOUND("App审核_国内游","AD_TicketAudit"), 
    BOOKORDERPAY_GOTOPAY_OUTBOUND("App出境游_去支付","AD_AbraodPay"),  
    BOOKORDERPAY_CHECK_OUTBOUND("App审核_出境游","AD_TicketAudit"),
    //----
    BOOKORDERPAY_PAYCARD("App信用卡支付_%s","AD_TicketAudit"),
    /**
     * Generic audit entry. String.format with "门票" turns App审核_%s into App审核_门票, the same text as
     * BOOKORDERPAY_CHECK_TICKET's pageName, and both carry AD_TicketAudit.
     */
    BOOKORDERPAY_RESOURCEAMPLE("App审核_%s","AD_TicketAudit"),
    
    /**
     * The order detail and full order list keep a %s slot. The filtered lists that follow are
     * fixed names under the same AD_MyAccount.
     */
    MINEORDERDETAIL("App我的_订单详情_%s" ,"AD_MyAccount"),//我的订单详情
    MINEORDERLIST("App我的_订单列表_%s"  ,"AD_MyAccount"),//我的订单列表
    MINEORDERLIST_REFUND_PROCESSING("App我的_退款订单列表","AD_MyAccount") ,
    MINEORDERLIST_WAIT_PERFORM("App我的_待出行订单列表","AD_MyAccount") ,
    MINEORDERLIST_WAIT_PAY("App我的_待支付订单列表","AD_MyAccount") ,
    MINEORDERLIST_WAIT_APPROVE("App我的_待审核订单列表","AD_MyAccount") ,
    
    //酒店 详情页
    HOTELDETAILACTIVITY("App酒店_产品详情页_%s", "AD_HotelDetail"),
    // 产品详情页
    HOTELDETAILACTIVITY_PRODUCT("酒店_产品详情页_%s", "App酒店_%s", "%s", "AD_HotelDetail"),
    //酒店搜索结果
    HOTELLISTACTIVITY_SEARCH("App酒店_搜索结果列表页_%s", "AD_HotelSearch"),
    /**
     * Hotel search entries, including this failure page and the map view below, all share
     * AD_HotelSearch.
     */
    HOTELLISTACTIVITY_SEARCHRESULT("App酒店_搜索结果失败页%s", "AD_HotelSearch"),
    /**
     * Map-view page with no slot, so its pageName is complete as stored.
     */
    HOTELLISTACTIVITY_SEARCH_MAP("App酒店_搜索结果页_地图展示", "AD_HotelSearch"),
    //酒店切换城市
    HOTELCITYSELECTFRAGMENT("App酒店_城市列表页", "AD_Hoomepage"),
    //酒店预订按钮统计
    HOTELDETAIL_BOOKBTN("AD酒店_立即预定","App立即预定按钮","%s"),
     //酒店页面
    HOTELINEXSEARCH("App酒店_首页_%s", "AD_HotelHomepage"),
    /**
     * Keyword and nearby pages are fixed names but share AD_HotelHomepage with the formatted
     * HOTELINEXSEARCH entry.
     */
    HOTELKEYWORDFRAG("App酒店_关键字输入页", "AD_HotelHomepage"),
    HOTELNEARBYFRAG("App酒店_周边列表页", "AD_HotelHomepage"),
    //酒店预订模块
    HOTELORDERCONTACEFRAG("App酒店_预订_选择入住人", "AD_HotelBooking"),
    /**
     * Order-fill page shares AD_HotelBooking with the guest-selection page. The success page below
     * uses its own AD_HotelSucd.
     */
    HOTELORDERFILLFRAG("App酒店_预订_填写订单", "AD_HotelBooking"),
    HOTELORDERPAYSUCCESS("App酒店_支付成功", "AD_HotelSucd"),
    
    /*************************事件 **开始************************************/
    //APP首页
    APPINDEXFRAGMENT("App首页_首页","AD_AppHomepage"),
   //APP首页预定
    APPBOOKING("%s","AD_Booking"),
    /**
     * Event entries keep a %s slot. APPBOOKING's pageName above is nothing but "%s", so until it
     * is formatted the stored name carries no fixed text.
     */
    APPBOOTADPOPUPWINDOW("APP首页广告_%s","AD_Advertisement"),
    /**
     * Campaign entry whose whole varying part sits in the %s slot.
     */
    APPACTION("App活动_%s","AD_Campaign"),
    /*************************事件 ***结束********************************/
    
    /*************************假日 ****开始***********************************/
   	//国内游预订按钮统计
    HOLIDAYDETAIL_INBOUNDLINE("AD国内游_立即预定","App立即预定按钮","%s"),
   	//周边游预订按钮统计
    HOLIDAYDETAIL_AROUNDLINE("AD周边游_立即预定","App立即预定按钮","%s"),
   	//出境游预订按钮统计
    HOLIDAYDETAIL_OUTBOUNDLINE("AD出境游_立即预定","App立即预定按钮","%s"),
    // 国内游产品详情，
    HOLIDAYDETAIL_INBOUNDLINE_PRODUCT("国内游_产品详情页_%s", "App国内游_%s", "%s", "AD_TravelDetail"),
    //周边游产品详情
    HOLIDAYDETAIL_AROUNDLINE_PRODUCT("周边游_产品详情页_%s", "App周边游_%s", "%s", "AD_AroundDetail"),
    //出境游产品详情
    HOLIDAYDETAIL_OUTBOUNDLINE_PRODUCT("出境游_产品详情页_%s", "App出境游_%s", "%s", "AD_AbraodDetail"),
  
    //出境游首页
    HOLIDAYABROADFRAGMENT("App出境游_首页_%s", "AD_AbraodHomepage"),
    //国内游首页
    HOLIDAYDOMESTICFRAG("App国内游_首页_%s", "AD_TravelHomepage"),
    //国内游全部热门
    HOLIDAYDOMESTIC_MOREFRAG("App国内游_首页_全部热门地区", "AD_TravelHomepage"),
  	//周边游首页
    HOLIDAYNEARBYFRAGMENT("App周边游_首页_%s", "AD_AroundHomepage"),
  	//游玩人
    HOLIDAYNEARBYPLAYPEOPLE("App游玩人选择页_线路", "AD_Tourist"),
  	//国内游搜索结果
    HOLIDAYNEWLISTFRAG_SEARCH_INBOUNDLINE("App国内游_搜索结果页_%s", "AD_TravelSearch"),
    /**
     * Domestic search failure, sharing AD_TravelSearch with the result entry above.
     */
    HOLIDAYNEWLISTFRAG_SEARCHRESULT_INBOUNDLINE("App国内游_搜索结果失败页_%s", "AD_TravelSearch"),
    //国内游----end
  	//出境游搜索结果
    HOLIDAYNEWLISTFRAG_SEARCH_OUTBOUNDLINE("App出境游_搜索结果页_%s", "AD_AbraodSearch"),
    /**
     * Outbound search failure, sharing AD_AbraodSearch with its result entry.
     */
    HOLIDAYNEWLISTFRAG_SEARCHRESULT_OUTBOUNDLINE("App出境游_搜索结果失败页_%s", "AD_AbraodSearch"),
    //出境游----end
  	//周边游搜索结果
    HOLIDAYNEWLISTFRAG_SEARCH_AROUNDLINE("App周边游_搜索结果页_%s", "AD_AroundSearch"),
    /**
     * Around search failure, sharing AD_AroundSearch with its result entry.
     */
    HOLIDAYNEWLISTFRAG_SEARCHRESULT_AROUNDLINE("App周边游_搜索结果失败页_%s", "AD_AroundSearch"),
    //周边游----end
    
    // 国内游，预订填写订单页面。
    HOLIDAYORDERFRAGMENT_INBOUNDLINE("App国内游_预订_填写订单", "AD_TravelBooking"),
    // 出境游，预订填写订单页面。
    HOLIDAYORDERFRAGMENT_OUTBOUNDLINE("App出境游_预订_填写订单", "AD_AbraodBooking"),
    
    //出境游-意向单提交成功
    HOLIDAYINTENTIONORDERFINISH("App出境游_预订_意向单提交成功", "AD_AbraodIntend"),
    
    //国内游产品详情页
    HOLIDAYDETAILPAGEVIEW_INBOUNDLINE("App国内游_产品详情页_%s", "AD_TravelDetail"),
    //周边游产品详情页
    HOLIDAYDETAILPAGEVIEW_AROUNDLINE("App周边游_产品详情页_%s", "AD_AroundDetail"),
    //出境游产品详情页
    HOLIDAYDETAILPAGEVIEW_OUTBOUNDLINE("App出境游_产品详情页_%s", "AD_AbraodDetail"),

	/*************************特卖会***************************************/    
    SPECIALPRICESFRAGMENT("App特卖会_爆款列表", "AD_GroupList"),
    //sale --------3个产品详情
    //门票
    SPECIALDETAILBASE_PTODUCT_TICKET("特卖会_门票_产品详情页_%s", "App特卖会_门票_%s", "%s", "AD_TuanTicketDetail"),
    //线路
    SPECIALDETAILBASE_PTODUCT_HOLIDAY("特卖会_线路_产品详情页_%s", "App特卖会_线路_%s", "%s", "AD_TuanTravelDetail"),
    //邮轮
    SPECIALDETAILBASE_PTODUCT_SHIPS("特卖会_邮轮_产品详情页_%s", "App特卖会_邮轮_%s", "%s", "AD_TuanCruiseDetail"),
    //sale ------预订按钮
    SPECIALDETAILBASE_FILLBTN_INBOUNDLINE("AD特卖会_国内游_立即预定","App立即预定按钮","%s"),
    /**
     * Sale booking buttons differ only in buttonPageName. buttonAppPattern and buttonFormatArg are
     * identical across all five.
     */
    SPECIALDETAILBASE_FILLBTN_AROUNDLINE("AD特卖会_周边游_立即预定","App立即预定按钮","%s"),
    SPECIALDETAILBASE_FILLBTN_OUTBOUNDLINE("AD特卖会_出境游_立即预定","App立即预定按钮","%s"),
    SPECIALDETAILBASE_FILLBTN_TICKET("AD特卖会_门票_立即预定","App立即预定按钮","%s"),
    SPECIALDETAILBASE_FILLBTN_SHIPS("AD特卖会_邮轮_立即预定","App立即预定按钮","%s"),
    /**
     * Group-purchase list with its own adName, separate from AD_GroupList used by
     * SPECIALPRICESFRAGMENT.
     */
    SPECIALSALEPRODUCTLISTACTIVITY("App特卖会_超值团购列表", "AD_GrouppurchaseList"),
   //特卖会秒杀
    SPECIALSALESECKILLACTIVITY("App特卖会_精品秒杀列表", "AD_SecKillList"),  
   //SPECIALSALEMID---交接区---3个产品详情 
    SPECIALDETAILBASEMIDFRAGMENT_TICKET("App特卖会_门票产品详情页_%s", "AD_TuanTicketDetail"),
    /**
     * Two-argument detail pages reuse the adName of the matching four-argument
     * SPECIALDETAILBASE_PTODUCT entries, for example AD_TuanTravelDetail for the route product.
     */
    SPECIALDETAILBASEMIDFRAGMENT_HOLIDAY("App特卖会_线路产品详情页_%s", "AD_TuanTravelDetail"),
    /**
     * Cruise sale detail, sharing AD_TuanCruiseDetail with SPECIALDETAILBASE_PTODUCT_SHIPS.
     */
    SPECIALDETAILBASEMIDFRAGMENT_SHIPS("App特卖会_邮轮产品详情页_%s", "AD_TuanCruiseDetail"),
   
   //首页
    SPECIALSALEINDEX("App特卖会_首页_%s", "AD_GroupHomepage"),
  
   /*******************************假日***结束***********************************/    
    
   /*******************************微游***开始***********************************/
   //微游 目的地详情
    TRAVELDETAILINFOACTIVITY("App微游_目的地详情_%s", "AD_DestDetail"),
    // 产品详情页  
    TRAVELDETAILINFOACTIVITY_PRODUCT("微游_目的地产品详情页_%s", "App微游_%s", "%s", "AD_DestDetail"),
    // 我的游记
    TRAVELMINEVIEW("App我的_我的游记%s", "AD_TripMyPage"),
   //fragment
    // 目的地主菜单
    TRAVELDESTINATIONFRAG("App微游_目的地首页", "AD_DestHomePage"),
    //编辑游记主菜单
    TRAVELEDITTRAVELFRAG("App微游_写游记","AD_TripWrite"),
    //离线游记列表
    TRAVELOFFLINETRAVELFRAG("App我的_离线游记列表", "AD_MyAccount"),
   // 微游设置页
    TRAVELSETTINGFRAG("App我_设置","AD_MyAccount"),
    //微游首页
    TRAVELTINYTRAVELFRAG("App微游_游记首页" ,"AD_TripHomePage"),     
   //点击查看微游
    TRAVELDETAILFRAGMENT("App微游_游记详情_", "AD_TripDetail"),
    //产品详情页   
    TRAVELDETAILFRAGMENT_PRODUCT("微游_游记产品详情页_%s", "App微游_%s", "%s", "AD_TripDetail"),
    //查看用户评论，
    TRAVELDETAILINFOCOMMENT("App点评页_微游", "AD_Comment"),
    //查看用户个人信息
    TRAVELDETAILINFOPERSONAL("App微游_个人主页", "AD_TripUserPage"),
    //微游的搜索
    TRAVEL_SEARCH("App微游_搜索结果页_%s", "AD_TripSearch"),
    /**
     * Trip search failure, sharing AD_TripSearch with TRAVEL_SEARCH.
     */
    TRAVEL_SEARCH_RESULT("App微游_搜索结果失败页%s", "AD_TripSearch"),
   /*******************************微游***结束***********************************/    
    
    // 申请退款界面
    MINEORDERREFUND("App我的_申请退款页", "AD_MyAccount"),
    //退款详情页面
    MINEORDERREFUNDDETAIL("App我的_退款详情页", "AD_MyAccount"),
    //分次支付
    GRADATIONPAY("App分次支付_%s","AD_MultPay"),
    
    /**
     * Points-mall page, a fixed name under AD_MyAccount.
     */
    MINE_CREDITACTIVITY("App我的_积分商城页面","AD_MyAccount"),
    
    //门票
    TICKET_NEARBYCITIES("App门票_周边城市列表","AD_TicketElm"),
    /**
     * Image list reuses AD_TicketElm like the other ticket sub-pages.
     */
    TICKET_IMAGESLIST("App门票_图片列表","AD_TicketElm"),
   //更多点评 
    SPECIALDETAIL_RECOMMENT("App特卖会_线路详情_更多点评","AD_TuanTravelDetail_Comment"),
       
    
    //度假酒店 
    TRAVELHOTEL_LIST_PAV("App度假酒店_房型列表_访问_%s", "AD_HotelRoom"),
    //度假酒店列表页
    TRAVELHOTEL_LIST_PRV("度假酒店_房型列表页_%s", "App度假酒店_%s", "%s", "AD_HotelDetail"),
    //度假酒店详情页
    TRAVELHOTEL_DETAIL_PAV("App度假酒店_房型详情_访问_%s", "AD_HotelRoomDetails"),
    //度假酒店房型列表预定_预定
    TRAVELHOTEL_LIST_BTNEID("AD度假酒店_房型列表_预订_", "App度假酒店_房型列表", "%s"),
    //度假酒店房型详情_预定_预订
    TRAVELHOTEL_DETAIL_BTNEID("AD度假酒店_房型详情_预订_", "App度假酒店_房型详情", "%s"),
    //度假酒店 常规支付
    TRAVELHOTEL_GOPAY_PAV("App度假酒店_常规支付_访问", "AD_HotelRoutinePayment"),
    /**
     * Button entry that goes with TRAVELHOTEL_GOPAY_PAV above. The two-argument entry holds the
     * page view, and this one holds the confirm-pay button with null pageName and adName.
     */
    TRAVELHOTEL_GOPAY_BTNEID("AD度假酒店_常规支付_确认支付", "App度假酒店_常规支付", "%s"),
    //度假酒店 信用卡预授权支付_访问
    TRAVELHOTEL_CARDRESOURCE_PAV("App度假酒店_信用卡预授权支付_访问", "AD_HotelPre_authorization"),
    //度假酒店_信用卡预授权支付_预授权_访问
    TRAVELHOTEL_CARDPAYMENT_PAV("App度假酒店_信用卡预授权支付_预授权_访问", "AD_HotelPre_authorization"),  
   //度假酒店,担保订单提交  
    TRAVELHOTEL_CARDGUAR_PAV("App度假酒店_担保订单提交_访问", "AD_HotelGuaranteePayment"),
   //度假酒店,担保订单提交_选择信用卡
    TRAVELHOTEL_CARDGUAR_CHOCA_PAV("App度假酒店_担保订单提交_选择信用卡_访问", "AD_HotelGuaranteePayment"), 
    //度假酒店_订单提交成功_预付
    TRAVELHOTEL_CARDYUFU_PAV("App度假酒店_订单提交成功_预付_访问", "AD_HotelOrderGeneration"), 
    //度假酒店_订单提交成功_非担保到付
    TRAVELHOTEL_CARDDAOFU_PAV("App度假酒店_订单提交成功_非担保到付_访问", "AD_HotelOrderGeneration"), 
    //度假酒店_附近热卖酒店
    TRAVELHOTEL_HOTHOTELS_PAV("App度假酒店_附近热卖酒店_访问", "AD_HotHotel"),
    //度假酒店_周边景点套餐
    TRAVELHOTEL_HOTELNEAR_PAV("App度假酒店_周边景点套餐_访问", "AD_HotelNear"), 
    //度假酒店,订单填写 
    TRAVELHOTEL_ORDERFILL_PAV("App度假酒店_订单填写_访问", "AD_HotelBooking"),
    //度假酒店,订单填写_最多订购*件图层_访问
    TRAVELHOTEL_PLUSMAXQUANTITY_PAV("App度假酒店_订单填写_最多订购*件图层_访问_%s", "AD_HotelBooking"),
    //度假酒店订单填写_活动优惠信息_访问
    TRAVELHOTEL_COUPON_PAV("App度假酒店_订单填写_活动优惠信息_访问", "AD_HotelBooking"),
    //度假酒店订单填写_选择己有入住人_访问
    TRAVELHOTEL_CONTACT_PAV("App度假酒店_订单填写_选择己有入住人_访问", "AD_HotelBooking"),
    
    //限时低价 统计
    SPECIALENDPRODUCT_PAV("App特卖会_限时低价列表页", "AD_MarkdownList"),
    
    //出境当地游 统计 
    //产品详情页    (出境当地游/当地玩乐)
    OUTBOUNDLINE_PRODUCT_PAV740("App出境游_产品详情页(当地)_%s", "AD_AbraodDetail"),
    //选择日期
    OUTBOUNDLINE_DATES_PAV740("App出境游_选择日期(当地)", "AD_AbraodDCY"),
    //订单填写页
    OUTBOUNDLINE_FILL_PAV740("App出境游_预订_订单填写页(当地)", "AD_AbraodDBooking"),
    //游玩人选择页
    OUTBOUNDLINE_CONTACTS_PAV740("App出境游_预订_游玩人填写页(当地)", "AD_AbraodDBooking"),
    //去支付(当地)
    OUTBOUNDLINE_TOPAY_PAV740("App出境游_去支付(当地)", "AD_AbraodPay"),
    //支付成功(当地)
    OUTBOUNDLINE_PAYSUCCESS_PAV740("App出境游_支付成功(当地)", "AD_AbraodSucd"),
    
    //目的地频道 统计
    //首页-当地游
    DESTINATION_HOME_PAV740("App目的地频道", "AD_DestChannelHome"),
    //出境当地游tab
    DESTINATION_ABOARD_PAV740("App目的地频道_国外", "AD_DestChannelAboard"),
    //国内当地游tab
    DESTINATION_DOMESTIC_PAV740("App目的地频道_国内", "AD_DestChannelDomestic"),
    //主题当地游tab
    DESTINATION_THEME_PAV740("App目的地频道_主题", "AD_DestChannelTheme"),
    //搜索当地游tab
    DESTINATION_SEARCH_PAV740("App目的地频道_搜索", "AD_DestChannelSearch"),
    
    
    //首页、搜索统计
    //首页搜索 - 页面访问
    INDEXSEARCH_PAV741("App首页_搜索页_%s", "AD_SearchingSupplement"),
    //首页搜索 - 搜索无结果
    INDEXSEARCH_NORESULT_PAV741("App首页_搜索页_无结果_%s", "AD_SearchingSupplement"),
    
    //首页搜索 - 周边游页 - 页面访问
    AROUNDSEARCH_PAV741("App周边游_搜索页_%s", "AD_AroundSearchSupplement"),
    //首页搜索 - 周边游页 - 搜索无结果
    AROUNDSEARCH_NORESULT_PAV741("App周边游_搜索页_无结果_%s", "AD_AroundSearchSupplement"),
    
    //首页搜索 - 出境游页 - 页面访问
    ABRAODSEARCH_PAV741("App出境游_搜索页_%s", "AD_AbraodSearchSupplement"),
    //首页搜索 - 出境游页 - 搜索无结果
    ABRAODSEARCH_NORESULT_PAV741("App出境游_搜索页_无结果_%s", "AD_AbraodSearchSupplement"),
    
    //首页搜索 - 国内游页 - 页面访问
    DOMESTICSEARCH_PAV741("App国内游_搜索页_%s", "AD_TravelSearchSupplement"),
    //首页搜索 - 国内游页 - 搜索无结果
    DOMESTICSEARCH_NORESULT_PAV741("App国内游_搜索页_无结果_%s", "AD_TravelSearchSupplement"),
    
    //游玩人、地址页统计
    // - 常联系人列表
    MINECOMMONINFO_CONTACE_PAV741("App我的_常用联系人列表页", "AD_Tourist"),
    // - 常用地址列表
    MINECOMMONINFO_ADDRESS_PAV741("App我的_常用地址列表页", "AD_Tourist"),
    
    
    //首页搜索统计
    //首页搜索（首页）
    INDEXSEARCH_PAGENUM_PAV741("App首页_搜索结果页_%s", "AD_Search"),
    //首页搜索（首页）_无结果
    INDEXSEARCH_PAGENUM_NORESULT_PAV741("App首页_搜索结果失败页_%s", "AD_Search"),
    
    /**
     * Ends the constant list; it is required because fields, constructors and getters follow. New
     * constants go before it, each followed by a comma.
     */
    ;

    /**
     * Sets only pageName and adName. appPattern, formatArg and the three button fields remain null
     * for constants built here.
     */
    private CmViews(String pageName, String adName) {
        this.pageName = pageName;
        this.adName = adName;
    }

    /**
     * Sets four fields and leaves the three button fields null.
     */
    private CmViews(String pageName, String appPattern, String formatArg, String adName) {
        this.pageName = pageName;
        this.appPattern = appPattern;
        this.formatArg = formatArg;
        this.adName = adName;
    }
    
    /**
     * Sets only the three button fields, so pageName, adName, appPattern and formatArg remain null
     * for button constants.
     */
    private CmViews(String buttonPageName, String buttonAppPattern, String buttonFormatArg) {
        this.buttonPageName = buttonPageName;
        this.buttonAppPattern = buttonAppPattern;
        this.buttonFormatArg = buttonFormatArg;
    }

    /**
     * Returns the stored text, %s included if present, and null for three-argument button
     * constants.
     */
    public String getPageName() {
        return pageName;
    }

    /**
     * Returns null for button constants. Many constants share the same value, so it cannot serve
     * as a unique key back to a constant.
     */
    public String getAdName() {
        return adName;
    }

    /**
     * Non-null only for four-argument constants.
     */
    public String getAppPattern() {
        return appPattern;
    }

    /**
     * Non-null only for four-argument constants, where it is always "%s".
     */
    public String getFormatArg() {
        return formatArg;
    }
    
    /**
     * Non-null only for three-argument button constants.
     */
    public String getButtonAppPattern() {
        return buttonAppPattern;
    }
    
    /**
     * Non-null only for button constants, where it is the AD-prefixed booking label.
     */
    public String getButtonPageName() {
        return buttonPageName;
    }

    /**
     * Non-null only for button constants, always "%s" in the shown entries.
     */
    public String getButtonFormatArg() {
        return buttonFormatArg;
    }
    
    /**
     * None of these fields has an initializer. Each is assigned at most once, by whichever
     * constructor built the constant.
     */
    private String pageName;

    private String adName;

    private String buttonPageName;

    private String buttonAppPattern;

    private String buttonFormatArg;
    
    private String appPattern;

    private String formatArg;
}
