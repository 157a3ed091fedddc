/*
 * Pairs the included-cost and excluded-cost descriptions of a product; either may be null.
 */
package com.alsaria.route.bean;

import java.io.Serializable;

//费用包含不包含
public class ClientCostVo implements Serializable {
    public ClientCostIncludeVo clientCostIncludeVo;
    public ClientCostExcludeVo clientCostExcludeVo;
}
