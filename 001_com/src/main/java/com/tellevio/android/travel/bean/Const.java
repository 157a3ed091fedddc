/*
 * Gathers shared string keys and two enums, one for cache mode and one for destination kind, in
 * one holder with no instance state. The keys are public static but not final, so any code can
 * reassign them at run time, and every later reader then sees the new value.
 */
package com.tellevio.android.travel.bean;

public class Const{
	/**
	 * Evaluates to the class's simple name, "Const".
	 */
	public static final String TAG = Const.class.getSimpleName();

	public static String TRAVEL_BAIDU_MAP_NEW_KEY = "YOUR_BAIDU_MAP_KEY";// APIKey
	public static String TRAVEL_LOSC = "travel_losc";
	public static String IS_LOSC = "is_losc";
	public static String IDENTITY = "identity";
	public static String POSITION = "position";
	public static String COUNT = "count";//数量
	public static String DESTID = "destId";
	public static String DESTNAME = "destName";
	public static String TITLE = "title";
	public static String NAME = "name";
	public static String TRIPID = "tripId";
	public static String USERNO = "userNo";
	public static String USERNAME = "userName";
	public static String USERIMAGES = "userImage";
	public static String MORE_HISTORY_DEST = "morehistorydestInfo";// 历史目的地信息
	public static String DEST_TYPE = "destType";
	public static String TYPE = "type";

	public enum CacheType {
		DISC(0), MEMORY(1), DISC_AND_MEMORY(2), NO_CACHE(3);

		/**
		 * The initializer value 2 is always replaced by the constructor argument, so each constant
		 * ends up with its own code from 0 to 3.
		 */
		private int type = 2;

		CacheType(int type) {
			this.type = type;
		}

		/**
		 * Returns the int code despite the method name; for example, NO_CACHE gives 3.
		 */
		public int getTypeName() {
			return type;
		}

		@Override
		public String toString() {
			return this.name();
		}
	}

	public enum DestinationType {
		HOTEL("hotel"), VIEWSPOT("viewspot"), PLAY("play"), SHOP("shop"), RESTAURANT(
				"restaurant");

		private String type = "";

		DestinationType(String type) {
			this.type = type;
		}

		public String getTypeName() {
			return type;
		}

		/**
		 * Maps an enum constant name to its lowercase type string; for example, "HOTEL" gives
		 * "hotel". Any other input, including "hotel" itself or null, is returned unchanged.
		 */
		public static String getName(String name) {
			for (DestinationType c : DestinationType.values()) {
				if (c.name().equals(name)) {
					return c.getTypeName();
				}
			}
			return name;
		}

		@Override
		public String toString() {
			return this.name();
		}
	}

}
