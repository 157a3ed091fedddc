/*
 * Models the cruise detail response, with data holding one ShipDetail. Prices are reached through
 * cabinInfo, then its ropShipGoodsBaseList goods, then each goods' ropShipBaseTimePriceList dated
 * rows. The itinerary is reached through lineRouteList, then the per-day lineRouteDetails, then
 * lineRouteDescs and their RouteDescImgUrl images. Every type is a public-field holder with no
 * logic, and nested types are non-static inner classes tied to an enclosing instance. Every price
 * except firstGoodsSellPriceYuan is a String and must be parsed before arithmetic.
 */
package com.tellevio.android.ship.model;

import com.alsaria.base.bean.base.PlaceCmtScoreVO;
import com.tellevio.android.ticket.model.ClientImageBaseVo;

import java.io.Serializable;
import java.util.List;

/**
 * Description：邮轮详情产品数据实体
 */
public class RopShipProductResponse {
    public ShipDetail data;

    /**
     * Description：邮轮详情的产品图片数据实体
     */
    public class BranchImageList implements Serializable {

        /**
         * A pinned serialVersionUID keeps older serialized instances readable. Changing it makes
         * their deserialization fail with InvalidClassException.
         */
        private static final long serialVersionUID = 1136244389923063113L;
        public String photoId;
        public String photoType;
        public String photoContent;
        /**
         * photoSeq is a String, so ordering by it as text puts "10" before "9" unless it is parsed
         * first.
         */
        public String photoSeq;
        public String fileId;
        public String photoUrl;
    }

    /**
     * Description：邮轮舱位信息数据实体
     */
    public class CabinInfo implements Serializable {

        private static final long serialVersionUID = -3642227307466674164L;
        public String productBranchId;
        public String branchName;
        /**
         * maxVisitor is a String, while the occupant bounds below are ints, so comparing them
         * needs a parse first.
         */
        public String maxVisitor;
        public boolean cancelFlag;
        public boolean saleFlag;
        public String deckFloor;
        public String cabinType; //舱类
        public String bedType; // 床型
        public String window;  //窗型
        public String area; //面积
        public String landscape;   //景观
        public String cabinDescription; //房描述
        public String branchId;
        public String balcony; //阳台
        /**
         * These int bounds read 0 when absent, which looks the same as an explicit zero.
         */
        public int min_occupant_number;
        public int max_occupant_number;


        /**
         * Each entry's own ropShipBaseTimePriceList carries the dated prices for this cabin.
         */
        public List<RopShipGoodsBaseList> ropShipGoodsBaseList; //该舱位下面对应的房型产品信息

        public String recommendLevel;

        public List<BranchImageList> branchImageList;
        /**
         * This primitive flag defaults to false, so a missing value reads the same as a denied
         * one.
         */
        public boolean canUseCouponCode;

        public String productId; //销售品id
        /**
         * occupantNumer is a separate int; nothing in this class ties it to the min/max bounds.
         */
        public int occupantNumer;
        public String combType;

        public String goodsType; //商品类型


        public boolean showChildAdd;//是否显示小孩是否有床的提示
        /**
         * The one price in this file held as a double rather than a String.
         */
        public double firstGoodsSellPriceYuan;

    }

    public class ClientCatePropGroupVo implements Serializable {

        private static final long serialVersionUID = 7998120956917454834L;

        public String groupId;
        public String groupName;
        public String categoryId;
        public String groupDesc;
    }

    /**
     * Description：邮轮产品ClientProdProductPropBaseVos基本信息实体
     */
    public class ClientProdProductPropBaseVos implements Serializable {
        private static final long serialVersionUID = -8158197948146582193L;

        public String productId;
        public String name;
        public String code;
        public String value;
        public String url;
    }

    /**
     * Description：邮轮限制性数据
     */
    public class ClientProductNoticeVos implements Serializable {
        private static final long serialVersionUID = 4799299319345961211L;

        public String noticeId;

        public String content;

        public String productId;

        public String noticeType;

        public String createUser;

        public String startTime;

        public String endTime;

        public String cancelFlag;

        public String createTime;

        /**
         * valid is a boolean, while cancelFlag above is a String, so the two flags are read
         * differently.
         */
        public boolean valid;
    }

    /**
     * Description：邮轮标签数据
     */
    public class ClientTagVos implements Serializable {
        private static final long serialVersionUID = -8757278851865219041L;

        public String tagName;
    }

    /**
     * Description：邮轮参考行程 第三层 数据
     */
    public class LineRouteDescs implements Serializable {

        private static final long serialVersionUID = -2199252978098563675L;
        public String routeDescId;
        public String routeDetailId;
        public String titleType; //标题类别
        public String content; //描述
        public String title; // 标题
        public List<RouteDescImgUrl> routeDescImageList; //图片数组
    }

    /**
     * Description：邮轮参考行程 第二层 数据
     */
    public class LineRouteDetails implements Serializable {

        private static final long serialVersionUID = 2201973426626566407L;


        public String contents;
        public String title;
        public String nDay;
        public String trafficType;
        public String leaveTime;
        public String arriveTime;
        public String breakfastDesc;
        public String lunchDesc;
        public String dinnerDesc;
        public String stayDesc;
        public String departure;
        public String destination;

        public List<LineRouteDescs> lineRouteDescs;   //路线描述列表


    }

    /**
     * Description：邮轮参考行程 第一层 数据
     */
    public class LineRouteList implements Serializable {

        private static final long serialVersionUID = -7076423509643894377L;

        public String departure;           //出发地
        public String destination;      //目的地
        public String days;               //天数
        public String name;              //描述
        public List<LineRouteDetails> lineRouteDetails;   //行程描述 每一天的信息

    }

    /**
     * Description：邮轮的提示消息
     */
    public class Notice implements Serializable {

        /**
         * Notice declares no serialVersionUID, so the JVM derives one from the class shape and any
         * field change alters it. productId is an int here but a String elsewhere in this file.
         */
        public int productId;
        public String code;
        public String name;
        public String value;
    }

    /**
     * Description：邮轮产品下的舱位的时间价格表
     */
    public class RopShipBaseTimePriceList implements Serializable {

        private static final long serialVersionUID = -3185071392232535086L;
        public String timePriceId;
        public String suppGoodsId;
        public String supplierId;
        public String specDate;
        /**
         * cabinpoolFlag, restoreFlag and onsaleFlag all default to false when absent.
         */
        public boolean cabinpoolFlag;
        public String specDateStr;
        /**
         * Both prices are Strings, so an amount such as 2 × "1999.00" needs parsing before it can
         * be multiplied.
         */
        public String marketPriceYuan; //市场价
        public String sellPriceYuan; //销售价
        public String stock;
        public String aheadBookTime;
        public String increase;

        public String totalStock;
        public String type;
        public String stockType;
        public String cancelStrategy;
        public boolean restoreFlag;
        public boolean onsaleFlag;
        public String latestCancelTime;
        public String childPrice;

        public String charteredBoat;
        /**
         * The fst, sec and child groups each repeat four forms: market price, price, yuan price
         * and settlement price.
         */
        public String fstMarketPrice;
        public String fstPrice;
        public String fstPriceYuan;
        public String fstSettlementPrice;
        public String secMarketPrice;
        public String secPrice;
        public String secPriceYuan;
        public String secSettlementPrice;
        public String childMarketPrice;
        public String childPriceYuan;
        public String childSettlementPrice;

    }

    /**
     * Description：邮轮产品下的舱位的基本房型产品信息
     */
    public class RopShipGoodsBaseList implements Serializable {

        private static final long serialVersionUID = 4327345133711723170L;

        public String goodsName;
        public String suppGoodsId;
        public String goodsDesc;
        /**
         * These quantity and headcount ints read 0 when the response omits them.
         */
        public int minQuantity;
        public int maxQuantity;
        public int adult;
        public int child;

        public String productBranchId;
        public String branchName;
        public String minStayDay;
        public String maxStayDay;
        public String mobileRebate;
        public String payTarget;
        public boolean onlineFlag;
        public boolean alsariaFlag;
        public boolean distributeFlag;
        public boolean cancelFlag;
        public String certValidDay;
        /**
         * Each row names its own date in specDate and specDateStr, so one goods spans many dates.
         */
        public List<RopShipBaseTimePriceList> ropShipBaseTimePriceList;
        public String productId;
        public String supplierId;

    }

    /**
     * Description：描述下的图片url
     */
    public class RouteDescImgUrl implements Serializable {

        /**
         * No serialVersionUID here either, so the derived id shifts with every structural change.
         */
        public String photoUrl;
        public String photoContent;
        public String compressPicUrl;

    }

    /**
     * Description：邮轮产品基本信息实体
     */
    public class ShipDetail implements Serializable {
        private static final long serialVersionUID = -28170698831188505L;
        public String productId;
        /**
         * productId and shipProductId are both present; nothing here links their values.
         */
        public String shipProductId;
        public String shipName; //邮轮名称
        public String productName;
        public String cmtCount;
        public String commentGood;
        public String visaUrl;
        public String routeCostUrl; //费用说明
        public String routeNoticeUrl;  //预定须知
        public String routeTravelUrl;  //行程安排
        public String routeFeatureUrl; //邮轮亮点
        public String lineRouteUrl; //参考航程
        public String weixinShareContent;
        public String weiboShareContent;
        public String qqShareContent;
        public String msgShareContent;
        public String wapUrl;

        public boolean visa;
        public String shareImageUrl; //分享图片
        public String shareTitle; //分享标题

        public List<ClientImageBaseVo> clientImageBaseVos; //详情的图片
        public List<ClientProdProductPropBaseVos> clientProdProductPropBaseVos;
        public List<ClientProductNoticeVos> clientProductNoticeVos;
        /**
         * Both tiers share TagItems, so only the list an item sits in separates first from second.
         */
        public List<TagItems> firstTagItems;
        public List<TagItems> secondTagItems;
        public List<LineRouteList> lineRouteList;
        public List<PlaceCmtScoreVO> pcsVoList;

        public String departureDate; //出发日期
        /**
         * departureDate holds one date and departureDates holds several; they are set
         * independently.
         */
        public List<String> departureDates;
        public List<Notice> listNotice;

        public String fromCity; //出发城市
        /**
         * 价格计算
         */
        public String marketPriceYuan; //原价
        /**
         * A String like marketPriceYuan, so comparing "2999" with "3599" needs both parsed first.
         */
        public String priceYuan; //min 以此算
        public float avgScore;    //平均分数

        /**
         * A single CabinInfo here, while ShipBarnSelectModel holds lists of the same type.
         */
        public CabinInfo cabinInfo;

        public String recommend;
        public String priRefundUrl;

        /**
         * Each offer flag from here down defaults to false when absent.
         */
        public boolean hasDeduction; //是否有积分抵现
        public boolean hasIn; //是否有内部优惠
        public boolean hasBusinessCoupon; // 是否有商家优惠券
        public boolean mobileAlone; // 是否有手机专享
        public boolean hasPromotion; //是否有促销优惠

        public boolean canDeduction;  //是否可抵用
        /**
         * cashRefund is a String, unlike the boolean flags around it.
         */
        public String cashRefund;

    }

    /**
     * Description：邮轮infolist的标签数据
     */
    public class TagItems implements Serializable {

        private static final long serialVersionUID = 2390242773085342462L;
        public String tagType;

        public String color;

        public String desc;

        public String shortDesc;

        public String name;
    }
}
