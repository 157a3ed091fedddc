/*
 * Plain data holders for a group-buy or flash-sale product detail. GrouponPageInfo carries data,
 * and data.groupbuyDetail is a GrouponInfo holding the product's prices, comment figures,
 * flash-sale timing and share texts. GrouponInfo also holds nested lists of route days, tags,
 * property items and promotions. No class here has behaviour: every value is a public field that
 * callers read and write directly. Most values, prices included, are kept as strings, so any
 * arithmetic or comparison must parse them first.
 */
package com.tellevio.android.groupon.model;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.resource.client.ClientRouteProductVo;
import com.alsaria.base.bean.base.PlaceCmtScoreVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The detail sits two levels down at data.groupbuyDetail, so a reader has to check data for null
 * before reaching groupbuyDetail.
 */
public class GrouponPageInfo extends BaseModel implements Serializable {
    private static final long serialVersionUID = 1386554345342640717L;
    public GrouponPageInfoData data;

    /**
     * Flat bag of the product's fields. Price, count and date values are strings, while avgScore,
     * discountV200 and the time counters are numeric.
     */
    public static class GrouponInfo implements Serializable {
        private static final long serialVersionUID = -1172058548312809647L;

        public String productId;
        public String productName;
        public String marketPrice;
        public String marketPriceYuan;
        public String sellPriceYuan;
        public String discount;
        public String cashRefundYuan;
        public String largeImage;
        public String smallImage;

        public String commentCount;
        public String commentGood;
        public float avgScore;

        public String announcement;//超值卖点
        public String managerRecommend;//经理推荐

        public String orderCount;
        public String offlineTime;//过期时间
        /**
         * Units differ between the timing fields: this one is milliseconds and secKillEndSeconds
         * is seconds, so 90 seconds appears here as 90000. Convert before comparing them.
         */
        public long   seckillMillis;//秒杀的毫秒数
        public String secKillEndTime;//秒杀的结束时间
        public String secKillStartTime;//秒杀的开始时间
        public String specDate;

        public String saved;

        public boolean favorite;
        public ArrayList<PlaceCmtScoreVO> pcsVoList;

        /**
         * Starts as an empty list, so a freshly built object can be iterated without a null check
         * unless something later assigns null.
         */
        public List<String> imageList = new ArrayList<String>();
        public String departurePlace;
        public String toDest;

        //判断是否有独立的手机号码标识
        public boolean phoneFlag;
        public boolean mobileAlone;
        public String saleId;

        public String cmtType;
        public String commentObjectId;

        public String payTarget;//定金支付，全款支付
        public String zhPaymentTarget;//转化后定金支付，全款支付

        public String suppGoodsId;//支付需要的supp_goods_Id
        public String channelTag;//支付平台

        public String seq; //是否通过余位查 1 通过余位查 0通过库存查

        public ArrayList<DetailVoList> prodLineRouteDetailVoList;
        public boolean visa;
        public String visaUrl;
        public boolean defaultTwo;
        public String saleChannel;
        public String branchType;//分类
        public ArrayList<PropBaseVos> clientProdProductPropBaseVos;
        public ClientRouteProductVo.ClientQuantity clientQuantity;
        public String seckillStatus;//秒杀状态
        public String seckillPk;//跳转到详情页用到的pk
        public ArrayList<PromotionVos> promotionVos;
        public String productType;

        //当前距离结束秒杀时间,秒为单位
        public long secKillEndSeconds;

        /**
         * 是否为秒杀团标识
         */
        public boolean isSeckill;

        public ArrayList<GroupTagItems> firstTagItems;
        public ArrayList<GroupTagItems> secondTagItems;

        //秒杀剩余时间文案
        public String remainTimeDesc;
        public long combProductId;
        public boolean combHotelFlag;
        public boolean packageTypeFlag;
        public String productTypeV2;
        public String recommandName;//标签

        public int baseAdultQuantity;
        public int baseChildQuantity;
        public String subProductType;

        public float discountV200; // 折扣

        public String favourableDesc; // 秒杀团优惠描述


        /**
         * Defaults to an empty string rather than null, so calling equals on it from a fresh
         * object does not throw.
         */
        public String routeBizType = "";

        public String priRefundUrl;

        public String wapUrl;
        public String viewJourneyUrl;

        public String weiBoShareContent;
        public String weiXinShareContent;
        public String weiXinShareTitle;

        public String seckillTips; // 秒杀自由行降价锁定描述
    }

    /**
     * A title, content and type triple; no other class here references it.
     */
    public static class ContentItems implements Serializable {
        private static final long serialVersionUID = 9056849576425602532L;

        public String mTitle;
        public String mContent;
        public String mType;
    }

    /**必要信息*/
    public static class PropBaseVos implements Serializable {
        private static final long serialVersionUID = -7699194833556083779L;

        public String code;
        public String name;
        public String value;
        public String url;
        public String productId;
    }

    /**
     * One day of a route itinerary, with its meal, stay and traffic texts and the photos for that
     * day in routeDescImageList.
     */
    public static class DetailVoList implements Serializable {
        private static final long serialVersionUID = -1984587499965552248L;

        public String nDay;
        public String title;
        public String content;
        public String lunchDesc;
        public String stayDesc;
        public String breakfastDesc;
        public String dinnerDesc;
        public String trafficType;
        public String trafficOther;

        public ArrayList<DescImageList> routeDescImageList;
    }

    public static class DescImageList implements Serializable{
        private static final long serialVersionUID = 5774995942807223346L;

        public String photoId;
        public String photoUrl;
        public String photoSeq;
        public String photoType;
        public String photoContent;
        public String fileId;
    }

    public static class GroupTagItems implements Serializable{
        private static final long serialVersionUID = 420514140233694517L;

        public String tagType;
        public String name;
        public String desc;//标签文案--用户自定义
        public String color;
        public String shortDesc;
    }
    /**
     * Declares no fields, so list elements carry nothing beyond their type and the list size.
     */
    public static class PromotionVos implements Serializable{
        private static final long serialVersionUID = -8782865961878568533L;
    }
    /**
     * Holds the single detail object and is the only field of GrouponPageInfo.data.
     */
    public static class GrouponPageInfoData implements Serializable {
        public GrouponInfo groupbuyDetail;
    }


}
