package com.tellevio.android.model;

/**
 * Whether the user has new messages to mark on the Mine tab.
 */
public class MainRedPointModel {
    public Data data;

    public static class Data {
        public boolean showRedPoint;
    }
}
