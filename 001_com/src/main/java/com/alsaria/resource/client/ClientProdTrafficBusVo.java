/*
 * Serializable bus entry made only of public string fields. These fields are read and written
 * directly, with no accessors or checks.
 */
package com.alsaria.resource.client;

import java.io.Serializable;

public class ClientProdTrafficBusVo implements Serializable {
    /**
     * productId:这张卡片对应的productId能调到详情页
     * tripType:S表示S线(多个产品的集合)，D表示D线（单个产品）
     */
	public String busId;
	public String adress;
	public String groupId;
	public String startTime;
	public String memo;
	public String cancelFlag;
	public String productId;
	public String tripType;
}
