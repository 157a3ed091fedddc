/*
 * Holds one entry-code item as plain string fields: category, codes, pickup details, notices, SMS
 * text and share data. getTestQrCodeList builds three sample items with fixed values and logs each
 * one's generated product name.
 */
package com.alsaria.android.main.model;

import com.alsaria.android.foundation.utils.AppLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Every field is public and set directly. The Y/N flag fields such as codeImagePdfFlag and
 * isNeedIdFlag hold "Y" or "N" strings in the sample data.
 */
public class QRCodeItemModel {
    public static final String CATEGORY_LOCAL_PLAY = "CATEGORY_SHOW_TICKET";//当地玩乐
    public String categoryCode;

    public String productName;
    public String validTime;
    public String enterAmount;
    public String inValidTime;
    public String textCode;
    public String goodsName;//商品名称
    public String fileId;
    public String addCode;//入园码
    public String changeAddress;//取票地点
    public String changeTime;//取票时间
    public String orderId;//订单号
    public String orderItemId;
    public String passCodeId;
    public String codeImagePdfFlag;

    public String enterMsg;
    public List<String> list;
    public String enterStyle;//入园方式
    public String prompt;//备注
    public String beforeTralNotice;//取票须知
    public String priceIncludes;//费用包含

    public String msgContent;//短信内容

    public String mapUrl;//地图链接
    public String shareUrl;//分享链接
    public String shareTitle;//分享标题

    public String clearanceStatus;
    public String showTicketEvent;

    public String isNeedIdFlag;//是否需要身份证
    public String unvalidDesc;
    public String periodDate;

    public String showTicketRegion;

    public String showVisitTime;

    public String codeUrl;

    public static final boolean openTest = false;

    /** Builds three sample entries with fixed test data. */
    public static List<QRCodeItemModel> getTestQrCodeList() {
        List<QRCodeItemModel> list = new ArrayList<>();
        // Each pass creates a fresh instance, so the three entries share no mutable state.
        for (int i = 0; i < 3; i++) {
            QRCodeItemModel qRCodeItemModel = new QRCodeItemModel();
            qRCodeItemModel.addCode = "40816504";
            // The doubled backslash stores a backslash followed by n as text, while changeTime
            // below contains real line breaks.
            qRCodeItemModel.beforeTralNotice = "取票时间：8:00～16:00（12月-翌年2月15:30停止取票）；8:00～17:00（3-6月、9-11月16点停止取票）；8:00～18:00（7-8月17点停止取票）\\n取票地点:上海市浦东新区南六公路178号上海野生动物园网络票人工窗口取票\\n入园方式:1. 订票人身份证入园（若未带身份证，请在票务中心，凭短信+身份证号 换票入园）";
            qRCodeItemModel.categoryCode = "category_single_ticket";
            qRCodeItemModel.changeAddress = "上海市浦东新区南六公路178号上海野生动物园网络票人工窗口取票";
            qRCodeItemModel.changeTime = "8:00～16:00（12月-翌年2月15:30停止取票）；\n8:00～17:00（3-6月、9-11月16点停止取票）；\n8:00～18:00（7-8月17点停止取票）";
            qRCodeItemModel.codeImagePdfFlag = "N";
            qRCodeItemModel.enterAmount = "成人1人";
            qRCodeItemModel.enterMsg = "您的订单号38315580已支付成功，您预订的是上海野生动物园；门票：上海野生动物园成人票，张数：1，包含人数1成人、0儿童。取票时间：8:00～16:00（12月-翌年2月15:30停止取票）；8:00～17:00（3-6月、9-11月16点停止取票）；8:00～18:00（7-8月17点停止取票），游玩时间：2016-12-31，取票地点：上海市浦东新区南六公路178号上海野生动物园网络票人工窗口取票，入园方式：1. 订票人身份证入园（若未带身份证，请在票务中心，凭短信+身份证号 换票入园） 。出游日期：2016-12-31，总金额120.00。客服电话：400-000-0000(免长话费)【示例】";
            qRCodeItemModel.enterStyle = "1. 订票人身份证入园（若未带身份证，请在票务中心，凭短信+身份证号 换票入园）";
            qRCodeItemModel.goodsName = "成人票【包含猛兽区大巴游览】";
            qRCodeItemModel.isNeedIdFlag = "Y";
            qRCodeItemModel.msgContent = "上海野生动物园成人票【包含猛兽区大巴游览】取票时间：8:00～16:00（12月-翌年2月15:30停止取票）；8:00～17:00（3-6月、9-11月16点停止取票）；8:00～18:00（7-8月17点停止取票）,取票地点:上海市浦东新区南六公路178号上海野生动物园网络票人工窗口取票,入园方式:1. 订票人身份证入园（若未带身份证，请在票务中心，凭短信+身份证号 换票入园），订单号：38315580，入园码：40816504";
            qRCodeItemModel.orderId = "38315580";
            qRCodeItemModel.orderItemId = "2019836112";
            qRCodeItemModel.passCodeId = "12186734";
            qRCodeItemModel.priceIncludes = "1.上海野生动物园成人票1张（包含猛兽区大巴游览）。";
            // Names stay distinct across entries through the 1-based index plus the first three
            // characters of a random UUID, which are hex digits, for example a name ending in
            // "2a7f".
            qRCodeItemModel.productName = "上海野生动物园" + (i + 1) + UUID.randomUUID().toString().substring(0, 3);
            // The generated name is logged at warn level under a fixed tag on each pass.
            AppLogger.logWarnWithTag("myTag", "model.productName = " + qRCodeItemModel.productName);
            qRCodeItemModel.prompt = "请携带身份证入园";
            qRCodeItemModel.shareTitle = "【示例旅游】上海野生动物园_通关电子票";
            qRCodeItemModel.shareUrl = "https://m.travel.example/ticketorder/order_my_ticket.htm?orderId=38315580";
            qRCodeItemModel.showTicketEvent = "通场";
            qRCodeItemModel.validTime = "2016-12-31";
            list.add(qRCodeItemModel);
        }

        return list;

    }
}
