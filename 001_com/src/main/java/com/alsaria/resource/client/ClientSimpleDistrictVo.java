/*
 * Serializable district summary: id, name, full and short pinyin, and lowest sold price, all as
 * public fields.
 */
package com.alsaria.resource.client;

import java.io.Serializable;

public class ClientSimpleDistrictVo implements Serializable {
	public Long districtId;
	public String districtName;
	public String pinyin;
	public String shortPinyin;
	public Long lowestSaledPrice;
}
