/*
 * An AppState subclass that adds one mutable static flag, enabled, which starts as true.
 */
package com.alsaria.orderpay;

import com.alsaria.android.foundation.business.AppState;

public class OrderPayConfig extends AppState {
    public static boolean enabled = true;
}
