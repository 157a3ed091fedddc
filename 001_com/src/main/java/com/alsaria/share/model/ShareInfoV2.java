/*
 * Serializable holder of product details for a share, with public mutable fields. Every value is
 * kept as a String, including price, comment count and aspect ratio; the only exception is the tag
 * list.
 */
package com.alsaria.share.model;

import java.io.Serializable;
import java.util.List;

public class ShareInfoV2 implements Serializable {

    /**品类id**/
    public String categoryId;
    public String subCategoryId;

    /**"产品编号"**/
    public String productId;

    /**"产品标题"**/
    public String productName;

    /**"前台显示标题"**/
    public String mainTitle;

    /**副标题**/
    public String subTitle;

    /**"售价="**/
    public String sellPrice;

    /**"秒杀标签"**/
    public String flashSaleTag;

    /**"出游人"**/
    public String orderDesc;

    /**"出行方式，用逗号分割"**/
    public String shareCategoryDesc;

    /**"/产品评价"**/
    public String starDesc;

    /**"提供方："等级**/
    public String productGrade;

    /**"提供方："下面的描述**/
    public String shareLvUserDesc;

    /**产品标签**/
    public List<String> productTagList;

    /**产品评论数*/
    public String commentGood;

    /**产品图片**/
    public String photoURL;

    /**二维码参数**/
    public String qrCodeParam;

    /**宽高比**/
    public String aspectRatio;

    /**
     * Like every field here, it starts as null; the class assigns no defaults and checks no
     * values.
     */
    public String productURL;

}
