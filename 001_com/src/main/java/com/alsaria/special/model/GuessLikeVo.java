/*
 * Describes one suggested product with public fields: ids, branch and type, name, data source,
 * small and medium image URLs, destination id, detail URL, and prices as strings.
 */
package com.alsaria.special.model;

import java.io.Serializable;

public class GuessLikeVo implements Serializable {
    public String productId;
    public String suppGoodId;
    public String branchType;
    public String productName;
    public String routeDataFrom;
    public String smallImage;
    public String middleImage;
    public String productType;
    public String productDestId;
    public String nsDetailUrl;
    public String marketPrice;
    public String sellPrice;
}
