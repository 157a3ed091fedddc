/*
 * A single static pass-through: arguments go on unchanged, and callers need no instance.
 */
package com.alsaria.mine.utils;

/**
 * 我的模块的点击统计：页面、模块、按键，记为神策的模块点击事件。
 */
public class MineTrackUtils {

    public static void trackEvent(String currentPage, String moduleName, String buttonName) {
        SensorsEventHelper.trackModuleClick(currentPage, moduleName, buttonName);
    }
}
