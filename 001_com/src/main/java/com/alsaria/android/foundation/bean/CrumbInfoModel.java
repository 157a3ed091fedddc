/*
 * Reply model for CMS content that inherits the envelope fields (code, message and the rest) from
 * BaseModel. The reply holds a list of Datas blocks, and each block holds a list of Info entries;
 * these private lists have no setters, so nothing in this class assigns them. Info is a wide,
 * mutable entry: clone gives a shallow copy, and copy uses reflection to write every instance
 * field of one entry over another's.
 */
package com.alsaria.android.foundation.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * CMS content (the "bullet" getInfos interface and the like): blocks (datas) by tag code, each with
 * its entries (infos).
 */
public class CrumbInfoModel extends BaseModel {
    /**
     * Has no initializer, so it is null until filled from outside the shown methods; callers check
     * it before looping.
     */
    private List<Datas> datas;

    public List<Datas> getDatas() {
        return datas;
    }

    /**
     * Returns the same list as getDatas under a second name, so a change made through one is seen
     * through the other.
     */
    public List<Datas> getData() {
        return datas;
    }

    public static class Datas implements Serializable {
        private String tag_code;
        private String tag_name;
        /**
         * A primitive that starts as false, so a block whose flag was never set reads as not being
         * the last page.
         */
        private boolean isLastPage;
        private List<Info> infos;

        public String getTag_code() {
            return tag_code;
        }

        /**
         * A second name for tag_code that returns the same value as getTag_code.
         */
        public String getTagCode() {
            return tag_code;
        }

        public String getTag_name() {
            return tag_name;
        }

        public boolean isLastPage() {
            return isLastPage;
        }

        /**
         * Returns the stored list itself, so a caller that edits it changes the block.
         */
        public List<Info> getInfos() {
            return infos;
        }
    }

    /**
     * Implements Cloneable so that Object.clone, called in clone below, copies the entry instead
     * of throwing CloneNotSupportedException.
     */
    public static class Info implements Serializable, Cloneable {
        private String active_image;
        private String active_status;
        private String active_url;
        private String back_word1;
        private String back_word2;
        private String back_word3;
        private String back_word4;
        private String back_word5;
        private String begin_time;
        private String end_time;
        private String cityName;
        private String content;
        private String destName;
        private String distanceStr;
        private String fromDest;
        private String fromDestId;
        private String image;
        /**
         * imageRatio, price, market_price and the other numeric-looking values are held as text,
         * so callers parse them and must handle null or malformed strings.
         */
        private String imageRatio;
        private String ipad_image;
        private String keyword;
        private String keyword_type;
        private String large_image;
        private String market_price;
        private String object_id;
        private String pindao;
        private String price;
        private String productDestId;
        private String productId;
        private String productTypeStr;
        private String search_type;
        private String sub_object_id;
        private String title;
        private String toProductType;
        private String type;
        private String url;
        /**
         * Public, with a setter but no getter, so callers read the field directly; it is 0 until
         * set.
         */
        public int cashBack;
        /**
         * Its setter is setIsMoreObject and its getter is isMoreObject; it starts false.
         */
        private boolean isMoreObject;
        private boolean emptyObject;

        /**
         * The public fields below have no accessors and are read and written directly. They start
         * as null, false or 0, except tagNames.
         */
        public String name;
        public String activity;
        public boolean blankTag;
        public String categoryName;
        public String firstCategoryName;
        public String secondCategoryName;
        public String checkInInfo;
        public String comeFrom;
        public String commentGood;
        public String commentNum;
        public String commentScore;
        public String destDistrictName;
        public String distance;
        public String districtName;
        public String mainDestName;
        public String diyTags;
        public boolean forPhone;
        public String groupPrice;
        public String teamNumber;
        public boolean hasSameNameDistrict;
        public String hotelDetailUrl;
        public String images;
        public boolean isHotSearch;
        public boolean isRN;
        /**
         * A plain int that is 0 until set; nothing here keeps it in step with the entry's place in
         * infos.
         */
        public int itemIndex;
        public String legoTitle;
        public String level;
        public boolean orderTodayAble;
        public boolean promotionFlag;
        public boolean recommend;
        public String reduction;
        public String scanCount;
        public String star;
        public String subChannel;
        /**
         * subjectName, tagName and tagNames are mutable containers, and clone and copy share them
         * between entries rather than duplicating them.
         */
        public String[] subjectName;
        public String tabName;
        public List<String> tagName;
        /**
         * The only initialised field: a new Info has an empty tagNames list ready to add to, while
         * tagName starts null.
         */
        public List<String> tagNames = new ArrayList<>();
        public String userAvatarImage;
        public String userName;
        public String videoUrl;

        public String getActive_image() {
            return active_image;
        }

        public void setActive_image(String active_image) {
            this.active_image = active_image;
        }

        public String getActive_status() {
            return active_status;
        }

        public void setActive_status(String active_status) {
            this.active_status = active_status;
        }

        public String getActive_url() {
            return active_url;
        }

        public void setActive_url(String active_url) {
            this.active_url = active_url;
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

        public String getBack_word3() {
            return back_word3;
        }

        public void setBack_word3(String back_word3) {
            this.back_word3 = back_word3;
        }

        public String getBack_word4() {
            return back_word4;
        }

        public void setBack_word4(String back_word4) {
            this.back_word4 = back_word4;
        }

        public String getBack_word5() {
            return back_word5;
        }

        public void setBack_word5(String back_word5) {
            this.back_word5 = back_word5;
        }

        /**
         * begin_time, end_time, fromDest and ipad_image have setters only, and no method in this
         * class reads them back.
         */
        public void setBegin_time(String begin_time) {
            this.begin_time = begin_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getDestName() {
            return destName;
        }

        public void setDestName(String destName) {
            this.destName = destName;
        }

        public String getDistanceStr() {
            return distanceStr;
        }

        public void setDistanceStr(String distanceStr) {
            this.distanceStr = distanceStr;
        }

        public void setFromDest(String fromDest) {
            this.fromDest = fromDest;
        }

        public String getFromDestId() {
            return fromDestId;
        }

        public void setFromDestId(String fromDestId) {
            this.fromDestId = fromDestId;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getImageRatio() {
            return imageRatio;
        }

        public void setImageRatio(String imageRatio) {
            this.imageRatio = imageRatio;
        }

        public void setIpad_image(String ipad_image) {
            this.ipad_image = ipad_image;
        }

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public String getKeyword_type() {
            return keyword_type;
        }

        public void setKeyword_type(String keyword_type) {
            this.keyword_type = keyword_type;
        }

        public String getLarge_image() {
            return large_image;
        }

        public void setLarge_image(String large_image) {
            this.large_image = large_image;
        }

        public String getMarket_price() {
            return market_price;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public String getObject_id() {
            return object_id;
        }

        public void setObject_id(String object_id) {
            this.object_id = object_id;
        }

        public String getPindao() {
            return pindao;
        }

        public void setPindao(String pindao) {
            this.pindao = pindao;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getProductDestId() {
            return productDestId;
        }

        public void setProductDestId(String productDestId) {
            this.productDestId = productDestId;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getProductTypeStr() {
            return productTypeStr;
        }

        public void setProductTypeStr(String productTypeStr) {
            this.productTypeStr = productTypeStr;
        }

        public String getSearch_type() {
            return search_type;
        }

        public void setSearch_type(String search_type) {
            this.search_type = search_type;
        }

        /**
         * sub_object_id has a getter but no setter, so apart from copy, nothing in this class
         * changes it.
         */
        public String getSub_object_id() {
            return sub_object_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getToProductType() {
            return toProductType;
        }

        public void setToProductType(String toProductType) {
            this.toProductType = toProductType;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setCashBack(int cashBack) {
            this.cashBack = cashBack;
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

        /**
         * Returns Object.clone's field-by-field copy. Strings and primitives are independent
         * afterwards, but lists and arrays are shared, so adding a tag to the clone's tagNames
         * also shows in the original's. CloneNotSupportedException cannot occur because the class
         * implements Cloneable, but callers must still handle the declared exception.
         */
        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        /** copies every field of this entry into target */
        public void copy(Info target) {
            // Walks the fields declared on Info itself, not on getClass(), so fields added in a
            // subclass are not copied. The copy is shallow: target ends up sharing this entry's
            // lists and arrays.
            for (java.lang.reflect.Field field : Info.class.getDeclaredFields()) {
                // Static fields belong to the class, not to an entry, and setting a static final
                // one would throw, so they are skipped.
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    // Works on private fields without setAccessible because the caller is Info
                    // itself. A null target makes set throw NullPointerException, and a final
                    // instance field added later would make it throw IllegalAccessException.
                    field.set(target, field.get(this));
                } catch (IllegalAccessException e) {
                    // Turns the checked exception into an unchecked one, so copy needs no throws
                    // clause; fields already written to target stay changed.
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
