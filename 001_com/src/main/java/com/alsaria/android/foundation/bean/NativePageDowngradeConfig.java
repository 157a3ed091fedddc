package com.alsaria.android.foundation.bean;

import java.util.List;

/**
 * Native pages that are to open as H5 pages instead: the page's action and the H5 URL.
 */
public class NativePageDowngradeConfig extends BaseModel {
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String action;
        private String h5Url;

        public String getAction() {
            return action;
        }

        public String getH5Url() {
            return h5Url;
        }
    }
}
