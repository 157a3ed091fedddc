package com.alsaria.storage;

public final class R {
    public static final class string {
        public static final int app_name = 2131689549;

        private string() {
        }
    }
}
