/*
 * Holds one flash-sale product entry as a Serializable bean. Most fields are public and read
 * directly, while the two countdown values are private and go through accessors.
 */
package com.alsaria.route.bean;

import java.io.Serializable;
import java.util.List;

/**
 *特卖秒杀 - 商品信息bean
 */
public class HolidaySpecialSaleInfo implements Serializable {

	/**
	 * Keeping this value fixed lets Java serialization read streams written before later field
	 * changes. Changing it makes older streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 4883482318819909706L;
	
	/**
	 * String fields that get an empty-string default read as empty rather than null unless
	 * assigned otherwise. suppGoodsId, groupbuyStatus, remindNote, stockCount and buttonText have
	 * no default, so they start null.
	 */
	public String marketPrice = "";
	public String suppGoodsId;
	public String seq = "";
	public String productName = "";
	public String groupbuyStatus;
	public String productId = "";
	public String productType = "";
	/**
	 * Both countdown values are private longs that start at 0. They are read through
	 * getSecKillEndSeconds and getSeckillMillis and written through setSeckillEndSeconds and
	 * setSeckillMillis.
	 */
	private long secKillEndSeconds;
	private long seckillMillis;
	public List<ProductTagModel> secondTagItems;
	public String recommandName = "";
	public String remainTimeDesc = "";
	public String remindStatus = "";
	public float saleId;
	public String departurePlace = "";
	public String discount = "";
	public String discountV200 = "";
	public float avgScore;
	public String remindTime = "";
	public String remindNote;
	public String onlineTime = "";
	public float saved;
	public String orderCount = "";
	public String offlineTime = "";
	public String smallImage = "";
	public float commentCount;
	public String secKillEndTime = "";
	public String secKillStartTime = "";
	public String seckillStatus = "";
	public double commentObjectId;
	public String largeImage = "";
	public String seckillPk = "";
	public String sellPrice = "";
	public String marketPriceYuan = "";
	public String sellPriceYuan = "";
	public String stockCount;
	public String channelTag = "";
	public String branchType = "";
	public String productTypeV2 = "";
	public String productTypeCodeV2 = "";
	public boolean ifSeckill;
	public String buttonText;
	public boolean displayFirstBuyFlg;
	public boolean isFirstBuyFlg;
	public String reminSeconds = "";
	
	public long getSecKillEndSeconds() {
		return secKillEndSeconds;
	}
	
	public void setSeckillEndSeconds(long secKillEndSeconds) {
		this.secKillEndSeconds = secKillEndSeconds;
	}
	
	public long getSeckillMillis() {
		return seckillMillis;
	}
	public void setReminSeconds(String reminSeconds) {
		this.reminSeconds = reminSeconds;
	}
	
	public void setSeckillMillis(long seckillMillis) {
		this.seckillMillis = seckillMillis;
	}
}
