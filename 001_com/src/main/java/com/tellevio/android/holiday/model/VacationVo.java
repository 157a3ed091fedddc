/*
 * Holds a date, a name and a flag as strings behind getters only; the class itself never assigns
 * them, so each reads null until populated by something else.
 */
package com.tellevio.android.holiday.model;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

public class VacationVo
{
    private String date;
    private String name;
    private String flag;

    public VacationVo()
    {
        if (ClassVerifier.PREVENT_VERIFY)
        {
            System.out.println(AntilazyLoad.class);
        }
    }

    public String getDate()
    {
        return date;
    }

    public String getName()
    {
        return name;
    }

    public String getFlag()
    {
        return flag;
    }

}
