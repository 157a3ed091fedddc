/*
 * Implemented by both tab views, which fetch the two URLs before changing the background.
 */
package com.alsaria.android.main.widget.tabhost.view;

/**
 * 设置选中和未选中状态的图片地址
 */
public interface TabIconListener {

    void setIconUrls(String selectedUrl, String unselectedUrl);

}
