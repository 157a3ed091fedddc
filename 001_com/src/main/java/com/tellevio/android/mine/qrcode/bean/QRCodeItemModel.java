/*
 * Data holder for one ticket QR code as parsed from the list response: order and code identifiers,
 * display text, visit dates, pick-up details, notices and share fields. Every field is a String,
 * so flags such as isNeedIdFlag are compared as text ("Y" or "N").
 */
package com.tellevio.android.mine.qrcode.bean;

public class QRCodeItemModel {
    /**
     * Both adapters compare categoryCode against this value; a match makes them show showVisitTime
     * instead of the usual play date.
     */
    public static final String CATEGORY_LOCAL_PLAY = "CATEGORY_SHOW_TICKET";

    public String orderId;
    public String textCode;
    public String orderItemId;
    public String passCodeId;
    public String addCode;
    public String productName;
    public String goodsName;
    public String validTime;
    public String codeUrl;
    public String codeImagePdfFlag;
    public String enterAmount;
    public String enterStyle;//入园要求
    public String changeTime;//取票时间
    public String changeAddress;// 取票地点
    public String mapUrl;//取票地点地图链接
    public String clearanceStatus;
    public String unvalidDesc; //失效描述。
    public String enterMsg;
    public String msgContent;
    public String categoryCode;
    public String prompt;
    public String periodDate;
    public String beforeTralNotice;//游前须知
    public String isNeedIdFlag;
    //戏票专用
    public String showVisitTime;//入场时间
    public String showTicketEvent;//节目名称
    public String showTicketRegion;//演出地点
    //分享用的字段
    public String shareTitle;
    public String shareUrl;
    public String priceIncludes;// 费用包含

    public String fileId;
}
