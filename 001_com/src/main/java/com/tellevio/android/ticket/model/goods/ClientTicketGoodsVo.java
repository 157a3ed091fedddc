/*
 * Describes one ticket goods entry on top of ClientGoodsBaseVo. It holds a booking lead time,
 * availability flags, prices, promotion markers, a pickup method and two lists of filter tags,
 * plus references to its experience, refund and description records. Every method is a plain
 * getter or setter with no checks, so any reference or string field may be null. isChecked and
 * isPriceNegativeSign are extra flags that change only through their setters.
 * ClientTicketGoodsDetailVo adds notice texts on top of this class.
 */
package com.tellevio.android.ticket.model.goods;

import com.tellevio.android.ticket.model.ClientGoodsBaseVo;

import java.io.Serializable;
import java.util.List;

public class ClientTicketGoodsVo extends ClientGoodsBaseVo   implements Serializable{
	private static final long serialVersionUID = -5881737456763193087L;

	private String aheadBookTime;// 提前预定时间
	private String aheadBookTimeTag;// 预定标签
	/**
	 * Kept separately from aperiodicFlag. Setting one does not update the other, so callers must
	 * keep the two consistent.
	 */
	private boolean aperiodic;// 是否不定期

	/**
	 * The sub-records are held by reference. The getters hand back the same objects, so edits to
	 * them show through this entry.
	 */
	private ClientSuppGoodsExpVo clientSuppGoodsExpVo;
	private ClientSuppGoodsRefundVo clientSuppGoodsRefundVo;
	private ClientSuppGoodsDescVo clientSuppGoodsDescVo;

	private String clientGoodType; // 清单类型
	private String packageFlag;// 是否是打包类型票

	private String goodsType;
	/**
	 * A primitive int, so an entry whose seq was never set reports 0.
	 */
	private int seq;
	private String goodsSpec;// 规格名称

	/**
	 * Prices are strings. Nothing here parses them, so formatting and number checks fall to the
	 * callers.
	 */
	private String sellPrice;// 最终售价
	private String marketPrice;// 市场价

	private String todayOnlineFlag;// 当日上线
	/**
	 * The string todayOnlineFlag and this boolean are independent fields, and neither setter
	 * changes the other.
	 */
	private boolean todayOnline;// 当日上线
	private String aperiodicFlag;// 不定期标识

	private String buyPresentDesc;// 买就送券详情
	/**
	 * Like the other primitive booleans here, it is false until its setter is called.
	 */
	private boolean hasBuyPresent;// 是否有买就送券

	private String filiale;
	private boolean forPhone;

	private String lastOrderTimeStr;

	private boolean hasPromotion;// 是否有直减

	private boolean hasDiscountCoupon;
	private boolean hasFreeInsurance;//是否赠送保险

	private String noticeType;//取票方式

	private String itemCopies;	//一份/两份

	//--------筛选条件类型-----------//
	private List<ClientTicketGoodsTagItems> firstTagItems;//一般筛选条件
	/**
	 * Both tag lists are stored by reference and may be null. The getters return them directly.
	 */
	private List<ClientTicketGoodsTagItems> secondTagItems;//高级筛选条件

	private boolean isChecked;
	private boolean isPriceNegativeSign;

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

	/**
	 * Returns the raw string flag. isAperiodic reads the separate boolean.
	 */
	public String getAperiodicFlag() {
		return aperiodicFlag;
	}

	public void setAperiodicFlag(String aperiodicFlag) {
		this.aperiodicFlag = aperiodicFlag;
	}

	public String getGoodsSpec() {
		return this.goodsSpec;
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
		return this.seq;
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

	public String getSellPrice() {
		return this.sellPrice;
	}

	public void setSellPrice(String sellPrice) {
		this.sellPrice = sellPrice;
	}

	public String getMarketPrice() {
		return this.marketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	/**
	 * Reads only the boolean. todayOnlineFlag is not consulted.
	 */
	public boolean isTodayOnline() {
		return this.todayOnline;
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
	 * 一般的标签类型
	 *
	 * @return
	 */
	public List<ClientTicketGoodsTagItems> getFirstTagItems()
	{
		return firstTagItems;
	}

	public void setFirstTagItems(List<ClientTicketGoodsTagItems> firstTagItems)
	{
		this.firstTagItems = firstTagItems;
	}

	/**
	 * 高级的标签类型
	 * 
	 * @return
	 */
	public List<ClientTicketGoodsTagItems> getSecondTagItems()
	{
		return secondTagItems;
	}

	public void setSecondTagItems(List<ClientTicketGoodsTagItems> secondTagItems)
	{
		this.secondTagItems = secondTagItems;
	}

	/**
	 * A static accessor for the serialization id. It returns the same constant for every instance
	 * and is unrelated to the other getters.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public boolean isChecked() {
		return isChecked;
	}

	/**
	 * The parameter is named checked and the field isChecked, so the plain assignment reaches the
	 * field without a this prefix.
	 */
	public void setChecked(boolean checked) {
		isChecked = checked;
	}

	public String getItemCopies() {
		return itemCopies;
	}

	public void setItemCopies(String itemCopies) {
		// Stored as given. No count is parsed from the text.
		this.itemCopies = itemCopies;
	}

	public String getClientGoodType() {
		return clientGoodType;
	}

	public void setClientGoodType(String clientGoodType) {
		this.clientGoodType = clientGoodType;
	}

	public boolean isPriceNegativeSign() {
		return isPriceNegativeSign;
	}

	/**
	 * Works like setChecked: the field is isPriceNegativeSign and the parameter priceNegativeSign,
	 * so the parameter does not shadow the field.
	 */
	public void setPriceNegativeSign(boolean priceNegativeSign) {
		isPriceNegativeSign = priceNegativeSign;
	}

	public boolean isHasFreeInsurance() {
		return hasFreeInsurance;
	}

	public void setHasFreeInsurance(boolean hasFreeInsurance) {
		this.hasFreeInsurance = hasFreeInsurance;
	}
}
