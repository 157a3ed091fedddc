/*
 * Models a group-buy detail reply: data holds one GrouponInfo under groupbuyDetail. GrouponInfo
 * gathers product, price, flash-sale, share-text and redemption fields, plus lists of tag,
 * itinerary, score, promotion and property entries. The nested classes are Serializable with
 * public fields, so values are read and written directly. Itinerary days reuse DescImageList for
 * their images.
 */
package com.alsaria.resource.base;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 团购详情返回数据解析类
 * 
 */
public class GrouponPageInfo extends BaseModel implements Serializable {
	private static final long serialVersionUID = 1386554345342640717L;
	/**
	 * 返回的主数据体
	 */
	public GrouponPageInfoData data;

	public static class GrouponPageInfoData implements Serializable {
		public GrouponInfo groupbuyDetail;

	}

	public static class ContentItems implements Serializable {
		private static final long serialVersionUID = 9056849576425602532L;
		public String mTitle;
		public String mType;
		public String mContent;
	}

	/**
	 * photoSeq is a string, so ordering by it as text would put "10" before "2".
	 */
	public static class DescImageList implements Serializable {
		private static final long serialVersionUID = 5774995942807223346L;
		/**
		 * 路线与酒店图片地址
		 */
		public String photoUrl;
		/**
		 * 路线与酒店图片id
		 */
		public String photoId;
		/**
		 * 路线与酒店图片文件id
		 */
		public String fileId;
		/**
		 * 路线与酒店图片顺序
		 */
		public String photoSeq;
		/**
		 * 路线与酒店图文描述
		 */
		public String photoContent;
		/**
		 * 路线与酒店图片关联的类型 URL:专题ID
		 * HOTEL:酒店ID,LINE:线路ID
		 */
		public String photoType;
	}

	/**
	 * One itinerary day. nDay is text, and the day's images use the same DescImageList type as the
	 * route and hotel pictures.
	 */
	public static class DetailVoList implements Serializable {
		private static final long serialVersionUID = -1984587499965552248L;
		/**
		 * 行程day
		 */
		public String nDay;
		/**
		 * 行程标题
		 */
		public String title;
		/**
		 * 行程内容
		 */
		public String content;
		/**
		 * 早餐描述
		 */
		public String breakfastDesc;
		/**
		 * 午餐描述
		 */
		public String lunchDesc;
		/**
		 * 晚餐描述
		 */
		public String dinnerDesc;
		/**
		 * 当日住宿
		 */
		public String stayDesc;
		/**
		 * 交通类型
		 */
		public String trafficType;
		/**
		 * 交通描述
		 */
		public String trafficOther;
		/**
		 * 行程配图
		 */
		public ArrayList<DescImageList> routeDescImageList;
	}

	/**
	 * firstTagItems and secondTagItems both hold this type; the two lists differ only in which
	 * field holds them.
	 */
	public static class GroupTagItems implements Serializable {
		private static final long serialVersionUID = 420514140233694517L;
		public String tagType;
		public String name;
		public String desc;
		public String shortDesc;
		public String color;
	}

	public static class GrouponInfo implements Serializable {
		private static final long serialVersionUID = -1172058548312809647L;
		public String productId; // 产品id
		public String productTypeV2;
		public String subProductType;
		public String branchType; // 产品类别
		public String suppGoodsId; // 子产品id
		public String productName; // 产品名
		public String smallImage; // 图片地址,这里存储的是小图，
		public String managerRecommend;
		/**
		 * avgScore and discountV200 are floats, while discount, the prices and the counts are
		 * strings.
		 */
		public float avgScore; // 平均分
		public String sellPriceYuan; // 售价
		public String marketPriceYuan;//市场价
		/**
		 * marketPrice and marketPriceYuan are separate strings; neither is derived from the other
		 * here.
		 */
		public String marketPrice;//市场价
		public String productType; // 产品类型
		public boolean packageTypeFlag;

		public boolean visa;
		public String discount; // 原价打折
		/**
		 * saved arrives as a string and is not computed from the two prices in this class.
		 */
		public String saved;// 节省金额(市场价-售价)
		public String cashRefundYuan; // 立减
		public String commentCount; // 评论数
		public String commentGood;
		public String commentObjectId; // 评论productid
		public String orderCount; // 下单数
		public String wapUrl; // 手机URL
		/**
		 * combProductId is a long while productId is a string, so the two ids are not directly
		 * comparable.
		 */
		public long combProductId; // 组合产品id
		public float discountV200; // 原价打折
		public String favourableDesc;
		public ArrayList<GroupTagItems> firstTagItems;
		public ArrayList<GroupTagItems> secondTagItems;
		public ArrayList<DetailVoList> prodLineRouteDetailVoList;
		public ArrayList<PlaceCmtScoreVO> pcsVoList;
		public ArrayList<PromotionVos> promotionVos;
		public ArrayList<PropBaseVos> clientProdProductPropBaseVos;
		public ClientQuantity clientQuantity;

		public String departurePlace; // 出发地
		public String toDest; // 目的地
		public boolean mobileAlone;
		public String offlineTime;
		public String payTarget;
		public String zhPaymentTarget;
		public String weiXinShareTitle;
		public String weiXinShareContent;
		public String weiBoShareContent;
		public String channelTag; //频道标记
		public boolean phoneFlag;
		public String saleChannel;
		public String saleId;
		public String largeImage;
		public boolean isSeckill; // 是否秒杀
		/**
		 * Per its comment, "1" means started and "2" means ended; the string is not checked.
		 */
		public String seckillStatus; // 秒杀状态 1 已开始 2 已结束
		public String seckillTips; // 秒杀提示
		public String announcement;//重要提示
		public String viewJourneyUrl;
		public String priRefundUrl;

		public boolean combHotelFlag;

		/**
		 * seckillMillis and secKillEndSeconds are separate longs; nothing here converts one into
		 * the other.
		 */
		public long seckillMillis; // 秒杀倒计时
		/** 秒杀倒计时-开始*/
		public String secKillStartTime;
		/** 秒杀倒计时-结束*/
		public String secKillEndTime;
		public long secKillEndSeconds;
		/**秒杀券编号 */
		public String seckillPk;
		public String remainTimeDesc;//产品的指定天数内剩余时间的描述
		/** 出境签证URL*/
		public String visaUrl;
		public String cmtType;
		public String recommandName;
		/**
		 * 是否调新跟团游接口 1 为新 0 为老
		 */
		public String routeBizType="";
		
		/**
		 * ---------------------------------------兑换码所需参数------------------------------------------
		 */
		/**游玩日期*/
		public String specDate;
		/**成人数*/
		public int baseAdultQuantity;
		/**儿童数*/
		public int baseChildQuantity;
		/**想去*/
		public boolean favorite;
		/** 序号*/
		public String seq;
		/** 图片列表*/
		public List<String> imageList=new ArrayList<String>();
		/**默认展示是否超过两行，用于适配布局*/
		public boolean defaultTwo;
		
		
	}

	/**
	 * Declares no data fields, so each entry in promotionVos carries nothing beyond its presence
	 * and the list's size.
	 */
	public static class PromotionVos implements Serializable {
		private static final long serialVersionUID = -8782865961878568533L;

	}

	/**
	 * One product property as five strings, stored in clientProdProductPropBaseVos.
	 */
	public static class PropBaseVos implements Serializable {
		private static final long serialVersionUID = -7699194833556083779L;
		public String name;
		public String value;
		public String url;
		public String code;
		public String productId;
	}

}
