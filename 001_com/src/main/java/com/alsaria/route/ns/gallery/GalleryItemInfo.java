package com.alsaria.route.ns.gallery;

/**
 * 画廊显示信息vo对象
 */
public class GalleryItemInfo {
    /**
     * Package-private with no accessors; only this package reads or writes these fields.
     */
    String label;//uiux设计标记
    String subtitle;//顶部小标题
    String hint;//标题底部提示
    String url;//图片路径（cover）
    int count;
}
