package com.alsaria.coupon.mine_coupon_v2.widget;

import android.content.Intent;

/**
 * @Description:  页面跳转后的数据传递
 */
public class ActivityResultHolder {

    /**
     * Uses the same arguments as Activity.onActivityResult, so a host can forward its results
     * here.
     */
    public interface ActivityResultListener {
        /**
         * 接收页面跳转返回的结果
         * @param requestCode
         * @param resultCode
         * @param data
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
