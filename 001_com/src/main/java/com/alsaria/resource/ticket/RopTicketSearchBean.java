/*
 * Serializable bean holding one product entry: identity, names, prices, coordinates, flags and
 * tags, mostly as strings passed through plain getters and setters. The only derived values come
 * from getAddressAndStar, which calls getProvinceAndCity to join city and province and then
 * appends the star text, skipping any part that is null or empty. A nested enum reports whether a
 * product-type string names one of two special-sale kinds. Apart from the field initializers,
 * nothing here checks or changes the values passed in.
 */
package com.alsaria.resource.ticket;

import android.text.TextUtils;

import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.resource.other.TravelingAbroadBean;

import java.io.Serializable;

public class RopTicketSearchBean implements Serializable{
    /**
     * Fixed stream version id; changing it makes Java serialization reject data written with the
     * old value.
     */
    private static final long serialVersionUID = 3527237984129170720L;
	private String productId;
    /**
     * productName, address, stage and recommendReason start as empty strings; the other object
     * fields start as null until set.
     */
    private String productName = "";//产品名字
    private String address = "";//地址
    private String scenicOpenTime;// 景区开放时间
    private String freenessNum;
    private String marketPrice;//门市价
    private String sellPrice;//销售价
    private String juli;
    private String star;
    private String trafficInfo;
    private String subjectId;
    private String type;
    public String mainDestId;
    private String subject;
    
    /**
     * All four coordinates default to 0.0 when unset, so an unset position cannot be told apart
     * from a real 0.0 value.
     */
    private double baiduLongitude;
    private double baiduLatitude;
    private double googleLongitude;
    private double googleLatitude;
    private boolean hasFreeInsurance;
    private boolean promotionFlag;
    
    private String stage ="";//阶段
    
    private CrumbInfoModel.Info info;
    
    private String ticketProductType;//团购、秒杀
    
    private String cashBack;
    private String maxCashRefund;
    private String url;
    public String showTour;
    private String provinceName;
    private String cityName;
    //景点列表筛选选中的标签
    private String[] tagNames;
    private String virtualSaleQuantity;
    private String cmtStarts;
    private String featureId;
    //景区小贴士相关
	private boolean hasActivity;
	private String featureDesc;
	private String orderNotice;
	private String importantTips;

    public boolean isHasBuyPresent() {
        return hasBuyPresent;
    }

    public void setHasBuyPresent(boolean hasBuyPresent) {
        this.hasBuyPresent = hasBuyPresent;
    }

    /**
     * Declared after its accessors, which Java allows; it defaults to false.
     */
    private boolean hasBuyPresent;


    private String promotionTypes;//促销标签
    
    private boolean orderTodayAble;//是否可当天订
    
    private boolean forPhone;
    
    private String middleImage;//中图片
    
    private boolean hasBusinessCoupon;
    private String cmtNum;
    private String commentGood;
    
    private boolean recommend;
    
    private boolean selected;
    
    private String recommendReason = "";
    
    private TravelingAbroadBean.DatasBean datasBean;
    
    /**
     * Two special-sale product kinds, each with a display label kept in desc.
     */
    public static enum TICKET_PRODUCT_TYPE{
		TUANGOU("团购")
		,SECKILL("秒杀");
    	
    	private String desc;
		private TICKET_PRODUCT_TYPE(String desc){this.desc=desc;}
		
		/**
		 * Compares name with the constant names TUANGOU and SECKILL, not with the desc labels, and
		 * is case sensitive, so null or any other string gives false. Example: "SECKILL" gives
		 * true, while "秒杀" gives false.
		 */
		public static boolean isSpecialSale(String name){
			if(TUANGOU.name().equals(name) || SECKILL.name().equals(name))return true;
			else return false;
		}
	};
    
	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}
	
	public boolean isSelected()
	{
		return selected;
	}
	
    /**
     * These accessors read and write productId; there is no getProductId pair, so callers use
     * getId and setId.
     */
    public String getId() {
        return productId;
    }

    public void setId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getBaiduLongitude()
    {
        return baiduLongitude;
    }
    
    public void setBaiduLongitude(double baiduLongitude)
    {
        this.baiduLongitude = baiduLongitude;
    }

    public double getBaiduLatitude()
    {
        return baiduLatitude;
    }
    
    public void setBaiduLatitude(double baiduLatitude)
    {
        this.baiduLatitude = baiduLatitude;
    }

    public String getStage()
    {
        return stage;
    }
    
    public void setStage(String stage)
    {
        this.stage = stage;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getMiddleImage() {
        return middleImage;
    }

    public void setMiddleImage(String middleImage) {
        this.middleImage = middleImage;
    }

    public boolean isOrderTodayAble() {
        return orderTodayAble;
    }

    public void setOrderTodayAble(boolean orderTodayAble) {
        this.orderTodayAble = orderTodayAble;
    }

    public String getFreenessNum() {
        return freenessNum;
    }

    public void setFreenessNum(String freenessNum) {
        this.freenessNum = freenessNum;
    }

    public String getJuli() {
        return juli;
    }

    public void setJuli(String juli) {
        this.juli = juli;
    }

    public String getCommentGood() {
        return commentGood;
    }

    public void setCommentGood(String commentGood) {
        this.commentGood = commentGood;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    /**
     * Returns the same array that was set, not a copy, so edits made through either reference are
     * shared.
     */
    public String[] getTagNames() {
        return tagNames;
    }

    public void setTagNames(String[] tagNames) {
        this.tagNames = tagNames;
    }

    public String getCashBack() {
        return cashBack;
    }

    public void setCashBack(String cashBack) {
        this.cashBack = cashBack;
    }

    public boolean isPromotionFlag() {
        return promotionFlag;
    }

    public void setPromotionFlag(boolean promotionFlag) {
        this.promotionFlag = promotionFlag;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isForPhone() {
        return forPhone;
    }

    public void setForPhone(boolean forPhone) {
        this.forPhone = forPhone;
    }

    public String getTicketProductType() {
        return ticketProductType;
    }

    public void setTicketProductType(String ticketProductType) {
        this.ticketProductType = ticketProductType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
    
    /**
     * Builds city then province, separated by one space, and leaves out any part that
     * TextUtils.isEmpty treats as empty (null or zero length). Example: city A and province B give
     * "A B", only province B gives "B", and neither gives an empty string.
     */
    private String getProvinceAndCity(){
    	StringBuffer sb = new StringBuffer();
    	if(!TextUtils.isEmpty(cityName)){
    		sb.append(cityName);
    	}

    	if(!TextUtils.isEmpty(provinceName)){
    		// The separator is added only when a city is already present, so the result never
    		// starts with it.
    		if(sb.length() > 0) {
    			sb.append(" ").append(provinceName);
    		} else {
    			sb.append(provinceName);
    		}
    	}
    	return sb.toString();
    }
    
    /**
     * Display string made of the province-and-city text, then star after two spaces; the address
     * field is not read. Example: city A, province B and star 5 give "A B  5", star alone gives
     * "5", and nothing set gives an empty string.
     */
    public String getAddressAndStar(){
    	StringBuffer sb = new StringBuffer();
    	String addrStr = getProvinceAndCity();
    	if(!TextUtils.isEmpty(addrStr)){
    		sb.append(addrStr);
    	}
    	if(!TextUtils.isEmpty(star)){
    		if(sb.length() > 0) {
    			sb.append("  ").append(star);
    		} else {
    			sb.append(star);
    		}
    	}
    	return sb.toString();
    }
    
    public String getVirtualSaleQuantity() {
        return virtualSaleQuantity;
    }

    public void setVirtualSaleQuantity(String virtualSaleQuantity) {
        this.virtualSaleQuantity = virtualSaleQuantity;
    }

    public CrumbInfoModel.Info getInfo() {
        return info;
    }

    public void setInfo(CrumbInfoModel.Info info) {
        this.info = info;
    }

    public TravelingAbroadBean.DatasBean getDatasBean() {
        return datasBean;
    }

    public void setDatasBean(TravelingAbroadBean.DatasBean datasBean) {
        this.datasBean = datasBean;
    }

    public String getCmtStarts() {
        return cmtStarts;
    }

    public void setCmtStarts(String cmtStarts) {
        this.cmtStarts = cmtStarts;
    }
}
