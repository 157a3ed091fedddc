/*
 * Holds a group-buy product detail response as a tree of serializable holders: the outer object
 * wraps data, data wraps one GrouponInfo, and GrouponInfo carries the flat product fields plus
 * lists of the nested types declared alongside it. None of the types has behavior; every data
 * field is public and is read or written directly. All nested classes are static, so each can be
 * built and serialized without an outer instance.
 */
package com.alsaria.base.bean.base;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GrouponPageInfo extends BaseModel implements Serializable {

    /**
     * Fixed stream version for Java serialization; changing it makes instances serialized under
     * the old value fail to read back with an InvalidClassException.
     */
    private static final long serialVersionUID = 1386554345342640717L;

    /**
     * Null until filled; readers go through data and then groupbuyDetail, so both links need a
     * null check.
     */
    public GrouponPageInfoData data;

    /**
     * Declares no serialVersionUID, so its stream version is computed from the class shape and
     * shifts whenever its members change.
     */
    public static class GrouponPageInfoData implements Serializable {
        public GrouponInfo groupbuyDetail;

    }

    public static class GrouponInfo implements Serializable {

        private static final long serialVersionUID = -1172058548312809647L;

        public String announcement;
        public int baseAdultQuantity;
        public int baseChildQuantity;
        public ArrayList<PropBaseVos> clientProdProductPropBaseVos;
        public ClientQuantity clientQuantity;
        public float discountV200;
        public String wapUrl;
        public String discount;
        public boolean favorite;
        public String marketPrice;
        public String marketPriceYuan;
        public String productId;
        public String productName;
        public String productType;
        public String productTypeV2;
        /**
         * Starts as an empty string rather than null, unlike the other string fields, so it can be
         * compared before anything assigns it.
         */
        public String routeBizType = "";
        public String sellPriceYuan;
        public String smallImage;
        public String largeImage;
        public String subProductType;
        public String suppGoodsId;
        public long combProductId;
        public boolean mobileAlone;
        public boolean packageTypeFlag;
        public String viewJourneyUrl;
        public boolean visa;
        public String visaUrl;
        public boolean isSeckill;
        public String seckillTips;
        public String secKillStartTime;
        public String secKillEndTime;
        public long seckillMillis;
        public boolean defaultTwo;
        public String seckillPk;
        public long secKillEndSeconds;
        public String seq;

        public String remainTimeDesc;
        public String seckillStatus;
        public boolean phoneFlag;


        /**
         * Starts as an empty list, so images can be added with no prior allocation; assigning a
         * new list replaces it.
         */
        public List<String> imageList = new ArrayList<>();

        public String specDate;
        public String payTarget;
        public String branchType;
        public String channelTag;
        public String recommandName;
        /**
         * Two separate tag groups of the same GroupTagItems type; both stay null until assigned.
         */
        public ArrayList<GroupTagItems> firstTagItems;
        public ArrayList<GroupTagItems> secondTagItems;
        public String managerRecommend;
        public String cmtType;
        public boolean combHotelFlag;
        public String cashRefundYuan;
        public String priRefundUrl;
        public String saleId;
        public String saleChannel;
        public String saved;
        public String weiXinShareContent;
        public String weiBoShareContent;
        public String weiXinShareTitle;
        public String offlineTime;
        public float avgScore;
        public String commentCount;
        public String commentGood;
        public String commentObjectId;
        public String zhPaymentTarget;
        public String orderCount;
        public String toDest;
        public String departurePlace;
        public String favourableDesc;
        public ArrayList<PlaceCmtScoreVO> pcsVoList;

        /**
         * Each element is a DetailVoList, which in turn nests a list of DescImageList entries.
         */
        public ArrayList<DetailVoList> prodLineRouteDetailVoList;
        /**
         * PromotionVos declares no data fields, so its elements carry only their type.
         */
        public ArrayList<PromotionVos> promotionVos;

    }

    public static class ContentItems implements Serializable {

        private static final long serialVersionUID = 9056849576425602532L;

        public String mTitle;
        public String mType;
        public String mContent;
    }

    /**
     * Element type of firstTagItems and secondTagItems.
     */
    public static class GroupTagItems implements Serializable {
        private static final long serialVersionUID = 420514140233694517L;
        public String tagType;
        public String name;
        public String desc;
        public String shortDesc;
        public String color;
    }

    public static class DescImageList implements Serializable {

        private static final long serialVersionUID = 5774995942807223346L;

        public String photoId;
        public String fileId;
        public String photoType;
        public String photoUrl;
        public String photoSeq;
        public String photoContent;
    }

    /**
     * Element type of prodLineRouteDetailVoList; its routeDescImageList nests DescImageList
     * entries, giving three levels from GrouponInfo down to a single image.
     */
    public static class DetailVoList implements Serializable {


        private static final long serialVersionUID = -1984587499965552248L;

        public String nDay;
        public ArrayList<DescImageList> routeDescImageList;
        public String title;
        public String content;
        public String breakfastDesc;
        public String lunchDesc;
        public String dinnerDesc;
        public String stayDesc;
        public String trafficType;
        public String trafficOther;
    }


    public static class PromotionVos implements Serializable {


        private static final long serialVersionUID = -8782865961878568533L;
    }

    /**
     * Element type of clientProdProductPropBaseVos.
     */
    public static class PropBaseVos implements Serializable {

        private static final long serialVersionUID = -7699194833556083779L;

        public String name;
        public String code;
        public String value;
        public String url;
        public String productId;
    }

}
