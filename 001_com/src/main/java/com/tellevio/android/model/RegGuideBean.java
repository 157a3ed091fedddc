/*
 * Response whose data says whether the registration offer is valid and gives its title and link.
 */
package com.tellevio.android.model;

import com.alsaria.android.foundation.bean.BaseModel;

/**
 * Whether the first-run guide ends on the new-user registration offer.
 */
public class RegGuideBean extends BaseModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Defaults to false, and getData is null when the response has no data, so callers check
         * both before showing the offer.
         */
        private boolean valid;
        private String title;
        private String url;

        public boolean isValid() {
            return valid;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
