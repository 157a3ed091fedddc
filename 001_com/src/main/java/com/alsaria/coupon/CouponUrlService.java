/*
 * Answers the "url" command by turning its first argument into the CouponUrls constant of that
 * name; any other command returns null.
 */
package com.alsaria.coupon;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alsaria.android.foundation.framework.archmage.ArchmageService;
import com.alsaria.coupon.base.CouponUrls;

public final class CouponUrlService extends ArchmageService {
    @Override
    public Object invoke(@NonNull String name, @Nullable Object... args) {
        // args[0] must be a String; valueOf throws for a name that matches no constant.
        if ("url".equals(name))
            return CouponUrls.valueOf((String) args[0]);
        return null;
    }
}
