/*
 * Maps plain activity names to their classes for the module named "comminfo", so a name in a route
 * can be turned into a launchable class.
 */
package com.alsaria.comminfo;

import com.alsaria.android.archmage.runtime.ClassLocator;
import com.alsaria.comminfo.invoice.FillInInvoiceActivity;
import com.alsaria.comminfo.invoice.InvoiceDetailActivity;
import com.alsaria.comminfo.invoice.MyInvoiceListActivity;
import com.alsaria.comminfo.ui.activity.CommonTraverActivity;
import com.alsaria.comminfo.ui.activity.CompleteTraverActivity;
import com.alsaria.comminfo.ui.activity.MineCommonInfoActivity;
import com.alsaria.comminfo.ui.activity.SelectMineCommonInfoActivity;

public final class ComminfoActivityResolver implements ClassLocator {

    /**
     * Matches the exact, case-sensitive simple class name against seven known activities.
     * "InvoiceDetailActivity" yields InvoiceDetailActivity.class, while "invoicedetailactivity",
     * an unknown name or null yields null.
     */
    @Override public Class<?> resolveClass(String className) {
        if ("MyInvoiceListActivity".equals(className)) {
            return MyInvoiceListActivity.class;
        }
        if ("FillInInvoiceActivity".equals(className)) {
            return FillInInvoiceActivity.class;
        }
        if ("InvoiceDetailActivity".equals(className)) {
            return InvoiceDetailActivity.class;
        }
        if ("CommonTraverActivity".equals(className)) {
            return CommonTraverActivity.class;
        }
        if ("CompleteTraverActivity".equals(className)) {
            return CompleteTraverActivity.class;
        }
        if ("MineCommonInfoActivity".equals(className)) {
            return MineCommonInfoActivity.class;
        }
        if ("SelectMineCommonInfoActivity".equals(className)) {
            return SelectMineCommonInfoActivity.class;
        }
        return null;
    }

    /**
     * Name under which this locator identifies its module.
     */
    @Override public String getName() { return "comminfo";}
}
