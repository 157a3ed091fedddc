package com.alsaria.route.superfreedom.chooseresource.request;

/**
 * 请求参数构造模式，用于区分：购物筛选、机票查询、推荐商品筛选
 */

public class RequestMode {
    // 购物筛选
    public boolean isShopping;
    // 查机票
    public boolean isFlight;
    // 查询推荐商品
    public boolean isRecommend;
}
