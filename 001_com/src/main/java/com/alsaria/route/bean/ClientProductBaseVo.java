package com.alsaria.route.bean;

import com.alsaria.base.bean.ClientTagModel;

import java.io.Serializable;
import java.util.List;

public class ClientProductBaseVo implements Serializable {
    public String productId; //产品ID
    public String productName; //产品名称
    public String productType; //产品类型
    public String managerUrl; //manager系统链接
    public String buName; //主营业务
    public String bu;
    public String productGrade; //产品级别
    public String subTitle; //产品副标题
    public String bizCategoryId; //产品BizCategoryId
    public String bizDistrictId; //产品品类BizDistrictId
    public String subCategoryId; //产品子品类SubCategoryId
    public String childPriceDesc; //儿童价描述
    public String recommendReason; //推荐理由

    public String cmProductRangeType; //产品线
    public String cmCategoryName; //产品常品
    public String cmProductType; //产品品时
    public String bizCategoryName; //产品品类名称

    /**
     * Quantities and ids here are strings and need parsing for arithmetic. clientTagVos is a
     * single object despite its plural name. combHotelFlag is the only boolean.
     */
    public String baseAdultQuantity; //基础成人数
    public String baseChildQuantity; //基础儿童数

    public String producTourtType; //产品类别--产品分类（当地参团、半自助、自由行、跟团游、机票+酒店）
    public boolean combHotelFlag; ////跟团游机票+酒店标识 true-是,false-不是
    public String wxMiniUserName; //小程序ID
    public String wxMiniPath; //小程序路径页面


    public List<ClientImageBaseVo> clientImageBaseVos; //图片信息
    public ClientTagModel clientTagVos; //产品标签信息
    public List<ClientProdProductPropBaseVos> clientProdProductPropBaseVos; //产品属性信息
}
