package com.tellevio.android.model;

import java.util.List;

/**
 * The bottom tabs' icons from the CMS: per tab its 1-based position (type) and the normal and
 * selected image.
 */
public class MainTabModel {
    public String code;
    public List<DataBean> data;

    public boolean isSuccess() {
        return "1".equals(code);
    }

    public static class DataBean {
        public String type;
        public String name;
        public String imageUrl;
        public String selectImageUrl;
    }
}
