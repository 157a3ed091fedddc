package com.alsaria.base.bean.base;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the CMS info call: groups (Datas, one per tag) of content items (Info).
 */
public class CrumbInfoModel extends BaseModel {
    private List<Datas> datas;

    public List<Datas> getDatas() {
        return datas;
    }

    public static class Datas implements Serializable {
        private String tag_code;
        private String tag_name;
        private List<Info> infos;

        public String getTag_code() {
            return tag_code;
        }

        public String getTag_name() {
            return tag_name;
        }

        public List<Info> getInfos() {
            return infos;
        }
    }

    public static class Info implements Serializable {
        public String name;
        private String large_image;
        private String title;
        private String content;
        private String keyword;
        private String productTypeStr;
        private String price;
        private String cityName;
        private String type;
        private String image;
        private String market_price;
        private String back_word1;
        private String back_word2;
        private String back_word5;
        private String pindao;
        private String url;
        private String object_id;
        private String productDestId;
        private String toProductType;
        private String destName;
        private String search_type;
        private boolean isMoreObject;
        private boolean emptyObject;

        public String getLarge_image() {
            return large_image;
        }

        public void setLarge_image(String large_image) {
            this.large_image = large_image;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public String getProductTypeStr() {
            return productTypeStr;
        }

        public void setProductTypeStr(String productTypeStr) {
            this.productTypeStr = productTypeStr;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getMarket_price() {
            return market_price;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public String getBack_word1() {
            return back_word1;
        }

        public void setBack_word1(String back_word1) {
            this.back_word1 = back_word1;
        }

        public String getBack_word2() {
            return back_word2;
        }

        public void setBack_word2(String back_word2) {
            this.back_word2 = back_word2;
        }

        public String getBack_word5() {
            return back_word5;
        }

        public void setBack_word5(String back_word5) {
            this.back_word5 = back_word5;
        }

        public String getPindao() {
            return pindao;
        }

        public void setPindao(String pindao) {
            this.pindao = pindao;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getObject_id() {
            return object_id;
        }

        public void setObject_id(String object_id) {
            this.object_id = object_id;
        }

        public String getProductDestId() {
            return productDestId;
        }

        public void setProductDestId(String productDestId) {
            this.productDestId = productDestId;
        }

        public String getToProductType() {
            return toProductType;
        }

        public void setToProductType(String toProductType) {
            this.toProductType = toProductType;
        }

        public String getDestName() {
            return destName;
        }

        public void setDestName(String destName) {
            this.destName = destName;
        }

        public String getSearch_type() {
            return search_type;
        }

        public void setSearch_type(String search_type) {
            this.search_type = search_type;
        }

        public boolean isMoreObject() {
            return isMoreObject;
        }

        public void setIsMoreObject(boolean isMoreObject) {
            this.isMoreObject = isMoreObject;
        }

        public boolean isEmptyObject() {
            return emptyObject;
        }

        public void setEmptyObject(boolean emptyObject) {
            this.emptyObject = emptyObject;
        }
    }
}
