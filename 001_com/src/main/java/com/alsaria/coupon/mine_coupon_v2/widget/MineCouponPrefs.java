/*
 * Remembers in a private SharedPreferences file which coupon types from MineCouponEnum have been
 * clicked, alongside a CLICK flag. resetClickState sets CLICK and clears every type flag.
 * markCouponClicked returns whether CLICK was set and the type was still unclicked, then records
 * the click and recomputes CLICK from the stored type flags.
 */
package com.alsaria.coupon.mine_coupon_v2.widget;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Description: 在本地记录各优惠券类型是否已被点击过
 */
public class MineCouponPrefs {

    private static final String COUPON_CLICK = "CLICK";

    private static final String SHARE_PREFERENCE_NAME = "MINE_COUPON_V2_SP";

    public static void resetClickState(Context context){
        SharedPreferences preference = context.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean(COUPON_CLICK, true);
        for(MineCouponEnum mineCouponEnum : MineCouponEnum.values()){
            editor.putBoolean(mineCouponEnum.getCouponType(), false);
        }
        // commit writes synchronously, so the reset is stored before this returns;
        // markCouponClicked uses apply instead.
        editor.commit();
    }

    public static boolean markCouponClicked(Context context, String couponType) {
        SharedPreferences preference = context.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        boolean result = preference.getBoolean(COUPON_CLICK, false);

        boolean isTaxi = preference.getBoolean(couponType, false);
        // After a reset, the first click on a type returns true, and any later click on that type
        // returns false until the next reset.
        result = result && !isTaxi;

        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean(couponType, true);
        editor.putBoolean(COUPON_CLICK,false);

        for(MineCouponEnum mineCouponEnum : MineCouponEnum.values()){
            if(!preference.getBoolean(mineCouponEnum.getCouponType(), false)) {
                editor.putBoolean(COUPON_CLICK, true);
                break;
            }
        }
        editor.apply();
        return result;
    }
}
