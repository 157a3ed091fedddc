/*
 * Gives the module runtime a name-to-class lookup for four activities, using exact, case-sensitive
 * matching on the short class name, under the locator name "coupon".
 */
package com.alsaria.coupon;

import com.alsaria.android.archmage.runtime.ClassLocator;
import com.alsaria.coupon.mine_coupon_v2.acvitivy.MineCouponV2Activity;
import com.alsaria.coupon.ui.activity.MineCouponActivity;
import com.alsaria.coupon.ui.activity.UseCouponActivity;
import com.alsaria.coupon.ui.activity.UseInvincibleCouponActivity;

/**
 * Maps the activity names of the coupon module to their classes.
 */
public final class CouponActivityRouter implements ClassLocator {
    @Override
    public Class<?> resolveClass(String className) {
        if ("MineCouponV2Activity".equals(className))
            return MineCouponV2Activity.class;
        if ("MineCouponActivity".equals(className))
            return MineCouponActivity.class;
        if ("UseCouponActivity".equals(className))
            return UseCouponActivity.class;
        if ("UseInvincibleCouponActivity".equals(className))
            return UseInvincibleCouponActivity.class;
        // Any other name falls through to null, and so does a null name, since each equals is
        // called on the literal and cannot throw.
        return null;
    }

    @Override
    public String getName() {
        return "coupon";
    }
}
