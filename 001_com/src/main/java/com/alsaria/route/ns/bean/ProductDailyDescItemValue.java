/*
 * Serializable pairing of a title with one ProductDailyDescItemDTO.
 */
package com.alsaria.route.ns.bean;

import java.io.Serializable;

public class ProductDailyDescItemValue implements Serializable {
    public String title;
    public ProductDailyDescItemDTO productDailyDescItemDTO;
}
