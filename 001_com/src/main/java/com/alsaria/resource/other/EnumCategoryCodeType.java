/*
 * Maps numeric category keys to a code string, a display value and an int index. The static
 * lookups scan the constants in declaration order. Keys and codes are not unique, so each lookup
 * returns the first declared match. Every field has a setter, so the constants are mutable shared
 * state.
 */
package com.alsaria.resource.other;

public enum EnumCategoryCodeType {
		category_hotel                  (1L,"category_hotel","酒店",3),
		category_insurance              (3L,"category_insurance","保险",13),
		category_cancel_insurance       (3L,"category_cancel_insurance","取消险",13),
		category_visa                   (4L,"category_visa","签证",14),
		category_single_ticket          (11L,"category_single_ticket","景点门票",2),
		category_other_ticket           (12L,"category_other_ticket","其它票",2),
		category_comb_ticket            (13L,"category_comb_ticket","组合套餐票",2),
		category_route                  (14L,"category_route","线路",4),
		category_route_group            (15L,"category_route_group","跟团游",6),
		category_route_local            (16L,"category_route_local","当地游",8),
		category_route_hotelcomb        (17L,"category_route_hotelcomb","酒店套餐",5),
		category_route_hotelcomb_app    (100L,"category_route_hotelcomb","酒店套餐",5),
		category_route_freedom          (18L,"category_route_freedom","自由行",7),
		category_traffic                (19L,"category_traffic","大交通",1),
		category_traffic_app            (101L,"category_traffic","大交通",1),
		category_traffic_aeroplane      (20L,"category_traffic_aeroplane","机票",1),
		category_traffic_aero_other     (21L,"category_traffic_aero_other","其它机票",1),
		category_traffic_train          (22L,"category_traffic_train","火车票",1),
		category_traffic_train_other    (23L,"category_traffic_train_other","其它火车票",1),
		category_traffic_bus            (24L,"category_traffic_bus","巴士",1),
		category_traffic_bus_other      (25L,"category_traffic_bus_other","其它巴士",1),
		category_traffic_ship           (26L,"category_traffic_ship","船票",1),
		category_traffic_ship_other     (27L,"category_traffic_ship_other","其它船票",1),
		category_route_wine_scenery     (181L,"category_route_wine_scenery","酒+景",1),
		category_route_traffic_service  (183L,"category_route_traffic_service","交通+服务",1),
		category_route_traffic_wine     (182L,"category_route_traffic_wine","机+酒",1),
    	merge_relation_tickets          (111213L,"merge_relation_tickets","选购",1),
		UPDATE                          (15L,"UPDATE","升级",10),
		CHANGE                          (92L,"CHANGE","可换",9),
		RELATION                        (93L,"RELATION","关联产品",12),
		ADDITION                        (94L,"ADDITION","附加",11);

		private Long key;
		private String code;
		private String value;
		private int index;

		private EnumCategoryCodeType(Long key, String code, String value, int index) {
			this.key=key;
			this.code=code;
			this.value=value;
			this.index = index;
		}

		/**
		 * A linear scan that returns the first match. getValue(15L) gives category_route_group's
		 * value and never UPDATE's, and getValue(3L) gives category_insurance's value. An unknown
		 * or null key returns null.
		 */
		public static String getValue(Long key){
			for(EnumCategoryCodeType temp : EnumCategoryCodeType.values()){
				if(temp.getKey().equals(key)){
					return temp.value;
				}
			}
			return null;
		}

		/**
		 * Same first-match scan as getValue. getCode(100L) and getCode(17L) both return
		 * "category_route_hotelcomb", because those two constants share a code.
		 */
		public static String getCode(Long key){
			for(EnumCategoryCodeType temp : EnumCategoryCodeType.values()){
				if(temp.getKey().equals(key)){
					return temp.code;
				}
			}
			return null;
		}

		/**
		 * Returns 100 when no code matches, including for null. A shared code such as
		 * "category_traffic" resolves to the first declared constant, the one keyed 19L rather
		 * than 101L.
		 */
		public static int getIndex(String code){
			for(EnumCategoryCodeType temp : EnumCategoryCodeType.values()){
				if(temp.getCode().equals(code)){
					return  temp.getIndex();
				}
			}
			return 100;
		}

		/**
		 * Returns the constant itself. For a duplicated key such as 3L this is category_insurance,
		 * so category_cancel_insurance can never be reached by key.
		 */
		public static EnumCategoryCodeType getEnumCategoryCodeType(Long key){
			for(EnumCategoryCodeType temp : EnumCategoryCodeType.values()){
				if(temp.getKey().equals(key)){
					return temp;
				}
			}
			return null;
		}

		/**
		 * getEnumCategoryCodeType("category_route_hotelcomb") yields category_route_hotelcomb and
		 * never category_route_hotelcomb_app, since both share the code.
		 */
		public static EnumCategoryCodeType getEnumCategoryCodeType(String code){
			for(EnumCategoryCodeType temp : EnumCategoryCodeType.values()){
				if(temp.getCode().equals(code)){
					return temp;
				}
			}
			return null;
		}

		public Long getKey() {
			return key;
		}
		/**
		 * Each setter changes the single shared constant for the whole process, and the lookups
		 * above then match on the new key or code.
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
	}
