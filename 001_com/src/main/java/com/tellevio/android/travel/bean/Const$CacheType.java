package com.tellevio.android.travel.bean;

public enum Const$CacheType {
		DISC(0), MEMORY(1), DISC_AND_MEMORY(2), NO_CACHE(3);

		/**
		 * Every constant passes its own code, so this default of 2 is always replaced.
		 */
		private int type = 2;

		Const$CacheType(int type) {
			this.type = type;
		}

		/**
		 * Returns the numeric code, not a name.
		 */
		public int getTypeName() {
			return type;
		}

		@Override
		public String toString() {
			return this.name();
		}
	}
