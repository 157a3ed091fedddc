/*
 * Pickup transport entry of a product, with all values held as Strings.
 */
package com.alsaria.route.bean;

import java.io.Serializable;

public class ClientProdTrafficBusVo implements Serializable {
    public String productId;
    public String typeStr;//火车
    public String startTime;//08：00
    public String adress;//上车地点
    public String tripType;
    public String busId;
    /**
     * Held as a String, so compare it with "Y" rather than test it as a boolean.
     */
    public String cancelFlag; //Y/N
    public String groupId;
    public String memo; //车次
}
