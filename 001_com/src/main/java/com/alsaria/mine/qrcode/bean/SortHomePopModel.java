/*
 * Orders up to five home-screen pop-ups by a fixed index and shows them one at a time, lowest
 * index first. A static initializer reads an on/off switch from shared preferences and fills a
 * sorted map with placeholder entries for indices 0 to 4. The map is public, so a slot's
 * placeholder can be replaced with a real PopupWindow or Dialog. showNext removes the indices
 * given to it and shows whatever now has the lowest key, and isPrePopClosed reports whether a
 * lower slot is still queued. All state is static and shared by every caller.
 */
package com.alsaria.mine.qrcode.bean;

import android.app.Dialog;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.alsaria.base.app.LvmmBaseApplication;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;

import java.util.Comparator;
import java.util.TreeMap;

public class SortHomePopModel {

    private static boolean toSort = true; // toSort是否开启排序功能
    public static TreeMap<Integer, PopObject> popMap;

    static {
        // Natural integer order, so firstKey is always the smallest queued index.
        popMap = new TreeMap<>(new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                return o1.compareTo(o2);
            }
        });
        // When this switch is off, showNext does nothing and isPrePopClosed always returns true.
        toSort = SharedPrefsUtil.getBoolean(LvmmBaseApplication.getInstance().getApplication(), "homePopToSort");
        LogUtil.log("myTag", "开关是否打开：" + (toSort ? "打开" : "关闭"));
        for (int i = 0; i < 5; i++) {
            // Placeholders wrap an empty String, which is neither a PopupWindow nor a Dialog. For
            // example, with keys 0 to 4, showNext(0) makes 1 the first key, but nothing is shown
            // while slot 1 still holds its placeholder.
            popMap.put(i, new PopObject(""));
        }
    }

    public final static int INDEX_ELEC_FENCE = 0;
    public final static int INDEX_CHECK_VERSION = 1;
    public final static int INDEX_ELEC_FENCE_POI = 2;
    public final static int INDEX_BOOT_AD = 3;
    public final static int INDEX_GPS = 4;

    public static void showNext(int... in) {
        if (!toSort) return;

        if (popMap.size() == 0) return;

        // 移除
        for (int i : in) {
            // Removing a key that is not present changes nothing, so passing the same index twice
            // is harmless.
            popMap.remove(i);
            LogUtil.log("myTag", "remove index = " + i);
        }

        if (popMap.size() == 0) return;
        final PopObject popObject = popMap.firstEntry().getValue();
        LogUtil.log("myTag", "popObject index = " + popMap.firstKey());
        // Guards against a slot that was filled with null.
        if (popObject == null) return;

        if (popObject.popObj instanceof PopupWindow) {
            PopupWindow pop = (PopupWindow) popObject.popObj;
            if (!pop.isShowing()) {
                pop.showAtLocation(popObject.parent, Gravity.CENTER, 0, 0);
                // 设置开机广告 消失时间
                if (popMap.firstKey() == INDEX_BOOT_AD && popObject.bootAdTimeOut != 0) {
                    // The delayed task checks isShowing again, so a boot ad that was already
                    // closed is not dismissed twice.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (((PopupWindow) popObject.popObj).isShowing()) {
                                ((PopupWindow) popObject.popObj).dismiss();
                            }
                        }
                    }, popObject.bootAdTimeOut);
                }
            }
        } else if (popObject.popObj instanceof Dialog) {
            Dialog dialog = (Dialog) popObject.popObj;
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    public static class PopObject {
        Object popObj;
        public View parent;
        /**
         * Delay in milliseconds before the boot ad closes itself. At 0 it never closes on its own,
         * and the delay is used only when the entry sits at INDEX_BOOT_AD.
         */
        private long bootAdTimeOut;

        public PopObject(Object popW, View parent) {
            this.popObj = popW;
            this.parent = parent;
        }

        public PopObject(Object popW) {
            this.popObj = popW;
        }

        /**
         * Returns this, so the call can be chained onto the constructor.
         */
        public PopObject setBootAdTimeOut(long timeOut) {
            this.bootAdTimeOut = timeOut;
            return this;
        }

    }

    /**
     * True when no lower index is still queued, e.g. keys {3,4} with currentIndex 3 gives true,
     * keys {1,3} gives false; an empty map gives true.
     */
    public static boolean isPrePopClosed(int currentIndex) {
        // 关闭 排序功能 返回 pre pop show
        if (!toSort) return true;

        if (popMap.size() == 0) return true;

        LogUtil.log("myTag", String.format("firstKey=%s, currentIndex=%s", popMap.firstKey(), currentIndex));

        return popMap.firstKey() >= currentIndex;

    }

}
