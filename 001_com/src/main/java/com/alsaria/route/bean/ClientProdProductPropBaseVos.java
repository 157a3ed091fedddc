package com.alsaria.route.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One property of a route product, named by its code: "feature" carries the feature pictures and
 * their page url, "traffic_reach" how to get there in value, "recommend" the recommendation lines;
 * managerUrl is the product manager's page.
 */
public class ClientProdProductPropBaseVos implements Serializable {
    public String code;
    public String name;
    public String url;
    public String value;
    private String managerUrl;
    public List<ClientRouteFeatureVo> clientRouteFeatureVos;
    public List<String> recommonds;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getValue() {
        return value;
    }

    public String getManagerUrl() {
        return managerUrl;
    }

    public List<ClientRouteFeatureVo> getClientRouteFeatureVos() {
        return clientRouteFeatureVos;
    }
}
