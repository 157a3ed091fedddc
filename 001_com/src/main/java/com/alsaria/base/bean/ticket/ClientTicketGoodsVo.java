/*
 * Serializable ticket sub-goods bean holding booking rules, prices, flags and tags for one item,
 * and the common parent of the detail and bundle beans. It aggregates a ClientSuppGoodsExpVo, a
 * refund bean and a description bean, which callers fill separately through their setters. Several
 * values are String codes whose meanings appear in the field comments. Booleans such as
 * todayOnline and aperiodic sit beside the String codes todayOnlineFlag and aperiodicFlag. Nothing
 * here keeps each pair in step, so whoever sets one must also set the other.
 */
package com.alsaria.base.bean.ticket;

import java.io.Serializable;
import java.util.List;

/**
 * 客户端-门票-子商品
 */
public class ClientTicketGoodsVo extends ClientGoodsBaseVo implements Serializable{
	
	private static final long serialVersionUID = -5881737456763193087L;
	/**供应方式1-电子,, 0-传真*/
	private boolean forPhone;
	/**是否有买赠*/
	private boolean hasBuyPresent;
	
	/**
	 * Text paired with hasBuyPresent; nothing here requires it to be set when that flag is true.
	 */
	private String buyPresentDesc;
	/**当天订时，1-支持在线申请，2-需要接口检查当前是否可定，0-不支持当天订*/
	private String todayOnlineFlag;
	/**提前预定时间描述*/
	private String aheadBookTime;
	/**不支持不定期，1-支持所有不定期时间*/
	private String aperiodicFlag;
	/**子商品编号**/
	private String goodsSpec;
	/**类别*/
	private String goodsType;
	
	/**平台注意事项  0：取票须知，1：出游前须知，2：期限须知，3：签证须知，4：补充条款，5：取票人*/
	private String noticeType;
	/**产品分公司ID,适用于财务做帐的分公司,存BIZ字典ID*/
	private String filiale;
	/**打包销售标识 0-非打包商品, 1-全部打包, 2-部分打包*/
	private String packageFlag ;
	/**子商品排序*/
	private int seq;
	
	/**
	 * Each of these three nested beans is null until set, and the getters return the same
	 * instance, so changes made through a getter show up in this object.
	 */
	private ClientSuppGoodsExpVo clientSuppGoodsExpVo;
	private ClientSuppGoodsRefundVo clientSuppGoodsRefundVo;//退款政策
	private ClientSuppGoodsDescVo clientSuppGoodsDescVo;
	/**销售价*/
	private String sellPrice;
	/**市场价*/
	private String marketPrice;
	/**是否当天可订**/
	private boolean todayOnline;
	/**提前预定时间描述*/
	private String aheadBookTimeTag;
	/**是否不定期 */
	private boolean aperiodic;
	/**最晚下单时间**/
	private String lastOrderTimeStr;
	/**是否有促销**/
	private boolean hasPromotion;
	/**是否有优惠券**/
	private boolean hasDiscountCoupon;
	/**第一层标签**/
	private List<ClientTicketGoodsTagItems> firstTagItems;
	/**第二层标签**/
	private List<ClientTicketGoodsTagItems> secondTagItems;
	/**是否选中**/
	private boolean isChecked;
	/**上架数量**/
	private String itemCopies;
	/**上架类型**/
	private String clientGoodType;
	/**返现标志**/
	private boolean isPriceNegativeSign;
	/**是否拥有保险*/
	private boolean hasFreeInsurance;
	/**
	 * Primitive, so false until set.
	 */
	private boolean noChange;
	/**过期取消规则*/
	private String passLimit;
	
	/**业务品类Id**/
	public String bizCategoryId;
	
 
	public boolean isForPhone() {
		return forPhone;
	}
	public void setForPhone(boolean forPhone) {
		this.forPhone = forPhone;
	}
	public boolean isHasBuyPresent() {
		return hasBuyPresent;
	}
	public void setHasBuyPresent(boolean hasBuyPresent) {
		this.hasBuyPresent = hasBuyPresent;
	}
		 
	 
	public String getBuyPresentDesc() {
		return buyPresentDesc;
	}
	public void setBuyPresentDesc(String buyPresentDesc) {
		this.buyPresentDesc = buyPresentDesc;
	}
	public String getTodayOnlineFlag() {
		return todayOnlineFlag;
	}
	public void setTodayOnlineFlag(String todayOnlineFlag) {
		this.todayOnlineFlag = todayOnlineFlag;
	}
	public String getAheadBookTime() {
		return aheadBookTime;
	}
	public void setAheadBookTime(String aheadBookTime) {
		this.aheadBookTime = aheadBookTime;
	}
	public String getAperiodicFlag() {
		return aperiodicFlag;
	}
	public void setAperiodicFlag(String aperiodicFlag) {
		this.aperiodicFlag = aperiodicFlag;
	}
	public String getGoodsSpec() {
		return goodsSpec;
	}
	public void setGoodsSpec(String goodsSpec) {
		this.goodsSpec = goodsSpec;
	}
	public String getGoodsType() {
		return goodsType;
	}
	public void setGoodsType(String goodsType) {
		this.goodsType = goodsType;
	}
	public String getNoticeType() {
		return noticeType;
	}
	public void setNoticeType(String noticeType) {
		this.noticeType = noticeType;
	}
	public String getFiliale() {
		return filiale;
	}
	public void setFiliale(String filiale) {
		this.filiale = filiale;
	}
	public String getPackageFlag() {
		return packageFlag;
	}
	public void setPackageFlag(String packageFlag) {
		this.packageFlag = packageFlag;
	}

	public int getSeq() {
		return seq;
	}
	public void setSeq(int seq) {
		this.seq = seq;
	}
	public ClientSuppGoodsExpVo getClientSuppGoodsExpVo() {
		return clientSuppGoodsExpVo;
	}
	public void setClientSuppGoodsExpVo(ClientSuppGoodsExpVo clientSuppGoodsExpVo) {
		this.clientSuppGoodsExpVo = clientSuppGoodsExpVo;
	}
	public ClientSuppGoodsRefundVo getClientSuppGoodsRefundVo() {
		return clientSuppGoodsRefundVo;
	}
	public void setClientSuppGoodsRefundVo(ClientSuppGoodsRefundVo clientSuppGoodsRefundVo) {
		this.clientSuppGoodsRefundVo = clientSuppGoodsRefundVo;
	}
	public ClientSuppGoodsDescVo getClientSuppGoodsDescVo() {
		return clientSuppGoodsDescVo;
	}
	public void setClientSuppGoodsDescVo(ClientSuppGoodsDescVo clientSuppGoodsDescVo) {
		this.clientSuppGoodsDescVo = clientSuppGoodsDescVo;
	}
	/**
	 * Prices are Strings, so arithmetic needs parsing by the caller; compared as text, "9" sorts
	 * after "10".
	 */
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
	/**
	 * Set independently of todayOnlineFlag; this boolean is not derived from that code.
	 */
	public boolean isTodayOnline() {
		return todayOnline;
	}
	public void setTodayOnline(boolean todayOnline) {
		this.todayOnline = todayOnline;
	}
	public String getAheadBookTimeTag() {
		return aheadBookTimeTag;
	}
	public void setAheadBookTimeTag(String aheadBookTimeTag) {
		this.aheadBookTimeTag = aheadBookTimeTag;
	}
	 
	public boolean isAperiodic() {
		return aperiodic;
	}
	public void setAperiodic(boolean aperiodic) {
		this.aperiodic = aperiodic;
	}
	public String getLastOrderTimeStr() {
		return lastOrderTimeStr;
	}
	public void setLastOrderTimeStr(String lastOrderTimeStr) {
		this.lastOrderTimeStr = lastOrderTimeStr;
	}
	public boolean isHasPromotion() {
		return hasPromotion;
	}
	public void setHasPromotion(boolean hasPromotion) {
		this.hasPromotion = hasPromotion;
	}
	public boolean isHasDiscountCoupon() {
		return hasDiscountCoupon;
	}
	public void setHasDiscountCoupon(boolean hasDiscountCoupon) {
		this.hasDiscountCoupon = hasDiscountCoupon;
	}
	/**
	 * Both tag lists are null until set and are kept by reference, not copied.
	 */
	public List<ClientTicketGoodsTagItems> getFirstTagItems() {
		return firstTagItems;
	}
	public void setFirstTagItems(List<ClientTicketGoodsTagItems> firstTagItems) {
		this.firstTagItems = firstTagItems;
	}
	public List<ClientTicketGoodsTagItems> getSecondTagItems() {
		return secondTagItems;
	}
	public void setSecondTagItems(List<ClientTicketGoodsTagItems> secondTagItems) {
		this.secondTagItems = secondTagItems;
	}
	/**
	 * Static accessor for the serialization id; it is not part of the bean's per-instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * The field is isChecked but the accessors are isChecked/setChecked, so bean introspection
	 * sees a property named checked.
	 */
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	/**
	 * Kept as a String, so a caller needing the count has to parse it.
	 */
	public String getItemCopies() {
		return itemCopies;
	}
	public void setItemCopies(String itemCopies) {
		this.itemCopies = itemCopies;
	}
	public String getClientGoodType() {
		return clientGoodType;
	}
	public void setClientGoodType(String clientGoodType) {
		this.clientGoodType = clientGoodType;
	}
	/**
	 * As with isChecked, the accessor names make bean introspection report this property as
	 * priceNegativeSign, not isPriceNegativeSign.
	 */
	public boolean isPriceNegativeSign() {
		return isPriceNegativeSign;
	}
	public void setPriceNegativeSign(boolean isPriceNegativeSign) {
		this.isPriceNegativeSign = isPriceNegativeSign;
	}
	public boolean isHasFreeInsurance() {
		return hasFreeInsurance;
	}
	public void setHasFreeInsurance(boolean hasFreeInsurance) {
		this.hasFreeInsurance = hasFreeInsurance;
	}
	public boolean isNoChange() {
		return noChange;
	}
	public void setNoChange(boolean noChange) {
		this.noChange = noChange;
	}
	public String getPassLimit() {
		return passLimit;
	}
	public void setPassLimit(String passLimit) {
		this.passLimit = passLimit;
	}
	
}
