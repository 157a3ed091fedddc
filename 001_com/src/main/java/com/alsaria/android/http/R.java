package com.alsaria.android.http;

public final class R {

	public static final class string {
		private string() {
		}

		public static final int app_name = 2131689549;
	}

}
