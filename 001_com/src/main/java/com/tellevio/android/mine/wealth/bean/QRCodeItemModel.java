/*
 * Plain data holder for one electronic code, with every field a public String; the presenter gets
 * lists of it from JSON, and both adapters read the fields directly and hide any view whose field
 * is empty.
 */
package com.tellevio.android.mine.wealth.bean;

public class QRCodeItemModel {
	
	public String orderId;
	public String productName;
	public String goodsName;
	public String addCode;
	public String codeUrl;
	public String orderItemId;
	public String passCodeId;
	public String validTime;
	public String changeAddress;
	public String changeTime;
	public String enterStyle;
	public String priceIncludes;
	public String beforeTralNotice;
	public String textCode;
	public String enterAmount;
	public String periodDate;

	public String clearanceStatus;
	
	public String enterMsg;
	
	public String shareUrl;
	public String shareTitle;

	public String fileId;
	public String codeImagePdfFlag;

	public String msgContent;
}
