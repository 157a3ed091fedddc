/*
 * Groups the types of a group-buy product response. The top-level data field is a
 * GrouponPageInfoData, which declares no fields, so it carries nothing except being present or
 * null. GrouponInfo is a flat set of public product fields. Its lists nest DetailVoList day
 * entries (each with DescImageList images), GroupTagItems tags and PropBaseVos properties.
 */
package com.alsaria.mine.base.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GrouponPageInfo extends BaseModel {
	private static final long serialVersionUID = 1386554345342640717L;

	/**
	 * Public and never assigned in this class, so it is null until set from outside; read it only
	 * after a null check.
	 */
	public GrouponPageInfoData data;
	
	public static class GrouponPageInfoData {
		
	}
	
	public static class GrouponInfo {

		private static final long serialVersionUID = -1172058548312809647L;

		public String productId;
		
		public String productName;
		
		/**
		 * Prices and the discount are kept as display strings, while discountV200 and avgScore are
		 * floats that read 0 when unset.
		 */
		public String marketPrice;
		
		public String sellPriceYuan;
		
		public String marketPriceYuan;
		
		public String discount;
		
		public float discountV200;
		
		public boolean mobileAlone;
		
		public boolean visa;
		
		public String cmtType;
		
		public String visaUrl;
		
		public String wapUrl;
		
		public boolean favorite;
		
		public String managerRecommend;
		
		/**
		 * Starts as an empty list, so it is non-null on a new instance unless replaced. The other
		 * list fields start null.
		 */
		public List<String> imageList = new ArrayList<String>();

		public String productType;
		
		public String subProductType;
		
		/**
		 * One DetailVoList per day entry, each with its own text fields and an optional image
		 * list. The list is null until assigned.
		 */
		public ArrayList<DetailVoList> prodLineRouteDetailVoList;
	
		public int baseAdultQuantity;
		
		public int baseChildQuantity;
		
		public boolean combHotelFlag;
		
		public long combProductId;
		
		public String commentObjectId;
		
		public String orderCount;
		
		public String favourableDesc;
		
		public String zhPaymentTarget;
		
		public String remainTimeDesc;
		
		public String payTarget;
		
		public String weiXinShareContent;
		
		public String weiBoShareContent;
		
		public float avgScore;
		
		public ArrayList<GroupTagItems> secondTagItems;
		
		public String branchType;
		
		public String saleId;
		
		public boolean defaultTwo;
		
		public String smallImage;
		
		public String largeImage;
		
		public String weiXinShareTitle;
		
		public String commentCount;
		
		public String commentGood;
		
		/**
		 * A numeric count kept as a long, while the start and end times beside it are strings that
		 * callers must parse themselves.
		 */
		public long secKillEndSeconds;
		
		public String secKillStartTime;
		
		public String secKillEndTime;
		
		public String seq;
		
		public String announcement;
		
		public String saleChannel;
		
		public String specDate;
		
		/**
		 * Defaults to an empty string rather than null, so comparisons on it work before it is
		 * set, unless it is later overwritten with null.
		 */
		public String routeBizType = "";
		
		public String suppGoodsId;
		
		public String offlineTime;
		
		public String saved;
		
		public boolean packageTypeFlag;
		
		public boolean phoneFlag;
		
		public String recommandName;
		/**
		 * The seckill group holds a long count, a flag, and status, tip and key strings; none of
		 * them is derived from another here.
		 */
		public long seckillMillis;
		public boolean isSeckill;
		public String seckillStatus;
		public String seckillTips;
		public String seckillPk;
		public String departurePlace;
		public String toDest;
		/**
		 * Each PropBaseVos entry holds code, url, name and value strings plus its own productId.
		 */
		public ArrayList<PropBaseVos> clientProdProductPropBaseVos;
		public String channelTag;
		public String cashRefundYuan;
		public String priRefundUrl;
		public String productTypeV2;
		public String viewJourneyUrl;
		
	}
	
	public static class ContentItems implements Serializable {
		private static final long serialVersionUID = 9056849576425602532L;

		public String mTitle;
		
		public String mType;
		
		public String mContent;
	}
	
	
	public static class PromotionVos implements Serializable {
		private static final long serialVersionUID = -8782865961878568533L;
		
	}
	
	
	
	public static class DescImageList implements Serializable {
		private static final long serialVersionUID = 5774995942807223346L;

		public String photoType;
		
		public String photoId;
		
		public String fileId;
		
		public String photoUrl;
		
		public String photoContent;
		
		public String photoSeq;
	}
	
	
	/**
	 * One day of an itinerary-style list. routeDescImageList nests that entry's images and may be
	 * null.
	 */
	public static class DetailVoList implements Serializable {		
		
		private static final long serialVersionUID = -1984587499965552248L;

		public String nDay;
		
		public String title;
		
		public String content;
		
		public String breakfastDesc;
		
		public String lunchDesc;
		
		public String dinnerDesc;
		
		public String stayDesc;
		
		public String trafficType;
		
		public String trafficOther;		

		public ArrayList<DescImageList> routeDescImageList;

	}

	/**
	 * Display tag with type, name and description strings; the color is kept as a raw string.
	 */
	public static class GroupTagItems implements Serializable {		
		
		private static final long serialVersionUID = 420514140233694517L;

		public String tagType;
		
		public String color;
		
		public String desc;
		
		public String name;
		
		public String shortDesc;

	}
	
	public static class PropBaseVos implements Serializable {
		private static final long serialVersionUID = -7699194833556083779L;
		
		public String code;
		public String url;
		public String name;
		public String value;
		public String productId;
	}
}
