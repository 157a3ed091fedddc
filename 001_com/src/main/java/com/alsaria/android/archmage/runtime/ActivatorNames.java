/*
 * Supplies a fixed, ordered list of fully qualified class names of module initialization classes.
 * The list is built on the first request and the same ArrayList instance is handed back on every
 * later call, keeping the insertion order shown here.
 */
package com.alsaria.android.archmage.runtime;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取模块(业务组件)的初始化类清单
 */
final class ActivatorNames {

    private static final List<String> activatorClassNames = new ArrayList<>();

    public static final List<String> getActivatorClassNames() {
        // Filling happens only while the list is empty, so repeated calls add no duplicates; most
        // names end in Activator_$$_, while the special and ticket entries use other class names.
        if (activatorClassNames.isEmpty()) {

            activatorClassNames.add("com.alsaria.coupon.Activator_$$_");
            activatorClassNames.add("com.alsaria.account.Activator_$$_");
            activatorClassNames.add("com.alsaria.hotel.Activator_$$_");
            activatorClassNames.add("com.alsaria.route.Activator_$$_");
            activatorClassNames.add("com.alsaria.android.lvmmqrcode.Activator_$$_");
            activatorClassNames.add("com.alsaria.android.lego.Activator_$$_");
            activatorClassNames.add("com.alsaria.android.hybrid.Activator_$$_");
            activatorClassNames.add("com.tellevio.android.Activator_$$_");
            activatorClassNames.add("com.alsaria.android.reactnative.Activator_$$_");
            activatorClassNames.add("com.alsaria.special.SpecialModuleActivator");
            activatorClassNames.add("com.alsaria.android.nearby.Activator_$$_");
            activatorClassNames.add("com.alsaria.orderpay.Activator_$$_");
            activatorClassNames.add("com.alsaria.ship.Activator_$$_");
            activatorClassNames.add("com.alsaria.mine.Activator_$$_");
            activatorClassNames.add("com.alsaria.search.Activator_$$_");
            activatorClassNames.add("com.alsaria.comment.Activator_$$_");
            activatorClassNames.add("com.alsaria.comminfo.Activator_$$_");
            activatorClassNames.add("com.alsaria.share.Activator_$$_");
            activatorClassNames.add("com.alsaria.android.foundation.Activator_$$_");
            activatorClassNames.add("com.alsaria.android.main.Activator_$$_");
            activatorClassNames.add("com.alsaria.ticket.TicketActivator");
            activatorClassNames.add("com.alsaria.travelnote.Activator_$$_");
        }
        // Returns the shared mutable list itself, so a change made by one caller is seen by every
        // later caller.
        return activatorClassNames;
    }
}
