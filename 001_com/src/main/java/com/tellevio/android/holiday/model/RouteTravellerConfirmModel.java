/*
 * Pairs a confirmation code with its description text for one traveller commitment item, as public
 * serializable fields with no checks.
 */
package com.tellevio.android.holiday.model;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

import java.io.Serializable;

public class RouteTravellerConfirmModel implements Serializable
{
    public String code; // 确认码
    public String desc; // 确认说明

    public RouteTravellerConfirmModel()
    {
        if (ClassVerifier.PREVENT_VERIFY)
        {
            System.out.println(AntilazyLoad.class);
        }
    }
}
