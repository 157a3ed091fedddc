/*
 * Paged list response whose entries describe products with prices, labels, images, departure city
 * and tags. covert2InfoModel copies selected fields of one entry into a new CrumbInfoModel.Info.
 */
package com.alsaria.route.bean;

import com.alsaria.android.foundation.bean.CrumbInfoModel;

import java.util.ArrayList;
import java.util.List;

public class TravelingAbroadBean {

    /**
     * Status code, page markers and version all arrive as strings, and nothing here converts them.
     */
    public String code;
    public String currentPage;
    public String nextPage;
    public String version;
    public List<DatasBean> datas;

    /**
     * Static nested class, so entries can be built without an outer TravelingAbroadBean.
     */
    public static class DatasBean {
        //        productId 商品id
        public String productId;
        //        subject 主题
        public String subject;
        //        toProductType 跳转类型
        public String toProductType;
        //        type 商品类型
        public String type;
        //                url 跳转路由方法地址
        public String url;
        //        name 商品名称
        public String name;
        //        商品的价格
        public String price;
        //        门市价
        public String marketPrice;
        //        销量标签
        public String salesLabel;
        public String star;
        //        商品类型标签
        public String  productLabel;
        public String  cashBack;
        //        展示图片
        public String images;
        //        city	出发地
        public String city;
        //        cityName	出发地名称
        public String cityName;

        public List<String> destNameList;
        public String keyword;
        public String search_type;
        public String provinceName;
        public boolean orderTodayAble;
        public boolean promotionFlag;
        public String stationId;
        public String firstDestName;
        public String content;
        public String checkInInfo;
        public String departure;
        public boolean forPhone;
        public String virtualSaleQuantity;
        public String hotelDetailUrl;
        public boolean recommend;
        public String commentGood;
        public String distanceStr;
        public boolean hasBuyPresent;
        /**
         * Starts as an empty list rather than null, and covert2InfoModel hands this same list
         * reference to the Info.
         */
        public List<String> tagNames= new ArrayList<String>();
        //生成数据模型
        public static CrumbInfoModel.Info covert2InfoModel(DatasBean datasBean) {
            // A null entry still returns a fresh Info with nothing copied, so the result is never
            // null.
            CrumbInfoModel.Info infoModel = new CrumbInfoModel.Info();
            if (datasBean == null) return infoModel;
            // productId fills both the object id and the product id.
            infoModel.setObject_id(datasBean.productId);
            infoModel.setProductId(datasBean.productId);
            infoModel.setType(datasBean.type);
            // An entry typed ticket is relabelled place, and every other type is copied unchanged,
            // so hotel stays hotel.
            if ("ticket".equals(datasBean.type)) {
                infoModel.setType("place");
            }
            infoModel.setProductDestId(datasBean.stationId);
            infoModel.setToProductType(datasBean.toProductType);
            infoModel.setTitle(datasBean.name);
            infoModel.setPrice(datasBean.price);
            infoModel.setMarket_price(datasBean.marketPrice);
            infoModel.setLarge_image(datasBean.images);
            infoModel.setUrl(datasBean.url);
            infoModel.setContent(datasBean.content);
            infoModel.setKeyword(datasBean.keyword);
            // cityName is written to both destName and cityName, while firstDestName and
            // destNameList are not used.
            infoModel.setDestName(datasBean.cityName);
            infoModel.setProductTypeStr(datasBean.productLabel);
            infoModel.setBack_word1(datasBean.salesLabel);
            infoModel.setCityName(datasBean.cityName);
            infoModel.setSearch_type(datasBean.search_type);
            // These two are assigned as fields directly, and the tag list is shared rather than
            // copied, so a later edit to either list shows in both.
            infoModel.tagNames = datasBean.tagNames;
            infoModel.checkInInfo = datasBean.checkInInfo;

            return infoModel;
        }

    }
}
