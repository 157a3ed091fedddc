/*
 * Response model for a group-buy or seckill detail. code and message sit at the top, and data
 * wraps one GroupBuyDetail holding product identity, prices, instalments, images, stock, departure
 * and dates, seckill and reminder state, share texts, and nested lists of activities, properties,
 * departures, packages and cabin info. PropertiesV2 is also returned through PropertiesV2Model and
 * PropertiesV2Data, so one notes type serves both paths. The outer model implements Serializable
 * directly and does not extend BaseModel.
 */
package com.alsaria.special.model;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.uikit.lvbaitiao.InstalmentDesc;
import com.alsaria.base.bean.ProductTagModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 【专题】团购/秒杀详情的返回Model: 产品、售价、秒杀与提醒状态、分享文案、套餐与说明
 */
public class SpecialDetailModel implements Serializable {
    /** "1" 为成功 */
    private String code;
    private String message;
    /**
     * data is public, while code and message have getters only. Readers reach the detail as
     * data.getGroupBuyDetail(), and either step may be null if it was unset.
     */
    public SpecialDetailData data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Only wraps the detail, adding one level between data and the product fields.
     */
    public static class SpecialDetailData implements Serializable {
        private GroupBuyDetail groupBuyDetail;

        public GroupBuyDetail getGroupBuyDetail() {
            return groupBuyDetail;
        }
    }

    /**
     * Most fields are public, while the nested lists and cabin info are private behind getters.
     * clientDestVo is public and also has a getter, and both read the same field.
     */
    public static class GroupBuyDetail implements Serializable {
        public String productId;
        public String suppGoodsId;
        public String branchType;
        public String productName;
        /** TICKET, ROUTE 或 CRUISE */
        public String productType;
        public String productTypeV2;
        public String producTourtType;
        public String routeBizType;
        /**
         * bizCategoryId is an int and combProductId a long, so an unset value reads as 0 rather
         * than null, unlike the string fields.
         */
        public int bizCategoryId;
        public String subCategoryId;
        public String cmCategoryName;
        public String cmProductRangeType;
        public String bu;
        public String buName;
        public long combProductId;
        /**
         * combTicketGoodsIds holds bare ids, while combGoodsVos holds id and name pairs for the
         * combined goods.
         */
        public List<String> combTicketGoodsIds;
        public ArrayList<CombGoodsVo> combGoodsVos;
        public boolean combHotelFlag;
        public boolean packageTypeFlag;
        public boolean phoneFlag;
        /**
         * Prices here are strings, so they must be parsed before any arithmetic. ProdGroupDateVo's
         * price is noted as fen.
         */
        public String sellPriceYuan;
        public String marketPriceYuan;
        public String instalmentPrice;
        public boolean instalmentDisplayFlag;
        public List<InstalmentDesc> instalmentDescList;
        public String smallImage;
        public List<String> imageList;
        public List<ProductTagModel> secondTagItems;
        public int orderCount;
        /**
         * stockCount is a double while orderCount is an int, so mind the types when comparing
         * them.
         */
        public double stockCount;
        public String departurePlace;
        public String departurePlaceId;
        public String fromPlaceId;
        public String address;
        public String specDate;
        public int baseAdultQuantity;
        public int baseChildQuantity;
        public ClientQuantity clientQuantity;
        public ClientDestVo clientDestVo;
        public List<ProdGroupDateVo> prodGroupDateVoList;
        public List<ProdLineRouteDetailVoList> prodLineRouteDetailVoList;
        public String announcement;
        public String managerRecommend;
        public String contactsAccount;
        public String chooseRoomUrl;
        public String viewJourneyUrl;
        public String shipName;
        public boolean visa;
        public String visaUrl;
        public boolean favorite;
        public boolean firstBuyFlg;
        public boolean displayFirstBuyFlg;
        /** 秒杀 */
        public boolean ifSeckill;
        public String seckillPk;
        public String seckillStatus;
        public long seckillMillis;
        public long secKillEndSeconds;
        public String groupbuyStatus;
        public String buttonText;
        public String saleId;
        public String saleChannel;
        /** 提醒: 状态、提醒时间、文案与提前的秒数 */
        public String remindStatus;
        public String remindTime;
        public String remindNote;
        /**
         * reminSeconds is a string: parse it before arithmetic, and an empty or missing value will
         * not parse.
         */
        public String reminSeconds;
        /** 分享 */
        public String wapUrl;
        public String weiChatUrl;
        public String weiXinShareTitle;
        public String weiXinShareContent;
        public String weChatMomentsShareTitle;
        public String weiBoShareContent;
        public String qQShareTitle;
        public String qQShareContent;
        public String shortMessageShareContent;
        private PropertiesV2 propertiesV2;
        private List<ClientProdActivityVos> clientProdActivityVos;
        private List<ClientProdProductPropBaseVos> clientProdProductPropBaseVos;
        private List<GroupbuyDepartureInfo> departures;
        private List<RopSellPackageShort> ropSellPackageShort;
        private ShipCabinInfo shipCabinInfo;

        public PropertiesV2 getPropertiesV2() {
            return propertiesV2;
        }

        public ClientDestVo getClientDestVo() {
            return clientDestVo;
        }

        public List<ClientProdActivityVos> getClientProdActivityVos() {
            return clientProdActivityVos;
        }

        public List<ClientProdProductPropBaseVos> getClientProdProductPropBaseVos() {
            return clientProdProductPropBaseVos;
        }

        public List<GroupbuyDepartureInfo> getDepartures() {
            return departures;
        }

        public List<RopSellPackageShort> getRopSellPackageShort() {
            return ropSellPackageShort;
        }

        public ShipCabinInfo getShipCabinInfo() {
            return shipCabinInfo;
        }
    }

    /** 活动 */
    public static class ClientProdActivityVos implements Serializable {
        public String actTheme;
        public String actUrl;
    }

    /** 组合门票中的一个商品 */
    public static class CombGoodsVo implements Serializable {
        public String goodsId;
        public String goodsName;
    }

    /** 费用说明 */
    public static class Cost implements Serializable {
        public String priceIncludes;
        public String beforeTralNotice;
        public String importantTips;
        public String refundNotice;
    }

    /** 产品特色: light_spot 亮点, description 介绍 */
    public static class Feature implements Serializable {
        private String code;
        private String value;

        public String getCode() {
            return code;
        }

        public String getValue() {
            return value;
        }
    }

    public static class ImageList implements Serializable {
        /**
         * A single photo URL, used as the element type of both ViewSpots' and ShipCabinInfo's
         * image lists.
         */
        public String photoUrl;
    }

    /** 团期: 日期与价格(分) */
    public static class ProdGroupDateVo implements Serializable {
        private String specDate;
        private String departureDate;
        /**
         * price is a string in fen: for example, 129900 fen divided by 100 is 1299.00 yuan.
         */
        private String price;

        public String getSpecDate() {
            return specDate;
        }

        public String getDepartureDate() {
            return departureDate;
        }

        public String getPrice() {
            return price;
        }
    }

    /** 产品的说明: 须知、费用、特色与景点 */
    public static class PropertiesV2 implements Serializable {
        /**
         * noticeList and cost are public fields, while importantNotice, features and viewSpots are
         * private with getters. cost is a list even though one Cost already holds four text
         * sections.
         */
        public List<ListNotice> noticeList;
        public List<Cost> cost;
        private List<ListNotice> importantNotice;
        private List<Feature> features;
        private List<ViewSpots> viewSpots;

        public List<ListNotice> getImportantNotice() {
            return importantNotice;
        }

        public List<Feature> getFeatures() {
            return features;
        }

        public List<ViewSpots> getViewSpots() {
            return viewSpots;
        }
    }

    /** 单独请求产品说明的返回 */
    public static class PropertiesV2Model extends BaseModel {
        /**
         * Unlike the outer model, this wrapper extends BaseModel and nests the notes one level
         * deeper, in PropertiesV2Data.
         */
        private PropertiesV2Data data;

        public PropertiesV2Data getData() {
            return data;
        }
    }

    public static class PropertiesV2Data implements Serializable {
        private PropertiesV2 propertiesV2;

        public PropertiesV2 getPropertiesV2() {
            return propertiesV2;
        }
    }

    public static class ViewSpots implements Serializable {
        private String spotName;
        private String spotDesc;
        private List<ImageList> imageList;

        public String getSpotName() {
            return spotName;
        }

        public String getSpotDesc() {
            return spotDesc;
        }

        public List<ImageList> getImageList() {
            return imageList;
        }
    }

    /** 邮轮舱房 */
    public static class ShipCabinInfo implements Serializable {
        /**
         * Area, deck and occupant count are strings, so parse them before any numeric use.
         */
        public String productId;
        public String branchName;
        public List<ImageList> branchImageList;
        public String area;
        public String deckFloor;
        public String occupantNumer;
        public String cabinDescription;
    }
}
