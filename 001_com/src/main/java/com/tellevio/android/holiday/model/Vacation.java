/*
 * Wraps a list of VacationVo entries inside an inner VacationData object, reached through getData
 * and setData. data starts as null, so callers must check it and the list before iterating.
 */
package com.tellevio.android.holiday.model;

import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.base.util.ClassVerifier;

import java.util.List;

public class Vacation extends BaseModel
{
    /**
     * Non-static inner class: a VacationData instance needs an enclosing Vacation to be created.
     */
    public class VacationData
    {
        private List<VacationVo> vacationVos;

        public List<VacationVo> getVacationVos()
        {
            return vacationVos;
        }

        public void setVacationVos(List<VacationVo> vacationVos)
        {
            this.vacationVos = vacationVos;
        }
    }

    public Vacation()
    {
        if (ClassVerifier.PREVENT_VERIFY)
        {
            System.out.println(AntilazyLoad.class);
        }
    }

    public VacationData getData()
    {
        return data;
    }

    public void setData(VacationData data)
    {
        this.data = data;
    }

    private VacationData data;

}
