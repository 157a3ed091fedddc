/*
 * Serializable brand-hall data: banner, slogan, share texts per channel and the brand's ticket
 * products, passed whole between screens.
 */
package com.alsaria.ticket.bean.brandHall;

import java.io.Serializable;
import java.util.ArrayList;

public class BrandInfo implements Serializable {

    //品牌名称
    public String brandName;
    //banner图片url
    public String bannerImageUrl;
    /**
     * Each entry's imageList feeds the banner pages, and the whole list is handed to the album
     * screen.
     */
    public ArrayList<BrandTicketInfoVo> brandTicketProductList;

    //分享用图片url地址
    public String shareImageUrl;
    public String wapUrl;
    //分享用分享标题
    public String shareTitle;
    //分享用微信内容
    public String shareWeiXinContent;
    //分享用微博内容
    public String shareWeiBoContent;
    //分享用QQ内容
    public String shareQQContent;
    //分享用短信内容
    public String shareShortMessageContent;
    //品牌标语
    public String slogan;
    public String imageUrl;
}
