/*
 * Orders home-screen popups by integer slot in a sorted map and shows only the one in the lowest
 * slot still present. The static initializer reads an on/off flag from shared preferences and
 * fills slots 0 to 4 with placeholder entries whose target is an empty string. Nothing is shown
 * until callers replace a slot with a PopupWindow or Dialog entry. Callers call showNextPopup with
 * the slots they have finished; it removes those slots and tries to show the new head, and a head
 * that is still a placeholder shows nothing.
 */
package com.alsaria.android.main.home.biz;

import android.app.Dialog;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;

import java.util.Comparator;
import java.util.TreeMap;

/**
 * 首页弹窗管理
 */
public class HomePopupManager {
    /**
     * Keyed by slot number in ascending order. It is public so callers can put their own entry
     * into a slot, which replaces the placeholder there.
     */
    public static TreeMap<Integer, PopupEntry> popQueue;
    private static boolean enabled = true;

    /**
     * target is shown only if it is a PopupWindow or a Dialog. anchor is needed only for a
     * PopupWindow, and delayMillis is read only for slot 3.
     */
    public static class PopupEntry {
        private Object target;
        public View anchor;
        private long delayMillis;

        public PopupEntry(Object target, View anchor) {
            this.target = target;
            this.anchor = anchor;
        }

        public PopupEntry(Object target) {
            this.target = target;
        }

        public PopupEntry setDelay(long delayMillis) {
            this.delayMillis = delayMillis;
            return this;
        }
    }

    /**
     * Returns true for every index, so callers that check it show their popup at once.
     */
    public static boolean canShow(int index) {
        return true;
    }

    static {
        // When this flag is false, showNextPopup returns at its first check and shows nothing.
        enabled = SharedPrefsUtil.getBoolean2(ComponentManager2.getInstance().getContext(), "homePopToSort");
        AppLogger.logWarnWithTag("myTag", "开关是否打开：" + (enabled ? "打开" : "关闭"));
        popQueue = new TreeMap<>(new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                return compareIntegers(o1, o2);
            }

            public int compareIntegers(int a, int b) {
                return new Integer(a).compareTo(b);
            }
        });
        for (int i = 0; i < 5; i++) {
            popQueue.put(i, new PopupEntry(""));
        }
    }

    public static void showNextPopup(@NonNull int... indexes) {
        if (!enabled) {
            return;
        }
        if (popQueue.size() == 0) {
            return;
        }
        // For example, with slots 0 to 4 present, showNextPopup(0, 1, 2) leaves slot 3 at the
        // head. Removing a slot that is absent changes nothing, and a call with no arguments only
        // retries the current head.
        for (int indexe : indexes) {
            popQueue.remove(indexe);
            AppLogger.logWarnWithTag("myTag", "remove index = " + indexe);
        }
        if (popQueue.size() == 0) {
            return;
        }
        PopupEntry popObject = popQueue.firstEntry().getValue();
        AppLogger.logWarnWithTag("myTag", "popObject index = " + String.valueOf(popQueue.firstKey()));
        if (popObject == null) {
            return;
        }

        if (popObject.target instanceof PopupWindow) {
            // A target that is already showing is left alone, so repeated calls do not show it
            // twice.
            if (((PopupWindow) popObject.target).isShowing()) {
                return;
            }
            ((PopupWindow) popObject.target).showAtLocation(popObject.anchor, Gravity.CENTER, 0, 0);
            // 特殊处理开屏图片
            if (popQueue.firstKey() == 3 && popObject.delayMillis != 0) {
                // Slot 3 with a nonzero delay is dismissed automatically after delayMillis, unless
                // it has already been closed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (((PopupWindow) popObject.target).isShowing()) {
                            ((PopupWindow) popObject.target).dismiss();
                        }
                    }
                }, popObject.delayMillis);
            }
        } else if (popObject.target instanceof Dialog) {
            if (((Dialog) popObject.target).isShowing()) {
                return;
            }
            ((Dialog) popObject.target).show();
        }
    }
}
