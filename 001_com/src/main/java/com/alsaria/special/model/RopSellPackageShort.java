/*
 * Base sell-package record that RopSellPackage4RouteDetail extends. It holds package, line route
 * and product ids, package type codes, and sell and market prices, all as public strings.
 */
package com.alsaria.special.model;

import java.io.Serializable;

/**
 * <p/>
 * Description:  路线列表上的打包产品信息<br>
 */
public class RopSellPackageShort implements Serializable {


    public String tntSellPackageId;
    public String lineRouteId;
    public String productId;
    // 打包产品 alsaria_package_type
    public String alsariaPackageType;
    // 打包分类
    public String packageType;
    public String sellPrice;
    public String marketPrice;


}
