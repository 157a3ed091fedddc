package com.alsaria.mine.homepage.bean;

import com.alsaria.android.foundation.bean.BaseModel;

/**
 * The campaign shown to a visitor who is not logged in: its text, the price it offers and the
 * label of its login button.
 */
public class ActionLoginModel extends BaseModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String content;
        private String price;
        private String button;

        public String getContent() {
            return content;
        }

        public String getPrice() {
            return price;
        }

        public String getButton() {
            return button;
        }
    }
}
