/*
 * Serializable bean for one holiday product in a list, holding its name, id, prices, type, visit
 * day, image, comment statistics and coupon and refund flags, each behind a plain getter and
 * setter. Prices are kept as doubles. getFormatMarketPrice and getFormatPrice turn them into
 * display strings using Java's double-to-string conversion and then pass the result to
 * StringUtils.subZeroAndDot.
 */
package com.tellevio.android.model;

import com.alsaria.android.foundation.utils.StringUtils;

import java.io.Serializable;

/**
 * 度假列表item的Model
 * 
 */
public class HolidayListItem implements Serializable
{
    /**
     * Fixed version id for Java serialization; changing it makes instances serialized earlier
     * unreadable.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 商品名称
     */
    private String productName;
    
    /**
     * 商品id
     */
    private String productId;
    
    /**
     * 价格
     */
    private double sellPriceYuan;
    
    /**
     * 商品类型
     */
    private String subProductType;
    
    /**
     * 游玩时间
     */
    private String visitDay;
    
    /*
     * 市场价
     */
    private double marketPriceYuan;
    
    /**
     * 图片
     */
    private String smallImage;
    
    /**
     * 商品类型的中文名称
     */
    private String zhSubProductType;
    
    /**
     * 评论数量
     */
    private String cmtNum;
    
    /**
     * 评论的平均数
     */
    private String cmtAvgScore;
    
    /**
     * 是否有优惠
     */
    private boolean hasBusinessCoupon;
    
    /**
     * 是否可现金返现
     */
    private boolean cashRefund;
    
    /**
     * cashRefundY and clientOnly are kept as the strings received; nothing in this class
     * interprets them.
     */
    private String cashRefundY;
    
    private String clientOnly;
    /**
     * 最大返现金额
     */
    private String maxCashRefund;
    
    /**
     * 推荐图片的绝对路径
     */
    private String absoluteRecommendImageUrl;
    
    /**
     * 市场价
     */
    public String getFormatMarketPrice()
    {
        // Java's double-to-string conversion runs first, so 120.0 becomes "120.0", and values of
        // ten million or more appear in scientific notation such as "1.0E7" before subZeroAndDot
        // sees them.
        return StringUtils.subZeroAndDot(marketPriceYuan + "");
    }
    
    /**
     * 售卖价
     */
    public String getFormatPrice()
    {
        // This has the same conversion as the market price, so 99.5 becomes "99.5" before
        // StringUtils.subZeroAndDot is applied.
        return StringUtils.subZeroAndDot(sellPriceYuan + "");
    }

    public String getZhSubProductType()
    {
        return zhSubProductType;
    }

    public void setZhSubProductType(String zhSubProductType)
    {
        this.zhSubProductType = zhSubProductType;
    }
    
    public String getProductName()
    {
        return productName;
    }

    public void setProductName(String productName)
    {
        this.productName = productName;
    }

    public String getProductId()
    {
        return productId;
    }

    public void setProductId(String productId)
    {
        this.productId = productId;
    }

    public double getSellPriceYuan()
    {
        return sellPriceYuan;
    }

    /**
     * The price stays 0.0 when never set, and getFormatPrice then starts from "0.0".
     */
    public void setSellPriceYuan(double sellPriceYuan)
    {
        this.sellPriceYuan = sellPriceYuan;
    }

    public String getSubProductType()
    {
        return subProductType;
    }

    public void setSubProductType(String subProductType)
    {
        this.subProductType = subProductType;
    }

    public String getVisitDay()
    {
        return visitDay;
    }

    public void setVisitDay(String visitDay)
    {
        this.visitDay = visitDay;
    }

    public double getMarketPriceYuan()
    {
        return marketPriceYuan;
    }

    /**
     * The price stays 0.0 when never set, and getFormatMarketPrice then starts from "0.0".
     */
    public void setMarketPriceYuan(double marketPriceYuan)
    {
        this.marketPriceYuan = marketPriceYuan;
    }

    public String getSmallImage()
    {
        return smallImage;
    }

    public void setSmallImage(String smallImage)
    {
        this.smallImage = smallImage;
    }

    public String getCmtNum()
    {
        return cmtNum;
    }

    public void setCmtNum(String cmtNum)
    {
        this.cmtNum = cmtNum;
    }

    public String getCmtAvgScore()
    {
        return cmtAvgScore;
    }

    public void setCmtAvgScore(String cmtAvgScore)
    {
        this.cmtAvgScore = cmtAvgScore;
    }

    public boolean isHasBusinessCoupon()
    {
        return hasBusinessCoupon;
    }

    public void setHasBusinessCoupon(boolean hasBusinessCoupon)
    {
        this.hasBusinessCoupon = hasBusinessCoupon;
    }

    public boolean isCashRefund()
    {
        return cashRefund;
    }

    public void setCashRefund(boolean cashRefund)
    {
        this.cashRefund = cashRefund;
    }

    public String getCashRefundY()
    {
        return cashRefundY;
    }

    public void setCashRefundY(String cashRefundY)
    {
        this.cashRefundY = cashRefundY;
    }

    public String getClientOnly()
    {
        return clientOnly;
    }

    public void setClientOnly(String clientOnly)
    {
        this.clientOnly = clientOnly;
    }

    public String getMaxCashRefund()
    {
        return maxCashRefund;
    }

    public void setMaxCashRefund(String maxCashRefund)
    {
        this.maxCashRefund = maxCashRefund;
    }

	public String getAbsoluteRecommendImageUrl()
	{
		return absoluteRecommendImageUrl;
	}

	public void setAbsoluteRecommendImageUrl(String absoluteRecommendImageUrl)
	{
		this.absoluteRecommendImageUrl = absoluteRecommendImageUrl;
	}
}
