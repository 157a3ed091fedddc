/*
 * Holds one QR-code ticket entry as public string fields, plus a builder of sample entries for
 * testing. getTestQrCodeList creates three entries that share the same order, ticket and pickup
 * text and differ only in productName. openTest is a compile-time constant set to false and is not
 * read inside this class.
 */
package com.alsaria.mine.qrcode.bean;

import com.alsaria.android.foundation.utils.AppLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class QRCodeItemModel {

    public String addCode;
    public String beforeTralNotice;
    public String categoryCode;
    public String changeAddress;
    public String changeTime;
    public String codeImagePdfFlag;
    public String enterAmount;
    public String enterMsg;
    public String enterStyle;
    public String goodsName;
    public String isNeedIdFlag;
    public String msgContent;
    public String orderId;
    public String orderItemId;
    public String passCodeId;
    public String priceIncludes;
    public String productName;
    public String prompt;
    public String shareTitle;
    public String shareUrl;
    public String showTicketEvent;
    public String validTime;

    //  码文字描述
    public String textCode;
    //  码图片地址
    public String codeUrl;
    //  过期时间
    public String periodDate;
    //  「过期」的文字
    public String unvalidDesc;
    //  有效期
    public String inValidTime;

    public String mapUrl;
    /**
     * Not set by getTestQrCodeList, so it stays null in every sample entry.
     */
    public List<String> list;


    /*----------events-------------*/
    public static final String CATEGORY_LOCAL_PLAY = "CATEGORY_SHOW_TICKET";
    public String fileId;
    public String clearanceStatus;
    public String showVisitTime;

    public String showTicketRegion;

    /**
     * Because the field is final and static, anything that checks it can only change its behaviour
     * by editing this value.
     */
    public static final boolean openTest = false;

    /**
     * Each call builds a new list of count entries, here three, so changing count changes how many
     * sample rows appear.
     */
    public static List<QRCodeItemModel> getTestQrCodeList(){
        List<QRCodeItemModel> items = new ArrayList<QRCodeItemModel>();
        int count = 3;
        for (int i =0; i< count; i++){
            QRCodeItemModel qrCodeItemModel = new QRCodeItemModel();
            qrCodeItemModel.addCode = "40816504";
            // The backslash is escaped, so this text holds a literal backslash followed by n
            // rather than a line break, unlike changeTime below.
            qrCodeItemModel.beforeTralNotice = "取票时间：8:00～16:00（12月-翌年2月15:30停止取票）；8:00～17:00（3-6月、9-11月16点停止取票）；8:00～18:00（7-8月17点停止取票）\\n取票地点:上海市浦东新区南六公路178号上海野生动物园网络票人工窗口取票\\n入园方式:1. 订票人身份证入园（若未带身份证，请在票务中心，凭短信+身份证号 换票入园）";
            qrCodeItemModel.categoryCode = "category_single_ticket";
            qrCodeItemModel.changeAddress = "上海市浦东新区南六公路178号上海野生动物园网络票人工窗口取票";
            // Real newline characters put each of the three time ranges on its own line.
            qrCodeItemModel.changeTime = "8:00～16:00（12月-翌年2月15:30停止取票）；\n" +
                    "8:00～17:00（3-6月、9-11月16点停止取票）；\n" +
                    "8:00～18:00（7-8月17点停止取票）";
            qrCodeItemModel.codeImagePdfFlag = "N";
            qrCodeItemModel.enterAmount = "成人1人";
            qrCodeItemModel.enterMsg = "您的订单号38315580已支付成功，您预订的是上海野生动物园；门票：上海野生动物园成人票，张数：1，包含人数1成人、0儿童。取票时间：8:00～16:00（12月-翌年2月15:30停止取票）；8:00～17:00（3-6月、9-11月16点停止取票）；8:00～18:00（7-8月17点停止取票），游玩时间：2016-12-31，取票地点：上海市浦东新区南六公路178号上海野生动物园网络票人工窗口取票，入园方式：1. 订票人身份证入园（若未带身份证，请在票务中心，凭短信+身份证号 换票入园） 。出游日期：2016-12-31，总金额120.00。客服电话：10100000(免长话费)【示例旅行】";
            qrCodeItemModel.enterStyle = "1. 订票人身份证入园（若未带身份证，请在票务中心，凭短信+身份证号 换票入园）";
            qrCodeItemModel.goodsName = "成人票【包含猛兽区大巴游览】";
            qrCodeItemModel.isNeedIdFlag = "Y";
            qrCodeItemModel.msgContent = "上海野生动物园成人票【包含猛兽区大巴游览】取票时间：8:00～16:00（12月-翌年2月15:30停止取票）；8:00～17:00（3-6月、9-11月16点停止取票）；8:00～18:00（7-8月17点停止取票）,取票地点:上海市浦东新区南六公路178号上海野生动物园网络票人工窗口取票,入园方式:1. 订票人身份证入园（若未带身份证，请在票务中心，凭短信+身份证号 换票入园），订单号：38315580，入园码：40816504";
            qrCodeItemModel.orderId = "38315580";
            qrCodeItemModel.orderItemId = "2019836112";
            qrCodeItemModel.passCodeId = "12186734";
            qrCodeItemModel.priceIncludes = "1.上海野生动物园成人票1张（包含猛兽区大巴游览）。";
            // Appends the 1-based index and the first three characters of a random UUID string.
            // For i = 0 the name ends in "1" followed by three hex characters, so the names differ
            // between entries and between calls.
            qrCodeItemModel.productName = "上海野生动物园"+(i+1)+ UUID.randomUUID().toString().substring(0,3);
            // Logs every generated name at warn level under a fixed tag.
            AppLogger.logWarnWithTag("myTag", "model.productName = " + qrCodeItemModel.productName);
            qrCodeItemModel.prompt = "请携带身份证入园";
            qrCodeItemModel.shareTitle = "【示例旅行】上海野生动物园_通关电子票";
            qrCodeItemModel.shareUrl = "https://m.travel.example/ticketorder/order_my_ticket.htm?orderId=38315580";
            qrCodeItemModel.showTicketEvent = "通场";
            qrCodeItemModel.validTime = "2016-12-31";
            items.add(qrCodeItemModel);
        }
        return items;
    }

}
