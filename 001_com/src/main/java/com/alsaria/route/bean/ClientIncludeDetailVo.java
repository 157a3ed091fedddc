/*
 * Included-cost item: product ids in one String, plus a default text and a text.
 */
package com.alsaria.route.bean;

import java.io.Serializable;

public class ClientIncludeDetailVo implements Serializable {
    public String productIds;
    public String defaultContent;
    public String content;
}
