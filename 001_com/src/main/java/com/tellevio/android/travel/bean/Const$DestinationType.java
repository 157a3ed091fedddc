package com.tellevio.android.travel.bean;

public enum Const$DestinationType {
		HOTEL("hotel"), VIEWSPOT("viewspot"), PLAY("play"), SHOP("shop"), RESTAURANT(
				"restaurant");

		private String type = "";

		Const$DestinationType(String type) {
			this.type = type;
		}

		public String getTypeName() {
			return type;
		}

		/**
		 * Maps a constant name such as HOTEL to its type, "hotel". Unknown names are returned
		 * unchanged, and so is null, because equals(null) is false.
		 */
		public static String getName(String name) {
			for (Const$DestinationType c : Const$DestinationType.values()) {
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
