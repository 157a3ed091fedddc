/*
 * Describes one recommended product with public fields: ids, category, branch type, image URL,
 * sale and market prices, and flags. The class has no behaviour of its own.
 */
package com.alsaria.special.model;

import java.io.Serializable;

public class ClientRecommendProductVO implements Serializable {
    public String productId;
    public String suppGoodsId;
    public String vstCategory;
    public String branchType;
    public String photoUrl;
    /**
     * Prices are kept as strings, so any arithmetic on them needs parsing first.
     */
    public String sellPrice;
    public String marketPrice;
    public String muiltDepartureFlag;
    public String salesFlag;
    public String saleName;
    public String fromPlaceId;
}
