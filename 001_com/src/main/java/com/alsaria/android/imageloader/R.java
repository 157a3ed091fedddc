package com.alsaria.android.imageloader;

public final class R {
	public static final class string {
        public static final int app_name = 2131689549;

        private string() {
        }
    }

	public static final class id {
		public static final int image_loading_uri = 2131298668;

		public static final int glide_tag = 2131298145;
	
		private id() {
		}
	}

}
