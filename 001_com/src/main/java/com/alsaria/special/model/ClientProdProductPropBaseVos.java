/*
 * Holds one product property: its code and link behind getters, and its route features as a public
 * list.
 */
package com.alsaria.special.model;

import java.io.Serializable;
import java.util.List;

/**
 * 【专题】产品属性: 代码(如交通、行程、特色)、链接与特色内容
 */
public class ClientProdProductPropBaseVos implements Serializable {
    private String code;
    private String url;
    public List<ClientRouteFeatureVo> clientRouteFeatureVos;

    public String getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }
}
