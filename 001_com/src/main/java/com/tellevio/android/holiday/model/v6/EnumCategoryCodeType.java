/*
 * Maps category keys, codes, Chinese labels and ordering indexes to one another. Each constant
 * carries four values set by the constructor. The static lookups scan values() in declaration
 * order and return the first match, so where a key or code repeats, the earlier constant wins.
 * Lookups by key or code return null when nothing matches, while getIndex falls back to 100.
 */
package com.tellevio.android.holiday.model.v6;

/**
 * 分类枚举
 * 
 */
public enum EnumCategoryCodeType {

	// 枚举属性： 属性1，属性2，属性3，属性4
	// 属性1: 分类Key
	// 属性2: Code
	// 属性3: 中文描述
	// 属性4：排序index
	category_hotel(1L, "category_hotel", "酒店", 3),// 酒店
	category_insurance(3L, "category_insurance", "保险", 13),// 保险
	category_visa(4L, "category_visa", "签证", 14),// 签证
	category_single_ticket(11L, "category_single_ticket", "景点门票", 2),// 单独门票
	category_other_ticket(12L, "category_other_ticket", "其它票", 2),// 其他票

	category_route(14L, "category_route", "线路", 4),// 线路频道
	category_route_group(15L, "category_route_group", "跟团游", 6),// 跟团游
	category_route_local(16L, "category_route_local", "当地游", 8),// 当地游
	category_route_hotelcomb(17L, "category_route_hotelcomb", "酒店套餐", 5),// 酒店套餐
	/**
	 * Shares the code "category_route_hotelcomb" with category_route_hotelcomb, which is declared
	 * first, so code lookups never return this constant; only key 100 reaches it.
	 */
	category_route_hotelcomb_app(100L, "category_route_hotelcomb", "酒店套餐", 5),// 酒店套餐
	category_route_freedom(18L, "category_route_freedom", "自由行", 7),// 自由行

	category_traffic(19L, "category_traffic", "大交通", 1),// 大交通
	/**
	 * Same pattern: code lookups for "category_traffic" stop at category_traffic, so this constant
	 * is found only through key 101.
	 */
	category_traffic_app(101L, "category_traffic", "大交通", 1),// 大交通
	category_traffic_aeroplane(20L, "category_traffic_aeroplane", "机票", 1),// 机票
	category_traffic_aero_other(21L, "category_traffic_aero_other", "其它机票", 1),// 其它机票
	category_traffic_train(22L, "category_traffic_train", "火车票", 1),// 火车票
	category_traffic_train_other(23L, "category_traffic_train_other", "其它火车票", 1),// 其它火车票
	category_traffic_bus(24L, "category_traffic_bus", "巴士", 1),// 巴士
	category_traffic_bus_other(25L, "category_traffic_bus_other", "其它巴士", 1),// 其它巴士
	category_traffic_ship(26L, "category_traffic_ship", "船票", 1),// 船票
	category_traffic_ship_other(27L, "category_traffic_ship_other", "其它船票", 1),// 其它船票
	/**
	 * Key 15 also belongs to category_route_group, declared earlier, so getValue(15L) returns
	 * "跟团游", not "升级"; UPDATE is reached only by its code.
	 */
	UPDATE(15L, "UPDATE", "升级", 10),
	CHANGE(92L, "CHANGE", "可换", 9),
	RELATION(93L, "RELATION", "关联产品", 12),
	ADDITION(94L, "ADDITION","附加", 11);

	private Long key;
	private String code;
	private String value;
	private int index;
	
	
	private EnumCategoryCodeType(Long key, String code, String value, int index) {
		this.key = key;
		this.code = code;
		this.value = value;
		this.index = index;
	}

	/**
	 * 根据分类Key返回其中文描述
	 * 
	 * @param key
	 * @return
	 */
	public static String getValue(Long key) {
		for (EnumCategoryCodeType type : EnumCategoryCodeType.values()) {
			// Long.equals matches only another Long of equal value, so a null key finds nothing
			// and the method returns null.
			if (type.getKey().equals(key)) {
				return type.value;
			}
		}
		return null;
	}

	/**
	 * 返回分类code
	 * 
	 * @param key
	 * @return
	 */
	public static String getCode(Long key) {
		for (EnumCategoryCodeType type : EnumCategoryCodeType.values()) {
			if (type.getKey().equals(key)) {
				return type.code;
			}
		}
		return null;
	}
	
	/**
	 * 返回分类排序index
	 * @param code
	 * @return
	 */
	public static int getIndex(String code) {
		for (EnumCategoryCodeType type : EnumCategoryCodeType.values()) {
			if (type.getCode().equals(code)) {
				return type.index;
			}
		}
		// Fallback for an unknown or null code; 100 is above every declared index, the highest
		// being 14.
		return 100;
	}

	/**
	 * 根据Key获取枚举
	 * 
	 * @param key
	 * @return
	 */
	public static EnumCategoryCodeType getEnumCategoryCodeType(Long key) {
		for (EnumCategoryCodeType type : EnumCategoryCodeType.values()) {
			if (type.getKey().equals(key)) {
				return type;
			}
		}
		return null;
	}
	
	/**
	 * 根据code获取枚举
	 * 
	 * @param code
	 * @return
	 */
	public static EnumCategoryCodeType getEnumCategoryCodeType(String code) {
		for (EnumCategoryCodeType type : EnumCategoryCodeType.values()) {
			if (type.getCode().equals(code)) {
				return type;
			}
		}

		return null;
	}

	public Long getKey() {
		return key;
	}

	/**
	 * Setters change the shared constant for the whole process and alter what later static lookups
	 * return.
	 */
	public void setKey(Long key) {
		this.key = key;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public static void main(String[] args) {
		// Prints false: the literal 1 boxes to an Integer, which Long.equals never treats as
		// equal.
		System.out.println(category_hotel.getKey().equals(1));
	}
}
