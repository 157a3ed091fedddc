/*
 * Default parameter type; its empty key array means no list parameters are added.
 */
package com.alsaria.route.superfreedom.chooseresource.request.params;

/**
 * 查询购物筛选、查询机票的通用参数
 */

public class BaseParams {
    public String[] getParamKeys() {
        return new String[] {};
    }
}
