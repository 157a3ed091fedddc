/*
 * Response model for the ship product detail screen. Its data field holds a ShipDetail, and
 * ShipDetailUrls reads newOrderUrl, chooseRoomUrl, productId, productType and departureDates from
 * it to build order and room-choice links. Nested types describe cabins with their goods and daily
 * prices, itinerary days and route texts, notices, properties, images, facilities and a contact
 * account. Some nested classes are static and some are inner; the inner ones, such as
 * ClientProductNoticeVos, Notice and RopShipGoodsBaseList, can only be created with an enclosing
 * response instance.
 */
package com.alsaria.ship.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 邮轮综合详情 返回值(VO)
 * 
 * 
 */
public class RopShipProductResponse extends BaseModel implements Serializable {

	/**
	 * Holds the detail payload; it may be null when the response carries none, and ShipDetailUrls
	 * dereferences it directly.
	 */
	public ShipDetail data;
	
	/**
	 * Static, so it can be created without a response instance, as ShipDetailUrls expects.
	 */
	public static class ShipDetail implements Serializable {
		private static final long serialVersionUID = -28170698831188505L;
		
		public boolean hasPromotion;// 是否有促销 true：有促销
		public String qqShareContent; // qq分享内容
		public List<String> backTimes;
		public String fromCity; // 出发地
		public String backTime; // 返回时间
		public String chooseRoomUrl; // 选择房间页的统一地址，需要传递productId、productType、specDate，变量更新起来比较灵活
		public String productType; // 产品类型
		public String priRefundUrl;
		public String lineShipDetailPhotoUrl;
		
		
		public String msgShareContent; // 短信分享内容
		public String visaUrl;
		public boolean doesSupportInstalment;
		public String lineShipDetailsDesc;
		public String subCategoryId; // 子类目
		public String bu;
		public List<Notice> listNotice;
		public String marketPriceYuan;
		public String productName; // 产品名称
		public String lineRouteDaysDesc;
		public boolean mobileAlone; // 该类型标识是否支持手机号独立注册 true 不支持
		public String cashRefund; // 现金返用的链接
		public String recommend; // 推荐信息
		public String wapUrl;
		public boolean hasDeduction; // 产品是否有抵用券 true 有，false 无
		public String lineRouteUrl;
		public String weiboShareContent; // 微博分享内容
		public String hasPriceSame;// 类目有无价格说明， true 有
		public String newOrderUrl; // 进入下单页的统一地址，需要传递productId、productType、specDate，变量更新起来比较灵活
		public String priceYuan; // 价格
		/**
		 * Dated groups, each with a spec date, a group name and an int lowest price. Room-choice
		 * links build their prodGroupDates parameter from departureDates, not from this list.
		 */
		public List<ProdGroupDate> prodGroupDates;
		public boolean hasBusinessCoupon; // 是否有商圈优惠券 true 有
		public CabinInfo cabinInfo; // 舱室的
		public String instalmentUrl; // 分期说明的链接
		public String buName; // 产品 bu 名称
		/**
		 * buildChooseRoomUrl reads this list: a single entry makes specDate be sent, and all
		 * entries are joined with commas into prodGroupDates.
		 */
		public List<String> departureDates;
		/**
		 * The element type is the nested ClientImageBaseVo declared further down, because the
		 * nested name takes precedence within this file.
		 */
		public List<ClientImageBaseVo> clientImageBaseVos; // 产品图片列表
		/**
		 * Uses the static ClientProdProductPropBaseVos of this file, not the inner property class
		 * of RopShipIntroductionResponse.
		 */
		public List<ClientProdProductPropBaseVos> clientProdProductPropBaseVos;
		public String shipName;// 船名
		public RopShipWeiXinContact ropShipWeiXinContact; // 微信产品
		public String productId;
		public List<ClientProductNoticeVos> clientProductNoticeVos; // 注意事项
		public List<ProductTagModel> favourlTags; // 优惠标签信息（特惠等）
		public ShipSuppSupplier suppSupplier; // 产品供应商信息
		public boolean canDeduction;
		public String routeNoticeUrl;
		public FacilityNumBean perFacilityTotalNum;// 用来判断要不要显示如果都为0，则不显示

		public boolean hasIn; // 限定报名
		public List<RecommendFacility> recommendFacilities; // 推荐设施
		public String commonQAUrl;
		public boolean visa;

		public String routeCostUrl;
		public String cruiseCompany; // 游轮公司
		public String shareImageUrl;
		public String shareTitle;

		public String routeTravelUrl;

		public List<LineShipDetail> lineShipDetails;
		public List<LineRouteList> lineRouteList;
		public String routeFeatureUrl;
		public String recommendForApp; // 产品推荐理由
		public String shipProductId; // 船id
		// 与其他品类的共用的属性
		public String departureDate; // 根据日期详情页不缺，订单填写页需要
		public String bizCategoryId; // 业务类目

		public float perdTotAmtYuan; // 每人总金额,如果小于1就不需要显示价格计算器
		public List<ProductTagModel> firstTagItems;
		public List<ProductTagModel> secondTagItems;
		public List<ProductTagModel> secondTagItemAfter760;
		public String weixinShareContent; // 分享内容
	}
		
	/**
	 * One port call of the voyage: the day number, the places it runs from and to, and departure,
	 * arrival and docking times as strings. Its ids are boxed Long, so they are null when absent
	 * rather than 0.
	 */
	public static class LineShipDetail implements Serializable {

		public Long shipDetailId;

		public Long productId;

		// 出发地
		public String departure;

		// 目的地
		public String destination;

		// 第几天
		public int nDay;

		// 出发日期
		public String leaveTime;

		// 到达日期
		public String arriveTime;
		
		// 开始停靠时间
		public String  startArriveTime;

		// 结束停靠时间
		public String  endLeaveTime;

		// 区域ID
		public Long districtId;
	}


	/**
	 * cancelFlag is a String here, unlike the boolean cancelFlag of CabinInfo and
	 * RopShipGoodsBaseList, so it must be compared as text.
	 */
	public class ClientProductNoticeVos implements Serializable {

		private static final long serialVersionUID = 4799299319345961211L;
		// 主键 注意事项ID

		public String noticeId;
		// 产品ID
		public String productId;
		public String cancelFlag;
		// 注意事项内容
		public String content;
		// 注意事项开始时间
		public String startTime;
		// 注意事项结束时间
		public String endTime;
		// 注意事项类型(非游轮邮轮产品注意事项大全使用)
		public String noticeType;
		// 有效段
		public boolean valid;
		// 创建时间
		public String createTime;
		// 创建人ID
		public String createUser;
	}


	public static class ClientProdProductPropBaseVos implements Serializable {
		private static final long serialVersionUID = -8158197948146582193L;
		public String name;	// 属性名称
		public String code;	// 属性code，需要code和vlaue一起判断值得意义
		public String productId;// 主键 ID
		public String value; // 属性值
		public String url;	// 属性跳转链接
	}

	/**
	 * Category property group with id, name and description text.
	 */
	public class ClientCatePropGroupVo implements Serializable {
		private static final long serialVersionUID = 7998120956917454834L;
		public String categoryId;
		public String groupDesc;
		public String groupId;
		public String groupName;
	}

	/**
	 * Static; ShipBarnSelectModel also uses it as the element type of its cabin lists, so changing
	 * a field here changes that response too.
	 */
	public static class CabinInfo implements Serializable {
		private static final long serialVersionUID = -3642227307466674164L;
		public String productBranchId;
		public String branchId;
		public String branchName; // 舱室名称
		public String cabinType; // 舱类型 （内舱，海景舱等）
		public String recommendLevel;
		public String productId;
		/**
		 * Occupancy bounds and occupantNumer are ints and stay 0 when not set.
		 */
		public int min_occupant_number;
		public int max_occupant_number;
		public String cabinDescription; // 舱描述
		public String deckFloor; // 甲板楼层
		public String combType; // 组合类型（单人单间、多人多间等）
		public String window; // 窗口类型（无窗、有窗等）
		public String area; // 面积，单位平方米
		public String balcony; // 阳台信息
		public String bedType; // 床位类型（特大/标准）
		public String landscape; // 景观名称，如迪士尼
		public int occupantNumer;
		/**
		 * 与其他品类的共用的属性
		 */
		public String goodsType;
		/**
		 * BranchImageList is an inner class, so its elements need an enclosing response instance.
		 */
		public List<BranchImageList> branchImageList; // 舱室图片列表
		/**
		 * Each goods entry carries its own list of per-date prices in ropShipBaseTimePriceList.
		 */
		public List<RopShipGoodsBaseList> ropShipGoodsBaseList; // 商品实体列表
		public boolean cancelFlag;
		public boolean saleFlag;
		public String maxVisitor;
		/**
		 * A double, while most prices in this file are Strings.
		 */
		public double firstGoodsSellPriceYuan;
		public boolean showChildAdd;

		public boolean canUseCouponCode; // 是否支持优惠码 true:支持

	}


	public class BranchImageList implements Serializable {

		private static final long serialVersionUID = 1136244389923063113L;

		public String photoId;
		public String photoType;
		public String photoContent;
		public String photoSeq;
		public String photoUrl;
		public String fileId;

	}

	/**
	 * Static date group; lowestSaledPrice is an int, unlike the String prices in the other types
	 * here.
	 */
	public static class ProdGroupDate implements Serializable {
		private static final long serialVersionUID = 0L;

		public String specDate;
		public String groupName;
		public int lowestSaledPrice;
	}


	/**
	 * One bookable goods item under a cabin: adult and child are int counts, with ints minQuantity
	 * and maxQuantity bounding the quantity.
	 */
	public class RopShipGoodsBaseList implements Serializable {
		private static final long serialVersionUID = 4327345133711723170L;

		public String suppGoodsId;
		public String productBranchId; // 产品子子项ID
		public String branchName; // 邮轮舱室名称
		public int adult;
		public int maxQuantity;
		public String certValidDay;
		public boolean onlineFlag;
		public String productId;
		public String goodsName;
		public String supplierId;
		public String payTarget; // 支付对象（前付/现付）
		public int minQuantity;
		public List<RopShipBaseTimePriceList> ropShipBaseTimePriceList;
		public String goodsDesc;
		public boolean cancelFlag;
		public boolean distributeFlag;
		public boolean alsariaFlag;
		public String mobileRebate;
		public String maxStayDay;
		public String minStayDay;

		public int child;
	}

	/**
	 * Every price, stock and time field here is a String, so callers must parse them. The fst, sec
	 * and child groups each have market, price and settlement fields, and the gap price has a Yuan
	 * form as well.
	 */
	public class RopShipBaseTimePriceList implements Serializable {

		private static final long serialVersionUID = -3185071392232535086L;

		/**
		 * 必需实体
		 */
		public String sellPriceYuan;
		public String timePriceId;
		public String type;
		public String cancelStrategy; // 取消策略
		public String childPriceYuan;
		public String supplierId;
		public String marketPriceYuan;
		public String fstMarketPrice;
		public String fstPrice;
		public String fstPriceYuan;
		public String fstSettlementPrice;
		public String secMarketPrice;
		public String secPrice;
		public String secPriceYuan;
		public String secSettlementPrice;
		public String childMarketPrice;
		public String childPrice;
		public String childSettlementPrice;
		public String stock;
		public String stockType;
		public String totalStock;
		public String specDate;
		public String suppGoodsId;
		public String latestCancelTime;
		public String specDateStr;
		public String gapPrice;
		public boolean restoreFlag;
		public String gapPriceYuan;
		public boolean onsaleFlag;
		public boolean cabinpoolFlag;
		public String aheadBookTime;
		public String charteredBoat;
		public String increase;
	}
	
	/**
	* 这线路的游玩及住宿详情
	**/
	public class LineRouteList implements Serializable {
	
		/**
		 * One route section, whose days count is a String and whose per-day entries are in
		 * lineRouteDetails.
		 */
		private static final long serialVersionUID = -7076423509643894377L;
		
	    public String departure;
	    
	    public String destination;
	    
	    public String days;//游玩天数
	    
	    public String name;//描述文字，天，N日游等
	    
	    public List<LineRouteDetails> lineRouteDetails;//游玩及数据详情
	}
	
	
	/**
	 * Image fields for a route description: the same URL fields as the image type, without sizes,
	 * and with no serialVersionUID declared.
	 */
	public class RouteDescImgUrl implements Serializable {

		public String photoContent;
		
		public String photoUrl;
		
		public String compressPicUrl;
	}
	
	
	/**
	 * A titled text block within one route day, with its own image list.
	 */
	public class LineRouteDescs implements Serializable {

		private static final long serialVersionUID = -2199252978098563675L;

		public String routeDescId;

		public String routeDetailId;

		public String content;

		public String title;

		public String titleType;
	
		public List<RouteDescImgUrl> routeDescImageList;
		
	}
	
    /**
     * One day of the route. nDay is a String here, while LineShipDetail.nDay is an int.
     */
    public class LineRouteDetails implements  Serializable {
    	
    	private static final long serialVersionUID = 2201973426626566407L;
    	
    	public String departure;
    	
    	public String destination;
    	
    	public String nDay;
    	
    	public String title;// =出发地点，到目的地点
    	
    	public String contents;
    	
    	public String trafficType;// 交通类型 ZuCheTuUrl 汽车图标,HuoCheTuUrl 火车图标,FeiJiTuUrl 飞机图标,
        public String  breakfastDesc; //  早餐描述
        public String   lunchDesc; //   午餐描述
        public String  dinnerDesc; //   晚餐描述
        public String  stayDesc; //   住宿描述
        public String  arriveTime; //到达时间
        public String leaveTime; // 离开时间
        public List<LineRouteDescs> lineRouteDescs;//详细描述列表
    }
	
    /**
     * 客人注意事项
     **/
    public class Notice implements Serializable {

    	/**
    	 * productId is an int here, while ShipDetail.productId is a String and
    	 * LineShipDetail.productId a Long, so comparing them needs conversion.
    	 */
    	public int productId;
    	
    	public String name;
    	
    	public String code;
    	
    	public String value;
    }

	/**
	 * Within this file, this nested class shadows com.alsaria.ship.bean.ClientImageBaseVo. It has
	 * public fields and no photoContent.
	 */
	public static class ClientImageBaseVo implements Serializable {
		private static final long serialVersionUID = 1L;

		public String photoUrl;
		public String compressPicUrl;
		public int compressWidth;
		public int compressHeight;

	}

	/**
	 * Pairs a product branch with the image of this file's nested image type, plus a spec text and
	 * a branch name.
	 */
	public static class RecommendFacility implements Serializable{
		private static final long serialVersionUID = 1L;

		public String specName;
		public ClientProductBranchBaseVo productBranchBaseVo;
		public String branchName;
		public ClientImageBaseVo image;
	}


	/**
	 * Separate counts for restaurants, shops and entertainment; ints default to 0 when absent.
	 */
	public static class FacilityNumBean implements Serializable {
		private static final long serialVersionUID = 1L;

		public int restaurantNum;//餐饮总数
		public int shoppingNum;//购物总数
		public int entertainmentNum;//娱乐总数

	}
	/**
	 * Contact account; contactId and categoryId are primitive longs and read 0 when absent.
	 */
	public static class RopShipWeiXinContact implements Serializable {
		private static final long serialVersionUID = 1L;

		public long contactId;
		public String phoneNum;
		public String contactsAccount;
		public String photoUrl;
		public long categoryId;
		public String subCategoryId;
		public String weiXinBuType;// 微信的bu
	}
}
