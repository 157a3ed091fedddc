/*
 * Holds one page of travel product results, with paging strings and a list of entries, and
 * converts an entry into a CrumbInfoModel.Info. Paging values are kept as strings, so callers must
 * parse them to compare pages.
 */
package com.alsaria.resource.other;

import com.alsaria.android.foundation.bean.CrumbInfoModel;

import java.util.List;

/**
 * 出境的model
 */
public class TravelingAbroadBean {

    public String code;
    public String version;
    public String nextPage;
    public String currentPage;
    public List<DatasBean> datas;

    public static class DatasBean {
        public int productId;
        public String name;
        public String toProductType;
        public String url;
        public String images;
        public String content;
        public String price;
        public String cityName;
        public String cashBack;
        public String marketPrice;
        public String star;
        public String salesLabel;
        public String distanceStr;
        public boolean orderTodayAble;
        public String keyword;
        public String stationId;
        public String productLabel;
        public String[] tagNames;
        public String commentGood;
        public boolean promotionFlag;
        public boolean recommend;
        public String type;
        public String hotelDetailUrl;
        public String title;
        public String checkInInfo;
        public boolean hasBuyPresent;
        public String firstDestName;
        public String departure;
        public String provinceName;
        public boolean forPhone;
        public String search_type;

        public String city;



        /**
         * Always returns a new Info; for a null entity it is returned with no fields set rather
         * than null. The int productId becomes text, so 123 becomes "123".
         */
        public static CrumbInfoModel.Info covert2InfoModel(DatasBean entity) {
            CrumbInfoModel.Info info = new CrumbInfoModel.Info();
            if (entity != null) {
                info.setObject_id(String.valueOf(entity.productId));
                // Copies the type first, then overwrites "ticket" with "place". Any other value,
                // including null, passes through unchanged, because equals is called on the
                // literal.
                info.setType(entity.type);
                if("ticket".equals(entity.type)){
                    info.setType("place");
                }
                info.setProductDestId(entity.stationId);
                info.setToProductType(entity.toProductType);
                info.setTitle(entity.name);
                info.setPrice(entity.price);
                info.setMarket_price(entity.marketPrice);
                info.setLarge_image(entity.images);
                info.setUrl(entity.url);
                info.setContent(entity.content);
                info.setKeyword(entity.keyword);
                // cityName feeds both the destination name and the city name of the Info.
                info.setDestName(entity.cityName);
                info.setProductTypeStr(entity.productLabel);
                info.setBack_word1(entity.salesLabel);
                info.setCityName(entity.cityName);
                info.setSearch_type(entity.search_type);
                // The array reference is shared, so later edits to its elements show in both
                // objects.
                info.tagNames = entity.tagNames;
                info.checkInInfo = entity.checkInInfo;


            }
            return info;
        }

    }
}
