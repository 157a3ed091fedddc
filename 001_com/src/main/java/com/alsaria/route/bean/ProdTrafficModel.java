/*
 * Groups outbound and return bus stop lists with two show flags that are set separately from the
 * lists.
 */
package com.alsaria.route.bean;

import java.io.Serializable;
import java.util.List;

public class ProdTrafficModel implements Serializable {
    public List<ClientProdTrafficBusVo> frontBusStops;/**去程班车信息**/
    public List<ClientProdTrafficBusVo> backBusStops;/**返程班车信息**/
    public boolean showFrontBus;
    public boolean showBackBus;
}
