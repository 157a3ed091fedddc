/*
 * Describes one special-price product as a flat Serializable record of prices, images, timing,
 * seckill and reminder state, ratings and tags, mostly as public fields. Only the two long
 * countdown values are private, and they are exposed through getters and setters.
 */
package com.tellevio.android.groupon.model;

import com.alsaria.base.bean.ProductTagModel;

import java.io.Serializable;
import java.util.List;

/**
 * 特价产品信息模型
 */
public class SpecialSaleInfo implements Serializable {

	/**
	 * Pinned so that serialized instances stay readable across compatible field changes.
	 */
	private static final long serialVersionUID = 4883482318819909706L;
	public String suppGoodsId;
	/**
	 * Most String fields start as empty strings, so readers can use them without null checks;
	 * suppGoodsId, remindNote, groupbuyStatus, buttonText and stockCount have no initializer and
	 * start null.
	 */
	public String branchType = "";
	public String channelTag = "";
	public String departurePlace = "";
	public String discount = "";
	public String discountV200 = "";
	public String largeImage = "";
	public String marketPrice = "";
	public String marketPriceYuan = "";
	public String offlineTime = "";
	public String onlineTime = "";
	public String orderCount = "";
	public String productId = "";
	public String productName = "";
	public String productType = "";
	public String productTypeCodeV2 = "";
	public String productTypeV2 = "";
	public String recommandName = "";
	public String remainTimeDesc = "";
	public String reminSeconds = "";
	public String remindStatus = "";
	public String remindTime = "";
	public String secKillEndTime = "";
	public String secKillStartTime = "";
	public String seckillStatus = "";
	public String seckillPk = "";
	public String sellPrice = "";
	public String sellPriceYuan = "";
	public String seq = "";
	public String remindNote;
	public String smallImage = "";
	/**
	 * Numeric and boolean fields default to 0 or false when never set.
	 */
	public float saved;
	public float commentCount;
	public float avgScore;
	public boolean displayFirstBuyFlg;
	public boolean isFirstBuyFlg;
	public boolean ifSeckill;
	public double commentObjectId;
	public float saleId;
	public String groupbuyStatus;
	public String buttonText;
	public String stockCount;
	public List<ProductTagModel> secondTagItems;
	private long secKillEndSeconds;
	private long seckillMillis;

	public long getSecKillEndSeconds() {
		return secKillEndSeconds;
	}

	public void setSeckillEndSeconds(long secKillEndSeconds) {
		this.secKillEndSeconds = secKillEndSeconds;
	}

	public long getSeckillMillis() {
		return seckillMillis;
	}

	/**
	 * Assigns the public reminSeconds field, so writing that field directly has the same effect.
	 */
	public void setReminSeconds(String reminSeconds) {
		this.reminSeconds = reminSeconds;
	}

	public void setSeckillMillis(long seckillMillis) {
		this.seckillMillis = seckillMillis;
	}


}
