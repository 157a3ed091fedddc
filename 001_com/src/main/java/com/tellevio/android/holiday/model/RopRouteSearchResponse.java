/*
 * Carries the result of a route search: the response wraps one RopRouteSearchData, which holds the
 * last-page flag, the sort conditions and the list of RopRouteSearchBean routes. Both nested types
 * are non-static inner classes, so each instance is tied to an enclosing response object. Java
 * serialization of a nested object therefore also writes that enclosing response. The route bean
 * mixes private fields behind getters and setters with public fields that are written directly.
 * Prices, comment counts and visit days are kept as strings, while cash back is a double.
 */
package com.tellevio.android.holiday.model;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.base.bean.RopGroupbuyQueryConditions;

import java.io.Serializable;
import java.util.List;

public class RopRouteSearchResponse extends BaseModel implements
        Serializable
{

    /**
     * Fixed version id, so serialized responses stay readable as long as the class layout stays
     * compatible; changing it makes earlier serialized forms fail to load.
     */
    private static final long serialVersionUID = 3422071819208012227L;
    /**
     * Null until setData is called or a parser fills it, so callers of getData must handle null
     * before reaching the route list.
     */
    private RopRouteSearchData data;
    
    public RopRouteSearchData getData()
    {
        return data;
    }
    
    
    public void setData( RopRouteSearchData data )
    {
        this.data = data;
    }
    
    /**
     * Non-static, so it can only be created through an existing response instance, as in
     * response.new RopRouteSearchData(), and it keeps a hidden reference to that response.
     */
    public class RopRouteSearchData implements Serializable
    {
        private static final long serialVersionUID = 6388060871219615213L;
        /** 是否最后一页，true是，false否 */
        private boolean lastPage;
        /** 排序规则 */
        private List<RopGroupbuyQueryConditions> conditionsList;
        /** 线路列表 */
        private List<RopRouteSearchBean> routeList;
        
        /**
         * Returns the stored list itself, so changes the caller makes show up in this object; it
         * is null when no routes were set.
         */
        public List<RopRouteSearchBean> getRouteList()
        {
            return routeList;
        }
        
        
        public void setRouteList( List<RopRouteSearchBean> routeList )
        {
            this.routeList = routeList;
        }
        
        
        public List<RopGroupbuyQueryConditions> getConditionsList()
        {
            return conditionsList;
        }
        
        
        public void setConditionsList( List<RopGroupbuyQueryConditions> conditionsList )
        {
            this.conditionsList = conditionsList;
        }
        
        
        /**
         * Primitive flag, so an unset value reads as false, meaning not the last page.
         */
        public boolean isLastPage()
        {
            return lastPage;
        }
        
        
        public void setLastPage( boolean lastPage )
        {
            this.lastPage = lastPage;
        }
    }
    
    /**
     * Also a non-static inner class; implementing Cloneable lets clone below copy it without
     * CloneNotSupportedException being thrown.
     */
    public class RopRouteSearchBean implements Serializable, Cloneable
    {

        /** serialVersionUID */
        private static final long serialVersionUID = -3883462709619869238L;

        /**
         * Primitive double, so an absent value reads as 0.0 rather than null, unlike the string
         * fields beside it.
         */
        private double cashBack;

        private String cmtNum;

        private String commentGood;

        private String coupon;

        private String fromDest;

        /**
         * Prices are held as strings, so any arithmetic or comparison needs parsing first, and a
         * null or non-numeric value must be handled at that point.
         */
        private String marketPrice;

        private String middleImage;

        private String outingNum;

        private String productId;

        private String productName;

        private String productType;

        /**
         * Like recommend and hasBuyPresent, this is a primitive boolean that defaults to false
         * when never set.
         */
        private boolean promotionFlag;

        private String sellPrice;

        private String smallImage;

        private String tagsDescript;

        private String tagsGroup;

        private String toDest;

        private String topic;

        private String visitDay;

        private boolean recommend;

        /**
         * The tag, tag name and promotion type lists are passed by reference through their getters
         * and setters and may be null.
         */
        private List<String> tags;
        
        private List<String> tagNames;
        
        private List<String> promotionTypes;
        
        private String routeProductType;

        private String routeDataFrom;
        private String productDestId;
        
        private String checkInInfo;
        
        public String getOutingNum()
        {
            return outingNum;
        }
        
        public void setOutingNum( String outingNum )
        {
            this.outingNum = outingNum;
        }

        
        
        public String getRouteDataFrom()
        {
            return routeDataFrom;
        }

        
        public void setRouteDataFrom( String routeDataFrom )
        {
            this.routeDataFrom = routeDataFrom;
        }

        
        public String getRouteProductType()
        {
            return routeProductType;
        }

        
        public void setRouteProductType( String routeProductType )
        {
            this.routeProductType = routeProductType;
        }

        
        public String getCheckInInfo()
        {
            return checkInInfo;
        }

        
        public void setCheckInInfo( String checkInInfo )
        {
            this.checkInInfo = checkInInfo;
        }

        public List<String> getPromotionTypes()
        {
            return promotionTypes;
        }
        
        
        public void setPromotionTypes( List<String> promotionTypes )
        {
            this.promotionTypes = promotionTypes;
        }

        
        public List<String> getTagNames()
        {
            return tagNames;
        }

        
        public void setTagNames( List<String> tagNames )
        {
            this.tagNames = tagNames;
        }

        public List<String> getTags()
        {
            return tags;
        }
        
        public void setTags( List<String> tags )
        {
            this.tags = tags;
        }
        
        public double getCashBack()
        {
            return cashBack;
        }

        public void setCashBack( double cashBack )
        {
            this.cashBack = cashBack;
        }

        public String getCmtNum()
        {
            return cmtNum;
        }

        public void setCmtNum( String cmtNum )
        {
            this.cmtNum = cmtNum;
        }

        public String getCommentGood()
        {
            return commentGood;
        }

        public void setCommentGood( String commentGood )
        {
            this.commentGood = commentGood;
        }

        public String getCoupon()
        {
            return coupon;
        }

        public void setCoupon( String coupon )
        {
            this.coupon = coupon;
        }

        public String getFromDest()
        {
            return fromDest;
        }

        public void setFromDest( String fromDest )
        {
            this.fromDest = fromDest;
        }

        public String getMarketPrice()
        {
            return marketPrice;
        }

        public void setMarketPrice( String marketPrice )
        {
            this.marketPrice = marketPrice;
        }

        public String getMiddleImage()
        {
            return middleImage;
        }

        public void setMiddleImage( String middleImage )
        {
            this.middleImage = middleImage;
        }

        public String getProductId()
        {
            return productId;
        }

        public void setProductId( String productId )
        {
            this.productId = productId;
        }

        public String getProductName()
        {
            return productName;
        }

        public void setProductName( String productName )
        {
            this.productName = productName;
        }

        public String getProductType()
        {
            return productType;
        }

        public void setProductType( String productType )
        {
            this.productType = productType;
        }

        public boolean isPromotionFlag()
        {
            return promotionFlag;
        }

        public void setPromotionFlag( boolean promotionFlag )
        {
            this.promotionFlag = promotionFlag;
        }

        public String getSellPrice()
        {
            return sellPrice;
        }

        public void setSellPrice( String sellPrice )
        {
            this.sellPrice = sellPrice;
        }

        public String getSmallImage()
        {
            return smallImage;
        }

        public void setSmallImage( String smallImage )
        {
            this.smallImage = smallImage;
        }

        public String getTagsDescript()
        {
            return tagsDescript;
        }

        public void setTagsDescript( String tagsDescript )
        {
            this.tagsDescript = tagsDescript;
        }

        public String getTagsGroup()
        {
            return tagsGroup;
        }

        public void setTagsGroup( String tagsGroup )
        {
            this.tagsGroup = tagsGroup;
        }

        public String getToDest()
        {
            return toDest;
        }

        public void setToDest( String toDest )
        {
            this.toDest = toDest;
        }

        public String getTopic()
        {
            return topic;
        }

        public void setTopic( String topic )
        {
            this.topic = topic;
        }

        public String getVisitDay()
        {
            return visitDay;
        }

        public void setVisitDay( String visitDay )
        {
            this.visitDay = visitDay;
        }

        public boolean isRecommend()
        {
            return recommend;
        }

        public void setRecommend( boolean recommend )
        {
            this.recommend = recommend;
        }

        /**
         * Uses Object.clone, so the copy is shallow: the tags, tagNames and promotionTypes lists
         * are shared between the original and the copy, and editing one list changes both. Replace
         * a list rather than mutate it when the copy must differ. The copy also refers to the same
         * enclosing response.
         */
        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
        /** 当前用户是否可以购买赠品  */
        private boolean hasBuyPresent;

        public boolean isHasBuyPresent()
        {
            return hasBuyPresent;
        }
        
        
        public void setHasBuyPresent( boolean hasBuyPresent )
        {
            this.hasBuyPresent = hasBuyPresent;
        }
        
        public String getProductDestId()
        {
            return productDestId;
        }
        
        
        public void setProductDestId( String productDestId )
        {
            this.productDestId = productDestId;
        }

        
        /**
         * From here on the fields are public and have no accessors, so callers read and write them
         * directly; the strings default to null and the two flags to false.
         */
        public String desc;
        
        public String firstDestName;
        
        public String distance;
        
        public String destDistrictName;
        
        public boolean mediaFlag;

        public boolean presellFlag;

        public String firstDistrictName;

        public String cmsH5Url;
    }
    
}
