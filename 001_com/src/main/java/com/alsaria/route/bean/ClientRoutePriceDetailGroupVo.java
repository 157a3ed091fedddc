/*
 * Price group with a code, a name, a total held as a String and its detail lines.
 */
package com.alsaria.route.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 产品价格分组vo
 */
public class ClientRoutePriceDetailGroupVo implements Serializable {

    public String code;
    public String name;
    public String totalAmount;
    public String sign;
    public List<ClientRoutePriceDetailVo> details;
}
