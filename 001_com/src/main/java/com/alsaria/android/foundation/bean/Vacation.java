/*
 * BaseModel response whose data wraps a list of VacationVo. The VacationData accessors are named
 * vacationVos but read and write the field named list.
 */
package com.alsaria.android.foundation.bean;

import java.util.List;

public class Vacation extends BaseModel {


    private VacationData data;

    public VacationData getData() {
        return data;
    }

    public void setData(VacationData data) {
        this.data = data;
    }


    public class VacationData{

        private List<VacationVo> list;

        public List<VacationVo> getVacationVos() {
            return list;
        }

        public void setVacationVos(List<VacationVo> vacationVos) {
            this.list = vacationVos;
        }
    }


}
